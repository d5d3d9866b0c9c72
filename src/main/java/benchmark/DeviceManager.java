package benchmark;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import java.awt.image.BufferedImage;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import geom.Matrix4;
import unnamed.Log;

/** The OpenCL devices of this machine, and the one the program computes on. */
public class DeviceManager {
	private static DeviceManager instance;

	private final List<CLDevice> devices = new ArrayList<>();
	private CLDevice selectedDevice;
	private CLContext context;
	private CLCommandQueue queue;
	private CLProgram program;
	private static boolean resetPending;

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	private DeviceManager() {
		try {
			for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
				devices.addAll(Arrays.asList(platform.listCLDevices()));
			}
		} catch (Throwable e) {
			Log.logger.warn("OpenCL not available: " + e);
		}
	}

	/** Whether OpenCL runs here and offers at least one device. */
	public boolean isAvailable() {
		return !devices.isEmpty();
	}

	public List<CLDevice> getDevices() {
		return devices;
	}

	public CLDevice getSelectedDevice() {
		return selectedDevice;
	}

	/** Makes the device the one computed on, opening a context on it; false when that fails. */
	public boolean select(CLDevice device) {
		try {
			CLContext opened = CLContext.create(device);
			if (context != null) {
				context.release();
			}
			context = opened;
			selectedDevice = device;
			return true;
		} catch (RuntimeException e) {
			Log.logger.error("cannot use OpenCL device " + device + ": " + e);
			return false;
		}
	}

	/** Whether the device state is to be dropped before the next render (set by requestReset). */
	public static boolean isResetPending() {
		return resetPending;
	}

	public static void requestReset() {
		resetPending = true;
	}

	/** Drops the program and queue, so the next render builds them anew. */
	public synchronized void reset() {
		if (program != null && !program.isReleased()) {
			program.release();
		}
		program = null;
		if (queue != null && !queue.isReleased()) {
			queue.release();
		}
		queue = null;
		resetPending = false;
	}

	/** The device computed on; the first one found when none was selected. */
	public synchronized CLDevice getDevice() {
		if (selectedDevice == null && !devices.isEmpty()) {
			select(devices.get(0));
		}
		return selectedDevice;
	}

	public synchronized CLCommandQueue getQueue() {
		if (queue == null || queue.isReleased()) {
			getDevice();
			queue = selectedDevice.createCommandQueue();
		}
		return queue;
	}

	/**
	 * Builds the named program: the defines, the headers and sources added, then the program's own source file when
	 * it has one (all class-path resources, read as text); null when it does not compile.
	 */
	public synchronized CLProgram buildProgram(String name) {
		try {
			getQueue();
			StringBuilder source = new StringBuilder();
			defines.forEach(line -> source.append(line).append('\n'));
			for (String file : sources) {
				source.append(readSource(file)).append('\n');
			}
			if (DeviceManager.class.getClassLoader().getResource(name) != null) {
				source.append(readSource(name));
			}
			program = context.createProgram(source.toString()).build();
			return program;
		} catch (RuntimeException e) {
			Log.logger.error("OpenCL program not built: " + e);
			program = null;
			return null;
		}
	}

	private static String readSource(String name) {
		try (java.io.InputStream in = DeviceManager.class.getClassLoader().getResourceAsStream(name)) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException | RuntimeException e) {
			throw new IllegalStateException("OpenCL source " + name + " not read", e);
		}
	}

	// a program built from sources and defines named one by one, and the buffers made for it

	private final List<String> sources = new ArrayList<>();
	private final List<String> defines = new ArrayList<>();
	private final List<BufferHandle<?>> buffers = new ArrayList<>();

	public static DeviceManager create() {
		return getInstance();
	}

	/** Opens a context on the device to compute on; false when there is none. */
	public boolean init() {
		return getDevice() != null;
	}

	/** Releases the program, queue, buffers and context; the next use opens them anew. */
	public synchronized void shutdown() {
		reset();
		releaseMemory();
		if (context != null && !context.isReleased()) {
			context.release();
		}
		context = null;
		selectedDevice = null;
	}

	public synchronized void addSource(String name) {
		sources.add(name);
	}

	/** Adds a header: it goes before the sources added so far. */
	public synchronized void addHeader(String name) {
		sources.add(0, name);
	}

	public synchronized void define(String name, String value) {
		defines.add("#define " + name + " " + value);
	}

	public synchronized void clearSources() {
		sources.clear();
		defines.clear();
	}

	public CLProgram getProgram() {
		return program;
	}

	public KernelHandle getKernel(String name) {
		return createKernel(name);
	}

	/** count rounded up to a whole number of groups of the given size. */
	public int roundUp(int groupSize, int count) {
		return (count + groupSize - 1) / groupSize * groupSize;
	}

	public int alignToKernel(KernelHandle kernel, int count) {
		return getGlobalWorkSize(kernel, count);
	}

	/** The largest work group the device runs. */
	public int getWorkGroupSize() {
		return getDevice().getMaxWorkGroupSize();
	}

	public void finish() {
		getQueue().finish();
	}

	private synchronized <B extends Buffer> BufferHandle<B> track(BufferHandle<B> buffer) {
		buffers.add(buffer);
		return buffer;
	}

	/** A buffer of count items of the type's components: ints, floats, else bytes. */
	public synchronized BufferHandle<?> createBuffer(int count, ClDataType type, int components, CLMemory.Mem[] flags) {
		getQueue();
		if (type == ClDataType.CL_INT) {
			return track(new BufferHandle<>(context.createIntBuffer(count * components, flags)));
		}
		if (type == ClDataType.CL_FLOAT) {
			return track(new BufferHandle<>(context.createFloatBuffer(count * components, flags)));
		}
		return allocate(count, type, components, flags);
	}

	public BufferHandle<FloatBuffer> createFloatBuffer(int count, ClDataType type, int components, CLMemory.Mem flag) {
		return allocateFloatBuffer(count, type, components, flag);
	}

	public BufferHandle<ByteBuffer> createByteBuffer(int count, ClDataType type, int components, CLMemory.Mem flag) {
		return allocateByteBuffer(count, type, components, flag);
	}

	/** A buffer of count structs of the given size in bytes. */
	public BufferHandle<ByteBuffer> createStructBuffer(int count, int size, CLMemory.Mem[] flags) {
		return createBuffer(count, size, flags);
	}

	public boolean writeBuffer(BufferHandle<?> buffer, boolean blocking) {
		return upload(buffer, blocking);
	}

	public boolean readBuffer(BufferHandle<?> buffer, boolean blocking) {
		return download(buffer, blocking);
	}

	/** Releases every buffer made here. */
	public synchronized void releaseMemory() {
		buffers.forEach(this::release);
		buffers.clear();
	}

	public void printBuildLog() {
		Log.logger.error(program == null ? "no OpenCL program" : program.getBuildLog());
	}

	/** The named kernel of the built program; null when there is none. */
	public synchronized KernelHandle createKernel(String name) {
		if (program == null || name == null) {
			return null;
		}
		try {
			return new KernelHandle(program.createCLKernel(name), getQueue());
		} catch (RuntimeException e) {
			Log.logger.error("OpenCL kernel " + name + " not created: " + e);
			return null;
		}
	}

	/** count rounded up to a whole number of the kernel's work groups. */
	public int getGlobalWorkSize(KernelHandle kernel, int count) {
		if (kernel == null) {
			return count;
		}
		int group = (int) Math.max(1, kernel.getKernel().getWorkGroupSize(getDevice()));
		return (count + group - 1) / group * group;
	}

	/** Releases the buffer; returns null for the caller to clear its field. */
	public <B extends Buffer> BufferHandle<B> release(BufferHandle<B> buffer) {
		if (buffer != null && !buffer.getMemory().isReleased()) {
			buffer.getMemory().release();
		}
		return null;
	}

	/** A byte buffer of count items of stride bytes each. */
	public synchronized BufferHandle<ByteBuffer> createBuffer(int count, int stride, CLMemory.Mem... flags) {
		getQueue();
		return track(new BufferHandle<>(context.createByteBuffer(count * stride, flags)));
	}

	public BufferHandle<ByteBuffer> allocate(int count, ClDataType type, int components, CLMemory.Mem... flags) {
		return createBuffer(count, type.getSize() * components, flags);
	}

	public BufferHandle<ByteBuffer> allocateByteBuffer(int count, ClDataType type, int components, CLMemory.Mem... flags) {
		return allocate(count, type, components, flags);
	}

	public synchronized BufferHandle<FloatBuffer> allocateFloatBuffer(int count, ClDataType type, int components, CLMemory.Mem... flags) {
		getQueue();
		return track(new BufferHandle<>(context.createFloatBuffer(count * components * type.getSize() / 4, flags)));
	}

	/** A buffer of 16 floats holding the matrix row by row (zeros for null). */
	public synchronized BufferHandle<FloatBuffer> createMatrixBuffer(Matrix4 matrix) {
		try {
			getQueue();
			BufferHandle<FloatBuffer> buffer = track(new BufferHandle<>(context.createFloatBuffer(16, CLMemory.Mem.READ_ONLY)));
			writeMatrix(buffer, matrix);
			return buffer;
		} catch (RuntimeException e) {
			throw new BufferException("matrix buffer not created", e);
		}
	}

	public void writeMatrix(BufferHandle<FloatBuffer> buffer, Matrix4 matrix) {
		FloatBuffer floats = buffer.getBuffer();
		floats.rewind();
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				floats.put(matrix == null ? 0f : matrix.getElement(row, col));
			}
		}
		floats.rewind();
	}

	/** Buffer holding the image's ARGB pixels, written to the device. */
	public synchronized BufferHandle<IntBuffer> createPixelBuffer(BufferedImage image, CLMemory.Mem... flags) {
		getQueue();
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		CLBuffer<IntBuffer> memory = context.createBuffer(Buffers.newDirectIntBuffer(pixels), flags);
		BufferHandle<IntBuffer> buffer = track(new BufferHandle<>(memory));
		upload(buffer, true);
		return buffer;
	}

	public BufferHandle<IntBuffer> createImageBuffer(BufferedImage image, CLMemory.Mem... flags) {
		return createPixelBuffer(image, flags);
	}

	/** Host buffer to device; false when that fails. */
	public boolean upload(BufferHandle<?> buffer, boolean blocking) {
		try {
			buffer.getBuffer().rewind();
			getQueue().putWriteBuffer(buffer.getMemory(), blocking);
			return true;
		} catch (RuntimeException e) {
			Log.logger.error("OpenCL upload failed: " + e);
			return false;
		}
	}

	public boolean syncBuffer(BufferHandle<?> buffer) {
		return upload(buffer, true);
	}

	/** Device buffer to host; false when that fails. */
	public boolean download(BufferHandle<?> buffer, boolean blocking) {
		try {
			buffer.getBuffer().rewind();
			getQueue().putReadBuffer(buffer.getMemory(), blocking);
			return true;
		} catch (RuntimeException e) {
			Log.logger.error("OpenCL download failed: " + e);
			return false;
		}
	}

	/** Reads the buffer's pixels (ARGB ints, or 4 bytes RGBA each) into the image. */
	public void readImage(BufferedImage image, BufferHandle<?> buffer) {
		download(buffer, true);
		Buffer data = buffer.getBuffer();
		int width = image.getWidth();
		for (int i = 0; i < width * image.getHeight(); i++) {
			int argb;
			if (data instanceof IntBuffer) {
				argb = ((IntBuffer) data).get(i);
			} else {
				ByteBuffer bytes = (ByteBuffer) data;
				argb = (bytes.get(4 * i + 3) & 0xff) << 24 | (bytes.get(4 * i) & 0xff) << 16
						| (bytes.get(4 * i + 1) & 0xff) << 8 | bytes.get(4 * i + 2) & 0xff;
			}
			image.setRGB(i % width, i / width, argb);
		}
	}

}
