package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/** The handle file of the running program (its session file), with its id and the folder it is kept in. */
public class AppHandle {

	/** What identifies the running program: the id its handle was made with. */
	public static class Descriptor {
		private final UUID id;

		Descriptor(UUID id) {
			this.id = id;
		}

		public UUID getId() {
			return id;
		}
	}

	private final Path source;
	private final Descriptor descriptor = new Descriptor(UUID.randomUUID());
	private Path basePath;

	public AppHandle(Path source) {
		this.source = source;
		this.basePath = source.getParent();
	}

	public Descriptor getDescriptor() {
		return descriptor;
	}

	/** Copies the handle file into the folder. */
	public CopyResult copyTo(File folder) {
		try {
			Files.createDirectories(folder.toPath());
			Files.copy(source, folder.toPath().resolve(source.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			return CopyResult.SUCCESS;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return CopyResult.FAILED;
		}
	}

	public void setBasePath(Path basePath) {
		this.basePath = basePath;
	}
}
