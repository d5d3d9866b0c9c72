package unnamed;

/** The debug monitor's tab. */
public class MonitorListener2 extends TabView {
	private static final long serialVersionUID = 1L;

	private final Monitor monitor;

	public MonitorListener2(Monitor monitor, Context2 context) {
		super(context);
		this.monitor = monitor;
	}

	@Override
	public String getTitle() {
		return "Monitor";
	}

	@Override
	protected Iterable<?> getLines() {
		return monitor.getLines();
	}
}
