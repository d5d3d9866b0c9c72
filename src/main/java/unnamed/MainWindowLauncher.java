package unnamed;

class MainWindowLauncher implements Runnable {

    @Override
    public void run() {
        try {
            final MainWindow window = new MainWindow();
            window.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
