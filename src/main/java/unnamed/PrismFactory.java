package unnamed;

import geom.Point2;
import geom.Point32;
import geom.Vector3;
import geom.Vector32;
import geom.Vector33;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

public class PrismFactory extends Named {

    public PrismFactory(HelpInfo helpInfo) {
        super(strings[1], helpInfo);
    }

    public double thickness;
    public double length;

	@Override
	protected unnamed.ChangeEvent2 create(boolean debug, Context2 context, Options settings, boolean addChildren, boolean addToScene) {
	    Cylinder prism = null;
	    try {
	        prism = new Cylinder(context, settings);
            try {
                if (thickness == 0) {
                    thickness = 0.000001;
                }
	        } catch(Exception e){throw asException(e);}
            Vector3 p1 = new Vector3(length, 0, 0);
            this.transform.transform(p1);
            Vector33 start = new Vector33(0, 0, -thickness / 2);
            this.transform.transform(start);
            Vector33 end = new Vector33(0, 0, thickness / 2);
            this.transform.transform(end);
            prism.setGeometry(start, end, 0.5 * p1.length());
            if (addChildren) {
                prism.createChildren();
            }
        } catch (Exception e) {
            Log.logger.error(strings[0]);
        }
        return prism;
    }

    /**
     * Create a closed prism mesh. 
	 * @param radius Radius of circle
	 * @param length Length along Y axis
	 * @param sides Number of sides of prism
	 * @param state Caps to add: [0] at the start (-Y), [1] at the end (+Y); both if null
	 */
    @Deprecated
    public static PrismMesh createPrism(float radius, float length, int sides, boolean[] state) {
        List points = CirclePoints.unitCircle(sides);
        List p1 = new ArrayList();
        List p2 = new ArrayList();
        Iterator i2 = points.iterator();
        while(i2.hasNext()) {
            Point2 p = (Point2)i2.next();
            p1.add(new Point32(p.x * radius, -0.5f * length, p.y * radius));
            p2.add(new Point32(p.x * radius, 0.5f * length, p.y * radius));
        }
        
        // create the surface normals
        Point32 p3 = new Point32(0, -0.5f * length, 0);
        Vector32[] n2 = new Vector32[sides + 2];
        int i = 0;
        i2 = p1.iterator();
        while(i2.hasNext()) {
            n2[i++] = AngleUtil2.normalBetween(p3, (Point32)i2.next());
        }
        
        // support top and bottom faces
        n2[sides    ] = new Vector32(0, 1, 0);
        n2[sides + 1] = new Vector32(0, -1, 0);
        
        // create the verts
        Vector33[] verts = new Vector33[sides * 2];
        for(i = 0; i < sides; i ++) {
            verts[i] = new Vector33((Tuple3f)p2.get(i));
            verts[sides+i] = new Vector33((Tuple3f)p1.get(i));
         }
        
        // create the prism
        PrismMesh prism = new PrismMesh(null);
        prism.vertices = verts;
        prism.normals = n2;
        prism.groups = new ArrayList<Group2>();
        Group2 mesh = new Group2("");
        prism.groups.add(mesh);
        
        // add sides as faces
        for (i = 0; i < sides; i ++) {
            Face f = new Face();
            mesh.addFace(f);
            
            f.addVertex(i);
            f.addNormal(i);
            f.addVertex((i + 1) % sides);
            f.addNormal((i + 1) % sides);
            f.addVertex(sides + ((i + 1) % sides));
            f.addNormal((i + 1) % sides);
            f.addVertex(sides + i);
            f.addNormal(i);
        }
        
        // check which caps to add
        boolean groupTop = (state != null? state[0] : true);
        boolean groupBottom = (state != null? state[1] : true);
        
        // add the cap at the start (-Y) as a face
        if (groupTop) {
            Face g = new Face();
            mesh.addFace(g);
            
            for (i = 0; i < sides; i ++) {
                g.addVertex(sides + i);
                g.addNormal(sides + 1);
            }
        }
        
        // add the cap at the end (+Y) as a face
        if (groupBottom) {
            Face g = new Face();
            mesh.addFace(g);
            
            for (i = 0; i < sides; i ++) {
                g.addVertex(sides-1-i);
                g.addNormal(sides);
            }
        }
        
        prism.finish();
        
        return prism;
    }

