package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class NavigationBarTest {

	@Test
	void theBarCannotLoadItsIconFolderIsMadeOfHiddenNames() {
		Throwable error = assertThrows(ExceptionInInitializerError.class,
				() -> NavigationBar.create(null, List.of(Mode.ZOOM, Mode.RESET_VIEW), Alignment.CENTER));
		assertInstanceOf(NullPointerException.class, error.getCause(), "Paths.get(null, null)");
	}
}
