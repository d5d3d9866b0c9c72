/*
 * Renders one frame with OpenCL into a fresh ARGB image and reports progress and outcome through a
 * ScanResult. apply is the entry point. It makes a blank image pair, then calls initialize to
 * build the program, create mainKernel and allocate device buffers. It then binds a second kernel,
 * renders through renderFrame and post-processes the image pair. The buffers are shared inherited
 * fields, and apply is synchronized so that one call at a time uses them.
 */
package unnamed;

import benchmark.BufferException;
import benchmark.ClDataType;
import benchmark.DeviceManager;
import benchmark.KernelHandle;

import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import annotations.NonNull;
import annotations.Nullable;

import geom.DoublePair;
import geom.Matrix;
import geom.Matrix4;
import geom.Vector33;

import imaging.ImageSize;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Objects;

public class ClKernelFilter extends AbstractClRenderer {
	private static final String[] strings;
	// Decodes the string table.
	static {
		String[] strArray = new String[25];
		int n = 0;
		String string = "";
		int n2 = "".length();
		char c = '%';
		int n3 = -1;
		block28: while (true) {
			if (n3 + 1 >= n2) {
				// Both exits of the loop assign the table, formatName and outputFormat, because
				// static finals must be definitely assigned on every path.
				strings = strArray;
				formatName = strings[11];
				outputFormat = ImageFormat.PNG;
				break;
			}
			int n4 = 100;
			n3++;
			String string2 = string.substring(n3, n3 + c);
			int n5 = -1;
			while (true) {
				char[] cArray = string2.toCharArray();
				int n6 = 0;
				do {
					int n7;
					switch (n6 % 7) {
					case 0: {
						n7 = 72;
						break;
					}
					case 1: {
						n7 = 34;
						break;
					}
					case 2: {
						n7 = 114;
						break;
					}
					case 3: {
						n7 = 65;
						break;
					}
					case 4: {
						n7 = 39;
						break;
					}
					case 5: {
						n7 = 38;
						break;
					}
					default: {
						n7 = 119;
					}
					}
					cArray[n6] = (char)(cArray[n6] ^ (n4 ^ n7));
					++n6;
				} while (n6 < cArray.length);
				String string3 = new String(cArray).intern();
				if (n5 == 0) {
					strArray[n++] = string3;
					if ((n3 += c) >= n2) {
						strings = strArray;
						formatName = strings[11];
						outputFormat = ImageFormat.PNG;
						break block28;
					}
					c = string.charAt(n3);
				} else {
					strArray[n++] = string3;
					if ((n3 += c) < n2) {
						c = string.charAt(n3);
						continue block28;
					}
					string = "";
					n2 = "".length();
					c = '\u001d';
					n3 = -1;
				}
				n4 = 80;
				n3++;
				string2 = string.substring(n3, n3 + c);
				n5 = 0;
			}
		}
	}

	public static final String formatName;
	public static final ImageFormat outputFormat;

	@NonNull
	private Options parent;

	/**
	 * The options must be non-null, since requireNonNull throws NullPointerException otherwise.
	 * The matrix may be null and is passed straight to setViewTransform.
	 */
	public ClKernelFilter(@Nullable Matrix matrix, @NonNull Options options) {
		parent = Objects.requireNonNull(options, strings[10]);
		setViewTransform(matrix);
	}

	@Override
	public boolean hasOutput() {
		return true;
	}

	/**
	 * A null size falls back to ImageSize.defaultDim. Type 2 is BufferedImage.TYPE_INT_ARGB. The
	 * second image comes from ImageUtil.copyOf of the first and keeps its type.
	 */
	@NonNull
	public ScanResult createBlankImage(ImageSize imageSize) {
		if (imageSize == null) {
			imageSize = ImageSize.defaultDim;
		}
		BufferedImage bufferedImage = new BufferedImage(imageSize.getWidth(), imageSize.getHeight(), 2);
		BufferedImage bufferedImage2 = ImageUtil.copyOf(bufferedImage, true, bufferedImage.getType());
		return new ScanResult(bufferedImage, bufferedImage2, null, PublishResult.SUCCESS);
	}

