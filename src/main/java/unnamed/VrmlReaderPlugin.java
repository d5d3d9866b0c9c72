package unnamed;

/** Imports VRML files through the CAD SDK. */
public class VrmlReaderPlugin extends ModelImporter {
	@Override
	public FileFilter3[] getFilters() {
		return CadReaderPlugins.VRML_FILTERS;
	}
}
