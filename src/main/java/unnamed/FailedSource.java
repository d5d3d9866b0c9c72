package unnamed;

import geom.Matrix;
import geom.Point32;
import geom.Vector3;
import geom.Vector33;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;

/** An item of the project: a name, a category and named properties. */
public class FailedSource implements DeviceStatus {
	public static String[] ruleNames;
	public static String[] ruleTypes;
	public static String defaultRuleName;
	public static String[] titlePresets;

	protected String name;
	protected String category;
	protected final PropertyMap properties = new PropertyMap();

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	/** The tolerance set for this item's name, or the default one. */
	public double getTolerance() {
		return AngleUtils.getTolerance(getName());
	}

	// ---- the measured-item base (QuadPanel and the other item kinds extend it) ----

	protected Context2 context;
	protected Options options;
	/** The frame the item is measured against (its reference plane) and the frame of the item itself. */
	protected FrameSet sceneFrame;
	protected FrameSet workFrame;
	/** The frame of the item's image, that textures are rendered and aligned in. */
	protected FrameSet altFrame;
	protected double sizeX;
	protected double sizeY;
	protected double sizeZ;
	protected double depth;
	protected double sampleScale;
	/** The points the user placed or moved; used for the geometry when useActivePoints is set. */
	protected List<Point32> activePoints = new ArrayList<>();
	protected boolean useActivePoints;
	protected PropertyMap settings;
	protected PropertyMap stateStore = new PropertyMap();
	protected FrameSet currentRef;
	protected FrameSet lastRef;
	protected List<String> labels = new ArrayList<>();
	protected String kindName;
	protected String style;
	protected String material;
	protected List<ImageSource> textures = new ArrayList<>();
	protected boolean hovered;
	protected boolean focused;
	protected boolean locked;
	protected boolean fastPath;
	protected int state;
	protected int highlightIndex = -1;
	protected int selectedIndex = -1;
	protected int count = 1;
	protected boolean dirty;
	private String text;

	public FailedSource() {
	}

	public FailedSource(Context2 context, Options options) {
		setup(context, options);
	}

	public void setup(Context2 context, Options options) {
		this.context = context;
		this.options = options;
	}

	/** Takes the item's configuration (the settings its name maps to), reporting problems to the log. */
	public void loadFromConfig(HelpInfo log) {
		if (settings == null && AngleUtils.settings != null) {
			settings = AngleUtils.settings;
		}
	}

	/** Drops what was worked out from measurements. */
	public void reset() {
		dirty = true;
	}

	public PropertyMap createDrawables() {
		PropertyMap map = new PropertyMap();
		buildProperties(map, -1, getKind(), sceneFrame, sizeX, sizeY, workFrame, getTransform());
		return map;
	}

	/**
	 * Puts the item's placement into the drawables map, under the kind (and index, when one is given) followed by the
	 * key's name: its width and height, and the centre of its frame in document coordinates.
	 */
	protected static void buildProperties(PropertyMap map, int index, String kind, FrameSet scene, double width, double height, FrameSet work, Matrix transform) {
		String prefix = (kind != null ? kind : "") + (index >= 0 ? String.valueOf(index) : "");
		FrameSet frame = work != null ? work : scene;
		map.put(prefix + MeasureKind.WIDTH.name(), Double.valueOf(width));
		map.put(prefix + MeasureKind.HEIGHT.name(), Double.valueOf(height));
		if (frame != null) {
			Vector33 center = frame.getCenter();
			if (transform != null) {
				transform.transform(center);
			}
			map.put(prefix + CenterKind.CENTER_X.name(), Double.valueOf(center.x));
			map.put(prefix + CenterKind.CENTER_Y.name(), Double.valueOf(center.y));
			map.put(prefix + CenterKind.CENTER_Z.name(), Double.valueOf(center.z));
		}
	}

	/** 1 when the item is fine, 0 when it fails its check, -1 when it cannot be checked. */
	public int checkStatus() {
		return hasFrame() ? 1 : (getState() == 0 ? 1 : -1);
	}

	public void fitCorners(FrameSet primary, double param1, double param2) {
	}

	public boolean alignCorners() {
		return false;
	}

	public List<Point32> getCorners() {
		return activePoints;
	}

	public List<Point32> getPoints() {
		return activePoints;
	}

	public boolean canEdit(ArrowOverlay overlay, CaptureTarget target) {
		return !isLocked();
	}

	public boolean handleClick(ArrowOverlay overlay, CaptureTarget target, Event event, int x, int y, Vector33 point, boolean snap, Archive archive) {
		return false;
	}

	/** Moves the picked point (overlay's highlight index, else the nearest one) to where the pick ray meets the frame's plane. */
	protected boolean applyDrag(ArrowOverlay overlay, FrameSet frame, Vector33 origin, Vector33 direction, boolean snap) {
		if (frame == null || activePoints == null || activePoints.isEmpty() || origin == null || direction == null) {
			return false;
		}
		Vector3 normal = frame.getNormal();
		Vector33 center = frame.getCenter();
		double along = normal.x * direction.x + normal.y * direction.y + normal.z * direction.z;
		if (Math.abs(along) < 1.0E-12) {
			return false;
		}
		double t = (normal.x * (center.x - origin.x) + normal.y * (center.y - origin.y) + normal.z * (center.z - origin.z)) / along;
		Point32 hit = new Point32(new Vector33(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z));
		int index = getHighlightIndex();
		if (index < 0 || index >= activePoints.size()) {
			double best = Double.POSITIVE_INFINITY;
			for (int i = 0; i < activePoints.size(); i++) {
				double d = activePoints.get(i).distance(hit);
				if (d < best) {
					best = d;
					index = i;
				}
			}
		}
		if (snap && sampleScale > 0.0) {
			Point32 local = frame.toLocal(hit);
			local.x = (float) (Math.round(local.x / sampleScale) * sampleScale);
			local.y = (float) (Math.round(local.y / sampleScale) * sampleScale);
			hit = new Point32(frame.pointAt(local.x, local.y, local.z));
		}
		activePoints.get(index).set(hit);
		useActivePoints = true;
		return true;
	}

	/** Works the item's frame and size out again from its points; the surface they span is worked out anew. */
	public void rebuildGeometry() {
		dirty = true;
		cachedData = activePoints != null && activePoints.size() >= 3 ? new VertexList(activePoints, false) : null;
	}

	protected void finishRebuild() {
		dirty = false;
		lastRef = workFrame;
	}

	protected void finishUpdate(boolean notify) {
		dirty = false;
		if (notify && context != null) {
			context.fireModelEvent(new ModelEvent(ChangeType.SPECIFIC_DATA_MODIFIED, this));
		}
	}

	public void invalidate() {
		dirty = true;
	}

