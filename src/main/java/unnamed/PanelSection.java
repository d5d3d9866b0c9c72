package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import model.Entry;

/** A titled section of the bindings settings: a check box per entry, switching the entry on or off. */
public class PanelSection extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<Entry> entries;
	private final List<JCheckBox> boxes = new ArrayList<>();

	public PanelSection(List<Entry> entries, String title, Runnable changeListener) {
		this.entries = entries;
		setBorder(new TitledBorder(title));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (Entry entry : entries) {
			JCheckBox box = new JCheckBox(Objects.toString(entry.getLabel(), ""));
			if (changeListener != null) {
				box.addActionListener(e -> changeListener.run());
			}
			boxes.add(box);
			add(box);
		}
	}

	/** Shows the entries' states; false if the section no longer matches its entries. */
	public boolean load() {
		if (boxes.size() != entries.size()) {
			return false;
		}
		for (int i = 0; i < entries.size(); i++) {
			boxes.get(i).setSelected(entries.get(i).isEnabled());
		}
		return true;
	}

	/** Switches the entries as their boxes show; false if there are errors. */
	public boolean save() {
		if (countErrors() > 0) {
			return false;
		}
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).setEnabled(boxes.get(i).isSelected());
		}
		return true;
	}

	/** The number of entries whose key another entry of the section has already. */
	public int countErrors() {
		Set<String> keys = new HashSet<>();
		int errors = 0;
		for (Entry entry : entries) {
			if (entry.getKey() != null && !keys.add(entry.getKey())) {
				errors++;
			}
		}
		return errors;
	}
}
