package unnamed;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jdesktop.swingx.JXTreeTable;

/**
 * A report on the ledger's entries, kept as a tree below one root, and the table that shows it. This one: each account
 * with its balance at the chosen time.
 */
public class ReportTableHolder implements ColumnSource {

	protected final TreeNode root = new TreeNode();
	private JXTreeTable table;

	public TreeNode rootNode() {
		return root;
	}

	public void setTable(JXTreeTable table) {
		this.table = table;
	}

	public JXTreeTable getTable() {
		return table;
	}

	/** Builds the report anew from the entries, as at the given time, and has the table show it. */
	public void refresh(List<Project2.Entry> entries, Calendar at) {
		root.removeAllChildren();
		fill(entries, at);
		if (table != null && table.getTreeTableModel() instanceof TreeTableModel)
			((TreeTableModel) table.getTreeTableModel()).reload();
	}

	protected void fill(List<Project2.Entry> entries, Calendar at) {
		addSums(entries, at.getTimeInMillis(), e -> e.account);
	}

	/** One row for each key: the sum of the amounts of the entries made up to the time. */
	protected void addSums(List<Project2.Entry> entries, long until, Function<Project2.Entry, String> key) {
		Map<String, Double> sums = new LinkedHashMap<>();
		for (Project2.Entry e : entries)
			if (e.time <= until)
				sums.merge(key.apply(e), e.amount, Double::sum);
		for (Map.Entry<String, Double> sum : sums.entrySet())
			root.add(new TreeNode(new Project2.Entry(until, sum.getKey(), null, null, sum.getKey(), sum.getValue())));
	}

	/** One node for each key, holding the entries made up to the time. */
	protected void addGroups(List<Project2.Entry> entries, long until, Function<Project2.Entry, String> key) {
		Map<String, TreeNode> groups = new LinkedHashMap<>();
		for (Project2.Entry e : entries)
			if (e.time <= until)
				groups.computeIfAbsent(key.apply(e), k -> {
					TreeNode group = new TreeNode(k);
					root.add(group);
					return group;
				}).add(new TreeNode(e));
	}

	/** The report's rows for export: the root's tree. */
	@Override
	public Export getExport() {
		return new Export(root);
	}
}
