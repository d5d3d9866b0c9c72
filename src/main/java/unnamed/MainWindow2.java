package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("unused")
public class MainWindow2 extends JFrame {

	private final static Font plainFont;
	private final static Font boldFont;

	private final static String extension;
	private final static String secondaryText;

	private StringBuilder lineBuilder = new StringBuilder(100);
	private static final String space = " ";
	Model tree;

	private final static boolean debugFlag = false;

	// UI "global" fields
	private JButton browseButton;
	private JButton runButton;
	private JButton exitButton;
	private JProgressBar progressBar;
	JTextField pathField;
	private ExtendedFileChooser fileChooser;
	private JPanel optionsPanel;
	JLabel statusLabel;
	private JPanel progressPanel;
	private JLabel progressLabel;
	private JPanel sizePanel;
	private JCheckBox limitCheck;
	private JSpinner firstSpinner;
	private JSpinner secondSpinner;
	private JSpinner thirdSpinner;
	private JSpinner fourthSpinner;
	private JSpinner fifthSpinner;
	private JSpinner sixthSpinner;
	private JLabel tailLabel;
	private JLabel tailLabel2;
	private JPanel limitPanel;
	private JPanel modePanel;
	private JRadioButton fileOutputButton;
	private JRadioButton altOutputButton;
	private JPanel filterPanel;
	private JCheckBox filterCheck;
	private JRadioButton filterOnButton;
	private JSpinner limitSpinner;
	private JRadioButton filterOffButton;
	private JRadioButton disabledOutputButton;
	private JPanel topPanel;
	private JPanel logPanel;
	JTextArea logArea;
	private JToggleButton resizeButton;
	private Dimension originalSize;
	private JCheckBox demolitionCheck;
	private JScrollPane logScroll;
	private JPanel buttonPanel;
	private JButton headerButton;
	static JFrame chooser;

	@SuppressWarnings("unchecked")
	public static void main(String[] args) {

		Properties props = new Properties();
		props.put(strings[76], "");
		props.put(strings[19], strings[110]);
		props.put(strings[49], strings[88]);
		props.put(strings[12], strings[88]);
		props.put(strings[95], strings[54]);
		props.put(strings[28], strings[37]);
		props.put(strings[34], strings[88]);

		try {
			// Set jTattoo theme and look and feel
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(strings[108]);
		} catch (Exception e) {

			Log.logger.debug(Log.format(e));
		}

		EventQueue.invokeLater(new AppStarter());
	}

