/*
 * Loads a CAD model through a reader chosen by file extension, meshes its bodies and ready-made
 * polygon sets into application shapes, and writes them out through a visitor. The constructor
 * reads the model and captures the export settings. exportToFile or exportModel then counts the
 * model's nodes for progress, installs a visitor in the visitor field and walks the model.
 * meshBody, addPolyRepresentation and addBRepRepresentation hand every shape they make to that
 * visitor, so they depend on it being set. Vertex positions are scaled from millimetres to metres
 * and then passed through the root transform. pushAppearance and popColor keep a stack of optional
 * colours that gives a fallback colour to polygon sets that carry none.
 */
package unnamed;

import cadex.Base_ProgressStatus;
import cadex.Base_Reader;
import cadex.Base_UTF16String;
import cadex.ModelAlgo_BRepMesher;
import cadex.ModelAlgo_BRepMesherParameters;
import cadex.ModelData_Appearance;
import cadex.ModelData_Axis2Placement;
import cadex.ModelData_Axis3Placement;
import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_Body;
import cadex.ModelData_BodyList;
import cadex.ModelData_BodyType;
import cadex.ModelData_Color;
import cadex.ModelData_Direction;
import cadex.ModelData_Face;
import cadex.ModelData_IndexedTriangleSet;
import cadex.ModelData_Model;
import cadex.ModelData_Point;
import cadex.ModelData_Point2d;
import cadex.ModelData_PolyLineSet;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_PolyShapeList;
import cadex.ModelData_PolyVertexSet;
import cadex.ModelData_SceneGraphElement;
import cadex.ModelData_Shape;
import cadex.ModelData_ShapeType;
import cadex.ModelData_SurfaceType;
import cadex.ModelData_Transformation;
import cadex.ModelData_Vector;
import cadex.ModelData_Vectorf;

import geom.Matrix;
import geom.Point32;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import annotations.NonNull;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javafx.util.Pair;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.jogamp.vecmath.TexCoord2f;

public class ModelConverter2 {

    /**
     * Fine-granularity mesher settings, reused by every ModelAlgo_BRepMesher that meshBodyInternal
     * creates.
     */
    private ModelAlgo_BRepMesherParameters mesherParameters;
    /**
     * Static, so every instance shares it and each constructor replaces it; it is passed to every
     * shape and mesh built here.
     */
    private static Context2 meshContext;
    /**
     * Static like meshContext and overwritten from the constructor's transform argument; it is
     * passed alongside meshContext whenever shapes are built.
     */
    private static Options projectContext;
    /**
     * Set only by exportToFile or exportModel before they walk the model; the meshing methods and
     * isFinished use it, so they must not run before one of those two.
     */
    private ShapeVisitor visitor;
    /**
     * Applied to every position and normal after the millimetre-to-metre scaling; isModified
     * reports whether it is non-null.
     */
    private Matrix rootTransform;
    /**
     * Newest entry first: pushAppearance adds at the head and popColor removes from the head. An
     * empty Optional records an appearance without a colour, so pushes and pops stay paired.
     */
    private final Deque<Optional<Color>> colorStack;
    private boolean smoothNormals;
    private boolean reverseOrder;
    private boolean keepWireframe;
    private ByteArrayOutputStream buffer;
    private String sessionId;
    private String outputExtension;
    /**
     * Maps each source texture path to the destination under DiagnosticReport.baseDir that
     * triangleSetToShape records.
     */
    private Map<Path, Path> pathMap;
    /**
     * Work-stealing pool with a parallelism of two, created once per instance.
     */
    final ExecutorService meshExecutor;
    /**
     * Keyed by upper-case file extension, filled through registerReader and read by readModelFile;
     * it is static, so one registration serves every instance.
     */
    private static final Map<String, Class<? extends Base_Reader>> readerRegistry = new HashMap<String, Class<? extends Base_Reader>>();
    /**
     * Filled once by the static block below and read by fixed index for log texts, formats and
     * file names.
     */
    private static final String[] messages;

