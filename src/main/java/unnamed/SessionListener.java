package unnamed;

/** The session's tab: one line a file opened in it. */
public class SessionListener extends TabView {
	private static final long serialVersionUID = 1L;

	private final Session session;

	public SessionListener(Session session, Context2 context) {
		super(context);
		this.session = session;
	}

	@Override
	public String getTitle() {
		return "Session";
	}

	@Override
	protected Iterable<?> getLines() {
		return session.getFiles();
	}
}
