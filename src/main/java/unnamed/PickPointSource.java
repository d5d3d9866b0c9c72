package unnamed;

/** Something dropped on a view that applies itself to it. */
public interface PickPointSource {

	void applyTo(PovPanel view);
}
