package unnamed;

import geom.ColorVector;
import geom.Coordinate;
import geom.DoublePair;
import geom.Matrix;
import geom.Measurable;
import geom.Point32;
import geom.Tuple3;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import annotations.NonNull;
import annotations.Nullable2;
import annotations.Property;

import patch.AppSettings;

import observer.Callback;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;
import org.jogamp.java3d.utils.geometry.Stripifier;
import org.jogamp.java3d.utils.geometry.Triangulator;
import org.jogamp.vecmath.Tuple3d;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PovPanel extends Action implements ActionListener, MenuBuilder {
   
   private static final int defaultDelay = 1000;
   private static final int panelSize = 200;
   private static final long serialVersionUID = 1L;

   public static final String titleKey;
   public static final String shapeKey;
   public static final String modeKey;

   Callback<Archive> locatorObserver = Callback.of(this);

   private static final ArrayList<PovPanel> instances = new ArrayList<>();
   private static final long updateDelayNanos = 150000000L;
   
   private static PovPanel activeInstance;
   
   protected UrlImagePanel compass = null;

   private final List<HistoryEntry> history = new ArrayList<>();
   private int historyIndex = 0;
   private Selection2 viewState = null;
   private ViewRenderer renderer;
   private boolean interactive;
   private boolean fastMode;
   private double fieldOfView;
   private String description;
   private Archive currentLocator;
   protected boolean ready;
   private int pendingCount;
   private Runnable updateTask;
   private boolean updateScheduled;
   private boolean suppressed;


   public boolean isBoundTo(Archive node) {
      return node.isAttached(this.locatorObserver);
   }

   public static PovPanel findActive() {
      if (activeInstance != null) {
         return activeInstance;
      }

      for (PovPanel panel : instances) {
         if (panel.isOpen()) {
            return panel;
         }
      }

      return instances.size() > 0 ? instances.get(0) : null;
   }

   public List<HistoryEntry> getHistory() {
      return this.history;
   }

   public int getHistoryIndex() {
      return this.historyIndex;
   }


   public void pushHistory(int beforeIndex, HistoryEntry from, HistoryEntry to) {
      if (this.historyIndex == beforeIndex && !to.isSameAs(from)) {
         // drop the entries after the current one before appending the new entry
         while (this.history.size() > beforeIndex + 1 && this.history.size() > 0) {
            this.history.remove(this.history.size() - 1);
         }

         this.historyIndex = this.history.size();
         this.history.add(to);
      }
   }

   @Override
   public void applyHistoryEntry(HistoryEntry entry, EntryFlag flag, ViewRenderer newRenderer, FadeEffect fade) {
      Archive locator = entry.getLocator();

      if (fade != null) {
         new FadeEffect(this, FadeType.FADE_IN, 200, true);
         fade.start();
      }

      Archive oldLocator = this.currentLocator;

      if (oldLocator != null && oldLocator != locator) {
         oldLocator.detach(this.locatorObserver);
         Archive linked = oldLocator.getLinkedLocator();
         if (linked != null) {
            linked.detach(this.locatorObserver);
         }
      }

      if (locator != null) {
         locator.attach(this.locatorObserver);
         this.showLocator(locator, entry.getPosition(), entry.getViewDistance());
         this.getCanvas().getRendererHost().setRenderer(newRenderer);
         this.focusInLevelView(locator.getFeature());

         HistoryEntry current = this.currentEntry();

         this.pushHistory(this.historyIndex, current, entry);
      }

      this.currentLocator = locator;
      this.renderer = newRenderer;
      this.viewState.update(locator, this.getDescription(), this.isFastMode(), flag);
      this.applyRenderer();
      this.updateSceneOverlay();
      this.updateThumbnail();
      this.handleLocatorChange(oldLocator, locator);
      this.getRenderState().imageChanged = true;
      this.setImageAvailable(true);
      this.setRenderComplete(newRenderer.isComplete());
      this.fireContentEvent(ContentEvent2.EVT_TYPE_IMAGE_OK);
      Context2.withInstance(context -> {
         context.locatorChanged(PovPanel.this, oldLocator, locator);
         context.fireEvent(CommandType.AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW, PovPanel.this);
      });
      this.scene.setBusy(false);
      this.requestUpdate();
   }

   public boolean focusInLevelView(@Nullable2 LocalizedFeature feature) {
      if (this.context == null) {
         return false;
      }

      Level2 level = this.context.getActiveLevel();

      if (feature != null && !(DimensionsModel.getInstance().getOpacity() <= 0.0F) && level != null && level.isOpen()) {
         return this.context.focusFeature(feature, false, false);
      }

      return false;
   }

   @Nullable2
   private HistoryEntry currentEntry() {
      if (this.history.size() > this.historyIndex && this.historyIndex >= 0) {
         return this.history.get(this.historyIndex);
      }

      Log.logger.warn(strings[30], Integer.valueOf(this.historyIndex));
      return null;
   }

   public boolean remapHistory(OptionsHolder holder) {
      ArrayList<HistoryEntry> entries = new ArrayList<>();
      int index;

      synchronized (this.history) {
         entries.addAll(this.history);
         index = this.historyIndex;
      }

      ArrayList<HistoryEntry> remapped = new ArrayList<>();
      int newIndex = index;

      if (holder != null) {
         int position = 0;

         for (HistoryEntry entry : entries) {
            Archive locator = entry.getLocator();
            Archive base = entry.getLocator().getBaseLocator();

            if (base == null) {
               base = locator;
            }

            boolean spherical = locator.isSpherical();
            Archive byName = base != null ? holder.findByName(base.getName()) : null;
            Archive replacement = holder.findByKey(locator.getKey());

            if (replacement == null && byName != null) {
               replacement = byName;
               if (spherical) {
                  replacement = replacement.getSphericalVariant();
               }
            }

            if (replacement != null) {
               remapped.add(new HistoryEntry(this, replacement, entry.getViewDistance(), entry.getFlag()));
            } else if (newIndex > 0 && position <= index) {
               --newIndex;
            }

            ++position;
         }
      } else {
         newIndex = 0;
      }

      synchronized (this.history) {
         if (remapped.isEmpty() || this.historyIndex != newIndex || newIndex >= remapped.size()) {
            return false;
         }

         this.history.clear();

         this.history.addAll(remapped);
         return true;
      }
   }

   public boolean canEnterPov() {
      return !this.isLinked() || this.isMonochrome();
   }
   
   @Override
   @Property
   public String getTypeName() {
      return PanelKind.POV.name();
   }

   @Override
   public boolean isExportable() {
      if (!super.isExportable()) {
         return false;
      } else {
         if (this.getDisplayedLocator() != null && !this.getDisplayedLocator().isSpherical()) {
            ArchiveIndex index = this.getDisplayedLocator().getIndex();

            if (index == null) {
               Log.logger.error(strings[69]);
               return false;
            }

            Object root = index.getRoot(true);

            if (root != null) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public boolean isLinkedTo(@Nullable2 Action other) {
      if (other == null) {
         return false;
      } else {
         switch (other.getViewKind()) {
         case POV:
            return other != this;
         case TOP_VIEW:
            return this.containsElement(other.getElement());
         case VIEW3D:
            return false;
         default:
            return false;
         }
      }
   }

   private boolean containsElement(@Nullable2 Element3 element) {
      if (element == null) {
         return false;
      } else {
         Archive locator = this.getDisplayedLocator();

         return locator == null ? false : AppContext.getInstance().contains(element, locator);
      }
   }

   @Override
   public BranchGroup buildOverlay(Action action, BranchGroup branchGroup) {

      if (action instanceof Level2) {
         Level2 levelView = (Level2) action;

         return buildPovGeometry(levelView, branchGroup);
      }

      return null;
   }

   public BranchGroup createViewGroup() {
      ViewBuilder viewBuilder = this.context.getViewBuilder();

      if (this.currentLocator != null && this.cursorEnabled && this.isActiveView() && !this.currentLocator.isSpherical() && (this.context.isPlanVisible() || this.context.isMapVisible())) {
         Vector33 cursorPosition = this.pickState.cursor.getPosition();

         if (this.pickState.cursor.isValid()) {
            BranchGroup branchGroup = viewBuilder.createCursor(this.getColor(), this.getCanvas().computeViewPoint(null), cursorPosition);

            branchGroup.setCapability(17);
            return branchGroup;
         }
      }

      return null;
   }

   public BranchGroup buildPovGeometry(Level2 level, BranchGroup branchGroup) {
      if (!this.isVisible())
         return null;

      if (this.getDisplayedLocator() == null)
         return null;

      if (this.isMinimized())
         return null;

      DimensionsModel model = level.getDimensions();

      if (model == null)
         return null;

      if (!model.isConeVisible() && !model.isFovVisible())
         return null;

      if (!isLinkedTo(level))
         return null;

      double defViewDistance = context.getProperties().getDouble(strings[46], 25.0);

      if (model.getConeLength() != -1.0f)
         defViewDistance = model.getConeLength();

      Archive taskLocator =
         getDisplayedLocator().getBaseLocator() == null ? getDisplayedLocator() : getDisplayedLocator().getBaseLocator();
      LocalizedFeature feature = taskLocator.getFeature();

      if (feature == null && taskLocator.getBaseLocator() != null)
         feature = taskLocator.getBaseLocator().getFeature();

      if (feature == null)
         return null;

      FeatureData data = feature.getData();
      SelectionState selectionState = SelectionState.UNSELECTED;

      if (data.isSelected())
         selectionState = SelectionState.SELECTED;
      else if (data.isHovered())
         selectionState = SelectionState.HOVERED;

      Vector32 floorNormale = AngleUtil2.getFloorNormal();
      int width = getCanvas().getWidth();
      int height = getCanvas().getHeight();

      if (width == 0 || height == 0)
         return null;

      BranchGroup algorithmicStation = new BranchGroup();
      algorithmicStation.setCapability(17);

      Vector3 look = new Vector3();
      Vector33 eye = new Vector33();
      Vector3 floor = new Vector3();
      getCanvas().getCamera(look, eye, floor, null);

      double cameraFieldOfView = getCanvas().getFieldOfView();
      double viewAngle = Math.sin((float) (0.5 * cameraFieldOfView));
      double viewFactor = defViewDistance * viewAngle / ((double) width / height);
      Vector3 rightNomale = AngleUtil2.cross(floor, look);
      FrameSet normaleFrame = new FrameSet();

      normaleFrame.setPosition((Tuple3d) new Vector33(eye.x, eye.y + 100., eye.z));
      normaleFrame.orient(rightNomale, floor, false, false);

      Matrix normaleTrafo = normaleFrame.getMatrix();
      TransformGroup transformContainer = new TransformGroup();

      transformContainer.setTransform(new Transform3D(normaleTrafo));
      transformContainer.setUserData(this);
      algorithmicStation.setPickable(true);
      algorithmicStation.setUserData(this);
      algorithmicStation.addChild(transformContainer);

      Color paintSet = getColor();
      Appearance orText = CaptureTarget.createAppearance(selectionState, strings[47], "", null, paintSet, level.getCanvas(), true);
      Appearance no = CaptureTarget.createAppearance(selectionState, "", "", null, paintSet, level.getCanvas(), false);
      String povMode = context.getProperties().getString((Object) strings[0], strings[35]);
      Vector3 up;
      Vector3 side;

      if (povMode.equals(strings[59])) {
         up = new Vector3(0., viewFactor, defViewDistance);
         up.normalize();

         side = AngleUtil2.crossNormal(floorNormale, up);

         Vector3 rightup = new Vector3(0., -viewFactor, defViewDistance);

         up.normalize();

         Vector3 sideup = AngleUtil2.crossNormal(floorNormale, rightup);
         Point32[] top = StripBuilder.buildCone(new Point32(), true, new Vector32(up), new Vector32(side), (float) (0.5 * cameraFieldOfView), (float) defViewDistance, 180);
         Point32[] bottom = StripBuilder.buildCone(new Point32(), true, new Vector32(rightup), new Vector32(sideup), (float) (0.5 * cameraFieldOfView), (float) defViewDistance, 180);

         if (bottom == null || top == null)
            return null;

         Shape3D topTriangle = new Shape3D();
         GeometryInfo triInfo = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

         triInfo.setCoordinates(top);
         triInfo.setStripCounts(new int[]{top.length});
         (new Triangulator()).triangulate(triInfo);
         (new NormalGenerator()).generateNormals(triInfo);
         (new Stripifier()).stripify(triInfo);
         topTriangle.addGeometry(triInfo.getGeometryArray());
         topTriangle.setAppearance(orText);

         Shape3D topNo = new Shape3D(StripBuilder.buildOutline(top, true, new ColorVector(paintSet), 0.0F));

         topNo.setAppearance(no);

         Shape3D bottomTriangle = new Shape3D();
         GeometryInfo bottomInfo = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

         bottomInfo.setCoordinates(bottom);
         bottomInfo.setStripCounts(new int[]{bottom.length});
         (new Triangulator()).triangulate(bottomInfo);
         (new NormalGenerator()).generateNormals(bottomInfo);
         (new Stripifier()).stripify(bottomInfo);
         bottomTriangle.addGeometry(bottomInfo.getGeometryArray());
         bottomTriangle.setAppearance(orText);

         Shape3D bottomNo = new Shape3D(StripBuilder.buildOutline(bottom, true, new ColorVector(paintSet), 0.0F));

         bottomNo.setAppearance(no);

         Shape3D rightTriangle = new Shape3D();
         GeometryInfo rightInfo = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
         Point32[] endOfFirst = new Point32[] {top[top.length - 1], bottom[0], top[0]};

         rightInfo.setCoordinates(endOfFirst);
         rightInfo.setStripCounts(new int[]{endOfFirst.length});
         rightTriangle.addGeometry(rightInfo.getGeometryArray());
         rightTriangle.setAppearance(orText);

         Shape3D rightNo = new Shape3D(StripBuilder.buildOutline(endOfFirst, true, new ColorVector(paintSet), 0.0F));

         rightNo.setAppearance(no);

         Shape3D leftTriangle = new Shape3D();
         GeometryInfo leftInfo = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
         Point32[] topLeftTriangle = new Point32[]{top[top.length - 1], top[top.length - 2], bottom[bottom.length - 2]};

         leftInfo.setCoordinates(topLeftTriangle);
         leftInfo.setStripCounts(new int[]{topLeftTriangle.length});
         leftTriangle.addGeometry(leftInfo.getGeometryArray());
         leftTriangle.setAppearance(orText);

         Shape3D leftNo = new Shape3D(StripBuilder.buildOutline(topLeftTriangle, true, new ColorVector(paintSet), 0.0F));

         leftNo.setAppearance(no);
         transformContainer.addChild(topTriangle);
         transformContainer.addChild(topNo);
         transformContainer.addChild(bottomTriangle);
         transformContainer.addChild(bottomNo);
         transformContainer.addChild(rightTriangle);
         transformContainer.addChild(rightNo);
         transformContainer.addChild(leftTriangle);
         transformContainer.addChild(leftNo);
      } else {
         up = new Vector3(0., 0., defViewDistance);

         up.normalize();
         side = AngleUtil2.crossNormal(floorNormale, up);

         Point32[] right = StripBuilder.buildCone(new Point32(), true, new Vector32(up), new Vector32(side), (float) (0.5 * cameraFieldOfView), (float) defViewDistance, 180);

         if (right == null)
            return null;

         Shape3D rightTri = new Shape3D();
         GeometryInfo rightTriInfo = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

         rightTriInfo.setCoordinates(right);
         rightTriInfo.setStripCounts(new int[]{right.length});
         (new Triangulator()).triangulate(rightTriInfo);
         (new NormalGenerator()).generateNormals(rightTriInfo);
         (new Stripifier()).stripify(rightTriInfo);
         rightTri.addGeometry(rightTriInfo.getGeometryArray());
         rightTri.setAppearance(orText);

         Shape3D rightTri2 = new Shape3D(StripBuilder.buildOutline(right, true, new ColorVector(paintSet), 0.0F));

         rightTri2.setAppearance(no);
         transformContainer.addChild(rightTri);
      }

      return algorithmicStation;
   }

   public void applyRenderer() {
      if (this.renderer == null) {
         return;
      } else {
         this.renderer.apply();
      }
   }

   public boolean isInteractive() {
      return this.interactive;
   }

   public void setInteractive(boolean interactive) {
      this.interactive = interactive;
      this.getCanvas().refresh();
      this.requestUpdate();
   }

   public boolean isRendering() {
      return this.renderer != null ? this.renderer.isDisplayEnabled() : ViewRenderer.defaultDisplayEnabled;
   }

   public void setDisplayEnabled(boolean enabled) {
      ViewRenderer current = this.renderer;

      if (current != null) {
         current.setDisplayEnabled(enabled);
      }

      this.getOverlay().status.visible = !enabled;
   }

   public ShaderAttributeValue getShaderValue(String name) {
      return null;
   }

   public boolean isFastMode() {
      return this.fastMode;
   }

   public void setFastMode(boolean fastMode) {
      this.fastMode = fastMode;
   }

   public double getFieldOfView() {
      return this.fieldOfView;
   }

   public void setReady(boolean isReady) {
      ready = isReady;
   }

   public boolean isReady() {
      return ready;
   }

   @Override
   public String getDescription() {
      return this.description;
   }

   @Override
   protected void applyFlag(EntryFlag flag, boolean changedGray, boolean fromRenderer) {
      if (flag == null) {
         Log.logger.error(strings[70]);
         return;
      }

      if (!changedGray && this.getFlag() != null && this.getFlag().equals(flag)) {
         return;
      }

      this.currentFlag = flag;

      if (fromRenderer) {
         return;
      }

      if (this.isMonochrome() && flag.getColorScheme() == ColorScheme.GRAY) {
         return;
      }

      synchronized (this) {
         if (this.renderer != null) {
            this.status.displayEnabled = this.renderer.isDisplayEnabled();
         }
      }

      boolean fast = this.currentLocator == null || !this.currentLocator.supportsFlag(flag.derive(false), false);

      this.setLocator(this.currentLocator, null, null, fast, Double.valueOf(this.getCanvas().getFieldOfView()), flag, true);
   }

   private void updateThumbnail() {
      if (AppSettings.isThumbnailSupported() && this.getDisplayedLocator().needsThumbnail()) {
         this.getDisplayedLocator().setThumbnail((BufferedImage) null, false);
         AppSettings settings = AppSettings.getInstance();

         if (!settings.isEnabled()) {
            return;
         }

         Options options = AppContext.lookup(this.currentLocator, Options.class);

         if (options == null) {
            Log.logger.error(strings[26]);
            return;
         }

         ContentInfo info = options.getContentInfo();

         if (info == null) {
            Log.logger.error(strings[3]);
            return;
         }

         settings.capture(this, Context2.queryOrDefault(Context2::isPreviewEnabled, Boolean.valueOf(false)).booleanValue() && info.allowsThumbnail());
      }
   }

   public void warnUnsupported(double value) {
      if (Context2.verbose) {
         Log.logger.warn(strings[15]);
      }
   }

   public PovPanel(Archive archive, Context2 context, boolean asDocked, boolean newPanel) {
      super(context, newPanel, true, ViewKind.POV);
      this.renderer = null;
      this.interactive = true;
      this.fastMode = false;
      this.fieldOfView = 135.;
      this.description = "";
      this.pendingCount = 0;
      this.updateTask = this::updateRenderState;

      compass = new UrlImagePanel(null);
      add(compass);
      this.getCanvas().setNavigationEnabled(false);
      this.localAreaMode = LocalAreaDisplayMode.DEFAULT;

      if (context != null) {
         PropertyMap properties = context.getProperties();

         if (properties != null) {
            this.localAreaMode = parseLocalAreaMode((String) properties.get((Object) strings[25]));
            this.fieldOfView = (Double) properties.get((Object) strings[61]);

            if (properties.containsKey(strings[66])) {
               double flagValue = (Double) properties.get((Object) strings[31]);

               this.currentFlag = flagValue == 0. ? EntryFlag.PRIMARY : EntryFlag.SECONDARY;
            }
         }
      }

      this.getCanvas().setPanEnabled(true);
      this.setShowToolbar(false);
      this.getCanvas().setZoomEnabled(true);
      this.setShowStatus(true);
      this.setShowTitle(true);
      this.setShowBorder(true);
      this.enableCameraOption(CameraOption.CHANGE_CAMERA_FIELD_OF_VIEW);
      this.getCanvas().setRotationEnabled(false);
      this.getCanvas().setSmoothing(true);
      this.getCanvas().setBackgroundColor(AppearancePalette.blackColor);

      BorderLayout layout = new BorderLayout();

      this.setLayout(layout);
      this.add(strings[42], this.getCanvas());
      this.viewState = new Selection2(archive, this.currentFlag, this.description, asDocked);
      this.getCanvas().setSelection(this.viewState);
      this.getCanvas().setTransform(this.viewState.getTransform(), archive != null ? archive.getOptions() : null, false);
      this.setHighlightedFeature((FeatureData) null);
      if (this.getDisplayedLocator() != null) {
         Vector33 locator = new Vector33(this.getDisplayedLocator().getLocation());
         this.getCanvas().lookAt(locator, this.getDisplayedLocator().getOptions());
      }

      try {
         PovPanel pan = this;
         URL url = Console.getResource(strings[27]);

         this.compass.setUrl(url);
         compass.addMouseListener(new LocatorClickListener(this, pan, context));
      } catch (Exception exc) {
         Log.logger.error(strings[14]);
         Log.logger.error(Log.stackTrace(exc));
      }

      this.setScanModeAvailable(ScanMode.SCAN, Context2.scanAvailable, false);
      this.setScanModeAvailable(ScanMode.UHD, Context2.uhdAvailable, false);
      boolean result = false;

      ScanMode combinedMode = ScanMode.SCANUHD;

      if (Context2.scanAvailable || Context2.uhdAvailable) {
         result = true;
      }

      this.setScanModeAvailable(combinedMode, result, false);
      this.getCanvas().setAntialiasing(false);
      this.getCanvas().initialize();

      OverviewMap overviewMap = this.getOverviewMap();

      if (overviewMap != null) {
         Archive currentLocator = this.getCanvas().getSelection().getLocator();

         if (currentLocator != null && context != null) {
            LocalizedFeature feature = currentLocator.getFeature();

            if (feature != null) {
               overviewMap.setBounds(this.overviewLocation.x, this.overviewLocation.y, panelSize, panelSize);
               overviewMap.setElement(feature.getElement());
               overviewMap.showLocation(currentLocator.getLocation(), currentLocator.getOptions(), 3.0F, 5.0F);
               overviewMap.centerOn(feature.getElement());
            }
         }

         if (this.getWidth() >= 500 && this.getHeight() >= 500) {
            this.getOverviewMap().setVisible(true);
         } else {
            this.getOverviewMap().setVisible(false);
         }
      }

      instances.add(this);
      this.getCanvas().addNodeListener((NodeEventListener) this::onNodeDeleted);
      this.setPanelPosition(PanelPosition.STATIONNARY);
      this.setAlignment(Alignment.CENTER);

   }

   @Override
   protected boolean onRenderPhase(RenderPhase phase) {
      if (this.renderer != null && phase == RenderPhase.PRE_RENDER) {
         this.renderer.preRender();
      }

      if (ViewRenderer.postRenderEnabled && phase == RenderPhase.POST_RENDER && this.renderer != null) {
         if (!this.renderer.updateView(this.getCanvas(), false) && !super.onRenderPhase(phase)) {
            return false;
         }

         return true;
      } else {
         return super.onRenderPhase(phase);
      }
   }

   @Override
   public void navigateHistory(int direction) {
      if (!CollectionUtil.isEmpty(this.history)) {
         int target = this.historyIndex + direction;

         if (target < 0) {
            target = 0;
         }

         if (target >= this.history.size()) {
            target = this.history.size() - 1;
         }

         HistoryEntry entry = null;

         if (this.history.size() > target) {
            entry = this.history.get(target);
         }

         if (entry != null) {
            PropertyMap properties = new PropertyMap();

            properties.put(strings[6], this);
            properties.put(strings[51], entry.getLocator());
            properties.put(strings[72], Boolean.valueOf(true));
            properties.put(strings[20], entry.getPosition());
            properties.put(strings[49], entry.getViewDistance());
            Object result = this.context.dispatch(CommandType.SET_POV_PANEL, properties);

            if (result != null) {
               this.historyIndex = target;
            }

         }
      }
   }

   @Override
   public String[] getBackHistory() {
      synchronized(this) {
         int i = this.historyIndex;

         if (i <= 0)
            i = 0;

         String[] result = new String[i];

         for (int j = 0; j < i; j++)
            result[j] =
               history.get(i - j - 1).getLabel();

         return result;
      }
   }

   @Override
   public String[] getForwardHistory() {
      synchronized(this) {
         int i = history.size() - (historyIndex + 1);

         if (i <= 0)
            i = 0;

         String[] result = new String[i];

         for (int j = 0; j < i; j++)
            result[j] =
               history.get(historyIndex + j + 1).getLabel();

         return result;
      }
   }

   public void removeFromHistory(Archive a) {
      boolean changed = false;

      for (int i = history.size() - 1; i >= 0; i--) {
         HistoryEntry entry = history.get(i);

         if (entry.getLocator().isRelatedTo(a)) {
            changed = true;

            if (historyIndex >= i)
               historyIndex--;

            history.remove(i);
         }
      }

      if (changed)
         fireContentEvent(ContentEvent2.EVT_TYPE_HISTORY_CHANGE);
   }

   @Override
   public boolean isEnableAutoRendering() {
      return this.isAutoRenderingEnabledFor(this.getDisplayedLocator());
   }

   private boolean isAutoRenderingEnabledFor(Archive locator) {
      if (locator != null && locator.isSpherical()) {
         return ViewSettings.lockedView;
      } else {
         return ViewSettings.startupLoaded;
      }
   }

   @Override
   public void updateCompassIcon(boolean highlighted) {
      if (this.compass == null) {
         return;
      } else {
         URL icon;

         if (highlighted) {
            icon = Console.getResource(strings[7]);
         } else if (this.isMonochrome()) {
            icon = Console.getResource(strings[29]);
         } else {
            icon = Console.getResource(strings[22]);
         }

         if (this.compass.getUrl() != icon) {
            this.compass.setUrl(icon);
         }
      }
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();

      if (command.equals(strings[9])) {
         // this command triggers nothing here
      }
   }

   @Override
   public Vector3 getUpVector() {
      Vector3 up = new Vector3(0.0D, 1.0D, 0.0D);

      if (this.getCanvas().getSelection() != null && this.getCanvas().getSelection().getLocator() != null) {
         up = this.getCanvas().getSelection().getLocator().getUpVector();
      }

      return up;
   }

   @Override
   public void disposeView() {
      if (this.renderer != null) {
         this.renderer.dispose();
      }

      super.disposeView();
   }

   public boolean isSuppressed() {
      return suppressed;
   }

   @Override
   public void requestUpdate() {
      if (!updateScheduled) {
         updateScheduled = true;
         
         try {
            DelayedRunner.schedule(updateTask, updateDelayNanos, defaultDelay);
         } 
         finally {
            updateScheduled = false;
         }
      }
   }

   protected void updateRenderState() {
      this.updateCompassIcon(!this.isLinked() || this.status != null && this.status.busy);
      boolean autoRender = ViewSettings.confirmOnExit;
      boolean startRendering = this.renderer != null && this.status != null && !this.status.busy && autoRender && this.isEnableAutoRendering();

      if (startRendering) {
         this.renderer.startAutoRender();
      }

      super.requestUpdate();
   }

   @Override
   public void refreshView(boolean reapplyFlag) {
      if (!this.isVisible()) {
         return;
      } else {
         if (this.currentLocator != null) {
            this.currentLocator.detach(this.locatorObserver);
         }

         if (reapplyFlag) {
            this.applyFlag(this.getFlag(), true, false);
         }

         if (this.renderer != null) {
            this.renderer.setFlag(this.getFlag());
         }

      }
   }

   @Override
   public void setOpen(boolean open) {
      boolean wasOpen = this.isOpen();

      super.setOpen(open);

      if (open && activeInstance == null)
         activeInstance = this;

      if (!open && activeInstance == this)
         activeInstance = null;

      fireContentEvent(
         open ?
            ContentEvent2.EVT_TYPE_OPEN :
            ContentEvent2.EVT_TYPE_CLOSE);

      if (!open && wasOpen)
         setLocator(null, null, null, false, Double.valueOf(0.), null, true);

      if (open && !wasOpen)
         setLocator(currentLocator, null, null, false, null, null, true);
   }

   @Override
   public void destroy() {
      if (activeInstance == this) {
         activeInstance = null;
      }

      super.destroy();
   }

   public void restoreFromXml(Element element, Context restoreContext) {
      if (element != null && this.context != null) {
         this.setWindowId(XmlUtil.getIntValue(element, strings[1]));
         String locatorPath = XmlUtil.getText(element, strings[43]);
         String openState = XmlUtil.getText(element, strings[36]);
         double savedFieldOfView = Double.parseDouble(XmlUtil.getText(element, strings[39]));
         String[] direction = XmlUtil.getText(element, strings[33]).split(" ");
         double directionX = -Double.parseDouble(direction[0].trim());
         double directionY = Double.parseDouble(direction[2].trim());
         double directionZ = Double.parseDouble(direction[1].trim());
         String layer = XmlUtil.getText(element, strings[4]);

         this.getCanvas().setFieldOfView(savedFieldOfView);
         if (this.renderer != null) {
            this.renderer.updateView(this.getCanvas(), true);
         }

         if (openState.equals(strings[17])) {
            this.setOpen(true);
            if (locatorPath != null && !locatorPath.trim().equals("")) {
               if (layer != null) {
                  this.setLayerState(layer, false);
               }

               Archive locator = AppContext.getInstance().findLocator(locatorPath);

               this.fastMode = false;
               if (locator != null && locator.isSpherical()) {
                  this.fastMode = true;
               }

               Vector33 target = null;

               if (locator != null) {
                  Vector3 worldDirection = locator.getOptions().toWorld(new Vector3(directionX, directionY, directionZ));
                  target = AngleUtil2.offset((Coordinate) locator.getLocation(), (Tuple3) worldDirection);
               }

               this.setLocator(locator, target, null, false, Double.valueOf(savedFieldOfView), null, true);
            }

            if (layer != null) {
               this.setLayerState(layer, true);
            }

         } else {
            this.setOpen(false);
         }
      }
   }

   public void saveToXml(Document doc, Element parent) {
      Element extensionElem = doc.createElement(strings[23]);

      parent.appendChild(extensionElem);

      Selection2 selection = getCanvas().getSelection();
      Archive locator = selection.getLocator();

      Element windowIdElem = doc.createElement(strings[12]);

      windowIdElem.appendChild(doc.createTextNode(String.valueOf(windowId)));
      extensionElem.appendChild(windowIdElem);

      if (getDescription() != null && !getDescription().equals("")) {
         Element titleElem = doc.createElement(strings[10]);

         titleElem.appendChild(doc.createTextNode(String.valueOf(getDescription())));
         extensionElem.appendChild(titleElem);
      }

      String locatorText = locator != null
                              ? AppContext.getInstance().getPath(locator)
                              : "";
      Element locatorElem = doc.createElement(strings[52]);

      locatorElem.appendChild(doc.createTextNode(locatorText));
      extensionElem.appendChild(locatorElem);


      String mode = isOpen() ? strings[63] : strings[2];
      Element modeElem = doc.createElement(strings[44]);

      modeElem.appendChild(doc.createTextNode(mode));
      extensionElem.appendChild(modeElem);

      int decimals = 3;
      float fraction = (float) (Math.round(getCanvas().getFieldOfView() * Math.pow(10.0, decimals)) / Math.pow(10.0, decimals));
      Element angleElem = doc.createElement(strings[11]);

      angleElem.appendChild(doc.createTextNode(Float.toString(fraction)));
      extensionElem.appendChild(angleElem);

      Vector3 appField = new Vector3();
      Vector3 up = new Vector3();
      Vector33 plainField = new Vector33();

      getCanvas().getCamera(appField, plainField, up, null);

      float x = Math.round(appField.x * 1000.0) / 1000.0F;
      float y = Math.round(appField.y * 1000.0) / 1000.0F;
      float z = Math.round(appField.z * 1000.0) / 1000.0F;

      String aim = MessageFormat.format(strings[67], String.valueOf(-x), String.valueOf(z), String.valueOf(y));
      Element aimElem = doc.createElement(strings[34]);

      aimElem.appendChild(doc.createTextNode(aim));
      extensionElem.appendChild(aimElem);
   }

   @Override
   public boolean isToolEnabled(String tool) {
      boolean enabled = true;

      if (tool.equals(strings[62]) && this.interactive) {
         enabled = false;
      }

      return enabled;
   }

   @Override
   protected boolean reload(boolean force) {
      if (this.context == null) {
         FeatureData hovered = this.pickState != null ? this.pickState.hoveredFeature : null;

         if (hovered != null) {
            this.setLocator(hovered.getLocator(), null, null, true, Double.valueOf(this.getCanvas().getFieldOfView()), this.getFlag(), false);
            return true;
         }

         return false;
      } else if (SwingUtilities.isEventDispatchThread()) {
         this.getExecutor().submit(() -> super.reload(force));
         return true;
      } else {
         return super.reload(force);
      }
   }

   @Override
   public void componentResized(ComponentEvent event) {
      super.componentResized(event);
      if (this.compass != null) {
         this.compass.setBounds(this.getWidth() - this.compass.gridWidth - this.compass.gridSpacing, this.compass.gridSpacing, this.compass.gridWidth, this.compass.gridHeight);
      }

      if (this.renderer != null) {
         this.renderer.updateView(this.getCanvas(), true);
      }

   }

   public void reset() {
   }

   private void applySuppression(Archive locator) {
      if (ViewSettings.tipsShown) {
         this.suppressed = true;
         this.applyOptions((Options) null);
      } else {
         this.suppressed = false;
         this.clearOptions((Options) null);
      }

   }

   public void setLocator(Archive node, @Nullable2 Vector33 sourceLocation, Document4 operatorTree, boolean animate, Double viewDistance, @Nullable2 EntryFlag requestedFlag, boolean forceViewUpdate) {
      if (node == null) {
         clearLocator();
         return;
      }

      Archive oldLocator = this.currentLocator;

      forceViewUpdate |= oldLocator == null;
      node = resolveLocator(node, requestedFlag);

      if (oldLocator != null)
         forceViewUpdate |= oldLocator.isSpherical() ^ node.isSpherical();

      EntryFlag resolvedFlag = resolveFlag(node, requestedFlag);

      if (resolvedFlag == null) {
         reportUnsupportedLocator(node);
         return;
      }

      EntryFlag entryFlag = resolvedFlag.derive(false);

      HistoryEntry oldHistory = currentEntry();
      HistoryEntry newHistory =
         new HistoryEntry(this, node, viewDistance, entryFlag);

      if (!forceViewUpdate && newHistory.isSameAs(oldHistory)) {
         String panelName = getPanelName();
         String locatorName = node.getName();

         Log.logger.debug(strings[18], panelName, locatorName);
         return;
      }

      if (sourceLocation == null) {
         Vector3 view = new Vector3();

         getCanvas().getCamera(view, null, null, operatorTree);
         if (node != null) {
            sourceLocation = AngleUtil2.offset((Coordinate) node.getOrigin(), (Tuple3) view);
         }
      }

      if (sourceLocation != null) {
         if (oldHistory != null)
            oldHistory.setPosition(sourceLocation);
         newHistory.setPosition(sourceLocation);
      }

      synchronized(this) {
         this.currentFlag = resolvedFlag;
         this.status.attachRenderer(this.renderer);

         boolean newView = this.isAutoRenderingEnabledFor(node) && ViewSettings.snapToGrid;

         ViewRenderer newRenderer = this.createRenderer(node, newView);
         if (newRenderer == null) {
            Log.logger.error(strings[40]);
            return;
         } else {
            FadeEffect fade = null;

            if (animate) {
               fade = new FadeEffect(this, FadeType.FADE_OUT, 1000, false);
            }

            long renderId = newRenderer.render(newHistory, entryFlag, newView, fade);
            String from = CollectionUtil.mapOr(oldLocator, (Function<Archive, String>) Archive::getName, strings[65]);
            String to = CollectionUtil.mapOr(node, (Function<Archive, String>) Archive::getName, strings[48]);

            Log.timing(CollectionUtil.format(strings[8], new Object[]{from, to, Long.valueOf(renderId)}), System.currentTimeMillis());
            this.setImageAvailable(false);
            this.updateCompassIcon(true);
            activeInstance = this;
         }
      }
   }

   private EntryFlag resolveFlag(Archive node, EntryFlag forceEntryFlag) {
      EntryFlag result = (forceEntryFlag == null
         ? this.currentFlag
         : forceEntryFlag);
      ArchiveIndex index = node != null
         ? node.getViewIndex() : null;

      if (index != null)
         result = index.adjustFlag(result);

      return result;
   }

   private Archive resolveLocator(Archive node, EntryFlag requestedFlag) {
      boolean useFastMode = requestedFlag == null
         ? this.isFastMode()
         : node != null
            && node.isSpherical()
            && EntryFlag.PANORAMA.equals(requestedFlag);

      return Archive.resolve(node, useFastMode);
   }

   private ViewRenderer createRenderer(Archive node, boolean newView) {
      if (node == null)
         return null;

      return node.createRenderer(this, newView);
   }

   public static void reportUnsupportedLocator(Archive locator) {

      if (locator != null) {
         String name = locator.getName();

         Log.logger.error(strings[37], name);
         String title = Messages.get(strings[45], new Object[0]);
         String message = Messages.get(strings[41], name);

         JOptionPane.showMessageDialog(Context2.getInstance() == null
            ? null :
               Context2.getInstance().getFrame(),
            message, title, JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      Log.logger.error(strings[55]);
   }

   private void clearLocator() {
      Log.logger.debug(String.format(strings[53], this));

      synchronized(this) {
         if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
         }
      }

      Selection2 selection = this.getCanvas().getSelection();

      if (selection != null) {
         selection.reset();
         selection.update(null, description, isFastMode(), getFlag());
      }

      if (this.currentLocator != null) {
            this.currentLocator.detach(this.locatorObserver);
      }

      this.currentLocator = null;
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      activeInstance = this;
      super.mouseReleased(event);
   }

   @Override
   public void finishRender(boolean complete) {
      this.status.forced = true;
      this.setRenderComplete(complete);
      super.finishRender(complete);
   }

   @Override
   public void onRendererUpdated(@NonNull ViewRenderer updated) {
      if (this.status.suspended) {
         return;
      } else if (!this.status.active) {
         return;
      } else {
         this.setRenderComplete(updated.isComplete());
         if (updated instanceof ImageRenderer) {
            ImageRenderer imageRenderer = (ImageRenderer) updated;
            imageRenderer.refreshImage();
         }

      }
   }

   public static PovPanel[] getAllInstances() {
      PovPanel[] result = new PovPanel[instances.size()];

      for (int i = 0; i < instances.size(); ++i) {
         result[i] = instances.get(i);
      }

      return result;
   }

   @Override
   public List<Result> getLocatorsAtMouse(PopupMenu popup) {
      if (this.context == null) {
         return null;
      } else {
         LocatorSet locators = this.context.getLocatorSet();

         if (locators == null) {
            return null;
         } else {
            return locators.findAt(popup.convert(this.getMousePosition()));
         }
      }
   }

   /**
    * Closes this window when the node of the displayed locator is deleted.
    */
   public void onNodeDeleted(NodeDeletedEvent event) {
      if (Objects.equals(AppContext.getNodeOf((Object) getDisplayedLocator()), event.getNode())) {
         this.closeWindow();
      }
   }

   private void closeWindow() {
      PropertyMap properties = new PropertyMap();
      
      properties.put(strings[64], this);

      if ((Boolean) context.dispatch(
         CommandType.BEFORE_CLOSE_POV_WINDOW, properties)) {
         context.dispatch(
            CommandType.CLOSE_POV_WINDOW, properties);
      }
   }

   public void updateImage(@Nullable2 ImageUpdate update, @Nullable2 BufferedImage image, boolean scaleToGrid) {
      if (update != null && update.getLocator() != this.getDisplayedLocator()) {
         return;
      } else if (update == null) {
         return;
      } else {
         if (this.renderer != null) {
            this.renderer.updateImage(update, image, scaleToGrid);
         }

         if (scaleToGrid) {
            this.getCanvas().setOverlayImage(null);
         }
      }
   }

   @Override
   protected Options getActiveOptions() {
      Archive locator = this.getDisplayedLocator();

      if (locator != null) {
         return locator.getOptions();
      } else {
         return super.getActiveOptions();
      }
   }

   @Override
   public Archive getDisplayedLocator() {
      return this.currentLocator;
   }

   public void switchScanMode(Vector33 mousePosition) {
      if (this.context == null) {
         return;
      }

      if (!this.isLinked()) {
         return;
      }

      PropertyMap properties = new PropertyMap();

      properties.put(strings[6], this);
      if (mousePosition != null) {
         properties.put(strings[13], mousePosition);
      }

      this.context.dispatch(CommandType.SWITCH_LOCATOR_SCANUHDMODE, properties);
   }

   @Override
   public PickHit pick(int x, int y, PickOptions settings, boolean preferClosest, boolean scanHits, int intersectTests, boolean debugMemory) {
      PickHit viewHit = super.pick(x, y, settings, preferClosest, scanHits, intersectTests, debugMemory);
      PickHit result = null;
      DoublePair start = null;
      DoublePair position = new DoublePair(x, y);
      PickRay locatorHit = new PickRay(this.scene, start, position, null);
      Archive currentLocator = getDisplayedLocator();

      if (currentLocator != null) {
         Vector3 pickSphereDirection = Document4.toLocal(locatorHit.direction, currentLocator.getOptions());
         Vector33 pickSpherePosition = PickPoint.intersect(currentLocator, pickSphereDirection, settings);

         if (pickSpherePosition != null) {
            pickSpherePosition = Document4.toWorld(pickSpherePosition, currentLocator.getOptions());

            DoublePair spherePart = currentLocator.toAngles(pickSphereDirection, Math.PI);
            PointBounds pickRegion = new PointBounds(pickSpherePosition);

            result = new PickHit(pickRegion);
            result.setSource(currentLocator, Panorama.PANORAMIC);
            result.angles = spherePart;
         }
      }

      if (result == null && viewHit == null)
         return null;

      if (result == null)
         return viewHit;

      if (viewHit == null)
         return result;

      if (AngleUtil2.distance((Measurable) locatorHit.origin, (Measurable) result.getPosition())
         < AngleUtil2.distance((Measurable) locatorHit.origin, (Measurable) viewHit.getPosition()))
         return result;

      return viewHit;
   }

   public synchronized void setGroupMode(List<Document4> ids, boolean mode) {
      this.groupMode = mode;

      if (mode) {
         this.applyGroup(ids, true);
         this.attachRenderGroup(false);
      } else {
         this.attachRenderGroup(true);
         this.applyGroup(ids, false);
      }

   }

   private synchronized void attachRenderGroup(boolean attach) {
      BranchGroup branchGroup;

      if (this.renderer != null) {
         branchGroup = this.renderer.group;
      } else {
         branchGroup = null;
      }

      if (branchGroup == null) {
         return;
      }

      if (attach) {
         if (branchGroup.getParent() != null) {
            return;
         }

         this.scene.getRootGroup().addChild(branchGroup);
      } else {
         branchGroup.detach();
      }
   }

   public Archive getCurrentLocator() {
      return currentLocator;
   }

   @Override
   public boolean onRenderFinished() {
      this.getRenderState().rendering = false;
      this.requestUpdate();
      long freeMemory = Runtime.getRuntime().freeMemory();
      long maxMemory = Runtime.getRuntime().maxMemory();
      long maxMemoryAgain = Runtime.getRuntime().maxMemory();

      if (maxMemoryAgain > 0.8D * maxMemory && freeMemory < 0.3D * maxMemoryAgain) {
         System.gc();
      }

      this.setRenderComplete(this.renderer != null && this.renderer.isComplete());
      this.fireContentEvent(ContentEvent2.EVT_TYPE_FINISHED);
      return true;
   }

   private void updateSceneOverlay() {
      OverviewMap overview = this.getOverviewMap();

      if (Context2.getInstance() == null || overview == null) {
         return;
      }

      LocalizedFeature pos = this.getCurrentPosition();
      Element3 cone = pos != null ? pos.getElement() : null;
      boolean changed = overview.getElement() != cone;

      if (changed) {
         overview.setElement(cone);
      }

      if (changed) {
         overview.centerOn(cone);
      }

      if (this.getCurrentLocator() == null) {
         return;
      }

      overview.showLocation(this.getCurrentLocator().getLocation(), this.getCurrentLocator().getOptions(), 3.0F, 10.0F);
   }

   @Nullable2
   private LocalizedFeature getCurrentPosition() {
      return CollectionUtil.mapOr(this.currentLocator, Archive::getFeature, null);
   }

   public synchronized void handleLocatorChange(Archive oldLocator, Archive newLocator) {
      if (!this.isInitialized() || !this.hasOptionsPanel()) {
         return;
      }

      try {
         this.updateOptions((Options) null);
      } catch (Exception exc) {
         Log.logger.error(new StringBuilder(strings[38]).append(this.getPanelName()).toString());
         Log.logger.error(Log.stackTrace(exc));
      }

   }

   public double distanceToMouse(@NonNull Archive node) {
      Point p = new Point(this.getMousePosition());
      double distance = node.distanceTo(this.getCanvas().unproject(p.x, p.y, node.getOptions()));
      return distance;
   }

   @Override
   protected void moveTo(Vector33 location, FieldEvent fieldEvent, boolean forceViewUpdate) {
      super.moveTo(location, null, false);

      if (forceViewUpdate) {
         this.handleFieldEvent(fieldEvent);
      }

   }

   @Override
   protected boolean handleDrop(DropTargetDropEvent e) {
      Transferable tr = e.getTransferable();
      NodeWalker walker;

      try {
         walker = (NodeWalker) tr.getTransferData(NodeWalker.FLAVOR);
      } catch (Exception exc) {
         Log.logger.debug(Log.stackTrace(exc));
         return false;
      }

      if (!walker.isValid()) {
         return false;
      } else {
         Context2 dropContext = Context2.getInstance();

         if (dropContext == null) {
            return false;
         } else {
            Element2 dropped = walker.getElement();

            if (dropped instanceof LocalizedFeature) {
               if (this.getViewKind() != ViewKind.POV) {
                  return true;
               } else {
                  FeatureData featureData = ((LocalizedFeature) dropped).getData();
                  PropertyMap properties = new PropertyMap();

                  properties.put(strings[6], this);
                  properties.put(strings[16], featureData);
                  properties.put(strings[32], featureData.getLocator());
                  properties.put(strings[28], (Object) null);
                  properties.put(strings[60], (Object) null);
                  boolean option = true;

                  if (!Context2.povOption) {
                     option = false;
                  }

                  properties.put(strings[19], Boolean.valueOf(option));

                  if (!(Boolean) dropContext.dispatch(CommandType.BEFORE_SET_POV_PANEL, properties)) {
                     return true;
                  } else {
                     dropContext.dispatch(CommandType.SET_POV_PANEL, properties);

                     return true;
                  }
               }
            } else {
               if (dropped instanceof PickPointSource)
                  ((PickPointSource) dropped).applyTo(this);

               return true;
            }
         }
      }
   }

   @Override
   protected boolean handleFileDrop(DropTargetDropEvent e, List<File> fileList, @NonNull MessageView errorView) {
      FileNameExtensionFilter extensionFilter =
         new FileNameExtensionFilter(strings[58], strings[24], strings[21], strings[68], strings[5], strings[57]);
      Options defaultOptions = Registry2.getDefaultOptions();
      GroupEditor editor = new GroupEditor(getDocumentOptions(), defaultOptions);
      RuntimeOptions options = DelayedRunner.locateDrop(e.getLocation().x, e.getLocation().y, editor, getDocumentOptions(),
         getCanvas(), true, false, getCanvas().getViewState(), true);
      Archive base = getDisplayedLocator();

      editor.setDate(new Date());

      String rootName = "";

      for (File file : fileList) {
         if (extensionFilter.accept(file)) {
            if (rootName.equals("")) {
               rootName = FilenameUtils.getBaseName(file.getName());
            }
            editor.addFile(file.toPath(), false, true);
         }
      }

      editor.setName(rootName, false);
      editor.place(Document4.toLocal(options.getDirection(),
         editor.getOptions()), base, true);

      Document3 document = Registry2.getRegistry(true).getDocument();

      defaultOptions.getGroupManager().insert(editor, document,
         new InsertOptions(false, true, false),
         true, -1, null);
      document.getEventBus().fire(ChangeType.GROUP_MODIFIED, document, false);

      return true;
   }

   @Override
   public void resetOrientation() {
      this.applyRenderer();
      this.lookTowards(new Vector3(0., 0., 1.));
   }

   /**
    * Moves the view target to the current eye position offset by the given direction.
    */
   public void lookTowards(Vector3 desiredViewDir) {
      Vector33 eye = new Vector33();

      this.getCanvas().getCamera(null, eye, null, null);

      this.moveTo(AngleUtil2.offset((Coordinate) eye, (Tuple3) desiredViewDir), null, false);
   }

   @Override
   protected List<Mode> getToolbarModes() {
      List<Mode> modes = new ArrayList<>();

      modes.add(Mode.ZOOM);
      modes.add(Mode.RESET_VIEW);
      modes.add(Mode.SEPARATOR);
      modes.add(Mode.DISPLAY_STATIONS);
      modes.add(Mode.FOREIGN_STATIONS);
      modes.add(Mode.LOCALIZE_ON_2D);
      if (!Feature.TOUCH_SCREEN.isEnabled()) {
         modes.add(Mode.SCREENSHOT);
         modes.add(Mode.SWITCH_STATIONS);
      }

      return modes;
   }

   @Override
   public void resetFieldOfView() {
      this.getCanvas().setFieldOfView(this.getCanvas().getDefaultFieldOfView());
   }

   public void resetRenderer() {
      if (this.renderer != null) {
         this.renderer.reset();
      }
   }

   public boolean isOverlayActive() {
      if (this.currentFlag == null) {
         return false;
      } else {
         return this.currentFlag.isOverlay();
      }
   }

   public boolean isColorMode() {
      if (this.currentFlag == null) {
         return false;
      } else {
         return this.currentFlag.getColorScheme() == ColorScheme.COLOR;
      }
   }

   @Override
   public void handlePanelEvent(PanelEvent panelEvent)  {
      if (panelEvent instanceof PanelEventSub) {
         PropertyMap map = ((PanelEventSub) panelEvent).getProperties();

         if (map == null)
            return;

         ViewBuilder builder =
            (ViewBuilder) map.get(
               (Object) strings[71]);

         scene.setViewBuilder(builder);
      }
   }

   static Zone getZone(PovPanel panel) {
      return panel.zone;
   }

   private static final String[] strings;

   // decodes the string table: two blocks of length-prefixed chunks, each XOR-ed with its own key
   static {
      String[] decryptedModel = new String[73];
      int decryptCount = 0;
      String encoded = "";
      int decryptBlock = encoded.length();
      char decryptBuffer = '\u000e';
      int decryptIndex = -1;
      int decryptSize = 102;
      boolean lastBlock = false;

      while (decryptIndex + 1 < decryptBlock) {
         ++decryptIndex;
         char[] decryptDecoder = encoded.substring(decryptIndex, decryptIndex + decryptBuffer).toCharArray();
         int decryptPart = 0;

         do {
            int mask;

            switch (decryptPart % 7) {
            case 0:
               mask = 30;
               break;
            case 1:
               mask = 9;
               break;
            case 2:
               mask = 29;
               break;
            case 3:
               mask = 74;
               break;
            case 4:
               mask = 22;
               break;
            case 5:
               mask = 82;
               break;
            default:
               mask = 36;
               break;
            }

            decryptDecoder[decryptPart] = (char) (decryptDecoder[decryptPart] ^ (decryptSize ^ mask));
            ++decryptPart;
         } while (decryptPart < decryptDecoder.length);

         decryptedModel[decryptCount++] = new String(decryptDecoder).intern();

         if ((decryptIndex += decryptBuffer) < decryptBlock) {
            decryptBuffer = encoded.charAt(decryptIndex);
            continue;
         }

         if (lastBlock)
            break;

         lastBlock = true;
         encoded = "";
         decryptBlock = encoded.length();
         decryptBuffer = '\b';
         decryptIndex = -1;
         decryptSize = 84;
      }
      strings = decryptedModel;
      shapeKey = strings[50];
      modeKey = strings[59];
      titleKey = strings[56];
   }

   // as a remote caller moves it (BaseCommandHandler): which local areas it shows, where it is, its message panel
   public LocalAreaDisplayMode areaMode = LocalAreaDisplayMode.DEFAULT;

   public static PovPanel getActive() {
      return findActive();
   }

   public static PovPanel[] getAll() {
      return getAllInstances();
   }

   /** The locator the panel shows. */
   public Archive getArchive() {
      return currentLocator;
   }

   /** The panel moves its own view: it is its controller. */
   public PovPanel getController() {
      return this;
   }

   /** The view the panel shows. */
   public PovPanel getView(Object key) {
      return this;
   }

   /** Moves the view to the point of the document. */
   public void moveTo(PovPanel view, FieldEvent field, Vector33 point, Document4 document, boolean animate, boolean update) {
      view.moveTo(point, field, update);
   }

   /** The app's message panel; null without an app. */
   public PanelListener getListener() {
      return App.getInstance() == null ? null : App.getInstance().getPanelListener();
   }
}
