package unnamed;

/** Shows an effect: its text goes to the log and to the gauge of the context it was made in. */
public class EffectTask implements Runnable {
	private final Effect effect;

	public EffectTask(Effect effect) {
		this.effect = effect;
	}

	@Override
	public void run() {
		String text = effect.describe(true);
		Log.LOGGER.info(text);
		Context context = effect.getContext();
		if (context != null && context.progress != null) {
			context.progress.setCaption(text);
		}
	}
}
