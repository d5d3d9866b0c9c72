package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ArgumentKeyTest {

	@Test
	void namedArgumentsAreFoundAndOthersLeftOut() {
		assertEquals(Map.of(ArgumentKey.FOLDER_OUTPUT_PATH, "/tmp/out=1", ArgumentKey.FOLDER_INPUT_PATH, "in"),
				ArgumentKey.parse(new String[] { "folder_output_path=/tmp/out=1", "FOLDER_INPUT_PATH=in", "stray", "X=1" }));
	}
}
