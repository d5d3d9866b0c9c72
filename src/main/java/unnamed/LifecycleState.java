package unnamed;

import java.util.EnumSet;

/** The stages the application object has gone through. */
public enum LifecycleState {
	CREATED, INITIALIZED, DISPOSED;

	/** The stages reached, as a set that can be asked for one. */
	public static class States {
		private final EnumSet<LifecycleState> reached = EnumSet.noneOf(LifecycleState.class);

		public boolean has(LifecycleState state) {
			return reached.contains(state);
		}

		public void add(LifecycleState state) {
			reached.add(state);
		}
	}
}
