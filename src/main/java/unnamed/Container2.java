package unnamed;

import java.util.Date;

/** Something a diagnostic report is made about: its name, kind, and when it was made and last changed. */
public interface Container2 {

	/** The name. */
	String getName();

	/** The kind. */
	String getKind();

	/** When it was made, or null. */
	Date getCreated();

	/** When it was last changed, or null. */
	Date getModified();

	/** Whether it is open for work; a subject that is no group (Container3) is not. */
	default boolean isOpen() {
		return false;
	}

	/** How its scene objects can be worked: none for a subject that is no group. */
	default UnitMode[] getUnitModes() {
		return new UnitMode[0];
	}
}
