// Stand-in for the CAD Exchanger SDK (not served here): progress of a reader; observers registered here are told of it.
package cadex;

import java.util.ArrayList;
import java.util.List;

public class Base_ProgressStatus implements AutoCloseable {
	private final List<Observer> observers = new ArrayList<>();
	private float value;

	/** Is told when the progress value changes. */
	public static abstract class Observer {
		public abstract void ChangedValue(Base_ProgressStatus status);

		public abstract void Completed(Base_ProgressStatus status);
	}

	public void Register(Observer observer) {
		observers.add(observer);
	}

	/** Progress in percent. */
	public float Value() {
		return value;
	}

	/** Sets the progress and tells the observers; at 100 they are told it is complete. */
	public void SetValue(float value) {
		this.value = value;
		for (Observer observer : observers) {
			observer.ChangedValue(this);
			if (value >= 100f) {
				observer.Completed(this);
			}
		}
	}

	@Override
	public void close() {
		observers.clear();
	}
}
