package unnamed;

import java.lang.reflect.Method;

/** Finds a public method by name on an object and calls it with one argument. */
public class Resolver {
	private final String name;
	private final Object target;

	public Resolver(String name, Object target) {
		this.name = name;
		this.target = target;
	}

	/** The method of that name on the object which takes the argument, or null. */
	public Method matches(Object object, Object argument) {
		if (name == null || object == null)
			return null;
		for (Method m : object.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == 1
					&& (argument == null || m.getParameterTypes()[0].isInstance(argument)))
				return m;
		}
		return null;
	}

	/** Calls the method on the target with the argument; null when there is none or it fails. */
	public Object resolve(Object argument) {
		Method m = matches(target, argument);
		if (m == null)
			return null;
		try {
			return m.invoke(target, argument);
		} catch (ReflectiveOperationException e) {
			Log.logger.debug(Log.format(e));
			return null;
		}
	}

	/** The method of that name on the object which takes no argument, or null. */
	public Method findMethod(Object object) {
		if (name == null || object == null)
			return null;
		try {
			return object.getClass().getMethod(name);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** Calls the method of that name without an argument on the target; null when there is none or it fails. */
	public Object invoke() {
		Method m = findMethod(target);
		if (m == null)
			return null;
		try {
			return m.invoke(target);
		} catch (ReflectiveOperationException e) {
			Log.logger.debug(Log.format(e));
			return null;
		}
	}

	/** The method of that name on the object which takes the argument, or null. */
	public Method findMethodFor(Object object, Object argument) {
		return matches(object, argument);
	}

	/** Calls the method on the target with the argument; null when there is none or it fails. */
	public Object invokeWith(Object argument) {
		return resolve(argument);
	}

	/** The named property of the object: a map's entry, its getter (getX/isX) or its public field; null if none. */
	public static Object resolve(String name, Object object) {
		if (name == null || name.isEmpty() || object == null)
			return null;
		if (object instanceof java.util.Map<?, ?> map)
			return map.get(name);
		String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (String getter : new String[] { "get" + suffix, "is" + suffix }) {
			try {
				return object.getClass().getMethod(getter).invoke(object);
			} catch (NoSuchMethodException e) {
				// try the next form
			} catch (ReflectiveOperationException e) {
				Log.logger.debug(Log.format(e));
				return null;
			}
		}
		try {
			return object.getClass().getField(name).get(object);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
