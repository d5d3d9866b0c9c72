/*
 * Serializes a tree of entries and objects into two files while a shape traversal calls back into
 * it. Each entry (Model) goes to the primary stream and each object (ChangeEvent2) to the
 * secondary stream, both through an in-memory buffer. The constructor opens both files and writes
 * a root entry; startColoredEntry then nests entries and writeObject attaches objects to the
 * current context. Entries and objects draw ids from one counter and consume the attribute states
 * on the inherited attributeStack. closeAsync belongs after the last write.
 */
package unnamed;

import cadex.Base_UTF16String;
import cadex.ModelData_Assembly;
import cadex.ModelData_Instance;
import cadex.ModelData_Part;
import cadex.ModelData_Transformation;

import g.d_2;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class PageWriter extends ShapeVisitor {
    private Context2 session;
    /**
     * Collects only entries from startColoredEntry; the root entry is kept in currentEntry
     * instead.
     */
    public List<Model> entries = new ArrayList<>();
    public List<ChangeEvent2> objects = new ArrayList<>();
    private FileOutputStream primaryStream;
    private FileOutputStream secondaryStream;
    private ProgressListener progressListener;
    private int expectedCount;
    private Model currentEntry;

    static final int assemblyTypeId;
    static final int instanceTypeId;
    static final int partTypeId;
    int entryCount = 0;
    int objectCount = 0;
    /**
     * Shared id counter for entries and objects: the root entry gets 1, and each later entry or
     * object takes the next value.
     */
    long nextId = 1;
    @d_2
    public Consumer<ChangeEvent2> objectListener;
    private static final String[] labels;

    // Decodes the string table, stored in two blocks with their own keys
    static {
        // Each chunk is XORed with its block's key combined with a mask chosen by index modulo 7.
        // Every chunk after the first takes its length from the char that follows the previous
        // chunk, and the second block restarts with its own key and first length.
        String[] values = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 18;
        int position = -1;
        int key = 50;
        boolean lastBlock = false;
        while (position + 1 < encodedLength) {
            position++;
            char[] chunkChars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                chunkChars[index] = (char) (chunkChars[index] ^ (key ^ mask));
                index++;
            } while (index < chunkChars.length);
            values[count++] = new String(chunkChars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 23;
            position = -1;
            key = 16;
            lastBlock = true;
        }
        labels = values;
        // Type ids for assemblies, instances and parts are cached once when the class loads.
        assemblyTypeId = ModelData_Assembly.GetTypeId();
        instanceTypeId = ModelData_Instance.GetTypeId();
        partTypeId = ModelData_Part.GetTypeId();
    }

    /**
     * Returns false here, so writeEntry appends labels[4] only in a subclass that overrides this.
     */
    @Override
    protected boolean isCompressed() {
        return false;
    }

    /**
     * Both files are opened before the root entry starts, because startEntry writes it to the
     * primary stream at once. An open failure is logged and rethrown as UncheckedIOException. An
     * expectedCount of 0 becomes 1, so progress never divides by zero.
     */
    public PageWriter(String filename, boolean b, boolean b1, Context2 session, ModelConverter2 modelConverter, File primaryFile, File secondaryFile, ProgressListener progressListener, int expectedCount) {
        super(modelConverter);
        this.objectListener = CollectionUtil.noOpConsumer();
        this.session = session;
        this.progressListener = progressListener;
        this.expectedCount = expectedCount == 0
                ? 1 : expectedCount;

        try {
            this.primaryStream = new FileOutputStream(primaryFile);
            this.secondaryStream = new FileOutputStream(secondaryFile);
        } catch (IOException ex) {
            Log.logger.error(ex.getMessage());
            throw new UncheckedIOException(ex);
        }

        // A default-constructed transformation is pushed as the base of transformStack before any
        // entry is started.
        this.initTransformation();
        this.startEntry(filename, session);
    }

    protected void initTransformation() {
        ModelData_Transformation modelData_Transformation1 = new ModelData_Transformation();
        transformStack.push(modelData_Transformation1);
    }

    public Model getCurrentEntry() {
        return currentEntry;
    }

    /**
     * Creates the root entry under the lock: it takes the next id, stamps created and modified
     * with one time, and is written through addEntry. It is kept in currentEntry but not added to
     * entries.
     */
    protected void startEntry(String name, Context2 context) {
        synchronized (getLock()) {
            Date startTime = new Date();

            // create the entry and set its attributes
            this.currentEntry = new Model(context);
            this.currentEntry.setName(name, false);
            this.currentEntry.setCreated(startTime);
            this.currentEntry.setModified(startTime, false);
            this.currentEntry.setId(this.nextId++);
            this.entryCount++;

            // add entry
            EntryContext entryContext = new EntryContext(currentEntry);
            addEntry(entryContext);
        }
    }

    /**
     * Builds the description from layoutid. It appends labels[0] and the comment when the comment
     * is non-empty, labels[4] when compressed, and always labels[7], then runs Exporter with that
     * description into out.
     */
    protected void writeEntry(Context2 context, String s, String layoutid, DataOutputStream out) {
        String ldrDescription = layoutid;
        if (getComment() != null && !getComment().equals("")) {
            ldrDescription += (CollectionUtil.isEmpty(ldrDescription) ? "" : "") + labels[0] + this.getComment();
        }
        if (this.isCompressed()) {
            ldrDescription += (CollectionUtil.isEmpty(ldrDescription) ? "" : "") + labels[4];
        }
        ldrDescription += (CollectionUtil.isEmpty(ldrDescription) ? "" : "") + labels[7];

        final String fLayoutId = ldrDescription;
        writeBuffered((pageWriter) -> Exporter.export("", "", 0, s, null, "", fLayoutId, context, pageWriter, getSettings()), out);
    }

    /**
     * Lets exporter write into an ExportWriter backed by a byte buffer, then copies the whole
     * buffer to out in one write and flushes, so each record reaches the shared file stream as one
     * block.
     */
    protected void writeBuffered(@d_2 Consumer<DataOutputStream> exporter, DataOutputStream out) {
        ByteArrayOutputStream bufferedByteStream = new ByteArrayOutputStream();
        ExportWriter exportWriter = new ExportWriter(bufferedByteStream);
        // Exceptions thrown by the exporter reach the caller; only failures while copying or
        // closing are caught, logged with a stack trace and not rethrown.
        exporter.accept(exportWriter);

        byte[] arr = bufferedByteStream.toByteArray();

        try {
            out.write(arr, 0, arr.length);
            out.flush();
            exportWriter.close();
            bufferedByteStream.close();
        } catch (Exception e) {
            Log.logger.error(e.getMessage());
            Log.logger.error(labels[2]);
            Log.logger.error(Log.stackTraceOf(e));
        }
    }

    /**
     * Registers the context in the inherited contexts list and writes the context's key Model to
     * the primary file; both callers hold the lock while this runs.
     */
    private void addEntry(EntryContext context) {
        contexts.add(context);

        // write entry to primary
        writeBuffered((pageWriter) -> {
            WriteOptions writer = new WriteOptions().withStream(pageWriter)
                    .withSettings(getSettings())
                    .withComment(getComment())
                    .withFlag(false)
                    .withPath((Path) null).withProperties((Map) null);
            context.getKey().write(writer);
        }, new DataOutputStream(primaryStream));
    }

    private Object getLock() {
        return CollectionUtil.lockFor(session, this);
    }

    protected void logDebug(String filename, Base_UTF16String string) {
        tracker.update();
        if (!string.IsEmpty()) {
            Log.logger.debug(filename + labels[5] + string.toString());
        } else {
            Log.logger.debug(filename + labels[1]);
        }
    }

    @Override
    protected void startColoredEntry(String name, Color color) {
        currentContext();

        synchronized (getLock()) {
            Date startTime = new Date();
            PropertyMap2 customState = this.attributeStack.isEmpty()
                    ? null : this.attributeStack.pop();
            Model localModel = new Model(session);
            localModel.setId(nextId++);
            entryCount++;
            localModel.setName(name, false);
            localModel.setCreated(startTime);
            localModel.setOpened(startTime);

            if (customState != null) {
                for (Map.Entry<String, Object> entry : customState.entries()) {
                    localModel.setAttribute(entry.getKey(), entry.getValue(), false);
                }
            }
            localModel.setColor(color);

            // add entry
            EntryContext entryContext = new EntryContext(localModel);
            // The child link uses currentContext() before addEntry appends the new context, so it
            // goes to the enclosing entry; when that context has no key, no parent link is made.
            if (currentContext().getKey() != null){
                currentContext().getKey().addChild(localModel);
            }
            addEntry(entryContext);
            entries.add(localModel);
        }
    }

    @Override
    public void writeObject(ChangeEvent2 object, int index) {
        Date date = new Date();
        object.setCreated(date);
        object.setModified(date, false);
        object.prepare();
        // The id is taken before the parent check, so an object dropped for lack of a context
        // still uses up an id.
        object.setId(nextId++);
        // get current entry
        EntryContext parentEntry = currentContext();
        if (parentEntry == null) {
            Log.logger.error(labels[3]);
            return;
        }

        object.setParentId(parentEntry.getKey().getId());
        this.objectCount++;

        PropertyMap2 stateAttributes = attributeStack.isEmpty()
                ? null : attributeStack.pop();

        // attributes of the popped state take the place of the default attributes
        if (stateAttributes != null) {
            for (Map.Entry<String, Object> entry : stateAttributes.entries()) {
                object.setAttribute(entry.getKey(), entry.getValue(), false);
            }
        } else if (defaultAttributes != null) {
            for (Map.Entry<String, Object> entry : defaultAttributes.entries()) {
                object.setAttribute(entry.getKey(), entry.getValue(), false);
            }
        }

        if (CollectionUtil.isEmpty(object.getName())) {
            object.setName(defaultName(index), false);
        }

        // The bytes are written before finish and commit run, so they hold the object's state as
        // prepared and named above.
        DataOutputStream out = new DataOutputStream(secondaryStream);
        writeBuffered((pageWriter) -> object.write(new WriteOptions()
                .withStream(pageWriter)
                .withSettings(getSettings()).withComment(getComment())
                .withFlag(false)
                .withPath((Path) null).withProperties((Map) null)), out);

        currentContext().getKey().addObject(object);
        object.finish();
        object.commit();
        objects.add(object);
        // Progress reaches 90 when objectCount equals expectedCount: object 50 of 200 reports
        // 22.5.
        progressListener.accept(90.0F * (float) objectCount / (float) expectedCount, "");
        objectListener.accept(object);
    }

    /**
     * Returns at once; both streams are closed later on the Swing event thread, and a close
     * failure is only logged.
     */
    public void closeAsync() {
        SwingUtilities.invokeLater(() -> {
            try {
                primaryStream.close();
                secondaryStream.close();
            } catch (IOException e) {
                Log.logger.error(labels[6] + e.getMessage());
            }
        });
    }
}
