package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ActionRunnerTest {

	/** A shape that is also a field object, as the scene's single objects are. */
	static class Shape extends Cylinder implements FieldEvent {
		boolean locked;

		Shape() {
			super(null, null);
		}

		@Override
		public boolean isLocked() {
			return locked;
		}

		@Override
		public PropertyMap evaluate(PropertyMap attributes, geom.Point32 point) {
			return attributes;
		}

		@Override
		public ItemCollection getCollection() {
			return null;
		}

		@Override
		public Node getParent() {
			return null;
		}

		@Override
		public boolean isBranch() {
			return false;
		}

		@Override
		public boolean isHidden() {
			return false;
		}

		@Override
		public void setActive(boolean active) {
		}

		@Override
		public ViewVisibility getVisibility() {
			return new ViewVisibility();
		}
	}

	/** A layer listener of a model: the target that takes the change for the whole model. */
	static class Listener extends Shape implements Flagged {
		final List<Double> applied = new ArrayList<>();

		@Override
		public Object getTarget() {
			return this;
		}

		@Override
		public void apply(float start, double end, double percentage, Context context, float remaining, boolean forward) {
			applied.add(percentage);
		}
	}

	@Test
	void modelChangeGoesToEachEditableObjectWithProgressUntilCancelled() {
		Model model = new Model((Context2) null);
		Shape free = new Shape();
		Shape locked = new Shape();
		locked.locked = true;
		model.addObject(free);
		model.addObject(locked);
		Context context = new Context(new GaugeWidget());

		ActionRunner.run(model, false, 2f, 12, 25, context, 80f, true);
		assertEquals(4.5, free.getDefaultAttributes().get(ChangeEvent2.VALUE));
		assertNull(locked.getDefaultAttributes().get(ChangeEvent2.VALUE));
		assertEquals(80, context.getProgress());

		Shape other = new Shape();
		model.addObject(other);
		context.getGauge().cancel();
		ActionRunner.run(model, false, 2f, 12, 25, context, 80f, true);
		assertNull(other.getDefaultAttributes().get(ChangeEvent2.VALUE));
	}

	@Test
	void syncChangeGoesOnlyToTheModelsLayerListener() {
		Model model = new Model((Context2) null);
		Shape plain = new Shape();
		Listener listener = new Listener();
		model.addObject(plain);
		model.addObject(listener);

		ActionRunner.run(model, true, 0f, 1, 40, null, 100f, true);
		assertEquals(List.of(40.0), listener.applied);
		assertNull(plain.getDefaultAttributes().get(ChangeEvent2.VALUE));
	}

	@Test
	void singleObjectChangeRunsBackwardAndReportsTheRemainder() {
		Shape shape = new Shape();
		Context context = new Context(new GaugeWidget());
		ActionRunner.run(shape, false, 0f, 10, 30, context, 60f, false);
		assertEquals(7.0, (Double) shape.getDefaultAttributes().get(ChangeEvent2.VALUE), 1e-9);
		assertEquals(60, context.getProgress());
	}

	@Test
	void taskAppliesTheChangeBackwardAndFillsItsGauge() throws Exception {
		Shape shape = new Shape();
		Context task = ActionRunner.createTask(shape, true, 1f, 3, 40);
		task.run();
		assertEquals(2.2, (Double) shape.getDefaultAttributes().get(ChangeEvent2.VALUE), 1e-9);
		assertEquals(100, task.get());
	}
}
