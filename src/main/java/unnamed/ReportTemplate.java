package unnamed;

/** The template a report is made from: the root of its tree of sections and fields. */
public class ReportTemplate {

	@Override
	public String toString() {
		return "";
	}
}
