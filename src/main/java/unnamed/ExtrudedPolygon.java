/*
 * Models a closed prism: a planar base polygon extruded along its plane normal by a height. The
 * vertex table holds the base ring. rebuildGeometry reads that ring, derives the top ring by
 * offsetting each base vertex along the normal, and recomputes the bounds, the transforms, the
 * screen projections, and the point lists and frames of each side face. Picking, hit testing,
 * painting, meshing and binary export then read that cached state. Edits such as setVertices, the
 * property setters, the drag handlers and vertex insertion or removal change the table or the
 * height, then rebuild or invalidate the mesh. Vertex indices below the base count address base
 * vertices and the next block addresses the top ring; face 0 is the bottom, 1..n are the sides and
 * n+1 is the top.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;
import annotations.Property;

import geom.Matrix;
import geom.Matrix4;
import geom.Point32;
import geom.DoublePair;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;

/**
 * The geometry is controlled by vertex handles and a perpendicular to the first
 * face and an extrusion height.
 */
public class ExtrudedPolygon extends FailedSource {
	/**
	 * Extrusion height in model units. The setters store it divided by getRatio(), and
	 * rebuildGeometry raises a zero or negative value to a small positive minimum before use.
	 */
	private float height = 0;
	/**
	 * Base ring read from the vertex table on each rebuild; it is assigned even when fewer than
	 * three vertices then stop the rebuild early.
	 */
	private List<Point32> bottomVertices;
	/**
	 * Top ring, one point per base vertex at the same index, each offset along the plane normal by
	 * height; it is a plain copy of the base point when no plane is set.
	 */
	private List<Point32> topVertices;
	/**
	 * Base and top rings passed through the view matrix; rectangle selection and overlay painting
	 * use these instead of the model-space rings.
	 */
	private List<Vector33> bottomPoints;
	private List<Vector33> topPoints;
	/**
	 * For each side face, its four model-space corner points in the order top i, bottom i, bottom
	 * i+1, top i+1, taken through the descending index mapping.
	 */
	private List<List<Point32>> faceVertexIndices;
	/**
	 * The same four corners per side face, transformed by the view matrix; filled in step with
	 * faceVertexIndices.
	 */
	private List<List<Vector33>> faceEdgePoints;
	/**
	 * One frame per side face for ray tests; an entry is null when the face's bottom edge yields
	 * no direction.
	 */
	private List<FrameSet> faceFrames;
	public static final int TYPE_ID = 3419;
	
	/**
	 * The four tracking queries below report false for this shape, so the tracked-quantity clears
	 * in applyValue do not run here.
	 */
	@Override
	public boolean isAreaTracked() {
		return false;
	}
	
	@Override
	public boolean isOutlineTracked() {
		return false;
	}
	
	@Override
	public boolean isPerimeterTracked() {
		return false;
	}
	
	@Override
	public boolean isComponentsTracked() {
		return false;
	}
	
	@Override
	public boolean isExtruded() {
		return true;
	}
	
	/**
	 * With measures set, the stored model value is returned; otherwise it is scaled by getRatio().
	 * For example, a stored 0.5 with ratio 2 gives 1.0 for getHeight(false).
	 */
	public float getHeight(boolean measures) {
		return height * (!measures ? getRatio() : 1);
	}
	
	@Override
	public void rebuild() {
		// The mesh is invalidated before the rebuild and listeners are notified last, so a
		// listener that reads geometry sees the new rings.
		invalidateMesh();
		rebuildGeometry();
		fireChanged(true);
	} 
	
	public ExtrudedPolygon() {
		super();
		initFlags();
	}
	
	public ExtrudedPolygon(Context2 context, Options options) {
		super(context, options);
		initFlags();
	}
	
	/**
	 * Shared by both constructors, so every instance starts closed, faced and not freeform
	 * whichever path created it.
	 */
	private void initFlags() {
		closed = true;
		hasFaces = true;
		areaVisible = true;
		outlineVisible = true;
		freeform = false;
	}
	
	/**
	 * Rebuilds the base from a vertex list: it keeps only coplanar vertices, orients their winding
	 * against a reference direction, passes them and any faces to setPolygon, and stores |handleZ|
	 * as the height. Empty input or a missing frame returns without touching any state.
	 */
	public void setVertices(List<Point32> vertices, List<PolygonFace> faces, Vector32 eye, double handleZ, boolean cachePlane) {
		if (CollectionUtil.isEmpty(vertices)) return;
		
		VertexList vl = new VertexList(vertices, false);

		// keep only the vertices that lie in the plane of the polygon
		List<Integer> indexList = vl.getCoplanarIndices();
		FrameSet frame = vl.getFrame();
		if (CollectionUtil.isEmpty(indexList) || frame == null) return;

		List<Point32> vertexList = new ArrayList<>();
    	for (int index : indexList) {
    		vertexList.add(vertices.get(index));
    	}

    	Vector32 zVector = frame.getAxisZ();
		// An explicit eye direction overrides the frame's own Z axis as the reference against
		// which the winding is checked.
		Vector32 geomZVector = eye != null ? new Vector32(eye) : new Vector32(zVector);
    	// A negative handleZ flips the reference; the height below still uses its absolute value.
    	if (handleZ < 0) {
    		// reverse Z vector if the coordinate system was flipped.
    		geomZVector.negate();
    	}
		// When the frame normal and the reference point in opposite directions, both the vertex
		// ring and every face ring are reversed, so the faces keep the same winding as the base.
		if (AngleUtil2.dot(zVector, geomZVector) < 0) {
			// reverse the vertex order if base vector and normal have a negative dot product
    		vertexList = VertexUtil.reverse(vertexList, 0);
    		if (!CollectionUtil.isEmpty(faces)) {
    			List<PolygonFace> revFaces = new ArrayList<>();
    			for (PolygonFace face: faces) {
    				PolygonFace revFace = new PolygonFace(VertexUtil.reverse(face.getVertices(), 0));
    				revFaces.add(revFace);
    			}
    			faces = revFaces;
    		}
		}
		super.setPolygon(vertexList, faces, false);
		
		// planeCached is only ever set here, never cleared, and only when the ring is flat within
		// MIN_LENGTH and the caller asked for it.
		if (Frame3.isFlat(vertexList, AngleUtil2.MIN_LENGTH) && cachePlane) {
			planeCached = true;
		}
		
		// For example, handleZ -0.3 with ratio 1 gives 0.3, and a handleZ of 0 gives MIN_LENGTH,
		// so the height is never zero after this call.
		height = (float)Math.max(Math.abs(handleZ), AngleUtil2.MIN_LENGTH) / getRatio();
	}
	
