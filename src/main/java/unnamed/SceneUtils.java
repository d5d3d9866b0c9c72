/*
 * Moves document nodes into and out of an AppController and sends a canvas view transform to
 * AppController. updateNode turns event nodes into ItemCollections tied to their section's
 * document before storing them. removeNode removes only nodes the controller currently lists as
 * children, and it notifies the event handler first for events. Each method returns quietly on
 * null inputs.
 */
package unnamed;

import java.util.List;

import org.jogamp.java3d.Transform3D;
import geom.Matrix4;

public class SceneUtils {
    public static void updateNode(AppController controller, Document2 node) {
        if (controller==null||node==null) {
            return;
        }
        if (node instanceof FieldEvent) {
            Document3 doc = controller.sectionFor(((FieldEvent) node).getId()).getDocument();
            // A FieldEvent that is not a ChangeEvent2 is cast to Model, so it must also be a Model
            // or a ClassCastException follows.
            node = node instanceof ChangeEvent2 ? ItemCollection.create((ChangeEvent2) node, doc,node.getSourceId())
                    : ItemCollection.create(((Model) node).getDocument(), doc, true, node.getSourceId(), true, null);
        }
        controller.put(node);
    }

    public static void removeNode(AppController controller, Document2 node) {
        if (controller==null||node==null) {
            return;
        }
        List<Document2> nodes = controller.getChildren();
        // Nodes that are not current children are ignored, so the handler is never told about
        // removing them.
        if (nodes == null || !nodes.contains(node)) {
            return;
        }
        if (node instanceof FieldEvent) {
            controller.getEventHandler().onRemoved((FieldEvent) node);
        }
        controller.remove(node);
    }

    public static void applyViewTransform(MainWindow parent, Action data, Options options) {
        if (parent == null || data == null) {
            return;
        }
        App2 appModel = parent.getModel();
        if (parent.getController() == null || appModel == null) {
            return;
        }

        CaptureTarget target = data.getCanvas();
        // Copies the canvas transform into a Matrix4 and passes it on together with the canvas
        // scale.
        Transform3D transform = new Transform3D(target.getTransform());
        Matrix4 m = new Matrix4();
        transform.get(m);

        AppController.setViewTransform(m, target.getScale(), options);
    }

}
