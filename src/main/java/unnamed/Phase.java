package unnamed;

/** The processing phase an effect reports on. */
public enum Phase {
	DETECT, PROPAG, TEXTURING
}
