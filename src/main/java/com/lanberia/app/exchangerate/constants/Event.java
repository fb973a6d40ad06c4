/*
 * Integer event codes: one voice-query update and six country-selection codes, paired as source
 * and target for the converter, chart and favourite screens.
 */
package com.lanberia.app.exchangerate.constants;

public class Event {

    public static final int UPDATE_VOICE_QUERY = 1;

    public static final int CONVERTER_SOURCE_SELECT_COUNTRY = 1001;
    public static final int CONVERTER_TARGET_SELECT_COUNTRY = 1002;

    public static final int CHART_SOURCE_SELECT_COUNTRY = 1003;
    public static final int CHART_TARGET_SELECT_COUNTRY = 1004;

    public static final int FAVOURITE_SOURCE_SELECT_COUNTRY = 1005;
    public static final int FAVOURITE_TARGET_SELECT_COUNTRY = 1006;
}
