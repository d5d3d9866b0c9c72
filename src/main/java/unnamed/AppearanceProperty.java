package unnamed;

import org.jogamp.java3d.ShaderAppearance;

/** One named shader value of an appearance, of a fixed type. */
public class AppearanceProperty {
	private final AppearanceFactory factory;
	private final ShaderAppearance appearance;
	private final String name;
	private final Class<?> type;

	AppearanceProperty(AppearanceFactory factory, ShaderAppearance appearance, String name, Class<?> type) {
		this.factory = factory;
		this.appearance = appearance;
		this.name = name;
		this.type = type;
	}

	public void set(Object value) {
		factory.setValue(appearance, name, type.cast(value));
	}
}
