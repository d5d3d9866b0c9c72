/*
 * Models a planar surface item that is either a box, when the form setting equals RECTANGLE_TYPE,
 * or a circle defined by three vertices, on top of FailedSource. loadFromConfig builds the nominal
 * render shape and outline from sceneFrame and the size fields. copyFromSource seeds activePoints
 * from the base frame, and rebuildGeometry turns activePoints into workFrame, lengthU/lengthV and
 * the sampled outline. recalculate traces the outline in the texture image and moves activePoints
 * onto the fitted plane, while handleClick and applyTransform edit vertices and then rebuild.
 * Labels, notes, clearance and joined prisms combine this item with its peer from
 * AppSettings3.findPeerItem, ordered by isMirrored(), and several branches also depend on
 * Flags.isEnabled().
 */
package unnamed;

import geom.Coordinate;
import geom.DoublePair;
import geom.Matrix;
import geom.Point32;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import annotations.Property;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A planar surface shape, either a rectangle or a circle through three vertices.
 * Its vertices can be fitted to the outline of an image area.
 */
public class SurfaceShape extends FailedSource {

    /**
     * Returned by getTypeId and also used, as decimal text, as the folder name for render output
     * in fillProperties.
     */
    public final static int TYPE_ID = 3504;

    /**
     * Multiplies the larger of lengthU and lengthV to give sampleScale in rebuildGeometry; for
     * example, lengths 2.0 and 1.0 give 0.15 * 2.0 = 0.3.
     */
    private final static float SCALE_FACTOR = 0.15f;

    /**
     * Number of samples passed to FrameSet.sample for circular outlines, both the nominal one in
     * loadFromConfig and the vertex-based one in rebuildGeometry.
     */
    public final static int SEGMENT_COUNT = 32;

    /**
     * Filled from the string table in the static initializer.
     */
    private static final String defaultTypeKey;
    /**
     * Base names that mapAlias keeps unchanged for a mirrored item and drops, by returning null,
     * for an unmirrored one.
     */
    private final static Map<String, String> hiddenAliases;
    /**
     * Maps a base name to a replacement code; mapAlias rewrites the name for an unmirrored item
     * and drops it, by returning null, for a mirrored one.
     */
    private final static Map<String, String> aliasReplacements;

    /**
     * Returned by getTypeName when the form setting matches strings[121], ignoring case.
     */
    public static final String ALTERNATE_TYPE;
    /**
     * Compared with the form setting (key strings[139]) throughout the class to choose between the
     * box path and the circle path.
     */
    public static final String RECTANGLE_TYPE;

    /**
     * Outline of the nominal shape in the base frame
     */
    private List<Point32> points = new ArrayList<>();

    /**
     * Outline of the shape built from the vertices, used for rendering
     */
    private List<Point32> sampledPoints = new ArrayList<>();

    /**
     * Nominal surface used by distanceTo in box mode when vertices are not in use or cachedData is
     * null; loadFromConfig builds it as a Frame3 from the first three box points, or as a
     * VertexList over the circular outline.
     */
    private SurfaceData surfaceGeometry;
    /**
     * Edge length from vertex 0 to vertex 1 for a box, or the circle diameter; set by
     * rebuildGeometry and returned by getEffectiveWidth while useActivePoints is true.
     */
    private double lengthU;
    /**
     * Edge length from vertex 1 to vertex 2 for a box, or equal to lengthU for a circle.
     */
    private double lengthV;

    /**
     * Built by loadFromConfig and left null until then; hit testing, distance, bounds and scene
     * output all check it for null before use.
     */
    private SceneShape renderShape = null;

    /**
     * Label read from settings in loadFromConfig; getDisplayName falls back to it when no labels
     * are set.
     */
    private String cachedLabel = null;

    /**
     * Text table filled once in the static initializer; every key, label and message key in this
     * class is read from it by index.
     */
    private static final String[] strings;

    static {
        // The two decode calls fill consecutive slots: the second call starts at the slot count
        // returned by the first.
        String[] decoded = new String[144];
        int count = decode(decoded, 0, "", 13, 51);
        decode(decoded, count, "", 20, 116);
        strings = decoded;
        defaultTypeKey = strings[36];
        RECTANGLE_TYPE = strings[106];
        ALTERNATE_TYPE = strings[97];
        // Both alias maps are filled once here and are only read afterwards, by mapAlias.
        hiddenAliases = new HashMap<>();
        hiddenAliases.put(strings[78], strings[6]);
        hiddenAliases.put(strings[109], strings[32]);
        hiddenAliases.put(strings[104], strings[22]);
        hiddenAliases.put(strings[83], strings[107]);
        hiddenAliases.put(strings[77], strings[16]);
        hiddenAliases.put(strings[73], strings[52]);
        hiddenAliases.put(strings[90], strings[74]);
        hiddenAliases.put(strings[8], strings[143]);
        hiddenAliases.put(strings[14], strings[111]);
        hiddenAliases.put(strings[69], strings[138]);
        aliasReplacements = new HashMap<>();
        aliasReplacements.put(strings[45], strings[108]);
        aliasReplacements.put(strings[4], strings[59]);
        aliasReplacements.put(strings[128], strings[25]);
        aliasReplacements.put(strings[58], strings[17]);
        aliasReplacements.put(strings[100], strings[30]);
        aliasReplacements.put(strings[70], strings[140]);
        aliasReplacements.put(strings[7], strings[42]);
        aliasReplacements.put(strings[64], strings[19]);
        aliasReplacements.put(strings[141], strings[67]);
        aliasReplacements.put(strings[63], strings[47]);
    }

    /**
     * Unpacks a length-prefixed, XOR-masked string table into target,
     * returning the next free slot.
     */
    private static int decode(String[] target, int count, String packed, int firstLength, int key) {
        // Seven mask values, cycled by character position within a chunk and combined with the
        // call's key before each character is XORed.
        int[] mask = {98, 86, 80, 1, 45, 62, 92};
        // The first chunk's length comes from the caller; each later chunk's length is read from
        // the character that follows the previous chunk.
        int length = firstLength;
        int position = 0;
        // A chunk length that runs past the end of packed makes substring throw
        // StringIndexOutOfBoundsException.
        while (position < packed.length()) {
            char[] chars = packed.substring(position, position + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            } //for
            // Interning lets equal decoded strings share one instance; the slot counter advances
            // once per chunk.
            target[count++] = new String(chars).intern();
            position += length;
            // Stops as soon as the text is used up, so the code never reads a length character
            // past the end.
            if (position >= packed.length()) return count;
            // The character's code value, not its digit value, becomes the next chunk length.
            length = packed.charAt(position++);
        } //while
        return count;
    } //decode

    /**
     * Nominal outline built by loadFromConfig from sceneFrame and the size fields.
     */
    @Override
    public List<Point32> getSourceVertices() {
        return points;
    }

    /**
     * Vertex-based outline from rebuildGeometry; null after a rebuild that finds too few or no
     * active points, so callers must check for null.
     */
    @Override
    public List<Point32> getVertices() {
        return sampledPoints;
    }

    //--------------------------------------------------------------------------------------------------

    public SurfaceShape() {
        super();
    }

    /**
     * Passes the context and options straight to FailedSource; geometry is not built until
     * loadFromConfig runs.
     */
    public SurfaceShape(Context2 app, Options container) {
        super(app, container);
    }

