package unnamed;

/** A task that applies a value change to an object (ActionRunner.run) and hands the progress it reports to a sink. */
public class ProgressWrapper extends Context {

	private final Sink<Float> sink;
	private final FieldEvent action;
	private final boolean backward;
	private final float start;
	private final double end;
	private final double percentage;

	public ProgressWrapper(Sink<Float> sink, FieldEvent action, boolean backward, float start, double end, double percentage) {
		super(new GaugeWidget(false));
		this.sink = sink;
		this.action = action;
		this.backward = backward;
		this.start = start;
		this.end = end;
		this.percentage = percentage;
	}

	@Override
	public void reportProgress(float percent) {
		super.reportProgress(percent);
		if (sink != null) {
			sink.accept(percent);
		}
	}

	@Override
	protected Integer doInBackground() {
		ActionRunner.run(action, false, start, end, percentage, this, 100, !backward);
		return getProgress();
	}
}
