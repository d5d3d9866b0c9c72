/*
 * Maps item records to import-category group documents, requests group deletion through an
 * application event, and runs a background import into a group while showing progress. fromItem
 * picks a category, getGroup resolves that category's root document in the project data, and
 * getItemGroup chains the two. runWithProgress sets up an ImportItem, runs it on a TaskRunner2,
 * and when it finishes swaps the progress view for a notification, copies record details onto the
 * result via updateMetadata, and completes the returned future. All attribute keys, event property
 * keys, message keys and log text are read by index from a table that the static initializer fills
 * once.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Helpers for locating, deleting and importing item groups.
 */
public class ItemGroupHelper {
    /**
     * Holds thirteen entries, indexes 0 to 12, all set by the static initializer before any method
     * can read them.
     */
    private static final String[] strings;
    public static final boolean enabled = true;

    // Decodes the string table.
    static {
        // One slot per decoded chunk; offset advances by one for each chunk across both passes.
        final String[] decoded = new String[13];
        int offset = 0;
        String data = "";
        int dataLength = "".length();
        // Only the first chunk's length is fixed here (the char code of '$'); every later length
        // is read from the data itself.
        int chunkLength = '$';
        int position = -1;
        int key = 48;
        boolean secondPass = false;
        while (position + 1 < dataLength) {
            final char[] chars = data.substring(++position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                // Each character is XORed with key ^ mask, where the mask repeats with period
                // seven, so character 7 uses the same mask as character 0.
                switch (index % 7) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            final String intern = new String(chars).intern();
            decoded[offset++] = intern;
            position += chunkLength;
            // The character right after a chunk holds the next chunk's length, and the ++position
            // in substring steps over it before the next read.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // After the first data string runs out, the loop restarts once on a second string with
            // key 85 and a first length of '%'; the end of that second pass stops the loop.
            if (secondPass) {
                break;
            }
            secondPass = true;
            data = "";
            dataLength = "".length();
            chunkLength = '%';
            position = -1;
            key = 85;
        }
        strings = decoded;
    }

    public static String getCollectionName(final Document3 document3) {
        // Reads the attribute under key strings[8]; a non-String value is turned into text with
        // toString, and a missing attribute gives null.
        final Object value = document3.getAttribute(ItemGroupHelper.strings[8]);
        String string = null;
        if (value != null) {
            if (value instanceof String) {
                string = (String)value;
            }
            else {
                string = value.toString();
            }
        }
        return string;
    }
    
    @NonNull
    public static ImportCategory fromItem(@Nullable2 final ItemRecord itemRecord) {
        // Returns ImportCategory.NULL, not null, when the record or its export info is missing.
        if (itemRecord == null) {
            return ImportCategory.NULL;
        }
        final ExportInfo exportInfo = itemRecord.getExportInfo();
        if (exportInfo == null) {
            return ImportCategory.NULL;
        }
        final ImportCategory category = exportInfo.getCategory();
        if (category != ImportCategory.Subscriptions) {
            return category;
        }
        // Subscriptions is split by owner: a record with an owner is sent to ValidationProcess, so
        // only ownerless records stay in Subscriptions.
        if (itemRecord.getOwner() == null) {
            return ImportCategory.Subscriptions;
        }
        return ImportCategory.ValidationProcess;
    }
    
    @Nullable2
    public static Document3 getGroup(@NonNull final ImportCategory importCategory, @Nullable2 final Project project) {
        // Returns null when no project or project data is available; the root returned by getRoot
        // is used directly, with no null check.
        if (project == null || project.getProjectData() == null) {
            return null;
        }
        return project.getProjectData().getRoot(importCategory).getDocument();
    }
    
    @Nullable2
    public static Document3 getItemGroup(@NonNull final ItemRecord itemRecord) {
        return getGroup(fromItem(itemRecord), itemRecord.getProject());
    }
    
    /**
     * Returns true once the delete event has been fired; the deletion itself is left to whoever
     * handles DELETE_ITEM_GROUP.
     */
    static boolean deleteItemGroup(final ItemRecord itemRecord, @NonNull final Path path, final boolean force) {
        if (itemRecord == null) {
            return false;
        }
        final Owner owner = (itemRecord == null) ? null : itemRecord.getOwner();
        ProjectData projectData = null;
        if (itemRecord.getProject() != null) {
            projectData = itemRecord.getProject().getProjectData();
        }
        if (projectData == null) {
            return false;
        }
        // The root follows only the owner rule from fromItem, so the record's export category is
        // not consulted here.
        final Container3 root = projectData.getRoot((owner == null) ? ImportCategory.Subscriptions : ImportCategory.ValidationProcess);
        if (root == null) {
            return false;
        }
        // The path is resolved relative to the chosen root; an unmatched path returns false
        // without firing any event.
        final Container3 group = Container3.findByPath(root, path);
        if (group == null) {
            return false;
        }
        Document3 document3 = null;
        if (group != null) {
            document3 = group.getDocument();
        }
        if (document3 == null || App.getInstance() == null) {
            return false;
        }
        // The event carries the group document, a flag fixed to true, and the caller's force flag.
        final PropertyMap propertyMap = new PropertyMap();
        propertyMap.put(ItemGroupHelper.strings[6], document3);
        propertyMap.put(ItemGroupHelper.strings[1], Boolean.valueOf(true));
        propertyMap.put(ItemGroupHelper.strings[4], Boolean.valueOf(force));
        App.getInstance().fireEvent(EventType.DELETE_ITEM_GROUP, propertyMap);
        Log.logger.error(ItemGroupHelper.strings[10]);
        return true;
    }
    
    /**
     * The returned future is completed only from the onDone callback, with true when the import
     * produced a result container and false otherwise.
     */
    static CompletableFuture<Boolean> runWithProgress(final Document3 document3, final ItemRecord itemRecord, final App app) {
        final String[] launchArgs = Resources.getFlags();
        App.getInstance().beginTask();
        final boolean interactive = false;
        final PanelListener panelListener = app.getPanelListener();
        // The progress entry starts at 0; later null checks on progress guard every
        // progress-monitor and completion update.
        final ItemView progressView = panelListener.addProgress(Messages.get(ItemGroupHelper.strings[7], new Object[0]), Integer.valueOf(0));
        final ExportOptions3 progress = (ExportOptions3) progressView;
        // Showing the panel is posted to the Swing event thread instead of running on the calling
        // thread.
        SwingUtilities.invokeLater(() -> panelListener.show(progress));
        final ImportItem importItem = new ImportItem(app, itemRecord.getPath().toFile());
        importItem.setInteractive(interactive);
        importItem.setShowSummary(false);
        // The import runs quietly and without interaction, replaces existing entries, writes into
        // document3 and creates no new group.
        importItem.setConflictOptions(false, false, false);
        importItem.setRecursive(false);
        importItem.setReplaceExisting(true);
        importItem.setKeepSourceFiles(false);
        importItem.setCreateGroup(false);
        importItem.setQuiet(true);
        importItem.setTarget(document3);
        importItem.setOpenAfterImport(false);
        if (progress != null) {
            importItem.setProgressMonitor(progress.getProgressMonitor());
        }
        importItem.setNotifyListeners(false);
        Log.logger.debug(ItemGroupHelper.strings[2]);
        final TaskRunner2 taskRunner = new TaskRunner2(importItem);
        final CompletableFuture completableFuture = new CompletableFuture();
        // Completion order: the progress is set to 100, the notification replaces the progress
        // view, metadata is updated, and only then is the future completed.
        taskRunner.onDone(() -> {
            Log.logger.debug(ItemGroupHelper.strings[12]);
            if (progress != null) {
                progress.setProgress(Float.valueOf(100.0f));
            }
            final ItemView notification = panelListener.addNotification(Messages.get(ItemGroupHelper.strings[0], new Object[0]), Messages.get(ItemGroupHelper.strings[11], new Object[0]), Messages.get(ItemGroupHelper.strings[5], new Object[0]), event -> app.handleNotificationAction());
            panelListener.replace(progressView, notification);
            panelListener.show(notification);
            // A null result makes updateMetadata return early and leaves the future false.
            final Container3 result = taskRunner.getResult();
            updateMetadata(itemRecord, result);
            completableFuture.complete(result != null);
        });
        taskRunner.execute();
        if (launchArgs != null) {
            Marker.release(new Marker[1]);
        }
        return (CompletableFuture<Boolean>)completableFuture;
    }
    
    private static boolean updateMetadata(@NonNull final ItemRecord itemRecord, @Nullable2 final Container3 container3) {
        if (container3 == null) {
            return false;
        }
        final MetadataMap metadata = container3.getMetadata();
        // Records the source file path under metadata key strings[3].
        metadata.put(ItemGroupHelper.strings[3], (Object) itemRecord.getPath().toString());
        final Date created = itemRecord.getCreationDate(false);
        final Date modified = itemRecord.getModificationDate(false);
        container3.setCreationDate(created);
        container3.setModificationDate(modified, false);
        container3.setProperty(ItemKeys.MODIFICATION_TIME, Long.valueOf(modified.getTime()), false);
        container3.setProperty(ItemKeys.REVISION, (Object) itemRecord.getRevision(), false);
        // Of these property writes, only the timestamp write passes true as its final flag.
        container3.setProperty(ItemKeys.TIMESTAMP, Long.valueOf(container3.getTimestamp().getTime()), true);
        container3.markChanged(ChangeType.GROUP_MODIFIED_LIGHT, false, Scope.globally);
        container3.forEachChild((Consumer<Container3>) Container3::refresh);
        // A group with exactly one child takes that child's size, e.g. a single child of 500 gives
        // the record 500 instead of the container's own size.
        long size = container3.getSize();
        if (container3.getChildCount() == 1) {
            size = container3.getChild(0).getSize();
        }
        itemRecord.setSize(size);
        // For tracked containers the export info is compared by reference, and the record adopts
        // the container's object when they differ.
        if (ProjectData.isTracked(container3)) {
            final ExportInfo exportInfo = container3.getExportInfo();
            if (itemRecord.getExportInfo() != exportInfo) {
                Log.logger.error(ItemGroupHelper.strings[9]);
                itemRecord.setExportInfo(exportInfo);
            }
        }
        // The record is marked up to date after any successful update.
        itemRecord.setState(ItemState.UP_TO_DATE);
        return true;
    }
    
    static ActionListener createActionListener(final ItemRecord itemRecord, final App app) {
        // Same listener with no follow-up callback.
        return createActionListenerWithCallback(itemRecord, app, null);
    }
    
    static ActionListener createActionListenerWithCallback(final ItemRecord itemRecord, @NonNull final App app, final Runnable over) {
        // Each action reloads and then selects the record, so the selection applies to the
        // reloaded state; the optional callback runs last.
        return actionEvent -> {
            app.getItemController().reload(itemRecord);
            app.getItemController().select(itemRecord);
            if (over != null) {
                over.run();
            }
        };
    }
}
