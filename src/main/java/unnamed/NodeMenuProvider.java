/*
 * Builds the popup menu for one node and its peer item, and refreshes the provider when a dialog
 * event refers to that same node. buildMenuItems first offers the provider's target the chance to
 * build the menu itself; only if that yields nothing does it assemble the items here. The local
 * menu runs in a fixed order: open, edit, peer items, run action, then either the detection,
 * title-preset and enable-toggle group or a single title item when the feature flag is off. The
 * property and setting lookups all return null or an empty string when the node or its config is
 * null, rather than failing.
 */
package unnamed;

import annotations.Property;

import java.util.ArrayList;
import java.util.List;

@Property
public class NodeMenuProvider implements TaskListener, MenuBuilder, ValueResolver, NodeEntry, Element2 {

    private static final String EMPTY = "";

    /**
     * Supplies the delegated target, the detector used by the detection items, and refresh for
     * dialog events.
     */
    private ItemGroup2 provider;
    /**
     * The node every menu item and lookup works on; it may be null, so each method checks before
     * use.
     */
    private FailedSource node;

    public ItemGroup2 getProvider() {
        return provider;
    }

    public FailedSource getNode() {
        return node;
    }

    public boolean isAvailable() {
        return true;
    }

    @Property
    public Object getProperty(String key) {
        if (node == null) return null;

        return Resolver.resolve(key, node);
    }

    /**
     * Never returns null: a missing property gives a new empty string; anything else gives its
     * toString text.
     */
    public Object getPropertyText(String str) {
        Object value = getProperty(str);

        if (value == null) return new String(EMPTY);

        return value.toString();
    }

    /**
     * Unlike getSettingText, a missing node or config gives null here rather than an empty string.
     */
    public Object getSetting(String s) {
        if (node == null) return null;
        if (node.getConfig() == null) return null;

        return node.getConfig().getValue(s);
    }

    public String getSettingText(String s) {
        if (node == null) return EMPTY;
        if (node.getConfig() == null) return EMPTY;

        return node.getConfig().getString(s);
    }

    public NodeMenuProvider(ItemGroup2 provider, FailedSource node) {
        this.provider = provider;
        this.node = node;
    }

