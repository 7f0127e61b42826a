package com.meldevo.yumm.lib;

/**
 * The utilities object handed to the native engine.
 */
public interface IUtils {
}
