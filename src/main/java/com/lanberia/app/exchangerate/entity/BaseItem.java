/*
 * Holds the fields that rate responses share: a success flag, an optional Error, a timestamp,
 * source and currency strings, and terms and privacy text. ConverterItem and TimeFrameItem extend
 * it with their own quotes maps. The fields are public, so they can be read or set directly as
 * well as through the accessors.
 */
package com.lanberia.app.exchangerate.entity;

public class BaseItem {

    public String currencies;
    public Error error;
    public String privacy;
    public String source;
    /**
     * This is a primitive, so it reads false until it is set.
     */
    public boolean success;
    public String terms;
    /**
     * This is boxed, so it stays null until set, and the subclasses' toString then prints "null".
     */
    public Integer timestamp;

    public String getCurrencies() {
        return currencies;
    }

    public Error getError() {
        return error;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getSource() {
        return source;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getTerms() {
        return terms;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setCurrencies(String currencies) {
        this.currencies = currencies;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

}
