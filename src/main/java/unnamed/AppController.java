package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AppController {

	private final Context2 context = Context2.getInstance();
	private final List<AppState> states = new ArrayList<>();

	public Context2 getContext() {
		return context;
	}

	/** Tracks which window takes the keys. */
	public Context2 getFocusTracker() {
		return context;
	}

	public List<AppState> getStates() {
		return states;
	}

	public List<AppState> getAppStates() {
		return states;
	}

	private final List<Runnable> licenseListeners = new ArrayList<>();

	/** Runs the task each time the licence dialog closes. */
	public void addLicenseListener(Runnable listener) {
		licenseListeners.add(listener);
	}

	/** Tells whoever listens that the licence dialog closed, so that they check the licence again. */
	public void licenseDialogClosed() {
		for (Runnable listener : licenseListeners) {
			listener.run();
		}
	}

	// the session of the file browser: the files the user opened
	private final Session session = new Session();

	public Session getSession() {
		return session;
	}

	/** The controller acts on a session as soon as it holds a file. */
	public boolean isActive() {
		return !session.getFiles().isEmpty();
	}

	public void openFile(java.io.File file) {
		session.addFile(file);
	}

	public void openFiles(java.util.Collection<java.io.File> files) {
		for (java.io.File file : files) {
			openFile(file);
		}
	}

	private final List<Document2> items = new ArrayList<>();
	private final List<Preset> presets = new ArrayList<>();
	private final Linker linker = new Linker(context);

	/** The scene objects that tasks can move. */
	public List<Document2> getItems() {
		return items;
	}

	/** The first object of that name; null when there is none. */
	public Document2 findItem(String name) {
		for (Document2 item : items) {
			if (item.getName() != null && item.getName().equals(name)) {
				return item;
			}
		}
		return null;
	}

	/** The attributes of the object of that name; null when there is none. */
	public PropertyMap getProperties(String name) {
		Document2 item = findItem(name);
		return item != null ? item.getDefaultAttributes() : null;
	}

	public List<Preset> getPresets() {
		return presets;
	}

	public List<Preset> getScenes() {
		return presets;
	}

	public List<Document2> getObjects() {
		return items;
	}

	private Preset activeScene;

	/** The active scene, else the first one; a new empty one when there is none. */
	public Preset getDefaultScene() {
		if (activeScene != null) {
			return activeScene;
		}
		if (presets.isEmpty()) {
			applyPreset(new Preset(null));
		}
		return presets.get(0);
	}

	public void setActiveScene(Preset scene) {
		applyPreset(scene);
		activeScene = scene;
	}

	/** Keeps the scene among the controller's scenes. */
	public void saveScene(Preset scene) {
		applyPreset(scene);
	}

	/** The first preset of that name; null when there is none. */
	public Preset findPreset(String name) {
		for (Preset preset : presets) {
			if (preset.getName() != null && preset.getName().equals(name)) {
				return preset;
			}
		}
		return null;
	}

	public Linker getLinker() {
		return linker;
	}

	/** Keeps the state among the controller's states, once. */
	public void update(AppState state) {
		if (!states.contains(state)) {
			states.add(state);
		}
	}

	// what the views show: the state and the field selected, and the camera (from where, to where, which way is up)
	private AppState selectedState;
	private FieldEvent selectedField;
	private final geom.Vector3 cameraPosition = new geom.Vector3(0, 0, 10);
	private final geom.Vector3 cameraTarget = new geom.Vector3();
	private final geom.Vector3 cameraUp = new geom.Vector3(0, 1, 0);

	public geom.Vector3 getCameraPosition() {
		return cameraPosition;
	}

	public geom.Vector3 getCameraTarget() {
		return cameraTarget;
	}

	public geom.Vector3 getCameraUp() {
		return cameraUp;
	}

	/** Puts the preset among the controller's presets, once. */
	public void applyPreset(Preset preset) {
		if (!presets.contains(preset)) {
			presets.add(preset);
		}
	}

	/** Selects the state (kept among the controller's states). */
	public void selectItem(AppState state) {
		selectedState = state;
		update(state);
	}

	public void selectField(FieldEvent field) {
		selectedField = field;
	}

	/** The controller's states that pass the filter. */
	public List<AppState> filterItems(java.util.function.Predicate<AppState> filter) {
		List<AppState> found = new ArrayList<>();
		for (AppState state : states) {
			if (filter.test(state)) {
				found.add(state);
			}
		}
		return found;
	}

	/** The selection of the program's controller: the index of its selected state; null when nothing is selected. */
	public static int[] loadSelection() {
		AppController c = Context2.getController();
		if (c == null || c.selectedState == null) {
			return null;
		}
		return new int[] { c.states.indexOf(c.selectedState) };
	}

	/** The part of the program that holds the object with the id: the open project. */
	public Project sectionFor(long id) {
		return Project.getCurrent();
	}

	/** Puts the object among the scene objects, once. */
	public void put(Document2 item) {
		if (!items.contains(item)) {
			items.add(item);
		}
	}

	public List<Document2> getChildren() {
		return items;
	}

	public boolean remove(Document2 item) {
		return items.remove(item);
	}

	/** Tells the handlers registered with the program (Registry2) what happens to the scene objects. */
	public EventHandler getEventHandler() {
		return e -> EventRouter.route(e, null, null, null);
	}

	private float viewScale = 1.0f;

	/**
	 * Puts the program's camera where the view's transform (in the options' document, if given) places the eye: at its
	 * translation, looking along its -z axis, its y axis up; the view's scale goes with it.
	 */
	public static void setViewTransform(geom.Matrix4 m, float scale, Options options) {
		AppController c = Context2.getController();
		if (c == null || m == null) {
			return;
		}
		geom.Matrix view = new geom.Matrix(m);
		if (options != null && options.getTransform(true) != null) {
			view.mul(options.getTransform(true), view);
		}
		c.cameraPosition.set(view.m03, view.m13, view.m23);
		c.cameraTarget.set(view.m03 - view.m02, view.m13 - view.m12, view.m23 - view.m22);
		c.cameraUp.set(view.m01, view.m11, view.m21);
		c.viewScale = scale;
	}

	// the state selected for editing, and applying changes and models to it

	/** The first state selected for editing; null for none. */
	public AppState getSelection() {
		for (AppState state : states) {
			if (state.getEditMode() == 1) {
				return state;
			}
		}
		return null;
	}

	/** Takes the object out of the controller's items. */
	public void remove(BaseEvent object) {
		getItems().remove(object);
	}

	/** Applies the changed object to the controller's items and selects it in the state. */
	public void apply(ChangeEvent2 change, AppState state, Model source) {
		context.applyChange(change, this, source);
		state.select(change);
	}

	/** Applies the model's objects to the controller's items and selects the model in the state. */
	public void apply(Model model, AppState state) {
		context.applyModel(model, this);
		state.select(model);
	}

	// the order the records are listed in (indexes); null for the order they were made in
	private static int[] recordOrder;

	public static int[] getRecordOrder() {
		return recordOrder;
	}
}
