/*
 * Keeps the program's settings in public static fields and moves them to and from a PropertyMap
 * held by each instance. The static initializer sets the defaults, copying several display flags
 * from Context2 and UnitSystem. The constructor fills the map from those statics through
 * saveToProperties. loadFromProperties reads up to three config files from successive directories
 * into the same map, then parses the entries back into the statics and into Context2, FluidModel,
 * DisplayDefaults and other holders. Paired helpers convert integer slider positions into float
 * offsets, gains and a curve value, and the values found at load are copied into backup arrays
 * that restoreDefaults brings back.
 */
package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Loads, stores and writes the application settings. Values are kept in a
 * property map that is filled from the configuration files on disk.
 *
 * <p>The class also provides static helpers that convert between slider
 * positions and the floating-point values derived from them.
 */
public class AppSettings {
   /**
    * Chooses which pair getActiveMin and getActiveMax return: the secondary pair when true, the
    * primary pair otherwise.
    */
   public static boolean altSlotActive;
   public static boolean autoSaveEnabled;
   public static boolean wideViewEnabled;
   public static boolean fogEnabled;
   public static boolean startupFlag;
   public static boolean infoOverlayEnabled;
   public static boolean soundEnabled;
   public static boolean musicEnabled;
   public static boolean hintsEnabled;
   public static boolean tooltipsEnabled;
   public static boolean gridVisible;
   public static boolean axesVisible;
   public static boolean labelsVisible;
   public static boolean pipeLabelsVisible;
   public static boolean nodeLabelsVisible;
   public static boolean flowArrowsVisible;
   public static boolean pressureColoursEnabled;
   public static boolean velocityColoursEnabled;
   public static boolean autoScaleEnabled;
   public static boolean legendVisible;
   public static boolean toolbarVisible;
   public static boolean statusBarVisible;
   public static boolean compactLayoutEnabled;
   public static boolean highlightEnabled;
   public static boolean zoomInvertEnabled;
   public static boolean smoothShadingEnabled;
   public static boolean startupLoaded;
   public static boolean lockedView;
   public static boolean snapToGrid;
   /**
    * Private so every change goes through setShadowQuality, which rejects null; the static block
    * sets it to HIGH, so it holds a value before any load.
    */
   @NonNull
   private static ShadowQuality shadowQuality;
   public static boolean confirmOnExit;
   public static boolean exportEnabled;
   public static boolean metricUnits;
   public static boolean tipsShown;
   public static boolean debugOverlay;
   public static boolean dualPaneEnabled;
   public static boolean sidebarVisible;
   public static boolean logVisible;
   public static boolean gridSnapEnabled;
   public static boolean autoRotateEnabled;
   public static boolean antialiasEnabled;
   /**
    * The primary pair and the secondary pair, saved and loaded as integer strings; a missing key
    * keeps the current value on load.
    */
   public static int primaryMin;
   public static int primaryMax;
   public static int secondaryMin;
   public static int secondaryMax;
   public static boolean legacyModeEnabled;
   public static boolean extraOptionEnabled;
   public static boolean vsyncEnabled;
   public static boolean shadowsEnabledFlag;
   public static boolean reportingEnabled;
   /**
    * Saved with String.valueOf and read back as the float that NumberParser.parseNumber returns.
    */
   public static float unitScale;
   @NonNull
   public static LengthUnit units;
   /**
    * Integer slider positions, saved and loaded as they are and copied into intBackup in the order
    * A, B, C, D.
    */
   public static int sliderA;
   public static int sliderB;
   public static int sliderC;
   public static int sliderD;
   /**
    * gainA and gainB are offsets made by sliderToOffset; gainC and gainD are gains made by
    * sliderToGain. All four are saved as their slider positions, not as floats.
    */
   public static float gainA;
   public static float gainB;
   public static float gainC;
   public static float gainD;
   /**
    * MAX_SCALE equals the value sliderToCurve returns at the top of its range, though that method
    * writes the number out as a literal.
    */
   public static final float MIN_SCALE = 2.0F;
   /**
    * Curve value made by sliderToCurve and saved through curveToSlider.
    */
   public static float gainE;
   public static final float MAX_SCALE = 5.0F;
   public static CameraMode cameraMode;
   /**
    * Final arrays whose elements are overwritten at load and read by restoreDefaults; intBackup
    * holds sliders A to D, floatBackup holds gainA, gainC and gainE, and floatBackup2 holds gainB
    * and gainD.
    */
   private static final int[] intBackup;
   private static final float[] floatBackup;
   private static final float[] floatBackup2;
   /**
    * adjustLevel moves by one step and adjustCurve by three, the same sizes as these constants,
    * though both methods write them as literals.
    */
   private static final int DEFAULT_STEP = 1;
   private static final int MAX_STEP = 3;
   public static final boolean VERBOSE_LOGGING = false;
   public static boolean pendingChange;
   public static int timeoutMs;
   public static float thresholdA;
   public static float thresholdB;
   public static boolean lastFlag;

   /**
    * The single map that saveToProperties writes to and that each of the three config files is
    * read into.
    */
   private PropertyMap properties = new PropertyMap();
   /**
    * Reset to false when loadFromProperties starts and set to true once any of the three config
    * files exists.
    */
   private boolean loadFailed = false;
   private boolean saveFailed = false;
   /**
    * Taken from entry 187 of the table; loadFromProperties resolves the same entry against each
    * config directory.
    */
   public static final String CONFIG_FILE_NAME;
   /**
    * Holds 197 entries filled by the static block; the keys, log texts and defaults in this class
    * are indexed into it.
    */
   private static final String[] lookupStrings;