	@Deprecated
	@Override
	public boolean applyShapeText(String shapeText) {
		// Null or empty text counts as success and changes nothing.
		if (null == shapeText || "".equals(shapeText)) return true;

		PropertyMap p = ShapeFactory.parseProperties(shapeText);
		boolean result = true;
		if (p != null) {
			Set<?> set = p.entries();
			// NEGATIVE_INFINITY marks a coordinate that was not supplied, so the test further down
			// can tell whether every key was seen.
			float x = Float.NEGATIVE_INFINITY;
			float y = Float.NEGATIVE_INFINITY;
			float z = Float.NEGATIVE_INFINITY;
			for (Object item : set) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				String name = key.toLowerCase();
				if (name.equals(stringTable[133])) {
					x = Float.parseFloat(value);
				} else if (name.equals(stringTable[27])) {
					y = Float.parseFloat(value);
				} else if (name.equals(stringTable[49])) {
					z = Float.parseFloat(value);
				} else {
					result = false;
				}
			}
	    	// Each value is made absolute, raised to at least MIN_LENGTH and divided by the ratio;
	    	// for example x = -2 with ratio 2 gives a width of 1.
	    	if (x != Float.NEGATIVE_INFINITY &&
	    			y != Float.NEGATIVE_INFINITY &&
	    			z != Float.NEGATIVE_INFINITY) {
	    		// don't consider negative scale values
	    		super.setSize(Math.max(Math.abs(x), AngleUtil2.MIN_LENGTH) / getRatio(),
	    				Math.max(Math.abs(y), AngleUtil2.MIN_LENGTH) / getRatio());
				height = (float)Math.max(Math.abs(z), AngleUtil2.MIN_LENGTH) / getRatio();
	    	}
		}
		return result;
	}

	/**
	 * Builds the four corners of side face index, reading both rings through descendingIndices.
	 * For count 4 and index 0, the positions map to vertices 3 and 2, giving top3, bottom3,
	 * bottom2, top2. An index outside either ring returns null. Points are copies, transformed by
	 * the model matrix only when toModelSpace is false.
	 */
	private List<Point32> getFacePoints(int index, boolean toModelSpace) {
		List<Point32> bottomVertexList = bottomVertices;
		List<Point32> topVertexList = topVertices;
		if (bottomVertexList == null || index >= bottomVertexList.size()) return null;
		if (topVertexList == null || index >= topVertexList.size()) return null;
    	int count = bottomVertexList.size();
    	List<Integer> indices = descendingIndices(count);
    	int i1 = index;
    	int i2 = (index + 1) % count;
		List<Point32> points = new ArrayList<>();
		points.add(new Point32(topVertexList.get(indices.get(i1))));
		points.add(new Point32(bottomVertexList.get(indices.get(i1))));
		points.add(new Point32(bottomVertexList.get(indices.get(i2))));
		points.add(new Point32(topVertexList.get(indices.get(i2))));
		if (!toModelSpace) {
			Matrix4 m = getModelMatrix();
			for (Point32 point : points) {
				m.transform(point);
			}
		}
		return points;
	}

	/**
	 * Returns the base polygon edge length for side pos, not an area, scaled by ratio outside
	 * model space. hitFaces passes it as the face width to intersectFace. The result is 0 when
	 * there is no base polygon.
	 */
	private double getFaceAreaAt(int pos, boolean toModelSpace) {
		if (basePolygon == null) return 0;
    	List<Integer> indices = descendingIndices(bottomVertices.size());
		return basePolygon.getEdgeLength(indices.get(pos)) * (!toModelSpace ? getRatio() : 1);
	}
	
	/**
	 * Uses the same descending mapping as getFacePoints, so side position pos reads the frame
	 * stored at index count-1-pos.
	 */
	private FrameSet getFaceFrame(int pos) {
		if (faceFrames == null) return null;
    	List<Integer> indices = descendingIndices(bottomVertices.size());
		return faceFrames.get(indices.get(pos));
	}

	/**
	 * Maps position i to count-1-i; count 3 gives [2, 1, 0], and count 0 gives an empty list.
	 */
	private static List<Integer> descendingIndices(int count) {
    	List<Integer> indices = new ArrayList<>();
    	for (int i = 0; i < count; i++) indices.add(count - 1 - i);
    	return indices;
	}
	
	@Override
	public AccessState getAccess(Check type, Object value) {
		ExtrudedPolygonProperty ek = type.as(ExtrudedPolygonProperty.class);
		if (ek != null) {
			switch (ek) {
			case AREA:
			case AREAUV:
			case VOLUME:
				return AccessState.READ_ONLY;
			default:
				return isReadOnly() ? AccessState.READ_ONLY : AccessState.ENABLED;
			}
		}
		return super.getAccess(type, value);
	}
	
	@Override
	public Stream<Check> getPropertyKeys() {
		return Stream.concat(super.getPropertyKeys(), Stream.of(ExtrudedPolygonProperty.values()));
	}
	
	@Override
	public Object getProperty(Check type) {
		ExtrudedPolygonProperty ek = type.as(ExtrudedPolygonProperty.class);
		if (ek == null) return super.getProperty(type);
		switch (ek) {
		case HEIGHT:
			return new Quantity<>(LengthUnit.METRE, height);
		case AREA:
			return new Quantity<>(AreaUnit.METRE2,
					getSurfaceArea());
		case AREAUV:
			return new Quantity<>(AreaUnit.METRE2,
					getBaseArea());
		case VOLUME:
			return new Quantity<>(VolumeUnit.METRE3,
					getVolume());
		case TOP_VERTEX_TABLE: {
			Matrix4 r = getModelMatrix();
			List<Point32> vt = new ArrayList<>();
			for (Point32 point : topVertices) {
				Point32 copy = point != null ? new Point32(point) : null;
				if (copy != null && r != null) r.transform(copy);
				vt.add(copy);
			}
			SceneObject<Point32> vertices = new SceneObject<>(vt, getSelectedTopVertex());
			SelectionEvent evt = new SelectionEvent(EventType.FULL_LIST, vertices);
			return evt;
		}
		default:
			Log.LOGGER.error(stringTable[51] + getClass().getSimpleName() + stringTable[54] + type + "");
			return null;
		}
	}
	
	@Override
	public boolean setProperty(Check type, Object value, boolean validateOnly) {
		ExtrudedPolygonProperty ek = type.as(ExtrudedPolygonProperty.class);
		if (ek == null) {
			return super.setProperty(type, value, validateOnly);
		}
		Object oldValue = getProperty(type);

		switch (ek) {
			case HEIGHT:
				if (value instanceof Quantity) {
					Quantity v = (Quantity) value;
					if (v.hasKind(UnitKind.LENGTH)) {
						double newValue = v.to(LengthUnit.METRE).doubleValue();
						setHeight(newValue, validateOnly);
						// This break leaves the switch, not the if, so a successful height change
						// falls through to the change notification.
						break;
					}
				}
				return false;
			case AREA:
			case AREAUV:
			case VOLUME: {
				// These values are computed and can't be modified!
				return false;
			}
			case TOP_VERTEX_TABLE: {
				if (!applyValue(value)) return false;
				break;
			}
			default:
				Log.LOGGER.error(stringTable[60] + getClass().getSimpleName() + stringTable[34] + type + "");
				return false;
		}

		fireQuantityChanged(type, oldValue, true, validateOnly, validateOnly);

		return true;
	}
	
	/**
	 * Accepts either a new top ring or a selection event. A ring is shifted back along the normal
	 * by the height to recover the base, then passed to setVertices with the current height. A
	 * SELECT_INDEX event selects a top vertex by adding the base count to its index. Any other
	 * value type returns false.
	 */
	private boolean applyValue(Object value) {
		if (value instanceof SceneObject<?>) {
			@SuppressWarnings("unchecked")
			SceneObject<Point32> sceneVertices = (SceneObject<Point32>)value;
			List<Point32> topVertexList = new ArrayList<>();
			for(Point32 vector: sceneVertices) {
				topVertexList.add(plane != null ? AngleUtil2.offset(vector, plane.getNormal(), -height) : new Point32(vector));
			}
			setVertices(topVertexList, null, null, height, true);
		} else if (value instanceof SelectionEvent) {
			SelectionEvent evt = (SelectionEvent)value;
			switch (evt.getType()) {
			case SELECT_INDEX: {
				int pos = evt.getIndex();
				int vertexCount = bottomVertices.size();
				// For example, with 4 base vertices a top position of 1 selects combined vertex
				// index 5.
				selectVertex(toVertexIndex(pos) + vertexCount, true);
				break;
			}
			default:
				Log.LOGGER.error(stringTable[91] + evt.getType());
				break;
			}
		} else return false;
		
		if (isComponentsTracked()) {
			putQuantity(ShapeProperty.COMPONENTS, null);
		}
		if (isAreaTracked()) {
			putQuantity(ShapeProperty.AREA, null);
		}
		return true;
	}

	@Override
	public boolean handleInsertVertex(@NonNull Event evt, @Nullable2 Vector33 newPoint) {
		if (bottomVertices == null || bottomVertices.size() < 2) return false;
		if (topVertices == null || topVertices.size() < 2) return false;
		if (plane == null) return false;

    	CaptureTarget viewer = (evt.source != null) ? evt.source.getCanvas() : null;
    	if (viewer == null) return false;

		Options options = getOptions();
		Matrix4 m = getModelMatrix();
		Matrix4 im = getInverseModelMatrix();
    	Matrix r = options.getTransform(false);
    	DoublePair ev = new DoublePair(evt.eventX, evt.eventY);
    	PickRay ray = new PickRay(viewer, null, ev, options);
    	
    	List<Point32> vertices = new ArrayList<>();
    	for (Point32 point: bottomVertices) {
    		Point32 pt = new Point32(point);
    		if (m != null) m.transform(pt);
				vertices.add(pt);
    	}
    	List<Point32> topVertices = new ArrayList<>();
    	for (Point32 point: this.topVertices) {
    		Point32 pt = new Point32(point);
    		if (m != null) m.transform(pt);
				topVertices.add(pt);
    	}
		Point32 referenceVertex = vertices.get(0);
		
		Vector33 topIntersectionPoint = AngleUtil2.intersectPlane(topVertices.get(0),
				plane.getNormal(),
				 ray.origin, ray.direction);
		Vector33 bottomIntersectionPoint = AngleUtil2.intersectPlane(referenceVertex,
				plane.getNormal(),
				 ray.origin, ray.direction);

		Vector33 insertionPoint = null;
		int insertionIndex = -1;
		
		HitResult topEdgeResult = VertexList.findEdge(topIntersectionPoint, topVertices, true);
		HitResult bottomEdgeResult = VertexList.findEdge(bottomIntersectionPoint, vertices, true);
		if (topEdgeResult == null || bottomEdgeResult == null) {
			return false;
		}
		HitResult bottomHitResult = new VertexList(vertices, false).intersect(ray.origin, ray.direction, false, Double.POSITIVE_INFINITY);
		HitResult topHitResult = new VertexList(topVertices, false).intersect(ray.origin, ray.direction, false, Double.POSITIVE_INFINITY);

		// When the ray misses either ring's polygon, the candidate whose edge point lies closer on
		// screen wins. Otherwise the polygon nearer to the ray origin along the ray wins.
		if (topHitResult == null || bottomHitResult == null) {
			double distance = Double.POSITIVE_INFINITY;
			double dp = Picker.toPoint(ev, bottomEdgeResult.getPoint(), r, viewer);
			if (dp < distance) {
				distance = dp;
				insertionIndex = bottomEdgeResult.getIndex();
				insertionPoint = new Vector33(bottomIntersectionPoint);
			}
			dp = Picker.toPoint(ev, topEdgeResult.getPoint(), r, viewer);
			if (dp < distance) {
				distance = dp;
				insertionIndex = topEdgeResult.getIndex();
				// A top-ring point is moved down by the height, so the inserted vertex always lies
				// on the base.
				insertionPoint = AngleUtil2.translate(new Vector33(topIntersectionPoint), plane.getNormal(), -height);
			}
		} else {
			double bottomDistance = AngleUtil2.distance(ray.origin, bottomHitResult.getPoint());
			double topDistance = AngleUtil2.distance(ray.origin, topHitResult.getPoint());
			if (bottomDistance < topDistance) {
				insertionPoint = bottomIntersectionPoint;
				insertionIndex = bottomEdgeResult.getIndex();
			} else {
				insertionPoint = AngleUtil2.translate(new Vector33(topIntersectionPoint), plane.getNormal(), -height);
				insertionIndex = topEdgeResult.getIndex();
			}
		}

		if (insertionPoint == null || insertionIndex == -1) return false;

		// The new vertex goes after the start of the chosen edge; with 4 vertices, edge 3 gives
		// insertion index 0.
		insertionIndex = (insertionIndex + 1) % vertices.size();
		Archive a = (viewer.getSelection() != null) ?
				viewer.getSelection().getLocator() : null;
		String idSalt = (a != null) ? a.getIdPrefix() : null;
		// The row is opened first and then filled; the point is mapped back through the inverse
		// model matrix and given ids prefixed from the viewer selection's archive when one exists.
		vertexTable.insertRow(insertionIndex);
		vertexTable.insertVertex(insertionIndex, im, insertionPoint, false, idSalt);
		rebuildGeometry();
		invalidateMesh();
		
		notifyChange(ChangeType.VERTEX_INSERTED, false);
		return true;
	}
	
	@Override
	public void rebuildGeometry() {
		super.resetGeometry(false);
		// Guards against a zero or negative height: for example, -0.2 becomes 0.2, and 0 becomes
		// MIN_LENGTH divided by the ratio.
		if (height <= 0) {
			height = (float)Math.max(Math.abs(height), AngleUtil2.MIN_LENGTH / getRatio());
		}
		bottomVertices = vertexTable.getVertices(stringTable[68], null);
		if (bottomVertices == null || bottomVertices.size() < 3) return;

		Matrix4 m = getModelMatrix();
		
		topVertices = new ArrayList<>();
		
		Point32 point2 = new Point32();
		
		// Each base point and its offset top point go into the local bounds untransformed and into
		// the world bounds after the model matrix; point2 is reused as scratch.
		for (Point32 point: bottomVertices) {

			localBounds.add(point);
			point2.set(point);
			if (m != null) m.transform(point2);
			worldBounds.add(point2);
			
			Point32 pointH = (plane != null) ? 
					AngleUtil2.offset(point, plane.getNormal(), height) : 
					new Point32(point);

			topVertices.add(pointH);
			
			localBounds.add(pointH);
			point2.set(pointH);
			if (m != null) m.transform(point2);
			worldBounds.add(point2);
		}

		// computeTransforms returns the base, forward and inverse transforms in that order; they
		// are left unchanged when it returns null.
		Matrix4[] tfm = computeTransforms(m, localBounds);
		if (tfm != null) {
			baseTransform = tfm[0];
			transform = tfm[1];
			inverseTransform = tfm[2];
		}
		
		Matrix r = getViewMatrix(); 
		
		bottomPoints = project(bottomVertices, r);
		topPoints = project(topVertices, r);
		
		int numFaces = bottomVertices.size();

		faceVertexIndices = new ArrayList<>(numFaces);
		faceEdgePoints = new ArrayList<>(numFaces);
		faceFrames = new ArrayList<>(numFaces);
			
		// One side face per base vertex. Its frame's X axis follows the direction between the
		// face's two bottom points, and its origin is the midpoint of the first top corner and the
		// second bottom corner, the diagonal centre of the face.
		for (int i = 0; i < numFaces; i++) {
			List<Point32> vl = getFacePoints(i, true);
			faceVertexIndices.add(vl);
			List<Vector33> faceEdges = new ArrayList<>();
			for (Point32 p: vl) {
				Vector33 p0 = new Vector33(p);
				if (r != null) r.transform(p0);
				faceEdges.add(p0);
			}
			faceEdgePoints.add(faceEdges);
			Vector32 orientation = AngleUtil2.direction(vl.get(2), vl.get(1));
			if (orientation == null) {
				faceFrames.add(null);
				continue;
			}
			Vector32 normal = plane.getNormal();
			
			FrameSet frame = new FrameSet();
			frame.setOrigin(GeometryUtil.midpoint(vl.get(0), vl.get(2)));
			frame.setAxes(orientation, normal, false, false);
			faceFrames.add(frame);
		}

		fireGeometryChanged();
	}
	
	@Override
	public BranchGroup createScene(CaptureTarget viewer) {
		if (viewer == null) return null;
		
		updateAppearance(false);
		ArrowOverlay helper = ArrowOverlay.getInstance();
		UnitMode u = helper.mode;
		boolean highlightHovered = isHovered();
		boolean highlightSelected = isFocused();
		Selection s = null;
		if (highlightHovered && (helper == null || helper.hasHandles() ||
				u == UnitMode.DEFAULT)) {
			s = getSelection();
		}
		
		Appearance appearance = null;
		BranchGroup result = new BranchGroup();

		ExtrudedPolygon shape = this;

		// create wire segments
		List<Point32> vl = bottomVertices;
		List<Point32> topVertices = this.topVertices;
		int numVertices = vl.size();
		
		String options = getRenderOptions(viewer.getMode());
		
		// For vertex i the segments are the vertical edge i, the bottom edge i+n and the top edge
		// i+2n, matching getEdgeEndpoints. With n = 4, selected edge 6 marks the bottom edge from
		// vertex 2.
		for (int i = 0; i < numVertices; i++) {
			{
				Point32 p0 = vl.get(i);
				Point32 p1 = topVertices.get(i);
				String idSuffix = "";
				if (s != null && s.kind == SelectionKind.EDGE &&
						s.index != -1 && i == s.index) {
					idSuffix = stringTable[62];
				}
				Shape3D wireSegment = ShapeFactory.createWireSegment(p0.x, p0.y, p0.z,
						p1.x, p1.y, p1.z,
						getColor(), idSuffix, isPickable(),
						0,
						true,
						viewer,
						highlightHovered,
						highlightSelected,
						options);
				if (wireSegment != null) {
					result.addChild(wireSegment);
				}
			}
			{
				Point32 p0 = vl.get(i);
				Point32 p1 = vl.get((i + 1) % numVertices);
				String idSuffix = "";
				if (s != null && s.kind == SelectionKind.EDGE &&
						s.index != -1 && i + numVertices == s.index) {
					idSuffix = stringTable[76];
				}
				Shape3D wireSegment = ShapeFactory.createWireSegment(p0.x, p0.y, p0.z,
						p1.x, p1.y, p1.z,
						getColor(), idSuffix, isPickable(),
						0,
						true,
						viewer,
						highlightHovered,
						highlightSelected,
						options);
				if (wireSegment != null) result.addChild(wireSegment);
			}
			
			{
				Point32 p0 = topVertices.get(i);
				Point32 p1 = topVertices.get((i + 1) % numVertices);
				String idSuffix = "";
				if (s != null && s.kind == SelectionKind.EDGE &&
						s.index != -1 && i + 2 * numVertices == s.index) {
					idSuffix = stringTable[76];
				}
				Shape3D wireSegment = ShapeFactory.createWireSegment(p0.x, p0.y, p0.z,
						p1.x, p1.y, p1.z,
						getColor(), idSuffix, isPickable(),
						0,
						true,
						viewer,
						highlightHovered,
						highlightSelected,
						options);
				if (wireSegment != null) result.addChild(wireSegment);
			}
		}

		// add the faces
		{
			String faceId = stringTable[67];
			
			List<Integer> visibleFaces = new ArrayList<>();
			List<Integer> hiddenFaces = new ArrayList<>();
			int numFaces = vl.size();
			// Face numbering matches hitFaces: 0 is the bottom and numFaces+1 is the top.
			int si = (s != null && s.kind == SelectionKind.FACE) ? s.index : -1;
			// the faces are only split up while the bottom or top face is selected
			boolean hideAllFaces = !(si != -1 && (si == 0 || si == numFaces + 1));
			if (!hideAllFaces) {
				for (int i = 0; i < 2 + numFaces; i++) {
					if (i != si) {
						visibleFaces.add(i);
					} else hiddenFaces.add(i);
				}
			} else {
				visibleFaces = null;
				hiddenFaces = null;
			}
			appearance = CaptureTarget.createAppearance(faceId,
					highlightHovered,
					highlightSelected,
					getOpacity(),
					options,
					null,
					getColor(),
					viewer,
					true);
			Shape3D part = new Shape3D();
			
			ShapeFactory.setGeometry(part, buildGeometry(visibleFaces));
			part.setCapability(12);
			part.setCapability(15);
			part.setUserData(shape);
			part.setPickable(isPickable());
			part.setAppearance(appearance);
			result.addChild(part);
			
			if (!CollectionUtil.isEmpty(hiddenFaces)) {
				appearance = CaptureTarget.createAppearance(stringTable[89],
						highlightHovered,
						highlightSelected,
						getOpacity(),
						options,
						null,
						getColor(),
						viewer,
						true);
				part = new Shape3D();
				ShapeFactory.setGeometry(part, buildGeometry(hiddenFaces));
				part.setCapability(12);
				part.setCapability(15);
				part.setUserData(shape);
				part.setPickable(isPickable());
				part.setAppearance(appearance);
				result.addChild(part);
			}
		}

		// The overlays receive the inverse of the placement matrix, computed from a copy so the
		// placement matrix itself is not inverted.
		Matrix4 rst = getPlacementMatrix();
		Matrix4 irst = new Matrix4(rst);
		irst.invert();
		ArrowOverlay.addOverlays(result, viewer, highlightHovered, highlightSelected, options, getColor(), irst, getOptions());
		
		return result;
	}
	
	@Override
	public Object getGeometry() {
		return buildGeometry(null);
	}
	
	/**
	 * Passes the model-space bottom ring, the faces, the model-space height and an optional list
	 * of face indices to the prism builder; getGeometry passes null.
	 */
	private List<Geometry> buildGeometry(List<Integer> vl) {
		return ShapeFactory.buildPrismGeometry(
				getVertexRing(0, true),
				getFaces(true),
				getHeight(true),
				vl);
	}
	
	@Override
	public List<String> getInfoLines() {
		List<String> elements = super.getInfoLines();
		elements.add(stringTable[50] + height);
		return elements;
	}
	
	@Override
	public void loadProperties(List<String> elements, OptionsHolder options) {
		super.loadProperties(elements, options);
		
		for (String key : elements) {
			String[] header = key.split(stringTable[71]);
			String name = header[0];
			String arg = (header.length == 2) ? header[1] : "";
			if (name.equals(stringTable[147])) {
				height = Float.parseFloat(arg.trim());
			}
		}

		syncProperties();

		rebuildGeometry();
	}

	@Override
	public String getShapeType() {
		return stringTable[137];
	}

	@Override
	public String getTagName() {
		return getShapeType();
	}
	
	@Property
	@Override
	public String getTypeName() {
		return typeName(getTypeId());
	}

	@Override
	public double distanceTo(double x, double y, double z) {
		if (height == 0) return super.distanceTo(x, y, z);

		if (plane == null) return Double.POSITIVE_INFINITY;
		if (basePolygon == null) return Double.POSITIVE_INFINITY;
		
		Matrix4 m = getInverseModelMatrix();
		
		// Transform the vertex to model space:
		double px = AngleUtil.transformX(x, y, z, 1, m);
		double py = AngleUtil.transformY(x, y, z, 1, m);
		double pz = AngleUtil.transformZ(x, y, z, 1, m);

		double h = Math.abs(height);
		
		double dv = plane.getHeightOf(px, py, pz);
		double df = basePolygon.distanceToEdge(px, py, pz);
		
		double z2 = 0;
		
		if (dv < 0 || dv > h) {
			List<Point32> list = dv > h ? topVertices : bottomVertices;
			Point32 p1 = list.get(0);

			Vector32 n = plane.getNormal();
			z2 = AngleUtil2.distanceToPlane(px, py, pz,
				p1.x, p1.y, p1.z,
				n.x, n.y, n.z);
		}
		double distance = Math.sqrt(df * df + z2 * z2) * getRatio();
		
		return distance;
	}

	@Override
	public HitResult hitTest(Vector33 point, Vector3 direction) {
		List<Pair<Integer, HitResult>> hitResults = hitFaces(point, direction, true);
		
		if (CollectionUtil.isEmpty(hitResults)) return null;
		
		double distance = Double.POSITIVE_INFINITY;
		HitResult hitResult = null;
		
		for (Pair<Integer, HitResult> pair : hitResults) {
			HitResult hr = pair.getValue();
			if (hr == null) continue;
			Vector33 n = hr.getPoint();
			
			double dp = AngleUtil2.distance(n, point);
			if (dp < distance) {
				distance = dp;
				hitResult = hr;
			}
		}
		if (hitResult == null) return null;
		hitResult.setColor((getColor() != null) ? getColor().getRGB() : 0);
		return hitResult;
	}

	/**
	 * Casts a world ray against the bottom, each side and the top in model space; the origin
	 * transforms with w = 1 and the direction with w = 0. Results are keyed by face number: 0
	 * bottom, i+1 side, numFaces+1 top. It returns null when the shape is hidden, has no faces or
	 * has no rings.
	 */
	private List<Pair<Integer, HitResult>> hitFaces(Vector33 origin, Vector3 direction, boolean includeBackface) {
		if (!isVisible()) return null;
		
		if (!hasFaces || bottomVertices == null || topVertices == null) return null;
		
		int numFaces = bottomVertices.size();
		
		Matrix4 im = getInverseModelMatrix();
		double ox = AngleUtil.transformX(origin.x, origin.y, origin.z, 1, im);
		double oy = AngleUtil.transformY(origin.x, origin.y, origin.z, 1, im);
		double oz = AngleUtil.transformZ(origin.x, origin.y, origin.z, 1, im);

		double dx = AngleUtil.transformX(direction.x, direction.y, direction.z, 0, im);
		double dy = AngleUtil.transformY(direction.x, direction.y, direction.z, 0, im);
		double dz = AngleUtil.transformZ(direction.x, direction.y, direction.z, 0, im);
		
		Vector33 o = new Vector33(ox, oy, oz);
		Vector3 d = new Vector3(dx, dy, dz);
		
		List<Pair<Integer, HitResult>> list = new ArrayList<>();
		
		// hit the bottom face
		HitResult hit = basePolygon.intersect(o, d, false, Double.POSITIVE_INFINITY);
		if (hit != null) {
			Vector32 n = hit.getNormal();
			if (n != null) {
				double dot = AngleUtil2.dot(direction, n);
				if (dot > 0) {
					n.negate();
					hit.setEncodedNormal(HitResult.encodeNormal(n.x, n.y, n.z, 10));
					hit.setTransform(getModelMatrix());
					list.add(new Pair<Integer, HitResult>(Integer.valueOf(0), hit));
				}
			}
		}
		for (int i = 0; i < numFaces; i++) {
			double areaAt = getFaceAreaAt(i, true);
			FrameSet frame = getFaceFrame(i);
			if (frame != null) {
				hit = frame.intersectFace(o, d, includeBackface, areaAt, height);
				if (hit != null) {
					hit.setTransform(getModelMatrix());
					int index = i + 1;
					list.add(new Pair<Integer, HitResult>(Integer.valueOf(index), hit));
				}
			}
		}
		
		// hit the top face
		Vector33 h = AngleUtil2.translate(o, plane.getNormal(), -height);
		hit = basePolygon.intersect(h, d, includeBackface, Double.POSITIVE_INFINITY);
		if (hit != null) {
			
			Vector33 hp = hit.getPoint();
			hp = AngleUtil2.translate(hp, plane.getNormal(), height);
			hit.setPoint(hp);
			hit.setTransform(getModelMatrix());
			
			int index = numFaces + 1;
			list.add(new Pair<Integer, HitResult>(Integer.valueOf(index), hit));
		}
		return list;
	}
	
	@Override
	public boolean intersects(Bounds box) {
		if (height == 0) return super.intersects(box);
		if (plane == null) return false;
		if (basePolygon == null) return false;
		
		if (worldBounds != null && worldBounds.isValid()) {
			return worldBounds.intersects(box);
		}
		return false;
	}

	@Override
	public boolean contains(double x, double y, double z) {
		if (height == 0) return super.contains(x, y, z);

		if (plane == null) return false;
		if (basePolygon == null) return false;

		double h = Math.abs(height);
		
		Matrix4 m = getInverseModelMatrix();
		
		// Transform the vertex to model space:
		double px = AngleUtil.transformX(x, y, z, 1, m);
		double py = AngleUtil.transformY(x, y, z, 1, m);
		double pz = AngleUtil.transformZ(x, y, z, 1, m);

		double dv = plane.getHeightOf(px, py, pz);
		if (dv < 0 || dv > h) return false;

		return basePolygon.contains(px, py, pz);
	}
	
	/**
	 * Does nothing with fewer than three vertices. The current height, areas and volume are
	 * captured first; the height changes only when not validating, normalised as in setVertices.
	 * The captured pre-change values are then stored for the computed keys, and the height change
	 * is fired with the old height.
	 */
	public void setHeight(double newHeight, boolean validateOnly) {
		if (getVertexCount() < 3) return;
		
		// Get current quantities
		Quantity heightQuantity = new Quantity<>(LengthUnit.METRE, height); 
		Quantity areaQuantity = new Quantity<>(LengthUnit.METRE, getSurfaceArea()); 
		Quantity areaUVQuantity = new Quantity<>(LengthUnit.METRE, getBaseArea());
		Quantity volumeQuantity = new Quantity<>(LengthUnit.METRE, getVolume());

		if (!validateOnly) height = (float)Math.max(Math.abs(newHeight), AngleUtil2.MIN_LENGTH) / getRatio();

		// update new values
		putQuantity(ExtrudedPolygonProperty.AREA, areaQuantity);
		putQuantity(ExtrudedPolygonProperty.AREAUV, areaUVQuantity);
		putQuantity(ExtrudedPolygonProperty.VOLUME, volumeQuantity);
		
		// update final quantity and notify changes
		fireQuantityChanged(ExtrudedPolygonProperty.HEIGHT, heightQuantity, true, validateOnly, validateOnly);
	}

	public double getVolume() {
		return computeVolume();
	}
 
	@Override
	public double computeVolume() {
		return getRatio() * Math.abs(height) * getBaseArea();
	}

	@Override
	public double getSurfaceArea() {
		return computeSurfaceArea();
	}

	@Override
	public double computeSurfaceArea() {
		if (height == 0 || bottomVertices == null) {
			return super.computeSurfaceArea();
		}
		double area = 2 * getBaseArea();

		double sidesArea = getRatio() * Math.abs(height);
		
		int numVertices = bottomVertices.size();
		for (int i = 0; i < numVertices; i++) {
			Point32 p1 = bottomVertices.get(i);
			Point32 p2 = bottomVertices.get((i + 1) % numVertices);

			double length = getRatio() * AngleUtil2.distance(p1, p2);
			double sideArea = sidesArea * length; 
			
			area += sideArea;
		}
		return area;
	}

	/**
	 * @return the polygon surface area computed without taking the height into account.
	 */
	public double getBaseArea() {
		return super.computeSurfaceArea();
	}

	
	@Override
	public boolean intersectsRect(SelectionRect rect) {
		if (height == 0) {
			return super.intersectsRect(rect);
		}
		if (rect.containsAny(bottomPoints, true)) return true;
		if (rect.containsAny(topPoints, true)) return true;
		
		// Also intersect the side edges:
		for (int i = 0; i < bottomPoints.size(); i++) {
			Vector33 p0 = bottomPoints.get(i);
			Vector33 p1 = topPoints.get(i);
			if (rect.crossesSegment(p0, p1)) return true;
		}
		return false;
	}
	
	@Override
	public Map<Check, String> getLabelMap() {
		Map<Check, String> map = super.getLabelMap();
		map.put(ShapeProperty.NUM_POINTS, Messages.get(stringTable[82], new Object[0]));
		map.put(ExtrudedPolygonProperty.HEIGHT, Messages.get(stringTable[93], new Object[0]));
		map.put(ExtrudedPolygonProperty.AREAUV, Messages.get(stringTable[104], new Object[0]));
		map.put(ExtrudedPolygonProperty.VOLUME, Messages.get(stringTable[124], new Object[0]));
		return map;
	}
	
	@Override
	public Map<Check, String> getTransformValues() {
		Map<Check, String> map = super.getTransformValues();
		// put instance values:
		ReportExporter.putFormatted(ShapeProperty.NUM_POINTS, Integer.valueOf(getVertexCount()), map);
		ReportExporter.putFormatted(ExtrudedPolygonProperty.HEIGHT, Float.valueOf(getHeight(false)), map);
		ReportExporter.putFormatted(ExtrudedPolygonProperty.AREAUV, Double.valueOf(getSurfaceArea()), map);
		ReportExporter.putFormatted(ExtrudedPolygonProperty.VOLUME, Double.valueOf(getVolume()), map);
		return map;
	}	
	
	@Override
	public int getSideLineCount() {
		int numVertices = getVertexCount();
		return 2 * numVertices;
	}

	@Override
	public int getTopLineCount() {
		int numVertices = getVertexCount();
		return 2 * (numVertices - 2) + 2 * numVertices;
	}

	@Override
	public int getFaceEdgeCount() {
		int numVertices = getVertexCount();
		return 2 * numVertices;
	}
	
	@Override
	public int getFaceVertexCount() {
		int numVertices = getVertexCount();
		return 2 * (numVertices - 2) + 2 * numVertices;
	}

	@Override
	public int getTypeId() {
		return TYPE_ID;
	}
	
	@Override
	public int toVertexIndex(int pos) {
		return pos;
	}

	@Override
	public int fromVertexIndex(int pos) {
		return pos;
	}

	@Override
	public int getActiveHandle() {
		return getSelectedVertex();
	}
	
	/**
	 * Converts the combined selection index into a top-ring index. With 4 base vertices, selection
	 * 6 gives 2, while selection 1 or -1 gives -1.
	 */
	public int getSelectedTopVertex() {
		int vertexCount = bottomVertices.size();
		int vertexIndex = getSelectedVertex();
		if (vertexIndex < vertexCount) return -1;
		return vertexIndex - vertexCount;
	}
	
	@Override
	public int pickEdge(int x, int y, CaptureTarget viewer, Vector33 hitPoint, double scale) {
		Matrix r = getViewMatrix();
		List<Vector33> bottomVertices = project(this.bottomVertices, r);
		List<Vector33> topVertices = project(this.topVertices, r);
		if (bottomVertices == null || topVertices == null) return -1;
		int count = bottomVertices.size();
		if (count == 0) return -1;

		double distance = Double.POSITIVE_INFINITY;
		int index = -1;

		Pair<Integer, Double> pair = Picker.findNearest(x, y, bottomVertices, null, viewer, scale); 
		if (pair != null) {
			double dp = pair.getValue();
			if (dp < distance) {
				distance = dp;
				index = pair.getKey();
			}
		}

		pair = Picker.findNearest(x, y, topVertices, null, viewer, scale); 
		if (pair != null) {
			double dp = pair.getValue();
			if (dp < distance) {
				distance = dp;
				index = count + pair.getKey();
			}
		}
		
		return index;
	}

	@Override
	public Point32 getVertex(int pos, boolean toModelSpace) {
		if (bottomVertices == null || topVertices == null)
			return null;

		int count = bottomVertices.size();
		if (count == 0)
			return null;

		Point32 v = new Point32();
		if (pos < count) {
			v.set(bottomVertices.get(pos));
		} else {
			v.set(topVertices.get(pos - count));
		}
		if (!toModelSpace) {
			Matrix4 m = getWorldMatrix();
			m.transform(v);

		}
		return v;
	}

	@Override
	public int findEdgeAt(int x, int y, CaptureTarget viewer, Vector33 hitPoint, double scale) {
		return -1;
	}
	
	@Override
	public int pickFace(int x, int y, CaptureTarget viewer, Vector33 point, double scale) {
		PickRay ray = new PickRay(viewer, null, new DoublePair(x, y), getOptions());
		Vector33 origin = ray.origin;
		Vector3 direction = ray.direction;
		List<Pair<Integer, HitResult>> hitResults = hitFaces(origin, direction, true);
		
		if (CollectionUtil.isEmpty(hitResults)) return -1;
		
		double distance = Double.POSITIVE_INFINITY;
		int selectedFace = -1;
		for (Pair<Integer, HitResult> pair : hitResults) {
			// only the bottom and the top face are considered
			int faceIndex = pair.getKey();
			if (faceIndex != 0 &&
					faceIndex !=  getVertexCount() + 1) continue;

			HitResult hr = pair.getValue();
			if (hr == null) continue;

			double dp = AngleUtil2.distance(origin, hr.getPoint());
			if (dp < distance) {
				distance = dp;
				selectedFace = faceIndex; 
			}
		}
		return selectedFace;
	}

	@Override
	public boolean handleClick(ArrowOverlay overlay, CaptureTarget viewer, Event evt, int x, int y, Vector33 dragVector, boolean doMove, Archive idGroup) {
		SceneObject<Point32> points = snapshotVertices(false);
		Selection s = getSelection();
		if (s == null ||
				s.kind != SelectionKind.VERTEX ||
				s.space != SelectionSpace.SCENE ||
				s.index == -1) {
			return false;
		}
		int pos = s.index;
		UnitMode u = overlay.mode;
		ArrowOverlay.getInstance().begin(u, 
				null,
				this, 
				overlay.context);
		PropertyMap ia = ArrowOverlay.getInstance().getHistory();
		PickRay ray = new PickRay(viewer, new DoublePair(x, y), new DoublePair(evt.eventX, evt.eventY), getOptions());
		boolean result = moveFace(pos, ia, ray.origin, ray.direction, ray.planeDirection);
		if (result) onVerticesChanged(points);
		return result;
	}
		
	@Override
	protected void onVerticesChanged(SceneObject<Point32> vertices) {
		super.onVerticesChanged(vertices);
		putQuantity(ExtrudedPolygonProperty.AREA, null);
		putQuantity(ExtrudedPolygonProperty.AREAUV, null);
		putQuantity(ExtrudedPolygonProperty.VOLUME, null);
	}
	
	@Override
	public boolean handleFaceDrag(ArrowOverlay overlay, CaptureTarget viewer, Event evt, int x, int y, Vector33 dragVector, boolean doMove, Archive idGroup) {
		SceneObject<Point32> points = snapshotVertices(false);
		Selection s = getSelection();
		if (s == null ||
				s.kind != SelectionKind.FACE ||
				s.space != SelectionSpace.SCENE ||
				s.index == -1) {
			return false;
		}
		int pos = s.index;
		// only the top or bottom face can be dragged
		if (pos == -1) return false;
		if (pos != 0 && pos != getVertexCount() + 1) return false;
		UnitMode u = overlay.mode;
		ArrowOverlay.getInstance().begin(u, 
				null,
				this, 
				overlay.context);

		PropertyMap properties = ArrowOverlay.getInstance().getHistory();
		PickRay ray = new PickRay(viewer, new DoublePair(x, y), new DoublePair(evt.eventX, evt.eventY), getOptions());
		boolean result = dragFace(pos, properties, ray.origin, ray.direction, ray.planeDirection);
		if (result) onVerticesChanged(points);
		return result;
	}
	
	private boolean moveFace(int faceID, PropertyMap du, Vector33 mouseBase, Vector3 rayDir, Vector3 planeDir) {
		// The modulo folds a top-ring index onto its base vertex; with 4 vertices, index 6 becomes
		// 2, so dragVertex always takes its base-vertex branch.
		if (faceID == -1 || du == null || bottomVertices == null) return false;
		return dragVertex(faceID % bottomVertices.size(), du, mouseBase, rayDir, planeDir);
	}
	
	@Override
	public void removeVertex(ArrowOverlay overlay, int vertexIndex, boolean compress) {
		if (planeCached || locked || bottomVertices == null) return;

		int vertexCount = bottomVertices.size();
		if (vertexCount <= 3) return;

		SceneObject<Point32> vertices = snapshotVertices(false);
		int pos = vertexIndex % vertexCount;

		List<Point32> bottomVertices = new ArrayList<>();
		bottomVertices.addAll(this.bottomVertices);
		bottomVertices.remove(pos);

		List<PolygonFace> faces = getFaces(true);
		setVertices(bottomVertices, faces, null, height, true);

		fireQuantityChanged(ShapeProperty.VERTEX_TABLE, vertices, true, false, false);
	}

	@Override
	public void removeVertexIfAllowed(ArrowOverlay overlay, int vertexIndex, boolean compress) {
		if (planeCached || locked || bottomVertices == null) return;

		int vertexCount = bottomVertices.size();
		if (vertexCount <= 3) return;

		if (vertexIndex < vertexCount) {
			removeVertex(overlay, vertexIndex, compress);
		}
	}
	
	@SuppressWarnings("unchecked")
	private boolean dragVertex(int vertexIndex, PropertyMap du, Vector33 mouseBase, Vector3 rayDir, Vector3 planeDir) {
		if (vertexIndex == -1 || du == null || planeDir == null || rayDir == null || mouseBase == null) return false;

		List<Point32> bottomVertices = (List<Point32>)du.get(stringTable[118]);
		if (bottomVertices == null) return false;

		int vertexCount = bottomVertices.size();
		if (!hasFaces || bottomVertices.size() < 3) return false;
		
		Vector3 pn = (Vector3)du.get(stringTable[31]);
		if (pn == null) return false;
		Vector32 planeNormal = new Vector32(pn);
		
		Matrix4 rt = (Matrix4)du.get(stringTable[141]);
		if (rt == null) return false;
		
		Matrix4 mt = (Matrix4)du.get(stringTable[107]);
		if (mt == null) return false;
		
		Point32 base = new Point32(mouseBase);

		mt.transform(base);
		Vector32 rd = new Vector32(rayDir);
		mt.transform(rd);
		Vector32 pd = new Vector32(planeDir);
		mt.transform(pd);

		boolean modified = false;
		
		if (vertexIndex < vertexCount) {
			// dragging bottom edge point
		
			Point32 v = bottomVertices.get(vertexIndex);
			
			Vector32 normal = new Vector32(planeNormal);
			
			Vector33 p = null;
			
			// When the drag plane direction is within about 8 degrees of the normal (|cos| >
			// 0.99), it is intersected directly with the plane through the vertex. Otherwise the
			// closest point on the normal line is used, then the ray is intersected with the plane
			// through that point.
			double cosTheta = Math.abs(AngleUtil2.dot(pd, normal));
			if (cosTheta > 0.99) {
				p = AngleUtil2.intersectPlane(v, normal, 
						base, pd);
			} else {
				p = AngleUtil2.closestPoint(base, pd, 
						v, normal, 
						false);
			}
			
			Vector33 mp = AngleUtil2.intersectPlane(p, normal,
					base, rd);
			
			if (p != null && mp != null) {
				// Update the point. If the coplanarity would be violated, reject
				// this change.
				PropertyMap newVertices = VertexTable.validateMove(bottomVertices, vertexIndex, 
						new Vector33(mp),
						planeCached, hasFaces,
						normal, null);
				if (newVertices != null) {
					List<Point32> verticesModified = new ArrayList<>();
					verticesModified.addAll(bottomVertices);

					for (Object item : newVertices.entries()) {
						Map.Entry<?, ?> e = (Map.Entry<?, ?>) item;
						int index = (Integer) e.getKey();
						Point32 point = (Point32) e.getValue();
						if (point != null && index != -1) {
							verticesModified.set(index, point);
						}
					}
					Vector3 oldPlaneNormal = VertexUtil.computeNormal(bottomVertices);
					Vector3 newPlaneNormal = VertexUtil.computeNormal(verticesModified);

					if (oldPlaneNormal != null && newPlaneNormal != null &&
							AngleUtil2.dot(oldPlaneNormal, newPlaneNormal) > 0) {
						Point32 target = new Point32(mp);
						rt.transform(target);
		
						vertexTable.moveVertex(vertexIndex, 
								new Vector33(target), 
								getWorldMatrix(), 
								getInverseWorldMatrix(),
								locked,
								planeCached, hasFaces, plane);
						modified = true;
					}
				}
			}
			
		} else {
			// dragging top edge point
			vertexIndex -= vertexCount;
			
			int vertexIndex1 = vertexIndex % vertexCount;
			int vertexIndex2 = (vertexIndex1 + 1) % vertexCount;

			Point32 v1 = bottomVertices.get(vertexIndex1);
			Point32 v2 = bottomVertices.get(vertexIndex2);
			
			// Side-face normal: perpendicular to both the plane normal and the edge from v1 to v2.
			// The drag is reduced to its signed projection d on it, and both edge vertices move by
			// d; for d = 0.2 each moves 0.2 outward along that normal.
			Vector32 normal = AngleUtil2.cross(planeNormal,
				AngleUtil2.direction(v1, v2));

			// find the ray intersection with a plane parallel to the face containing vertices 1 and 2
			Vector33 p = AngleUtil2.intersectPlane(v1, normal, 
					base, pd);

			Vector33 mp = AngleUtil2.closestPoint(base, rd,
					p, normal, false);

			// only accept a projection of the mouse drag vector onto the plane normal
			double d = AngleUtil2.dot(AngleUtil2.between(mp, p), normal);
			
			vertexTable.setValue(vertexIndex1, 
					stringTable[13], null, null, null);
			vertexTable.setValue(vertexIndex1, 
					stringTable[68], 
					AngleUtil2.offset(v1, normal, d),
					null, null);
			vertexTable.setValue(vertexIndex2, 
					stringTable[13], null, null, null);
			vertexTable.setValue(vertexIndex2, 
					stringTable[68], 
					AngleUtil2.offset(v2, normal, d),
					null, null);

			invalidateMesh();
			modified = true;
		}
		return modified;
	}

	@SuppressWarnings("unchecked")
	private boolean dragFace(int faceID, PropertyMap properties, Vector33 mouseBase, Vector3 rayDir, Vector3 planeDir) {
		if (faceID == -1 || properties == null) return false;
		List<Point32> bottomVertices = (List<Point32>)properties.get(stringTable[32]);
		if (bottomVertices == null) return false;

		if (!hasFaces || bottomVertices.size() < 3) return false;
		
		Vector3 pn = (Vector3)properties.get(stringTable[46]);
		if (pn == null) return false;

		Vector32 planeNormal = new Vector32(pn);

		double planeOffset = properties.getDouble(stringTable[9], 0);
		
		int faceCount = 2 + bottomVertices.size();

		if (properties.get(stringTable[86]) == null) return false;

		Matrix4 rt = (Matrix4)properties.get(stringTable[120]);
		if (rt == null) return false;
		
		Point32 base = new Point32(mouseBase);

		rt.transform(base);

		Vector32 rd = new Vector32(rayDir);
		rt.transform(rd);
		Vector32 pd = new Vector32(planeDir);
		rt.transform(pd);

		Point32 v = null;
		Vector32 normal = null;

		if (faceID == 0) {
			v = bottomVertices.get(0);
			normal = new Vector32(planeNormal);
		} else if (faceID == faceCount - 1) {
			v = AngleUtil2.offset(bottomVertices.get(0),
					planeNormal, planeOffset);
			normal = new Vector32(planeNormal);
		} else {
			List<Point32> vl = getVertexRing(faceID, true);
			Vector3 normal2 = VertexUtil.computeNormal(vl);
			if (normal2 == null) return false;

			normal = new Vector32(normal2);
			normal.normalize();

			v = vl.get(0);
		}

		// Compute the intersection of a line defined by mouseBase and rayDir with a plane
		// defined by v and normal:
		Vector33 hp = AngleUtil2.intersectPlane(v, normal, 
				base, pd);
		Vector33 mp = AngleUtil2.closestPoint(base, rd, 
				hp, normal, false);

		if (hp == null || mp == null) return false;

		double newZ = AngleUtil2.dot(AngleUtil2.between(mp, hp), normal);

		boolean modified = false;
		
		if (faceID == 0) {
			// This is the bottom face. movement is restricted to a translation
			// of all vertices in direction of the normal!

			// do not allow negative height!
			double newHeight = planeOffset - newZ;
			if (newHeight < AngleUtil2.MIN_LENGTH) newHeight = AngleUtil2.MIN_LENGTH;
			newZ = planeOffset - newHeight;
			
			List<Point32> pl = new ArrayList<>();
			for (int i = 0; i < bottomVertices.size(); i++) {
				Point32 p = bottomVertices.get(i);
				Point32 point = AngleUtil2.offset(p, planeNormal, newZ);
				pl.add(point);
			}

			setVertices(pl, getFaces(true), null, newHeight, true);
			modified = true;
		} else if (faceID == faceCount - 1) {
			// This is the top face.

			// do not allow negative height!
			double newHeight = planeOffset + newZ;
			if (newHeight < AngleUtil2.MIN_LENGTH) newHeight = AngleUtil2.MIN_LENGTH;

			setVertices(bottomVertices, getFaces(true), null, newHeight, true);

			modified = true;
		} else {
			// modify the two vertices of the edge!

			int edgeIndex = faceID - 1;

			int vertexIndex1 = edgeIndex;
			int vertexIndex2 = (vertexIndex1 + 1) % bottomVertices.size();

			// The side face number goes through the same descending mapping as getFacePoints, so
			// it names the same two base vertices; with 4 vertices, face 1 maps to vertices 3 and
			// 2.
			List<Integer> indices = descendingIndices(bottomVertices.size());
			vertexIndex1 = indices.get(vertexIndex1);
			vertexIndex2 = indices.get(vertexIndex2);

			Point32 v1 = bottomVertices.get(vertexIndex1);
			Point32 v2 = bottomVertices.get(vertexIndex2);

			Point32 hv1 = AngleUtil2.offset(v1, normal, newZ);
			Point32 hv2 = AngleUtil2.offset(v2, normal, newZ);

			// now test if we can set them:

			List<Point32> vertices = new ArrayList<>();
			vertices.addAll(bottomVertices);
			vertices.set(vertexIndex1, hv1);
			vertices.set(vertexIndex2, hv2);

			Vector3 oldPlaneNormal = VertexUtil.computeNormal(bottomVertices);
			Vector3 newPlaneNormal = VertexUtil.computeNormal(vertices);

			if (oldPlaneNormal != null && newPlaneNormal != null &&
					AngleUtil2.dot(oldPlaneNormal, newPlaneNormal) > 0) {
				vertexTable.setValue(vertexIndex1, 
						stringTable[10], 
						null,
						null, null);
				vertexTable.setValue(vertexIndex1, 
						stringTable[65], 
						hv1,
						null, null);
				vertexTable.setValue(vertexIndex2, 
						stringTable[13], 
						null,
						null, null);
				vertexTable.setValue(vertexIndex2, 
						stringTable[68], 
						hv2,
						null, null);

				invalidateMesh();
				modified = true;
			} 
		}

		return modified;
	}

	@Override
	public PropertyMap getRenderData() {
		PropertyMap properties = super.getRenderData();

		List<Point32> vl = bottomVertices;
		List<Point32> tl = topVertices;
		
		if (CollectionUtil.isEmpty(vl) || CollectionUtil.isEmpty(tl)) return properties;
		
		Vector3 normal = new Vector3(plane.getNormal());

    	int vertexCount = vl.size();

    	List<Point32> bottomVertices = new ArrayList<>();
    	List<Point32> topVertices = new ArrayList<>();
    	for (int i = 0; i < vertexCount; i++) {
    		bottomVertices.add(new Point32(vl.get(i)));
    		topVertices.add(new Point32(tl.get(i)));
    	}

    	properties.put(stringTable[118], bottomVertices);
    	properties.put(stringTable[148], topVertices);

    	properties.put(stringTable[31], normal);
    	
    	properties.put(stringTable[3], Float.valueOf(Math.abs(height)));
    	
		return finishProperties(properties);
	}

	@Override
	public Point32[] getEdgeEndpoints(int pos, boolean toModelSpace) {
		if (pos == -1) return null;
		
		if (bottomVertices == null || topVertices == null)
			return null;

		int count = bottomVertices.size();
		if (count == 0)
			return null;

		Point32[] v = new Point32[2];
		v[0] = new Point32();
		v[1] = new Point32();
		if (pos < count) {
    		v[0].set(bottomVertices.get(pos));
			v[1].set(topVertices.get(pos));
		} else if (pos < count * 2) {
			v[0].set(bottomVertices.get((pos - count)));
			v[1].set(bottomVertices.get(((pos - count) + 1) % count));
		} else {
			v[0].set(topVertices.get((pos - count * 2)));
			v[1].set(topVertices.get(((pos - count * 2) + 1) % count));
		}
		if (!toModelSpace) {
			Matrix4 m = getWorldMatrix();
			m.transform(v[0]);
			m.transform(v[1]);
		}
		return v;
	}

	@Override
	public List<Point32> getVertexRing(int index, boolean toModelSpace) {
		if (!hasFaces) return null;
		if (bottomVertices == null || bottomVertices.size() < 3) return null;
		if (topVertices == null || topVertices.size() < 3) return null;
    	int numFaces = bottomVertices.size();
    	
		if (index < 0 || index > 1 + numFaces) {
			return null;
		}
		
		Matrix4 m = getModelMatrix();
		
		if (index == 0 || index == 1 + numFaces) {
			List<Point32> vl = (index == 0) ? bottomVertices : topVertices; 
			List<Point32> result = new ArrayList<>();
			for (Point32 point: vl) {
				Point32 point2 = new Point32(point);
				if (!toModelSpace) m.transform(point2);
				result.add(point2);
			}
			return result;
		} else {
			return getFacePoints(index - 1, toModelSpace);
		}
	}

	@Override
	public void paintOverlay(CaptureTarget viewer, Graphics2D g) {
		if (CollectionUtil.isEmpty(bottomVertices) ||
				CollectionUtil.isEmpty(topVertices)) { 
			super.paintOverlay(viewer, g);
			return;
		}
		Application app = Application.getInstance();
		boolean isEditable = isEditableIn(viewer.getMode(), 
				false,
				true);

		Color c = AppearancePalette.resolveColor(SelectionState.SELECTED_VERTEX,
				"", getColor(), null);
		Color fillColor = Color.DARK_GRAY;
		Color strokeColor = Color.WHITE;
		if (isEditable) {
			fillColor = c; 
			strokeColor = getColor();
		}

		int si = getSelectedVertex();
		int vc = bottomVertices.size();
		Vector33 tmp1 = new Vector33();
		Vector33 tmp2 = new Vector33();
		final ArrowOverlay helper = ArrowOverlay.getInstance();
		final boolean createMesh = isEditing() && getVertexCount() > 1;
		if (createMesh) {
			if (!helper.hideVertices) {
				for (int i = 0; i < vc; i++) {
					Vector33 tp1 = bottomPoints.get(i);
					if (i != si) {
						IconLoader2.drawVertex(tp1,
								6,
								viewer,
								g,
								strokeColor,
								fillColor,
								true,
								true,
								AppearancePalette.selectedComposite);
					} else {
						IconLoader2.drawVertex(tp1,
								12,
								viewer,
								g,
								strokeColor,
								fillColor,
								true,
								true,
								AppearancePalette.hoveredComposite);
					}
				}
				for (int i = 0; i < vc; i++) {
					Vector33 tp1 = topPoints.get(i);
					if (i + vc != si) {
						IconLoader2.drawVertex(tp1,
								6,
								viewer,
								g,
								strokeColor,
								fillColor,
								true,
								true,
								AppearancePalette.selectedComposite);
					} else {
						IconLoader2.drawVertex(tp1,
								12,
								viewer,
								g,
								strokeColor,
								fillColor,
								true,
								true,
								AppearancePalette.hoveredComposite);
					}
				}
			}
			if (planeCached) {
				// For quad faces, show guides from the bottom vertex nearest to the eye
				if (vc == 4) {
					Vector33 eye = viewer.computeViewPoint(null);
					double minDistance = Double.POSITIVE_INFINITY;
					int startIndex = -1;
					for (int i = 0; i < vc; i++) {
						double distance = AngleUtil2.distance(eye, bottomPoints.get(i));
						if (distance < minDistance) {
							startIndex = i;
							minDistance = distance;
						}
					}
					Vector33 startPoint = bottomPoints.get(startIndex);
					IconLoader2.drawLine(startPoint, 
							bottomPoints.get((startIndex + 1) % vc),
							0.01, 
							Color.white, viewer, g);
					IconLoader2.drawLine(startPoint, 
							bottomPoints.get((startIndex + 3) % vc),
							0.01, 
							Color.white, viewer, g);

					minDistance = Double.POSITIVE_INFINITY;
					int farIndex = -1;
					for (int i = 0; i < vc; i++) {
						double distance = AngleUtil2.distance(eye, topPoints.get(i));
						if (distance < minDistance) {
							farIndex = i;
							minDistance = distance;
						}
					}
					if (farIndex != -1) {
						IconLoader2.drawLine(bottomPoints.get(farIndex), 
								topPoints.get(farIndex),
								0.01, 
								Color.cyan, viewer, g);
					}
				}
			} else {
				// Without a cached plane, a white line joins bottom i to top i+1 for all but the
				// last vertex, and the bottom ring is closed from the last vertex back to the
				// first.
				for (int i = 0; i < vc - 1; i++) {
					Vector33 tp1 = bottomPoints.get(i);
					Vector33 tp2 = topPoints.get((i + 1) % vc);
					IconLoader2.drawLine(tp1, 
							tp2,
							0.01, 
							Color.white, viewer, g);
				}
				if (closed) {
					Vector33 tp1 = bottomPoints.get(vc - 1);
					Vector33 tp2 = bottomPoints.get(0);
					IconLoader2.drawLine(tp1, 
							tp2,
							0.01, 
							Color.white, viewer, g);
				}
			}
			if (getSelectedVertex() != -1) {
				Vector33 point = getHandlePoint(getSelectedVertex());
				IconLoader2.drawLine(point, 
						null,
						app.getStrokeWidth(), 
						getColor(SelectionState.SELECTED), viewer, g);
			}
		}
		super.paintOverlay(viewer, g);
	}
	
	@Override
	public int getGizmoMode() {
		if (!hasFaces) return -1;
		if (!planeCached) return 11;
		return 2;
	}
	
	@Override
	public Matrix4 getGizmoTransform() {
		if (!hasFaces) return null;
		if (!planeCached) return getWorldMatrix();
		FrameSet f = new FrameSet();
		Vector33 zVector = getBounds().getCenter();
		if (zVector == null) return null;

		f.set(plane);
		f.setPosition(zVector);
		return new Matrix4(f.getMatrix());
	}
	
	@Override
	public List<String> getDimensionLabels() {
		if (!hasFaces) return null;
		List<String> result = new ArrayList<>();
		if (planeCached) {
			double dx = getWidth(false) * 1000;
			double dy = getDepth(false) * 1000;
			// Print height as well:
			double dz = getHeight(false) * 1000;
			result.add(stringTable[29] + String.format(Locale.US, stringTable[81], Double.valueOf(dx))
					+ stringTable[92] + String.format(Locale.US, stringTable[135], Double.valueOf(dy))
					+ stringTable[87] + String.format(Locale.US, stringTable[135], Double.valueOf(dz)));
		} else {
			Flagged helper = getSizeHelper(false);
			if (helper != null) result = helper.getDimensionLabels();
		}
		return result;
	}

	public static final int BINARY_VERSION2 = 2;
	public static final int POLY_TYPE_ID = 1;
	
	@Override
	public void saveState(@NonNull StateWriter output) {
		super.saveState(output);
    	try {
        	output.stream().writeBoolean(true);
    		output.stream().writeFloat(height);
        } catch (Exception e) {
			Log.LOGGER.error(Log.format(e));
        }
	}
	
	@Override
	public boolean loadState(DataInputStream input, String version, String encoding) {
		super.loadState(input, version, encoding);
    	try {
            height = 0;
            boolean isBinaryVersion2 = input.readBoolean();
            if (isBinaryVersion2) {
            	height = input.readFloat();
            }

            syncProperties();

        	rebuildGeometry();
            return true;
        } catch (Exception e) {
            Log.LOGGER.debug(Log.format(e));
            return false;
        }
	}
	
	@Override
	public PrismMesh buildMesh(boolean smooth, boolean mode3D,
			double gridSize, int subdivGeoHint,
			double mode2DOffset, boolean forAttributes, boolean boolean2) {
		List<Point32> bl = this.bottomVertices;
		List<Point32> tl = this.topVertices;
		
		if (bl == null || bl.size() < 3) return null;
		if (tl == null || tl.size() < 3) return null;
		if (plane == null) return null;

		String subdivFaceId = getMaterial() != null ? getMaterial() : "";
		List<String> trackedFaces = PrismMesh.getTrackedFaces();

		int numBottomVertices = bl.size();
		PrismMesh mesh = new PrismMesh(null);
		mesh.vertices = new Vector33[numBottomVertices * 2];
		int texIndex = 0;
		// Texture coordinate storage is sized n*2 + n*4 only in smooth mode; coordinates are added
		// per face only in 3D mode, each face with a fresh id.
		if (smooth) {
			mesh.texCoords = new TexCoord2f[numBottomVertices * 2 + numBottomVertices * 4];
		}
		Matrix4 m = getModelMatrix();

		mesh.setMatrix(new Matrix(m));

		for (int index = 0; index < numBottomVertices; index++) {
			mesh.vertices[index] = new Vector33(bl.get(index));
			mesh.vertices[numBottomVertices + index] = new Vector33(tl.get(index));
		}
		
		for (int index = 0; index < numBottomVertices; index++) {
			List<Point32> sideFace = new ArrayList<>();
			sideFace.add(bl.get(index));
			sideFace.add(bl.get((index + 1) % numBottomVertices));
			sideFace.add(tl.get((index + 1) % numBottomVertices));
			sideFace.add(tl.get(index));
		}

		mesh.groups = new ArrayList<>();
		Group2 group = new Group2("");
		mesh.groups.add(group);

		// side faces v1, v2, v2', v1'
		for (int index = numBottomVertices - 1; index >= 0; index--) {
			Face f1 = new Face();
			group.addFace(f1);
			f1.addVertex(index);
			f1.addVertex((index + 1) % numBottomVertices);
			f1.addVertex(numBottomVertices + (index + 1) % numBottomVertices);
			f1.addVertex(numBottomVertices + index);
		}

		// top face
		Face f2 = new Face();
		group.addFace(f2);
		for (int index = 0; index < numBottomVertices; index++) {
			f2.addVertex(numBottomVertices + index);
		}

		// bottom face
		Face f3 = new Face();
		group.addFace(f3);
		for (int index = 0; index < numBottomVertices; index++) {
			f3.addVertex(numBottomVertices - 1 - index);
		}

		if (mode3D) {
			for (Object item : group.faces) {
				Face face = (Face) item;
				String faceId = stringTable[53] + String.valueOf(Log.nextId());
				texIndex = mesh.addTextureCoordinates(face, getOptions(), subdivFaceId, faceId, texIndex,
						trackedFaces, mode3D, gridSize, mode2DOffset, subdivGeoHint, false, null);
			}
		}

		mesh.finish();
		
		return mesh;
	}

	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	public boolean isSolid() {
		return true;
	}

	@Override
	public boolean hasVolume() {
		return true;
	}

	@Override
	public int getBinarySize() {
		List<Point32> vl = this.bottomVertices;
		if (CollectionUtil.isEmpty(vl)) return 0;
		int vertexCount = vl.size();
		
		return 1 + 2 * (17 + 7 * vertexCount) +
				vertexCount * 45;
	}
	
	@Override
	public boolean writeBinary(ByteBuffer out) {
		List<Point32> vl = this.bottomVertices;

		int numBottomVertices = vl.size();

		if (!new VertexList(vl, false).isValid()) return false;

		out.putFloat(Math.abs(height));
		
		VertexList.write(out, vl);
		VertexList.write(out, topVertices);
		
		for (int i = 0; i < numBottomVertices; i++) {
			// face v1, v2, v2', v1'
			List<Point32> vl0 = getFacePoints(i, true);
			VertexList.write(out, vl0);
		}
		
		return true;
	}
	
		
	/**
	 * Text table filled once by the static block below; members look up keys, labels and help
	 * lines by index.
	 */
	private static final String[] stringTable;
	
	static {
		String[] table = new String[150];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '+';
		int pos = -1;
		int key = 4;
		boolean lastPart = false;
		// Each pass cuts the data into chunks. The first length comes from the initial chunkLength
		// and each later length from the character after the previous chunk, and every converted
		// chunk is interned into the next table slot.
		while (pos + 1 < dataLength) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 119;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 119;
					break;
				default:
					mask = 63;
					break;
				}
				// Each character is XORed with the pass key combined with a mask that repeats
				// every seven positions.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// the second part of the table is encoded with another key
			data = "";
			dataLength = "".length();
			chunkLength = '\f';
			pos = -1;
			key = 23;
			lastPart = true;
		}
		stringTable = table;
	}
	
	/**
	 * Joins the shared help lines and the extra entries below with newlines.
	 */
	public static String getHelpText() {
		List<String> elements = new ArrayList<>();
		elements.addAll(getHelpLines());
		
		elements.add(stringTable[73]);
		elements.add("");

		elements.add(stringTable[6]);
		elements.add(stringTable[83]);
		elements.add(stringTable[40]);
		elements.add(stringTable[21]);
		elements.add(stringTable[113]);
		elements.add(stringTable[20]);
		elements.add(stringTable[100]);
		elements.add(stringTable[22]);
		elements.add("");
		elements.add("");
		elements.add("");

		return String.join("\n", elements);
	}

	public static List<String> getHelpLines() {
		List<String> elements = new ArrayList<>();

		elements.add(stringTable[14]);
		elements.add("");
		elements.add(stringTable[56]);
		elements.add(stringTable[126]);
		elements.add(stringTable[64]);

		elements.add(stringTable[47]);
		elements.add(stringTable[55]);
		elements.add(stringTable[114]); 
		elements.add(stringTable[78]); 
		elements.add(stringTable[16]); 
		elements.add(stringTable[127]); 
		elements.add(stringTable[30]); 
		elements.add(stringTable[0]); 
		elements.add(stringTable[95]); 
		elements.add(stringTable[136]); 
		elements.add(stringTable[70]); 
		elements.add(stringTable[85]); 
		elements.add(stringTable[128]); 
		elements.add(stringTable[139]); 
		elements.add(stringTable[36]); 
		elements.add(stringTable[42]); 
		elements.add(stringTable[66]); 
		elements.add(stringTable[149]); 
		elements.add(stringTable[5]); 
		elements.add(stringTable[74]); 
		elements.add(stringTable[45]); 
		elements.add(stringTable[25]); 
		elements.add(stringTable[58]);
		elements.add(stringTable[66]); 
		elements.add(stringTable[43]); 
		elements.add(stringTable[117]); 
		elements.add(stringTable[111]); 
		elements.add(stringTable[142]); 
		elements.add(stringTable[23]); 
		elements.add(stringTable[134]); 
		elements.add(stringTable[63]); 
		elements.add(stringTable[122]); 
		elements.add(stringTable[59]); 
		elements.add(stringTable[57]); 
		elements.add(stringTable[101]); 
		elements.add(stringTable[38]); 
		elements.add(stringTable[17]);
		elements.add(stringTable[11]);
		elements.add(stringTable[94]); 
		elements.add(stringTable[108]); 
		elements.add(stringTable[97]); 
		elements.add(stringTable[15]); 

		elements.add(stringTable[115]); 
		elements.add(stringTable[119]); 
		elements.add(stringTable[129]); 
		elements.add(stringTable[130]); 
		elements.add(stringTable[98]); 
		elements.add(stringTable[116]); 
		elements.add(stringTable[96]); 
		elements.add(stringTable[41]); 
		elements.add(stringTable[103]); 
		elements.add(stringTable[61]); 
		elements.add(stringTable[105]); 
		elements.add(stringTable[131]); 
		elements.add(stringTable[26]); 
		elements.add(stringTable[75]); 
		elements.add(stringTable[132]); 
		elements.add(stringTable[18]); 
		elements.add(stringTable[28]); 
		elements.add(stringTable[39]);
		elements.add(stringTable[37]);
		elements.add(stringTable[138]); 
		elements.add(stringTable[144]); 
		elements.add(stringTable[39]);
		elements.add(stringTable[145]); 
		elements.add("");

		return elements;
	}

	public static List<String> getExampleLines() {
		List<String> elements = new ArrayList<>();

		elements.add(stringTable[109]);
		elements.add("");
		elements.add(stringTable[24]);
		elements.add(stringTable[84]);
		elements.add(stringTable[90]);
		elements.add(stringTable[79]);
		elements.add(stringTable[102]);
		elements.add(stringTable[35]);
		elements.add(stringTable[7]);
		elements.add(stringTable[123]);
		elements.add(stringTable[88]);  
		elements.add(stringTable[72]);  
		elements.add(stringTable[112]);
		elements.add(stringTable[19]);
		elements.add(stringTable[106]);
		elements.add(stringTable[121]);
		elements.add(stringTable[1]);
		elements.add(stringTable[48]);  
		elements.add(stringTable[2]);
		elements.add(stringTable[138]);
		elements.add(stringTable[99]);  
		elements.add(stringTable[44]); 
		elements.add(stringTable[52]);  
		elements.add(stringTable[28]);  
		elements.add(stringTable[39]);
		elements.add(stringTable[146]);
		elements.add(stringTable[77]);
		elements.add(stringTable[140]);
		elements.add(stringTable[138]);
		elements.add(stringTable[125]);
		elements.add(stringTable[69]);
		elements.add(stringTable[44]);  
		elements.add(stringTable[8]);
		elements.add(stringTable[4]);
		elements.add(stringTable[80]);  
		elements.add(stringTable[143]);
		elements.add(stringTable[28]); 
		elements.add(stringTable[12]); 
		elements.add(stringTable[33]); 
		elements.add(stringTable[39]); 
		elements.add(stringTable[110]); 
		elements.add("");
		return elements;
	}

	@Override
	public List<DoublePair> getFootprint() {
		List<DoublePair> footprint = new ArrayList<>();

		Matrix4 m = getWorldMatrix();
		for (Point32 point : bottomVertices) {
			Point32 point2 = new Point32(point);
			m.transform(point2);
			footprint.add(new DoublePair(point2.x, point2.z));
		}
		for (Point32 point : topVertices) {
			Point32 point2 = new Point32(point);
			m.transform(point2);
			footprint.add(new DoublePair(point2.x, point2.z));
		}
		return GeometryUtil.outline(footprint);
	}
	
	@Override
	public Matrix4 getShapeTransform() {
		return transform;
	}
	
	@Override
	public void setShapeTransform(Matrix4 transform) {
		this.transform.set(transform);
		inverseTransform.set(this.transform);
		inverseTransform.invert();
		
		Matrix4 m = new Matrix4(this.transform);
		m.mul(baseTransform);
		
		applyTransform(m);
	}
	
	@Override
	public boolean isSplittable() {
		return false;
	}
	
}
