package unnamed;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.UIManager;

/** A group of issues of one severity in a list: the severity's icon, then the count and each category's lines. */
public class IssueLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public IssueLabel(Severity severity) {
		setIcon(UIManager.getIcon(severity == Severity.ERROR ? "OptionPane.errorIcon"
				: severity == Severity.WARNING ? "OptionPane.warningIcon" : "OptionPane.informationIcon"));
		setToolTipText(severity.name());
	}

	/** How many issues the group holds (the text is HTML, one category a line). */
	public static String formatCount(int count) {
		return "<html><b>" + count + "</b>";
	}

	public static String formatCategory(String category) {
		return "<br>" + category + ": ";
	}

	public static String formatLines(List<Integer> lines) {
		return lines.stream().map(String::valueOf).collect(Collectors.joining(", "));
	}
}