   static {
      // Decodes the string table, which is stored in two blocks of length-prefixed chunks.
      String[] strings = new String[197];
      // count is the next free slot in strings; one slot is filled for each chunk that is decoded.
      int count = 0;
      String data = "";
      int dataLength = "".length();
      // The first chunk's length is fixed here; each later chunk's length is the char value that
      // follows the previous chunk.
      int chunkLength = 34;
      // Starts at -1 so the increment at the top of the loop points at the first char. On later
      // passes the same increment steps over the length char.
      int position = -1;
      int key = 111;
      boolean secondBlock = false;
      while (position + 1 < dataLength) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles through seven values by position within the chunk and is XORed with
            // the block's key, so equal characters at different offsets decode differently.
            switch (index % 7) {
               case 0:
                  mask = 82;
                  break;
               case 1:
                  mask = 19;
                  break;
               case 2:
                  mask = 84;
                  break;
               case 3:
                  mask = 65;
                  break;
               case 4:
                  mask = 16;
                  break;
               case 5:
                  mask = 121;
                  break;
               default:
                  mask = 45;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         // Interned so each decoded string shares identity with an equal literal or an equal
         // interned string.
         strings[count++] = new String(chars).intern();
         position += chunkLength;
         // Data remains after this chunk, so the char at position gives the next chunk's length.
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         // When the first block runs out, the loop restarts once on the second block with its own
         // starting length and key; once the second block runs out it stops.
         if (secondBlock) {
            break;
         }
         secondBlock = true;
         data = "";
         dataLength = "".length();
         chunkLength = 22;
         position = -1;
         key = 85;
      }
      lookupStrings = strings;
      CONFIG_FILE_NAME = lookupStrings[187];

      // The display flags copy Context2's current statics so both start equal; loadFromProperties
      // keeps them paired by assigning both in one statement.
      altSlotActive = false;
      autoSaveEnabled = false;
      wideViewEnabled = false;
      fogEnabled = false;
      startupFlag = true;
      infoOverlayEnabled = Context2.infoOverlayEnabled;
      soundEnabled = Context2.soundEnabled;
      musicEnabled = Context2.musicEnabled;
      hintsEnabled = Context2.hintsEnabled;
      tooltipsEnabled = Context2.tooltipsEnabled;
      gridVisible = Context2.gridVisible;
      axesVisible = Context2.axesVisible;
      labelsVisible = Context2.labelsVisible;
      pipeLabelsVisible = Context2.pipeLabelsVisible;
      nodeLabelsVisible = Context2.nodeLabelsVisible;
      flowArrowsVisible = Context2.flowArrowsVisible;
      pressureColoursEnabled = Context2.pressureColoursEnabled;
      velocityColoursEnabled = Context2.velocityColoursEnabled;
      autoScaleEnabled = Context2.autoScaleEnabled;
      legendVisible = Context2.legendVisible;
      toolbarVisible = Context2.toolbarVisible;
      statusBarVisible = Context2.statusBarVisible;
      compactLayoutEnabled = Context2.compactLayoutEnabled;
      highlightEnabled = Context2.highlightEnabled;
      zoomInvertEnabled = Context2.zoomInvertEnabled;
      smoothShadingEnabled = Context2.smoothShadingEnabled;
      startupLoaded = true;
      lockedView = true;
      snapToGrid = true;
      shadowQuality = ShadowQuality.HIGH;
      confirmOnExit = true;
      exportEnabled = true;
      metricUnits = UnitSystem.metric;
      tipsShown = true;
      debugOverlay = false;
      dualPaneEnabled = true;
      sidebarVisible = true;
      logVisible = true;
      gridSnapEnabled = false;
      autoRotateEnabled = false;
      antialiasEnabled = true;
      primaryMin = 50;
      primaryMax = 12;
      secondaryMin = 100;
      secondaryMax = 20;
      legacyModeEnabled = false;
      extraOptionEnabled = false;
      vsyncEnabled = true;
      shadowsEnabledFlag = true;
      reportingEnabled = false;
      unitScale = 0.0F;
      units = LengthUnit.METRE;
      sliderA = 0;
      sliderB = 255;
      sliderC = 0;
      sliderD = 255;
      // These are the neutral values: sliderToOffset(0) gives 0.0, and sliderToGain(0) and
      // sliderToCurve(0) both give 1.0, so sliders at zero reproduce them exactly.
      gainA = 0.0F;
      gainB = 0.0F;
      gainC = 1.0F;
      gainD = 1.0F;
      gainE = 1.0F;
      cameraMode = CameraMode.LOOKAT;
      // Built after the defaults above, so restoreDefaults returns to these values until a load
      // overwrites the arrays.
      intBackup = new int[] { sliderA, sliderB, sliderC, sliderD };
      floatBackup = new float[] { gainA, gainC, gainE };
      floatBackup2 = new float[] { gainB, gainD };
      pendingChange = false;
      timeoutMs = 500;
      thresholdA = 1.6F;
      thresholdB = 25.0F;
      lastFlag = false;
   }

   /** Returns the lower value of the active slot. */
   public static int getActiveMin() {
      // Reads altSlotActive on each call, so a switch of slot takes effect at once, without any
      // reload.
      if (altSlotActive) {
         return secondaryMin;
      }
      return primaryMin;
   }

   /** Returns the upper value of the active slot. */
   public static int getActiveMax() {
      if (altSlotActive) {
         return secondaryMax;
      }
      return primaryMax;
   }

   /** Converts a slider position in [-100, 100] into an offset in [-2.0, 2.0]. */
   public static float sliderToOffset(int slider) {
      // Worked values: 50 gives 100 / 200 = 0.5, -100 gives -1.0 and 100 gives 1.0.
      return slider * 2.0F / 200.0F;
   }

   /**
    * Inverse of sliderToOffset: the offset is multiplied by 100 and rounded to the nearest int, so
    * 0.5 gives 50 and -1.0 gives -100.
    */
   public static int offsetToSlider(float offset) {
      return Math.round(offset * 200.0F / 2.0F);
   }

