package unnamed;

/** How a child filter is joined to its parent. */
public enum LogicOperator {
	L_AND, L_OR
}
