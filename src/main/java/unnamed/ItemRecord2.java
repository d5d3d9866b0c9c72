/*
 * Plain mutable record that pairs a DocumentSource and an Archive with a Vector33 label and a
 * nullable Double weight.
 */
package unnamed;

import geom.Vector33;

public class ItemRecord2 {
    public DocumentSource item;
    public Archive filter;

    public Vector33 label;
    public Double weight;
}
