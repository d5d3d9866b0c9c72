/*
 * Runs an OpenCL rendering pipeline: it builds a program and a main kernel, sizes device buffers,
 * and streams scene entries into a byte batch buffer that the main kernel consumes in chunks.
 * `initialize` must succeed first; it creates the mask, byte-input and two matrix buffers and
 * returns a `ScanResult` that `renderFrame` requires to be ready. `renderFrame` walks a layer's
 * steps. Each step uploads a projection matrix and its inverse, appends 20-byte records, runs the
 * kernel whenever the batch fills, and flushes once more at the step's end. `renderImage` and
 * `processImagePair` run further named kernels over a tile or an image pair. Outcomes are returned
 * as `PublishResult` codes, and unexpected exceptions pass through `wrapError` unchanged.
 */
package unnamed;

import benchmark.BufferException;
import benchmark.BufferHandle;
import benchmark.ClDataType;
import benchmark.DeviceManager;
import benchmark.KernelHandle;

import annotations.NonNull;
import annotations.Nullable2;

import geom.DoublePair;
import geom.Matrix;
import geom.Matrix4;
import geom.Point32;
import geom.Vector3;
import geom.Vector33;

import imaging.TileGrid;

import patch.AppSettings;
import patch.DemoFeature;

import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Subclasses supply `getBuffers`, `getKernelSize` and `hasOutput`. The buffer fields, `passIndex`,
 * `selectedIndex` and the view transform are shared mutable state. They are read and written by
 * the synchronized render methods and by unsynchronized setters.
 */
public abstract class AbstractClRenderer {
    /**
     * The neighbourhood radius and the two thresholds below are passed as the last three kernel
     * arguments in `convertToByteMask`.
     */
    private static final int KERNEL_RADIUS      = 3;
    private static final float  THRESHOLD = .5f;
    private static final float  SOFT_THRESHOLD = .9f;
    /**
     * May be null. `executeWithViewport` passes it as the last factor of the matrix product.
     */
    @Nullable2
    private Matrix viewTransform;
    /**
     * Written only by `updateScale`: the focal scale for the image width, divided by the active
     * feature profile's scale when a feature is set.
     */
    private       double     pixelScale;
    /**
     * Starts at -10, which is neither a valid index nor the -1 that `processImagePair` treats as
     * "no selection". Until `setSelectedIndex` is called, `processImagePair` passes its
     * consistency check only when `hasOutput()` is false.
     */
    private       int        selectedIndex = -10;
    /**
     * Allocated in `renderImage` with one float per tile pixel, not in `initialize`. `runKernel`'s
     * null check on it can only pass after `renderImage` has run.
     */
    protected     BufferHandle<FloatBuffer> floatInputBuffer;
    protected BufferHandle<ByteBuffer> byteInputBuffer;
    /**
     * Holds the batch of 20-byte records written by `appendVertex`; `renderFrame` writes into its
     * host-side `ByteBuffer` directly.
     */
    protected     BufferHandle<ByteBuffer> maskBuffer;
    /**
     * This and `secondFloatBuffer` hold the projection matrix and its inverse, written by
     * `uploadAndRun` and passed to the kernels.
     */
    protected BufferHandle<FloatBuffer> floatOutputBuffer;
    protected BufferHandle<FloatBuffer> secondFloatBuffer;
    /**
     * Used to round the mask-buffer sizing in `initialize` and passed to the main kernel as an
     * argument.
     */
    protected int workgroupSize = 16;
    /**
     * Set from the settings' loop count in `setupLayer` and passed to the main kernel. `runKernel`
     * treats a negative value as a failed precondition.
     */
    private int passIndex = 0;
    @NonNull
    private final DeviceManager context;
    /**
     * Created in `initialize`. A null value makes `renderFrame` print the build log and return
     * `COMPILE_FAILED`.
     */
    protected     KernelHandle mainKernel;
    @NonNull
    private final AppSettings settings;
    /**
     * Used both as the pass limit for projections that are not eye-based and as the first argument
     * to every `TimingStats` built here.
     */
    private static final int MAX_LAYERS = 50;
    /**
     * `getLayers` hands out this same list object, so callers that change it change the renderer's
     * list.
     */
    protected List<RenderLayer> layers = new ArrayList<>();

    public DeviceManager getContext() {
        return context;
    }

    public AppSettings getSettings() {
        return settings;
    }

    public double getPixelScale() {
        return pixelScale;
    }

    @Nullable2
    public Matrix getViewTransform() {
        return viewTransform;
    }

