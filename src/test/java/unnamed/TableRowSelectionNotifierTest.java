package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class TableRowSelectionNotifierTest {

	@Test
	void tellsTheHostsListenersEachSelectedRowAlsoWhileAdjusting() {
		JTable table = new JTable(4, 2);
		ListHost host = new ListHost();
		List<Integer> rows = new ArrayList<>();
		host.addSelectionListener(new SelectionListener() {
			@Override
			public void onSelectionChanged(SelectionEvent event) {
				rows.add(event.getIndex());
			}
		});
		table.getSelectionModel().addListSelectionListener(new TableRowSelectionNotifier(host, null, "", table));

		table.getSelectionModel().setValueIsAdjusting(true);
		table.setRowSelectionInterval(3, 3);
		table.setRowSelectionInterval(1, 1);
		assertEquals(List.of(3, 1), rows);
	}
}
