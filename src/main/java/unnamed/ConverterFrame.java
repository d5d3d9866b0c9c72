/*
 * A Swing window that takes a source directory and a target file, then on Run collects the files
 * under the directory, scans each one, writes a report to the target and opens a ResultViewer on
 * it. Paths come from command-line arguments, the chooser dialogs or the drop handlers, and each
 * route passes through loadSource or loadTarget. Those two methods share the targetLoaded flag, so
 * a target picked explicitly is not overwritten when a source is chosen later. The static
 * initializer fills the label table and clears args before main runs, and main applies the look
 * and feel before building the frame.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class ConverterFrame extends JFrame {

	JTextField sourceField;

	JTextField targetField;

	JButton runButton;

	private ExtendedFileChooser dirChooser;

	private ExtendedFileChooser fileChooser;

	/**
	 * Becomes true once a target is set explicitly, through loadTarget with alterState true, and
	 * nothing here sets it back to false.
	 */
	private boolean targetLoaded = false;

	/**
	 * The theme properties must be registered before setLookAndFeel so that the look and feel
	 * picks them up; any failure is logged at debug level and Swing keeps its current look and
	 * feel.
	 */
	private static void applyLookAndFeel() {

		Properties props = new Properties();

		props.put(strings[41], "");

		props.put(strings[17], strings[2]);

		props.put(strings[50], strings[42]);
		props.put(strings[47], strings[42]);
		props.put(strings[36], strings[33]);
		props.put(strings[54], strings[21]);

		props.put(strings[49], strings[35]);

		try {
			AluminiumLookAndFeel.setTheme(props);

			UIManager.setLookAndFeel(strings[18]);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}

	}

	/**
	 * The first argument is the source path and the second the target path; a missing argument
	 * stays an empty string, which the constructor treats as not given.
	 */
	public static void main(String[] args) {

		try {
			getArgs();

			try {
				String src = "";
				String trg = "";

				if (args.length > 0) {
					src = args[0];

					if (args.length > 1) {
						trg = args[1];
					}
				}

				applyLookAndFeel();

				ConverterFrame frame = new ConverterFrame(src, trg);
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			} catch (Exception e) {
				Log.logger.error(strings[6]);
				e.printStackTrace();
			}

			try {
				if (Marker.current() == null) {
					setArgs(new String[5]);
				}
				return;
			} catch (Exception e) {
				throw passThrough(e);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	/**
	 * Only an existing path is accepted; it also proposes a target through loadTarget with
	 * alterState false and enables Run.
	 */
	private void loadSource(String fileName) {

		fileName = fileName.endsWith("") ? fileName : fileName + "";

		if (new File(fileName).exists()) {
			sourceField.setText(fileName);

			Log.logger.info(strings[37] + sourceField.getText());

			loadTarget(sourceField.getText(), false);

			runButton.setEnabled(true);
		}

	}

	/**
	 * Example: choosing a source calls this with false and fills the target field only while no
	 * target has been picked; after chooseTarget calls it with true, later source choices leave
	 * the target alone.
	 */
	private void loadTarget(String fileName, boolean alterState) {
		if (!targetLoaded || alterState) {

			// A name that already ends with strings[59] is kept as is; otherwise a suffix from the
			// table is appended.
			fileName = fileName.endsWith(strings[59]) ? fileName
					: fileName.endsWith("") ? fileName + strings[40]
							: fileName + strings[25];

			targetField.setText(fileName);

			Log.logger.info(strings[4] + targetField.getText());

			targetLoaded = alterState ? alterState : targetLoaded;
		}
	}

	public ConverterFrame(String src, String trg) {

		setTitle(strings[1]);

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 724, 184);
		JPanel contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		sourceField = new JTextField();
		sourceField.setColumns(10);

		JButton sourceChooserButton = new JButton(strings[28]);

		JLabel lblQuellverzeichnis = new JLabel(strings[22]);

		JLabel lblZieldatei = new JLabel(strings[15]);

		targetField = new JTextField();

		targetField.setColumns(10);

		JButton targetChooserButton = new JButton(strings[12]);

		runButton = new JButton(strings[46]);
		// Run stays disabled until a valid source or a complete source and target pair is set.
		runButton.setEnabled(false);

		JButton exitButton = new JButton(strings[8]);

		dirChooser = new ExtendedFileChooser();

		String[] oldArgs = getArgs();

		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		dirChooser.setDialogTitle(strings[39]);

		fileChooser = new ExtendedFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(strings[57]);

		FileNameExtensionFilter restrict = new FileNameExtensionFilter(
				strings[23], strings[24]);
		fileChooser.setFileFilter(restrict);

		File testfile = new File(strings[53]);
		fileChooser.setSelectedFile(testfile);

		contentPane.setLayout(new MigLayout("", strings[51], strings[16]));
		contentPane.add(lblQuellverzeichnis, strings[13]);
		contentPane.add(lblZieldatei, strings[31]);
		contentPane.add(sourceField, strings[48]);
		contentPane.add(targetField, strings[19]);
		contentPane.add(sourceChooserButton, strings[3]);
		contentPane.add(targetChooserButton, strings[20]);

		contentPane.add(runButton, strings[27]);
		contentPane.add(exitButton, strings[14]);

		sourceChooserButton.addActionListener(ev -> chooseSource());

		targetChooserButton.addActionListener(ev -> chooseTarget());

		runButton.addActionListener(ev -> {

			Log.logger.info(strings[38]);

			// Conversion runs only for an existing source, but the result viewer below is opened
			// either way.
			if (new File(sourceField.getText()).exists()) {
				convert(new File(sourceField.getText()), new File(
						targetField.getText()));
			}

			Log.logger.info(strings[29]);

			ResultViewer rv = new ResultViewer(
					new File(targetField.getText()), this);

			rv.setLocationRelativeTo(this);

			rv.setVisible(true);

		});

		exitButton.addActionListener(ev -> {
			Log.logger.info(strings[43]);

			setVisible(false);
			// Hides the window first, then ends the process with exit status 2.
			System.exit(2);
		});

		// An empty argument means none was given, so the field stays blank.
		if (!src.equals("")) {
			loadSource(src);
		}

		if (!trg.equals("")) {
			loadTarget(trg, true);
		}

		sourceField.setDropTarget(new SourceDropHandler(this));

		targetField.setDragEnabled(true);

		targetField.setDropTarget(new TargetDropHandler(this));

		targetField.setDragEnabled(true);

		if (oldArgs != null) {

			Marker.reset(new Marker[4]);

		}

	}

	private void convert(File sourceDirectory, File targetFile) {

		// Maps each collected file to the lines its FolderScanner returned; FileLine.toReport
		// turns this map into the report.
		HashMap<File, ArrayList<FileLine>> files = new HashMap<>();

		String[] oldArgs = getArgs();

		// Three timestamps split the run into collecting, scanning and writing, and all three are
		// logged at the end.
		long start = System.currentTimeMillis();

		ArrayList<File> sourceFiles = FileCollector2
				.collectFiles(sourceDirectory);

		Log.logger.info(strings[0] + sourceFiles.size() + strings[45]);

		long collectTime = System.currentTimeMillis();

		Iterator<File> iterator = sourceFiles.iterator();

		// The first hasNext check is skipped while args are set.
		boolean checkNext = oldArgs == null;

		while (true) {
			if (checkNext && !iterator.hasNext()) {
				break;
			}

			File sf = iterator.next();

			FolderScanner folderScanner = new FolderScanner(sf);

			ArrayList<FileLine> fileLines = folderScanner.scan();

			files.put(sf, fileLines);

			checkNext = true;
		}

		long endtime = System.currentTimeMillis();

		new ReportWriter(targetFile).writeReport(FileLine.toReport(files));

		long writerEnd = System.currentTimeMillis();

		Log.logger
				.info(strings[9]
						+ (writerEnd - start)
						+ strings[5]
						+ (collectTime - start)
						+ strings[44]
						+ (endtime - collectTime)
						+ strings[30]
						+ (writerEnd - endtime)
						+ strings[32] + sourceFiles.size() + strings[56]
						+ (sourceFiles.isEmpty() || (writerEnd - start) / sourceFiles.size() == 0 ? strings[10]
								: ((writerEnd - start) / sourceFiles.size()))
						+ strings[11]);

	}

	private void chooseSource() {

		String[] oldArgs = getArgs();

		int val = dirChooser.showOpenDialog(this);

		requestFocus();

		// After an approval the method returns early unless both fields are filled and args are
		// set. CANCEL_OPTION has no break, so a cancel logs both the info and the error message.
		switch (val) {
		case JFileChooser.APPROVE_OPTION:
			if (dirChooser.getSelectedFile() != null) {
				loadSource(dirChooser.getSelectedFile().getAbsolutePath());

				if (!sourceField.getText().equals("")
						&& !targetField.getText().equals("")) {

					runButton.setEnabled(true);

					if (oldArgs != null) {
						Log.logger.info(strings[55]);
					} else {
						return;
					}
				} else {
					return;
				}
			} else {
				return;
			}
			Log.logger.error(strings[26]);
			break;
		case JFileChooser.CANCEL_OPTION:
			Log.logger.info(strings[55]);
		case JFileChooser.ERROR_OPTION:
			Log.logger.error(strings[26]);
		}
	}

	private void chooseTarget() {

		String[] oldArgs = getArgs();

		Log.logger.info(strings[58]);

		int val = fileChooser.showOpenDialog(this);

		requestFocus();

		// Follows the same pattern as chooseSource, but the chosen file is passed with alterState
		// true, so it locks the target against later source choices.
		switch (val) {
		case JFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() != null) {
				loadTarget(fileChooser.getSelectedFile().getAbsolutePath(),
						true);

				if (!sourceField.getText().equals("")
						&& !targetField.getText().equals("")) {

					runButton.setEnabled(true);
					Log.logger.info(strings[7]);

					if (oldArgs != null) {
						Log.logger.info(strings[34]);
					} else {
						return;
					}
				} else {
					return;
				}
			} else {
				return;
			}
			Log.logger.error(strings[52]);
			break;
		case JFileChooser.CANCEL_OPTION:
			Log.logger.info(strings[34]);
		case JFileChooser.ERROR_OPTION:
			Log.logger.error(strings[52]);
		}
	}

	/**
	 * Static state shared by main, the constructor and the handlers; a null value changes how
	 * convert starts iterating and which log lines the chooser methods write.
	 */
	private static String[] args;

	public static void setArgs(String[] args) {
		ConverterFrame.args = args;
	}

	public static String[] getArgs() {
		return args;
	}

	/**
	 * Returns its argument unchanged so that the caller can write throw around it.
	 */
	private static Exception passThrough(Exception e) {
		return e;
	}

	// Rethrows any throwable without wrapping or declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static final String[] strings;

	// Decodes the obfuscated string table.
	static {
		// Splits data into chunks: the first chunk is 6 chars long, and each later chunk's length
		// is read from the char just after the previous chunk. Each char is XORed with seed XOR a
		// key that cycles through seven values by position, and the result is interned into the
		// next table slot. When data runs out, a second block starts with seed 90 and a first
		// chunk of length 18.
		String[] decoded = new String[60];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Clears args before main or any frame code reads them.
		setArgs(null);
		int chunkLength = 6;
		int pos = -1;
		int seed = 36;
		boolean secondBlock = false;

		while (pos + 1 < dataLength) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength)
					.toCharArray();
			int index = 0;

			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 91;
					break;
				case 4:
					key = 46;
					break;
				case 5:
					key = 122;
					break;
				default:
					key = 15;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}

			if (secondBlock) {
				break;
			}

			data = "";
			dataLength = "".length();
			chunkLength = 18;
			pos = -1;
			seed = 90;
			secondBlock = true;
		}

		strings = decoded;
	}
}
