package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginLoaderTest {

	/** A plug-in as a jar would hold it. */
	public static class CountingPlugin implements CadPlugin {
		static Context2 host;
		static ClassLoader loader;

		public boolean initialize(Context2 context, PluginLoader pluginLoader) {
			host = context;
			return true;
		}

		public boolean accepts(File file) {
			return false;
		}

		public FlagSet getInputFlags() {
			return new FlagSet(0);
		}

		public FlagSet getOutputFlags() {
			return new FlagSet(0);
		}

		public void collectFeatures(Object element, List<Result> outputList) {
			outputList.add(new Result() {
				public String toString() {
					return "feature of " + element;
				}
			});
		}

		public void setClassLoader(ClassLoader classLoader) {
			loader = classLoader;
		}

		public boolean isAvailable() {
			return host != null;
		}
	}

	@Test
	void loadsPluginClassRegistersAndCollectsItsResults() {
		Context2 host = new Context2();
		PluginLoader loader = PluginLoader.create(host);
		assertTrue(loader.isLoaded(CountingPlugin.class.getName()));
		assertSame(host, CountingPlugin.host);
		assertSame(PluginLoader.class.getClassLoader(), CountingPlugin.loader);
		List<Result> results = loader.collect("model");
		assertEquals(1, results.size());
		assertEquals("feature of model", results.get(0).toString());
		assertTrue(loader.isLoaded(CountingPlugin.class.getName()), "already registered");
		assertFalse(loader.isLoaded("unnamed.NoSuchPlugin"));
	}

	@Test
	void watchedFolderHandsNewJarToInstall(@TempDir Path dir) throws Exception {
		List<File> installed = new CopyOnWriteArrayList<>();
		new PluginLoader(null, new File[0], new File[] { dir.toFile() }) {
			@Override
			public String install(File file) {
				installed.add(file);
				return null;
			}
		};
		File jar = dir.resolve("plugin.jar").toFile();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, CountingPlugin.class.getName());
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			String entry = CountingPlugin.class.getName().replace('.', '/') + ".class";
			out.putNextEntry(new JarEntry(entry));
			out.write(CountingPlugin.class.getClassLoader().getResourceAsStream(entry).readAllBytes());
		}
		for (int i = 0; i < 100 && installed.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(List.of(jar.getAbsoluteFile()), installed);
	}
}
