package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** The paths of the elements a patch can be attached to, for the owner's combo box. */
public class ItemListModel extends DefaultComboBoxModel<Path> {

	private static final long serialVersionUID = 1L;

	final ScanDialog owner;

	public ItemListModel(ScanDialog owner, List<Path> paths) {
		super(paths.toArray(new Path[0]));
		this.owner = owner;
	}
}
