package unnamed;

/** The program's log under a second name: its loggers are those of Log. */
public class AppLog extends Log {
}
