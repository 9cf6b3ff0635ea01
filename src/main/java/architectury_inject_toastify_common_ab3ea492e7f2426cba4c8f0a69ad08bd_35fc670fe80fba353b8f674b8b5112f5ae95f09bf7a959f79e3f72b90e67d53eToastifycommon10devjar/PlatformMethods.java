/*
 * Provides one static method that always returns the fixed platform target "neoforge".
 */
package architectury_inject_toastify_common_ab3ea492e7f2426cba4c8f0a69ad08bd_35fc670fe80fba353b8f674b8b5112f5ae95f09bf7a959f79e3f72b90e67d53eToastifycommon10devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
