package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TaskRunnerTest {

	@Test
	void aRunWithoutTasksTellsItsListenerOnceAndMovesPastItsOnlyGroup() {
		TaskRunner runner = new TaskRunner(new ArrayList<>(), null, 1);
		List<ProgressEvent> events = new ArrayList<>();
		runner.addTaskListener(new TaskListener() {
			@Override
			public void onProgress(ProgressEvent e) {
				events.add(e);
			}
		});

		assertEquals(TaskRunner.RESULT_NEXT, runner.run());
		assertEquals(1, events.size());
		assertSame(RunnerEvent.class, events.get(0).getClass());
		assertEquals(0, runner.countDone());
		assertEquals("", TaskRunner.describe(null));
	}
}