    @Override
    public void setup(Context2 app, Options container) {
        super.setup(app, container);
    }

    //--------------------------------------------------------------------------------------------------

    @Override
    public void loadFromConfig(HelpInfo context) {
        // The flag is read once and decides whether the circle branch also runs for boxes.
        boolean t = Flags.isEnabled();

        super.loadFromConfig(context);

        // Without settings the method returns before clearing renderShape, so any previously built
        // shape stays in place.
        if (settings == null) return;

        // Cleared before rebuilding so a stale shape of the other form does not survive a form
        // change.
        renderShape = null;

        // Cylinder axis runs from depth below the frame origin, along local z, up to the origin
        // itself.
        Vector33 from = sceneFrame.pointAt(0, 0, -depth);

        Vector33 to = sceneFrame.pointAt(0, 0, 0);

        boolean t_or_is_arrow = t;

        // Box mode is chosen only when the form setting equals RECTANGLE_TYPE exactly, case
        // included.
        boolean rectangle = lookupValue(strings[139]).equals(strings[106]);
        if (rectangle) {
            this.renderShape = new ArrowBody(null, getOptions());
            ((ArrowBody)this.renderShape).setBox(sceneFrame, -sizeX / 2.0, -sizeY / 2.0, -depth, sizeX / 2.0, sizeY / 2.0, 0);
            // Six face flags; indices 2 to 5 are set and indices 0 and 1 stay false.
            boolean[] faces = new boolean[6];
            faces[2] = true;
            faces[3] = true;
            faces[4] = true;
            faces[5] = true;
            ((ArrowBody)this.renderShape).setFaces(faces);
            this.renderShape.setEnabled(true);
            // The box surface is built from the first three sampled points, so sample must return
            // at least three points.
            this.points = this.sceneFrame.sample(0, 0, 0, this.sizeX, this.sizeY);
            this.surfaceGeometry = new Frame3(this.points.get(0), this.points.get(1), this.points.get(2));
        } //if

        // Runs for circles and also, when the flag is set, for boxes, where it replaces the box
        // shape, points and surfaceGeometry built above.
        if (!rectangle || t_or_is_arrow) {
            // Radius is half of sizeX, and both cylinder face flags are left false.
            this.renderShape = new Cylinder(null, getOptions());
            ((Cylinder)this.renderShape).setGeometry(from, to, 0.5 * sizeX);
            ((Cylinder)this.renderShape).setFaces(new boolean[2]);
            this.renderShape.rebuild();
            this.renderShape.setEnabled(true);
            // SEGMENT_COUNT points on a circle of radius sizeX / 2 in sceneFrame; Arrays.asList
            // gives a fixed-size list that cannot grow or shrink.
            this.points = Arrays.asList(FrameSet.sample(sceneFrame, 0.5 * sizeX, SEGMENT_COUNT));
            this.surfaceGeometry = new VertexList(this.points, false);
        } //if

        // Tag, colour and style go on whichever shape the branches above left in renderShape.
        if (renderShape != null) {
            renderShape.setTag(strings[29], false);
            renderShape.setColor(Color.YELLOW, false, false);
            renderShape.setStyle(strings[118]);
        } //if

        // This local shadows the field, so getDisplayName on the next line still sees the previous
        // cachedLabel; the field is updated only afterwards.
        String cachedLabel = (String) settings.get((Object) strings[79]);
        String displayName = getDisplayName();
        if (displayName == null || displayName.isEmpty())
            setName(cachedLabel, false);

        this.cachedLabel = cachedLabel;

    } //updateGeometry

    //--------------------------------------------------------------------------------------------------

    @Override
    public PropertyMap createDrawables() {

        // Base properties come first; peer offsets are added only when both frames exist.
        PropertyMap map = new PropertyMap();
        buildProperties(map, -1, getKind(), sceneFrame, sizeX, sizeY, workFrame, getTransform());

        FailedSource peer = AppSettings3.findPeerItem(this);

        // Frame index 1 of the peer is its work frame counterpart; without a peer or that frame,
        // no offset entries are written.
        FrameSet peerFrame = (peer != null) ? peer.getFrame(1) : null;
        if (peerFrame != null && workFrame != null) {

            // The mirrored side supplies a1; the difference is expressed in this item's sceneFrame
            // when mirrored, otherwise in the peer's sceneFrame.
            Vector33 a1 = isMirrored() ? workFrame.getCenter() : peerFrame.getCenter();
            Vector33 a2 = isMirrored() ? peerFrame.getCenter() : workFrame.getCenter();
            FrameSet frame1 = isMirrored() ? sceneFrame : peer.sceneFrame;

            Vector3 dv = AngleUtil2.between(a1, a2);
            Vector3 lv = frame1.toLocal(dv.x, dv.y, dv.z);

            // Absolute values, so the offsets do not depend on which side is mirrored; x gives the
            // first entry and y the second.
            double lat = Math.abs(lv.x);
            double lon = Math.abs(lv.y);

            // Both keys are built by NameParser.buildLabel with every optional part turned off.
            map.set(NameParser.buildLabel(strings[3], -1, -1, false, false, false, false, false), lat);
            map.set(NameParser.buildLabel(strings[60], -1, -1, false, false, false, false, false), lon);

        } //if
        return map;
    } //getProperties

    //--------------------------------------------------------------------------------------------------

    @Override
    public double getClearance() {
        // Each missing frame or peer gives a clearance of 0 instead of an exception.
        if (workFrame == null) return 0;
        if (sceneFrame == null) return 0;

        FailedSource peer = AppSettings3.findPeerItem(this);
        if (peer == null) return 0;
        FrameSet peerFrame = (peer != null) ? peer.getFrame(1) : null;
        if (peerFrame == null) return 0;

        // Same ordering as createDrawables: the mirrored side supplies a1, and the local frame
        // belongs to the mirrored side when this item is mirrored.
        Vector33 a1 = isMirrored() ? workFrame.getCenter() : peerFrame.getCenter();
        Vector33 a2 = isMirrored() ? peerFrame.getCenter() : workFrame.getCenter();
        FrameSet frame1 = isMirrored() ? sceneFrame : peer.sceneFrame;

        Vector3 dv = AngleUtil2.between(a1, a2);
        Vector3 lv = frame1.toLocal(dv.x, dv.y, dv.z);
        // Uses the local z offset, scaled by sampleWidth and capped at sampleHeight; for example,
        // |z| = 0.02 with sampleWidth 1000 and sampleHeight 5 gives min(20, 5) = 5.
        double distance = Math.abs(lv.z);
        distance = Math.min(distance * AppSettings3.sampleWidth, AppSettings3.sampleHeight);
        return distance;
    } //getClearance

    //--------------------------------------------------------------------------------------------------

    @Override
    public boolean canEdit(ArrowOverlay arrow, CaptureTarget c) {
        // Editing depends only on the lock state; the overlay and capture target are not
        // consulted.
        return !isLocked();
    } //canSelect

    //--------------------------------------------------------------------------------------------------

