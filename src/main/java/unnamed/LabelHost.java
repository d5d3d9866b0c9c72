package unnamed;

/** The component that shows framed labels. */
interface LabelHost {
}