	/** Lays the item out again after its points moved: its depth is how far they spread off its own plane. */
	public void updateLayout() {
		if (workFrame == null || activePoints == null || activePoints.isEmpty()) {
			return;
		}
		double low = Double.POSITIVE_INFINITY;
		double high = Double.NEGATIVE_INFINITY;
		for (Point32 p : activePoints) {
			double z = workFrame.toLocal(p).z;
			low = Math.min(low, z);
			high = Math.max(high, z);
		}
		depth = high - low;
	}

	/** The point at the given index of the active points. */
	protected Point32 cornerAt(int index) {
		return activePoints.get(index);
	}

	/** The active point at the index as a double point, null outside the list. */
	protected Vector33 pointAt(int index) {
		if (activePoints == null || index < 0 || index >= activePoints.size()) {
			return null;
		}
		return new Vector33(activePoints.get(index));
	}

	protected static List<Vector33> copyPoints(List<Point32> points) {
		List<Vector33> copy = new ArrayList<>();
		if (points != null) {
			for (Point32 p : points) {
				copy.add(new Vector33(p));
			}
		}
		return copy;
	}

	/** The offset of the edge shapes: one sample step of the item. */
	protected double getEdgeScale() {
		return sampleScale;
	}

	public void addToScene(BranchGroup parent, CaptureTarget target, SceneOptions options) {
		addLabels(parent, target);
	}

	public void addHighlights(BranchGroup parent, CaptureTarget target, int flags1, int flags2) {
	}

	/** Adds the item's text at its centre to the scene, as a named empty group the label renderer finds. */
	protected void addLabels(BranchGroup parent, CaptureTarget target) {
		if (parent == null || CollectionUtil.isEmpty(getTextValue()) || workFrame == null) {
			return;
		}
		BranchGroup label = new BranchGroup();
		label.setName(getTextValue());
		label.setUserData(workFrame.getCenter());
		parent.addChild(label);
	}

	/** Adds the box of the item (its outline at the top and bottom face, and the four side edges). */
	protected boolean addBox(BranchGroup parent, FrameSet scene, FrameSet work, double sx, double sy, double sz, double ox, double oy, double oz, CaptureTarget target,
			boolean oriented, boolean top, boolean bottom, boolean sides, String material, String scope, boolean raw, boolean hovered, boolean focused, int hoverState,
			String style, int highlight, String kind, int repeat) {
		FrameSet frame = oriented || scene == null ? work : scene;
		if (parent == null || frame == null) {
			return false;
		}
		Color color = hovered || focused ? AppearancePalette.selectedColor : Color.white;
		if (color == null) {
			color = Color.white;
		}
		double depthStep = repeat > 0 ? sz / repeat : sz;
		List<Point32> lower = frame.sample(0.0, 0.0, -0.5 * depthStep, sx, sy);
		List<Point32> upper = frame.sample(0.0, 0.0, 0.5 * depthStep, sx, sy);
		if (bottom) {
			ShapeFactory.addPolyline(parent, lower, color, style, true, true, target, false, raw, scope);
		}
		if (top) {
			ShapeFactory.addPolyline(parent, upper, color, style, true, true, target, false, raw, scope);
		}
		if (sides) {
			for (int i = 0; i < 4; i++) {
				Point32 a = lower.get(i);
				Point32 b = upper.get(i);
				ShapeFactory.addLine(parent, a.x, a.y, a.z, b.x, b.y, b.z, color, style, false, 0.0f, true, target, false, raw, scope);
			}
		}
		return true;
	}

	/** Adds a cross of the given radius at each of the item's corners, repeated along the frame's normal. */
	protected void addMarkers(BranchGroup parent, CaptureTarget target, FrameSet frame, double radius, int repeat, String name, String style, boolean hovered, boolean focused, String scope) {
		if (parent == null || frame == null) {
			return;
		}
		Color color = hovered || focused ? Color.cyan : Color.white;
		for (Point32 corner : getCorners() != null ? getCorners() : new ArrayList<Point32>()) {
			Vector33 local = frame.toLocal(new Vector33(corner));
			for (int r = 0; r < Math.max(1, repeat); r++) {
				Vector33 a = frame.pointAt(local.x - radius, local.y, local.z + r * radius);
				Vector33 b = frame.pointAt(local.x + radius, local.y, local.z + r * radius);
				Vector33 c = frame.pointAt(local.x, local.y - radius, local.z + r * radius);
				Vector33 d = frame.pointAt(local.x, local.y + radius, local.z + r * radius);
				ShapeFactory.addLine(parent, a.x, a.y, a.z, b.x, b.y, b.z, color, style, false, 0.0f, true, target, false, false, name);
				ShapeFactory.addLine(parent, c.x, c.y, c.z, d.x, d.y, d.z, color, style, false, 0.0f, true, target, false, false, name);
			}
		}
	}

	/** Draws a 2-D arrow on the target from one point to the other. */
	protected void addArrow(Point32 from, Point32 to, FrameSet frame, CaptureTarget target, Graphics2D gfx, Color color) {
		if (from == null || to == null || target == null || gfx == null) {
			return;
		}
		IconLoader2.drawLine(new Vector33(from), new Vector33(to), 0.01, color, target, gfx);
	}

	/** The key a shape is registered under for the given scope. */
	protected String formatScope(String scope) {
		return scope == null ? String.valueOf(getTypeId()) : scope + getTypeId();
	}

	public void paintSelection(CaptureTarget target, Graphics2D gfx) {
		paintOverlay(target, gfx);
	}

	/** Paints the item's text next to its first point. */
	protected void paintOverlay(CaptureTarget target, Graphics2D gfx) {
		if (target == null || gfx == null || activePoints == null || activePoints.isEmpty() || CollectionUtil.isEmpty(getTextValue())) {
			return;
		}
		java.awt.geom.Point2D at = target.project(new Vector33(activePoints.get(0)));
		if (at != null) {
			gfx.drawString(getTextValue(), (float) at.getX(), (float) at.getY());
		}
	}

	@Deprecated
	public void paintLegacy(CaptureTarget target, Graphics2D gfx, int mode, int panelState) {
		paintSelection(target, gfx);
	}

	public List<String> getInfoLines() {
		List<String> lines = new ArrayList<>();
		lines.add(String.valueOf(getDisplayName()));
		return lines;
	}

	/** Reads the item's key/value lines; the base keeps its text. */
	public void loadProperties(List<String> list, OptionsHolder map) {
		if (settings == null) {
			settings = new PropertyMap();
		}
	}

	public int getTypeId() {
		return 0;
	}

