package unnamed;

import geom.Vector3;

/** Where the program's shared parts are found. */
public class AppContext {

	/** What to add to coordinates of the one collection to have them in the other; no collection is the scene. */
	public static Vector3 offsetFor(ItemCollection from, ItemCollection to) {
		Vector3 offset = new Vector3();
		if (from != null) {
			offset.add(from.getOrigin());
		}
		if (to != null) {
			offset.sub(to.getOrigin());
		}
		return offset;
	}

	/** The session the user works in. */
	public static Session getSession() {
		return Session.getInstance();
	}

	public static Registry2 getRegistry() {
		return Registry2.getInstance();
	}

	private static final AppContext context = new AppContext();

	// the archives the program shows, in the order they were added
	private static final ArchiveList archives = new ArchiveList();

	public static ArchiveList getArchives() {
		return archives;
	}

	/** The source an archive comes from: the archive at the top of its parents. */
	public static Archive sourceOf(Archive archive) {
		Archive source = archive;
		while (source.getParent() != null) {
			source = source.getParent();
		}
		return source;
	}

	/** The documents the program has open (this context keeps them). */
	public static AppContext getDocumentManager() {
		return getInstance();
	}

	/** Whether archives of other sources than one are shown (foreign stations). */
	public static boolean hasForeignStations() {
		return hasMultipleSources();
	}

	/** Whether the archives shown come from more than one source. */
	public static boolean hasMultipleSources() {
		return archives.stream().map(AppContext::sourceOf).distinct().count() > 1;
	}

	/** The document the user works on (kept by the registry); null while none is open. */
	public Document4 getActiveDocument() {
		return Registry2.getDocument();
	}

	public Document4 getCurrentDocument() {
		return getActiveDocument();
	}

	/** The application's title, from its jar; null when it runs from classes. */
	public String getTitle() {
		return AppContext.class.getPackage().getImplementationTitle();
	}

	/** The application's title with its version. */
	public String getTitleAndVersion() {
		return getTitle() + " " + AppContext.class.getPackage().getImplementationVersion();
	}

	/** The documents open: the active one (a list to go through; empty while none is open). */
	public java.util.List<Document4> getDocuments(boolean includeLoading) {
		java.util.List<Document4> documents = new java.util.ArrayList<>();
		if (getActiveDocument() != null) {
			documents.add(getActiveDocument());
		}
		return documents;
	}

	private static final java.util.Map<Class<?>, Object> registered = new java.util.concurrent.ConcurrentHashMap<>();

	/** Keeps the object as the one found for the type; gives it back. */
	public static <T> T register(T object, Class<?> type) {
		registered.put(type, object);
		return object;
	}

	/** The object kept for the type; null when none of that type is. */
	public <T> T find(Class<T> type) {
		Object object = registered.get(type);
		return type.isInstance(object) ? type.cast(object) : null;
	}

	/** The project that is open. */
	public Project getProject() {
		return Registry2.getCurrentProject();
	}

	public static AppContext getInstance() {
		return context;
	}

	/** The program's main window; null while it has none. */
	public javax.swing.JFrame getFrame() {
		App2 app = App2.getInstance();
		return app == null ? null : app.getFrame();
	}

	/** Whether the locator's feature lies on the element. */
	public boolean contains(Element3 element, Archive locator) {
		LocalizedFeature feature = locator.getFeature();
		return element != null && feature != null && feature.getElement() == element;
	}

	/** The path a locator is saved under. */
	public String getPath(Archive locator) {
		return locator.getPath().toString();
	}

	/** The locator saved under the path; null when its file is gone. */
	public Archive findLocator(String path) {
		java.nio.file.Path file = java.nio.file.Paths.get(path);
		return java.nio.file.Files.exists(file) ? new Archive(file, null) : null;
	}

	/** The node of the scene an object stands as: the object itself. */
	public static Object getNodeOf(Object object) {
		return object;
	}

	/** The locator's options, if they are of the type; null otherwise. */
	public static <T> T lookup(Archive locator, Class<T> type) {
		Object options = locator == null ? null : locator.getOptions();
		return type.isInstance(options) ? type.cast(options) : null;
	}

	private final java.util.List<RenderLayer> layers = new java.util.ArrayList<>();
	private final java.util.List<RenderStep> renderSteps = new java.util.ArrayList<>();

	/** The layers the renderer draws the scene in. */
	public java.util.List<RenderLayer> getLayers() {
		return layers;
	}

	/** The steps of the scene shown now, the ones rendered when not all items are asked for. */
	public java.util.List<RenderStep> getRenderSteps() {
		return renderSteps;
	}

	/** The part of the type that goes with the document: its options (or those of the document it lies in), else the one registered. */
	public static <T> T get(Document3 document, Class<T> type) {
		for (Document3 d = document; d != null; d = d.getParent()) {
			if (type.isInstance(d.getOptions())) {
				return type.cast(d.getOptions());
			}
		}
		return context.find(type);
	}

	public static <T> T resolve(Document3 document, Class<T> type) {
		return get(document, type);
	}

	/** Who passes the changes to the model on to the EventListeners. */
	public static EventDispatcher getDispatcher() {
		return EventDispatcher.getInstance();
	}

	/** The setting's value as text ("null" when unset). */
	public static String getValue(PropertyMap settings, String key) {
		return String.valueOf(settings.get(key));
	}

	/** The user's home folder. */
	public String getHomeDir() {
		return System.getProperty("user.home");
	}

	/** The path the setting names, its ${name} references filled from the settings; null when unset. */
	public static java.nio.file.Path resolvePath(PropertyMap settings, String key, boolean forProject, ItemCollection items) {
		Object value = settings.get(key);
		return value == null ? null : new Formula(value.toString(), java.nio.file.Path.class).evaluate(settings, null).getResult();
	}

	/** The name the format gives, its ${name} references filled from the settings. */
	public static String resolveName(PropertyMap settings, boolean forProject, ItemCollection items, String format) {
		return new Formula(format, String.class).evaluate(settings, null).getResult();
	}

	/** The setting's text with its ${name} references filled from the settings. */
	public static String resolveProjectName(PropertyMap settings, boolean forProject, Project project, String key) {
		Object value = settings.get(key);
		return value == null ? null : new Formula(value.toString(), String.class).evaluate(settings, project).getResult();
	}

	/** The size of the toolbars' icons, in pixels, that the preferences give ("iconSize"); 0 where they give none. */
	public static int getIconSize() {
		return (int) AppRegistry.getInstance().getDouble("iconSize", 0);
	}

	/** The direction given in the frame of the from document, in the frame of the to document (world for none). */
	public static geom.Vector3 project(geom.Vector3 direction, Options from, Options to) {
		geom.Vector3 world = from == null ? new geom.Vector3(direction) : from.toWorld(direction);
		return to == null ? world : to.transform(world, true);
	}

	/** The document the model lies in; null for one in none. */
	public static Document4 getDocument(Model model) {
		return model.getDocument();
	}
}
