package benchmark;

import com.jogamp.opencl.CLBuffer;

import java.nio.Buffer;

/** An OpenCL buffer and the host buffer that mirrors it. */
public class BufferHandle<B extends Buffer> {
	private final CLBuffer<B> memory;

	public BufferHandle(CLBuffer<B> memory) {
		this.memory = memory;
	}

	public CLBuffer<B> getMemory() {
		return memory;
	}

	public B getBuffer() {
		return memory.getBuffer();
	}

	/** Puts the values at the start of the host buffer (an int or byte buffer). */
	public void putInts(int[] values) {
		Buffer buffer = getBuffer();
		(buffer instanceof java.nio.IntBuffer ? (java.nio.IntBuffer) buffer : ((java.nio.ByteBuffer) buffer).asIntBuffer())
				.put(0, values);
	}

	/** Puts the values at the start of the host buffer (a float buffer). */
	public void putFloats(float[] values) {
		((java.nio.FloatBuffer) getBuffer()).put(0, values);
	}

	/** A short description for error reports: capacity and size in bytes. */
	public String info() {
		return memory.getBuffer().capacity() + "/" + memory.getCLSize() + "B";
	}

	@Override
	public String toString() {
		return info();
	}
}
