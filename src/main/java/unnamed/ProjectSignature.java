package unnamed;

import java.util.List;

/** What a project carries to be opened: the version of the program it was made with, and the projects it trusts. */
public class ProjectSignature {

	private final String version;
	private final List<String> trustedProjects;

	public ProjectSignature(String version, List<String> trustedProjects) {
		this.version = version;
		this.trustedProjects = trustedProjects;
	}

	public List<String> getTrustedProjects() {
		return trustedProjects;
	}

	/** Whether a program of that version opens the project: one of unknown version (a build tree) does, else one not older. */
	public boolean isValidFor(String programVersion) {
		if (programVersion == null || programVersion.isEmpty() || version.isEmpty()) {
			return true;
		}
		String[] have = programVersion.split("\\D+");
		String[] need = version.split("\\D+");
		for (int i = 0; i < Math.max(have.length, need.length); i++) {
			int h = i < have.length && !have[i].isEmpty() ? Integer.parseInt(have[i]) : 0;
			int n = i < need.length && !need[i].isEmpty() ? Integer.parseInt(need[i]) : 0;
			if (h != n) {
				return h > n;
			}
		}
		return true;
	}
}
