package unnamed;

/** Imports STEP files through the CAD SDK. */
public class StepReaderPlugin extends ModelImporter {
	@Override
	public FileFilter3[] getFilters() {
		return CadReaderPlugins.STEP_FILTERS;
	}
}
