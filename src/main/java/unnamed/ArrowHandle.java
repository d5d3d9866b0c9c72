package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/** An arrow marking an entry of a page: its text, priority, weight (line width) and date. */
public class ArrowHandle extends SceneShape {
	private String text;
	private Model.Priority priority;
	private double weight;
	private Date date;

	public ArrowHandle(Context2 context, Options options) {
		super(context, options);
	}

	public String getText() {
		return text;
	}

	public void setText(String text, boolean notify) {
		this.text = text;
	}

	public Model.Priority getPriority() {
		return priority;
	}

	public void setPriority(Model.Priority priority) {
		this.priority = priority;
	}

	public void setWeight(double weight, boolean notify) {
		this.weight = weight;
	}

	public void setDate(Date date, boolean notify) {
		this.date = date;
	}

	/** Text, priority (empty for none), weight and date (ms, 0 for none). */
	@Override
	protected void writeGeometry(DataOutputStream out) throws IOException {
		out.writeUTF(String.valueOf(text));
		out.writeUTF(priority == null ? "" : priority.name());
		out.writeDouble(weight);
		out.writeLong(date == null ? 0L : date.getTime());
	}
}
