package unnamed;

/** The columns of an item group. */
public enum PropertyKey3 implements Check {
	NUM_CAMPAIGNS, CAMPAIGN_LIST
}
