/*
 * Imports a file into a Model tree without moving any nodes. importFile creates an importer, runs
 * loadDocument and copies the error and warning counts back into the options. loadDocument sets up
 * the task, loads the source into a DataLoadResult, records the counts, calls onParsed and hands
 * the root to buildPageTree. buildPageTree writes the result through an ImportWriter tagged
 * FileFormat.DATAL. Each ModelRoot is given the Model it fills, child Models are attached with
 * addChild, and leaf nodes become ArrowHandles in their parent's Model.
 */
package unnamed;

import java.util.Date;

public class DataImporter extends BaseTask
{
    /**
     * Texts are picked by index for the log message and priority prefix below and are filled once
     * by the static block.
     */
    private static final String[] STRINGS;

    //decodes the message texts used below
    static
    {
        String[] strings = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0015';
        int pos = -1;
        int key = 79;
        // Each pass takes partLength characters after pos, and the character just after that part
        // gives the next part's length. Decoding stops when the data runs out, with no second
        // block.
        while(pos + 1 < dataLength)
        {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The character at index i of a part is XORed with key ^ mask(i % 7), and the
                // seven masks repeat.
                switch(index % 7)
                {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 55;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while(index < chars.length);
            strings[count++] = new String(chars).intern();
            if((pos += partLength) < dataLength)
            {
                partLength = data.charAt(pos);
                continue;
            }
            break;
        }
        STRINGS = strings;
    }

    public DataImporter(ExportOptions options)
    {
        super(options);
    }

    public static Model importFile(ExportOptions options)
    {
        DataImporter importer = new DataImporter(options);
        Model model = importer.loadDocument();
        options.setResultCounts(importer.getErrorCount(), importer.getWarningCount());
        return model;
    }

    @Override
    public Model loadDocument()
    {
        setUp(getExportOptions());

        EntryRegistry registry = AppContext.register(EntryRegistry.getInstance(), Options.class);
        // The registry, extended with Options, becomes the shared instance before load runs.
        EntryRegistry.setInstance(registry);
        DataLoadResult result = new DataLoadResult(getReport());
        result.setStrictParsing(getExportOptions().isStrictParsing());

        result.setProgressListener(progressListener);
        try
        {
            // A failing load is logged with the source file and stack trace, and the method
            // returns null.
            result.load(getSourceFile());
        }
        catch(Exception e)
        {
            Log.LOGGER.error(STRINGS[0]+getSourceFile());
            Log.LOGGER.error(Log.getStackTrace(e));
            return null;
        }
        importedCount = result.getImportedCount();
        skippedCount = result.getSkippedCount();
        // onParsed runs before the root is checked, so it runs even when buildPageTree then
        // returns null for a missing root.
        onParsed();
        ModelRoot root = (ModelRoot) result.getRoot();
        return buildPageTree(root);
    }

    protected Model buildPageTree(ModelRoot root)
    {
        if(root == null)
            return null;
        if(collapsed)
            root.setCollapsed(true);
        Model model = createRootPage(root);

        ExportOptions context = getExportOptions();
        // The writer is tagged FileFormat.DATAL and runs only after the whole tree has been built.
        ImportWriter importWriter = new ImportWriter(
                model,
                getSourceFile(),
                FileFormat.DATAL,
                context.isAutoInsert(),
                context.getInsertMode(),
                true,
                context.isOverwrite(),
                context.getEncoding(), context.getTargetDocument(),
                null,
                context.getLocale(),
                context.getTemplate(),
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
     * initPageItem runs before the children so that every leaf and nested Model attaches under
     * this level's page item.
     */
    private Document3 processChildren(ModelRoot root, Model m, Document3 target)
    {
        Document3 targetPageItem = initPageItem(root, m, target);
        for(ImportResult child : root.getChildren())
        {
            linkEntry(root, m, targetPageItem, (ModelRoot) child);
        }
        return targetPageItem;
    }

    protected void linkEntry(ModelRoot root, Model m, Document3 target, ModelRoot child)
    {
        Options io = getExportOptions().getOptions();
        Context2 targetModel = getExportOptions().getContext();
        if(!child.hasChildren())
        {
            // A leaf records both its parent Model and the parent's page item instead of getting
            // its own.
            child.setModel(m);
            child.setPageItem(target);
            ArrowHandle arrow = new ArrowHandle(targetModel, io);
            arrow.setText(child.getName(), false);
            arrow.setPriority(child.getPriority());
            // Each arrow gets a fixed weight of 0.2 and the current date.
            arrow.setWeight(0.2, false);
            arrow.setDate(DateFormatter.now(), false);
            // The inserter is used only when auto-insert is on and Options supplies one. Otherwise
            // the arrow is added directly to the parent Model m.
            if(getExportOptions().isAutoInsert() && io != null && io.getInserter() != null)
            {
                InsertOptions ast = getExportOptions().getInsertOptions();
                ast.setSelect(false);
                ast.setAppend(true);
                ast.setFocus(false);
                io.getInserter().insert(arrow, target, ast, getExportOptions().getInsertMode(), -1, null);
            }
            else
            {
                m.addArrow(arrow);
            }

            return ;
        }

        // A branch child becomes a new Model added to m and recurses with the current page item as
        // its parent.
        Model model = new Model(targetModel);
        m.addChild(model);
        processChildren(child, model, target);
    }

    @Override
    public boolean isTopLevel()
    {
        // Because this is always true, initPageItem always combines the node's priority with its
        // parent's.
        return true;
    }

    protected Document3 initPageItem(ModelRoot root, Model m, Document3 parent)
    {
        m.setName(root.getName(), false);
        root.setModel(m);

        // lable and style stay null, so those setters never run, and start and end are both the
        // current time.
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
            // Parents are initialised first and store their combined priority, so priorities
            // accumulate down branches. Leaf arrows use their own uncombined priority.
            priority = AngleUtil.combine(new Model.Priority[] {parentRoot==null ? null : parentRoot.getPriority(), priority});
            root.setPriority(priority);
        }

        // A null priority clears the text. Otherwise the text is the STRINGS[1] prefix followed by
        // AngleUtil's text form.
        priorityStr = priority == null ? null : STRINGS[1] + AngleUtil.toText(priority);
        start = start == null ? DateFormatter.now() : start;
        end = end == null ? DateFormatter.now() : end;

        m.setStart(start);
        m.setEnd(end);
        if(null != lable)
            m.setLabel(lable, false);
        if(null != style)
            m.setStyle(style, false);
        m.getExtra().setPriorityText(priorityStr);

        Document3 targetPageItem = Document3.create(parent, getExportOptions().isAutoInsert(), getExportOptions().getInsertMode(), getExportOptions().getOptions(), m);
        root.setPageItem(targetPageItem);

        return targetPageItem;
    }
}
