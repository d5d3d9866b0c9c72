/*
 * Canvas3D subclass whose constructors pass straight to Java 3D and which carries one class-wide
 * antialias flag, turned on by the static block when the class loads.
 */
package unnamed;

import java.awt.GraphicsConfiguration;

import org.jogamp.java3d.Canvas3D;

public class AntialiasCanvas extends Canvas3D
{
    /**
     * Static field with no initializer, so it starts false; the static block sets it true before
     * any accessor can run.
     */
    private static boolean antialiasFlag;
    
    public AntialiasCanvas(GraphicsConfiguration configuration) {
       super(configuration);
    }

    public AntialiasCanvas(GraphicsConfiguration configuration, boolean offScreen) {
       super(configuration, offScreen);
    }
 
    public static void setAntialiasFlag(boolean isSet) {
       antialiasFlag = isSet;
    }
 
    public static boolean isAntialiasFlag() {
       return antialiasFlag;
    }
 
    public static boolean isFlagUnset() {
       return !isAntialiasFlag();
    }
    
    static {
       if (isFlagUnset()) {
          setAntialiasFlag(true);
       }
    }
}
