/*
 * Imports a project item by building an import job, loading its result tree, reconciling that tree
 * with the output file left by an earlier run, and then building and writing a page model.
 * importItem is the static entry point: it calls runImport, which calls prepareImport;
 * prepareImport calls createJob and, if the output file exists, parses it and uses findNode,
 * adoptName and mergeNodes to copy the attributes of the persisted node onto the new tree. Unless
 * the persisted file gives no model, the job is then submitted on a single-thread executor and
 * awaited in awaitResult, which also captures the job's state. Log and error texts come from the
 * STRINGS table that the static initializer builds.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.apache.commons.io.FilenameUtils;

public class ProjectImporter extends BaseTask {

    /**
     * Handed to every job that createJob builds, through setListener.
     */
    private BiConsumer<Long, Long> progressListener = ImporterBase.defaultListener;
    
    private long bytesDone;
    private long bytesTotal;
    
    public ProjectImporter(ImportItem item) {
        super(item);
    }

    /**
     * Stores the sink that createJob passes to the job with setSink, so it has to be set before
     * createJob runs to have any effect.
     */
    @Override
    public void setSource(DataSource source) {
        this.source = source;
    }

    /**
     * Copies the output file and output state onto the item even when runImport returned null.
     */
    public static Model importItem(ImportItem item) {
        ProjectImporter pi = new ProjectImporter(item);
        Model model = pi.runImport();
        item.setOutput(pi.getOutputFile(), pi.getOutputState());
        return model;
    }

    @Override
    public Model runImport() {
        // Sets a static flag on ImportJob, so the environment value affects every job created
        // after this point, not only this import.
        String value = EnvUtil.getValue(RefactorKind.PULL_UP_ONLY_CHILD.name());
        Settings[] settings = Toggles.getSettings();
        ImportJob.pullUpOnlyChild = STRINGS[27].equals(value);
        // A null job means createJob failed or the job's root had no children; in either case no
        // model is built.
        ImportJob j = prepareImport();
        
        if (j == null) {
            return null;
        }
        
        ImportResult root = j.getRoot();

        if (root == null) {
            return null;
        }
        
        if (flatten) {
            root.setFlattened(true);
        }

        // In debug mode, when every child yields the same prefix (compared ignoring case), the
        // root takes that prefix as its name and each child drops the prefix plus one more
        // character. For example, with a prefix of length 2, a child name of length 5 keeps its
        // last 2 characters.
        if (ImportJob.debugEnabled) {
            Log.logger.debug(STRINGS[28]);
            if (root.getChildren() != null) {
                boolean rooted = true;
                String prefix = null;
                for (ImportResult c : root.getChildren()) {
                    if (!c.getName().contains("")) {
                        rooted = false;
                        if (settings == null) {
                            break;
                        }
                    }
                    String pfxX = c.getName().substring(0,
                            c.getName().lastIndexOf(""));
                    if (prefix == null) {
                        prefix = pfxX;
                        if (settings == null) {
                            continue;
                        }
                    }
                    if (!prefix.equalsIgnoreCase(pfxX)) {
                        rooted = false;
                        if (settings == null) {
                            break;
                        }
                    }
                }
                // The prefix stays null when the root has no children, so nothing is renamed in
                // that case.
                if (rooted && prefix != null) {
                    root.setName(prefix);
                    for (ImportResult c : root.getChildren()) {
                        c.setName(c.getName().substring(prefix.length() + 1));
                    }
                }
            }
        }

        // The item's flags are read once and passed to both createPageTree and ImportWriter, so
        // the model and the writer agree on merge, replace and dry-run.
        boolean merge = getItem().isMerge();
        boolean replacement = getItem().isReplace();
        boolean dryRun = getItem().isDryRun();
        Document3 so = getItem().getSectionOptions();
        
        Model model = createPageTree(getItem().getSource(), root, so,
        		getItem().getFlags(), merge, replacement, getOptions(),
        		j.pageState, dryRun, getItem().getTag());

        // Writes the model to the destination in RVM format; the arguments are positional, so
        // their order must match the ImportWriter constructor.
        ImportWriter iw = new ImportWriter(model, getDestination(), FileFormat.RVM, merge, 
        		replacement, true, getItem().isRecursive(), getItem().isLimited(), so, 
        		null, getItem().getTitle(), dryRun, null, true, null, null, getItem().getLabel());
        iw.write();
        return model;

    }

    /**
     * Returns null when no job could be created or the root has no children; otherwise returns the
     * job, which is submitted and awaited unless the persisted output yields no model.
     */
    public ImportJob prepareImport() {
    	 Settings[] settings = Toggles.getSettings();
        ImportJob j = createJob();
        if (j == null) {
            return null;
        }
        ImportResult root = j.getRoot();
        if (root == null || CollectionUtil.isEmpty(root.getChildren())) {
            return null;
        }

        // With a single child, that child is the node matched against the persisted output; with
        // several, the root itself is matched. A root with one child named "A" therefore searches
        // the old output for "A".
        ImportResult result = root.getChildren().size() > 1 ? root : root
                .getChildren().get(0);
        
        File file = outputFile();
        if (file.exists()) {
            log(LogLevel.INFO.value(),
                    TextFactory.get(STRINGS[21]) + file.toString());
            if (EntryRegistry.get().getPath() != null) {
                log(LogLevel.INFO.value(),
                        TextFactory.get(STRINGS[17]) + EntryRegistry.get().getPath());
                if (settings != null) {
                	log(LogLevel.INFO.value(),
                		TextFactory.get(STRINGS[30]));
                }
            } else {
                log(LogLevel.INFO.value(),
                        TextFactory.get(STRINGS[30]));
            }
            // The item's file is pointed at the previous output so that AttachmentImporter parses
            // that file; the original file is put back below.
            File old = getItem().getFile();
            getItem().setFile(file);
            LoadResult persisted = new AttachmentImporter(getItem()).parseFile();
            if (persisted.getModel() == null) {
            	log(LogLevel.INFO.value(),
                    TextFactory.get(STRINGS[2]));
            	// Returns the job without calling awaitResult, so the job is never submitted on
            	// this path.
            	return j;
            }
            ModelRoot original = persisted.getModel();
            String name = result.getName();
            // Matches by exact, case-sensitive name; the null check covers any null node that
            // findNode passes to the predicate.
            ImportResult existing = findNode(original, (p) -> {
                return p != null && name.equals(p.getName());
            });
            if (existing == null) {
                log(LogLevel.INFO.value(),
                        TextFactory.get(STRINGS[1], name));
                if (settings != null) {
                	mergeNodes(result, adoptName(name, existing));
                }
            } else {
                // adoptName may substitute the persisted node's first child, so that its name
                // equals the new node's name before mergeNodes compares them.
                mergeNodes(result, adoptName(name, existing));
            }
            getItem().setFile(old);
            if (settings != null) {
            	log(LogLevel.INFO.value(),
                    TextFactory.get(STRINGS[8]));
            }
        } else {
            log(LogLevel.INFO.value(), TextFactory.get(STRINGS[8]));
        }
        // The boolean result is not used, so the job is returned whether or not it succeeded
        // within the timeout.
        awaitResult(j);
        return j;
    }

    /**
     * When the persisted node's first child carries the name held in STRINGS[16], it logs a
     * warning, renames that child to the given name and returns it in place of the node.
     */
    private ImportResult adoptName(@NonNull String name,
            @NonNull ImportResult existing) {
        ImportResult child = existing.getChild(0);
        if (child != null) {
            if (STRINGS[16].equals(child.getName())) {
                log(LogLevel.WARN.value(),
                        TextFactory.get(STRINGS[3]));
                child.setName(name);
                return child;
            }
        }
        return existing;
    }

	/**
	 * Searches breadth-first (it takes from the front and appends children at the back), so it
	 * returns the shallowest match and returns null if nothing matches. The root must not be null
	 * because ArrayDeque rejects null elements, and every visited node must return a non-null
	 * child list.
	 */
	@Nullable2
    public static ImportResult findNode(ImportResult root, Predicate<ImportResult> p) {
    	Settings[] settings = Toggles.getSettings();
        Deque<ImportResult> stack = new ArrayDeque<>();
        stack.add(root);
        for (;;) {
            if (stack.isEmpty()) {
                break;
            }
            ImportResult node = stack.pollFirst();
            if (p.test(node)) {
                return node;
            }
            for (ImportResult ref : node.getChildren()) {
                stack.addLast(ref);
	        }
        }
        return null;
    }

    /**
     * Returns null only when setting the destination fails, after logging the destination and the
     * error. Any other throwable, checked or not, is rethrown unchanged through sneakyThrow.
     */
    public ImportJob createJob() {
        try {
            ImportItem ai = getItem();

            attach(ai);

            Options options = AppContext.resolve(
                    ai.getSectionOptions(), Options.class);
            ImportJob ij = new ImportJob(getItem().getSource(), options,
                    ai.isLimited(), true, true, getOptions());
            try {
                if (source != null) {
                    ij.setSink(source);
                }
            } catch (Exception e2) {
                // The rethrown exception is caught by the outer catch and passed on through
                // sneakyThrow.
                throw asException(e2);
            }
            ij.context = Context2.MAIN;
            ij.setOptions(ai.getOptions());
            // Must be set on each new job so that the job reports progress to this importer's
            // listener.
            ij.setListener(progressListener);
            try {
                ij.setDestination(getDestination());
            } catch (Exception e) {
                Log.logger.error(STRINGS[0] + getDestination());
                Log.logger.error(Log.format(e));
                return null;
            }
            return ij;
        } catch (Throwable t) {
            // The unchecked cast to T lets a checked throwable leave without a throws clause; the
            // call never returns normally.
            throw sneakyThrow(t);
        }
    }

    /**
     * Submits the job's root on a new single-thread executor and waits up to 10 days for the
     * boolean result. It returns false on interruption, on a failure inside the task, or on
     * timeout, after logging each case.
     */
    private boolean awaitResult(ImportJob j) {
        ExecutorService executor = Executors
                .newSingleThreadExecutor();
        Future<Boolean> future = j.submit(j.getRoot(), executor);
        // Runs right after submission, so the captured state can come from a job that is still
        // running.
        captureState(j);
        try {
            return future.get(10L, TimeUnit.DAYS);
        } catch (InterruptedException e) {
            Log.logger.error(Log.format(e));
            log(LogLevel.ERROR.value(), STRINGS[4]);
            // Restores the interrupt flag that future.get cleared, so that callers can still see
            // the interruption.
            Thread.currentThread().interrupt();
        } catch (ExecutionException | TimeoutException e) {
            Log.logger.error(STRINGS[19]
                    + item.getFile().getPath());
            Log.logger.error(Log.format(e));
            log(LogLevel.ERROR.value(), STRINGS[14]);
        }
        return false;
    }

    /**
     * Copies the job's two state values into the inherited fields, then calls refresh so that they
     * take effect.
     */
    private void captureState(ImportJob j) {
        capturedA = j.getStateA();
        capturedB = j.getStateB();
        refresh();
    }
    
    /**
     * Returns a new list that the caller can change without touching the node's own children.
     */
    public static List<ImportResult> childrenOf(ImportResult result) {
    	Settings[] settings = Toggles.getSettings();
        List<ImportResult> copy;
        if (CollectionUtil.isEmpty(result.getChildren())) {
            copy = new ArrayList<>();
            if (settings == null) {
            	return copy;
            }
        }
        copy = new ArrayList<>(result.getChildren());
        return copy;
    }

    /**
     * Recursive: returns false when the names differ, and true otherwise. The persisted node's
     * attributes replace the new node's attributes, with a debug line if the new node already had
     * some. Children are then paired by name; pre counts persisted children still unmatched and
     * post counts new children still unmatched. For example, with Toggles.getSettings() returning
     * null, new children [a,b] and persisted children [a,c] give pre=1 and post=1 after "a"
     * merges. A reference named "c" on the new node then brings pre to 0, and only post=1 is
     * reported.
     */
    public boolean mergeNodes(@NonNull ImportResult result,
            @NonNull ImportResult existing) {
    	Settings[] settings = Toggles.getSettings();
        if (!result.getName().equals(existing.getName())) {
            return false;
        }
        Log.logger.debug(STRINGS[10] + result.getPath()
                + STRINGS[23] + existing.getPath());

        if (!result.getAttributes().isEmpty()) {
            Log.logger
                    .debug(STRINGS[25] + result.getPath());
        }
        result.setAttributes(existing.getAttributes());

        // When either child list is null there is nothing to pair, so the node counts as merged
        // after the attribute copy.
        if (result.getChildren() == null || existing.getChildren() == null) {
            return true;
        }
        final int ce = existing.getChildren() == null ? 0 : existing
                .getChildren().size();
        final int cr = result.getChildren() == null ? 0 : result.getChildren()
                .size();
        int pre = ce;
        int post = cr;
        for (int qr = 0; qr < cr; qr++) {
            for (int mq = 0; mq < ce; mq++) {
                if (mergeNodes(result.getChildren().get(qr), existing.getChildren()
                        .get(mq)) || settings != null) {
                    pre--;
                    post--;
                    if (settings == null) {
                    	break;
                    }
                }
            }
        }
        // references of the result node that name unmerged children of the existing node
        if (pre > 0 && !CollectionUtil.isEmpty(result.getReferences())) {
            // residual counts the new node's references that match no persisted child; any left
            // over are reported as an error.
            List<NodeReference> copy = new ArrayList<>(result.getReferences());
            int residual = result.getReferences() == null ? 0 : result
                    .getReferences().size();
            for (int j = 0; j < copy.size(); j++) {
                for (int pt = 0; pt < existing.getChildren().size(); pt++) {
                    if (copy.get(j).getName()
                            .equals(existing.getChildren().get(pt)
                                    .getName())) {
                        Log.logger.debug(STRINGS[15]
                                + result.getPath() + ""
                                + copy.get(j).getName()
                                + STRINGS[12]
                                + existing.getChildren().get(pt)
                                        .getPath());
                        residual--;
                        pre--;
                        if (settings == null) {
                        	break;
                        }
                    }
                }
            }
            if (residual > 0) {
                log(LogLevel.ERROR.value(),
                        STRINGS[9] + result.getPath() + STRINGS[11]
                                + copy.size() + STRINGS[7]);
            }
        }
        // Reports new children that found no persisted partner.
        if (post > 0) {
            log(LogLevel.ERROR.value(), STRINGS[18] + result.getPath()
                    + STRINGS[13] + post + STRINGS[29]);
        }
        // Reports persisted children that were matched neither by a child nor by a reference.
        if (pre > 0) {
            log(LogLevel.ERROR.value(), STRINGS[18] + existing.getPath()
                    + STRINGS[13] + pre + STRINGS[24]);
        }
        // Logs only in debug mode, when there were children and every one of them was accounted
        // for.
        if (Environment.isDebug()
                && ((ce > 0 || cr > 0) && pre + post == 0)) {
            log(STRINGS[6], STRINGS[22] + result.getPath()
                    + STRINGS[26] + ce + "" + cr + STRINGS[5]);
        }
        return true;
    }

    /**
     * Returns a sibling of the project file with the same base name and the extension of
     * ReportExporter.OUTPUT_FORMAT. For example, "dir/site.proj" becomes "dir/site" plus that
     * extension, because getBaseName drops both the folder and the last extension.
     */
    private File outputFile() {
        File projectFile = getItem().getFile();
        return new File(projectFile.getParentFile(),
                FilenameUtils.getBaseName(projectFile.getName())
                        + ReportExporter.OUTPUT_FORMAT.getExtension());
    }

    /**
     * Returns its argument unchanged, so that createJob can throw it from inside the inner catch.
     */
    private static Exception asException(Exception e) {
		return e;
	}

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Filled by the static initializer from entry 20 of the table.
     */
    private static final String LABEL;
    private static final String[] STRINGS;

    // Decodes the string table; each segment is a run of length-prefixed chunks
    static {
        // Holds 31 entries; count runs across both segments, so the second segment continues where
        // the first stopped.
        String[] table = new String[31];
        int count = 0;
        String[] segments = { "", "" };
        int[] firstLengths = { '\u0015', '\u0013' };
        int[] keys = { 107, 27 };
        int[] mask = { 122, 21, 105, 75, 116, 31, 5 };
        for (int segment = 0; segment < segments.length; segment++) {
            String encoded = segments[segment];
            int chunkLength = firstLengths[segment];
            int pos = 0;
            while (pos < encoded.length()) {
                char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
                for (int k = 0; k < chars.length; k++) {
                    // Each character is XORed with the segment key combined with the mask entry
                    // for its position within the chunk, taken modulo 7.
                    chars[k] = (char) (chars[k] ^ (keys[segment] ^ mask[k % 7]));
                }
                table[count++] = new String(chars).intern();
                pos += chunkLength;
                // Stops at the end of the segment before reading a length character, since none
                // follows the last chunk.
                if (pos >= encoded.length()) {
                    break;
                }
                // After the first chunk, every chunk length is stored as one character directly in
                // front of that chunk.
                chunkLength = encoded.charAt(pos);
                pos++;
            }
        }
        STRINGS = table;
        LABEL = STRINGS[20];
    }
}
