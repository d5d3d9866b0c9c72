package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

/** Hands the field panel's target object to its handler, which links it again. */
class EventListener2 implements ActionListener {
	final FieldPanel panel;
	private final Consumer<FieldEvent> handler;
	private final FieldEvent target;

	EventListener2(FieldPanel panel, Consumer<FieldEvent> handler, FieldEvent target) {
		this.panel = panel;
		this.handler = handler;
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		handler.accept(target);
	}
}
