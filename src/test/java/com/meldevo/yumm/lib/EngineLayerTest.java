/*
 * Checks the Java side that the native engine calls, inside a real YummActivity under Robolectric
 * with ShopServer answering version 1. Setup takes the activity's yumm object by reflection and
 * its ui, and waits until that UI has a size. Each test calls UI, Settings or the score path as
 * the engine would, then drains the main looper with idle() before reading views or stored values.
 * Each test gets a fresh server and activity, so ids and settings start over.
 */
package com.meldevo.yumm.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.b.a.LabelView;
import com.meldevo.yumm.ShopServer;
import com.meldevo.yumm.YummActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

/**
 * Drives UI, Settings and the score path the way the native engine does, inside the running
 * YummActivity, and reads the results off the views.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineLayerTest {
    private YummActivity activity;
    private Yumm yumm;
    private UI ui;
    private ShopServer server;

    @Before
    public void start() throws Exception {
        server = ShopServer.start(1);
        activity = Robolectric.buildActivity(YummActivity.class).setup().get();
        // The field is reached directly only from the com.meldevo.yumm package, as YummStart does,
        // so this test in the lib package reads it by reflection.
        Field f = YummActivity.class.getDeclaredField("yumm");
        f.setAccessible(true);
        yumm = (Yumm) f.get(activity);
        ui = yumm.ui;
        idle();
        assertTrue(ui.getWidth() > 0 && ui.getHeight() > 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imagesAndLabels() {
        // Ids come in creation order from 1 and are shared by images and labels. A missing asset
        // gives -1 and takes no id, so the label created next still gets 2.
        assertEquals(1, ui.imageCreate("images/placeholder.png"));
        assertEquals(-1, ui.imageCreate("images/missing.png"));
        int label = ui.labelCreate(50, 30);
        assertEquals(2, label);
        ui.labelSetText(label, "Hi\nthere");
        ui.labelSetColor(label, 0x00FF0000);
        ui.labelSetAlignment(label, 0);
        ui.labelSetColor(1, 0x0000FF00); // an image id: ignored
        idle();
        ImageView image = (ImageView) ui.getChildAt(0);
        // The expected side scales 64 by the screen width over 320. For example, a 480-pixel-wide
        // screen gives 64 * 480 / 320 = 96 px.
        int px = Math.round(64 * activity.getResources().getDisplayMetrics().widthPixels / 320f);
        assertEquals(px, image.getLayoutParams().width);
        assertEquals(px, image.getLayoutParams().height);
        LabelView l = (LabelView) ui.getChildAt(1);
        assertEquals(ui.widthFromPercent(50), l.getLayoutParams().width);
        assertEquals(ui.heightFromPercent(30), l.getLayoutParams().height);
        assertEquals("Hi\nthere", l.getText().toString());
        // maxLines matches the two lines of the text. The colour is expected with its alpha byte
        // forced to FF although 0x00FF0000 was passed, and alignment 0 is expected to mean left
        // and vertically centred.
        assertEquals(2, l.getMaxLines());
        assertEquals(0xFFFF0000, l.getCurrentTextColor());
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, l.getGravity());
        Typeface font = l.getTypeface();
        assertNotNull(font);
        assertNotEquals(Typeface.DEFAULT, font);

        // A font that cannot load keeps the typeface; the size is still set.
        ui.labelSetFont(label, "fonts/missing.otf", 4);
        idle();
        assertEquals(font, l.getTypeface());
        // The new size is expected in pixels equal to 4 percent of the UI width.
        assertEquals(ui.widthFromPercent(4), l.getTextSize(), 0.01f);

        // clearAll is expected to remove every child and restart the id count, so the next label
        // gets 1 again.
        ui.clearAll();
        idle();
        assertEquals(0, ui.getChildCount());
        assertEquals(1, ui.labelCreate(10, 10));
    }

    @Test
    public void objects() {
        int id = ui.imageCreate("images/placeholder.png");
        ui.objectSetPosition(id, 10, 20);
        ui.objectSetAlpha(id, 0.5f);
        // Rotations add up (30 then 15 give 45 degrees), while alpha and scale are set outright.
        ui.objectRotate(id, 30);
        ui.objectRotate(id, 15);
        ui.objectScale(id, 2, 3);
        idle();
        View v = ui.getChildAt(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        int px = Math.round(64 * activity.getResources().getDisplayMetrics().widthPixels / 320f);
        // Position is kept in percent of the UI and shown as left and top margins in pixels. The
        // width stays the image's own size.
        assertArrayEquals(new int[] {ui.widthFromPercent(10), ui.heightFromPercent(20), px},
                new int[] {lp.leftMargin, lp.topMargin, lp.width});
        assertArrayEquals(new float[] {0.5f, 45, 2, 3},
                new float[] {v.getAlpha(), v.getRotation(), v.getScaleX(), v.getScaleY()}, 0.001f);
        // The getters return values in the units they were set in, and an unknown id such as 99
        // gives 0.
        assertArrayEquals(new float[] {10, 20, 0.5f, 0},
                new float[] {ui.objectGetX(id), ui.objectGetY(id), ui.objectGetAlpha(id), ui.objectGetX(99)}, 0.001f);

        ui.objectResetTransform(id);
        idle();
        // objectResetTransform is expected to bring rotation back to 0 and both scales to 1.
        assertArrayEquals(new float[] {0, 1, 1}, new float[] {v.getRotation(), v.getScaleX(), v.getScaleY()}, 0.001f);

        // Prepared: the setters change only the target, which get* reads first.
        ui.objectPrepareAnimation(id);
        ui.objectSetPosition(id, 40, 50);
        ui.objectSetAlpha(id, 1);
        ui.objectResetTransform(id);
        ui.objectRotate(id, 90);
        ui.objectScale(id, 2, 2);
        idle();
        // The margin still holds the earlier 10 percent, so the prepared calls left the view
        // alone, while the getters already report the target's 40, 50 and 1.
        assertEquals(ui.widthFromPercent(10), ((RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin);
        assertArrayEquals(new float[] {40, 50, 1}, new float[] {ui.objectGetX(id), ui.objectGetY(id), ui.objectGetAlpha(id)}, 0.001f);

        // The 500 ms of looper time is expected to cover the whole animation. At its end the view
        // holds the target: margins at 40 and 50 percent, no translation left, alpha 1, rotation
        // 90 and scale 2.
        ui.objectStartAnimation(id, 0.1f, 0.2f, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        assertArrayEquals(new int[] {ui.widthFromPercent(40), ui.heightFromPercent(50)}, new int[] {lp.leftMargin, lp.topMargin});
        assertArrayEquals(new float[] {0, 0, 1, 90, 2, 2},
                new float[] {v.getTranslationX(), v.getTranslationY(), v.getAlpha(), v.getRotation(), v.getScaleX(), v.getScaleY()}, 0.001f);
        assertArrayEquals(new float[] {40, 50}, new float[] {ui.objectGetX(id), ui.objectGetY(id)}, 0.001f);

        // The target is gone once started: moves apply at once again.
        ui.objectSetPosition(id, 5, 5);
        idle();
        assertEquals(ui.widthFromPercent(5), ((RelativeLayout.LayoutParams) v.getLayoutParams()).leftMargin);
    }

    @Test
    public void scores() {
        ui.countWin(); // no listener on Yumm yet: dropped
        int[] counts = new int[2];
        // The listener is set on Yumm, yet the counts arrive through ui, so UI is expected to
        // forward score events to whatever listener Yumm holds when called. The counts are checked
        // with no idle(), so delivery must be immediate.
        yumm.setScoreListener(new YummListener() {
            @Override
            public void countWin() {
                counts[0]++;
            }

            @Override
            public void countLose() {
                counts[1]++;
            }
        });
        ui.countWin();
        ui.countWin();
        ui.countLose();
        assertArrayEquals(new int[] {2, 1}, counts);
    }

    @Test
    public void settings() {
        Settings s = yumm.getSettings();
        // blood is expected to read true before anything is set, and an unknown boolean reads
        // false.
        assertTrue(s.getBoolValue("blood"));
        s.setBoolValue("blood", false);
        assertFalse(s.getBoolValue("blood"));
        assertFalse(s.getBoolValue("other"));

        HashMap<String, Integer> ints = new HashMap<>();
        ints.put("level", 3);
        // The defaults are read until a value is set, a set value then wins, and an unknown int
        // key reads 0.
        s.setDefaultInts(ints);
        assertEquals(3, s.getIntValue("level"));
        s.setIntValue("level", 5);
        assertEquals(5, s.getIntValue("level"));
        assertEquals(0, s.getIntValue("other"));
        // Set values are expected to persist in the SharedPreferences file named Yumm.
        assertEquals(5, activity.getSharedPreferences("Yumm", 0).getInt("level", -1));

        assertEquals("", s.getStringValue("name"));
        HashMap<String, String> strings = new HashMap<>();
        strings.put("name", "Yumm");
        s.setDefaultStrings(strings);
        assertEquals("Yumm", s.getStringValue("name"));
        s.setStringValue("name", "Bob");
        assertEquals("Bob", s.getStringValue("name"));
    }
}
