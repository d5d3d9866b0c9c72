/*
 * Holds shared colors, text attributes and AWT composites as static state, and per-instance caches
 * of Java 3D attribute components from which Appearance objects are assembled. The static
 * initializer fills a string table whose entries serve as keys throughout, then sets preset colors
 * and default sizes; applyProperties can later overwrite shininess, the selected color, lengths,
 * sizes, alpha test settings and axis colors from an App's PropertyMap. The constructor reads
 * several of those static values while building its base components and pick colors, so
 * applyProperties has to run first for them to take effect. getAppearance turns request parameters
 * into a key through AppearanceBuilder and memoises the result, and createStyledAppearance layers
 * per-call transparency and wireframe overrides on top of it. The resolve methods choose a color
 * for a key by checking selection state, an Appearance's material and the static color maps, in
 * that order.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import geom.ColorVector;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

public class AppearancePalette
{
	/**
	 * Each preset is kept both as an AWT Color and as a ColorVector, and the static initializer
	 * takes both from the same ColorPreset entry so the two forms always describe the same color.
	 */
	public static final Color whiteColor;
    public static final ColorVector whiteVector;
    public static final Color redColor;
    public static final ColorVector redVector;
    public static final Color greenColor;
    public static final ColorVector greenVector;
    public static final Color blueColor;
    public static final ColorVector blueVector;
    public static final Color yellowColor;
    public static final ColorVector yellowVector;
    public static final Color lightGrayColor;
    public static final ColorVector lightGrayVector;
    public static final Color darkGrayColor;
    public static final ColorVector darkGrayVector;

    public static final Color blackColor;
    public static final ColorVector blackVector;
    
    /**
     * Built by the constructor from the UNSELECTED state, one string-table name and yellow,
     * through createAppearance directly, so it is never stored in appearanceCache.
     */
    public Appearance defaultAppearance;
    /**
     * Filled once in the static initializer with a font family from the string table, a white
     * foreground and a size of 15.
     */
    public static final Hashtable<TextAttribute, Object> textAttributes;
    public static final int MAX_DEPTH = 5;
    public static final int NO_FLAGS = 0;
    /**
     * Created with AlphaComposite rule 3, which is SRC_OVER, at alphas of 0.5, 0.2 and 0.1
     * respectively.
     */
    public static final Composite selectedComposite;
    public static final Composite hoveredComposite;
    public static final Composite dimComposite;
    public static final int GRID_SIZE = 12;
    public static final int SPACING = 6;
    public static final int ORDER = 4;
    public static final int TEXT_SIZE = 12;
    private static final boolean SHOW_LABELS = false;
    /**
     * Starts as white; applyProperties replaces it together with selectedVertexVector, deriving
     * the Color from the vector through findNamedColor so the two stay in step.
     */
    public static Color selectedColor;
    public static ColorVector selectedVertexVector;
    /**
     * Blue by default; resolvePickVector falls back to it when it is given no color.
     */
    public static ColorVector fallbackVector;
    /**
     * All start at 1.0; applyProperties sets them in a cascade in which a general key fills
     * several axes and more specific keys then override single ones.
     */
    private static float sizeX;
    private static float sizeY;
    private static float sizeZ;
    private static float sizeW;
    /**
     * Passed to AppearanceBuilder.buildAppearance each time createAppearance runs, so only
     * appearances built after applyProperties see changed values.
     */
    private static float lengthX;
    private static float lengthY;
    private static float lengthZ;
    /**
     * Copied into baseRenderingAttributes by the constructor only, so changing them afterwards
     * does not touch instances that already exist.
     */
    private static int alphaTestFunction;
    private static float alphaTestValue;
    /**
     * Defaults to 64; used for baseMaterial at construction time and handed to the builder on
     * every createAppearance call.
     */
    private static float shininess;
    public static float hoverScale;
    public static float selectScale;
    public static float lineScale;
    /**
     * Static maps shared by all instances: resolveOverrideVector and resolveColor read
     * overrideColors, resolveVector reads labelColors and resolvePickVector reads pickColors.
     * Every constructor call puts the same keys again, replacing earlier values.
     */
    public static Map<String, ColorVector> overrideColors;
    public static Map<String, ColorVector> labelColors;
    public static Map<String, ColorVector> pickColors;
    /**
     * Built once per instance in the constructor; the line and rendering attributes are handed to
     * AppearanceBuilder with each build.
     */
    private LineAttributes baseLineAttributes = null;
    private Material baseMaterial = null;
    private ColoringAttributes baseColoringAttributes = null;
    private RenderingAttributes baseRenderingAttributes = null;
    private TextureAttributes baseTextureAttributes = null;
    /**
     * Assigned only by applyProperties and null until it has run.
     */
    private static ColorVector xAxisVector;
    private static ColorVector yAxisVector;
    private static ColorVector zAxisVector;
    private PropertyMap properties = new PropertyMap();
    /**
     * Keyed by string-table entries; every value is a deep clone, so a template registered under
     * several keys gives each key its own object that can later be changed on its own.
     */
    private Map<String, TransparencyAttributes> transparencyCache = new HashMap<String, TransparencyAttributes>();
    private Map<String, PolygonAttributes> polygonCache = new HashMap<String, PolygonAttributes>();
    private Map<String, LineAttributes> lineCache = new HashMap<String, LineAttributes>();
    private Map<String, PointAttributes> pointCache = new HashMap<String, PointAttributes>();
    private Map<String, Material> materialCache = new HashMap<String, Material>();
    /**
     * Memoises built appearances by the builder's key; no method here removes entries, so the map
     * grows with each distinct key.
     */
    private Map<String, Appearance> appearanceCache = new HashMap<String, Appearance>();

    /**
     * Holds 105 entries written by the static initializer; other code addresses them only by
     * index.
     */
    private static final String[] strings;

    static {
		// Decodes the string table: chunks are XOR-ed with a per-part key and a 7-entry mask,
		// each chunk's length is stored in the character preceding it
		final String[] decoded = new String[105];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		// Only the first chunk's length is fixed here; every later length is read from the
		// character that precedes its chunk.
		int chunkLength = 17;
		int position = -1;
		int key = 124;
		boolean secondPart = false;
		while (position + 1 < length) {
			position++;
			// position was advanced one step past the length character, so the substring starts at
			// the first character of the chunk itself.
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 98;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 43;
					break;
				case 4:
					mask = 47;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 40;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Entries go into the array in the order they are decoded, so an index refers to the
			// chunk's position across both parts taken together.
			decoded[count++] = new String(chars).intern();
			// After the jump, position points at the next chunk's length character, which the
			// position++ at the top of the loop then skips.
			if ((position += chunkLength) < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			// When the first part runs out, the loop restarts on the second part with its own key
			// and first length; running out again ends the loop.
			if (secondPart) {
				break;
			}
			encoded = "";
			length = encoded.length();
			chunkLength = 33;
			position = -1;
			key = 100;
			secondPart = true;
		}
		// Has to be assigned before the text attributes below, which read strings[20].
		strings = decoded;
		whiteColor = ColorPreset.COLOR_WHITE.getColor();
		whiteVector = ColorPreset.COLOR_WHITE.getVector();
		redColor = ColorPreset.COLOR_RED.getColor();
		redVector = ColorPreset.COLOR_RED.getVector();
		greenColor = ColorPreset.COLOR_GREEN.getColor();
		greenVector = ColorPreset.COLOR_GREEN.getVector();
		blueColor = ColorPreset.COLOR_BLUE.getColor();
		blueVector = ColorPreset.COLOR_BLUE.getVector();
		yellowColor = ColorPreset.COLOR_YELLOW.getColor();
		yellowVector = ColorPreset.COLOR_YELLOW.getVector();
		lightGrayColor = ColorPreset.COLOR_LIGHT_GRAY.getColor();
		lightGrayVector = ColorPreset.COLOR_LIGHT_GRAY.getVector();
		darkGrayColor = ColorPreset.COLOR_DARK_GRAY.getColor();
		darkGrayVector = ColorPreset.COLOR_DARK_GRAY.getVector();
		blackColor = ColorPreset.COLOR_BLACK.getColor();
		blackVector = ColorPreset.COLOR_BLACK.getVector();
		textAttributes = new Hashtable<TextAttribute, Object>();
		// Reads the font family from the string table, which is why this follows the assignment of
		// strings.
		AppearancePalette.textAttributes.put(TextAttribute.FAMILY, AppearancePalette.strings[20]);
		AppearancePalette.textAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
		AppearancePalette.textAttributes.put(TextAttribute.SIZE, new Float(15.0f));
		selectedComposite = AlphaComposite.getInstance(3, 0.5f);
		hoveredComposite = AlphaComposite.getInstance(3, 0.2f);
		dimComposite = AlphaComposite.getInstance(3, 0.1f);
		selectedColor = AppearancePalette.whiteColor;
		selectedVertexVector = AppearancePalette.whiteVector;
		fallbackVector = AppearancePalette.blueVector;
		sizeX = 1.0f;
		sizeY = 1.0f;
		sizeZ = 1.0f;
		sizeW = 1.0f;
		lengthX = 1.0f;
		lengthY = 1.0f;
		lengthZ = 1.0f;
		alphaTestFunction = 2;
		alphaTestValue = 1.0f;
		shininess = 64.0f;
		hoverScale = 1.0f;
		selectScale = 2.0f;
		lineScale = 5.0f;
		overrideColors = new HashMap<String, ColorVector>();
		labelColors = new HashMap<String, ColorVector>();
		pickColors = new HashMap<String, ColorVector>();
	}

    
    /**
     * Returns a fresh, unconfigured Appearance on each call, with no caching.
     */
    public static Appearance newAppearance() {
    	return new Appearance();
    }
    
    /**
     * When the vector equals a preset's vector, that preset's shared Color is returned; otherwise
     * each component is scaled by 255 and truncated, so (0.5, 0.25, 1.0) gives (127, 63, 255). A
     * component outside 0 to 1 makes the Color constructor throw IllegalArgumentException.
     */
    public static Color findNamedColor(final ColorVector vector) {
    	final int[] flags = IconLoader2.flags();
    	final ColorPreset[] values = ColorPreset.values();
		// without flags the first preset is checked before the bounds test
		for (int i = 0; (flags == null && i == 0) || i < values.length; i++) {
			final ColorPreset colorPreset = values[i];
			if (colorPreset.getVector().equals(vector)) {
				return colorPreset.getColor();
			}
		}
		return new Color((int)(255.0f * vector.x), (int)(255.0f * vector.y), (int)(255.0f * vector.z));
	}
    
    /**
     * Each of these helpers stores a deep clone, so a template can be registered under many keys,
     * and putting an existing key replaces its entry.
     */
    private void cacheMaterial(final Material material, final String key) {
        this.materialCache.put(key, (Material) material.cloneNodeComponent(true));
    }
    
    private void cachePointAttributes(final PointAttributes pointAttributes, final String key) {
        this.pointCache.put(key, (PointAttributes) pointAttributes.cloneNodeComponent(true));
    }
    
    private void cacheLineAttributes(final LineAttributes lineAttributes, final String key) {
        this.lineCache.put(key, (LineAttributes) lineAttributes.cloneNodeComponent(true));
    }
    
    private void cacheTransparencyAttributes(final TransparencyAttributes transparencyAttributes, final String key) {
        this.transparencyCache.put(key, (TransparencyAttributes) transparencyAttributes.cloneNodeComponent(true));
    }
    
    private void cachePolygonAttributes(final PolygonAttributes polygonAttributes, final String key) {
        this.polygonCache.put(key, (PolygonAttributes) polygonAttributes.cloneNodeComponent(true));
    }
    
    /**
     * Changes every cached TransparencyAttributes in place and skips null entries, so each cache
     * key ends up with the same transparency value.
     */
    private void setTransparencyAll(final float transparency) {
    	final int[] flags = IconLoader2.flags();
    	final Iterator<Map.Entry<String, TransparencyAttributes>> iterator = this.transparencyCache.entrySet().iterator();
    	// without flags the first entry is read before checking for more
    	for (boolean first = true; (first && flags == null) || iterator.hasNext(); first = false) {
    		final TransparencyAttributes value = iterator.next().getValue();
    		if (value != null) {
    			value.setTransparency(transparency);
    		}
    	}
	}
    
    /**
     * A later put under the same key replaces the earlier color for all instances, because the map
     * is static.
     */
    private static void putOverrideColor(final ColorVector colorVector, final String key) {
    	AppearancePalette.overrideColors.put(key, colorVector);
    }
    
    public static void putLabelColor(final ColorVector colorVector, final String key) {
    	labelColors.put(key, colorVector);
	}
    
    /**
     * Resolution order: a material's diffuse color, copied into a new vector, wins; then a
     * labelColors entry; then the given color divided by 255 per channel, so Color(255, 128, 0)
     * gives roughly (1.0, 0.502, 0.0). A key mapped to null falls through to the color, which must
     * then be non-null.
     */
    public static ColorVector resolveVector(final SelectionState selectionState, final String key, final Color color, final Appearance appearance) {
    	
    	if (appearance != null) {
    		final Material material = appearance.getMaterial();
    		if (material != null) {
    			final ColorVector colorVector = new ColorVector();
    			material.getDiffuseColor(colorVector);
    			return colorVector;
    		}
    	}
    	
		ColorVector colorVector2 = null;
		if (AppearancePalette.labelColors.containsKey(key)) {
			colorVector2 = AppearancePalette.labelColors.get(key);
		}
		if (colorVector2 != null) {
			return colorVector2;
		}
		return new ColorVector(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
	}
    
    /**
     * Matches resolveVector except that SELECTED_VERTEX returns first and overrideColors replaces
     * labelColors. That first branch returns the shared static vector itself, so changing the
     * result changes it for every caller.
     */
    public static ColorVector resolveOverrideVector(final SelectionState selectionState, final String key, final Color color, final Appearance appearance) {
    	if (selectionState == SelectionState.SELECTED_VERTEX) {
    		return selectedVertexVector;
    	}
    	
    	if (appearance != null) {
    		final Material material = appearance.getMaterial();
    		if (material != null) {
    			final ColorVector colorVector = new ColorVector();
    			material.getDiffuseColor(colorVector);
    			return colorVector;
    		}
    	}
    	
		ColorVector colorVector2 = null;
		if (AppearancePalette.overrideColors.containsKey(key)) {
			colorVector2 = AppearancePalette.overrideColors.get(key);
		}
		if (colorVector2 != null) {
			return colorVector2;
		}
		return new ColorVector(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
	}
    
    /**
     * Color counterpart of resolveOverrideVector with the same order. Material and override
     * vectors pass through findNamedColor, so a vector matching a preset comes back as the
     * preset's Color, and with no match the input color is returned unchanged.
     */
    public static Color resolveColor(final SelectionState selectionState, final String key, final Color color, final Appearance appearance) {
		if (selectionState == SelectionState.SELECTED_VERTEX) {
			return selectedColor;
		}
		
		if (appearance != null) {
			final Material material = appearance.getMaterial();
			if (material != null) {
				final ColorVector colorVector = new ColorVector();
				material.getDiffuseColor(colorVector);
				return findNamedColor(colorVector);
			}
		}
		
		ColorVector colorVector2 = null;
		if (AppearancePalette.overrideColors.containsKey(key)) {
			colorVector2 = AppearancePalette.overrideColors.get(key);
		}
		if (colorVector2 != null) {
			return findNamedColor(colorVector2);
		}
		return color;		
	}
    
    private static void putPickColor(final ColorVector colorVector, final String key) {
    	pickColors.put(key, colorVector);
	}
    
    /**
     * Truncates instead of rounding, so a component of 0.999 becomes 254 and not 255.
     */
    public static Color toColor(final ColorVector colorVector) {
		return new Color((int)(255.0f * colorVector.x), (int)(255.0f * colorVector.y), (int)(255.0f * colorVector.z));
	}
    
    /**
     * Divides each channel by 255, so 0 maps to 0.0 and 255 maps to 1.0.
     */
    public static ColorVector toVector(final Color color) {
    	return new ColorVector(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
    }
    
    /**
     * A null app uses an empty PropertyMap, which still rederives lengthZ and resets the axis
     * colors to their defaults. Each presence test checks one string-table key while the value is
     * read under a different entry, and that value is cast to Double, Integer or ColorVector, so a
     * value of another type throws ClassCastException.
     */
    public static void applyProperties(final App app) {
		final PropertyMap propertyMap = (app == null) ? new PropertyMap() : app.getProperties();
		if (propertyMap.contains(AppearancePalette.strings[41])) {
			AppearancePalette.shininess = (float) ((Double) propertyMap.getValue((Object) AppearancePalette.strings[59])).doubleValue();
		}
		if (propertyMap.contains(AppearancePalette.strings[81])) {
			AppearancePalette.selectedVertexVector = (ColorVector) propertyMap.getValue((Object) AppearancePalette.strings[1]);
			AppearancePalette.selectedColor = findNamedColor(selectedVertexVector);
		}
		
		// The first length key copies its value to all three lengths; the next two keys then
		// override Z and Y in turn.
		if (propertyMap.contains(AppearancePalette.strings[89])) {
			AppearancePalette.lengthX = (float) ((Double) propertyMap.getValue((Object) AppearancePalette.strings[55])).doubleValue();
			lengthZ = lengthX;
			lengthY = lengthX;
		}
		
		if (propertyMap.contains(AppearancePalette.strings[35])) {
			AppearancePalette.lengthZ = (float) ((Double) propertyMap.getValue((Object) AppearancePalette.strings[82])).doubleValue();
			lengthY = lengthZ;
		}
		
		if (propertyMap.contains(AppearancePalette.strings[99])) {
			AppearancePalette.lengthY = (float) ((Double) propertyMap.getValue((Object) AppearancePalette.strings[22])).doubleValue();
		}
		
		// Runs whatever the keys above set, so lengthZ always ends at twice lengthY: only the
		// first key at 3.0 gives X = 3, Y = 3, Z = 6.
		AppearancePalette.lengthZ = 2.0f * AppearancePalette.lengthY;
		// Same cascade for sizes: the first key at 2 and the third key at 4 give X = 2, Y = 4, Z =
		// 2, W = 2.
		if (propertyMap.contains(AppearancePalette.strings[58])) {
			AppearancePalette.sizeX = (float) ((Double) propertyMap.getValue((Object) AppearancePalette.strings[88])).doubleValue();
			AppearancePalette.sizeZ = AppearancePalette.sizeX;
			AppearancePalette.sizeY = AppearancePalette.sizeX;
			AppearancePalette.sizeW = AppearancePalette.sizeX;
		}
		if (propertyMap.contains(AppearancePalette.strings[102])) {
			AppearancePalette.sizeZ = (float) ((Double) propertyMap.getValue((Object) AppearancePalette.strings[7])).doubleValue();
			AppearancePalette.sizeY = AppearancePalette.sizeZ;
			AppearancePalette.sizeW = AppearancePalette.sizeZ;
		}
		if (propertyMap.contains(AppearancePalette.strings[40])) {
			AppearancePalette.sizeY = (float) ((Double) propertyMap.getValue((Object) AppearancePalette.strings[64])).doubleValue();
		}
		if (propertyMap.contains(AppearancePalette.strings[25])) {
			AppearancePalette.sizeW = (float) ((Double) propertyMap.getValue((Object) AppearancePalette.strings[48])).doubleValue();
		}
		if (propertyMap.contains(AppearancePalette.strings[45])) {
			AppearancePalette.alphaTestFunction = (Integer) propertyMap.getValue((Object) AppearancePalette.strings[53]);
		}
		if (propertyMap.contains(AppearancePalette.strings[17])) {
			AppearancePalette.alphaTestValue = (float) ((Double) propertyMap.getValue((Object) AppearancePalette.strings[42])).doubleValue();
		}
		// Read without a presence check; a null result falls back below to pure red, green or
		// blue.
		AppearancePalette.xAxisVector = (ColorVector) propertyMap.getValue((Object) AppearancePalette.strings[94]);
		AppearancePalette.yAxisVector = (ColorVector) propertyMap.getValue((Object) AppearancePalette.strings[44]);
		AppearancePalette.zAxisVector = (ColorVector) propertyMap.getValue((Object) AppearancePalette.strings[60]);
		if (AppearancePalette.xAxisVector == null) {
			AppearancePalette.xAxisVector = new ColorVector(Color.red);
		}
		if (AppearancePalette.yAxisVector == null) {
			AppearancePalette.yAxisVector = new ColorVector(Color.green);
		}
		if (AppearancePalette.zAxisVector == null) {
			AppearancePalette.zAxisVector = new ColorVector(Color.blue);
		}
	}
    
    
    
    /**
     * Reads shininess and the alpha test settings as they stand at construction time, and the axis
     * pick colors below are non-null only if applyProperties has already run.
     */
    public AppearancePalette() {
        this.baseLineAttributes = new LineAttributes(1.0f, 0, true);
        this.baseLineAttributes.setLineAntialiasingEnable(true);
        this.baseLineAttributes.setCapability(1);
        this.baseMaterial = new Material();
        this.baseMaterial.setCapability(0);
        this.baseMaterial.setCapability(1);
        this.baseMaterial.setLightingEnable(true);
        this.baseMaterial.setShininess(AppearancePalette.shininess);
        this.baseColoringAttributes = new ColoringAttributes();
        this.baseColoringAttributes.setShadeModel(1);
        this.baseRenderingAttributes = new RenderingAttributes();
        this.baseRenderingAttributes.setCapability(3);
        this.baseRenderingAttributes.setCapability(11);
        this.baseRenderingAttributes.setCapability(1);
        this.baseRenderingAttributes.setCapability(13);
        this.baseRenderingAttributes.setCapability(10);
        this.baseRenderingAttributes.setAlphaTestFunction(AppearancePalette.alphaTestFunction);
        this.baseRenderingAttributes.setAlphaTestValue(AppearancePalette.alphaTestValue);
        this.baseTextureAttributes = new TextureAttributes();
        this.baseTextureAttributes.setTextureMode(5);
        
        final PointAttributes pointAttributes = new PointAttributes();
        pointAttributes.setPointSize(20.0f);
        pointAttributes.setPointAntialiasingEnable(false);
        
        final String[] strings = AppearancePalette.strings;
        // The point template is registered under a single key.
        this.cachePointAttributes(pointAttributes, strings[96]);
        
        // Writes into the static override map, so each new instance puts the same red entry again.
        putOverrideColor(AppearancePalette.redVector, strings[73]);
        
        final LineAttributes lineAttributes = new LineAttributes();
        lineAttributes.setLineAntialiasingEnable(true);
        lineAttributes.setLineWidth(2.0f);
        lineAttributes.setLinePattern(2);
        this.cacheLineAttributes(lineAttributes, strings[69]);
        
        // One template serves three keys; because cacheLineAttributes clones, each key still gets
        // its own object.
        final LineAttributes lineAttributes2 = new LineAttributes();
        lineAttributes2.setLineAntialiasingEnable(true);
        lineAttributes2.setLineWidth(1.5f);
        this.cacheLineAttributes(lineAttributes2, strings[68]);
        this.cacheLineAttributes(lineAttributes2, strings[39]);
        this.cacheLineAttributes(lineAttributes2, strings[77]);
        
        final LineAttributes lineAttributes3 = new LineAttributes();
        lineAttributes3.setLineAntialiasingEnable(true);
        lineAttributes3.setLineWidth(1.0f);
        lineAttributes3.setLinePattern(0);
        this.cacheLineAttributes(lineAttributes3, strings[87]);
        this.cacheLineAttributes(lineAttributes3, strings[91]);
        this.cacheLineAttributes(lineAttributes3, strings[28]);
        this.cacheLineAttributes(lineAttributes3, strings[32]);
        
        final LineAttributes lineAttributes4 = new LineAttributes();
        lineAttributes4.setLineAntialiasingEnable(true);
        lineAttributes4.setLineWidth(2.0f);
        lineAttributes4.setLinePattern(0);
        this.cacheLineAttributes(lineAttributes4, strings[24]);
        
        final LineAttributes lineAttributes5 = new LineAttributes();
        lineAttributes5.setLineAntialiasingEnable(true);
        lineAttributes5.setLineWidth(2.0f);
        lineAttributes5.setLinePattern(2);
        this.cacheLineAttributes(lineAttributes5, strings[54]);
        this.cacheLineAttributes(lineAttributes5, strings[84]);
        
        final LineAttributes lineAttributes6 = new LineAttributes();
        lineAttributes6.setLineAntialiasingEnable(true);
        lineAttributes6.setLineWidth(1.0f);
        lineAttributes6.setLinePattern(2);
        this.cacheLineAttributes(lineAttributes6, strings[23]);
        this.cacheLineAttributes(lineAttributes6, strings[10]);
        
        final LineAttributes lineAttributes7 = new LineAttributes();
        lineAttributes7.setLineAntialiasingEnable(true);
        lineAttributes7.setLineWidth(1.0f);
        this.cacheLineAttributes(lineAttributes7, strings[62]);
        this.cacheLineAttributes(lineAttributes7, strings[78]);
        this.cacheLineAttributes(lineAttributes7, strings[8]);
        this.cacheLineAttributes(lineAttributes7, strings[14]);
        
        final LineAttributes lineAttributes8 = new LineAttributes();
        final int[] flags = IconLoader2.flags();
        lineAttributes8.setLineAntialiasingEnable(true);
        lineAttributes8.setLineWidth(3.0f);
        this.cacheLineAttributes(lineAttributes8, strings[49]);
        this.cacheLineAttributes(lineAttributes8, strings[31]);
        this.cacheLineAttributes(lineAttributes8, strings[33]);
        this.cacheLineAttributes(lineAttributes8, strings[67]);
        
        final LineAttributes lineAttributes9 = new LineAttributes();
        lineAttributes9.setLineAntialiasingEnable(true);
        lineAttributes9.setLineWidth(2.0f);
        this.cacheLineAttributes(lineAttributes9, strings[56]);
        
        final LineAttributes lineAttributes10 = new LineAttributes();
        lineAttributes10.setLineAntialiasingEnable(true);
        lineAttributes10.setLineWidth(6.0f);
        this.cacheLineAttributes(lineAttributes10, strings[83]);
        
        final LineAttributes lineAttributes11 = new LineAttributes();
        lineAttributes11.setLineAntialiasingEnable(true);
        lineAttributes11.setLineWidth(2.0f);
        this.cacheLineAttributes(lineAttributes11, strings[34]);
        this.cacheLineAttributes(lineAttributes11, strings[74]);
        
        final PolygonAttributes polygonAttributes = new PolygonAttributes();
        polygonAttributes.setPolygonMode(2);
        polygonAttributes.setCullFace(0);
        polygonAttributes.setBackFaceNormalFlip(true);
        // The same eight polygon settings go under eight keys; several of these keys also appear
        // in the transparency and pick maps, which are separate maps, so they do not collide.
        this.cachePolygonAttributes(polygonAttributes, strings[36]);
        this.cachePolygonAttributes(polygonAttributes, strings[51]);
        this.cachePolygonAttributes(polygonAttributes, strings[71]);
        this.cachePolygonAttributes(polygonAttributes, strings[85]);
        this.cachePolygonAttributes(polygonAttributes, strings[46]);
        this.cachePolygonAttributes(polygonAttributes, strings[75]);
        this.cachePolygonAttributes(polygonAttributes, strings[63]);
        this.cachePolygonAttributes(polygonAttributes, strings[5]);
        
        final PolygonAttributes polygonAttributes2 = new PolygonAttributes();
        polygonAttributes2.setPolygonMode(2);
        polygonAttributes2.setCullFace(1);
        this.cachePolygonAttributes(polygonAttributes2, strings[65]);
        this.cachePolygonAttributes(polygonAttributes2, strings[27]);
        this.cachePolygonAttributes(polygonAttributes2, strings[98]);
        
        final PolygonAttributes polygonAttributes3 = new PolygonAttributes();
        polygonAttributes3.setPolygonMode(1);
        polygonAttributes3.setCullFace(0);
        this.cachePolygonAttributes(polygonAttributes3, strings[52]);
        
        // The four transparency templates use 0.1, 0.3, 0.7 and 1.0; most keys share the 0.3
        // template.
        final TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
        transparencyAttributes.setTransparencyMode(0);
        transparencyAttributes.setTransparency(0.1f);
        this.cacheTransparencyAttributes(transparencyAttributes, strings[95]);
        
        final TransparencyAttributes transparencyAttributes2 = new TransparencyAttributes();
        transparencyAttributes2.setTransparencyMode(0);
        transparencyAttributes2.setTransparency(0.3f);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[26]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[76]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[79]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[43]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[93]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[38]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[90]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[103]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[85]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[46]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[75]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[4]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[19]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[3]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[6]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[13]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[2]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[16]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[18]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[30]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[92]);
        this.cacheTransparencyAttributes(transparencyAttributes2, strings[15]);
        
        final TransparencyAttributes transparencyAttributes3 = new TransparencyAttributes();
        transparencyAttributes3.setTransparencyMode(0);
        transparencyAttributes3.setTransparency(0.7f);
        this.cacheTransparencyAttributes(transparencyAttributes3, strings[50]);
        
        final TransparencyAttributes transparencyAttributes4 = new TransparencyAttributes();
        transparencyAttributes4.setTransparencyMode(0);
        transparencyAttributes4.setTransparency(1.0f);
        this.cacheTransparencyAttributes(transparencyAttributes4, strings[29]);
        this.cacheTransparencyAttributes(transparencyAttributes4, strings[51]);
        this.cacheTransparencyAttributes(transparencyAttributes4, strings[47]);
        this.cacheTransparencyAttributes(transparencyAttributes4, strings[11]);
        
        putPickColor(AppearancePalette.whiteVector, strings[95]);
        putPickColor(AppearancePalette.whiteVector, strings[57]);
        putPickColor(AppearancePalette.whiteVector, strings[80]);
        // When applyProperties has not yet run, these store null, and resolvePickVector then
        // treats these keys as having no pick color.
        putPickColor(AppearancePalette.xAxisVector, strings[104]);
        putPickColor(AppearancePalette.yAxisVector, strings[70]);
        putPickColor(AppearancePalette.zAxisVector, strings[66]);
        
        putPickColor(AppearancePalette.redVector, strings[100]);
		putPickColor(AppearancePalette.blueVector, strings[21]);
		putPickColor(AppearancePalette.greenVector, strings[37]);
		putPickColor(AppearancePalette.redVector, strings[97]);
		
		putPickColor(AppearancePalette.yellowVector, strings[9]);
		putPickColor(AppearancePalette.yellowVector, strings[86]);
		putPickColor(AppearancePalette.yellowVector, strings[51]);
		
		putPickColor(AppearancePalette.greenVector, strings[85]);
		putPickColor(AppearancePalette.greenVector, strings[46]);
		
		putPickColor(AppearancePalette.redVector, strings[75]);
		
		putPickColor(AppearancePalette.whiteVector, strings[61]);
		putPickColor(AppearancePalette.redVector, strings[72]);
        
        // Comes last because building the key and the appearance reads the caches filled above.
        this.defaultAppearance = this.createAppearance(this.buildAppearanceKey(SelectionState.UNSELECTED, strings[101], "", "", AppearancePalette.yellowColor, null, false));
        if (flags == null) {
        	Marker.process(new Marker[2]);
        }
    }
    
    /**
     * A non-null pickColors entry wins over both the selection state and the given color;
     * otherwise SELECTED_VERTEX can yield selectedVertexVector, a null color can yield
     * fallbackVector, and any other color is divided by 255 per channel.
     */
    public static ColorVector resolvePickVector(final SelectionState selectionState, final String key, final Color color) {
    	final int[] flags = IconLoader2.flags();
    	ColorVector colorVector = null;
        if (AppearancePalette.pickColors.containsKey(key)) {
            colorVector = AppearancePalette.pickColors.get(key);
        }
        if (colorVector != null) {
            return colorVector;
        }
        switch (selectionState) {
        case SELECTED_VERTEX:
            colorVector = AppearancePalette.selectedVertexVector;
            if (flags != null) {
                return colorVector;
            }
            break;
        default:
            break;
        }
        if (color == null) {
            colorVector = AppearancePalette.fallbackVector;
            if (flags != null) {
                return colorVector;
            }
        }
        colorVector = new ColorVector(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
        return colorVector;
    }
    
    /**
     * The key depends on the five caches as well as the request parameters, because all of them
     * are handed to AppearanceBuilder.
     */
    private String buildAppearanceKey(final SelectionState selectionState, final String name, final String style, final String variant, final Color color, final RenderContext renderContext, final boolean flag) {
        return AppearanceBuilder.buildKey(selectionState, name, style, variant, color, renderContext, flag, this.transparencyCache, this.polygonCache, this.lineCache, this.pointCache, this.materialCache);
    }
    
    /**
     * Passes the static lengths and shininess as they are at call time, so an appearance cached
     * earlier keeps the values it was built with.
     */
    private Appearance createAppearance(final String key) {
        return AppearanceBuilder.buildAppearance(key, this.transparencyCache, this.polygonCache, this.lineCache, this.pointCache, this.materialCache, this.baseLineAttributes, this.baseRenderingAttributes, AppearancePalette.lengthX, AppearancePalette.lengthY, AppearancePalette.lengthZ, AppearancePalette.shininess);
    }
    
    /**
     * Returns a new Material on each call with no caching; channels are divided by 255, so (255,
     * 0, 128) gives a diffuse color of about (1.0, 0.0, 0.502), with a black ambient and a
     * mid-gray specular color.
     */
    public static Material createMaterial(final int red, final int green, final int blue, final float shininess) {
    	final ColorVector diffuseColor = new ColorVector(red / 255.0f, green / 255.0f, blue / 255.0f);
		final Material material = new Material();
		material.setCapability(0);
		material.setCapability(1);
		material.setLightingEnable(true);
		material.setShininess(shininess);
		material.setDiffuseColor(diffuseColor);
		material.setAmbientColor(new ColorVector(0.0f, 0.0f, 0.0f));
		material.setSpecularColor(new ColorVector(0.5f, 0.5f, 0.5f));
		return material;
    }
    
    /**
     * Memoised by key: equal keys return the same Appearance instance, so changing a returned
     * object affects every user of that key. A debug line is logged each time the cache size
     * reaches a multiple of ten, such as 10 or 20.
     */
    public Appearance getAppearance(final SelectionState selectionState, final String name, final String style, final String variant, final Color color, final RenderContext renderContext, final boolean flag) {
    	final String appearanceKey = this.buildAppearanceKey(selectionState, name, style, variant, color, renderContext, flag);
		Appearance appearance = this.appearanceCache.get(appearanceKey);
		if (appearance == null) {
			appearance = this.createAppearance(appearanceKey);
			this.appearanceCache.put(appearanceKey, appearance);
			if (this.appearanceCache.size() % 10 == 0) {
				Log.logger.debug(new StringBuilder(strings[0]).append(this.appearanceCache.size()).toString());
			}
		}
		return appearance;
    }
    
    /**
     * Starts from the cached appearance for the chosen selection state; every override below works
     * on a deep clone, so the cached instance is never changed by this method.
     */
    public Appearance createStyledAppearance(final String name, final boolean selected, final boolean hovered, final float transparency, final String style, final String variant, final Color color, final RenderContext renderContext, final boolean flag) {
    	final int[] flags = IconLoader2.flags();
    	SelectionState selectionState = SelectionState.UNSELECTED;
    	chooseState: {
    		if (selected) {
    			selectionState = SelectionState.SELECTED;
    			if (flags != null) {
    				break chooseState;
    			}
    		}
    		if (hovered) {
    			selectionState = SelectionState.HOVERED;
    		}
    	}
    	Appearance appearance = this.getAppearance(selectionState, name, style, null, color, renderContext, flag);
    	// A transparency of -1 means no override; the override applies only when the item is
    	// neither selected nor hovered and the style differs from strings[12].
    	if (!strings[12].equals(style) && !selected && !hovered && transparency != -1.0f) {
    		final Appearance appearance2 = (Appearance)appearance.cloneNodeComponent(true);
            final TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
            transparencyAttributes.setTransparencyMode(0);
            transparencyAttributes.setTransparency(transparency);
            appearance2.setTransparencyAttributes(transparencyAttributes);
            appearance = appearance2;
        }
        // Runs after the transparency step so both overrides can stack; the new PolygonAttributes
        // starts from defaults, so cull and flip settings from the cached appearance are dropped.
        if (App.getCurrent() != null && App.getCurrent().isWireframe()) {
            final Appearance appearance3 = (Appearance)appearance.cloneNodeComponent(true);
            final PolygonAttributes polygonAttributes = new PolygonAttributes();
            polygonAttributes.setPolygonMode(1);
            appearance3.setPolygonAttributes(polygonAttributes);
            appearance = appearance3;
        }
        return appearance;
    }
}