    static {
        // Decodes the two packed message tables into messages.
        String[] decoded = new String[22];
        // count is the next free slot in decoded, which holds 22 entries; index 21 is the highest
        // one read elsewhere in the class.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first table is read in chunks starting at length 23 under key 116; the second table
        // switches to 35 and 21 further down.
        int chunkLength = 23;
        int key = 116;
        boolean lastTable = false;
        // Starts at -1 so that the increment at the top of the loop lands on index 0.
        int position = -1;
        while (position + 1 < packedLength) {
            position++;
            // Each pass takes one chunk of chunkLength characters, starting at the current
            // position.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by the character's place in the
                // chunk, so index 7 uses the same mask as index 0.
                switch (index % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                // Each character is XORed with key combined with the cycling mask, and the whole
                // chunk then becomes one interned entry.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, the character at the new position gives the length of the next chunk.
            // Once a table is used up, the code either stops or moves on to the second table.
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Ends after the second table; when the first table runs out, control falls through
            // and loads the second.
            if (lastTable) {
                break;
            }
            // Switches to the second table with its own chunk length and key and restarts position
            // at -1, while count keeps appending after the first table's entries.
            packed = "";
            packedLength = packed.length();
            chunkLength = 35;
            key = 21;
            lastTable = true;
            position = -1;
        }
        messages = decoded;
    }

    /**
     * Walks the stack from newest to oldest and returns the first real colour, so a colourless
     * appearance lets an outer colour show through. With no colour present it falls back to
     * ProgressSink.defaultColor. Example: pushing red, then blue, then a colourless appearance
     * gives blue.
     */
    Color topColor() {
        for (Optional<Color> option : colorStack) {
            if (option.isPresent()) {
                return option.get();
            }
        }
        return ProgressSink.defaultColor;
    }

    /**
     * Converts the appearance to a colour, logs it (with the appearance name when there is one)
     * and pushes it even when null, so each call must be matched by one popColor. It returns that
     * colour, which is null for a null or colourless appearance.
     */
    public Color pushAppearance(ModelData_Appearance appearance) {
        Color color = toColor(appearance);
        String[] texts = messages;
        String colorText = CollectionUtil.mapOr(color, CollectionUtil::describeColor, texts[4]);
        if (appearance != null) {
            Log.logger.debug(texts[11], colorText, appearance.Name().toString());
        } else {
            Log.logger.debug(texts[20], colorText);
        }
        colorStack.addFirst(Optional.ofNullable(color));
        return color;
    }

    /**
     * Removes the newest entry. ArrayDeque.pop throws NoSuchElementException on an empty stack, so
     * calls must pair with pushAppearance.
     */
    public void popColor() {
        colorStack.pop();
    }

    public static Color elementColor(ModelData_SceneGraphElement element) {
        return toColor(element.Appearance());
    }

    /**
     * Returns null both for a null appearance and for one whose ToColor reports no colour;
     * otherwise it copies the four channels into an AWT colour.
     */
    public static Color toColor(ModelData_Appearance appearance) {
        if (appearance == null) {
            return null;
        }
        ModelData_Color col = new ModelData_Color();
        if (!appearance.ToColor(col)) {
            return null;
        } else {
            return new Color(col.R(), col.G(), col.B(), col.A());
        }
    }

    public ByteArrayOutputStream getBuffer() {
        return buffer;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getOutputExtension() {
        return outputExtension;
    }

    /**
     * Throws IllegalStateException before an export method has installed a visitor; afterwards it
     * delegates to the visitor's isCompressed.
     */
    public boolean isFinished() {
        if (visitor == null) {
            throw new IllegalStateException(messages[12]);
        }
        return visitor.isCompressed();
    }

    public Map<Path, Path> getPathMap() {
        return pathMap;
    }

    /**
     * A second mapping for the same source path replaces the first.
     */
    public void putPathMapping(@NonNull Path upper, Path lower) {
        pathMap.put(upper, lower);
    }
    private File tempDir;
    private File vertexFile;
    private File faceFile;
    /**
     * Path and flag returned by ImportWriter.prepare; the key is the base directory for tempDir
     * and for both scratch files.
     */
    private Pair<Path, Boolean> tempPathInfo;

    public File getTempDir() {
        return tempDir;
    }

    public Pair<Path, Boolean> getTempPathInfo() {
        return tempPathInfo;
    }

    /**
     * Order matters: progressListener is set before readModelFile runs, because the reader
     * registers a progress forwarder only when a listener exists. The static contexts and
     * per-instance settings are taken from the options after the model has been read.
     */
    public ModelConverter2(String filePath, @NonNull ExportOptions exportOptions, ModelData_Model model, Options transform) {
        mesherParameters = new ModelAlgo_BRepMesherParameters(ModelAlgo_BRepMesherParameters.Granularity.Fine);
        colorStack = new ArrayDeque<>(500);
        pathMap = new HashMap<>();
        meshExecutor = Executors.newWorkStealingPool(2);
        if (exportOptions.getProgressListener() != null) {
            // Reports 0 at once, then wraps the options' listener so that later float percentages
            // reach it unchanged.
            exportOptions.getProgressListener().report(0);
            this.progressListener = pct -> exportOptions.getProgressListener().report(pct);
        }
        // A failed read is only logged; construction continues with whatever the model holds.
        if (!readModelFile(filePath, model)) {
            Log.logger.error(messages[3] + filePath);
        }
        meshContext = exportOptions.getContext();
        projectContext = transform;
        rootTransform = exportOptions.getTransform();
        smoothNormals = exportOptions.isSmoothNormals();
        reverseOrder = exportOptions.isReverseOrder();
        // Each converter gets a fresh id.
        sessionId = IdGenerator.newId();
        outputExtension = messages[17];
        buffer = new ByteArrayOutputStream();
        tempPathInfo = ImportWriter.prepare(transform, true);
        // tempDir is cleared through AppDirs.reset. vertexFile and faceFile sit beside it under
        // the same base; they are passed to the PageWriter in exportToFile and read back there.
        tempDir = tempPathInfo.getKey().resolve(messages[19]).toFile();
        AppDirs.reset(tempDir);
        vertexFile = tempPathInfo.getKey().resolve(messages[7]).toFile();
        faceFile = tempPathInfo.getKey().resolve(messages[6]).toFile();
        keepWireframe = exportOptions.isKeepWireframe();
    }

    /**
     * Returns the shapes made for the body. Each one has already been written to the visitor, so
     * callers may ignore the list.
     */
    List<ChangeEvent2> meshBody(ModelData_Body data, ModelData_Transformation transformation, Color color) {
        List<ChangeEvent2> events = meshBodyInternal(data, transformation, color);
        return events;
    }

    /**
     * Meshes one B-rep body. A first pass over its faces clears smoothPerFace at the first
     * cylindrical or trimmed surface. The mesher then yields polygon sets that become
     * triangle-mesh or polyline shapes. Each shape takes the first non-null colour from the
     * polygon set's appearance, then the body's appearance in a B-rep representation built on it,
     * then the color argument; if all three are null, no colour is set.
     */
    protected List<ChangeEvent2> meshBodyInternal(ModelData_Body data, ModelData_Transformation transformation, Color color) {
        boolean smoothPerFace = true;
        for (ModelData_Shape.Iterator faceIter = new ModelData_Shape.Iterator(data, ModelData_ShapeType.ModelData_ST_Face); faceIter.HasNext();) {
            ModelData_Face face = ModelData_Face.Cast(faceIter.Next());
            if (face.Surface().Type() == ModelData_SurfaceType.ModelData_ST_Cylinder || face.Surface().Type() == ModelData_SurfaceType.ModelData_ST_Trimmed) {
                smoothPerFace = false;
                break;
            }
        }
        ModelData_BRepRepresentation brepRep = new ModelData_BRepRepresentation(data);
        ModelData_Appearance appearance = brepRep.Appearance(data);
        Color bodyColor = toColor(appearance);
        ModelAlgo_BRepMesher mesher = new ModelAlgo_BRepMesher(mesherParameters);
        ModelData_PolyShapeList polyShapes = mesher.Compute(data);
        List<ChangeEvent2> topLevelEvents = new ArrayList<ChangeEvent2>();
        // Size is a long, so i is a long and is narrowed to int only for the visitor's index.
        for (long i = 0; i < polyShapes.Size(); i++) {
            ModelData_PolyVertexSet polyShape = polyShapes.Access(i);
            ChangeEvent2 shape = null;
            if (polyShape.TypeId() == ModelData_IndexedTriangleSet.GetTypeId()) {
                shape = triangleSetToShape(polyShape, transformation, smoothPerFace, appearance);
            } else if (polyShape.TypeId() == ModelData_PolyLineSet.GetTypeId()) {
                shape = polyLineToShape(ModelData_PolyLineSet.Cast(polyShape), transformation);
            } else {
                // Polygon sets of any other type are logged with their type id and skipped.
                Log.logger.info(messages[10] + polyShape.TypeId());
            }
            if (shape != null) {
                Color shapeColor = toColor(polyShape.Appearance());
                if (shapeColor != null) {
                    shape.setColor(shapeColor, false, false);
                } else if (bodyColor != null) {
                    shape.setColor(bodyColor, false, false);
                } else if (color != null) {
                    shape.setColor(color, false, false);
                }
                topLevelEvents.add(shape);
                // The shape is written as soon as it is coloured, using its position in the
                // mesher's list as its index.
                visitor.writeObject(shape, (int) i);
            }
        }
        return topLevelEvents;
    }

    /**
     * Flattens every polyline of the set into one point list, in polyline order and then vertex
     * order, so the resulting shape does not keep the breaks between polylines. Returns null only
     * for a null set.
     */
    private ChangeEvent2 polyLineToShape(ModelData_PolyLineSet data, ModelData_Transformation transformation) {
        if (data != null) {
            List<Point32> points = new ArrayList<Point32>();
            // One-element arrays are used because Transform writes the transformed coordinates
            // back into them; they are reused for every vertex.
            double[] x = new double[1],
                    y = new double[1],
                    z = new double[1];
            for (int i = 0; i < data.NumberOfPolyLines(); i++) {
                for (int ii = 0; ii < data.NumberOfVertices(i); ii++) {
                    ModelData_Point point = data.Coordinate(i, ii);
                    x[0] = point.X();
                    y[0] = point.Y();
                    z[0] = point.Z();
                    transformation.Transform(x, y, z);
                    // Converts millimetres to metres before the root transform: a vertex at (1500,
                    // 0, -250) becomes (1.5, 0, -0.25) and is then passed through rootTransform.
                    double adjX = x[0] / 1000.0;
                    double adjY = y[0] / 1000.0;
                    double adjZ = z[0] / 1000.0;
                    // Positions pass 1.0 as the fourth argument, whereas the normal loop in
                    // triangleSetToShape passes 0.
                    double posX = AngleUtil.transformX(adjX, adjY, adjZ, 1.0, rootTransform);
                    double posY = AngleUtil.transformY(adjX, adjY, adjZ, 1.0, rootTransform);
                    double posZ = AngleUtil.transformZ(adjX, adjY, adjZ, 1.0, rootTransform);
                    points.add(new Point32((float) posX, (float) posY, (float) posZ));
                }
            }

            ChangeEvent2 shape = new PolyLineShape(meshContext, projectContext);
            ((PolyLineShape
                    ) shape).setPoints(points);
            // finish is called after the points are set and before the shape is returned.
            shape.finish();
            return shape;
        }
        return null;
    }

    /**
     * Builds a PrismMesh from an indexed triangle set. Positions are placed and scaled like
     * polyline points, normals are turned by the same transforms and renormalised, UVs are copied,
     * and every triangle goes into one unnamed group. The visitor must be set, because the texture
     * lookup goes through it.
     */
    private ChangeEvent2 triangleSetToShape(ModelData_PolyVertexSet data, ModelData_Transformation transformation,
            boolean perFaceNormals, ModelData_Appearance appearance) {
        AppearanceBuilder material = null;
        String texturePath = null;
        // When the visitor reports a texture for the appearance, the mesh gets a material named
        // messages[21]. The source file is mapped in pathMap to a file of the same name under
        // DiagnosticReport.baseDir, and the material refers to that file.
        Path texture = visitor.texturePath(appearance);
        if (texture != null) {
            texturePath = messages[21];
            Path fileName = texture.getFileName();
            Path dest = DiagnosticReport.baseDir.resolve(fileName);
            this.putPathMapping(texture, dest);
            material = new AppearanceBuilder();
            material.configure(true, 0, 2);
            material.setName(texturePath);
            material.setTexture(fileName.toString(), null, dest);
        }

        List<Vector33> coordinates = new ArrayList<>();
        List<Vector32> normals = new ArrayList<>();
        List<TexCoord2f> uvs = new ArrayList<>();
        // All faces share this single group with an empty name.
        List<Group2> groups = new ArrayList<>();
        Group2 group = new Group2("");
        groups.add(group);

        ModelData_IndexedTriangleSet triangleSet = ModelData_IndexedTriangleSet.Cast(data);
        for (int i = 0; i < triangleSet.NumberOfVertices(); i++) {
            ModelData_Point point = triangleSet.Coordinate(i);
            // These arrays are allocated per vertex here, and Transform updates them in place.
            double[] x = new double[1],
                    y = new double[1],
                    z = new double[1];
            x[0] = point.X();
            y[0] = point.Y();
            z[0] = point.Z();
            transformation.Transform(x, y, z);
            double adjX = x[0] / 1000.0;
            double adjY = y[0] / 1000.0;
            double adjZ = z[0] / 1000.0;
            double posX = AngleUtil.transformX(adjX, adjY, adjZ, 1.0, rootTransform);
            double posY = AngleUtil.transformY(adjX, adjY, adjZ, 1.0, rootTransform);
            double posZ = AngleUtil.transformZ(adjX, adjY, adjZ, 1.0, rootTransform);
            coordinates.add(new Vector33(posX, posY, posZ));
        }
        for (int i = 0; i < triangleSet.NumberOfNormals(); i++) {
            ModelData_Vectorf v = triangleSet.Normal(i);
            // The float normal is widened to a double vector so that the placement transform can
            // turn it.
            ModelData_Vector vector = new ModelData_Vector(v.X(), v.Y(), v.Z());
            vector.Transform(transformation);
            // The fourth argument is 0 here, against 1.0 for positions.
            double posX = AngleUtil.transformX(vector.X(), vector.Y(), vector.Z(), 0, rootTransform);
            double posY = AngleUtil.transformY(vector.X(), vector.Y(), vector.Z(), 0, rootTransform);
            double posZ = AngleUtil.transformZ(vector.X(), vector.Y(), vector.Z(), 0, rootTransform);
            Vector32 result = new Vector32((float) posX, (float) posY, (float) posZ);
            // Renormalised after narrowing to float, to restore unit length after the transforms.
            result.normalize();
            normals.add(result);
        }
        // UVs are copied untransformed, and only when the set has them.
        if (triangleSet.HasUVCoordinates()) {
            for (int u = 0; u < triangleSet.NumberOfUVCoordinates(); u++) {
                ModelData_Point2d point = triangleSet.UVCoordinate(u);
                uvs.add(new TexCoord2f((float) point.X(), (float) point.Y()));
            }
        }
        // Each triangle records, for each corner, its coordinate index, normal index and (when
        // present) UV index into the lists above, so those lists must keep the set's own order.
        for (int face = 0; face < triangleSet.NumberOfFaces(); face++) {
            Face currentFace = new Face();
            if (texturePath != null) {
                currentFace.texture = texturePath;
            }
            for (int e = 0; e < 3; e++) {
                currentFace.setCoordinate(triangleSet.CoordinateIndex(face, e));
                currentFace.setNormal(triangleSet.NormalIndex(face, e));
                if (triangleSet.HasUVCoordinates()) {
                    currentFace.setUv(triangleSet.UVCoordinateIndex(face, e));
                }
            }
            group.addFace(currentFace);
        }
        // The arrays keep the triangle set's indexing. uvArray stays null when the list is empty,
        // so the mesh's texCoords are then left untouched.
        Vector33[] coordinateArray = coordinates.toArray(new Vector33[coordinates.size()]);
        Vector32[] normalArray = normals.toArray(new Vector32[normals.size()]);
        TexCoord2f[] uvArray = null;
        if (!CollectionUtil.isEmpty(uvs)) {
            uvArray = uvs.toArray(new TexCoord2f[uvs.size()]);
        }
        PrismMesh mesh = new PrismMesh(null);
        mesh.vertices = coordinateArray;
        mesh.normals = normalArray;
        if (uvArray != null) {
            mesh.texCoords = uvArray;
        }
        mesh.groups = groups;
        // validate runs after vertices, normals, UVs and groups are in place and before textures
        // are attached.
        mesh.validate();
        // The texture map is created only if the mesh has none; the material is then keyed by the
        // same name the faces carry.
        if (texturePath != null && material != null) {
            if (mesh.textures == null) {
                mesh.textures = new HashMap<>();
            }
            mesh.textures.put(texturePath, material);
        }
        // keepWireframe from the export options is passed through to the builder.
        ChangeEvent2 event = mesh.build(true, meshContext, projectContext, true, this.keepWireframe);

        // Logged before the increment, so it logs when meshCount is 0, 1000, 2000 and so on.
        // meshCount is static, so the count runs across all instances.
        if (meshCount % 1000 == 0) {
            Log.logger.debug(messages[13] + meshCount);
        }
        meshCount++;

        return event;
    }
    /**
     * Static counters shared by every instance; meshCount is advanced by triangleSetToShape.
     */
    public static int faceCount = 0, edgeCount = 0, vertexCount = 0;
    public static int meshCount = 0;

    /**
     * One shared scratch vector: each formatting helper below overwrites it before calling
     * toString, so a returned string holds only the values from its own call.
     */
    static final Vector3 scratchPoint = new Vector3(0.0, 0.0, 0.0);

    static String pointToString(ModelData_Point point) {
        scratchPoint.set(point.X(), point.Y(), point.Z());
        return scratchPoint.toString();
    }

    static String directionToString(ModelData_Direction point) {
        scratchPoint.set(point.X(), point.Y(), point.Z());
        return scratchPoint.toString();
    }

    /**
     * Formats the placement's axis direction, not its location.
     */
    static String axis3ToString(ModelData_Axis3Placement placement) {
        scratchPoint.set(placement.Axis().X(), placement.Axis().Y(), placement.Axis().Z());
        return scratchPoint.toString();
    }

    /**
     * Formats the placement's axis direction, not its location.
     */
    static String axis2ToString(ModelData_Axis2Placement placement) {
        scratchPoint.set(placement.Axis().X(), placement.Axis().Y(), placement.Axis().Z());
        return scratchPoint.toString();
    }

    /**
     * Copies the 3x3 linear part unchanged, sets the bottom row to 0, 0, 0, 1, and divides the
     * translation column by 1000 to match the vertex scaling; a translation of 2500 becomes 2.5.
     */
    static Matrix toMatrix(ModelData_Transformation transformation) {
        Matrix matrix = new Matrix();
        matrix.m00 = transformation.Data(0, 0);
        matrix.m10 = transformation.Data(1, 0);
        matrix.m20 = transformation.Data(2, 0);
        matrix.m30 = 0.0;
        matrix.m01 = transformation.Data(0, 1);
        matrix.m11 = transformation.Data(1, 1);
        matrix.m21 = transformation.Data(2, 1);
        matrix.m31 = 0.0;
        matrix.m02 = transformation.Data(0, 2);
        matrix.m12 = transformation.Data(1, 2);
        matrix.m22 = transformation.Data(2, 2);
        matrix.m32 = 0.0;
        matrix.m03 = transformation.Data(0, 3) / 1000.0;
        matrix.m13 = transformation.Data(1, 3) / 1000.0;
        matrix.m23 = transformation.Data(2, 3) / 1000.0;
        matrix.m33 = 1.0;
        return matrix;
    }

    /**
     * Prints four lines, each led by messages[9] repeated rows times. The element indices are
     * swapped relative to printMatrix, so line i lists getElement(0..3, i).
     */
    static void printMatrixRows(Matrix matrix, int rows) {
        for (int i = 0; i < 4; i++) {
            for (int ii = 0; ii < rows; ii++) {
                System.out.print(messages[9]);
            }
            for (int ii = 0; ii < 4; ii++) {
                System.out.print(String.format(messages[16], matrix.getElement(ii, i)) + " ");
            }
            System.out.println("");
        }
    }

    /**
     * Prints one line for each first index, with line i holding getElement(i, 0..3).
     */
    static void printMatrix(Matrix matrix) {
        for (int i = 0; i < 4; i++) {
            for (int ii = 0; ii < 4; ii++) {
                System.out.print(String.format(messages[14], matrix.getElement(i, ii)) + " ");
            }
            System.out.println("");
        }
    }

    /**
     * Turns each indexed triangle set of a ready-made polygon representation into a shape, writes
     * it to the visitor and commits it; other set types are logged and skipped. A null
     * representation or a null list does nothing.
     */
    void addPolyRepresentation(ModelData_PolyRepresentation representation, ModelData_Transformation transformation,
            ModelData_Appearance appearance, Color color) {
        if (representation == null) {
            return;
        }
        ModelData_PolyShapeList list = representation.Get();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.Size(); i++) {
            ModelData_PolyVertexSet vertexSet = list.Access(i);
            if (vertexSet.TypeId() == ModelData_IndexedTriangleSet.GetTypeId()) {
                ChangeEvent2 shape = triangleSetToShape(vertexSet, transformation, true, appearance);
                // The set's own colour wins; otherwise the innermost colour on the stack is used,
                // with ProgressSink.defaultColor as its fallback, so setColor is called for every
                // such shape.
                Color shapeColor = toColor(vertexSet.Appearance());
                if (shapeColor != null) {
                    shape.setColor(shapeColor, false, false);
                } else {
                    shape.setColor(topColor(), false, false);
                }
                visitor.writeObject(shape, i);
                // commit comes after writeObject.
                shape.commit();
            } else {
                Log.logger.error(messages[8], vertexSet.TypeId());
            }
        }
    }

    /**
     * Meshes only the solid, sheet and wireframe bodies of the representation; every other body
     * type is logged and skipped.
     */
    void addBRepRepresentation(ModelData_BRepRepresentation representation, ModelData_Transformation transformation, Color color) {
        if (representation == null) {
            return;
        }
        ModelData_BodyList list = representation.Get();
        if (list == null) {
            return;
        }
        for (long i = 0; i < list.Size(); i++) {
            ModelData_Body body = list.Access(i);
            ModelData_BodyType type = body.BodyType();
            boolean isValid = false;
            switch (type) {
                case ModelData_BT_Solid:
                case ModelData_BT_Sheet:
                case ModelData_BT_Wireframe:
                    isValid = true;
                    break;
                default:
                    Log.logger.info(messages[5] + type);
                    break;
            }
            if (isValid) {
                meshBody(body, transformation, color);
            }
        }
    }

    /**
     * Counts the model's nodes so that progress has a total, then walks the model with a
     * PageWriter that receives vertexFile and faceFile. It assembles the result in a folder named
     * after the file's base name, inside the file's parent directory, using the base name plus the
     * messages[1] suffix. Returns null for a null model; otherwise it returns the writer's current
     * entry even if writing failed, since an IOException is only logged.
     */
    public Model exportToFile(File file, ModelData_Model modelData, boolean writeHeader,
            boolean writeFooter, @NonNull ExportOptions options, ProgressListener listener) {
        String modelName = FilenameUtils.getBaseName(file.getName());
        if (modelData == null) {
            return null;
        }
        CountVisitor counter = new CountVisitor(this);
        modelData.Accept(counter);
        // totalSteps must be set before the writer's walk so that reportProgress can scale
        // progress.
        totalSteps = counter.count;
        PageWriter writer = new PageWriter(modelName, writeHeader, writeFooter, meshContext, this, vertexFile, faceFile, listener, totalSteps);
        writer.objectListener = options.listener;
        visitor = writer;
        modelData.Accept(writer);
        File outputDir = file.getParentFile();
        File fullOutput = new File(outputDir, modelName);
        AppDirs.ensureDirectory(fullOutput.toPath());
        File outputFile = fullOutput.toPath().resolve(modelName + messages[1]).toFile();
        try (FileOutputStream fos = new FileOutputStream(outputFile); DataOutputStream out = new DataOutputStream(new BufferedOutputStream(fos)); FileInputStream vertIn = new FileInputStream(vertexFile); FileInputStream faceIn = new FileInputStream(faceFile);) {
            // Layout: one entry, the entry count, the vertex file bytes, a true flag, the object
            // count, then the face file bytes; the counts come from the writer's walk above.
            writer.writeEntry(meshContext, "", "", out);
            out.writeInt(writer.entryCount);
            IOUtils.copy(vertIn, out);
            out.writeBoolean(true);
            out.writeInt(writer.objectCount);
            IOUtils.copy(faceIn, out);
            writer.closeAsync();
            // The scratch files are deleted later on the Swing event thread; a failed delete is
            // only logged.
            SwingUtilities.invokeLater(() -> {
                try {
                    FileUtils.delete(vertexFile);
                    FileUtils.delete(faceFile);
                } catch (IOException e) {
                    Log.logger.error(messages[0] + e.getMessage());
                }
            });
        } catch (IOException e) {
            Log.logger.error(e.getMessage());
        }
        return writer.getCurrentEntry();
    }

    /**
     * Does the same counting and walk as exportToFile, but with a ConvertVisitor on filePath.
     * Returns false for a null model or when the walk was cancelled. Otherwise it logs the elapsed
     * milliseconds, writes a header holding the messages[15] string and flushes.
     */
    public boolean exportModel(String filePath, ModelData_Model modelData, boolean writeHeader,
            boolean writeFooter, @NonNull ExportOptions options) {
        if (modelData == null) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        CountVisitor counter = new CountVisitor(this);
        modelData.Accept(counter);
        totalSteps = counter.count;
        ConvertVisitor writer = new ConvertVisitor(filePath, writeHeader, writeFooter, meshContext, this);
        visitor = writer;
        modelData.Accept(visitor);
        if (writer.cancelled) {
            return false;
        }
        long endTime = System.currentTimeMillis();
        Log.logger.info(messages[18], endTime - startTime);
        // The header is written after the walk; an IOException inside it is logged, not rethrown.
        writer.writeHeader(out -> {
            try {
                out.writeUTF(messages[15]);
            } catch (IOException ex) {
                Log.logger.error(messages[2] + Log.describe(ex));
            }
        });
        writer.flush();
        return true;
    }

    /**
     * Copies in 8 KB blocks until read returns -1 and flushes once at the end; neither stream is
     * closed.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n != -1; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        out.flush();
    }
    Consumer<Float> progressListener;
    private int totalSteps;

    /**
     * Maps step progress into the 20 to 100 range: step 50 of 200 is 25 percent and reports 20 +
     * 0.8 * 25 = 40. It returns early when no total is known, which avoids a division by zero, and
     * does nothing without a listener.
     */
    void reportProgress(int currentStep) {
        if (totalSteps <= 0) {
            return;
        }
        float pct = (float) currentStep / (float) totalSteps * 100.0f;
        if (progressListener != null) {
            progressListener.accept(20f + 0.8f * pct);
        }
    }

    /**
     * The extension is upper-cased to match registerReader, so "a.stp" and "A.STP" find the same
     * reader. Returns false for an unknown extension, a failed read, a failed transfer or a failed
     * reflective construction; reflective failures are logged.
     */
    private boolean readModelFile(String filePath, ModelData_Model model) {
        String extension = FilenameUtils.getExtension(filePath).toUpperCase();
        Class readerClass = readerRegistry.get(extension);
        if (readerClass == null) {
            return false;
        }
        try (Base_ProgressStatus progress = new Base_ProgressStatus()) {
            // Reader classes need a public no-argument constructor.
            Base_Reader reader = (Base_Reader) readerClass.getConstructor().newInstance();
            // The forwarder is registered only when a listener exists; the progress status is
            // closed when the try block ends.
            if (progressListener != null) {
                ProgressForwarder forwarder = new ProgressForwarder(this, filePath);
                progress.Register(forwarder);
                reader.SetProgressStatus(progress);
            }
            // Transfer copies the read data into model, and its result becomes the return value.
            if (reader.ReadFile(new Base_UTF16String(filePath))) {
                return reader.Transfer(model);
            }
        } catch (ReflectiveOperationException | IllegalArgumentException | SecurityException e) {
            Log.logger.error(Log.describe(e));

        }
        return false;
    }

    /** The file exportModel wrote. */
    public File getOutputFile() {
        // Returns null before any export has run and after exportToFile, whose PageWriter is not a
        // ConvertVisitor.
        return visitor instanceof ConvertVisitor ? ((ConvertVisitor) visitor).getFile() : null;
    }

    /** Whether a root transformation turned the geometry while converting. */
    public boolean isModified() {
        return rootTransform != null;
    }

    /** Metres per unit of what was written: the CAD file's millimetres are written as metres. */
    public double getUnits() {
        return 1 / 1000.0;
    }

    /**
     * The same matrix used in the vertex and normal transforms; it may be null, as isModified
     * reports.
     */
    public Matrix getOrientation() {
        return rootTransform;
    }

    /**
     * Upper-cases the extension; registering the same extension again replaces the reader class.
     */
    public static void registerReader(String extension, Class<? extends Base_Reader> type) {
        readerRegistry.put(extension.toUpperCase(), type);
    }
    public static double offsetX = 0.0;
    public static double offsetY = 0.0;
    public static Vector33 lastVertex = null;
}
