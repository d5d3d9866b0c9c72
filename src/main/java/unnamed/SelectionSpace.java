package unnamed;

/** Where a part of a shape was selected: in the 3-D scene or in a list of its values. */
public enum SelectionSpace {
	SCENE, LIST
}
