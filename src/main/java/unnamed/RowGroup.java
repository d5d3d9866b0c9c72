package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/** A group of rows under a title, laid out in columns; it can be folded away, remembering whether it was open. */
public class RowGroup extends Row {
	private final Messages title;
	private final int columns;
	private final Caption style;
	private final Row[] rows;
	private AtomicBoolean expanded;

	public RowGroup(Messages title, int columns, Caption style, Row... rows) {
		this.title = title;
		this.columns = columns;
		this.style = style;
		this.rows = rows;
	}

	public RowGroup(Messages title, int columns, Row... rows) {
		this(title, columns, null, rows);
	}

	public RowGroup(Messages title, Row[] rows) {
		this(title, 0, null, rows);
	}

	public RowGroup(Messages title, List<Row> rows) {
		this(title, 0, null, rows.toArray(new Row[0]));
	}

	/** This group, folded or open as the state says; folding it changes the state. */
	public Row withExpandedState(AtomicBoolean expanded) {
		this.expanded = expanded;
		return this;
	}

	@Override
	public void describe(List<String> out, int depth) {
		String heading = text(title);
		int inner = depth;
		if (!heading.isEmpty()) {
			out.add(indent(depth) + heading);
			inner++;
		}
		for (Row row : rows) {
			if (row != null) {
				row.describe(out, inner);
			}
		}
	}

	@Override
	public JComponent build() {
		JPanel content = new JPanel(style != null ? style.build()
				: new MigLayout(columns > 1 ? "insets 0, wrap " + columns : "insets 0, wrap 1", "[grow, fill]", ""));
		for (Row row : rows) {
			if (row != null) {
				content.add(row.build());
			}
		}
		String heading = text(title);
		if (expanded == null) {
			if (!heading.isEmpty()) {
				content.setBorder(new TitledBorder(heading));
			}
			return content;
		}
		JPanel group = new JPanel(new MigLayout("insets 0, wrap 1", "[grow, fill]", ""));
		JToggleButton header = new JToggleButton(heading, expanded.get());
		content.setVisible(expanded.get());
		header.addActionListener(e -> {
			expanded.set(header.isSelected());
			content.setVisible(header.isSelected());
			group.revalidate();
		});
		group.add(header);
		group.add(content);
		return group;
	}
}