	@NonNull
	public synchronized ScanResult apply(Matrix matrix, ImageSize imageSize, @NonNull ProgressListener progressListener) {
		// Start time for the elapsed-seconds debug line logged on success.
		long l = System.currentTimeMillis();
		// A null view becomes the identity, so the camera position read below is the origin.
		if (matrix == null) {
			matrix = new Matrix();
			matrix.setIdentity();
		}
		ScanResult scanResult = this.createBlankImage(imageSize);
		progressListener.accept(Float.valueOf(0.0f), Messages.format(strings[21], new Object[0]));
		ScanResult scanResult2 = this.initialize(matrix, scanResult);
		Dimension dimension = scanResult2.getDimension();
		// Pixel count of the prepared image, which sets both the kernel's item count and its
		// global work size.
		int n = dimension.width * dimension.height;
		int n2 = this.getContext().getGlobalWorkSize(this.mainKernel, n);
		// If initialize failed, the result carries only its status.
		if (!scanResult2.isOk()) {
			return ScanResult.ofStatus(scanResult2.getStatus());
		}
		ScanResult scanResult3;
		try {
			this.floatInputBuffer = this.getContext().allocateFloatBuffer(1, ClDataType.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);
			KernelHandle kernel = this.getContext().createKernel(strings[18]);
			kernel.rewind();
			// Arguments are bound in this order: byte input buffer, pixel count, 0, global work
			// size, 0.
			kernel.putBuffer(this.byteInputBuffer).putInt(n);
			kernel.putInt(0).putInt(n2).putInt(0);
			if (this.floatInputBuffer == null) {
				this.releaseBuffers();
				return ScanResult.ofStatus(PublishResult.ABORT);
			}
			// The camera position is the matrix's translation column.
			Vector33 vector33 = new Vector33(matrix.m03, matrix.m13, matrix.m23);
			Viewport viewport = new Viewport(vector33, null, this.getPixelScale());
			progressListener.accept(Float.valueOf(10.0f), Messages.format(strings[7], new Object[0]));
			DoublePair doublePair = viewport.getSize();
			double d = Math.atan(this.getPixelScale());
			// Evaluated left to right as ((x / d) * y) / d and then truncated. For example, a 2 x
			// 1 viewport with scale 1 gives d ≈ 0.7854, so 2 / 0.7854 * 1 / 0.7854 ≈ 3.24, which
			// becomes 3.
			long l2 = (long)(doublePair.x / d * doublePair.y / d);
			RenderPass renderPass = new RenderPass(viewport, this.getRenderables(false), -1);
			// Render progress p is mapped to 0.7p + 10, so p = 100 reports 80, matching the step
			// reported next. A null progress passes through as null.
			scanResult3 = this.renderFrame(renderPass, progressListener.subListener((progress, message) -> progressListener.accept(progress == null ? null : Float.valueOf(0.7f * progress.floatValue() + 10.0f), message)), l2, scanResult2);
		} catch (Exception exception) {
			Log.logger.error(strings[5] + exception.getMessage() + "\n" + Log.stackTraceOf(exception));
			scanResult3 = ScanResult.ofStatus(PublishResult.OCL_KERNEL_ERROR);
		}
		progressListener.accept(Float.valueOf(80.0f), Messages.format(strings[16], new Object[0]));
		if (scanResult3.isOk()) {
			// Post-processing runs only on a successful render, and its result replaces the render
			// result.
			scanResult3 = scanResult3.withResult(this.processImagePair(scanResult3.getImage(), scanResult3.getSize(), progressListener));
		}
		// Buffers are released before the final report, whether the render succeeded or failed.
		this.releaseBuffers();
		if (scanResult3.isOk()) {
			long l3 = System.currentTimeMillis();
			// Elapsed time is shown in seconds. For example, 2500 ms gives 2.5.
			Log.logger.debug(String.format(strings[19], Float.valueOf((float)(l3 - l) / 1000.0f)));
			progressListener.accept(Float.valueOf(100.0f), Messages.format(strings[13], new Object[0]));
		} else {
			progressListener.fail(strings[8]);
		}
		return scanResult3;
	}

