/*
 * Declares one callback taking an item's data, for visitor-style traversal.
 */
package unnamed;

public interface ItemVisitor
{
    public void visit(ItemData item);
}
