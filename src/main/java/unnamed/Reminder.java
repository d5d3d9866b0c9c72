package unnamed;

/** A note attached to a task. */
public class Reminder {
}
