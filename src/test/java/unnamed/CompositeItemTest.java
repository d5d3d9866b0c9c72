package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.Test;

class CompositeItemTest {

	/** A selected scene object: its collection, box, enabled state and whether it takes values. */
	private static FieldEvent part(ItemCollection collection, double x, AccessState state, boolean takesValues) {
		BoundsBox box = new BoundsBox();
		box.add(new Point3d(x, 0, 0));
		box.add(new Point3d(x + 1, 1, 1));
		return (FieldEvent) Proxy.newProxyInstance(CompositeItemTest.class.getClassLoader(),
				new Class<?>[] { FieldEvent.class, ChangeEvent2.class }, (proxy, method, args) -> switch (method.getName()) {
					case "getBounds" -> box;
					case "getCollection" -> collection;
					case "getEnabledState" -> state;
					case "applyValue" -> takesValues;
					case "hasFlag", "isBranch" -> Boolean.FALSE;
					case "equals" -> proxy == args[0];
					case "hashCode" -> System.identityHashCode(proxy);
					default -> null;
				});
	}

	enum Applied implements Check, Restriction, ValueApplier {
		ALL;

		static CheckFactory target;

		@Override
		public boolean apply(CheckFactory item, Object value, boolean forceApply) {
			target = item;
			return true;
		}
	}

	@Test
	void countsTheSelection() {
		ItemCollection c = new ItemCollection();
		CompositeItem selection = new CompositeItem(List.of(part(c, 0, AccessState.ENABLED, true), part(c, 2, AccessState.ENABLED, true)));
		assertEquals(2, selection.getValue(ActionKind.COUNTSELECTED));
		assertEquals("2", selection.getValue(ActionKind.COUNTIMPACTED));
		assertSame(c, selection.getCommonParent());
	}

	@Test
	void enabledOnlyWhenEveryItemIs() {
		ItemCollection c = new ItemCollection();
		CompositeItem open = new CompositeItem(List.of(part(c, 0, AccessState.ENABLED, true), part(c, 2, AccessState.ENABLED, true)));
		assertEquals(AccessState.ENABLED, open.getEnabledState(PropertyKey2.NAME, "x"));
		assertEquals(AccessState.DISABLED, open.getEnabledState(ActionKind.DELETE, null));
		assertEquals(AccessState.ENABLED, open.getEnabledState(Applied.ALL, null));

		CompositeItem mixed = new CompositeItem(List.of(part(c, 0, AccessState.ENABLED, true), part(c, 2, AccessState.DISABLED, true)));
		assertEquals(AccessState.DISABLED, mixed.getEnabledState(PropertyKey2.NAME, "x"));
	}

	@Test
	void valuesGoToEveryItemOrThroughTheApplier() {
		ItemCollection c = new ItemCollection();
		assertTrue(new CompositeItem(List.of(part(c, 0, AccessState.ENABLED, true))).applyValue(PropertyKey2.NAME, "a", false));
		CompositeItem mixed = new CompositeItem(List.of(part(c, 0, AccessState.ENABLED, true), part(c, 2, AccessState.ENABLED, false)));
		assertFalse(mixed.applyValue(PropertyKey2.NAME, "a", false));
		assertTrue(mixed.applyValue(Applied.ALL, "a", true));
		assertSame(mixed, Applied.target);
	}

	@Test
	void boundsJoinAcrossCollections() {
		ItemCollection near = new ItemCollection();
		ItemCollection far = new ItemCollection();
		far.getOrigin().set(10, 0, 0);
		FieldEvent a = part(near, 0, AccessState.ENABLED, true);
		CompositeItem selection = new CompositeItem(List.of(a, part(far, 0, AccessState.ENABLED, true)));
		assertNull(selection.getCommonParent());
		BoundsBox box = selection.aggregate();
		assertEquals(new Point3d(0, 0, 0), box.getLower());
		assertEquals(new Point3d(11, 1, 1), box.getUpper());
		assertTrue(selection.containsItem(a));
		assertFalse(selection.containsItem(part(near, 5, AccessState.ENABLED, true)));
	}
}
