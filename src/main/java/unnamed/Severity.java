package unnamed;

/** How grave a validation Issue is; ValidationDialog lists the issues grouped in this order. */
public enum Severity {
	ERROR, WARNING, INFO
}
