package unnamed;

/** An object a reader marked while loading it, for the user to look at (e.g. a shape it could not read as given). */
public interface Flagged {

	/** The object this one stands for, e.g. the layer a listener watches. */
	Object getTarget();

	/** The kind of object it is; a layer listener's target has TARGET_KIND. */
	default Constants getKind() {
		return Constants.TARGET_KIND;
	}

	/** Applies a value change from start to end at the percentage (0 to 100), in the direction given. */
	void apply(float start, double end, double percentage, Context context, float remaining, boolean forward);

	/** The size labels the object gives a shape it sizes: none unless it says. */
	default java.util.List<String> getDimensionLabels() {
		return new java.util.ArrayList<>();
	}
}
