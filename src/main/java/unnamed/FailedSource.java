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
}
