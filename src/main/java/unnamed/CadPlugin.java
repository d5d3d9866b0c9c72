package unnamed;

import java.io.File;
import java.util.List;

/** A plug-in that PluginLoader loads from a jar and registers under its id. */
public interface CadPlugin {

	boolean initialize(Context2 context, PluginLoader loader);

	boolean accepts(File file);

	FlagSet getInputFlags();

	FlagSet getOutputFlags();

	void collectFeatures(Object element, List<Result> outputList);

	void setClassLoader(ClassLoader classLoader);

	boolean isAvailable();

	/** The id the plug-in is registered under: its class name. */
	default String getId() {
		return getClass().getName();
	}

	/** Whether the plug-in may be installed. */
	default boolean isInstallable() {
		return true;
	}
}
