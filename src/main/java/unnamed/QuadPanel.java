/*
 * Models a four-cornered panel item: the inherited active points are its editable corners, and
 * reference corners are sampled from sceneFrame so the two can be compared, fitted and drawn as
 * arrows between them. rebuildGeometry derives the work frame, the corner copies pushed back along
 * the normal and sampleScale from the active points, and most edits end by calling it. reset
 * parses four stored points from stateStore into pointList, two edge lengths and a frame;
 * recalculate renders the texture, repacks those points, writes them back and calls reset again.
 * saveState and loadState write and read repeatCount then autoSize in that order, and loading ends
 * with loadFromConfig, rebuildGeometry and reset, in that order.
 */
package unnamed;

import geom.Coordinate;
import geom.DoublePair;
import geom.Matrix;
import geom.Point32;
import geom.Tuple32;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import annotations.NonNull;
import annotations.Property;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class QuadPanel extends FailedSource
{
	/**
	 * Returned by getTypeId to identify this item type.
	 */
	public static final int TYPE_ID = 3501;
	/**
	 * Multiplies the largest local extent of the active points to give sampleScale in
	 * rebuildGeometry; an extent of 2.0 gives 0.3.
	 */
	private static final float SIZE_RATIO = 0.15f;
	/**
	 * Set back to true before loadProperties parses its lines, and false only when the second
	 * recognised key carries a non-empty value; persisted right after repeatCount.
	 */
	private boolean autoSize = true;
	/**
	 * Multiplies getEdgeScale to set how far the offset corners sit behind the panel; fitCorners
	 * and alignCorners reset it to 1, and it is also passed to the scene box and the markers.
	 */
	private int repeatCount = 1;
	/**
	 * The four corners pushed back along the normal, cleared and refilled by every
	 * rebuildGeometry.
	 */
	private List<Point32> offsetPoints = new ArrayList();
	/**
	 * Copies of the four corners at their own positions, rebuilt together with offsetPoints.
	 */
	private List<Point32> basePoints = new ArrayList();
	/**
	 * Reference corners sampled from sceneFrame in loadFromConfig; fitCorners and alignCorners
	 * only act when it holds exactly four points.
	 */
	private List<Point32> corners = null;
	/**
	 * Plane through the first three reference corners, used by distanceTo and intersects while
	 * useActivePoints is false.
	 */
	private SurfaceData surface;
	/**
	 * Fallback text that getTextValue returns when there are no labels.
	 */
	private String textValue = null;
	/**
	 * Side lengths from stored points 0 to 1 and 1 to 2, zeroed at the start of every reset,
	 * compared with sizeX and sizeY in checkStatus and passed to TexturePacker.pack.
	 */
	private double edgeLengthA = 0.0;
	private double edgeLengthB = 0.0;
	/**
	 * The four points parsed from stateStore in reset; it stays null unless the fast path is
	 * active.
	 */
	private List<Vector33> pointList = null;
	private FrameSet frame = null;
	/**
	 * Filled once by the static initializer; every text key, label and style name in the class is
	 * read from it by index.
	 */
	private static final String[] lookupStrings;

	static
	{
		// The table is stored as two masked parts, each a run of length-prefixed chunks
		String[] strings = new String[118];
		// Next free slot in the table, advanced once per chunk.
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first chunk of the first part; each later length is read from the
		// character that follows the previous chunk.
		char chunkLength = 27;
		// Starts one before the data so the increment at the top of the loop lands on index 0;
		// later that increment steps over the length character.
		int position = -1;
		// Combined with the per-index mask; the second part uses its own key.
		int key = 95;
		boolean lastPart = false;

		// Continues while at least one character lies past the current position.
		while (position + 1 < dataLength)
		{
			position++;

			String chunk = data.substring(position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int charIdx = 0;

			do
			{
				int mask;

				// The mask repeats every seven characters within a chunk, so index 8 uses the same
				// mask as index 1.
				switch (charIdx % 7)
				{
				case 0:
					mask = 41;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 59;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 93;
					break;
				default:
					mask = 120;
					break;
				}

				// Each character is XORed with key ^ mask; the same operation reverses itself.
				chars[charIdx] = (char)(chars[charIdx] ^ (key ^ mask));
				charIdx++;
			}
			while (charIdx < chars.length);

			strings[count++] = new String(chars).intern();
			// Leaves position on the character after the chunk, which holds the next chunk's
			// length.
			position += chunkLength;

			if (position < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}

			// Stops once the second part has been consumed.
			if (lastPart)
				break;

			// Switches to the second part with its own starting length and key, restarting the
			// position before its first character.
			lastPart = true;
			data = "";
			dataLength = data.length();
			chunkLength = 10;
			position = -1;
			key = 71;
		}

		lookupStrings = strings;
	}

	/**
	 * Leaves all state at field defaults; geometry is filled later by loadFromConfig,
	 * loadProperties or loadState.
	 */
	public QuadPanel()
	{
	}

	public QuadPanel(Context2 context2, Options opts1)
	{
		super(context2, opts1);
	}

	@Override
	public void setup(Context2 context2, Options opts1)
	{
		super.setup(context2, opts1);
	}

	/**
	 * Reads the text setting, then samples the reference corners and builds the surface from the
	 * current sizeX and sizeY. sample must return at least three corners for the surface to be
	 * built.
	 */
	@Override
	public void loadFromConfig(HelpInfo properties0)
	{
		super.loadFromConfig(properties0);

		// With no settings nothing changes here, so corners and surface keep their previous
		// values.
		if (settings == null)
			return;

		String text = (String)settings.get(lookupStrings[26]);

		// The display text is replaced only when nothing is shown yet; a non-empty text is left
		// alone.
		if ((getTextValue() == null) || ("".equals(getTextValue())))
			setText(text, false);

		// textValue is overwritten even when the display text was not replaced.
		this.textValue = text;

		if (sceneFrame != null)
		{
			// Corners of a sizeX by sizeY rectangle at the frame's local origin.
			corners = sceneFrame.sample(0.0D, 0.0D, 0.0D, sizeX, sizeY);
			surface = new Frame3(corners.get(0), corners.get(1), corners.get(2));
		}
	}

	/**
	 * Clears the values derived from stored points, then on the fast path rebuilds them from a
	 * space-separated string of twelve numbers.
	 */
	@Override
	public void reset()
	{
		super.reset();

		edgeLengthA = 0.0;
		edgeLengthB = 0.0;
		pointList = null;
		frame = null;

		// Off the fast path pointList and frame stay null and both edge lengths stay zero.
		if (isFastPath() == false)
			return;

		String storageValueA = (String)stateStore.get(lookupStrings[93]);

		pointList = new ArrayList();
		// Splits on single spaces; fewer than twelve tokens throw ArrayIndexOutOfBoundsException
		// and non-numeric tokens throw NumberFormatException.
		String[] tokens = storageValueA.trim().split(" ");
		int index = 0;

		// stored as "-x z y" triples
		pointList.add(new Vector33(-Double.parseDouble(tokens[index].trim()), Double.parseDouble(tokens[index + 2].trim()), Double.parseDouble(tokens[index + 1].trim())));
		// Each point takes three tokens; "1 2 3" becomes (-1, 3, 2).
		index += 3;
		pointList.add(new Vector33(-Double.parseDouble(tokens[index].trim()), Double.parseDouble(tokens[index + 2].trim()), Double.parseDouble(tokens[index + 1].trim())));
		index += 3;
		pointList.add(new Vector33(-Double.parseDouble(tokens[index].trim()), Double.parseDouble(tokens[index + 2].trim()), Double.parseDouble(tokens[index + 1].trim())));
		index += 3;
		pointList.add(new Vector33(-Double.parseDouble(tokens[index].trim()), Double.parseDouble(tokens[index + 2].trim()), Double.parseDouble(tokens[index + 1].trim())));
		index += 3;

		// These two side lengths stand for the panel's width and height in checkStatus.
		edgeLengthA = GeometryUtil.distance((Coordinate)pointList.get(0), (Coordinate)pointList.get(1));
		edgeLengthB = GeometryUtil.distance((Coordinate)pointList.get(1), (Coordinate)pointList.get(2));

		frame = new FrameSet();

		Vector3 uVecA = new Vector3(pointList.get(1).x - pointList.get(0).x, pointList.get(1).y - pointList.get(0).y, pointList.get(1).z - pointList.get(0).z);

		uVecA.normalize();

		Vector3 uVecB = new Vector3(pointList.get(2).x - pointList.get(1).x, pointList.get(2).y - pointList.get(1).y, pointList.get(2).z - pointList.get(1).z);

		uVecB.normalize();

		// cross(a, b) is the panel normal, and crossing it with a again gives an in-plane axis at
		// right angles to a even when the stored edges are not exactly square.
		Vector3 uVecCTemp = GeometryUtil.cross(uVecA, uVecB);
		Vector3 uVecC = GeometryUtil.cross(uVecCTemp, uVecA);

		frame.setAxes(uVecA, uVecC, false, false);

		// The midpoint of diagonal 0 to 2 is the centre of the quad.
		frame.setOrigin((Tuple3d)GeometryUtil.midpoint(new Vector33(pointList.get(0)), new Vector33(pointList.get(2))));
	}

	/**
	 * Builds the base property map, adds two edge measurements when a work frame exists, and for
	 * kind entry 54 merges values synced with a peer panel of the same kind.
	 */
	@Override
	public PropertyMap createDrawables()
	{
		PropertyMap map = new PropertyMap();

		buildProperties(map, -1, getKind(), sceneFrame, sizeX, sizeY, workFrame, getTransform());

		if (workFrame != null)
		{
			workFrame.getAxisX();
			workFrame.getAxisY();

			// Points sizeX along the work frame's X axis and sizeY along its Y axis from its
			// origin, each measured with sceneFrame.distanceAt.
			Vector3 lp0 = workFrame.localToWorld(sizeX, 0.0D, 0.0D);
			Vector3 lp1 = workFrame.localToWorld(0.0D, sizeY, 0.0D);
			double edgeA = sceneFrame.distanceAt(lp0.x, lp0.y, lp0.z);
			double edgeB = sceneFrame.distanceAt(lp1.x, lp1.y, lp1.z);

			map.put(NameParser.buildLabel(lookupStrings[6], -1, -1, false, false, false, false, false), Double.valueOf(edgeA));
			map.put(NameParser.buildLabel(lookupStrings[66], -1, -1, false, false, false, false, false), Double.valueOf(edgeB));
		}

		if (lookupStrings[54].equals(getKind()))
		{
			FailedSource peerItem = AppSettings3.findPeerItem(this);

			// The peer must itself be a QuadPanel of kind entry 54; any other peer is ignored.
			if ((peerItem != null) && ((peerItem instanceof QuadPanel)) && (lookupStrings[54].equals(peerItem.getKind())))
			{
				QuadPanel peerQuad = (QuadPanel)peerItem;

				PropertyMap map2 = PropertySync.build(this.sceneFrame, peerQuad.getFrame(), this.workFrame, peerQuad.getFrame(1), this.sizeX, this.sizeY, peerQuad.getWidth(), peerQuad.getHeight(), getTransform());

				if (map2 != null)
				{
					// PropertySync may return null, in which case the map keeps only this panel's
					// values.
					map.merge(map2);
				}
			}
		}

		return map;
	}

	/**
	 * Returns 1 when a frame exists and the sizes match the stored edge lengths within
	 * AppSettings3.tolerance, 0 when they do not match, and without a frame 1 for state 0 or -1
	 * otherwise.
	 */
	@Override
	public int checkStatus()
	{
		int code = 1;

		if (!hasFrame())
		{
			if (getState() == 0)
				code = 1;
			else
				code = -1;
		}
		else if (!TileTester.matches(this.sizeX, this.sizeY, this.edgeLengthA, this.edgeLengthB, AppSettings3.tolerance, null))
			code = 0;

		return code;
	}

	/**
	 * Snaps the active points to the corners of primary, choosing the rotation of those corners
	 * that lies closest to the stored reference corners. Example: mean squared distances [0.4,
	 * 0.1, 0.3, 0.2] give offset 1, so the active points become sampled corners 1, 2, 3, 0.
	 */
	@Override
	public void fitCorners(FrameSet primary, double param1, double param2)
	{
		// Without exactly four reference corners nothing is changed.
		if (corners.size() != 4)
			return;

		double length = getWidth();
		double width = getHeight();
		List<Point32> sampledCorners = primary.sample(0.0D, 0.0D, 0.0D, length, width);
		double[] dist = new double[4];
		int offset = 0;

		// pick the rotation of the sampled corners that lies closest to the stored corners
		if (length == width)
		{
			for (int index = 0; index < 4; index++)
			{
				dist[index] = 0.0D;

				for (int cornerIdx = 0; cornerIdx < 4; cornerIdx++)
				{
					double cornerDist = GeometryUtil.distance(sampledCorners.get((cornerIdx + index) % 4), corners.get(cornerIdx));

					dist[index] += cornerDist * cornerDist;
				}

				// Dividing by four gives the mean squared distance; it leaves the ranking
				// unchanged.
				dist[index] /= 4.0D;
			}

			double minDist = dist[0];

			offset = 0;

			// Strict less-than keeps the lower offset on ties.
			for (int cornerIdx = 1; cornerIdx < 4; cornerIdx++)
			{
				if (dist[cornerIdx] < minDist)
				{
					offset = cornerIdx;
					minDist = dist[cornerIdx];
				}
			}
		}
		else
		{
			// A rectangle only allows offsets 0 and 2, because a quarter turn would swap width and
			// height.
			dist = new double[2];

			for (int index = 0; index < 2; index++)
			{
				dist[index] = 0.0D;

				for (int cornerIdx = 0; cornerIdx < 4; cornerIdx++)
				{
					double cornerDist = GeometryUtil.distance(sampledCorners.get((2 * index + cornerIdx) % 4), corners.get(cornerIdx));

					dist[index] += cornerDist * cornerDist;
				}

				dist[index] /= 4.0D;
			}

			offset = 0;

			// A tie keeps offset 0.
			if (dist[1] < dist[0])
				offset = 2;
		}

		activePoints = new ArrayList();

		for (int index = 0; index < 4; index++)
			activePoints.add(sampledCorners.get((index + offset) % 4));

		// Fitted corners replace any repeat setting, so the offset depth returns to one edgeScale.
		repeatCount = 1;

		rebuildGeometry();

		// Here the reference and flag are set after rebuildGeometry; alignCorners sets
		// useActivePoints before it.
		currentRef = lastRef;
		useActivePoints = true;

		finishUpdate(true);
	}

	/**
	 * Returns the stored list itself, so callers share it with this panel.
	 */
	@Override
	public List<Point32> getCorners()
	{
		return corners;
	}

	@Override
	public List<Point32> getPoints()
	{
		return this.activePoints;
	}

	@Override
	public boolean canEdit(ArrowOverlay overlay, CaptureTarget target)
	{
		if (isLocked())
			return false;

		return true;
	}

	/**
	 * Casts a PickRay from the press point to the current event point and drags the panel in the
	 * grid frame when the grid is enabled, otherwise in the work frame. Returns whether applyDrag
	 * changed anything, and on a change refreshes layout and geometry.
	 */
	@Override
	public boolean handleClick(ArrowOverlay overlay, CaptureTarget target, Event event, int clickX0, int clickY0, Vector33 vecA, boolean snapEnabled, Archive archive)
	{
		boolean attemptedModify = false;

		CornerGrid grid = new CornerGrid(target);

		int pickMode = grid.mode;
		FrameSet pickFrame = null;

		if (grid.isEnabled())
			pickFrame = grid.buildFrame(this);
		else
		{
			pickFrame = workFrame;
		}

		PickRay ray = new PickRay(target, new DoublePair(clickX0, clickY0), new DoublePair(event.eventX, event.eventY), getTransform());
		Vector33 vecB = ray.getOrigin();
		Vector33 vecC = ray.getDirection();
		Vector33 vecD = null;
		Vector33 vecE = null;
		List<Point32> pointList = this.activePoints;

		// No overlay or no history means no drag is attempted and false is returned.
		if ((overlay != null ? overlay.getHistory() : null) == null)
		{
			return attemptedModify;
		}

		double xa = 0.0D;
		double ya = 0.0D;

		vecD = pickFrame.toLocal(vecB);
		vecE = pickFrame.toLocal(vecC);
		xa = vecE.x - vecD.x;
		ya = vecE.y - vecD.y;
		pickFrame.localToWorld(xa, ya, 0.0D);

		// Mode 2 never snaps; other modes snap only when the overlay's handle exists and has
		// snapping enabled.
		if (pickMode == 2)
		{
			attemptedModify = applyDrag(overlay, pickFrame, vecB, vecC, false);
		}
		else
			attemptedModify = applyDrag(overlay, pickFrame, vecB, vecC, (overlay.handle != null) && (overlay.handle.snapEnabled));

		if (attemptedModify)
		{
			// Invalidates first, then updates the layout, then rebuilds the corner-derived
			// geometry from the moved points.
			invalidate();
			updateLayout();
			rebuildGeometry();
		}

		return attemptedModify;
	}

	/**
	 * Gives rebuildGeometry a fresh frame whose axes and origin it sets right away.
	 */
	private void resetFrame()
	{
		workFrame = new FrameSet();
	}

	/**
	 * Recomputes the offset and base corners, the work frame and sampleScale from the active
	 * points. Only the first four active points are used.
	 */
	@Override
	public void rebuildGeometry()
	{
		super.rebuildGeometry();

		this.offsetPoints.clear();
		basePoints.clear();

		// workFrame stays null when there are fewer than four active points or when an edge
		// direction is null; getCornerPoint and recalculate check for that.
		workFrame = null;

		double edgeScale = getEdgeScale();

		if ((this.activePoints != null) && (this.activePoints.size() > 3))
		{
			List<Point32> point = new ArrayList();

			point.add(cornerAt(0));
			point.add(cornerAt(1));
			point.add(cornerAt(2));

			Vector3 uLocal = VertexUtil.computeNormal(point);

			Vector32 normal = uLocal != null ? new Vector32(uLocal) : null;

			// The normal is flipped to the side of sceneFrame's Z axis, so the offset corners
			// always move to the opposite side.
			if (GeometryUtil.dot((Tuple32)normal, (Tuple32)sceneFrame.getAxisZ()) < 0.0D)
				normal.negate();

			Vector32 tangent = GeometryUtil.direction(cornerAt(0), cornerAt(1));
			Vector32 bitangent = GeometryUtil.direction(cornerAt(1), cornerAt(2));
			// With edgeScale 0.02 and repeatCount 3 each offset corner sits 0.06 behind its corner
			// along the normal.
			double repeat = edgeScale * this.repeatCount;
			int cornerIdx = 0;

			while (cornerIdx < 4)
			{
				this.offsetPoints.add(new Point32((float)(cornerAt(cornerIdx).x - repeat * normal.x), (float)(cornerAt(cornerIdx).y - repeat * normal.y), (float)(cornerAt(cornerIdx).z - repeat * normal.z)));

				cornerIdx++;
			}

			for (cornerIdx = 0; cornerIdx < 4; cornerIdx++)
			{
				this.basePoints.add(new Point32(cornerAt(cornerIdx).x, cornerAt(cornerIdx).y, cornerAt(cornerIdx).z));
			}

			if ((tangent != null) && (bitangent != null))
			{
				Vector32 sceneTangent = this.sceneFrame.getAxisX();
				Vector32 sceneBitangent = this.sceneFrame.getAxisY();

				// Both axes are negated together, a half turn in the panel plane, so the frame
				// keeps its handedness.
				if ((GeometryUtil.dot((Tuple32)tangent, (Tuple32)sceneTangent) < 0.0D) || (GeometryUtil.dot((Tuple32)bitangent, (Tuple32)sceneBitangent) < 0.0D))
				{
					tangent.negate();
					bitangent.negate();
				}

				resetFrame();

				workFrame.setAxes(tangent, bitangent, false, false);
				workFrame.setOrigin((Tuple3f)GeometryUtil.midpoint(cornerAt(0), cornerAt(2)));

				// Infinities seed the min and max so the first point sets every bound.
				double minx = (1.0D / 0.0D);
				double miny = (1.0D / 0.0D);
				double minz = (1.0D / 0.0D);
				double maxx = (-1.0D / 0.0D);
				double maxy = (-1.0D / 0.0D);
				double maxz = (-1.0D / 0.0D);

				for (Point32 value : this.activePoints)
				{
					Point32 p = workFrame.toLocal(value);

					if (p.x < minx)
						minx = p.x;

					if (p.y < miny)
						miny = p.y;

					if (p.z < minz)
						minz = p.z;

					if (p.x > maxx)
						maxx = p.x;

					if (p.y > maxy)
						maxy = p.y;

					if (p.z > maxz)
						maxz = p.z;
				}

				// Local extents of 1.2, 0.8 and 0 give sampleScale 0.15 × 1.2 = 0.18.
				this.sampleScale = (SIZE_RATIO * (float)Math.max(maxx - minx, Math.max(maxy - miny, maxz - minz)));
			}

			// Reached only when four corners were available.
			finishRebuild();
		}
	}

	@Override
	public void addToScene(BranchGroup parent, CaptureTarget target, SceneOptions props)
	{
		// Orientation follows AppSettings3.autoSizeEnabled; labels are added after the box.
		addSceneGroup(parent, target, AppSettings3.autoSizeEnabled, true, true, true, false, false, true);
		addLabels(parent, target);
	}

	/**
	 * flag6 suppresses the hover and focus look, and flag7 or a null target gives an empty scope
	 * key. The three sizes are passed twice and repeatCount last.
	 */
	private boolean addSceneGroup(BranchGroup parent, CaptureTarget target, boolean useOrientation, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean raw)
	{
		boolean hovered = flag6 ? false : isHovered();
		boolean focused = flag6 ? false : isFocused();
		String scopeKey = !flag7 && (target != null) ? formatScope(target.getTarget()) : "";

		return addBox(parent, sceneFrame, workFrame, sizeX, sizeY, sizeZ, sizeX, sizeY, sizeZ, target, useOrientation, flag3, flag4, flag5, getMaterial(), scopeKey, raw, hovered, focused, getHoverState(true), getStyle(), getHighlightIndex(), getKind(), this.repeatCount);
	}

	/**
	 * Draws the active corners, then, when reference corners exist and auto sizing is on, the
	 * reference corners and markers, and finally the labels.
	 */
	@Override
	public void addHighlights(BranchGroup parent, CaptureTarget target, int flags1, int flags2)
	{
		super.addHighlights(parent, target, flags1, flags2);

		if (target == null)
			return;

		String hoverStyle = lookupStrings[2];
		int hoverState = getHoverState(true);

		// Hover state 1 selects the alternate style for the active corners.
		if (hoverState == 1)
			hoverStyle = lookupStrings[67];

		boolean hovered = isHovered();
		boolean focused = isFocused();
		String scopeKey = formatScope(target.getTarget());

		ShapeFactory.addShapes(parent, this.activePoints, getStyle(), hoverStyle, true, false, 0.0F, false, target, hovered, focused, scopeKey);

		if ((this.corners != null) && (AppSettings3.autoSizeEnabled))
		{
			String style = lookupStrings[108];
			boolean forceHover = false;

			// Hover or focus switches the reference corners to another style and forces their
			// hover look.
			if ((hovered) || (focused))
			{
				style = lookupStrings[1];
				forceHover = true;
			}

			ShapeFactory.addShapes(parent, this.corners, getStyle(), style, true, false, 0.0F, forceHover, target, hovered, focused, scopeKey);

			// Marker radius is 0.3 × the shorter side; a 2 by 1 panel gives 0.3.
			double markerRadius = 0.3D * Math.min(getWidth(), getHeight());

			addMarkers(parent, target, sceneFrame, markerRadius, this.repeatCount, lookupStrings[112], getStyle(), hovered, focused, formatScope(target.getTarget()));
		}

		addLabels(parent, target);
	}

	/**
	 * Returns the corners of a sizeX by sizeY rectangle centred on the work frame origin in the
	 * order (-,-), (+,-), (+,+), (-,+); with sizeX 2 and sizeY 1, index 1 is (1, -0.5, 0). Null
	 * without a work frame or for an index outside 0 to 3.
	 */
	private Vector33 getCornerPoint(int index)
	{
		if (workFrame == null)
			return null;

		if (index == 0)
			return workFrame.pointAt(-0.5D * sizeX, -0.5D * sizeY, 0.0D);
		if (index == 1)
			return workFrame.pointAt(0.5D * sizeX, -0.5D * sizeY, 0.0D);
		if (index == 2)
			return workFrame.pointAt(0.5D * sizeX, 0.5D * sizeY, 0.0D);
		if (index == 3)
			return workFrame.pointAt(-0.5D * sizeX, 0.5D * sizeY, 0.0D);

		return null;
	}

	/**
	 * With the grid enabled it draws corner markers, then lines and arrows chosen by the pick
	 * mode; without the grid it draws markers and edges only when hovered with more than one item.
	 * Every path ends in paintOverlay.
	 */
	@Override
	public void paintSelection(CaptureTarget target, Graphics2D gfx)
	{
		Application app = Application.current();

		Color appearance = CaptureTarget.colorFor(SelectionState.SELECTED_VERTEX, "", getStyle(), null, target);

		ArrowOverlay overlay = ArrowOverlay.getInstance();
		List<Vector33> pointList = copyPoints(this.activePoints);

		// With no points or no scene frame only the overlay is painted.
		if ((CollectionUtil.isEmpty((Collection)pointList)) || (sceneFrame == null))
		{
			paintOverlay(target, gfx);

			return;
		}

		CornerGrid grid = new CornerGrid(target);
		int pickMode = grid.mode;
		int width2 = grid.width;
		int height = grid.height;

		if (grid.isEnabled())
		{
			int pointIdx = 0;

			while (pointIdx < pointList.size())
			{
				// The highlighted point is drawn at size 12 with the hovered composite, the others
				// at 6.
				int markerSize = pointIdx != getHighlightIndex() ? 6 : 12;
				Composite alpha = pointIdx != getHighlightIndex() ? AppearancePalette.selectedComposite : AppearancePalette.hoveredComposite;

				IconLoader2.drawMarker(pointList.get(pointIdx), markerSize, target, gfx, getStyle(), appearance, true, true, alpha);

				pointIdx++;
			}

			switch (pickMode)
			{
			case 1:
				if (!overlay.showArrowB)
				{
					// Kind entry 54 draws only the edge from point 0 to point 1.
					if (lookupStrings[54].equals(getKind()))
						IconLoader2.drawLine(pointList.get(0), pointList.get(1), 0.01D, Color.white, target, gfx);
					else
					{
						for (pointIdx = 0; pointIdx < pointList.size(); pointIdx++)
						{
							// The closing edge back to point 0 is drawn only with four points;
							// three points give just 0-1 and 1-2.
							if ((pointIdx < pointList.size() - 1) || (pointList.size() == 4))
								IconLoader2.drawLine(pointList.get(pointIdx), pointList.get((pointIdx + 1) % this.activePoints.size()), 0.01D, Color.white, target, gfx);
						}
					}

					if (getSelectedIndex() != -1)
					{
						IconLoader2.drawLine(pointAt(getSelectedIndex()), null, app.getScale(), getColor(SelectionState.SELECTED), target, gfx);
					}

					if ((this.sceneFrame != null) && (AppSettings3.autoSizeEnabled))
					{
						// Draws an arrow from each work-frame corner to the matching reference
						// corner; kind entry 54 limits this to corners 0 and 1.
						for (int cornerIdx = 0; cornerIdx < this.activePoints.size(); cornerIdx++)
						{
							if ((lookupStrings[54].equals(getKind())) && (cornerIdx != 0) && (cornerIdx != 1))
								continue;

							Vector33 cornerPoint = getCornerPoint(cornerIdx);
							Point32 cornerEnd = corners.get(cornerIdx);
							Vector33 cornerStartLocal = sceneFrame.toLocal(cornerPoint);
							// Dropping the local Z moves the arrow start onto sceneFrame's plane.
							Vector33 cornerStartWorld = sceneFrame.pointAt(cornerStartLocal.x, cornerStartLocal.y, 0.0D);

							addArrow(new Point32(cornerStartWorld), cornerEnd, sceneFrame, target, gfx, Color.cyan);
						}

						// Also draws an arrow from the active diagonal midpoint to the reference
						// diagonal midpoint.
						if ((corners != null) && (useActivePoints) && (this.activePoints.size() > 2) && (!lookupStrings[54].equals(getKind())))
						{
							Point32 center = GeometryUtil.midpoint(this.activePoints.get(0), this.activePoints.get(2));
							Point32 centerEnd = GeometryUtil.midpoint(corners.get(0), corners.get(2));
							Vector33 centerStartLocal = sceneFrame.toLocal(new Vector33(center));
							Vector33 centerStartWorld = sceneFrame.pointAt(centerStartLocal.x, centerStartLocal.y, 0.0D);

							addArrow(new Point32(centerStartWorld), centerEnd, sceneFrame, target, gfx, Color.cyan);
						}
					}
				}

				paintOverlay(target, gfx);

				return;
			// Draws arrows along sceneFrame's Z axis at the bounds corners, four for other kinds
			// and two diagonally opposite ones for kind entry 54.
			case 2:
				if ((!overlay.showArrowB) && (sceneFrame != null) && (AppSettings3.autoSizeEnabled))
				{
					Bounds bounds = Bounds.of(workFrame, sceneFrame, sizeX, sizeY);

					if (Bounds.isValid(bounds))
					{
						double minX = bounds.getMin().x;
						double minY = bounds.getMin().y;
						double minZ = bounds.getMin().z;
						double maxX = bounds.getMax().x;
						double maxY = bounds.getMax().y;
						double maxZ = bounds.getMax().z;
						Vector33 startMin = null;
						Vector33 endMin = null;
						Vector33 startMax = null;
						Vector33 endMax = null;

						if (!lookupStrings[54].equals(getKind()))
						{
							startMin = sceneFrame.pointAt(minX, minY, minZ);
							endMin = sceneFrame.pointAt(minX, minY, maxZ);
							addArrow(new Point32(startMin), new Point32(endMin), sceneFrame, target, gfx, Color.cyan);

							startMin = sceneFrame.pointAt(minX, maxY, minZ);
							endMin = sceneFrame.pointAt(minX, maxY, maxZ);
							addArrow(new Point32(startMin), new Point32(endMin), sceneFrame, target, gfx, Color.cyan);

							startMax = sceneFrame.pointAt(maxX, maxY, minZ);
							endMax = sceneFrame.pointAt(maxX, maxY, maxZ);
							addArrow(new Point32(startMax), new Point32(endMax), sceneFrame, target, gfx, Color.cyan);

							startMax = sceneFrame.pointAt(maxX, minY, minZ);
							endMax = sceneFrame.pointAt(maxX, minY, maxZ);
							addArrow(new Point32(startMax), new Point32(endMax), sceneFrame, target, gfx, Color.cyan);

							paintOverlay(target, gfx);

							return;
						}

						startMin = sceneFrame.pointAt(minX, minY, minZ);
						endMin = sceneFrame.pointAt(minX, minY, maxZ);
						addArrow(new Point32(startMin), new Point32(endMin), sceneFrame, target, gfx, Color.cyan);

						startMax = sceneFrame.pointAt(maxX, maxY, minZ);
						endMax = sceneFrame.pointAt(maxX, maxY, maxZ);
						addArrow(new Point32(startMax), new Point32(endMax), sceneFrame, target, gfx, Color.cyan);
					}
				}

				paintOverlay(target, gfx);

				return;
			default:
				paintOverlay(target, gfx);

				return;
			}
		}

		// Without the grid, markers and edges appear only while hovered with a count above one.
		if ((isHovered()) && (getCount() > 1))
		{
			int pointIdx = 0;

			while (pointIdx < pointList.size())
			{
				int markerSize = pointIdx != getHighlightIndex() ? 6 : 12;
				Composite alpha = pointIdx != getHighlightIndex() ? AppearancePalette.selectedComposite : AppearancePalette.hoveredComposite;

				IconLoader2.drawMarker(pointList.get(pointIdx), markerSize, target, gfx, getStyle(), appearance, true, true, alpha);

				if ((!overlay.showArrowB) && ((pointIdx < pointList.size() - 1) || (pointList.size() == 4)))
				{
					IconLoader2.drawLine(pointList.get(pointIdx), pointList.get((pointIdx + 1) % this.activePoints.size()), 0.01D, Color.white, target, gfx);
				}

				pointIdx++;
			}

			if ((!overlay.showArrowB) && (getSelectedIndex() != -1))
			{
				IconLoader2.drawLine(pointAt(getSelectedIndex()), null, app.getScale(), getColor(SelectionState.SELECTED), target, gfx);
			}
		}

		paintOverlay(target, gfx);
	}

	@Override
	@Deprecated
	public void paintLegacy(CaptureTarget target, Graphics2D gfx, int mode, int panelState)
	{
	}

	/**
	 * Appends the repeat count and an auto size line to the inherited info lines.
	 */
	@Override
	public List<String> getInfoLines()
	{
		List<String> lines = super.getInfoLines();

		lines.add(lookupStrings[55] + this.repeatCount);
		lines.add(lookupStrings[56] + (this.autoSize ? "" : ""));

		return lines;
	}

	/**
	 * Reads repeatCount and autoSize from "key<separator>value" lines, then reloads corners,
	 * geometry and stored points in that order.
	 */
	@Override
	public void loadProperties(List<String> list, OptionsHolder map)
	{
		super.loadProperties(list, map);

		this.autoSize = true;

		for (String line : list)
		{
			String[] tuple = line.split(lookupStrings[53]);

			String key = tuple[0];
			// A line with no separator, or with more than one, gets an empty value.
			String value = tuple.length == 2 ? tuple[1] : "";

			// The hash only routes; equals confirms the key so a colliding hash is ignored.
			switch (key.hashCode())
			{
			case -1852620283:
				if (key.equals(lookupStrings[23]))
					this.repeatCount = Integer.parseInt(value.trim());
				break;
			case 520412328:
				if (key.equals(lookupStrings[43]))
				{
					// An empty value keeps auto sizing; any other value turns it off and is also
					// taken as the repeat count.
					if (value.trim().equals(""))
						this.autoSize = true;
					else
					{
						this.autoSize = false;
						this.repeatCount = Integer.parseInt(value.trim());
					}
				}
				break;
			}
		}

		// Reloading with no properties object refreshes corners and surface from the current sizes
		// before the geometry is rebuilt.
		loadFromConfig((HelpInfo) null);
		rebuildGeometry();
		reset();
	}

	@Override
	public int getTypeId()
	{
		return TYPE_ID;
	}

	/**
	 * Uses the inherited distance while active points are in use, otherwise the surface, otherwise
	 * positive infinity.
	 */
	@Override
	public double distanceTo(double x, double y, double z)
	{
		if (useActivePoints)
			return super.distanceTo(x, y, z);

		if ((surface != null) && (surface.isValid()))
			return surface.distanceTo(x, y, z);

		return (1.0D / 0.0D);
	}

	/**
	 * Bounds come from the active points while they are in use and non-empty, otherwise from the
	 * reference corners.
	 */
	@Override
	public Bounds getBounds()
	{
		if ((useActivePoints) && (!CollectionUtil.isEmpty((Collection)this.activePoints)))
		{
			return BoundsBox.of(this.activePoints);
		}

		return BoundsBox.of(this.corners);
	}

	/**
	 * Without active points the reference corners are copied into new vectors.
	 */
	@Override
	public List<Vector33> getSamplePoints(Vector33 startMin)
	{
		if (useActivePoints)
			return super.getSamplePoints(startMin);

		List<Vector33> list = new ArrayList();

		for (Point32 row : this.corners)
			list.add(new Vector33(row));

		return list;
	}

	/**
	 * Without active points, only a valid surface can report an intersection.
	 */
	@Override
	public boolean intersects(Bounds query)
	{
		if (useActivePoints)
			return super.intersects(query);

		if ((surface != null) && (surface.isValid()))
			return surface.intersects(query);

		return false;
	}

	/**
	 * Prefers the first label, then textValue, then an empty string.
	 */
	@Override
	public String getTextValue()
	{
		return CollectionUtil.isEmpty((Collection)this.labels) ? this.textValue != null ? this.textValue : "" : this.labels.get(0);
	}

	/**
	 * Tries ten prefixed names in a fixed order and returns the first rank other than 1; returns 1
	 * when all of them rank 1.
	 */
	@Override
	public int getPriority()
	{
		int rank = rankOf(NameParser.prefixName(lookupStrings[49]));

		if (rank != 1)
			return rank;

		rank = rankOf(NameParser.prefixName(lookupStrings[65]));

		if (rank != 1)
			return rank;

		rank = rankOf(NameParser.prefixName(lookupStrings[33]));

		if (rank != 1)
			return rank;

		rank = rankOf(NameParser.prefixName(lookupStrings[86]));

		if (rank != 1)
			return rank;

		rank = rankOf(NameParser.prefixName(lookupStrings[12]));

		if (rank != 1)
			return rank;

		rank = rankOf(NameParser.prefixName(lookupStrings[85]));

		if (rank != 1)
			return rank;

		rank = rankOf(NameParser.prefixName(lookupStrings[19]));

		if (rank != 1)
			return rank;

		rank = rankOf(NameParser.prefixName(lookupStrings[101]));

		if (rank != 1)
			return rank;

		rank = rankOf(NameParser.prefixName(lookupStrings[48]));

		if (rank != 1)
			return rank;

		rank = rankOf(NameParser.prefixName(lookupStrings[11]));

		if (rank != 1)
			return rank;

		return 1;
	}

	/**
	 * Kinds entry 54 and entry 7 have their own names; any other kind uses the inherited name.
	 */
	@Override
	@Property
	public String getDisplayName()
	{
		String instKind = getKind();

		switch (instKind.hashCode())
		{
		case 2507666:
			if (instKind.equals(lookupStrings[54]))
				return lookupStrings[83];
			break;
		case 93087508:
			if (instKind.equals(lookupStrings[7]))
				return lookupStrings[22];
			break;
		}

		return super.getDisplayName();
	}

	/**
	 * Each of the two kinds gets its own formatted message; all other kinds share a third.
	 */
	@Override
	@Property
	public String getDescription()
	{
		String instKind = getKind();

		switch (instKind.hashCode())
		{
		case 2507666:
			if (instKind.equals(lookupStrings[54]))
				return Messages.format(lookupStrings[71], new Object[0]);
			break;
		case 93087508:
			if (instKind.equals(lookupStrings[7]))
				return Messages.format(lookupStrings[15], new Object[0]);
			break;
		}

		return Messages.format(lookupStrings[9], new Object[0]);
	}

	/**
	 * Fills the texture settings stored under entry 27. Kind entry 54 gets fixed label bounds,
	 * centred and unclipped in mode 2; other kinds get padding and minimum scale, possibly raised
	 * to cover a whole group, clipped in mode 3.
	 */
	@Override
	public PropertyMap fillProperties(String path, PropertyMap map)
	{
		PropertyMap properties = super.fillProperties(path, map);
		TexturePacker info0 = (TexturePacker)properties.get(lookupStrings[27]);

		if (getKind().equals(lookupStrings[54]))
		{
			info0.setMinX(AppSettings3.labelMinX);
			info0.setMinY(AppSettings3.labelMinY);
			info0.setMaxX(AppSettings3.labelMaxX);
			info0.setMaxY(AppSettings3.labelMaxY);

			info0.centered = true;
			info0.clipped = false;
			info0.mode = 2;
			info0.filter = App.pointFilter.STANDARD;
			info0.smooth = true;

			// The fast path is enabled only when the item has one and the first texture filter
			// setting is on.
			info0.fastPath = (hasFastPath() ? AppSettings3.textureFilterA : false);
			info0.sizeA = AppSettings3.textureMaxA;
			info0.sizeB = AppSettings3.textureMinA;
			info0.sizeC = AppSettings3.textureStepA;

			return properties;
		}

		info0.setMaxX(AppSettings3.paddingX);
		info0.setMaxY(AppSettings3.paddingY);
		info0.setMinX(AppSettings3.minScaleX);
		info0.setMinY(AppSettings3.minScaleY);

		// A group name from the settings; without one the minimum scale stays at the configured
		// value.
		String key = (String)getSetting(lookupStrings[98]);

		if (key != null)
		{
			List<FailedSource> units = AppSettings3.findItemsByName(key);

			if (units != null)
			{
				// all items of the group must be aligned panels to share one texture size
				boolean flag2 = true;
				FrameSet alignFrame = sceneFrame;
				Bounds sizeBounds = new Bounds(alignFrame);

				for (FailedSource unit : units)
				{
					if (!(unit instanceof QuadPanel))
					{
						flag2 = false;
						break;
					}

					// This panel always counts; every other member must be a QuadPanel whose frame
					// matches sceneFrame within cosTiltLimit and 0.05.
					if ((unit == this) || ((QuadPanel)unit).getFrame().matches(alignFrame, AppSettings3.cosTiltLimit, 0.05D))
					{
						sizeBounds.add(((QuadPanel)unit).getCorners());
					}
					else
					{
						flag2 = false;
						break;
					}
				}

				if ((flag2) && (sizeBounds.hasPoints()))
				{
					// A group 0.5 wide with sizeX 0.4 gives 2 × 0.5 / 0.4 = 2.5, used when above
					// minScaleX.
					double alignWidth = 2.0D * sizeBounds.getWidth();
					double alignHeight = 2.0D * sizeBounds.getHeight();

					info0.setMinX(Math.max(alignWidth / this.sizeX, AppSettings3.minScaleX));
					info0.setMinY(Math.max(alignHeight / this.sizeY, AppSettings3.minScaleY));
				}
			}
		}

		info0.margin = 0.0D;
		info0.centered = false;
		info0.clipped = true;
		info0.mode = 3;
		info0.filter = App.pointFilter.STANDARD;
		info0.fastPath = (hasFastPath() ? AppSettings3.textureFilterB : false);
		info0.sizeA = AppSettings3.textureMaxB;
		info0.sizeB = AppSettings3.textureMinB;
		info0.sizeC = AppSettings3.textureStepB;

		return properties;
	}

	/**
	 * Works like fitCorners but samples the corners of getAltFrame, and returns false without
	 * changes when there are not four reference corners or no alternate frame.
	 */
	@Override
	public boolean alignCorners()
	{
		if (this.corners.size() != 4)
			return false;

		FrameSet primary = getAltFrame();

		if (primary == null)
			return false;

		double length = getWidth();
		double width = getHeight();
		// getWidth and getHeight are read again here and give the same sizes used to choose the
		// branch.
		List<Point32> sampledCorners = primary.sample(0.0D, 0.0D, 0.0D, getWidth(), getHeight());

		double[] dist = new double[4];
		int offset = 0;

		if (length == width)
		{
			for (int index = 0; index < 4; index++)
			{
				dist[index] = 0.0D;

				for (int cornerIdx = 0; cornerIdx < 4; cornerIdx++)
				{
					double cornerDist = GeometryUtil.distance(sampledCorners.get((cornerIdx + index) % 4), this.corners.get(cornerIdx));

					dist[index] += cornerDist * cornerDist;
				}

				dist[index] /= 4.0D;
			}

			double minDist = dist[0];

			offset = 0;

			for (int cornerIdx = 1; cornerIdx < 4; cornerIdx++)
			{
				if (dist[cornerIdx] < minDist)
				{
					offset = cornerIdx;
					minDist = dist[cornerIdx];
				}
			}
		}
		else
		{
			dist = new double[2];

			for (int index = 0; index < 2; index++)
			{
				dist[index] = 0.0D;

				for (int cornerIdx = 0; cornerIdx < 4; cornerIdx++)
				{
					double cornerDist = GeometryUtil.distance(sampledCorners.get((2 * index + cornerIdx) % 4), this.corners.get(cornerIdx));

					dist[index] += cornerDist * cornerDist;
				}

				dist[index] /= 4.0D;
			}

			offset = 0;

			if (dist[1] < dist[0])
				offset = 2;
		}

		this.activePoints = new ArrayList();

		for (int index = 0; index < 4; index++)
			this.activePoints.add(sampledCorners.get((index + offset) % 4));

		repeatCount = 1;

		// useActivePoints is set before rebuildGeometry in this method.
		useActivePoints = true;

		rebuildGeometry();

		currentRef = lastRef;

		finishUpdate(true);

		return true;
	}

	/**
	 * Returns -1 when there are no active points; otherwise the points are searched as a closed
	 * loop.
	 */
	@Override
	public int pickEdge(int flags1, int flags2, CaptureTarget target, Vector33 vecA, double threshold)
	{
		if (CollectionUtil.isEmpty((Collection)this.activePoints))
			return -1;

		return PickSupport.findEdge(flags1, flags2, copyPoints(this.activePoints), null, true, target, threshold);
	}

	@Override
	public int pickFace(int flags1, int flags2, CaptureTarget target, Vector33 vecA, double threshold)
	{
		if (CollectionUtil.isEmpty((Collection)this.activePoints))
			return -1;

		return PickSupport.findFace(flags1, flags2, copyPoints(this.activePoints), null, target, threshold);
	}

	/**
	 * Stores copies of the corners so later edits to the active points do not change the returned
	 * map.
	 */
	@Override
	public PropertyMap getRenderData()
	{
		PropertyMap result = super.getRenderData();

		if (this.activePoints == null)
			return result;

		List<Point32> cornerCopy = new ArrayList();

		for (int index = 0; index < this.activePoints.size(); index++)
		{
			cornerCopy.add(new Point32(cornerAt(index)));
		}

		result.put(lookupStrings[8], cornerCopy);

		return result;
	}

	/**
	 * Reads the points stored under entry 104, transforms a copy of each and writes it into the
	 * matching active point in place. The stored list must be at least as long as activePoints, or
	 * get throws IndexOutOfBoundsException.
	 */
	@Override
	public void applyTransform(DataBag props, Matrix xform)
	{
		if ((xform == null) || (props == null))
			return;

		List<Point32> points = (List)props.get(lookupStrings[104]);

		if (points == null)
			return;

		for (int index = 0; index < this.activePoints.size(); index++)
		{
			Point32 cornerWorld = points.get(index);
			Point32 cornerLocal = new Point32(cornerWorld);

			xform.transform(cornerLocal);
			this.activePoints.get(index).set(cornerLocal);
		}

		// The moved points feed updateLayout and rebuildGeometry before the item is invalidated.
		updateLayout();
		rebuildGeometry();
		invalidate();
	}

	@Override
	public void saveState(@NonNull StateWriter cache0)
	{
		// The inherited state is written first, and loadState reads in the same order.
		super.saveState(cache0);

		try
		{
			cache0.stream().writeInt(this.repeatCount);
			cache0.stream().writeBoolean(this.autoSize);
		}
		catch (Exception e)
		{
			// Write failures are logged and not rethrown, so a failed save leaves a partial
			// stream.
			Log.logger.error(Log.stackTrace(e));
		}
	}

	@Override
	public boolean loadState(DataInputStream stream, String path, String version)
	{
		// Reads the inherited state before this class's two values, mirroring saveState.
		super.loadState(stream, path, version);

		String name = path != null ? path : lookupStrings[103];

		name.trim().toLowerCase();

		try
		{
			// Must read in the order saveState writes: repeatCount, then autoSize.
			this.repeatCount = stream.readInt();
			this.autoSize = stream.readBoolean();

			// Corners, geometry and stored points are rebuilt only after both values are read.
			loadFromConfig((HelpInfo) null);
			rebuildGeometry();
			reset();

			return true;
		}
		catch (Exception e)
		{
			// A read failure is logged at debug level and reported as false.
			Log.logger.debug(Log.stackTrace(e));
		}

		return false;
	}

	/**
	 * Labels for the centre, the nine axis components and the three sizes, keyed like the values
	 * in getTransformValues.
	 */
	@Override
	public Map<Check, String> getLabelMap()
	{
		Map map = super.getLabelMap();

		map.put(CenterKind.CENTER_X, lookupStrings[107]);
		map.put(CenterKind.CENTER_Y, lookupStrings[100]);
		map.put(CenterKind.CENTER_Z, lookupStrings[78]);
		map.put(MeasureKind.DIR_X_X, lookupStrings[69]);
		map.put(MeasureKind.DIR_X_Y, lookupStrings[25]);
		map.put(MeasureKind.DIR_X_Z, lookupStrings[62]);
		map.put(MeasureKind.DIR_Y_X, lookupStrings[96]);
		map.put(MeasureKind.DIR_Y_Y, lookupStrings[99]);
		map.put(MeasureKind.DIR_Y_Z, lookupStrings[88]);
		map.put(MeasureKind.DIR_Z_X, lookupStrings[115]);
		map.put(MeasureKind.DIR_Z_Y, lookupStrings[80]);
		map.put(MeasureKind.DIR_Z_Z, lookupStrings[5]);
		map.put(MeasureKind.WIDTH, lookupStrings[92]);
		map.put(MeasureKind.DEPTH, lookupStrings[28]);
		map.put(MeasureKind.HEIGHT, lookupStrings[39]);

		return map;
	}

	/**
	 * Reports the centre and axes of frame 1 after getTransform, plus the raw sizes; without frame
	 * 1 only the inherited values are returned.
	 */
	@Override
	public Map<Check, String> getTransformValues()
	{
		Map map = super.getTransformValues();
		FrameSet amf = getFrame(1);

		if (amf != null)
		{
			Point32 originP = amf.getOrigin();
			Vector33 adjOriginP = getTransform().transformPoint(originP, true);
			Vector32 originX = amf.getAxisX();
			Vector32 originY = amf.getAxisY();
			Vector32 originZ = amf.getAxisZ();
			Vector3 adjOriginX = getTransform().transformVector(originX, true);
			Vector3 adjOriginY = getTransform().transformVector(originY, true);
			Vector3 adjOriginZ = getTransform().transformVector(originZ, true);

			ReportExporter.putFormatted(CenterKind.CENTER_X, Double.valueOf(adjOriginP.x), map);
			ReportExporter.putFormatted(CenterKind.CENTER_Y, Double.valueOf(adjOriginP.y), map);
			ReportExporter.putFormatted(CenterKind.CENTER_Z, Double.valueOf(adjOriginP.z), map);
			ReportExporter.putFormatted(MeasureKind.DIR_X_X, Double.valueOf(adjOriginX.x), map);
			ReportExporter.putFormatted(MeasureKind.DIR_X_Y, Double.valueOf(adjOriginX.y), map);
			ReportExporter.putFormatted(MeasureKind.DIR_X_Z, Double.valueOf(adjOriginX.z), map);
			ReportExporter.putFormatted(MeasureKind.DIR_Y_X, Double.valueOf(adjOriginY.x), map);
			ReportExporter.putFormatted(MeasureKind.DIR_Y_Y, Double.valueOf(adjOriginY.y), map);
			ReportExporter.putFormatted(MeasureKind.DIR_Y_Z, Double.valueOf(adjOriginY.z), map);
			ReportExporter.putFormatted(MeasureKind.DIR_Z_X, Double.valueOf(adjOriginZ.x), map);
			ReportExporter.putFormatted(MeasureKind.DIR_Z_Y, Double.valueOf(adjOriginZ.y), map);
			ReportExporter.putFormatted(MeasureKind.DIR_Z_Z, Double.valueOf(adjOriginZ.z), map);
			ReportExporter.putFormatted(MeasureKind.WIDTH, Double.valueOf(this.sizeX), map);
			ReportExporter.putFormatted(MeasureKind.HEIGHT, Double.valueOf(this.sizeY), map);
			ReportExporter.putFormatted(MeasureKind.DEPTH, Double.valueOf(this.depth), map);
		}

		return map;
	}

	/**
	 * Re-renders the texture for kinds entry 7 and entry 54, then, in state 1 with stored points,
	 * repacks those points, writes them back and reparses them. Returns false if the kind,
	 * readiness, work frame, image source, texture or render step fails.
	 */
	@Override
	public boolean recalculate()
	{
		String orig = getKind();

		if ((lookupStrings[7].equals(orig) == false) && (lookupStrings[54].equals(orig) == false))
			return false;

		if (!isReady())
			return false;

		if (this.workFrame == null)
			return false;

		ImageSource candidate = getImageSource();

		if (candidate == null)
			return false;

		FrameSet alignmentFrame = getAltFrame();
		BufferedImage texture = getTexture(0).getImage();

		if (texture == null)
		{
			return false;
		}

		int imageWidth = texture.getWidth();
		// Size of one pixel: a pixelSize of 2.0 over an image 1000 wide gives 0.002.
		double pixelScale = candidate.pixelSize / imageWidth;

		if (renderTexture(texture, pixelScale, alignmentFrame, this.workFrame, this.activePoints, this.sizeX, this.sizeY, orig) == false)
		{
			return false;
		}

		if ((this.pointList != null) && (this.stateStore != null) && (getState() == 1))
		{
			Vector33 referenceFrame = this.workFrame.getCenter();
			Vector3 primaryNormal = this.workFrame.getNormal();
			Vector3 outputNormal = alignmentFrame.getNormal();
			// Points are copied to Point32 so TexturePacker.pack can adjust them, then copied back
			// into the field.
			List<Point32> pointList = new ArrayList();

			for (Vector33 node : this.pointList)
			{
				pointList.add(new Point32(node));
			}

			TexturePacker.pack(primaryNormal, referenceFrame, outputNormal, pointList, this.edgeLengthA, this.edgeLengthB);

			this.pointList.clear();

			for (Point32 instVec : pointList)
			{
				this.pointList.add(new Vector33(instVec));
			}

			// Rounds to three decimals: 1.23456 becomes 1235 / 1000 = 1.235.
			double sigFigs = 1000.0D;

			String result = "";

			// written back in the same "-x z y" order that reset() reads
			for (Vector33 value : this.pointList)
			{
				double roundedX = Math.round(value.x * sigFigs) / sigFigs;
				double roundedY = Math.round(value.y * sigFigs) / sigFigs;
				double roundedZ = Math.round(value.z * sigFigs) / sigFigs;
				// A point (1, 2, 3) is written as "-1.0 3.0 2.0", which reset reads back as (1, 2,
				// 3).
				String entry = -roundedX + " " + roundedZ + " " + roundedY;

				if (result.equals(""))
					result = entry;
				else
					result = result + " " + entry;
			}

			stateStore.put(lookupStrings[76], result);
			// Reparsing recomputes the edge lengths and frame from the rounded points.
			reset();
		}

		// Runs after every successful render, whether or not stored points were repacked.
		updateLayout();
		rebuildGeometry();

		return true;
	}

	/**
	 * Builds the inner and outer half-extent limits for the element kind and hands them to
	 * TexturePacker.render. Any null frame, point list or image gives false.
	 */
	private static boolean renderTexture(BufferedImage tex, double pixelScale, FrameSet textureFrame, FrameSet referenceFrame, List<Point32> cornerPoints, double sizeX, double sizeY, String elementName)
	{
		DoublePair minParam = null;
		DoublePair maxParam = null;

		if ((referenceFrame == null) || (textureFrame == null) || (cornerPoints == null) || (tex == null))
			return false;

		if (lookupStrings[29].equals(elementName))
		{
			// Kind entry 29 grows both half extents by tolerances, the inner pair by one tolerance
			// more than the outer pair.
			minParam = new DoublePair(0.5D * sizeX + AppSettings3.toleranceA + AppSettings3.toleranceB, 0.5D * sizeY + AppSettings3.toleranceA + AppSettings3.toleranceB);

			maxParam = new DoublePair(0.5D * sizeX + AppSettings3.toleranceA, 0.5D * sizeY + AppSettings3.toleranceA);
		}
		else
		{
			// Sizes under twice baseTolerance are rejected so the shrunk half extent cannot go
			// negative; sizeX 1.0 with baseTolerance 0.05 gives 0.45.
			if (sizeX < 2.0D * AppSettings3.baseTolerance)
				return false;

			if (sizeY < 2.0D * AppSettings3.baseTolerance)
				return false;

			minParam = new DoublePair(0.5D * sizeX - AppSettings3.baseTolerance, 0.5D * sizeY - AppSettings3.baseTolerance);

			maxParam = null;
		}

		return TexturePacker.render(tex, pixelScale, textureFrame, AppSettings3.toleranceC, referenceFrame, cornerPoints, sizeX, sizeY, minParam, maxParam);
	}

	@Override
	@Deprecated
	public String getTypeName()
	{
		String name = getKind();

		// A kind entry 54 panel with a peer reports the name at entry 34 instead.
		if ((lookupStrings[54].equals(name)) && (AppSettings3.findPeerItem(this) != null))
			name = lookupStrings[34];

		return name;
	}

	/**
	 * Switches on getTypeName, so a renamed type is matched by its new name. For kind entry 7 the
	 * sizes are shown in thousandths, truncated: 0.5 by 0.5 gives "500", and 0.5 by 0.25 gives the
	 * prefix followed by "250".
	 */
	@Override
	public String getSizeLabel()
	{
		String instName = getTypeName();

		switch (instName.hashCode())
		{
		case 2507666:
			if (instName.equals(lookupStrings[54]))
				return lookupStrings[51];
			break;
		case 93087508:
			if (instName.equals(lookupStrings[7]))
			{
				String result = "";

				if (this.sizeX == this.sizeY)
				{
					int metric = (int)Math.max(this.sizeX * 1000.0D, this.sizeY * 1000.0D);

					result = "" + String.valueOf(metric);
				}
				else
				{
					int metric = (int)Math.min(this.sizeX * 1000.0D, this.sizeY * 1000.0D);

					result = lookupStrings[21] + String.valueOf(metric);
				}

				return result;
			}
			break;
		case 933019634:
			if (instName.equals(lookupStrings[37]))
				return lookupStrings[64];
			break;
		}

		return "";
	}

	/**
	 * An axis whose Y is above 0.9999 or below -0.9999 gets its own label; every other direction
	 * gets a third, and no axis gives an empty string.
	 */
	@Override
	public String getOrientationLabel()
	{
		Vector3 ax = getAxis();

		if (ax == null)
			return "";

		if (ax.y > 0.9999D)
			return lookupStrings[74];
		if (ax.y < -0.9999D)
			return lookupStrings[63];

		return lookupStrings[75];
	}

	@Override
	public Stream<Check> getPropertyKeys()
	{
		// Inherited keys come first, followed by every MeasureKind.
		return Stream.concat(super.getPropertyKeys(), Stream.of(MeasureKind.values()));
	}

	@Override
	public Object getProperty(Check key)
	{
		// Non-MeasureKind keys go to the superclass; every MeasureKind key falls through the
		// switch to an error log and null.
		MeasureKind mode = key.as(MeasureKind.class);

		if (mode == null)
			return super.getProperty(key);

		switch (mode)
		{
		case DIR_X_X:
		case DIR_X_Y:
		case DIR_X_Z:
		case DIR_Y_X:
		case DIR_Y_Y:
		case DIR_Y_Z:
		case DIR_Z_X:
		case DIR_Z_Y:
		case DIR_Z_Z:
		case WIDTH:
		case DEPTH:
		case HEIGHT:
		default:
			break;
		}

		Log.logger.error(lookupStrings[84] + getClass().getSimpleName() + lookupStrings[97] + key + "");

		return null;
	}

	@Override
	public boolean setProperty(Check key, Object value, boolean local)
	{
		// Non-MeasureKind keys go to the superclass; every MeasureKind key falls through to an
		// error log and false.
		MeasureKind mode = key.as(MeasureKind.class);

		if (mode == null)
			return super.setProperty(key, value, local);

		switch (mode)
		{
		case DIR_X_X:
		case DIR_X_Y:
		case DIR_X_Z:
		case DIR_Y_X:
		case DIR_Y_Y:
		case DIR_Y_Z:
		case DIR_Z_X:
		case DIR_Z_Y:
		case DIR_Z_Z:
		case WIDTH:
		case DEPTH:
		case HEIGHT:
		default:
			break;
		}

		Log.logger.error(lookupStrings[116] + getClass().getSimpleName() + lookupStrings[50] + key + "");

		return false;
	}

	/**
	 * Builds an ordered list of name and value pairs: three values, two stored lookups, a size
	 * label and kind-specific formatted keys. Sizes 1.0, 0.5 and 0.25 on kind entry 54 give the
	 * label "1000500250".
	 */
	@Override
	public List<Pair<String, String>> getDisplayPairs(String rootPath)
	{
		List<Pair<String, String>> pairs = new ArrayList();

		pairs.add(new Pair(lookupStrings[87], getValueA()));

		List<String> storageTokens = new ArrayList();

		storageTokens.add(lookupStrings[94]);
		storageTokens.add(lookupStrings[16]);

		for (String p : storageTokens)
		{
			String value = lookupValue(p);

			// A missing stored value is shown as an empty string.
			pairs.add(new Pair(p, value != null ? value : ""));
		}

		pairs.add(new Pair(lookupStrings[70], getValueB()));
		pairs.add(new Pair(lookupStrings[31], getValueC()));

		String label = "";
		String kind = getKind();

		switch (kind.hashCode())
		{
		case 2507666:
			if (kind.equals(lookupStrings[54]))
				label = String.valueOf((int)(1000.0D * this.sizeX)) + "" + (int)(1000.0D * this.sizeY) + "" + (int)(1000.0D * this.sizeZ);
			break;
		case 93087508:
			if (kind.equals(lookupStrings[13]))
				label = String.valueOf((int)(1000.0D * this.sizeX)) + "" + (int)(1000.0D * this.sizeY);
			break;
		}

		pairs.add(new Pair(lookupStrings[57], label));
		pairs.add(new Pair(lookupStrings[47], formatKey(lookupStrings[117])));

		String detailKind = getKind();

		switch (detailKind.hashCode())
		{
		case 2507666:
			if (detailKind.equals(lookupStrings[54]))
			{
				pairs.add(new Pair(lookupStrings[14], formatKey(lookupStrings[109])));
				pairs.add(new Pair(lookupStrings[45], formatKey(lookupStrings[30])));
				pairs.add(new Pair(lookupStrings[35], formatKey(lookupStrings[40])));
				pairs.add(new Pair(lookupStrings[110], formatKey(lookupStrings[106])));
				pairs.add(new Pair(lookupStrings[105], formatKey(lookupStrings[38])));
				pairs.add(new Pair(lookupStrings[72], formatKey(lookupStrings[77])));
				pairs.add(new Pair(lookupStrings[111], formatKey(lookupStrings[20])));
				pairs.add(new Pair(lookupStrings[82], formatKey(lookupStrings[102])));
				pairs.add(new Pair(lookupStrings[61], formatKey(lookupStrings[95])));
				pairs.add(new Pair(lookupStrings[68], formatKey(lookupStrings[24])));
				pairs.add(new Pair(lookupStrings[17], formatKey(lookupStrings[81])));
				pairs.add(new Pair(lookupStrings[41], formatKey(lookupStrings[73])));
				pairs.add(new Pair(lookupStrings[36], formatKey(lookupStrings[0])));
			}
			break;
		case 93087508:
			if (detailKind.equals(lookupStrings[7]))
			{
				pairs.add(new Pair(lookupStrings[3], formatKey(lookupStrings[90])));
				pairs.add(new Pair(lookupStrings[10], formatKey(lookupStrings[60])));
				pairs.add(new Pair(lookupStrings[52], formatKey(lookupStrings[91])));
				pairs.add(new Pair(lookupStrings[42], formatKey(lookupStrings[114])));
				pairs.add(new Pair(lookupStrings[46], formatKey(lookupStrings[89])));
				pairs.add(new Pair(lookupStrings[32], formatKey(lookupStrings[44])));
				pairs.add(new Pair(lookupStrings[4], formatKey(lookupStrings[79])));
				pairs.add(new Pair(lookupStrings[18], formatKey(lookupStrings[113])));
				pairs.add(new Pair(lookupStrings[59], formatKey(lookupStrings[58])));
			}
			break;
		}

		return pairs;
	}
}
