/*
 * Builds the per-selection context menu for a set of scene elements and runs the chosen
 * visibility, isolate and locate commands. buildEntries is the entry point: for each ActionKind it
 * creates one SelectionActions per view, calls execute, and collects the MenuAction items those
 * calls append into a shared child list, which becomes a submenu only when it is non-empty.
 * execute sends SHOW, HIDE and ISOLATE to per-view switch methods and LOCATE to dispatchView,
 * which picks one builder per view. The work itself is deferred into Runnables stored in the menu
 * entries, which read Context2.current() and ActionSupport modifier state when the entry is run
 * rather than when the menu is built.
 */
package unnamed;

import geom.Coordinate;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import geom.Vector33;

import org.jogamp.vecmath.Tuple3f;

import annotations.Nullable;

public record SelectionActions(ViewKind view, ActionKind action, List<Result> entries, List<FieldEvent> elements, Component component, boolean highlighted, @Nullable2 @Nullable Workspace core) {
  /**
   * Canonical constructor; view, action, entries and elements must be non-null, while component
   * and core may be null.
   */
  public SelectionActions(ViewKind view, ActionKind action, List<Result> entries, List<FieldEvent> elements, Component component, boolean highlighted, @Nullable2 Workspace core) {
    Objects.requireNonNull(view);
    Objects.requireNonNull(action);
    Objects.requireNonNull(entries);
    Objects.requireNonNull(elements);
    this.highlighted = highlighted;
    this.component = component;
    this.core = core;
    this.action = action;
    this.view = view;
    this.elements = elements;
    this.entries = entries;
  }

  /**
   * Derives the highlight flag from appliesTo, passing eView as the style and eFromView as the
   * view the menu was opened from.
   */
  public SelectionActions(ViewKind eView, ActionKind eAction, List<Result> entries, List<FieldEvent> elements, Component comp, ViewKind eFromView, Workspace core) {
    this(eView, eAction, entries, elements, comp, appliesTo(eAction, eView, eFromView), core);
  }

  /**
   * Returns true when an entry was appended to entries; an unhandled action kind is logged and
   * yields false.
   */
  public boolean execute() {
    return switch (action) {
      case SHOW -> showActions();
      case HIDE -> hideActions();
      case ISOLATE -> isolateActions();
      case LOCATE -> dispatchView();
      default -> {
        AppLog.logger.debug(strings[27], action);
        yield false;
      }
    };
  }

  /**
   * Used only for LOCATE: each view maps to its own builder, and views without one add nothing.
   */
  private boolean dispatchView() {
    return switch (view) {
      case POV       -> buildPrimary();
      case TOP_VIEW  -> applyMulti();
      case VIEW3D    -> groupActions();
      case GROUP_BROWSER -> treeActions();
      case ALL       -> locateActions();
      case EXPLORE   -> fileActions();
      default        -> false;
    };
  }

  /**
   * With one element, addSingle receives the first element directly, so elements must hold at
   * least one item; with several, focusSelection is handed over as the deferred focus step.
   */
  private boolean applyMulti() {
    return elements.size() > 1
        ? EntryBuilder.addMulti(highlighted, entries, () -> focusSelection(elements))
        : EntryBuilder.addSingle(elements.get(0), highlighted, entries);
  }

  /**
   * Moves the viewer to the centre of the selection: each element is made visible in the top view,
   * its bounds centre is placed via Document4.locate relative to the element's location, and that
   * point is added to one combined Bounds.
   */
  public void focusSelection(List<FieldEvent> elements) {
    int mode = ActionSupport.mode();
    if (CollectionUtil.isEmpty(elements)) return;
    Bounds box = new Bounds();
    Iterator<FieldEvent> iterator = elements.iterator();
    // When mode is zero the first pass is taken without checking hasNext; later passes run while
    // elements remain.
    for (boolean first = mode == 0; first || iterator.hasNext(); first = false) {
      FieldEvent innerobj = iterator.next();
      innerobj.setTopViewVisible(true, true);
      Bounds worldBox = innerobj.getBounds();
      // Elements whose bounds have no extent are left out of the box unless mode is zero.
      if (!Bounds.hasExtent(worldBox) && mode != 0) continue;
      box.add((Coordinate) Document4.locate(worldBox.getCenter(), innerobj.getLocation()));
    }
    Vector33 target = box.getCenter();
    Context2.current().getView().getViewer().moveTo(target, (Document4) null, -1.0);
    Context2 context = Context2.current();
    // The panel refresh runs only when the current context is an App2.
    if (context instanceof App2 app) app.getLayout().getPanels().refresh();
  }

