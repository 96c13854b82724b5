/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package pub.devrel.fireboy;

public final class Manifest {
     public static final class permission {
         /**
          * Permission for receiving C2DM messages.
          */
         public static final String C2D_MESSAGE = "pub.devrel.fireboy.io.permission.C2D_MESSAGE";
     }
}
