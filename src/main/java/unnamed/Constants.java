package unnamed;

/** How Exporter writes objects; DEFAULT writes them as they are. */
public enum Constants {
	DEFAULT
}
