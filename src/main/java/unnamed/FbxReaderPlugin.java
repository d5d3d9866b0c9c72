package unnamed;

/** Imports FBX files through the CAD SDK. */
public class FbxReaderPlugin extends ModelImporter {
	@Override
	public FileFilter3[] getFilters() {
		return CadReaderPlugins.FBX_FILTERS;
	}
}
