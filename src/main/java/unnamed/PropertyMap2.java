package unnamed;

/** Named values read from a CAD part's property table. */
public class PropertyMap2 extends PropertyMap {
}