    @Override
    public List<Result> buildMenuItems(PopupMenu menu) {
        // The mode is read once here, so the enable-toggle label reflects the toolbar mode at
        // build time, not when the item is clicked.
        int mode = ToolbarPanel2.getMode();

        // The provider's target may supply the menu items itself.
        Resolver provTreeNode = new Resolver(strings[7], provider.getTarget());

        // A non-null delegated tree node whose resolver finds a match for the menu has its result
        // returned as the whole menu; every other outcome falls through to the local items.
        if (provTreeNode.findMethod(provider.getTarget()) != null) {
            Object treeNode = provTreeNode.invoke();

            if (treeNode != null) {
                Resolver menuPointTree = new Resolver(strings[4], treeNode);

                if (menuPointTree.findMethodFor(treeNode, menu) != null) return (List<Result>) menuPointTree.invokeWith(menu.bind(this));
            }

        }

        List<Result> list = new ArrayList<>();

        // Checked after delegation, so a null node can still get a delegated menu but never local
        // items.
        if (node == null) return list;

        FailedSource peerThread = AngleUtils.findPeerItem(node);
        Context2 frame = node.getContext();
        Preferences settings = frame.getPreferencesView();

        {
            FailedSource binding = node;

            // The map is filled before the action runs, so the opened view receives the node under
            // this binding key.
            PropertyMap map = new PropertyMap();
            map.put(strings[18], binding);

            Runnable action = () -> frame.open(node, map, false, OpenMode.DEFAULT);

            String title = strings[10];
            String tip = strings[21];

            Messages mask = new Messages(title);

            list.add(new MenuAction(mask, tip, action));

            // Contributed items for the node follow the open item, before any edit or peer
            // entries.
            MenuContributions.addItems(node, false, list);
        }

        // The edit item and its separator need both an editable context and a preferences view;
        // otherwise the section is left out.
        if (frame.isEditable() && settings != null) {

            Runnable action = () -> {
                frame.openWith(node, settings, null);
            };

            String title = strings[0];
            String tip = strings[12];

            Messages mask = new Messages(title);

            list.add(new MenuAction(mask, tip, action));

            list.add(new MenuSeparator());
        }

        // The whole peer section, including its trailing separator, appears only when a peer item
        // was found for the node.
        if (peerThread != null) {
            {

                {
                    Runnable action = () -> {
                        SelectionManager.getInstance().select(peerThread);
                    };

                    String title = strings[6];
                    String tip = EMPTY;

                    Messages name = new Messages(title, peerThread.getName());

                    list.add(new MenuAction(name, tip, action));

                }

                {
                    PropertyMap map = new PropertyMap();
                    Runnable action = () -> {
                        frame.open(peerThread, map, false, OpenMode.DEFAULT);
                    };

                    String title = strings[30];
                    String tip = strings[17];
                    FailedSource binding = peerThread;

                    // Putting the binding after the lambda is made still works, because the lambda
                    // reads the same map only when it runs.
                    map.put(strings[13], binding);

                    Messages name = new Messages(title, peerThread.getName());

                    list.add(new MenuAction(name, tip, action));

                    MenuContributions.addItems(peerThread, false, list);
                }

                if (frame.isEditable() && settings != null) {

                    Runnable action = () -> {
                        frame.openWith(peerThread, settings, null);
                    };

                    String title = strings[2];
                    String tip = strings[15];

                    Messages name = new Messages(title, peerThread.getName());

                    list.add(new MenuAction(name, tip, action));
                }

                list.add(new MenuSeparator());
            }

        }

        // Nodes without an action get neither the run item nor its separator.
        if (node.hasAction()) {

            {
                Runnable action = () -> {
                    node.runAction();
                };
                String tip = strings[9];
                String title = strings[5];
                Messages name = new Messages(title);

                list.add(new MenuAction(name, tip, action));

                list.add(new MenuSeparator());
            }

        }
        if (FeatureFlag.PLATINE_DETECTION.isEnabled()) {

            // A one-element list so detectAll can be fed the current node alone.
            List<FailedSource> lTask = new ArrayList<>();
            lTask.add(node);

            {
                Runnable action;
                String tip;
                String title;

                action = () -> {
                    provider.getDetector().detectAll(lTask);
                };

                title = strings[1];
                tip = strings[20];

                Messages name = new Messages(title);

                MenuAction anItem = new MenuAction(name, tip, action);
                // Detection items stay visible but are disabled when the node lacks permission
                // level 2.
                anItem.setEnabled(node.hasPermission((byte) 2));

                list.add(anItem);
                // The single-node detect item is added only for nodes that have an action.
                if (node.hasAction()) {
                    action = () -> {
                        provider.getDetector().detect(node);
                    };

                    title = strings[23];
                    tip = strings[19];

                    name = new Messages(title);

                    anItem = new MenuAction(name, tip, action);
                    anItem.setEnabled(node.hasPermission((byte) 2));

                    list.add(anItem);
                }

                list.add(new MenuSeparator());
                addStringItems(list);

                list.add(new MenuSeparator());
                Messages name1;
                // The toggle captures the state seen at build time, so clicking it sets the
                // opposite of that captured value even if the node changed since. One label is
                // used only when the node is enabled and the mode is 0; any other pair gets the
                // other label.
                boolean mask = node.isEnabled();

                if (mask && mode == 0) {
                    name1 = new Messages(strings[14]);
                } else {
                    name1 = new Messages(strings[26]);
                }

                String title1 = null;

                action = () -> {
                    node.setEnabled(!mask, true);
                };

                list.add(new MenuAction(name1, title1, action));
            }

        } else {
            // With the flag off, the whole detection, preset and toggle group is replaced by at
            // most one title item.
            addTitleItem(list);
        }

        return list;
    }

    private void addTitleItem(List<Result> list) {
        // Nothing is added for a null node or an empty title, so the menu may lack a title line.
        if (node !=null && !CollectionUtil.isEmpty(node.getTitle())) {

            // The label is a fixed table prefix followed by the trimmed title; this item carries
            // no action.
            Messages name = new Messages(new StringBuilder(strings[28]).append(node.getTitle().trim()).toString());

            boolean mask = true;
            String title = strings[11];
            String tip = null;

            list.add(new MenuAction(name, mask, title, tip));
        }

    }

