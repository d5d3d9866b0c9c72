package unnamed;

import geom.Matrix;
import geom.Vector33;

/** What two paired panel items measure of each other: the gap between them and where the peer's centre lies. */
public class PropertySync {

	/**
	 * The gap (DEPTH) of the peer's centre from this panel's plane, the peer's centre in this panel's frame
	 * (CENTER_X/Y/Z) and the size differences (WIDTH, HEIGHT); null when a frame is missing or
	 * the two reference planes differ.
	 */
	public static PropertyMap build(FrameSet scene, FrameSet peerScene, FrameSet work, FrameSet peerWork, double width, double height,
			double peerWidth, double peerHeight, Matrix transform) {
		if (work == null || peerWork == null) {
			return null;
		}
		if (scene != null && peerScene != null && !scene.matches(peerScene, AngleUtils.cosTiltLimit, AngleUtils.smallTolerance)) {
			return null;
		}
		Vector33 offset = work.toLocal(peerWork.getCenter());
		PropertyMap map = new PropertyMap();
		map.put(MeasureKind.DEPTH.name(), Double.valueOf(Math.abs(offset.z)));
		map.put(CenterKind.CENTER_X.name(), Double.valueOf(offset.x));
		map.put(CenterKind.CENTER_Y.name(), Double.valueOf(offset.y));
		map.put(CenterKind.CENTER_Z.name(), Double.valueOf(offset.z));
		map.put(MeasureKind.WIDTH.name(), Double.valueOf(peerWidth - width));
		map.put(MeasureKind.HEIGHT.name(), Double.valueOf(peerHeight - height));
		return map;
	}
}
