package unnamed;

import javax.swing.JFrame;

/**
 * Dialog box generic frame.
 */
public class DialogFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	
	/** Document to which the dialog box is attached */
	ProjectDocument document = null;
	
	/** Keyboard shortcuts */
	@SuppressWarnings("unused")
	private KeyboardShortcuts shortcuts = null;

	
	/**
	 * Constructor for DIalog Frame.
	 * @param document The document to which it is attached
	 * @param title The title of the frame
	 */
	public DialogFrame(ProjectDocument document, String title) {
		super();
		setTitle(title);
		this.document = document;
		initComponents();
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);		
	}
	
	/**
	 * Initializes components with specific action.
	 */
	private void initComponents() {
		shortcuts = new KeyboardShortcuts(this.document);
		addWindowListener(new CloseListener3(this));
	}
	
	
}
