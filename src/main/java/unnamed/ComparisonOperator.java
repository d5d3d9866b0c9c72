package unnamed;

/** How a condition compares the tested value with its own. */
public enum ComparisonOperator {
	O_LESS_OR_EQUAL, O_HIGHER_OR_EQUAL, O_CONTAINS_CASE_SENSITIVE, O_STARTS_WITH
}
