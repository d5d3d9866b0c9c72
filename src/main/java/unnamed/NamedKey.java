package unnamed;

import java.util.Objects;

/** A key known by its name. */
public class NamedKey {
	private final String name;

	public NamedKey(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NamedKey k && Objects.equals(name, k.name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