   /** Converts a slider position in [-100, 100] into a gain around 1.0; a zero gain becomes 0.001. */
   public static float sliderToGain(int slider) {
      // Adds 1 to slider / 100, so -50 gives 0.5 and 100 gives 2.0. Among integer sliders only
      // -100 gives exactly 0, which becomes 0.001, so this method never returns a zero gain.
      float gain = 1.0F * (slider / 100.0F) + 1.0F;
      if (gain == 0.0F) {
         return 0.001F;
      }
      return gain;
   }

   /**
    * Inverse of sliderToGain: 1.5 gives 50. The 0.001 returned for -100 gives Math.round(-99.9) =
    * -100, so that position survives a round trip.
    */
   public static int gainToSlider(float gain) {
      return Math.round(100.0F * (gain - 1.0F) / 1.0F);
   }

   /**
    * Piecewise: negative positions map linearly onto [0, 1), positive ones onto (1, 5] with four
    * times the slope, and positions at or beyond ±100 are clamped. For example, -50 gives 0.5, 25
    * gives 2.0 and 150 gives 5.0.
    */
   public static float sliderToCurve(int slider) {
      if (slider >= 100) {
         return 5.0F;
      }
      if (slider <= -100) {
         return 0.0F;
      }
      if (slider == 0) {
         return 1.0F;
      }
      if (slider < 0) {
         return 1.0F + slider / 100.0F;
      }
      return 1.0F + 4.0F * (slider / 100.0F);
   }

   /**
    * Inverse of sliderToCurve using the same two slopes: 0.5 gives -50, 2.0 gives 25 and 3.0 gives
    * 50. Values at or past 5 or 0 clamp to 100 and -100.
    */
   public static int curveToSlider(float curve) {
      if (curve >= 5.0F) {
         return 100;
      }
      if (curve <= 0.0F) {
         return -100;
      }
      if (curve < 1.0F) {
         return Math.round(100.0F * (curve - 1.0F));
      }
      return Math.round(100.0F * (curve - 1.0F) / 4.0F);
   }

   /**
    * The test is done by ShadowQuality.matches, not by identity.
    */
   public static boolean isShadowQualityNone() {
      return getShadowQuality().matches(ShadowQuality.NONE);
   }

   /**
    * true selects HIGH and false selects NONE. The fallback in loadFromProperties calls this after
    * setShadowsMedium, so this call's choice is the one that stays.
    */
   @Deprecated
   public static void setShadowsOn(boolean on) {
      setShadowQuality(on ? ShadowQuality.HIGH : ShadowQuality.NONE);
   }

   /**
    * true selects MEDIUM and false selects HIGH.
    */
   @Deprecated
   public static void setShadowsMedium(boolean medium) {
      setShadowQuality(medium ? ShadowQuality.MEDIUM : ShadowQuality.HIGH);
   }

   @NonNull
   public static ShadowQuality getShadowQuality() {
      return shadowQuality;
   }

   /** Stores the supplied shadow quality level; always returns true. */
   public static boolean setShadowQuality(@NonNull ShadowQuality quality) {
      // requireNonNull throws a NullPointerException, carrying a message from the table, when
      // quality is null; the field then keeps its old value.
      shadowQuality = Objects.requireNonNull(quality, lookupStrings[153]);
      return true;
   }

   /**
    * Compares the current quality's texture scale with ScaleClass.ORIG by identity.
    */
   public static boolean isOriginalScale() {
      return getShadowQuality().getTextureScale() == ScaleClass.ORIG;
   }

   /**
    * Compares the current quality's shadow scale with ScaleClass.Z by identity.
    */
   public static boolean isScaleZ() {
      return getShadowQuality().getShadowScale() == ScaleClass.Z;
   }

   /**
    * Fills the new instance's map from the current static values straight away, so a fresh
    * instance mirrors the settings in memory before any file is read.
    */
   public AppSettings(Context2 context) {
      this.saveToProperties(context);
   }

