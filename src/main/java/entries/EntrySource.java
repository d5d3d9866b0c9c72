package entries;

import java.io.IOException;
import java.io.InputStream;

/** Where an entry of a download comes from: opened, it gives the entry's bytes. */
public interface EntrySource {
	InputStream open() throws IOException;
}
