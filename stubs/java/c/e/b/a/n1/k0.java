package c.e.b.a.n1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

// Stand-in for ExoPlayer's Util (ExoPlayer is not served here): the user agent string it builds.
public final class k0 {

    // getUserAgent
    public static String T(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }
}
