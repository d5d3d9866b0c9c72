package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class FeatureSettingsBuilderTest {

	/** An item with some property values that records what is applied to it. */
	static class Lamp implements CheckFactory {
		final Map<Check, Object> values = new HashMap<>();
		final List<Check> applied = new ArrayList<>();

		@Override
		public String getTypeName() {
			return "Lamp";
		}

		@Override
		public Object getValue(Check key) {
			return values.get(key);
		}

		@Override
		public boolean applyValue(Check key, Object value, boolean forceApply) {
			applied.add(key);
			values.put(key, value);
			return true;
		}
	}

	private final FeatureSettingsBuilder builder = new FeatureSettingsBuilder() {
	};

	private static Lamp lamp() {
		Lamp lamp = new Lamp();
		lamp.values.put(PropertyKey2.NAME, "Lamp 1");
		lamp.values.put(PropertyKey2.CREATOR, "ann");
		lamp.values.put(DisplayKind.DRAWN, Boolean.TRUE);
		return lamp;
	}

	private static List<Component> all(Container root) {
		List<Component> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			found.add(c);
			if (c instanceof Container) {
				found.addAll(all((Container) c));
			}
		}
		return found;
	}

	@Test
	void describesTypeAndValues() {
		List<String> lines = Arrays.asList(builder.describe(lamp()).split("\n"));
		assertTrue(lines.stream().anyMatch(l -> l.endsWith("Lamp")));
		assertTrue(lines.stream().anyMatch(l -> l.endsWith(": Lamp 1")));
		assertTrue(lines.stream().anyMatch(l -> l.endsWith(": ann")));
		assertTrue(lines.stream().anyMatch(l -> l.endsWith(": true")));
	}

	@Test
	void panelShowsAndAppliesValues() {
		Lamp lamp = lamp();
		JComponent panel = builder.buildPanel(lamp);
		List<Component> parts = all(panel);
		JTextField name = parts.stream().filter(c -> c instanceof JTextField && "Lamp 1".equals(((JTextField) c).getText()))
				.map(JTextField.class::cast).findFirst().orElseThrow();
		assertTrue(name.isEditable());
		JTextField creator = parts.stream().filter(c -> c instanceof JTextField && "ann".equals(((JTextField) c).getText()))
				.map(JTextField.class::cast).findFirst().orElseThrow();
		assertFalse(creator.isEditable());

		List<AbstractButton> buttons = parts.stream().filter(c -> c instanceof AbstractButton
				&& ((AbstractButton) c).getClientProperty(CheckFactory.class) == lamp).map(AbstractButton.class::cast).toList();
		AbstractButton drawn = buttons.stream().filter(AbstractButton::isSelected).findFirst().orElseThrow();
		drawn.doClick();
		assertEquals(Boolean.FALSE, lamp.values.get(DisplayKind.DRAWN));
		buttons.stream().filter(AbstractButton::isEnabled).forEach(AbstractButton::doClick);
		assertTrue(lamp.applied.containsAll(List.of(DisplayKind.DRAWN_IN_MAP, DisplayKind.DRAWN_IN_3D,
				PropertyAction.LOCALIZE, PropertyAction.REMOVE, PropertyAction.SHOWNAME)));
	}

	@Test
	void registeredEntriesAddRowsForItemsThatHaveThem() {
		Check group = () -> "Floor";
		GroupRegistry.register(group);
		ClasspathHolder.getInstance().register(new EntryEvent(new RegistryEntry(PropertyKey2.COMMENT)));
		ClasspathHolder.getInstance().register(new EntryEvent(new RegistryEntry(Check.ALL_GROUPS)));
		Lamp lamp = lamp();
		lamp.values.put(PropertyKey2.COMMENT, "warm");
		lamp.values.put(group, "first");
		String text = builder.describe(lamp);
		assertTrue(text.contains("COMMENT: warm"));
		assertTrue(text.contains("Floor: first"));
		assertFalse(builder.describe(lamp()).contains("COMMENT"));
	}
}
