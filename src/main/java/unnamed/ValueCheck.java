package unnamed;

/** Checks a row's values: it names its equipment. */
public class ValueCheck extends ImportIssue {

	public ValueCheck(String file, int line, String status, String equipment, String extraEquipment) {
		super("value", file, line, Severity.WARNING, !CollectionUtil.isBlank(equipment));
	}
}
