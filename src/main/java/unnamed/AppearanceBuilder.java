package unnamed;

import java.awt.Color;
import java.nio.file.Path;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/** The look of a textured mesh part: lighting, shading and blending, a name and a texture file. */
public class AppearanceBuilder {
	private boolean lit;
	private int shading;
	private int blending;
	private String name;
	private String textureName;
	private Object textureImage;
	private Path texturePath;

	public void configure(boolean lit, int shading, int blending) {
		this.lit = lit;
		this.shading = shading;
		this.blending = blending;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The texture by file name, its image if already loaded, and where its file lies. */
	public void setTexture(String textureName, Object textureImage, Path texturePath) {
		this.textureName = textureName;
		this.textureImage = textureImage;
		this.texturePath = texturePath;
	}

	public Path getTexturePath() {
		return texturePath;
	}

	private static final String SEPARATOR = "\u0001";

	/**
	 * The key under which the look of a shape is cached: its state, name, style and variant, and its colour
	 * (the palette's override for the name where one is set).
	 */
	public static String buildKey(SelectionState state, String name, String style, String variant, Color color,
			RenderContext context, boolean text, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
			Map<String, Material> materials) {
		Color shown = AppearancePalette.resolveColor(state, name, color == null ? AppearancePalette.yellowColor : color, null);
		return String.join(SEPARATOR, state.name(), part(name), part(style), part(variant),
				Integer.toString(shown.getRGB()), Boolean.toString(text));
	}

	/**
	 * The look a key stands for: the cached attributes of its name (else of its style), a material in its colour,
	 * and lines drawn wider when the shape is selected or under the mouse.
	 */
	public static Appearance buildAppearance(String key, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
			Map<String, Material> materials, LineAttributes baseLine, RenderingAttributes baseRendering, float lengthX,
			float lengthY, float lengthZ, float shininess) {
		String[] parts = key.split(SEPARATOR, -1);
		SelectionState state = SelectionState.valueOf(parts[0]);
		String name = unpart(parts[1]);
		String style = unpart(parts[2]);
		Color color = new Color(Integer.parseInt(parts[4]), true);
		Appearance appearance = new Appearance();
		appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
		appearance.setRenderingAttributes((RenderingAttributes) baseRendering.cloneNodeComponent(true));

		Material material = pick(materials, name, style);
		appearance.setMaterial(material != null ? (Material) material.cloneNodeComponent(true)
				: AppearancePalette.createMaterial(color.getRed(), color.getGreen(), color.getBlue(), shininess));

		LineAttributes line = pick(lines, name, style);
		line = (LineAttributes) (line != null ? line : baseLine).cloneNodeComponent(true);
		if (state == SelectionState.SELECTED) {
			line.setLineWidth(line.getLineWidth() * AppearancePalette.selectScale);
		} else if (state == SelectionState.HOVERED) {
			line.setLineWidth(line.getLineWidth() * AppearancePalette.hoverScale);
		}
		appearance.setLineAttributes(line);

		PolygonAttributes polygon = pick(polygons, name, style);
		if (polygon != null) {
			appearance.setPolygonAttributes((PolygonAttributes) polygon.cloneNodeComponent(true));
		}
		PointAttributes point = pick(points, name, style);
		if (point != null) {
			appearance.setPointAttributes((PointAttributes) point.cloneNodeComponent(true));
		}
		TransparencyAttributes transparency = pick(transparencies, name, style);
		if (transparency != null) {
			appearance.setTransparencyAttributes((TransparencyAttributes) transparency.cloneNodeComponent(true));
		}
		return appearance;
	}

	private static final String NONE = "\u0000";

	private static String part(String text) {
		return text == null ? NONE : text;
	}

	private static String unpart(String text) {
		return NONE.equals(text) ? null : text;
	}

	private static <T> T pick(Map<String, T> cache, String name, String style) {
		T value = cache.get(name);
		return value != null ? value : cache.get(style);
	}
}
