/*
 * Neither method takes arguments or returns a value; each call is one event.
 */
package com.meldevo.yumm.lib;

/**
 * Receives the score events the native engine reports through UI.
 */
public interface YummListener {
    void countWin();

    void countLose();
}
