package unnamed;

/** How a running job stands: whether it runs, and what it reads and writes now. */
public class StatusInfo {
	private volatile boolean running;
	private volatile String inputText;
	private volatile String outputText;

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public String getInputText() {
		return inputText;
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
	}

	public String getOutputText() {
		return outputText;
	}

	public void setOutputText(String outputText) {
		this.outputText = outputText;
	}
}
