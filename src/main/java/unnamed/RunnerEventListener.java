package unnamed;

import java.util.EventListener;

/** Is told each time a TaskRunner starts or finishes a step. */
public interface RunnerEventListener extends EventListener {

	void onRunnerEvent(RunnerEvent e);
}
