package unnamed;

/** Imports IFC files through the CAD SDK. */
public class IfcReaderPlugin extends ModelImporter {
	@Override
	public FileFilter3[] getFilters() {
		return CadReaderPlugins.IFC_FILTERS;
	}
}
