/*
 * Holds one integer resource identifier as a public compile-time constant.
 */
package app.constants;

public final class ResourceConstants {
    public final static int resourceId = 2131886131;
}
