package unnamed;

/** The task list's tab: one line a task. */
public class TaskListener2 extends TabView {
	private static final long serialVersionUID = 1L;

	private final TaskList taskList;

	public TaskListener2(TaskList taskList, Context2 context) {
		super(context);
		this.taskList = taskList;
	}

	@Override
	public String getTitle() {
		return "Tasks";
	}

	@Override
	protected Iterable<?> getLines() {
		return taskList.getTasks();
	}
}
