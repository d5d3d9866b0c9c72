package unnamed;

/** Which licensing system protects the program. */
public enum ProtectionMode {
	LICENSE4J, CRYPTLEX
}
