package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Tokens known to the program. */
public class Token {
	private static final List<Token> registered = new ArrayList<>();

	public static void register(Token[] tokens) {
		for (Token t : tokens) {
			if (t != null && !registered.contains(t))
				registered.add(t);
		}
	}
}
