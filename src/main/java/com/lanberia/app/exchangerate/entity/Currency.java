/*
 * Gson model of a currency. The code is the key that FavouriteAdapter uses to find converted
 * values, and the symbol is put in front of them. toString shows all three fields.
 */
package com.lanberia.app.exchangerate.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Currency of a country, as given in the country JSON.
 */
public class Currency {
    /**
     * SerializedName fixes the JSON key. Expose only matters when Gson is built to skip fields
     * that lack it.
     */
    @SerializedName("code")
    @Expose
    public String code;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("symbol")
    @Expose
    public String symbol;

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    @NonNull
    public String toString() {
        return "Currency{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                '}';
    }
}
