package unnamed;

/** How a render view projects the scene onto its image. */
public enum ProjectionType {
	EYE_BASED, PROJECT_BB_BERNARD
}
