package unnamed;

import java.util.List;

/** What an item's ends are refined against (LayoutSolver.applyRefinement): a model of point data and the kinds of item. */
public interface RefinementSource {

	/** The model's point data. */
	interface Source {
		SceneElement getElement();
	}

	Source getModel();

	List<ItemSpec> getItemSpecs();
}
