package unnamed;

import annotations.Nullable2;
import prefs.AppSettings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class RuleConfig {
    private static final String outputDirKey;
    private static final String fileNameKey;
    private static final String versionKey;
    private static final String exportFormatKey;
    private static final String lastPathKey;
    private static final String modeKey;
    private static final String pathListKey;
    private static final String helpUrlKey;
    @Deprecated private static final String legacyKey;
    private static final String emptyKey;
    private static final String backupKey;
    private static final String titleKey;
    private static final String separatorKey;
    private static final List<String> knownKeys;
    public static final String sourceKey;

    private PropertyMap settings = new PropertyMap();
    private List<String> includeRules = new ArrayList<>(50);
    private List<String> excludeRules = new ArrayList<>(50);
    private PropertyMap overrides = new PropertyMap();

    public static final String pathPrefixKey;
    public static final String tempDirKey;

    private String currentValue = strings[95];
    private Project project;
    private boolean loaded;
    private Boolean cachedResult;

    private static String keySuffix;
    static final Pattern wildcardSplitter;
    static final Pattern specialCharEscaper;
    static final Pattern starPattern;
    static final Pattern questionPattern;
    static final String extraKey;
    private static final String[] strings;

    public boolean isKeyEnabled(String key) {
        String val = (String) settings.get(key + keySuffix);
        return val != null && Boolean.valueOf(val);
    }

    public void setSetting(Object key, Object value, boolean isOverride) {
        String keyStr = key.toString();
        if (!isOverride && isKeyEnabled(keyStr.toString())) {
            if (AppContext.getValue(settings, keyStr).equals(value.toString())) {
                return;
            }
            if (Log.logger != null) {
                Log.logger.error(strings[87] + keyStr + strings[83] + value.toString() + "");
            } else {
                System.err.println(strings[72] + keyStr + strings[40] + value.toString() + "");
            }
            return;
        }
        if (value.toString().startsWith("")) {
            settings.put(keyStr + keySuffix, strings[35]);
            value = value.toString().substring(1, value.toString().length());
        }
        settings.put(keyStr, value);
    }

    public RuleConfig(Project project) {
        this.project = project;
        this.initDefaults();
    }

    public void initDefaults() {
        this.setSetting(outputDirKey, strings[3], false);
        this.setSetting(fileNameKey, strings[70], false);
        this.setSetting(strings[5], strings[70], false);
        this.setSetting(pathListKey, false, false);
        this.setSetting(helpUrlKey, new ArrayList(), false);
        this.setSetting(strings[79], strings[61], false);
        this.setSetting(strings[31], strings[1], false);
        this.setSetting(strings[96], strings[16], false);
        this.setSetting(strings[64], strings[4], false);
        this.setSetting(emptyKey, "", false);
        this.setSetting(lastPathKey, true, false);
        this.setSetting(strings[56], true, false);
        this.setSetting(strings[52], false, false);
    }

    public boolean isReady(boolean isDebug) {
        if (this.cachedResult == null) {
            this.cachedResult = this.loadConfig(this.project, isDebug);
        }

        return CollectionUtil.isTrue(this.cachedResult);
    }

    private boolean loadConfig(Project project, boolean isDebug) {
        Path foundPath = Path.of("");

        try {
            foundPath = this.findConfigPath(project, isDebug);
        } catch (Exception e) {
            String errorMsg = Messages.get(strings[39], new Object[0]) + project;
            String title = Messages.get(strings[11], new Object[0]);
            JFrame frame = App.getInstance() == null ? null : App.getInstance().getFrame();
            JOptionPane.showMessageDialog(frame, errorMsg, title, 0);
            if (Log.logger != null) {
                Log.logger.error(errorMsg);
            }
        }

        if (!this.readRules(isDebug, foundPath)) {
            return false;
        } else {
            HelpProvider.setEnabled(this.settings.getBoolean(strings[55], false));
            PluginSystem.enabled = this.settings.getBoolean(strings[24], false);
            boolean isTrackChanges = this.settings.getBoolean(strings[28], false);
            AppSettings.setTrackChanges(isTrackChanges);
            return !CollectionUtil.isEmpty(foundPath);
        }
    }

    private boolean readRules(boolean isDebug, Path foundPath) {
        String line = null;
        int lineNum = 0;
        if (CollectionUtil.isEmpty(foundPath)) {
            return true;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(foundPath.toFile()))) {
            // flags for the two rule blocks opened and closed by header lines
            int lineNodeCount = 0;
            int inExceptionsHeader = 0;

            while ((line = reader.readLine()) != null) {
                ++lineNum;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("")) {
                    continue;
                }
                String[] nodes = line.split(strings[73]);
                if (nodes.length == 0) {
                    continue;
                }
                String key = nodes[0].trim();
                String val;
                if (nodes.length == 1) {
                    val = "";
                } else {
                    String[] tokens = Truncator.split(nodes[1], strings[43], true);
                    if (!tokens[1].isEmpty()) {
                        nodes[1] = tokens[1];
                    }

                    val = nodes[1].trim();
                }

                if (key.equals(strings[42])) {
                    if (val.equals(strings[14]) && inExceptionsHeader == 0) {
                        lineNodeCount = 1;
                        continue;
                    }
                    if (val.equals(strings[74]) && lineNodeCount == 0) {
                        inExceptionsHeader = 1;
                        continue;
                    }
                    if (Log.logger != null) {
                        Log.logger.error(strings[36]);
                    }
                    continue;
                }

                if (key.equals(strings[48])) {
                    if (val.equals(strings[30]) && inExceptionsHeader == 0) {
                        lineNodeCount = 0;
                        continue;
                    }
                    if (val.equals(strings[67]) && lineNodeCount == 0) {
                        inExceptionsHeader = 0;
                        continue;
                    }
                    if (Log.logger != null) {
                        Log.logger.error(strings[26]);
                    }
                    continue;
                }

                if (key.equals(helpUrlKey)) {
                    if (lineNodeCount != 0 || inExceptionsHeader != 0) {
                        if (Log.logger != null) {
                            Log.logger.error(strings[19]);
                        }
                        continue;
                    }

                    Path file = (new Formula(val, Path.class)).evaluate(this.settings, this.project).getResult();
                    String functionName = nodes.length >= 3 ? nodes[2].trim() : null;
                    this.addPath(file, null, functionName);
                    continue;
                }

                if (key.equals(sourceKey) || key.equals(emptyKey) || key.equals(backupKey)
                        || key.equals(titleKey) || key.equals(separatorKey)) {
                    if (lineNodeCount != 0 || inExceptionsHeader != 0) {
                        if (Log.logger != null) {
                            Log.logger.error(key + strings[93]);
                        }
                        continue;
                    }

                    val = val.replaceAll("", "");
                    this.setSetting(key, val, isDebug);
                    continue;
                }

                if (key.equals(strings[75])) {
                    if (lineNodeCount != 0 || inExceptionsHeader != 0) {
                        if (Log.logger != null) {
                            Log.logger.error(strings[50]);
                        }
                        continue;
                    }

                    this.currentValue = val;
                    this.setSetting(key, val, isDebug);
                    continue;
                }

                if (key.equals(strings[12])) {
                    if (lineNodeCount != 0 || inExceptionsHeader != 0) {
                        if (Log.logger != null) {
                            Log.logger.error(strings[29]);
                        }
                        continue;
                    }

                    this.setSetting(strings[12], val, isDebug);
                    continue;
                }

                if (lineNodeCount != 0) {
                    String[] tokens = val.split("");
                    if (tokens.length <= 0) {
                        continue;
                    }
                    if (tokens[0].trim().toLowerCase().equals(strings[59])) {
                        this.includeRules.add(key);
                    } else {
                        this.excludeRules.add(key);
                    }
                    continue;
                }

                if (inExceptionsHeader != 0) {
                    String[] tokens = val.split("");
                    if (tokens.length <= 0) {
                        continue;
                    }
                    if (tokens[0].trim().toLowerCase().equals(strings[86])) {
                        this.overrides.put(key, val);
                    }
                    continue;
                }

                if (key.startsWith("")) {
                    key = key.substring(1, key.length());
                } else if (knownKeys.contains(key)) {
                    if (Log.logger != null) {
                        Log.logger.info(strings[32] + key + strings[58] + val);
                    }
                } else if (!this.settings.containsKey(key) && Log.logger != null) {
                    Log.logger.warn(strings[92] + key + strings[46] + val);
                }

                this.setSetting(key, val, isDebug);
            }

            return true;
        } catch (Exception e) {
            String message = Messages.get(strings[85], new Object[0]) + foundPath + "\n" + strings[51] + lineNum
                    + strings[37] + line + "";
            String title = Messages.get(strings[69], new Object[0]);
            JOptionPane.showMessageDialog(App.applyIfPresent(App::getFrame, null), message, title, 0);
            if (Log.logger != null) {
                Log.logger.error(strings[81] + foundPath + strings[41] + lineNum + strings[78] + line + "");
                Log.logger.error(Log.stackTraceOf(e));
            }

            return false;
        }
    }

    public boolean exportTo(@Nullable2 String toPath) {
        if (toPath == null) {
            return false;
        }

        Path fromPath = this.findConfigPath(this.project, false);
        if (fromPath == null) {
            return false;
        }

        FileOps.copy(fromPath, toPath, true);
        return true;
    }

    private @Nullable2 Path findConfigPath(@Nullable2 Project project, boolean isTargeted) {
        if (project == null) {
            return null;
        } else {
            Object foundPath = null;
            Path projectDir;
            if (!isTargeted) {
                projectDir = project.getDirectory();
                if (CollectionUtil.isEmpty(projectDir)) {
                    return (Path) foundPath;
                }

                foundPath = projectDir.resolve(strings[82]);
                if (((Path) foundPath).toFile().exists()) {
                    if (Log.logger != null) {
                        Log.logger.info(strings[88] + ((Path) foundPath));
                    }

                    return (Path) foundPath;
                }

                if (Log.logger != null) {
                    Log.logger.error(strings[27] + ((Path) foundPath));
                }

                foundPath = null;
                return (Path) foundPath;
            }

            projectDir = Paths.get(AppContext.getInstance().getHomeDir(), new String[]{strings[71]});
            if (projectDir.toFile().exists()) {
                System.out.println(strings[54] + projectDir);
                return projectDir;
            } else {
                return null;
            }
        }
    }

    public boolean isIncluded(String relPath) {
        if (this.project.isUnfiltered()) {
            return true;
        } else {
            boolean isIncluded = true;
            String key = modeKey;
            if (this.settings.containsKey(key)) {
                String val = this.settings.getString(key, strings[91]);
                isIncluded = Boolean.parseBoolean(val);
            }

            if (matchesAny(relPath, this.excludeRules)) {
                return false;
            } else if (matchesAny(relPath, this.includeRules)) {
                return true;
            } else {
                return isIncluded;
            }
        }
    }

    private static boolean matchesAny(String relPath, Iterable<String> rules) {
        Iterator iterator = rules.iterator();

        String rule;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            rule = (String) iterator.next();
        } while (!matchesPattern(rule, relPath));

        return true;
    }

    static boolean matchesPattern(String pattern, String relPath) {
        if ("".equals(pattern)) {
            return true;
        } else if (!hasWildcard(pattern)) {
            return relPath.equals(pattern);
        } else {
            if (pattern.startsWith("") && pattern.endsWith("")) {
                String inner = pattern.substring(1, pattern.length() - 1);
                return hasWildcard(inner) ? matchesPattern(inner, relPath) : relPath.contains(inner);
            }

            String inner;
            if (pattern.startsWith("")) {
                inner = pattern.substring(1, pattern.length());
                return hasWildcard(inner) ? matchesPattern(inner, relPath) : relPath.endsWith(inner);
            }

            if (pattern.endsWith("")) {
                inner = pattern.substring(0, pattern.length() - 1);
                return hasWildcard(inner) ? matchesPattern(inner, relPath) : relPath.startsWith(inner);
            }

            if (pattern.contains("")) {
                String[] parts = wildcardSplitter.split(pattern);
                switch (parts.length) {
                    case 1:
                        if (pattern.startsWith(parts[0]) && relPath.startsWith(parts[0])) {
                            return true;
                        }

                        if (pattern.endsWith(parts[0]) && relPath.endsWith(parts[0])) {
                            return true;
                        }

                        return false;
                    case 2:
                        if (pattern.length() <= relPath.length()) {
                            return matchesPattern(parts[0], relPath.substring(0, parts[0].length())) && matchesPattern(parts[1], relPath.substring(relPath.length() - parts[1].length()));
                        }

                        return false;
                    default:
                        Log.logger.warn(strings[21] + pattern + strings[63]);
                }
            }

            if (relPath.length() != pattern.length()) {
                return false;
            } else {
                // '?' matches any character, '+' matches a single digit
                for (int i = 0; i < relPath.length(); ++i) {
                    char pc = pattern.charAt(i);
                    char tc = relPath.charAt(i);
                    boolean matched = false;
                    switch (pc) {
                        case '?' -> matched = true;
                        case '+' -> {
                            char t = tc;
                            matched = t >= '0' && t <= '9';
                        }
                        default -> matched = tc == pc;
                    }

                    if (!matched) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    static Pattern globToRegex(String pattern) {
        String escaped = starPattern.matcher(pattern).replaceAll(strings[68]);
        escaped = questionPattern.matcher(escaped).replaceAll(strings[47]);
        escaped = specialCharEscaper.matcher(escaped).replaceAll(strings[62]);
        String regexStr = strings[53] + escaped + strings[6];
        return Pattern.compile(regexStr, 8);
    }

    private static boolean hasWildcard(String s) {
        return s.contains("") || s.contains("") || s.contains("");
    }

    public String lookupOverride(String relPath) {
        Iterator iterator = this.overrides.entries().iterator();

        Map.Entry entry;
        do {
            if (!iterator.hasNext()) {
                return strings[9];
            }

            entry = (Map.Entry) iterator.next();
        } while (!matchesPattern(entry.getKey().toString(), relPath));

        return entry.getValue().toString();
    }

    public boolean containsPath(@Nullable2 Path targetPath) {
        Iterator iterator = this.getPathList().iterator();

        Path p;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            p = (Path) iterator.next();
        } while (!p.equals(targetPath));

        return true;
    }

    public List<Path> getPathList() {
        return this.settings.getList(helpUrlKey, Path.class);
    }

    public @Nullable2 Path getFirstPath() {
        List<Path> paths = this.getPathList();
        return paths.isEmpty() ? null : paths.get(0);
    }

    public ResultCode addPath(@Nullable2 Path path, @Nullable2 String configFile, @Nullable2 String hint) {
        if (this.containsPath(path)) {
            Log.logger.error(strings[80], path);
            return ResultCode.SKIP;
        } else {
            this.project.getPathRegistry().register(path, hint);
            this.settings.getList(strings[0], Path.class).add(path);
            if (configFile != null) {
                return this.exportTo(configFile) ? ResultCode.SUCCESS : ResultCode.FAIL;
            } else {
                return ResultCode.SUCCESS;
            }
        }
    }

    public Object getCurrentValue() {
        return this.currentValue;
    }

    public Path resolveViewPath(ItemCollection items) {
        if (!Feature.DEMOL_VIEW.isEnabled()) {
            return null;
        } else {
            String key = strings[49];
            return AppContext.resolvePath(this.settings, key, false, items);
        }
    }

    public String resolveName(ItemCollection items) {
        String key = separatorKey;
        String nameFormat = this.settings.getString(key, strings[20]);

        return AppContext.resolveName(this.settings, false, items, nameFormat);
    }

    public String getDisplayName() {
        String key = titleKey;
        return this.settings.getString(key, strings[18]);
    }

    public String getDescription() {
        String key = backupKey;
        return this.settings.getString(key, strings[7]);
    }

    public Path resolvePath(ItemCollection items) {
        String key = strings[38];
        return AppContext.resolvePath(this.settings, key, false, items);
    }

    public boolean isAutoSave() {
        String key = strings[22];
        return this.settings.getBoolean(key, true);
    }

    public boolean isAutoLoad() {
        String key = exportFormatKey;
        return this.settings.getBoolean(key, true);
    }

    public boolean isDebug() {
        String key = versionKey;
        return this.settings.getBoolean(key, false);
    }

    public List<String> getDefaultList() {
        String key = strings[77];
        String values = this.settings.getString(key, "");
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    public String resolveFrom(String key) {
        return AppContext.resolveProjectName(this.settings, true, this.project, key);
    }

    static {
        // decode the string table from its two encoded blocks of length-prefixed chunks
        String[] decoded = new String[98];
        int count = 0;
        String[] blocks = {"", ""};
        char[] firstLengths = {'\u000e', '\u0012'};
        int[] blockKeys = {80, 61};
        int[] masks = {54, 25, 104, 46, 6, 45, 69};
        for (int block = 0; block < blocks.length; block++) {
            String encoded = blocks[block];
            int length = encoded.length();
            char chunkLength = firstLengths[block];
            int pos = -1;
            while (pos + 1 < length) {
                pos++;
                char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
                int j = 0;
                do {
                    chars[j] = (char) (chars[j] ^ (blockKeys[block] ^ masks[j % 7]));
                    j++;
                } while (j < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                chunkLength = encoded.charAt(pos);
            }
        }
        strings = decoded;

        helpUrlKey = strings[66];
        emptyKey = strings[44];
        backupKey = strings[97];
        titleKey = strings[57];
        tempDirKey = strings[15];
        separatorKey = strings[10];
        extraKey = strings[84];
        fileNameKey = strings[25];
        lastPathKey = strings[17];
        sourceKey = strings[8];
        versionKey = strings[45];
        pathPrefixKey = strings[89];
        outputDirKey = strings[23];
        pathListKey = strings[76];
        modeKey = strings[94];
        exportFormatKey = strings[34];
        legacyKey = strings[13];
        knownKeys = Arrays.asList(strings[65]);
        keySuffix = strings[33];
        wildcardSplitter = Pattern.compile("", 24);
        specialCharEscaper = Pattern.compile(strings[90]);
        starPattern = Pattern.compile(strings[60]);
        questionPattern = Pattern.compile(strings[2]);
    }
}
