/*
 * Paints the editor's shapes over the image and passes mouse events to the editor's current tool,
 * sharing state through the editor's fields. Each paint stores the panel transform in the editor,
 * moves every PointShape to the pointer mapped into image coordinates, and draws each shape,
 * highlighting the current tool if it is selectable. A click either picks the first selectable
 * interactive shape or adds the clicked image point to the current PointShape, then refreshes the
 * editor controls.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

final class InteractiveImagePanel extends ImagePanel {
	final ScreenshotEditorDialog editor;

	InteractiveImagePanel(final ScreenshotEditorDialog editor, final BufferedImage image, final String statusMessage,
						  final String statusDetail) {
		super(image, statusMessage, statusDetail);
		this.editor = editor;
	}

	@Override
	public void paint(final Graphics graphics) {
		super.paint(graphics);
		final var position = getMousePosition();
		// Refreshed on every paint so other editor code reads the transform of the last drawn
		// view.
		editor.viewTransform = getTransform();

		for (final var tool : editor.shapes) {
			if (tool instanceof PointShape) {
				final var shape = (PointShape) tool;
				if (position != null) {
					final var pos = new Point2D.Double(position.getX(), position.getY());
					// Stays at the origin if the transform cannot be inverted.
					Point2D transformed = new Point2D.Double();
					try {
						transformed = editor.viewTransform.inverseTransform(pos, null);
					} catch (final NoninvertibleTransformException e) {
						Log.logger.error(e);
					}
					shape.setPosition(transformed);
				}
			}
			boolean highlighted = editor.currentTool == tool && tool.canSelect();
			tool.draw(graphics, editor.viewTransform, highlighted);
		}
	}

	@Override
	public void mouseMoved(final MouseEvent screenshotEvent) {
		super.mouseMoved(screenshotEvent);
		if (editor.currentTool != null) {
			editor.currentTool.onMouseMove();
		}
		revalidate();
		repaint();
	}

	@Override
	public void mouseClicked(final MouseEvent screenshotEvent) {
		super.mouseClicked(screenshotEvent);

		final var transform = editor.imagePanel.getTransform();

		// With reselectPending set, the next click tries another pick and, if none is found,
		// discards unfinished shapes.
		if (editor.currentTool == null) {
			selectFirstActive();
		} else if (!editor.reselectPending) {
			editor.selectTool(editor.currentTool.getKind());
			editor.currentTool.onMouseMove();
			if (editor.currentTool instanceof PointShape) {
				Point2D pos = new Point2D.Double(screenshotEvent.getX(), screenshotEvent.getY());
				// On failure the point keeps its screen coordinates.
				try {
					pos = transform.inverseTransform(pos, null);
				} catch (final NoninvertibleTransformException e) {
					Log.logger.error(e);
				}
				((PointShape) editor.currentTool).addPoint(pos);
			}
		} else if (!selectFirstActive()) {
			editor.removeUnfinishedShapes();
		}

		editor.updateControls();
	}

	/**
	 * Takes the first match in editor.shapes order and returns false when none qualifies.
	 */
	private boolean selectFirstActive() {
		for (final var shape : editor.shapes) {
			if (!shape.canSelect() || !shape.isInteractive()) {
				continue;
			}
			editor.currentTool = shape;
			editor.reselectPending = true;
			shape.activate();
			return true;
		}
		return false;
	}
}
