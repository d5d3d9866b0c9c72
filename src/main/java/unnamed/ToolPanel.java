package unnamed;

import bibliothek.util.Path;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A dockable tool panel of the workspace: a tool bar over its content. Subclasses build it in this order:
 * actions, components, tool bar, content, layout, then the actions it offers to the workspace.
 */
public abstract class ToolPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	protected final Workspace workspace;
	/** Where the panel lies in the dock layout. */
	protected final Path layoutPath;
	protected final PropertyMap preferences;
	protected JToolBar toolBar;
	protected ContentTabs content;
	/** The counts shown above the content. */
	protected StatusView statusView;
	/** Where the panel's tabs hear of changes to the model. */
	protected final Context2 context = Context2.getInstance();
	private JPanel mainPanel;
	private List<Action> actionOffers = new ArrayList<>();

	protected ToolPanel(Workspace workspace, Path layoutPath, PropertyMap preferences) {
		super(new BorderLayout());
		this.workspace = workspace;
		this.layoutPath = layoutPath;
		this.preferences = preferences;
	}

	/** Makes the panel's own actions; offered to the workspace by createActionOffers. */
	protected void initActions() {
		actionOffers = new ArrayList<>();
	}

	protected void initComponents() {
		mainPanel = new JPanel(new BorderLayout());
		statusView = new StatusView();
	}

	protected void initLayout() {
		setLayout(new BorderLayout());
		mainPanel.setLayout(new BorderLayout());
	}

	protected JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		return bar;
	}

	protected ContentTabs createContent(PropertyMap preferences) {
		return new ContentTabs();
	}

	/** The tool bar on top, the main panel with the content below it. */
	protected void layoutComponents() {
		removeAll();
		add(toolBar, BorderLayout.NORTH);
		mainPanel.add(content.getComponent(), BorderLayout.CENTER);
		add(mainPanel, BorderLayout.CENTER);
	}

	/** As layoutComponents, with the status view over the content: the main panel holds the status view, then the content. */
	protected void assemble() {
		layoutComponents();
		mainPanel.add(statusView, BorderLayout.NORTH, 0);
	}

	protected List<Action> createActionSource() {
		return createActionOffers();
	}

	protected List<Action> createActionOffers() {
		return actionOffers;
	}

	protected void setActionOffers(List<Action> actionOffers) {
		this.actionOffers = actionOffers;
	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	/** The folder the panel starts in: the user's home unless the panel names one. */
	protected java.nio.file.Path defaultPath() {
		return java.nio.file.Paths.get(System.getProperty("user.home"));
	}

	protected java.nio.file.Path getDefaultPath() {
		return defaultPath();
	}

	public abstract String getTitleText();

	/** The panel's name as shown on its tab: its title unless it has its own. */
	public String getLabel() {
		return getTitleText();
	}

	public String getDescription() {
		return getLabel();
	}
}
