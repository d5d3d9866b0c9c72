package unnamed;

/** Shows an effect (a level's progress) on the event thread, as TaskQueue runs it. */
public class Task2 extends EffectTask {

	public Task2(LevelEffect effect) {
		super(effect);
	}
}
