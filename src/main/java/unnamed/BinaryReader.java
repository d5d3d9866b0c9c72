package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/** Reads the program's binary files. */
public class BinaryReader extends DataInputStream {

	public BinaryReader(InputStream in) {
		super(in);
	}
}
