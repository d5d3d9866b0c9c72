package unnamed;

/** Imports STL files through the CAD SDK. */
public class StlReaderPlugin extends ModelImporter {
	@Override
	public FileFilter3[] getFilters() {
		return CadReaderPlugins.STL_FILTERS;
	}
}
