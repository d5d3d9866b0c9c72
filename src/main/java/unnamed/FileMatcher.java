package unnamed;

import java.io.File;

/** Tells whether a file is one of a kind. */
public interface FileMatcher {
	boolean matches(File file);
}
