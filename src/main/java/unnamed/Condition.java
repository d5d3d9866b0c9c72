package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** One test on an object: its named property (or the object itself when no name is given) against a value. */
public class Condition {
	private final String property;
	private final ComparisonOperator operator;
	private final Object value;
	private final ValueType type;

	public Condition(String property, ComparisonOperator operator, Object value, ValueType type) {
		this.property = property;
		this.operator = operator;
		this.value = value;
		this.type = type;
	}

	public static ValueType parseType(String name) {
		return ValueType.valueOf(name);
	}

	public static ComparisonOperator parseOperator(String name) {
		return ComparisonOperator.valueOf(name);
	}

	public boolean matches(Object object) {
		Object tested = property == null ? object : read(object, property);
		if (tested == null || value == null) {
			return false;
		}
		if (type == ValueType.V_DECIMAL) {
			Double number = toNumber(tested);
			Double limit = toNumber(value);
			if (number == null || limit == null) {
				return false;
			}
			switch (operator) {
			case O_LESS_OR_EQUAL:
				return number <= limit;
			case O_HIGHER_OR_EQUAL:
				return number >= limit;
			default:
				return false;
			}
		}
		String text = tested.toString();
		String wanted = value.toString();
		switch (operator) {
		case O_CONTAINS_CASE_SENSITIVE:
			return text.contains(wanted);
		case O_STARTS_WITH:
			return text.startsWith(wanted);
		case O_LESS_OR_EQUAL:
			return text.compareTo(wanted) <= 0;
		case O_HIGHER_OR_EQUAL:
			return text.compareTo(wanted) >= 0;
		default:
			return false;
		}
	}

	private static Double toNumber(Object object) {
		if (object instanceof Number) {
			return ((Number) object).doubleValue();
		}
		try {
			return Double.valueOf(object.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// the property through its getter, else through a public field of that name
	private static Object read(Object object, String name) {
		if (object == null || name.isEmpty()) {
			return null;
		}
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (String getter : new String[] { "get" + suffix, "is" + suffix, name }) {
			try {
				Method method = object.getClass().getMethod(getter);
				return method.invoke(object);
			} catch (ReflectiveOperationException e) {
				// try the next form
			}
		}
		try {
			Field field = object.getClass().getField(name);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
