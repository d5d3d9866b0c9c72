package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;

/** Six option rows stored with a task. */
public class ExtraData {
	public final RowValues first = new RowValues();
	public final RowValues second = new RowValues();
	public final RowValues third = new RowValues();
	public final RowValues fourth = new RowValues();
	public final RowValues fifth = new RowValues();
	public final RowValues sixth = new RowValues();

	private RowValues[] rows() {
		return new RowValues[] { first, second, third, fourth, fifth, sixth };
	}

	public void write(DataOutputStream s, String entryName, boolean includePreset, Path root) {
		try {
			for (RowValues r : rows()) {
				s.writeUTF(r.name == null ? "" : r.name);
				s.writeBoolean(r.enabled);
				s.writeBoolean(r.visible);
				s.writeFloat(r.min);
				s.writeFloat(r.max);
				s.writeFloat(r.tickSpacing);
			}
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
		}
	}

	public void writeLegacy(DataOutputStream s, String entryName, boolean includePreset, Path root) {
		write(s, entryName, includePreset, root);
	}

	public void read(DataInputStream s, String entryName) {
		try {
			for (RowValues r : rows())
				r.store(s.readUTF(), s.readBoolean(), s.readBoolean(), s.readFloat(), s.readFloat(), s.readFloat());
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
		}
	}
}
