package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AngleUtils {
    public static final double defaultStepDegrees = 0.03;
    public static final double minorTolerance = 0.01;
    public static final double majorTolerance = 0.05;
    public static final double sideTolerance = 0.05;
    public static final double unitScale = 1.0;
    public static double baseTolerance;
    public static double currentMinorTolerance;
    public static double currentMajorTolerance;
    public static double currentUnitScale;
    public static double currentSideTolerance;
    public static final double unitOne = 1.0;
    public static final double halfScale = 0.5;
    public static final double maxDistance = 20.0;
    public static final boolean enabledByDefault = true;
    public static final int defaultDepth = 3;
    public static final double thousand = 1000.0;
    public static final double degreesToRadians = 0.017453292519943295;
    public static final double smallTolerance = 0.05;
    public static final double cosTiltLimit;
    public static AxisLimits axisLimits;
    public static final String keyU;
    public static final String keyV;
    public static final String keyW;
    public static final String keyX;
    public static final String keyY;
    public static final String keyZ;
    public static final String keyA;
    public static final String keyB;
    public static final String keyC;
    public static final String keyD;
    public static final String keyE;
    public static final String keyF;
    public static final String keyG;
    public static final String keyH;
    public static final String keyI;
    public static final String keyJ;
    public static final String keyK;
    public static final String keyL;
    public static final String keyM;
    public static final String keyN;
    public static final String keyO;
    public static final String keyP;
    public static final String keyQ;
    public static final String keyR;
    public static final String keyS;
    public static final String keyT;
    public static final String keyUU;
    public static final String keyVV;
    public static final String keyWW;
    public static final String keyXX;
    public static final String keyYY;
    public static final String keyZZ;
    public static final String keyAa;
    public static final String keyAb;
    public static final String keyAc;

    /** Step values; each belongs to the threshold at the same index in stepThresholds. */
    public static List<Double> stepAngles;
    /** Thresholds sorted in ascending order. */
    public static List<Double> stepThresholds;
    public static double sampleWidth;
    public static double sampleHeight;
    public static boolean smoothingEnabled;
    public static final String keyAi;
    public static final String keyAj;
    public static final String keyAk;
    public static final String keyAl;
    public static final String keyAm;
    public static final String keyAn;
    public static final String keyAo;
    public static final String keyAp;
    public static final String keyAq;
    public static final String keyAr;
    public static final String keyAs;
    public static final String keyAt;
    public static final String keyAu;
    public static final String keyAv;
    public static final String keyAw;
    public static final String keyAx;
    public static final String keyAy;
    public static final String keyAz;
    public static final String keyCapitalA;
    public static final String keyCapitalB;
    public static final int defaultSize = 18;
    public static final String keyCapitalD;
    public static final String keyCapitalE;
    public static final String keyCapitalF;
    public static final String keyCapitalG;
    public static final String keyCapitalH;
    public static final String keyCapitalI;
    public static final String keyCapitalJ;
    public static final String keyCapitalK;
    public static double firstCosLimit;
    public static double secondCosLimit;
    public static double thirdCosLimit;
    public static double lowerThreshold;
    public static double upperThreshold;
    public static int maxSize;
    public static boolean hackUpsideDownAngle;
    public static boolean ensurePositiveErrors;
    public static boolean gammaApprox;
    public static boolean extraCheckEnabled;
    public static boolean finalCheckEnabled;
    public static int firstCount;
    public static int secondCount;
    public static int thirdCount;
    public static int fourthCount;
    public static double firstRatio;
    public static double secondRatio;
    public static double thirdRatio;
    public static double fourthRatio;
    public static int firstLimit;
    public static int secondLimit;
    public static int thirdLimit;
    public static int fourthLimit;
    public static Map<String, List<String>> aliasMap;
    public static Map<String, Double> toleranceByName;
    public static Map<String, Holder.Range> rangeByName;
    public static double primaryTolerance;
    public static double secondaryTolerance;
    private static double defaultTolerance;
    private static Holder.Range defaultRange;
    public static double marginTolerance;
    public static double firstEdgeOffset;
    public static double secondEdgeOffset;
    public static double thirdEdgeOffset;
    public static double fourthEdgeOffset;
    public static double firstWeight;
    public static double secondWeight;
    public static double thirdWeight;
    public static double fourthWeight;
    public static double fifthWeight;
    public static double sixthWeight;
    public static double seventhWeight;
    public static double eighthWeight;
    public static double ninthWeight;
    public static double tenthWeight;
    public static double eleventhWeight;
    public static double twelfthWeight;
    public static double thirteenthWeight;
    public static double fourteenthWeight;
    public static double fifteenthWeight;
    public static double sixteenthWeight;
    public static double seventeenthWeight;
    public static double eighteenthWeight;
    public static double nineteenthWeight;
    public static double twentiethWeight;
    public static double weightScale;
    public static double baseAngle;
    public static double tiltAngle;
    public static double majorToleranceSetting;
    public static double minorToleranceSetting;
    public static double snapAngle;
    public static double annotationTolerance;
    public static double axisStep;
    public static int itemLimit;
    public static String firstStyleName;
    public static String secondStyleName;
    public static String thirdStyleName;
    public static String fourthStyleName;
    public static String fifthStyleName;
    public static String sixthStyleName;
    public static int defaultLevel;
    public static boolean labelsEnabled;
    public static double fineTolerance;
    public static boolean autoScaleEnabled;
    public static double minScale;
    public static double maxScale;
    public static double scaleStep;
    public static int iterationLimit;
    public static double minimumFraction;
    public static double maximumFactor;
    public static double blendFactor;
    public static int firstWindowSize;
    public static int firstMinimum;
    public static int secondWindowSize;
    public static int secondMinimum;
    public static double lowFraction;
    public static double highFraction;
    public static int maxEntries;
    public static Color highlightColor;
    public static String[] primaryEntries;
    public static PropertyMap primaryGroup;
    public static String[] tertiaryEntries;
    public static PropertyMap tertiaryGroup;
    public static String[] secondaryEntries;
    public static PropertyMap secondaryGroup;
    public static boolean overlayEnabled;
    public static boolean snapEnabled;
    public static double snapThreshold;
    public static PropertyMap settings;
    public static String[] ruleNames;
    public static final String keyCl;
    public static final String keyCm;
    public static final String keyCn;
    public static final String keyCo;
    public static String[] ruleTypes;
    public static boolean detailsEnabled;
    public static boolean debugMode;
    public static boolean strictMode;
    public static List<ItemGroup2> itemGroups;
    private static Map<String, FailedSource[]> peerCache;
    private static boolean cacheDirty;
    private static final String[] stringTable;

    // Decodes the string table, then sets the defaults.
    static {
        String[] table = new String[349];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char segmentLength = '\u0003';
        int offset = -1;
        int key = 23;
        boolean lastBlock = false;
        while (offset + 1 < encodedLength) {
            offset++;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 67;
                        break;
                    case 2:
                        mask = 79;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            table[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset < encodedLength) {
                segmentLength = encoded.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            encoded = "";
            encodedLength = ""
                    .length();
            segmentLength = '!';
            offset = -1;
            key = 42;
        }
        stringTable = table;
        keyCapitalF = stringTable[170];
        keyY = stringTable[236];
        keyT = stringTable[242];
        keyW = stringTable[21];
        keyAx = stringTable[331];
        keyCo = stringTable[344];
        keyYY = stringTable[152];
        keyJ = stringTable[123];
        keyAs = stringTable[206];
        keyCm = stringTable[237];
        keyK = stringTable[154];
        keyB = stringTable[196];
        keyP = stringTable[270];
        keyVV = stringTable[63];
        keyE = stringTable[225];
        keyAz = stringTable[198];
        keyCapitalB = stringTable[86];
        keyCapitalA = stringTable[183];
        keyCapitalI = stringTable[172];
        keyAb = stringTable[222];
        keyF = stringTable[79];
        keyAl = stringTable[265];
        keyG = stringTable[286];
        keyAk = stringTable[5];
        keyAv = stringTable[68];
        keyCapitalD = stringTable[290];
        keyWW = stringTable[252];
        keyV = stringTable[36];
        keyXX = stringTable[37];
        keyCn = stringTable[61];
        keyCapitalK = stringTable[333];
        keyU = stringTable[275];
        keyI = stringTable[113];
        keyR = stringTable[56];
        keyAq = stringTable[0];
        keyN = stringTable[122];
        keyAn = stringTable[190];
        keyAm = stringTable[151];
        keyAp = stringTable[168];
        keyAt = stringTable[96];
        keyX = stringTable[319];
        keyM = stringTable[227];
        keyCapitalJ = stringTable[167];
        keyC = stringTable[129];
        keyS = stringTable[199];
        keyAy = stringTable[294];
        keyCapitalG = stringTable[133];
        keyQ = stringTable[306];
        keyH = stringTable[197];
        keyAw = stringTable[276];
        keyO = stringTable[18];
        keyAo = stringTable[102];
        keyZZ = stringTable[111];
        keyAj = stringTable[107];
        keyAc = stringTable[155];
        keyA = stringTable[2];
        keyUU = stringTable[208];
        keyCl = stringTable[243];
        keyAi = stringTable[137];
        keyAr = stringTable[135];
        keyCapitalE = stringTable[291];
        keyCapitalH = stringTable[169];
        keyL = stringTable[8];
        keyAu = stringTable[160];
        keyZ = stringTable[93];
        keyD = stringTable[49];
        keyAa = stringTable[62];
        baseTolerance = 0.03;
        currentMinorTolerance = 0.01;
        currentMajorTolerance = 0.05;
        currentUnitScale = 1.0;
        currentSideTolerance = 0.05;
        cosTiltLimit = Math.cos(0.017453292519943295);
        stepAngles = new ArrayList<>();
        stepThresholds = new ArrayList<>();
        sampleWidth = 0.01;
        sampleHeight = 0.01;
        smoothingEnabled = true;
        firstCosLimit = Math.abs(Math.cos(0.8726646259971648));
        secondCosLimit = Math.abs(Math.cos(0.8726646259971648));
        thirdCosLimit = Math.abs(Math.cos(0.3490658503988659));
        lowerThreshold = 5.0;
        upperThreshold = 10.0;
        maxSize = 8192;
        hackUpsideDownAngle = false;
        ensurePositiveErrors = true;
        gammaApprox = true;
        extraCheckEnabled = true;
        finalCheckEnabled = true;
        firstCount = 1;
        secondCount = 1;
        thirdCount = 1;
        fourthCount = 1;
        firstRatio = 0.65;
        secondRatio = 0.65;
        thirdRatio = 0.65;
        fourthRatio = 0.65;
        firstLimit = 5;
        secondLimit = 5;
        thirdLimit = 5;
        fourthLimit = 5;
        aliasMap = null;
        toleranceByName = new HashMap<>();
        rangeByName = new HashMap<>();
        primaryTolerance = 0.01;
        secondaryTolerance = 0.01;
        defaultTolerance = 0.02;
        defaultRange = new Holder.Range(-0.05, 0.05);
        marginTolerance = 0.05;
        firstEdgeOffset = 0.02;
        secondEdgeOffset = 0.02;
        thirdEdgeOffset = 0.02;
        fourthEdgeOffset = 0.02;
        firstWeight = 1.5;
        secondWeight = 1.5;
        thirdWeight = 0.8;
        fourthWeight = 0.8;
        fifthWeight = 1.5;
        sixthWeight = 2.5;
        seventhWeight = 0.8;
        eighthWeight = 2.0;
        ninthWeight = 1.5;
        tenthWeight = 1.5;
        eleventhWeight = 0.8;
        twelfthWeight = 0.8;
        thirteenthWeight = 1.5;
        fourteenthWeight = 1.5;
        fifteenthWeight = 1.5;
        sixteenthWeight = 1.5;
        seventeenthWeight = 1.5;
        eighteenthWeight = 1.5;
        nineteenthWeight = 1.5;
        twentiethWeight = 1.5;
        weightScale = 1.0;
        baseAngle = 0.010000736613927507;
        tiltAngle = 0.017453292519943295;
        majorToleranceSetting = 0.05;
        minorToleranceSetting = 0.005;
        snapAngle = 0.010000736613927507;
        annotationTolerance = 0.01;
        axisStep = 0.001;
        itemLimit = 100;
        firstStyleName = stringTable[31];
        secondStyleName = stringTable[257];
        thirdStyleName = stringTable[223];
        fourthStyleName = stringTable[29];
        fifthStyleName = stringTable[55];
        sixthStyleName = stringTable[82];
        defaultLevel = 3;
        labelsEnabled = true;
        fineTolerance = 0.003;
        autoScaleEnabled = false;
        minScale = 5.0;
        maxScale = 20.0;
        scaleStep = 0.1;
        iterationLimit = 60;
        minimumFraction = 0.1;
        maximumFactor = 4.0;
        blendFactor = 0.5;
        firstWindowSize = 5;
        firstMinimum = 2;
        secondWindowSize = 5;
        secondMinimum = 2;
        lowFraction = 0.05;
        highFraction = 0.1;
        maxEntries = 100;
        highlightColor = new Color(0.0F, 0.5F, 0.0F);
        primaryEntries = null;
        primaryGroup = null;
        tertiaryEntries = null;
        tertiaryGroup = null;
        secondaryEntries = null;
        secondaryGroup = null;
        overlayEnabled = true;
        snapEnabled = true;
        snapThreshold = 0.002;
        settings = new PropertyMap();
        ruleNames = null;
        ruleTypes = null;
        detailsEnabled = true;
        debugMode = FeatureFlag.DebugMode.isEnabled();
        strictMode = false;
        itemGroups = new ArrayList<>();
        peerCache = new HashMap<>();
        cacheDirty = true;
    }

    /**
     * Returns the step value of the first threshold that is not below the angle,
     * or the last step value when every threshold is below it.
     */
    public static double lookupStep(double angle) {
        boolean flag = NameParser.getLoaded();
        int i = 0;
        Iterator<Double> iterator = stepThresholds.iterator();
        // With the flag set, the first element is read without a hasNext check.
        boolean skipCheck = flag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            if (angle <= iterator.next()) return stepAngles.get(i);
            i++;
        }

        return stepAngles.get(stepAngles.size() - 1);
    }

    /**
     * Given some angle return a symmetrical range of that angle
     */
    public static Holder.Range symmetricRange(double angle) {
        double range = lookupStep(angle);
        return new Holder.Range(-range, range);
    }

    public static String stripMarkup(String input) {
        return input.replace(stringTable[103], "").replace(stringTable[268], "");
    }

    public static boolean containsFirstToken(String input) {
        return input.contains(stringTable[30]);
    }

    public static boolean containsSecondToken(String input) {
        return input.contains(stringTable[59]);
    }

    public static boolean containsThirdToken(String input) {
        return input.contains(stringTable[97]);
    }

    public static boolean containsFourthToken(String input) {
        return input.contains(stringTable[187]);
    }

    public static boolean containsFifthToken(String input) {
        return input.contains(stringTable[118]);
    }

    public static boolean containsSixthToken(String input) {
        return input.contains(stringTable[108]);
    }

    public static boolean containsSeventhToken(String input) {
        return input.contains(stringTable[240]);
    }

    public static boolean containsEighthToken(String input) {
        return input.contains(stringTable[38]);
    }

    private static boolean hasAlias(String name, String category) {
        boolean flag = NameParser.isUnloaded();
        if (aliasMap == null) return true;
        List<String> options = aliasMap.get(name);
        if (CollectionUtil.isEmpty(options)) return false;

        Iterator<String> iterator = options.iterator();
        boolean skipCheck = !flag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            if (iterator.next().equalsIgnoreCase(category)) return true;
        }

        return false;
    }

    public static boolean isListedFor(String name, FailedSource item) {
        if (item == null) return false;
        return hasAlias(name, item.getCategory());
    }

    public static List<String> aliasesContaining(String category) {
        boolean flag = NameParser.isUnloaded();
        if (aliasMap == null) return null;

        List<String> names = new ArrayList<>();
        Iterator<Map.Entry<String, List<String>>> iterator = aliasMap.entrySet().iterator();
        boolean skipCheck = !flag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Map.Entry<String, List<String>> entry = iterator.next();
            String name = entry.getKey();
            List<String> options = entry.getValue();

            if (CollectionUtil.isEmpty(options) && flag || !options.contains(category)) continue;

            names.add(name);
        }

        return names;
    }

    /** Mark the peer-item cache as needing a rebuild before the next lookup. */
    public static void invalidateItemCache() {
        cacheDirty = true;
    }

    /** Rebuild the peer-item lookup cache from {@link #itemGroups}. */
    public static void rebuildItemCache() {
        boolean flag = NameParser.getLoaded();
        if (!cacheDirty) return;
        peerCache.clear();
        Iterator<ItemGroup2> groups = itemGroups.iterator();
        boolean skipCheck = flag;
        while (skipCheck || groups.hasNext()) {
            skipCheck = false;
            ItemGroup2 part = groups.next();
            if (part == null && !flag) continue;

            List<FailedSource> items = part.getItems();
            if (CollectionUtil.isEmpty(items) && !flag) continue;

            Iterator<FailedSource> itemIterator = items.iterator();
            boolean skipItemCheck = flag;
            while (skipItemCheck || itemIterator.hasNext()) {
                skipItemCheck = false;
                FailedSource item = itemIterator.next();
                String key = (String) item.getProperty(stringTable[43]);
                if (key == null) {
                    key = (String) item.getProperty(stringTable[215]);
                    if (key != null && key.equals(item.getName())) {
                        key = null;
                    }
                }
                if (key == null && !flag) continue;

                FailedSource[] entry = peerCache.get(key);
                if (entry == null) {
                    entry = new FailedSource[2];
                    entry[0] = null;
                    entry[1] = null;
                    peerCache.put(key, entry);
                }

                if (entry[0] == null) {
                    entry[0] = item;
                    if (!flag) continue;
                }
                entry[1] = item;
            }
        }
        cacheDirty = false;
    }

    /** Find another item sharing the same key using the rebuilt cache. */
    public static FailedSource findPeerItem(FailedSource item) {
        if (item == null) return null;
        if (cacheDirty) {
            rebuildItemCache();
        }

        String key = (String) item.getProperty(stringTable[24]);
        if (key == null) {
            key = (String) item.getProperty(stringTable[166]);
            if (key != null && key.equals(item.getName())) {
                key = null;
            }
        }
        if (key == null) return null;

        FailedSource[] entry = peerCache.get(key);
        if (entry == null) return null;

        if (entry[0] != item) return entry[0];
        if (entry[1] != item) return entry[1];
        return null;
    }

    /** Find all items whose key equals the given name; null when there are none. */
    public static List<FailedSource> findItemsByName(String name) {
        boolean flag = NameParser.getLoaded();
        List<FailedSource> items = null;
        for (ItemGroup2 group : itemGroups) {
            if (group == null && !flag) continue;

            List<FailedSource> itemGroup = group.getItems();
            if (CollectionUtil.isEmpty(itemGroup) && !flag) continue;

            Iterator<FailedSource> iterator = itemGroup.iterator();
            boolean skipCheck = flag;
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                FailedSource item = iterator.next();
                String key = (String) item.getProperty(stringTable[24]);
                if (key != null && key.equals(name)) {
                    if (items == null) {
                        items = new ArrayList<>();
                    }

                    items.add(item);
                }
            }
        }

        return items;
    }

    public static void loadSettings(PropertyMap config) {
        boolean flag = NameParser.getLoaded();
        settings = config;

        if (settings.containsKey(stringTable[298])) highFraction = (double) settings.get(stringTable[26]);
        if (settings.containsKey(stringTable[94])) secondCosLimit = Math.abs(Math.cos((double) settings.get(stringTable[327]) * Math.PI / 180.0));
        if (settings.containsKey(stringTable[9])) thirdCosLimit = Math.abs(Math.cos((double) settings.get(stringTable[334]) * Math.PI / 180.0));
        if (settings.containsKey(stringTable[116])) firstCosLimit = Math.abs(Math.cos((double) settings.get(stringTable[158]) * Math.PI / 180.0));
        if (settings.containsKey(stringTable[180])) upperThreshold = (double) settings.get(stringTable[188]);
        if (settings.containsKey(stringTable[146])) lowerThreshold = (double) settings.get(stringTable[246]);
        if (settings.containsKey(stringTable[315])) hackUpsideDownAngle = (boolean) settings.get(stringTable[25]);
        if (settings.containsKey(stringTable[119])) maxSize = (int) settings.get(stringTable[209]);
        if (settings.containsKey(stringTable[307])) defaultTolerance = (double) settings.get(stringTable[90]);
        if (settings.containsKey(stringTable[219])) {
            double limit = (double) settings.get(stringTable[148]);
            defaultRange.x = -limit;
            defaultRange.y = limit;
        }

        if (settings.containsKey(stringTable[296])) baseAngle = (double) settings.get(stringTable[179]) * Math.PI / 180.0;
        if (settings.containsKey(stringTable[245])) tiltAngle = (double) settings.get(stringTable[46]) * Math.PI / 180.0;

        if (settings.containsKey(stringTable[250])) marginTolerance = (double) settings.get(stringTable[287]);
        if (settings.containsKey(stringTable[57])) majorToleranceSetting = (double) settings.get(stringTable[184]);
        if (settings.containsKey(stringTable[228])) minorToleranceSetting = (double) settings.get(stringTable[51]);
        if (settings.containsKey(stringTable[201])) snapAngle = (double) settings.get(stringTable[110]) * Math.PI / 180.0;
        if (settings.containsKey(stringTable[70])) annotationTolerance = (double) settings.get(stringTable[271]);
        if (settings.containsKey(stringTable[238])) primaryTolerance = (double) settings.get(stringTable[48]);
        if (settings.containsKey(stringTable[323])) secondaryTolerance = (double) settings.get(stringTable[277]);
        if (settings.containsKey(stringTable[181])) axisStep = (double) settings.get(stringTable[42]);

        if (settings.containsKey(stringTable[92])) firstEdgeOffset = (double) settings.get(stringTable[220]);
        if (settings.containsKey(stringTable[163])) secondEdgeOffset = (double) settings.get(stringTable[283]);
        if (settings.containsKey(stringTable[293])) thirdEdgeOffset = (double) settings.get(stringTable[317]);
        if (settings.containsKey(stringTable[203])) fourthEdgeOffset = (double) settings.get(stringTable[124]);

        if (settings.containsKey(stringTable[127])) firstStyleName = (String) settings.get(stringTable[91]);
        if (settings.containsKey(stringTable[346])) defaultLevel = (int) settings.get(stringTable[131]);
        if (settings.containsKey(stringTable[233])) fineTolerance = (double) settings.get(stringTable[313]);
        if (settings.containsKey(stringTable[335])) scaleStep = (double) settings.get(stringTable[139]);
        if (settings.containsKey(stringTable[274])) autoScaleEnabled = settings.getBoolean(stringTable[106], false);
        if (settings.containsKey(stringTable[84])) minScale = settings.getDouble(stringTable[342], minScale);
        if (settings.containsKey(stringTable[150])) maxScale = settings.getDouble(stringTable[267], maxScale);
        if (settings.containsKey(stringTable[324])) iterationLimit = (int) settings.get(stringTable[69]);
        if (settings.containsKey(stringTable[140])) minimumFraction = (double) settings.get(stringTable[260]);
        if (settings.containsKey(stringTable[142])) maximumFactor = (double) settings.get(stringTable[41]);
        if (settings.containsKey(stringTable[299])) blendFactor = (double) settings.get(stringTable[300]);
        if (settings.containsKey(stringTable[347])) firstWindowSize = (int) settings.get(stringTable[71]);
        if (settings.containsKey(stringTable[171])) firstMinimum = (int) settings.get(stringTable[53]);
        if (settings.containsKey(stringTable[255])) secondWindowSize = (int) settings.get(stringTable[153]);
        if (settings.containsKey(stringTable[330])) secondMinimum = (int) settings.get(stringTable[114]);
        if (settings.containsKey(stringTable[254])) lowFraction = (double) settings.get(stringTable[211]);
        if (settings.containsKey(stringTable[1])) {
            Holder.Vector3 color = settings.getAs(stringTable[241], Holder.Vector3.class, new Holder.Vector3(0.0F, 0.5882353F, 0.0F));
            highlightColor = new Color(color.getX(), color.getY(), color.getZ());
        }
        if (settings.containsKey(stringTable[244])) maxEntries = (int) settings.get(stringTable[162]);
        if (settings.containsKey(stringTable[205])) labelsEnabled = (boolean) settings.get(stringTable[269]);

        if (settings.containsKey(stringTable[99])) firstWeight = (double) settings.get(stringTable[54]);
        if (settings.containsKey(stringTable[329])) secondWeight = (double) settings.get(stringTable[67]);
        if (settings.containsKey(stringTable[258])) thirdWeight = (double) settings.get(stringTable[159]);
        if (settings.containsKey(stringTable[263])) fourthWeight = (double) settings.get(stringTable[15]);
        if (settings.containsKey(stringTable[282])) fifthWeight = (double) settings.get(stringTable[251]);
        if (settings.containsKey(stringTable[278])) sixthWeight = (double) settings.get(stringTable[101]);
        if (settings.containsKey(stringTable[85])) seventhWeight = (double) settings.get(stringTable[120]);
        if (settings.containsKey(stringTable[182])) eighthWeight = (double) settings.get(stringTable[234]);
        if (settings.containsKey(stringTable[232])) ninthWeight = (double) settings.get(stringTable[3]);
        if (settings.containsKey(stringTable[27])) tenthWeight = (double) settings.get(stringTable[22]);
        if (settings.containsKey(stringTable[83])) eleventhWeight = (double) settings.get(stringTable[185]);
        if (settings.containsKey(stringTable[256])) twelfthWeight = (double) settings.get(stringTable[339]);
        if (settings.containsKey(stringTable[73])) thirteenthWeight = (double) settings.get(stringTable[175]);
        if (settings.containsKey(stringTable[305])) fourteenthWeight = (double) settings.get(stringTable[247]);
        if (settings.containsKey(stringTable[74])) fifteenthWeight = (double) settings.get(stringTable[6]);
        if (settings.containsKey(stringTable[39])) sixteenthWeight = (double) settings.get(stringTable[66]);
        if (settings.containsKey(stringTable[224])) seventeenthWeight = (double) settings.get(stringTable[89]);
        if (settings.containsKey(stringTable[109])) eighteenthWeight = (double) settings.get(stringTable[321]);
        if (settings.containsKey(stringTable[348])) nineteenthWeight = (double) settings.get(stringTable[216]);
        if (settings.containsKey(stringTable[65])) twentiethWeight = (double) settings.get(stringTable[95]);
        if (settings.containsKey(stringTable[32])) weightScale = (double) settings.get(stringTable[16]);

        if (settings.containsKey(stringTable[340])) detailsEnabled = (boolean) settings.get(stringTable[301]);

        if (settings.containsKey(stringTable[202])) baseTolerance = (double) settings.get(stringTable[230]);
        if (settings.containsKey(stringTable[40])) currentMinorTolerance = (double) settings.get(stringTable[134]);
        if (settings.containsKey(stringTable[72])) currentMajorTolerance = (double) settings.get(stringTable[316]);
        if (settings.containsKey(stringTable[231])) currentUnitScale = (double) settings.get(stringTable[145]);
        if (settings.containsKey(stringTable[60])) sampleWidth = (double) settings.get(stringTable[285]);
        if (settings.containsKey(stringTable[336])) sampleHeight = (double) settings.get(stringTable[173]);

        if (settings.containsKey(stringTable[204])) ensurePositiveErrors = settings.getBoolean(stringTable[259], true);
        if (settings.containsKey(stringTable[212])) gammaApprox = settings.getBoolean(stringTable[45], true);
        if (settings.containsKey(stringTable[4])) extraCheckEnabled = settings.getBoolean(stringTable[186], true);
        if (settings.containsKey(stringTable[261])) finalCheckEnabled = settings.getBoolean(stringTable[23], true);

        if (settings.containsKey(stringTable[226])) firstCount = (int) settings.get(stringTable[7]);
        if (settings.containsKey(stringTable[343])) secondCount = (int) settings.get(stringTable[264]);
        if (settings.containsKey(stringTable[77])) thirdCount = (int) settings.get(stringTable[189]);
        if (settings.containsKey(stringTable[121])) fourthCount = (int) settings.get(stringTable[308]);

        if (settings.containsKey(stringTable[117])) firstRatio = (double) settings.get(stringTable[210]);
        if (settings.containsKey(stringTable[19])) secondRatio = (double) settings.get(stringTable[322]);
        if (settings.containsKey(stringTable[297])) thirdRatio = (double) settings.get(stringTable[177]);
        if (settings.containsKey(stringTable[214])) fourthRatio = (double) settings.get(stringTable[34]);

        if (settings.containsKey(stringTable[17])) firstLimit = (int) settings.get(stringTable[144]);
        if (settings.containsKey(stringTable[125])) secondLimit = (int) settings.get(stringTable[87]);
        if (settings.containsKey(stringTable[249])) thirdLimit = (int) settings.get(stringTable[128]);
        if (settings.containsKey(stringTable[337])) fourthLimit = (int) settings.get(stringTable[273]);

        if (settings.containsKey(stringTable[191])) snapEnabled = settings.getBoolean(stringTable[229], false);
        if (settings.containsKey(stringTable[309])) snapThreshold = (double) settings.get(stringTable[200]);
        if (settings.containsKey(stringTable[157])) strictMode = settings.getBoolean(stringTable[28], false);

        if (settings.containsKey(stringTable[314])) {
            aliasMap = new HashMap<>();
            String[] groups = ((String) settings.get(stringTable[98])).split("");
            if (groups != null) {
                boolean skipCheck = flag;
                if (flag) {
                    Token.register(new Token[4]);
                }
                for (int index = 0; skipCheck || index < groups.length; index++) {
                    skipCheck = false;
                    String group = groups[index];
                    if (CollectionUtil.isNullOrEmpty(group) && !flag) continue;

                    String[] options = group.split("");
                    if (options == null || options.length != 2 && !flag) continue;

                    //Get name and options from group
                    String name = null;
                    String optionsRaw = null;
                    for (int i = 0; i < 2; i++) {
                        String item = options[i].trim();
                        if (!item.contains("") && !flag) continue;

                        if (item.toLowerCase().startsWith(stringTable[10])) {
                            String[] lookup = item.split("");
                            if (lookup.length != 2 || !lookup[0].trim().equalsIgnoreCase(stringTable[35])) continue;
                            name = lookup[1].trim();
                            if (!flag) continue;
                        }

                        if (item.toLowerCase().startsWith(stringTable[147])) {
                            String[] lookup = item.split("");
                            if (lookup.length == 2 && lookup[0].trim().equalsIgnoreCase(stringTable[318])) {
                                optionsRaw = lookup[1].trim();
                            }
                        }
                    }

                    //Did we get what we need?
                    if (CollectionUtil.isNullOrEmpty(name) || CollectionUtil.isNullOrEmpty(optionsRaw) && !flag) continue;
                    if (!optionsRaw.contains("")) optionsRaw += "";

                    String[] list = optionsRaw.split("");
                    if (list == null || list.length == 0 && !flag) continue;

                    List<String> optionsTrimmed = new ArrayList<>();
                    boolean skipListCheck = flag;
                    for (int i = 0; skipListCheck || i < list.length; i++) {
                        skipListCheck = false;
                        optionsTrimmed.add(list[i].trim());
                    }

                    if (!CollectionUtil.isEmpty(optionsTrimmed)) aliasMap.put(name, optionsTrimmed);
                }
            }
        }

        if (settings.containsKey(stringTable[80])) {
            String[] pairs = ((String) settings.get(stringTable[126])).split("");

            ruleNames = new String[pairs.length];

            //Rule name and types
            ruleTypes = new String[pairs.length];

            boolean skipCheck = flag;
            for (int i = 0; skipCheck || i < ruleTypes.length; i++) {
                skipCheck = false;
                ruleTypes[i] = stringTable[341];
            }

            skipCheck = flag;
            for (int i = 0; skipCheck || i < ruleNames.length; i++) {
                skipCheck = false;
                String rule = pairs[i].trim();
                if (rule.contains(stringTable[248])) {
                    String[] parts = rule.split(stringTable[13]);
                    ruleNames[i] = parts[0].trim();

                    if (parts[1].trim().startsWith(stringTable[33])) {
                        ruleTypes[i] = parts[1].substring(stringTable[88].length()).trim();
                        if (flag) ruleNames[i] = rule;
                    }
                } else {
                    ruleNames[i] = rule;
                }
            }
            FailedSource.ruleNames = ruleNames;
            FailedSource.ruleTypes = ruleTypes;
            FailedSource.defaultRuleName = ruleNames[0];
        }

        if (settings.containsKey(stringTable[193])) {
            if (primaryGroup == null) {
                primaryGroup = new PropertyMap();
            }
            primaryGroup.put(stringTable[112], ((String) settings.get(stringTable[288])).split(""));
        }

        if (settings.containsKey(stringTable[104])) {
            if (primaryGroup == null) {
                primaryGroup = new PropertyMap();
            }
            primaryGroup.load((String) settings.get(stringTable[136]));
        }

        if (settings.containsKey(stringTable[143])) {
            if (primaryGroup == null) {
                primaryGroup = new PropertyMap();
            }
            String value = (String) settings.get(stringTable[207]);
            if (value != null) {
                ArrayList<PropertyMap> children = ListParser.parseList(value);
                primaryGroup.put(stringTable[178], children);
            }
        }

        if (settings.containsKey(stringTable[58])) {
            if (primaryGroup == null) {
                primaryGroup = new PropertyMap();
            }
            PropertyMap map = ListParser.parseMap((String) settings.get(stringTable[176]));
            primaryGroup.put(stringTable[105], map);
        }

        if (settings.containsKey(stringTable[345])) {
            primaryEntries = ((String) settings.get(stringTable[64])).split("");
        }

        if (settings.containsKey(stringTable[11])) {
            if (tertiaryGroup == null) {
                tertiaryGroup = new PropertyMap();
            }
            tertiaryGroup.put(stringTable[112], ((String) settings.get(stringTable[235])).split(""));
        }

        if (settings.containsKey(stringTable[302])) {
            if (tertiaryGroup == null) {
                tertiaryGroup = new PropertyMap();
            }
            tertiaryGroup.load((String) settings.get(stringTable[20]));
        }

        if (settings.containsKey(stringTable[47])) {
            if (tertiaryGroup == null) {
                tertiaryGroup = new PropertyMap();
            }
            String value = (String) settings.get(stringTable[149]);
            if (value != null) {
                ArrayList<PropertyMap> children = ListParser.parseList(value);
                tertiaryGroup.put(stringTable[178], children);
            }
        }

        if (settings.containsKey(stringTable[194])) {
            if (tertiaryGroup == null) {
                tertiaryGroup = new PropertyMap();
            }
            PropertyMap map = ListParser.parseMap((String) settings.get(stringTable[303]));
            tertiaryGroup.put(stringTable[105], map);
        }

        if (settings.containsKey(stringTable[289])) {
            tertiaryEntries = ((String) settings.get(stringTable[280])).split("");
        }

        if (settings.containsKey(stringTable[78])) {
            if (secondaryGroup == null) {
                secondaryGroup = new PropertyMap();
            }
            secondaryGroup.put(stringTable[112], ((String) settings.get(stringTable[195])).split(""));
        }

        if (settings.containsKey(stringTable[310])) {
            if (secondaryGroup == null) {
                secondaryGroup = new PropertyMap();
            }
            secondaryGroup.load((String) settings.get(stringTable[52]));
        }

        if (settings.containsKey(stringTable[217])) {
            if (secondaryGroup == null) {
                secondaryGroup = new PropertyMap();
            }
            String value = (String) settings.get(stringTable[44]);
            if (value != null) {
                ArrayList<PropertyMap> children = ListParser.parseList(value);
                secondaryGroup.put(stringTable[178], children);
            }
        }

        if (settings.containsKey(stringTable[75])) {
            if (secondaryGroup == null) {
                secondaryGroup = new PropertyMap();
            }
            PropertyMap map = ListParser.parseMap((String) settings.get(stringTable[192]));
            secondaryGroup.put(stringTable[105], map);
        }

        if (settings.containsKey(stringTable[320])) {
            secondaryEntries = ((String) settings.get(stringTable[115])).split("");
        }

        // Build a symmetrical axis around zero from the axis step
        float step = (float) axisStep;
        axisLimits = new AxisLimits(-30.0F * step, -10.0F * step, -step, 0.0F, step, 10.0F * step, 30.0F * step);

        // Parse the step rules, keeping the thresholds sorted
        if (settings.containsKey(stringTable[164])) {
            stepThresholds.clear();
            stepAngles.clear();

            String[] rules = ((String) settings.get(stringTable[50])).split("");
            if (rules != null) {
                boolean skipCheck = flag;
                for (int index = 0; skipCheck || index < rules.length; index++) {
                    skipCheck = false;
                    String rule = rules[index];
                    if (CollectionUtil.isNullOrEmpty(rule) && !flag) continue;

                    String[] actions = rule.split("");
                    if (actions == null || actions.length != 2 && !flag) continue;

                    double angle = Double.POSITIVE_INFINITY;
                    double degrees = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < 2; i++) {
                        String item = actions[i].trim();
                        if (!item.contains("") && !flag) continue;

                        if (item.toLowerCase().startsWith(stringTable[328])) {
                            String[] lookup = item.split("");
                            if (lookup.length != 2 || !lookup[0].trim().equalsIgnoreCase(stringTable[284])) continue;
                            angle = Double.parseDouble(lookup[1].trim());
                            if (!flag) continue;
                        }

                        if (item.toLowerCase().startsWith(stringTable[262])) {
                            String[] lookup = item.split("");
                            if (lookup.length == 2 && lookup[0].trim().equalsIgnoreCase(stringTable[332])) {
                                degrees = Double.parseDouble(lookup[1].trim());
                            }
                        }
                    }

                    //Did we get what we need?
                    if (angle == Double.POSITIVE_INFINITY || degrees == Double.POSITIVE_INFINITY && !flag) continue;

                    int target = -1;
                    boolean skipSearchCheck = flag;
                    for (int i = 0; skipSearchCheck || i < stepThresholds.size(); i++) {
                        skipSearchCheck = false;
                        if (angle < stepThresholds.get(i)) {
                            target = i;
                            if (!flag) break;
                        }
                    }
                    if (target != -1) {
                        stepThresholds.add(target, angle);
                        stepAngles.add(target, degrees);
                        if (!flag) continue;
                    }
                    stepThresholds.add(angle);
                    stepAngles.add(degrees);
                }
            }
        }

        // Parse the tolerances by name
        if (settings.containsKey(stringTable[141])) {
            toleranceByName.clear();

            String[] rules = ((String) settings.get(stringTable[221])).split("");
            if (rules != null) {
                boolean skipCheck = flag;
                for (int index = 0; skipCheck || index < rules.length; index++) {
                    skipCheck = false;
                    String rule = rules[index];
                    if (CollectionUtil.isNullOrEmpty(rule) && !flag) continue;

                    String[] actions = rule.split("");
                    if (actions == null || actions.length != 2 && !flag) continue;

                    String name = null;
                    double tolerance = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < 2; i++) {
                        String item = actions[i].trim();
                        if (!item.contains("") && !flag) continue;

                        if (item.toLowerCase().startsWith(stringTable[218])) {
                            String[] lookup = item.split("");
                            if (lookup.length != 2 || !lookup[0].trim().equalsIgnoreCase(stringTable[138])) continue;
                            name = lookup[1].trim();
                            if (!flag) continue;
                        }

                        if (item.toLowerCase().startsWith(stringTable[332])) {
                            String[] lookup = item.split("");
                            if (lookup.length == 2 && lookup[0].trim().equalsIgnoreCase(stringTable[332])) {
                                tolerance = Double.parseDouble(lookup[1].trim());
                            }
                        }
                    }

                    //Did we get what we need?
                    if (CollectionUtil.isNullOrEmpty(name) || tolerance == Double.POSITIVE_INFINITY && !flag) continue;

                    toleranceByName.put(name.toLowerCase(), tolerance);
                }
            }
        }

        // Parse the ranges by name
        if (settings.containsKey(stringTable[311])) {
            rangeByName.clear();

            String[] rules = ((String) settings.get(stringTable[81])).split("");
            if (rules != null) {
                boolean skipCheck = flag;
                for (int index = 0; skipCheck || index < rules.length; index++) {
                    skipCheck = false;
                    String rule = rules[index];
                    if (CollectionUtil.isNullOrEmpty(rule) && !flag) continue;

                    String[] actions = rule.split("");
                    if (actions == null || actions.length != 2 && !flag) continue;

                    String name = null;
                    Holder.Range range = null;
                    for (int i = 0; i < 2; i++) {
                        String item = actions[i].trim();
                        if (!item.contains("") && !flag) continue;

                        if (item.toLowerCase().startsWith(stringTable[138])) {
                            String[] lookup = item.split("");
                            if (lookup.length != 2 || !lookup[0].trim().equalsIgnoreCase(stringTable[138])) continue;
                            name = lookup[1].trim();
                            if (!flag) continue;
                        }

                        if (item.toLowerCase().startsWith(stringTable[332])) {
                            String[] lookup = item.split("");
                            if (lookup.length == 2 && lookup[0].trim().equalsIgnoreCase(stringTable[332])) {
                                String[] bounds = lookup[1].trim().split(" ");
                                range = new Holder.Range(Double.parseDouble(bounds[0].trim()),
                                        Double.parseDouble(bounds[1].trim()));
                            }
                        }
                    }

                    //Did we get what we need?
                    if (CollectionUtil.isNullOrEmpty(name) || range == null && !flag) continue;

                    if (stringTable[253].equalsIgnoreCase(name)) {
                        defaultRange = range;
                        if (flag) rangeByName.put(name.toLowerCase(), range);
                    } else {
                        rangeByName.put(name.toLowerCase(), range);
                    }
                }
            }
        }
    }

    public static double getTolerance(String key) {
        if (key == null) {
            return defaultTolerance;
        }

        String name = key.toLowerCase();
        if (toleranceByName.containsKey(name)) {
            return toleranceByName.get(name);
        }

        return defaultTolerance;
    }

    public static Holder.Range getSymmetricRange(String name) {
        double tolerance = getTolerance(name);
        return new Holder.Range(-tolerance, tolerance);
    }

    public static Holder.Range getRangeFor(String name) {
        if (name == null) {
            return defaultRange;
        }

        name = name.toLowerCase();
        if (!rangeByName.containsKey(name)) {
            return defaultRange;
        }

        return rangeByName.get(name);
    }

    public static String[] getPrimaryLines() {
        if (primaryGroup == null) {
            return null;
        }

        return (String[]) primaryGroup.get(stringTable[112]);
    }

    public static int getPrimarySize() {
        if (primaryGroup == null) {
            return 18;
        }

        if (primaryGroup.containsKey(stringTable[295])) {
            return Integer.parseInt((String) primaryGroup.get(stringTable[295]));
        }

        return 18;
    }

    public static boolean isPrimaryEnabled() {
        if (primaryGroup == null) {
            return true;
        }

        if (primaryGroup.containsKey(stringTable[312]) && ((String) primaryGroup.get(stringTable[312])).equalsIgnoreCase(stringTable[304])) {
            return false;
        }

        return true;
    }

    public static String getPrimaryName() {
        if (primaryGroup == null) {
            return null;
        }

        return (String) primaryGroup.get(stringTable[130]);
    }

    public static ArrayList<PropertyMap> getPrimaryChildren() {
        if (primaryGroup == null) {
            return null;
        }

        return (ArrayList<PropertyMap>) primaryGroup.get(stringTable[178]);
    }

    public static PropertyMap getPrimarySub() {
        if (primaryGroup == null) {
            return null;
        }

        return (PropertyMap) primaryGroup.get(stringTable[105]);
    }

    public static String[] getSecondaryLines() {
        if (secondaryGroup == null) {
            return null;
        }

        return (String[]) secondaryGroup.get(stringTable[112]);
    }

    public static int getSecondarySize() {
        if (secondaryGroup == null) {
            return 18;
        }

        if (secondaryGroup.containsKey(stringTable[76])) {
            return Integer.parseInt((String) secondaryGroup.get(stringTable[295]));
        }

        return 18;
    }

    public static boolean isSecondaryEnabled() {
        if (secondaryGroup == null) {
            return true;
        }

        if (secondaryGroup.containsKey(stringTable[156]) && ((String) secondaryGroup.get(stringTable[312])).equalsIgnoreCase(stringTable[12])) {
            return false;
        }

        return true;
    }

    public static String getSecondaryName() {
        if (secondaryGroup == null) {
            return null;
        }

        return (String) secondaryGroup.get(stringTable[130]);
    }

    public static ArrayList<PropertyMap> getSecondaryChildren() {
        if (secondaryGroup == null) {
            return null;
        }

        return (ArrayList<PropertyMap>) secondaryGroup.get(stringTable[178]);
    }

    public static PropertyMap getSecondarySub() {
        if (secondaryGroup == null) {
            return null;
        }

        return (PropertyMap) secondaryGroup.get(stringTable[105]);
    }

    public static String[] getTertiaryLines() {
        if (tertiaryGroup == null) {
            return null;
        }

        return (String[]) tertiaryGroup.get(stringTable[266]);
    }

    public static int getTertiarySize() {
        if (tertiaryGroup == null) {
            return 18;
        }

        if (tertiaryGroup.containsKey(stringTable[295])) {
            return Integer.parseInt((String) tertiaryGroup.get(stringTable[295]));
        }

        return 18;
    }

    public static boolean isTertiaryEnabled() {
        if (tertiaryGroup == null) {
            return true;
        }

        if (tertiaryGroup.containsKey(stringTable[312]) && ((String) tertiaryGroup.get(stringTable[312])).equalsIgnoreCase(stringTable[304])) {
            return false;
        }

        return true;
    }

    public static String getTertiaryName() {
        if (tertiaryGroup == null) {
            return null;
        }

        return (String) tertiaryGroup.get(stringTable[325]);
    }

    public static ArrayList<PropertyMap> getTertiaryChildren() {
        if (tertiaryGroup == null) {
            return null;
        }

        return (ArrayList<PropertyMap>) tertiaryGroup.get(stringTable[132]);
    }

    public static PropertyMap getTertiarySub() {
        if (tertiaryGroup == null) {
            return null;
        }

        return (PropertyMap) tertiaryGroup.get(stringTable[239]);
    }

    public static String formatBaseAngle() {
        double angle = 1000L * Math.round(baseAngle * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
        return angle + "";
    }

    public static String formatTiltAngle() {
        double angle = 1000L * Math.round(tiltAngle * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
        return angle + "";
    }

    public static String symmetricRangeText(String name) {
        return formatRange(getSymmetricRange(name));
    }

    public static String rangeText(String name) {
        return formatRange(getRangeFor(name));
    }

    public static String formatRange(Holder.Range range) {
        boolean flag = NameParser.isUnloaded();
        String str = "";
        if (range == null) {
            return str;
        }

        if (range.x == -range.y) {
            str = stringTable[161] + (int) (1000L * Math.round(Math.abs(range.x) * 1000.0) / 1000.0F) + stringTable[272];
            if (flag) {
                return str;
            }
        }

        str = (int) (1000L * Math.round(range.y * 1000.0) / 1000.0F) + stringTable[14] + (int) (1000L * Math.round(range.x * 1000.0) / 1000.0F) + stringTable[326];
        return str;
    }

    public static String formatMarginTolerance() {
        return formatNumber(marginTolerance);
    }

    public static String formatMajorTolerance() {
        return formatNumber(majorToleranceSetting);
    }

    public static String formatMinorTolerance() {
        return formatNumber(minorToleranceSetting);
    }

    public static String formatAngleOf(double angle) {
        return formatRange(symmetricRange(angle));
    }

    public static String formatAnnotationTolerance() {
        return formatNumber(annotationTolerance);
    }

    public static String formatItemTolerance(FailedSource item) {
        return formatNumber(item.getTolerance());
    }

    public static String formatSecondaryTolerance() {
        return formatNumber(secondaryTolerance);
    }

    public static String formatPrimaryTolerance() {
        return formatNumber(primaryTolerance);
    }

    public static String formatAngleI() {
        return formatSnapAngle();
    }

    public static String formatAngleJ() {
        double angle = 1000L * Math.round(Math.acos(thirdCosLimit) * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
        return angle + "";
    }

    public static String formatAxisStep() {
        return formatNumber(axisStep);
    }

    public static String formatNumber(double value) {
        if (value == Double.POSITIVE_INFINITY || value == Double.NEGATIVE_INFINITY) {
            return "";
        }

        int rounded = (int) (1000L * Math.round(value * 1000.0) / 1000.0);
        return rounded + stringTable[326];
    }

    public static String formatSnapAngle() {
        double angle = 1000L * Math.round(snapAngle * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
        return angle + "";
    }

    public static String[] getLinesByKey(String key) {
        if (key.equals(stringTable[100])) {
            return getSecondaryLines();
        }
        if (key.equals(stringTable[281])) {
            return getTertiaryLines();
        }
        return getPrimaryLines();
    }

    public static boolean isEnabledByKey(String key) {
        if (key.equals(stringTable[100])) {
            return isSecondaryEnabled();
        }
        if (key.equals(stringTable[281])) {
            return isTertiaryEnabled();
        }
        return isPrimaryEnabled();
    }

    public static int getSizeByKey(String key) {
        if (key.equals(stringTable[174])) {
            return getSecondarySize();
        }
        if (key.equals(stringTable[281])) {
            return getTertiarySize();
        }
        return getPrimarySize();
    }

    public static String getNameByKey(String key) {
        if (key.equals(stringTable[100])) {
            return getSecondaryName();
        }
        if (key.equals(stringTable[281])) {
            return getTertiaryName();
        }
        return getPrimaryName();
    }

    public static ArrayList<PropertyMap> getChildrenByKey(String key) {
        if (key.equals(stringTable[100])) {
            return getSecondaryChildren();
        }
        if (key.equals(stringTable[281])) {
            return getTertiaryChildren();
        }
        return getPrimaryChildren();
    }

    public static PropertyMap getSubByKey(String key) {
        if (key.equals(stringTable[165])) {
            return getSecondarySub();
        }
        if (key.equals(stringTable[292])) {
            return getTertiarySub();
        }
        return getPrimarySub();
    }

    public static String getRawByKey(String key) {
        if (key.equals(stringTable[100])) {
            return (String) settings.get(stringTable[279]);
        }
        if (key.equals(stringTable[281])) {
            return (String) settings.get(stringTable[338]);
        }
        return (String) settings.get(stringTable[213]);
    }
}
