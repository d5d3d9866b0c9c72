package unnamed;

/** The component that shows bevelled labels. */
interface FrameOwner {
}
