package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The programs the user's session starts: desktop entries NAME.desktop in the autostart folder
 * (-Dapp.autostart.dir, by default ~/.config/autostart).
 */
public class StartupRegistry {

	private static Path entry(String name) {
		return Paths.get(System.getProperty("app.autostart.dir",
				Paths.get(System.getProperty("user.home"), ".config", "autostart").toString()), name + ".desktop");
	}

	/** The command line the entry starts, if it starts the command; null otherwise. */
	public static String read(String name, String command) throws IOException {
		if (!Files.isRegularFile(entry(name))) {
			return null;
		}
		for (String line : Files.readAllLines(entry(name))) {
			if (line.startsWith("Exec=") && line.substring(5).startsWith(command)) {
				return line.substring(5);
			}
		}
		return null;
	}

	/** Makes the entry start the command with the arguments. */
	public static void write(String name, String command, String arguments) throws IOException {
		Files.createDirectories(entry(name).getParent());
		Files.writeString(entry(name), "[Desktop Entry]\nType=Application\nName=" + name + "\nExec=" + command
				+ (arguments == null || arguments.isEmpty() ? "" : " " + arguments) + "\n");
	}
}
