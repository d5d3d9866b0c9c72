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
	public void update(final Graphics graphics) {
		super.update(graphics);
		final var position = getMousePosition();
		editor.viewTransform = getTransform();

		for (final var tool : editor.shapes) {
			if (tool instanceof PointShape) {
				final var shape = (PointShape) tool;
				if (position != null) {
					final var pos = new Point2D.Double(position.getX(), position.getY());
					Point2D transformed = new Point2D.Double();
					try {
						transformed = editor.viewTransform.inverseTransform(pos, null);
					} catch (final NoninvertibleTransformException e) {
						Log.logger.error(e);
					}
					shape.setPosition(transformed);
				}
			}
			boolean highlighted = editor.activeShape == tool && tool.canSelect();
			tool.paint(graphics, editor.viewTransform, highlighted);
		}
	}

	@Override
	public void mouseMoved(final MouseEvent screenshotEvent) {
		super.mouseMoved(screenshotEvent);
		if (editor.activeShape != null) {
			editor.activeShape.onMouseMove();
		}
		revalidate();
		repaint();
	}

	@Override
	public void mouseClicked(final MouseEvent screenshotEvent) {
		super.mouseClicked(screenshotEvent);

		final var transform = editor.viewport.getTransform();

		if (editor.activeShape == null) {
			selectFirstActive();
		} else if (!editor.shapeSelected) {
			editor.selectTool(editor.activeShape.getTool());
			editor.activeShape.onMouseMove();
			if (editor.activeShape instanceof PointShape) {
				Point2D pos = new Point2D.Double(screenshotEvent.getX(), screenshotEvent.getY());
				try {
					pos = transform.inverseTransform(pos, null);
				} catch (final NoninvertibleTransformException e) {
					Log.logger.error(e);
				}
				((PointShape) editor.activeShape).addPoint(pos);
			}
		} else if (!selectFirstActive()) {
			editor.removeFinishedShapes();
		}

		editor.updateControls();
	}

	private boolean selectFirstActive() {
		for (final var shape : editor.shapes) {
			if (!shape.canSelect() || !shape.isInteractive()) {
				continue;
			}
			editor.activeShape = shape;
			editor.shapeSelected = true;
			shape.activate();
			return true;
		}
		return false;
	}
}
