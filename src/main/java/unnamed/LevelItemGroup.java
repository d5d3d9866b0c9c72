/*
 * Builds a LEVEL-mode group whose entries are the Element3 objects, found in the contents of each
 * item's document, whose name equals the group label. addEntry stores each hit in itemMap under
 * the element's own Options and appends that Options to items if it is absent. itemMap is ordered
 * by position in items, so buildRoot, getFirstEntry and the column values follow list order.
 * matchesFilter asks each found element whether an Archive matches.
 */
package unnamed;

import annotations.NonNull;

import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A child of an ItemGroup which provides connection among ItemGroup
 * and Levels accessible to their proc.
 * <p>
 */
public class LevelItemGroup
    extends ItemGroup
{

    /*
     *Fields
     */
    private final SortedMap<Options, Element3> itemMap;

    // Texts for messages, decoded once on class load
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 70;
        int position = -1;
        while (position + 1 < dataLength) {
            position++;
            decoded[count++] = decode(data.substring(position, position + segmentLength));
            position += segmentLength;
            if (position >= dataLength) {
                break;
            }
            segmentLength = data.charAt(position);
        }
        STRINGS = decoded;
    }

    private static String decode(String segment) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (82 ^ keyAt(index)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 1;
            case 1:
                return 58;
            case 2:
                return 112;
            case 3:
                return 9;
            case 4:
                return 95;
            case 5:
                return 74;
            default:
                return 63;
        }
    }


    public LevelItemGroup(String label, List<Options> procs) {
        super(label, ViewMode.LEVEL, procs);

        // Keys sort by their index in items: with items [a, b], a (0) comes before b (1). addEntry
        // appends a key to items before put, so indexOf finds it. Two keys absent from items would
        // both get -1, compare equal, and be treated by TreeMap as one key.
        Comparator<Options> comparator = Comparator.comparingInt(this.items::indexOf); // Order according to order in specified List<Options>
        this.itemMap = new TreeMap<>(comparator);

        // No scan is needed when the constructor received no items.
        if (CollectionUtil.isEmpty(this.items)) {
            return;
        }

        for (DocumentSource item : this.items) {
            Document4 doc = item.getDocument();

            // Items without a document, or whose document has no contents, contribute no entry.
            if (doc == null) {
                continue;
            }

            if (doc.getContents() == null) {
                continue;
            }

            // Search for matching Elements
            doc.getContents().forEachElement((Element3 element) -> {
                String camName = element.getName();

                // Matching is an exact, case-sensitive comparison of the element name with the
                // group label.
                if (label.equals(camName)) {
                    this.addEntry(element);

                    return false;
                }
                else {
                    return true;
                }
            });
        }
    }


    private void addEntry(@NonNull Element3 element) {
        // The map key is the element's own Options, which can differ from the item whose document
        // was scanned. A later element with the same Options replaces the earlier one in the map.
        Options proc = element.getOptions();

        if (!this.items.contains(proc)) {
            this.items.add(proc);
        }

        this.itemMap.put(proc, element);
    }

    public Element3 getFirstEntry() {
        // Returns the entry whose Options comes earliest in items. With an empty map it throws
        // NoSuchElementException, whose message appends the map's values.
        return this.itemMap.values().stream().findFirst().orElseThrow(() ->
            new NoSuchElementException(STRINGS[0] + this.itemMap.values())
        );
    }

    @Override
    public TreeNode buildRoot(boolean expand) {
        // Unlike the parent, adds one ElementView subtree for each item that has a found element,
        // in list order. Each subtree is built unexpanded and labelled with the item's display
        // name, and items without an entry are skipped.
        TreeNode result = new TreeNode();

        result.add(new NodeWalker(this));

        for (Options item : items) {
            Element3 element = this.itemMap.get(item);
            if (element != null) {
                result.add(new ElementView(item.getDisplayName(), element).buildRoot(false));
            }
        }

        if (expand) {
            result.expandAll();
        }

        return result;
    }

    @Override
    public Object getValue(Check column) {
        // Counts and lists only items that have an entry, not all of items. CAMPAIGN_LIST gives an
        // unmodifiable list in map order from Stream.toList, or null when nothing was found.
        PropertyKey3 key = column.getAs(PropertyKey3.class);

        if (key == null) {
            return super.getValue(column);
        }

        switch (key) {
            case NUM_CAMPAIGNS -> {
                return this.itemMap.size();
            }
            case CAMPAIGN_LIST -> {
                if (this.itemMap.size() > 0) {
                    return this.itemMap.keySet().stream().toList();
                }
                else {
                    return null;
                }
            }
            default -> {
                // Passes the class name and the column to the logger as separate arguments, not by
                // concatenation.
                Log.logger.error(STRINGS[1], this.getClass().getSimpleName(), column);

                return null;
            }
        }
    }


    /*
     * Methods
     */

    /*
     * Does the provided Archive meet any of the filters from this ItemGroup?
     */
    public boolean matchesFilter(Archive fs) {
        // A null Archive or an empty map gives false. Otherwise the result is true as soon as any
        // found element matches fs.
        if (fs == null || this.itemMap.isEmpty()) {
            return false;
        }

        return this.itemMap.values().stream().anyMatch(ent -> ent.matches(fs));
    }
}
