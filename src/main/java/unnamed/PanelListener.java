package unnamed;

import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The app's message panel: progress entries and notifications, one under another. */
public class PanelListener extends JPanel {
	private static final long serialVersionUID = 1L;

	private final java.util.List<ItemView> entries = new java.util.ArrayList<>();

	public PanelListener() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public ItemView addProgress(String title, Integer percent) {
		return add(new ExportOptions3(title, percent));
	}

	public ItemView addNotification(String title, String text, String button, ActionListener action) {
		return add(new ExportOptions3(title, text, button, action));
	}

	private ItemView add(ExportOptions3 entry) {
		entries.add(entry);
		add(entry.getComponent());
		revalidate();
		return entry;
	}

	/** Puts the new entry in the old one's place. */
	public void replace(ItemView old, ItemView entry) {
		if (!entries.contains(old)) {
			return;
		}
		if (entries.remove(entry)) {
			remove(((ExportOptions3) entry).getComponent());
		}
		int index = entries.indexOf(old);
		entries.set(index, entry);
		remove(((ExportOptions3) old).getComponent());
		add(((ExportOptions3) entry).getComponent(), index);
		revalidate();
	}

	/** Makes the entry visible: the panel scrolls to it. */
	public void show(ItemView entry) {
		if (entries.contains(entry)) {
			JPanel component = ((ExportOptions3) entry).getComponent();
			component.scrollRectToVisible(component.getBounds());
		}
	}

	/** Shows the entries anew for the document's options. */
	public void update(Options options) {
		revalidate();
		repaint();
	}

	public java.util.List<ItemView> getEntries() {
		return entries;
	}
}
