package unnamed;

import geom.Matrix4;
import geom.Point32;
import geom.Tuple32;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import annotations.NonNull;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Group;

/**
 * Axis-constraint guide lines and angle markers drawn in the scene, together with the interaction
 * state they depend on. Used as a singleton.
 */
public class ArrowOverlay {

  private static final String[] strings;

  // Keys of the single-axis entries in pendingPoints.
  public static final String axisLabelX;

  public static final String axisLabelY;

  public static final String axisLabelZ;

  // Keys of the two-axis entries in pendingPoints.
  public static final String arrowLabel;

  public static final String tipLabel;

  public static final String baseLabel;

  private boolean primary = false;

  private boolean secondary = false;

  private boolean tertiary = false;

  private ChangeEvent2 target = null;

  private Object userData = null;

  private PropertyMap history = new PropertyMap();

  /** The context the drag runs in; whether the view shows handles for the vertices or hides them. */
  public Context2 context;
  public boolean hideVertices;

  private boolean constrainedX = false;

  private boolean constrainedY = false;

  private boolean constrainedZ = false;

  private boolean snapping = false;

  private Vector33 origin = null;

  public HandleEvent handle = null;

  public int arrowCount = 0;

  public int segmentCount = 0;

  public boolean showArrowA = false;

  public boolean showArrowB = false;

  public boolean showArrowC = false;

  public boolean showArrowD = false;

  public boolean showArrowE = false;

  private boolean highlighted = false;

  private boolean labelShown = false;

  private LabelShape labelShape;

  /** Points and point pairs recorded by the last constrained computation, keyed by axis label. */
  public static final PropertyMap pendingPoints = new PropertyMap();

  public UnitMode mode = UnitMode.DEFAULT;

  private static ArrowOverlay instance;

