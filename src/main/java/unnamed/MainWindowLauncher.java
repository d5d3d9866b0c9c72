/*
 * Runnable that builds a ChooserFrame and makes it visible, printing any exception raised while
 * doing so.
 */
package unnamed;

class MainWindowLauncher implements Runnable {

    @Override
    public void run() {
        try {
            final ChooserFrame window = new ChooserFrame();
            window.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
