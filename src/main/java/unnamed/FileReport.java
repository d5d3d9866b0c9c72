/*
 * Imports delimited text files whose rows each name an asset, a four-corner box and a tag, checks
 * every row, and turns the rows that pass into pinned marker nodes in a document tree. importFiles
 * runs three phases and reports 0–100 progress through a callback: reading and checking files (20
 * points), casting a ray for each asset and node pair (70), and inserting each node (10). Each
 * import records its checks in a new IssueChecker, which getChecker, getErrors and getWarnings
 * read afterwards. getName and getPath stay null until resolveOutputPath succeeds. importRow and
 * applyRows form a separate two-step path: nodes are first collected by RowType, then each list is
 * added under a titled section.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;
import geom.Vector33;
import geom.Matrix4;
import geom.PointStyle;

import annotations.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import org.apache.logging.log4j.util.Strings;
import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Vector3f;

/**
 The file report is used to manage working state on an import task.
 */
public class FileReport {
    // property keys of the per-node placement lists
    private static final String KEY_SOURCES;
    /**
     * Set from fixed slots of STRINGS in the static initializer, so they only hold values once the
     * table has been filled.
     */
    private static final String KEY_ASSETS;
    private static final String KEY_LOCATIONS;
    private static final String KEY_VALUES;

    /**
     * Shared by every instance, read by findByName and replaced by setFlags. The static
     * initializer sets a two-element array, and importRow sets a five-element one when Settings
     * has no current value; only whether the array is null is ever tested.
     */
    private static int[] flags;
    /**
     * Filled once by the static initializer, in decode order. Messages, formats and property keys
     * are looked up in it by fixed index throughout the class.
     */
    private static final String[] STRINGS;

    static {
        // Entries are appended through count, so the first block takes the low indices and the
        // second block continues after it; the fixed indices used below depend on that order.
        String[] table = new String[28];
        int count = 0;
        setFlags(new int[2]);

        // first block: the first segment is 11 chars long, every further segment is preceded by its length
        String data = "";
        // Each pass steps pos past the length char, decodes one segment with key 38, then moves
        // pos onto the next length char. The loop ends when no char remains after the last
        // segment.
        int length = data.length();
        int segmentLength = 11;
        int pos = -1;
        while (pos + 1 < length) {
            pos++;
            table[count++] = decode(data.substring(pos, pos + segmentLength), 38);
            pos += segmentLength;
            if (pos < length)
                segmentLength = data.charAt(pos);
        }

        // second block: the first segment is 23 chars long
        data = "";
        length = data.length();
        segmentLength = 23;
        pos = -1;
        while (pos + 1 < length) {
            pos++;
            // Same stepping as the first block, but with a starting length of 23 and key 9; count
            // keeps rising, so these entries follow the first block's.
            table[count++] = decode(data.substring(pos, pos + segmentLength), 9);
            pos += segmentLength;
            if (pos < length)
                segmentLength = data.charAt(pos);
        }

        STRINGS = table;
        KEY_LOCATIONS = table[19];
        KEY_ASSETS = table[0];
        KEY_VALUES = table[11];
        KEY_SOURCES = table[20];
    }

