package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** The actions of the program's registry (AppRegistry.getActions), by number: 1 chooses the import folder. */
public class RegistryActions {

	/** An action of the registry. */
	public interface Command {
		void apply();
	}

	private final AppRegistry registry;

	public RegistryActions(AppRegistry registry) {
		this.registry = registry;
	}

	public Command select(int number) {
		switch (number) {
		case 1:
			return this::chooseImportFolder;
		default:
			throw new IllegalArgumentException("no registry action " + number);
		}
	}

	/** Asks for the import folder, starting from the current one, and keeps the folder chosen. */
	private void chooseImportFolder() {
		JFileChooser chooser = new JFileChooser(registry.getImportPath().toFile());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		App2 app = App2.getInstance();
		if (chooser.showOpenDialog(app == null ? null : app.getFrame()) == JFileChooser.APPROVE_OPTION) {
			File folder = chooser.getSelectedFile();
			registry.setImportPath(folder.getAbsolutePath());
		}
	}
}
