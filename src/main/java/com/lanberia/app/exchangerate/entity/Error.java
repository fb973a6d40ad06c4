/*
 * Gson-mapped error record with a numeric code, a type string and an info message. It is the type
 * that BaseItem holds in its error field. toString prints all three values for logging.
 */
package com.lanberia.app.exchangerate.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Error {

    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("info")
    @Expose
    public String info;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    @NonNull
    public String toString() {
        return "Error{" +
                "code=" + code +
                ", type='" + type + '\'' +
                ", info='" + info + '\'' +
                '}';
    }

}