	/** The distance from the point to the nearest active point. */
	public double distanceTo(double x, double y, double z) {
		double best = Double.POSITIVE_INFINITY;
		if (activePoints != null) {
			for (Point32 p : activePoints) {
				best = Math.min(best, Math.sqrt((p.x - x) * (p.x - x) + (p.y - y) * (p.y - y) + (p.z - z) * (p.z - z)));
			}
		}
		return best;
	}

	public Bounds getBounds() {
		return BoundsBox.of(activePoints);
	}

	public List<Vector33> getSamplePoints(Vector33 start) {
		return copyPoints(activePoints);
	}

	public boolean intersects(Bounds query) {
		Bounds own = getBounds();
		if (!Bounds.isValid(own) || !Bounds.isValid(query)) {
			return false;
		}
		return own.getLower().x <= query.getUpper().x && query.getLower().x <= own.getUpper().x
				&& own.getLower().y <= query.getUpper().y && query.getLower().y <= own.getUpper().y
				&& own.getLower().z <= query.getUpper().z && query.getLower().z <= own.getUpper().z;
	}

	public String getTextValue() {
		return text != null ? text : "";
	}

	/** Sets the item's text; with notify, the project is told. */
	public void setText(String text, boolean notify) {
		this.text = text;
		if (notify) {
			finishUpdate(true);
		}
	}

	public int getPriority() {
		return 1;
	}

	/** For an item whose name starts with the prefixed rule name: the rule's rank (its place in ruleNames, from 2); else 1. */
	protected int rankOf(String prefixedName) {
		if (prefixedName == null || ruleNames == null || getName() == null || !getName().startsWith(prefixedName)) {
			return 1;
		}
		for (int i = 0; i < ruleNames.length; i++) {
			if (prefixedName.equals(ruleNames[i])) {
				return i + 2;
			}
		}
		return 1;
	}

	public String getDisplayName() {
		return getName();
	}

	public String getDescription() {
		return getTypeName();
	}

	public String getTypeName() {
		return getKind();
	}

	public String getSizeLabel() {
		return "";
	}

	public String getOrientationLabel() {
		return "";
	}

	/** The kind of the item (what it measures). */
	public String getKind() {
		return kindName != null ? kindName : category;
	}

	public PropertyMap fillProperties(String path, PropertyMap map) {
		return map != null ? map : new PropertyMap();
	}

	public int pickEdge(int flags1, int flags2, CaptureTarget target, Vector33 point, double threshold) {
		return -1;
	}

	public int pickFace(int flags1, int flags2, CaptureTarget target, Vector33 point, double threshold) {
		return -1;
	}

	/** What a renderer needs of the item, by key; it also brings the item's state back (applyTransform). */
	public PropertyMap getRenderData() {
		PropertyMap data = new DataBag(this);
		data.putAll(properties);
		return data;
	}

	/** Moves the item's points by the transform. */
	public void applyTransform(DataBag props, Matrix xform) {
		if (xform == null || activePoints == null) {
			return;
		}
		for (Point32 p : activePoints) {
			xform.transform(p);
		}
		rebuildGeometry();
	}

