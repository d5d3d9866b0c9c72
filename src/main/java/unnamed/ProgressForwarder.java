package unnamed;

import cadex.Base_ProgressStatus;

/** Hands a reader's progress on to the converter: reading a file is the first 20 % of its conversion. */
public class ProgressForwarder extends Base_ProgressStatus.Observer {
	private final ModelConverter2 converter;
	private final String filePath;

	public ProgressForwarder(ModelConverter2 converter, String filePath) {
		this.converter = converter;
		this.filePath = filePath;
	}

	@Override
	public void ChangedValue(Base_ProgressStatus status) {
		converter.progressListener.accept(0.2f * status.Value());
	}

	@Override
	public void Completed(Base_ProgressStatus status) {
		Log.logger.debug(filePath + " read");
		converter.progressListener.accept(20f);
	}
}
