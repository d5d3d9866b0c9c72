package unnamed;

/** Switchable features of the program; each is off until switched on. */
public enum FeatureFlag {
	TOUCH_SCREEN, PLATINE_DETECTION, MY4D_EXTENDED, SMART_ONLY, MSCREATOR, MSCREATOR_SCAN, DEMOL_VIEW, DEMOL_EDIT,
	view3D, DebugMode, ObjectConstruction, AutoDetection, POCFeatures, CloudSegmentation;

	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public static boolean isEnabled(FeatureFlag flag) {
		return flag.isEnabled();
	}

	public static boolean isAnyEnabled(FeatureFlag... flags) {
		for (FeatureFlag flag : flags) {
			if (flag.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	public static boolean anyEnabled(FeatureFlag... flags) {
		return isAnyEnabled(flags);
	}

	public String getLabel() {
		return name();
	}

	/** Whether the feature can be used: it is switched on. */
	public boolean isAvailable() {
		return isEnabled();
	}
}
