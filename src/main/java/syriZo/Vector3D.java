package syriZo;

//***************************************************************************
// Vector3D
//************************************************************************//**
// A vector in three dimensions. subtract, crossProduct and normalize change
// this vector in place and return it.

public class Vector3D {

   //***** Private Member Data *********************************************
   private double x, y, z;

   //***** Public Methods **************************************************

   public double getX () { return x; }
   public double getY () { return y; }
   public double getZ () { return z; }
   public void setZ (double z) { this.z = z; }

   public Vector3D subtract (Vector3D v) {
      x -= v.x;
      y -= v.y;
      z -= v.z;
      return this;
   }

   // This vector becomes this x v.

   public Vector3D crossProduct (Vector3D v) {
      double cx = y * v.z - z * v.y;
      double cy = z * v.x - x * v.z;
      double cz = x * v.y - y * v.x;
      x = cx;
      y = cy;
      z = cz;
      return this;
   }

   public double dotProduct (Vector3D v) {
      return x * v.x + y * v.y + z * v.z;
   }

   // Scale to length 1; a zero vector stays zero.

   public Vector3D normalize () {
      double length = Math.sqrt (dotProduct (this));
      if (length != 0.0) {
         x /= length;
         y /= length;
         z /= length;
      }
      return this;
   }

   //***** Constructors ****************************************************

   public Vector3D (double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }
}
