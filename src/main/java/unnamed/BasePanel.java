package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * A window of the main window that edits part of its project: settings, a table and the editors of the selected
 * rows, over a row of buttons. The subclass fills the parts and answers OK and Cancel.
 */
public abstract class BasePanel extends JDialog implements KeyHandler {
	private static final long serialVersionUID = 1L;

	protected MainWindow mainWindow;
	/** The main window's controller. */
	protected Project2 controller;
	/** The context that learns which window takes the keys. */
	protected Context2 focusHandler;
	protected final byte kind;
	protected JPanel container;
	protected JPanel buttonPanel;
	protected JButton okButton;
	protected JButton cancelButton;
	/** The editors whose values OK applies. */
	protected final List<ItemPropertiesPanel> editorRegistry = new ArrayList<>();
	private final List<ItemPropertiesPanel> editors = new ArrayList<>();

	/** kind tells which part of the project the panel edits; the subclass gives it. */
	protected BasePanel(String title, MainWindow mainWindow, byte kind) {
		super(mainWindow);
		this.mainWindow = mainWindow;
		this.controller = mainWindow.getController();
		this.focusHandler = getController().getContext();
		this.kind = kind;
		setTitle(title);
		addWindowFocusListener(new WindowFocusHandler4(this));
	}

	public MainWindow getMainWindow() {
		return mainWindow;
	}

	/** The program's controller of items, presets and states, which the panel's editors work on. */
	public AppController getController() {
		return controller.getAppController();
	}

	public Context2 getContext() {
		return focusHandler;
	}

	/** Builds the window: the settings, the table and the editors, then the buttons. */
	protected void initialize() {
		container = new JPanel(new MigLayout("wrap 1", "[grow,fill]"));
		setContentPane(new JScrollPane(container));
		JPanel settings = new JPanel();
		container.add(settings);
		buildSettingsPanel(settings);
		buildTablePanel(container, new JPanel());
		buildShotPanel(container, new JPanel());
		createButtonPanel();
	}

	public void buildSettingsPanel(JPanel parent) {
	}

	public void buildTablePanel(JPanel parent, JPanel panel) {
	}

	public void buildShotPanel(JPanel parent, JPanel panel) {
	}

	/** OK and Cancel. */
	protected void createButtonPanel() {
		buttonPanel = new ButtonPanel(this, (byte) 3);
		container.add(buttonPanel);
		completeLayout();
	}

	protected void completeLayout() {
		pack();
		setLocationRelativeTo(mainWindow);
	}

	/** Applies the editors' values and closes. */
	protected void onOk() {
		for (ItemPropertiesPanel editor : editorRegistry) {
			editor.applyCurrent();
		}
		setVisible(false);
	}

	protected void onCancel() {
		setVisible(false);
	}

	/** The text of the help button. */
	public String getDescription() {
		return getTitle();
	}

	/** Shows the editor's task among the panel's selection. */
	public void addEditor(ItemPropertiesPanel editor) {
		if (!editors.contains(editor)) {
			editors.add(editor);
		}
	}

	/** The tasks the panel's editors show. */
	public GanttTask[] getSelection() {
		List<GanttTask> tasks = new ArrayList<>();
		for (ItemPropertiesPanel editor : editors) {
			if (editor.getItem() != null) {
				tasks.add(editor.getItem());
			}
		}
		return tasks.toArray(new GanttTask[0]);
	}
}
