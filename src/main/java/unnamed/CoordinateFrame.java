/*
 * Keeps an editable coordinate frame, workFrame, taken from a source frame and then moved by
 * dragging, snapping or an applied matrix, and shows it as arrow handles, sampled points, labels
 * and reported values. Each path that changes the frame sets its origin and then calls
 * rebuildGeometry, which samples sceneFrame into sourcePoints and workFrame into sourceVertices
 * and moves centerHandle to the origin. arrowHandle is built only in loadFromConfig from
 * getFrame(), while centerHandle follows workFrame; distanceTo, getBounds, hitTest and
 * getSamplePoints combine whichever handles exist. State arrives as text lines in loadProperties
 * or as a flag plus a matrix in loadState, and both finish with loadFromConfig, rebuildGeometry
 * and finishUpdate in that order.
 */
package unnamed;

import geom.DoublePair;
import geom.Matrix;
import geom.Matrix4;
import geom.Point32;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import annotations.NonNull;
import annotations.Property;

import style.ArrowStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;

/**
 * All user-facing text comes from the strings table at the end of the class, indexed by position,
 * so reordering that table changes every label.
 */
public class CoordinateFrame extends FailedSource {
	/**
	 * getTypeId returns the literal 3503 rather than this constant, so the two must be changed
	 * together.
	 */
	public static final int TYPE_ID = 3503;
	/**
	 * Passed with SMALL_STEP to FrameSet.sample in rebuildGeometry, for both sceneFrame and
	 * workFrame.
	 */
	public static final int SAMPLE_COUNT = 32;
	public static final double SMALL_STEP = 0.05;
	public static final double TINY_STEP = 0.03;
	public static final double MEDIUM_STEP = 0.08;
	
	/**
	 * Built only in loadFromConfig at the origin of getFrame(); rebuildGeometry never moves it, so
	 * it keeps that position until loadFromConfig runs again.
	 */
	private ArrowHandle arrowHandle;
	/**
	 * Created lazily by rebuildGeometry and placed again at the workFrame origin on each rebuild;
	 * reset sets it back to null.
	 */
	private ArrowHandle centerHandle;
	/**
	 * Samples of workFrame (returned by getVertices), while sourcePoints below holds samples of
	 * sceneFrame (returned by getSourceVertices); both are replaced with fixed-size Arrays.asList
	 * views on each rebuild.
	 */
	private List<Point32> sourceVertices = new ArrayList();
	private List<Point32> sourcePoints = new ArrayList();
	
	@Override
	public List<Point32> getSourceVertices() {
		return this.sourcePoints;
	}

	@Override
	public List<Point32> getVertices() {
		return this.sourceVertices;
	}

	/**
	 * kind is 1 from both constructors; copyFromSource later copies it into savedKind.
	 */
	public CoordinateFrame() {
		this.kind = 1;
	}

	public CoordinateFrame(Context2 context, Options options) {
		super(context, options);
		this.kind = 1;
	}

	@Override
	public int getTypeId() {
		return 3503;
	}

	@Override
	@Property
	public String getTypeName() {
		return strings[57];
	}

	@Override
	@Property
	public String getDescription() {
		return Messages.format(strings[24], new Object[0]);
	}

	@Override
	public String getLabel() {
		return getDisplayName();
	}