    private void addStringItems(List<Result> list) {
        int ind = ToolbarPanel2.getMode();
        final String[] bindings = FailedSource.titlePresets;

        if (bindings != null) {

            for (String titleMask : bindings) {

                // Empty presets are skipped only in mode 0; in any other mode they still produce
                // an item showing the prefix alone.
                if (!titleMask.equals("") || ind !=0) {

                    // Trimming comes after the emptiness check, so a preset of "  " passes it in
                    // mode 0 and then becomes empty, giving an item showing the bare prefix.
                    titleMask = titleMask.trim();

                    String title = new StringBuilder(strings[24]).append(titleMask).toString();
                    Messages name = new Messages(title);

                    String tip = strings[29];
                    boolean mask = false;

                    Runnable action;

                    // The built label, prefix included, is compared with the node's current title
                    // to find the preset already in use.
                    if (name.toString().equals(node.getTitle())) {
                        Log.logger.debug(strings[3],node.getTitle());

                        // Only a matching, non-empty preset is marked and given the alternate tip;
                        // a matching empty one stays unmarked.
                        if (!titleMask.equals("")) {
                            mask = true;
                            tip = strings[16];
                        }
                    }


                    action = () -> {
                        // Applies the full label, prefix included, as the node's new title.
                        node.setTitle(name.toString());
                    };

                    MenuAction anItem = new MenuAction(name, mask, tip, action);
                    anItem.setEnabled(node.hasPermission((byte) 2));

                    list.add(anItem);
                }
            }

        }

    }

    @Override
    public void onItemChanged(DialogEvent event) {

        // Only events whose dialog is bound to this exact node instance, compared by identity,
        // trigger a refresh; a missing dialog or bindings ends the call quietly.
        Context dlg = (Context) event.getProperties().get((Object) strings[8]);

        if (dlg == null) return;

        PropertyMap bindings = dlg.getBindings();

        if (bindings == null) return;

        FailedSource thread = (FailedSource) bindings.get((Object) strings[27]);

        if (thread != node) return;

        provider.refresh(node);
    }

    @Override
    public void onItemSelected(DialogEvent event) {

        // Selection and deselection share this lookup and check and differ only in which callback
        // runs.
        Context dlg = (Context) event.getProperties().get((Object) strings[25]);

        if (dlg == null) return;

        PropertyMap bindings = dlg.getBindings();

        if (bindings == null) return;

        FailedSource thread = (FailedSource) bindings.get((Object) strings[22]);

        if (thread != node) return;

        provider.refresh(node);
    }

    @Override
    public void onItemDeselected(DialogEvent event) {

        Context dlg = (Context) event.getProperties().get((Object) strings[25]);

        if (dlg == null) return;

        PropertyMap bindings = dlg.getBindings();

        if (bindings == null) return;

        FailedSource thread = (FailedSource) bindings.get((Object) strings[22]);

        if (thread != node) return;

        provider.refresh(node);
    }

    @Override
    public void onStateG(DialogEvent event) {
    }

    @Override
    public void onStateD(DialogEvent event) {
    }

    @Override
    public void onStateE(DialogEvent event) {

    }

    @Override
    public void onStateF(DialogEvent event) {
    }

    @Override
    public Object formatProperty(String key, String... args) {
        // A null node gives an empty string instead of delegating.
        if (node == null) return EMPTY;

        return node.format(key, args);
    }

    @Override
    public boolean equals(Object other) {
       // Equal to the very node instance this provider wraps; other kinds of objects fall back to
       // the inherited equality.
       if (other instanceof FailedSource) return node == ((FailedSource)other);

       return super.equals(other);
    }

    /**
     * Table of text looked up by index throughout the class, filled once by the static block
     * below.
     */
    private static final String[] strings;

    // Decodes the string table from two encoded blocks of length-prefixed segments.
    static {
        String[] decoded = new String[31];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '&';
        int key = 11;
        int pos = -1;
        boolean lastBlock = false;

        // After a segment is read, the character right after it gives the next segment's length;
        // once the first block is used up, the loop resets to the second block.
        while (pos + 1 < dataLength) {
            char[] chars = data.substring(++pos, pos + segmentLength).toCharArray();

            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 86;
                        break;
                    case 5:
                        mask = 109;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                // Each character is XORed with the block key combined with a mask that repeats
                // every seven positions.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }

            decoded[count++] = new String(chars).intern();

            if ((pos += segmentLength) < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }

            // A second exhausted block ends decoding; the first one only switches over to the next
            // block.
            if (lastBlock) break;

            data = "";
            dataLength = "".length();
            segmentLength = '\u001c';
            key = 36;
            pos = -1;
            lastBlock = true;
        }
        strings = decoded;
    }
}
