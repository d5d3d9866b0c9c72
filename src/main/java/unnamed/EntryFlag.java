package unnamed;

/** Kinds of entries an archive holds, and states of an archive entry. */
public enum EntryFlag {
	DEFAULT, PRIMARY, SECONDARY, IMAGE, PANORAMA,
	SIDECAR, ATTACHMENT, SUPPLEMENT, AUXILIARY, FILE_NAME,
	PLAIN, STANDARD, EXTENDED, COMPACT, LEGACY, BASIC,
	JPG_FIRST, JPG_FIRST_EXTRA, JPG_SECOND, JPG_SECOND_EXTRA, PNG_MAIN, PNG_EXTRA, PNG_EXTRA_ALT,
	LOCKED, TAGGED, VERIFIED, COUNTED, PINNED;

	public boolean isLocked() {
		return this == LOCKED;
	}

	public boolean isPinned() {
		return this == PINNED;
	}

	/** The state locked, or, unlocked, the default state in place of the locked one. */
	public EntryFlag withLocked(boolean locked) {
		return locked ? LOCKED : this == LOCKED ? DEFAULT : this;
	}

	/** The state pinned, or the default state in place of the pinned one. */
	public EntryFlag togglePinned() {
		return this == PINNED ? DEFAULT : PINNED;
	}

	/** The archive's main entry. */
	public static EntryFlag primary() {
		return PRIMARY;
	}

	/** How a view shows an archive under this flag: the secondary entry in grey, the others in colour. */
	public ColorScheme getColorScheme() {
		return this == SECONDARY ? ColorScheme.GRAY : ColorScheme.COLOR;
	}

	/** Whether the flag shows an entry over another one; no entry kind does. */
	public boolean isOverlay() {
		return false;
	}

	/** The flag with or without an overlay; the entry kinds have no overlay variants, so the flag itself. */
	public EntryFlag derive(boolean overlay) {
		return this;
	}
}
