package unnamed;

/** How a licence is had: from a licence text or file (LICENSE4J), or by activating a key in the activation window (CRYPTLEX). */
public enum LicenseProvider {
	LICENSE4J, CRYPTLEX
}