   /** Stores the current settings into the internal property map. */
   public void saveToProperties(Context2 context) {
      // put stores text, which loadFromProperties reads by casting to String. set stores boxed
      // Boolean, Double, Integer and Float values, which are read with the typed getters.
      PropertyMap properties = this.properties;
      String[] strings = lookupStrings;
      // The first entry is stored with an empty value rather than a setting.
      properties.put(strings[24], "");
      this.properties.put(strings[65], String.valueOf(autoSaveEnabled));
      this.properties.put(strings[34], String.valueOf(startupLoaded));
      this.properties.put(strings[79], String.valueOf(confirmOnExit));
      this.properties.put(strings[143], String.valueOf(snapToGrid));
      this.properties.put(strings[152], String.valueOf(infoOverlayEnabled));
      this.properties.put(strings[12], String.valueOf(soundEnabled));
      this.properties.put(strings[76], String.valueOf(musicEnabled));
      this.properties.put(strings[13], String.valueOf(hintsEnabled));
      this.properties.put(strings[1], String.valueOf(tooltipsEnabled));
      this.properties.put(strings[30], String.valueOf(gridVisible));
      this.properties.put(strings[51], String.valueOf(axesVisible));
      this.properties.put(strings[58], String.valueOf(labelsVisible));
      this.properties.put(strings[83], String.valueOf(exportEnabled));
      this.properties.put(strings[124], String.valueOf(pipeLabelsVisible));
      this.properties.put(strings[27], String.valueOf(nodeLabelsVisible));
      this.properties.put(strings[8], String.valueOf(flowArrowsVisible));
      this.properties.put(strings[93], String.valueOf(pressureColoursEnabled));
      this.properties.put(strings[125], String.valueOf(velocityColoursEnabled));
      this.properties.put(strings[20], String.valueOf(autoScaleEnabled));
      this.properties.put(strings[67], String.valueOf(legendVisible));
      this.properties.put(strings[174], String.valueOf(toolbarVisible));
      this.properties.put(strings[60], String.valueOf(statusBarVisible));
      this.properties.put(strings[7], String.valueOf(zoomInvertEnabled));
      this.properties.put(strings[16], String.valueOf(smoothShadingEnabled));
      this.properties.put(strings[154], String.valueOf(compactLayoutEnabled));
      this.properties.put(strings[167], String.valueOf(highlightEnabled));
      this.properties.put(strings[155], String.valueOf(metricUnits));
      this.properties.put(strings[117], String.valueOf(debugOverlay));
      this.properties.put(strings[105], String.valueOf(gridSnapEnabled));
      this.properties.put(strings[193], String.valueOf(autoRotateEnabled));
      this.properties.put(strings[151], String.valueOf(antialiasEnabled));
      this.properties.put(strings[114], String.valueOf(lockedView));
      // Stored as the enum constant's name so that CollectionUtil.parseEnum can read it back.
      this.properties.put(strings[5], String.valueOf(getShadowQuality().name()));
      this.properties.put(strings[75], String.valueOf(dualPaneEnabled));
      this.properties.put(strings[25], String.valueOf(sidebarVisible));
      this.properties.put(strings[183], String.valueOf(logVisible));
      this.properties.put(strings[45], String.valueOf(UnitSystem.decimals));
      this.properties.put(strings[133], String.valueOf(FluidModel.getMode(false)));
      this.properties.put(strings[2], String.valueOf(FluidModel.getMode(true)));
      this.properties.put(strings[96], String.valueOf(primaryMin));
      this.properties.put(strings[38], String.valueOf(primaryMax));
      this.properties.put(strings[99], String.valueOf(secondaryMin));
      this.properties.put(strings[147], String.valueOf(secondaryMax));
      this.properties.put(strings[180], String.valueOf(sliderA));
      this.properties.put(strings[171], String.valueOf(sliderB));
      // Floats are written as slider positions, so gainB 0.5 is stored as 50 and gainD 1.5 also as
      // 50. Any precision finer than one slider step is lost on save.
      this.properties.put(strings[161], String.valueOf(offsetToSlider(gainB)));
      this.properties.put(strings[172], String.valueOf(gainToSlider(gainD)));
      this.properties.put(strings[86], String.valueOf(sliderC));
      this.properties.put(strings[179], String.valueOf(sliderD));
      this.properties.put(strings[173], String.valueOf(offsetToSlider(gainA)));
      this.properties.put(strings[87], String.valueOf(gainToSlider(gainC)));
      this.properties.put(strings[92], String.valueOf(curveToSlider(gainE)));

      this.properties.set(strings[14], Boolean.valueOf(legacyModeEnabled));
      this.properties.set(strings[132], Boolean.valueOf(extraOptionEnabled));

      this.properties.put(strings[130], FileFormat.encoding);
      this.properties.put(strings[160], String.valueOf(shadowsEnabledFlag));
      // The limits come from the context's preferences, with 0.1 as the fallback for the first two
      // and 10.0 for the last two.
      this.properties.set(strings[129], Double.valueOf(context.getPreferences().getDouble(strings[141], 0.1)));
      // flag is read here but checked only after every entry has been stored.
      boolean flag = ViewConfig.isEnabled();
      this.properties.set(strings[119], Double.valueOf(context.getPreferences().getDouble(strings[84], 0.1)));
      this.properties.set(strings[112], Double.valueOf(context.getPreferences().getDouble(strings[0], 10.0)));
      this.properties.set(strings[196], Double.valueOf(context.getPreferences().getDouble(strings[98], 10.0)));
      this.properties.set(strings[49], Integer.valueOf(PipeRenderer.detailLevel));

      this.properties.set(strings[136], Float.valueOf(DisplayDefaults.scale));
      this.properties.set(strings[150], Integer.valueOf(DisplayDefaults.width));
      this.properties.set(strings[107], Integer.valueOf(DisplayDefaults.height));

      this.properties.set(strings[188], Integer.valueOf(Prefs.themeId));

      this.properties.set(strings[39], Integer.valueOf(Materials.selectedId));

      this.properties.set(strings[190], Boolean.valueOf(ChangeEvent2.Links.linked));

      this.properties.put(strings[57], String.valueOf(vsyncEnabled));

      this.properties.put(strings[70], String.valueOf(reportingEnabled));
      this.properties.put(strings[116], String.valueOf(unitScale));
      this.properties.put(strings[186], units.name());
      // With the view flag set, a fresh four-slot Settings array is passed to Settings.init once
      // saving is done.
      if (flag) {
         Settings.init(new Settings[4]);
      }
   }

