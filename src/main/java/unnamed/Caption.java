package unnamed;

import net.miginfocom.swing.MigLayout;

/** The layout of a panel (MigLayout layout, column and row constraints) and where the panel goes in its parent. */
public class Caption {
	private String layout;
	private String columns;
	private String rows;
	private String placement;

	public Caption() {
	}

	public Caption(String layout, String columns, String rows) {
		this.layout = layout;
		this.columns = columns;
		this.rows = rows;
	}

	public Caption layoutConstraints(String layout) {
		this.layout = layout;
		return this;
	}

	public Caption columnConstraints(String columns) {
		this.columns = columns;
		return this;
	}

	public Caption rows(String rows) {
		this.rows = rows;
		return this;
	}

	public Caption placement(String placement) {
		this.placement = placement;
		return this;
	}

	public Caption columns(String columns) {
		return columnConstraints(columns);
	}

	public String getPlacement() {
		return placement;
	}

	public MigLayout build() {
		return new MigLayout(layout, columns, rows);
	}

	public MigLayout getLayout() {
		return build();
	}

	public MigLayout toLayout() {
		return build();
	}
}