  /**
   * Adds a single "show" entry for the current view; VIEW3D adds it only while the application
   * reports ready, and otherwise falls through to return false.
   */
  private boolean showActions() {
    switch (view) {
      case POV: addEntry(strings[19], strings[18], () -> {
        int mode = ActionSupport.mode();
        Iterator<FieldEvent> iterator = getElements().iterator();
        // POV and TOP_VIEW gate the loop with mode()==0, while VIEW3D and ALL use altMode()!=0.
        for (boolean first = mode == 0; first || iterator.hasNext(); first = false) {
          iterator.next().setPovVisible(true, true);
        }
      }); return true;
      case TOP_VIEW: addEntry(strings[14], strings[17], () -> {
        int mode = ActionSupport.mode();
        Iterator<FieldEvent> iterator = getElements().iterator();
        for (boolean first = mode == 0; first || iterator.hasNext(); first = false) {
          iterator.next().setTopViewVisible(true, true);
        }
      }); return true;
      case VIEW3D:
        if (app().isReady()) {
          if (addEntry(strings[29], strings[33], () -> {
            int flags = ActionSupport.altMode();
            Iterator<FieldEvent> iterator = getElements().iterator();
            for (boolean first = flags != 0; first || iterator.hasNext(); first = false) {
              iterator.next().set3DVisible(true, true);
            }
          })) return true;
        }
        break;
      case ALL: addEntry(strings[15], strings[0], () -> {
        int flags = ActionSupport.altMode();
        Iterator<FieldEvent> iterator = getElements().iterator();
        for (boolean first = flags != 0; first || iterator.hasNext(); first = false) {
          iterator.next().setAllVisible(true, true);
        }
      }); return true;
      default: return false;
    }
    return false;
  }

  /**
   * Mirror of showActions with visibility set to false; the ALL case uses mode()==0 where the
   * other cases use altMode().
   */
  private boolean hideActions() {
    switch (view) {
      case POV: addEntry(strings[16], strings[26], () -> {
        int flags = ActionSupport.altMode();
        Iterator<FieldEvent> iterator = getElements().iterator();
        for (boolean first = flags != 0; first || iterator.hasNext(); first = false) {
          iterator.next().setPovVisible(false, true);
        }
      }); return true;
      case TOP_VIEW: addEntry(strings[1], strings[3], () -> {
        int flags = ActionSupport.altMode();
        Iterator<FieldEvent> iterator = getElements().iterator();
        for (boolean first = flags != 0; first || iterator.hasNext(); first = false) {
          iterator.next().setTopViewVisible(false, true);
        }
      }); return true;
      case VIEW3D:
        if (app().isReady()) {
          if (addEntry(strings[25], strings[35], () -> {
            int flags = ActionSupport.altMode();
            Iterator<FieldEvent> iterator = getElements().iterator();
            for (boolean first = flags != 0; first || iterator.hasNext(); first = false) {
              iterator.next().set3DVisible(false, true);
            }
          })) return true;
        }
        break;
      case ALL: addEntry(strings[8], strings[5], () -> {
        int mode = ActionSupport.mode();
        Iterator<FieldEvent> iterator = getElements().iterator();
        for (boolean first = mode == 0; first || iterator.hasNext(); first = false) {
          iterator.next().setAllVisible(false, true);
        }
      }); return true;
      default: return false;
    }
    return false;
  }

