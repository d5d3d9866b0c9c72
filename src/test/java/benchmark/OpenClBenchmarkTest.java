package benchmark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.IntBuffer;

import com.jogamp.opencl.CLMemory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class OpenClBenchmarkTest {

	@AfterAll
	static void shutdown() {
		DeviceManager.getInstance().shutdown();
	}

	// OpenCL is set up on the device found here; the mode's name is hidden, so main stops there, and each timing
	// stops where its program is built from hidden source names
	@Test
	void setsUpOpenClThenStopsAtTheHiddenNames() {
		assumeTrue(DeviceManager.getInstance().isAvailable(), "no OpenCL device");
		assertThrows(NullPointerException.class, () -> OpenClBenchmark.main(new String[0]));
		assertEquals(-2, OpenClBenchmark.timeImageKernel("contrast"));
		assertEquals(-2, OpenClBenchmark.timeIntKernel("add"));
		assertEquals(-1, OpenClBenchmark.timeKernelLoop("loop"));
		assertEquals(-2, OpenClBenchmark.timeHistogram("histogram"));
		assertEquals(3f, OpenClBenchmark.average(new long[] { 2, 4 }));
	}

	// what the timings rest on: a program built from its sources and defines, a kernel run over an int buffer
	@Test
	void buildsAndRunsAKernelFromItsSources() {
		DeviceManager context = DeviceManager.create();
		assumeTrue(context.isAvailable() && context.init(), "no OpenCL device");
		context.clearSources();
		context.define("SCALE", "3");
		context.addSource("kernels/fill.cl");
		assertNotNull(context.buildProgram("no-such-program"));
		KernelHandle kernel = context.getKernel("fill");
		int count = context.roundUp(32, 40);
		BufferHandle<?> out = context.createBuffer(count, ClDataType.CL_INT, 1, new CLMemory.Mem[] { CLMemory.Mem.WRITE_ONLY });
		kernel.resetArgs();
		kernel.putInt(7).putBuffer(out);
		kernel.enqueue(0, count, 0);
		context.finish();
		context.readBuffer(out, true);
		assertEquals(64, count);
		assertEquals(21, ((IntBuffer) out.getBuffer()).get(count - 1));
		context.releaseMemory();
	}
}
