package unnamed;

import javax.swing.LookAndFeel;

/** The look-and-feels the program offers, in the order of the options dialog's list. */
public enum LookAndFeelType {
	AERO(com.jtattoo.plaf.aero.AeroLookAndFeel.class),
	FAST(com.jtattoo.plaf.fast.FastLookAndFeel.class),
	MCWIN(com.jtattoo.plaf.mcwin.McWinLookAndFeel.class),
	ALUMINIUM(com.jtattoo.plaf.aluminium.AluminiumLookAndFeel.class),
	GRAPHITE(com.jtattoo.plaf.graphite.GraphiteLookAndFeel.class),
	HIFI(com.jtattoo.plaf.hifi.HiFiLookAndFeel.class),
	NOIRE(com.jtattoo.plaf.noire.NoireLookAndFeel.class),
	TEXTURE(com.jtattoo.plaf.texture.TextureLookAndFeel.class),
	NIMBUS(javax.swing.plaf.nimbus.NimbusLookAndFeel.class);

	private final Class<? extends LookAndFeel> type;

	LookAndFeelType(Class<? extends LookAndFeel> type) {
		this.type = type;
	}

	/** The type at the list index; NIMBUS for an index out of the list. */
	public static LookAndFeelType fromIndex(int index) {
		return index >= 0 && index < values().length ? values()[index] : NIMBUS;
	}

	public int getIndex() {
		return ordinal();
	}

	/** The look-and-feel's class name. */
	public String getName() {
		return type.getName();
	}

	/** The look-and-feel's title: its class's simple name without the common suffix. */
	public String getTitle() {
		return type.getSimpleName().replace(LookAndFeel.class.getSimpleName(), "");
	}
}
