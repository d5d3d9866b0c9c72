package resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reads the program's resources. */
public class ParserFactory {

	public static class FileKeyFactory {

		/** The resource's text (UTF-8); one that does not exist or cannot be read gives a TextResource without text. */
		public static TextResource load(AppResource resource) {
			URL url = resource.getUrl();
			if (url == null) {
				return new TextResource(resource, null);
			}
			try (InputStream in = url.openStream()) {
				return new TextResource(resource, new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} catch (IOException e) {
				return new TextResource(resource, null);
			}
		}
	}
}
