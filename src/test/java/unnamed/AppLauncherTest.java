package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppLauncherTest {

	@TempDir
	Path dir;

	@Test
	void startEndsAsFailedAtTheHiddenLogFolder() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "unnamed.AppLauncher").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(ExitCode.FAILED.ordinal(), p.waitFor());
		assertTrue(out.contains("initDirectories"), out);
	}

	@Test
	void licenceIsRefusedAndAskedForByActivation() {
		AppRegistry registry = AppRegistry.getInstance();
		registry.setDataDir(dir);
		LicenseChecker checker = new LicenseChecker(registry, LicenseProduct.MYSURVEYAPPLICATION, "KEY-1", true);
		assertFalse(checker.isValid());
		assertFalse(new AppLauncher().isLicensed(checker, null, registry));
		assertEquals(LicenseProvider.CRYPTLEX, checker.getProvider());
	}

	@Test
	void projectFileGivenAloneIsLoadedRecordedAndRunInItsWindow() throws Exception {
		AppRegistry registry = AppRegistry.getInstance();
		registry.setDataDir(dir);
		AppEntry made = AppEntry.fromPath(dir.resolve("site"), false);
		made.save();
		String[] args = { made.getProjectPath().toString() };
		assertTrue(OperationOne.check(args));
		App2 context = new OperationOne();
		Map<String, String> params = new HashMap<>();
		params.put(AppLauncher.inputPathKey, args[0]);

		Options options = context.loadOptions(params, registry, new RecordRegistry(registry.getWorkDir(), "1"));
		RecordRegistry recs = new RecordRegistry(registry.getWorkDir(), registry.getVersion());
		AppEntry entry = (AppEntry) ProjectLoader.load(options, registry, recs);
		assertEquals("site", entry.getName());
		assertTrue(entry.getSignature().isValidFor(registry.getVersion()));
		assertEquals(1, recs.sortedEntries().size());
		registry.setCurrentProject(entry);
		registry.start();
		assertFalse(AppRegistry.isProjectOpen(registry.getProjectKey(false)));

		assertEquals(ExitCode.SUCCESS, context.run(registry, options, params));
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(context.getMainWindow().isShowing());
			assertTrue(context.getFrame().getTitle().endsWith("site"));
			context.getFrame().dispose();
		});
	}

	@Test
	void aProjectThatARunningProgramHasOpenIsFoundOpenAfterStart() throws Exception {
		AppRegistry registry = AppRegistry.getInstance();
		registry.setDataDir(dir);
		registry.setCurrentProject(AppEntry.fromPath(dir.resolve("site"), false));
		Path marker = registry.getSessionDir().resolve(registry.getProjectKey(false) + ".open");
		Process other = new ProcessBuilder("sleep", "60").start();
		Files.createDirectories(registry.getSessionDir());
		Files.writeString(marker, String.valueOf(other.pid()));

		registry.start();
		assertTrue(AppRegistry.isProjectOpen(registry.getProjectKey(false)));
		assertEquals(String.valueOf(other.pid()), Files.readString(marker));

		other.destroy();
		other.waitFor();
		registry.start();
		assertFalse(AppRegistry.isProjectOpen(registry.getProjectKey(false)));
		assertEquals(String.valueOf(ProcessHandle.current().pid()), Files.readString(marker));
	}

	@Test
	void remoteModeHandsTheArgumentsToTheRunningInstance() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("app.rmi.port", String.valueOf(s.getLocalPort()));
		}
		App2 running = new App2();
		AppLauncher.getSharedState().register(running.getResult());
		java.lang.reflect.Field remote = AppLauncher.class.getDeclaredField("remoteMode");
		remote.setAccessible(true);
		remote.set(null, true);
		Map<String, String> params = Map.of("k", "v");

		assertFalse(new AppLauncher().shouldRunLocally(params));
		assertEquals(params, running.getHandedOver().get(0));
		AppLauncher.shutdown();
		assertTrue(new AppLauncher().shouldRunLocally(params));
	}
}
