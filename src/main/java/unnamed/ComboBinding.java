package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/** Lets the user drop files on a component; the handler gets the dropped files. */
public class ComboBinding {

	private final Component target;
	private final Consumer<File[]> handler;

	public ComboBinding(Component target, Consumer<File[]> handler) {
		this(target, false, handler);
	}

	private Border dragBorder = BorderFactory.createLineBorder(Color.BLUE, 2);

	/** @param dragBorder the frame the component shows (with highlight set) while files are dragged over it */
	public ComboBinding(Component target, Border dragBorder, boolean highlight, Consumer<File[]> handler) {
		this(target, highlight, handler);
		this.dragBorder = dragBorder;
	}

	/** @param highlight outline the component while files are dragged over it */
	public ComboBinding(Component target, boolean highlight, Consumer<File[]> handler) {
		this.target = target;
		this.handler = handler;
		new DropTarget(target, new DropTargetAdapter() {
			private Border saved;

			@Override
			public void dragEnter(DropTargetDragEvent e) {
				if (highlight && target instanceof JComponent) {
					saved = ((JComponent) target).getBorder();
					((JComponent) target).setBorder(dragBorder);
				}
			}

			@Override
			public void dragExit(DropTargetEvent e) {
				restore();
			}

			@Override
			public void drop(DropTargetDropEvent e) {
				restore();
				e.acceptDrop(DnDConstants.ACTION_COPY);
				try {
					@SuppressWarnings("unchecked")
					List<File> files = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
					e.dropComplete(true);
					ComboBinding.this.drop(files.toArray(new File[0]));
				} catch (Exception ex) {
					e.dropComplete(false);
					Log.logger.error(Log.stackTrace(ex));
				}
			}

			private void restore() {
				if (highlight && target instanceof JComponent) {
					((JComponent) target).setBorder(saved);
				}
			}
		});
	}

	/** Hands the files to the handler, as a drop on the component does. */
	public void drop(File[] files) {
		handler.accept(files);
	}

	public Component getTarget() {
		return target;
	}
}