    @Override
    public boolean handleClick(ArrowOverlay arrow, CaptureTarget c, Event event, int originX, int originY, Vector33 windowPoint, boolean axisL, Archive flags) {
        boolean hit = false;

        boolean t = Flags.isEnabled();

        // Mode 2 of the corner grid counts as axis-aligned; an active grid supplies its own frame
        // in place of workFrame.
        CornerGrid overlay = new CornerGrid(c);
        boolean axisAligned = overlay.mode == 2;
        FrameSet forMirror = (overlay.isActive()) ? overlay.buildFrame(this) : workFrame;
        // The pick ray runs from the drag origin to the current event position, mapped through
        // this item's transform.
        PickRay pickline = new PickRay(c, new DoublePair(originX, originY), new DoublePair(event.eventX, event.eventY), getTransform());
        Vector33 lineStart = pickline.getOrigin();
        Vector33 lineEnd = pickline.getDirection();

        boolean t_or_axis_aligned = t;
        boolean checkShape = true;

        // In axis-aligned mode the form is matched by hash code and then by exact text; a match
        // drags once and goes on to the shape check only when the flag is off, a hash match with
        // different text skips it, and any other form goes on only when the flag is off.
        if (axisAligned) {
            String form = lookupValue(strings[139]);
            if (form.hashCode() == 2223296) {
                if (form.equals(strings[129])) {
                    hit = applyDrag(arrow, forMirror, lineStart, lineEnd, false);
                    checkShape = !t_or_axis_aligned;
                } else checkShape = false;
            } else checkShape = !t_or_axis_aligned;
        } //if

        if (checkShape) {
            if (lookupValue(strings[139]).equals(strings[106])) {
                // For a box, the first drag uses the active handle if one exists; when the flag is
                // off, a second drag without the handle runs, and its result replaces the first.
                hit = applyDrag(arrow, forMirror, lineStart, lineEnd, (arrow.handle != null && arrow.handle.active));
                if (!t_or_axis_aligned)
                    hit = applyDrag(arrow, forMirror, lineStart, lineEnd, false);
            } else
                hit = applyDrag(arrow, forMirror, lineStart, lineEnd, false);
        } //if

        // A successful drag is broadcast, then the cache is invalidated and geometry rebuilt so
        // workFrame and the outline follow the moved vertices.
        if (hit) {
            notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, false);
            invalidate();
            rebuildGeometry();
        } //if

