/*
 * Groups a list of selected items into one composite that answers CheckFactory queries and
 * forwards changes to its members. The constructor splits the children into top-level groups
 * (Model) and single items (ChangeEvent2), dropping any child whose ancestor is also a child. It
 * then seeds the selection count, fires a propagation command in the current context, and looks
 * for one shared collection. aggregate, getEnabledState and applyValue all walk singleItems and
 * then groupItems, so they rely on partitionChildren having filled both lists. commonParent gives
 * the frame into which every member's bounds are translated.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CompositeItem implements CheckFactory {

    /**
     * The list passed to the constructor, kept as given; groupItems and singleItems are both
     * derived from it.
     */
    protected final List<FieldEvent> children;
    /**
     * Filled by initSelection, first with every single item and then by the change listeners it
     * adds to each group.
     */
    private Set<ChangeEvent2> observedItems = new HashSet<>();

    protected List<Model> groupItems = new ArrayList<>();
    protected List<ChangeEvent2> singleItems = new ArrayList<>();

    /**
     * Starts at the number of single items and rises by one for each change a group listener
     * receives.
     */
    private int selectedCount;

    /**
     * Stays null when children is empty or when the children do not all share one collection.
     */
    private ItemCollection commonParent = null;

    private static final String[] strings;

    static {
        strings = decodeStrings("", 18, 3);
    }

    // Splits the blob into length-prefixed chunks and XOR-decodes each of them
    private static String[] decodeStrings(String blob, int firstLength, int count) {
        String[] result = new String[count];
        int index = 0;
        int start = 0;
        int chunkLength = firstLength;
        // Each chunk after the first is preceded by one char that holds its length; with
        // firstLength 18, chars 0 to 17 form chunk 0 and the char at 18 gives the next chunk's
        // length.
        while (start < blob.length()) {
            char[] chars = blob.substring(start, start + chunkLength).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // The key mixes the fixed value 57 with a seven-step cycle from keyAt, so
                // positions 0 and 7 of a chunk use the same key.
                chars[pos] = (char) (chars[pos] ^ (57 ^ keyAt(pos)));
            }
            result[index++] = new String(chars).intern();
            start += chunkLength;
            // Returning here once the blob is used up keeps charAt from reading past its end.
            if (start >= blob.length()) return result;
            chunkLength = blob.charAt(start);
            start++;
        }
        return result;
    }

    /**
     * Repeats every seven positions, giving the per-position part of the decoding key.
     */
    private static int keyAt(int pos) {
        switch (pos % 7) {
            case 0: return 50;
            case 1: return 74;
            case 2: return 13;
            case 3: return 110;
            case 4: return 71;
            case 5: return 69;
            default: return 27;
        }
    }

    public Set<ChangeEvent2> getObservedItems() {
        return observedItems;
    }

    public ItemCollection getCommonParent() {
        return commonParent;
    }

    public List<FieldEvent> getChildren() { return children; }

    public List<Model> getGroupItems() { return groupItems; }

    public List<ChangeEvent2> getSingleItems() { return singleItems; }

    /**
     * With an empty list none of the setup runs, so both lists stay empty, commonParent stays null
     * and no propagation command fires.
     */
    public CompositeItem(@NonNull List<FieldEvent> items) {
        children = items;
        if (!items.isEmpty()) {
            partitionChildren();
            initSelection();
            propagateSelectionChange();
            updateCommonParent();
        }
    }

    /**
     * Compares collections by identity; for children in collections A, A and B the loop hits B and
     * resets the result to null.
     */
    private void updateCommonParent() {
        commonParent = null;
        if (children.size() == 0) return;
        commonParent = children.get(0).getCollection();

        for (FieldEvent child : children) {
            if (commonParent != child.getCollection()) {
                commonParent = null;
                return;
            }
        }
    }

    /**
     * Skips members whose bounds are invalid and shifts each valid box by its collection's offset
     * to commonParent before the union; with no valid bounds the new empty BoundsBox is returned.
     */
    public BoundsBox aggregate() {
        var result = new BoundsBox();

        for (ChangeEvent2 cdu : singleItems) {
            var bb = cdu.getBounds();
            if (BoundsBox.isValid(bb)) {
                bb = bb.translate(AppContext.offsetFor(cdu.getCollection(), commonParent));
                result.union(bb);
            }
        }

        for (Model cn : groupItems) {
            var bb = cn.getBounds();
            if (BoundsBox.isValid(bb)) {
                bb = bb.translate(AppContext.offsetFor(cn.getCollection(), commonParent));
                result.union(bb);
            }
        }

        return result;
    }

    /**
     * The command is fired only when a current context exists.
     */
    private void propagateSelectionChange() {
        var ctx = Context2.current();

        if (ctx != null)
            ctx.fire(CommandType.PROPAGATE_ITEM_SELECTION_CHANGE, null);
    }

    private void initSelection() {
        selectedCount = singleItems.size();
        observedItems.addAll(singleItems);

        groupItems.forEach(n -> {
            n.getChanges().addListener(item -> {
                selectedCount++;
                if (item instanceof ChangeEvent2 cdu) {
                    observedItems.add(cdu);
                }
            });
        });
    }

    /**
     * Single items are matched with List.contains; group members are compared by identity inside
     * listeners added to each group's changes, and the result is whatever those listeners have set
     * by the time forEach returns.
     */
    public boolean containsItem(@NonNull FieldEvent item) {
        var found = new MutableFlag(false);

        if (item instanceof ChangeEvent2 cdu) {
            if (singleItems.contains(cdu))
                return true;
        }

        groupItems.forEach(n -> {
            n.getChanges().addListener(n2 -> {
                // Once a match is recorded, later notifications are ignored.
                if (found.get()) return;
                if (n2 == item) found.set(true);
            });
        });

        return found.get();
    }

    /**
     * Keeps a child only when none of its ancestors is also a child; for a group G and its member
     * M both selected, only G stays. Children that are neither Model nor ChangeEvent2 end up in
     * neither list.
     */
    private void partitionChildren() {
        var noGroupItems = children.stream()
                .filter(n -> !isInGroup(n.getParent()))
                .toList();

        groupItems = noGroupItems.stream()
                .filter(n -> n instanceof Model)
                .map(Model.class::cast)
                .collect(Collectors.toCollection(ArrayList::new));

        singleItems = noGroupItems.stream()
                .filter(n -> n instanceof ChangeEvent2)
                .map(ChangeEvent2.class::cast)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Walks up the ancestors from p and returns true at the first one found in children; since
     * callers pass a child's parent, the child itself is never tested.
     */
    private boolean isInGroup(Node p) {
        if (p == null) return false;
        if (children.contains(p))
            return true;
        if (p.getParent() != null)
            return isInGroup(p.getParent());

        return false;
    }

    @Override
    public @NonNull Stream<Check> getChildStream() {
        return Stream.empty();
    }

    @Override
    public String getTypeName() {
        return strings[0];
    }

    @Override
    public Object getValue(Check option) {
        // An ActionKind in the option takes priority; PropertyKey2 is consulted only when no
        // ActionKind is present.
        ActionKind type = option.get(ActionKind.class);

        if (type == null) {
            PropertyKey2 ref = option.get(PropertyKey2.class);
            if (ref == PropertyKey2.TYPE_MS)
                return getTypeName();
        } else {
            switch (type) {
                case COUNTSELECTED:
                    // Counts every child, including those that partitionChildren dropped, whereas
                    // COUNTIMPACTED returns the selection counter as a String.
                    return children.size();
                case COUNTIMPACTED:
                    return String.valueOf(selectedCount);
                default:
                    // Unhandled kinds are logged and fall through to the final null.
                    Log.logger.error(strings[2] + getClass().getSimpleName() + strings[1] + option + "");
                    break;
            }
        }

        return null;
    }

    public AccessState getMode() {
        return AccessState.READ_ONLY;
    }

    @Override
    public AccessState getEnabledState(Check option, Object o) {
        Restriction restriction = option.get(Restriction.class);
        // Any Restriction makes the composite ENABLED without asking its members.
        if (restriction != null) return AccessState.ENABLED;

        AccessState state = AccessState.ENABLED;

        // When the option itself is an ActionKind, every case returns DISABLED.
        if (option instanceof ActionKind type) {
            switch (type) {
                case DELETE:
                default:
                    return AccessState.DISABLED;
            }
        }

        // The composite is DISABLED as soon as one member reports DISABLED; the group loop is
        // skipped once a single item already has.
        for (ChangeEvent2 cdu : singleItems) {
            if (cdu.getEnabledState(option, o) == AccessState.DISABLED) {
                state = AccessState.DISABLED;
                break;
            }
        }
        if (state == AccessState.ENABLED) {
            for (Model cn : groupItems) {
                if (cn.getEnabledState(option, o) == AccessState.DISABLED) {
                    state = AccessState.DISABLED;
                    break;
                }
            }
        }

        return state;
    }

    @Override
    public final boolean applyValue(Check option, Object o, boolean forceApply) {
        var restriction = option.get(Restriction.class);

        // With a Restriction and a ValueApplier the applier decides alone and any exception it
        // throws is logged as a false result; a Restriction without an applier falls through to
        // the members.
        if(restriction != null) {
            try {
                ValueApplier applier = option.get(ValueApplier.class);
                if (applier != null)
                    return applier.apply(this, o, forceApply);
            }
            catch (Exception ex)
            {
                Log.logger.error(Log.stackTrace(ex));
                return false;
            }
        }

        boolean result = true;

        // Every member receives the value even after one fails; the result is false if any member
        // fails.
        for (ChangeEvent2 cdu : singleItems) {
            if (!cdu.applyValue(option, o, forceApply)) {
                result = false;
            }
        }

        for (Model cn : groupItems) {
            if (!cn.applyValue(option, o, forceApply)) {
                result = false;
            }
        }

        return result;
    }

    public boolean isAllLeaf() {
        for (FieldEvent child : children) {
            if (child.isBranch()) return false;
        }
        return false;
    }

    /**
     * Both allMatch calls return true on empty lists, so a composite with no members counts as
     * valid.
     */
    public boolean isAllValid() {
        return groupItems.stream().allMatch(n -> n.isSelectable())
                && singleItems.stream().allMatch(n -> n.hasFlag((byte) 4));
    }
}