   /** Loads the configuration files into the property map and applies the values. */
   public void loadFromProperties(Context2 context) {
      // flag forces the not-found logging and the fallback shadow branch to run, and at the end it
      // is written back to ViewConfig negated.
      boolean flag = ViewConfig.isEnabled();
      // These keep null and 0 through the method; they appear only in the error message and log
      // line built in the catch block.
      String line = null;
      int lineNumber = 0;
      // Three places are tried in order: the old config directory, the next config directory and
      // the current config directory, each with the same file name. Every file that exists is read
      // into the same map in that order.
      Path path = AppConfig.getInstance().getOldConfigDir().resolve(lookupStrings[187]);

      try {
         // Reset before probing; it is set to true below once any of the three files exists.
         this.loadFailed = false;
         File file = path.toFile();
         boolean found = file.exists();
         if (found) {
            this.loadFailed = true;
            // With a logger, the message goes to it and is also printed to stdout only when flag
            // is set; without a logger, it is printed to stdout.
            if (Log.logger != null) {
               Log.logger.info(lookupStrings[111] + path);
               if (flag) {
                  System.out.println(lookupStrings[164] + path);
               }
            } else {
               System.out.println(lookupStrings[164] + path);
            }
            this.readConfigFile(file);
         }
         // Runs when the file is missing, and also after a successful read when flag is set.
         if (!found || flag) {
            if (Log.logger != null) {
               Log.logger.error(lookupStrings[50] + path);
               if (flag) {
                  System.out.println(lookupStrings[165] + path);
               }
            } else {
               System.out.println(lookupStrings[165] + path);
            }
         }

         // Second place: the next config directory, from Application's paths.
         path = Application.getInstance().getPaths().getConfigNextDir().resolve(lookupStrings[187]);
         // From here on Log.logger is used without a null check; if it is null, the
         // NullPointerException is caught below and reported as a load error.
         Log.logger.info(lookupStrings[61] + path);
         File nextFile = path.toFile();
         boolean nextFound = nextFile.exists();
         if (nextFound) {
            this.loadFailed = true;
            if (Log.logger != null) {
               Log.logger.info(lookupStrings[73] + path);
               if (flag) {
                  System.out.println(lookupStrings[192] + path);
               }
            } else {
               System.out.println(lookupStrings[192] + path);
            }
            this.readConfigFile(nextFile);
         }
         if (!nextFound || flag) {
            if (Log.logger != null) {
               Log.logger.warn(lookupStrings[31] + path);
               if (flag) {
                  System.out.println(lookupStrings[134] + path);
               }
            } else {
               System.out.println(lookupStrings[134] + path);
            }
         }

         // Third place: the current config directory, which is also where writeConfigFile writes
         // and where the licence directory points.
         path = AppConfig.getInstance().getConfigDirectory().resolve(lookupStrings[187]);
         Log.logger.info(lookupStrings[148] + path);
         File configFile = path.toFile();
         boolean configFound = configFile.exists();
         if (configFound) {
            this.loadFailed = true;
            if (Log.logger != null) {
               Log.logger.info(lookupStrings[137] + path);
               if (flag) {
                  System.out.println(lookupStrings[22] + path);
               }
            } else {
               System.out.println(lookupStrings[22] + path);
            }
            this.readConfigFile(configFile);
         }
         if (!configFound || flag) {
            if (Log.logger != null) {
               Log.logger.warn(lookupStrings[118] + path);
               if (flag) {
                  System.out.println(lookupStrings[166] + path);
               }
            } else {
               System.out.println(lookupStrings[166] + path);
            }
         }

         // The current shadow key is read first; when it holds a name, it is parsed with MEDIUM
         // passed as the fallback.
         String shadowName = CollectionUtil.cast(this.properties.get(lookupStrings[69]), String.class, false);
         if (shadowName != null) {
            setShadowQuality(CollectionUtil.parseEnum(ShadowQuality.class, shadowName, ShadowQuality.MEDIUM));
         }
         if (shadowName == null || flag) {
            // fall back to the older shadow keys
            Log.logger.warn(lookupStrings[159]);
            // Order matters: setShadowsMedium picks MEDIUM or HIGH, then setShadowsOn overwrites
            // that with HIGH or NONE. The result therefore depends only on the second key: "true"
            // gives HIGH, and any other text or a missing key gives NONE.
            setShadowsMedium(Boolean.parseBoolean((String) this.properties.get(lookupStrings[42])));
            setShadowsOn(Boolean.parseBoolean((String) this.properties.get(lookupStrings[103])));
            // A third, older key is only logged when it holds text; it does not change the
            // quality.
            Object legacyValue = this.properties.get(lookupStrings[184]);
            if (legacyValue instanceof String legacyText) {
               Log.logger.error(lookupStrings[158] + legacyText);
            }
         }

         // Boolean.parseBoolean returns false for a missing key or any text other than a
         // case-insensitive "true", so absent entries switch these flags off instead of keeping
         // their defaults. A non-String entry makes the cast throw, which is handled by the catch
         // below.
         autoSaveEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[191]));
         startupLoaded = Boolean.parseBoolean((String) this.properties.get(lookupStrings[127]));
         confirmOnExit = Boolean.parseBoolean((String) this.properties.get(lookupStrings[62]));
         snapToGrid = Boolean.parseBoolean((String) this.properties.get(lookupStrings[44]));
         exportEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[52]));
         autoSaveEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[191]));
         // The chained assignment keeps each static here equal to its Context2 counterpart.
         infoOverlayEnabled = Context2.infoOverlayEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[85]));
         soundEnabled = Context2.soundEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[157]));
         musicEnabled = Context2.musicEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[170]));
         hintsEnabled = Context2.hintsEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[185]));
         tooltipsEnabled = Context2.tooltipsEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[122]));
         gridVisible = Context2.gridVisible = Boolean.parseBoolean((String) this.properties.get(lookupStrings[37]));
         axesVisible = Context2.axesVisible = Boolean.parseBoolean((String) this.properties.get(lookupStrings[10]));
         // Labels are turned on whatever the files say.
         Context2.labelsVisible = true;
         labelsVisible = true;
         pipeLabelsVisible = Context2.pipeLabelsVisible = Boolean.parseBoolean((String) this.properties.get(lookupStrings[189]));
         nodeLabelsVisible = Context2.nodeLabelsVisible = Boolean.parseBoolean((String) this.properties.get(lookupStrings[17]));
         flowArrowsVisible = Context2.flowArrowsVisible = Boolean.parseBoolean((String) this.properties.get(lookupStrings[3]));
         pressureColoursEnabled = Context2.pressureColoursEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[32]));
         velocityColoursEnabled = Context2.velocityColoursEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[64]));
         autoScaleEnabled = Context2.autoScaleEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[78]));
         legendVisible = Context2.legendVisible = Boolean.parseBoolean((String) this.properties.get(lookupStrings[28]));
         toolbarVisible = Context2.toolbarVisible = Boolean.parseBoolean((String) this.properties.get(lookupStrings[56]));
         statusBarVisible = Context2.statusBarVisible = Boolean.parseBoolean((String) this.properties.get(lookupStrings[121]));
         zoomInvertEnabled = Context2.zoomInvertEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[135]));
         smoothShadingEnabled = Context2.smoothShadingEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[100]));
         compactLayoutEnabled = Context2.compactLayoutEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[74]));
         highlightEnabled = Context2.highlightEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[18]));
         metricUnits = UnitSystem.metric = Boolean.parseBoolean((String) this.properties.get(lookupStrings[23]));
         debugOverlay = Boolean.parseBoolean((String) this.properties.get(lookupStrings[4]));
         gridSnapEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[9]));
         autoRotateEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[66]));
         antialiasEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[94]));
         legacyModeEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[182]));

         // Overwritten only when the key exists, so unlike the flags above, extraOptionEnabled
         // keeps its current value when the key is absent.
         if (this.properties.containsKey(lookupStrings[81])) {
            extraOptionEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[81]));
         }

         lockedView = Boolean.parseBoolean((String) this.properties.get(lookupStrings[142]));
         // getString supplies a default from the table when the key is absent, so these three
         // flags do not fall to false just because a key is missing.
         dualPaneEnabled = Boolean.parseBoolean(this.properties.getString(lookupStrings[123], lookupStrings[77]));
         sidebarVisible = Boolean.parseBoolean(this.properties.getString(lookupStrings[149], lookupStrings[120]));
         logVisible = Boolean.parseBoolean(this.properties.getString(lookupStrings[110], lookupStrings[120]));

         // A missing key keeps the current value, but malformed text makes Integer.parseInt throw
         // NumberFormatException, which stops the rest of the load through the catch.
         primaryMin = Integer.parseInt(this.properties.getString(lookupStrings[47], String.valueOf(primaryMin)));
         primaryMax = Integer.parseInt(this.properties.getString(lookupStrings[104], String.valueOf(primaryMax)));
         secondaryMin = Integer.parseInt(this.properties.getString(lookupStrings[35], String.valueOf(secondaryMin)));
         secondaryMax = Integer.parseInt(this.properties.getString(lookupStrings[36], String.valueOf(secondaryMax)));
         // These use get with no default, so a missing key passes null to Integer.parseInt, which
         // throws NumberFormatException and ends the load at this point.
         UnitSystem.decimals = Integer.parseInt((String) this.properties.get(lookupStrings[11]));
         FluidModel.setMode(false, Integer.parseInt((String) this.properties.get(lookupStrings[97])));
         FluidModel.setMode(true, Integer.parseInt((String) this.properties.get(lookupStrings[108])));
         // The null default means a missing key leaves cameraMode untouched. CameraMode.valueOf
         // throws IllegalArgumentException for an unknown name, which ends the load.
         String cameraName = this.properties.getString(lookupStrings[59], (String) null);
         if (cameraName != null) {
            CameraMode savedMode = CameraMode.valueOf(cameraName);
            Log.logger.warn(CollectionUtil.format(lookupStrings[144], new Object[] { cameraName }));
            boolean applied = false;
            // The saved mode is kept only when the environment allows camera modes and the mode is
            // not NOP. applied is true only while flag is clear, so with flag set LOOKAT replaces
            // the mode even after it was assigned.
            if (Environment.allowsCameraMode() && savedMode != CameraMode.NOP) {
               Log.logger.info(lookupStrings[63]);
               cameraMode = savedMode;
               applied = !flag;
            }
            if (!applied) {
               Log.logger.info(lookupStrings[146]);
               cameraMode = CameraMode.LOOKAT;
            }
         }

         // A missing key keeps the current encoding.
         FileFormat.encoding = this.properties.getString(lookupStrings[145], FileFormat.encoding);
         shadowsEnabledFlag = Boolean.parseBoolean((String) this.properties.get(lookupStrings[54]));
         sliderA = Integer.parseInt((String) this.properties.get(lookupStrings[55]));
         sliderB = Integer.parseInt((String) this.properties.get(lookupStrings[90]));
         // Stored positions turn back into floats: offsetB 50 gives gainB 0.5, and levelD -50
         // gives gainD 0.5.
         int offsetB = Integer.parseInt((String) this.properties.get(lookupStrings[26]));
         int levelD = Integer.parseInt((String) this.properties.get(lookupStrings[41]));
         gainB = sliderToOffset(offsetB);
         gainD = sliderToGain(levelD);
         sliderC = Integer.parseInt((String) this.properties.get(lookupStrings[95]));
         sliderD = Integer.parseInt((String) this.properties.get(lookupStrings[140]));
         int offsetA = Integer.parseInt((String) this.properties.get(lookupStrings[106]));
         int levelC = Integer.parseInt((String) this.properties.get(lookupStrings[115]));
         int curveLevel = Integer.parseInt((String) this.properties.get(lookupStrings[169]));
         gainA = sliderToOffset(offsetA);
         gainC = sliderToGain(levelC);
         gainE = sliderToCurve(curveLevel);
         // Snapshot of the freshly loaded values. Once a load reaches this point, restoreDefaults
         // returns to these values, not to the static-initializer defaults.
         intBackup[0] = sliderA;
         intBackup[1] = sliderB;
         intBackup[2] = sliderC;
         intBackup[3] = sliderD;
         floatBackup[0] = gainA;
         floatBackup[1] = gainC;
         floatBackup[2] = gainE;
         floatBackup2[0] = gainB;
         floatBackup2[1] = gainD;
         // Zoom limits go to the context with false as the second argument; a missing key gives
         // 10.0 for the maximums and 0.1 for the minimums.
         context.setMaxZoomX(this.properties.getDouble(lookupStrings[178], 10.0), false);
         context.setMaxZoomY(this.properties.getDouble(lookupStrings[168], 10.0), false);
         context.setMinZoomX(this.properties.getDouble(lookupStrings[139], 0.1), false);
         context.setMinZoomY(this.properties.getDouble(lookupStrings[80], 0.1), false);
         PipeRenderer.detailLevel = this.properties.getInt(lookupStrings[71], PipeRenderer.detailLevel);
         DisplayDefaults.scale = this.properties.getFloat(lookupStrings[68], DisplayDefaults.scale);
         DisplayDefaults.width = this.properties.getInt(lookupStrings[156], DisplayDefaults.width);
         DisplayDefaults.height = this.properties.getInt(lookupStrings[46], DisplayDefaults.height);
         Prefs.themeId = this.properties.getInt(lookupStrings[175], Prefs.themeId);
         Materials.selectedId = this.properties.getInt(lookupStrings[72], Materials.selectedId);
         ChangeEvent2.Links.linked = this.properties.getBoolean(lookupStrings[176], ChangeEvent2.Links.linked);
         vsyncEnabled = this.properties.getBoolean(lookupStrings[53], vsyncEnabled);
         reportingEnabled = Boolean.parseBoolean((String) this.properties.get(lookupStrings[194]));
         unitScale = NumberParser.parseNumber(this.properties.getString(lookupStrings[40], "")).floatValue();
         // A missing key falls back to a table default, and an unparseable name to METRE; the
         // result is then applied to the pipe-diameter quantity.
         units = CollectionUtil.parseEnum(LengthUnit.class, this.properties.getString(lookupStrings[91], lookupStrings[48]), LengthUnit.METRE);
         Quantity.PIPE_DIAM.setUnit(units, false);
         timeoutMs = this.properties.getInt(lookupStrings[163], timeoutMs);
         thresholdA = this.properties.getFloat(lookupStrings[102], thresholdA);
         thresholdB = this.properties.getFloat(lookupStrings[138], thresholdB);
         lastFlag = this.properties.getBoolean(lookupStrings[21], false);
      } catch (Exception e) {
         String message = String.valueOf(Messages.get(lookupStrings[195], new Object[0])) + path + "\n"
               + lookupStrings[15] + lineNumber + lookupStrings[162] + line;
         String title = Messages.get(lookupStrings[89], new Object[0]);
         JFrame frame = null;
         if (Context2.getCurrent() != null) {
            frame = Context2.getCurrent().getFrame();
         }

         // 0 is JOptionPane.ERROR_MESSAGE; when no current context exists the frame is null, and
         // Swing then uses a default parent frame.
         JOptionPane.showMessageDialog(frame, message, title, 0);
         if (Log.logger != null) {
            Log.logger.error(lookupStrings[6] + path + lookupStrings[29] + lineNumber + lookupStrings[82] + line);
            Log.logger.error(Log.stackTraceOf(e));
         }
      }

      // Runs whether or not loading failed, and logs every map entry with its value.
      Log.logger.info(lookupStrings[113]);
      Log.logger.info(lookupStrings[181]);
      Object[] keys = this.properties.keys();
      int keyCount = keys.length;
      // with the flag set, the first entry is read without a bounds check
      for (int index = 0; (index == 0 && flag) || index < keyCount; index++) {
         Object key = keys[index];
         Log.logger.info(String.format(lookupStrings[131], key, this.properties.get(key)));
         // For one table key, a value equal to entry 120 adds an extra log line.
         if (key.equals(lookupStrings[109])) {
            if (this.properties.get(key).equals(lookupStrings[120])) {
               Log.logger.info(lookupStrings[128]);
            }
         }
      }

      // Returns early while a Settings instance is current; otherwise the view flag becomes the
      // negation of the value read at the start.
      if (Settings.getCurrent() != null) {
         return;
      }
      ViewConfig.setEnabled(!flag);
   }

   /** Writes the current zoom limits and vsync setting to a file on disk. */
   public void writeConfigFile(Context2 context) {
      // The file name comes from a different table entry than the one loadFromProperties resolves.
      // The keys written are the same entries load reads for the zoom limits and vsync.
      Path path = AppConfig.getInstance().getConfigDirectory().resolve(lookupStrings[177]);

      try (FileWriter writer = new FileWriter(path.toFile());
            PrintWriter printWriter = new PrintWriter(writer)) {
         // Each line is key, separator and value, with values taken from the context preferences
         // and falling back to 10.0, 10.0, 0.1, 0.1 and true.
         String separator = lookupStrings[19];
         printWriter.println(lookupStrings[178] + separator + context.getPreferences().getDouble(lookupStrings[43], 10.0));
         printWriter.println(lookupStrings[168] + separator + context.getPreferences().getDouble(lookupStrings[101], 10.0));
         printWriter.println(lookupStrings[139] + separator + context.getPreferences().getDouble(lookupStrings[126], 0.1));
         printWriter.println(lookupStrings[80] + separator + context.getPreferences().getDouble(lookupStrings[88], 0.1));
         printWriter.println(lookupStrings[53] + separator + context.getPreferences().getBoolean(lookupStrings[53], true));
         // PrintWriter does not throw IOException on write, so the catch below covers opening the
         // FileWriter; try-with-resources closes both writers in any case.
         printWriter.close();
      } catch (IOException e) {
         Log.logger.error(lookupStrings[33] + Log.stackTraceOf(e));
      }
   }

   /** Restores the slider and gain values from the last loaded state. */
   public static void restoreDefaults() {
      // Array positions follow the order used in the static block and at load; changing one of the
      // three places requires changing the others to match.
      sliderA = intBackup[0];
      sliderB = intBackup[1];
      sliderC = intBackup[2];
      sliderD = intBackup[3];

      gainA = floatBackup[0];
      gainC = floatBackup[1];
      gainE = floatBackup[2];
      gainB = floatBackup2[0];
      gainD = floatBackup2[1];
   }

   /** Reads the given configuration file into the property map. */
   private String readConfigFile(File file) {
      // Returns what NumberParser.readInto returns; both callers ignore it.
      return NumberParser.readInto(file, properties);
   }

   /**
    * Moves the offset up or down by one step, clamped to [-100, 100], and shifts
    * the matching gain by the same amount.
    */
   public static void adjustLevel(boolean stepUp, boolean usePrimary) {
      // usePrimary picks the gainA/gainC pair, otherwise the gainB/gainD pair. With flag set, the
      // primary path reads from gainB and writes to both offsets.
      boolean flag = ViewConfig.isEnabled();
      int previous;
      if (usePrimary) {
         previous = offsetToSlider(gainA);
         if (flag) {
            previous = offsetToSlider(gainB);
         }
      } else {
         previous = offsetToSlider(gainB);
      }

      int level = previous;
      // With flag set, the increment is undone, so stepping up leaves the level unchanged.
      if (stepUp) {
         level++;
         if (flag) {
            level--;
         }
      } else {
         level--;
      }
      if (level < -100) {
         level = -100;
      }
      if (level > 100) {
         level = 100;
      }

      if (usePrimary) {
         gainA = sliderToOffset(level);
         if (flag) {
            gainB = sliderToOffset(level);
         }
      } else {
         gainB = sliderToOffset(level);
      }

      // Clamping can make delta 0 at the ends, for example stepping up from 100; the gain is then
      // left alone.
      int delta = level - previous;
      if (delta != 0) {
         // The gain follows the offset by the same number of slider steps. For example, gainA 0.5
         // stepping up becomes 0.51, and gainC 1.2 (position 20) becomes 1.21.
         int gainLevel = (usePrimary ? gainToSlider(gainC) : gainToSlider(gainD)) + delta;
         if (gainLevel < -100) {
            gainLevel = -100;
         }
         if (gainLevel > 100) {
            gainLevel = 100;
         }
         // A gain position of 0 is replaced by delta, so the gain steps over 1.0: gainC 0.99
         // (position -1) stepping up becomes position 1, which is 1.01.
         if (gainLevel == 0) {
            gainLevel = delta;
         }
         // Without flag the primary path stops after gainC; the secondary path and the flagged
         // primary path both set gainD.
         if (usePrimary) {
            gainC = sliderToGain(gainLevel);
            if (!flag) {
               return;
            }
         }
         gainD = sliderToGain(gainLevel);
      }
   }

   /** Raises (up=true) or lowers (up=false) the curve level by one step within [-100, 100]. */
   public static void adjustCurve(boolean up) {
      boolean flag = ViewConfig.isEnabled();
      // Moves three slider steps at a time. gainE 2.0 is position 25, and up gives 28, which is 1
      // + 4 × 0.28 = 2.12; gainE 0.5 (position -50) stepping down gives -53, which is 0.47. With
      // flag set, up leaves the level unchanged.
      int level = curveToSlider(gainE);
      if (up) {
         level += 3;
         if (flag) {
            level -= 3;
         }
      } else {
         level -= 3;
      }

      if (level > 100) {
         level = 100;
      }
      if (level < -100) {
         level = -100;
      }

      gainE = sliderToCurve(level);
   }

   // where the program's licence files lie and how its licence check stands
   private final LicenseSettings licenseSettings = new LicenseSettings();

   /**
    * The same directory as the third config place and as writeConfigFile's target.
    */
   public Path getLicenseDirectory() {
      return AppConfig.getInstance().getConfigDirectory();
   }

   public String getApplicationName() {
      return AppRegistry.getInstance().getProductName();
   }

   /** The licence certificate's path without its suffix. */
   public String getCertificateBasePath() {
      // The licence directory joined with the product name as its last element.
      return getLicenseDirectory().resolve(getApplicationName()).toString();
   }

   public LicenseSettings getLicenseSettings() {
      return licenseSettings;
   }

   /** A licence is asked for as long as none holds. */
   public boolean isLicenseRequested() {
      return !licenseSettings.isLicenseOk();
   }

   public String getEnvironmentInfo() {
      return SystemInfo.describe();
   }

   private final RunEnvironment environment = new RunEnvironment();

   /** The machine, system and Java the program runs on. */
   public RunEnvironment getEnvironment() {
      return environment;
   }

   /** The kind of licence in force, "" while none is. */
   public String getLicenseType() {
      LicenseType type = LevelChecker.getLicenseType();
      return type == null ? "" : type.toString();
   }

   /** Where the licence's model files lie (the licence directory); made first when asked. */
   public Path getModelPath(LicenseSettings license, boolean create) {
      // The parent of the licence file. With create, the directories are made, and a failure is
      // only logged, so the returned path may not exist.
      Path path = license.getLicenseFile().getParent();
      if (create) {
         try {
            java.nio.file.Files.createDirectories(path);
         } catch (IOException e) {
            Log.logger.error(e.getMessage());
         }
      }
      return path;
   }

   // the file browser's controller, the filters of its file dialogs and its one-file chooser
   public static FilterFactory filterFactory = new FilterFactory();

   /** The running program's controller; made on first use when none is set. */
   public static synchronized AppController getController() {
      // synchronized on AppSettings.class so that two threads calling this cannot both see null
      // and create separate controllers.
      if (Context2.getController() == null) {
         Context2.setController(new AppController());
      }
      return Context2.getController();
   }

   /** Lets the user pick one file in the folder, over the parent; null when cancelled. */
   public static File chooseFile(java.awt.Component parent, File folder) {
      // Opens a single-file open dialog with one filter made by the shared factory, and returns
      // the chosen file only when the dialog reports approval.
      FileDialogResult result = FileDialogs.show(DialogMode.OPEN_ONE, folder, null,
            java.util.List.of(filterFactory.createFilter(Messages.DEFAULT)), parent, Messages.DEFAULT);
      return result.isApproved() ? result.getFile() : null;
   }
}
