package unnamed;

/** What a scene is built for, handed to the items that add themselves to it. */
public class SceneOptions {
}
