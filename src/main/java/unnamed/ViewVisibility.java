package unnamed;

/** In which views a scene object is shown: the selection menu shows and hides it in each. */
public class ViewVisibility {
	boolean pov = true, topView = true, in3D = true;
}
