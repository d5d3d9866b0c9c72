package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/** A path field with its browse button and a label showing whether the path is usable. */
public class FilePickerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField field = new JTextField();
	private final JLabel statusLabel = new JLabel();
	private final JButton browseButton = new JButton("...");
	private final String suffix;
	private final boolean mustExist;
	private final boolean directories;

	/**
	 * @param owner the window the chooser belongs to
	 * @param defaultPath the path shown while none is given (may be null)
	 * @param path the path shown (may be null)
	 * @param title the panel's title; empty for none
	 * @param startPath where the chooser starts while the field is empty
	 * @param suffix a suffix a chosen file must end with
	 * @param mustExist whether the path must exist
	 * @param directories whether folders are chosen, not files
	 * @param editable whether the path may be typed in
	 */
	public FilePickerPanel(Window owner, String defaultPath, String path, String title, String startPath, String suffix,
			boolean mustExist, boolean directories, boolean editable) {
		super(new BorderLayout(2, 0));
		this.suffix = suffix == null ? "" : suffix;
		this.mustExist = mustExist;
		this.directories = directories;
		if (title != null && !title.isEmpty()) {
			setBorder(new TitledBorder(title));
		}
		field.setEditable(editable);
		field.setText(path != null ? path : defaultPath != null ? defaultPath : startPath);
		add(statusLabel, BorderLayout.WEST);
		add(field, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
		browseButton.addActionListener(e -> {
			String text = field.getText().isEmpty() && startPath != null ? startPath : field.getText();
			JFileChooser chooser = new JFileChooser(text);
			chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
			if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
				setPath(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		validatePath(field, statusLabel, "", this.suffix, mustExist, directories);
	}

	public Path getPath() {
		return Paths.get(field.getText());
	}

	public void setPath(String path) {
		field.setText(path);
		field.setToolTipText(path);
		validatePath(field, statusLabel, "", suffix, mustExist, directories);
	}

	public void setDescription(String description) {
		field.setToolTipText(description);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		field.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	/**
	 * Checks the path given, or while none is given the field's text (a suffix at its end taken off): TRUE when it
	 * exists (and is a folder where folders are asked for), FALSE when it does not, null when it can't be made (its
	 * parent is not writable) unless it must exist. The field turns black, orange or red, the label tells why.
	 */
	public static Boolean validatePath(JTextField field, JLabel label, String path, String suffix, boolean mustExist,
			boolean directory) {
		String text = path == null || path.isEmpty() ? field.getText().trim() : path;
		if (suffix != null && !suffix.isEmpty() && text.endsWith(suffix)) {
			text = text.substring(0, text.length() - suffix.length());
		}
		File file = new File(text);
		Boolean result;
		if (!text.isEmpty() && file.exists() && (!directory || file.isDirectory())) {
			result = Boolean.TRUE;
		} else if (mustExist || text.isEmpty()) {
			result = Boolean.FALSE;
		} else {
			File parent = file.getAbsoluteFile().getParentFile();
			while (parent != null && !parent.exists()) {
				parent = parent.getParentFile();
			}
			result = parent != null && parent.canWrite() ? Boolean.FALSE : null;
		}
		field.setForeground(result == null ? Color.RED : result ? Color.BLACK : Color.ORANGE);
		label.setToolTipText(file.getAbsolutePath());
		return result;
	}
}