	@Override
	protected int getKernelSize() {
		return 0;
	}

	@Override
	@NonNull
	protected ScanResult initialize(@Nullable Matrix viewTransform, @NonNull ScanResult scanResult) {
		this.setViewTransform(viewTransform);
		// A pending device reset is applied before the program is built, so the program belongs to
		// the reset context.
		if (DeviceManager.isResetPending()) {
			this.getContext().reset();
		}
		Log.logger.error(strings[24] + CollectionUtil.describe(this.getContext().getDevices()));
		CLProgram cLProgram = this.getContext().buildProgram(strings[2]);
		if (cLProgram == null) {
			Log.logger.error(strings[17]);
			return scanResult.withStatus(PublishResult.COMPILE_FAILED);
		}
		this.mainKernel = this.getContext().createKernel(strings[12]);
		if (this.mainKernel == null) {
			Log.logger.error(strings[0]);
			return scanResult.withStatus(PublishResult.COMPILE_FAILED);
		}
		if (!this.getSettings().createBuffers()) {
			return scanResult.withStatus(PublishResult.CREATE_BUFFERS);
		}
		if (!this.getSettings().createFeatureBuffers(this.getSettings().getFeature())) {
			return scanResult.withStatus(PublishResult.CREATE_BUFFERS);
		}
		BufferedImage bufferedImage = scanResult.getImage();
		if (bufferedImage == null) {
			Log.logger.error(strings[6]);
			return scanResult.withStatus(PublishResult.UNPREPARED);
		}
		// Scale follows the image width and is set before the buffers are sized.
		this.updateScale(bufferedImage.getWidth());
		int n = bufferedImage.getWidth() * bufferedImage.getHeight();
		if (n <= 0) {
			Log.logger.error(strings[9]);
			return scanResult.withStatus(PublishResult.UNPREPARED);
		}
		// A quarter of the device's maximum allocation, capped. For example, a 1073741824 maximum
		// gives 268435456, which is capped to 267861824. Dividing that by 20 gives 13393091.
		int n2 = Math.min((int)((float)this.getContext().getDevice().getMaxMemAllocSize() / 4.0f), 267861824);
		int n3 = n2 / 20;
		int n4 = this.getContext().getGlobalWorkSize(this.mainKernel, n3 / this.workgroupSize);
		// Multiplying the work-group count back by workgroupSize makes the mask element count an
		// exact multiple of it.
		int n5 = n4 * this.workgroupSize;
		try {
			this.maskBuffer = this.getContext().createBuffer(n5, 20, new CLMemory.Mem[]{CLMemory.Mem.READ_ONLY});
			this.byteInputBuffer = this.getContext().createBuffer(n, 28, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
			Log.logger.debug(strings[23] + CollectionUtil.describe(this.getContext().getDevices()));
		} catch (Exception exception) {
			// The log records the pixel count, the cap, the element count and the work size that
			// were tried.
			Log.logger.error(strings[14] + exception.getMessage() + strings[4] + n + strings[1] + n2 + strings[20] + n5 + strings[3] + n4);
			Log.logger.error(Log.stackTraceOf(exception));
			return scanResult.withStatus(PublishResult.CREATE_BUFFERS);
		}
		try {
			// Both matrix buffers start from a null Matrix4. Their failure is caught separately as
			// BufferException.
			this.floatOutputBuffer = this.getContext().createMatrixBuffer((Matrix4)null);
			this.secondFloatBuffer = this.getContext().createMatrixBuffer((Matrix4)null);
		} catch (BufferException clException) {
			Log.logger.error(strings[15] + clException.getMessage() + strings[22]);
			Log.logger.error(Log.stackTraceOf(clException));
			return scanResult.withStatus(PublishResult.CREATE_BUFFERS);
		}
		// The abort flag is checked last, after all allocations.
		if (this.getSettings().isAborting()) {
			return scanResult.withStatus(PublishResult.ABORT);
		}
		return scanResult.withStatus(PublishResult.SUCCESS);
	}

	@Override
	@NonNull
	public Options getBuffers() {
		return this.parent;
	}
}
