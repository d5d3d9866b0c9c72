/*
 * Static helpers behind the main window's item and node actions, each taking the MainWindow and
 * reaching the Project2 through window.getController(). Most either refuse with an information
 * message when the item is empty, or open a dialog, frame or confirmation and then call the
 * matching project operation. showTreeTable builds a section and field tree for a TreeTableDialog,
 * exportToFile writes an item through a chosen file, and scrollToEntry moves the chart to an
 * entry. All user-visible text comes from the strings table that the static initializer fills once
 * at class load.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

public class ReportDialogs {
	/**
	 * Builds a tree with one node per included section, each holding one node per included field;
	 * excluded sections and fields are skipped along with their children. A field is flagged as a
	 * match when its items contain rootItem. If several fields match, mirrorField ends as the last
	 * one in section and field order, or null if none do, and that value is what the mouse
	 * listener receives.
	 */
	public static void showTreeTable(MainWindow window, Item2 rootItem) {
		Project2 project = window.getController();
		if (rootItem.isEmpty()) {
			new JOptionPane();
			JOptionPane.showMessageDialog(window, strings[0], strings[1], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		ReportField mirrorField = null;
		ReportModel model = new ReportModel(new ReportTreeNode(new ReportTemplate(), false, false));
		ReportTreeNode root = model.getRoot();
		for (int i = 0; i < project.getSections().size(); i++) {
			ReportSection section = (ReportSection)project.getSections().get(i);
			if (!section.isIncluded()) {
				continue;
			}

			ReportTreeNode sectionNode = new ReportTreeNode(section, false, false);
			for (int j = 0; j < section.getFields().size(); j++) {
				ReportField field = (ReportField)section.getFields().get(j);
				if (!field.isIncluded()) {
					continue;
				}

				boolean match = field.getItems().contains(rootItem);
				if (match) {
					mirrorField = field;
				}
				ReportTreeNode fieldNode = new ReportTreeNode(field, match, true);
				sectionNode.getChildren().add(fieldNode);
			}

			root.getChildren().add(sectionNode);
		}
		final ReportField finalMirrorField = mirrorField;
		String title = strings[19];
		JFrame frame = null;
		// Without a Context2 instance the dialog gets a null owner frame.
		if (Context2.getInstance() != null) {
			frame = Context2.getInstance().getFrame();
		}
		final TreeTableDialog dialog = new TreeTableDialog(frame, model, title);
		final JXTreeTable table = dialog.getTable();
		table.addMouseListener(new TreeTableListener(table, rootItem, project, finalMirrorField, dialog));
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
	}

	public static void showDetailPanel(MainWindow window, Item2 node) {
		Project2 project = window.getController();
		if (node.isEmpty()) {
			new JOptionPane();
			JOptionPane.showMessageDialog(window, strings[22], strings[1], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		new EntryFrame2(project.getAppController(), node);
	}

	public static void applyLinkedItem(MainWindow window, SceneNode node) {
		Project2 project = window.getController();
		Document2 target = node.getTarget();
		// A ChangeEvent2 target is removed from the model before the selection check, so it is
		// removed even when nothing is selected and nothing is then applied.
		if (target instanceof ChangeEvent2) {
			ChangeEvent2 change = (ChangeEvent2)target;
			project.getModel().remove((BaseEvent)change);
			if (project.getModel().getSelection() == null) {
				return;
			}

			project.getModel().apply(change, project.getModel().getSelection(), null);
			return;
		}

		// Any other Model target is applied only when there is a selection; every other kind of
		// target is ignored.
		if (target instanceof Model && project.getModel().getSelection() != null) {
			project.getModel().apply((Model)target, project.getModel().getSelection());
		}
	}

	public static void showSubItemDialog(MainWindow window, SceneNode node) {
		Project2 project = window.getController();
		if (!node.getItem().isEmpty()) {
			SubItemDialog dialog = new SubItemDialog(strings[4], window, node);
			window.getController().register(dialog);
			project.register(dialog);
			dialog.setVisible(true);
			dialog.pack();
			return;
		}
		new JOptionPane();
		JOptionPane.showMessageDialog(window, strings[12], strings[1], JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showEditDialog(MainWindow window, Item2 node) {
		if (!node.isEmpty()) {
			SequenceEditPanel editPanel = new SequenceEditPanel(strings[2], window, node);
			window.getController().register(editPanel);
			editPanel.setVisible(true);
			editPanel.pack();
			return;
		}
		new JOptionPane();
		JOptionPane.showMessageDialog(window, strings[21], strings[1], JOptionPane.INFORMATION_MESSAGE);
	}

	public static void confirmRemoveItem(MainWindow window, SceneNode node) {
		Project2 project = window.getController();
		int result = 0;
		if (node.getItem().isEmpty()) {
			new JOptionPane();
			JOptionPane.showMessageDialog(window, strings[6], strings[18], JOptionPane.INFORMATION_MESSAGE);
		} else {
			result = JOptionPane.showConfirmDialog(window, strings[10], strings[8], JOptionPane.YES_NO_OPTION);
			// Zero is JOptionPane.YES_OPTION, so only Yes deletes; No returns 1 and closing the
			// dialog returns -1, and both leave the node in place.
			if (result == 0) {
				project.deleteNode(node);
			}
		}
	}

	public static void showPropertiesDialog(MainWindow window, SceneNode node) {
		Project2 project = window.getController();
		// The confirmation happens before anything else; discardNode runs only on Yes, and nothing
		// checks whether the item is empty.
		int result = JOptionPane.showConfirmDialog(window, strings[25], strings[26], JOptionPane.YES_NO_OPTION);
		if (result == 0) {
			project.discardNode(node);
		}
	}

	public static void showNodeInfoDialog(MainWindow window, SceneNode node) {
		Item2 item = node.getItem();
		NodeInfoDialog dialog = new NodeInfoDialog(strings[13], window, node);
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void showNodeSettingsDialog(MainWindow window, SceneNode node) {
		NodeSettingsDialog dialog = new NodeSettingsDialog(strings[16], window, node);
		// prepare runs before the dialog is shown, so the dialog is filled before it becomes
		// visible.
		dialog.prepare();
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void showNodeViewDialog(MainWindow window, SceneNode node) {
		NodeViewDialog dialog = new NodeViewDialog(strings[7], window, node);
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void confirmDeleteNode(MainWindow window, Item2 node) {
		Project2 project = window.getController();
		if (node.isEmpty()) {
			new JOptionPane();
			JOptionPane.showMessageDialog(window, strings[29], strings[1], JOptionPane.INFORMATION_MESSAGE);
		} else {
			int result = JOptionPane.showConfirmDialog(window, strings[24], strings[23], JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				project.deleteItem(node);
			}
		}
	}

	public static void showNodeFrame(MainWindow window, Item2 node) {
		Project2 project = window.getController();
		ChartPanel chartView = null;
		JScrollPane scrollPane = null;
		// The item is loaded into the project before the ChartPanel is built on it.
		project.loadItem(node);
		chartView = new ChartPanel(window, node);
		scrollPane = new JScrollPane(chartView);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		chartView.setScrollPane(scrollPane);
		// The frame takes the window's current width and the chart's own required height, with
		// only vertical scrolling, so wider content is not scrollable sideways.
		int newHeight = chartView.requiredHeight();
		Dimension dims = new Dimension(window.getWidth(), newHeight);
		scrollPane.getVerticalScrollBar().setUnitIncrement(MainWindow.scrollIncrement);
		chartView.setPreferredSize(dims);
		JFrame frame = new JFrame(strings[9] + node.getName());
		// Disposing on close frees only this frame and leaves the application running.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(scrollPane, strings[11]);
		frame.setPreferredSize(dims);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Inserts a new Item carrying the given node's name, then selects and refreshes the inserted
	 * item rather than the original.
	 */
	public static void removeNode(Project2 project, Item2 node) {
		Item2 ln = project.insertItem(new Item(node.getName()));
		project.select(ln, false);
		project.refresh(ln);
	}

	public static void exportToFile(MainWindow window, Item2 item) {
		int result = 0;
		ExportWriter writer = null;
		String path = "";
		ExtendedFileChooser fc = new ExtendedFileChooser();
		fc.setDialogTitle(Messages.get(strings[14], new Object[0]));
		// Zero is JFileChooser.FILES_ONLY, so directories cannot be chosen as the target.
		fc.setFileSelectionMode(0);
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(MainWindow.tertiaryFileFilter);
		fc.setFileFilter(MainWindow.tertiaryFileFilter);
		fc.setSelectedFile(new File(item.getName()).getAbsoluteFile());
		result = fc.showDialog(window, Messages.get(strings[3], new Object[0]));
		if (result == JFileChooser.APPROVE_OPTION) {
			// The suffix from strings[15] is always appended, even if the chosen name already ends
			// with it.
			path = fc.getSelectedFile().getAbsolutePath() + strings[15];
			// Try-with-resources closes the stream on both success and failure; errors are logged
			// with their stack trace and are not passed to the caller.
			try (FileOutputStream fos = new FileOutputStream(path)) {
				writer = new ExportWriter(fos);
				item.exportTo(writer, strings[17], strings[20], null, false, null);
				System.out.println(strings[28]);
			} catch (Exception e1) {
				Log.logger.error(strings[27] + Log.stackTrace(e1));
			}
			fc.setVisible(true);
		}
	}

	public static void showReport(MainWindow window, Item2 node, boolean detailed) {
		String message = window.getMenuBuilder().buildReport(node, detailed, window.getController().getStart(), window.getController().getEnd(), window.getController().getPeriod());
		window.repaint();
		// The message dialog appears only when the built report text is not empty; the repaint
		// happens in either case.
		if (!CollectionUtil.isEmpty(message)) {
			new JOptionPane();
			JOptionPane.showMessageDialog(window, message, strings[1], JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public static void scrollToEntry(MainWindow window, Entry entry) {
		ChartPanel view = window.getChartView();
		Calendar cal = view.getCalendar();
		ChartPosition pos = view.getState();
		ChartSelection selection = (ChartSelection)view.getSelection();
		if (entry != null) {
			// Example: row index 500 with a header height of 20 gives 480; with a window height of
			// 600 the target is 480 - 300 = 180, which centres the entry. A negative result is
			// clamped to the minimum by the scroll bar's model.
			int selectedEntryRow = entry.getRowIndex() - CalendarPanel.headerHeight;
			int yPosition = window.getHeight() / 2;
			int scrollTo = selectedEntryRow - yPosition;
			window.getScrollPane().getVerticalScrollBar().setValue(scrollTo);
			cal.setTime(entry.getDate().getTime());
			// The horizontal position is taken from the largest time unit in the entry's duration,
			// and the chart is offset upward by half the view height.
			pos.position = DateUtil.toUnitCount(TimeFormat3.largestTimeUnit(entry.getDurationMillis()));
			view.scrollTo(cal, pos.position, -pos.height / 2);
			int chartIndex = window.getTabIndexes().get(strings[5]);
			window.getTabs().setSelectedIndex(chartIndex);
			// A null entry leaves the view, tab and selection untouched.
			selection.item = entry;
		}
	}

	private static final String[] strings;

	static {
		// Two blocks of length-prefixed entries; each character is XORed with
		// the block key and a mask that depends on its position
		String[] decoded = new String[30];
		// decodedIdx counts filled slots; the 30 slots cover every index used above, up to
		// strings[29].
		int decodedIdx = 0;
		String raw = "";
		int len = raw.length();
		char dataLen = '4';
		int i = -1;
		int key = 36;
		boolean lastBlock = false;
		int mask;
		char[] catStrings;
		while (i + 1 < len) {
			i++;
			// Takes the dataLen characters after the current length character as one entry.
			catStrings = raw.substring(i, i + dataLen).toCharArray();
			int j = 0;
			do {
				// The mask cycles through seven values by position within the entry, and it is
				// combined with the block key for every character.
				switch (j % 7) {
					case 0:
						mask = 0x60;
						break;
					case 1:
						mask = 0x76;
						break;
					case 2:
						mask = 0x1f;
						break;
					case 3:
						mask = 0x61;
						break;
					case 4:
						mask = 0x30;
						break;
					case 5:
						mask = 0x1c;
						break;
					default:
						mask = 0x51;
						break;
				}
				catStrings[j] ^= key ^ mask;
				j++;
			} while (j < catStrings.length);
			// Entries are interned, and stored in the order they occur across both blocks.
			decoded[decodedIdx++] = new String(catStrings).intern();
			i += dataLen;
			if (i < len) {
				// The character just after an entry gives the length of the next entry; the loop's
				// i++ then steps over it.
				dataLen = raw.charAt(i);
				continue;
			}
			// When the second block is finished, decoding stops.
			if (lastBlock) {
				break;
			}
			// After the first block, the loop restarts on the second block with its own first
			// length and key; lastBlock makes that switch happen only once.
			raw = "";
			len = raw.length();
			dataLen = '\u0014';
			i = -1;
			key = 63;
			lastBlock = true;
		}

		strings = decoded;
	}
}
