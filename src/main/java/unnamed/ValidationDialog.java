/*
 * Builds a Swing window that summarizes one file report: a message area, a clickable path label, a
 * scrollable list of issue groups and an OK button that hides the frame. The constructor builds
 * the whole layout once. Most label texts and layout constraints come from the strings table that
 * the static initializer fills. addIssues walks the severities, drops suppressed issues and hands
 * the rest to addIssueGroup, which merges neighbouring issues of one category into a single text.
 * show() brings the finished frame forward, and get() exposes it as a Supplier.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class ValidationDialog implements Supplier<JFrame> {

	private static final String[] strings;
	// decodes the string table: two blocks of length-prefixed chunks, each with its own key
	static {
		String[] decoded = new String[19];
		int index = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = ' ';
		int position = -1;
		int key = 112;
		boolean secondBlock = false;
		while (position + 1 < dataLength) {
			position++;
			String encodedString = data.substring(position, position + chunkLength);
			char[] encodedArray = encodedString.toCharArray();
			int s = 0;
			do {
				int mask;
				// The mask depends on the char's position modulo 7 and is combined with the
				// current block's key, so equal chars decode differently at different offsets.
				switch (s % 7) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 28;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 124;
					break;
				}
				encodedArray[s] ^= key ^ mask;
				s++;
			} while (s < encodedArray.length);
			decoded[index++] = new String(encodedArray).intern();
			// The char that follows a chunk gives the next chunk's length. When the first block is
			// used up, the loop resets to scan the second block with its own key and starting
			// length.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
			} else if (!secondBlock) {
				data = "";
				dataLength = "".length();
				chunkLength = '\b';
				position = -1;
				key = 49;
				secondBlock = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}

	private JPanel contentPanel;
	private JLabel messageLabel;
	private JLabel pathLabel;
	/**
	 * Left package-private and final so the path listener and the OK lambda reach the same window.
	 */
	final JFrame frame;

	public ValidationDialog(Component parentComponent, FileReport report) {
		frame = new JFrame(strings[15] + report.getName() + strings[9]);

		contentPanel = new JPanel();
		frame.setContentPane(contentPanel);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new MigLayout("", strings[16], strings[8]));

		// Read up front and applied after packing, e.g. a 1920x1080 screen gives a 640x720 frame.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		JPanel messagePanel = new JPanel();
		messagePanel.setLayout(new MigLayout("", strings[18], strings[11]));
		contentPanel.add(messagePanel, strings[6]);

		messageLabel = new JLabel(strings[7]);
		messagePanel.add(messageLabel, strings[17]);
		pathLabel = new JLabel(
				strings[3] + report.getPath().getFileName() + strings[12]
						+ strings[2]);
		boolean production = MainFrame.isProduction();
		pathLabel.setToolTipText(report.getPath().toString());
		messagePanel.add(pathLabel, strings[13]);
		// The listener receives both this dialog and the report, so a click can act on either.
		pathLabel.addMouseListener(new PathClickListener(this, report));

		JPanel issuesPanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane(issuesPanel);
		scrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		JScrollBar vScrollBar = scrollPane.getVerticalScrollBar();
		// Makes each scroll step ten times the default unit increment.
		vScrollBar.setUnitIncrement(vScrollBar.getUnitIncrement() * 10);

		issuesPanel.setLayout(new BoxLayout(issuesPanel, BoxLayout.Y_AXIS));
		// This replaces the text given to messageLabel above, because setMessages overwrites the
		// label rather than appending to it.
		addMessage(strings[5] + report.getName());
		addIssues(report.getChecker(), issuesPanel);

		// Trailing glue takes up the spare height, so a few issue groups stay stacked at the top.
		issuesPanel.add(Box.createVerticalGlue());

		contentPanel.add(scrollPane, strings[14]);

		JLabel lblIssues = new JLabel(strings[4]);
		lblIssues.setHorizontalAlignment(SwingConstants.CENTER);
		scrollPane.setColumnHeaderView(lblIssues);

		JPanel buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, strings[1]);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		buttonPanel.add(Box.createHorizontalGlue());

		JButton OKButton = new JButton(Messages.format(strings[10], new Object[0]));
		OKButton.addActionListener(e -> frame.setVisible(false));
		buttonPanel.add(OKButton);

		frame.pack();

		// Placement uses the packed size. The setSize call below changes the size afterwards
		// without moving the frame again.
		frame.setLocationRelativeTo(parentComponent);

		frame.setSize(
				new Dimension(screenSize.width / 3, 2 * screenSize.height / 3));

		// Test mode is switched only when no settings are loaded, using the production flag read
		// before the layout was built.
		if (Settings.current() == null)
			MainFrame.setTestMode(!production);
	}

	public void show() {
		frame.setVisible(true);
		frame.toFront();
		frame.repaint();
		frame.requestFocus();
	}

	private void addIssues(IssueChecker checker, JPanel parent) {
		for (Severity s : Severity.values()) {
			// With no checker, one error is logged and no groups are added.
			if (checker == null) {
				Log.logger.error(strings[0]);
				break;
			}
			List<Issue> sevIssues = checker.issuesOf(s);
			List<Issue> issuesForLabel = new ArrayList<>();
			int count = 0;
			// Suppressed issues are left out of both the list and the count, so count always
			// equals issuesForLabel.size().
			for (Issue i : sevIssues) {
				if (i.isSuppressed())
					continue;

				issuesForLabel.add(i);
				count++;
			}
			// Severities that have nothing left to show get no label.
			if (count != 0) {
				addIssueGroup(parent, s, count, issuesForLabel);
			}
		}
	}

	/**
	 * Only neighbouring issues merge: categories A@3, A@7, B@9 give A with lines [3, 7] and then B
	 * with [9], while A, B, A gives three groups.
	 */
	private void addIssueGroup(JPanel parent, Severity s, int count, List<Issue> issues) {
		IssueLabel label = new IssueLabel(s);

		StringBuilder textBuilder = new StringBuilder();
		List<Integer> lineList = new ArrayList<>();
		textBuilder.append(IssueLabel.formatCount(count));
		//to group the issues with same category
		String currentCategory = "";
		for (Issue i : issues) {
			// For the first issue currentCategory is still empty, so nothing is flushed yet.
			if (!Strings.isEmpty(currentCategory) && !currentCategory.equals(i.getCategory())) {
				if (Strings.isNotEmpty(currentCategory)) {
					textBuilder.append(IssueLabel.formatCategory(currentCategory));
					textBuilder.append(IssueLabel.formatLines(lineList));
				}
				//open a new category
				lineList.clear();
			}
			lineList.add(i.getLine());
			currentCategory = i.getCategory();
		}
		//append the last category

		textBuilder.append(IssueLabel.formatCategory(currentCategory));
		// Flushes the last category, which the loop never writes out. Callers pass only non-empty
		// lists.
		textBuilder.append(IssueLabel.formatLines(lineList));

		label.setText(textBuilder.toString());
		parent.add(label);
	}

	public void addMessage(String message) {
		setMessages(new String[] { message });
	}

	public String getMessage() {
		return messageLabel.getText();
	}

	public void setMessages(String[] msgs) {
		StringBuilder result = new StringBuilder("");

		for (String s : msgs) {
			// Each message ends with a newline, including the last one.
			result.append(s + "\n");
		}
		messageLabel.setText(result.toString());
		messageLabel.repaint();
	}

	@Override
	public JFrame get() {
		return frame;
	}

}
