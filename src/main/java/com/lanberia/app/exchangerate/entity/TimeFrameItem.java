/*
 * Extends BaseItem with a start and end date string, a count, and quotes grouped under string
 * keys, each key holding an inner map of Double rates. The fields use snake_case names without
 * @SerializedName, so Gson matches JSON keys of exactly those names.
 */
package com.lanberia.app.exchangerate.entity;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class TimeFrameItem extends BaseItem {

    public String start_date;
    public String end_date;
    /**
     * -1 means no count has been set. getCount returns -1 until setCount or deserialization gives
     * it a value.
     */
    public int count = -1;
    /**
     * The outer map is a LinkedHashMap, so iteration follows the order in which entries were
     * inserted, for example the JSON order when Gson fills it. The inner maps are plain HashMaps
     * with no fixed order.
     */
    public LinkedHashMap<String, HashMap<String, Double>> quotes;

    public int getCount() {
        return count;
    }

    public String getEnd_date() {
        return end_date;
    }

    /**
     * Returns the same LinkedHashMap typed as a HashMap, so the insertion order still holds while
     * iterating.
     */
    public HashMap<String, HashMap<String, Double>> getQuotes() {
        return quotes;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnd_date(String endDate) {
        this.end_date = endDate;
    }

    /**
     * Only accepts a LinkedHashMap, so a caller holding a plain HashMap must copy it into one
     * first.
     */
    public void setQuotes(LinkedHashMap<String, HashMap<String, Double>> quotes) {
        this.quotes = quotes;
    }

    public void setStart_date(String startDate) {
        this.start_date = startDate;
    }

    @Override
    @NonNull
    public String toString() {
        return "TimeFrameItem{" +
                "success=" + getSuccess() +
                ", error=" + getError() +
                ", terms='" + getTerms() + '\'' +
                ", privacy='" + getPrivacy() + '\'' +
                ", timestamp=" + getTimestamp() +
                ", source='" + getSource() + '\'' +
                ", currencies='" + getCurrencies() + '\'' +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", count=" + count +
                ", quotes=" + quotes +
                '}';
    }
}
