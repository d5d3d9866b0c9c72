package unnamed;

/** Whether plug-ins are loaded; the rules file switches it. */
public class PluginSystem {
	public static boolean enabled;
}
