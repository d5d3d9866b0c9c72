package unnamed;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/** The paths registered with a project, each with the hint (function name) it was given; in the order they came. */
public class PathRegistry {
	private final Map<Path, String> paths = new LinkedHashMap<>();

	public void register(Path path, String hint) {
		paths.put(path, hint);
	}
}
