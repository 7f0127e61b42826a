package com.meldevo.yumm.lib;

/**
 * A pending animation target, held by UI between objectPrepareAnimation and objectStartAnimation.
 */
final class UI$ObjectProperties {
    UI$ViewPosition position;

    UI$ObjectProperties(UI ui) {
    }
}
