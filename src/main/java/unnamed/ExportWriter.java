package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** The stream an exported block is written to. */
public class ExportWriter extends DataOutputStream {

	public ExportWriter(OutputStream out) {
		super(out);
	}
}
