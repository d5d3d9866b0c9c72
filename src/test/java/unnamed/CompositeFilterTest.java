package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class CompositeFilterTest {

	@Test
	void andChildMustMatchBeforeTheParent() {
		CompositeFilter filter = new CompositeFilter(
				new Condition("x", ComparisonOperator.O_LESS_OR_EQUAL, 0.5, ValueType.V_DECIMAL));
		filter.addChild(new CompositeFilter(
				new Condition("y", ComparisonOperator.O_HIGHER_OR_EQUAL, 0.5, ValueType.V_DECIMAL)), LogicOperator.L_AND);
		assertTrue(filter.matches(new Point2D.Double(0.4, 0.8)));
		assertFalse(filter.matches(new Point2D.Double(0.4, 0.2)));
		assertFalse(filter.matches(new Point2D.Double(0.6, 0.8)));
	}

	@Test
	void orChildMatchesWhenTheParentDoesNot() {
		CompositeFilter filter = new CompositeFilter(
				new Condition(null, ComparisonOperator.O_CONTAINS_CASE_SENSITIVE, "ab", ValueType.V_STRING));
		filter.addChild(new CompositeFilter(
				new Condition(null, ComparisonOperator.O_STARTS_WITH, "z", ValueType.V_STRING)), LogicOperator.L_OR);
		assertTrue(filter.matches("xaby"));
		assertFalse(filter.matches("xABy"));
		assertTrue(filter.matches("zzz"));
		assertFalse(filter.matches("qqq"));
	}

	@Test
	void mainEvaluatesItsConditions() {
		assertDoesNotThrow(() -> CompositeFilter.main(new String[0]));
	}
}
