package unnamed;

import java.util.EventObject;

/** An event the program reports for telemetry. */
public class TelemetryEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public TelemetryEvent(Object source) {
		super(source);
	}
}
