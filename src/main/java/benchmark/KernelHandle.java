package benchmark;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLKernel;

/** An OpenCL kernel with its arguments put in order, run on a command queue. */
public class KernelHandle {
	private final CLKernel kernel;
	private final CLCommandQueue queue;

	public KernelHandle(CLKernel kernel, CLCommandQueue queue) {
		this.kernel = kernel;
		this.queue = queue;
	}

	public CLKernel getKernel() {
		return kernel;
	}

	/** Waits for the work queued before, so the kernel starts on finished buffers. */
	public void prepare() {
		queue.finish();
	}

	public KernelHandle rewind() {
		kernel.rewind();
		return this;
	}

	public KernelHandle resetArgs() {
		return rewind();
	}

	/** Local memory for size ints. */
	public KernelHandle putLocal(int size) {
		kernel.putNullArg(size * 4);
		return this;
	}

	public KernelHandle setInt(int index, int value) {
		kernel.setArg(index, value);
		return this;
	}

	public KernelHandle setBuffer(int index, BufferHandle<?> buffer) {
		kernel.setArg(index, buffer.getMemory());
		return this;
	}

	public KernelHandle putBuffer(BufferHandle<?> buffer) {
		kernel.putArg(buffer.getMemory());
		return this;
	}

	public KernelHandle putInt(int value) {
		kernel.putArg(value);
		return this;
	}

	public KernelHandle putFloat(float value) {
		kernel.putArg(value);
		return this;
	}

	/** Queues the kernel over globalSize work items (localSize 0: the device chooses); blocking waits for it. */
	public void enqueue(int offset, int globalSize, int localSize, boolean blocking) {
		queue.put1DRangeKernel(kernel, offset, globalSize, localSize);
		if (blocking) {
			queue.finish();
		}
	}

	public void enqueue(int offset, int globalSize, int localSize) {
		enqueue(offset, globalSize, localSize, false);
	}

	public void run(int offset, int globalSize, int localSize) {
		enqueue(offset, globalSize, localSize, true);
	}
}
