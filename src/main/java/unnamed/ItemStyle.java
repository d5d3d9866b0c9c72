package unnamed;

/** How an item is drawn; a model keeps the one it is given. */
public class ItemStyle {
}
