/*
 * Finds plugin jars, loads each through its own URLClassLoader, builds the class named in the jar
 * manifest as a CadPlugin, and keeps registered plugins in a map keyed by plugin id. Files found
 * by scan go through install, which loads the jar, checks isInstallable, rejects ids already
 * present, extracts matching resources into the plugin directory, then hands the plugin to
 * register2, which sets its class loader and calls initialize with the host and this loader.
 * Watched directories are registered with a WatchService that a 500 ms timer polls, and created
 * entries go to install. collect and collectInto let every registered plugin add Results for a
 * model.
 */
package unnamed;

import annotations.Nullable2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginLoader {
	/**
	 * Built at the end of the static initializer with no host and empty path arrays, so it starts
	 * with an empty plugin map and no watch keys.
	 */
	public static final PluginLoader instance;

	/**
	 * Null when built through create(null), as main does; passed unchanged to each plugin's
	 * initialize in register2.
	 */
	@Nullable2

	private Context2 host;

	/**
	 * Keyed by getId(); register2 puts without checking, so a repeated id replaces the earlier
	 * plugin, while install checks isRegistered first. HashMap order decides the order in
	 * collectInto.
	 */
	private final Map<String, CadPlugin> plugins;

	/**
	 * Slot i holds the key for files[i] of the constructor; after an unexpected failure it is
	 * replaced by an empty array.
	 */
	private final WatchKey[] watchKeys;

	/**
	 * Log text, file extensions and path parts, looked up by fixed index; filled once in the
	 * static initializer before instance is built.
	 */
	private static final String[] STRINGS;

	static {
		// decodes the string table: XOR-masked chunks, each following chunk prefixed by its length
		final String[] strings = new String[57];
		// Each char is XORed with key ^ mask[i % 7], so the mask repeats every seven characters of
		// a chunk.
		final int[] mask = {102, 109, 59, 30, 10, 8, 72};
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// The first chunk has a fixed length; each later chunk's length is read from the character
		// that follows the previous chunk.
		int chunkLength = 8;
		int pos = -1;
		int key = 52;
		boolean lastPart = false;
		while (pos + 1 < encodedLength) {
			// pos starts at -1, so this increment puts it on the first character of the chunk, or
			// skips over the length character on later passes.
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength)
					.toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// After the second source is done the loop ends; after the first, it switches to a
			// second source with chunk length 6 and key 66.
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "";
			encodedLength = "".length();
			chunkLength = 6;
			pos = -1;
			key = 66;
		}
		STRINGS = strings;
		// Built after STRINGS is assigned, so any table lookup made while constructing sees the
		// filled array.
		instance = new PluginLoader(null, new File[0], new File[0]);
	}

	/**
	 * Debug mode accepts names whose extension equals STRINGS[0] or STRINGS[38]; otherwise only
	 * STRINGS[6]. getExtension returns the text after the last dot, and the match is case
	 * sensitive.
	 */
	private FilenameFilter createFilter() {
		if ((FeatureFlag.DebugMode.isEnabled())) {

			return (dir, n) -> {
				final String keys = FilenameUtils.getExtension(n);
				if ((PluginLoader.STRINGS[0].equals(keys))) {

					return true;
				}
				if ((PluginLoader.STRINGS[38].equals(keys))) {

					return true;
				}
				return false;
			};
		} else {

			return (dir, n) -> {
				final String keys = FilenameUtils.getExtension(n);
				return (PluginLoader.STRINGS[6].equals(keys));
			};
		}
	}

	/**
	 * Throws IllegalAccessError, so even a reflective no-argument construction fails.
	 */
	private PluginLoader() {
		super();
		throw new IllegalAccessError(PluginLoader.STRINGS[56]);
	}

	/**
	 * Each plugins path is scanned once. Each files path is scanned and then registered for create
	 * and modify events, so files already present are installed by the scan and later ones by
	 * pollWatchKeys. NoSuchFileException logs a warning and keeps the partly filled key array; any
	 * other exception logs a stack trace and leaves no keys. In development, entries of the form
	 * jars, class, optional libraries, separated by STRINGS[41], are loaded through loadPluginDir.
	 */
	public PluginLoader(@Nullable2 final Context2 host, final File[] plugins, final File[] files) {
		super();
		this.plugins = new HashMap<>();
		this.host = host;
		for (final File plugin : plugins) {
			Log.logger.debug((PluginLoader.STRINGS[27]) + (plugin));
			this.scan(plugin);
		}
		WatchKey[] watchKeys = new WatchKey[files.length];
		try {
			if ((files.length > 0)) {
				final WatchService ws = FileSystems.getDefault()
						.newWatchService();
				for (int i = 0; (i < files.length); ++i) {
					final File f = files[i];
					Log.logger.debug((PluginLoader.STRINGS[25]) + (f));

					this.scan(f);
					watchKeys[i] = f.toPath()
							.register(ws, new WatchEvent.Kind[] {StandardWatchEventKinds.ENTRY_CREATE,
									StandardWatchEventKinds.ENTRY_MODIFY});
					// Scheduled inside the loop, so N watched paths start N polling tasks.
					DelayedRunner.runEvery(this::pollWatchKeys, 500L);
				}
			}
		} catch (NoSuchFileException e) {
			Log.logger.warn(PluginLoader.STRINGS[34]);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			watchKeys = new WatchKey[0];
		}
		this.watchKeys = watchKeys;
		if ((Environment.isDevelopment())) {

			for (final String pluginEntry : new String[0]) {
				final String[] split = pluginEntry.split(PluginLoader.STRINGS[41]);
				final String jars = split[0];
				final String cPlugin = split[1];
				final Path jarDir = Paths.get(PluginLoader.STRINGS[22] + (jars));
				String libraries = null;
				if ((split.length == 3)) {
					libraries = split[2];
				}
				this.loadPluginDir(jarDir, cPlugin, libraries);
			}
		}
	}

	/**
	 * pollEvents does not block. Each event context is relative to the watched directory, so it is
	 * resolved against watchable() first. Created entries go to install, delete events go through
	 * loadPluginId and onLoad, and modify events match neither branch.
	 */
	private void pollWatchKeys() {
		if ((this.watchKeys == null)) {
			return;
		}
		for (final WatchKey wKey : this.watchKeys) {
			for (final WatchEvent e : wKey.pollEvents()) {
				final Path localPath = ((Path) wKey.watchable())
						.resolve((Path) e.context());
				if ((e.kind() == StandardWatchEventKinds.ENTRY_CREATE)) {
					this.install(localPath.toAbsolutePath()
							.toFile());
				}
				if ((e.kind() == StandardWatchEventKinds.ENTRY_DELETE)) {
					this.onLoad(this.loadPluginId(localPath.toAbsolutePath()
							.toFile()));
				}
			}
		}
	}

	/**
	 * Returns true when the id is already registered. Otherwise the string is treated as a class
	 * name, remapped, loaded through this class's loader, built and registered; the result is true
	 * only if the registered id equals the argument and isAvailable() holds. The plugin stays
	 * registered even when isAvailable() is false. Each reflective failure logs at debug and
	 * returns false.
	 */
	public boolean isLoaded(final String plugin) {
		if (this.isRegistered(plugin)) {
			return true;
		}
		final ClassLoader cl = this.getClass()
				.getClassLoader();
		try {
			final Class<?> clazz = cl.loadClass(NameRemapper.mapTypeDescriptor(plugin));
			if ((clazz != null)) {
				final CadPlugin loadPlugin = this.instantiatePlugin(clazz, cl);
				if (plugin.equals(this.register2(loadPlugin, cl)) && loadPlugin.isAvailable()) {

					return true;
				}
			}
		} catch (ClassNotFoundException e) {
			Log.logger.debug((PluginLoader.STRINGS[3]) + (plugin));

			return false;
		} catch (InstantiationException e) {
			Log.logger.debug((PluginLoader.STRINGS[15]) + (plugin));

			return false;
		} catch (IllegalAccessException e) {
			Log.logger.debug((PluginLoader.STRINGS[39]) + (plugin));

			return false;
		} catch (SecurityException e) {
			Log.logger.debug((PluginLoader.STRINGS[47]) + (plugin));

			return false;
		} catch (IllegalArgumentException | InvocationTargetException e) {
			Log.logger.debug((PluginLoader.STRINGS[51]) + (plugin));

			return false;
		}
		return false;
	}

	/**
	 * Reads the manifest attribute STRINGS[16] as the entry class; when it is absent it returns
	 * null without the final error log. Each call makes a new URLClassLoader over the jar,
	 * parented to the context class loader. The JarFile is closed by try-with-resources, but the
	 * class loader stays open for the plugin's classes. Every caught failure logs, reaches the
	 * shared error line and returns null.
	 */
	private CadPlugin loadJarPlugin(final File jar) {
		try (JarFile f = new JarFile(jar)) {
			final String mainClass = f.getManifest()
					.getMainAttributes()
					.getValue(PluginLoader.STRINGS[16]);
			if ((mainClass == null)) {

				return null;
			}
			final URL[] urls = {new URL((PluginLoader.STRINGS[7]) + (jar.getAbsolutePath()) + (PluginLoader.STRINGS[9]))};
			final URLClassLoader loader = URLClassLoader.newInstance(urls,
					Thread.currentThread()
							.getContextClassLoader());
			if (mainClass != null) {
				final Class<?> clazz = loader.loadClass(NameRemapper.mapTypeDescriptor(mainClass));
				Log.logger.debug((PluginLoader.STRINGS[32]) + (describeClass(clazz)));

				return this.instantiatePlugin(clazz, loader);
			} else {

				Log.logger.error(String.format(PluginLoader.STRINGS[12]));
			}
		} catch (ClassNotFoundException e) {
			Log.logger.error(String.format(PluginLoader.STRINGS[54]));
		} catch (IOException e) {
			Log.logger.error(String.format(PluginLoader.STRINGS[49]));
		} catch (InstantiationException e) {
			Log.logger.error(String.format(PluginLoader.STRINGS[14]));
			Log.logger.error(Log.stackTrace(e));
		} catch (IllegalAccessException e) {
			Log.logger.error(String.format(PluginLoader.STRINGS[35]));
			Log.logger.error(Log.stackTrace(e));
		} catch (Exception e) {
			Log.logger.error(String.format(PluginLoader.STRINGS[33]));
			Log.logger.error(Log.stackTrace(e));
		}
		Log.logger.error(String.format(PluginLoader.STRINGS[8]));

		return null;
	}

	/**
	 * The class path is jarDir resolved with STRINGS[11], plus jars gathered from each extLibs
	 * part under jarDir. The plugin goes straight to register2, skipping install's isInstallable
	 * and duplicate checks. Failures print a stack trace to stderr and return null.
	 */
	private CadPlugin loadPluginDir(final Path jarDir, final String className, final String extLibs) {
		try {
			final List<URL> urls = new ArrayList();
			urls.add(jarDir.resolve(PluginLoader.STRINGS[11])
					.toUri()
					.toURL());
			if (extLibs != null) {
				for (final String s : extLibs.split("")) {
					urls.addAll(this.collectJarUrls(jarDir.resolve(s)
							.toFile(), jarDir.resolve(PluginLoader.STRINGS[10])
							.toFile()));
				}
			}
			final URL[] urlArray = new URL[urls.size()];
			for (int i = 0; (i < urls.size()); ++i) {
				urlArray[i] = urls.get(i);
			}
			final URLClassLoader loader = URLClassLoader.newInstance(urlArray,
					Thread.currentThread()
							.getContextClassLoader());
			final Class<?> clazz = loader.loadClass(NameRemapper.mapTypeDescriptor(className));
			final CadPlugin retVal = this.instantiatePlugin(clazz, loader);
			this.register2(retVal, loader);
			return retVal;
		} catch (MalformedURLException e) {
			e.printStackTrace(System.err);
		} catch (ClassNotFoundException e) {
			e.printStackTrace(System.err);
		} catch (InstantiationException e) {
			e.printStackTrace(System.err);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		} catch (SecurityException e) {
			e.printStackTrace(System.err);
		} catch (IllegalArgumentException e) {
			e.printStackTrace(System.err);
		} catch (InvocationTargetException e) {
			e.printStackTrace(System.err);
		}
		return null;
	}

	/**
	 * A folder that is not a directory gives an empty list. Files whose lowercase name ends in
	 * STRINGS[48] are copied into getPluginDir, which is created if missing; an existing
	 * destination is left as is. URLs are returned for names ending in STRINGS[36], in File.list
	 * order.
	 */
	public Collection<? extends URL> collectJarUrls(final File folder, final File extractDir) throws IOException {
		final List<URL> retVal = new ArrayList();
		if (folder.isDirectory()) {
			final String[] dllList = folder.list((dir, name) -> name.toLowerCase()
					.endsWith(PluginLoader.STRINGS[48]));
			final Path nativesBase = this.getPluginDir();
			if (!nativesBase.toFile()
					.exists()) {
				nativesBase.toFile()
						.mkdirs();
			}
			final Path sourcedir = folder.toPath();
			for (final String nativeFile : dllList) {
				final File src = sourcedir.resolve(nativeFile)
						.toFile();
				final File dest = nativesBase.resolve(nativeFile)
						.toFile();
				if (!dest.exists()) {
					FileUtils.copyFile(src, dest);
				}
			}
			FilenameFilter jar_filter = (dir, name) -> name.toLowerCase()
					.endsWith(PluginLoader.STRINGS[36]);
			final String[] list = folder.list(jar_filter);
			extractDir.toPath();
			for (final String f : list) {
				retVal.add(sourcedir.resolve(f)
						.toUri()
						.toURL());
			}
		}

		return retVal;
	}

	private CadPlugin instantiatePlugin(Class<?> clazz, final ClassLoader loader) throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException {
		final ClassLoader parent = Thread.currentThread()
				.getContextClassLoader();
		CadPlugin plugin = null;
		try {
			if ((Environment.isDevelopment()) && clazz.isAnnotationPresent(NativeLibrary.class)) {
				final File folder = this.getPluginDir()
						.toFile();
				for (final String libPath : clazz.getAnnotation(NativeLibrary.class)
						.library()) {
					final File f = Paths.get((PluginLoader.STRINGS[55]) + (libPath))
							.toFile();
					try {
						this.collectJarUrls(f, folder);
					} catch (IOException e) {
						Log.logger.debug(String.format((PluginLoader.STRINGS[52]), f, folder));
					}
				}
			}
			if (!CadPlugin.class.isAssignableFrom(clazz)) {
				Log.logger.error(String.format((PluginLoader.STRINGS[44]), describeClass(clazz)));
			}
			Thread.currentThread()
					.setContextClassLoader(loader);
			final Object o = clazz.newInstance();
			if (CadPlugin.class.isInstance(o)) {
				plugin = CadPlugin.class.cast(o);
			} else {
				Log.logger.warn(String.format((PluginLoader.STRINGS[20]), describeClass(clazz)));
			}
		} catch (Throwable e) {
			Thread.currentThread()
					.setContextClassLoader(parent);
			if (plugin == null) {
				Log.logger.debug((PluginLoader.STRINGS[17]));
				for (final Method m : clazz.getDeclaredMethods()) {
					Log.logger.debug((PluginLoader.STRINGS[31]) + (describeMethod(m)));
				}
				Log.logger.debug((PluginLoader.STRINGS[42]));
				for (final Class<?> c : clazz.getInterfaces()) {
					Log.logger.debug((PluginLoader.STRINGS[1]) + (describeClass(c)));
				}
				while ((clazz != null) && !clazz.equals(Object.class)) {
					clazz = clazz.getSuperclass();
					Log.logger.debug((PluginLoader.STRINGS[37]) + (describeClass(clazz)));
				}
			} else {
				Log.logger.debug((PluginLoader.STRINGS[26]));
			}
			throw e;
		}
		Thread.currentThread()
				.setContextClassLoader(parent);
		if (plugin == null) {
			Log.logger.debug((PluginLoader.STRINGS[46]));
			for (final Method m : clazz.getDeclaredMethods()) {
				Log.logger.debug((PluginLoader.STRINGS[1]) + (describeMethod(m)));
			}
			Log.logger.debug((PluginLoader.STRINGS[30]));
			for (Class<?> c : clazz.getInterfaces()) {
				Log.logger.debug((PluginLoader.STRINGS[1]) + (describeClass(c)));
			}
			while ((clazz != null) && !clazz.equals(Object.class)) {
				clazz = clazz.getSuperclass();
				Log.logger.debug((PluginLoader.STRINGS[13]) + (describeClass(clazz)));
			}
		} else {
			Log.logger.debug((PluginLoader.STRINGS[18]));
		}

		return plugin;
	}

	/**
	 * Formats STRINGS[45] with the method's generic signature as argument {0}.
	 */
	private static String describeMethod(final Method m) {

		return MessageFormat.format((PluginLoader.STRINGS[45]), m.toGenericString());
	}

	/**
	 * Arguments are {0} simple name, {1} canonical name (null for anonymous or local classes) and
	 * {2} the Class itself.
	 */
	private static String describeClass(final Class<?> clazz) {

		return MessageFormat.format((PluginLoader.STRINGS[40]), clazz.getSimpleName(), clazz.getCanonicalName(), clazz);
	}

	/**
	 * Loads the jar into a fresh class loader only to read its id; nothing is registered. Returns
	 * null when loading fails.
	 */
	private String loadPluginId(final File f) {
		final CadPlugin plugin = this.loadJarPlugin(f);
		if (plugin != null) {

			return plugin.getId();
		}

		return null;
	}

	/**
	 * In development, path STRINGS[50] relative to the working directory; otherwise STRINGS[5]
	 * under the configured config directory.
	 */
	private Path getPluginDir() {
		if (Environment.isDevelopment()) {

			return new File((PluginLoader.STRINGS[50])).toPath();
		}

		return Paths.get(AppConfig.getInstance()
				.getConfigDirectory().toString())
				.resolve(PluginLoader.STRINGS[5]);
	}

	/**
	 * Empty hook; pollWatchKeys passes the id read from a deleted file, which may be null.
	 */
	public void onLoad(final String plugin) {
	}

	/**
	 * Null plugin returns null and leaves the map alone. The plugin is stored before
	 * setClassLoader and initialize, so one that throws in initialize stays registered. Returns
	 * getId().
	 */
	private String register2(final CadPlugin plugin, final ClassLoader loader) {
		if ((plugin == null)) {

			return null;
		}
		this.plugins.put(plugin.getId(), plugin);
		plugin.setClassLoader(loader);
		plugin.initialize(this.host, this);
		Log.logger.debug((PluginLoader.STRINGS[23]) + (plugin.getClass()
				.getSimpleName()));
		return plugin.getId();
	}

	/**
	 * Order: load, isValid, duplicate check, extraction, registration. A duplicate id returns the
	 * existing id without extracting, the same kind of value a new registration returns; invalid
	 * jars or failed extraction return null. The plugin is registered with the loader of its own
	 * class.
	 */
	public String install(final File file) {
		Log.logger.debug((PluginLoader.STRINGS[21]) + (file));
		final CadPlugin plugin = this.loadJarPlugin(file);
		if (!this.isValid(plugin)) {
			Log.logger.error(String.format(PluginLoader.STRINGS[24], file.toString()));

			return null;
		}
		if (this.isRegistered(plugin.getId())) {
			Log.logger.error(String.format(PluginLoader.STRINGS[19], plugin.getId()));

			return plugin.getId();
		}
		if (!this.extractResources(file)) {
			Log.logger.error(String.format(PluginLoader.STRINGS[28], plugin.getId()));

			return null;
		}

		return this.register2(plugin, plugin.getClass()
				.getClassLoader());
	}

	/**
	 * Values put by register2 are non-null, so this matches containsKey for ids stored there.
	 */
	private boolean isRegistered(final String id) {

		return this.plugins.getOrDefault(id, null) != null;
	}

	/**
	 * Entries ending in STRINGS[53] are copied flat by base name into the plugin directory.
	 * Existing files are kept, so of two entries with the same base name in different folders the
	 * first wins. mkdir creates only the last directory level. A failed entry is only logged; the
	 * result is false only for an IOException around opening or walking the jar.
	 */
	private boolean extractResources(final File plugin) {
		boolean success = true;
		try (JarFile jarResource = new JarFile(plugin)) {
			final Enumeration<JarEntry> resources = jarResource.entries();
			final Path pl = this.getPluginDir();
			final File destDir = pl.toFile();
			if (!destDir.exists()) {
				destDir.mkdir();
			}
			while (resources.hasMoreElements()) {
				final JarEntry resource = resources.nextElement();
				final String resourceName = resource.getName();
				if (resourceName.endsWith(PluginLoader.STRINGS[53])) {
					final File outputFile = pl.resolve(FilenameUtils.getName(resourceName))
							.toFile();
					if (!outputFile.exists()) {
						try (final InputStream in = jarResource.getInputStream(resource)) {
							outputFile.createNewFile();
							final OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile), 4096);
							IOUtils.copy(in, out);
							out.close();
						} catch (Exception e) {
							Log.logger.debug(Log.stackTrace(e));
						}
					}
				}
			}
			System.out.println((PluginLoader.STRINGS[4]) + (System.getProperty(PluginLoader.STRINGS[43])));
		} catch (IOException i) {
			Log.logger.debug(Log.stackTrace(i));
			success = false;
		}

		return success;
	}

	/**
	 * Null-safe: a failed load gives false instead of a NullPointerException.
	 */
	private boolean isValid(final CadPlugin plugin) {
		if ((plugin != null) && plugin.isInstallable()) {

			return true;
		}

		return false;
	}

	/**
	 * A missing path is ignored. For a directory, each direct child passing createFilter is
	 * installed, with no recursion; a single file is installed whatever its extension.
	 */
	public void scan(final File scanPath) {
		if (!scanPath.exists()) {

			return;
		}
		if (scanPath.isDirectory()) {
			for (final File f : scanPath.listFiles(createFilter())) {
				this.install(f);
			}

			return;
		}
		this.install(scanPath);
	}

	/**
	 * No scan or watch paths, so the new loader starts with no plugins.
	 */
	static PluginLoader create(final Context2 host) {
		return new PluginLoader(host, new File[0], new File[0]);
	}

	/**
	 * Installs one jar at path STRINGS[2] with no host.
	 */
	public static void main(final String[] args) {
		System.out.println((PluginLoader.STRINGS[29]));
		final PluginLoader pl = create(null);
		pl.install(new File((PluginLoader.STRINGS[2])));
	}

	/**
	 * Result order follows the plugin map's iteration order.
	 */
	public List<Result> collect(final Object model) {
		final List<Result> retVal = new ArrayList();
		this.collectInto(model, retVal);

		return retVal;
	}

	/**
	 * Appends to the caller's list; each plugin's collectFeatures runs once per call, in map
	 * order.
	 */
	public void collectInto(final Object model, final List<Result> output) {
		for (final Map.Entry<String, CadPlugin> entry : this.plugins.entrySet()) {
			entry.getValue()
					.collectFeatures(model, output);
		}
	}

	/**
	 * The returned URLs are discarded, so the lasting effect is copying native files into the
	 * plugin directory.
	 */
	public void scanPath(final String pluginPath) throws IOException {
		this.collectJarUrls(new File(pluginPath), new File(""));
	}
}
