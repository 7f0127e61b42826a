package com.meldevo.yumm.lib;

/**
 * Position and size in percent of the UI layout, plus the transform applied to the view.
 */
final class UI$ViewPosition {
    float x;
    float y;
    float width;
    float height;
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    float rotation = 0.0f;
    float alpha = 1.0f;

    UI$ViewPosition(UI ui, float width, float height) {
        this.width = width;
        this.height = height;
    }
}
