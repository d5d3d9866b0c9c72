package unnamed;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** A tab of a tool panel: shows the lines of its model in a list, and shows them again when the model changes. */
public abstract class TabView extends JPanel implements ModelObserver {
	private static final long serialVersionUID = 1L;

	protected final Context2 context;
	private final DefaultListModel<Object> lines = new DefaultListModel<>();

	protected TabView(Context2 context) {
		super(new BorderLayout());
		this.context = context;
		add(new JScrollPane(new JList<>(lines)), BorderLayout.CENTER);
	}

	public abstract String getTitle();

	/** What the tab shows, one entry a line. */
	protected abstract Iterable<?> getLines();

	public void refresh() {
		lines.clear();
		for (Object line : getLines()) {
			lines.addElement(line);
		}
	}

	public int getLineCount() {
		return lines.size();
	}

	@Override
	public void handleModelEvent(ModelEvent event) {
		SwingUtilities.invokeLater(this::refresh);
	}
}