    public void setViewTransform( @Nullable2 Matrix viewTransform ) {
        this.viewTransform = viewTransform;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex( int selectedIndex ) {
        this.selectedIndex = selectedIndex;
    }

    public List<RenderLayer> getLayers() {
        return layers;
    }

    /**
     * Both singletons are fetched once. `requireNonNull` makes construction throw
     * `NullPointerException` if either is unavailable.
     */
    protected AbstractClRenderer() {
        context = Objects.requireNonNull(
                DeviceManager.getInstance());
        settings = Objects.requireNonNull(
                AppSettings.getInstance());
    }

    /**
     * Preparation consists only of dropping every buffer, so `initialize` must run afterwards
     * before any render call.
     */
    protected void prepare() {
        releaseBuffers();
    }

    /**
     * Each field is reassigned to whatever `release` returns, so the field reflects the context's
     * post-release value. The mask buffer is freed through `releaseInputBuffer`, so an override of
     * that method changes what this method frees.
     */
    protected void releaseBuffers() {
        floatOutputBuffer =
                getContext().release( floatOutputBuffer );
        secondFloatBuffer =
                getContext().release( secondFloatBuffer );
        releaseInputBuffer();
        byteInputBuffer =
                getContext().release( byteInputBuffer );
        floatInputBuffer =
                getContext().release( floatInputBuffer );
    }

    /**
     * Frees only the mask buffer; the other buffers are freed in `releaseBuffers`.
     */
    protected void releaseInputBuffer() {
        maskBuffer = getContext().release( maskBuffer );
    }

    /**
     * Each stage either returns a failure `ScanResult` or continues, and the stages run in this
     * order: view transform, optional device reset, program build, main kernel, settings buffers,
     * image checks and scale, mask and byte buffers, matrix buffers, abort check. Exceptions
     * thrown by a stage other than buffer creation propagate unchanged through `wrapError`.
     */
    @NonNull
    protected ScanResult initialize(
            @Nullable2 Matrix xform, @NonNull final ScanResult scan ) {
        try {
            setViewTransform( xform );
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        try {
            // The context is reset only when `DeviceManager` reports a pending reset, and this
            // happens before the program is built against it.
            if (DeviceManager.isResetPending()) {
                getContext().
                        reset();
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        Log.logger.error( lookupStrings[9] +
                CollectionUtil.describe( getContext().getDevices() ) );

        // A null program means the build failed; no kernel is created and `COMPILE_FAILED` is
        // returned.
        final CLProgram p =
                getContext().buildProgram( lookupStrings[82] );

        try {
            if ( p == null ) {
                Log.logger.error( lookupStrings[107] );

                return ScanResult.of(PublishResult.COMPILE_FAILED);
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        try {
            mainKernel = getContext().createKernel( lookupStrings[105] );
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        try {
            if ( mainKernel == null ) {
                Log.logger.error( lookupStrings[72] );
                return ScanResult.of(PublishResult.COMPILE_FAILED);
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        try {
            // General settings buffers are created before the buffers for the current feature. A
            // false result from either gives `CREATE_BUFFERS`.
            if ( !getSettings().createBuffers() ) {
                return ScanResult.of(PublishResult.CREATE_BUFFERS);
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        try {
            if ( !getSettings().createFeatureBuffers(
                    getSettings().getFeature() ) ) {
                return ScanResult.of(PublishResult.CREATE_BUFFERS);
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        // The scan's image supplies both the width used for the focal scale and the pixel count
        // checked next.
        BufferedImage img = scan.getImage();

        try {
            if ( img == null ) {
                Log.logger.error( lookupStrings[45] );

                return ScanResult.of(PublishResult.UNPREPARED);
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        int width = img.getWidth();
        // The scale is updated before the pixel count is validated, so a zero-width image still
        // reaches `updateScale` before `UNPREPARED` is returned.
        updateScale( width);

        // An image with zero area yields `UNPREPARED`.
        int pixels = img.getWidth() * img.getHeight();

        try {
            if ( pixels <= 0 ) {
                Log.logger.error( lookupStrings[84] );

                return ScanResult.of(PublishResult.UNPREPARED);
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        // This is a quarter of the device's maximum single allocation, capped at 2.6786182E08 and
        // then cast to int. A device reporting 1073741824 bytes gives 268435456, which the cap
        // lowers to about 267861824.
        int computed =
                (int) Math.min( getContext().
                        getDevice().
                            getMaxMemAllocSize() /
                        4f,
                        2.6786182E08F );
        // Divides by 20 because each record that `appendVertex` writes is three floats and two
        // ints, 20 bytes. Continuing the example, 267861824 / 20 gives 13393091 records.
        int maxInputPixels =
                computed / 20;

        // The record count is divided by the workgroup size before the context computes the global
        // size. `maxPixels` multiplies the result back by `workgroupSize`.
        int nWorkGroups =
                getContext().
                        getGlobalWorkSize( mainKernel,
                        maxInputPixels / workgroupSize );

        int maxPixels = nWorkGroups * workgroupSize;

        try {
            // The mask buffer is sized in record slots with an element size of 20, matching the
            // record layout in `appendVertex`. The byte-input buffer below is sized per image
            // pixel instead.
            maskBuffer =
                    getContext().
                            createBuffer( maxPixels, 20,
                                    CLMemory.Mem.READ_ONLY );

            byteInputBuffer =
                    getContext().
                            createBuffer( pixels, 28,
                                    CLMemory.Mem.READ_WRITE );

            Log.logger.debug( lookupStrings[6] +
                    CollectionUtil.describe( getContext().getDevices() ) );
        } catch ( Exception e ) {
            // Unlike the other stages, a failure here is logged with the pixel, memory and group
            // figures and turned into `CREATE_BUFFERS` rather than rethrown.
            String errorMsgStub =
                    lookupStrings[67] +
                            e.getMessage() +
                            lookupStrings[139] + pixels +
                            lookupStrings[97] + computed +
                            lookupStrings[49] + maxPixels +
                            lookupStrings[106] + nWorkGroups;
            Log.logger.error(errorMsgStub );

            Log.logger.error( Log.stackTrace(e ) );

            return ScanResult.of(
                    PublishResult.CREATE_BUFFERS );
        }

        try {
            // Both matrix buffers start from a null matrix. `uploadAndRun` fills them with the
            // projection and its inverse before each use. Only `BufferException` is caught here.
            floatOutputBuffer =
                    getContext().
                            createMatrixBuffer( (Matrix4) null );
            secondFloatBuffer =
                    getContext().
                            createMatrixBuffer( (Matrix4) null );
        } catch ( BufferException e ) {
            Log.logger.error( lookupStrings[125] +
                    e.getMessage() + lookupStrings[25] );

            Log.logger.error( Log.stackTrace(e ) );

            return ScanResult.of(
                    PublishResult.CREATE_BUFFERS );
        }

        try {
            // The abort check comes last, so an aborted initialization still leaves all buffers
            // allocated until `releaseBuffers` is called.
            if ( getSettings().isAborting() ) {
                return ScanResult.of(PublishResult.ABORT);
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        return scan.withResult(PublishResult.SUCCESS);
    }

    /**
     * Uploads the matrices for a step's document combined with the step's own transform.
     */
    private PublishResult executeStep(
            final RenderStep step ) {
        return executeWithViewport( step.getDocument(),
                        step.getTransform() );
    }

    /**
     * The product is taken over the array in the order step transform, document transform, view
     * transform. Matrix products depend on order, so reordering the array changes the projection.
     * `getViewTransform()` may be null here, and `renderImage` passes a null `transform`.
     */
    private PublishResult executeWithViewport( final Document4 doc,
                                               final Matrix transform ) {
        return uploadAndRun(
                new Matrix4(
                    AngleUtil.multiply(
                        new Matrix[]{
                            transform,
                        doc.getTransform( false ),
                            getViewTransform()
                }
        )
            ));
    }

    /**
     * No kernel is enqueued here; the method only computes the inverse and writes and uploads both
     * matrices, and `runKernel` later uses them. Any failure is collected by the outer catch,
     * logged with the matrices and buffers, and reported as `CREATE_BUFFERS`.
     */
    private PublishResult uploadAndRun(
            final Matrix4 projectionMatrix ) {
        // Initialized to null so that the failure log can still print it when the inversion itself
        // throws.
        Matrix4 inverseProjection = null;

        try {
            inverseProjection =
                    AngleUtil.invert(
                            projectionMatrix );

            try {
                // Both host buffers are written before either upload starts. A false return from
                // an upload is turned into a `RenderException`, and the outer catch reports it.
                getContext().writeMatrix( floatOutputBuffer,
                        projectionMatrix );
                getContext().writeMatrix( secondFloatBuffer,
                        inverseProjection );

                if ( !getContext().upload( floatOutputBuffer,
                        false ) ) {
                    throw new RenderException(
                            lookupStrings[53], PublishResult.EXCEPTION);
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( !getContext().upload( secondFloatBuffer,
                        false ) ) {
                    throw new RenderException(
                            lookupStrings[51], PublishResult.EXCEPTION);
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

        } catch ( Exception e ) {
            Log.logger.error(
                    lookupStrings[54]
                            + e.getMessage() +
                            lookupStrings[10] +
                            getViewTransform()
                            + lookupStrings[73] +
                            inverseProjection
                            + lookupStrings[59] + floatOutputBuffer +
                            lookupStrings[101] + secondFloatBuffer);
            Log.logger.error( Log.stackTrace(e ) );
            return PublishResult.CREATE_BUFFERS;
        }

        return PublishResult.SUCCESS;
    }

    /**
     * This evaluates 2·tan(π/width), the tangent-plane width of one pixel when the full circle
     * spans `width` pixels. For width 3600, π/3600 ≈ 0.000872665 and the result is ≈ 0.00174533.
     * With width 0 the angle is infinite and the result is NaN.
     */
    public static float computeFocalScale( int width ) {
        return (float) (2.0 * Math.tan(
                (2.0 * Math.PI / width) /
                2.0) );
    }

    /**
     * Stores and returns the focal scale, divided by the current feature's profile scale when a
     * feature is set. For width 3600 and a profile scale of 2, the stored value is ≈ 0.00087266.
     */
    public double updateScale(
            int width ) {
        pixelScale = computeFocalScale( width);

        DemoFeature kernelType =
                getSettings().getFeature();

        try {
            if ( kernelType != null ) {
                pixelScale = getPixelScale() /
                    getSettings().
                            getProfile( kernelType ).
                            getScale();
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        return getPixelScale();
    }

    /**
     * Chooses a projection for a scene item. Items with valid bounds get a fisheye view fitted to
     * the angular extent of their bounding box. Other non-null items, and boxes that are behind
     * the camera or too wide, get a plain `Viewport`. Invalid bounds and a null item return null.
     */
    protected static RenderView createPixelRenderer(
            final SceneObject item, final Vector33 viewDirectionHint,
            final double focalLength ) {
        String actualType =
                ApplicationState.getMode();

        if ( item instanceof ChangeEvent2 ) {
            Bounds bounds = ((ChangeEvent2) item).getBounds();

            try {
                if ( !Bounds.isValid(bounds ) ) {
                    return null;
                }
            } catch ( RenderException e ) {
                throw wrapError(e);
            }

            // The box centre is moved into world space by the item's placement matrix. It is taken
            // as a copy so that the bounds object's centre is not modified.
            Vector33 centre =
                    bounds.getCenter();

            Matrix modelMatrix =
                    ((ChangeEvent2) item).
                            getPlacement().
                            getMatrix( false );

            Vector33 biasedCentre =
                    new Vector33( centre );

            try {
                if ( modelMatrix != null ) {
                    modelMatrix.transform( biasedCentre );
                }
            } catch ( RenderException e ) {
                throw wrapError(e);
            }

            // The direction runs from the hint position to the world-space centre. The hint is
            // used as the look-at origin for the screen transform.
            Vector3 viewDirection =
                    AngleUtil2.direction(
                            viewDirectionHint,
                            biasedCentre );

            Matrix screenTransform =
                    AngleUtil2.lookAt(
                            viewDirectionHint,
                            AngleUtil2.up(),
                            viewDirection );

            DoublePair viewSize = new DoublePair();

            // Each corner is taken to world space and then to view space. Its horizontal and
            // vertical angles off the viewing axis widen the running extent in `viewSize`.
            for ( Point32 point : bounds.getCorners( false ) ) {
                if ( modelMatrix != null ) {
                    modelMatrix.transform(point );
                }

                screenTransform.transform(point );

                // The normalized copy is used only for the angles. `atan2` is unchanged by a
                // positive scale, so the angles equal those of the raw point.
                Vector3 stub3 =
                        new Vector3( point );

                    try {
                    stub3.
                            normalize();
                }
                 catch ( RenderException e ) {
                throw wrapError(e);
            }

                // In this view space a visible corner has negative z. A corner at or behind the
                // camera plane cannot be enclosed by the fisheye, so the item falls back to a
                // plain viewport.
                if ( point.z >= 0.0F ) {
                    Log.logger.error( lookupStrings[13] );
                    return new Viewport(
                            viewDirectionHint,
                            null,
                            focalLength);
                }

                // The angles are measured against -z, the forward axis. A corner at (1, 0, -1)
                // gives atan2(1, 1) = π/4, which contributes a full width of π/2 (90 degrees).
                DoublePair angularPosition = new DoublePair(
                            Math.atan2( stub3.x,
                                    -stub3.z ),
                            Math.atan2( stub3.y,
                                    -stub3.z ) );

                viewSize.x =
                        Math.max(
                                viewSize.x,
                                2.0 * Math.abs( angularPosition.x) );
                // Vertical extent is capped at π before the max, so a single corner can never push
                // it past 180 degrees. Horizontal extent has no cap.
                viewSize.y =
                        Math.max(
                                viewSize.y,
                                Math.min( Math.PI,
                                        2.0 * Math.abs(
                                                angularPosition.
                                                        y ) ) );
            }

            // Extents above 0.9π (162 degrees) in either axis fall back to a plain viewport
            // instead of building a fisheye.
            double limitRatio = .9;

            try {
                if ( viewSize.x > limitRatio * Math.PI) {
                    return new Viewport(
                            viewDirectionHint,
                            null,
                            focalLength);
                }

                if ( viewSize.y > limitRatio * Math.PI) {
                    return new Viewport(
                            viewDirectionHint,
                            null,
                            focalLength);
                }
            } catch ( RenderException e ) {
                throw wrapError(e);
            }

            Log.logger.debug(
                    String.format(
                            lookupStrings[126], viewSize.x *
                                    180.0 / Math.PI,
                            viewSize.y *
                                    180.0 / Math.PI ) );

            // The half-extents become the view's half-angles, with near and far planes fixed at
            // 0.1 and 600.
            ViewParams viewParams =
                    new ViewParams( viewDirectionHint,
                                    viewDirection,
                            AngleUtil2.up(),
                            viewSize.x / 2,
                            viewSize.y / 2, .1,
                            600.0);

            // The predicate always returns false.
            return new FisheyeView(viewParams, null, focalLength,
                            0.0,
                                    _path -> false,
                                               ProjectionType.PROJECT_BB_BERNARD);
        }

        try {
            // `item` is declared as a `SceneObject`, so this test is true for any non-null item
            // that is not a `ChangeEvent2`, and a null item returns null.
            if ( item instanceof SceneObject ) {
                return new Viewport(
                    viewDirectionHint,
                    null,
                    focalLength);
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        return null;
    }

    /**
     * Runs the main kernel over `pixels` records already written to the mask buffer. It validates
     * state, binds kernel arguments, syncs the mask buffer and enqueues the kernel. Kernel errors
     * are collected in `renderException` so that one failure report with every buffer's info can
     * be produced.
     */
    private synchronized PublishResult runKernel(
            final int pixels, Dimension imageSize,
            ProgressListener onUI ) {
        String actualType =
                ApplicationState.getMode();

        // An empty batch counts as success without touching the kernel.
        if ( pixels <= 0 ) {
            return PublishResult.SUCCESS;
        }

        // Stays `UNPREPARED` unless the abort check changes it or the checks block runs to its
        // end, which sets `SUCCESS`.
        PublishResult earlyExitResult =
                PublishResult.UNPREPARED;

        String prepareError = "";

        // A failing check records its message but leaves the block only when the mode string is
        // non-null. When the mode is null, no check breaks out, so later failures can overwrite
        // the message and the final assignment still sets `SUCCESS`.
        checks:
        {
            try {
                if ( getSettings() == null ) {
                    prepareError = lookupStrings[79];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( getSettings().isAborting() ) {
                    prepareError =
                            lookupStrings[113];
                    earlyExitResult =
                            PublishResult.ABORT;

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( imageSize == null ) {
                    prepareError =
                            lookupStrings[99];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( passIndex < 0 ) {
                    prepareError = lookupStrings[70];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( mainKernel == null ) {
                    prepareError = lookupStrings[100];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( maskBuffer == null ) {
                    prepareError = lookupStrings[138];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( floatInputBuffer == null ) {
                    prepareError = lookupStrings[36];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( secondFloatBuffer == null ) {
                    prepareError = lookupStrings[77];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( byteInputBuffer == null ) {
                    prepareError =
                            lookupStrings[144];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( getSettings().getBackgroundBuffer() == null ) {
                    prepareError =
                            lookupStrings[42];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( getSettings().getViewportBuffer() ==
                        null ) {
                    prepareError = lookupStrings[16];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( getSettings().getSoftMaskBuffer() ==
                        null ) {
                    prepareError = lookupStrings[102];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( getSettings().getHardMaskBuffer() ==
                        null ) {
                    prepareError =
                            lookupStrings[12];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            if ( getSettings().getImageMaskBuffer() == null ) {
                prepareError = lookupStrings[52];

                if ( actualType != null ) {
                    break checks;
                }
            }

            // Reached when no check broke out of the block.
            earlyExitResult = PublishResult.SUCCESS;
        }

        try {
            if ( earlyExitResult != PublishResult.SUCCESS ) {
                onUI.showError( prepareError );

                return earlyExitResult;
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        RenderException renderException = null;

        BufferHandle queue =
                getSettings().getBackgroundBuffer();

        try {
            // `prepare` runs before the arguments are rewound and bound. If it throws, argument
            // binding and enqueueing are both skipped.
            mainKernel.prepare();
        } catch ( Exception e ) {
            renderException =
                    new RenderException(
                            lookupStrings[44],
                            PublishResult.OCL_KERNEL_ERROR, e);
        }

        if ( renderException == null ) {
            try {
                mainKernel.rewind();
                int imageWidth = (int) imageSize.getWidth();
                int imageHeight = (int) imageSize.getHeight();
                // Positional kernel arguments, in order: mask records, record count, workgroup
                // size, image width and height, float input, background buffer, pass index,
                // selected index, inverse-matrix buffer, viewport buffer, byte input, soft, hard
                // and image masks. The order must match the kernel's parameter list.
                mainKernel.putBuffer(
                        maskBuffer ).
                        putInt( pixels ).
                        putInt( workgroupSize).
                        putInt( imageWidth).
                        putInt( imageHeight).
                          putBuffer( floatInputBuffer ).
                          putBuffer( queue ).
                        putInt(
                                passIndex).
                        putInt(
                                getSelectedIndex()).
                          putBuffer(
                                            secondFloatBuffer ).
                                    putBuffer(
                                            getSettings().
                                                    getViewportBuffer() ).
                        putBuffer( byteInputBuffer ).
                        putBuffer(
                                getSettings().getSoftMaskBuffer() ).
                        putBuffer(
                                          getSettings().getHardMaskBuffer() ).
                        putBuffer(
                                getSettings().
                                        getImageMaskBuffer());
            } catch ( Exception e ) {
                renderException =
                        new RenderException(
                                lookupStrings[91],
                                PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        final int workGroupCount;

        // The global size is computed from the record count even when an earlier step failed. The
        // count is only used if binding succeeded.
        workGroupCount = getContext().
                    getGlobalWorkSize( mainKernel, pixels );

        if ( renderException == null ) {
            try {
                // An abort requested between binding and enqueueing returns `SKIPPED`, which is
                // distinct from the `ABORT` returned by the checks above.
                if ( getSettings().isAborting() ) {
                    return PublishResult.SKIPPED;
                }

                try {
                    // The mask buffer must sync successfully before the enqueue. A failed sync
                    // throws, `wrapError` rethrows it, and the outer catch records it as
                    // `OCL_KERNEL_ERROR`.
                    if ( !getContext().
                            syncBuffer(
                                    maskBuffer ) ) {
                        throw new Exception(
                                lookupStrings[95] );
                    }
                } catch ( Exception e ) {
                    throw wrapError(e);
                }//call the kernel

                mainKernel.enqueue( 0, workGroupCount,
                        0, false );
            } catch ( Exception e ) {
                renderException =
                        new RenderException(
                                lookupStrings[64], PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        if ( renderException != null ) {
            // The report includes the info of every bound buffer. The error path is reached only
            // after the checks block finished, so those buffers are expected to be set.
            onUI.showFailure(
                    renderException.getMessage()
                            +
                            lookupStrings[7]
                            + maskBuffer.info() +
                            lookupStrings[115] +
                            pixels +
                            lookupStrings[24] +
                            workgroupSize +
                            lookupStrings[129] +
                            imageSize.getWidth() +
                            lookupStrings[62] +
                            imageSize.getHeight() +
                            lookupStrings[33] +
                            floatInputBuffer.info() +
                            lookupStrings[37] +
                            getSettings().getBackgroundBuffer().info() +
                            lookupStrings[93] +
                            passIndex +
                            lookupStrings[55] +
                            getSelectedIndex() +
                            lookupStrings[78] +
                            secondFloatBuffer.info() +
                            lookupStrings[120] +
                            getSettings().getViewportBuffer().info() +
                            lookupStrings[128] +
                            byteInputBuffer.info() +
                            lookupStrings[38] +
                            getSettings().getSoftMaskBuffer().info() +
                            lookupStrings[117] +
                            getSettings().getHardMaskBuffer().info() +
                            lookupStrings[141] +
                            getSettings().getImageMaskBuffer().info(),
                            renderException );

            return renderException.getResult();
        }

        return PublishResult.SUCCESS;
    }

    /**
     * Computes per-tile data in two passes. The mask kernel writes one float per pixel into a
     * freshly allocated `floatInputBuffer`, and the blend kernel then processes that buffer in
     * place. Both kernels are created by name on every call. The source image buffer is released
     * before returning, and `floatInputBuffer` is released only on failure.
     */
    protected synchronized PublishResult renderImage(
            TileGrid chunk, @NonNull ProgressListener onUI ) {
        KernelHandle maskKernel =
                getContext().createKernel(
                        lookupStrings[50] );

        KernelHandle blendKernel =
                getContext().createKernel(
                        lookupStrings[92] );

        final String actualType =
                ApplicationState.getMode();

        // Defaults to `MASK`. As in `runKernel`, a failed check only ends the block when the mode
        // string is non-null.
        PublishResult earlyExit =
                PublishResult.MASK;

        String exitReason = "";

        checks:
        {
            try {
                if ( getSettings() == null ) {
                    exitReason = lookupStrings[68];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( getSettings().isAborting() ) {
                    exitReason =
                            lookupStrings[23];
                    earlyExit =
                            PublishResult.ABORT;

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( maskKernel == null ) {
                    exitReason =
                            lookupStrings[74];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( blendKernel == null ) {
                    exitReason =
                            lookupStrings[88];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( floatOutputBuffer == null ) {
                    exitReason =
                            lookupStrings[56];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            if ( getSettings().
                    getImageMaskBuffer() == null ) {
                exitReason = lookupStrings[3];

                if ( actualType != null ) {
                    break checks;
                }
            }

            earlyExit = PublishResult.SUCCESS;
        }

        try {
            if ( earlyExit != PublishResult.SUCCESS ) {
                Log.logger.error(
                        lookupStrings[132] +
                                exitReason );

                return earlyExit;
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        RenderException maskException = null;

        try {
            if ( chunk == null ) {
                onUI.showError(
                        lookupStrings[87]);

                return PublishResult.UNPREPARED;
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        try {
            if ( !chunk.isLoaded() ) {
                onUI.showError(
                        lookupStrings[135]);

                return PublishResult.UNPREPARED;
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        int tileWidth = chunk.getWidth();
        int tileHeight = chunk.getHeight();
        // A 512×256 tile gives 131072 pixels. The mask kernel's global size is then computed from
        // 65536, half the pixels, while the blend kernel uses the full count.
        int pixelCount = tileWidth * tileHeight;

        try {
            if ( pixelCount <= 0 ) {
                onUI.showError(
                        lookupStrings[136]);

                return PublishResult.UNPREPARED;
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        int maskGroupCount =
                getContext().
                        getGlobalWorkSize( maskKernel, pixelCount / 2 );

        int blendGroupCount =
                getContext().
                        getGlobalWorkSize( blendKernel, pixelCount );

        // Any previous per-pixel buffer is freed before a new one sized for this tile is allocated
        // below.
        floatInputBuffer =
                getContext().
                        release( floatInputBuffer );

        int numLayers =
                AppContext.getInstance().
                        getLayers().size();

        try {
            // Having no layers is only logged. The capacity check below then requires an empty
            // viewport buffer.
            if ( numLayers == 0 ) {
                Log.logger.error( lookupStrings[19] );
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        // The viewport buffer must hold exactly 33 values per layer per view. For example, 2
        // layers and 3 views require capacity 198. Any mismatch stops with `MASK` before kernels
        // run.
        try {
            if ( getSettings().
                    getViewportBuffer().
                        getBuffer().capacity() !=
                    numLayers *
                            getSettings().
                                    getViews().size() * 33 ) {
                onUI.showError( lookupStrings[27] );

                return PublishResult.MASK;
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        // Uploads matrices built from the subclass's `getBuffers()` object with a null step
        // transform. The returned result is not examined, so an upload failure does not stop this
        // method.
        executeWithViewport(
                getBuffers(), null);

        BufferHandle sourceImageBuffer = null;

        try {
            // The tile's image becomes a read-only device image, and the float buffer holds one
            // value per tile pixel.
            final BufferedImage textureImage =
                    chunk.toImage();

            sourceImageBuffer =
                    getContext().
                            createImageBuffer( textureImage,
                                    CLMemory.Mem.READ_ONLY );

            floatInputBuffer =
                    getContext().
                            allocateFloatBuffer( pixelCount,
                                    ClDataType.CL_FLOAT, 1,
                                    CLMemory.Mem.READ_WRITE );
        } catch ( Exception e ) {
            maskException =
                    new RenderException(
                            lookupStrings[39],
                            PublishResult.CREATE_BUFFERS, e);
        }

        try {
            if ( maskException == null ) {
                if ( sourceImageBuffer == null ) {
                    maskException =
                            new RenderException(
                                    lookupStrings[30],
                                    PublishResult.MASK);
                }
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        try {
            if ( maskException == null ) {
                if ( floatInputBuffer == null ) {
                    maskException =
                            new RenderException(
                                    lookupStrings[114],
                                    PublishResult.MASK);
                }
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        if ( maskException == null ) {
            try {
                // Mask arguments, in order: per-pixel floats, byte input, source image, image
                // mask, projection matrix, viewport buffer, tile width, tile height. The blend
                // kernel gets only the per-pixel floats and the tile size.
                maskKernel.rewind();
                maskKernel.putBuffer( floatInputBuffer );
                maskKernel.putBuffer( byteInputBuffer );
                maskKernel.putBuffer( sourceImageBuffer );
                maskKernel.putBuffer(
                        getSettings().
                                getImageMaskBuffer() );
                maskKernel.putBuffer( floatOutputBuffer );
                maskKernel.putBuffer(
                        getSettings().
                                getViewportBuffer() );
                maskKernel.putInt( tileWidth );
                maskKernel.putInt( tileHeight );
                blendKernel.rewind();
                blendKernel.putBuffer( floatInputBuffer );
                blendKernel.putInt( tileWidth );
                blendKernel.putInt( tileHeight );
            } catch ( Exception e ) {
                maskException =
                        new RenderException(
                                lookupStrings[98],
                                PublishResult.MASK, e);
            }
        }

        if ( maskException == null ) {
            try {
                maskKernel.prepare();

                // The image mask must sync before the mask kernel runs. On a failed sync the error
                // is recorded, and the kernel still runs only when the mode string is null. The
                // recorded error then keeps the blend pass from running.
                if ( !getContext().
                        syncBuffer(
                                getSettings().
                                        getImageMaskBuffer() ) ) {
                    maskException =
                            new RenderException(
                                    lookupStrings[63],
                                    PublishResult.OCL_KERNEL_ERROR);

                    if ( actualType == null
                    ) {
                        maskKernel.run( 0,
                                maskGroupCount, 0 );
                    }
                } else {
                    maskKernel.run( 0, maskGroupCount,
                            0 );
                }
            } catch ( Exception e ) {
                maskException =
                        new RenderException(
                                lookupStrings[123], PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        if ( maskException == null ) {
            try {
                // The blend kernel runs after the mask kernel on the same `floatInputBuffer`, so
                // the order of these two runs matters.
                blendKernel.prepare();
                blendKernel.run( 0, blendGroupCount,
                        0 );
            } catch ( Exception e ) {
                maskException =
                        new RenderException(
                                lookupStrings[89],
                                PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        if ( maskException != null ) {
            // Each optional buffer falls back to a placeholder string when it is null, so the
            // report can be built at any failure point.
            onUI.showError( lookupStrings[119] +
                    maskException.getMessage() +
                    lookupStrings[130] +
                    blendGroupCount +
                    lookupStrings[134] +
                    maskGroupCount +
                    lookupStrings[140] +
                    (floatInputBuffer != null ?
                            floatInputBuffer.info() :
                            lookupStrings[40]) +
                    lookupStrings[32] +
                    (byteInputBuffer != null ?
                            byteInputBuffer.info() :
                            lookupStrings[124]) +
                    lookupStrings[58] +
                    (floatOutputBuffer != null ?
                            floatOutputBuffer.info() :
                            lookupStrings[124]) +
                    lookupStrings[143] +
                    (getSettings().
                            getImageMaskBuffer() != null ?
                            getSettings().
                                    getImageMaskBuffer().
                                    info() : lookupStrings[124]) +
                    lookupStrings[133] +
                    (sourceImageBuffer != null ?
                            sourceImageBuffer.info() :
                            lookupStrings[124]) +
                    lookupStrings[81] +
                    (getSettings().
                            getViewportBuffer().
                            info()) +
                    lookupStrings[94] +
                    tileWidth +
                    lookupStrings[80] +
                    tileHeight +
                    lookupStrings[109] +
                    Log.stackTrace(maskException.getCause()));

            getContext().
                    release(
                            floatInputBuffer );
        }

        Log.logger.debug( lookupStrings[66] );

        getContext().
                release(
                        sourceImageBuffer );

        // Success is reported only when neither kernel pass nor any allocation recorded an error.
        return maskException == null ?
                PublishResult.SUCCESS : maskException.getResult();
    }

    @NonNull
    protected abstract Options getBuffers();

    /**
     * A debugging aid. It dumps the tile image, downloads `buffer` and writes a second image that
     * colour-codes each float by category. A failed download returns silently before the second
     * dump.
     */
    public void saveFloatBufferAsImage(
            final BufferHandle<FloatBuffer> buffer, TileGrid chunk ) {
        BufferedImage copy =
                chunk.toImage();

        ImageUtil.dump(copy, lookupStrings[11]);

        BufferHandle<FloatBuffer> result =

                buffer;

            try {
                if ( !getContext().
                        download(
                                result, true ) ) {
                    return;
                }
            } catch ( RenderException e ) {
                throw wrapError(e);
            }

        // The buffer must hold at least width × height floats in row-major order, or `get(i)`
        // throws `IndexOutOfBoundsException`.
        int width = chunk.getWidth();
        int height = chunk.getHeight();

        BufferedImage output =
                new BufferedImage( width, height,
                        BufferedImage.TYPE_INT_ARGB );

        FloatBuffer arrayValue =
                result.getBuffer();

        for ( int i = 0;
              i < width * height; ++i ) {
            float value = arrayValue.get( i );

            // For width 640, index 1300 maps to row 2 and column 20.
            final int y = i / width;
            final int x = i % width;

            // `==` also matches negative zero, so both zeros are drawn black. NaN fails every
            // comparison before the `isNaN` test and so is drawn gray.
            if ( value == 0.0f ) {
                output.setRGB( x, y,
                        Color.BLACK.getRGB() );
            } else if ( value == Float.
                    POSITIVE_INFINITY ) {
                output.setRGB( x, y,
                        Color.CYAN.getRGB() );
            } else if ( value == Float.
                    NEGATIVE_INFINITY ) {
                output.setRGB( x, y,
                        Color.RED.getRGB() );
            } else if ( value > 0.0f ) {
                output.setRGB( x, y,
                        Color.GREEN.getRGB() );
            } else if ( value < 0.0f ) {
                output.setRGB( x, y,
                        Color.YELLOW.getRGB() );
            } else if ( Float.isNaN( value ) ) {
                output.setRGB( x, y,
                        Color.GRAY.getRGB() );
            } else {
                output.setRGB( x, y,
                        Color.PINK.getRGB() );
            }
        }

        ImageUtil.dump(output, lookupStrings[22]);
    }

    /**
     * Renders one layer after a successful `initialize`. Batches are written into the mask
     * buffer's host view and each full batch is handed to `runKernel` through the task from
     * `createRenderTask`. The returned `ScanResult` keeps the init result's image and carries the
     * final code.
     */
    protected final synchronized ScanResult renderFrame(
            final RenderLayer layer,
            @NonNull final ProgressListener onUI, long totalStatic, final ScanResult initResult ) {
        try {
            if ( !initResult.isReady() ) {
                return ScanResult.of(PublishResult.UNPREPARED);
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        try {
            if ( mainKernel == null ) {
                getContext().
                        printBuildLog();
                onUI.showError(
                        lookupStrings[2]);

                return ScanResult.of(PublishResult.COMPILE_FAILED);
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        final TimingStats stats =
                buildPassStats(layer,
                        totalStatic);

        try {
            // An empty estimate reports progress -1 but does not stop rendering.
            if ( stats.getPixelCount() == 0 ) {
                onUI.accept(
                        -1.0f,
                        Messages.get(
                                lookupStrings[0], new Object[0]));
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        ByteBuffer outputView =
                maskBuffer.getBuffer();
        // Batches start at position 0; the task from `createRenderTask` reads the position as the
        // filled byte count.
        outputView.rewind();

        // Counts the records handed to the kernel across all batches of this frame. The progress
        // display and the overrun warning below both read it.
        final AtomicLong done = new AtomicLong(0);

        final PublishResult aggregateResult =
                renderAllLayers(layer,
                        createRenderTask(initResult.getImage(),
                                onUI, stats, outputView, done));

        try {
            if ( aggregateResult != PublishResult.SUCCESS ) {
                return ScanResult.of(aggregateResult);
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        try {
            // A warning is given when more records were processed than `buildPassStats` estimated.
            // This is not treated as a failure.
            if ( done.get() > stats.getPixelCount() ) {
                onUI.showWarning(
                        lookupStrings[122] +
                                done.get() + "" +
                                stats.getPixelCount());
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        PublishResult result = PublishResult.SUCCESS;

        try {
            if ( getSettings().isAborting() ) {
                result =
                        PublishResult.ABORT;
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        return initResult.withResult(result);
    }

    /**
     * Returns the batch flush. The buffer position divided by 20 gives the record count. The view
     * is rewound so the next records overwrite from the start, the progress counter is advanced,
     * and `runKernel` runs on that count using the sample image's size.
     */
    private Supplier<PublishResult> createRenderTask(
            @NonNull BufferedImage sample,
            @NonNull ProgressListener onUI,
            TimingStats stats, ByteBuffer outputView,
            AtomicLong done) {
        // -- Execute kernel synchronously on a per-batch basis
        return () -> {
            try {
                try {
                    if ( getSettings().isAborting() ) {
                        return PublishResult.ABORT;
                    }
                } catch ( RenderException e ) {
                    throw wrapError(e);
                }

                // Nothing has been written since the last flush when the position is 0, so there
                // is nothing to run.
                int pixels =
                        outputView.position();
                try {
                    if ( pixels == 0 ) {
                        return PublishResult.SUCCESS;
                    }
                } catch ( RenderException e ) {
                    throw wrapError(e);
                }

                // For example, a position of 4000 bytes means 200 records.
                final int capacity = pixels / 20;

                outputView.rewind();

                long value = done.addAndGet(
                        capacity);

                Log.logger.debug(
                        lookupStrings[127] +
                                capacity );

                // Progress is the share of estimated records done, clamped to 0–100. For example,
                // 5000 done of 20000 shows 25.
                onUI.accept(
                        CollectionUtil.clamp(
                        100.0f * value /
                        stats.getPixelCount(), 0.0f,
                        100f),
                        value +
                        Messages.get(
                                lookupStrings[110],
                                        new Object[0]));

                return runKernel(capacity,
                        new Dimension(sample.getWidth(),
                                sample.getHeight()), onUI);
            }
            catch ( Exception e ) {
                throw wrapError(e);
            }
                };
    }

    /**
     * Builds the per-node predicate used by a step. The candidate is cast to `FileNode`, so other
     * `Prefs` types throw `ClassCastException`. Every entry of the node (or only those accepted by
     * `base`) is appended as a record, the node is unloaded, and the predicate returns false once
     * an abort has been requested.
     */
    private Predicate<Prefs> createFilter(
            ByteBuffer outputView, Supplier<PublishResult> runKernel,
            Predicate<FileEntry2> base) {
        return candidate -> {
            final FileNode node =
                    (FileNode) candidate;

            FileEntry2 element;

            if ( base == null ) {
                // The update clause calls `appendVertex` after the body has assigned `element`, so
                // each entry is appended exactly once, in iteration order.
                for ( Iterator<FileEntry2> allElements =
                                node.
                                        iterator();
                                allElements.hasNext(); appendVertex(
                        outputView, runKernel,
                        element) ) {
                    element =
                            allElements.
                                    next();
                }
            } else {
                for ( final Iterator<FileEntry2> it =
                                node.
                                        iterator();
                      it.hasNext(); ) {
                    element =
                            it.next();

                    if ( base.test( element ) ) {
                        appendVertex(outputView,
                                runKernel, element);
                    }
                }
            }

            try {
                // The node is unloaded after its entries are copied, whichever branch ran.
                node.unload();
            } catch ( RenderException e ) {
                throw wrapError(e);
            }

            return !getSettings().
                    isAborting();
        };
    }

    /**
     * Appends one 20-byte record: three floats for the position, then the view index and pixel
     * index as ints. When fewer than 20 bytes remain, the batch is flushed first. For example,
     * capacity 100 at position 84 leaves 16 bytes and triggers a flush.
     */
    private void appendVertex(final ByteBuffer outputView,
                                            final Supplier<PublishResult> runKernel,
                                            final FileEntry2 element) {
        if ( outputView.capacity() -
                outputView.position() < 20 ) {
            final PublishResult kernelResult =
                    runKernel.get();

            try {
                // A failed flush calls `abort()` on the settings before throwing, so a later abort
                // check in the same pass sees the flag set. `ABORT` and other codes get different
                // messages.
                if ( kernelResult !=
                        PublishResult.SUCCESS ) {
                    String reason;

                    getSettings().
                            abort();

                    if ( kernelResult ==
                            PublishResult.ABORT ) {
                        reason =
                                lookupStrings[4];
                    } else {
                        reason = lookupStrings[121] +
                                kernelResult;
                    }

                    throw new RenderException(
                            reason,
                            kernelResult );
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }
        }

        try {
            // A failure while writing, such as an overflow if the flush left no room, is reported
            // as `CREATE_BUFFERS`.
            outputView.putFloat(
                            element.getX()).
                    putFloat(
                            element.getY()).
                    putFloat(
                            element.getZ()).
                    putInt(
                            element.getViewIndex()).
                    putInt(
                            element.getPixelIndex());
        } catch ( Exception e ) {
            String errorMessage =
                    lookupStrings[43];
            throw new RenderException(errorMessage,
                    PublishResult.CREATE_BUFFERS, e);
        }
    }

    /**
     * The step's render filter runs first. The kernel-feeding predicate, which appends records and
     * unloads the node, runs only for objects the filter accepts.
     */
    private Predicate<Prefs> chainPredicate(
            final RenderFilter renderFilter,
            final Predicate<Prefs> wrapper) {
        return object -> {
            try {
                if ( !renderFilter.test(
                        object ) ) {
                    return false;
                }
            } catch ( RenderException e ) {
                throw wrapError(e);
            }

            return wrapper.test( object );
        };
    }

    /**
     * For each step, in order: upload the step's matrices, then the camera's matrices; apply the
     * chained predicate to feed records; check for an abort; flush the last partial batch. The
     * first non-success code is returned.
     */
    private PublishResult renderAllLayers(
            final RenderLayer layer,
            final Supplier<PublishResult> runKernel) {
        for ( final RenderStep step : layer.getSteps() ) {
            final RenderFilter filter =
                    step.buildFilter(
                            layer.getFilter());

            // This and the camera upload below both write the same two matrix buffers. The
            // matrices on the device afterwards come from the camera upload.
            final PublishResult prepareResult =
                    executeStep(step);

            if ( prepareResult !=
                    PublishResult.SUCCESS ) {
                return prepareResult;
            }

            PublishResult uploadResult =
                    executeWithViewport(
                            step.getCamera(),
                            layer.getTransform());

            try {
                if ( uploadResult !=
                        PublishResult.SUCCESS ) {
                    return uploadResult;
                }
            }
            catch ( RenderException e ) {
                throw wrapError(e);
            }

            final Predicate<FileEntry2> base =
                    step.
                            buildPredicate(null);

            final Predicate<Prefs> dataFilter;
            {
                final Predicate<Prefs>
                        kernelFilter = createFilter(
                        maskBuffer.
                                getBuffer(),
                        runKernel,
                        base);

                dataFilter = kernelFilter == null
                        ? null :
                        chainPredicate(filter,
                                kernelFilter);
            }

            final PublishResult projectionResult;

            if ( dataFilter == null ) {
                projectionResult =
                        PublishResult.PROJECTION;
            } else {
                projectionResult =
                        step.
                                apply(dataFilter);
            }

            PublishResult kernelResult =
                    projectionResult;

            try {
                if ( kernelResult == PublishResult.SUCCESS && getSettings().isAborting() ) {
                    kernelResult = PublishResult.ABORT;
                }
            } catch ( RenderException e ) {
                throw wrapError(e);
            }

            try {
                // A failed or aborted step releases every buffer before returning, so `initialize`
                // has to run again before the next frame. A failed flush below returns without
                // releasing.
                if ( kernelResult !=
                        PublishResult.SUCCESS ) {
                    Log.logger.error( lookupStrings[61] );

                    releaseBuffers();

                    return kernelResult;
                }
            } catch ( RenderException e ) {
                throw wrapError(e);
            }

            // Records still in the batch after the step are flushed here, so every step's data is
            // handed to the kernel before the next step's matrices are uploaded.
            PublishResult flushResult = runKernel.
                    get();

            try {
                if ( flushResult != PublishResult.SUCCESS ) {
                    Log.logger.error( lookupStrings[46] );

                    return flushResult;
                }
            } catch ( RenderException e ) {
                throw wrapError(e);
            }
        }

        return PublishResult.SUCCESS;
    }

    /**
     * With `allItems` false, the application's current steps are returned. Otherwise a new list is
     * built from the settings entries whose item is a `StepNode`, in entry order.
     */
    protected final List<RenderStep> getRenderables(boolean allItems){
        final String actualType =
                ApplicationState.getMode();

        if ( !allItems ) {
            return AppContext.getInstance().getRenderSteps();
        }

        final List<RenderStep> ret =
                new ArrayList<>();

        for ( final SceneEntry scan :
                getSettings().
                        getEntries() ) {
            if ( scan.getItem() instanceof StepNode ) {
                ret.add( ((StepNode) scan.getItem()).getRenderStep() );
            }
        }

        return ret;
    }

    /**
     * A non-negative `gpuIndex` is replaced: `getKernelSize()` when the subclass's `Options`
     * object is the same instance as the layer definition's, otherwise 0. The replacement becomes
     * the selected index. A negative index is passed through unchanged and the selection is left
     * alone.
     */
    private PublishResult setupLayer(
            final Model layerItem, int gpuIndex ) {
        final String actualType =
                ApplicationState.getMode();

        final Options expected =
                layerItem.
                        getDefinition().getSettings().getOptions();

        Options actual = getBuffers();

        try {
            if ( gpuIndex >= 0 ) {
                gpuIndex = actual == expected ?
                        getKernelSize() : 0;
                setSelectedIndex( gpuIndex );
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        try {
            // A rejected configuration resets the pass index to 0 and frees all buffers.
            if ( !getSettings().
                    configure( layerItem, null,
                            gpuIndex ) ) {
                this.passIndex = 0;

                releaseBuffers();

                return PublishResult.CREATE_BUFFERS;
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        try {
            // A negative loop count is logged and reported as `CREATE_BUFFERS`. Unlike a rejected
            // configuration, the buffers are kept.
            this.passIndex = getSettings().getLoopCount();

            if ( this.passIndex < 0 ) {
                Log.logger.error( lookupStrings[103] +
                        this.passIndex );

                return PublishResult.CREATE_BUFFERS;
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }
        return PublishResult.SUCCESS;
    }

    protected abstract int getKernelSize();

    /**
     * Builds the size estimate for a layer. The pass cap (4 for eye-based projection, otherwise
     * `MAX_LAYERS`) times `totalStatic` gives the target, for example 1000 × 4 = 4000. The method
     * then logs figures in millions and the utilization.
     */
    private static TimingStats buildPassStats(
            final RenderLayer layer,
            final long totalStatic) {
        long startTime = System.currentTimeMillis();

        final String actualType =
                ApplicationState.getMode();

        final RenderFilter renderFilter =
                layer.getFilter();

        final int maxPasses;

        try {
            maxPasses = renderFilter.getProjectionType() ==
                    ProjectionType.EYE_BASED ? 4 :
                    MAX_LAYERS;
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        final List<RenderStep> renderables =
                layer.getSteps();

        final long target = totalStatic *
                maxPasses;

        final TimingStats stats = new TimingStats(
                MAX_LAYERS,
                renderables);

        stats.setFilter(
                renderFilter);

        // Only the construction of the stats and the filter setup are timed. The point count loop
        // and the log call come after.
        long endTime = System.currentTimeMillis();

        try {
            // An empty index is logged, and an early return happens only when the mode string is
            // non-null. Otherwise the target is still set.
            if ( stats.getIndexSize() == 0 ) {
                Log.logger.error(
                        lookupStrings[131]);

                if ( actualType != null ) {
                    return stats;
                }
            }
        } catch ( RenderException e ) {
            throw wrapError(e);
        }

        stats.setTarget(
                target);

        // Starting at 1 keeps the utilization division from dividing by zero. For example, 999999
        // points give a total of 1000000, and 500000 estimated pixels show 50 percent.
        double hypotheticalTotal = 1;

        for ( final RenderStep object :
                renderables ) {
            hypotheticalTotal += object.getNode().
                            getPointCount();
        }

        final double utilization =
                100.0f *
                        stats.
                        getPixelCount() /
                        hypotheticalTotal;

        Log.logger.info( String.format(
                lookupStrings[1],
                renderFilter.
                        getProjectionType(),
                stats.getPixelCount()
                        / 1E06, hypotheticalTotal
                                  /
                        1E06, utilization, stats.
                        getTargetRatio(),
                stats.getIndexSize() /
                        1E06, endTime -
                        startTime));

        return stats;
    }

    @Deprecated
    public abstract boolean hasOutput();

    /**
     * Runs the blend kernel over a pair of images. It fills two RGBA byte buffers the size of
     * `sampleImage` and reads them back into `sampleImage` and `outputImage`, so the sample image
     * is overwritten. Later stages run only while `earlyExit` is `SUCCESS`, and both temporary
     * buffers are released at the end.
     */
    protected final synchronized PublishResult processImagePair(
            BufferedImage sampleImage, BufferedImage outputImage,
            @NonNull final ProgressListener onUI ) {
        final String actualType =
                ApplicationState.getMode();

        PublishResult earlyExit =
                PublishResult.UNPREPARED;

        String exitReason = "";

        checks:
        {
            try {
                if ( getSettings() == null ) {
                    exitReason = lookupStrings[20];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( getSettings().isAborting() ) {
                    exitReason = lookupStrings[41];
                    earlyExit = PublishResult.ABORT;

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( sampleImage == null ) {
                    exitReason = lookupStrings[21];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( outputImage == null ) {
                    exitReason = lookupStrings[26];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( byteInputBuffer == null ) {
                    exitReason =
                            lookupStrings[118];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( floatInputBuffer == null ) {
                    exitReason =
                            lookupStrings[112];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( floatOutputBuffer == null ) {
                    exitReason = lookupStrings[34];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( getSettings().getSoftMaskBuffer() ==
                        null ) {
                    exitReason = lookupStrings[83];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            try {
                if ( getSettings().getHardMaskBuffer() ==
                        null ) {
                    exitReason =
                            lookupStrings[8];

                    if ( actualType != null ) {
                        break checks;
                    }
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            boolean outputMode;
            boolean noSelection;

            try {
                outputMode = hasOutput();
                noSelection = getSelectedIndex() == -1;
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            // `hasOutput()` true requires a selected index of exactly -1, and false requires any
            // other index. A mismatch reports the current index.
            if ( outputMode != noSelection ) {
                exitReason =
                        lookupStrings[71] +
                                getSelectedIndex();

                if ( actualType != null ) {
                    break checks;
                }
            }

            earlyExit = PublishResult.SUCCESS;
        }

        try {
            if ( earlyExit !=
                    PublishResult.SUCCESS ) {
                onUI.showError(
                        lookupStrings[31] +
                                exitReason );

                return earlyExit;
            }
        } catch ( Exception e ) {
            throw wrapError(e);
        }

        BufferHandle outputBuffer =

                null;

        BufferHandle inputBuffer =

                null;

        final int width = sampleImage.getWidth();
        final int height = sampleImage.getHeight();

        KernelHandle blendKernel =
                getContext().createKernel(
                        lookupStrings[57] );

        if ( blendKernel == null ) {
            onUI.showError( lookupStrings[5] );
            earlyExit = PublishResult.COMPILE_FAILED;
        }

        // One entry per sample pixel. Both device buffers hold four unsigned bytes per entry, so a
        // 100×50 sample gives 5000 entries of 4 bytes each.
        final int capacity = width * height;

        final int nWorkGroups =
                getContext().
                        getGlobalWorkSize( blendKernel,
                                capacity );

        try {
            inputBuffer =
                    getContext().
                            allocate( capacity,
                                    ClDataType.CL_UCHAR, 4,
                                    CLMemory.Mem.WRITE_ONLY );
            outputBuffer =
                    getContext().
                            allocate( capacity,
                                    ClDataType.CL_UCHAR, 4,
                                    CLMemory.Mem.WRITE_ONLY );
        }
         catch ( Exception e ) {
            onUI.showError( lookupStrings[15] + e.getMessage() +
                    "\n" + Log.stackTrace(e ) );

            earlyExit = PublishResult.CREATE_BUFFERS;
        }

        if ( earlyExit == PublishResult.SUCCESS ) {
            try {
                onUI.showStatus(
                        lookupStrings[85]);
                blendKernel.rewind();

                // Blend arguments, in order: the two RGBA buffers, byte input, per-pixel floats,
                // projection matrix, width, height, soft and hard masks, selected index.
                blendKernel.
                        putBuffer( inputBuffer ).
                        putBuffer( outputBuffer ).
                        putBuffer( byteInputBuffer ).
                        putBuffer( floatInputBuffer ).
                        putBuffer( floatOutputBuffer ).
                        putInt( width ).
                        putInt( height ).
                        putBuffer( getSettings().getSoftMaskBuffer() ).
                        putBuffer( getSettings().getHardMaskBuffer() ).
                        putInt( getSelectedIndex());

                blendKernel.run( 0, nWorkGroups,
                        0 );
            } catch ( Exception e ) {
                String errorMsg =
                        lookupStrings[47] + e.getMessage() +
                                "\n" + Log.stackTrace(e ) + "\n" +
                                lookupStrings[65] +
                                nWorkGroups +
                                lookupStrings[29] +
                                inputBuffer.info() +
                                lookupStrings[142] +
                                outputBuffer.info() +
                                lookupStrings[116] +
                                byteInputBuffer.info() +
                                lookupStrings[18] +
                                floatInputBuffer.info() +
                                lookupStrings[69] +
                                floatOutputBuffer.info() +
                                lookupStrings[75] +
                                width +
                                lookupStrings[60] +
                                height +
                                lookupStrings[104] +
                                getSettings().getSoftMaskBuffer().info() +
                                lookupStrings[28] +
                                getSettings().getHardMaskBuffer().info() +
                                lookupStrings[96] +
                                getSelectedIndex();

                onUI.showError( errorMsg + lookupStrings[86] );

                onUI.showException( e );

                earlyExit = PublishResult.OCL_KERNEL_ERROR;
            }
        }

        if ( earlyExit == PublishResult.SUCCESS ) {
            Log.logger.debug(
                    lookupStrings[137]);

            try {
                // This null check only logs; the guards above already handled a null sample image.
                if ( sampleImage == null ) {
                    Log.logger.error(
                            lookupStrings[14]);
                }

                onUI.showStatus(
                        lookupStrings[76]);
                // The first buffer is read into the sample image and the second into the output
                // image, so the buffer order decides which image receives which result.
                getContext().
                        readImage( sampleImage,
                                inputBuffer );
                getContext().
                        readImage( outputImage,
                                outputBuffer );
            } catch ( Exception e ) {
                onUI.showError( lookupStrings[35] + e.getMessage() +
                        "\n" + Log.stackTrace(e ) );

                earlyExit =
                        PublishResult.DL_BUFFERS;
            }
        }

        // Both buffers are released on every path after allocation, including when allocation
        // failed and one of them is still null.
        getContext().
                release( inputBuffer );

        getContext().
                release( outputBuffer );

        return earlyExit;
    }

    /**
     * Turns the soft image into a 0/1 byte per pixel, with nonzero pixels becoming 1. The bytes
     * are uploaded, a named kernel runs with the radius and thresholds, and its result is read
     * back into the soft image.
     */
    private void convertToByteMask(
            final BufferedImage frame,
            final BufferedImage softImage, int chunkIndex) {
        DeviceManager context =
                DeviceManager.getInstance();

        int width = softImage.getWidth();
        int height = softImage.getHeight();

        KernelHandle kernelRef =
                context.
                        createKernel( lookupStrings[17] );

        final int workGroupCount = context.
                getGlobalWorkSize( kernelRef, width *
                        height );

        final String actualType =
                ApplicationState.getMode();

        BufferHandle input =
                null;

        BufferHandle output =
                null;

        try {
            input = getContext().
                    createPixelBuffer( softImage,
                            CLMemory.Mem.READ_WRITE);
            // The byte buffer is sized by the global work size rather than by width × height. The
            // copy loop below needs at least one byte per source pixel, or `put` overflows and the
            // error path is taken.
            output = context.
                    allocateByteBuffer(
                            workGroupCount,
                            ClDataType.CL_CHAR, 1,
                            CLMemory.Mem.READ_ONLY);
        } catch ( Exception e ) {
            Log.logger.
                    error(
                            lookupStrings[48] + e.getMessage() +
                                    "\n" + Log.stackTrace(e ) );

            getContext().
                    release(
                            input );
            getContext().
                    release(
                            output );

            return;
        }

        IntBuffer srcPixels =
                (IntBuffer) input.getBuffer();
        ByteBuffer outputBytes =
                (ByteBuffer) output.getBuffer();

        try {
            try {
                // Relative `get` and `put` advance both buffers one element per iteration, so
                // every source pixel is visited once in buffer order.
                for ( int i = 0;
                      i < srcPixels.capacity(); ++i ) {
                    int srcPixel =
                            srcPixels.get();
                    byte dstByte =
                            srcPixel == 0 ? (byte) 0 :
                                    (byte) 1;

                    outputBytes.put(
                            dstByte);
                }
            } catch ( Exception e ) {
                throw wrapError(e);
            }

            // The 0/1 bytes must be uploaded before the kernel runs. A failed upload is logged and
            // the method returns.
            if ( !context.
                    upload( output, false ) ) {
                throw new Exception(
                        lookupStrings[111] );
            }
        } catch ( Exception e ) {
            Log.logger.
                    error(
                            lookupStrings[108] + e.getMessage() +
                                    "\n" + Log.stackTrace(e ) );

            return;
        }

        try {
            kernelRef.
                    rewind();
            kernelRef.
                    putBuffer( input ).
                    putBuffer( output ).
                    putInt( width ).
                    putInt( height ).
                    putInt( KERNEL_RADIUS ).
                    putFloat( THRESHOLD ).
                    putFloat( SOFT_THRESHOLD );

            kernelRef.run( 0,
                    workGroupCount, 0 );

            // The kernel's result is taken from the pixel buffer, not the byte buffer, and read
            // back into `softImage`.
            getContext().
                    readImage( softImage,
                            input );
        } catch ( Exception e ) {
            Log.logger.
                    error(
                            lookupStrings[90] + e.getMessage() +
                                    "\n" + Log.stackTrace(e ) );

            return;
        }

        getContext().
                release( output );
        getContext().
                release( input );
    }
    /**
     * Filled once by the static initializer below. All log and UI messages in this class are
     * picked from it by index.
     */
    private static final String[] lookupStrings;

    // Decodes the message table: each entry is a length-prefixed chunk XOR-ed with a rolling key.
    static {
        final String[] strings = new String[145];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk's length comes from this initial value. After each chunk, the character
        // at the following position supplies the next chunk's length.
        int chunkLength = '%';
        int position = -1;
        int key = 74;
        boolean lastPart = false;
        while (position + 1 < dataLength) {
            position++;
            char[] characters = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The per-character mask cycles through seven values by index mod 7 and is
                // combined with the current key. The result is applied to each character in turn.
                switch (index % 7) {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                characters[index] = (char) (characters[index] ^ (key ^ mask));
                index++;
            } while (index < characters.length);
            // Chunks fill the array in order, so the position of each chunk in the data decides
            // its index in `lookupStrings`.
            strings[count++] = new String(characters).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // After the first data segment is used up, a second segment is decoded with its own
            // key and starting length. The `lastPart` flag ends the loop after it.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\f';
            position = -1;
            key = 98;
            lastPart = true;
        }
        lookupStrings = strings;
    }

    // Rethrows the given exception unchanged without requiring a throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException wrapError(Exception error) throws T {
        // The cast is unchecked because of erasure, so the original exception is thrown as-is. The
        // declared `RuntimeException` return type lets callers write `throw wrapError(e)`, which
        // ends the branch for the compiler even though the method never returns.
        throw (T) error;
    }
}
