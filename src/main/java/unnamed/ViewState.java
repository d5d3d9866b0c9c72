package unnamed;

import java.util.Objects;

/** The context a scene view of a data item belongs to, known by its name. */
public class ViewState {
	private final String name;

	public ViewState(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ViewState s && Objects.equals(name, s.name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}
}
