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

} // end of class RenderSettings
