/*
 * Applies a table file's rows to the project's document nodes and reports the outcome in a message
 * dialog. execute collects the nodes and reads the table at the configured path. scan matches each
 * row's first column against node names, copies the other columns onto unmodified matches, and
 * gathers those nodes in a ReportSummary. Rows without a matching node, and names of nodes that
 * are already modified, are kept separately. report writes counts, unmatched ids and repeated
 * names into the shared HelpInfo, which problem2 then shows.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DuplicateNameCheck extends AbstractCheck {

    @Nullable2
    private final Options workspace;
    /**
     * After construction this is not null, because the constructor substitutes a new HelpInfo when
     * none is given.
     */
    @NonNull HelpInfo reporter;

    /**
     * These report labels are assigned in the static block from entries of strings, since static
     * finals must be set there.
     */
    private static final String keyFile;
    private static final String keyName;
    private static final String keyCount;
    private static final String keyDuplicateCount;
    private static final String keyExtra;
    private static final String keyDuplicateEntry;
    private static final String duplicateFormat;
    private static final String keyTotal;

    /**
     * These are the two checks exposed by getChecks. The log-text check writes through apply, so
     * setting it also fires change notification.
     */
    private Check[] checks = new Check[] {
        CheckFactory.create(CheckType.PATH,
                strings[9], AbstractCheck::getPath, AbstractCheck::setPath, ignored -> AccessState.ENABLED),
        CheckFactory.create(CheckType.STRING_LOG,
                strings[6], AbstractCheck::getLogText, DuplicateNameCheck::apply, ignored -> AccessState.ENABLED)
    };

    private Check logCheck;

    public DuplicateNameCheck() {
        this(null, null);
    }

    public DuplicateNameCheck(@Nullable2 Options workspace, @Nullable2 HelpInfo reporter) {

        this.workspace = workspace;
        // The field initialiser for checks runs before the constructor body, so index 1, the
        // log-text check, already exists here.
        this.logCheck = checks[1];

        if (reporter != null) {
            this.reporter = reporter;
        } else {
            this.reporter = new HelpInfo();
        }
    }

    @Override
    public boolean apply(String text) {

        // The old text must be read before super.apply replaces it, so that listeners receive the
        // previous value.
        String cachedText = logText;
        super.apply(text);

        notifyChanged(logCheck, cachedText);

        return true;
    }

    @Override
    protected boolean execute() {

        XMLDocileprjClip xmlDoc = workspace.getProject().getDocument().getClip();
        List<ChangeEvent2> evl = collectNodes(xmlDoc);

        ColumnAttributes c = ColumnAttributes.read(getPath());
        ReportSummary packetMap = scan(evl, c);

        // Validity is decided when the ReportSummary is constructed. If it is invalid, the dialog
        // shows whatever the reporter holds, and no node is flagged or reported.
        if (!packetMap.isValid) {

            problem2();
            return false;
        }

        // Only nodes that received row values are cleared. Nodes skipped as already modified keep
        // their flag.
        for (ChangeEvent2 ev : packetMap.records)
            ev.setFlag(ChangeType.METADATA_SET_MODIFIED, false);

        String name = packetMap.getFirstName();
        report(name, packetMap);

        return true;
    }

    private List<ChangeEvent2> collectNodes(XMLDocileprjClip xmlDoc) {

        return xmlDoc.getContent().stream().toList();
    }

    /**
     * Column 0 is the lookup key, so titles[0] is never used. For example, the row {"A","x","y"}
     * under headers {id,h1,h2} sets h1=x and h2=y on each unmodified node named A.
     */
    public ReportSummary scan(List<ChangeEvent2> docNodes, ColumnAttributes c) {

        ReportSummary packetMap = new ReportSummary(this, c);
        if (!packetMap.isValid)
            return packetMap;

        List<String[]> l = c.getRows();
        String[] titles = c.getHeaders().toArray(String[]::new);

        for (String[] contents: l) {

            String id = contents[0];
            List<ChangeEvent2> filtered = filterByName(docNodes, packetMap, id);

            for (ChangeEvent2 ev : filtered) {

                for (int i = 1; i < contents.length; i++)
                    Check.setValue(ev, titles[i], contents[i]);
            }

            packetMap.records.addAll(filtered);
        }

        return packetMap;
    }

    private List<ChangeEvent2> filterByName(List<ChangeEvent2> docNodes,
        ReportSummary packetMap, String id) {

        List<ChangeEvent2> evl = docNodes.stream()
            .filter(b -> b.getName().equals(id))
            .toList();

        // An id with no node at all goes to messages. An id whose nodes are all modified does not;
        // their names go to ids instead.
        if (evl.isEmpty())
            packetMap.messages.add(id);

        // addIfModified both records and rejects, so modified nodes never receive row values.
        return evl.stream()
            .filter(ev -> !addIfModified(ev, packetMap.ids))
            .toList();
    }

    /**
     * Returns true so that the caller's filter drops the node. The name is added once per modified
     * node, so repeats are possible.
     */
    private boolean addIfModified(ChangeEvent2 ev, List<String> newValues) {

        if (ev.isModified()) {

            newValues.add(ev.getName());
            return true;
        }

        return false;
    }

    private void report(String name, ReportSummary packetMap) {

        reporter.add(keyName, name);
        // The leading name is reported once under keyName and skipped here.
        packetMap.names.forEach(s -> {

            if (!s.equals(name))
                reporter.add(keyFile, s);
        });
        // This counts updated nodes, not table rows.
        reporter.add(keyCount, Integer.toString(packetMap.records.size()));

        reporter.add(keyDuplicateCount, Integer.toString(packetMap.messages.size()));
        packetMap.messages.forEach(s -> reporter.add(keyExtra, s));

        var duplicates = findDuplicates(packetMap.records);
        for (var entry : duplicates.entrySet())
            reporter.add(keyDuplicateEntry, String.format(duplicateFormat,
                entry.getKey(), entry.getValue()));

        reporter.add(keyTotal, Integer.toString(packetMap.ids.size()));

        problem2();
    }

    /**
     * The value is the total number of occurrences, and only names seen more than once are
     * included. For A, A, A, the first A is added to the set, the second stores 2, and the third
     * stores 3.
     */
    private Map<String, Integer> findDuplicates(List<ChangeEvent2> evl) {

        Map<String, Integer> oldIds = new HashMap<>();
        Set<String> set = new HashSet<>();
        for (ChangeEvent2 ev : evl) {

            if (set.add(ev.getName()))
                continue;

            oldIds.put(ev.getName(),
                oldIds.getOrDefault(ev.getName(), 1) + 1);
        }

        return oldIds;
    }

    private void problem2() {

        // The reporter's accumulated content is shown under fixed title and body texts.
        Messages title = new Messages(strings[10]);
        Messages content = new Messages(strings[17]);
        Context2.getInstance().showMessage(title, content, reporter.getContent());
    }

    @Override
    protected void collectProblems() {

        Path path = getPath();
        List<Messages> problems = new ArrayList<>();

        // A blocked check reports only that; otherwise at most one path problem is listed
        if (isBlocked()) {
            // A blocked check reports only that it is blocked.
            problems.add(new Messages(strings[8]));
        } else {
            if (!hasValidPath())
                problems.add(new Messages(strings[4], path));
            else if (!FileFormat.TABLE.accepts(path))
                problems.add(new Messages(strings[12], path));

            // This entry follows any path problem, so at most two messages are listed.
            problems.add(new Messages(strings[5]));
        }

        // The messages are joined with newlines and published through apply. That updates the log
        // check and notifies its listeners with the old text.
        String text = problems.stream()
            .map(Messages::toString)
            .collect(Collectors.joining("\n"));
        apply(text);
    }

    @Override
    public Stream<Check> getChecks() {
        return Stream.of(checks);
    }

    @Override
    public String getDescription() {
        return strings[13];
    }

    @Override
    protected String getCategory() {
        return strings[1];
    }

    @Override
    protected String getName() {
        return strings[0];
    }

    private static final String[] strings;
    static {

        // Decodes the string table from two length-prefixed blocks, each with its own xor key
        String[] decoded = new String[19];
        int count = 0;

        String enEnd = "";

        int enK = 21;
        int enKey1 = -1;
        int enMod = 46;
        boolean lastBlock = false;
        // Each pass takes enK characters after enKey1 and turns them into one entry. The character
        // that follows gives the next length. When the first block is used up, the second block's
        // parameters are loaded once.
        while (enKey1 + 1 < enEnd.length()) {

            String enString = enEnd.substring(++enKey1, enKey1 + enK);
            char[] str = enString.toCharArray();

            int i = 0;
            do {
                int enXor;
                switch (i % 7) {
                    case 0: enXor = 108; break;
                    case 1: enXor = 52; break;
                    case 2: enXor = 6; break;
                    case 3: enXor = 6; break;
                    case 4: enXor = 35; break;
                    case 5: enXor = 11; break;
                    default: enXor = 123; break;
                }

                // Each character is combined with the block's enMod and a value that cycles with
                // period seven.
                str[i] = (char) ((str[i]) ^ (enMod ^ enXor));
                i++;
            } while (i < str.length);

            // The decoded entries are interned and stored in table order.
            enString = new String(str).intern();
            decoded[count++] = enString;

            if ((enKey1 += enK) < enEnd.length()) {
                enK = enEnd.charAt(enKey1);
                continue;
            }

            if (lastBlock)
                break;

            enEnd = "";
            enK = 30;
            enKey1 = -1;
            enMod = 11;
            lastBlock = true;
        }

        strings = decoded;
        // The labels are resolved through Messages, so report uses their resolved text as HelpInfo
        // keys.
        keyFile = new Messages(strings[18]).toString();
        keyName = new Messages(strings[7]).toString();
        keyCount = new Messages(strings[14]).toString();
        keyDuplicateCount = new Messages(strings[2]).toString();
        keyExtra = new Messages(strings[15]).toString();
        keyDuplicateEntry = new Messages(strings[16]).toString();
        duplicateFormat = new Messages(strings[11]).toString();
        keyTotal = new Messages(strings[3]).toString();
    }
}
