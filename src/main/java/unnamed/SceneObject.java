package unnamed;

/** An object of the scene. */
public class SceneObject<T> {
}
