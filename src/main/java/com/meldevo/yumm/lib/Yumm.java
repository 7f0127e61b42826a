/*
 * Front object for a native engine. It loads the native libraries, builds a full-screen UI inside
 * the host layout and a Settings store, and hands utils, UI and settings to native code. Touch,
 * shake, surface, play and pause calls pass straight to native methods. Win and lose counts from
 * UI come back through this object to a listener the host sets.
 */
package com.meldevo.yumm.lib;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class Yumm implements YummListener {

    static {
        // Runs once, when the class is first used; yumm is loaded after the three libraries listed
        // before it.
        System.loadLibrary("avutil");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");
        System.loadLibrary("yumm");
    }

    UI ui;
    YummListener listener;
    Settings settings;

    public Yumm(Context context, RelativeLayout mainLayout, IUtils utils) {
        ui = new UI(context);
        // Yumm listens to its own UI, so score events reach the host listener that is set later
        // through setScoreListener.
        ui.setScoreListener(this);
        HashMap<String, Boolean> bloodFlag = new HashMap<>();
        bloodFlag.put("blood", true);
        settings = new Settings(context);
        // blood defaults to true; no other key gets a default here.
        settings.setDefaultBools(bloodFlag);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.alignWithParent = true;
        mainLayout.addView(ui, params);

        // The native side receives its objects only after the UI has been added to the layout.
        nativeSetUtilsObject(utils);
        nativeSetUIObject(ui);
        nativeSetSettingsObject(settings);
    }

    @Override
    public final void countWin() {
        // Without a host listener the event is dropped; countLose behaves the same way.
        if (this.listener != null) {
            this.listener.countWin();
        }
    }

    public final void setUIScale(float scale) {
        this.ui.setUIScale(scale);
    }

    public final void touchDown(int x, int y) {
        this.nativeTouchDown(x, y);
    }

    public final void attachSurface(Surface surface, SurfaceView surfaceView) {
        this.nativeAttachSurface(surface, surfaceView);
    }

    public final void detachSurface(Surface surface) {
        this.nativeDetachSurface(surface);
    }

    public final void setScoreListener(YummListener listener) {
        this.listener = listener;
    }

    @Override
    public final void countLose() {
        if (this.listener != null) {
            this.listener.countLose();
        }
    }

    protected native void nativeAttachSurface(Surface surface, SurfaceView surfaceView);

    protected native void nativeDetachSurface(Surface surface);

    protected native void nativePause();

    protected native void nativePlay();

    protected native void nativeSetSettingsObject(Settings settings);

    protected native void nativeSetUIObject(UI ui);

    protected native void nativeSetUtilsObject(IUtils iUtils);

    protected native void nativeTouchDown(int x, int y);

    protected native void nativeTouchMove(int x, int y);

    protected native void nativeTouchUp(int x, int y);

    public final void didShake() {
        this.nativeDidShake();
    }

    protected native void nativeDidShake();

    public final void touchMove(int x, int y) {
        this.nativeTouchMove(x, y);
    }

    public final Settings getSettings() {
        return this.settings;
    }

    public final void touchUp(int x, int y) {
        this.nativeTouchUp(x, y);
    }

    public final void pause() {
        this.nativePause();
    }

    public final void play() {
        this.nativePlay();
    }

}
