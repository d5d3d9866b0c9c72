package unnamed;

/** What a page path names: the page's model and the element in it. */
public class ResolveResult {
	public Model model;
	public ChangeEvent2 element;
}