    /** The flat face through the outline, or with an extrusion the prism between it and the outline moved by it (caps closed). */
    public static PrismMesh outlinePrism(List<Point32> outline, Vector3 extrusion) {
        List<Point32> moved = null;
        if (extrusion != null) {
            moved = new ArrayList<>();
            for (Point32 p : outline) {
                moved.add(new Point32(p.x + extrusion.x, p.y + extrusion.y, p.z + extrusion.z));
            }
        }
        return joinOutlines(outline, moved, true);
    }

    /** The flat width x height rectangle round the frame's origin. */
    public static PrismMesh boxPrism(FrameSet frame, double width, double height) {
        return joinOutlines(frame.sample(0, 0, 0, width, height), null, true);
    }

    /** The flat disc of the radius round the frame's origin (32 sides). */
    public static PrismMesh cylinderPrism(FrameSet frame, double radius) {
        return joinOutlines(Arrays.asList(FrameSet.sample(frame, radius, 32)), null, true);
    }

    /** The prism from the rectangle round one frame's origin to that round the other's; caps close its ends. */
    public static PrismMesh joinedBoxPrism(FrameSet from, double width, double height, FrameSet to, double toWidth, double toHeight, boolean caps) {
        return joinOutlines(from.sample(0, 0, 0, width, height), to.sample(0, 0, 0, toWidth, toHeight), caps);
    }

    /** The prism from the disc round one frame's origin to that round the other's (32 sides); caps close its ends. */
    public static PrismMesh joinedCylinderPrism(FrameSet from, double radius, FrameSet to, double toRadius, boolean caps) {
        return joinOutlines(Arrays.asList(FrameSet.sample(from, radius, 32)), Arrays.asList(FrameSet.sample(to, toRadius, 32)), caps);
    }

    /** The mesh of the outline's face alone (no second outline), or of the sides between the two outlines and, if asked, their faces. */
    private static PrismMesh joinOutlines(List<Point32> a, List<Point32> b, boolean caps) {
        int n = a.size();
        List<List<Integer>> faces = new ArrayList<>();
        if (b != null) {
            for (int i = 0; i < n; i++) {
                faces.add(Arrays.asList(i, (i + 1) % n, n + (i + 1) % n, n + i));
            }
        }
        if (b == null || caps) {
            List<Integer> first = new ArrayList<>();
            for (int i = n - 1; i >= 0; i--) {
                first.add(i);
            }
            faces.add(first);
        }
        if (b != null && caps) {
            List<Integer> second = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                second.add(n + i);
            }
            faces.add(second);
        }
        List<Point32> all = new ArrayList<>(a);
        if (b != null) {
            all.addAll(b);
        }
        PrismMesh prism = new PrismMesh(null);
        prism.vertices = new Vector33[all.size()];
        for (int i = 0; i < all.size(); i++) {
            prism.vertices[i] = new Vector33(all.get(i));
        }
        prism.normals = new Vector32[faces.size()];
        prism.groups = new ArrayList<Group2>();
        Group2 mesh = new Group2("");
        prism.groups.add(mesh);
        for (int f = 0; f < faces.size(); f++) {
            List<Point32> corners = new ArrayList<>();
            Face face = new Face();
            for (int index : faces.get(f)) {
                corners.add(all.get(index));
                face.addVertex(index);
                face.addNormal(f);
            }
            Vector3 normal = VertexUtil.computeNormal(corners);
            prism.normals[f] = normal != null ? new Vector32(normal) : new Vector32();
            mesh.addFace(face);
        }
        prism.finish();
        return prism;
    }

    private static Exception asException(Exception e) {
        return e;
    }

    private final static String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '4';
        int position = -1;
        int key = 115;
        while (position + 1 < dataLength) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 99;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 43;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
