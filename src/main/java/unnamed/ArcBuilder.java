package unnamed;

import geom.Coordinate;
import geom.Matrix;
import geom.Measurable;
import geom.Tuple3;
import geom.Vector3;
import geom.Vector33;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArcBuilder extends Named {

    public double innerRadius;
    public double outerRadius;
    public double angle;

    private static final double SCALE = 1.3;

    public ArcBuilder(HelpInfo helpInfo) {
        super(strings[5], helpInfo);
    }

    @Override
    protected unnamed.ChangeEvent2 create(boolean debug, Context2 context, Options settings, boolean addChildren, boolean addToScene) {
        ArcShape arc = null;
        try {
            arc = new ArcShape(context, settings);
            arc.setInitializing(true);
            arc.setInnerRadius(this.innerRadius);
            arc.setOuterRadius(this.outerRadius);
            arc.setAngle(this.angle);
            arc.setTransform(this.getTransform());
            if (addChildren) {
                arc.setCreateChildren(true);
            }
        } catch (Exception e) {
            Log.logger.error(strings[4]);
            Log.logger.error(Log.getStackTrace(e));
        }
        return arc;
    }

    /**
     * Create a set of arcs to link cylinders. Connects the ends of cylinders if possible.
     */
    public static List<ArcBuilder> buildArcs(List<Cylinder> cylinders, double tolerance, double aspect, double radius, double mold, boolean array, double center) {
        List<ArcBuilder> arcs = new ArrayList<ArcBuilder>();
        if (CollectionUtil.isEmpty(cylinders)) 
            return arcs;

        int size = cylinders.size();

        boolean[] array2D = new boolean[size * size];
        for (int i = 0; i < array2D.length; i ++)
            array2D[i] = false;

        ArcBucket[] array2 = new ArcBucket[size];
        for (int j = 0; j < array2.length; j ++)
            array2[j] = new ArcBucket();

        // collect potential arcs between each pair of cylinders
        for (int k = 0; k < size; k ++) {
            Cylinder cylinder1 = cylinders.get(k);

            // find best arc from each side of this cylinder
            Arc[] best = new Arc[2];
            for (int l = 0; l < size; l ++) {

                // skip using self
                if (l == k) 
                    continue;

                Cylinder cylinder2 = cylinders.get(l);
                Arc arc = createArcBetween(cylinder1, cylinder2, tolerance, aspect, radius, mold);
                if (arc == null) 
                    continue;

                arc.indexA = k;
                arc.indexB = l;
                int side = arc.sideA.equalsIgnoreCase(strings[1]) ? 0 : 1;
                if (best[side] == null 
                        || arc.gap < best[side].gap)
                    best[side] = arc;
            }

            // add candidates to the array and bucket
            for (int side = 0; side < 2; side ++) {
                if (best[side] == null) continue;
                final int indexA = best[side].indexA;
                final int indexB = best[side].indexB;
                array2D[indexA * cylinders.size() + indexB] = true;
                array2D[indexB * cylinders.size() + indexA] = true;
                array2[indexA].arcs.add(best[side]);
                array2[indexB].arcs.add(best[side]);
            }
        }

        // keep only the best arc from each side of each cylinder
        for (int k = 0; k < size; k ++) {
            Cylinder cylinder = cylinders.get(k);
            ArcBucket arc2 = array2[k];
            if (arc2 == null) continue;
            List<Arc> arcsA = arc2.arcs;
            if (CollectionUtil.isEmpty(arcsA)) continue;

            // find best arc from each side of this cylinder
            int[] best = findBestArcs(arcsA, cylinder, center);
            final Arc[] bestB = new Arc[2];
            for (int i = 0; i < bestB.length; i ++) {
                bestB[i] = (best[i] == -1? null : arc2.arcs.get(best[i]));
            }

            // remove the other arcs from the buckets of the other cylinders
            int removed = 0;
            for (int j = 0; j < bestB.length; j ++) {
                for (int index = 0; index < arcsA.size(); index ++) {
                    if (index == best[removed]) 
                        continue;

                    // get information from this arc
                    Arc arc = arcsA.get(index);
                    Cylinder cylinderA = arc.cylinderA;
                    Cylinder cylinderB = arc.cylinderB;

                    // get the other cylinder
                    Cylinder otherCylinder = (cylinderA == cylinder? cylinderB : cylinderA);
                    if (otherCylinder != null) {

                        // remove the arc from consideration
                        array2[cylinders.indexOf(otherCylinder)].arcs.remove(arc);
                    }
                }
                removed ++;
            }

            // add the best arc back
            if (removed >= 2) {
                arcsA.clear();
                for (int j = 0; j < bestB.length; j ++) {
                    if (bestB[j] != null) {
                        arcsA.add(bestB[j]);
                        if (!arcs.contains(bestB[j].shape)) {
                            arcs.add(bestB[j].shape);
                        }
                    }
                }
            }
        }

        // return from here if the cylinders are not to be updated
        if (!array) 
            return arcs;

        // move the cylinder ends to the tangent points of the chosen arcs
        for (int ix = 0; ix < size; ix ++) {
            ArcBucket arcBucket = array2[ix];
            if (arcBucket == null) 
                continue;
            List<Arc> list = arcBucket.arcs;
            if (CollectionUtil.isEmpty(list)) 
                continue;

            Iterator<Arc> arcIterator = list.iterator();
            while (arcIterator.hasNext()) {

                // get information from this arc
                Arc arc = arcIterator.next();
                Cylinder cylinder1 = arc.cylinderA;
                Vector33 ptA = arc.tangentA;
                cylinder1.setEnd(arc.sideA.equalsIgnoreCase(strings[1])? 0 : 1, ptA);
                cylinder1.update();
                cylinder1.setSelected(false);
                cylinder1.notifyChange(ChangeType.RECALCULATE_SHAPE, false);

                Cylinder cylinder2 = arc.cylinderB;
                Vector33 ptB = arc.tangentB;
                cylinder2.setEnd(arc.sideB.equalsIgnoreCase(strings[1])? 0 : 1, ptB);
                cylinder2.update();
                cylinder2.setSelected(false);
                cylinder2.notifyChange(ChangeType.RECALCULATE_SHAPE, false);
            }
        }

        return arcs;
    }

    /**
     * Find for each side of the cylinder the index of the arc with the smallest gap
     * below the tolerance, or -1 if there is none.
     */
    private static int[] findBestArcs(List<Arc> arcs, Cylinder cylinder, double tolerance) {
        int[] result = new int[] { -1, -1 };
        double[] gap = new double[] {
                Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY
        };
        for (int i = 0; i < arcs.size(); i ++) {

            // get information from this arc
            Arc arc3 = arcs.get(i);
            Cylinder cylinder2 = arc3.cylinderA;
            Cylinder cylinder3 = arc3.cylinderB;

            // get the side of the correct cylinder
            String string = (cylinder == cylinder2? arc3.sideA : (cylinder == cylinder3? arc3.sideB : null));
            if (string == null) {
                continue;
            }
            int indexA = ((string.equalsIgnoreCase(strings[1]))? 0 : 1);
            double smallerGap = arc3.gap;
            if (smallerGap >= tolerance) 
                continue;

            if (smallerGap < gap[indexA]) {

                // keep the smallest gap within tolerance
                gap[indexA] = smallerGap;
                result[indexA] = i;
            }
        }
        return result;
    }

    /**
     * Create an arc starting at one point and ending at the other point.
     */
    public static Arc createArcFromPoints(Vector33 pointA, Vector33 pointB, Vector33 center, double radius, double aspect) {

        // normalize the axes from center to pointA and pointB
        Vector3 vectorA = AngleUtil2.between(center, pointA);
        vectorA.normalize();
        Vector3 vectorB = AngleUtil2.between(center, pointB);
        vectorB.normalize();

        // find the cross product of A and B
        Vector3 vectorY = AngleUtil2.cross(vectorA, vectorB);
        vectorY.normalize();

        // vector C is perpendicular to cross product and B
        Vector3 vectorC = AngleUtil2.cross(vectorY, vectorB);
        vectorC.normalize();
        Vector3 vectorZ = AngleUtil2.cross(vectorY, vectorC);
        vectorZ.normalize();

        // vector D is perpendicular to A and the cross product
        Vector3 vectorD = AngleUtil2.cross(vectorA, vectorY);
        vectorD.normalize();

        double clipLength = 2.6 * radius;

        // project clip length along vector A
        Vector3 projectLength = new Vector3(vectorB.x - vectorA.x, vectorB.y - vectorA.y, vectorB.z - vectorA.z);
        Vector3 lengthB = new Vector3(vectorC.x - vectorD.x, vectorC.y - vectorD.y, vectorC.z - vectorD.z);
        double lengthLength = AngleUtil2.dot((Tuple3) projectLength, (Tuple3) projectLength);
        double dot = AngleUtil2.dot((Tuple3) lengthB, (Tuple3) projectLength);
        double scaleLength = clipLength * dot / lengthLength;
        Vector33 scaledPointA = AngleUtil2.addScaled(center, vectorA, scaleLength);
        Vector33 scaledPointB = AngleUtil2.addScaled(center, vectorB, scaleLength);
        Vector33 connectionPoint = AngleUtil2.intersectLines(scaledPointA, vectorD, scaledPointB, vectorC, false);
        if (connectionPoint == null) {
            return null;
        }

        // the inner radius must be positive
        double innerRadius = clipLength - radius;
        if (innerRadius <= 0.0) {
            return null;
        }
        double outerRadius = clipLength + radius;

        // the width of the arc must be at least aspect times its middle radius
        double width = outerRadius - innerRadius;
        if (width < aspect * (innerRadius + 0.5 * width)) {
            return null;
        }

        // compute the angle of the arc
        double angle = Math.acos(AngleUtil2.dot((Tuple3) vectorD, (Tuple3) vectorC));

        // correct for reverse rotation
        Vector3 angleCheck = AngleUtil2.cross(vectorC, vectorD);
        if (AngleUtil2.dot((Tuple3) angleCheck, (Tuple3) vectorY) < 0.0) 
            angle = 2.0 * Math.PI - angle;

        // create the orientation matrix
        Matrix matrixA = AngleUtil.createMatrix(new Vector33(connectionPoint), new Vector3(vectorC), new Vector3(vectorZ), new Vector3(vectorY));

        // create the arc using this matrix
        ArcBuilder arc = new ArcBuilder(null);
        arc.setTransform(matrixA);
        arc.angle = angle;
        arc.innerRadius = innerRadius;
        arc.outerRadius = outerRadius;

        // capture return values
        Arc result = new Arc();
        result.shape = arc;
        result.start = pointA;
        result.end = pointB;
        result.tangentA = scaledPointA;
        result.tangentB = scaledPointB;
        result.center = center;
        result.gap = AngleUtil2.distance((Coordinate) result.start, (Coordinate) result.end);
        return result;
    }

    /**
     * Create an arc between the ends of two cylinders.
     */
    public static Arc createArcBetween(Cylinder cylinderA, Cylinder cylinderB, double tolerance, double aspect, double minRadius, double maxRadius) {

        // test if cylinders are closer than the tolerance
        Vector3 centerA = cylinderA.getAxis(false);
        Vector33 end1A = cylinderA.getEnd(0, false);
        Vector33 end2A = cylinderA.getEnd(1, false);
        double radiusA = 0.5 * cylinderA.getDiameter(false);
        double lengthA = cylinderA.getLength(false);
        Vector3 centerB = cylinderB.getAxis(false);
        Vector33 end1B = cylinderB.getEnd(0, false);
        Vector33 end2B = cylinderB.getEnd(1, false);
        double radiusB = 0.5 * cylinderB.getDiameter(false);
        double lengthB = cylinderB.getLength(false);
        if (!ProximityCheck.canConnect(end1A, end1B, centerA, centerB, radiusA, radiusB, lengthA, lengthB, tolerance, aspect, minRadius)) 
            return null;

        // intersection of the cylinder axes
        Vector33 center = AngleUtil2.intersectLines(end1A, centerA, end1B, centerB, false);
        double outerRadius = 0.5 * (radiusA + radiusB);

        // find the end of each cylinder closest to the intersection
        Vector33 endA = null;
        String string1 = "";
        double minDistanceSquaredA = Double.POSITIVE_INFINITY;
        double distanceSquared = AngleUtil2.distanceSquared((Measurable) end1A, (Measurable) center);
        if (distanceSquared < minDistanceSquaredA) {
            minDistanceSquaredA = distanceSquared;
            endA = end1A;
            string1 = ArcBuilder.strings[6];
        }
        distanceSquared = AngleUtil2.distanceSquared((Measurable) end2A, (Measurable) center);
        if (distanceSquared < minDistanceSquaredA) {
            minDistanceSquaredA = distanceSquared;
            endA = end2A;
            string1 = ArcBuilder.strings[3];
        }
        double lengthAA = Math.sqrt(minDistanceSquaredA);
        Vector33 endB = null;
        String string2 = "";
        double minDistanceSquaredB = Double.POSITIVE_INFINITY;
        distanceSquared = AngleUtil2.distanceSquared((Measurable) end1B, (Measurable) center);
        if (distanceSquared < minDistanceSquaredB) {
            minDistanceSquaredB = distanceSquared;
            endB = end1B;
            string2 = ArcBuilder.strings[1];
        }
        distanceSquared = AngleUtil2.distanceSquared((Measurable) end2B, (Measurable) center);
        if (distanceSquared < minDistanceSquaredB) {
            minDistanceSquaredB = distanceSquared;
            endB = end2B;
            string2 = ArcBuilder.strings[2];
        }
        double lengthBB = Math.sqrt(minDistanceSquaredB);

        // create the arc from endpoint to endpoint
        Arc result = createArcFromPoints(endA, endB, center, outerRadius, maxRadius);
        if (result == null) 
            return null;

        // update return values
        result.cylinderA = cylinderA;
        result.sideA = string1;
        result.cylinderB = cylinderB;
        result.sideB = string2;
        result.shape.title = ArcBuilder.strings[0] + cylinderA.getName() + "" + cylinderB.getName();
        result.lengthA = lengthAA;
        result.lengthB = lengthBB;
        return result;
    }


    private final static String[] strings;

    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0006';
        int position = -1;
        int key = 8;
        boolean secondBlock = false;
        while (position + 1 < dataLength) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 49;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
            } else if (!secondBlock) {
                // the remaining strings come from a second block with another key
                data = "";
                dataLength = "".length();
                partLength = '\u000e';
                position = -1;
                key = 95;
                secondBlock = true;
            } else {
                break;
            }
        }
        strings = decoded;
    }

}
