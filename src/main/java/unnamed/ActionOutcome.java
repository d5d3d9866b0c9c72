package unnamed;

/** How an action that asks first ended: done, left undone at the user's word, or failed. */
public enum ActionOutcome {
	SUCCESS, SKIP, FAIL
}
