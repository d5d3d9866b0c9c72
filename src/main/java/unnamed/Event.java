package unnamed;

/** Something that happened and that handlers are told of. */
public class Event {
}
