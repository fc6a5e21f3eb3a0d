/*
 * Detects once whether Iris or OptiFine classes are on the classpath and caches the result in
 * static flags. Both getters return false until bootstrap has run, and the sky-disabled flag
 * simply mirrors the detection result.
 */
package dev.solstice.compat;

public final class IrisOptifineCompat {
    private static boolean checked;
    private static boolean irisOrOptifineActive;
    private static boolean skyDisabled;

    private IrisOptifineCompat() {
    }

    public static void bootstrap() {
        if (checked) {
            return;
        }
        checked = true;
        boolean iris = isClassPresent("net.irisshaders.iris.api.IrisAPI")
            || isClassPresent("net.irisshaders.iris.api.v0.IrisAPI")
            || isClassPresent("net.irisshaders.iris.Iris");
        boolean optifine = isClassPresent("optifine.OptiFineClassTransformer")
            || isClassPresent("optifine.OptiFine");
        irisOrOptifineActive = iris || optifine;
        skyDisabled = irisOrOptifineActive;
    }

    public static boolean isIrisOrOptifineActive() {
        return irisOrOptifineActive;
    }

    public static boolean isSkyDisabled() {
        return skyDisabled;
    }

    private static boolean isClassPresent(String className) {
        try {
            // Passing false for initialize only checks that the class can be found, without
            // running its static initializers. Catching Throwable also turns linkage errors into a
            // plain false.
            Class.forName(className, false, IrisOptifineCompat.class.getClassLoader());
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
