/*
 * Maps class, method and field names to replacement names at run time by hashing a lookup key and
 * finding the hash in a prebuilt table. The public methods return their input unchanged when
 * digest is null, when no entry matches, or when any Throwable is thrown. Each one builds a key
 * from slash-separated class names joined with separator and passes it to lookupName. lookupName
 * hashes the key with digest, finds that hash in hashToName, XOR-decodes the hit with a mask
 * derived from the key and salt, and caches both hits and misses in resolvedCache. Method and
 * field lookups fall back to every superclass and interface, gathered once per class name into
 * hierarchyCache.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class NameRemapper {

    private static int counter;

    /**
     * Appended to the lookup key before hashing in xorDecode, so the XOR mask differs from the
     * digest used to find the entry.
     */
    private static String salt;

    /**
     * Charset handed to String.getBytes for every key hashed in lookupName and xorDecode.
     */
    private static String charsetName;

    /**
     * Shared by lookupName and xorDecode, each of which resets it before use; while it is null,
     * every public mapping method returns its input unchanged.
     */
    private static MessageDigest digest;

    /**
     * Maps the signed BigInteger form of a key's digest to the still-encoded replacement name, as
     * filled by loadEntries.
     */
    private static ConcurrentHashMap hashToName;

    /**
     * Class to internal name, consulted by mapClassName before falling back to Class.getName, so
     * parameter types can contribute a different name to method keys.
     */
    private static ConcurrentHashMap classOverrides;

    private static final boolean enabled = false;

    /**
     * Joins the parts of every lookup key: owner, member name and each parameter type, and it also
     * ends type keys.
     */
    private static String separator;

    /**
     * Lookup key to decoded name, or the empty-string literal for keys known to have no entry;
     * lookupName compares that marker by reference.
     */
    private static ConcurrentHashMap resolvedCache;

    /**
     * Keyed by Class.getName, so classes with the same name share one cached ancestor list.
     */
    private static ConcurrentHashMap hierarchyCache;

    /**
     * Indexed by decodeString; a slot in decodedStrings is filled the first time the same index in
     * encodedStrings is decoded.
     */
    private static String[] encodedStrings;

    private static String[] decodedStrings;


    /**
     * Feeds two decoded tables into the map, one after the other; a hash present in both keeps the
     * value from the second, because put replaces it.
     */
    private static void populateMappings(ConcurrentHashMap map) {
        loadEntries(map, decodeString(2197, -29252));
        loadEntries(map, decodeString(2196, -25188));
    }

    private static void reserveB(ConcurrentHashMap map) {}

    private static void reserveC(ConcurrentHashMap map) {}

    private static void reserveD(ConcurrentHashMap map) {}

    private static void reserveE(ConcurrentHashMap map) {}

    private static void reserveF(ConcurrentHashMap map) {}

    private static void reserveG(ConcurrentHashMap map) {}

    private static void reserveH(ConcurrentHashMap map) {}

    private static void reserveI(ConcurrentHashMap map) {}

    private static void reserveJ(ConcurrentHashMap map) {}

    private static void reserveK(ConcurrentHashMap map) {}

    // Entries are length-prefixed pairs: value, then its base-36 hash key.
    private static void loadEntries(ConcurrentHashMap map, String data) {
        int length = data.length();
        int pos = 0;

        do {
            char keyLength = data.charAt(pos++);
            String value = data.substring(pos, pos + keyLength);
            int afterValue = pos + value.length();

            char hashLength = data.charAt(afterValue++);
            String hash = data.substring(afterValue, afterValue + hashLength);
            pos = afterValue + hash.length();

            // The value is stored still encoded; lookupName decodes it with xorDecode only after a
            // hash match, using the key that matched.
            map.put(new BigInteger(hash, 36), value);
        } while (pos < length);
    }

    /**
     * Rewrites a class name or type descriptor. "[[Ljava.lang.String;" gives dims 2, is unwrapped
     * to "java.lang.String", looked up as "java/lang/String" plus separator, and is rebuilt with
     * the same brackets, L and ; and with dots restored. An empty string throws inside the try and
     * is returned unchanged.
     */
    public static String mapTypeDescriptor(String s) {
        if (digest == null) {
            return s;
        }

        try {
            int dims = s.lastIndexOf("[") + 1;
            String inner = s.substring(dims);

            // A one-letter element after brackets, such as "[I", is a primitive array and is never
            // looked up.
            if (dims > 0 && inner.length() == 1) {
                return s;
            }

            int wrapped = 0;

            if (inner.charAt(0) == 'L' && inner.charAt(inner.length() - 1) == ';') {
                wrapped = 1;
                inner = inner.substring(1, inner.length() - 1);
            }

            // Character 46 is '.', so dotted names are looked up in slash form and converted back
            // to dots afterwards; slash-form input stays in slash form.
            int hasDot = inner.indexOf(46) > -1 ? 1 : 0;

            if (hasDot != 0) {
                inner = inner.replace('.', '/');
            }

            String mapped = lookupName(new StringBuilder().append(inner).append(separator).toString());

            if (mapped == null) {
                return s;
            }

            if (hasDot != 0) {
                mapped = mapped.replace('/', '.');
            }

            StringBuilder builder = new StringBuilder();

            for (int d = 0; d < dims; ++d) {
                builder.append('[');
            }

            if (wrapped != 0) {
                builder.append('L');
            }

            builder.append(mapped);

            if (wrapped != 0) {
                builder.append(';');
            }

            return builder.toString();
        } catch (Throwable ex) {
            return s;
        }
    }

    /**
     * Builds the key owner + S + name + S + each parameter type + S, where S is separator. A
     * method run(String) on a.b.C yields "a/b/C", S, "run", S, "java/lang/String", S. The direct
     * owner is tried first, then every ancestor with the same suffix.
     */
    public static String mapMethodName(String name, Class owner, Class[] params) {
        if (digest == null || owner == null) {
            return name;
        }

        try {
            String ownerPath = owner.getName().replace('.', '/');

            StringBuilder builder = new StringBuilder();
            builder.append(separator);
            builder.append(name);
            builder.append(separator);

            // With no parameters the suffix ends right after the name and its trailing separator,
            // so a zero-argument method has exactly two separators in its suffix.
            if (params != null && params.length > 0) {
                for (int p = 0; p < params.length; ++p) {
                    // Parameter types go through mapClassName, so an entry in classOverrides
                    // replaces the plain internal name in the key.
                    builder.append(mapClassName(params[p]));
                    builder.append(separator);
                }
            }

            String suffix = builder.toString();

            String direct = lookupName(new StringBuilder().append(ownerPath).append(suffix).toString());

            if (direct != null) {
                return direct;
            }

            // Only reached on a direct miss; an inherited member is looked up under each
            // ancestor's name in getHierarchy order, and the first hit wins.
            String inherited = lookupInHierarchy(owner, suffix);

            if (inherited == null) {
                return name;
            }

            return inherited;
        } catch (Throwable ex) {
            return name;
        }
    }

    /**
     * Same as mapMethodName, but the suffix is separator + name with no trailing separator and no
     * parameter types.
     */
    public static String mapFieldName(Class owner, String name) {
        if (digest == null || owner == null) {
            return name;
        }

        try {
            String ownerPath = owner.getName().replace('.', '/');

            StringBuilder builder = new StringBuilder();
            builder.append(separator);
            builder.append(name);
            String suffix = builder.toString();

            String direct = lookupName(new StringBuilder().append(ownerPath).append(suffix).toString());

            if (direct != null) {
                return direct;
            }

            String inherited = lookupInHierarchy(owner, suffix);

            if (inherited == null) {
                return name;
            }

            return inherited;
        } catch (Throwable ex) {
            return name;
        }
    }

    // Cached lookup; an empty string marks a key known to have no mapping.
    private static String lookupName(String key) {
        String result = (String) resolvedCache.get(key);

        // The second test adds nothing to the first, so this branch runs exactly on a cache miss:
        // hashing, table lookup, decoding and caching happen at most once per key.
        if (result == null && result != "") {
            digest.reset();

            try {
                digest.update(key.getBytes(charsetName));
            } catch (UnsupportedEncodingException ex) {
            }

            byte[] hashBytes = digest.digest();
            // The digest bytes are read as a signed two's-complement number, so digests whose
            // first byte is 0x80 or more give negative keys. The table entries from loadEntries
            // must carry the same sign in base 36.
            BigInteger hashValue = new BigInteger(hashBytes);
            // The digest value is taken before xorDecode runs, because xorDecode resets and reuses
            // the same digest object.
            result = (String) hashToName.get(hashValue);

            if (result != null) {
                result = xorDecode(key, result);
                resolvedCache.put(key, result);
            } else {
                // A miss is cached as the empty-string literal, so later lookups of this key skip
                // hashing and still return null.
                resolvedCache.put(key, "");
            }
        }

        if (result == "") {
            return null;
        }

        return result;
    }

    /**
     * Derives a mask by hashing key + salt and XORs each char of encoded with a mask byte,
     * repeating the mask when encoded is longer. Applying it twice gives back the input, so the
     * table holds names already XORed with this mask.
     */
    private static String xorDecode(String key, String encoded) {
        NameRemapper.digest.reset();
        byte[] keyBytes = null;

        try {
            keyBytes = new StringBuilder().append(key).append(salt).toString().getBytes(charsetName);
        } catch (UnsupportedEncodingException ex) {
        }

        NameRemapper.digest.update(keyBytes);
        byte[] mask = NameRemapper.digest.digest();
        char[] chars = encoded.toCharArray();
        StringBuilder builder = new StringBuilder(chars.length);

        for (int i = 0; i < chars.length; ++i) {
            char ch = chars[i];
            byte keyByte;

            // Both branches pick the same byte while i is below mask.length, so the mask simply
            // repeats every mask.length chars.
            if (i < mask.length - 1) {
                keyByte = mask[i];
            } else {
                keyByte = mask[i % mask.length];
            }

            // Casting a negative byte to char sign-extends it, so mask bytes of 0x80 or more also
            // flip the upper 8 bits of the char, for example byte -1 XORs with 0xFFFF.
            builder.append((char) (ch ^ (char) keyByte));
        }

        return builder.toString();
    }

    /**
     * Returns the first mapped name found among the ancestors, or null when none has an entry for
     * suffix; the class itself is not in the list.
     */
    private static String lookupInHierarchy(Class owner, String suffix) {
        ArrayList list = getHierarchy(owner);
        int size = list.size();

        for (int i = 0; i < size; ++i) {
            String prefix = (String) list.get(i);
            String found = lookupName(new StringBuilder().append(prefix).append(suffix).toString());

            if (found != null) {
                return found;
            }
        }

        return null;
    }

    private static String mapClassName(Class c) {
        // containsKey is checked first, so a class mapped to an override always uses it, and any
        // other class falls back to its plain internal name.
        if (classOverrides.containsKey(c)) {
            return (String) classOverrides.get(c);
        }

        return c.getName().replace('.', '/');
    }

    /**
     * Builds the ancestor list once per class name and reuses it; the visited map is fresh on each
     * build, so it only stops repeats within one class's hierarchy.
     */
    private static ArrayList getHierarchy(Class c) {
        String name = c.getName();
        ArrayList list = (ArrayList) hierarchyCache.get(name);

        if (list != null) {
            return list;
        }

        ArrayList list1 = new ArrayList();
        collectHierarchy(c, list1, new ConcurrentHashMap());
        hierarchyCache.put(name, list1);

        return list1;
    }

    /**
     * Walks depth-first, the superclass chain before interfaces at each level. For C extends B
     * implements I, with B implementing J, the list is B, Object, J, I. Visited makes an interface
     * reached along two paths appear only once, at its first position.
     */
    private static void collectHierarchy(Class c, ArrayList list, ConcurrentHashMap visited) {
        Class superclass = c.getSuperclass();

        if (superclass != null && !visited.containsKey(superclass)) {
            list.add(internalName(superclass));
            visited.put(superclass, superclass);
            collectHierarchy(superclass, list, visited);
        }

        Class[] interfaces = c.getInterfaces();

        for (int i = 0; i < interfaces.length; ++i) {
            Class iface = interfaces[i];

            if (!visited.containsKey(iface)) {
                list.add(internalName(iface));
                visited.put(iface, iface);
                collectHierarchy(iface, list, visited);
            }
        }
    }

    private static String internalName(Class c) {
        return c.getName().replace('.', '/');
    }

    // Decrypts and interns an entry of the encoded string table on first use.
    private static String decodeString(int seed, int key) {
        int index = (seed ^ 0x894) & 0xffff;

        if (decodedStrings[index] == null) {
            char[] chars = NameRemapper.encodedStrings[index].toCharArray();

            int shift;
            // The low byte of the first encoded char picks a base value from this table; values 0
            // to 254 have their own case, and the default covers only 255.
            switch (chars[0] & 0xff) {
                case 0:  shift = 119; break;
                case 1:  shift = 254; break;
                case 2:  shift = 217; break;
                case 3:  shift = 53; break;
                case 4:  shift = 113; break;
                case 5:  shift = 185; break;
                case 6:  shift = 194; break;
                case 7:  shift = 240; break;
                case 8:  shift = 216; break;
                case 9:  shift = 203; break;
                case 10: shift = 175; break;
                case 11: shift = 107; break;
                case 12: shift = 78; break;
                case 13: shift = 155; break;
                case 14: shift = 192; break;
                case 15: shift = 164; break;
                case 16: shift = 174; break;
                case 17: shift = 74; break;
                case 18: shift = 242; break;
                case 19: shift = 105; break;
                case 20: shift = 55; break;
                case 21: shift = 2; break;
                case 22: shift = 40; break;
                case 23: shift = 212; break;
                case 24: shift = 150; break;
                case 25: shift = 45; break;
                case 26: shift = 31; break;
                case 27: shift = 9; break;
                case 28: shift = 200; break;
                case 29: shift = 143; break;
                case 30: shift = 176; break;
                case 31: shift = 33; break;
                case 32: shift = 215; break;
                case 33: shift = 209; break;
                case 34: shift = 122; break;
                case 35: shift = 141; break;
                case 36: shift = 135; break;
                case 37: shift = 44; break;
                case 38: shift = 189; break;
                case 39: shift = 201; break;
                case 40: shift = 84; break;
                case 41: shift = 220; break;
                case 42: shift = 163; break;
                case 43: shift = 208; break;
                case 44: shift = 100; break;
                case 45: shift = 36; break;
                case 46: shift = 156; break;
                case 47: shift = 158; break;
                case 48: shift = 173; break;
                case 49: shift = 167; break;
                case 50: shift = 61; break;
                case 51: shift = 186; break;
                case 52: shift = 130; break;
                case 53: shift = 50; break;
                case 54: shift = 131; break;
                case 55: shift = 58; break;
                case 56: shift = 202; break;
                case 57: shift = 14; break;
                case 58: shift = 219; break;
                case 59: shift = 56; break;
                case 60: shift = 37; break;
                case 61: shift = 197; break;
                case 62: shift = 239; break;
                case 63: shift = 29; break;
                case 64: shift = 25; break;
                case 65: shift = 88; break;
                case 66: shift = 178; break;
                case 67: shift = 1; break;
                case 68: shift = 204; break;
                case 69: shift = 233; break;
                case 70: shift = 75; break;
                case 71: shift = 244; break;
                case 72: shift = 93; break;
                case 73: shift = 116; break;
                case 74: shift = 97; break;
                case 75: shift = 218; break;
                case 76: shift = 57; break;
                case 77: shift = 77; break;
                case 78: shift = 41; break;
                case 79: shift = 26; break;
                case 80: shift = 246; break;
                case 81: shift = 112; break;
                case 82: shift = 223; break;
                case 83: shift = 248; break;
                case 84: shift = 24; break;
                case 85: shift = 160; break;
                case 86: shift = 114; break;
                case 87: shift = 245; break;
                case 88: shift = 188; break;
                case 89: shift = 8; break;
                case 90: shift = 19; break;
                case 91: shift = 121; break;
                case 92: shift = 99; break;
                case 93: shift = 39; break;
                case 94: shift = 7; break;
                case 95: shift = 109; break;
                case 96: shift = 94; break;
                case 97: shift = 95; break;
                case 98: shift = 228; break;
                case 99: shift = 35; break;
                case 100: shift = 148; break;
                case 101: shift = 111; break;
                case 102: shift = 144; break;
                case 103: shift = 168; break;
                case 104: shift = 198; break;
                case 105: shift = 157; break;
                case 106: shift = 232; break;
                case 107: shift = 180; break;
                case 108: shift = 243; break;
                case 109: shift = 234; break;
                case 110: shift = 43; break;
                case 111: shift = 193; break;
                case 112: shift = 120; break;
                case 113: shift = 137; break;
                case 114: shift = 18; break;
                case 115: shift = 69; break;
                case 116: shift = 149; break;
                case 117: shift = 170; break;
                case 118: shift = 52; break;
                case 119: shift = 230; break;
                case 120: shift = 128; break;
                case 121: shift = 181; break;
                case 122: shift = 16; break;
                case 123: shift = 142; break;
                case 124: shift = 87; break;
                case 125: shift = 151; break;
                case 126: shift = 49; break;
                case 127: shift = 132; break;
                case 128: shift = 0; break;
                case 129: shift = 60; break;
                case 130: shift = 226; break;
                case 131: shift = 89; break;
                case 132: shift = 108; break;
                case 133: shift = 96; break;
                case 134: shift = 184; break;
                case 135: shift = 183; break;
                case 136: shift = 205; break;
                case 137: shift = 28; break;
                case 138: shift = 250; break;
                case 139: shift = 211; break;
                case 140: shift = 235; break;
                case 141: shift = 106; break;
                case 142: shift = 146; break;
                case 143: shift = 51; break;
                case 144: shift = 249; break;
                case 145: shift = 86; break;
                case 146: shift = 214; break;
                case 147: shift = 145; break;
                case 148: shift = 118; break;
                case 149: shift = 134; break;
                case 150: shift = 172; break;
                case 151: shift = 227; break;
                case 152: shift = 72; break;
                case 153: shift = 48; break;
                case 154: shift = 129; break;
                case 155: shift = 90; break;
                case 156: shift = 224; break;
                case 157: shift = 66; break;
                case 158: shift = 62; break;
                case 159: shift = 79; break;
                case 160: shift = 165; break;
                case 161: shift = 115; break;
                case 162: shift = 123; break;
                case 163: shift = 133; break;
                case 164: shift = 81; break;
                case 165: shift = 21; break;
                case 166: shift = 22; break;
                case 167: shift = 124; break;
                case 168: shift = 4; break;
                case 169: shift = 59; break;
                case 170: shift = 213; break;
                case 171: shift = 166; break;
                case 172: shift = 91; break;
                case 173: shift = 5; break;
                case 174: shift = 206; break;
                case 175: shift = 171; break;
                case 176: shift = 229; break;
                case 177: shift = 182; break;
                case 178: shift = 11; break;
                case 179: shift = 64; break;
                case 180: shift = 65; break;
                case 181: shift = 237; break;
                case 182: shift = 17; break;
                case 183: shift = 20; break;
                case 184: shift = 80; break;
                case 185: shift = 253; break;
                case 186: shift = 127; break;
                case 187: shift = 210; break;
                case 188: shift = 136; break;
                case 189: shift = 152; break;
                case 190: shift = 85; break;
                case 191: shift = 159; break;
                case 192: shift = 101; break;
                case 193: shift = 195; break;
                case 194: shift = 30; break;
                case 195: shift = 68; break;
                case 196: shift = 247; break;
                case 197: shift = 126; break;
                case 198: shift = 76; break;
                case 199: shift = 191; break;
                case 200: shift = 161; break;
                case 201: shift = 179; break;
                case 202: shift = 103; break;
                case 203: shift = 251; break;
                case 204: shift = 231; break;
                case 205: shift = 241; break;
                case 206: shift = 221; break;
                case 207: shift = 110; break;
                case 208: shift = 169; break;
                case 209: shift = 199; break;
                case 210: shift = 70; break;
                case 211: shift = 98; break;
                case 212: shift = 162; break;
                case 213: shift = 153; break;
                case 214: shift = 102; break;
                case 215: shift = 138; break;
                case 216: shift = 46; break;
                case 217: shift = 27; break;
                case 218: shift = 73; break;
                case 219: shift = 196; break;
                case 220: shift = 140; break;
                case 221: shift = 177; break;
                case 222: shift = 104; break;
                case 223: shift = 32; break;
                case 224: shift = 6; break;
                case 225: shift = 34; break;
                case 226: shift = 71; break;
                case 227: shift = 255; break;
                case 228: shift = 10; break;
                case 229: shift = 47; break;
                case 230: shift = 207; break;
                case 231: shift = 63; break;
                case 232: shift = 236; break;
                case 233: shift = 13; break;
                case 234: shift = 117; break;
                case 235: shift = 42; break;
                case 236: shift = 222; break;
                case 237: shift = 12; break;
                case 238: shift = 83; break;
                case 239: shift = 15; break;
                case 240: shift = 154; break;
                case 241: shift = 238; break;
                case 242: shift = 23; break;
                case 243: shift = 54; break;
                case 244: shift = 82; break;
                case 245: shift = 38; break;
                case 246: shift = 225; break;
                case 247: shift = 252; break;
                case 248: shift = 187; break;
                case 249: shift = 67; break;
                case 250: shift = 125; break;
                case 251: shift = 92; break;
                case 252: shift = 3; break;
                case 253: shift = 147; break;
                case 254: shift = 139; break;
                default: shift = 190; break;
            }
            int base = shift;

            // Each start value is one byte of key minus base, wrapped into 0 to 255. For example
            // key 0x1234 with base 0x40 gives low 0x34-0x40 = -12, so 244, and high 0x12-0x40 =
            // -46, so 210.
            int low = (key & 0xff) - base;

            if (low < 0) {
                low += 256;
            }

            int high = ((key & 0xffff) >>> 8) - base;

            if (high < 0) {
                high += 256;
            }

            // Even positions use the low stream and odd positions the high stream. Each stream
            // byte is XORed into the char, then rotated right by three bits within eight bits and
            // mixed with the decoded char. Later bytes therefore depend on earlier output, and the
            // chars must be decoded in order.
            for (int pos = 0; pos < chars.length; ++pos) {
                int parity = pos % 2;
                int pos2 = pos;
                char ch = chars[pos2];

                if (parity == 0) {
                    chars[pos2] = (char) (ch ^ low);
                    low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos2] = (char) (ch ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xff;
                }
            }

            // Interning makes repeated calls, and equal strings decoded elsewhere, return one
            // shared instance.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }
}
