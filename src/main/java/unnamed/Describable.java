/*
 * Marks types whose instances describe themselves through toString.
 */
package unnamed;

interface Describable {

    /**
     * Object's inherited toString already satisfies this, so implementers needn't override it.
     */
    @Override
    String toString();

}