        return hit;
    } //intersects

    //--------------------------------------------------------------------------------------------------

    @Override
    public Handle[] getHandles(CaptureTarget c) {
        // Only boxes expose the base class handles; circles return an empty array, never null.
        if (lookupValue(strings[139]).equals(strings[106]))
            return super.getHandles(c);
        return new Handle[0];
    } //getHandles

    //--------------------------------------------------------------------------------------------------

    @Override
    public void rebuildGeometry() {
        boolean t = Flags.isEnabled();
        super.rebuildGeometry();

        // Cleared first, so every early return below leaves workFrame and sampledPoints null
        // instead of stale.
        workFrame = null;
        sampledPoints = null;

        boolean t_or_no_vertex_list = t;

        // Vertex geometry is built only when active points exist and are switched on.
        if (activePoints == null || !useActivePoints) return;

        // The plane normal is computed from all active points, and both axes are projected onto
        // that plane.
        Vector3 centralNormal = VertexUtil.computeNormal(activePoints);
        Point32 cornerP0 = null;
        Vector3 unitU = null;
        Vector3 unitV = null;

        if (lookupValue(strings[139]).equals(strings[106])) {
            // A box needs exactly four vertices; for corners (0,0,0), (2,0,0), (2,1,0), (0,1,0)
            // this gives lengthU 2, lengthV 1 and centre (1, 0.5, 0) at the midpoint of diagonal
            // 0-2.
            if (activePoints.size() != 4) return;
            this.lengthU = GeometryUtil.distance(activePoints.get(0), activePoints.get(1));
            this.lengthV = GeometryUtil.distance(activePoints.get(1), activePoints.get(2));
            cornerP0 = GeometryUtil.midpoint(activePoints.get(0), activePoints.get(2));
            Vector32 vUnitU = AngleUtil2.direction(activePoints.get(0), activePoints.get(1));
            Vector32 vUnitV = AngleUtil2.direction(activePoints.get(1), activePoints.get(2));
            unitU = AngleUtil2.projectOntoPlane(vUnitU, centralNormal, false);
            unitU.normalize();
            unitV = AngleUtil2.projectOntoPlane(vUnitV, centralNormal, false);
            unitV.normalize();
        } else {
            // A circle needs at least three vertices, and only the first three are used; for
            // (1,0,0), (0,1,0), (-1,0,0) the circumcentre is the origin and lengthU = lengthV = 2.
            if (activePoints.size() <= 2) return;
            cornerP0 = new Point32(CirclePoints.circumcenter(activePoints.get(0),
                    activePoints.get(1), activePoints.get(2)));
            this.lengthU = GeometryUtil.distance(cornerP0, activePoints.get(0)) * 2.0;
            this.lengthV = this.lengthU;
            // A circle has no edges to give directions, so the axes come from sceneFrame's x and
            // y, projected onto the vertex plane.
            unitU = AngleUtil2.projectOntoPlane(sceneFrame.getAxisX(), centralNormal, false);
            unitU.normalize();
            unitV = AngleUtil2.projectOntoPlane(sceneFrame.getAxisY(), centralNormal, false);
            unitV.normalize();
        } //if

        /*
         * Build local frame
         */

        workFrame = new FrameSet();
        // The work frame is centred on the box or circle centre with axes U and V.
        workFrame.setOrigin((Tuple3f) cornerP0);
        workFrame.setAxes(unitU, unitV, false, false);

        // For a box, sampledPoints is the activePoints list itself; when the flag is off, it is
        // replaced by a circular sample at half the effective width.
        if (lookupValue(strings[139]).equals(strings[106])) {
            sampledPoints = activePoints;
            if (!t_or_no_vertex_list)
                sampledPoints = Arrays.asList(FrameSet.sample(workFrame, getEffectiveWidth() / 2.0, SEGMENT_COUNT));
        } else
            sampledPoints = Arrays.asList(FrameSet.sample(workFrame, getEffectiveWidth() / 2.0, SEGMENT_COUNT));

        // sampleScale follows the larger extent, as worked at SCALE_FACTOR, and layout is
        // refreshed after it changes.
        this.sampleScale = SCALE_FACTOR * (float) (Math.max(lengthU, lengthV));
        this.updateLayout();

    } //recomputeGeometry

    //--------------------------------------------------------------------------------------------------

    @Override
    public SceneShape getShape() {
        return renderShape;
    }

    //--------------------------------------------------------------------------------------------------

    @Override
    public void addToScene(BranchGroup branch, CaptureTarget c, SceneOptions context) {

        // The hover state selects the style name below: 1, 0, or any other value.
        int type = getHoverState(true);
        String collectionName = formatScope(c.getTarget());

        boolean t = Flags.isEnabled();
        CornerGrid overlay = new CornerGrid(c);
        boolean t_or_axis_aligned = t;
        // With an active corner grid, shape nodes are added in grid form; when the flag is off,
        // labels are added and the rest of the scene is skipped.
        boolean axisAligned = overlay.isActive();
        if (axisAligned) {

            addShapeNodes(branch, getVertices(), getSourceVertices(), sceneFrame, c, AppSettings3.showGuides,
                    false, false, true, isFocused(), "", true,
                    isHovered(), getMaterial(), type, getStyle(), -1);

            if (!t_or_axis_aligned) {
                addLabels(branch, c);
                return;
            } //if
        } //if

        String styleName = null;
        switch (type) {
            case 1:
                styleName = strings[142];
                break;
            case 0:
                styleName = strings[24];
                break;
            default:
                styleName = strings[68];
                break;
        } //switch

        // Colour is resolved for the unselected state using the style picked above.
        Color nodeColor = AppearancePalette.toColor(AppearancePalette.resolveVector(SelectionState.UNSELECTED, styleName, null, null));

        //render the shape and its axes

        if (AppSettings3.showGuides && renderShape != null) {
            org.jogamp.java3d.Node node = renderShape.createScene(c, this).node;
            if (node != null) {
                branch.addChild(node);
            } //if
            ShapeFactory.addOutline(branch, getSourceVertices(), nodeColor, strings[120],
                    true, false, 0, false, c, isHovered(), getMaterial(), collectionName);

            double approxHeight = Math.min(getWidth(), getHeight()) * 0.3;

            addAxes(branch, c, sceneFrame, approxHeight, 1, strings[114],
                    getStyle(), isHovered(), getMaterial(), collectionName);
        } //if

        // The vertex outline is drawn only when vertices are in use and at least three sampled
        // points exist.
        if (useActivePoints) {
            if (getVertices() != null && getVertices().size() >= 3)
                ShapeFactory.addOutline(branch, getVertices(), nodeColor, styleName,
                        true, false, 0, false, c, isHovered(), getMaterial(), collectionName);
        } //if

        addLabels(branch, c);
    } //addToScene

    //--------------------------------------------------------------------------------------------------

    @Override
    public void paintOverlay(CaptureTarget c, Graphics2D g2) {
        // One colour, resolved for the selected-vertex state, is used for every marker.
        Color warningColor = CaptureTarget.colorFor(SelectionState.SELECTED_VERTEX, "", getStyle(), null, c);

        List<Vector33> vertexPoints = copyPoints(activePoints);
        // With no vertices, no sceneFrame or fewer than two vertices, only the base overlay is
        // painted.
        if (CollectionUtil.isEmpty(vertexPoints) || sceneFrame == null || getVertexCount() < 2) {
            super.paintOverlay(c, g2);
            return;
        } //if

        boolean axisAligned = new CornerGrid(c).isActive();
        // Markers appear when the corner grid is active or the item is hovered; the selected
        // vertex gets size 12 and the selection composite, the others size 6 with no composite.
        boolean errorState = (axisAligned || isHovered());
        if (errorState) {
            for (int index = 0; index < vertexPoints.size(); index++) {
                int handleSize = index == getSelectedIndex() ? 12 : 6;
                Composite composite = index == getSelectedIndex() ? AppearancePalette.selectedComposite : null;
                IconLoader2.drawMarker(vertexPoints.get(index), handleSize, c, g2, getStyle(),
                        warningColor, true, true, composite);
            } //for
        } //if

        super.paintOverlay(c, g2);
    } //paintOverlay

    //--------------------------------------------------------------------------------------------------

    @Override
    public List<String> getInfoLines() {
        return super.getInfoLines();
    } //getKeywords

    @Override
    public void loadProperties(List<String> warnings, OptionsHolder report) {
        // Order matters: loadFromConfig rebuilds the render shape and nominal outline before
        // rebuildGeometry derives the vertex frame, and finishUpdate comes last.
        super.loadProperties(warnings, report);
        loadFromConfig((HelpInfo) null);
        rebuildGeometry();
        finishUpdate(true);
    } //onLoad

    @Override
    public int getTypeId() {
        return TYPE_ID;
    } //getTypeId

    //--------------------------------------------------------------------------------------------------

    @Override
    public double distanceTo(double originX, double originY, double originZ) {
        boolean t = Flags.isEnabled();

        // Distances are measured in workFrame when vertices are in use, otherwise in sceneFrame.
        FrameSet local = useActivePoints ? workFrame : sceneFrame;
        double surfaceDistance = Double.POSITIVE_INFINITY;

        // A null or invalid surface leaves the distance at positive infinity, so the render shape
        // check below decides the result.
        if (lookupValue(strings[139]).equals(strings[106])) {
            // cachedData is preferred while vertices are in use; otherwise the nominal
            // surfaceGeometry is used.
            SurfaceData surface = useActivePoints && cachedData != null ? cachedData : surfaceGeometry;
            if (surface != null && surface.isValid()) {
                surfaceDistance = surface.distanceTo(originX, originY, originZ);
                // When the flag is off, the surface distance is replaced by the distance to a
                // circle of half the effective width in local x and y.
                if (!t) {
                    double delta = CirclePoints.circleDistance(local.toLocal(new Vector33(originX, originY, originZ)).x,
                            local.toLocal(new Vector33(originX, originY, originZ)).y, 0, 0, getEffectiveWidth() / 2.0);
                    surfaceDistance = Math.abs(delta);
                } //if
            } //if
        } else {
            // A circle is measured in the local xy plane against radius getEffectiveWidth() / 2;
            // the absolute value is kept.
            double delta = CirclePoints.circleDistance(local.toLocal(new Vector33(originX, originY, originZ)).x,
                    local.toLocal(new Vector33(originX, originY, originZ)).y, 0, 0, getEffectiveWidth() / 2.0);
            surfaceDistance = Math.abs(delta);
        } //if

        // The render shape wins when its absolute distance is smaller, and its signed value is
        // returned as is.
        if (renderShape != null) {
            double candidateDistance = renderShape.distanceTo(originX, originY, originZ);
            if (Math.abs(candidateDistance) < Math.abs(surfaceDistance))
                surfaceDistance = candidateDistance;
        } //if
        return surfaceDistance;
    } //distanceTo

    @Override
    public Bounds getBounds() {
        // Union of the render shape bounds and the box around the sampled outline; empty when
        // neither exists.
        Bounds mesh = new Bounds();
        if (renderShape != null)
            mesh.include(renderShape.getBounds());
        List<Point32> boundaryPoints = getVertices();
        if (!CollectionUtil.isEmpty(boundaryPoints))
            mesh.include(BoundsBox.of(boundaryPoints));
        return mesh;
    } //exportMesh

    //--------------------------------------------------------------------------------------

    @Override
    public List<Vector33> getSamplePoints(Vector33 ref) {
        // Returns null, so callers get no sample points from this item.
        return null;
    } //snapPoints

    //--------------------------------------------------------------------------------------

    @Override
    public String getDisplayName() {
        // The first label wins, then cachedLabel, then the empty string; the result is never null.
        return CollectionUtil.isEmpty(labels) ? (cachedLabel != null
            ? cachedLabel
            : "") : labels.get(0);
    } //getDisplayName

    //----------------------------------------------------------------------------------

    @Override
    public int getPriority() {
        // Seven prefixed names are tried in order, and the first rank other than 1 is returned; if
        // all give 1, the result is 1.
        int rank = rankOf(NameParser.prefixName(strings[91]));
        if (rank != 1) return rank;
        rank = rankOf(NameParser.prefixName(strings[62]));
        if (rank != 1) return rank;
        rank = rankOf(NameParser.prefixName(strings[35]));
        if (rank != 1) return rank;
        rank = rankOf(NameParser.prefixName(strings[98]));
        if (rank != 1) return rank;
        rank = rankOf(NameParser.prefixName(strings[2]));
        if (rank != 1) return rank;
        rank = rankOf(NameParser.prefixName(strings[11]));
        if (rank != 1) return rank;
        rank = rankOf(NameParser.prefixName(strings[48]));
        if (rank != 1) return rank;
        return 1;
    } //getPriority

    //--------------------------------------------------------------------------------------

    @Override
    public String getCategory() {
        return super.getCategory();
    } //getCategory

    //--------------------------------------------------------------------------------------

    @Override
    @Deprecated
    public String getTypeName() {
        // The dimension check runs first; the form checks ignore case, and any unmatched form
        // falls back to getKind().
        String dim = lookupValue(strings[133]);
        if (dim != null && strings[34].equalsIgnoreCase(dim)) return strings[85];
        String form = lookupValue(strings[139]);
        if (strings[121].equalsIgnoreCase(form)) return strings[97];
        if (strings[106].equalsIgnoreCase(form)) return strings[106];
        return getKind();
    } //getTypeName

    //--------------------------------------------------------------------------------------

    @Override
    public Date getStartDate() {
        // An animated mirrored item reports a start date and an unmirrored one an end date, each
        // set to the current time on every call; otherwise null.
        return isAnimated() && isMirrored() ? new Date() : null;
    } //getStartDate

    @Override
    public Date getEndDate() {
        // Mirror image of getStartDate: only the unmirrored animated item returns a date.
        return isAnimated() && !isMirrored() ? new Date() : null;
    } //getEndDate

    //--------------------------------------------------------------------------------------

    public boolean isMirrored() {
        // Mirroring is read from the name suffix strings[123]; getName() must not return null.
        return getName().endsWith(strings[123]);
    } //isMirrored

    //--------------------------------------------------------------------------------------

    @Override
    protected NameParser mapAlias(NameParser number) {
        // Rules: a base name with a replacement becomes the rewritten name when unmirrored and
        // null when mirrored; a hidden alias is kept when mirrored and dropped when unmirrored;
        // any other name passes through unchanged.
        if (number == null) return null;
        NameParser result = null;
        boolean mirrored = isMirrored();
        String aliasCode = aliasReplacements.get(number.baseName);
        if (aliasCode != null) {
            // String.replace swaps every occurrence of the base name in the source text, not just
            // the first.
            result = mirrored ? null : new NameParser(number.source.replace(number.baseName, aliasCode));
        } else {
            if (hiddenAliases.containsKey(number.baseName))
                result = mirrored ? number : null;
            else result = number;
        } //if
        return (result != null) ? result : null;
    } //mapAlias

    //--------------------------------------------------------------------------------------

    @Override
    public String getCombinedLabel() {
        FailedSource peer = AppSettings3.findPeerItem(this);
        // joinText puts this item's label first when mirrored, with strings[112] between the two.
        return joinText(this.getLabel(), (peer != null ? peer.getLabel() : null),
                isMirrored(), strings[112]);
    } //getCombinedLabel

    //--------------------------------------------------------------------------------------

    @Override
    public String getCombinedNotes() {
        // Mirrored items put their own text first and the peer's second; unmirrored items reverse
        // the order.
        boolean isMirror = isMirrored();
        FailedSource peer = AppSettings3.findPeerItem(this);
        boolean t = Flags.isEnabled();
        String firstText = null;
        String secondText = null;

        boolean the_final_method = t;

        if (isMirror) {
            firstText = this.getTextValue();
            secondText = (peer != null ? peer.getTextValue() : null);
        } else {
            firstText = (peer != null ? peer.getTextValue() : null);
            secondText = this.getTextValue();
        } //if

        // Both null gives null, and both empty gives the empty string; blank text is otherwise
        // treated as absent.
        if (firstText == null && secondText == null) return null;

        if ("".equals(firstText) && "".equals(secondText)) return "";

        String join = !CollectionUtil.isBlank(firstText) ? firstText : "";

        // With both texts non-blank, for example "A" and "B", the result is "A\nB" when the flag
        // is off, and just "B" when it is on; with only the second present, it is returned alone.
        if (!CollectionUtil.isBlank(secondText)) {
            if (!CollectionUtil.isBlank(join)) {
                join += "\n" + secondText;
                if (!the_final_method) return join;
            } //if

            return secondText;
        } //if

        return join;
    } //getCombinedNotes

    //--------------------------------------------------------------------------------------

    @Override
    public String getCombinedTitle() {

        FailedSource peer = AppSettings3.findPeerItem(this);
        return joinText(getTitle(), (peer != null ? peer.getTitle() : null), isMirrored(), "");

    } //getCombinedTitle

    /**
     * With swap set, left goes first, otherwise right; blank parts become "", so left "L", right
     * null and swap false give separator + "L".
     */
    private static String joinText(String left, String right, boolean swap, String separator) {
        String firstText = null;
        String secondText = null;
        if (swap) {
            firstText = left;
            secondText = right;
        } else {
            firstText = right;
            secondText = left;
        } //if

        // Returns null only when both sides are null, and "" only when both are exactly empty.
        if (firstText == null && secondText == null)
            return null;

        if ("".equals(firstText) && "".equals(secondText)) {
            return "";
        } //if

        if (CollectionUtil.isBlank(firstText))
            firstText = "";
        if (CollectionUtil.isBlank(secondText))
            secondText = "";

        return firstText + separator + secondText;
    } //joinText

    //--------------------------------------------------------------------------------------

    @Override
    @Property
    public String getHelpKey() {
        return strings[127];
    } //getHelpKey

    //--------------------------------------------------------------------------------------

    @Override
    @Property
    public String getDescription() {
        // Exact, case-sensitive comparison on the type name picks one of four message keys, with
        // strings[23] as the fallback.
        String typeName = getTypeName();

        String key;
        if (typeName.equals(strings[101]))
            key = strings[13];
        else if (typeName.equals(strings[97]))
            key = strings[119];
        else if (typeName.equals(strings[106]))
            key = strings[20];
        else
            key = strings[23];
        return Messages.get(key, new Object[0]);
    } //getTypeLabel

    //--------------------------------------------------------------------------------------

    @Override
    public PropertyMap fillProperties(String format, PropertyMap params) {
        // Without a sceneFrame there is nothing to render, so no settings are returned.
        if (sceneFrame == null) return null;
        PropertyMap settings = super.fillProperties(format, params);

        // The base map must hold a RenderSettings under key strings[94].
        RenderSettings s = (RenderSettings) settings.get((Object) strings[94]);

        s.enabled = true;

        // Output and source both point to the workspace root joined with the type id, for example
        // root/3504.
        Path renderFolder = Paths.get(Workspace.current().rootPath(), Long.toString(getTypeId()));

        s.outputDir = renderFolder;
        s.fileName = strings[18];
        s.sourceDir = renderFolder;

        // A copy of sceneFrame is moved to the middle of the depth, at local z = -depth / 2, so
        // sceneFrame itself is not changed.
        FrameSet nf = new FrameSet(sceneFrame);
        nf.setOrigin((Tuple3d) sceneFrame.pointAt(0, 0, -depth / 2.0));

        s.setFrame(nf);
        s.setDocumentFrame(nf, getOptions());

        s.setBackground(AppSettings3.renderBackground);
        s.setForeground(AppSettings3.renderForeground);
        s.setHighlight(AppSettings3.renderHighlight);
        s.setShadow(AppSettings3.renderShadow);

        s.overlayEnabled = true;
        // The custom path is enabled only when this item has a fast path and the application
        // setting allows it.
        s.customPathEnabled = (this.hasFastPath() ? AppSettings3.renderCustomPath : false);
        s.gridEnabled = AppSettings3.renderGrid;

        s.labelsEnabled = AppSettings3.renderLabels;
        s.scaleEnabled = AppSettings3.renderScale;
        s.mode = 2;
        return settings;
    } //configureNode

    //--------------------------------------------------------------------------------------

    @Override
    public boolean copyFromSource() {
        boolean t = Flags.isEnabled();

        if (sceneFrame == null) return false;

        // Both frames are required; either missing returns false with activePoints untouched.
        FrameSet baseFrame = computeFrame();

        if (baseFrame == null) return false;

        double x, z;
        Point32 p1;
        boolean empty_vertices = t;

        boolean rectangle = lookupValue(strings[139]).equals(strings[106]);
        if (rectangle) {
            // A box gets its corners from sampling the base frame at sizeX by sizeY.
            this.activePoints = baseFrame.sample(0, 0, 0, this.sizeX, this.sizeY);
        } //if

        // Circles, and boxes when the flag is set, get three points at angles 0, 2π/3 and 4π/3 on
        // radius sizeX / 2; sizeX 2 gives (1, 0), (-0.5, 0.866) and (-0.5, -0.866).
        if (!rectangle || empty_vertices) {
            // three points on the circle, 120 degrees apart
            x = 0.5 * this.sizeX;
            this.activePoints = new ArrayList<>();
            z = 0;
            p1 = new Point32(baseFrame.pointAt(x * Math.cos(z), x * Math.sin(z), 0));
            this.activePoints.add(p1);
            z = 2.0943951023931953;
            p1 = new Point32(baseFrame.pointAt(x * Math.cos(z), x * Math.sin(z), 0));
            this.activePoints.add(p1);
            z = 4.1887902047863905;
            p1 = new Point32(baseFrame.pointAt(x * Math.cos(z), x * Math.sin(z), 0));
            this.activePoints.add(p1);
        } //if

        // rebuildGeometry must run before recalculate, which needs workFrame; the fit result is
        // not checked, and a second rebuild picks up any fitted vertices.
        this.useActivePoints = true;
        this.rebuildGeometry();
        this.recalculate();
        this.rebuildGeometry();
        this.savedKind = this.kind;
        this.useActivePoints = true;
        this.setDirty(true);
        return true;
    } //generateVertices

    //--------------------------------------------------------------------------------------

    /**
     * Fits the surface shape to the image area.
     *
     * @return <code>true</code> on success, otherwise <code>false</code>.
     */
    @Override
    public boolean recalculate() {
        // Fitting needs an animated item, a workFrame from an earlier rebuild, an image source and
        // a texture bitmap; each missing piece returns false with vertices unchanged.
        if (!isAnimated()) return false;

        if (workFrame == null) return false;

        ImageSource span = getImageSource();
        if (span == null) return false;

        FrameSet globalFrame = computeFrame();

        BufferedImage bitmap = getTexture(0).getImage();
        if (bitmap == null) return false;

        int dimension = bitmap.getWidth();

        // Scale per pixel is the source's pixelSize divided by the image width; pixelSize 0.5 and
        // width 1000 give 0.0005.
        double metersPerPixel = (span.pixelSize) / dimension;

        List<Point32> boundary = null;

        // A box is traced with fitMargin added on every side; sizeX 1.0 and margin 0.1 give a
        // traced width of 1.2.
        if (lookupValue(strings[139]).equals(strings[106])) {
            DoublePair ellipseSize = new DoublePair(this.sizeX
                    + 2.0 * AppSettings3.fitMargin, this.sizeY + 2.0e0 * AppSettings3.fitMargin);
            boundary = ContourTracer.traceBox(bitmap, metersPerPixel, globalFrame,
                    AppSettings3.fitThreshold, null, ellipseSize, null);
        } else {
            // A circle is traced at radius sizeX / 2 plus fitMargin.
            double radius = 0.5 * this.sizeX + AppSettings3.fitMargin;
            boundary = ContourTracer.traceCircle(bitmap, metersPerPixel, globalFrame,
                    AppSettings3.fitThreshold, null, radius, 0);
        } //if

        if (CollectionUtil.isEmpty(boundary)) return false;

        FitResult fit = FitResult.fit(boundary, AppSettings3.fitTolerance, true);
        // The fit is accepted only with residual at most 0.00001 and a non-null origin.
        if (fit.residual > 0.00001 || fit.origin == null)
            return false;

        List<Point32> updatedVertices = new ArrayList<>();

        // Each vertex is aligned onto the fitted plane; one null result aborts, and since the new
        // list is built separately, activePoints stays unchanged.
        for (Point32 p0 : activePoints) {
            Vector33 map = AngleUtil2.alignPoint(fit.axisA, fit.origin, p0, fit.origin);
            if (map == null) return false;
            updatedVertices.add(new Point32(map));
        } //for

        // The fitted vertices replace the old ones, and geometry is rebuilt before the dirty and
        // invalidate calls.
        this.activePoints = updatedVertices;
        this.rebuildGeometry();
        this.savedKind = this.kind;
        this.useActivePoints = true;
        this.setDirty(true);
        this.invalidate();
        return true;
    } //fitToImage

    //--------------------------------------------------------------------------------------

    @Override
    public int pickEdge(int sx, int sy, CaptureTarget c, Vector33 point, double threshold) {
        // With no active vertices, -1 is returned; otherwise picking runs on copies of the
        // vertices.
        if (CollectionUtil.isEmpty(activePoints)) return -1;
        List<Vector33> points = copyPoints(this.activePoints);
        return Picker.findVertex(sx, sy, points, null, c, threshold);
    } //findVertexIndex

    //--------------------------------------------------------------------------------------

    @Override
    public PropertyMap getRenderData() {
        PropertyMap properties = super.getRenderData();
        // Deep copies, so later vertex edits do not change the stored data.
        List<Point32> activePoints = new ArrayList<>(this.activePoints.size());
        for (Point32 p : this.activePoints) {
            activePoints.add(new Point32(p));
        } //for
        properties.put(strings[55], activePoints);

        FailedSource stroke = getPrimaryUnit();
        // The primary unit's rank is stored only when such a unit exists.
        if (stroke != null)
            properties.put(strings[46], rankOf(stroke.getKey()));
        return properties;
    } //saveVertices

    //--------------------------------------------------------------------------------------

    @Override
    public void applyTransform(DataBag edit, Matrix ifreq) {
        if (ifreq == null || edit == null)
            return;
        // The pre-edit vertex list is stored under strings[65], and the edited index under
        // strings[116], defaulting to -1.
        ArrayList<Point32> before = (ArrayList<Point32>) edit.get(strings[65]);
        if (before == null) return;
        int index = edit.getInt(strings[116], -1);
        Event latestEvent = edit.getEvent();
        // True when there is no event or the event is not single-vertex; it is passed as
        // normalize, which makes updateVertexList transform every vertex.
        boolean useOnlyIndex = latestEvent == null ? true : !latestEvent.singleVertex;
        if (edit.getSource() == null) return;
        // Results are written by index into activePoints, so it needs at least as many entries as
        // the pre-edit list.
        if (updateVertexList(before, ifreq, index, -1, useOnlyIndex, null, this.activePoints)) {
            invalidate();
            rebuildGeometry();
            notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, false);
        } //if
    } //applyEdit

    //--------------------------------------------------------------------------------------

    private static boolean updateVertexList(List<Point32> vertexData, Matrix items, int dim, int major, boolean normalize, Map<Integer, Vector33> pointSink, List<Point32> segments) {
        boolean t = Flags.isEnabled();

        // At least one output, a map or a list, is required.
        if (pointSink == null && segments == null) return false;

        // With dim and major both -1, the whole list is transformed.
        boolean isSingleTransform = dim == -1 && major == -1;
        List<Integer> indices = new ArrayList<>();
        boolean tr = t;

        boolean addSpecific = true;
        // Every index is queued here; specific indices are then added only when the flag is on.
        if (normalize || isSingleTransform) {
            for (int k = 0; k < vertexData.size(); k++) {
                indices.add(k);
            } //for
            addSpecific = tr;
        } //if

        if (addSpecific) {
            boolean addEdge = true;
            // dim is queued, and an edge is queued only when dim is -1 or the flag is on.
            if (dim != -1) {
                indices.add(dim);
                addEdge = tr;
            } //if
            if (addEdge && major != -1) {
                indices.add(major);
                // The edge end wraps; with four vertices, major 3 queues 3 and 0.
                indices.add((major + 1) % vertexData.size());
            } //if
        } //if

        if (CollectionUtil.isEmpty(indices)) return false;

        // Each index is transformed from its pre-edit position, so a repeated index writes the
        // same value twice.
        for (int index : indices) {
            Vector33 to = MatrixUtil.transform(new Vector33(vertexData.get(index)), items);
            if (pointSink != null)
                pointSink.put(index, to);
            if (segments != null)
                segments.set(index, new Point32(to));
        } //for

        return true;
    } //updateVertexList

    //--------------------------------------------------------------------------------------

    @Override
    public boolean loadState(DataInputStream ds, String container, String layout) {
        // The base state is read first; loadFromConfig, rebuildGeometry and finishUpdate then run
        // in the same order as loadProperties.
        super.loadState(ds, container, layout);
        String category;
        if (container != null)
            category = container;
        else category = strings[137];
        category.trim().toLowerCase();
        try {
            this.loadFromConfig((HelpInfo) null);
            this.rebuildGeometry();
            this.finishUpdate(true);
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
            return false;
        } //try
        return true;
    } //loadFromStream

    //--------------------------------------------------------------------------------------

    @Override
    public Map<Check, String> getLabelMap() {
        // Adds label keys for the three centre coordinates, the two lengths and the nine direction
        // components.
        Map<Check, String> dimensions = super.getLabelMap();
        dimensions.put(CenterKind.CENTER_X, strings[39]);
        dimensions.put(CenterKind.CENTER_Y, strings[110]);
        dimensions.put(CenterKind.CENTER_Z, strings[61]);
        dimensions.put(MeasureKind.LENGTH_U, strings[117]);
        dimensions.put(MeasureKind.LENGTH_V, strings[10]);
        dimensions.put(MeasureKind.DIR_X_X, strings[53]);
        dimensions.put(MeasureKind.DIR_X_Y, strings[92]);
        dimensions.put(MeasureKind.DIR_X_Z, strings[51]);
        dimensions.put(MeasureKind.DIR_Y_X, strings[9]);
        dimensions.put(MeasureKind.DIR_Y_Y, strings[115]);
        dimensions.put(MeasureKind.DIR_Y_Z, strings[15]);
        dimensions.put(MeasureKind.DIR_Z_X, strings[1]);
        dimensions.put(MeasureKind.DIR_Z_Y, strings[75]);
        dimensions.put(MeasureKind.DIR_Z_Z, strings[49]);
        return dimensions;
    } //getDimensionLabels

    //--------------------------------------------------------------------------------------

    @Override
    public Map<Check, String> getTransformValues() {
        Map<Check, String> values = super.getTransformValues();
        Document4 context;
        context = getOptions();
        // Values are written only when frame 1 exists, with centre and axes converted to world
        // coordinates.
        FrameSet finalFrame = this.getFrame(1);

        if (finalFrame != null) {
            Vector33 worldCenterFinal = context.toWorld(finalFrame.getCenter(), true);
            Vector32 localUFinal = finalFrame.getAxisX();
            Vector32 localVFinal = finalFrame.getAxisY();
            Vector32 localNFinal = finalFrame.getAxisZ();
            Vector3 worldUFinal = context.toWorldVector(localUFinal, true);
            Vector3 worldVFinal = context.toWorldVector(localVFinal, true);
            Vector3 worldNFinal = context.toWorldVector(localNFinal, true);
            ReportExporter.putFormatted(CenterKind.CENTER_X, worldCenterFinal.x, values);
            ReportExporter.putFormatted(CenterKind.CENTER_Y, worldCenterFinal.y, values);
            ReportExporter.putFormatted(CenterKind.CENTER_Z, worldCenterFinal.z, values);
            // Lengths are the vertex-based values from rebuildGeometry, not sizeX and sizeY.
            ReportExporter.putFormatted(MeasureKind.LENGTH_U, lengthU, values);
            ReportExporter.putFormatted(MeasureKind.LENGTH_V, lengthV, values);
            ReportExporter.putFormatted(MeasureKind.DIR_X_X, worldUFinal.x, values);
            ReportExporter.putFormatted(MeasureKind.DIR_X_Y, worldUFinal.y, values);
            ReportExporter.putFormatted(MeasureKind.DIR_X_Z, worldUFinal.z, values);
            ReportExporter.putFormatted(MeasureKind.DIR_Y_X, worldVFinal.x, values);
            ReportExporter.putFormatted(MeasureKind.DIR_Y_Y, worldVFinal.y, values);
            ReportExporter.putFormatted(MeasureKind.DIR_Y_Z, worldVFinal.z, values);
            ReportExporter.putFormatted(MeasureKind.DIR_Z_X, worldNFinal.x, values);
            ReportExporter.putFormatted(MeasureKind.DIR_Z_Y, worldNFinal.y, values);
            ReportExporter.putFormatted(MeasureKind.DIR_Z_Z, worldNFinal.z, values);
        } //if
        return values;
    } //getNumericValues

    //--------------------------------------------------------------------------------------

    @Override
    public String getOrientationLabel() {
        // Only the y component is checked; 0.99995 gives the first label, -0.99995 the second, and
        // anything between gives the third.
        Vector3 vector = getAxis();
        if (vector == null) return "";
        if (vector.y > 0.9999)
            return strings[57];
        else if (vector.y < -0.9999) {
            return strings[102];
        } else
            return strings[134];
    } //getOrientationLabel

    //--------------------------------------------------------------------------------------

    @Override
    public Stream<Check> getPropertyKeys() {
        // All MeasureKind values are added to the base keys.
        return Stream.concat(super.getPropertyKeys(),
                Stream.of(MeasureKind.values()));
    } //getAttributeKeys

    @Override
    public Object getProperty(Check key) {
        // MeasureKind keys are listed but not readable here: they log an error and return null.
        MeasureKind delegateKey = key.as(MeasureKind.class);
        if (delegateKey == null)
            return super.getProperty(key);
        Log.logger.error(strings[12] + getClass().getSimpleName()
                + strings[82] + key + "");
        return null;
    } //getAttribute

    @Override
    public boolean setProperty(Check key, Object value, boolean undoable) {
        // MeasureKind keys cannot be written either: they log an error and return false.
        MeasureKind delegateKey = key.as(MeasureKind.class);
        if (delegateKey == null)
            return super.setProperty(key, value, undoable);
        Log.logger.error(strings[126] + getClass().getSimpleName()
                + strings[76] + key + "");
        return false;
    } //setAttribute

    //--------------------------------------------------------------------------

    @Override
    public PrismMesh buildBoundary(boolean bx, boolean by, double offsetZ, int unused, double startAngleDegrees, boolean includeZ, boolean useParent) {
        // The prism is built from the sampled outline, or from the nominal outline when that is
        // null; the arguments do not change the result.
        List<Point32> activePoints = (this.getVertices() != null)
            ? this.getVertices() : this.getSourceVertices();
        return PrismFactory.outlinePrism(activePoints, null);
    } //buildBoundary

    public PrismMesh buildOuterBoundary() {
        // Animated items use frame 0; others use the computed frame.
        FrameSet outerFrame = isAnimated() ? this.getFrame(0) : computeFrame();

        if (lookupValue(strings[139]).equals(strings[106]))
            return PrismFactory.boxPrism(outerFrame,
                    getEffectiveWidth(), getEffectiveHeight());
        return PrismFactory.cylinderPrism(outerFrame, getEffectiveWidth() / 2);
    } //buildOuterBoundary

    public PrismMesh buildJoinedBoundary() {
        // Joining needs a peer that is also a SurfaceShape; otherwise null is returned.
        FailedSource partner = AppSettings3.findPeerItem(this);
        if (!(partner instanceof SurfaceShape)) return null;
        SurfaceShape other = (SurfaceShape) partner;
        // Copies are made so that inverting the peer's frame leaves both items' frames unchanged;
        // workFrame is preferred over sceneFrame.
        FrameSet here = new FrameSet(this.workFrame != null ? this.workFrame : this.sceneFrame);
        FrameSet there = new FrameSet(other.workFrame != null ? other.workFrame : other.sceneFrame);
        there.invert();

        // The prism form follows this item's form setting, even if the peer's form differs.
        if (lookupValue(strings[139]).equals(strings[106]))
            return PrismFactory.joinedBoxPrism(here, this.getEffectiveWidth(),
                    this.getEffectiveHeight(), there, other.getEffectiveWidth(), other.getEffectiveHeight(),
                    false);
        return PrismFactory.joinedCylinderPrism(here, this.getEffectiveWidth() / 2,
                there, other.getEffectiveWidth() / 2, false);
    } //buildJoinedBoundary

    public double getEffectiveWidth() {
        // Vertex-based length while vertices are in use, otherwise the configured size.
        return this.useActivePoints ? this.lengthU : this.sizeX;
    } //getEffectiveWidth

    public double getEffectiveHeight() {
        return this.useActivePoints ? this.lengthV : this.sizeY;
    } //getEffectiveHeight

    @Override
    public List<Pair<String, String>> getDisplayPairs(String scope) {
        FailedSource peer = AppSettings3.findPeerItem(this);
        String form = getTypeName();

        List<Pair<String, String>> pairs = new ArrayList<>();

        pairs.add(new Pair<>(strings[43], this.getName()));
        pairs.add(new Pair<>(strings[86], this.lookupValue(strings[86])));
        pairs.add(new Pair<>(strings[132], this.lookupValue(strings[132])));
        boolean t = Flags.isEnabled();

        pairs.add(new Pair<>(strings[66], getCombinedNotes()));
        // Values are truncated thousandths concatenated with no separator; depth 0.5 and sizeX
        // 0.25 give "500250".
        int depthValue = (int) (1000 * this.depth);
        int widthValue = (int) (1000 * this.sizeX);
        String dimensions = depthValue + "" + widthValue;
        pairs.add(new Pair<>(strings[99], dimensions));

        String correction = formatKey(strings[130]);
        // The correction is blanked when vertices are unused and the scope is empty, or when an
        // unanimated peer exists and the scope is strings[103].
        if (!this.useActivePoints && scope.equals("")
                || peer != null && !peer.isAnimated() && scope.equals(strings[103])) {
            correction = "";
        } //if
        pairs.add(new Pair<>(strings[33], correction));

        boolean t_or_scope_switch_is_empty = t;
        boolean peerRows = true;

        // Scope is matched by hash code and then by exact text; a hash match with different text,
        // or any other hash, returns the rows gathered so far.
        switch (scope.hashCode()) {
            case 80:
                if (!scope.equals("")) return pairs;
                pairs.add(new Pair<>(strings[21], this.getLabel()));
                pairs.add(new Pair<>(strings[81], formatKey(strings[5])));
                pairs.add(new Pair<>(strings[105], formatKey(strings[27])));
                pairs.add(new Pair<>(strings[40], formatKey(strings[0])));
                pairs.add(new Pair<>(strings[131], formatKey(strings[54])));
                pairs.add(new Pair<>(strings[80], formatKey(strings[122])));
                pairs.add(new Pair<>(strings[56], formatKey(strings[88])));
                if (!t_or_scope_switch_is_empty) return pairs;
                break;
            case 2622:
                if (!scope.equals(strings[41])) return pairs;
                break;
            case 2044322:
                if (!scope.equals(strings[72])) return pairs;
                // This scope skips the peer rows.
                peerRows = false;
                break;
            default:
                return pairs;
        } //switch

        if (peerRows) {
            // Peer rows are added with empty values when there is no peer; when the flag is off,
            // the method returns after them.
            pairs.add(new Pair<>(strings[38], peer != null ? peer.getLabel() : ""));
            pairs.add(new Pair<>(strings[95], peer != null ? peer.formatKey(strings[136]) : ""));
            pairs.add(new Pair<>(strings[124], peer != null ? peer.formatKey(strings[125]) : ""));
            pairs.add(new Pair<>(strings[26], peer != null ? peer.formatKey(strings[71]) : ""));
            pairs.add(new Pair<>(strings[44], peer != null ? peer.formatKey(strings[135]) : ""));
            pairs.add(new Pair<>(strings[84], peer != null ? peer.formatKey(strings[87]) : ""));
            pairs.add(new Pair<>(strings[96], peer != null ? peer.formatKey(strings[37]) : ""));
            if (!t_or_scope_switch_is_empty) return pairs;
        } //if

        // Combined label rows are added when either listing applies; the offset rows each need
        // their own listing.
        if (AppSettings3.isListedFor(strings[89], this)
                || AppSettings3.isListedFor(strings[93], this)) {
            pairs.add(new Pair<>(strings[38], this.getCombinedLabel()));
            if (AppSettings3.isListedFor(strings[3], this))
                pairs.add(new Pair<>(strings[113], formatKey(strings[28])));
            if (AppSettings3.isListedFor(strings[60], this))
                pairs.add(new Pair<>(strings[50], formatKey(strings[31])));
        } //if
        return pairs;
    } //getInfoRows

    @Override
    public HitResult hitTest(Vector33 origin, Vector3 direction) {
        // Hidden items and items without a render shape report no hit.
        if (!isVisible()) return null;
        HitResult hit = null;
        if (renderShape != null) {
            hit = renderShape.hitTest(origin, direction);
        } //if

        return hit;
    } //hitTest

} //SurfaceShape
