package unnamed;

import java.util.BitSet;

/** A set of small int flags, e.g. the formats a plug-in reads or writes. */
public class FlagSet {

	private final BitSet flags = new BitSet();

	public FlagSet(int... flags) {
		for (int flag : flags) {
			this.flags.set(flag);
		}
	}
}
