/*
 * The start: runs the app under Robolectric as a phone would. It registers the calendar provider
 * stand-in, adds one calendar, adds the events of the file named by -Devents (one a line:
 * title | start | end | place, each time as "yyyy-MM-dd HH:mm" or "<days from today> HH:mm"),
 * launches the manifest's LAUNCHER activity, prints each page's title and rows and saves the
 * screen as target/grom-main.png.
 *
 *   mvn -q test -Dtest=GromStart -Devents=events.txt
 */
package com.elrolin.grom.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;

import com.elrolin.grom.activity.R;
import com.elrolin.grom.domain.EventLightObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs its steps in a fixed order so the app reads a filled calendar when it starts: the provider
 * is registered first, then the calendar and events are inserted, and only then is the launcher
 * activity built. Each page is shown with setCurrentItem, and the main looper is idled so that
 * page's list fragment has its rows. The fragment is found by its android:switcher tag. A row with
 * uid 0 prints only its name. The page shown at launch is restored before the 480 by 800 screen is
 * drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GromStart {

    @Test
    public void start() throws Exception {
        Phone.registerCalendarProvider();
        long calendar = Phone.addCalendar("Personal", 700, 0xFF577A9E);
        String file = System.getProperty("events", "events.txt");
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null;) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                Phone.addEvent(calendar, f[0].trim(), time(f[1].trim()), time(f[2].trim()),
                        f.length > 3 ? f[3].trim() : "");
            }
        }

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        int current = pager.getCurrentItem();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("== " + pager.getAdapter().getPageTitle(page));
            ListFragment fragment = (ListFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
            ListAdapter rows = fragment.getListAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                EventLightObject row = (EventLightObject) rows.getItem(i);
                System.out.println("   " + row.getName()
                        + (row.getUid() == 0 ? "" : "  |  " + (row.isAllday() ? "all day" : row.getAdditional())
                        + "  |  " + row.getLocation()));
            }
        }
        pager.setCurrentItem(current, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/grom-main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as target/grom-main.png");
    }

    private static long time(String text) throws ParseException {
        if (text.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d?:\\d\\d")) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        }
        String[] dayTime = text.split("\\s+");
        String[] hm = dayTime[1].split(":");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(dayTime[0]));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
