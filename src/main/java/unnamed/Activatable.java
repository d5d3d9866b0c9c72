package unnamed;

/** Something that can be switched on and off. */
public interface Activatable {
	void setActive(boolean active, boolean notify);
}
