// Stand-in for the CAD Exchanger SDK (not served here): the look of an element: its name and, if it has one, its colour.
package cadex;

public class ModelData_Appearance {
	private final Base_UTF16String name;
	private final ModelData_Color color;
	private final Base_UTF16String textureFile;

	public ModelData_Appearance(Base_UTF16String name, ModelData_Color color) {
		this(name, color, null);
	}

	public ModelData_Appearance(Base_UTF16String name, ModelData_Color color, Base_UTF16String textureFile) {
		this.name = name;
		this.color = color;
		this.textureFile = textureFile;
	}

	/** The image file of the texture, or null when there is none. */
	public Base_UTF16String TextureFile() {
		return textureFile;
	}

	public Base_UTF16String Name() {
		return name;
	}

	/** Copies the colour into col; false when the appearance has none. */
	public boolean ToColor(ModelData_Color col) {
		if (color == null) {
			return false;
		}
		col.Set(color.R(), color.G(), color.B(), color.A());
		return true;
	}
}
