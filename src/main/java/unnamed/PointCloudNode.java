/*
 * A Java 3D branch node that draws points: one Shape3D takes its geometry from a PointBuffer, and
 * its ShaderAppearance is driven by named shader values written through a static
 * AppearanceFactory. The static block fills a string table that supplies every value name and the
 * public keys, sets capabilities on the point attributes shared by all nodes, subscribes
 * applyPointStyle to Context2 and picks the factory. The no-argument constructor binds the
 * property handles and builds the shape, and the other constructors chain to it before setting
 * bounds and content. Point size and antialiasing live in the shared attributes, so the static
 * setters change every node together.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import geom.ColorVector;
import geom.Point3;
import geom.PointStyle;
import org.apache.poi.util.NotImplemented;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;

public class PointCloudNode extends BranchGroup {
    private static final float UNIT_SIZE = 1.0f;
    private static final boolean DEFAULT_ANTIALIAS = false;
    protected static final PointAttributes ATTRS_SMALL = new PointAttributes(1.0f, false);
    protected static final PointAttributes ATTRS_DEFAULT = new PointAttributes(1.0f, false);
    protected static final PointAttributes ATTRS_LARGE = new PointAttributes(1.0f, false);
    /**
     * Attached to every node's appearance by createAppearance, which is why setPointSize and
     * setAntialias reach all nodes at once.
     */
    protected static final PointAttributes sharedAttributes = new PointAttributes(1.0f, false);
    protected static final double INV_PI = 0.31830987334251404;
    private static final String KEY_HINT;
    private static final String KEY_NAME;
    public static final String KEY_TYPE;
    @NotImplemented
    @Deprecated
    public static final String KEY_LEGACY_A;
    @NotImplemented
    @Deprecated
    public static final String KEY_LEGACY_B;
    public static final String KEY_SIZE;
    public static final String KEY_COLOR;
    public static final String KEY_MODE;
    /**
     * Created during instance initialisation, before the constructor body, so the property handles
     * bound in the constructor target this appearance.
     */
    private ShaderAppearance appearance = PointCloudNode.createAppearance();
    private int pointCount = 0;
    /**
     * Null after the no-argument constructor; the other two constructors replace it with a new
     * Bounds.
     */
    private Bounds data = null;
    private Shape3D shape;
    private ScheduledFuture<?> pendingTask;
    private boolean visible;
    private AppearanceProperty sizeProperty;
    /**
     * Last point accepted by updateLastPoint; null means none, so the next non-null vector is
     * accepted whatever its height.
     */
    private Point3 lastPoint;
    private AppearanceProperty styleProperty;
    private AppearanceProperty thicknessProperty;
    private AppearanceProperty opacityProperty;
    private AppearanceProperty distanceProperty;
    private AppearanceProperty weightProperty;
    private AppearanceProperty modeProperty;
    private AppearanceProperty rangeProperty;
    private static AppearanceFactory appearanceFactory;
    /**
     * Filled by the static block; callers index fixed slots, so every slot number below depends on
     * the table's order.
     */
    private static final String[] lookupTable;
    
    public int getCount() {
        return this.pointCount;
    }
    
    /**
     * Stores the flag and pushes it to the shader as 1.0 or 0.0, whereas the constructor taking a
     * visibility flag only stores it.
     */
    public void setVisible(final boolean visible) {
        this.visible = visible;
        appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[18], this.visible ? Float.valueOf(1.0f) : Float.valueOf(0.0f));
    }
    
    public boolean isVisible() {
        return this.visible;
    }
    
    public Bounds getData() {
        return this.data;
    }
    
    @Override
    public void detach() {
        super.detach();
        if (this.pendingTask != null) {
            // cancel(false) lets a running task finish but stops one that has not started.
            this.pendingTask.cancel(false);
        }
    }
    
    private static ShaderAppearance createAppearance() {
        // The factory is asked for an appearance with a null canvas, then the shared point
        // attributes are attached.
        final ShaderAppearance appearance = PointCloudNode.appearanceFactory.createAppearance((Canvas3D)null);
        appearance.setPointAttributes(PointCloudNode.sharedAttributes);
        return appearance;
    }
    
    public PointCloudNode() {
        final String environmentName = Environment.getName();
        this.setPickable(false);
        // Capabilities are set in the constructor because Java 3D rejects setCapability once a
        // node is live or compiled.
        this.setCapability(17);
        this.setUserData(PointCloudNode.lookupTable[34]);
        // Each handle binds one named shader value of this appearance together with its Java type;
        // setStyle, setDistance and setThickness write through these handles.
        this.sizeProperty = PointCloudNode.appearanceFactory.createProperty(this.appearance, PointCloudNode.lookupTable[28], Float.class);
        this.styleProperty = PointCloudNode.appearanceFactory.createProperty(this.appearance, PointCloudNode.lookupTable[31], PointStyle.class);
        this.thicknessProperty = PointCloudNode.appearanceFactory.createProperty(this.appearance, PointCloudNode.lookupTable[14], Float.class);
        this.opacityProperty = PointCloudNode.appearanceFactory.createProperty(this.appearance, PointCloudNode.lookupTable[10], Float.class);
        this.distanceProperty = PointCloudNode.appearanceFactory.createProperty(this.appearance, PointCloudNode.lookupTable[27], Float.class);
        this.weightProperty = PointCloudNode.appearanceFactory.createProperty(this.appearance, PointCloudNode.lookupTable[22], Float.class);
        this.modeProperty = PointCloudNode.appearanceFactory.createProperty(this.appearance, PointCloudNode.lookupTable[24], Integer.class);
        this.rangeProperty = PointCloudNode.appearanceFactory.createProperty(this.appearance, PointCloudNode.lookupTable[15], Float.class);
        // These three shader values start at 1.0 and keep no handle.
        PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[30], 1.0f);
        PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[4], 1.0f);
        PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[20], 1.0f);
        // The shape stays the only child; setContent later swaps its geometry without rebuilding
        // it.
        this.shape = new Shape3D();
        this.shape.setCapability(13);
        this.shape.setCapability(15);
        this.shape.setAppearance(this.appearance);
        this.addChild(this.shape);
        if (Settings.getCurrent() == null) {
            Environment.setName("");
        }
    }
    
    /**
     * A null vector returns false yet still resets the state: lastPoint becomes null, the flag
     * value drops to 0.0 and the point value becomes a new Point3. Otherwise it accepts only a
     * higher point. Example: last y is 2, a vector with y 3 is stored, the flag goes to 1.0 and
     * true is returned; a vector with y 2 changes nothing and returns false.
     */
    public boolean updateLastPoint(final ColorVector colorVector) {
        final boolean above = isAbove(colorVector, this.lastPoint);
        if (colorVector == null || above) {
            // The stored point copies x, y and z and sets the fourth component to 0.0.
            final Point3 point3 = (colorVector == null) ? new Point3() : new Point3(colorVector.x, colorVector.y, colorVector.z, 0.0f);
            final boolean b = colorVector == null;
            this.lastPoint = b ? null : point3;
            PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[37], b ? Float.valueOf(0.0f) : Float.valueOf(1.0f));
            PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[25], point3);
        }
        return above;
    }
    
    private static boolean isAbove(final ColorVector v, final Point3 lastPoint) {
        // Strict comparison, so a point at equal height is rejected.
        return v != null && (lastPoint == null || v.getY() > lastPoint.getY());
    }
    
    /**
     * A null buffer gives empty bounds and a count of 0; the locked value is always pushed as
     * false.
     */
    public PointCloudNode(final PointBuffer pointBuffer, final boolean visible) {
        this();
        this.visible = visible;
        this.data = new Bounds();
        if (pointBuffer != null) {
            this.data.include(pointBuffer.extent);
        }
        this.setContent(pointBuffer);
        this.setLocked(false);
    }
    
    /**
     * The count and appearance are refreshed on every call, but geometry and its name change only
     * when the buffer carries geometry, so a null buffer drops the count to 0 while the old
     * geometry stays.
     */
    public void setContent(final PointBuffer pointBuffer) {
        final String s = (pointBuffer != null) ? pointBuffer.getName() : null;
        this.pointCount = ((pointBuffer != null) ? pointBuffer.count : 0);
        this.shape.setAppearance(this.appearance);
        final Geometry geometry = (pointBuffer != null) ? pointBuffer.geometry : null;
        if (geometry != null) {
            // Reference comparison skips resetting geometry that is already attached.
            if (this.shape.getGeometry() != geometry) {
                this.shape.setGeometry(geometry);
            }
            this.shape.setUserData(s);
        }
    }
    
    /**
     * A null or empty list leaves empty bounds and no geometry.
     */
    public PointCloudNode(final List<FileEntry2> list, final Project project) {
        this();
        this.data = new Bounds();
        if (list != null && !list.isEmpty()) {
            this.data.includeAll(list);
            this.buildFrom(list, project);
        }
    }
    
    private void buildFrom(final List<FileEntry2> list, final Project project) {
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        final PointBuffer set = new PointBuffer(list.stream(), list.size(), new float[0], false, false, 10);
        // Content is replaced only when the built buffer reports itself valid; otherwise the shape
        // keeps no geometry.
        if (set.isValid()) {
            this.setContent(set);
        }
    }
    
    /**
     * Swaps what the shape draws with, but the next setContent puts this node's own appearance
     * back.
     */
    public void setAppearance(final Appearance appearance) {
        if (this.shape != null) {
            this.shape.setAppearance(appearance);
        }
    }
    
    /**
     * Context2 calls this through the subscription in the static block; only the point size
     * follows the context, and the current antialias setting is passed through unchanged.
     */
    public static void applyPointStyle(final Context2 context2) {
        final boolean antialiasingEnable = PointCloudNode.sharedAttributes.getPointAntialiasingEnable();
        setPointStyle(context2.getPointSize(), antialiasingEnable);
    }
    
    public static void setPointStyle(final float pointSize, final boolean antialias) {
        setPointSize(pointSize);
        setAntialias(antialias);
    }
    
    public static void setPointSize(final float pointSize) {
        PointCloudNode.sharedAttributes.setPointSize(pointSize);
    }
    
    public static void setAntialias(final boolean pointAntialiasingEnable) {
        PointCloudNode.sharedAttributes.setPointAntialiasingEnable(pointAntialiasingEnable);
    }
    
    public void updateState(final float value, final boolean enabled, final double factor, final ColorVector colorVector, final PropertyMap propertyMap) {
    }
    
    public static boolean isAntialias() {
        return PointCloudNode.sharedAttributes.getPointAntialiasingEnable();
    }
    
    public static PointAttributes getPointAttributes() {
        return PointCloudNode.sharedAttributes;
    }
    
    /**
     * Writes six shader values through their handles, in the order the parameters are given.
     */
    public void setStyle(final PointStyle style, final float opacity, final float thickness, final float distance, final float weight, final int mode) {
        this.styleProperty.set(style);
        this.opacityProperty.set(opacity);
        this.thicknessProperty.set(thickness);
        this.distanceProperty.set(distance);
        this.weightProperty.set(weight);
        this.modeProperty.set(mode);
    }
    
    public void setDistance(final double range) {
        // The double range is narrowed to float for the shader value.
        this.rangeProperty.set((float)range);
    }
    
    public void setThickness(final float size) {
        // The constructor always creates this handle; if it is absent, it is created lazily under
        // a different table name.
        if (this.sizeProperty == null) {
            this.sizeProperty = PointCloudNode.appearanceFactory.createProperty(this.appearance, PointCloudNode.lookupTable[32], Float.class);
        }
        this.sizeProperty.set(size);
    }
    
    /**
     * When enabled, the material's five values are written, and the method returns only if the
     * environment name is null; otherwise it falls through and also writes the five defaults under
     * other names. When disabled, only the defaults are written.
     */
    public void applyMaterial(final boolean enabled, final Material2 material2) {
        final String environmentName = Environment.getName();
        if (enabled) {
            PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[1], 1.0f);
            PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[13], material2.getPrimary());
            PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[11], material2.getSecondary());
            PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[3], AppearanceFactory.convert(material2.getTertiary()));
            PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[9], material2.getIndex());
            if (environmentName == null) {
                return;
            }
        }
        PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[6], 0.0f);
        PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[8], Material2.DEFAULT_PRIMARY);
        PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[26], Material2.DEFAULT_SECONDARY);
        PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[5], AppearanceFactory.DEFAULT_VALUE);
        PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[16], 0);
    }
    
    public void resetAppearance() {
        PointCloudNode.appearanceFactory.reset(this.appearance);
    }
    
    public void setHighlight(final boolean highlighted) {
        // Highlighting is sent as 1.0 or 0.0 rather than as a boolean.
        PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[35], highlighted ? Float.valueOf(1.0f) : Float.valueOf(0.0f));
    }
    
    public void setLocked(final boolean locked) {
        // Unlike visibility and highlight, the locked value is passed as a boolean.
        PointCloudNode.appearanceFactory.setValue(this.appearance, PointCloudNode.lookupTable[7], locked);
    }
    
    static {
        // Fills the 38 slots in order from two sources; each chunk becomes one interned string.
        final String[] lookupTable2 = new String[38];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0013';
        int position = -1;
        int key = 123;
        boolean secondPart = false;
        // the table is stored in two encoded parts, each a run of length-prefixed chunks
        while (position + 1 < length) {
            position++;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 41;
                        break;
                    }
                    case 1: {
                        mask = 18;
                        break;
                    }
                    case 2: {
                        mask = 66;
                        break;
                    }
                    case 3: {
                        mask = 38;
                        break;
                    }
                    case 4: {
                        mask = 6;
                        break;
                    }
                    case 5: {
                        mask = 124;
                        break;
                    }
                    default: {
                        mask = 56;
                        break;
                    }
                }
                // Each character is XORed with key ^ mask, and the mask cycles through seven
                // values by position mod 7.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            lookupTable2[count++] = new String(chars).intern();
            // After a chunk, the next character gives the next chunk's length; once the first
            // source ends, the loop switches once to the second source with key 105, then stops
            // after it.
            if ((position += chunkLength) < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            length = "".length();
            chunkLength = ' ';
            position = -1;
            key = 105;
            secondPart = true;
        }
        // The public and private keys are copied from fixed slots only after the whole table is
        // built.
        lookupTable = lookupTable2;
        KEY_LEGACY_A = PointCloudNode.lookupTable[23];
        KEY_COLOR = PointCloudNode.lookupTable[2];
        KEY_SIZE = PointCloudNode.lookupTable[29];
        KEY_TYPE = PointCloudNode.lookupTable[21];
        KEY_LEGACY_B = PointCloudNode.lookupTable[33];
        KEY_MODE = PointCloudNode.lookupTable[36];
        KEY_NAME = PointCloudNode.lookupTable[0];
        KEY_HINT = PointCloudNode.lookupTable[19];
        // Capabilities on the shared attributes are set during class loading, before any node
        // using them can be live.
        PointCloudNode.sharedAttributes.setCapability(1);
        PointCloudNode.sharedAttributes.setCapability(3);
        Context2.subscribe((Consumer<Context2>) PointCloudNode::applyPointStyle, new NamedKey(PointCloudNode.lookupTable[17]));
        // The factory is assigned last; createAppearance needs it, so no node may be created
        // earlier in this block.
        PointCloudNode.appearanceFactory = AppearanceFactory.forName(PointCloudNode.lookupTable[12]);
    }
}
