/*
 * Runs OpenCL kernels through a shared DeviceManager, times each one in milliseconds and prints a
 * table of per-run times, averages and percentages. main picks one of four timing methods and
 * calls it repeatedly for each kernel name. Each timing method builds the program only when none
 * is loaded yet, gets its kernel, creates and fills buffers, binds arguments, enqueues the kernel
 * and reads results back. A timing method returns a positive time on success and a negative code
 * on failure. Every text it logs, prints, loads or passes to the device comes from the STRINGS
 * table filled once in the static initializer.
 */
package benchmark;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.AppDirs;
import unnamed.ImageFormat;
import unnamed.ImageUtil;
import unnamed.Log;

public class OpenClBenchmark {

	/**
	 * Device, program, queue and buffers shared by every timing method; main creates it, and the
	 * timing methods reuse whatever program an earlier call built.
	 */
	private static DeviceManager context;

	/**
	 * Filled once at class load; every message, kernel name, source name and format string is
	 * looked up here by index.
	 */
	private static final String[] STRINGS;

	static {
		// Both unpack calls write into one 79-slot table; the second call starts at the slot count
		// returned by the first, so their entries follow on without overlap.
		String[] table = new String[79];
		int count = unpack("", 9, 31, table, 0);
		unpack("", 4, 38, table, count);
		STRINGS = table;
	}

	// Each packed text holds encoded segments; every segment after the first is preceded by its length.
	private static int unpack(String packed, int firstLength, int key, String[] table, int count) {
		int segmentLength = firstLength;
		int index = 0;
		while (index < packed.length()) {
			char[] chars = packed.substring(index, index + segmentLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Each character is XORed with key ^ mask(i); because mask repeats every seven
				// positions, characters 0 and 7 of a segment use the same mask value.
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			}
			// Interning lets entries compare equal by reference to identical literals and
			// constants.
			table[count++] = new String(chars).intern();
			index += segmentLength;
			if (index >= packed.length()) {
				return count;
			}
			// The character after a segment is read as a number, the length of the next segment,
			// and is skipped before decoding continues.
			segmentLength = packed.charAt(index);
			index++;
		}
		return count;
	}

