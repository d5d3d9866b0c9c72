/*
 * Holds process-wide tuning values and an optional settings map, filled from a PropertyMap by load
 * and read through static getters. Every key is looked up by position in keyTable, which the
 * static initializer builds from packed string sections before it assigns defaults to the tuning
 * fields. For each key that load finds present, it converts the value and copies it either into
 * settings, created on first need, or into a static field; absent keys leave earlier values in
 * place, except enabled. Until a load call creates settings, the getters return null or a fixed
 * fallback.
 */
package unnamed;

import java.util.ArrayList;

public class AppSettings2 {
   public static final int KIND_NONE = 0;
   public static final int KIND_ONE = 1;
   public static final int KIND_TWO = 2;
   public static final int KIND_THREE = 3;
   public static final int KIND_FOUR = 4;
   /**
    * getLayerCount falls back to this same value, 18, written there as a literal.
    */
   public static final int DEFAULT_LAYERS = 18;
   /**
    * These tuning fields get their defaults at the end of the static initializer, and load
    * overwrites each one only when its key is present.
    */
   public static float toleranceValue;
   public static double learningRate;
   public static double momentum;
   public static double dampening;
   public static double decayRate;
   public static boolean enabled;
   public static String[] characters;
   /**
    * Stays null until load meets a key that needs it, and every getter checks for null first.
    */
   public static PropertyMap settings;
   /**
    * Holds the last map passed to load; it starts as an empty map.
    */
   public static PropertyMap input;
   /**
    * Holds 37 entries, filled once by the static initializer and indexed by position everywhere
    * else.
    */
   private static final String[] keyTable;

   public static void load(PropertyMap input2) {
      // The map is kept even when none of its keys match.
      input = input2;
      String[] keys = keyTable;

      if (input.containsKey(keyTable[20])) {
         if (settings == null) settings = new PropertyMap();
         // Splitting on an empty pattern turns the string into one-character strings; for example,
         // "abc" gives a, b, c.
         settings.put(keys[29], ((String) input.get(keys[4])).split(""));
      }

      if (input.containsKey(keyTable[27])) {
         if (settings == null) settings = new PropertyMap();
         settings.parse((String) input.get(keyTable[7]));
      }

      keys = keyTable;

      if (input.containsKey(keyTable[2])) {
         if (settings == null) settings = new PropertyMap();
         String parts = (String) input.get(keys[15]);

         // A null string is skipped, but settings has already been created by the presence check.
         if (parts != null) {
            ArrayList list = ListParser.parseList(parts);
            settings.put(keys[0], list);
         }
      }

      keys = keyTable;

      if (input.containsKey(keyTable[19])) {
         if (settings == null) settings = new PropertyMap();
         PropertyMap map = ListParser.parseMap((String) input.get(keys[23]));
         settings.put(keys[24], map);
      }

      keys = keyTable;

      if (input.containsKey(keyTable[18])) {
         if (settings == null) settings = new PropertyMap();
         settings.put(keys[11], (String) input.get(keys[12]));
      }

      keys = keyTable;

      if (input.containsKey(keyTable[32])) {
         // Unlike the blocks above, this value goes into a static field rather than into settings.
         characters = ((String) input.get(keys[22])).split("");
      }

      keys = keyTable;

      if (input.containsKey(keyTable[26])) {
         // The stored value must be a Double, and it is narrowed to float; any other type throws
         // ClassCastException.
         toleranceValue = (float) ((Double) input.get(keys[34])).doubleValue();
      }

      keys = keyTable;

      if (input.containsKey(keyTable[3])) {
         learningRate = ((Double) input.get(keys[30])).doubleValue();
      }

      keys = keyTable;

      if (input.containsKey(keyTable[9])) {
         momentum = ((Double) input.get(keys[6])).doubleValue();
      }

      keys = keyTable;

      if (input.containsKey(keyTable[28])) {
         dampening = ((Double) input.get(keys[21])).doubleValue();
      }

      keys = keyTable;

      if (input.containsKey(keyTable[1])) {
         decayRate = ((Double) input.get(keys[14])).doubleValue();
      }

      keys = keyTable;
      // Unlike the fields above, enabled is reassigned on every load, falling back to true when
      // the key is absent.
      enabled = input.getBoolean(keys[36], true);
   }

   public static String[] getNames() {
      if (settings == null) return null;
      return (String[]) settings.get(keyTable[35]);
   }

   public static int getLayerCount() {
      if (settings == null) return 18;
      PropertyMap map = settings;
      String key = keyTable[31];

      if (map.containsKey(key)) {
         map = settings;
         key = keyTable[10];
         String value = (String) map.get(key);
         // Integer.parseInt throws NumberFormatException on a non-numeric value; with no settings
         // or no key, the result is 18.
         return Integer.parseInt(value);
      }

      return 18;
   }

   public static boolean isActive() {
      if (settings == null) return true;
      PropertyMap map = settings;
      String key = keyTable[5];

      if (map.containsKey(key)) {
         map = settings;
         key = keyTable[13];
         String value = (String) map.get(key);
         key = keyTable[25];

         // Returns false only when the key is present and its stored value equals, ignoring case,
         // the table string at index 25.
         if (value.equalsIgnoreCase(key)) return false;
      }

      return true;
   }

   public static String getName() {
      if (settings == null) return null;
      return (String) settings.get(keyTable[16]);
   }

   public static String getDescription() {
      if (settings == null) return null;
      return (String) settings.get(keyTable[33]);
   }

   public static ArrayList<PropertyMap> getChildren() {
      if (settings == null) return null;
      return (ArrayList) settings.get(keyTable[8]);
   }

   public static PropertyMap getDefaults() {
      if (settings == null) return null;
      return (PropertyMap) settings.get(keyTable[17]);
   }

   static {
      // Decoded strings are interned and stored in the order their chunks appear. The first chunk
      // length is 14 in the first section and 9 in the second.
      String[] t = new String[37];
      int idx = 0;
      String s = "";
      int n = "".length();
      int kIdx = 14;
      int i = -1;
      int key = 91;
      boolean second = false;

      // Two packed sections; each chunk is prefixed by its length and XOR-decoded
      // with the section key combined with a repeating 7-step mask.
      while (i + 1 < n) {
         i++;
         String p = s.substring(i, i + kIdx);
         char[] arr = p.toCharArray();
         int i0 = 0;

         do {
            int mask;
            switch (i0 % 7) {
               case 0:
                  mask = 20;
                  break;
               case 1:
                  mask = 54;
                  break;
               case 2:
                  mask = 121;
                  break;
               case 3:
                  mask = 3;
                  break;
               case 4:
                  mask = 3;
                  break;
               case 5:
                  mask = 59;
                  break;
               default:
                  mask = 66;
                  break;
            }
            arr[i0] = (char) (arr[i0] ^ (key ^ mask));
            i0++;
         } while (i0 < arr.length);

         t[idx++] = (new String(arr)).intern();

         i += kIdx;
         if (i < n) {
            kIdx = s.charAt(i);
            continue;
         }
         // When the first section ends, the cursor, chunk length and key are reset for the second
         // section, and the second flag stops the loop after it.
         if (second) break;
         s = "";
         n = "".length();
         kIdx = 9;
         i = -1;
         key = 103;
         second = true;
      }

      keyTable = t;
      // These defaults are assigned after keyTable is built and hold until load changes them.
      toleranceValue = 0.005F;
      learningRate = 0.01;
      momentum = 0.5;
      dampening = 0.2;
      decayRate = 0.5;
      enabled = true;
      input = new PropertyMap();
   }
}
