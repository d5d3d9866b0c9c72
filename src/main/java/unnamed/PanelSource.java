package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** Makes the settings panel of an item, and its description as text. */
public interface PanelSource {

	JComponent buildPanel(CheckFactory item);

	Row[] buildSections(CheckFactory item);

	String describe(CheckFactory item);

	RowGroup buildMainGroup(CheckFactory item);

	List<Row> buildChildSection(CheckFactory item);

	Row buildFooterRow(CheckFactory item);
}
