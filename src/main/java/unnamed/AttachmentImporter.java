/*
 * Imports a file into a Model tree, first moving each parsed node under the node that its
 * attachment expression resolves to. importFile creates an importer, runs loadDocument and copies
 * the error and warning counts back into the options. parseFile sets up the task, loads the source
 * into a LoadResult, records the imported and skipped counts, and sends every node breadth-first
 * through mergeNode. createPageTree then turns the ModelRoot into nested Models and writes them
 * through an ImportWriter. Nodes with children become child Models with their own page item, and
 * leaf nodes become ArrowHandles placed in their parent's page item.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;

import org.apache.commons.io.FilenameUtils;

public class AttachmentImporter extends BaseTask
{
    /**
     * Texts are picked by index for the log and report messages below and are filled once by the
     * static block.
     */
    private static final String[] STRINGS;

    //decodes the message texts used below
    static
    {
        // The nine slots fill in order, and count is the next free slot.
        String[] strings = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '"';
        int pos = -1;
        int key = 75;
        boolean lastBlock = false;
        // Each pass takes partLength characters after pos, and the character just after that part
        // gives the length of the next part.
        while(pos + 1 < dataLength)
        {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask cycles with period seven, so the character at index i of a part is
                // XORed with key ^ mask(i % 7).
                switch(index % 7)
                {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    case 4:
                        mask = 41;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while(index < chars.length);
            // Interning makes equal decoded texts share one instance.
            strings[count++] = new String(chars).intern();
            if((pos += partLength) < dataLength)
            {
                partLength = data.charAt(pos);
                continue;
            }
            // When the first block runs out, the loop restarts once on a second block with its own
            // key and starting length, and lastBlock ends it after that block.
            if(lastBlock)
                break;
            data = "";
            dataLength = "".length();
            partLength = '\u001a';
            pos = -1;
            key = 87;
            lastBlock = true;
        }
        STRINGS = strings;
    }

    public AttachmentImporter(ExportOptions options)
    {
        super(options);
    }

    public static Model importFile(ExportOptions options)
    {
        AttachmentImporter importer = new AttachmentImporter(options);
        Model model = importer.loadDocument();
        // The counts are copied even when loadDocument returns null, so the caller still sees the
        // problems that were reported.
        options.setResultCounts(importer.getErrorCount(), importer.getWarningCount());
        return model;
    }

    @Override
    public Model loadDocument()
    {
        // parseFile returns null only when loading threw.
        LoadResult result = parseFile();
        if(result == null)
            return null;
        ModelRoot root = (ModelRoot) result.getRoot();
        if(root == null)
            return null;
        // onParsed runs only once a root exists, and always after parseFile has already reparented
        // nodes.
        onParsed();
        return createPageTree(root);
    }

    public LoadResult parseFile()
    {
        //setUp:
        setUp(getExportOptions());

        //parse:
        EntryRegistry registry = AppContext.register(EntryRegistry.getInstance(), Options.class);
        // The registry, extended with Options, becomes the shared instance before load runs.
        EntryRegistry.setInstance(registry);
        LoadResult result = new LoadResult(getReport());
        result.setStrictParsing(getExportOptions().isStrictParsing());
        result.setProgressListener(progressListener);
        try
        {
            // Any exception is logged with the source file and stack trace, and null tells
            // loadDocument to stop.
            result.load(getSourceFile());
        }
        catch(Exception e)
        {
            Log.LOGGER.error(STRINGS[8]+getSourceFile());
            Log.LOGGER.error(Log.getStackTrace(e));
            return null;
        }
        // FilenameUtils.getBaseName drops the directory and extension, so "dir/notes.att" gives
        // the name "notes".
        result.setName(FilenameUtils.getBaseName(getSourceFile().getName()));
        // importedCount and skippedCount are inherited fields that parseFile sets from the load
        // result.
        importedCount = result.getImportedCount();
        skippedCount = result.getSkippedCount();

        // Reparenting happens here, so callers of parseFile always receive the moved tree.
        processRoot(result.getRoot());

        return result;
    }

    private boolean processRoot(ImportResult root)
    {
        walkTree(root);
        return true;
    }

    /**
     * Breadth-first walk: each node is merged before its children are read, so getChildren
     * reflects any move that mergeNode made. The per-node StepResult is discarded.
     */
    private boolean walkTree(ImportResult root)
    {
        Deque<ImportResult> queue = new ArrayDeque<ImportResult>();
        queue.add(root);

        while(!queue.isEmpty())
        {
            ImportResult currentRoot = queue.pollFirst();
            mergeNode(currentRoot, root);
            queue.addAll(currentRoot.getChildren());
        }

        return true;
    }

    /**
     * Follows the names one level at a time with getChild(name, false). An empty path returns
     * root, and a null root or any missing name returns null. For example, the path ["a","b"]
     * gives root's child "a", then that node's child "b".
     */
    public static ImportResult findByPath(Collection<String> path, ImportResult root)
    {
        if(null == root)
            return null;
        ImportResult current = root;
        for(String name : path)
        {
            ImportResult next = current.getChild(name, false);
            if (null == next)
            {
                return null;
            }
            current = next;
        }
        return current;
    }

    /**
     * Returns FAIL for a null node, for an empty expression with a parse error, or for an
     * expression that does not resolve. It returns SKIP for an empty expression without an error,
     * or when the node already sits under the named path. It returns SUCCESS after a move.
     */
    private StepResult mergeNode(@Nullable2 ImportResult node, @NonNull ImportResult root)
    {
        if(null == node)
        {
            getReport().addError(STRINGS[2]);
            return StepResult.FAIL;
        }

        String attExpr = node.getAttachmentExpression();
        if(CollectionUtil.isEmpty(attExpr))
        {
            if(node.hasParseError())
            {
                getReport().addWarning(String.format(STRINGS[7], node.getName()));
                return StepResult.FAIL;
            }
            getReport().addInfo(String.format(STRINGS[5], node.getName()));
            return StepResult.SKIP;
        }

        // A node without a parent compares against "", so an expression equal to the current
        // parent's path means there is nothing to move.
        String parentPath = node.getParent()==null ? "" : node.getParent().getPath();
        if(parentPath.equals(attExpr))
        {
            getReport().addInfo(String.format(STRINGS[0], node.getName(), node.getAttachmentExpression()));
            return StepResult.SKIP;
        }

        ImportResult targetParent = root.resolve(attExpr, true);
        if(null == targetParent) //attachment does not link to anything
        {
            // One expression value, held in STRINGS[4], fails silently. Every other unresolved
            // expression adds a warning naming the node and the expression.
            if(!STRINGS[4].equals(attExpr))
            {
                getReport().addWarning(String.format(STRINGS[3], node.getName(), attExpr));
            }
            return StepResult.FAIL;
        }

        // The move is logged before setParent changes the node's path.
        Log.LOGGER.warn(String.format(STRINGS[6], node.getName(), parentPath, targetParent.getName()));
        node.setParent(targetParent);
        return StepResult.SUCCESS;
    }

    protected Model createPageTree(ModelRoot root)
    {
        if(root == null)
            return null;
        // collapsed is inherited task state and is applied to the root before the tree is built.
        if(collapsed)
            root.setCollapsed(true);
        Model model = createRootPage(root);

        // The writer receives the finished model and the export options and is tagged with
        // FileFormat.ATT. write runs only after the whole tree exists.
        ImportWriter importWriter = new ImportWriter(
                model,
                getSourceFile(),
                FileFormat.ATT,
                getExportOptions().isAutoInsert(),
                getExportOptions().getInsertMode(),
                true,
                getExportOptions().isOverwrite(),
                getExportOptions().getEncoding(),
                getExportOptions().getTargetDocument(),
                null,
                getExportOptions().getLocale(),
                getExportOptions().getTemplate(),
                null,
                true,
                null,
                null,
                null
        );
        importWriter.write();
        return model;
    }

    protected Model createRootPage(ModelRoot root)
    {
        Model model = new Model(getExportOptions().getContext());
        processChildren(root, model, getExportOptions().getTargetDocument());
        return model;
    }

    /**
     * initPageItem creates this level's page item first, because linkEntry reads it back through
     * root.getPageItem. Recursion continues through linkEntry for each child that has children.
     */
    private Document3 processChildren(ModelRoot root, Model m, Document3 target)
    {
        Document3 targetPageItem = initPageItem(root, m, target);
        for(ImportResult child : root.getChildren())
        {
            // Every child is cast to ModelRoot.
            linkEntry(root, (ModelRoot) child);
        }
        return targetPageItem;
    }

    protected void linkEntry(ModelRoot root, ModelRoot child)
    {
        Options io = getExportOptions().getOptions();
        Context2 targetModel = getExportOptions().getContext();
        Document3 targetPageItem = root.getPageItem();
        if(!child.hasChildren())
        {
            // A leaf gets no page item of its own and shares its parent's.
            child.setPageItem(targetPageItem);
            ArrowHandle arrow = new ArrowHandle(targetModel, io);
            arrow.setText(child.getName(), false);
            arrow.setPriority(child.getPriority());
            // Each leaf arrow gets a fixed weight of 0.2 and the current date.
            arrow.setWeight(0.2, false);
            arrow.setDate(DateFormatter.now(), false);
            // The inserter is used only when auto-insert is on and Options supplies an inserter.
            // Otherwise the arrow is added straight to the page item's model.
            if(getExportOptions().isAutoInsert() && io != null && io.getInserter() != null)
            {
                InsertOptions astOptions = getExportOptions().getInsertOptions();
                // These flags are set on the object that getInsertOptions returns before every
                // insert.
                astOptions.setSelect(false);
                astOptions.setAppend(true);
                astOptions.setFocus(false);
                io.getInserter().insert(arrow, targetPageItem, astOptions, getExportOptions().getInsertMode(), -1, null);
            }
            else
            {
                targetPageItem.getModel().addArrow(arrow);
            }

            return ;
        }

        // A branch child gets a new Model inside the parent page item's model and recurses with
        // that page item as its parent.
        Model model = new Model(targetModel);
        targetPageItem.getModel().insertChild(model, false);
        processChildren(child, model, targetPageItem);
    }

    @Override
    public boolean isTopLevel()
    {
        // Because this is always true, initPageItem always combines the node's priority with its
        // parent's.
        return true;
    }

    protected Document3 initPageItem(ModelRoot root, Model targetModel, Document3 parent)
    {
        targetModel.setName(root.getName(), false);
        // This is a temporary link to the parent item, replaced once the node's own item exists.
        root.setPageItem(parent);

        // lable and style stay null, so the setLabel and setStyle branches never run, and start
        // and end are both the current time.
        String lable = null;
        ItemStyle style = null;
        Date start = DateFormatter.now();
        Date end = start;
        Model.Priority priority = null;
        String priorityStr = null;

        //apply prios:
        priority = root.getPriority();
        if(isTopLevel())
        {
            ModelRoot parentRoot = (ModelRoot) root.getParent();
            // Each parent is initialised before its children, so it stores its combined priority
            // first and priorities accumulate down the branches. Leaf arrows in linkEntry use
            // their own uncombined priority.
            priority = AngleUtil.combine(new Model.Priority[] {parentRoot==null ? null : parentRoot.getPriority(), priority});
            root.setPriority(priority);
        }

        // A null priority clears the priority text. Otherwise the text is the STRINGS[1] prefix
        // followed by AngleUtil's text form.
        priorityStr = priority == null ? null : STRINGS[1] + AngleUtil.toText(priority);
        start = start == null ? DateFormatter.now() : start;
        end = end == null ? DateFormatter.now() : end;

        targetModel.setStart(start);
        targetModel.setEnd(end);
        if(null != lable)
            targetModel.setLabel(lable, false);
        if(null != style)
            targetModel.setStyle(style, false);
        targetModel.getExtra().setPriorityText(priorityStr);

        // The new page item is created under parent from the auto-insert settings and becomes the
        // node's page item.
        Document3 targetPageItem = Document3.create(parent, getExportOptions().isAutoInsert(), getExportOptions().getInsertMode(), getExportOptions().getOptions(), targetModel);
        root.setPageItem(targetPageItem);
        return targetPageItem;
    }
}
