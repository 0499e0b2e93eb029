/*
 * Sets an activity's title to the label of the installed app whose package name arrives in the
 * intent's "package" string extra, and leaves the title unchanged when the extra is absent or no
 * such package is installed.
 */
package ru.bellevio.android.iptv.core.title;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

public class ActivityTitles {
    private static final String tag = ActivityTitles.class.getSimpleName();

    public static String getPackageExtra(Activity activity) {
        return activity.getIntent().getStringExtra("package");
    }

    public static void setTitleFromPackage(AppCompatActivity activity) {

        String appPackage = getPackageExtra(activity);
        if (appPackage != null) {
            try {
                PackageManager pm = activity.getPackageManager();
                // Flags 0 requests no extra metadata. An unknown package throws
                // NameNotFoundException, which is swallowed, so the current title stays.
                ApplicationInfo info = pm.getApplicationInfo(appPackage, 0);

                activity.setTitle(pm.getApplicationLabel(info));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }
}
