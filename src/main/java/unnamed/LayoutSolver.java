package unnamed;

import geom.Coord2;
import geom.Coordinate;
import geom.DoublePair;
import geom.Point2;
import geom.Point32;
import geom.PointStyle;
import geom.Tuple3;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import annotations.NonNull;
import annotations.Nullable2;

import patch.Wrapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Detects cylinder-shaped items in point data and refines the positions of their ends.
 * <p>
 * Many loops skip their first condition check when the array returned by
 * {@link Resources#loadStrings()} is not null.
 */
public class LayoutSolver {

    public static final boolean DEBUG_TRACE = false;
    public static final boolean USE_CACHE = true;
    public static final boolean SKIP_CHECKS = false;
    public static boolean useSampling;
    public static boolean useDefaults;
    public static final double MIN_STEP = 0.08;
    public static final double MAX_STEP = 0.2;
    public static final double MIN_GAP = 0.08;
    public static final double MAX_GAP = 0.2;
    static final boolean ASSERTIONS_DISABLED;
    private static final String[] strings;

    static {
        String[] decoded = new String[91];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0002';
        int position = -1;
        outer: while (true) {
            if (position + 1 >= encodedLength) {
                strings = decoded;
                ASSERTIONS_DISABLED = !LayoutSolver.class.desiredAssertionStatus();
                useSampling = false;
                useDefaults = false;
                break;
            }
            int key = 87;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyValue = key;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    ASSERTIONS_DISABLED = !LayoutSolver.class.desiredAssertionStatus();
                                    useSampling = false;
                                    useDefaults = false;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    position = -1;
                                    break;
                            }
                            key = 54;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorKey = keyValue;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char original = target[targetIndex];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 14;
                                break;
                            case 1:
                                salt = 6;
                                break;
                            case 2:
                                salt = 122;
                                break;
                            case 3:
                                salt = 99;
                                break;
                            case 4:
                                salt = 73;
                                break;
                            case 5:
                                salt = 77;
                                break;
                            default:
                                salt = 118;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (xorKey ^ salt));
                        index++;
                        if (keyValue != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorKey = keyValue;
                        target = buffer;
                        targetIndex = keyValue;
                    }
                }
            }
        }
    }

    /** Detects an item for the given context and reports the outcome. */
    public static String generateShape(Context context, int groupNumber, Map<FileNode, FileNode> targetPointMap) {
        List sceneItems = context.items;
        Vector33 searchStart = context.origin;
        String[] itemTypes = Resources.loadStrings();
        Options sourceOptions = context.options;
        boolean removeExisting = context.flag;
        int numberOfAngles = context.depth;
        Path traceOutputDir = context.outputDir;
        Object triggerItem = context.source;
        Document3 targetDoc = context.document;
        boolean overlayShown = ViewConfig.OVERLAY_ON;
        double textScale = ViewConfig.SCALE_X;
        double layoutScale = ViewConfig.SCALE_Y;
        SolverState state = new SolverState(context, overlayShown, textScale, layoutScale);
        state.configure(searchStart, sourceOptions);
        state.setItems(sceneItems);
        state.outputPath = traceOutputDir;
        state.pending = null;
        state.ready = true;
        String prevLabel = strings[69] + groupNumber;
        state.cachedItem = null;
        state.pending = null;
        state.traceOn = false;
        state.groupOn = false;
        boolean registerEffects = true;

        SolverHints hints;

        if (ASSERTIONS_DISABLED || triggerItem instanceof SolverHints) {
            hints = (triggerItem instanceof SolverHints) ? (SolverHints) triggerItem : null;
        } else {
            throw new AssertionError(strings[70]);
        }

        if (hints != null) {
            state.traceOn = hints.traceFlag;
            state.groupOn = hints.groupFlag;
            if (state.groupOn) {
                state.traceOn = true;
            }
            if (overlayShown) {
                state.view.setView(overlayShown, textScale, layoutScale);
            }
            if (hints.anchorA != null) {
                state.anchorA = hints.anchorA;
                state.anchorB = hints.anchorB;
            }
            if (hints.sizeA != null && hints.sizeB != null) {
                state.sizeA = hints.sizeA;
                state.sizeB = hints.sizeB;
                state.scaleC = hints.scaleC;
                state.scaleD = hints.scaleD;
            }
        }

        LevelEffect detectLevel = new LevelEffect(context);
        detectLevel.setPhase(Phase.DETECT);
        if (context.isCancelled()) {
            detectLevel.setStatus(Status.DONE_FAIL);
            String cancelledResult = strings[15];
            TaskQueue.submit(new Task2(detectLevel));
            return (hints.returnResult ? cancelledResult : null);
        }
        detectLevel.setStatus(Status.ONGOING);
        TaskQueue.submit(new Task2(detectLevel));

        state.log.record(strings[51], strings[77], true);
        List<ItemSpec> itemFilter = null;
        Stopwatch stopwatch = new Stopwatch();
        ChangeEvent2 gravityGroup = buildGroup(state, itemFilter, removeExisting, numberOfAngles, targetDoc, targetPointMap, hints.flagA, registerEffects, hints.flagB, hints.flagC, hints.flagD, "\t");
        state.log.record(strings[51], strings[75] + Log.formatElapsed(stopwatch.elapsed()), true);

        LevelEffect detectLevelFinished = new LevelEffect(context);
        detectLevelFinished.setPhase(Phase.DETECT);
        String resultGroupName;
        finish: {
            if (gravityGroup == null) {
                detectLevelFinished.setStatus(Status.DONE_FAIL);
                resultGroupName = strings[19];
                if (itemTypes == null) {
                    break finish;
                }
            }
            state.log.record(strings[51], strings[17], true);

            Stopwatch fitTimer = new Stopwatch();
            Resources fitResult = gravityGroup.getOptionsResult(state.getItems(), itemFilter, removeExisting, numberOfAngles);
            if (fitResult != null) {
                String shapeName = fitResult.toString();
                gravityGroup.setProperty(strings[74], (Object) shapeName, false);
                state.log.record(strings[51], strings[45] + shapeName, true);
            }
            state.log.record(strings[51], strings[41] + Log.formatElapsed(fitTimer.elapsed()), true);

            if (!CollectionUtil.isBlank(context.label)) {
                prevLabel = context.label;
            }
            if (gravityGroup instanceof Cylinder) {
                float manageSize = ((Cylinder) gravityGroup).getDiameter(false);
                Measure bits = new Measure<>(LengthUnit.METRE, manageSize);
                prevLabel = MessageFormat.format((context.label != null ? context.label : ""), bits.convert(LengthUnit.INCH).format(1));
            }
            gravityGroup.setLabel(prevLabel, true);

            if (gravityGroup.getOptions() != null && gravityGroup.getOptions().getEvents() != null) {
                gravityGroup.getOptions().getEvents().fire(ChangeType.GROUP_MODIFIED, targetDoc, false);
            }

            if (hints.registerFlag) {
                Registry2.instance().register(gravityGroup);
            }

            detectLevelFinished.setStatus(Status.DONE_SUCCESS);
            double levelGoal;
            int levelStart;
            if (gravityGroup instanceof Element2) {
                levelGoal = ((Element2) gravityGroup).getArea();
                levelStart = ((Element2) gravityGroup).getSegmentCount() - 1;
            } else {
                levelGoal = ((Cylinder) gravityGroup).getLength(false);
                levelStart = 1;
            }

            detectLevelFinished.setRatio(levelGoal);
            detectLevelFinished.setLevel(levelStart);
            detectLevelFinished.setItem(gravityGroup);
            resultGroupName = strings[44];
        }
        TaskQueue.submit(new Task2(detectLevelFinished));
        Log.LOGGER.debug(strings[88] + resultGroupName);

        return (hints.returnResult ? resultGroupName : null);
    }

    /** Detects an item, optionally refines its ends and optionally converts it into a segmented element. */
    public static ChangeEvent2 buildGroup(
        @NonNull SolverState state,
        List<ItemSpec> seedOptions,
        boolean removeExisting,
        int fitPasses,
        Document3 targetDoc,
        Map<FileNode, FileNode> filterSizes,
        boolean addToScene,
        boolean registerEffects,
        boolean flagA,
        boolean flagB,
        boolean flagC,
        @NonNull String label) {
        Stopwatch groupingTimer = new Stopwatch();
        String[] itemTypes = Resources.loadStrings();

        String groupingOptionsLabel = strings[51];
        Document3 targetDocument = targetDoc;
        if (targetDocument == null) {
            Document4 projectDoc = Registry2.currentProject();
            ItemCollection targetItems = (projectDoc != null) ? projectDoc.getItems() : null;
            targetDocument = (targetItems != null && targetItems.getSection() != null) ? targetItems.getSection().getDocument() : null;
        }
        Options sourceOptions = (targetDocument != null) ? targetDocument.getOptions() : null;

        state.log.record(groupingOptionsLabel, label + strings[76], true);
        Cylinder groupedItem = buildItemPass(state, seedOptions, removeExisting, fitPasses, -1.0, false, false, targetDocument, filterSizes, registerEffects, flagA, flagB, flagC, label + "\t");
        state.log.record(groupingOptionsLabel, label + strings[43] + Log.formatElapsed(groupingTimer.elapsed()), true);

        if (groupedItem == null) {
            return null;
        }

        if (state.isCancelled()) {
            return null;
        }

        if (addToScene && sourceOptions != null && sourceOptions.getItems() != null && sourceOptions.getEvents() != null) {
            sourceOptions.getItems().add(groupedItem, targetDocument, new InsertOptions(flagA, flagB, flagC), registerEffects, -1, null);
            sourceOptions.getEvents().fire(ChangeType.ITEM_ADDED, targetDoc, false, groupedItem);
        }

        if (state.traceOn) {
            Stopwatch subProcessTimer = new Stopwatch();
            Path boundarySetDir = state.outputPath != null ? state.outputPath.resolve(strings[64]) : null;
            int i = 0;
            for (boolean skipCheck = itemTypes != null; skipCheck || i < 2; skipCheck = false) {
                Path seedOutputDir = null;
                if (boundarySetDir != null) {
                    seedOutputDir = boundarySetDir.resolve(strings[11] + i).resolve(strings[9]);
                }
                refineSegments(i, groupedItem, seedOptions, state.getItems(), state.view, removeExisting, fitPasses, addToScene, seedOutputDir, state, label + "\t");
                i++;
            }
            state.log.record(groupingOptionsLabel, label + strings[78] + Log.formatElapsed(subProcessTimer.elapsed()), true);
            String diagnosticsLine = strings[83] + CollectionUtil.format(groupedItem.getPosition(false), " ") + strings[59] + CollectionUtil.formatNumber(groupedItem.getWidth(false)) + strings[34] + CollectionUtil.formatNumber(groupedItem.getLength(false));
            state.log.record(groupingOptionsLabel, label + diagnosticsLine, true);
        }

        if (!state.groupOn) {
            return groupedItem;
        }

        if (state.isCancelled()) {
            return null;
        }

        state.log.record(groupingOptionsLabel, label + strings[73], true);
        new Stopwatch();

        Element2 stage1Result = new Element2(null, groupedItem.getOptions());
        List stage1Vertices = new ArrayList<>();
        stage1Vertices.add(groupedItem.getEndpoint(0, false));
        stage1Vertices.add(groupedItem.getEndpoint(1, false));
        stage1Result.setControlPoints(stage1Vertices, 0.5F * groupedItem.getDiameter(false));
        stage1Result.rebuild();

        List stage1DeleteTargets = new ArrayList<>();
        stage1DeleteTargets.add(groupedItem);

        if (Context2.getEvents() != null) {
            Context2.getEvents().fire(CommandType.DELETE_ITEMS, stage1DeleteTargets);
        }

        if (sourceOptions != null && targetDoc != null && sourceOptions.getItems() != null && sourceOptions.getEvents() != null) {
            sourceOptions.getItems().add(stage1Result, targetDoc, new InsertOptions(groupedItem.getFlagA(), groupedItem.getFlagB(), groupedItem.getFlagC()), registerEffects, -1, null);
            sourceOptions.getEvents().fire(ChangeType.GROUP_MODIFIED, targetDoc, false);
        }

        if (Candidate2.refine(state, stage1Result, seedOptions, removeExisting, fitPasses, filterSizes, true, true, true, label) == -1) {
            List deletePendingItems = new ArrayList<>();
            deletePendingItems.add(stage1Result);
            if (Context2.getEvents() != null) {
                Context2.getEvents().fire(CommandType.DELETE_ITEMS, deletePendingItems);
            }
            stage1Result = null;
        }

        if (stage1Result != null) {
            stage1Result.update(false);
            stage1Result.notify(ChangeType.RECALCULATE_SHAPE, false);
        }

        return stage1Result;
    }

    /** Detects an item, places it in the document and optionally refines both of its ends. */
    public static Cylinder buildItemPass(
        @NonNull SolverState state,
        List<ItemSpec> seedOptions,
        boolean removeExisting,
        int fitPasses,
        double loadWidth,
        boolean preserveWidth,
        boolean replaceSelection,
        Document3 targetDoc,
        Map<FileNode, FileNode> widthOverrides,
        boolean insertAt,
        boolean refreshModel,
        boolean autoHide,
        boolean newItem,
        @NonNull String label) {
        String[] itemTypes = Resources.loadStrings();
        Cylinder targetCylinder = state.cachedItem;
        Document3 targetDocument = targetDoc;
        if (targetDocument == null) {
            boolean fromCachedItem = false;
            if (targetCylinder != null && targetCylinder.getSection() != null) {
                targetDocument = targetCylinder.getSection().getDocument();
                fromCachedItem = itemTypes == null;
            }
            if (!fromCachedItem) {
                Document4 targetProject = Registry2.currentProject();
                if (targetProject != null) {
                    ItemCollection targetItems = targetProject.getItems();
                    targetDocument = (targetItems != null && targetItems.getSection() != null) ? targetItems.getSection().getDocument() : null;
                }
            }
        }
        Options targetOptions = (targetDocument != null) ? targetDocument.getOptions() : null;

        if (targetCylinder != null && targetCylinder.getOptions() != targetOptions) {
            String optionsMessage = label + strings[80];
            state.log.record(strings[51], optionsMessage, true);
            LevelEffect.enqueue(state.context, Phase.DETECT, Status.DONE_FAIL, null, optionsMessage);
            return null;
        }

        Vector33 materialA = state.findAnchor(targetOptions);
        String anchorMessage = strings[47] + ((materialA != null) ? CollectionUtil.format(materialA, " ") : strings[42]);
        state.log.record(strings[51], label + anchorMessage, true);

        Stopwatch createPassTimer = new Stopwatch();
        Cylinder createdItem = createSegment(state, seedOptions, removeExisting, fitPasses, targetOptions, ViewConfig.SPAN, loadWidth, useDefaults, widthOverrides, label + "\t");
        String createPassMessage = strings[56] + Log.formatElapsed(createPassTimer.elapsed());
        state.log.record(strings[51], label + createPassMessage, true);

        if (createdItem == null) {
            return null;
        }

        if (state.isCancelled()) {
            return null;
        }

        // Cut the item to the configured low and high bounds along its axis.
        Vector33 lowBound = state.findLowBound(targetOptions);
        Vector33 highBound = state.findHighBound(targetOptions);

        if (lowBound != null && highBound != null && !preserveWidth) {
            Vector33 startPoint = createdItem.getEndpoint(0, false);
            Vector3 axisVector = createdItem.getAxis(false);
            FrameSet baseFrame = new FrameSet();
            baseFrame.setOrigin((Tuple3d) startPoint);
            baseFrame.setAxis((Tuple3) axisVector, false);

            double adjustedStart = baseFrame.signedDistance(lowBound.x, lowBound.y, lowBound.z);
            double adjustedEnd = baseFrame.signedDistance(highBound.x, highBound.y, highBound.z);
            createdItem.setEndpoints(baseFrame.toWorld(0.0, 0.0, adjustedStart), baseFrame.toWorld(0.0, 0.0, adjustedEnd), 0.5 * createdItem.getDiameter(false));
            createdItem.reshape();
            createdItem.refresh();
        }

        if (state.isCancelled()) {
            return null;
        }

        // Reuse the cached item's geometry if there is one.
        addCreated: {
            if (targetCylinder != null) {
                targetCylinder.setEndpoints(createdItem.getEndpoint(0, false), createdItem.getEndpoint(1, false), 0.5 * createdItem.getDiameter(false));
                targetCylinder.reshape();
                targetCylinder.refresh();
                if (!replaceSelection) {
                    break addCreated;
                }
                targetCylinder.notify(ChangeType.RECALCULATE_SHAPE, false);
                targetCylinder.notify(ChangeType.STRUCTURE_MODIFIED, false);
                if (itemTypes == null) {
                    break addCreated;
                }
            }
            InsertOptions insertOptions = new InsertOptions(refreshModel, autoHide, newItem);
            createdItem.setInsertOptions(insertOptions);

            if (replaceSelection && targetOptions != null && targetOptions.getItems() != null && targetOptions.getEvents() != null) {
                targetOptions.getItems().add(createdItem, targetDocument, insertOptions, insertAt, -1, null);
                targetOptions.getEvents().fire(ChangeType.ITEM_ADDED, targetDocument, false, createdItem);
            }
        }
        Cylinder itemPassResult = targetCylinder != null ? targetCylinder : createdItem;

        if (!preserveWidth) {
            return itemPassResult;
        }

        Stopwatch refineTimer = new Stopwatch();
        Path itemOutputDir = state.outputPath != null ? state.outputPath.resolve(strings[49]) : null;

        int i = 0;
        for (boolean skipCheck = itemTypes != null; skipCheck || i < 2; skipCheck = false) {
            if (state.isCancelled()) {
                return null;
            }

            Path segmentOutputDir = null;
            if (itemOutputDir != null) {
                segmentOutputDir = itemOutputDir.resolve(strings[14] + i).resolve(strings[72]);
            }

            refineSegments(i, itemPassResult, seedOptions, state.getItems(), state.view, removeExisting, fitPasses, replaceSelection, segmentOutputDir, state, label + "\t");
            i++;
        }
        String refineMessage = strings[57] + Log.formatElapsed(refineTimer.elapsed());
        state.log.record(strings[51], label + refineMessage, true);
        return itemPassResult;
    }

    private static List<FrameSet> sampleFromPoint(@NonNull Vector32 rayAxis, Vector33 searchStart, double spacing, double maxSampleAngle, int minSpacing, boolean keepFirst, boolean hasSaved) {
        List<Vector32> inputs = new ArrayList<>();
        inputs.add(rayAxis);
        return sampleFromDirections(inputs, searchStart, spacing, maxSampleAngle, minSpacing, keepFirst, hasSaved);
    }

    /** Builds a frame for each sampled direction, offset from the start point along that direction. */
    private static List<FrameSet> sampleFromDirections(@Nullable2 List<Vector32> directions, Vector33 searchStart, double spacing, double maxSampleAngle, int minSpacing, boolean includeCardinals, boolean includeSamples) {
        String[] itemTypes = Resources.loadStrings();
        int nonNullCount = 0;
        Iterator<Vector32> countIterator = directions.iterator();
        for (boolean skipCheck = itemTypes != null; skipCheck || countIterator.hasNext(); skipCheck = false) {
            if (countIterator.next() != null) {
                nonNullCount++;
            }
        }

        List<Vector32> sampleDirections = new ArrayList<>();
        if (nonNullCount > 0) {
            Iterator<Vector32> entryIterator = directions.iterator();
            for (boolean skipCheck = itemTypes != null; skipCheck || entryIterator.hasNext(); skipCheck = false) {
                Vector32 entry = entryIterator.next();
                if (entry == null && itemTypes == null) {
                    continue;
                }
                VectorUtil.addVector(entry, sampleDirections, false);
            }
        }

        if (includeCardinals) {
            VectorUtil.addVector(new Vector32(0.0F, 0.0F, 1.0F), sampleDirections, false);
            VectorUtil.addVector(new Vector32(0.0F, 0.0F, -1.0F), sampleDirections, false);
            VectorUtil.addVector(new Vector32(-1.0F, 0.0F, 0.0F), sampleDirections, false);
            VectorUtil.addVector(new Vector32(1.0F, 0.0F, 0.0F), sampleDirections, false);
            VectorUtil.addVector(new Vector32(0.0F, -1.0F, 0.0F), sampleDirections, false);
            VectorUtil.addVector(new Vector32(0.0F, 1.0F, 0.0F), sampleDirections, false);
        }

        if (includeSamples) {
            boolean sampledAround = false;
            if (!CollectionUtil.isEmpty(directions)) {
                Iterator<Vector32> entryIterator = directions.iterator();
                for (boolean skipCheck = itemTypes != null; skipCheck || entryIterator.hasNext(); skipCheck = false) {
                    Vector32 entry = entryIterator.next();
                    if (entry == null && itemTypes == null) {
                        continue;
                    }
                    Vector32[] samples = VectorUtil.sphereSamples(minSpacing, entry, maxSampleAngle, true);
                    int sampleIndex = 0;
                    for (boolean skipSample = itemTypes != null; skipSample || sampleIndex < samples.length; skipSample = false) {
                        VectorUtil.addVector(samples[sampleIndex], sampleDirections, true);
                        sampleIndex++;
                    }
                }
                sampledAround = itemTypes == null;
            }
            if (!sampledAround) {
                Vector32[] samples = VectorUtil.sphereSamples(minSpacing, null, maxSampleAngle, true);
                int sampleIndex = 0;
                for (boolean skipSample = itemTypes != null; skipSample || sampleIndex < samples.length; skipSample = false) {
                    VectorUtil.addVector(samples[sampleIndex], sampleDirections, true);
                    sampleIndex++;
                }
            }
        }

        List<FrameSet> outputFrames = new ArrayList<>();
        Iterator<Vector32> sampleIterator = sampleDirections.iterator();
        for (boolean skipCheck = itemTypes != null; skipCheck || sampleIterator.hasNext(); skipCheck = false) {
            Vector32 entry = sampleIterator.next();
            FrameSet sampleFrame = new FrameSet();
            sampleFrame.setNormal(entry, true);
            sampleFrame.setOrigin((Tuple3d) AngleUtil2.rotate(searchStart, sampleFrame.normal(), spacing));
            outputFrames.add(sampleFrame);
        }
        return outputFrames;
    }

    /** Moves one end of the item outwards layer by layer until the end of the item is found. */
    public static boolean refineSegments(
        int segmentIndex,
        @NonNull Cylinder sourceItem,
        List<ItemSpec> seedOptions,
        List<SceneElement> elementOptions,
        RefineOptions filterOptions,
        boolean removeExisting,
        int availableChoices,
        boolean insertAt,
        Path outputDir,
        ProgressMonitor progressMonitor,
        @NonNull String label) {

        Options options = sourceItem.getOptions();
        String[] itemTypes = Resources.loadStrings();
        double width = sourceItem.getWidth(false);
        double scanLength = SpacingUtil.scanLength(width);

        Vector33 start = sourceItem.getEndpoint(0, false);
        Vector33 end = sourceItem.getEndpoint(1, false);
        Vector3 axis = sourceItem.getAxis(false);

        Vector33 startEnd = (segmentIndex == 0) ? start : end;
        Vector3 dir = (segmentIndex == 0) ? new Vector3(-axis.x, -axis.y, -axis.z) : new Vector3(axis);
        FrameSet frame = new FrameSet();
        frame.setOrigin((Tuple3d) startEnd);
        frame.setAxis((Tuple3) dir, true);

        double accumDelta = 0.0;
        boolean reachedGoal = false;
        int layerCount = 0;
        String opTitle = label + strings[21] + segmentIndex;
        if (progressMonitor != null && progressMonitor.log != null) {
            progressMonitor.log.record(strings[63], opTitle, true);
        }

        List trace = new ArrayList<>();
        trace.add(start);
        trace.add(end);

        Stopwatch watch = new Stopwatch();
        // Another layer is scanned while the cutoff lies at the last position of the scanned window.
        while (!reachedGoal) {
            if (ProgressMonitor.checkCancelled(progressMonitor)) {
                return false;
            }

            LayerResult pass = computeLayer(frame, width, options, accumDelta, scanLength, layerCount, seedOptions, elementOptions, removeExisting, availableChoices, outputDir, progressMonitor != null ? progressMonitor.log : null, label);
            if (pass == null) {
                break;
            }

            Iterator hitIterator = pass.hits.iterator();
            for (boolean skipCheck = itemTypes != null; skipCheck || hitIterator.hasNext(); skipCheck = false) {
                trace.add(((PathHit) hitIterator.next()).vertex());
            }

            FrameSet intersected = Intersector.intersect(trace);
            reachedGoal = pass.index() != pass.count() - 1;
            frame = new FrameSet(pass.frame());
            if (intersected != null && pass.hits != null && pass.hits.size() > 0) {
                FrameSet aligned = new FrameSet(intersected);
                double startDepth = aligned.depthOf(startEnd);
                aligned.setOrigin((Tuple3d) AngleUtil2.rotate(aligned.origin(), aligned.axis(), startDepth));
                frame = aligned;
            }

            accumDelta += pass.advance();
            sourceItem.setEndpoint(segmentIndex, AngleUtil2.rotate(startEnd, frame.axis(), accumDelta));
            sourceItem.reshape();

            if (insertAt) {
                sourceItem.refresh();
                sourceItem.notify(ChangeType.RECALCULATE_SHAPE, false);
                sourceItem.update(false);
                if (itemTypes != null) {
                    break;
                }
            }
            layerCount++;
        }

        long totalElapsed = watch.elapsed();
        String summary = label + strings[3] + segmentIndex + strings[67] + CollectionUtil.formatDecimal(accumDelta, 2) + strings[30] + Log.formatElapsed(totalElapsed);
        if (accumDelta != 0.0) {
            summary = summary + strings[6] + Log.formatElapsed((long) ((float) totalElapsed / (float) accumDelta)) + strings[62];
        }
        if (progressMonitor != null && progressMonitor.log != null) {
            progressMonitor.log.record(strings[51], summary, true);
        }

        if (accumDelta != 0.0) {
            return true;
        }
        return false;
    }

    /** Scans one layer beyond the current end and returns where the item stops, with traced hits. */
    private static LayerResult computeLayer(
        @NonNull FrameSet origin,
        double targetLength,
        Options sourceOptions,
        double angleOffset,
        double step,
        int layerIndex,
        List<ItemSpec> itemSpecifications,
        List<SceneElement> points,
        boolean groupPreference,
        int scanDepth,
        Path outputDir,
        HelpInfo traceLog,
        @NonNull String label) {
        String[] itemTypes = Resources.loadStrings();
        double adjustStep = SpacingUtil.stepFor(targetLength);
        FrameSet current = new FrameSet(origin);

        int stepCount = (int) (SpacingUtil.extentFor(targetLength) / adjustStep);
        if (stepCount < ViewConfig.MIN_STEPS) {
            stepCount = ViewConfig.MIN_STEPS;
        }
        int maxSteps = (int) (step / adjustStep);

        current.origin();
        List<FileEntry2> pathHits = collectHits(current, sourceOptions, targetLength, angleOffset, step, itemSpecifications, points, groupPreference, scanDepth, adjustStep, 1);
        if (CollectionUtil.isEmpty(pathHits)) {
            return null;
        }

        FrameSet shell = new FrameSet(current);
        shell.setOrigin((Tuple3d) AngleUtil2.rotate(current.origin(), current.axis(), angleOffset));

        int contactIndex = findCutoff(shell, targetLength, layerIndex, pathHits, step, adjustStep, adjustStep, stepCount, ViewConfig.MAX_STEPS, outputDir, traceLog, label + "\t");
        if (contactIndex == 0) {
            return null;
        }
        if (contactIndex == -1) {
            contactIndex = maxSteps - 1;
        }

        double contactDistance = contactIndex * adjustStep;

        double paddingOffset = SpacingUtil.inset(targetLength);
        double marginWidth = SpacingUtil.margin(targetLength);
        double sectionSpan = (step - marginWidth - marginWidth) / 6;
        int slices = (int) ((contactDistance - marginWidth) / sectionSpan);

        List queuedHits = new ArrayList<>();
        int slice = 0;
        for (boolean skipCheck = itemTypes != null; skipCheck || slice < slices; skipCheck = false) {
            double offset = sectionSpan * slice;
            List<Sample> samples = new ArrayList<>();
            List<Integer> indices = new ArrayList<>();
            int i = 0;
            for (boolean skipHit = itemTypes != null; skipHit || i < pathHits.size(); skipHit = false) {
                Vector33 sampleWorld = pathHits.get(i).position();
                double sampleOffset = shell.depthOf(sampleWorld);
                if (sampleOffset > offset && sampleOffset < offset + marginWidth) {
                    double sampleX = shell.localX((Coordinate) sampleWorld);
                    double sampleY = shell.localY(sampleWorld);
                    samples.add(new Sample(sampleX, sampleY));
                    indices.add(i);
                }
                i++;
            }

            FrameSet traceFrame = new FrameSet(shell);
            traceFrame.setOrigin((Tuple3d) AngleUtil2.rotate(shell.origin(), shell.axis(), offset));
            double traceDistance = ViewConfig.TRACE_GAP;
            Tracer tracer = Tracer.create(traceFrame, paddingOffset, paddingOffset, samples, indices, traceDistance, targetLength, outputDir, strings[90] + layerIndex + strings[25] + slice, false, null, SpacingUtil.stepFor(targetLength), SpacingUtil.spanA(targetLength), SpacingUtil.spanB(targetLength), ViewConfig.TRACE_LIMIT);
            PathHit candidate = tracer != null ? tracer.trace(0.0, 0.0) : null;
            if (candidate != null) {
                queuedHits.add(candidate);
            }
            slice++;
        }

        return new LayerResult(current, angleOffset, contactDistance, adjustStep, maxSteps, contactIndex, queuedHits);
    }

    /** Creates a candidate fit configured for this solver. */
    public static Candidate createTracer(FrameSet frame, double extentA, double extentB, List<FileEntry2> points, String prefix, double step, double gap, double angle, Coordinate seedCenter, boolean traceEnabled, Path outputPath, double sampleMargin, double itemWidth) {
        if (CollectionUtil.isEmpty(points)) {
            return null;
        }

        double gridStep = SpacingUtil.stepFor(step);
        Candidate tracer = new Candidate(frame, prefix, extentA, extentB, gridStep, sampleMargin, points);
        tracer.setFlag(traceEnabled);
        tracer.configure(step, gap, angle, outputPath, itemWidth, seedCenter);
        tracer.setCenter(seedCenter);

        if (outputPath != null) {
            AppDirs.createDirectories(outputPath);
            tracer.setImage(outputPath.resolve(strings[31]).toString(), 0);
            tracer.setImage(outputPath.resolve(strings[8]).toString(), 1);
            tracer.setDump(outputPath.resolve(strings[79]).toString(), 0);
            tracer.setDump(outputPath.resolve(strings[48]).toString(), 1);
        }
        return tracer;
    }

    /** Builds an item between the given endpoints. */
    public static Cylinder createItem(Vector33 start, Vector33 end, Options sourceOptions, double itemWidth) {
        Cylinder item = new Cylinder(null, sourceOptions);
        item.setEndpoints(start, end, itemWidth);
        item.rebuild();
        return item;
    }

    /** Detects an item near the start point, looking in the direction of the end point. */
    public static Cylinder createItemAt(
        Vector33 start,
        Vector33 end,
        double baseWidth,
        Options sourceOptions,
        Document3 targetDocument,
        @NonNull SolverState state,
        List<ItemSpec> itemSpecifications,
        boolean groupPreference,
        int scanDepth,
        Map<FileNode, FileNode> widthOverrides,
        int currentIndex,
        Path outputDir,
        @NonNull String label) {
        Vector33 anchor = start;
        Vector3 width = AngleUtil2.cross(end, anchor);
        FrameSet seedFrame = new FrameSet();
        Vector3 normal = AngleUtil2.cross(anchor, end);
        seedFrame.setAxis((Tuple3) normal, false);

        String[] itemTypes = Resources.loadStrings();
        seedFrame.setOrigin((Tuple3d) anchor);
        String prefix = "";
        HelpInfo info = state.log;
        info.record(strings[51], label + strings[39] + currentIndex + strings[27] + CollectionUtil.format(anchor, " "), true);
        if (useSampling) {
            double inset = 5.0;
            double angleSpan = 2.0 * inset;
            int candidateCount = 5;
            double stepSize = angleSpan / candidateCount;
            Cylinder itemAt = null;

            for (int candidateIndex = 0; candidateIndex < candidateCount; candidateIndex++) {
                Vector33 candidateStart = AngleUtil2.rotate(anchor, width, (-inset + candidateIndex * stepSize) * baseWidth);
                itemAt = ItemBuilder.build(candidateStart, width, 0.7853981633974483, baseWidth, state.getItems(), itemSpecifications, sourceOptions, targetDocument, groupPreference, scanDepth, outputDir, prefix, state.view, state.log, label);
                if (itemAt != null && itemTypes == null) {
                    return itemAt;
                }
            }
            return itemAt;
        }
        Vector33 sampleOrigin = AngleUtil2.rotate(anchor, width, 1.0 * baseWidth);
        Vector32 planeNormal = new Vector32(width);
        planeNormal.normalize();

        List<FrameSet> candidateFrames = sampleFromPoint(planeNormal, sampleOrigin, 1.5 * baseWidth, 1.5707963267948966, 1, true, true);
        List<FrameSet> filteredFrames = new ArrayList<>();
        Iterator<FrameSet> frameIterator = candidateFrames.iterator();
        for (boolean skipCheck = itemTypes != null; skipCheck || frameIterator.hasNext(); skipCheck = false) {
            FrameSet frame = frameIterator.next();
            // Skip frames facing away from the search direction.
            if (AngleUtil2.dot((Tuple3) frame.normal(), (Tuple3) planeNormal) < -ViewConfig.ANGLE_EPS && itemTypes == null) {
                continue;
            }
            filteredFrames.add(frame);
        }

        Cylinder itemAt = fitBestItem(filteredFrames, sourceOptions, state, itemSpecifications, groupPreference, scanDepth, baseWidth, anchor, false, false, prefix, outputDir, widthOverrides, state.log, "\t" + label);
        return itemAt;
    }

    /** Fits a candidate for every frame and builds an item from the one with the most inliers. */
    private static Cylinder fitBestItem(
        List<FrameSet> candidates,
        Options sourceOptions,
        @NonNull SolverState state,
        List<ItemSpec> itemSpecifications,
        boolean groupPreference,
        int scanDepth,
        double baseWidth,
        @NonNull Vector33 center,
        boolean forceOutput,
        boolean silentLog,
        String stagePrefix,
        Path outputDir,
        Map<FileNode, FileNode> widthOverrides,
        HelpInfo traceLog,
        @NonNull String label) {

        String[] itemTypes = Resources.loadStrings();
        List<SceneElement> points = state.getItems();
        int minInliers = ViewConfig.MIN_ITEMS;
        double immDist = SpacingUtil.stepFor(baseWidth);
        double maxAttempts = SpacingUtil.widthFor(baseWidth, forceOutput);
        double spanDefault = SpacingUtil.inset(baseWidth);

        Path candidateDir = (outputDir != null) ? outputDir.resolve(stagePrefix + strings[32]) : null;
        if (candidateDir != null) {
            AppDirs.createDirectories(candidateDir);
        }
        AppDirs.clean(candidateDir, false);
        Candidate bestAnchor = null;
        int candidateIndex = -1;

        for (FrameSet frame : candidates) {
            if (state.isCancelled()) {
                return null;
            }

            candidateIndex++;
            Vector32 targetNormal;
            orient: {
                if (silentLog) {
                    targetNormal = frame.normal();
                    if (itemTypes == null) {
                        break orient;
                    }
                }
                // Turn the normal towards the center.
                double dot = AngleUtil2.dot(AngleUtil2.difference(center, frame.position()), frame.normal());
                targetNormal = new Vector32(frame.normal());
                if (dot < 0.0) {
                    targetNormal.negate();
                }
            }

            String tracerPrefix = strings[35] + candidateIndex + "" + CollectionUtil.format(frame.normal(), "");
            Path tracerOutputDir = (candidateDir != null) ? candidateDir.resolve(tracerPrefix) : null;

            FrameSet item = new FrameSet();
            item.setNormal(targetNormal, true);
            item.setOrigin((Tuple3f) frame.position());
            PrimitiveShape shape = PrimitiveShape.build(item, sourceOptions, spanDefault / 2.0, spanDefault / 2.0, maxAttempts / 2.0);

            List interlayers = new ArrayList<>();
            interlayers.add(new Wrapper(shape));
            List<FileEntry2> points2 = Environment.collectCandidates(interlayers, points, itemSpecifications, sourceOptions, groupPreference, scanDepth, null, 0, Node::new, widthOverrides, immDist, 1);
            if (state.isCancelled()) {
                return null;
            }

            if (tracerOutputDir != null) {
                CollectionUtil.createDirectory(tracerOutputDir, tracerPrefix, true);
            }
            Candidate tracer = createCandidate(item, points2, baseWidth, forceOutput ? center : null, silentLog, tracerOutputDir, tracerPrefix);
            if (tracer == null && itemTypes == null) {
                continue;
            }

            Pair output = tracer.getFit();
            List tracerPath = tracer.getInliers();
            if (output == null || tracerPath == null) {
                continue;
            }
            AngleUtil2.cross(((Vector33[]) output.getKey())[0], ((Vector33[]) output.getKey())[1]);

            if (bestAnchor == null || tracerPath.size() > bestAnchor.getInliers().size()) {
                bestAnchor = tracer;
            }
            if (bestAnchor.getInliers().size() >= minInliers && itemTypes == null) {
                break;
            }
        }

        if (bestAnchor != null && bestAnchor.getFit() != null && bestAnchor.getInliers().size() >= minInliers) {
            String message = label + strings[5] + bestAnchor.getInliers().size() + strings[28];
            if (traceLog != null) {
                traceLog.record(strings[51], message, true);
            }

            return createItem(bestAnchor.getFit().getKey()[0], bestAnchor.getFit().getKey()[1], sourceOptions, baseWidth > 0.0 ? baseWidth : bestAnchor.getFit().getValue().doubleValue());
        }

        return null;
    }

    /** Fits a plane through the origin and finds the boundary of the points lying in it. */
    private static Pair<FrameSet, Boundary> findBoundary(@NonNull Vector33 boundaryOrigin, Options sourceOptions, List<FileEntry2> points, double step, Path outputDir) {
        String[] itemTypes = Resources.loadStrings();
        double tolerance = 0.02 * step;

        PlaneFitter fit = PlaneFitter.fit(boundaryOrigin, sourceOptions, 100, step, points);
        if (fit == null || fit.normal == null) {
            Log.LOGGER.debug(strings[26]);
            return null;
        }

        FrameSet boundaryFrame = new FrameSet();
        boundaryFrame.setOrigin((Tuple3d) boundaryOrigin);
        boundaryFrame.setAxis((Tuple3) fit.normal, false);

        double bounds = 0.0;
        double boundsY = 0.0;

        List<DoublePair> localPoints = new ArrayList<>();
        Iterator<FileEntry2> pointIterator = points.iterator();
        for (boolean skipCheck = itemTypes != null; skipCheck || pointIterator.hasNext(); skipCheck = false) {
            FileEntry2 entry = pointIterator.next();
            if (Math.abs(boundaryFrame.signedDistance(entry.x(), entry.y(), entry.z())) > tolerance && itemTypes == null) {
                continue;
            }
            double localX = boundaryFrame.projectX(entry.x(), entry.y(), entry.z());
            double localY = boundaryFrame.projectY(entry.x(), entry.y(), entry.z());
            localPoints.add(new DoublePair(localX, localY));
            if (Math.abs(localX) > bounds) {
                bounds = Math.abs(localX);
            }
            if (Math.abs(localY) > boundsY) {
                boundsY = Math.abs(localY);
            }
        }

        double width = 2.0 * bounds;
        double height = 2.0 * boundsY;
        Point2 originPoint = new Point2(-(float) bounds - 2.0F * (float) step, -(float) boundsY - 2.0F * (float) step);
        int cellsX = (int) Math.ceil(width / step) + 3;
        int cellsY = (int) Math.ceil(height / step) + 3;
        SpatialIndex spatialIndex = new SpatialIndex(originPoint, cellsX, cellsY, step, false);
        spatialIndex.add(localPoints, 1, null, false, true);
        spatialIndex.build();

        PointStyle startPoint = spatialIndex.nearest(0.0, 0.0);
        int growth = 1;
        List seedIndices = spatialIndex.query(startPoint.x, startPoint.y, growth, growth);
        if (CollectionUtil.isEmpty(seedIndices)) {
            Log.LOGGER.debug(strings[7]);
            return null;
        }

        List<DoublePair> boundaryPoints = new ArrayList<>();
        Iterator seedIterator = seedIndices.iterator();
        for (boolean skipCheck = itemTypes != null; skipCheck || seedIterator.hasNext(); skipCheck = false) {
            Integer index = (Integer) seedIterator.next();
            List tiles = (List) spatialIndex.cells().get(index);
            if (CollectionUtil.isEmpty(tiles) && itemTypes == null) {
                continue;
            }
            Iterator tileIterator = tiles.iterator();
            for (boolean skipTile = itemTypes != null; skipTile || tileIterator.hasNext(); skipTile = false) {
                List occupants = ((Tile) tileIterator.next()).getIndices();
                if (CollectionUtil.isEmpty(occupants) && itemTypes == null) {
                    continue;
                }
                Iterator occupantIterator = occupants.iterator();
                for (boolean skipOccupant = itemTypes != null; skipOccupant || occupantIterator.hasNext(); skipOccupant = false) {
                    boundaryPoints.add(localPoints.get(((Integer) occupantIterator.next()).intValue()));
                }
            }
        }
        if (CollectionUtil.isEmpty(boundaryPoints)) {
            Log.LOGGER.debug(strings[65]);
            return null;
        }

        Boundary boundary = new Boundary(boundaryPoints);
        if (outputDir != null) {
            int renderWidth = spatialIndex.width();
            int renderHeight = spatialIndex.height();
            BufferedImage origin = spatialIndex.render(spatialIndex.cells(), renderWidth, renderHeight, 50);
            BufferedImage target = new BufferedImage(renderWidth, renderHeight, origin.getType());
            Graphics2D drawer = target.createGraphics();
            drawer.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            drawer.drawImage(origin, 0, 0, renderWidth, renderHeight, null);

            DoublePair short1 = boundary.shortAxisStart();
            DoublePair short2 = boundary.shortAxisEnd();
            PointStyle nearest1 = spatialIndex.nearest(short1.x, short1.y);
            PointStyle nearest2 = spatialIndex.nearest(short2.x, short2.y);
            DoublePair highlightMin = new DoublePair(nearest1.x, renderHeight - 1 - nearest1.y);
            DoublePair highlightMax = new DoublePair(nearest2.x, renderHeight - 1 - nearest2.y);

            DoublePair long1 = boundary.longAxisStart();
            DoublePair long2 = boundary.longAxisEnd();
            PointStyle longNearest1 = spatialIndex.nearest(long1.x, long1.y);
            PointStyle longNearest2 = spatialIndex.nearest(long2.x, long2.y);
            DoublePair highlightStart = new DoublePair(longNearest1.x, renderHeight - 1 - longNearest1.y);
            DoublePair highlightEnd = new DoublePair(longNearest2.x, renderHeight - 1 - longNearest2.y);

            IconLoader2.drawLine(drawer, highlightMin, highlightMax, Color.GREEN, null, null);
            IconLoader2.drawLine(drawer, highlightStart, highlightEnd, Color.RED, null, null);
            drawer.dispose();

            String stepValue = String.format(strings[66], step * 1000.0);
            Path imagePath = outputDir.resolve(strings[61] + stepValue + ImageFormat.JPG.extension());
            ImageUtil.write(target, imagePath, ImageFormat.JPG);
        }

        return new Pair<>(boundaryFrame, boundary);
    }

    /** Collects the points inside a cylinder that starts at the given offset along the frame axis. */
    private static List<FileEntry2> collectHits(
        FrameSet origin,
        Options sourceOptions,
        double targetLength,
        double angleOffset,
        double step,
        List<ItemSpec> itemSpecifications,
        List<SceneElement> points,
        boolean groupPreference,
        int scanDepth,
        double immDist,
        int minimumOccupancy) {
        double margin = targetLength * ViewConfig.EXTRA_FACTOR;
        Vector33 start = AngleUtil2.rotate(origin.origin(), origin.axis(), angleOffset);
        Vector33 end = AngleUtil2.rotate(start, origin.axis(), step);

        Cylinder item = new Cylinder(null, sourceOptions);
        item.setEndpoints(start, end, margin);
        item.rebuild();

        List interlayers = new ArrayList<>();
        interlayers.add(new Wrapper(item));
        return Environment.collectCandidates(interlayers, points, itemSpecifications, sourceOptions, groupPreference, scanDepth, null, 0, Node::new, null, immDist, minimumOccupancy);
    }

    /** Finds the bin at which the item ends from histograms of the hits along the axis, optionally rendering them. */
    private static int findCutoff(
        @NonNull FrameSet slice,
        double targetLength,
        int axisIndex,
        @NonNull List<FileEntry2> hits,
        double step,
        double immDist,
        double positionLimit,
        int growthLimit,
        double neighborSpan,
        Path outputDir,
        HelpInfo traceLog,
        @NonNull String label) {
        String[] itemTypes = Resources.loadStrings();
        Stopwatch stopwatch = new Stopwatch();

        double margin = neighborSpan * targetLength;
        int histogramBins = (int) (step / immDist);

        Histogram frontProfile = new Histogram(histogramBins, immDist, 0.0);
        Histogram neighborProfile = new Histogram(histogramBins, immDist, 0.0);

        Iterator<FileEntry2> hitIterator = hits.iterator();
        for (boolean skipCheck = itemTypes != null; skipCheck || hitIterator.hasNext(); skipCheck = false) {
            Vector33 entryWorld = hitIterator.next().position();
            double localX = slice.localX((Coordinate) entryWorld);
            double localY = slice.localY(entryWorld);
            double pathOffset = slice.depthOf(entryWorld);
            double radialDistance = Math.sqrt(localX * localX + localY * localY) - targetLength;

            // Hits clearly inside the radius block the path; hits near the radius belong to the item surface.
            if (radialDistance < -margin) {
                frontProfile.add(pathOffset);
                if (itemTypes == null) {
                    continue;
                }
            }
            if (radialDistance < margin) {
                neighborProfile.add(pathOffset);
            }
        }

        if (traceLog != null) {
            traceLog.record(strings[51], label + strings[68] + axisIndex + strings[20] + Log.formatElapsed(stopwatch.elapsed()), true);
        }

        int cutoffIndex = -1;
        double requiredHits = growthLimit * SpacingUtil.gapThreshold(targetLength, immDist);
        double maxFrontHits = SpacingUtil.blockThreshold(targetLength, immDist);
        if (traceLog != null) {
            traceLog.record(strings[51], strings[40] + targetLength + strings[18] + immDist, true);
            traceLog.record(strings[51], strings[37] + requiredHits + strings[36] + maxFrontHits, true);
            traceLog.record(strings[51], strings[84] + growthLimit, true);
        }

        int lowWindowCount = 0;
        int firstLowWindow = -1;
        int lastStart = histogramBins - growthLimit;
        Stopwatch histogramTimer = new Stopwatch();
        int binIndex = 0;
        for (boolean skipCheck = itemTypes != null; skipCheck || binIndex < lastStart; skipCheck = false) {
            int neighborHits = 0;
            int frontHits = 0;
            int lastFrontBin = -1;
            int windowIndex = 0;
            for (boolean skipWindow = itemTypes != null; skipWindow || windowIndex < growthLimit; skipWindow = false) {
                if (binIndex + windowIndex < neighborProfile.size()) {
                    neighborHits += neighborProfile.countAt(binIndex + windowIndex);
                }
                if (binIndex + windowIndex < frontProfile.size()) {
                    int value = frontProfile.countAt(binIndex + windowIndex);
                    frontHits += value;
                    if (value > 0) {
                        lastFrontBin = binIndex + windowIndex;
                    }
                }
                windowIndex++;
            }

            if (neighborHits < requiredHits) {
                if (firstLowWindow == -1) {
                    firstLowWindow = binIndex;
                }
                lowWindowCount++;
            }

            if (frontHits > maxFrontHits) {
                String message = label + strings[16] + axisIndex + strings[2] + binIndex + strings[33] + frontHits + strings[87] + maxFrontHits + "";
                if (traceLog != null) {
                    traceLog.record(strings[51], message, true);
                }
                cutoffIndex = Math.max(lastFrontBin > -1 ? (lastFrontBin + binIndex - 1) / 2 : binIndex - 1, 0);
                if (itemTypes == null) {
                    break;
                }
            }

            if (lowWindowCount == growthLimit) {
                String message = label + strings[16] + axisIndex + strings[29] + binIndex + strings[85] + neighborHits + strings[71] + requiredHits + "";
                if (traceLog != null) {
                    traceLog.record(strings[51], message, true);
                }
                cutoffIndex = Math.max(firstLowWindow - 1, 0);
                if (itemTypes == null) {
                    break;
                }
            }

            if (binIndex == lastStart - 1 && firstLowWindow != -1) {
                cutoffIndex = Math.max(firstLowWindow - 1, 0);
                if (itemTypes == null) {
                    break;
                }
            }
            binIndex++;
        }

        if (traceLog != null) {
            String message = label + strings[16] + axisIndex + strings[13] + strings[22] + cutoffIndex + "" + strings[10] + Log.formatElapsed(histogramTimer.elapsed());
            traceLog.record(strings[51], message, true);
        }

        if (outputDir != null) {
            int yMax = Math.max(frontProfile.maxValue(), neighborProfile.maxValue());
            String frontName = strings[52] + axisIndex + "" + CollectionUtil.format(slice.normal(), "");
            String neighborName = strings[60] + axisIndex + "" + CollectionUtil.format(slice.normal(), "");
            frontProfile.writeImage(histogramBins, yMax, outputDir.resolve(frontName).toString(), List.of(cutoffIndex));
            neighborProfile.writeImage(histogramBins, yMax, outputDir.resolve(neighborName).toString(), List.of(cutoffIndex));
        }

        return cutoffIndex;
    }

    /** Runs one fitting task per radius in the background and returns the candidate with the most inliers. */
    private static Candidate createCandidate(FrameSet seedFrame, List<FileEntry2> initialPoints, double targetWidth, Coordinate hintCenter, boolean useParallel, Path outputDir, String labelSuffix) {
        String[] itemTypes = Resources.loadStrings();
        if (outputDir != null) {
            CollectionUtil.createDirectory(outputDir, labelSuffix, true);
        }
        if (CollectionUtil.isEmpty(initialPoints)) {
            return null;
        }
        Vector33 baseOffset = seedFrame.origin();
        Vector3 baseNormal = new Vector3(seedFrame.axis());
        FrameSet azimuthSeed = new FrameSet();
        azimuthSeed.setOrigin((Tuple3d) baseOffset);
        azimuthSeed.setAxis((Tuple3) baseNormal, false);

        double inset = SpacingUtil.inset(targetWidth);
        double spanA = SpacingUtil.spanA(targetWidth);
        double spanB = SpacingUtil.spanB(targetWidth);
        double[] gaps;
        if (targetWidth == -1.0) {
            gaps = SpacingUtil.defaultAngles();
        } else {
            gaps = new double[1];
            gaps[0] = SpacingUtil.margin(targetWidth);
        }
        Map solvedItems = new HashMap<>();
        Map doneFlags = new HashMap<>();

        int flagIndex = 0;
        for (boolean skipCheck = itemTypes == null; !skipCheck || flagIndex < gaps.length; skipCheck = true) {
            if (skipCheck && flagIndex >= gaps.length) {
                break;
            }
            doneFlags.put(flagIndex, new AtomicBoolean(false));
            flagIndex++;
        }

        int taskIndex = 0;
        for (boolean skipCheck = itemTypes != null; skipCheck || taskIndex < gaps.length; skipCheck = false) {
            double gap = gaps[taskIndex];
            new SolveTask(null, outputDir, gap, azimuthSeed, inset, initialPoints, labelSuffix, targetWidth, spanA, spanB, hintCenter, useParallel, doneFlags, taskIndex, solvedItems).execute();
            taskIndex++;
        }

        // Wait until every task has flagged itself as finished.
        boolean allDone = false;
        for (boolean skipCheck = itemTypes != null; skipCheck || !allDone; skipCheck = false) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Log.LOGGER.error(strings[53]);
                Log.LOGGER.error(Log.format(e));
            }
            int pending = 0;
            Iterator flagIterator = doneFlags.values().iterator();
            for (boolean skipFlag = itemTypes != null; skipFlag || flagIterator.hasNext(); skipFlag = false) {
                if (!((AtomicBoolean) flagIterator.next()).get()) {
                    pending++;
                }
            }
            if (pending == 0) {
                allDone = true;
            }
        }

        Candidate bestOverall = null;
        for (int i = 0; i < gaps.length; i++) {
            Candidate answer = (Candidate) solvedItems.get(i);
            if (answer == null || answer.getInliers() == null && itemTypes == null) {
                continue;
            }
            if (bestOverall != null && answer.getInliers().size() <= bestOverall.getInliers().size()) {
                continue;
            }
            bestOverall = answer;
        }

        if (bestOverall == null || bestOverall.getFit() == null) {
            return null;
        }
        Vector33 start = bestOverall.getFit().getKey()[0];
        Vector33 end = bestOverall.getFit().getKey()[1];
        return ((start != null && end != null) ? AngleUtil2.cross(start, end) : null) != null ? bestOverall : null;
    }

    /** Creates seed frames from a reference normal or from directions detected around the center. */
    private static List<FrameSet> generateSeeds(
        Vector33 center,
        Options itemOptions,
        double refWidth,
        Vector3 refNormal,
        Options options,
        double span,
        List<SceneElement> interlayers,
        List<ItemSpec> itemSpecifications,
        boolean groupPreference,
        int scanDepth,
        Map<FileNode, FileNode> widthOverrides,
        Path outputDir) {
        String[] itemTypes = Resources.loadStrings();

        List<FrameSet> seeds = new ArrayList<>();
        List<Vector32> planeNormals = new ArrayList<>();

        if (refNormal != null) {
            Vector3 refVector = AppContext.project(refNormal, options, itemOptions);
            refVector = new Vector3(refVector);
            refVector.normalize();
            Vector32 refNormalVector = new Vector32(refVector);
            FrameSet refPlane = new FrameSet();
            refPlane.setOrigin((Tuple3d) center);
            refPlane.setNormal(refNormalVector, true);
            seeds.add(refPlane);
            if (itemTypes == null) {
                return seeds;
            }
        }

        double minSample = Math.cos(AngleUtil2.toRadians(2.0F));
        List<Vector3> detected = findDirections(refWidth, center, itemOptions, Environment.collectCandidatesNear(center, itemOptions, SpacingUtil.searchRadius(refWidth), null, interlayers, itemSpecifications, groupPreference, scanDepth, Node::new, 2, widthOverrides), minSample, outputDir);

        if (!CollectionUtil.isEmpty(detected)) {
            Iterator<Vector3> vectorIterator = detected.iterator();
            for (boolean skipCheck = itemTypes != null; skipCheck || vectorIterator.hasNext(); skipCheck = false) {
                Vector3 vector = vectorIterator.next();
                Vector32 vector32 = (vector != null) ? new Vector32(vector) : null;
                if (vector32 == null && itemTypes == null) {
                    continue;
                }
                vector32.normalize();
                planeNormals.add(vector32);
            }
        }
        seeds = sampleFromDirections(planeNormals, center, 0.0, span, 2, true, true);
        return seeds;
    }

    /** Finds distinct boundary directions by fitting boundaries at several sizes. */
    public static List<Vector3> findDirections(double step, @NonNull Vector33 origin, Options sourceOptions, List<FileEntry2> points, double dpTolerance, Path outputDir) {
        String[] itemTypes = Resources.loadStrings();
        if (CollectionUtil.isEmpty(points)) {
            return null;
        }

        double[] anglesToCheck = SpacingUtil.angleSteps(step);
        List<Vector3> bestResults = new ArrayList<>();
        int angleIndex = 0;
        for (boolean skipCheck = itemTypes != null; skipCheck || angleIndex < anglesToCheck.length; skipCheck = false) {
            Pair<FrameSet, Boundary> result = findBoundary(origin, sourceOptions, points, 2.0 * anglesToCheck[angleIndex], outputDir);
            FrameSet boundaryFrame = result != null ? result.getKey() : null;
            Boundary boundary = result != null ? result.getValue() : null;

            if (boundaryFrame != null && (boundary != null || itemTypes != null)) {
                Coord2 center = boundary.center();
                Vector3 worldPos = boundaryFrame.worldPoint(center.x, center.y, 0.0);

                boolean done = false;
                Iterator<Vector3> resultIterator = bestResults.iterator();
                for (boolean skipResult = itemTypes != null; skipResult || resultIterator.hasNext(); skipResult = false) {
                    if (!AngleUtil2.isClose(worldPos, resultIterator.next(), dpTolerance, true)) {
                        continue;
                    }
                    done = true;
                    if (itemTypes == null) {
                        break;
                    }
                }
                if (!done) {
                    bestResults.add(worldPos);
                }
            }
            angleIndex++;
        }

        return bestResults;
    }

    /** Detects an item around the anchor of the state. */
    public static Cylinder createSegment(
        @NonNull SolverState state,
        List<ItemSpec> itemSpecifications,
        boolean groupPreference,
        int scanDepth,
        Options sourceOptions,
        double targetLength,
        double immDist,
        boolean includeBase,
        Map<FileNode, FileNode> widthOverrides,
        @NonNull String label) {
        Vector33 anchor = state.findAnchor(sourceOptions);

        if (anchor == null) {
            String message = label + strings[55];
            state.log.record(strings[51], message, true);
            LevelEffect.enqueue(state.context, Phase.DETECT, Status.DONE_FAIL, null, message);
            return null;
        }

        String message = label + strings[12];
        state.log.record(strings[51], message, true);

        if (state.anchorA != null) {
            message = label + strings[24] + CollectionUtil.format(state.anchorA, " ");
            state.log.record(strings[51], message, true);
        }
        if (state.sizeA != null) {
            message = label + strings[1] + CollectionUtil.format(state.sizeA, " ");
            state.log.record(strings[51], message, true);
        }
        if (state.sizeB != null) {
            message = label + strings[23] + CollectionUtil.format(state.sizeB, " ");
            state.log.record(strings[51], message, true);
        }

        List<FrameSet> seedFrames = generateSeeds(anchor, sourceOptions, immDist, state.anchorA, state.anchorB, 0.5235987755982988, state.getItems(), itemSpecifications, groupPreference, scanDepth, widthOverrides, state.outputPath);

        message = label + strings[89];
        state.log.record(strings[51], message, true);

        Cylinder currentItem = fitBestItem(seedFrames, sourceOptions, state, itemSpecifications, groupPreference, scanDepth, immDist, anchor, true, true, strings[54], state.outputPath, widthOverrides, state.log, "\t" + label);

        if (currentItem == null) {
            message = label + strings[50];
            state.log.record(strings[51], message, true);
            LevelEffect.enqueue(state.context, Phase.DETECT, Status.DONE_FAIL, null, message);
            return null;
        }

        message = label + strings[4] + CollectionUtil.format(currentItem.getPosition(false), " ") + strings[86] + CollectionUtil.formatNumber(currentItem.getWidth(false));
        state.log.record(strings[51], message, true);

        return currentItem;
    }

    @Deprecated
    public static boolean applyRefinement(Cylinder item, RefinementSource editor, RefineOptions filterOptions, boolean groupPreference, Map<FileNode, FileNode> widthOverrides, int scanDepth, ProgressMonitor progressMonitor, @NonNull String label) {
        if (editor != null && editor.getModel() != null && editor.getModel().getElement() != null) {
            List elementOptions = new ArrayList<>();
            elementOptions.add(editor.getModel().getElement());
            List<ItemSpec> itemSpecifications = editor.getItemSpecs();

            boolean didStartAdjust = refineSegments(0, item, itemSpecifications, elementOptions, filterOptions, false, 0, groupPreference, null, progressMonitor, label);
            boolean didEndAdjust = refineSegments(1, item, itemSpecifications, elementOptions, filterOptions, false, 0, groupPreference, null, progressMonitor, label);
            if (!didStartAdjust && !didEndAdjust) {
                return false;
            }
            return true;
        }
        return false;
    }

    /** Fits along the given axis through the bounds of the points. */
    @Deprecated
    private static PlaneFit fitPlane(List<FileEntry2> points, Vector3 axisHint, double tolerance, double sampleAngle, PlaneFit baseFit) {
        if (CollectionUtil.isEmpty(points)) {
            return null;
        }
        if (axisHint != null && axisHint.lengthSquared() != 0.0) {
            Vector3 normalizedAxis = new Vector3(axisHint);
            normalizedAxis.normalize();

            FrameSet frame = new FrameSet();
            frame.setAxis((Tuple3) normalizedAxis, false);

            Bounds bounds = new Bounds(frame);
            bounds.add(points);

            double lengthRange = bounds.getWidth();
            double widthRange = bounds.getHeight();

            if (bounds.getDepth() < sampleAngle) {
                return null;
            }

            double halfWidth = 0.5 * Math.max(lengthRange, widthRange);
            double innerMin = bounds.getMin().x;
            double innerMax = bounds.getMin().y;
            double lowBound = bounds.getMin().z;
            double highBound = bounds.getMax().z;

            Vector33 lowPoint = frame.toWorld(innerMin + halfWidth, innerMax + halfWidth, lowBound);
            Vector33 highPoint = frame.toWorld(innerMin + halfWidth, innerMax + halfWidth, highBound);

            FitRecord previous = baseFit != null ? baseFit.result : null;
            Resources searcher = PlaneUtil.fit(lowPoint, highPoint, halfWidth, points, false);

            if (searcher != null && !(searcher.getError() > ViewConfig.MAX_FIT_ERROR) && !(searcher.getParams()[4] > tolerance)) {
                if (previous != null && searcher.getError() > previous.getError()) {
                    return null;
                }

                PlaneFit fit = new PlaneFit();
                fit.result = searcher;
                fit.start = lowPoint;
                fit.end = highPoint;
                return fit;
            }
            return null;
        }
        return null;
    }

    @Deprecated
    private static PlaneFit refinePlane(List<FileEntry2> points, Bounds localBounds, Vector33 start, Vector33 end, double radius, double minRadius, double maxRadius, double minExtent, PlaneFit baseFit) {
        String[] itemTypes = Resources.loadStrings();
        if (CollectionUtil.isEmpty(points)) {
            return null;
        }

        PlaneFit result = null;
        Resources previous = (baseFit != null) ? baseFit.result : null;
        Vector33 previousStart = (baseFit != null) ? baseFit.start : null;
        Vector33 previousEnd = (baseFit != null) ? baseFit.end : null;
        PlaneFit bestPlane = baseFit;

        if (start == null || end == null || radius == 0.0) {
            Iterator directionIterator = Directions.CANDIDATES.iterator();
            for (boolean skipCheck = itemTypes != null; skipCheck || directionIterator.hasNext(); skipCheck = false) {
                PlaneFit candidate = fitPlane(points, (Vector3) directionIterator.next(), maxRadius, minExtent, bestPlane);
                if (candidate != null) {
                    bestPlane = candidate;
                }
            }
            return bestPlane;
        }

        Resources edgeFit = PlaneUtil.fit(start, end, radius, points, false);
        if (edgeFit != null && edgeFit.getError() < ViewConfig.MAX_FIT_ERROR && edgeFit.getParams()[4] < maxRadius
            && edgeFit.getParams()[4] > minRadius
            && (previous == null || edgeFit.getError() < previous.getError())) {
            Vector3 cross = AngleUtil2.cross(start, end);
            Vector3 localDirection = PlaneUtil.normal(edgeFit.getParams());
            if (AngleUtil2.dot((Tuple3) localDirection, (Tuple3) cross) < 0.0) {
                localDirection.negate();
            }

            // Extent of the bounds along the fitted direction.
            double low = Double.POSITIVE_INFINITY;
            double high = Double.NEGATIVE_INFINITY;
            Point32[] corners = localBounds.corners(false);
            int cornerIndex = 0;
            for (boolean skipCheck = itemTypes != null; skipCheck || cornerIndex < corners.length; skipCheck = false) {
                Point32 corner = corners[cornerIndex];
                double projection = AngleUtil2.dot(corner.x, corner.y, corner.z, localDirection.x, localDirection.y, localDirection.z);
                if (projection < low) {
                    low = projection;
                }
                if (projection > high) {
                    high = projection;
                }
                cornerIndex++;
            }

            double span = high - low;
            Vector33 middle = AngleUtil2.midpoint(start, end);
            Vector33 refinedStart = AngleUtil2.rotate(middle, localDirection, -0.5 * span);
            Vector33 refinedEnd = AngleUtil2.rotate(middle, localDirection, 0.5 * span);
            result = new PlaneFit();
            result.result = edgeFit;
            result.start = refinedStart;
            result.end = refinedEnd;
            return result;
        }
        return result;
    }

    /** Grows a region from the cell nearest to the given point and fits it round by round. */
    @Deprecated
    public static Properties solveMesh(@NonNull SolverState state, @NonNull List<FileEntry2> points, Vector33 p1, Options sourceOptions, double targetLength, Vector33 lowBound, Vector33 highBound, double tolerance, @NonNull String label) {
        String[] itemTypes = Resources.loadStrings();
        double immDist = 0.009999999776482582;

        double searchBounds = 10.0 * immDist;
        Grid visibility = new Grid(100, immDist, points, sourceOptions);
        Cell startCell = visibility.nearest(p1.x, p1.y, p1.z, searchBounds);
        if (startCell == null) {
            Log.LOGGER.debug(label + strings[58]);
            return null;
        }

        Expander expander = new Expander(visibility, startCell);

        PlaneFit fit = new PlaneFit();
        Vector33 resultStart = null;
        Vector33 resultEnd = null;
        Resources firstResult = null;
        Resources bestResult = null;
        int firstRound = 0;
        int sampleCount = 0;
        boolean stopRequested = false;
        boolean done = false;
        Bounds localBounds = new Bounds();
        List pendingSnapshot = new ArrayList<>();
        List fullSnapshot = new ArrayList<>();
        List collected = new ArrayList<>();

        Vector33 start = lowBound != null ? new Vector33(lowBound) : null;
        Vector33 end = highBound != null ? new Vector33(highBound) : null;
        double searchWidth = tolerance;
        int searchRound = 0;

        while (!done) {
            if (state.isCancelled()) {
                return null;
            }
            List batch = expander.nextBatch(ViewConfig.BATCH_SIZE);
            if (expander.isDone()) {
                done = true;
                if (itemTypes == null) {
                    break;
                }
            }

            if (batch != null) {
                collected.addAll(batch);
                Iterator cellIterator = batch.iterator();
                for (boolean skipCheck = itemTypes != null; skipCheck || cellIterator.hasNext(); skipCheck = false) {
                    List solved = ((Cell) cellIterator.next()).getPoints();
                    if (solved != null) {
                        fullSnapshot.addAll(solved);
                    }
                }
            }

            int pendingCount = sampleCount + fullSnapshot.size();
            if (pendingCount > sampleCount + ViewConfig.COUNT_LIMIT) {
                sampleCount = pendingCount;
                pendingSnapshot.addAll(fullSnapshot);
                localBounds.add(fullSnapshot);
                fullSnapshot.clear();
                searchRound++;

                PlaneFit candidate = refinePlane(pendingSnapshot, localBounds, start, end, searchWidth, state.view.getMinRadius(), state.view.getMaxRadius(), targetLength, fit);
                if (candidate == null && itemTypes == null) {
                    continue;
                }

                Resources candidateResult = candidate.result;
                resultStart = candidate.start;
                resultEnd = candidate.end;
                fit = candidate;
                keepBest: {
                    if (firstResult == null) {
                        firstResult = candidateResult;
                        bestResult = firstResult;
                        firstRound = searchRound;
                        if (itemTypes == null) {
                            break keepBest;
                        }
                    }
                    if (candidateResult.getError() < bestResult.getError()) {
                        bestResult = candidateResult;
                    }
                }
                start = resultStart;
                end = resultEnd;
                searchWidth = (float) candidateResult.getParams()[4];
                if (searchRound > firstRound + ViewConfig.PATIENCE || searchRound >= ViewConfig.MAX_ROUNDS) {
                    stopRequested = true;
                    done = true;
                    if (itemTypes == null) {
                        break;
                    }
                }
            }
            if (!stopRequested && searchRound <= ViewConfig.MAX_ROUNDS) {
                continue;
            }
            done = true;
            if (itemTypes == null) {
                break;
            }
        }

        Properties solved = new Properties();
        solved.put(strings[38], bestResult);
        solved.put(strings[81], visibility);
        solved.put(strings[46], resultStart);
        solved.put(strings[0], resultEnd);
        solved.put(strings[82], Double.valueOf(searchWidth));
        return solved;
    }

    /**
     * A segmented item: a pipe along a polyline of control points with one radius; it stands in the scene like a cylinder
     * from its first to its last point. (The name Element2 is also that of the tree element interface, which this is not.)
     */
    public static class Element2 extends Cylinder {
        private final List<Vector33> points = new ArrayList<>();
        private float radius;

        public Element2(Context2 context, Options options) {
            super(context, options);
        }

        public void setControlPoints(List<Vector33> controlPoints, float radius) {
            points.clear();
            points.addAll(controlPoints);
            this.radius = radius;
            if (!points.isEmpty()) {
                setGeometry(points.get(0), points.get(points.size() - 1), radius);
            }
        }

        /** The surface area of its segments. */
        public double getArea() {
            double length = 0;
            for (int i = 1; i < points.size(); i++) {
                length += points.get(i - 1).distance(points.get(i));
            }
            return 2 * Math.PI * radius * length;
        }

        public int getSegmentCount() {
            return Math.max(0, points.size() - 1);
        }
    }
}
