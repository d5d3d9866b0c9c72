package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/** The tabs of a tool panel: tabs are added, then refresh() shows them all in a new tabbed pane. */
public class ContentTabs {
	private final List<Object> tabs = new ArrayList<>();
	private final List<TabView> views = new ArrayList<>();
	private List<Object> shownTabs = new ArrayList<>();
	private JTabbedPane pane = new JTabbedPane();

	/** Adds a tab showing the given model through its view; the view hears of model changes from the context. */
	public void addTab(Object tab, Context2 context, TabView view) {
		tabs.add(tab);
		views.add(view);
		context.addObserver(view);
	}

	/** Builds the tabbed pane of the tabs added since the last refresh, each showing its model as it is now. */
	public void refresh() {
		pane = new JTabbedPane();
		for (TabView view : views) {
			view.refresh();
			pane.addTab(view.getTitle(), view);
		}
		shownTabs = new ArrayList<>(tabs);
		tabs.clear();
		views.clear();
	}

	/** The model of the tab selected in the pane, null when none is. */
	public Object getSelection() {
		int index = pane.getSelectedIndex();
		return index < 0 ? null : shownTabs.get(index);
	}

	public JComponent getComponent() {
		return pane;
	}
}
