package unnamed;

import java.awt.FlowLayout;

/** The layout of a toolbar panel: its buttons in a row with small gaps, lined up as given (FlowLayout's alignments). */
public class PanelLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public PanelLayout(int align) {
		super(align, 2, 2);
	}
}
