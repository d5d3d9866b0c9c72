package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.EventQueue;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class ListControllerTest {

	@Test
	void okMakesTheChosenTaskTheParentOfTheSelectedOne() throws Exception {
		Calendar start = Calendar.getInstance();
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DATE, 10);
		GanttProject project = new GanttProject("p", new TimelineLayout(40, 100, 16), start, end);
		GanttTask a = new GanttTask(project);
		a.setName("a");
		GanttTask b = new GanttTask(project);
		b.setName("b");
		GanttTask selected = new GanttTask(project);
		selected.setName("s");
		ListController[] frame = new ListController[1];
		EventQueue.invokeAndWait(() -> {
			frame[0] = new ListController("t", new AppController(), selected);
			@SuppressWarnings("unchecked")
			JComboBox<String> combo = ComponentSearch.find(frame[0].getContentPane(), JComboBox.class).get(0);
			assertEquals(2, combo.getItemCount(), "every task but the selected one is offered");
			combo.setSelectedItem("b");
			Container buttonPane = (Container) frame[0].getContentPane().getComponent(2);
			ComponentSearch.find(buttonPane, JButton.class).get(0).doClick();
		});
		assertTrue(b.getChildren().contains(selected));
		assertFalse(a.getChildren().contains(selected));
		EventQueue.invokeAndWait(() -> frame[0].dispose());
	}
}
