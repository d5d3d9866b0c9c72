package unnamed;

/** Debug switches: when enabled, table edits are echoed to the console. */
class DebugConfig {

	boolean enabled;
}
