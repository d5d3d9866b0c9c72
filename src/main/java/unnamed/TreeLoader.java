/*
 * Loads the file at a path through an ImportJob bound to the session context and to the transform
 * from the options. It then walks every node of the resulting tree and turns each change event
 * into a TreeItem keyed by the event's id. If loading throws, it logs the path and the message and
 * returns null in place of a list.
 */
package unnamed;

import geom.Matrix;

import java.util.ArrayList;
import java.util.List;

public class TreeLoader {

    private static final String LOG_PREFIX;
    private Context2 session;
    private int nodeCount = 0;
    private int leafCount = 0;

    static {
        char[] chars = "".toCharArray();
        int[] mask = { 42, 87, 47, 103, 62, 71, 48 };
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ (90 ^ mask[k % 7]));
        }
        LOG_PREFIX = new String(chars).intern();
    }

    public TreeLoader(Context2 ctx) {
        this.session = ctx;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public int getLeafCount() {
        return leafCount;
    }

    public List<TreeItem> loadTree(String path, Options options) {
        ProgressReporter progressReporter = new ProgressReporter();
        ImportJob ij = new ImportJob(session, options, false, true, true,
                progressReporter);
        Matrix m = options.getTransform(true);
        ij.setMatrix(new Matrix(m));

        try {
            ij.load(path);
        } catch (Exception e) {
            Log.logger.error(LOG_PREFIX + path);
            Log.logger.error(e.getMessage());
            return null;
        }
        final List<TreeItem> items = new ArrayList<>();
        ImportResult root = ij.getRoot();
        // Nodes whose event list is null add nothing. Each event is prepared before it is wrapped,
        // so a node contributes one item per event.
        root.forEach(node -> {
        	Settings[] settings = Toggles.getSettings();
            List<ChangeEvent2> events = node.getEvents();
            if (events == null) {
            	return;
            }
            for (ChangeEvent2 event : events) {
                event.prepare();
                TreeItem it = new TreeItem(null, event);
                // The item's key is the event id, so duplicate ids produce items with equal keys.
                it.setKey(event.getId());
                items.add(it);
            }
        });
        return items;
    }

}
