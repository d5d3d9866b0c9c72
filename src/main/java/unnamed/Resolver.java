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
}
