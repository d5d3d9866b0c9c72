package unnamed;

/** Finds the layer listeners of a model: its objects that take a value change for others (Flagged ones). */
public final class LayerFinder {

	private LayerFinder() {
	}

	/**
	 * The first listener among the model's objects, of the kind given (any kind for null), looking into its child models if
	 * deep; a hidden object only if asked.
	 */
	public static Flagged find(Model model, Constants kind, boolean deep, boolean withHidden) {
		for (ChangeEvent2 object : model.getObjects()) {
			if (object instanceof Flagged && (kind == null || ((Flagged) object).getKind() == kind)
					&& (withHidden || !(object instanceof FieldEvent && ((FieldEvent) object).isHidden()))) {
				return (Flagged) object;
			}
		}
		if (deep) {
			for (Model child : model.getChildren()) {
				Flagged found = find(child, kind, true, withHidden);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The target as a listener of the kind: itself, or, for a model, the first of its listeners of that kind. */
	public static Flagged find(Object target, Constants kind) {
		if (target instanceof Flagged && ((Flagged) target).getKind() == kind) {
			return (Flagged) target;
		}
		return target instanceof Model ? find((Model) target, kind, true, false) : null;
	}
}