  private boolean isolateActions() {
    // The current document is read when the menu is built and captured by each lambda, so
    // isolation later acts on that document's children.
    Document3 other = Registry2.instance().getDocuments().current().getDocument();
    switch (view) {
      case POV:
        // Isolation hides the root of every child document in this view first, then shows only the
        // selected elements, so the selection stays visible even when it sits under one of those
        // roots.
        addEntry(strings[30], strings[0], () -> {
          int mode = ActionSupport.mode();
          Iterator<?> children = other.getChildren().iterator();
          for (boolean first = mode == 0; first || children.hasNext(); first = false) {
            ((Document3) children.next()).getRoot().setPovVisible(false, true);
          }
          Iterator<FieldEvent> iterator = elements.iterator();
          for (boolean first = mode == 0; first || iterator.hasNext(); first = false) {
            iterator.next().setPovVisible(true, true);
          }
        });
        return true;
      case TOP_VIEW:
        addEntry(strings[34], strings[0], () -> {
          int modifiers = ActionSupport.mode();
          Iterator<?> children = other.getChildren().iterator();
          for (boolean first = modifiers == 0; first || children.hasNext(); first = false) {
            ((Document3) children.next()).getRoot().setTopViewVisible(false, true);
          }
          Iterator<FieldEvent> iterator = elements.iterator();
          for (boolean first = modifiers == 0; first || iterator.hasNext(); first = false) {
            iterator.next().setTopViewVisible(true, true);
          }
        });
        return true;
      case VIEW3D:
        if (app().isReady()) {
          if (addEntry(strings[23], strings[0], () -> {
            int mode = ActionSupport.altMode();
            Iterator<?> children = other.getChildren().iterator();
            for (boolean first = mode != 0; first || children.hasNext(); first = false) {
              ((Document3) children.next()).getRoot().set3DVisible(false, true);
            }
            Iterator<FieldEvent> iterator = elements.iterator();
            for (boolean first = mode != 0; first || iterator.hasNext(); first = false) {
              iterator.next().set3DVisible(true, true);
            }
          })) return true;
        }
        break;
      // ALL isolates in all three views at once: each child root is hidden in POV, top and 3D
      // views, then each selected element is shown in all three.
      case ALL: addEntry(strings[7], strings[0], () -> {
        int mode = ActionSupport.mode();
        Iterator<?> children = other.getChildren().iterator();
        for (boolean first = mode == 0; first || children.hasNext(); first = false) {
          Document3 document = (Document3) children.next();
          document.getRoot().setPovVisible(false, true);
          document.getRoot().setTopViewVisible(false, true);
          document.getRoot().set3DVisible(false, true);
        }
        Iterator<FieldEvent> iterator = elements.iterator();
        for (boolean first = mode == 0; first || iterator.hasNext(); first = false) {
          FieldEvent target = iterator.next();
          target.setPovVisible(true, true);
          target.setTopViewVisible(true, true);
          target.set3DVisible(true, true);
        }
      });
      return true;
      default: return false;
    }
    return false;
  }

  /**
   * Needs a preferences view and a ready application. A lone ChangeEvent2 gets shape-specific
   * entries from addSelectionEntry; any other selection gets one entry.
   */
  private boolean groupActions() {
    Preferences prefs = app().getPreferencesView();
    if (prefs == null || !(app().isReady())) return false;
    String note = strings[36];
    String tooltip = strings[2];
    return elements.size() == 1 && elements.get(0) instanceof ChangeEvent2 cs
        ? addSelectionEntry(cs, entries, tooltip, note, highlighted)
        : addEntry(note, tooltip, () -> {
            int mode = ActionSupport.mode();
            // With several elements the preferences are applied to all of them; the first element
            // is then still selected unless the mode is non-zero.
            if (elements.size() > 1) {
              app().apply(prefs, elements);
              if (mode != 0) return;
            }
            app().select(elements.get(0), prefs, null);
          });
  }

  /**
   * Skipped when there is no active tool or when the tool is the menu's own component; running the
   * entry finishes the tool and refreshes the workspace when one was given.
   */
  private boolean treeActions() {
    Tool tool = app().getTool();
    if (tool == null || tool == component) return false;
    return addEntry(strings[11], strings[21], () -> {
      tool.finish();
      if (core != null) core.refresh();
    });
  }

