package unnamed;

/** How the licence dialog gets a licence: a typed key, or a query to a licence server. */
public enum ConnectMode {
	ENTER_KEY, QUERY_SERVER
}
