package unnamed;

/** The attributes an editor works on. */
public class AttributeMap {
}
