/*
 * Runnable that makes the given DialogFrame visible, then brings it in front of other windows.
 */
package unnamed;

class FrameShower implements Runnable {
  private final DialogFrame frame;

  FrameShower(DialogFrame frame) {

    this.frame = frame;
  }

  @Override
  public void run() {
    this.frame.setVisible(true);
    this.frame.toFront();
  }
}
