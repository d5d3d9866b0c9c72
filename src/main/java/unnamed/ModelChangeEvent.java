package unnamed;

import java.util.List;

import geom.Matrix;

/** A change to the model with its details: the document it is in, the point of a drag, the matrix, the items. */
public class ModelChangeEvent extends ModelEvent {

	private final Document3 document;
	private final PointType pointType;
	private final Matrix matrix;
	private final List<FieldEvent> addedItems;
	private final List<FieldEvent> removedItems;

	public ModelChangeEvent(ChangeType type, Document3 document, PointType pointType, Matrix matrix,
			List<FieldEvent> addedItems, List<FieldEvent> removedItems) {
		super(type, document != null ? document.getOwner() : null);
		this.document = document;
		this.pointType = pointType;
		this.matrix = matrix;
		this.addedItems = addedItems;
		this.removedItems = removedItems;
	}

	public Document3 getDocument() {
		return document;
	}

	public PointType getPointType() {
		return pointType;
	}

	/** Whether the event carries a matrix. */
	public boolean isMatrixValid() {
		return matrix != null;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public List<FieldEvent> getAddedItems() {
		return addedItems;
	}

	public List<FieldEvent> getRemovedItems() {
		return removedItems;
	}
}
