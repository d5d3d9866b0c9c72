package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * Look and Feel related utility class
 */
public class LookAndFeelManager {

    private static final String EXTRA_TEXT;
    public static final String[] NAMES;
    public static final String[] TITLES;
    public static String currentName;
    private static String overrideName;
    private static final String[] STRINGS;

    // Decodes the string table used by this class
    static {
        String[] strings = new String[36];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0015';
        int offset = -1;
        int key = 16;
        boolean lastBlock = false;

        while (offset + 1 < dataLength) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;

            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 72;
                        break;
                    case 4:
                        mask = 65;
                        break;
                    case 5:
                        mask = 73;
                        break;
                    default:
                        mask = 114;
                        break;
                }

                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);

            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }

            if (lastBlock) {
                break;
            }

            data = "";
            dataLength = "".length();
            chunkLength = '\u0003';
            offset = -1;
            key = 79;
            lastBlock = true;
        }

        STRINGS = strings;
        EXTRA_TEXT = STRINGS[33];
        NAMES = new String[]{LookAndFeelType.AERO.getName(), LookAndFeelType.FAST.getName(), LookAndFeelType.MCWIN.getName(), LookAndFeelType.ALUMINIUM.getName(), LookAndFeelType.GRAPHITE.getName(), LookAndFeelType.HIFI.getName(), LookAndFeelType.NOIRE.getName(), LookAndFeelType.TEXTURE.getName(), LookAndFeelType.NIMBUS.getName()};
        TITLES = new String[]{LookAndFeelType.AERO.getTitle(), LookAndFeelType.FAST.getTitle(), LookAndFeelType.MCWIN.getTitle(), LookAndFeelType.ALUMINIUM.getTitle(), LookAndFeelType.GRAPHITE.getTitle(), LookAndFeelType.HIFI.getTitle(), LookAndFeelType.NOIRE.getTitle(), LookAndFeelType.TEXTURE.getTitle(), LookAndFeelType.NIMBUS.getTitle()};
        currentName = LookAndFeelType.ALUMINIUM.getName();
        overrideName = "";
    }

    private static Properties createProperties() {
        return new Properties();
    }

    public static String getThemeName() {
        return "".equals(overrideName) ? LookAndFeelManager.getDefaultClassName() : overrideName;
    }

    private static String getDefaultClassName() {
        return LookAndFeelManager.currentName;
    }

    public static void setLookAndFeel(String name) {
        String mode = Environment2.getMode();

        for (int index = 0; index < NAMES.length; index++) {
            if (NAMES[index].equals(name)) {
                if (applyLookAndFeelByIndex(index)) {
                    if (Log.logger == null) {
                        return;
                    }

                    Log.logger.info(Localizer.translate(STRINGS[31]) + name);
                    if (mode == null) {
                        return;
                    }
                }

                if (Log.logger != null) {
                    Log.logger.error(Localizer.translate(STRINGS[9]) + name);
                }

                return;
            }
        }

        for (int index = 0; index < TITLES.length; index++) {
            if (TITLES[index].equals(name)) {
                if (applyLookAndFeelByIndex(index)) {
                    if (Log.logger != null) {
                        Log.logger.info(Localizer.translate(STRINGS[0]) + name);
                        if (mode == null) {
                            return;
                        }
                    }

                    if (Log.logger != null) {
                        Log.logger.error(Localizer.translate(STRINGS[15]) + name);
                    }
                }

                return;
            }
        }
    }

    public static boolean applyLookAndFeelByIndex(int index) {
        return applyLookAndFeel(LookAndFeelType.fromIndex(index));
    }

    public static boolean applyLookAndFeel(LookAndFeelType type) {
        String mode = Environment2.getMode();
        boolean success = true;

        try {
            Properties properties = createProperties();
            properties.put(STRINGS[13], STRINGS[7]);
            properties.put(STRINGS[32], "");
            properties.put(STRINGS[5], STRINGS[26]);
            properties.put(STRINGS[22], STRINGS[3]);
            properties.put(STRINGS[27], STRINGS[3]);
            properties.put(STRINGS[17], STRINGS[29]);
            properties.put(STRINGS[25], STRINGS[24]);
            properties.put(STRINGS[16], STRINGS[3]);
            properties.put(STRINGS[20], STRINGS[34]);
            properties.put(STRINGS[1], STRINGS[6]);
            properties.put(STRINGS[28], STRINGS[34]);
            applied:
            {
                // Unless the mode is null, each case falls through to the next one
                switch (type) {
                    case AERO:
                        AeroLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(STRINGS[23]);
                        if (mode == null) {
                            break applied;
                        }
                    case ALUMINIUM:
                        AluminiumLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(STRINGS[8]);
                        if (mode == null) {
                            break applied;
                        }
                    case FAST:
                        FastLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(STRINGS[4]);
                        if (mode == null) {
                            break applied;
                        }
                    case GRAPHITE:
                        GraphiteLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(STRINGS[2]);
                        if (mode == null) {
                            break applied;
                        }
                    case HIFI:
                        HiFiLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(STRINGS[30]);
                        if (mode == null) {
                            break applied;
                        }
                    case MCWIN:
                        McWinLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(STRINGS[11]);
                        if (mode == null) {
                            break applied;
                        }
                    case NOIRE:
                        NoireLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(STRINGS[35]);
                        if (mode == null) {
                            break applied;
                        }
                    case TEXTURE:
                        TextureLookAndFeel.setTheme(properties);
                        UIManager.setLookAndFeel(STRINGS[18]);
                        if (mode == null) {
                            break applied;
                        }
                    case NIMBUS:
                        UIManager.setLookAndFeel(STRINGS[21]);
                        if (mode == null) {
                            break applied;
                        }
                    default:
                        break;
                }

                success = false;
            }

            ThemeSettings.update(type.toString());
            currentName = NAMES[type.getIndex()];
            App2.forEachInstance((Consumer<App2>) app -> {
                if (app.getState().has(LifecycleState.INITIALIZED) && app != null) {
                    SwingUtilities.updateComponentTreeUI(app.getMainWindow().getComponent());
                }

            });
            UIDefaults defaults = UIManager.getDefaults();
            String key = STRINGS[10];
            String value = STRINGS[19];
            defaults.put(key, value);
            UIManager.put(STRINGS[12], new ColorUIResource(255, 247, 200));
            Border border = BorderFactory.createLineBorder(new Color(76, 79, 83));
            UIManager.put(STRINGS[14], border);
            ToolTipManager.sharedInstance().setDismissDelay(15000);
        } catch (Exception e) {
            Log.logger.error(e.getMessage());
            Log.logger.debug(Log.getStackTrace(e));
            success = false;
        }

        return success;
    }
}