	/**
	 * constructor
	 */
	public MainWindow2() {
		MainWindow2 self = this;
		setIconImage(Toolkit.getDefaultToolkit().getImage(MainWindow2.class.getResource(strings[74])));
		// Set the title for the main window
		setTitle(strings[78]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", strings[36], strings[18]));
		topPanel = new JPanel();
		new ComboBinding(topPanel, new TopDropHandler(this));
		getContentPane().add(topPanel, strings[58]);
		topPanel.setLayout(new MigLayout("", strings[109], strings[46]));
		JLabel chooseFolderLabel = new JLabel(strings[13]);
		topPanel.add(chooseFolderLabel, strings[44]);
		statusLabel = new JLabel(strings[93]);
		topPanel.add(statusLabel, strings[91]);
		pathField = new JTextField();
		topPanel.add(pathField, strings[100]);
		pathField.addKeyListener(new PathKeyListener3(this));
		pathField.setColumns(10);
		browseButton = new JButton(strings[60]);
		topPanel.add(browseButton, strings[66]);
		browseButton.addActionListener(e -> {
			File path = chooseDirectory(pathField, strings[105]);
			validatePath(pathField, statusLabel);
		});

		optionsPanel = new JPanel();
		getContentPane().add(optionsPanel, strings[77]);
		optionsPanel.setLayout(new MigLayout("", strings[1], strings[39]));
		ComboBinding box = new ComboBinding(optionsPanel, new OptionsDropHandler(this));

		buttonPanel = new JPanel();
		optionsPanel.add(buttonPanel, strings[27]);
		buttonPanel.setLayout(new MigLayout("", strings[75], strings[116]));

		headerButton = new JButton(strings[117]);
		headerButton.addActionListener(e -> {
			printHeader();
		});
		buttonPanel.add(headerButton, strings[56]);

		int unzip = NodeBase.flagY();

		modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(modePanel, strings[6]);
		modePanel.setLayout(new MigLayout("", strings[59], strings[115]));

		fileOutputButton = new JRadioButton(strings[123]);

		fileOutputButton.setSelected(true);
		ButtonGroup group = new ButtonGroup();
		group.add(fileOutputButton);
		modePanel.add(fileOutputButton, strings[56]);

		disabledOutputButton = new JRadioButton(strings[45]);
		disabledOutputButton.setEnabled(false);
		group.add(disabledOutputButton);
		modePanel.add(disabledOutputButton, strings[84]);

		altOutputButton = new JRadioButton(strings[120]);
		group.add(altOutputButton);
		modePanel.add(altOutputButton, strings[48]);

		demolitionCheck = new JCheckBox(strings[61]);
		demolitionCheck.setEnabled(false);
		modePanel.add(demolitionCheck, strings[69]);

		sizePanel = new JPanel();
		optionsPanel.add(sizePanel, strings[86]);
		sizePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		sizePanel.setLayout(new MigLayout("", strings[89], strings[3]));

		limitCheck = new JCheckBox(strings[20]);
		limitCheck.setEnabled(false);
		limitCheck.addActionListener(e -> { refreshControls(limitCheck); });
		sizePanel.add(limitCheck, strings[43]);

		limitPanel = new JPanel();
		limitPanel.setBorder(null);
		sizePanel.add(limitPanel, strings[27]);
		limitPanel.setLayout(new MigLayout("", strings[57], strings[115]));

		JLabel firstLabel = new JLabel(strings[98]);
		limitPanel.add(firstLabel, strings[56]);

		firstSpinner = new JSpinner();
		limitPanel.add(firstSpinner, strings[63]);
		firstSpinner.setMinimumSize(new Dimension(50, 20));

		JLabel kbLabel2 = new JLabel(strings[106]);
		limitPanel.add(kbLabel2, strings[92]);

		JLabel secondLabel = new JLabel(strings[68]);
		limitPanel.add(secondLabel, strings[52]);

		secondSpinner = new JSpinner();
		secondSpinner.setMinimumSize(new Dimension(50, 20));
		limitPanel.add(secondSpinner, strings[32]);

		JLabel kbLabel = new JLabel(strings[121]);
		limitPanel.add(kbLabel, strings[51]);

		JLabel thirdLabel = new JLabel(strings[4]);
		limitPanel.add(thirdLabel, strings[99]);

		JLabel fourthLabel = new JLabel(strings[79]);
		limitPanel.add(fourthLabel, strings[21]);

		JLabel fifthLabel = new JLabel(strings[119]);
		limitPanel.add(fifthLabel, strings[107]);

		fifthSpinner = new JSpinner();
		fifthSpinner.setMinimumSize(new Dimension(50, 20));
		limitPanel.add(fifthSpinner, strings[70]);

		tailLabel = new JLabel(strings[121]);
		limitPanel.add(tailLabel, strings[124]);

		fourthSpinner = new JSpinner();
		fourthSpinner.setMinimumSize(new Dimension(50, 20));
		limitPanel.add(fourthSpinner, strings[14]);

		JLabel kbLabel3 = new JLabel(strings[121]);
		limitPanel.add(kbLabel3, strings[83]);

		thirdSpinner = new JSpinner();
		thirdSpinner.setMinimumSize(new Dimension(50, 20));
		limitPanel.add(thirdSpinner, strings[50]);

		JLabel kbLabel4 = new JLabel(strings[121]);
		limitPanel.add(kbLabel4, strings[5]);

		JLabel kbLabel5 = new JLabel(strings[11]);
		limitPanel.add(kbLabel5, strings[111]);

		sixthSpinner = new JSpinner();
		sixthSpinner.setMinimumSize(new Dimension(50, 20));
		limitPanel.add(sixthSpinner, strings[112]);

		tailLabel2 = new JLabel(strings[121]);
		limitPanel.add(tailLabel2, strings[65]);

		filterPanel = new JPanel();
		filterPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(filterPanel, strings[96]);
		filterPanel.setLayout(new MigLayout("", strings[26], strings[47]));

		filterCheck = new JCheckBox(strings[72]);
		filterCheck.addActionListener(e -> { refreshControls(filterCheck); });
		filterPanel.add(filterCheck, strings[29]);

		filterOnButton = new JRadioButton(strings[53]);
		filterOnButton.setSelected(true);
		ButtonGroup filterGroup = new ButtonGroup();
		filterGroup.add(filterOnButton);
		filterPanel.add(filterOnButton, strings[73]);

		filterOffButton = new JRadioButton(strings[9]);
		filterGroup.add(filterOffButton);
		filterPanel.add(filterOffButton, strings[21]);

		limitSpinner = new JSpinner();
		limitSpinner.setModel(new SpinnerNumberModel(new Integer(2000), new Integer(1), null, new Integer(1000)));
		limitSpinner.setMinimumSize(new Dimension(50, 20));
		filterPanel.add(limitSpinner, strings[0]);

		logPanel = new JPanel();
		getContentPane().add(logPanel, strings[114]);
		logPanel.setLayout(new MigLayout(strings[81], strings[55], strings[15]));

		logScroll = new JScrollPane();
		logPanel.add(logScroll, strings[118]);

		logArea = new JTextArea();
		logScroll.setViewportView(logArea);

		JPanel actionPanel = new JPanel();
		getContentPane().add(actionPanel, strings[104]);
		actionPanel.setLayout(new MigLayout(strings[67], strings[33], strings[62]));

		exitButton = new JButton(strings[35]);
		exitButton.addActionListener(e -> System.exit(0));

		runButton = new JButton(strings[23]);
		runButton.setEnabled(false);
		runButton.addActionListener(e -> {
			Thread t = new Thread(this::runExport);
			t.start();
		});

		progressPanel = new JPanel();
		actionPanel.add(progressPanel, strings[2]);
		progressPanel.setLayout(new MigLayout(strings[67], strings[87], strings[31]));

		progressLabel = new JLabel(strings[101]);
		progressPanel.add(progressLabel, strings[82]);

		progressBar = new JProgressBar();
		progressPanel.add(progressBar, strings[64]);
		progressBar.setStringPainted(true);
		actionPanel.add(runButton, strings[71]);
		actionPanel.add(exitButton, strings[103]);

		resizeButton = new JToggleButton("");
		resizeButton.addActionListener(e -> {
			int resizeFlag = NodeBase.flagZ();
			if (resizeButton.isSelected()) {
				setSize(new Dimension(800, self.getHeight()));
				if (resizeFlag != 0) return;
			}
			setSize(originalSize);
		});
		actionPanel.add(resizeButton, strings[113]);

		refreshControls((JCheckBox) null);
		// Set minimum size
		setMinimumSize(new Dimension(500, 450));
		this.pack();

		originalSize = self.getSize();

		setLocationRelativeTo(null);

		setVisible(true);
		fileChooser = new ExtendedFileChooser();
		if (unzip != 0) Settings.clear(new Settings[3]);
	}

	private void refreshControls(final JCheckBox cb) {
		int unzip = NodeBase.flagZ();
		if (null != cb) {
			if (cb.isSelected()) {
				cb.setFont(boldFont);
				if (unzip == 0) cb.setFont(plainFont);
			} else {
				cb.setFont(plainFont);
			}
		}

		CaptionFactory.setPanelEnabled(limitPanel, limitCheck.isSelected());
		CaptionFactory.setPanelEnabled(filterPanel, filterCheck.isSelected());
		filterCheck.setEnabled(false);
	}

	void setFieldFromFiles(File[] paths, JTextField field) {
		// this will only set field to first file if multiple files dropped
		if (paths.length > 0) {
			File path = paths[0];
			if (path.exists()) {
				field.setText(path.getAbsolutePath());
			}
		}
	}

	private File chooseDirectory(JTextField field, String prompt) {
		String fieldText = field.getText();
		File currentDirectory = new File(fieldText);
		fileChooser.setCurrentDirectory(currentDirectory);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		NodeBase.flagZ();
		fileChooser.setDialogTitle(prompt);
		File path = null;
		int result = fileChooser.showOpenDialog(chooser);
		chooser.requestFocus();
		switch (result) {
			case JFileChooser.APPROVE_OPTION:
				if (null != fileChooser.getSelectedFile()) {
					if (fileChooser.getSelectedFile().exists()) {
						path = fileChooser.getSelectedFile();
					} else {
						path = new File(fileChooser.getSelectedFile().getParent());
					}
					field.setText(path.getAbsolutePath());
				}
				break;
			default:
				break;
		}
		return path;
	}

	boolean validatePath(JTextField field, JLabel status) {
		boolean result = false;
		File path = new File(field.getText());

		if (null != status) {
			status.setText(strings[38]);
		}

		if (path.exists()) {
			loadTree(field, status);
			result = true;

		} else {
			if (null != status) {
				status.setText(strings[122]);
			}
		}

		return result;
	}

	private void loadTree(JTextField field, JLabel status) {
		int unzip = NodeBase.flagZ();
		File root = new File(field.getText());
		ModelHolder<?> st = new ModelHolder<Model>(Model.class, root.toPath());
		tree = (Model) st.getModel();
		if (hasTree()) {
			runButton.setEnabled(true);
			long totalBytes = tree.getTotalSize();
			status.setText(new StringBuilder(strings[24]).append(totalBytes).append(strings[25]).toString());
			StringWriter w = new StringWriter();
			if (st.dump(new PrintWriter(w), 0)) {
				logArea.setText(w.toString());
				if (unzip != 0) return;
			}
			logArea.setText(strings[94]);
			if (unzip != 0) return;
		}
		runButton.setEnabled(false);
		status.setText(strings[16]);
	}

	private boolean hasTree() {
		if (null != tree) {
			return true;
		}
		return false;
	}

	private void runExport() {
		final String extensionString = strings[90];
		if (!hasTree()) {
			JOptionPane.showMessageDialog(chooser, strings[41],
					strings[8], JOptionPane.WARNING_MESSAGE);
			return;
		}

		chooser.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		CaptionFactory.setPanelEnabled(optionsPanel, false);
		browseButton.setEnabled(false);
		exitButton.setEnabled(false);
		runButton.setEnabled(false);
		runButton.setText(strings[97]);

		String basePath = pathField.getText();
		if (basePath.endsWith(File.separator)) {
			basePath = basePath.substring(0, (basePath.length() - 1));
		}
		Log.info(new StringBuilder(String.valueOf(basePath)).append(strings[80]).toString());
		BufferedOutputStream stream = null;

		Date preExportDate = new Date();
		progressBar.setValue(0);
		progressBar.revalidate();
		progressBar.repaint();
		final Calendar exportStartTime = Calendar.getInstance();
		final long start = exportStartTime.getTimeInMillis();

		Calendar postExportTime = Calendar.getInstance();
		final long postExportTimeMillis = postExportTime.getTimeInMillis();

		String subdirextensionString = "";

		Calendar calendar = Calendar.getInstance();

		final long currentTimeMillis = calendar.getTimeInMillis();

		String exportRootPath = basePath;

		boolean fileCfgFlag = fileOutputButton.isSelected();

		FileNode theRoot = tree.getRoot();

		long total = theRoot.getTotal();

		AtomicLong processed = new AtomicLong();

		if (fileCfgFlag) {
			try {
				String path = new StringBuilder(String.valueOf(exportRootPath))
						.append(subdirextensionString).append(extensionString).toString();

				File targetFile = new File(path);
				stream = new BufferedOutputStream(new FileOutputStream(targetFile));
				PrintWriter writer = new PrintWriter(stream);
				AtomicLong visited = new AtomicLong();
				theRoot.traverseAll(obj -> {
					int unzip = NodeBase.flagZ();
					FileNode node = obj;
					long time = node.getTotal();

					AtomicLong atomicLong = new AtomicLong(time);
					String name = atomicLong.toString();
					writer.println(name);
					Iterator iter = node.iterator();
					// when the flag is clear the first entry is read without checking
					boolean skipCheck = unzip == 0;
					while (skipCheck || iter.hasNext()) {
						skipCheck = false;
						lineBuilder = formatLine((FileEntry2) iter.next());
						writer.println(lineBuilder);

						long nextProcessed = visited.getAndIncrement();
						int progress = (int) (1000.0F * nextProcessed / total);
						if (progress % 10 == 0) {
							if (progress != 0) {
								progressBar
										.setValue((int) (100.0F * nextProcessed / total));
							}
						}
					}
					writer.flush();
					node.finishNode();
					processed.incrementAndGet();
					return true;
				});
				writer.close();
				stream.close();
			} catch (IOException ioe) {
				// Log an error
				Log.logger.error(Log.format(ioe));
			} finally {
				if (null != stream) {
					try {
						stream.close();
					} catch (IOException eio) {
						// do nothing, just trying to close file;
					}
				}
			}
		} else {
			AtomicLong visited = new AtomicLong();
			theRoot.traverse(TraversalOrder.LEVEL_BY_LEVEL, obj -> {
				FileNode node = obj;
				String targetPath = new StringBuilder(String.valueOf(exportRootPath))
						.append(strings[22])
						.append(node.getName())
						.append(subdirextensionString)
						.append(extensionString).toString();

				int unzip = NodeBase.flagY();

				boolean append = !debugFlag;

				File targetFile = new File(targetPath);
				try {
					try (OutputStream os = new BufferedOutputStream(new FileOutputStream(targetFile, append))) {
						PrintWriter foWriter = new PrintWriter(os);
						long nodeSeqNbr = node.getSequence();
						AtomicLong asSequence = new AtomicLong(nodeSeqNbr);
						String sequenceString = asSequence.toString();
						foWriter.println(sequenceString);
						Iterator iter = node.iterator();
						// when the flag is set the first entry is read without checking
						boolean skipCheck = unzip != 0;
						while (skipCheck || iter.hasNext()) {
							skipCheck = false;
							lineBuilder = formatLine((FileEntry2) iter.next());
							foWriter.println(lineBuilder);

							long nextProcessed = visited.getAndIncrement();
							int progress = (int) (1000.0F * nextProcessed / total);
							if (progress % 10 == 0) {
								if (progress != 0) {
									progressBar
											.setValue((int) (100.0F * nextProcessed / total));
								}
							}
						}
						foWriter.flush();
					}
				} catch (IOException exc) {
					Log.logger.error(Log.format(exc));
				}
				node.finishNode();
				processed.incrementAndGet();
				return true;
			});
		}

		progressBar.setValue(0);
		progressBar.repaint();

		chooser.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		progressBar.setValue(100);
		progressBar.revalidate();
		progressBar.repaint();

		browseButton.setEnabled(true);
		exitButton.setEnabled(true);
		runButton.setEnabled(true);
		runButton.setText(strings[10]);
		CaptionFactory.setPanelEnabled(optionsPanel, true);
		progressBar.setIndeterminate(false);
	}

	private StringBuilder formatLine(FileEntry2 fe) {
		int rgb = fe.getColor();
		int age = fe.getIndex();

		int red = ImageUtil.channelValue(rgb, RgbChannel.RED);
		int green = ImageUtil.channelValue(rgb, RgbChannel.GREEN);
		int blue = ImageUtil.channelValue(rgb, RgbChannel.BLUE);

		lineBuilder.setLength(0);
		CollectionUtil.appendPadded(-fe.getOffset(), 5, lineBuilder, false);
		lineBuilder.append(space);
		CollectionUtil.appendPadded(fe.getStart(), 5, lineBuilder, false);
		lineBuilder.append(space);
		CollectionUtil.appendPadded(fe.getLength(), 5, lineBuilder, false);
		lineBuilder.append(space);
		lineBuilder.append(age);
		lineBuilder.append(space);
		lineBuilder.append(red);
		lineBuilder.append(space);
		lineBuilder.append(green);
		lineBuilder.append(space);
		lineBuilder.append(blue);
		return lineBuilder;
	}

	protected void printHeader() {
		if (null != tree) {
			HashMap rgb = new HashMap<>();
			String headerLine = strings[17];
			logArea.append(new StringBuilder(strings[102]).append(headerLine).toString());
			logArea.append(new StringBuilder(strings[85]).append(headerLine).toString());

			HeaderPrinter hp = new HeaderPrinter(this, rgb, headerLine);
			EventQueue.invokeLater(hp);
		}
	}

	private static final String strings[];

	// Decodes the string table
	static {
		String[] decoded = new String[125];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char partLength = '\u000e';
		int position = -1;
		int key = 19;
		boolean secondBlock = false;
		while (position + 1 < dataLength) {
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 45;
						break;
					case 2:
						mask = 59;
						break;
					case 3:
						mask = 4;
						break;
					case 4:
						mask = 114;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 32;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = ""
					.length();
			partLength = '\u0019';
			position = -1;
			key = 26;
			secondBlock = true;
		}
		strings = decoded;
		extension = strings[30];
		secondaryText = strings[42];
		plainFont = new Font(strings[7], Font.PLAIN, 12);
		boldFont = new Font(strings[40], Font.BOLD, 12);
	}
}
