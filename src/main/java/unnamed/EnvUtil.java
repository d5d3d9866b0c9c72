package unnamed;

/** Values of the environment: a system property of the name, else the environment variable. */
public class EnvUtil {

	public static String getValue(String name) {
		String value = System.getProperty(name);
		return value != null ? value : System.getenv(name);
	}
}
