package unnamed;

/** How a condition reads the value it tests. */
public enum ValueType {
	V_DECIMAL, V_STRING
}
