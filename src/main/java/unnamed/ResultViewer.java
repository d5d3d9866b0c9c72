package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Window showing the text of a written result file. */
public class ResultViewer extends JDialog {

	private final JTextArea textArea = new JTextArea();

	public ResultViewer(File file, JFrame owner) {
		super(owner, file.getName());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		textArea.setEditable(false);
		try {
			textArea.setText(Files.readString(file.toPath()));
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		textArea.setCaretPosition(0);
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		setSize(500, 400);
		setLocationRelativeTo(owner);
	}
}