	/**
	 * The y component of getAxis picks the label: above 0.9999 gives index 30, below -0.9999 gives
	 * index 48, anything between gives index 35, so y = 0.5 yields index 35; a null axis yields an
	 * empty string.
	 */
	@Override
	public String getOrientationLabel() {
		Vector3 up = getAxis();
		if(up == null) {
			return "";
		} else {
			return up.y > 0.9999?strings[30]:(up.y < -0.9999?strings[48]:strings[35]);
		}
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public PropertyMap fillProperties(String name, PropertyMap propertyMap) {
		// The superclass must already have put an arrow settings entry under index 20; if it is
		// missing, the first setter call throws NullPointerException.
		propertyMap = super.fillProperties(name, propertyMap);
		ArrowSettings arrowSettings = (ArrowSettings)propertyMap.get(strings[20]);
		arrowSettings.setHeadLength(AppSettings3.arrowHeadLength);
		arrowSettings.setHeadWidth(AppSettings3.arrowHeadWidth);
		arrowSettings.setTailLength(AppSettings3.tailLength);
		arrowSettings.setTailWidth(AppSettings3.tailWidth);
		arrowSettings.offset = 0.0D;
		arrowSettings.filled = false;
		arrowSettings.outlined = true;
		arrowSettings.priority = 3;
		arrowSettings.style = ArrowStyle.STANDARD;
		// Labels show only when the object is flipped and AppSettings3.labelsEnabled is true.
		arrowSettings.labelVisible = this.isFlipped()?AppSettings3.labelsEnabled:false;
		arrowSettings.opacity = AppSettings3.opacity;
		arrowSettings.depth = AppSettings3.depth;
		arrowSettings.gap = AppSettings3.gap;
		return propertyMap;
	}

	@Override
	public void loadFromConfig(HelpInfo source) {
		super.loadFromConfig(source);
		if(this.settings == null) {
			return;
		} else {
			String pathLabel = (String)this.settings.get(strings[11]);
			if(this.getName() == null || this.getName().isEmpty()) {
				this.setName(pathLabel, false);
			}

			if(this.getFrame() == null) {
				return;
			} else {
				// All setters are passed false and rebuild runs once after them, so the handle is
				// rebuilt a single time with its final length of 0.05 and width of 0.5.
				this.arrowHandle = new ArrowHandle(null, this.getTransform());
				this.arrowHandle.setLength(0.05D, false);
				this.arrowHandle.setOrigin(this.getFrame().getOrigin(), false);
				this.arrowHandle.setWidth(0.5F, false);
				this.arrowHandle.rebuild();
				return;
			}
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public PropertyMap createDrawables() {
		PropertyMap propertyMap = new PropertyMap();
		buildProperties(propertyMap, -1, this.getLabel(), this.sceneFrame, this.sizeX, this.sizeY, this.workFrame, this.getTransform());
		return propertyMap;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean handleClick(ArrowOverlay hit, CaptureTarget target, Event mouseEvent, int startPoint, int scene, Vector33 point, boolean endPoint, Archive archive) {
		if(this.workFrame == null) {
			return false;
		} else {
			PropertyMap propertyMap = hit != null?hit.getHistory():null;
			if(propertyMap == null) {
				return false;
			} else {
				CornerGrid cornerGrid = new CornerGrid(target);
				FrameSet frameSet = cornerGrid.isActive()?cornerGrid.buildFrame(this):(FrameSet)propertyMap.get(strings[5]);
				if(frameSet == null) {
					frameSet = new FrameSet(this.workFrame);
					propertyMap.put(strings[7], frameSet);
				}

				// The ray runs from the drag start point to the current mouse position, in the
				// space given by getTransform.
				PickRay pickRay = new PickRay(target, new DoublePair(startPoint, scene), new DoublePair(mouseEvent.eventX, mouseEvent.eventY), this.getTransform());
				Vector33 near = pickRay.getNear();
				Vector33 far = pickRay.getFar();
				// Both ray ends are cut against the plane through the frame origin with its
				// normal, each limited by the ray's start or end limit.
				Vector33 farHit = AngleUtil2.intersectPlane(frameSet.getOrigin(), frameSet.getNormal(), far, pickRay.startLimit);
				if(farHit == null) {
					return false;
				} else {
					Vector33 nearHit = AngleUtil2.intersectPlane(frameSet.getOrigin(), frameSet.getNormal(), near, pickRay.endLimit);
					if(nearHit == null) {
						return false;
					} else {
						// The new origin is derived from the two plane hits through between and
						// offset; only the origin moves, and the axes stay unchanged.
						this.workFrame.setOrigin(AngleUtil2.offset(nearHit, AngleUtil2.between(nearHit, farHit)));
						boolean z = true;
						// z is set to true, so every move that reaches this point sends the change
						// notice, invalidates, rebuilds geometry and returns true.
						if(z) {
							this.notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, false);
							this.invalidate();
							this.rebuildGeometry();
						}

						return z;
					}
				}
			}
		}
	}

	@Override
	public void rebuildGeometry() {
		// The superclass runs first; without sceneFrame nothing is sampled, and without workFrame
		// only sourcePoints is refreshed while the handle and vertex list keep their old values.
		super.rebuildGeometry();
		if(this.sceneFrame == null) {
			return;
		} else {
			Point32[] sourceSamples = FrameSet.sample(this.sceneFrame, SMALL_STEP, SAMPLE_COUNT);
			sourcePoints = Arrays.asList(sourceSamples);
			
			if(this.workFrame == null) {
				return;
			} else {
				// activePoints holds the frame origin and nothing else.
				this.activePoints = new ArrayList();
				this.activePoints.add(this.workFrame.getOrigin());
				this.dirty = true;
				Point32[] samples = FrameSet.sample(this.workFrame, SMALL_STEP, SAMPLE_COUNT);
				sourceVertices = Arrays.asList(samples);
				
				if(this.centerHandle == null) {
					this.centerHandle = new ArrowHandle(null, this.getTransform());
				}

				this.centerHandle.setLength(SMALL_STEP, false);
				this.centerHandle.setOrigin(this.workFrame.getOrigin(), false);
				this.centerHandle.setWidth(0.5F, false);
				this.centerHandle.rebuild();
				// The bound radius is 1.1 times the larger size, so sizeX 2 and sizeY 3 give 3.3.
				this.boundRadius = 1.1F * (float)Math.max(this.sizeX, this.sizeY);
				this.updateLayout();
			}
		}
	}

	@Override
	public void addToScene(BranchGroup graph, CaptureTarget target, SceneOptions renderState) {
		Color defaultColor = this.getColor(SelectionState.UNSELECTED);
		boolean selected = this.isFocused();
		int modeIndex = this.getHoverState(true);
		boolean legacyMode = Flags.isEnabled();
		this.syncState(target.getViewState());
		boolean drawAnnotations = legacyMode;
		CornerGrid cornerGrid = new CornerGrid(target);
		boolean isSpecialCase = cornerGrid.isActive();
		// When CornerGrid is active the sampled polylines are drawn; if Flags is also enabled,
		// labels are added and the method returns without drawing any handle, otherwise it goes on
		// to the handle code as well.
		if(isSpecialCase) {
			this.drawPolyline(graph, this.sourceVertices, this.sourcePoints, null, target, AppSettings3.showHandles, false, false, true, selected, "", true, this.getHoverState(false), this.getHighlightIndex(), modeIndex, defaultColor, -1);
			if(drawAnnotations) {
				this.addLabels(graph, target);
				return;
			}
		}

		// Hover state 1 chooses palette name 28, state 0 chooses name 26, and any other state
		// chooses name 39; if the palette has no vector for the name, the unselected color is
		// used.
		String colorName = modeIndex == 1?strings[28]:(modeIndex == 0?strings[26]:strings[39]);
		geom.ColorVector colorVector = AppearancePalette.resolveVector(SelectionState.UNSELECTED, colorName, null, null);
		Color handleColor = colorVector != null?AppearancePalette.findNamedColor(colorVector):this.getColor(SelectionState.UNSELECTED);
		// arrowHandle is drawn only when handles are enabled, while centerHandle is drawn whenever
		// it exists and is the only handle recolored.
		if(AppSettings3.showHandles && this.arrowHandle != null) {
			Node node = this.arrowHandle.createScene(target, this).node;
			if(node != null) {
				graph.addChild(node);
			}
		}

		if(this.centerHandle != null) {
			this.centerHandle.setColor(handleColor, false, false);
			this.centerHandle.setWidth(0.5F, false);
			Node node = this.centerHandle.createScene(target, this).node;
			if(node != null) {
				graph.addChild(node);
			}
		}

		this.addLabels(graph, target);
	}

	@Override
	public void paintOverlay(CaptureTarget target, Graphics2D g2) {
		ArrowOverlay arrowOverlay = ArrowOverlay.getInstance();
		Color preferredColor = AppearancePalette.resolveColor(SelectionState.SELECTED_VERTEX, "", this.getColor(SelectionState.UNSELECTED), null);
		Color strokeColor = Color.DARK_GRAY;
		Color unselectedColor = AppearancePalette.resolveColor(SelectionState.UNSELECTED, "", this.getColor(SelectionState.UNSELECTED), null);
		CornerGrid cornerGrid = new CornerGrid(target);
		// When testHit reports the pointer over the object, the marker is filled with the object's
		// color and stroked with the selected-vertex color instead of white and dark gray.
		boolean isSelected = this.testHit(target.getViewState(), false, true);
		boolean isGridSelected = cornerGrid.isActive();
		Color fillColor = Color.WHITE;
		if(isSelected) {
			fillColor = this.getColor(SelectionState.UNSELECTED);
			strokeColor = preferredColor;
		}

		if(!arrowOverlay.showArrowB) {
			// The marker sits at pointAt(0) and is 12 units when getState() is 0, otherwise 6.
			IconLoader2.drawMarker(this.pointAt(0), this.getState() == 0?12:6, target, g2, fillColor, strokeColor, true, true, AppearancePalette.hoveredComposite);
		}

		super.paintOverlay(target, g2);
	}

	@Override
	public List<String> getInfoLines() {
		// The list from the superclass is extended in place, so it must be mutable.
		List infoLines = super.getInfoLines();
		if(this.workFrame != null) {
			infoLines.add(new StringBuilder(strings[47]).append(this.workFrame.getDisplayValue()).toString());
		}
		
		return infoLines;
	}

	@Override
	@SuppressWarnings({"deprecation", "unused"})
	public void loadProperties(List<String> lines, OptionsHolder options) {
		boolean strict = Flags.isEnabled();
		super.loadProperties(lines, options);
		boolean degrade = strict;
		// Each line is split by the separator at index 45; the value is taken only when the split
		// gives exactly two tokens, so a line that splits into three tokens yields an empty value.
		Iterator tokenIter = lines.iterator();
		boolean hasNext = degrade || tokenIter.hasNext();

		while(hasNext) {
			String line = (String)tokenIter.next();
			String[] tokens = line.split(strings[45]);
			String key = tokens[0];
			String value = "";
			if(tokens.length == 2) {
				value = tokens[1];
				if(degrade) {
					value = "";
				}
			}

			// The hash switch narrows the key and equals confirms it; only one key is recognized,
			// and if it appears more than once, the last line wins because each one replaces
			// workFrame.
			switch(key.hashCode()) {
			case 1513131974:
				if(key.equals(strings[52])) {
					this.workFrame = new FrameSet();
					this.workFrame.load(value.trim());
				}
			}
			hasNext = tokenIter.hasNext();
		}

		// The handle, samples and update all depend on the frame just read, so they must run after
		// the loop.
		this.loadFromConfig((HelpInfo)null);
		this.rebuildGeometry();
		this.finishUpdate(true);
	}

	@Override
	public double distanceTo(double x, double y, double z) {
		// Returns the handle distance with the smallest magnitude, keeping its sign, so -0.2 and
		// 0.1 give 0.1; with no handles the result is positive infinity.
		double bestDist = Double.POSITIVE_INFINITY;
		if(this.arrowHandle != null) {
			double dist = this.arrowHandle.distanceTo(x, y, z);
			if(Math.abs(dist) < Math.abs(bestDist)) {
				bestDist = dist;
			}
		}

		if(this.centerHandle != null) {
			double dist = this.centerHandle.distanceTo(x, y, z);
			if(Math.abs(dist) < Math.abs(bestDist)) {
				bestDist = dist;
			}
		}

		return bestDist;
	}

	@Override
	public Bounds getBounds() {
		// The union of the valid handle bounds; with no handles, an empty new Bounds is returned.
		Bounds bounds = new Bounds();
		Bounds bounds2;
		if(this.arrowHandle != null) {
			bounds2 = this.arrowHandle.getBounds();
			if(Bounds.isValid(bounds2)) {
				bounds.include(bounds2);
			}
		}

		if(this.centerHandle != null) {
			bounds2 = this.centerHandle.getBounds();
			if(Bounds.isValid(bounds2)) {
				bounds.include(bounds2);
			}
		}

		return bounds;
	}

	@Override
	public List<Vector33> getSamplePoints(Vector33 targetPoint) {
		// Snap points come from centerHandle when it exists, else from arrowHandle, else null.
		return this.centerHandle != null?this.centerHandle.getSnapPoints(targetPoint):(this.arrowHandle != null?this.arrowHandle.getSnapPoints(targetPoint):null);
	}

	@Override
	public int getPriority() {
		// Seven name prefixes are tried in order, and the first rank that differs from 1 is
		// returned; if every rank is 1, the result is 1.
		int result = this.rankOf(NameParser.prefixName(strings[43]));
		if(result != 1) {
			return result;
		} else {
			result = this.rankOf(NameParser.prefixName(strings[37]));
			if(result != 1) {
				return result;
			} else {
				result = this.rankOf(NameParser.prefixName(strings[44]));
				if(result != 1) {
					return result;
				} else {
					result = this.rankOf(NameParser.prefixName(strings[12]));
					if(result != 1) {
						return result;
					} else {
						result = this.rankOf(NameParser.prefixName(strings[56]));
						if(result != 1) {
							return result;
						} else {
							result = this.rankOf(NameParser.prefixName(strings[6]));
							if(result != 1) {
								return result;
							} else {
								result = this.rankOf(NameParser.prefixName(strings[8]));
								return result != 1?result:1;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean copyFromSource() {
		// With settings the frame comes from the no-argument loadFromConfig, otherwise from
		// sceneFrame; null from either returns false and leaves workFrame untouched.
		FrameSet pathSettings = this.settings != null?this.loadFromConfig():this.sceneFrame;
		if(pathSettings == null) {
			return false;
		} else {
			this.workFrame = new FrameSet(pathSettings);
			this.dirty = true;
			this.rebuildGeometry();
			this.savedKind = this.kind;
			this.setDirty(true);
			return true;
		}
	}

	@Override
	public int pickEdge(int startPoint, int scene, CaptureTarget target, Vector33 point, double threshold) {
		if(this.workFrame != null && this.getTransform() != null) {
			// The origin is moved into scene space with getTransform before picking; index 0 is
			// the only pickable element, and -1 means no hit or no frame or transform.
			Vector33 center = new Vector33(this.workFrame.getOrigin());
			this.getTransform().transform(center);
			double y = Picker.pickDistance(startPoint, scene, center.x, center.y, center.z, target, threshold);
			return y != Double.POSITIVE_INFINITY?0:-1;
		} else {
			return -1;
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public PropertyMap getRenderData() {
		PropertyMap propertyMap = super.getRenderData();
		// Stores a FrameSet built from workFrame under index 7, the same key that applyTransform
		// reads back as its starting frame.
		propertyMap.put(strings[7], new FrameSet(this.workFrame));
		return propertyMap;
	}

	@Override
	public void applyTransform(DataBag transform, Matrix mergedMatrix) {
		if(mergedMatrix != null && transform != null) {
			if(this.workFrame == null) {
				return;
			} else {
				FrameSet frameSet = (FrameSet)transform.get(strings[7]);
				if(frameSet == null) {
					return;
				} else if(transform.getSource() == null) {
					return;
				} else {
					// The new origin is the stored frame's origin moved by mergedMatrix, so each
					// call starts from that stored frame rather than from the result of the
					// previous call; the axes are not changed.
					this.workFrame.setOrigin(MatrixUtil.transform(frameSet.getOrigin(), mergedMatrix));
					// updateCount is 1, so the invalidate, rebuild and notify steps always run
					// here, in that order.
					byte updateCount = 1;
					if(updateCount > 0) {
						this.invalidate();
						this.rebuildGeometry();
						this.notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, false);
					}

				}
			}
		} else {
			return;
		}
	}

	@Override
	public void saveState(@NonNull StateWriter streamSink) {
		super.saveState(streamSink);

		try {
			DataOutputStream dataOutputStream = streamSink.stream();
			boolean hasFrame = this.workFrame != null;
			// The layout is a boolean followed by the frame matrix only when it is true, which is
			// what loadState reads; write errors are logged and not rethrown.
			dataOutputStream.writeBoolean(hasFrame);
			if(hasFrame) {
				Matrix4 frameTransform = new Matrix4(this.workFrame.getMatrix());
				AngleUtil.writeMatrix(frameTransform, dataOutputStream);
			}
		} catch (Exception exception) {
			Log.logger.error(Log.stackTrace(exception));
		}

	}

	@Override
	public boolean loadState(DataInputStream input, String streamType, String streamName) {
		super.loadState(input, streamType, streamName);
		String str = streamType != null?streamType:strings[46];
		str.trim().toLowerCase();

		try {
			// If the flag is false or reading fails, workFrame keeps its earlier value; a read
			// error returns false without running the rebuild steps.
			boolean hasPoints = input.readBoolean();
			if(hasPoints) {
				Matrix4 m4 = AngleUtil.readMatrix(input, false);
				this.workFrame = new FrameSet(m4);
			}

			this.loadFromConfig((HelpInfo)null);
			this.rebuildGeometry();
			this.finishUpdate(true);
			return true;
		} catch (Exception exception) {
			Log.logger.debug(Log.stackTrace(exception));
			return false;
		}
	}

	@Override
	public Point32 getCenter() {
		// The origin in the frame's own coordinates; getTransformValues reports it after
		// getTransform.
		return this.workFrame == null?null:this.workFrame.getOrigin();
	}

	@Override
	public Map<Check, String> getLabelMap() {
		// These twelve keys match the values that getTransformValues fills in.
		Map labels = super.getLabelMap();
		labels.put(CenterKind.CENTER_X, strings[41]);
		labels.put(CenterKind.CENTER_Y, strings[13]);
		labels.put(CenterKind.CENTER_Z, strings[58]);
		labels.put(MeasureKind.DIR_X_X, strings[53]);
		labels.put(MeasureKind.DIR_X_Y, strings[32]);
		labels.put(MeasureKind.DIR_X_Z, strings[25]);
		labels.put(MeasureKind.DIR_Y_X, strings[22]);
		labels.put(MeasureKind.DIR_Y_Y, strings[15]);
		labels.put(MeasureKind.DIR_Y_Z, strings[49]);
		labels.put(MeasureKind.DIR_Z_X, strings[55]);
		labels.put(MeasureKind.DIR_Z_Y, strings[36]);
		labels.put(MeasureKind.DIR_Z_Z, strings[4]);
		return labels;
	}

	@Override
	public Map<Check, String> getTransformValues() {
		Map propertyValues = super.getTransformValues();
		if(this.workFrame != null) {
			Point32 centerPoint = this.workFrame.getOrigin();
			// The origin is transformed as a point and the axes as vectors, so translation affects
			// the three center values but not the nine direction values.
			Vector33 centerPoint2 = this.getTransform().transformPoint(centerPoint, true);
			Vector32 dirX = this.workFrame.getAxisX();
			Vector32 dirY = this.workFrame.getAxisY();
			Vector32 dirZ = this.workFrame.getAxisZ();
			Vector3 dirX2 = this.getTransform().transformVector(dirX, true);
			Vector3 dirY2 = this.getTransform().transformVector(dirY, true);
			Vector3 dirZ2 = this.getTransform().transformVector(dirZ, true);
			ReportExporter.putFormatted(CenterKind.CENTER_X, Double.valueOf(centerPoint2.x), propertyValues);
			ReportExporter.putFormatted(CenterKind.CENTER_Y, Double.valueOf(centerPoint2.y), propertyValues);
			ReportExporter.putFormatted(CenterKind.CENTER_Z, Double.valueOf(centerPoint2.z), propertyValues);
			ReportExporter.putFormatted(MeasureKind.DIR_X_X, Double.valueOf(dirX2.x), propertyValues);
			ReportExporter.putFormatted(MeasureKind.DIR_X_Y, Double.valueOf(dirX2.y), propertyValues);
			ReportExporter.putFormatted(MeasureKind.DIR_X_Z, Double.valueOf(dirX2.z), propertyValues);
			ReportExporter.putFormatted(MeasureKind.DIR_Y_X, Double.valueOf(dirY2.x), propertyValues);
			ReportExporter.putFormatted(MeasureKind.DIR_Y_Y, Double.valueOf(dirY2.y), propertyValues);
			ReportExporter.putFormatted(MeasureKind.DIR_Y_Z, Double.valueOf(dirY2.z), propertyValues);
			ReportExporter.putFormatted(MeasureKind.DIR_Z_X, Double.valueOf(dirZ2.x), propertyValues);
			ReportExporter.putFormatted(MeasureKind.DIR_Z_Y, Double.valueOf(dirZ2.y), propertyValues);
			ReportExporter.putFormatted(MeasureKind.DIR_Z_Z, Double.valueOf(dirZ2.z), propertyValues);
		}

		return propertyValues;
	}

	@Override
	public boolean alignCorners() {
		if(!this.canAutoAlign()) {
			return false;
		} else if(this.workFrame == null) {
			return false;
		} else {
			boolean updated = false;
			// Only a probe hit closer than 0.01 is accepted; the frame is rebased on that hit, and
			// its origin is then moved to pointAt(0, 0, d), where d is the projected distance of
			// the probe index.
			Probe probe = Probe.probe(this.workFrame.getOrigin(), this.getTransform(), 0.1, this.getTolerance(), 2, null, false, 0, true, true);
			if(probe != null && probe.hit != null && probe.distance < 0.01D) {
				this.workFrame = this.workFrame.rebase(this.workFrame.getOrigin(), probe.hit);
				double distance = this.workFrame.projectDistance(probe.index);
				this.workFrame.setOrigin(this.workFrame.pointAt(0.0D, 0.0D, distance));
				updated = true;
			}

			if(!updated) {
				return false;
			} else {
				this.invalidate();
				this.rebuildGeometry();
				return true;
			}
		}
	}

	@Override
	public Stream<Check> getPropertyKeys() {
		// All MeasureKind values are added as keys even though getProperty and setProperty reject
		// them; their numbers are available through getTransformValues.
		return Stream.concat(super.getPropertyKeys(), Stream.of(MeasureKind.values()));
	}

	@Override
	public Object getProperty(Check key) {
		MeasureKind directionKey = key.as(MeasureKind.class);
		if(directionKey == null) {
			return super.getProperty(key);
		} else {
			// direction components are reported as unsupported
			switch(directionKey) {
			case DIR_X_X:
			case DIR_X_Y:
			case DIR_X_Z:
			case DIR_Y_X:
			case DIR_Y_Y:
			case DIR_Y_Z:
			case DIR_Z_X:
			case DIR_Z_Y:
			case DIR_Z_Z:
				break;
			}

			// Logs the class name and the rejected key, then returns null to the caller.
			Log.logger.error(new StringBuilder(strings[51]).append(this.getClass().getSimpleName()).append(strings[0]).append(key).append("").toString());
			return null;
		}
	}

	@Override
	public boolean setProperty(Check key, Object value, boolean notify) {
		MeasureKind directionKey = key.as(MeasureKind.class);
		if(directionKey == null) {
			return super.setProperty(key, value, notify);
		} else {
			// direction components are reported as unsupported
			switch(directionKey) {
			case DIR_X_X:
			case DIR_X_Y:
			case DIR_X_Z:
			case DIR_Y_X:
			case DIR_Y_Y:
			case DIR_Y_Z:
			case DIR_Z_X:
			case DIR_Z_Y:
			case DIR_Z_Z:
				break;
			}

			// Nothing is changed, and false tells the caller the direction value was not set.
			Log.logger.error(new StringBuilder(strings[19]).append(this.getClass().getSimpleName()).append(strings[38]).append(key).append("").toString());
			return false;
		}
	}

	@Override
	public List<Pair<String, String>> getDisplayPairs(String path) {
		boolean legacyMode = Flags.isEnabled();
		ArrayList result = new ArrayList();
		// The pairs come in a fixed order: value A, two looked-up keys with an empty string for a
		// missing value, values B and C, then eight formatted keys.
		result.add(new Pair(strings[3], this.getValueA()));
		boolean useFlags = legacyMode;
		ArrayList flags = new ArrayList();
		flags.add(strings[31]);
		flags.add(strings[21]);
		Iterator iterator = flags.iterator();
		boolean hasNext = useFlags || iterator.hasNext();

		while(hasNext) {
			String key = (String)iterator.next();
			String value = this.lookupValue(key);
			result.add(new Pair(key, value != null?value:""));
			hasNext = iterator.hasNext();
		}

		result.add(new Pair(strings[16], this.getValueB()));
		result.add(new Pair(strings[29], this.getValueC()));
		result.add(new Pair(strings[18], this.formatKey(strings[27])));
		result.add(new Pair(strings[33], this.formatKey(strings[40])));
		result.add(new Pair(strings[59], this.formatKey(strings[14])));
		result.add(new Pair(strings[42], this.formatKey(strings[10])));
		result.add(new Pair(strings[50], this.formatKey(strings[2])));
		result.add(new Pair(strings[17], this.formatKey(strings[34])));
		result.add(new Pair(strings[54], this.formatKey(strings[9])));
		result.add(new Pair(strings[23], this.formatKey(strings[1])));
		return result;
	}

	@Override
	public HitResult hitTest(Vector33 position, Vector3 baseRot) {
		if(!this.isReady()) {
			return null;
		} else {
			HitResult bestHit = null;
			if(this.arrowHandle != null) {
				HitResult result = this.arrowHandle.hitTest(position, baseRot);
				// The hit closest to position wins, and on a tie arrowHandle is kept because the
				// comparison is strict.
				if(result != null && (bestHit == null || AngleUtil2.distance(position, result.getPoint()) < AngleUtil2.distance(position, bestHit.getPoint()))) {
					bestHit = result;
				}
			}

			if(this.centerHandle != null) {
				HitResult result = this.centerHandle.hitTest(position, baseRot);
				if(result != null && (bestHit == null || AngleUtil2.distance(position, result.getPoint()) < AngleUtil2.distance(position, bestHit.getPoint()))) {
					bestHit = result;
				}
			}

			return bestHit;
		}
	}

	@Override
	public void reset() {
		// arrowHandle and sourcePoints are left in place, and getVertices returns null until
		// rebuildGeometry runs again.
		this.centerHandle = null;
		this.sourceVertices = null;
		this.workFrame = null;
		super.reset();
	}

	/**
	 * Sixty entries, filled once by the static block that follows and read by index throughout the
	 * class.
	 */
	private static final String[] strings;
	static {
		String[] strs = new String[60];
		int iter = 0;
		String paddedData = "";
		int dataLen = "".length();
		char chunkLength = '\n';
		int keyIndex = -1;
		int key = 72;
		boolean secondBlock = false;
		// Each pass reads chunkLength characters after keyIndex and XORs each one with key
		// combined with one of seven constants chosen by its position; the character after the
		// chunk gives the next chunk's length. When the first block ends, a second block is read
		// with its own starting length and key.
		while(keyIndex + 1 < dataLen) {
			keyIndex++;
			char[] buf = paddedData.substring(keyIndex, keyIndex + chunkLength).toCharArray();
			int mode = 0;
			do {
				int decodingKey;
				switch(mode % 7) {
					case 0:
						decodingKey = 54;
						break;
					case 1:
						decodingKey = 72;
						break;
					case 2:
						decodingKey = 110;
						break;
					case 3:
						decodingKey = 121;
						break;
					case 4:
						decodingKey = 97;
						break;
					case 5:
						decodingKey = 112;
						break;
					default:
						decodingKey = 108;
						break;
				}

				buf[mode] = (char)(buf[mode] ^ (key ^ decodingKey));
				mode++;
			} while(mode < buf.length);

			// Entries are interned and stored in order of decoding, so an index names a fixed
			// position in the combined blocks.
			strs[iter++] = (new String(buf)).intern();
			keyIndex += chunkLength;
			if(keyIndex < dataLen) {
				chunkLength = paddedData.charAt(keyIndex);
				continue;
			}

			if(secondBlock) {
				break;
			}

			// the second block has its own first chunk length and key
			paddedData = "";
			dataLen = "".length();
			chunkLength = '\b';
			keyIndex = -1;
			key = 104;
			secondBlock = true;
		}
		strings = strs;
	}
}
