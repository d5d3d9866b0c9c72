package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemGroupHelperTest {

	@TempDir
	Path dir;

	private static ItemRecord record(Path file, Format format, Owner owner) {
		ItemRecord record = ItemRecord.create(file, format, null);
		record.setExportInfo(new ExportInfo(file, format, null));
		record.setOwner(owner, false);
		record.setProject(Project.getCurrent());
		return record;
	}

	@Test
	void collectionNameIsTheAttributeUnderItsHiddenKeyAsText() {
		Document3 document = new Document3();
		assertNull(ItemGroupHelper.getCollectionName(document));
		// the key is a hidden string: its table entry is null
		document.getAttributes().put(null, 42);
		assertEquals("42", ItemGroupHelper.getCollectionName(document));
	}

	@Test
	void categoryAndGroupFollowTheRecordsFormatAndOwner() {
		Path file = dir.resolve("a.csv");
		assertEquals(ImportCategory.NULL, ItemGroupHelper.fromItem(null));
		assertEquals(ImportCategory.NULL, ItemGroupHelper.fromItem(ItemRecord.create(file, Format.ImportedFiles, null)));
		assertEquals(ImportCategory.ImportedFiles, ItemGroupHelper.fromItem(record(file, Format.ImportedFiles, null)));
		assertEquals(ImportCategory.Subscriptions, ItemGroupHelper.fromItem(record(file, Format.Subscriptions, null)));
		ItemRecord owned = record(file, Format.Subscriptions, Owner.PENDING);
		assertEquals(ImportCategory.ValidationProcess, ItemGroupHelper.fromItem(owned));
		assertSame(Project.getCurrent().getProjectData().getRoot(ImportCategory.ValidationProcess).getDocument(),
				ItemGroupHelper.getItemGroup(owned));
		assertNull(ItemGroupHelper.getGroup(ImportCategory.ImportedFiles, null));
	}

	@Test
	void deletingAGroupFiresTheAppsEventWithItsDocument() {
		App app = new App("1");
		App.register(app);
		List<PropertyMap> fired = new ArrayList<>();
		app.addEventListener((type, data) -> fired.add(type == EventType.DELETE_ITEM_GROUP ? data : null));
		GroupNode group = Project.getCurrent().getProjectData().getRoot(ImportCategory.Subscriptions)
				.add(new GroupNode("site", "folder")).add(new GroupNode("day", "folder"));
		ItemRecord record = record(dir.resolve("a.csv"), Format.Subscriptions, null);

		assertFalse(ItemGroupHelper.deleteItemGroup(record, Paths.get("site", "none"), true));
		assertTrue(ItemGroupHelper.deleteItemGroup(record, Paths.get("site", "day"), true));
		// the three keys are hidden (null), so only the last value stays, under the null key
		assertEquals(1, fired.size());
		assertEquals(Boolean.TRUE, fired.get(0).get(null));
		assertFalse(ItemGroupHelper.deleteItemGroup(record(dir.resolve("a.csv"), Format.Subscriptions, Owner.ERROR),
				Paths.get("site", "day"), true));
		assertSame(group, Container3.findByPath(Project.getCurrent().getProjectData().getRoot(ImportCategory.Subscriptions),
				Paths.get("site", "day")));
	}

	@Test
	void importRunsInTheBackgroundAndStampsTheGroupAndTheRecord() throws Exception {
		App app = new App("1");
		App.register(app);
		Path file = Files.writeString(dir.resolve("points.csv"), "1,2,3\n");
		GroupNode group = Project.getCurrent().getProjectData().getRoot(ImportCategory.ImportedFiles)
				.add(new GroupNode("points", "file"));
		group.setExportInfo(new ExportInfo(file, Format.ImportedFiles, null));
		ItemRecord record = record(file, Format.ImportedFiles, null);

		assertTrue(ItemGroupHelper.runWithProgress(group.getDocument(), record, app).get(20, TimeUnit.SECONDS));
		assertEquals(ItemState.UP_TO_DATE, record.getState());
		assertEquals(6, record.getSize());
		assertEquals(record.getModificationDate(false).getTime(), group.getProperty(ItemKeys.MODIFICATION_TIME));
		assertEquals(record.getCreationDate(false), group.getCreated());
		// the tracked group's export info is taken over by the record
		assertSame(group.getExportInfo(), record.getExportInfo());
		// the entry's progress was swapped for a notification
		assertEquals(1, app.getPanelListener().getEntries().size());

		ItemRecord missing = record(dir.resolve("gone.csv"), Format.ImportedFiles, null);
		assertFalse(ItemGroupHelper.runWithProgress(group.getDocument(), missing, app).get(20, TimeUnit.SECONDS));
		assertNull(missing.getState());
	}

	@Test
	void actionListenerReloadsAndSelectsTheRecordThenRunsTheCallback() throws Exception {
		App app = new App("1");
		Path file = Files.writeString(dir.resolve("b.csv"), "1234");
		ItemRecord record = record(file, Format.ImportedFiles, null);
		boolean[] ran = { false };
		ItemGroupHelper.createActionListenerWithCallback(record, app, () -> ran[0] = true)
				.actionPerformed(new ActionEvent(this, 0, null));
		assertSame(record, app.getItemController().getSelected());
		assertEquals(4, record.getSize());
		assertTrue(ran[0]);
	}
}
