package unnamed;

class RenderSettings {

	public String label = "";
	public String notes = "";
	public double left;
	public double top;
	public double right;
	public double bottom;
	public double scale;
	public double rotation;
	public double opacity;

	// how a surface item is rendered to image files: where, under what name, with what frame and colours, and what shows
	public boolean enabled;
	public java.nio.file.Path outputDir;
	public java.nio.file.Path sourceDir;
	public String fileName;
	public boolean overlayEnabled;
	public boolean customPathEnabled;
	public boolean gridEnabled;
	public boolean labelsEnabled;
	public boolean scaleEnabled;
	public int mode;
	private FrameSet frame;
	private geom.Matrix documentFrame;
	private java.awt.Color background;
	private java.awt.Color foreground;
	private java.awt.Color highlight;
	private java.awt.Color shadow;

	public void setFrame(FrameSet frame) {
		this.frame = frame;
	}

	/** The frame in the document's coordinates. */
	public void setDocumentFrame(FrameSet frame, Document4 document) {
		documentFrame = frame.getMatrix();
		if (document != null) {
			documentFrame.mul(document.getTransform(true), documentFrame);
		}
	}

	public void setBackground(java.awt.Color background) {
		this.background = background;
	}

	public void setForeground(java.awt.Color foreground) {
		this.foreground = foreground;
	}

	public void setHighlight(java.awt.Color highlight) {
		this.highlight = highlight;
	}

	public void setShadow(java.awt.Color shadow) {
		this.shadow = shadow;
	}

} // end of class RenderSettings
