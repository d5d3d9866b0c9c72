package unnamed;

/** Imports PARASOLID files through the CAD SDK. */
public class ParaReaderPlugin extends ModelImporter {
	@Override
	public FileFilter3[] getFilters() {
		return CadReaderPlugins.PARASOLID_FILTERS;
	}
}
