/*
 * Drives the channel list screen in Robolectric from system properties and prints what it shows.
 * start builds the intent, waits through TestSupport for the load threads, then waits until the
 * pager's visible page has a cursor before taking the screenshot. After that it prints the
 * toolbar, any open dialog and each tab's rows. page finds the visible fragment, and text flattens
 * a view tree into one line.
 */
package com.xbele.stplayer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.ChannelsRecyclerFragment;
import ru.bellevio.android.iptv.core.ChannelsActivity;

/**
 * Starts ChannelsActivity as another app does (start.sh): ACTION_VIEW with the playlist URL of
 * -Dlaunch.url and the extras of -Dextra.NAME=VALUE (true/false and numbers as such), runs the main
 * looper until the load ends, prints the window's title, tabs and the rows of each page, and with
 * native graphics writes target/ChannelsActivity.png. Not a test: surefire runs *Test only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /**
     * Set once start has built the activity; page reads its fragments.
     */
    private ChannelsActivity activity;

    @Test
    public void start() throws Exception {
        // Runs before the activity is built, so the providers exist and singletons from earlier
        // runs are gone.
        TestSupport.startApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("launch.url")));
        for (Map.Entry<Object, Object> property : System.getProperties().entrySet()) {
            String name = property.getKey().toString();
            String value = property.getValue().toString();
            if (!name.startsWith("extra.")) {
                continue;
            }
            // Drops the six characters of "extra.", so -Dextra.package=x becomes the extra
            // package.
            name = name.substring(6);
            // Only the exact lowercase words become booleans; "True" is put as a string.
            if (value.equals("true") || value.equals("false")) {
                intent.putExtra(name, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d{1,9}")) {
                intent.putExtra(name, Integer.parseInt(value));
            } else {
                intent.putExtra(name, value);
            }
        }
        activity = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
        // Waits up to 120000 ms for the playlist and guide load threads to end.
        TestSupport.waitForLoads(120000);
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // A page whose adapter has no cursor has not bound its rows yet, so printing it
                // before then would list nothing.
                return tabs.getTabCount() > 0 && page() != null && page().getAdapter().getCursor() != null;
            }
        }, 30000);
        // Taken before other tabs are selected, so the PNG shows the page the activity opened
        // with.
        File png = screenshot();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println("Title: " + toolbar.getTitle()
                + (toolbar.getSubtitle() == null ? "" : " - " + toolbar.getSubtitle()));
        // Only the most recent dialog is read, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + text(dialog.getWindow().getDecorView()));
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        StringBuilder line = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            line.append(i == 0 ? " " : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println(line);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selecting a tab makes its page the visible one that page() finds; the wait gives
            // that page time to get its cursor.
            pager.setCurrentItem(i);
            TestSupport.waitFor(new TestSupport.Condition() {
                @Override
                public boolean holds() {
                    return page() != null && page().getAdapter().getCursor() != null;
                }
            }, 30000);
            ViewGroup list = page().getRecyclerView();
            int count = page().getAdapter().getItemCount();
            System.out.println("== " + tabs.getTabAt(i).getText() + " (" + count + ")");
            // With the list hidden, the text of the page's other visible views is printed instead.
            if (!list.isShown()) {
                System.out.println("  " + text(page().getView()));
            }
            // Only the rows laid out as children are printed, and the rest of the adapter count is
            // reported: 40 items with 9 child rows prints "... 31 more below".
            for (int row = 0; list.isShown() && row < list.getChildCount(); row++) {
                System.out.println("  " + text(list.getChildAt(row)));
            }
            if (list.isShown() && count > list.getChildCount()) {
                System.out.println("  ... " + (count - list.getChildCount()) + " more below");
            }
        }
        if (png != null) {
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
        // Waits again for any load thread still running before the method returns.
        TestSupport.waitForLoads(30000);
    }

    /** The page the pager shows. */
    private ChannelsRecyclerFragment page() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The user-visible hint marks the pager's current page among the fragments the manager
            // holds.
            if (fragment instanceof ChannelsRecyclerFragment && fragment.getUserVisibleHint()) {
                return (ChannelsRecyclerFragment) fragment;
            }
        }
        return null;
    }

    /** The texts shown under the view, joined with " | ". */
    private static String text(View view) {
        // A hidden view adds nothing, and children with empty text are skipped, so no separator
        // appears twice.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                text.append(text.length() == 0 ? "" : " | ").append(child);
            }
        }
        return text.toString();
    }

    /** Only native graphics draws the views; elsewhere (e.g. on Arm) there is no PNG. */
    private File screenshot() throws Exception {
        // Outside native graphics mode start gets null and prints no screenshot path.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return null;
        }
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/ChannelsActivity.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
