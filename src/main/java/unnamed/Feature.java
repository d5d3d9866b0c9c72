package unnamed;

/** Features of the program that a licence or a switch turns on; each is off until switched on. */
public enum Feature {
	TOUCH_SCREEN, MY4D_EXTENDED, SMART_ONLY, MSCREATOR, MSCREATOR_SCAN, DEMOL_VIEW, CloudSegmentation, POCFeatures,
	SafeMode, EVAL, ExportFormat_STEP, ImportAutoload, RFTAG, VolumeObjectCreation, ProtectedProjectReading,
	Sharing2All;

	private volatile boolean enabled;
	// a feature's description; the program holds none for these features
	private String detail;

	public String getLabel() {
		return name();
	}

	public String getDetail() {
		return detail;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
