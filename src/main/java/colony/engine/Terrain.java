/*
 * Holds a height map read from a Targa image, where each pixel value becomes the integer height of
 * cell [x][y]. getZValueFlat returns a cell's raw height. getZValue interpolates between cells by
 * splitting each cell into two triangles and reading the height of the triangle's plane.
 * getGradient compares interpolated heights one unit apart. Lookups outside the grid give 0.
 */
package colony.engine;

import colony.common.MapPoint;
import colony.common.Moniker;

import syriZo.TargaImage;
import syriZo.Vector3D;

import java.io.File;
import java.io.IOException;

public class Terrain extends GameObject {

    // STATIC

    // Strings
    private final static String MONIKER_TYPE = "Terrain";

    // Monikers
    public final static Moniker LAND_MONIKER =  new Moniker(MONIKER_TYPE,
                                                            "Land", "");
    public final static Moniker WATER_MONIKER =  new Moniker(MONIKER_TYPE,
                                                             "Water", "");
    public final static Moniker AIR_MONIKER =  new Moniker(MONIKER_TYPE,
                                                           "Air", "");
    public final static Moniker MOUNTAIN_MONIKER =  new Moniker(MONIKER_TYPE,
                                                                "Mountain", "");

    // FIELDS

    private int xSize;
    private int ySize;
    /**
     * Heights indexed [x][y]; the image pixels are rearranged into this layout by the constructor.
     */
    private int[][] zValues;

    // ACCESSORS_VISITORS

    public int getXSize() {
        return xSize;
    }

    public int getYSize() {
        return ySize;
    }

    public int getZValueFlat(MapPoint mapPoint) {
        return getZValueFlat((int) mapPoint.x, (int) mapPoint.y);
    }

    /**
     * Coordinates outside the grid give height 0 instead of throwing.
     */
    public int getZValueFlat(int xIndex, int yIndex) {
        try {
            return zValues[xIndex][yIndex];
        }
        catch (ArrayIndexOutOfBoundsException se) {
            return 0;
        }
    }

    public double getZValue(MapPoint mapPoint) {
        return getZValue(mapPoint.x, mapPoint.y);
    }

    /**
     * Any point whose cell lacks a far corner, such as one on the last row or column, makes an
     * array access throw, and the catch below returns 0.0.
     */
    public double getZValue(double xIndex, double yIndex) {
        try {
                int minXIndex = (int) xIndex;
                int maxXIndex = minXIndex + 1;
                int minYIndex = (int) yIndex;
                int maxYIndex = minYIndex + 1;

                Vector3D v00 = new Vector3D(minXIndex, minYIndex,
                                            zValues[minXIndex][minYIndex]);
                Vector3D v10 = new Vector3D(maxXIndex, minYIndex,
                                            zValues[maxXIndex][minYIndex]);
                Vector3D v11 = new Vector3D(maxXIndex, maxYIndex,
                                            zValues[maxXIndex][maxYIndex]);
                Vector3D v01 = new Vector3D(minXIndex, maxYIndex,
                                            zValues[minXIndex][maxYIndex]);
                Vector3D testV = new Vector3D(xIndex, yIndex, 0.0);

                // Determine which triangle point is in
                Vector3D vNorm;
                Vector3D pointOfTest = new Vector3D(xIndex, yIndex, 0.0);
                // pointOfTest becomes the offset from the cell's lower corner. The cell is split
                // along its diagonal, and x < y places the point in the triangle (v00, v01, v11),
                // otherwise in (v00, v10, v11).
                pointOfTest.subtract(v00);
                if (pointOfTest.getX() < pointOfTest.getY()) {
                    testV.subtract(v01);
                    // Zeroing z leaves only the horizontal offset from the reference corner for
                    // the plane equation.
                    testV.setZ(0.0);
                    v00.subtract(v01);
                    v11.subtract(v01);
                    // The cross product of two triangle edges is the plane normal. Height is the
                    // corner height minus (n . d) / n.z, where d is the horizontal offset.
                    // Example: corners at height 0 for the low x and 10 for the high x give a
                    // plane z = 10x, so an offset of 0.5 in x yields 5.
                    v00.crossProduct(v11);
                    v00.normalize();
                    vNorm = v00;
                    return (-vNorm.dotProduct(testV) / vNorm.getZ() + v01.getZ());
                }
                else {
                    testV.subtract(v10);
                    testV.setZ(0.0);
                    v00.subtract(v10);
                    v11.subtract(v10);
                    v11.crossProduct(v00);
                    v11.normalize();
                    vNorm = v11;
                    return (-vNorm.dotProduct(testV) / vNorm.getZ() + v10.getZ());
                }
        }
        catch (Exception se) {
            return 0.0;
        }
    }

    public double getGradient(MapPoint mapPoint, double direction) {
        return getGradient(mapPoint.x, mapPoint.y, direction);
    }

    public double getGradient(double  xCoord, double yCoord, double direction) {
        // direction is in radians, as used by Math.cos and Math.sin. The result is the
        // interpolated height one unit away in that direction minus the height here, so a positive
        // value means uphill.
        return getZValue(xCoord + Math.cos(direction), yCoord + Math.sin(direction)) -
            getZValue(xCoord, yCoord);
    }

    public int[][] getArray() {
        return zValues;
    }

    public String toString() {
        return moniker + " " + xSize + "x" + ySize;
    }

    // CONSTRUCTOR

    public Terrain(Moniker moniker, String filename) throws IOException {
        super(moniker, null);
        TargaImage targaImage = new TargaImage(new File(filename));
        int[] targaPixels = targaImage.getPixels();
        xSize = targaImage.getWidth();
        ySize = targaImage.getHeight();
        zValues = new int[xSize][ySize];
        for (int xIndex = 0; xIndex < xSize; xIndex++) {
            for (int yIndex = 0; yIndex < ySize; yIndex++) {
                // The pixels are in rows of width xSize: with width 4, pixel (x=1, y=2) is at
                // index 2 * 4 + 1 = 9.
                zValues[xIndex][yIndex] = targaPixels[yIndex * xSize + xIndex];
            }
        }
    }

}