  /**
   * With several elements the entry applies preferences when possible, applies the elements at the
   * first element's location and focuses the viewer; when the mode is zero it stops there,
   * otherwise it goes on to the single-element steps for the first element.
   */
  private boolean locateActions() {
    return addEntry(strings[20], strings[24], () -> {
      int mode = ActionSupport.altMode();
      Preferences prefs = app().getPreferencesView();
      if (elements.size() > 1) {
        if (prefs != null && app().isReady()) app().apply(prefs, elements);
        app().apply(elements, elements.get(0).getLocation());
        focusSelection(elements);
        if (mode == 0) return;
      }
      if (prefs != null && app().isReady()) app().select(elements.get(0), prefs, null);
      app().apply(elements.get(0), null, false, AppSettings.extraOptionEnabled);
      elements.get(0).refreshView();
    });
  }

  /**
   * Offered only when exactly one element is a Model with a folder and no alternate modifier is
   * held; the entry cleans the folder's parent directory.
   */
  private boolean fileActions() {
    int modeFlags = ActionSupport.altMode();
    Path folder = elements.size() == 1 && elements.get(0) instanceof Model m ? m.getFolder() : null;
    if (modeFlags != 0) folder = null;
    if (folder == null) return false;
    // The copy exists because folder is reassigned above and so cannot be captured by the lambda.
    final Path dir = folder;
    return addEntry(strings[28], strings[21], () -> FileCleaner.clean(dir.getParent()));
  }

  /**
   * Shorthand for the current application context, looked up again on every call.
   */
  @Deprecated
  private static Context2 app() {
    return Context2.current();
  }

  /**
   * Every entry built this way takes the record's highlighted flag; the method always returns
   * true, so callers that test it only return early on the VIEW3D ready path.
   */
  private boolean addEntry(@NonNull String note, @Nullable2 String tooltip, @Nullable2 Runnable action) {
    MenuAction entry = new MenuAction(new Messages(note), highlighted, tooltip, action);
    getEntries().add(entry);
    return true;
  }

  /**
   * Static adapter that builds nothing itself and returns the spec's execute result.
   */
  static boolean runAction(@NonNull SelectionActions spec) {
    return spec.execute();
  }

  /**
   * The view style comes from the popup's component, or from the active component when no menu is
   * given, and decides which entries appliesTo marks as highlighted.
   */
  public static boolean buildEntries(@NonNull List<Result> entries, @NonNull List<FieldEvent> elements, @Nullable2 PopupMenu menu, @Nullable2 Workspace core) {
    int modifiers = ActionSupport.altMode();
    Component component = menu != null ? menu.getComponent() : null;
    ViewKind style = ActionSupport.viewKindOf(component != null ? component : app().getActiveComponent());
    boolean any = false;
    ActionKind[] modes = ActionKind.values();
    int index = 0;
    // When altMode is non-zero the first index is taken without the bounds check and UNKNOWN is
    // kept; otherwise UNKNOWN is skipped.
    for (boolean first = modifiers != 0; first || index < modes.length; first = false, index++) {
      ActionKind mode = modes[index];
      if (!(modifiers != 0) && mode == ActionKind.UNKNOWN) continue;
      ResultEntry result = ResultFactory.create(mode.getLabel(), mode.getTooltip());
      List<Result> children = new ArrayList<>();
      runAction(new SelectionActions(ViewKind.POV, mode, children, elements, component, style, core));
      runAction(new SelectionActions(ViewKind.TOP_VIEW, mode, children, elements, component, style, core));
      runAction(new SelectionActions(ViewKind.VIEW3D, mode, children, elements, component, style, core));
      // GROUP_BROWSER entries are built only for a single element.
      if (elements.size() == 1) {
        runAction(new SelectionActions(ViewKind.GROUP_BROWSER, mode, children, elements, component, style, core));
      }
      runAction(new SelectionActions(ViewKind.ALL, mode, children, elements, component, style, core));
      runAction(new SelectionActions(ViewKind.EXPLORE, mode, children, elements, component, style, core));
      // ResultFactory.create must return a GroupResult here. For LOCATE on a single element the
      // submenu starts expanded and also receives the entries of the element's group result, when
      // one exists.
      if (mode == ActionKind.LOCATE && elements.size() == 1) {
        ((GroupResult) result).setExpanded(true);
        ResultEntry group = ActionSupport.findGroupResult(elements, component);
        if (group != null) ResultFactory.addItems(children, group.getEntries());
      }
      if (!children.isEmpty()) {
        result.setEntries(children);
        entries.add(result);
        any=true;
      }
    }
    // An EmptyResult is appended even when no submenu was added; the return value reports whether
    // any submenu was.
    entries.add(new EmptyResult());
    return any;
  }

