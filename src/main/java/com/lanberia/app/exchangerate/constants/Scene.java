/*
 * Five scene values: converter, favourite, charts, country selection, more.
 */
package com.lanberia.app.exchangerate.constants;

public enum Scene {
    CONVERTER,
    FAVOURITE,
    CHARTS,
    SELECT_COUNTRY,
    MORE;

    Scene() {
    }
}
