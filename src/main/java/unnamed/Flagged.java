package unnamed;

/** An object a reader marked while loading it, for the user to look at (e.g. a shape it could not read as given). */
public interface Flagged {
}