	/**
	 * Gives one of seven fixed values, chosen by position modulo 7.
	 */
	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 40;
		case 1:
			return 16;
		case 2:
			return 123;
		case 3:
			return 70;
		case 4:
			return 75;
		case 5:
			return 37;
		default:
			return 76;
		}
	}


	/**
	 * Configures logging, starts the device, selects a timing method with its kernel names and
	 * column headers, runs it, then prints results and shuts the device down.
	 */
	public static void main(String[] args) {

		Log.configure(STRINGS[35]);

		context = DeviceManager.create();

		if (!context.init()) {
			Log.logger.error(STRINGS[78]);
			return;
		}

		// Fallback used when no mode matches: it logs an error and returns 0 for every call.
		Function<String, Long> apply = OpenClBenchmark::unavailable;
		String[] extraArgs = new String[0];
		String[] kernelNames = new String[0];
		int timingFields = 1;

		String mode = STRINGS[8];

		if (mode.equals(STRINGS[8])) {
			timingFields = 1;
			extraArgs = new String[]{STRINGS[58], STRINGS[36]};
			kernelNames = new String[]{STRINGS[12], STRINGS[73]};
			apply = OpenClBenchmark::timeImageKernel;
		} else if (mode.equals(STRINGS[39])) {
			timingFields = 10;
			extraArgs = new String[]{STRINGS[18], STRINGS[15], STRINGS[13]};
			kernelNames = new String[]{STRINGS[48], STRINGS[69], STRINGS[45]};
			apply = OpenClBenchmark::timeIntKernel;
		} else if (mode.equals(STRINGS[67])) {
			timingFields = 5;
			extraArgs = new String[]{STRINGS[42]};
			kernelNames = new String[]{STRINGS[16]};
			apply = OpenClBenchmark::timeKernelLoop;
		} else if (mode.equals(STRINGS[65])) {
			timingFields = 1;
			extraArgs = new String[]{STRINGS[66], STRINGS[33]};
			kernelNames = new String[]{STRINGS[30], STRINGS[23]};
			apply = OpenClBenchmark::timeHistogram;
		}

		// One row per kernel and one column per repetition; timingFields sets how many times each
		// kernel is timed.
		long[][] kernelTimesMS = new long[kernelNames.length][timingFields];
		float[] avgTimesMS = new float[kernelNames.length];

		// Kernels run from last to first; within a kernel a positive time moves on to the next
		// repetition.
		for (int k = kernelNames.length - 1; k >= 0; --k) {
			for (int j = 0; j < kernelTimesMS[k].length; ++j) {

				kernelTimesMS[k][j] = apply.apply(kernelNames[k]);
				if (kernelTimesMS[k][j] > 0) {
					continue;
				}

				// A zero or negative result stops that kernel's repetitions, and its remaining
				// entries stay 0, which pulls its average down.
				break;
			}
		}

		System.out.println("");

		for (int x = 0; x < kernelNames.length; x++) {
			System.out.print(extraArgs[x]);
		}

		System.out.println("");

		// Prints repetitions as rows and kernels as columns.
		for (int x = 0; x < timingFields; x++) {
			for (int y = 0; y < kernelNames.length; y++) {

				System.out.printf(STRINGS[43], kernelTimesMS[y][x]);

			}
			System.out.println("");
		}

		for (int x = 0; x < kernelNames.length; x++) {
			System.out.print(STRINGS[21]);
		}

		System.out.println("");
		for (int x = 0; x < kernelNames.length; x++) {

			avgTimesMS[x] = average(kernelTimesMS[x]);

			System.out.printf(STRINGS[37], avgTimesMS[x]);
		}

		System.out.println("");

		for (int x = 0; x < kernelNames.length; x++) {

			// Percentage relative to the first kernel; for averages 40 and 60 this prints 100 and
			// 150. A zero first average gives NaN or infinity.
			System.out.printf(STRINGS[55], 100.0f * avgTimesMS[x] / avgTimesMS[0]);
		}

		System.out.println("");
		context.shutdown();
		System.out.println(STRINGS[27]);
	}

	/**
	 * Sums as float and divides by the count; an empty array gives 0/0, which is NaN.
	 */
	public static float average(long[] numbers) {

		float sum = 0.0f;
		for (int i = 0; i < numbers.length; i++) {

			sum += numbers[i];
		}

		return sum / numbers.length;
	}

	public static long unavailable(String kernelName) {
		Log.logger.error(STRINGS[63]);
		return 0L;
	}

	/**
	 * Fills an int grid with ones, runs the kernel 20 times over it and returns the elapsed time.
	 * It returns -2 if the build fails, -3 if the kernel is missing, -1 on a buffer, argument or
	 * enqueue exception, and -4 if the size does not fit the work group.
	 */
	public static long timeIntKernel(String kernelName) {

		int width = 7000;
		int height = 2000;

		CLProgram loadedProgram = context.getProgram();

		int elementCount = context.roundUp(32, width * height);

		// The program is built only on the first call; later calls reuse it.
		if (loadedProgram == null) {

			context.addSource(STRINGS[61]);
			context.define(STRINGS[76], "");

			CLProgram program = context.buildProgram(STRINGS[1]);
			if (program == null) {
				context.shutdown();
				return -2;
			}
		}

		KernelHandle kernel = context.getKernel(kernelName);
		if (kernel == null) {
			context.shutdown();
			return -3;
		}

		// The array may hold more than width*height (7000*2000 = 14,000,000) entries; only the
		// grid cells are set to 1 and any extra entries stay 0.
		int[] values = new int[elementCount];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				values[x + y * width] = 1;
			}
		}

		BufferHandle<?> input = null,
				output = null;

		try {

			input = context.createBuffer(elementCount, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
			output = context.createBuffer(elementCount, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});

			input.putInts(values);

			kernel.resetArgs();
			kernel.putInt(width).putInt(height).putBuffer(input).putBuffer(output);

		} catch (Exception ex) {

			Log.logger.error(STRINGS[49] + ex.getMessage() + "\n" + Log.stackTrace(ex));
			// Both handles are released here even if the exception came before one of them was
			// created.
			context.release(input);
			context.release(output);
			return -1;
		}

		// A blocking upload before the clock starts keeps the transfer out of the measured time.
		context.writeBuffer(input, true);

		// The global size must divide evenly by the work-group size before enqueueing.
		if ((elementCount % context.getWorkGroupSize()) != 0) {
			Log.logger.error(STRINGS[74]);
			context.shutdown();
			return -4;
		}

		long timeStart = System.currentTimeMillis();

		try {
			for (int run = 0; run < 20; run++) {
				kernel.enqueue(0, elementCount, 0);
			}
		} catch (Exception ex) {
			Log.logger.error(STRINGS[68] + ex.getMessage() + "\n" + Log.stackTrace(ex));
			return -1;
		}

		// finish waits for all 20 runs, so the measured span covers execution and not only
		// queueing.
		context.finish();

		long timeMS = System.currentTimeMillis() - timeStart;

		context.readBuffer(output, true);

		System.out.println(STRINGS[54] + timeMS + STRINGS[53]);

		int[] results = new int[width * height];

		context.releaseMemory();

		return timeMS;
	}

	/**
	 * Loads and converts an image, runs one kernel over its pixels with a parameter block, an
	 * identity matrix and a per-pixel struct buffer, and saves the float result as a color-coded
	 * PNG. It returns the time of the enqueue call, or a negative code on failure.
	 */
	public static long timeImageKernel(String kernelName) {

		int elementCount;

		CLProgram loadedProgram = context.getProgram();

		if (loadedProgram == null) {

			context.define(STRINGS[57], "");
			context.addSource(STRINGS[25]);
			context.addSource(STRINGS[34]);
			context.addSource(STRINGS[10]);
			context.addSource(STRINGS[64]);
			context.addSource(STRINGS[2]);

			CLProgram program = context.buildProgram(STRINGS[9]);
			if (program == null) {
				context.shutdown();
				return -2;
			}
		}

		KernelHandle kernel = context.getKernel(kernelName);
		if (kernel == null) {
			context.shutdown();
			return -3;
		}

		BufferedImage constrastImage = ImageUtil.load(STRINGS[70]);
		constrastImage = ImageUtil.convert(constrastImage);

		int w = constrastImage.getWidth();
		int h = constrastImage.getHeight();

		// The kernel sees elementCount items, which may exceed the w*h pixels; only the first w*h
		// results are read back.
		elementCount = context.alignToKernel(kernel, w * h);

		// number of entries written after the header; each entry takes six 4-byte values
		int entryCount = 2;

		// Sets the diagonal entries 0, 5, 10 and 15 of a 16-float matrix, giving a 4x4 identity.
		float[] mat4x4 = new float[16];

		mat4x4[0] = 1.0f;
		mat4x4[5] = 1.0f;
		mat4x4[10] = 1.0f;
		mat4x4[15] = 1.0f;

		int diffElementSize = 28;

		BufferHandle<?> contrastMask = null,
				imageData = null,
				kernelSize = null,
				valueIn = null,
				diff = null;

		try {

			contrastMask = context.createFloatBuffer(elementCount, ClDataType.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
			imageData = context.createBuffer(elementCount, ClDataType.CL_UCHAR, 4, new CLMemory.Mem[]{CLMemory.Mem.READ_ONLY});
			// Size is 1 + 2*6 = 13 four-byte slots (52 bytes): the header count plus six values
			// for each of the two entries written below.
			kernelSize = context.createByteBuffer(1 + entryCount * 6, ClDataType.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
			valueIn = context.createFloatBuffer(mat4x4.length, ClDataType.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
			diff = context.createStructBuffer(elementCount, diffElementSize, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});

			imageData.putInts(((DataBufferInt) constrastImage.getRaster().getDataBuffer()).getData());

		} catch (Exception ex) {

			Log.logger.error(STRINGS[3] + ex.getMessage() + "\n" + Log.stackTrace(ex));
			context.releaseMemory();
			return -4;
		}

		try {

			ByteBuffer byteBuffer = (ByteBuffer) kernelSize.getBuffer();

			// Rewinding before writing and after writing leaves the parameter block positioned at
			// its start for the upload.
			byteBuffer.rewind();

			byteBuffer.putInt(entryCount);
			byteBuffer.putInt(0xd50);
			byteBuffer.putInt(4);
			byteBuffer.putFloat(2.0f);
			byteBuffer.putFloat(0.0f);
			byteBuffer.putFloat(0.0f);
			byteBuffer.putFloat(1.5f);

			byteBuffer.putInt(0xd50);
			byteBuffer.putInt(4);
			byteBuffer.putFloat(0.0f);
			byteBuffer.putFloat(0.0f);
			byteBuffer.putFloat(0.5f);
			byteBuffer.putFloat(0.4999f);
			byteBuffer.rewind();
		} catch (Exception ex) {
			Log.logger.error(STRINGS[59] + ex.getMessage() + "\n" + Log.stackTrace(ex));

			return -1;
		}

		try {
			valueIn.putFloats(mat4x4);

			kernel.resetArgs();

			kernel.putBuffer(contrastMask).putBuffer(imageData)
					.putBuffer(kernelSize).putBuffer(diff)
					.putBuffer(valueIn)
					.putInt(w).putInt(h);
		} catch (Exception ex) {
			Log.logger.error(STRINGS[31] + ex.getMessage() + "\n" + Log.stackTrace(ex));
			return -1;
		}

		int kernelNameInt;
		try {

			context.writeBuffer(imageData, false);
			context.writeBuffer(valueIn, false);
			context.writeBuffer(kernelSize, false);
			// Gives 2 when the kernel name matches STRINGS[50] and 1 otherwise, so the two kernels
			// save to different file names.
			kernelNameInt = kernelName.equals(STRINGS[50]) ? 2 : 1;

		} catch (Exception ex) {
			throw ex;
		}

		// The measured span covers only the enqueue call; the blocking read that follows waits for
		// the kernel to finish.
		long timeStart = System.currentTimeMillis();

		try {
			kernel.enqueue(0, elementCount, 0);
		} catch (Exception ex) {
			Log.logger.error(STRINGS[62] + ex.getMessage() + "\n" + Log.stackTrace(ex));
			return -1;
		}

		long timeMS = System.currentTimeMillis() - timeStart;

		System.out.println(STRINGS[47] + timeMS + STRINGS[40]);

		context.readBuffer(contrastMask, true);

		BufferedImage contrastMaskBuffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

		FloatBuffer fbuffer = (FloatBuffer) contrastMask.getBuffer();

		Color color;

		// each pixel is colored by the class of its result value
		for (int i = 0; i < w * h; i++) {

			float value = fbuffer.get(i);

			// Turns the flat index into coordinates; with w = 640, i = 1300 gives y = 2 and x =
			// 20.
			int y = i / w,
					x = i % w;

			// Zero and both infinities are tested before the sign checks; NaN fails every
			// comparison, so it falls through to the isNaN branch.
			if (value == 0) {
				color = Color.BLACK;

				contrastMaskBuffer.setRGB(x, y, color.getRGB());

			} else if (value == Float.POSITIVE_INFINITY) {

				color = Color.CYAN;

				contrastMaskBuffer.setRGB(x, y, color.getRGB());

			} else if (value == Float.NEGATIVE_INFINITY) {

				color = Color.RED;

				contrastMaskBuffer.setRGB(x, y, color.getRGB());

			} else if (value > 0) {
				color = Color.GREEN;

				contrastMaskBuffer.setRGB(x, y, color.getRGB());

			} else if (value < 0) {

				color = Color.YELLOW;
				contrastMaskBuffer.setRGB(x, y, color.getRGB());


			} else if (Float.isNaN(value)) {

				color = Color.GRAY;
				contrastMaskBuffer.setRGB(x, y, color.getRGB());

			} else {

				color = Color.WHITE;
				contrastMaskBuffer.setRGB(x, y, color.getRGB());

			}
		}

		context.release(contrastMask);
		context.release(imageData);
		context.release(kernelSize);
		context.release(valueIn);
		context.release(diff);

		// Writes the mask as a PNG under an application directory, with the file name ending in
		// kernelNameInt.
		ImageUtil.save(contrastMaskBuffer,
				AppDirs.get(STRINGS[52], new String[0])
						.resolve(STRINGS[60] + kernelNameInt + ImageFormat.PNG.extension()),
				ImageFormat.PNG);

		return timeMS;
	}

	/**
	 * Runs four rounds of three kernel launches over 2 << 23 = 16,777,216 ints, blocking on a read
	 * after each round, and returns the total time, which includes buffer creation.
	 */
	public static long timeKernelLoop(String kernelName) {

		int runCount = 4,
				elementCount = 2 << 23;

		IntBuffer outData;

		BufferHandle<?> input, values2;

		if (context.getProgram() == null) {

			context.clearSources();
			context.addHeader(STRINGS[46]);
			context.addSource(STRINGS[20]);

			context.define(STRINGS[4], "");
			CLProgram program = context.buildProgram(STRINGS[41]);
			if (program == null) {
				Log.logger.error(STRINGS[44]);
				return -1;
			}
		}

		// The kernels are looked up by fixed names from the table, not by the kernelName argument.
		KernelHandle kernel1 = context.getKernel(STRINGS[0]);
		KernelHandle kernel2 = context.getKernel(STRINGS[24]);
		context.getKernel(STRINGS[29]);

		elementCount = context.alignToKernel(kernel1, elementCount);

		long timeStart = System.currentTimeMillis();

		try {

			input = context.createBuffer(elementCount, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
			values2 = context.createBuffer(elementCount, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});

		} catch (Exception ex) {
			Log.logger.error(STRINGS[22] + ex.getMessage() + "\n" + Log.stackTrace(ex));
			context.releaseMemory();
			return -4;
		}

		for (int run = 0; run < runCount; run++) {

			System.out.printf(STRINGS[51], run);

			// Every round starts by zeroing the host-side input buffer, which is then uploaded.
			outData = (IntBuffer) input.getBuffer();
			outData.rewind();

			for (int i = 0; i < elementCount; i++) {

				outData.put(i, 0);
			}

			try {

				kernel1.resetArgs();

				kernel1.setInt(0, 1);
				kernel1.setBuffer(1, input);
				kernel2.resetArgs();
				kernel2.setInt(0, 2);
				kernel2.setBuffer(1, input);

			} catch (Exception ex) {

				Log.logger.error(STRINGS[17] + ex.getMessage() + "\n" + Log.stackTrace(ex));
				return -3;
			}

			try {
				context.writeBuffer(input, false);

				if ((elementCount % context.getWorkGroupSize()) != 0) {
					Log.logger.error(STRINGS[26]);
					context.shutdown();
					return -4;
				}

			} catch (Exception ex) {

				throw ex;
			}

			try {
				kernel1.enqueue(0, elementCount, 0);
				kernel2.enqueue(0, elementCount, 0);

				// The third launch reuses kernel1 with its buffer argument changed to values2; the
				// args are reset and set again before this launch.
				kernel1.resetArgs();
				kernel1.setInt(0, 1);
				kernel1.setBuffer(1, values2);
				kernel1.enqueue(0, elementCount, 0);

				// The blocking read ends each round, so all three launches must finish before the
				// next round starts.
				context.readBuffer(input, true);

			} catch (Exception ex) {
				Log.logger.error(STRINGS[14] + ex.getMessage() + "\n" + Log.stackTrace(ex));
				return -3;
			}
		}

		context.release(values2);
		context.release(input);
		context.releaseMemory();

		timeStart = System.currentTimeMillis() - timeStart;

		return timeStart;
	}

	/**
	 * Runs two kernels over 2 << 10 = 2048 ints with local memory, reads one count per work group,
	 * prints each count and their sum, and returns the time from upload to finish.
	 */
	public static long timeHistogram(String kernelName) {

		long timeMS;

		int elementCount = (2 << 10);

		BufferHandle<?> in, values2;

		CLCommandQueue commandQueue = context.getQueue();

		if (context.getProgram() == null) {

			context.clearSources();
			context.addHeader(STRINGS[38]);
			context.addSource(STRINGS[6]);

			context.define(STRINGS[77], "");
			CLProgram program = context.buildProgram(STRINGS[75]);
			if (program == null) {

				Log.logger.error(STRINGS[19]);
				return -2;
			}
		}

		KernelHandle kernel1 = context.getKernel(STRINGS[7]);
		KernelHandle kernel2 = context.getKernel(STRINGS[56]);

		elementCount = context.alignToKernel(kernel1, elementCount);

		// Local size is a quarter of the device work-group size; a work-group size below 4 makes
		// this 0, and the next division then throws ArithmeticException.
		int localThreads = context.getWorkGroupSize() / 4;
		// Number of work groups; a work-group size of 256 gives 64 local threads, so 2048 elements
		// give 32 groups if alignment leaves the count at 2048.
		int effectiveCount = elementCount / localThreads;

		try {
			in = context.createBuffer(elementCount, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
			values2 = context.createBuffer(effectiveCount, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});

		} catch (Exception ex) {
			Log.logger.error(STRINGS[5] + ex.getMessage() + "\n" + Log.stackTrace(ex));
			context.releaseMemory();
			return -4;
		}

		try {

			kernel1.resetArgs();
			kernel1.putInt(1).putBuffer(in);

			kernel2.resetArgs();
			// The local-memory argument is sized by localThreads, so it matches the local work
			// size used at enqueue.
			kernel2.putBuffer(in).putBuffer(values2).putLocal(localThreads);

		} catch (Exception ex) {
			Log.logger.error(STRINGS[71] + ex.getMessage() + "\n" + Log.stackTrace(ex));
			return -3;
		}

		timeMS = System.currentTimeMillis();

		try {
			context.writeBuffer(in, true);
			kernel1.enqueue(0, elementCount, localThreads);
			kernel2.enqueue(0, elementCount, localThreads);
		} catch (Exception ex) {
			Log.logger.error(STRINGS[72] + ex.getMessage() + "\n" + Log.stackTrace(ex));
			return -4;
		}

		// Waiting on the queue makes the time include both kernels running to completion, not just
		// their enqueueing.
		commandQueue.finish();

		timeMS = System.currentTimeMillis() - timeMS;

		context.readBuffer(values2, true);

		int localSum = 0, localCount;
		IntBuffer data = (IntBuffer) values2.getBuffer();
		data.rewind();

		// Adds one per-group count from each of the effectiveCount slots and prints each count as
		// it goes.
		for (int i = 0; i < effectiveCount; i++) {

			localCount = data.get(i);

			System.out.printf(STRINGS[32], localCount);
			localSum += localCount;
		}

		System.out.printf(STRINGS[11], localSum);

		context.releaseMemory();

		System.out.println(STRINGS[28] + timeMS + STRINGS[53]);

		return timeMS;
	}

	/**
	 * Splits the IEEE-754 bits of the float into four bytes, most significant first; 1.0f, with
	 * bits 0x3F800000, gives 0x3F, 0x80, 0x00, 0x00.
	 */
	public static byte[] floatToBytes(float val) {
		int i = Float.floatToIntBits(val);
		byte[] fltByte = new byte[4];
		fltByte[0] = (byte)(i >> 24);
		fltByte[1] = (byte)(i >> 16);
		fltByte[2] = (byte)(i >> 8);
		fltByte[3] = (byte)i;

		return fltByte;
	}
}
