package unnamed;

import geom.Point32;

/** A scene object whose attributes follow from a position in a field. */
public interface FieldEvent extends Document2 {

	/** The attributes this object has at the given point, starting from the given ones. */
	PropertyMap evaluate(PropertyMap attributes, Point32 point);

	long getId();

	/** Whether the object takes a move or turn in the mode: in any mode but the default one, as the constraint (if any) allows. */
	default boolean accepts(UnitMode mode, Constraint constraint) {
		return mode != UnitMode.DEFAULT && (constraint == null || constraint.allows(this, mode));
	}

	/** The id of the object this one was made from: its own. */
	default long getSourceId() {
		return getId();
	}

	/** The collection the object lies in; null for the scene itself. */
	ItemCollection getCollection();

	Node getParent();

	/** Whether the object holds others. */
	boolean isBranch();

	/** Whether the object is hidden from the views. */
	boolean isHidden();

	/** Marks the object as the one being worked on, or not. */
	void setActive(boolean active);

	// the views it is shown in (notify: draw the views again), where it stands and the box around it
	ViewVisibility getVisibility();

	default void setPovVisible(boolean visible, boolean notify) {
		setVisible(visible, getVisibility().topView, getVisibility().in3D, notify);
	}

	default void setTopViewVisible(boolean visible, boolean notify) {
		setVisible(getVisibility().pov, visible, getVisibility().in3D, notify);
	}

	default void set3DVisible(boolean visible, boolean notify) {
		setVisible(getVisibility().pov, getVisibility().topView, visible, notify);
	}

	default void setAllVisible(boolean visible, boolean notify) {
		setVisible(visible, visible, visible, notify);
	}

	private void setVisible(boolean pov, boolean topView, boolean in3D, boolean notify) {
		getVisibility().pov = pov;
		getVisibility().topView = topView;
		getVisibility().in3D = in3D;
		if (notify) {
			refreshView();
		}
	}

	geom.Vector33 getLocation();

	Bounds getBounds();

	/** Draws the views that show it again. */
	void refreshView();

	/** The object's properties: its attributes. */
	default PropertyMap getProperties() {
		return getDefaultAttributes();
	}

	/** The transform the object has with the given properties: its own. */
	default geom.Matrix4 computeMatrix(PropertyMap properties) {
		return getDefaultTransform();
	}

	/** Adds the object's line to a text export: its name, indented by its depth. */
	default void appendTextLines(java.util.List<String> lines, int depth, FieldEvent root, geom.Matrix transform, String indent,
			boolean zeroedOrigin) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			line.append(indent);
		}
		lines.add(line.append(getName()).toString());
	}

	/** Adds the object's line to a coloured export: its name, indented by its depth, and the colour it is drawn in. */
	default void appendColoredLines(java.util.List<String> lines, int depth, FieldEvent root, java.util.ArrayList<java.awt.Color> colorStack,
			geom.Matrix transform) {
		java.awt.Color color = colorStack.isEmpty() ? null : colorStack.get(colorStack.size() - 1);
		lines.add("\t".repeat(depth) + getName() + (color == null ? "" : "\t" + ColorUtil.toText(color)));
	}
}
