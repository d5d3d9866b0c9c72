package unnamed;

/** The settings the record dialog works by: whether records are validated, and the store validated records go to (none by default). */
public class SettingsView {
	private ValidationMode validationMode = ValidationMode.DEFAULT;
	private RecordStore recordStore;

	public ValidationMode getValidationMode() {
		return validationMode;
	}

	public void setValidationMode(ValidationMode validationMode) {
		this.validationMode = validationMode;
	}

	public RecordStore getRecordStore() {
		return recordStore;
	}

	public void setRecordStore(RecordStore recordStore) {
		this.recordStore = recordStore;
	}
}
