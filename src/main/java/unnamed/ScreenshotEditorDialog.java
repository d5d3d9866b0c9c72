package unnamed;

import annotations.NonNull;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class ScreenshotEditorDialog extends JDialog implements KeyHandler {
	private static final long serialVersionUID = 1L;
	public static final Path fileName;

	private static final Color overlayColor;

	private static EditorSettings settings;
	private static Path lastSavePath;

	private static final String[] strings;

	private BufferedImage image;

	transient ImagePanel imagePanel;

	private JPanel contentPanel;

	private Action action;

	transient EditorTool currentTool = null;

	Stack<EditorTool> shapes = new Stack<>();

	private JSpinner thicknessSpinner;
	private JSpinner fontSizeSpinner;
	private JLabel sizeLabel;
	private ColorButton strokeColorButton;
	private JLabel strokeLabel;
	private ColorButton fillColorButton;
	private JLabel fillLabel;
	private JButton saveButton;
	private JMenuBar menuBar;
	private JPanel toolOptionsPanel;
	private JProgressBar progressBar;
	private App2 app;
	final private ButtonGroup toolGroup = new ButtonGroup();
	boolean reselectPending = false;
	AffineTransform viewTransform;
	private double progress;
	private boolean progressActive;

	private Future<?> pendingJob;

	private boolean keysEnabled = true;

	private final Robot robot = new Robot();

	static {
		// decodes the string table in two chunked passes with different keys
		String[] decoded = new String[34];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\r';
		int offset = -1;
		while (offset + 1 < dataLength) {
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			decoded[count++] = decode(chunk, 108);
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			break;
		}
		data = "";
		dataLength = "".length();
		chunkLength = '\u0007';
		offset = -1;
		while (offset + 1 < dataLength) {
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			decoded[count++] = decode(chunk, 97);
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
		fileName = Paths.get(strings[6]);
		overlayColor = new Color(1.0F, 1.0F, 1.0F, 0.5F);
		settings = new EditorSettings();
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 27;
				break;
			case 1:
				mask = 38;
				break;
			case 2:
				mask = 71;
				break;
			case 3:
				mask = 70;
				break;
			case 4:
				mask = 121;
				break;
			case 5:
				mask = 13;
				break;
			default:
				mask = 43;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < length);
		return new String(chars).intern();
	}

	public BufferedImage getImage() {
		return image;
	}

	public ScreenshotEditorDialog(Window parent, @NonNull Action action, App2 app) throws AWTException {
		this(parent, Objects.requireNonNull(action, strings[14]), app, 1);
	}

	public ScreenshotEditorDialog(Window parent, Action action, App2 app, int scale) throws AWTException {
		this(parent, (BufferedImage) null, app, scale);
		this.action = action;
		buildUi(captureComponent(robot, action.getCanvas()));
	}

	public static BufferedImage captureComponent(@NonNull Robot robot, @NonNull CaptureTarget target) {
		Rectangle bounds = target.getBounds();
		if (bounds.width != 0 && bounds.height != 0) {
			bounds.setLocation(target.getLocationOnScreen());
			return robot.createScreenCapture(bounds);
		} else {
			return null;
		}
	}

	public ScreenshotEditorDialog(Window parent, BufferedImage image, App2 app, int scale) throws AWTException {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		this.app = app;
		if (scale > 1 && image != null) {
			image = ImageUtil.scale(image, scale * image.getWidth(), scale * image.getHeight());
		}
		if (image != null) {
			buildUi(image);
		}
	}

	private void buildUi(final BufferedImage image) {
		this.image = image;
		if (this.image == null) {
			Log.logger.error(strings[29]);
		} else {
			this.setDefaultCloseOperation(1);
			this.imagePanel = new InteractiveImagePanel(this, this.image, strings[7], "");
			this.contentPanel = new JPanel();
			this.contentPanel.setBorder(null);
			this.imagePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			this.setContentPane(this.contentPanel);
			this.contentPanel.setLayout(new MigLayout("", strings[20], strings[16]));
			final JPanel buttonPanel = new JPanel();
			buttonPanel.setBorder(new LineBorder(Color.GRAY));
			this.contentPanel.add(buttonPanel, strings[30]);
			buttonPanel.setLayout(new MigLayout("", strings[18], strings[23]));
			final ToolButton arrowButton = new ToolButton(strings[2], this, this.toolGroup, ToolKind.ARROWS);
			this.toolGroup.add(arrowButton);
			buttonPanel.add(arrowButton, strings[10]);
			final ToolButton rectButton = new ToolButton(strings[24], this, this.toolGroup, ToolKind.RECTANGLES);
			this.toolGroup.add(rectButton);
			buttonPanel.add(rectButton, strings[11]);
			final ToolButton circleButton = new ToolButton(strings[32], this, this.toolGroup, ToolKind.CIRCLES);
			this.toolGroup.add(circleButton);
			buttonPanel.add(circleButton, strings[25]);
			final ToolButton textButton = new ToolButton(strings[26], this, this.toolGroup, ToolKind.TEXTS);
			this.toolGroup.add(textButton);
			buttonPanel.add(textButton, strings[19]);
			this.saveButton = new JButton(strings[22]);
			this.saveButton.setIcon(new ImageIcon(ScreenshotEditorDialog.class.getResource(strings[21])));
			this.saveButton.addActionListener((event) -> {
				this.save();
			});
			this.toolOptionsPanel = new JPanel();
			this.toolOptionsPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
			buttonPanel.add(this.toolOptionsPanel, strings[27]);
			this.toolOptionsPanel.setLayout(new FlowLayout(0, 5, 0));
			this.thicknessSpinner = new JSpinner();
			final SpinnerListModel thicknessModel = new SpinnerListModel(
					IntStream.range(1, 61).boxed().collect(Collectors.toList()));
			this.thicknessSpinner.setModel(thicknessModel);
			this.thicknessSpinner.setValue(ScreenshotEditorDialog.settings.thickness);
			this.thicknessSpinner.setFocusable(false);
			this.toolOptionsPanel.add(this.thicknessSpinner);
			this.thicknessSpinner.addChangeListener((event) -> {
				ScreenshotEditorDialog.settings.thickness = (Integer) thicknessModel.getValue();
			});
			this.fontSizeSpinner = new JSpinner();
			final SpinnerListModel fontSizeModel = new SpinnerListModel(
					IntStream.range(8, 80).boxed().collect(Collectors.toList()));
			this.fontSizeSpinner.setModel(fontSizeModel);
			this.fontSizeSpinner.setValue(ScreenshotEditorDialog.settings.fontSize);
			this.fontSizeSpinner.setFocusable(false);
			this.toolOptionsPanel.add(this.fontSizeSpinner);
			this.fontSizeSpinner.addChangeListener((event) -> {
				ScreenshotEditorDialog.settings.fontSize = (Integer) fontSizeModel.getValue();
			});
			this.sizeLabel = new JLabel(strings[33]);
			this.toolOptionsPanel.add(this.sizeLabel);
			this.strokeColorButton = new ColorButton();
			this.toolOptionsPanel.add(this.strokeColorButton);
			this.strokeColorButton.setLayout(new FlowLayout(1, 5, 0));
			this.strokeColorButton.setColor(ScreenshotEditorDialog.settings.strokeColor);
			this.strokeColorButton
					.addActionListener((ActionListener) (event) -> ScreenshotEditorDialog.settings.strokeColor = this.strokeColorButton
							.getColor());
			this.strokeLabel = new JLabel(strings[5]);
			this.toolOptionsPanel.add(this.strokeLabel);
			this.fillColorButton = new ColorButton();
			this.toolOptionsPanel.add(this.fillColorButton);
			this.fillColorButton.setLayout(new FlowLayout(1, 5, 0));
			this.fillColorButton.setColor(ScreenshotEditorDialog.settings.fillColor);
			this.fillColorButton
					.addActionListener((ActionListener) (event) -> ScreenshotEditorDialog.settings.fillColor = this.fillColorButton
							.getColor());
			this.fillLabel = new JLabel(strings[4]);
			this.toolOptionsPanel.add(this.fillLabel);
			this.menuBar = new JMenuBar();
			this.toolOptionsPanel.add(this.menuBar);
			buttonPanel.add(this.saveButton, strings[9]);
			this.contentPanel.add(this.imagePanel, strings[0]);
			this.setBounds(100, 100, 1073, 767);
			this.progressBar = new JProgressBar(0, 100);
			this.contentPanel.add(this.progressBar, strings[8]);
			this.updateControls();
		}
	}

	private boolean save() {
		Path targetPath = this.outputFile;
		if (targetPath == null) {
			targetPath = this.chooseSaveFile();
		}

		if (targetPath == null) {
			return false;
		} else {
			AppDirs.ensureDirectory(targetPath.getParent());
			BufferedImage output = this.renderResult();
			ImageFormat format = ImageFormat.detect(targetPath.toFile());
			ImageUtil.write(output, targetPath.toString(), format);
			boolean saved = true;
			return saved;
		}
	}

	private Path chooseSaveFile() {
		Path chosenFile = null;

		try {
			Path start = this.defaultSavePath();
			String fileName = this.buildDefaultName();
			String title = Messages.format(strings[31], new Object[0]);
			this.keysEnabled = false;
			chosenFile = ExtendedFileChooser.choosePathWithFilters(title, start, fileName, this, 0,
					Arrays.asList(new ExtensionFilter[] { ImageFormat.JPG.filter(), ImageFormat.PNG.filter() }), true);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			chosenFile = null;
		}

		this.keysEnabled = true;

		return chosenFile;
	}

	private BufferedImage renderResult() {
		BufferedImage result = new BufferedImage(this.image.getWidth(), this.image.getHeight(), this.image.getType());
		Graphics graphics = result.createGraphics();
		graphics.drawImage(this.image, 0, 0, null);
		AffineTransform transform = new AffineTransform();
		Iterator iterator = this.shapes.iterator();

		while (iterator.hasNext()) {
			EditorTool shape = (EditorTool) iterator.next();
			shape.draw(graphics, transform, false);
		}

		graphics.dispose();
		return result;
	}

	protected Path defaultSavePath() {
		Path dir;
		try {
			Document4 document = AppContext.getSession().getDocument();
			IStorage storage = this.app.getStorage();
			IStorageLocations locations = storage.getLocations();
			Path targetDir = locations.resolveDirectory(document);
			dir = targetDir.resolve(fileName);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			dir = AppDirs.root;
		}

		return dir;
	}

	private String buildDefaultName() {
		String prefix = strings[1];
		if (this.action instanceof Level2) {
			try {
				AppContext.getSession().getDocument().refresh();
				Level2 levelAction = (Level2) this.action;
				prefix = levelAction.getElement().getName() + " ";
			} catch (Exception e) {
				Log.logger.error(Log.describe(e));
			}
		}

		return prefix + DateFormatter.format(DateFormatter.now(), strings[3]);
	}

	public void setProgressState(boolean active, double value) {
		this.progressActive = active;
		this.progress = value;
		this.updateControls();
	}

	public Path getLastSavePath() {
		return lastSavePath;
	}

	public void setLastSavePath(Path lastSavePath) {
		ScreenshotEditorDialog.lastSavePath = lastSavePath;
	}

	private Path outputFile;

	public void startJob(String titleText, Path targetPath, Future<?> pendingTask) {
		this.setTitle(Messages.format(strings[13], new Object[] { titleText }));
		this.outputFile = targetPath;
		TextTool titleTool = new TextTool(this);
		titleTool.setText(titleText, new Point2D.Double(5.0D, 5.0D), Color.BLACK,
				ScreenshotEditorDialog.overlayColor);
		titleTool.setFontSize(100);
		this.shapes.push(titleTool);
		this.selectTool(ToolKind.CIRCLES);
		this.updateControls();
		if (this.pendingJob != null && !this.pendingJob.isDone()) {
			this.pendingJob.cancel(true);
		}

		this.pendingJob = pendingTask;
	}

	public EditorTool selectTool(ToolKind kind) {
		boolean pushNew = this.shapes.isEmpty() || this.shapes.peek().isFinished();
		switch (kind) {
		case NOTHING:
			break;
		case ARROWS:
			if (pushNew) {
				ArrowTool arrowTool = new ArrowTool(this);
				this.shapes.push(arrowTool);
			}

			this.currentTool = (ArrowTool) this.shapes.peek();
			break;
		case RECTANGLES:
			if (pushNew) {
				RectangleTool rectangleTool = new RectangleTool(this);
				this.shapes.push(rectangleTool);
			}

			this.currentTool = (RectangleTool) this.shapes.peek();
			break;
		case CIRCLES:
			if (pushNew) {
				CircleTool circleTool = new CircleTool(this);
				this.shapes.push(circleTool);
			}

			this.currentTool = (CircleTool) this.shapes.peek();
			break;
		case TEXTS:
			if (pushNew) {
				TextTool textTool = new TextTool(this);
				this.shapes.push(textTool);
			}

			this.currentTool = (TextTool) this.shapes.peek();
			break;
		default:
			break;
		}

		this.reselectPending = false;
		this.updateControls();
		int cursor = 0;
		if (this.currentTool != null) {
			cursor = this.currentTool.getCursorType();
		}

		this.setCursor(new Cursor(cursor));
		return this.currentTool;
	}

	public void removeUnfinishedShapes() {
		if (this.shapes.isEmpty()) {
			return;
		}

		Iterator iterator = this.shapes.iterator();
		while (iterator.hasNext()) {
			EditorTool tool = (EditorTool) iterator.next();
			if (!tool.isFinished()) {
				iterator.remove();
			}
		}

		this.revalidate();
		this.repaint();
		this.reselectPending = false;
		this.currentTool = null;
		this.updateControls();
	}

	public void dismiss() {
		this.setVisible(false);
		if (this.app != null) {
			this.app.unregister(this);
		}

	}

	public void updateControls() {
		if (this.progressBar == null) {
			return;
		}

		ToolKind kind = this.getToolKind();
		this.thicknessSpinner.setVisible(kind.showThickness());
		this.fontSizeSpinner.setVisible(kind.showFontSize());
		this.sizeLabel.setVisible(kind.showThickness() || kind.showFontSize());
		this.strokeColorButton.setVisible(kind.showColor());
		this.strokeLabel.setVisible(kind.showColor());
		this.fillColorButton.setVisible(kind.showFill());
		this.fillLabel.setVisible(kind.showFill());
		this.menuBar.setVisible(kind.showMenu());
		if (this.outputFile != null) {
			if (this.progressActive && this.progress < 0.05D) {
				this.saveButton.setText(strings[28]);
				this.saveButton.setEnabled(false);
			} else {
				this.saveButton.setText(strings[15] + this.outputFile.getFileName());
				this.saveButton.setEnabled(true);
			}
		} else {
			this.saveButton.setText(strings[12]);
		}

		this.toolOptionsPanel.revalidate();
		this.toolOptionsPanel.repaint();
		this.progressBar.setVisible(this.progressActive);
		this.progressBar.setValue((int) (100.0D * this.progress));
		this.imagePanel.repaint();
	}

	public static Holder.Range toPoint(Point2D point) {
		return new Holder.Range(point.getX(), point.getY());
	}

	public void setStrokeColor(Color color) {
		this.strokeColorButton.setColor(color);
		ScreenshotEditorDialog.settings.strokeColor = color;
	}

	public Color getStrokeColor() {
		return ScreenshotEditorDialog.settings.strokeColor;
	}

	public void setFillColor(Color color) {
		this.fillColorButton.setColor(color);
		ScreenshotEditorDialog.settings.fillColor = color;
	}

	public Color getFillColor() {
		return ScreenshotEditorDialog.settings.fillColor;
	}

	public void setThickness(int thickness) {
		this.thicknessSpinner.setValue(thickness);
		ScreenshotEditorDialog.settings.thickness = thickness;
	}

	public int getThickness() {
		return ScreenshotEditorDialog.settings.thickness;
	}

	public void setFontSize(int fontSize) {
		this.fontSizeSpinner.setValue(fontSize);
		ScreenshotEditorDialog.settings.fontSize = fontSize;
	}

	public int getFontSize() {
		return ScreenshotEditorDialog.settings.fontSize;
	}

	public int readFontSizeSpinner() {
		return (Integer) this.fontSizeSpinner.getValue();
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		boolean consumed = this.isActive();
		if (event.getID() == 401 && this.keysEnabled) {
			if (this.currentTool instanceof TextTool) {
				TextTool textTool = (TextTool) this.currentTool;
				consumed = textTool.handleKeyEvent(event);
			}

			if (event.getKeyCode() == 27) {
				if (this.currentTool == null) {
					this.toolGroup.clearSelection();
				} else {
					ToolKind kind = this.currentTool.getKind();
					this.removeUnfinishedShapes();
					if (this.reselectPending) {
						this.selectTool(kind);
					}
				}

				this.updateControls();
				consumed = true;
			}

			if (event.getKeyCode() == 90 && event.isControlDown()) {
				Log.logger.debug(strings[17]);
				consumed = true;
			}

			if (event.getKeyCode() == 127) {
				if (this.currentTool != null && this.reselectPending) {
					this.removeShape(this.currentTool);
				}

				consumed = true;
			}

			this.revalidate();
			this.repaint();
		}

		if (consumed) {
			event.consume();
		}

		return consumed;
	}

	public Rectangle2D getCursorArea() {
		float cx = 20.0F;
		float cy = 20.0F;
		Point2D mousePos = this.imagePanel.getMousePosition();
		return mousePos != null ? new Rectangle2D.Double(mousePos.getX() - cx / 2.0F,
				mousePos.getY() - cy / 2.0F, cx / 2.0F, cy / 2.0F) : null;
	}

	private void removeShape(EditorTool tool) {
		this.shapes.remove(tool);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			this.app.register(this);
			super.setVisible(visible);
			return;
		}

		this.app.unregister(this);
		if (this.pendingJob != null && !this.pendingJob.isDone()) {
			this.pendingJob.cancel(true);
		}

		super.setVisible(visible);
	}

	public ToolKind getToolKind() {
		return this.currentTool == null ? ToolKind.NOTHING : this.currentTool.getKind();
	}
}
