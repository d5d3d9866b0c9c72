package unnamed;

import javax.swing.JFrame;

/** Starts FormPanel's main: the form in a frame of its own. */
class FormPanelLauncher implements Runnable {
	@Override
	public void run() {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setContentPane(new FormPanel());
		frame.pack();
		frame.setVisible(true);
	}
}