  /**
   * Decides highlighting. Example: HIDE with style TOP_VIEW and view TOP_VIEW gives isLocate
   * false, isGroupView false and isViewView false, so the result is true; LOCATE with style POV
   * gives isViewView true, so it is true for any view.
   */
  public static boolean appliesTo(ActionKind mode, ViewKind style, ViewKind view) {
    boolean isLocate = mode == ActionKind.LOCATE;
    boolean isGroupView = !isLocate && (view == ViewKind.GROUP_BROWSER || view == ViewKind.UNKNOWN);
    boolean isViewView = !isGroupView && (isLocate || view == ViewKind.POV);
    return switch (style) {
      case POV       -> isViewView;
      case TOP_VIEW, VIEW3D -> style == view && !(isViewView || isGroupView);
      case ALL       -> isGroupView;
      case GROUP_BROWSER -> false;
      default        -> false;
    };
  }

  /**
   * An open polyline gets a group of start/end choices. If the group reports complete, nothing is
   * appended; otherwise the group is appended, and the plain apply entry follows only when the
   * mode is zero. Other shapes get just the plain entry.
   */
  protected static boolean addSelectionEntry(@NonNull ChangeEvent2 shape, @NonNull List<Result> entries, String amnemonic, String label, boolean highlighted) {
    int mode = ActionSupport.mode();
    Context2 context = app();
    Preferences preferences = context.getPreferencesView();
    if (preferences == null) return false;
    if (shape instanceof PolyLineShape poly && !(poly.isClosed())) {
      ResultEntry groupResult = ResultFactory.create(new Messages(label), amnemonic);
      addGroupEntries(poly, preferences, groupResult);
      if (groupResult.isComplete()) return true;
      entries.add(groupResult);
      if (mode != 0) return true;
    }
    Runnable job = () -> context.apply(shape, preferences, null);
    entries.add(new MenuAction(new Messages(label), highlighted, amnemonic, job));
    return true;
  }

  /**
   * Needs at least two points. It adds three children: the whole shape (highlighted), applied from
   * the first point, and applied from the last point. Both points are copied into Vector33 when
   * the menu is built.
   */
  protected static void addGroupEntries(@NonNull PolyLineShape shape, @Nullable2 Preferences prefs, @NonNull ResultEntry entry) {
    List<?> points = shape.getPoints(false);
    if (CollectionUtil.isEmpty(points) || points.size() < 2) return;
    List<Result> children = new ArrayList<>();
    Context2 context = app();
    String tips = strings[4];
    children.add(new MenuAction(new Messages(strings[22]),
          true,tips, () -> context.apply(shape, prefs, null)));
    Vector33 start = new Vector33((Tuple3f) points.get(0));
    children.add(new MenuAction(new Messages(strings[13]),
          false,tips, () -> context.apply(shape, prefs, start)));
    Vector33 end = new Vector33((Tuple3f) points.get(points.size() - 1));
    children.add(new MenuAction(new Messages(strings[32]),
          false,tips, () -> context.apply(shape, prefs, end)));
    entry.setEntries(children);
  }

  /**
   * Several elements are applied together at the first element's location; a single ChangeEvent2
   * goes through addSingleEntry, and any other single element gets a plain apply entry.
   */
  protected boolean buildPrimary() {
    String note = strings[10];
    if (elements.size() > 1) {
      return addEntry(note, strings[21], () -> app().apply(elements, elements.get(0).getLocation()));
    }
    return elements.get(0) instanceof ChangeEvent2 cs
    ? addSingleEntry(cs, entries, note, strings[21], highlighted)
          : addEntry(note, strings[21],
          () -> app().apply(elements.get(0), null, false, AppSettings.extraOptionEnabled));
  }

