package unnamed;

public class PhaseEffect extends Effect {

    private double value;
    private static volatile int[] detectOrdinals;
    private static volatile int[] statusOrdinals;
    private static final String[] strings;

    public PhaseEffect(Context context) {
        super(context);
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String describe(boolean bl) {
        String[] arrstring = Resources.getFlags();
        String string = new StringBuilder(String.valueOf(new Messages(strings[15]).toString())).append("").toString();
        String[] arrstring2 = arrstring;
        block8: do {
            switch (PhaseEffect.getDetectOrdinals()[this.phase.ordinal()]) {
                case 1: {
                    string = new StringBuilder(String.valueOf(string)).append(new Messages(strings[7]).toString()).toString();
                    if (arrstring2 == null) break block8;
                }
                case 3: {
                    string = new StringBuilder(String.valueOf(string)).append(new Messages(strings[12]).toString()).toString();
                }
            }
            break;
        } while (true);
        String string3 = null;
        switch (PhaseEffect.getStatusOrdinals()[this.status.ordinal()]) {
            case 1: {
                string3 = new StringBuilder(String.valueOf(string)).append(new Messages(strings[11]).toString()).toString();
                if (this.value != 0.0) {
                    string3 = new StringBuilder(String.valueOf(string3)).append(strings[9]).toString();
                    string3 = new StringBuilder(String.valueOf(string3)).append(strings[4]).append(String.format(strings[2], this.value)).append(strings[10]).toString();
                }
                if (this.limit > 0.0) {
                    string3 = new StringBuilder(String.valueOf(string3)).append(strings[6]).append((int)this.limit).append(strings[16]).toString();
                }
                break;
            }
            case 2: {
                string3 = new StringBuilder(String.valueOf(string)).append(new Messages(strings[1]).toString()).append(strings[14]).toString();
                string3 = new StringBuilder(String.valueOf(string3)).append(strings[3]).append(String.format(strings[8], this.value)).append(strings[13]).toString();
                break;
            }
            case 3: {
                string3 = new StringBuilder(String.valueOf(string)).append(new Messages(strings[5]).toString()).append("").toString();
            }
        }
        if (bl && this.suffix != null) {
            string3 = new StringBuilder(String.valueOf(string3)).append(strings[0]).append(this.suffix).toString();
        }
        return string3;
    }

    public static void queueFailure(Context context) {
        PhaseEffect phaseEffect = new PhaseEffect(context);
        phaseEffect.setPhase(Phase.DETECT);
        phaseEffect.setStatus(Status.DONE_FAIL);
        TaskQueue.add(new EffectTask(phaseEffect));
    }

    public static void queueSuccess(Context context, double d) {
        PhaseEffect phaseEffect = new PhaseEffect(context);
        phaseEffect.setPhase(Phase.DETECT);
        phaseEffect.setStatus(Status.DONE_SUCCESS);
        phaseEffect.setValue(d);
        TaskQueue.add(new EffectTask(phaseEffect));
    }

    @Override
    public int getType() {
        return 3;
    }

    static {
        // Decodes the string table: two packed sources of length-prefixed, XOR-masked chunks.
        String[] arrstring = new String[17];
        int n = 0;
        String string = "";
        int n2 = "".length();
        int n3 = '\u0003';
        int n4 = -1;
        int key = 117;
        boolean lastPart = false;
        while (n4 + 1 < n2) {
            ++n4;
            char[] arrc = string.substring(n4, n4 + n3).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    case 4:
                        mask = 43;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                arrc[i] = (char)(arrc[i] ^ (key ^ mask));
            } while (++i < arrc.length);
            arrstring[n++] = new String(arrc).intern();
            n4 += n3;
            if (n4 < n2) {
                n3 = string.charAt(n4);
                continue;
            }
            if (lastPart) {
                break;
            }
            string = "";
            n2 = "".length();
            n3 = '\u0014';
            n4 = -1;
            key = 19;
            lastPart = true;
        }
        strings = arrstring;
    }

    static int[] getDetectOrdinals() {
        if (detectOrdinals != null) {
            return detectOrdinals;
        }
        int[] arrn = new int[Phase.values().length];
        try {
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