  // Decodes the string table.
  static {
    String[] table = new String[43];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0007';
    int pos = -1;
    int key = 99;
    boolean lastPart = false;
    while (pos + 1 < dataLength) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 6;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 32;
            break;
          case 3:
            mask = 12;
            break;
          case 4:
            mask = 38;
            break;
          case 5:
            mask = 15;
            break;
          default:
            mask = 124;
            break;
        }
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
      data = "";
      dataLength = data.length();
      chunkLength = '\u0012';
      pos = -1;
      key = 14;
      lastPart = true;
    }
    strings = table;
    axisLabelY = strings[17];
    baseLabel = strings[33];
    axisLabelX = strings[37];
    arrowLabel = strings[16];
    axisLabelZ = strings[39];
    tipLabel = strings[24];
  }

  public Vector33 getOrigin() {
    return origin;
  }

  public void setOrigin(Vector33 p) {
    this.origin = p;
  }

  public boolean isLabelShown() {
    return labelShown;
  }

  public void setLabelShown(boolean flag, Document4 parent, Document4 child) {
    if (labelShown != flag) {
      MainView.getInstance().removeLabel(labelShape);
    }
    labelShown = flag;
    if (labelShown && (labelShape == null || MainView.getInstance().getLabel() != labelShape)) {
      String type = BundleUtil.format(strings[13], child.getDisplayName(), parent.getDisplayName());
      TextShape text = new TextShape(type, 100, 15);
      text.setColor(Color.RED.darker());
      labelShape = text;
      MainView.getInstance().addLabel(labelShape);
    }
  }

  public boolean isTransforming() {
    if (mode == null) {
      return false;
    }
    switch (mode) {
      case ROTATE:
      case TRANSLATE:
        return true;
      default:
        return false;
    }
  }

  public boolean isSnapping() {
    return snapping;
  }

  public void setSnapping(boolean constraint) {
    this.snapping = constraint;
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  public void setHighlighted(boolean flag) {
    this.highlighted = flag;
  }

  public boolean isPrimary() {
    return primary;
  }

  public boolean isSecondary() {
    return secondary;
  }

  public boolean isTertiary() {
    return tertiary;
  }

  /** Whether dragging is constrained to the X axis. */
  public boolean isConstrainedX() {
    return constrainedX;
  }

  /** Whether dragging is constrained to the Y axis. */
  public boolean isConstrainedY() {
    return constrainedY;
  }

  /** Whether dragging is constrained to the Z axis. */
  public boolean isConstrainedZ() {
    return constrainedZ;
  }

  public void setPrimary(boolean flag) {
    this.primary = flag;
  }

  public void setSecondary(boolean flag) {
    this.secondary = flag;
  }

  public void setTertiary(boolean flag) {
    this.tertiary = flag;
  }

  public void setConstrainedX(boolean flag) {
    this.constrainedX = flag;
  }

  public void setConstrainedY(boolean flag) {
    this.constrainedY = flag;
  }

  public void setConstrainedZ(boolean flag) {
    this.constrainedZ = flag;
  }

  public ChangeEvent2 getTarget() {
    return target;
  }

  public void setTarget(ChangeEvent2 target) {
    this.target = target;
  }

  public Object getUserData() {
    return this.userData;
  }

  public void setUserData(Object userData) {
    this.userData = userData;
  }

  public PropertyMap getHistory() {
    return history;
  }

  public FieldEvent getPolicy() {
    return Registry2.getPolicy();
  }

  /**
   * @return the shared instance, created on first use.
   */
  @NonNull
  public static ArrowOverlay getInstance() {
    if (instance == null) {
      instance = new ArrowOverlay();
    }
    return instance;
  }

  public static UnitMode getMode() {
    return getInstance().mode;
  }

  public ArrowOverlay() {
    Log.logger.debug(strings[6]);
  }

  /**
   * Clears the selection flags, target, user data and history, and hides the label.
   */
  public void reset() {
    primary = secondary = tertiary = false;
    target = null;
    userData = null;
    history.clear();
    setLabelShown(false, null, null);
  }

  /**
   * Draws the guide line at the first or last point of the source, unless parallel is set.
   */
  public void drawEndArrows(
    PointSource ps,
    int index,
    boolean parallel,
    Group bg,
    java.awt.Color c,
    CaptureTarget capture) {
    List anchors = ps.getPoints(strings[10], (Matrix4) null);

    if (index >= 0
      && index < anchors.size()
      && !parallel
      && (index == 0 || index == anchors.size() - 1)) {
      Point32 p = (Point32) anchors.get(index);
      Vector3 v;
      v = ps.getDirection(strings[21], index == 0 ? index : Math.max(0, anchors.size() - 2), null);
      drawArrow(bg, p, v, AppearancePalette.whiteColor, strings[18], capture, true, true, "");
    }
  }

  /**
   * Draws the guide lines and markers for all entries in {@link #pendingPoints}, oriented by the
   * axes of the parent's frame.
   *
   * @param bg where to mount the shapes.
   * @param subgroupMatrix optional transform applied to the points and axes.
   */
  public static void drawSegments(
    Group bg,
    CaptureTarget capture,
    boolean filtering,
    boolean all,
    String objectPrefix,
    Color cMap,
    Matrix4 subgroupMatrix,
    Document4 parent) {
    String[] DEBUG_VERBOSE = MainView.getFlags();

    if (pendingPoints == null || pendingPoints.size() == 0) {
      return;
    }
    FrameSet coordinateAxes = Registry2.getFrame(parent);
    Vector32 x = coordinateAxes.getXAxis();
    Vector32 y = coordinateAxes.getYAxis();
    Vector32 z = coordinateAxes.getZAxis();

    if (subgroupMatrix != null) {
      x = new Vector32(x);
      subgroupMatrix.transform(x);
      y = new Vector32(y);
      subgroupMatrix.transform(y);
      z = new Vector32(z);
      subgroupMatrix.transform(z);
    }

    String description = strings[29];

    for (int i = 0; ; i++) {
      if ((i > 0 || DEBUG_VERBOSE != null) && i >= pendingPoints.size()) {
        break;
      }
      String finder = (String) pendingPoints.keyAt(i);
      description += finder + strings[5];
      boolean single =
        finder.equals(strings[35]) || finder.equals(strings[1]) || finder.equals(strings[8]);
      boolean pair =
        finder.equals(strings[23]) || finder.equals(strings[34]) || finder.equals(strings[2]);

      entry:
      {
        if (single) {
          Point32 unit = (Point32) pendingPoints.get((Object) finder);

          if (unit == null) {
            break entry;
          }

          String arrowName =
            axisLabelX.equals(finder)
              ? strings[31]
              : (axisLabelY.equals(finder) ? strings[19] : strings[38]);

          Vector32 vector = (axisLabelX.equals(finder) ? x : (axisLabelY.equals(finder) ? y : z));
          Point32 anchor = unit;
          if (subgroupMatrix != null) {
            anchor = new Point32(unit);
            subgroupMatrix.transform(anchor);
          }
          ArrowOverlay.drawArrow(bg, anchor, vector, cMap, arrowName, capture, filtering, all, objectPrefix);
          if (DEBUG_VERBOSE != null) {
            break entry;
          }
        } else if (!pair) {
          break entry;
        }

        Point32[] endPoint = (Point32[]) pendingPoints.get((Object) finder);

        if (endPoint == null) {
          break entry;
        }
        String origin =
          tipLabel.equals(finder)
            ? strings[28]
            : (arrowLabel.equals(finder) ? strings[28] : strings[18]);
        String dest =
          tipLabel.equals(finder)
            ? strings[36]
            : (arrowLabel.equals(finder) ? strings[18] : strings[36]);
        Vector32 vx =
          tipLabel.equals(finder) ? x : (arrowLabel.equals(finder) ? x : y);
        Vector32 vy =
          tipLabel.equals(finder) ? z : (arrowLabel.equals(finder) ? y : z);
        Point32 c = endPoint[0];
        Point32 d = endPoint[1];
        if (subgroupMatrix != null) {
          c = new Point32(endPoint[0]);
          subgroupMatrix.transform(c);
          d = new Point32(endPoint[1]);
          subgroupMatrix.transform(d);
        }
        drawBentMarker(bg, c.x, c.y, c.z, d.x, d.y, d.z, vx.x, vx.y, vx.z, vy.x, vy.y, vy.z, cMap, origin, dest, capture, filtering, all, objectPrefix);
      }
    }
  }

  /**
   * Draws a long line through the given point along the given direction.
   *
   * @param bg where to mount the line.
   * @param cMap drawing color.
   */
  public static void drawLine(
    Group bg,
    double ox,
    double oy,
    double oz,
    double dx,
    double dy,
    double dz,
    java.awt.Color cMap,
    String recordPoints,
    CaptureTarget capture,
    boolean filtering,
    boolean all,
    String objectPrefix) {
    final double k = 1000.0;
    ShapeFactory.addLine(bg,
      ox - k * dx,
      oy - k * dy,
      oz - k * dz,
      ox + k * dx,
      oy + k * dy,
      oz + k * dz,
      cMap,
      recordPoints,
      false,
      0.0F,
      true,
      capture,
      filtering,
      all,
      objectPrefix);
  }

  public static void drawArrow(
    Group bg,
    Vector33 o,
    Vector3 d,
    java.awt.Color cMap,
    String recordPoints,
    ViewKind viewType,
    CaptureTarget capture,
    boolean filtering,
    boolean all,
    String objectPrefix) {
    if (o == null || d == null) {
      return;
    }
    drawLine(bg, o.x, o.y, o.z, d.x, d.y, d.z, cMap, recordPoints, capture, filtering, all, objectPrefix);
  }

  public static void drawArrow(
    Group bg,
    Point32 o,
    Vector32 d,
    java.awt.Color cMap,
    String recordPoints,
    CaptureTarget capture,
    boolean filtering,
    boolean all,
    String objectPrefix) {
    if (o == null || d == null) {
      return;
    }
    drawLine(bg, o.x, o.y, o.z, d.x, d.y, d.z, cMap, recordPoints, capture, filtering, all, objectPrefix);
  }

  public static void drawArrow(
    Group bg,
    Vector33 o,
    Vector32 d,
    java.awt.Color cMap,
    String recordPoints,
    CaptureTarget capture,
    boolean filtering,
    boolean all,
    String objectPrefix) {
    if (o == null || d == null) {
      return;
    }
    drawLine(bg, o.x, o.y, o.z, d.x, d.y, d.z, cMap, recordPoints, capture, filtering, all, objectPrefix);
  }

  public static void drawArrow(
    Group bg,
    Point32 o,
    Vector3 d,
    java.awt.Color cMap,
    String recordPoints,
    CaptureTarget capture,
    boolean filtering,
    boolean all,
    String objectPrefix) {
    if (o == null || d == null) {
      return;
    }
    drawLine(bg, o.x, o.y, o.z, d.x, d.y, d.z, cMap, recordPoints, capture, filtering, all, objectPrefix);
  }

  /**
   * Draws guide lines through o along n and t, the perpendiculars from o2 onto them, and the
   * outline joining o, both foot points and o2.
   *
   * @param bg where to mount the shapes.
   * @param o origin of both guide lines.
   * @param o2 the other end point.
   * @param n direction of the first guide line.
   * @param t direction of the second guide line.
   * @param cMap drawing color.
   */
  public static void drawAngleMarker(
    Group bg,
    Point32 o,
    Point32 o2,
    Vector32 n,
    Vector32 t,
    java.awt.Color cMap,
    String recordPoints,
    String recordPoints2,
    CaptureTarget capture,
    boolean filtering,
    boolean all,
    String objectPrefix) {
    if (o == null || o2 == null || n == null || t == null) {
      return;
    }
    drawArrow(bg, o, n, cMap, recordPoints, capture, filtering, all, objectPrefix);
    drawArrow(bg, o, t, cMap, recordPoints2, capture, filtering, all, objectPrefix);
    Vector32 bisector = AngleUtil2.direction(o, o2);
    float dot1 = (float) AngleUtil2.dot((Tuple32) bisector, (Tuple32) n);
    float dot2 = (float) AngleUtil2.dot((Tuple32) bisector, (Tuple32) t);
    Point32 s1 = new Point32(o.x + dot1 * n.x, o.y + dot1 * n.y, o.z + dot1 * n.z);
    Point32 s2 = new Point32(o.x + dot2 * t.x, o.y + dot2 * t.y, o.z + dot2 * t.z);
    ShapeFactory.addLine(bg,
      o2.x,
      o2.y,
      o2.z,
      s1.x,
      s1.y,
      s1.z,
      cMap,
      strings[26],
      false,
      0.0F,
      true,
      capture,
      filtering,
      all,
      objectPrefix);
    ShapeFactory.addLine(bg,
      o2.x,
      o2.y,
      o2.z,
      s2.x,
      s2.y,
      s2.z,
      cMap,
      strings[12],
      false,
      0.0F,
      true,
      capture,
      filtering,
      all,
      objectPrefix);
    List shred = new ArrayList();
    shred.add(new Point32(o));
    shred.add(s1);
    shred.add(o2);
    shred.add(s2);
    ShapeFactory.addPolyline(bg, shred, cMap, strings[42], false, true, capture, filtering, all, objectPrefix);
  }

  public static void drawBentMarker(
    Group bg,
    double ox,
    double oy,
    double oz,
    double ox2,
    double oy2,
    double oz2,
    double nx,
    double ny,
    double nz,
    double tx,
    double ty,
    double tz,
    Color cMap,
    String recordPoints,
    String recordPoints2,
    CaptureTarget capture,
    boolean filtering,
    boolean all,
    String objectPrefix) {
    drawLine(bg, ox, oy, oz, nx, ny, nz, cMap, recordPoints, capture, filtering, all, objectPrefix);
    drawLine(bg, ox, oy, oz, tx, ty, tz, cMap, recordPoints2, capture, filtering, all, objectPrefix);
    double nl = Math.sqrt(nx * nx + ny * ny + nz * nz);
    double tl = Math.sqrt(tx * tx + ty * ty + tz * tz);
    double nxu = nx / nl;
    double nyu = ny / nl;
    double nzu = nz / nl;
    double txu = tx / tl;
    double tyu = ty / tl;
    double tzu = tz / tl;
    double nd = AngleUtil2.dotProduct(ox2 - ox, oy2 - oy, oz2 - oz, nxu, nyu, nzu);
    double td = AngleUtil2.dotProduct(ox2 - ox, oy2 - oy, oz2 - oz, txu, tyu, tzu);
    double pnx = ox + nd * nxu;
    double pny = oy + nd * nyu;
    double pnz = oz + nd * nzu;
    double ptx = ox + td * txu;
    double pty = oy + td * tyu;
    double ptz = oz + td * tzu;
    ShapeFactory.addLine(bg, ox2, oy2, oz2, pnx, pny, pnz, cMap, strings[12], false, 0.0F, true, capture, filtering, all, objectPrefix);
    ShapeFactory.addLine(bg, ox2, oy2, oz2, ptx, pty, ptz, cMap, strings[12], false, 0.0F, true, capture, filtering, all, objectPrefix);
    List shred = new ArrayList();
    shred.add(new Point32((float) ox, (float) oy, (float) oz));
    shred.add(new Point32((float) pnx, (float) pny, (float) pnz));
    shred.add(new Point32((float) ox2, (float) oy2, (float) oz2));
    shred.add(new Point32((float) ptx, (float) pty, (float) ptz));
    ShapeFactory.addPolyline(bg, shred, cMap, strings[0], false, true, capture, filtering, all, objectPrefix);
  }

  /**
   * Computes the two handle points of a dragged segment from p0 to normal.
   *
   * @param p0 start point of the segment.
   * @param normal end point of the segment.
   * @param requestedHandle handle position to project onto the segment's line, or null.
   * @param parent document whose frame gives the constraint axes.
   * @return the end handle followed by the start handle.
   */
  public Vector33[] computeHandles(
    Point32 p0,
    Point32 normal,
    Vector33 requestedHandle,
    Vector3 n,
    Vector33 n2,
    Document4 parent,
    boolean mustReuse,
    Vector33 handle2) {
    // Subtract to find vector.
    Vector3 r = new Vector3(normal.x - p0.x, normal.y - p0.y, normal.z - p0.z);
    String[] DEBUG_VERBOSE = MainView.getFlags();
    Vector3 t = new Vector3(r);
    direction:
    {
      if (r.lengthSquared() != 0.0) {
        t.normalize();
        if (DEBUG_VERBOSE != null) {
          break direction;
        }
      }
      t = new Vector3(1.0, 0.0, 0.0);
    }

    FrameSet coordinateAxes = Registry2.getFrame(parent);
    Vector32 x = coordinateAxes.getXAxis();
    Vector32 y = coordinateAxes.getYAxis();
    Vector32 z = coordinateAxes.getZAxis();
    Vector33 reuseHandles;
    Vector33 n2temp;

    if (requestedHandle != null) {
      reuseHandles = AngleUtil2.projectToLine(requestedHandle, p0, t, false);
      Point32 projected = p0;

      locking:
      {
        if (AngleUtil2.offsetIfDistinct(projected, reuseHandles) != null) {
          boolean snapping = isSnapping();
          boolean lockX = snapping ? false : isConstrainedX();
          boolean lockY = snapping ? false : isConstrainedY();
          boolean lockZ = snapping ? false : isConstrainedZ();

          if (lockX) {
            reuseHandles = AngleUtil2.closestPointOnLine(reuseHandles, x, projected, x);
            pendingPoints.put(axisLabelX, new Point32(projected));
            if (DEBUG_VERBOSE != null) {
              break locking;
            }
          }

          if (lockY) {
            reuseHandles = AngleUtil2.closestPointOnLine(reuseHandles, y, projected, y);
            pendingPoints.put(axisLabelY, new Point32(projected));
            if (DEBUG_VERBOSE != null) {
              break locking;
            }
          }

          if (lockZ) {
            reuseHandles = AngleUtil2.closestPointOnLine(reuseHandles, z, projected, z);
            pendingPoints.put(axisLabelZ, new Point32(projected));
          }
        }
      }
      n2temp = new Vector33(reuseHandles.x + r.x, reuseHandles.y + r.y, reuseHandles.z + r.z);
    } else {
      if (mustReuse) {
        n2temp = AngleUtil2.closestPointBetweenLines(normal, t, AngleUtil2.closestPointBetweenLines(normal, n, handle2, n), t);
      } else {
        n2temp = AngleUtil2.closestPointBetweenLines(normal, t, n2, n);
      }
      reuseHandles = AngleUtil2.addScaled(n2temp, r, -1.0);
    }
    return new Vector33[]{n2temp, reuseHandles};
  }

  /**
   * @param p0 start point.
   * @param normal end point.
   * @param parent document whose frame gives the constraint axes.
   * @return the start point moved according to the current axis constraints.
   */
  @Deprecated
  public Vector33 computePoint(Point32 p0, Point32 normal, Document4 parent) {
    FrameSet coordinateAxes = Registry2.getFrame(parent);
    return computeClampedPoint(p0, normal, coordinateAxes, isConstrainedX(), isConstrainedY(), isConstrainedZ(), isSnapping());
  }

  /**
   * Moves p0 according to the given axis constraints relative to normal2 and records the used
   * constraint in {@link #pendingPoints}. Two constrained axes restrict to their plane, or to one
   * of them when the segment is nearly aligned with it.
   */
  public static Vector33 computeClampedPoint(Point32 p0, Point32 normal2, FrameSet coordinateAxes, boolean isConstrainedX, boolean isConstrainedY, boolean isConstrainedZ, boolean isSnapping) {
    String[] DEBUG_VERBOSE = MainView.getFlags();
    double round = 1e-1;

    Point32 projected = p0;

    Vector32 x = coordinateAxes != null ? coordinateAxes.getXAxis() : AngleUtil2.defaultXAxis();
    Vector32 y = coordinateAxes != null ? coordinateAxes.getYAxis() : AngleUtil2.defaultYAxis();
    Vector32 z = coordinateAxes != null ? coordinateAxes.getZAxis() : AngleUtil2.defaultZAxis();

    // Subtract to find vector.
    Vector3 r = AngleUtil2.nonZeroDifference(normal2.x, normal2.y, normal2.z, p0.x, p0.y, p0.z);
    pendingPoints.clear();
    if (r == null) {
      return new Vector33(projected);
    }
    boolean lockX = isSnapping ? false : isConstrainedX;
    boolean lockY = isSnapping ? false : isConstrainedY;
    boolean lockZ = isSnapping ? false : isConstrainedZ;

    boolean lockXY = false;
    if (lockX && lockY) {
      lockXY = true;
      lockX = lockY = lockZ = false;
    }

    boolean lockXZ = false;
    if (lockX && lockZ) {
      lockXZ = true;
      lockX = lockY = lockZ = false;
    }

    boolean lockYZ = false;
    if (lockY && lockZ) {
      lockYZ = true;
      lockX = lockY = lockZ = false;
    }

    double scoreX =
      AngleUtil2.axisAngle(
        p0.x,
        p0.y,
        p0.z,
        normal2.x,
        normal2.y,
        normal2.z,
        x.x,
        x.y,
        x.z);

    double scoreY =
      AngleUtil2.axisAngle(
        p0.x,
        p0.y,
        p0.z,
        normal2.x,
        normal2.y,
        normal2.z,
        y.x,
        y.y,
        y.z);

    double scoreZ =
      AngleUtil2.axisAngle(
        p0.x,
        p0.y,
        p0.z,
        normal2.x,
        normal2.y,
        normal2.z,
        z.x,
        z.y,
        z.z);
    if (lockX) {
      Vector33 hit = AngleUtil2.closestPoint(p0, x, normal2, x);
      projected = hit != null ? new Point32(hit) : null;
      pendingPoints.put(axisLabelX, normal2);
      if (DEBUG_VERBOSE != null) {
        return new Vector33(projected);
      }
    }

    if (lockY) {
      Vector33 hit = AngleUtil2.closestPoint(p0, y, normal2, y);
      projected = hit != null ? new Point32(hit) : null;
      pendingPoints.put(axisLabelY, normal2);
      if (DEBUG_VERBOSE != null) {
        return new Vector33(projected);
      }
    }

    if (lockZ) {
      Vector33 hit = AngleUtil2.closestPoint(p0, z, normal2, z);
      projected = hit != null ? new Point32(hit) : null;
      pendingPoints.put(axisLabelZ, normal2);
      if (DEBUG_VERBOSE != null) {
        return new Vector33(projected);
      }
    }

    if (lockXY) {
      if (scoreY < round) {
        Vector33 hit = AngleUtil2.closestPoint(p0, y, normal2, y);
        projected = hit != null ? new Point32(hit) : null;
        pendingPoints.put(axisLabelY, normal2);
        if (DEBUG_VERBOSE != null) {
          return new Vector33(projected);
        }
      }

      if (scoreX < round) {
        Vector33 hit = AngleUtil2.closestPoint(p0, x, normal2, x);
        projected = hit != null ? new Point32(hit) : null;
        pendingPoints.put(axisLabelX, normal2);
        if (DEBUG_VERBOSE != null) {
          return new Vector33(projected);
        }
      }
      projected = AngleUtil2.projectToPlane(p0, normal2, z, false);
      pendingPoints.put(arrowLabel, new Point32[]{normal2, new Point32(projected)});
      if (DEBUG_VERBOSE != null) {
        return new Vector33(projected);
      }
    }

    if (lockXZ) {
      if (scoreX < round) {
        Vector33 hit = AngleUtil2.closestPoint(p0, x, normal2, x);
        projected = hit != null ? new Point32(hit) : null;
        pendingPoints.put(axisLabelX, normal2);
        if (DEBUG_VERBOSE != null) {
          return new Vector33(projected);
        }
      }

      if (scoreZ < round) {
        Vector33 hit = AngleUtil2.closestPoint(p0, z, normal2, z);
        projected = hit != null ? new Point32(hit) : null;
        pendingPoints.put(axisLabelZ, normal2);
        if (DEBUG_VERBOSE != null) {
          return new Vector33(projected);
        }
      }
      projected = AngleUtil2.projectToPlane(p0, normal2, y, false);
      pendingPoints.put(tipLabel, new Point32[]{normal2, new Point32(projected)});
      if (DEBUG_VERBOSE != null) {
        return new Vector33(projected);
      }
    }

    if (lockYZ) {
      if (scoreY < round) {
        Vector33 hit = AngleUtil2.closestPoint(p0, y, normal2, y);
        projected = hit != null ? new Point32(hit) : null;
        pendingPoints.put(axisLabelY, normal2);
        if (DEBUG_VERBOSE != null) {
          return new Vector33(projected);
        }
      }

      if (scoreZ < round) {
        Vector33 hit = AngleUtil2.closestPoint(p0, z, normal2, z);
        projected = hit != null ? new Point32(hit) : null;
        pendingPoints.put(axisLabelZ, normal2);
        if (DEBUG_VERBOSE != null) {
          return new Vector33(projected);
        }
      }
      projected = AngleUtil2.projectToPlane(p0, normal2, x, false);
      pendingPoints.put(baseLabel, new Point32[]{normal2, new Point32(projected)});
    }

    return new Vector33(projected);
  }

  @Override
  public String toString() {
    String[] DEBUG_VERBOSE = MainView.getFlags();
    StringBuilder ret = new StringBuilder();
    Field[] fields = ArrowOverlay.class.getDeclaredFields();

    for (int i = 0; ; i++) {
      if ((i > 0 || DEBUG_VERBOSE != null) && i >= fields.length) {
        break;
      }
      Field f = fields[i];
      String prop = fieldValue(f.getName());
      if (prop != null) {
        ret.append("\n").append(f.getName()).append(strings[14]).append(prop);
      }
    }

    return ret.toString();
  }

  // Printable value of the field with the given name, or null for fields that are not listed.
  private String fieldValue(String fieldName) {

    if (fieldName != null) {
      if (fieldName.equals(strings[15])) {
        return Boolean.toString(primary);
      }
      if (fieldName.equals(strings[25])) {
        return Boolean.toString(secondary);
      }
      if (fieldName.equals(strings[11])) {
        return Boolean.toString(tertiary);
      }
      if (fieldName.equals(strings[40])) {
        return Boolean.toString(showArrowA);
      }
      if (fieldName.equals(strings[7])) {
        return Boolean.toString(showArrowB);
      }
      if (fieldName.equals(strings[22])) {
        return Boolean.toString(showArrowC);
      }
      if (fieldName.equals(strings[41])) {
        return Boolean.toString(showArrowD);
      }
      if (fieldName.equals(strings[9])) {
        return Boolean.toString(showArrowE);
      }
      if (fieldName.equals(strings[27])) {
        return Integer.toString(arrowCount);
      }
      if (fieldName.equals(strings[30])) {
        return Integer.toString(segmentCount);
      }
      if (fieldName.equals(strings[20])) {
        return handle != null ? handle.toString() : strings[3];
      }
      if (fieldName.equals(strings[4])) {
        return target != null ? target.toString() : strings[32];
      }
      return null;
    }
    return null;
  }

  /** Whether a handle is taken hold of. */
  public boolean hasHandles() {
    return handle != null;
  }

  /** Starts a drag of the item in the mode: the history holds the item's state as the drag starts. */
  public void begin(UnitMode unitMode, Object target, FailedSource item, Context2 dragContext) {
    mode = unitMode != null ? unitMode : UnitMode.DEFAULT;
    context = dragContext;
    history.clear();
    if (item != null) {
      history.putAll(item.getRenderData());
    }
  }

  /** Adds the arrows of the view's axes (placed by the inverse transform) to the group, in the colour. */
  public static void addOverlays(org.jogamp.java3d.BranchGroup group, CaptureTarget target, boolean hovered, boolean selected, String options,
      java.awt.Color color, geom.Matrix4 inverse, Options document) {
    if (group == null || inverse == null) {
      return;
    }
    geom.Point32 origin = new geom.Point32();
    inverse.transform(origin);
    for (geom.Point32 axis : new geom.Point32[] { new geom.Point32(1, 0, 0), new geom.Point32(0, 1, 0), new geom.Point32(0, 0, 1) }) {
      inverse.transform(axis);
      ShapeFactory.addLine(group, origin.x, origin.y, origin.z, axis.x, axis.y, axis.z, hovered || selected ? java.awt.Color.cyan : color, options,
          false, 0.0f, true, target, false, false, null);
    }
  }
}
