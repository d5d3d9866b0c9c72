// Stand-in for the CAD Exchanger SDK (not served here): a model reader; the stand-in cannot read any CAD format, so ReadFile reports failure.
package cadex;

public class Base_Reader {
	private Base_ProgressStatus progressStatus;

	public void SetProgressStatus(Base_ProgressStatus status) {
		progressStatus = status;
	}

	/** Reports that the file could not be read. */
	public boolean ReadFile(Base_UTF16String fileName) {
		return false;
	}

	/** Reports that nothing was read that could be handed over. */
	public boolean Transfer(ModelData_Model model) {
		return false;
	}
}
