package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import geom.ColorVector;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttribute;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple3d;

/** Makes the appearances of one named shader and sets their named uniform values. */
public class AppearanceFactory {
	public static final ColorVector DEFAULT_VALUE = new ColorVector(0f, 0f, 0f);
	private static final Map<String, AppearanceFactory> factories = new HashMap<>();

	private final String name;

	private AppearanceFactory(String name) {
		this.name = name;
	}

	/** Starts a run with no factories: each is made anew on first use. */
	public static synchronized void init() {
		factories.clear();
	}

	public static synchronized AppearanceFactory forName(String name) {
		return factories.computeIfAbsent(name, AppearanceFactory::new);
	}

	public String getName() {
		return name;
	}

	public ShaderAppearance createAppearance(Canvas3D canvas) {
		ShaderAppearance appearance = new ShaderAppearance();
		appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
		appearance.setCapability(ShaderAppearance.ALLOW_POINT_ATTRIBUTES_WRITE);
		ShaderAttributeSet set = new ShaderAttributeSet();
		set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
		set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
		appearance.setShaderAttributeSet(set);
		return appearance;
	}

	public AppearanceProperty createProperty(ShaderAppearance appearance, String name, Class<?> type) {
		return new AppearanceProperty(this, appearance, name, type);
	}

	/** Sets the uniform, made on first use; booleans go in as 0/1, doubles as floats. */
	public void setValue(ShaderAppearance appearance, String name, Object value) {
		Object v = value;
		if (v instanceof Boolean b) {
			v = b ? 1 : 0;
		} else if (v instanceof Double d) {
			v = d.floatValue();
		} else if (v instanceof Tuple2d t) {
			v = new Point2f((float) t.x, (float) t.y);
		} else if (v instanceof Tuple3d t) {
			v = new Point3f((float) t.x, (float) t.y, (float) t.z);
		}
		ShaderAttributeSet set = appearance.getShaderAttributeSet();
		ShaderAttribute old = set.get(name);
		if (old instanceof ShaderAttributeValue attr && attr.getValue().getClass() == v.getClass()) {
			attr.setValue(v);
			return;
		}
		ShaderAttributeValue attr = new ShaderAttributeValue(name, v);
		attr.setCapability(ShaderAttributeValue.ALLOW_VALUE_READ);
		attr.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);
		set.put(attr);
	}

	/** Drops all uniform values of the appearance. */
	public void reset(ShaderAppearance appearance) {
		appearance.getShaderAttributeSet().clear();
	}

	public static ColorVector convert(Color color) {
		return color == null ? DEFAULT_VALUE : new ColorVector(color);
	}
}