  /**
   * The third argument becomes the menu text and the fourth the tooltip. For an open polyline the
   * result of addMultiSelectEntries is returned, so fewer than two points adds nothing and yields
   * false.
   */
  protected static boolean addSingleEntry(ChangeEvent2 shape, List<Result> entries, String nemonic, String label, boolean highlighted) {
    Context2 context = app();
    if (shape instanceof PolyLineShape sh && !(sh.isClosed())) {
      ResultEntry set = ResultFactory.create(new Messages(nemonic), label);
      return addMultiSelectEntries(sh, entries, set);
    }
    Runnable activity = () -> context.apply(shape, null, false, AppSettings.extraOptionEnabled);
    entries.add(new MenuAction(new Messages(nemonic), highlighted, label, activity));
    return true;
  }

  /**
   * Like addGroupEntries, but the group is expanded and appended to entries here; with fewer than
   * two points it returns false without touching entries or the group.
   */
  protected static boolean addMultiSelectEntries(PolyLineShape shape, List<Result> entries, ResultEntry entry) {
    List<?> pts = shape.getPoints(false);
    if (CollectionUtil.isEmpty(pts) || pts.size() < 2) return false;
    Context2 context = app();
    List<Result> branch = new ArrayList<>();
    ((GroupResult) entry).setExpanded(true);
    String mnemonic = strings[9];
    branch.add(new MenuAction(new Messages(strings[31]),
          true,mnemonic, () -> context.apply(shape, null, false, AppSettings.extraOptionEnabled)));
    Vector33 start = new Vector33((Tuple3f) pts.get(0));
    branch.add(new MenuAction(new Messages(strings[12]),
         false, mnemonic, () -> context.apply(shape, start, false, AppSettings.extraOptionEnabled)));
    Vector33 end = new Vector33((Tuple3f) pts.get(pts.size() - 1));
    branch.add(new MenuAction(new Messages(strings[6]),
          false,mnemonic, () -> context.apply(shape, end, false, AppSettings.extraOptionEnabled)));
    entry.setEntries(branch);
    entries.add(entry);
    return true;
  }

  /**
   * Bean-style getters returning the same component values as the record accessors.
   */
  public ViewKind getView() {
    return this.view;
  }

  public ActionKind getAction() {
    return this.action;
  }

  public List<Result> getEntries() {
    return this.entries;
  }

  public List<FieldEvent> getElements() {
    return this.elements;
  }

  public Component getComponent() {
    return this.component;
  }

  public boolean isHighlighted() {
    return this.highlighted;
  }

  @Nullable2
  public Workspace getCore() {
    return this.core;
  }

  /**
   * Set from the same table entry that several menu entries use as their tooltip.
   */
  private static final String defaultKey;

  /**
   * Menu texts and log message, addressed by fixed index throughout the class.
   */
  private static final String[] strings;

  // Menu texts, decoded once when the class is loaded
  static {
    // The data string holds segments whose length is given by the character that follows the
    // previous segment. Each character is XORed with seed^mask, where the mask cycles with the
    // character's position modulo 7, and the result is interned.
    String[] decoded = new String[37];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\u001d';
    int pos = -1;
    int seed = 16;
    boolean lastBlock = false;
    while (pos + 1 < dataLength) {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      for (int n = 0; n < chars.length; n++) {
        int mask;
        switch (n % 7) {
          case 0:
            mask = 71;
            break;
          case 1:
            mask = 39;
            break;
          case 2:
            mask = 81;
            break;
          case 3:
            mask = 126;
            break;
          case 4:
            mask = 21;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 80;
            break;
        }
        chars[n] = (char) (chars[n] ^ (seed ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      // After a segment, the next character becomes the next segment length; when the data runs
      // out, a second block with its own seed and starting length is read once, and the loop ends
      // after that block.
      if ((pos += partLength) < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      dataLength = data.length();
      partLength = '\u001f';
      pos = -1;
      seed = 50;
    }
    strings = decoded;
    defaultKey = strings[21];
  }
}
