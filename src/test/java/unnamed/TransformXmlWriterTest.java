package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geom.Matrix;

class TransformXmlWriterTest {

	@Test
	void aFileThatIsNoXmlIsLeftUntouched(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("object.xml");
		Files.writeString(file, "not xml");

		assertFalse(new TransformXmlWriter(file).applyPose(new Matrix()));
		assertEquals("not xml", Files.readString(file));
	}
}
