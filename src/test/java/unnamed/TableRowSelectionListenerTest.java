package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.Test;

class TableRowSelectionListenerTest {

	@Test
	void tellsTheHostsListenersTheRowOnceTheSelectionSettles() {
		JTable table = new JTable(4, 2);
		TableHost host = new TableHost();
		List<Integer> rows = new ArrayList<>();
		host.addSelectionListener(new SelectionListener() {
			@Override
			public void onSelectionChanged(SelectionEvent event) {
				assertEquals(EventType.SELECT_INDEX, event.getSource());
				rows.add(event.getIndex());
			}
		});
		table.getSelectionModel().addListSelectionListener(new TableRowSelectionListener(host, null, "", table));

		ListSelectionModel model = table.getSelectionModel();
		model.setValueIsAdjusting(true);
		table.setRowSelectionInterval(1, 1);
		table.setRowSelectionInterval(2, 2);
		assertEquals(List.of(), rows);
		model.setValueIsAdjusting(false);
		assertEquals(List.of(2), rows);
	}
}
