/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant string.
 */
package pelnetro.com;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="pelnetro.com.permission.C2D_MESSAGE";
    }
}