    /**
     Decodes one entry of the string table.
     */
    private static String decode(String segment, int key) {
        // Each char is XORed with key XOR masks[i % 7], so the mask cycles every seven chars
        // (index 9 uses masks[2]), and applying the same key twice gives back the input. Interning
        // makes equal entries share one instance.
        final int[] masks = {127, 119, 31, 72, 38, 43, 84};
        char[] chars = segment.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
        }
        return new String(chars).intern();
    }

    /**
     * One IssueChecker is appended per importFiles call, in call order, so the last one holds the
     * newest import's checks.
     */
    private List<IssueChecker> sections = new ArrayList<>();

    /**
     the running array-list of import nodes successfully placed, by element ID
     */
    private List<Long> ids = new ArrayList<>();

    // progress (0-100)
    private float progress = 0;

    /**
     * Both are set by resolveOutputPath. startDate is updated even when resolving the path fails,
     * while outputPath then keeps its earlier value, which is null before any success.
     */
    private Path outputPath;
    private Date startDate;

    public List<IssueChecker> getSections() {
        return sections;
    }

    /**
     * Returns the section that importFiles added most recently, or null when no import has run
     * yet.
     */
    public IssueChecker getChecker() {
        if (CollectionUtil.isEmpty(getSections()))
            return null;
        return getSections().get(getSections().size() - 1);
    }

    /**
     * Counts only the nodes placed by the latest importFiles call, because ids is cleared when
     * that call starts; importRow does not add to it.
     */
    public int getImported() {
        return ids.size();
    }

    public Path getPath() {
        return outputPath;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * scene is handed to every node, marker and group model this report creates. context is
     * compared by identity in isSameContext to reject imports made for another Options.
     */
    private final Context2 scene;
    private final Options context;

    /**
     Resolves the output path

     @param context the import context
     @return <code>true</code> if the export path has been resolved; otherwise <code>false</code>
     */
    public boolean resolveOutputPath(Options context) {
        // The date is taken first so that the timestamp in the file name matches getStartDate; it
        // is overwritten on every call, including failed ones.
        startDate = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[26]);
        String timestamp = sdf.format(startDate);

        try {
            // The file name is STRINGS[21] + timestamp + STRINGS[9], resolved inside this
            // context's export directory. Any exception is logged with the timestamp and reported
            // as false, leaving outputPath unchanged.
            outputPath = AppRegistry.getInstance().getExportDirectory(context, true)
                    .resolve(STRINGS[21] + timestamp + STRINGS[9]);

        } catch (Exception e) {
            Log.logger.error(STRINGS[15] + timestamp + STRINGS[16]);
            Log.logger.error(Log.stackTrace(e));

            return false;
        }

        return true;
    }

    public FileReport(Context2 scene, Options context) {
        this.scene = scene;
        this.context = context;
    }

    /**
     * Returns true only after all three phases finish. A null file list, an Options other than the
     * constructor's, a read error in any file, a missing session or an exception while picking
     * each return false before any node is inserted. The callback gets rising values, ending at
     * 100 on success.
     */
    public boolean importFiles(List<File> files, Document3 document, boolean placeAtCenter, Consumer<Float> callback) {
        // The checker is added before anything is checked, so even a rejected call leaves a new
        // section that getChecker then returns.
        getSections().add(new IssueChecker());

        // record the group of detected issues
        IssueChecker group = getSections().get(getSections().size() - 1);

        // Reset on every call so that getImported and the progress sums reflect only this import.
        ids.clear();
        progress = 0;

        Options context = AppContext.get(document, Options.class);
        if (!isSameContext(context))
            return false;

        // Its boolean result is not used here; after a failed resolve the import goes on with the
        // previous outputPath.
        resolveOutputPath(context);

        float fileProgress = 0;

        if (files == null)
            return false;


        callback.accept(fileProgress);


        // Holds one Node per tag name across all files, so later rows with the same tag reuse it,
        // and each row overwrites the node's STRINGS[18] attribute with its own path.
        Map<String, Node>
                candidates = new HashMap<>();

        // Groups candidates by their matched asset so phase two can handle each asset's nodes
        // together. Neither HashMap keeps insertion order, so the order of the later phases is
        // unspecified.
        Map<Archive, List<Candidate>>
                assetNodeUnpacking = new HashMap<>();

        OptionsHolder holder = context.getHolder();

        boolean hadIssue = false;

        String separator = "";

        int index = 0;

        System.currentTimeMillis();

        for (File file : files) {
            Log.logger.debug(STRINGS[24], file.getAbsolutePath());

            long startTimeMillis = System.currentTimeMillis();
            index++;
            // Each file adds an equal share of the first 20 points. With 4 files, the second
            // reports 2 / 4 * 20 = 10, plus progress, which is still 0 here.
            fileProgress = (float) index / files.size() * 20.0F;
            callback.accept(fileProgress + progress);

            String dataLine;
            // Row 1 is the header line. The count goes up before each data row is parsed, so the
            // first data row is reported as row 2.
            int rowNumber = 1;

            try (BufferedReader br = new BufferedReader(new FileReader(file.getAbsolutePath()))) {
                // The separator serves as a regular expression for String.split on both the header
                // and the data lines.
                String[] headers = readHeader(br, separator);

                FileRecord record = new FileRecord(file.getName());

                HeaderCheck headerCheck = new HeaderCheck(file.getName(), rowNumber, headers);
                // The header check is recorded even when it fails. An invalid header skips every
                // data row of that file without marking the import as failed.
                group.record(headerCheck);

                if (headerCheck.isValid()) {
                    while ((dataLine = br.readLine()) != null) {
                        // parse and process the row data
                        String[] data = dataLine.split(separator);

                        rowNumber++;

                        ParsedRow row = parseRow(headers, data);

                        // Rows whose status equals STRINGS[4] are dropped before any check is
                        // recorded for them.
                        if (STRINGS[4].equals(row.getStatus()))
                            continue;

                        // rows with failed checks are skipped
                        if (processRow(context, file, row, rowNumber, group, record))
                            continue;

                        // Rows that pass their checks but have no matching available archive, or
                        // no tag name, are dropped here without placing anything.
                        Archive asset = findByName(row.getFilename(), holder);

                        if (asset == null || row.getTagName() == null)
                            continue;

                        // The row's box is measured against the asset's bounds; placeAtCenter is
                        // passed straight through to that calculation.
                        Measure measure = row.createMeasure(placeAtCenter, asset, asset.getBounds());

                        // Nodes are created only when a tag name is first seen, with null bounds,
                        // so each gets the arrow marker.
                        Node node = candidates.computeIfAbsent(row.getTagName(),
                                path -> createNode(path, context, null));

                        node.setAttribute(STRINGS[18], row.getPath(), false);

                        List<Candidate> list = assetNodeUnpacking.computeIfAbsent(asset, key -> new ArrayList<>());

                        // createRecord runs a second time here, after processRow already called
                        // it, and the Issue it returns decides in recordCandidate whether this row
                        // merges with an earlier candidate.
                        recordCandidate(createRecord(rowNumber, record, row), measure, node, list);
                    }
                }
            } catch (IOException | NullPointerException e) {
                // The loop still moves on to the next file, but hadIssue makes the import return
                // false before anything is placed.
                Log.logger.error(STRINGS[25], e.toString());

                hadIssue = true;
            }

            Log.logger.debug(STRINGS[2], Long.valueOf(System.currentTimeMillis() - startTimeMillis));

            System.currentTimeMillis();
        }

        // After the loop, fileProgress holds the last file's share: 20 when files is non-empty, so
        // phase two starts from 20.
        progress += fileProgress;

        if (hadIssue)
            return false;

        // The session is looked up once here so the import can stop early; the pick below looks it
        // up again for each candidate.
        ModelSession layer = resolveRenderer(context);
        if (layer == null) {
            Log.logger.error(STRINGS[5]);
            return false;
        }

        PropertyMap properties = new PropertyMap();

        int place = 0;
        float assetProgress = 0;

        double zoom = 6.0;
        double pixelsPerMeter = 0.01;

        float boxPercent = 0.05f;

        for (Map.Entry<Archive, List<Candidate>> slice : assetNodeUnpacking.entrySet()) {
            place++;
            // With 7 assets, the third reports 3 / 7 * 70 ≈ 30 on top of the 20 from phase one,
            // about 50 in total.
            assetProgress = (float) place / assetNodeUnpacking.size() * 70.0F;
            callback.accept(assetProgress + progress);

            Archive asset = slice.getKey();
            // The asset's base locator, when it has one, is recorded as this placement's source;
            // otherwise the asset is its own source.
            Archive source = asset.getBaseLocator();
            if (source == null)
                source = asset;

            List<Candidate> candidateList = slice.getValue();
            if (candidateList == null)
                continue;

            for (Candidate candidate : candidateList) {
                Node node = candidate.node;
                Measure measure = candidate.measure;

                // properties is keyed by the Node itself through the raw-map cast below. This
                // gives each node one PropertyMap, shared by all its candidates across assets.
                PropertyMap nodeProperties = (PropertyMap) properties.get(node);
                if (nodeProperties == null) {
                    nodeProperties = new PropertyMap();
                    ((Map<Object, Object>) (Map<?, ?>) properties).put(node, nodeProperties); // keyed by the node itself
                }

                Vector32 direction = measure.getDirection();
                Vector33 origin = new Vector33(asset.getLocation());
                Vector3 ray = new Vector3(direction);

                try {
                    // A ray is cast from the asset's location along the measured direction; the
                    // hit point, or null when nothing is hit, becomes this placement's location.
                    HitResult hit = resolveRenderer(context).pick(origin, ray, pixelsPerMeter, zoom, boxPercent,
                            false, 0, 1, null, false, null, null, null, null);
                    Vector33 location = hit != null ? hit.getPoint() : null;

                    // Six floats per placement: the asset's location x, y and z, followed by the
                    // direction x, y and z.
                    float[] values = new float[] {
                            (float) asset.getLocation().x,
                            (float) asset.getLocation().y,
                            (float) asset.getLocation().z,
                            direction.x, direction.y, direction.z
                    };

                    List<float[]> valueList = (List<float[]>) nodeProperties.get(STRINGS[23]);
                    List<Vector33> locations = (List<Vector33>) nodeProperties.get(STRINGS[6]);
                    List<Archive> sources = (List<Archive>) nodeProperties.get(STRINGS[1]);
                    List<Archive> assets = (List<Archive>) nodeProperties.get(STRINGS[13]);

                    // The four lists are created together and appended together, so index k in
                    // each list describes the same placement.
                    if (valueList == null) {
                        valueList = new ArrayList<>();
                        nodeProperties.put(KEY_VALUES, valueList);
                        locations = new ArrayList<>();
                        nodeProperties.put(KEY_LOCATIONS, locations);
                        sources = new ArrayList<>();
                        nodeProperties.put(KEY_SOURCES, sources);
                        assets = new ArrayList<>();
                        nodeProperties.put(KEY_ASSETS, assets);
                    }

                    valueList.add(values);
                    locations.add(location);
                    sources.add(source);
                    assets.add(asset);
                } catch (Exception e) {
                    Log.logger.error(Log.stackTrace(e));
                    return false;
                }
            }
        }

        progress += assetProgress;

        // Phase three gives each tag node an equal share of the last 10 points. For example, node
        // 2 of 5 reports 2 / 5 * 10 + 90 = 94.
        int nodeIndex = 0;
        // Group sections made during this call are collected here, so that nodes sharing a group
        // go under one section rather than each creating its own.
        List<Document3> sectionTargets = new ArrayList<>();

        for (Map.Entry<String, Node> entry : candidates.entrySet()) {
            nodeIndex++;
            callback.accept((float) nodeIndex / candidates.size() * 10.0F + progress);
            placeNode(document, context, properties, sectionTargets, entry);
        }

        // A single STRUCTURE_MODIFIED notice is sent for the document once every node has been
        // inserted.
        document.getOwner().notifyChange(ChangeType.STRUCTURE_MODIFIED, document, false, null);

        progress = 100.0F;
        callback.accept(progress);

        return true;
    }

    /**
     * Hands a node its collected placement lists, picks its parent from its sources' groups and
     * its stored path, inserts it and records its ID. A node without a property map is logged and
     * skipped, so it is neither inserted nor counted.
     */
    private void placeNode(Document3 document, Options context, PropertyMap properties, List<Document3> sectionTargets, Map.Entry<String, Node> entry) {
        Node node = entry.getValue();
        if (node == null)
            return;

        PropertyMap nodeProperties = (PropertyMap) properties.get(node);
        if (nodeProperties == null) {
            Log.logger.error(STRINGS[27], node.getName());
            return;
        }

        List<float[]> values = (List<float[]>) nodeProperties.get(KEY_VALUES);
        List<Vector33> locations = (List<Vector33>) nodeProperties.get(KEY_LOCATIONS);
        List<Archive> sources = (List<Archive>) nodeProperties.get(KEY_SOURCES);
        node.setPlacements(values, locations, sources, (List<Archive>) nodeProperties.get(KEY_ASSETS));

        boolean notify = true;
        boolean expand = false;
        boolean visible = true;
        boolean locked = false;
        int insertIndex = -1;

        // The stored path is split into segments and then removed once the target has been
        // resolved, so it does not stay on the inserted node.
        String[] path = StringUtil.splitPath((String) node.getProperty(STRINGS[17]));

        Document3 groupTarget = resolveGroupTarget(sources, sectionTargets, document, true, scene);
        Document3 pathTarget = groupTarget.resolvePath(path, true, true, true, true);

        node.removeProperty(STRINGS[17], false);

        ItemCollection items = context.getItems();
        // When resolvePath gives null, the node goes directly under the group section.
        items.insert(node, pathTarget == null ? groupTarget : pathTarget,
                new PlacementOptions(expand, visible, locked), notify, insertIndex, null);

        ids.add(Long.valueOf(node.getId()));
    }

    /**
     * Gives null when the context has no project model, otherwise that model's session; callers
     * treat null as having no session to pick with.
     */
    private ModelSession resolveRenderer(@NonNull Options context) {
        ProjectModel cachedRenderer;
        return ((cachedRenderer = context.getProjectModel()) == null) ? null :

   cachedRenderer.getSession();
    }

    /**
     * Builds the row's box from its four corners and records seven entries in group. It returns
     * true, which skips the row, when any of the point, type, ID, archive or link checks fails;
     * the value check and the row record are kept for the report but do not decide the skip.
     */
    private boolean processRow(Options context, File file, ParsedRow row, int i, IssueChecker group, FileRecord record) {
        PointStyle p1, p2, p3, p4;
        p1 = new PointStyle(row.getCorner(0));
        p2 = new PointStyle(row.getCorner(1));
        p3 = new PointStyle(row.getCorner(2));
        p4 = new PointStyle(row.getCorner(3));

        Tuple2d[] boundingBox = new Tuple2d[] { // bounding box
                p1, p2, p3, p4
        };

        Model tagHierarchy = context.getItems().getModel(ImportCategory.TagElements);

        List<Issue> issues = new ArrayList<>();
        issues.add(group.record(new PointCheck(file.getName(), i, boundingBox)));

        issues.add(group.record(new TypeCheck(file.getName(), i, row.getFilename())));

        issues.add(group.record(new IdCheck(file.getName(), i, row.getStatus())));

        issues.add(group.record(new ArchiveCheck(file.getName(), i, row.getFilename(), context.getHolder())));

        group.record(new ValueCheck(file.getName(), i, row.getStatus(), row.getEquipment(), row.getExtraEquipment()));

        group.record(createRecord(i, record, row));

        LinkCheck linkCheck = new LinkCheck(file.getName(), i, row.getFilename(), row.getTagName(), tagHierarchy);

        issues.add(group.record(linkCheck));

        return !IssueChecker.allPassed(issues);
    }

    /**
     * Returns the Issue that the file's record produces for this row number, filename and
     * equipment values.
     */
    private Issue createRecord(int i, FileRecord record, ParsedRow row) {
        return record.addRow(i, row.getFilename(), row.getEquipment(), row.getExtraEquipment());
    }

    /**
     * Reads only the first line. A blank or missing line gives null; otherwise the line is split
     * by dataLine, which callers pass as the separator, and each header is trimmed so it can match
     * a Column name.
     */
    private String[] readHeader(BufferedReader br, String dataLine) throws IOException {
        String[] headers = null;
        String line = br.readLine();
        if (!CollectionUtil.isBlank(line)) {
            headers = line.split(dataLine);

            for (int idx = 0; idx < headers.length; idx++) {
                headers[idx] = headers[idx].trim();
            }
        }
        return headers;
    }

    /**
     * While the row's issue is not suppressed, an asset's list keeps one candidate per node,
     * compared by identity. A later row replaces the stored measure only when its area is strictly
     * larger: 40 then 55 replaces it, but 40 then 40 keeps the first. With a suppressed issue no
     * search is made, so a new candidate, with its measure added to the node, is always appended.
     */
    private void recordCandidate(Issue issue, Measure measure, Node node, List<Candidate> list) {
        boolean candidateExists = false;

        if (!issue.isSuppressed()) {
            double area = measure.getArea();
            double otherArea;

            for (Candidate candidate : list) {
                if (candidate.node != node)
                    continue;

                candidateExists = true;
                otherArea = candidate.measure.getArea();
                if (!(area > otherArea))
                    break;

                candidate.setMeasure(measure);
                break;
            }
        }

        if (!candidateExists) {
            node.addMeasure(measure);

            list.add(new Candidate(node, measure));
        }
    }


    /**
     * Each cell is read against the header at the same index. Column.valueOf needs the trimmed
     * header to equal a Column constant name exactly. Blank cells are skipped, leaving that field
     * unset, and x1..y4 fill corners 0 to 3.
     */
    private ParsedRow parseRow(String[] headers, String[] data) {
        ParsedRow row;
        Column column;
        String v;
        row = new ParsedRow();
        for (int i = 0; i < data.length; i++) {
            column = Column.valueOf(headers[i]);
            v = data[i].trim();

            if (Strings.isBlank(v))
                continue;

            switch (column) {
                case filename:
                    row.setFilename(v);
                    break;
                case index:
                    row.setIndex(v);
                    break;
                case x1:
                    row.setX(0, v);
                    break;
                case y1:
                    row.setY(0, v);
                    break;
                case x2:
                    row.setX(1, v);
                    break;
                case y2:
                    row.setY(1, v);
                    break;
                case x3:
                    row.setX(2, v);
                    break;
                case y3:
                    row.setY(2, v);
                    break;
                case x4:
                    row.setX(3, v);
                    break;
                case y4:
                    row.setY(3, v);
                    break;
                case status:
                    row.setStatus(v);
                    break;
                case equipment:
                    row.setEquipment(v);
                    break;
                case extra_equipment:
                    row.setExtraEquipment(v);
                    break;
                case path:
                    row.setPath(v);
            }
        }
        return row;
    }

    /**
     * Lists one level of the folder: its subdirectories and its files ending in STRINGS[22]. It
     * returns null when the folder does not exist, and File.listFiles also gives null for a path
     * that is not a readable directory.
     */
    private File[] listImportFiles(@NonNull File folder) {
        FileFilter filter = file -> {

            if (file.isDirectory())
                return true;

            else if (file.getName().endsWith(STRINGS[22]))
                return true;

            return false;
        };


        return folder.exists() ? folder.listFiles(filter) : null;
    }

    /**
     * An identity test, so an equal but different Options instance is rejected, and so is null.
     */
    private boolean isSameContext(Options context) {
        if (context != null && context == this.context)
            return true;

        Log.logger.error(STRINGS[12]);
        return false;
    }

    /**
     * All four lookups run before any filtering, because Arrays.asList receives their results. The
     * first non-null, available archive wins, in the order: exact find, alias, file name,
     * find-or-default. With none, two errors are logged and null is returned.
     */
    public static Archive findByName(String name, OptionsHolder holder) {
        int[] currentFlags = getFlags();

        Optional<Archive> version = Arrays.asList(
                holder.find(name, true),
                holder.findByAlias(name),
                holder.findByFileName(name),
                holder.findOrDefault(name, "")
        ).stream()
                .filter(Objects::nonNull)
                .filter(Archive::isAvailable)
                .findFirst();

        if (!version.isPresent()) {
            Log.logger.error(STRINGS[8] + name);

            Log.logger.error(STRINGS[7]);
        }

        Archive found = version.orElse(null);
        // When flags is null, Settings.register is called with a one-element array; this does not
        // change the archive returned.
        if (currentFlags == null) {
            Settings.register(new Settings[1]);
        }

        return found;
    }

    private Document3 resolveGroupTarget(List<Archive> assets, List<Document3> selection, Document3 target, boolean nestItem, Context2 scene) {
        Map<Element3, Integer> map = new HashMap<>();

        // The count kept for a group is the length of its latest consecutive run, because a change
        // of group resets it to 1. So A, A, B gives A=2, but A, A, B, A ends with A=1 and B=1.
        Element3 templateStyle = null;
        for (Archive asset : assets) {
            Element3 group = asset.getFeature().getElement();

            if (group.equals(templateStyle)) {
                // same group as the previous asset
                map.put(templateStyle, map.get(templateStyle) + 1);
            } else {
                // otherwise the count for this group starts over
                map.put(group, 1);
            }

            templateStyle = asset.getFeature().getElement();
        }

        Map.Entry<Element3, Integer> maxGroup = null;
        int maxGroupId = 0;

        for (Map.Entry<Element3, Integer> entry : map.entrySet()) {
            int max = entry.getValue();

            // A strictly higher count is needed to win, so ties go to whichever entry the HashMap
            // yields first. With no sources, maxGroup stays null and the document itself is
            // returned.
            if (max > maxGroupId) {
                maxGroupId = max;
                maxGroup = entry;
            }
        }

        if (maxGroup == null)
            return target;

        // Sections are matched by the group element's name. A section made here is added to
        // selection, so later nodes in the same import reuse it.
        for (Document3 section : selection) {
            if (section.getName().equals(maxGroup.getKey().getName())) {
                return section;
            }
        }

        // group doesnt exist, add a node for it in the tree
        Document3 newTarget = createGroupSection(target, maxGroup, scene);
        selection.add(newTarget);

        return newTarget;
    }

    /**
     * Creates a model named after the winning group's element, with created and modified set from
     * one timestamp, and adds it as a section under target.
     */
    private Document3 createGroupSection(Document3 target, Map.Entry<Element3, Integer> maxGroup, Context2 scene) {
        ItemCollection x = target.getItems();

        Date f = new Date();

        Model newGroup = new Model(scene);

        newGroup.setName(maxGroup.getKey().getName(), false);
        newGroup.setCreated(f);
        newGroup.setModified(f, false);

        return x.addSection(newGroup, target, true);
    }

    /**
     * Builds a pinned, visible node at half opacity. With no bounds it gets a short arrow marker
     * of length 0.15; otherwise it gets a box shape sized to the bounds. importFiles always passes
     * null, while importRow passes the row's bounds.
     */
    private Node createNode(String name, Options context, Bounds boundingBox) {
        Node node = new Node(scene, context);

        ChangeEvent2 pmi;
        if (boundingBox == null) {
            ArrowHandle cone = new ArrowHandle(scene, context);
            cone.setLength(0.15f, false);
            pmi = cone;
        } else {
            Shape box = new Shape(scene, context);
            box.setBounds(boundingBox);
            pmi = box;
        }
        node.setMarker(pmi);
        node.setName(name, false);
        node.setVisibility(true, false, false);
        node.setOpacity(0.5f, false);
        node.setPinned(true);
        node.refresh();

        return node;
    }

    /**
     * First of two steps: creates a node from the spec, moves it to the centre of the spec's
     * bounds and appends it to the list for the spec's RowType. applyRows later places each list.
     * It always returns true.
     */
    public boolean importRow(ImportRow spec, Options context, Map<RowType, List<Node>> sectionNodes) {

        Node node = createNode(spec.getName(), context, spec.getBounds());

        node.setDescription(spec.getDescription(), false);

        // The node's default transform is kept, except that its translation is set to the centre
        // of the bounds.
        Matrix4 localToVworld = node.getDefaultTransform();
        localToVworld.setTranslation(
                new Vector3f(spec.getBounds().getCenter()));
        node.setTransform(localToVworld);

        // find the section where this node should go
        RowType group = RowType.of(spec);

        List<Node> sectionList = sectionNodes.computeIfAbsent(group, k -> new ArrayList<>());
        sectionList.add(node);

        // When Settings has no current value, flags is replaced by a new five-element array.
        if (Settings.getCurrent() == null) {
            setFlags(new int[5]);
        }

        return true;
    }

    /**
     * Adds each node in nodeList under a section titled from the group's name and description.
     * When target has no child with that title, a new section is made at index 0 in target's
     * scope. It returns false only for an empty list.
     */
    public boolean applyRows(RowType group, Document3 target, List<Node> nodeList) {


        if (CollectionUtil.isEmpty(nodeList))
            return false;

        String firstField = group.name();
        String lastField = group.description;

        String sectionTitle;
        // Titles under 30 combined chars join the name and description with STRINGS[14]. Longer
        // ones join them with STRINGS[10], are cut to 30 chars and end with STRINGS[3]. For
        // example, lengths 12 and 20 total 32, so the second form is used; the cut cannot overrun,
        // since the joined text is then at least 30 chars.
        if ((firstField.length() +
                lastField.length()) < 30) {

            // short enough to keep whole
            sectionTitle = firstField + STRINGS[14] + lastField;
        } else {
            // abbreviate
            sectionTitle =
                    (firstField + STRINGS[10] + lastField)

                            .substring(0, 30)
            + STRINGS[3];
        }

        ItemCollection x = target.getItems();
        Document3 section = target.findChild(sectionTitle, null);
        if (section == null) {
            // doesn't exist, create
            section = target.getOwner().createSection(sectionTitle, 0, target.getScope(), null);
            // The description is set only on a newly made section; an existing section keeps its
            // own.
            section.getModel().setDescription(lastField);
        }

        for (Node node : nodeList) {
            x.add(node, section);
        }

        return true;
    }

    /**
     * Replaces the array shared by all instances; setting it to null makes the next findByName
     * call Settings.register.
     */
    public static void setFlags(int[] flags) {
        FileReport.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    /** The report's name: that of its output file; null until the output path is resolved. */
    public String getName() {
        return outputPath == null ? null : outputPath.getFileName().toString();
    }

    /** The errors that the last import found (its issues of severity ERROR that are not suppressed). */
    public int getErrors() {
        return getChecker() == null ? 0 : getChecker().countOf(Severity.ERROR);
    }

    /** The warnings that the last import found. */
    public int getWarnings() {
        return getChecker() == null ? 0 : getChecker().countOf(Severity.WARNING);
    }

    /** The footprint of a row's box in the asset's image: its area (in pixels) and the direction from the asset towards it. */
    static class Measure {
        /**
         * Fixed once built; Candidate swaps in a whole new Measure instead of changing this one.
         */
        private final double area;
        private final Vector32 direction;

        Measure(double area, Vector32 direction) {
            this.area = area;
            this.direction = direction;
        }

        double getArea() {
            return area;
        }

        Vector32 getDirection() {
            return direction;
        }
    }

    /** A node to be placed from an asset, with the footprint it is seen with there. */
    static class Candidate {
        /**
         * node is compared by identity in recordCandidate. measure changes only through
         * setMeasure, when a row with a strictly larger area arrives for the same node.
         */
        final Node node;
        Measure measure;

        Candidate(Node node, Measure measure) {
            this.node = node;
            this.measure = measure;
        }

        void setMeasure(Measure measure) {
            this.measure = measure;
        }
    }
}
