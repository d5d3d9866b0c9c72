/*
 * Builds the status text for a level-based effect and queues new effects of this kind. The static
 * factory enqueue creates an effect, copies phase, status and entity data into it (ratio and a
 * level count), and hands it to TaskQueue inside an EffectTask. describe later turns phase,
 * status, ratio, level, limit and suffix into one message string. It maps enum values to switch
 * cases through two lazily built ordinal tables, and uses a string table filled once by the static
 * initializer.
 */
package unnamed;

public class LevelEffect extends Effect {

    /**
     * Level shown by describe; enqueue sets it from the entity, and it stays 0 when no entity is
     * given.
     */
    private int level;
    private double ratio;
    /**
     * Lazily built tables that map enum ordinals to switch case numbers; volatile so a table built
     * by one thread is seen whole by others.
     */
    private static volatile int[] detectOrdinals;
    private static volatile int[] statusOrdinals;
    private static final String[] strings;

    public LevelEffect(Context context) {
        super(context);
    }

    public void setLevel(int n) {
        this.level = n;
    }

    public void setRatio(double d) {
        this.ratio = d;
    }

    @Override
    public String describe(boolean bl) {
        String[] arrstring = Resources.getFlags();
        // Every result starts from the header message; the phase and status parts are appended to
        // it in that order.
        String string = new StringBuilder(String.valueOf(new Messages(strings[0]).toString())).append("").toString();
        String[] arrstring2 = arrstring;
        block10: do {
            // If Resources.getFlags() returns null, only the matching phase's message is added;
            // otherwise case 1 also runs into cases 2 and 3, and case 2 into case 3.
            switch (LevelEffect.getDetectOrdinals()[this.phase.ordinal()]) {
                case 1: {
                    string = new StringBuilder(String.valueOf(string)).append(new Messages(strings[6]).toString()).toString();
                    if (arrstring2 == null) break block10;
                }
                case 2: {
                    string = new StringBuilder(String.valueOf(string)).append(new Messages(strings[1]).toString()).toString();
                    if (arrstring2 == null) break block10;
                }
                case 3: {
                    string = new StringBuilder(String.valueOf(string)).append(new Messages(strings[5]).toString()).toString();
                }
            }
            break;
        } while (true);
        String string3 = null;
        // ONGOING maps to 1, DONE_SUCCESS to 2 and DONE_FAIL to 3; PENDING, ABORT and any unmapped
        // status match no case, so string3 stays null.
        switch (LevelEffect.getStatusOrdinals()[this.status.ordinal()]) {
            case 1: {
                string3 = new StringBuilder(String.valueOf(string)).append(new Messages(strings[3]).toString()).toString();
                // Ratio and level text appears only when both are nonzero, so an effect queued
                // with a null entity shows neither.
                if (this.ratio != 0.0 && this.level != 0) {
                    string3 = new StringBuilder(String.valueOf(string3)).append(strings[4]).toString();
                    string3 = new StringBuilder(String.valueOf(string3)).append(strings[16]).append(String.format(strings[19], this.ratio)).append(strings[7]).append(this.level).append(strings[15]).toString();
                }
                if (this.limit > 0.0) {
                    // The limit is cut to a whole number, so 12.7 is shown as 12.
                    string3 = new StringBuilder(String.valueOf(string3)).append(strings[14]).append((int)this.limit).append(strings[17]).toString();
                }
                break;
            }
            case 2: {
                string3 = new StringBuilder(String.valueOf(string)).append(new Messages(strings[11]).toString()).append(strings[9]).toString();
                string3 = new StringBuilder(String.valueOf(string3)).append(strings[18]).append(String.format(strings[10], this.ratio)).append(strings[2]).append(this.level).append(strings[8]).toString();
                break;
            }
            case 3: {
                string3 = new StringBuilder(String.valueOf(string)).append(new Messages(strings[13]).toString()).append("").toString();
            }
        }
        // The suffix is added only when the caller asks for it and one is set.
        if (bl && this.suffix != null) {
            string3 = new StringBuilder(String.valueOf(string3)).append(strings[12]).append(this.suffix).toString();
        }
        return string3;
    }

    @Override
    public int getType() {
        return 1;
    }

    public void setItem(Entity item) {
        setEntity(item);
    }

    /**
     * The entity must be null, a LeveledEntity or a SimpleEntity; any other type fails the cast
     * below.
     */
    public static void enqueue(Context context, Phase phase, Status status, Entity entity, String string) {
        LevelEffect levelEffect = new LevelEffect(context);
        levelEffect.setPhase(phase);
        levelEffect.setStatus(status);
        levelEffect.setEntity(entity);
        if (entity != null) {
            double d = entity instanceof LeveledEntity ? ((LeveledEntity)entity).getRatio() : ((SimpleEntity)entity).getRatio(false);
            // A leveled entity reports count minus one, so a count of 3 gives level 2; a simple
            // entity always gives level 1.
            int n = entity instanceof LeveledEntity ? ((LeveledEntity)entity).getCount() - 1 : 1;
            levelEffect.setRatio(d);
            levelEffect.setLevel(n);
        }
        TaskQueue.add(new EffectTask(levelEffect));
    }

    static {
        // Decodes the string table: two packed sources of length-prefixed, XOR-masked chunks.
        String[] arrstring = new String[20];
        int n = 0;
        String string = "";
        int n2 = "".length();
        // Length of the first chunk in the first source.
        int n3 = '\u0014';
        int n4 = -1;
        int key = 19;
        boolean lastPart = false;
        while (n4 + 1 < n2) {
            ++n4;
            // Takes the next chunk of length n3 right after the current position.
            char[] arrc = string.substring(n4, n4 + n3).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask repeats every seven characters and is XORed with the source's key.
                switch (i % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                arrc[i] = (char)(arrc[i] ^ (key ^ mask));
            } while (++i < arrc.length);
            arrstring[n++] = new String(arrc).intern();
            // After a chunk, the character that follows gives the length of the next chunk.
            n4 += n3;
            if (n4 < n2) {
                n3 = string.charAt(n4);
                continue;
            }
            // When the first source runs out, the loop switches to the second source with its own
            // key and first length; when the second runs out, decoding stops.
            if (lastPart) {
                break;
            }
            string = "";
            n2 = "".length();
            n3 = '\t';
            n4 = -1;
            key = 120;
            lastPart = true;
        }
        strings = arrstring;
    }

    /**
     * Builds the table on first use. Racing threads may each build one, but every build holds the
     * same values.
     */
    static int[] getDetectOrdinals() {
        if (detectOrdinals != null) {
            return detectOrdinals;
        }
        int[] arrn = new int[Phase.values().length];
        try {
            // Each assignment is guarded, so a constant missing at run time leaves its slot at 0,
            // which matches no case in describe.
            arrn[Phase.DETECT.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            arrn[Phase.PROPAG.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            arrn[Phase.TEXTURING.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        detectOrdinals = arrn;
        return detectOrdinals;
    }

    static int[] getStatusOrdinals() {
        if (statusOrdinals != null) {
            return statusOrdinals;
        }
        // Same scheme as the phase table. Slots for PENDING (4) and ABORT (5) exist, but describe
        // has no case for them.
        int[] arrn = new int[Status.values().length];
        try {
            arrn[Status.ABORT.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            arrn[Status.DONE_FAIL.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            arrn[Status.DONE_SUCCESS.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            arrn[Status.ONGOING.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            arrn[Status.PENDING.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        statusOrdinals = arrn;
        return statusOrdinals;
    }
}
