package unnamed;

/** Imports COLLADA files through the CAD SDK. */
public class ColladaReaderPlugin extends ModelImporter {
	@Override
	public FileFilter3[] getFilters() {
		return CadReaderPlugins.COLLADA_FILTERS;
	}
}
