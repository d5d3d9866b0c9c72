package unnamed;

/** Whether a view fades in or out. */
public enum FadeType {
	FADE_IN, FADE_OUT
}
