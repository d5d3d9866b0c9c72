package unnamed;

import java.util.ArrayList;
import java.util.List;

import geom.Matrix4;

/** The handle the user moves an item with: the item it holds and the moves made with it since it took hold. */
public class Manipulator {

	private static final Manipulator instance = new Manipulator();

	private FieldEvent target;
	private final List<Matrix4> moves = new ArrayList<>();

	public static Manipulator getInstance() {
		return instance;
	}

	/** Lets go of the item and forgets the moves. */
	public void clear() {
		target = null;
		moves.clear();
	}
}
