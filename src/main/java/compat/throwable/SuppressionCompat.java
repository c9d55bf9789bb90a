/*
 * Attaches a suppressed exception to a throwable for Kotlin's platform layer. It calls
 * Throwable.addSuppressed directly when the Android SDK level is at least 19 or unknown, and
 * otherwise defers to the base implementation. A holder class reads the SDK level once by
 * reflection.
 */
package compat.throwable;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressionCompat extends PlatformImplementations {
  @Override
  public void addSuppressed(Throwable cause, Throwable exception) {
    // Both arguments must be non-null; checkNotNullParameter throws otherwise.
    Intrinsics.checkNotNullParameter(cause, "cause");
    Intrinsics.checkNotNullParameter(exception, "exception");
    if (isSdkAtLeast(19)) {
      cause.addSuppressed(exception);
    } else {
      super.addSuppressed(cause, exception);
    }
  }

  // An unknown SDK version (not running on Android) counts as new enough
  private final boolean isSdkAtLeast(int sdkVersion) {
    Integer runningAndroidSdk = SdkIntHolder.sdkInt;
    return runningAndroidSdk == null || runningAndroidSdk >= sdkVersion;
  }

  private static final class SdkIntHolder {
    public static final SdkIntHolder INSTANCE = new SdkIntHolder();
    public static final Integer sdkInt;

    static {
      // Reflection keeps this class loadable off Android. Any failure, a non-Integer field, or a
      // value of zero or below leaves sdkInt null, so isSdkAtLeast returns true.
      Integer version = null;
      try {
        Class<?> versionClass = Class.forName("android.os.Build$VERSION");
        Object sdkIntFromClass = versionClass.getField("SDK_INT").get(null);
        if (sdkIntFromClass instanceof Integer) {
          version = (Integer) sdkIntFromClass;
        }
      } catch (Throwable e) {
        version = null;
      }
      sdkInt = version != null && version > 0 ? version : null;
    }
  }
}
