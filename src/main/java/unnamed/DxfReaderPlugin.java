package unnamed;

/** Imports DXF files through the CAD SDK. */
public class DxfReaderPlugin extends ModelImporter {
	@Override
	public FileFilter3[] getFilters() {
		return CadReaderPlugins.DXF_FILTERS;
	}
}
