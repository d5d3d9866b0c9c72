package unnamed;

/** A kind of item the solver may look for: a filter handed along with the point data. */
public class ItemSpec {
}
