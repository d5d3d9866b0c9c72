package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FileImportDialogTest {

	@Test
	void formatCombosOfferTheExtraSpecsThenTheRegisteredOnes() throws Exception {
		Item spec = new Item("site grid");
		Registry2.getInstance().add(spec);
		try {
			SwingUtilities.invokeAndWait(() -> {
				JComboBox<Item> withUser = FileImportDialog.createFormatCombo(new Item[] { FileImportDialog.userDefinedSpec });
				assertEquals(FileImportDialog.userDefinedSpec, withUser.getItemAt(0));
				assertEquals(spec, withUser.getItemAt(withUser.getItemCount() - 1));
				assertTrue(withUser.getRenderer() instanceof FormatRenderer);
				JComboBox<Item> plain = FileImportDialog.createDefaultCombo();
				assertEquals(withUser.getItemCount() - 1, plain.getItemCount());
				assertEquals(spec, plain.getItemAt(plain.getItemCount() - 1));
			});
		} finally {
			Registry2.getInstance().remove(spec);
		}
	}
}