	/** Writes the item's points to the state stream. */
	public void saveState(StateWriter cache) {
		try {
			cache.stream().writeInt(activePoints.size());
			for (Point32 p : activePoints) {
				cache.stream().writeFloat(p.x);
				cache.stream().writeFloat(p.y);
				cache.stream().writeFloat(p.z);
			}
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Reads what saveState wrote. */
	public boolean loadState(DataInputStream stream, String path, String version) {
		try {
			int n = stream.readInt();
			activePoints = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				activePoints.add(new Point32(stream.readFloat(), stream.readFloat(), stream.readFloat()));
			}
			useActivePoints = n > 0;
			return true;
		} catch (java.io.IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	public Map<Check, String> getLabelMap() {
		return new LinkedHashMap<>();
	}

	public Map<Check, String> getTransformValues() {
		return new LinkedHashMap<>();
	}

	/** Works the item's results out again from its image; false when it cannot. */
	public boolean recalculate() {
		return false;
	}

	public Stream<Check> getPropertyKeys() {
		return Stream.empty();
	}

	public Object getProperty(Check key) {
		return properties.get(key.name());
	}

	public boolean setProperty(Check key, Object value, boolean local) {
		properties.put(key.name(), value);
		return true;
	}

	/** Label/value pairs that describe the item in a report. */
	public List<Pair<String, String>> getDisplayPairs(String rootPath) {
		List<Pair<String, String>> pairs = new ArrayList<>();
		pairs.add(new Pair<>(getName(), getValueA()));
		return pairs;
	}

	public String getValueA() {
		return getName() != null ? getName() : "";
	}

	public String getValueB() {
		return getCategory() != null ? getCategory() : "";
	}

	public String getValueC() {
		return getTextValue();
	}

	/** The value stored under the key in the item's state, else in its settings. */
	public String lookupValue(String key) {
		Object value = stateStore.get(key);
		if (value == null && settings != null) {
			value = settings.get(key);
		}
		return value != null ? value.toString() : null;
	}

	/** The value of the key formatted for a report: a number with three decimals, text as it is, "" for none. */
	public String formatKey(String key) {
		Object value = properties.get(key);
		if (value == null) {
			value = lookupValue(key);
		}
		if (value instanceof Number) {
			return String.format(java.util.Locale.ROOT, "%.3f", ((Number) value).doubleValue());
		}
		return value != null ? value.toString() : "";
	}

	public Object getSetting(String key) {
		return settings != null ? settings.get(key) : null;
	}

	public Matrix getTransform() {
		Matrix m = options != null ? options.getTransform(false) : null;
		if (m == null) {
			m = new Matrix();
			m.setIdentity();
		}
		return m;
	}

	public FrameSet getFrame() {
		return sceneFrame;
	}

	/** 0: the reference frame, 1: the item's own frame, 2: the image frame. */
	public FrameSet getFrame(int which) {
		return which == 0 ? sceneFrame : which == 1 ? workFrame : altFrame;
	}

	protected FrameSet getAltFrame() {
		return altFrame;
	}

	public boolean hasFrame() {
		return workFrame != null;
	}

	public double getWidth() {
		return sizeX;
	}

	public double getHeight() {
		return sizeY;
	}

	/** The normal of the item's own frame, null before it has one. */
	public Vector3 getAxis() {
		return workFrame != null ? workFrame.getNormal() : null;
	}

	public int getState() {
		return state;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isReady() {
		return !dirty && workFrame != null;
	}

	public boolean isHovered() {
		return hovered;
	}

	public boolean isFocused() {
		return focused;
	}

	/** 1 while the item is under the mouse, 0 otherwise; with points, also when one of its points is. */
	public int getHoverState(boolean points) {
		return hovered || (points && highlightIndex >= 0) ? 1 : 0;
	}

	public String getStyle() {
		return style;
	}

	public String getMaterial() {
		return material;
	}

	public int getHighlightIndex() {
		return highlightIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getCount() {
		return count;
	}

	public Color getColor(SelectionState state) {
		return CaptureTarget.colorFor(state, getName(), getStyle(), null, null);
	}

	/** Whether the item's stored measurement may be used instead of working it out. */
	public boolean isFastPath() {
		return fastPath && !stateStore.isEmpty();
	}

	public boolean hasFastPath() {
		return fastPath;
	}

	public ImageSource getImageSource() {
		return textures.isEmpty() ? null : textures.get(0);
	}

	public ImageSource getTexture(int index) {
		return textures.get(index);
	}

	// ---- what the info panel shows of the item (InfoPanel) ----

	/** The item's kind, which picks the rows shown for it. */
	public String getKey() {
		return getKind();
	}

	public Object getAttribute(String key) {
		return properties.get(key);
	}

	public String getLabel() {
		return getDisplayName();
	}

	/** The measured value under the label: what createDrawables works out, else a property of the item. */
	private Object resultOf(String label) {
		Object value = createDrawables().get(label);
		return value != null ? value : properties.get(label);
	}

	/** The measured value under the label as text: a number with three decimals, "" for none. */
	public String describe(String label) {
		Object value = resultOf(label);
		if (value instanceof Number) {
			return String.format(java.util.Locale.ROOT, "%.3f", ((Number) value).doubleValue());
		}
		return value != null ? value.toString() : "";
	}

	/** The state of the check under the label: 1 passed, 0 failed, -1 when the item has none. */
	public int kindOf(String label) {
		Object value = resultOf(label);
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		return value instanceof Integer ? (Integer) value : -1;
	}

	public boolean isFlagSet(String label) {
		return Boolean.TRUE.equals(resultOf(label));
	}

	/** Whether the item takes part in the view mode's checks: it does unless it is locked. */
	public boolean isEnabled(int viewMode) {
		return !isLocked();
	}

	/** 1 when the item is placed (has its frame), 0 when it has no points yet, -1 while it has points but no frame. */
	public int getStatusCode() {
		return hasFrame() ? 1 : (activePoints == null || activePoints.isEmpty() ? 0 : -1);
	}

	/** 1 when the item lies level (its normal within the tilt limit of vertical), 0 when not, -1 before it has a frame. */
	public int getLevel(int viewMode) {
		Vector3 axis = getAxis();
		if (axis == null) {
			return -1;
		}
		return Math.abs(axis.y) >= AngleUtils.cosTiltLimit ? 1 : 0;
	}

	/** 1 when exactly one item of the project has the key, else 0. */
	public int getCount(String key) {
		List<FailedSource> items = AngleUtils.findItemsByName(key);
		return items != null && items.size() == 1 ? 1 : 0;
	}

	/** The size that the item's tolerance steps go by: its height. */
	public double getFontSize() {
		return sizeY;
	}

	// how often and when the item was last looked at in a table
	protected int accessCount;
	protected java.util.Date lastAccess;

	@Override
	public int getAccessCount() {
		return accessCount;
	}

	@Override
	public void setAccessCount(int count) {
		accessCount = count;
	}

	public java.util.Date getLastAccess() {
		return lastAccess;
	}

	/** Records when the item was last looked at; notify tells the observers of the project. */
	@Override
	public void setLastAccess(java.util.Date date, boolean notify) {
		lastAccess = date;
		if (notify && context != null)
			context.fireModelEvent(new ModelEvent(ChangeType.SPECIFIC_DATA_MODIFIED, this));
	}

	/** Marks the item as changed since it was last saved, or not. */
	@Override
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	// the title the user gave the item (one of the title presets, or none)
	protected String title;

	/** The item's own settings, by key; null before it has any. */
	public PropertyMap getConfig() {
		return settings;
	}

	public Context2 getContext() {
		return context;
	}

	/** Whether the item waits to be worked out again. */
	public boolean hasAction() {
		return dirty;
	}

	/** Works the item out again; once that succeeds it is up to date and the project is told. */
	public void runAction() {
		if (recalculate())
			finishUpdate(true);
	}

	/** Whether the item may be used at the level: looking (below 2) always, changing while it is not locked. */
	public boolean hasPermission(byte level) {
		return level < 2 || !isLocked();
	}

	/** Whether the item takes part in the checks: while it is not locked. */
	public boolean isEnabled() {
		return !isLocked();
	}

	/** Lets the item take part in the checks or not (locks it); notify tells the project. */
	public void setEnabled(boolean enabled, boolean notify) {
		locked = !enabled;
		if (notify && context != null)
			context.fireModelEvent(new ModelEvent(ChangeType.SPECIFIC_DATA_MODIFIED, this));
	}

	public String getTitle() {
		return title;
	}

	/** Sets the item's title and tells the project. */
	public void setTitle(String title) {
		this.title = title;
		if (context != null)
			context.fireModelEvent(new ModelEvent(ChangeType.NAME_MODIFIED, this));
	}

	/** The value of the key formatted for a report; parts of a path name a value below it (key.part.part). */
	public String format(String key, String... path) {
		return formatKey(path == null || path.length == 0 ? key : key + "." + String.join(".", path));
	}

	// what the project window's processing reads and sets (Project2): update marks, modification, settings

	protected java.util.Date modified;
	protected boolean changed;
	protected boolean markedForUpdate;
	protected boolean calibration;
	protected int proposalCount;

	public Options getOptions() {
		return options;
	}

	/** Whether all bits of the flag are set in the item's state. */
	public boolean hasFlag(byte flag) {
		return (state & flag) == flag;
	}

	/** Whether the item changed since it was last recalculated. */
	public boolean needsUpdate() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/** Whether the item is marked to be recalculated by the next processing of the project. */
	public boolean isMarkedForUpdate() {
		return markedForUpdate;
	}

	public void setMarkedForUpdate(boolean marked) {
		markedForUpdate = marked;
	}

	public java.util.Date getModified() {
		return modified;
	}

	/** Records when the item was last modified; notify tells the observers of the project. */
	public void setModified(java.util.Date date, boolean notify) {
		modified = date;
		if (notify) {
			notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, false);
		}
	}

	/** Tells the observers of the project that the item changed in the given way. */
	public void notifyChange(ChangeType type, boolean silent) {
		if (context != null) {
			context.fireModelEvent(new ModelEvent(type, this, silent));
		}
	}

	/** Takes the settings (after dropping those it had, with clear set); the item then needs an update. */
	public void applySettings(PropertyMap values, boolean clear) {
		if (clear || settings == null) {
			settings = new PropertyMap();
		}
		if (values != null) {
			settings.putAll(values);
		}
		changed = true;
	}

	/** Whether the item is a calibration item (processed with its own default settings). */
	public boolean isCalibration() {
		return calibration;
	}

	public void setCalibration(boolean calibration) {
		this.calibration = calibration;
	}

	/** How many proposals (candidate results) the item's last recalculation gave. */
	public int getProposalCount() {
		return proposalCount;
	}

	public void setProposalCount(int count) {
		proposalCount = count;
	}

	// what the item window's toolbar (ToolbarPanel2) reads of the item shown

	/** The direction the item faces: the normal of its own frame, +Z before it has one. */
	public Vector3 getForwardVector() {
		Vector3 axis = getAxis();
		return axis != null ? axis : new Vector3(0, 0, 1);
	}

	/** The name of the kind of device the item was measured with: its kind, "" when it has none. */
	public String getDeviceName() {
		String kind = getKind();
		return kind != null ? kind : "";
	}

	/** Whether the controls that change the item are shown: while the item may be changed. */
	public boolean isBulkModifyVisible() {
		return supports((byte) 2);
	}

	/** Whether the item allows the access level (see hasPermission). */
	public boolean supports(byte level) {
		return hasPermission(level);
	}

	/** Whether the item is worked out and placed. */
	public boolean isAvailable() {
		return isReady();
	}

	// ---- what the coordinate frame item (CoordinateFrame) reads and sets ----

	/** The item's kind code, and the one it had when it last took its frame from its source. */
	protected int kind;
	protected int savedKind;
	/** How far round its centre the item may be picked. */
	protected float boundRadius;

	public void setName(String name, boolean notify) {
		this.name = name;
		if (notify) {
			notifyChange(ChangeType.NAME_MODIFIED, false);
		}
	}

	/** The points of the item's outline as drawn: its points. */
	public List<Point32> getVertices() {
		return activePoints;
	}

	/** The points of the outline of the item's source: none for the base item. */
	public List<Point32> getSourceVertices() {
		return new ArrayList<>();
	}

	/** The origin of the item's own frame; null before it has one. */
	public Point32 getCenter() {
		return workFrame != null ? workFrame.getOrigin() : null;
	}

	/** Whether the item's own frame is turned over against its reference frame (their normals point apart). */
	public boolean isFlipped() {
		return workFrame != null && sceneFrame != null && workFrame.getNormal().dot(sceneFrame.getNormal()) < 0.0;
	}

	/** Whether the item may be aligned on its surroundings: while it is not locked. */
	public boolean canAutoAlign() {
		return !isLocked();
	}

	/** Takes the item's own frame from its source; the base item has none to take. */
	public boolean copyFromSource() {
		return false;
	}

	/** The frame the item's settings hold (the first one among them); null if they hold none. */
	public FrameSet loadFromConfig() {
		if (settings != null) {
			for (Object value : settings.values()) {
				if (value instanceof FrameSet) {
					return (FrameSet) value;
				}
			}
		}
		return null;
	}

	/** Where the ray (item coordinates) meets the item's rectangle (its own frame, width x height); null when it misses. */
	public HitResult hitTest(Vector33 origin, Vector3 direction) {
		if (workFrame == null) {
			return null;
		}
		Vector33 far = new Vector33(origin.x + direction.x, origin.y + direction.y, origin.z + direction.z);
		Vector33 hit = AngleUtil2.intersectPlane(workFrame.getOrigin(), workFrame.getNormal(), origin, far);
		if (hit == null) {
			return null;
		}
		Vector33 local = workFrame.toLocal(hit);
		double along = direction.dot(new Vector3(hit.x - origin.x, hit.y - origin.y, hit.z - origin.z));
		if (along < 0.0 || Math.abs(local.x) > 0.5 * sizeX || Math.abs(local.y) > 0.5 * sizeY) {
			return null;
		}
		return new HitResult(hit, origin.distance(hit), workFrame.getAxisZ());
	}

	/** Whether the item shows selected in the view's state: hovered or focused, as asked; never while the view shows nothing. */
	public boolean testHit(Selection2 viewState, boolean hover, boolean focus) {
		return viewState != null && ((hover && hovered) || (focus && focused));
	}

	/** Takes the view's state: in a view that shows nothing, the item is not hovered. */
	public void syncState(Selection2 viewState) {
		if (viewState == null) {
			hovered = false;
		}
	}

	/**
	 * Adds the item's outline and its source's outline (lists of Point32, closed if asked) to the scene, in the colour,
	 * under the scope's name; with handles set, also a line from each outline point to the matching source point.
	 */
	protected void drawPolyline(BranchGroup parent, List<Point32> outline, List<Point32> sourceOutline, String style, CaptureTarget target,
			boolean handles, boolean raw, boolean filtering, boolean closed, boolean selected, String scope, boolean visible, int hoverState,
			int highlight, int mode, Color color, int repeat) {
		for (List<Point32> points : java.util.Arrays.asList(outline, sourceOutline)) {
			if (points != null && !points.isEmpty()) {
				ShapeFactory.addPolyline(parent, points, color, style, closed, visible, target, filtering, raw, formatScope(scope));
			}
		}
		if (handles && outline != null && sourceOutline != null) {
			for (int i = 0; i < Math.min(outline.size(), sourceOutline.size()); i++) {
				Point32 a = outline.get(i);
				Point32 b = sourceOutline.get(i);
				ShapeFactory.addLine(parent, a.x, a.y, a.z, b.x, b.y, b.z, color, style, false, 0.0f, visible, target, filtering, raw, formatScope(scope));
			}
		}
	}

	// ---- what the surface item (SurfaceShape) reads and sets ----

	/** The surface the item's points span, worked out by rebuildGeometry; null with fewer than three points. */
	protected SurfaceData cachedData;
	protected boolean visible = true;

	public int getVertexCount() {
		return activePoints != null ? activePoints.size() : 0;
	}

	public boolean isVisible() {
		return visible;
	}

	/** The frame the item's image lies in; its reference frame while it has no image frame. */
	public FrameSet computeFrame() {
		return altFrame != null ? altFrame : sceneFrame;
	}

	/** The item that leads the item's kind: the first of the project's items with its key; null if none. */
	public FailedSource getPrimaryUnit() {
		List<FailedSource> items = AngleUtils.findItemsByName(getKey());
		return items != null && !items.isEmpty() ? items.get(0) : null;
	}

	/** Whether the item is shown from images (it has an image source). */
	public boolean isAnimated() {
		return getImageSource() != null;
	}

	/** The drag handles the item offers in the view beyond its points: none for the base item. */
	public Handle[] getHandles(CaptureTarget target) {
		return new Handle[0];
	}

	/** The shape the item is drawn with; the base item has none of its own. */
	public SceneShape getShape() {
		return null;
	}

	/** The name as the item uses it: the base item takes every name as it is. */
	protected NameParser mapAlias(NameParser name) {
		return name;
	}

	/** When the item's recording starts and ends; not known for the base item. */
	public java.util.Date getStartDate() {
		return null;
	}

	public java.util.Date getEndDate() {
		return null;
	}

	/** Label, notes and title of the item together with those of its peer: the base item's own. */
	public String getCombinedLabel() {
		return getLabel();
	}

	public String getCombinedNotes() {
		return getTextValue();
	}

	public String getCombinedTitle() {
		return getTitle();
	}

	/** The key of the item's help page: its type name. */
	public String getHelpKey() {
		return getTypeName();
	}

	/** How far the item stands off its peer item along its normal: 0 for the base item, which has none. */
	public double getClearance() {
		return 0.0;
	}

	/** Adds the frame's three axes, each of the length, from its origin (repeated along its normal), named by the scope. */
	protected void addAxes(BranchGroup parent, CaptureTarget target, FrameSet frame, double length, int repeat, String name, String style, boolean hovered,
			String material, String scope) {
		if (parent == null || frame == null) {
			return;
		}
		Color color = hovered ? Color.cyan : Color.white;
		for (int r = 0; r < Math.max(1, repeat); r++) {
			Vector33 o = frame.pointAt(0.0, 0.0, r * length);
			for (Vector33 end : new Vector33[] { frame.pointAt(length, 0.0, r * length), frame.pointAt(0.0, length, r * length),
					frame.pointAt(0.0, 0.0, (r + 1) * length) }) {
				ShapeFactory.addLine(parent, o.x, o.y, o.z, end.x, end.y, end.z, color, style, false, 0.0f, true, target, false, false, scope);
			}
		}
	}

	/**
	 * Adds the item's outline and its nominal outline (lists of Point32, closed if asked) to the scene in the colour of
	 * its state (hovered, focused), named by the scope; with guides set, also the frame's axes a tenth of its size long.
	 */
	protected void addShapeNodes(BranchGroup parent, List<Point32> outline, List<Point32> nominal, FrameSet frame, CaptureTarget target,
			boolean guides, boolean raw, boolean filtering, boolean closed, boolean focused, String scope, boolean visible, boolean hovered,
			String material, int hoverState, String style, int repeat) {
		for (List<Point32> points : java.util.Arrays.asList(outline, nominal)) {
			if (points != null && !points.isEmpty()) {
				ShapeFactory.addShapes(parent, points, style, getName(), closed, false, 0.0f, hoverState == 1, target, hovered, focused, formatScope(scope));
			}
		}
		if (guides) {
			addAxes(parent, target, frame, 0.1 * Math.max(sizeX, sizeY), Math.max(1, repeat), getName(), style, hovered, material, formatScope(scope));
		}
	}

	/** The mesh of the item's boundary: the flat face through its points; null with fewer than three. */
	public PrismMesh buildBoundary(boolean alongX, boolean alongY, double offsetZ, int sides, double startAngle, boolean withDepth, boolean fromParent) {
		return activePoints != null && activePoints.size() >= 3 ? PrismFactory.outlinePrism(activePoints, null) : null;
	}

	// ---- the polygon item (ExtrudedPolygon): its vertices in a table, their plane and polygon, placement, quantities ----

	protected boolean closed;
	protected boolean hasFaces;
	protected boolean areaVisible;
	protected boolean outlineVisible;
	protected boolean freeform;
	/** Whether the plane of the vertices is fixed: vertices move in it only. */
	protected boolean planeCached;
	protected Frame3 plane;
	protected VertexList basePolygon;
	protected VertexTable vertexTable = new VertexTable();
	protected List<PolygonFace> faces = new ArrayList<>();
	protected BoundsBox localBounds = new BoundsBox();
	protected BoundsBox worldBounds = new BoundsBox();
	/** The shape's transform relative to its base (its pivot), the base transform and the inverse of the first. */
	protected geom.Matrix4 transform = new geom.Matrix4();
	protected geom.Matrix4 baseTransform = new geom.Matrix4();
	protected geom.Matrix4 inverseTransform = new geom.Matrix4();
	protected Color color = Color.white;
	protected float opacity = 1.0f;
	protected boolean editing;
	private Selection selection;
	/** Quantities worked out before, by key; a key's entry goes when its quantity has to be worked out anew. */
	protected final Map<Check, Object> quantities = new LinkedHashMap<>();

	/** Takes the polygon: its points become the item's vertices (and rows of its table), its plane and base polygon follow. */
	public void setPolygon(List<Point32> vertices, List<PolygonFace> polygonFaces, boolean keepPlacement) {
		activePoints = new ArrayList<>();
		for (Point32 p : vertices) {
			activePoints.add(new Point32(p));
		}
		useActivePoints = true;
		vertexTable.setVertices(activePoints);
		faces = polygonFaces != null ? new ArrayList<>(polygonFaces) : new ArrayList<>();
		basePolygon = new VertexList(activePoints, false);
		plane = activePoints.size() >= 3 ? new Frame3(activePoints.get(0), activePoints.get(1), activePoints.get(2)) : null;
		if (!keepPlacement) {
			transform.setIdentity();
			baseTransform.setIdentity();
			inverseTransform.setIdentity();
		}
		quantities.clear();
	}

	public List<PolygonFace> getFaces(boolean copy) {
		return copy ? new ArrayList<>(faces) : faces;
	}

	public void setSize(double width, double height) {
		sizeX = width;
		sizeY = height;
	}

	/** The model's scale: how many units of the document a model unit is. */
	public float getRatio() {
		float scale = getModelMatrix().getScale();
		return scale > 0.0f ? scale : 1.0f;
	}

	/** From model coordinates to the item's: its transform after its base transform. */
	public geom.Matrix4 getModelMatrix() {
		geom.Matrix4 m = new geom.Matrix4(transform);
		m.mul(baseTransform);
		return m;
	}

	public geom.Matrix4 getInverseModelMatrix() {
		geom.Matrix4 m = getModelMatrix();
		m.invert();
		return m;
	}

	/** From model coordinates to the world's: the document's transform after the model's. */
	public geom.Matrix4 getWorldMatrix() {
		geom.Matrix4 m = new geom.Matrix4(getTransform());
		m.mul(getModelMatrix());
		return m;
	}

	public geom.Matrix4 getInverseWorldMatrix() {
		geom.Matrix4 m = getWorldMatrix();
		m.invert();
		return m;
	}

	/** Where the shape is placed in the world (the gizmo and the overlays stand there). */
	public geom.Matrix4 getPlacementMatrix() {
		return getWorldMatrix();
	}

	/** From model coordinates to the view's (world) coordinates. */
	public Matrix getViewMatrix() {
		return new Matrix(getWorldMatrix());
	}

	public geom.Matrix4 getShapeTransform() {
		return transform;
	}

	/** Places the shape: the transform relative to its base. */
	public void setShapeTransform(geom.Matrix4 m) {
		transform.set(m);
		inverseTransform.set(m);
		inverseTransform.invert();
	}

	/** Moves the vertices by the transform (model coordinates) and works the shape out again. */
	public void applyTransform(geom.Matrix4 m) {
		for (Point32 p : activePoints) {
			m.transform(p);
		}
		setPolygon(new ArrayList<>(activePoints), faces, true);
		rebuildGeometry();
	}

	/** The base (a move to the centre of the local box), the transform that with it gives m, and that transform's inverse; null without a box. */
	public geom.Matrix4[] computeTransforms(geom.Matrix4 m, BoundsBox local) {
		if (m == null || !BoundsBox.isValid(local)) {
			return null;
		}
		geom.Matrix4 base = new geom.Matrix4();
		base.setTranslation(new org.jogamp.vecmath.Vector3f(local.getCenter()));
		geom.Matrix4 inverseBase = new geom.Matrix4(base);
		inverseBase.invert();
		geom.Matrix4 t = new geom.Matrix4(m);
		t.mul(inverseBase);
		geom.Matrix4 inverse = new geom.Matrix4(t);
		inverse.invert();
		return new geom.Matrix4[] { base, t, inverse };
	}

	/** The points moved by the matrix (none: as they are); null for no points. */
	public List<Vector33> project(List<Point32> points, Matrix m) {
		if (points == null) {
			return null;
		}
		List<Vector33> projected = new ArrayList<>();
		for (Point32 p : points) {
			projected.add(MatrixUtil.transform(new Vector33(p), m));
		}
		return projected;
	}

	/** Empties the bounds before the geometry is worked out anew; unless keepQuantities is set, the quantities go too. */
	public void resetGeometry(boolean keepQuantities) {
		localBounds = new BoundsBox();
		worldBounds = new BoundsBox();
		if (!keepQuantities) {
			quantities.clear();
		}
	}

	/** The mesh has to be made anew. */
	public void invalidateMesh() {
		dirty = true;
	}

	/** Works the shape out anew and tells the project. */
	public void rebuild() {
		rebuildGeometry();
		fireChanged(true);
	}

	public void fireChanged(boolean notify) {
		if (notify) {
			notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, false);
		}
	}

	public void fireGeometryChanged() {
		notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, true);
	}

	/** Keeps the quantity worked out (null: it has to be worked out anew). */
	public void putQuantity(Check key, Object value) {
		if (value == null) {
			quantities.remove(key);
		} else {
			quantities.put(key, value);
		}
	}

	/** The quantity changed from its old value: its kept value goes; unless only checked, the project is told. */
	public void fireQuantityChanged(Check key, Object oldValue, boolean notify, boolean validateOnly, boolean silent) {
		quantities.remove(key);
		if (notify && !validateOnly) {
			notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, silent);
		}
	}

	/** Takes the state read back: the plane and base polygon of the vertices. */
	public void syncProperties() {
		if (activePoints != null && activePoints.size() >= 3) {
			setPolygon(new ArrayList<>(activePoints), faces, true);
		}
	}

	/** The properties as the base item completes them: it adds nothing. */
	public PropertyMap finishProperties(PropertyMap map) {
		return map;
	}

	/** The vertices now, as a scene object, with the selected one. */
	public SceneObject<Point32> snapshotVertices(boolean world) {
		List<Point32> copy = new ArrayList<>();
		geom.Matrix4 m = world ? getWorldMatrix() : null;
		for (Point32 p : activePoints) {
			Point32 q = new Point32(p);
			if (m != null) {
				m.transform(q);
			}
			copy.add(q);
		}
		return new SceneObject<>(copy, getSelectedVertex());
	}

	/** The vertices changed (they were as given): the project is told. */
	protected void onVerticesChanged(SceneObject<Point32> before) {
		notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, false);
	}

