package unnamed;

import java.util.EventObject;

/** A change of the value or data of its source. */
public class DataEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public DataEvent(Object source) {
		super(source);
	}
}
