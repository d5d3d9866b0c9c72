package resources;

import java.net.URL;
import java.nio.file.Path;

/** A resource of the program: a file under a class-path package. */
public class AppResource {
	private final String name;

	private AppResource(String name) {
		this.name = name;
	}

	public static AppResource create(String packageName, Path path) {
		String folder = packageName == null || packageName.isEmpty() ? "" : packageName.replace('.', '/') + "/";
		return new AppResource(folder + path.toString().replace('\\', '/'));
	}

	public String getName() {
		return name;
	}

	/** The resource's location, null when the class path does not hold it. */
	public URL getUrl() {
		return AppResource.class.getClassLoader().getResource(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