	public Selection getSelection() {
		return selection;
	}

	/** Selects the vertex (in the scene); -1 selects none. */
	public void selectVertex(int index, boolean notify) {
		selectedIndex = index;
		selection = index >= 0 ? new Selection(SelectionKind.VERTEX, SelectionSpace.SCENE, index) : null;
		if (notify) {
			notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, true);
		}
	}

	public int getSelectedVertex() {
		return selection != null && selection.kind == SelectionKind.VERTEX ? selection.index : -1;
	}

	public int getActiveHandle() {
		return getSelectedVertex();
	}

	/** The row of the vertex at the position of a list, and back: the same for the base item. */
	public int toVertexIndex(int pos) {
		return pos;
	}

	public int fromVertexIndex(int pos) {
		return pos;
	}

	/** The vertex at the position (model coordinates, else world ones); null outside the vertices. */
	public Point32 getVertex(int pos, boolean toModelSpace) {
		if (pos < 0 || pos >= activePoints.size()) {
			return null;
		}
		Point32 v = new Point32(activePoints.get(pos));
		if (!toModelSpace) {
			getWorldMatrix().transform(v);
		}
		return v;
	}

	/** The handle of the vertex, in world coordinates. */
	public Vector33 getHandlePoint(int index) {
		Point32 v = getVertex(index, false);
		return v != null ? new Vector33(v) : null;
	}

	/** The ends of edge pos (from vertex pos to the next), in model coordinates or world ones. */
	public Point32[] getEdgeEndpoints(int pos, boolean toModelSpace) {
		if (pos < 0 || pos >= activePoints.size()) {
			return null;
		}
		return new Point32[] { getVertex(pos, toModelSpace), getVertex((pos + 1) % activePoints.size(), toModelSpace) };
	}

	/** The vertices of face index: the base item has one face, its polygon. */
	public List<Point32> getVertexRing(int index, boolean toModelSpace) {
		if (index != 0 || activePoints.size() < 3) {
			return null;
		}
		List<Point32> ring = new ArrayList<>();
		for (int i = 0; i < activePoints.size(); i++) {
			ring.add(getVertex(i, toModelSpace));
		}
		return ring;
	}

	/** Removes the vertex, when more than three are left and the item is neither locked nor fixed to its plane. */
	public void removeVertex(ArrowOverlay overlay, int vertexIndex, boolean compress) {
		if (planeCached || locked || activePoints.size() <= 3 || vertexIndex < 0 || vertexIndex >= activePoints.size()) {
			return;
		}
		List<Point32> rest = new ArrayList<>(activePoints);
		rest.remove(vertexIndex);
		setPolygon(rest, faces, true);
		rebuildGeometry();
	}

	public void removeVertexIfAllowed(ArrowOverlay overlay, int vertexIndex, boolean compress) {
		removeVertex(overlay, vertexIndex, compress);
	}

	/** Inserts a vertex where the event points: the base item takes none. */
	public boolean handleInsertVertex(Event event, Vector33 point) {
		return false;
	}

	/** Drags a face of the item: the base item has none to drag. */
	public boolean handleFaceDrag(ArrowOverlay overlay, CaptureTarget target, Event event, int x, int y, Vector33 drag, boolean move, Archive group) {
		return false;
	}

	/** The edge shown at the pixel: the base item picks no edges. */
	public int findEdgeAt(int x, int y, CaptureTarget target, Vector33 point, double threshold) {
		return -1;
	}

	/** The area of the polygon through the vertices (model units). */
	public double computeSurfaceArea() {
		if (activePoints == null || activePoints.size() < 3) {
			return 0.0;
		}
		Vector3 n = new Vector3();
		for (int i = 0; i < activePoints.size(); i++) {
			Vector3 a = new Vector3(activePoints.get(i));
			Vector3 b = new Vector3(activePoints.get((i + 1) % activePoints.size()));
			Vector3 c = new Vector3();
			c.cross(a, b);
			n.add(c);
		}
		return 0.5 * n.length() * getRatio() * getRatio();
	}

	public double getSurfaceArea() {
		return computeSurfaceArea();
	}

	/** The volume the item takes: its area times its depth. */
	public double computeVolume() {
		return computeSurfaceArea() * depth;
	}

	/** Whether the point (world coordinates) lies in the item: within its depth of its polygon's plane, over the polygon. */
	public boolean contains(double x, double y, double z) {
		if (plane == null || basePolygon == null) {
			return false;
		}
		Point32 p = new Point32(x, y, z);
		getInverseModelMatrix().transform(p);
		return Math.abs(plane.getHeightOf(p.x, p.y, p.z)) <= Math.max(depth, AngleUtil2.MIN_LENGTH) && basePolygon.contains(p.x, p.y, p.z);
	}

	/** Whether a vertex of the item shows in the rectangle (view coordinates). */
	public boolean intersectsRect(SelectionRect rect) {
		return rect.containsAny(project(activePoints, getViewMatrix()), true);
	}

	/** Counts of the lines and faces the item is drawn with: its polygon's edges. */
	public int getSideLineCount() {
		return getVertexCount();
	}

	public int getTopLineCount() {
		return getVertexCount();
	}

	public int getFaceEdgeCount() {
		return getVertexCount();
	}

	public int getFaceVertexCount() {
		return getVertexCount();
	}

	/** Which of its quantities the item keeps up to date: all of them for the base item. */
	public boolean isAreaTracked() {
		return true;
	}

	public boolean isOutlineTracked() {
		return true;
	}

	public boolean isPerimeterTracked() {
		return true;
	}

	public boolean isComponentsTracked() {
		return true;
	}

	/** Whether the item is pushed out along its normal; whether it is closed, a solid, has a volume, may be split. */
	public boolean isExtruded() {
		return false;
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean isSolid() {
		return false;
	}

	public boolean hasVolume() {
		return false;
	}

	public boolean isSplittable() {
		return true;
	}

	/** How a quantity of the item may be used: read only while the item is locked. */
	public AccessState getAccess(Check key, Object value) {
		return isReadOnly() ? AccessState.READ_ONLY : AccessState.ENABLED;
	}

	public boolean isReadOnly() {
		return isLocked();
	}

	public boolean isEditing() {
		return editing;
	}

	/** Whether the item's vertices may be edited in the view mode: while it is being edited and not locked. */
	public boolean isEditableIn(int viewMode, boolean handlesOnly, boolean vertices) {
		return editing && !locked;
	}

	/** What the item's shapes are drawn with in the view mode: its style. */
	public String getRenderOptions(int viewMode) {
		return getStyle();
	}

	public float getOpacity() {
		return opacity;
	}

	public boolean isPickable() {
		return visible;
	}

	public Color getColor() {
		return color;
	}

	/** Takes the look of the item's state: a locked item shows grey. */
	public void updateAppearance(boolean force) {
		if (force || locked) {
			color = locked ? Color.gray : Color.white;
		}
	}

	/** The name of the item's kind by its type id: its kind, else the id. */
	public String typeName(int typeId) {
		return getKind() != null ? getKind() : String.valueOf(typeId);
	}

	/** The width and depth (model units, or the document's for measures) of the item. */
	public double getWidth(boolean measures) {
		return sizeX * (measures ? 1.0 : getRatio());
	}

	public double getDepth(boolean measures) {
		return depth * (measures ? 1.0 : getRatio());
	}

	/** What sizes the item when its plane is not fixed: the base item has nothing. */
	public Flagged getSizeHelper(boolean create) {
		return null;
	}

	/** The size labels (mm) of the item: none for the base item. */
	public List<String> getDimensionLabels() {
		return new ArrayList<>();
	}

	/** The gizmo shown when the item is moved: 2 with a fixed plane, else -1 (none). */
	public int getGizmoMode() {
		return planeCached ? 2 : -1;
	}

	public geom.Matrix4 getGizmoTransform() {
		return getWorldMatrix();
	}

	/** The shape text of the item (sizes): the base item reads none. */
	@Deprecated
	public boolean applyShapeText(String shapeText) {
		return shapeText == null || shapeText.isEmpty();
	}

	/** The kind of shape, as its tag is named. */
	public String getShapeType() {
		return getKind();
	}

	public String getTagName() {
		return getShapeType();
	}

	/** The geometry a renderer takes: the vertices. */
	public Object getGeometry() {
		return getVertices();
	}

	/** The mesh of the item: its polygon as a flat face. */
	public PrismMesh buildMesh(boolean smooth, boolean mode3D, double gridSize, int subdivisions, double offset, boolean forAttributes, boolean flag) {
		return activePoints.size() >= 3 ? PrismFactory.outlinePrism(activePoints, null) : null;
	}

	/** How many bytes writeBinary writes: the vertex count and three floats a vertex. */
	public int getBinarySize() {
		return 4 + 12 * activePoints.size();
	}

	public boolean writeBinary(java.nio.ByteBuffer out) {
		VertexList.write(out, activePoints);
		return true;
	}

	/** The item's outline seen from above: x and z of its vertices (world coordinates). */
	public List<geom.DoublePair> getFootprint() {
		List<geom.DoublePair> footprint = new ArrayList<>();
		for (int i = 0; i < activePoints.size(); i++) {
			Point32 p = getVertex(i, false);
			footprint.add(new geom.DoublePair(p.x, p.z));
		}
		return GeometryUtil.outline(footprint);
	}

	/** The Java 3-D group of the item's scene shapes. */
	public BranchGroup createScene(CaptureTarget target) {
		BranchGroup group = new BranchGroup();
		addToScene(group, target, null);
		return group;
	}
}
