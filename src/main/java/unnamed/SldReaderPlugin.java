package unnamed;

/** Imports SOLIDWORKS files through the CAD SDK. */
public class SldReaderPlugin extends ModelImporter {
	@Override
	public FileFilter3[] getFilters() {
		return CadReaderPlugins.SOLIDWORKS_FILTERS;
	}
}
