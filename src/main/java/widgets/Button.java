package widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import unnamed.ContentEvent2;
import unnamed.Event;
import unnamed.Messages;

/**
 * A button of an overlay toolbar: its icon (another while the pointer is over it) on a round background of its
 * colour; it looks pressed from the first mouse event given and runs its callback on the second (press, release).
 */
public class Button extends Item {
	private static final long serialVersionUID = 1L;

	Paint paint;
	Paint hoverPaint;
	private final Color background;
	private final ContentEvent2 pressEvent;
	private final ContentEvent2 actionEvent;
	private Consumer<Event> callback;
	private boolean hovered;
	private boolean pressed;

	public Button(IconImage icon, IconImage hoverIcon, Color background, Messages tooltip, ContentEvent2 pressEvent,
			ContentEvent2 actionEvent) {
		this(icon.getImage().getWidth(), background, tooltip, pressEvent, actionEvent);
		paint = icon;
		hoverPaint = hoverIcon;
	}

	/** A button of the size whose paints are set later (Icons.setPaint), acting on release. */
	public Button(int size, Messages tooltip) {
		this(size, null, tooltip, ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
	}

	private Button(int size, Color background, Messages tooltip, ContentEvent2 pressEvent, ContentEvent2 actionEvent) {
		this.background = background;
		this.pressEvent = pressEvent;
		this.actionEvent = actionEvent;
		setPreferredSize(new Dimension(size, size));
		setTooltip(tooltip);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				handle(ContentEvent2.EVT_TYPE_MOUSE_PRESSED, e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				handle(ContentEvent2.EVT_TYPE_MOUSE_RELEASED, e);
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				hovered = true;
				repaint();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				hovered = false;
				pressed = false;
				repaint();
			}
		});
	}

	private void handle(ContentEvent2 type, MouseEvent e) {
		if (type == pressEvent) {
			pressed = true;
		}
		if (type == actionEvent && pressed && contains(e.getPoint())) {
			pressed = false;
			if (callback != null) {
				Event event = new Event();
				event.eventX = e.getX();
				event.eventY = e.getY();
				callback.accept(event);
			}
			clicked();
		}
		repaint();
	}

	/** What a click does besides the callback; nothing for a plain button. */
	void clicked() {
	}

	public void setCallback(Consumer<Event> callback) {
		this.callback = callback;
	}

	public void setTooltip(Messages tooltip) {
		setToolTipText(tooltip == null ? null : tooltip.getText());
	}

	/** The paint of the icon now: the hover one while the pointer is over the button. */
	Paint currentPaint() {
		return hovered && hoverPaint != null ? hoverPaint : paint;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics.create();
		if (background != null) {
			g.setColor(pressed ? background.darker() : background);
			g.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
		}
		Paint icon = currentPaint();
		if (icon != null) {
			g.setPaint(icon);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		g.dispose();
	}
}
