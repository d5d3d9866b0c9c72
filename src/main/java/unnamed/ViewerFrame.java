package unnamed;

import imaging.Callback;
import imaging.FileKey;
import imaging.LoadMode;
import imaging.TileGrid;
import imaging.TileMode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

@SuppressWarnings("all")
public class ViewerFrame extends JFrame {

	private PovPanel viewPanel;

	private JButton openButton, saveButton, exportButton;

	private BufferedImage image = null;

	private Component viewComponent = null;

	/**
	 * Builds the frame with its toolbar and view panel
	 */
	public ViewerFrame() {
		super();

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, 1));

		viewPanel = new PovPanel(null, null, true, false);
		viewPanel.getCanvas().getView().setFrontClipPolicy(2);
		viewPanel.getCanvas().getView().setBackClipPolicy(2);
		viewPanel.getCanvas().setBackClipDistance(136.0);
		viewPanel.getCanvas().setFrontClipDistance(0.1);

		openButton = createOpenButton();

		saveButton = createSaveButton();

		exportButton = createExportButton();

		// Set up toolbar
		JToolBar toolBar = new JToolBar(0);
		toolBar.add(openButton);
		toolBar.add(saveButton);
		toolBar.add(exportButton);

		// Set up layout
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(s(33), toolBar);
		getContentPane().add(s(4), viewPanel);

		viewComponent = viewPanel;

		pack();
	}

	private JButton createButton(
		final String text,
		final String description,
		final ActionListener actionListener) {
		JButton button = new JButton(text);
		button.setToolTipText(description);
		button.addActionListener(actionListener);
		return button;
	}

	private JButton createOpenButton() {
		return System.getenv(s(24)) != null
			? createButton(s(23), s(26), e -> showFileChooser(e, s(3), s(15), s(34)))
			: createButton(s(32), s(7), e -> showFileChooser(e, s(3), s(29), s(34)));
	}

	private JButton createSaveButton() {
		return System.getenv(s(10)) != null
			? createButton(s(5), s(37), e -> showFileChooser(e, s(3), s(15), s(21)))
			: createButton(s(0), s(17), e -> showFileChooser(e, s(39), s(29), s(21)));
	}

	private JButton createExportButton() {
		return System.getenv(s(24)) != null
			? createButton(s(22), s(38), e -> showFileChooser(e, Messages2.get(s(35)), s(28), s(11)))
			: createButton(s(19), s(6), e -> showFileChooser(e, Messages2.get(s(18)), s(30), s(11)));
	}

	/*
	 * General Function for all file dialogs.
	 */
	private void showFileChooser(
		final ActionEvent e,
		final String title,
		final String directory,
		final String action) {
		final ExtendedFileChooser chooser = new ExtendedFileChooser();
		chooser.setCurrentDirectory(new File(directory));
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(2);
		chooser.setAcceptAllFileFilterUsed(false);

		if (chooser.showDialog(this, s(13)) == 0) {
			File file = chooser.getSelectedFile();

			if (action.equals(s(36))) {
				openFile(file);
			}
			if (action.equals(s(2))) {
				loadImage(file);
			}
			if (action.equals(s(20))) {
				new ImageCodec().processFolder(file);
			}
		}
	}

	/*
	 * Open a document - not in a thread
	 */
	public boolean openDocument(final Archive target) {
		if (viewPanel != null) {
			viewPanel.setLocator(
				target,
				null,
				null,
				true,
				null,
				null,
				true);
			return target != null;
		}
		return false;
	}

	public boolean openFile(final File file) {
		boolean debug = DebugFlags.isEnabled();
		if (CollectionUtil.isExcluded(file)) {
			return false;
		}

		setTitle(s(8) + file.getPath());

		Path path = file.toPath().toAbsolutePath();
		Archive target = new Archive(path, null, true);

		try {
			do {
				Path folder = file.isDirectory()
					? file.toPath()
					: file.getParentFile().toPath();
				if (!folder.startsWith(
					Paths.get(s(31)).toAbsolutePath())) {
					break;
				}
				ArchiveIndex index = target.getIndex();
				if (index == null) {
					Log.logger.error(s(1));
					if (!debug)
						break;
				}
				FileKey entry =
					index.find(EntryFlag.IMAGE, LoadMode.NONE);
				if (entry == null || !entry.isAvailable())
					break;
				Path out = entry.getPath();
				Callback callback = Callback.create(new Object());
				entry.lock(callback);
				BufferedImage image = entry.readImage();
				TileGrid tiles =
					TileGrid.fromImage(image, TileMode.STANDARD);
				if (image.getWidth() > 4096) {
					setTitle(s(41));
					ImageUtil.write(
						image,
						AppDirs.withSuffix(out, s(12)).toFile(),
						ImageFormat.PNG);
					tiles = tiles.scaled(
						4096,
						false);
					setTitle(s(27));
					ImageUtil.write(tiles.toImage(), out.toFile(), ImageFormat.PNG);
				}
				entry.unlock(callback);
			} while (0 != 0);
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}

		return openDocument(target);
	}

	private void loadImage(File file) {
		try {
			String checkFormat = file.getAbsolutePath();
			String format =
				checkFormat.substring(checkFormat.length() - 3, checkFormat.length());

			new ImageCodec();

			if (format.equals(s(9))) {
				image = ImageIO.read(file);
			}
			if (format.equals(s(16))) {
			}

			getContentPane().remove(viewComponent);
			viewComponent = new ImagePanel(image);
			getContentPane().add(s(40), viewComponent);
			repaint();
		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
		}
	}

	/*
	 * The main method
	 */
	public static void main(final String[] args) {
		Log.init(s(25));
		ViewerFrame frame = new ViewerFrame();
		frame.setTitle(s(14));
		frame.setDefaultCloseOperation(3);
		frame.setSize(new Dimension(1600, 900));
		frame.setVisible(true);
	}

	// Decoded string table
	private static String s(int index) {
		return STRINGS[index];
	}

	private static final String[] STRINGS;

	static {
		String[] strings = new String[42];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0011';
		int position = -1;
		int key = 84;
		boolean lastBlock = false;

		while (position + 1 < dataLength) {
			String part = data.substring(++position, position + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 55;
						break;
					case 1:
						mask = 95;
						break;
					case 2:
						mask = 62;
						break;
					case 3:
						mask = 71;
						break;
					case 4:
						mask = 100;
						break;
					case 5:
						mask = 37;
						break;
					default:
						mask = 73;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();

			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Switch to the second block of encoded data
			data = "";
			dataLength = "".length();
			partLength = '\u0006';
			position = -1;
			key = 125;
			lastBlock = true;
		}
		STRINGS = strings;
	}

}
