package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrame2Test {

	private static String firstOwnFrame(Throwable e) {
		return Arrays.stream(e.getStackTrace()).filter(f -> f.getClassName().startsWith("unnamed.")).findFirst()
				.orElseThrow().toString();
	}

	// main's first line puts a hidden key into its look-and-feel properties
	@Test
	void mainStopsAtItsHiddenPropertyKey() {
		NullPointerException e = assertThrows(NullPointerException.class, () -> MainFrame2.main(new String[0]));
		assertTrue(firstOwnFrame(e).contains("MainFrame2.main"));
	}

	// the window's first line reads the log folder from a hidden system property, before the licence check
	@Test
	void theWindowStopsAtTheHiddenLogFolderPropertyBeforeTheLicenceCheck() {
		NullPointerException e = assertThrows(NullPointerException.class, () -> new MainFrame2(Map.of()));
		assertTrue(firstOwnFrame(e).contains("MainFrame2.initialize"));
	}

	// Start's job, as the window would build and run it: the cache of the archives' positions, the model, its backup
	@Test
	void theJobBuildsTheCacheWritesTheModelAndBacksItUp(@TempDir Path dir) throws Exception {
		Path input = dir.resolve("in");
		Files.createDirectories(input);
		Files.createFile(input.resolve("a.jpg"));
		Files.writeString(input.resolve("a.sidecar"), "1 2 3\n1 0 0\n0 1 0\n0 0 1\n");
		Path output = dir.resolve("out");
		ProcessingJob job = MainFrame2.createJobWithOptions(input, output, 40, "", 0.003f, 0.001f, 2048L << 20, false, 3,
				false, true, false, (short) 1, (byte) 4);
		ModelHolder<ConfigFile> holder = new ModelHolder<>(ConfigFile.class, null, job);
		holder.setEntries(List.of(new Archive(input.resolve("a.jpg"), null)));
		CloudCacheBuilder builder = new CloudCacheBuilder(holder);
		assertEquals(null, builder.run(new StatusInfo(), line -> { }).get());
		assertEquals(1f, builder.getWriteProgress());
		holder.write(output, false);
		BackupTask backup = new BackupTask(holder, dir.resolve("backup"));
		backup.run(progress -> { }, line -> { });
		assertEquals(1f, backup.getProgress());

		ModelHolder<Model> copy = new ModelHolder<>(Model.class, dir.resolve("backup"));
		Model model = copy.load();
		assertEquals(1, model.getRoot().getItemCount());
		assertEquals(1, copy.header.maxPage);
		List<FileEntry2> entries = new java.util.ArrayList<>();
		model.getRoot().visit(node -> {
			node.iterator().forEachRemaining(entries::add);
			return true;
		});
		assertEquals(3f, entries.get(0).getZ());
		assertEquals(4, new ModelHolder<>(ConfigFile.class, output).load().type);
	}
}
