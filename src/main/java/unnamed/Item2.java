package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import geom.Matrix4;

/** A sequence of camera shots in a scene: its name, description, start, placement, camera mode, and the timeline its shots are tasks of. */
public class Item2 extends AppState implements Entry {
	private final Scene2 scene;
	private final GanttProject timeline;
	private String name;
	private final String description;
	private final List<SceneNode> shots = new ArrayList<>();
	private CameraMode cameraMode = CameraMode.NOP;

	public Item2(Scene2 scene, String name, String description, long start, Matrix4 transform) {
		this.scene = scene;
		Calendar begin = Calendar.getInstance();
		begin.setTimeInMillis(start);
		this.timeline = new GanttProject(name, new TimelineLayout(40, 100, 16), begin, (Calendar) begin.clone());
		this.name = name;
		this.description = description;
		setTransform(transform);
	}

	public Scene2 getScene() {
		return scene;
	}

	/** The timeline the sequence's shots are tasks of. */
	public GanttProject getTimeline() {
		return timeline;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public List<SceneNode> getShots() {
		return shots;
	}

	/** Adds the shots the sequence does not hold yet, in order. */
	public void addShots(List<SceneNode> added) {
		for (SceneNode shot : added) {
			if (!shots.contains(shot)) {
				shots.add(shot);
			}
		}
	}

	public CameraMode getCameraMode() {
		return cameraMode;
	}

	public void setCameraMode(CameraMode cameraMode) {
		this.cameraMode = cameraMode;
	}

	/** A sequence without shots. */
	public boolean isEmpty() {
		return shots.isEmpty();
	}

	/** The sequence's row: its timeline's place in the chart. */
	@Override
	public int getRowIndex() {
		return timeline.getY();
	}

	@Override
	public Calendar getDate() {
		return timeline.getScheduledStart();
	}

	@Override
	public long getDurationMillis() {
		return timeline.getFinishDate().getTimeInMillis() - timeline.getScheduledStart().getTimeInMillis();
	}

	/**
	 * Writes the sequence to the stream: its name and description, then each shot's label, loop mode and content,
	 * after the header and each followed by the separator; with the placement asked for, the shots' start too.
	 */
	public void exportTo(ExportWriter writer, String header, String separator, Object format, boolean withPlacement,
			Object options) throws java.io.IOException {
		String sep = separator == null ? "" : separator;
		writer.writeUTF(String.valueOf(header) + name + sep + description + sep);
		for (SceneNode shot : shots) {
			writer.writeUTF(shot.getLabel() + sep + shot.getLoopMode() + sep + shot.getContent()
					+ (withPlacement ? sep + shot.getStartMillis() : "") + sep);
		}
		writer.flush();
	}
}
