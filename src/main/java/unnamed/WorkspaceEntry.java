package unnamed;

/** An entry registered with the workspace. */
public interface WorkspaceEntry {
}
