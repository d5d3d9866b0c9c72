package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where items write their saved state. */
public class StateWriter {
	private final DataOutputStream stream;

	public StateWriter(OutputStream out) {
		stream = out instanceof DataOutputStream ? (DataOutputStream) out : new DataOutputStream(out);
	}

	public DataOutputStream stream() {
		return stream;
	}
}
