package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Point32;
import geom.Vector3;
import geom.Vector33;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SelectionActionsTest {

	App2 app;
	Action view3d;
	Preferences preferences;
	Model pump, valve;
	PopupMenu menu;

	static Model model(String name, double x) {
		Model model = new Model(Context2.getInstance());
		model.setName(name, false);
		geom.Matrix place = new geom.Matrix();
		place.setTranslation(new org.jogamp.vecmath.Vector3d(x, 0, -10));
		model.applyTransform(place, null, false, false, false);
		Cylinder pipe = new Cylinder(null, null);
		pipe.setGeometry(new Vector33(0, 0, 0), new Vector33(0, 0, 1), 0.5);
		model.addObject(pipe);
		return model;
	}

	@BeforeEach
	void open() {
		app = new App2();
		app.setWorkspace(new Workspace());
		view3d = new Action(app, false, false, ViewKind.VIEW3D);
		preferences = new Preferences();
		app.addView(preferences);
		pump = model("pump", -2);
		valve = model("valve", 2);
		menu = new PopupMenu(view3d, null, 0, 0);
	}

	// the entries of the group of the action kind, by the view each one works in
	static List<MenuAction> group(List<Result> entries, ActionKind kind) {
		for (Result entry : entries) {
			if (entry instanceof ResultEntry group && group.getText().getKey().equals(kind.name())) {
				List<MenuAction> actions = new ArrayList<>();
				group.getEntries().forEach(e -> actions.add((MenuAction) e));
				return actions;
			}
		}
		return null;
	}

	@Test
	void buildEntriesMakesAGroupForEachKindThatActs() {
		List<Result> entries = new ArrayList<>();
		assertTrue(SelectionActions.buildEntries(entries, List.of(pump, valve), menu, app.getWorkspace()));
		// show, hide and isolate in the POV, top and 3-D views and in all; locate in each view but the group browser
		assertEquals(4, group(entries, ActionKind.SHOW).size());
		assertEquals(4, group(entries, ActionKind.HIDE).size());
		assertEquals(4, group(entries, ActionKind.ISOLATE).size());
		assertEquals(4, group(entries, ActionKind.LOCATE).size());
		assertNull(group(entries, ActionKind.DELETE));
		assertInstanceOf(EmptyResult.class, entries.get(entries.size() - 1));
		// opened in the 3-D view, the 3-D entries stand out
		assertTrue(group(entries, ActionKind.HIDE).get(2).isHighlighted());
		assertFalse(group(entries, ActionKind.HIDE).get(0).isHighlighted());

		// without a menu the entries are built for the active component
		List<Result> unattached = new ArrayList<>();
		assertTrue(SelectionActions.buildEntries(unattached, List.of(pump, valve), null, app.getWorkspace()));
		assertEquals(4, group(unattached, ActionKind.SHOW).size());
	}

	@Test
	void showHideAndIsolateSetTheViewsTheElementsAreShownIn() {
		Model other = model("tank", 0);
		Document3 child = new Document3();
		child.setModel(other);
		Project.getInstance().getDocument().addChild(child);
		List<Result> entries = new ArrayList<>();
		SelectionActions.buildEntries(entries, List.of(pump), menu, null);
		assertEquals(5, group(entries, ActionKind.LOCATE).size(), "one element: the group browser's entry too");

		group(entries, ActionKind.HIDE).get(3).run();
		assertFalse(pump.isDisplayedInPovView() || pump.isDisplayedInTopView() || pump.isDisplayedIn3D());
		group(entries, ActionKind.SHOW).get(1).run();
		assertTrue(pump.isDisplayedInTopView());
		assertFalse(pump.isDisplayedInPovView());
		group(entries, ActionKind.ISOLATE).get(0).run();
		assertTrue(pump.isDisplayedInPovView());
		assertFalse(other.isDisplayedInPovView());
		assertTrue(other.isDisplayedIn3D());
		Project.getInstance().getDocument().getChildren().remove(child);
	}

	@Test
	void aModelLoadedFromAFolderCanBeLocatedInIt(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) {
		List<Result> entries = new ArrayList<>();
		SelectionActions.buildEntries(entries, List.of(new Model(dir, javax.json.Json.createObjectBuilder().build())), menu, null);
		assertEquals(6, group(entries, ActionKind.LOCATE).size(), "the folder's entry after the group browser's");
	}

	@Test
	void locateTurnsTheViewToTheElementsAndSelectsThem() {
		List<Result> entries = new ArrayList<>();
		SelectionActions.buildEntries(entries, List.of(pump, valve), menu, null);
		List<MenuAction> locate = group(entries, ActionKind.LOCATE);

		locate.get(3).run();
		assertEquals(java.util.Set.of(pump, valve), preferences.getSelection());
		Vector3 look = new Vector3();
		view3d.getCanvas().getCamera(look, null, null, null);
		assertEquals(new Vector3(0, 0, -1), look, "to the middle of both boxes");
		locate.get(0).run();
		view3d.getCanvas().getCamera(look, null, null, null);
		assertEquals(-2 / Math.sqrt(104), look.x, 1e-6, "the POV entry turns to the first element");
	}

	@Test
	void anOpenLineOffersItsStartAndEnd() {
		PolyLineShape line = new PolyLineShape();
		line.getPoints().addAll(List.of(new Point32(0, 0, -5), new Point32(5, 0, -5)));
		List<Result> entries = new ArrayList<>();
		assertTrue(SelectionActions.addSingleEntry(line, entries, "line", null, false));
		GroupResult group = (GroupResult) entries.get(0);
		assertTrue(group.isExpanded());
		assertEquals(3, group.getEntries().size());
		((MenuAction) group.getEntries().get(2)).run();
		Vector3 look = new Vector3();
		view3d.getCanvas().getCamera(look, null, null, null);
		assertEquals(new Vector33(5, 0, -5).toString(), new Vector33(look.x * Math.sqrt(50), 0, look.z * Math.sqrt(50)).toString());
	}

	@Test
	void appliesToMarksTheEntriesOfTheViewTheMenuWasOpenedIn() {
		assertTrue(SelectionActions.appliesTo(ActionKind.LOCATE, ViewKind.POV, ViewKind.VIEW3D));
		assertTrue(SelectionActions.appliesTo(ActionKind.SHOW, ViewKind.TOP_VIEW, ViewKind.TOP_VIEW));
		assertFalse(SelectionActions.appliesTo(ActionKind.SHOW, ViewKind.TOP_VIEW, ViewKind.VIEW3D));
		assertTrue(SelectionActions.appliesTo(ActionKind.HIDE, ViewKind.ALL, ViewKind.GROUP_BROWSER));
		assertFalse(SelectionActions.appliesTo(ActionKind.HIDE, ViewKind.GROUP_BROWSER, ViewKind.GROUP_BROWSER));
	}
}
