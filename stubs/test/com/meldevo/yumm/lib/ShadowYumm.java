// Stand-in for the native engine (libyumm): a Robolectric shadow of Yumm that keeps the objects it
// is handed and records the other native calls. It draws nothing and plays no game.
package com.meldevo.yumm.lib;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(Yumm.class)
public class ShadowYumm {
    public IUtils utils;
    public UI ui;
    public Settings settings;
    public final List<String> calls = new ArrayList<>();

    private void record(String call) {
        Log.d("ShadowYumm", call);
        calls.add(call);
    }

    @Implementation
    protected void nativeSetUtilsObject(IUtils iUtils) {
        utils = iUtils;
    }

    @Implementation
    protected void nativeSetUIObject(UI ui) {
        this.ui = ui;
    }

    @Implementation
    protected void nativeSetSettingsObject(Settings settings) {
        this.settings = settings;
    }

    @Implementation
    protected void nativeAttachSurface(Surface surface, SurfaceView surfaceView) {
        record("attachSurface");
    }

    @Implementation
    protected void nativeDetachSurface(Surface surface) {
        record("detachSurface");
    }

    @Implementation
    protected void nativeTouchDown(int x, int y) {
        record("touchDown " + x + " " + y);
    }

    @Implementation
    protected void nativeTouchMove(int x, int y) {
        record("touchMove " + x + " " + y);
    }

    @Implementation
    protected void nativeTouchUp(int x, int y) {
        record("touchUp " + x + " " + y);
    }

    @Implementation
    protected void nativeDidShake() {
        record("didShake");
    }

    @Implementation
    protected void nativePlay() {
        record("play");
    }

    @Implementation
    protected void nativePause() {
        record("pause");
    }
}
