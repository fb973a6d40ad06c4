/*
 * Extends BaseItem with a quotes map from a string key to a Double rate. Its toString prints the
 * quotes followed by every inherited field.
 */
package com.lanberia.app.exchangerate.entity;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class ConverterItem extends BaseItem {
    /**
     * This map stays null until it is assigned. Because it is a HashMap, its print order does not
     * follow the order the entries were put in.
     */
    public HashMap<String, Double> quotes;

    public HashMap<String, Double> getQuotes() {
        return quotes;
    }

    @Override
    @NonNull
    public String toString() {
        return "ConverterItem{" +
                "quotes=" + quotes +
                ", success=" + getSuccess() +
                ", error=" + getError() +
                ", terms='" + getTerms() + '\'' +
                ", privacy='" + getPrivacy() + '\'' +
                ", timestamp=" + getTimestamp() +
                ", source='" + getSource() + '\'' +
                ", currencies='" + getCurrencies() + '\'' +
                '}';
    }

}
