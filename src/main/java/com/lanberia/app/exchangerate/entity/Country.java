package com.lanberia.app.exchangerate.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Country entry with its codes and currency. nativeName is local only and has no serialized name.
 */
public class Country {
    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("iso2")
    @Expose
    public String iso2;

    @SerializedName("iso3")
    @Expose
    public String iso3;

    @SerializedName("currency")
    @Expose
    public Currency currency;

    public String nativeName = "";

    public Currency getCurrency() {
        return currency;
    }

    /**
     * Builds the flag image URL from iso3, lower-cased. For example, iso3 "ABC" gives a path
     * ending in abc.svg. It throws if iso3 is null. The base address is the system property
     * flags.url (ending in "/"), or the public flag host when it is not set.
     */
    public String getFlag() {
        return System.getProperty("flags.url", "https://restcountries.eu/data/") + iso3.toLowerCase() + ".svg";
    }

    public String getIso2() {
        return iso2;
    }

    public String getIso3() {
        return iso3;
    }

    public String getName() {
        return name;
    }

    /**
     * Falls back to name while nativeName is empty. nativeName must not be set to null, or this
     * throws.
     */
    public String getNativeName() {
        return nativeName.isEmpty() ? name : nativeName;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setIso2(String iso2) {
        this.iso2 = iso2;
    }

    public void setIso3(String iso3) {
        this.iso3 = iso3;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    @Override
    @NonNull
    public String toString() {
        return "Country{" +
                "name='" + name + '\'' +
                ", iso2='" + iso2 + '\'' +
                ", iso3='" + iso3 + '\'' +
                ", currency=" + currency +
                '}';
    }

}
