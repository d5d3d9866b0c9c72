package unnamed;

/** Ties controls of a settings panel to the configuration: one action shows the values, the other stores them. */
public class SettingBinding {

	private final Runnable loader;
	private final Runnable storer;

	public SettingBinding(Runnable loader, Runnable storer) {
		this.loader = loader;
		this.storer = storer;
	}

	public void load() {
		loader.run();
	}

	public void store() {
		storer.run();
	}
}
