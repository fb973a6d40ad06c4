/*
 * Gson-based conversion between JSON text and app entities, with some parsers reading bundled
 * asset files. The methods handle failure differently. getCountries, jsonToCountry and
 * makeTargetFavouriteFromISO return null on a JSON syntax error, while getConfig falls back to a
 * default Config. The other asset readers let the exception escape. A missing asset makes
 * loadJSONFromAsset return null, which Gson turns into a null result.
 */
package com.lanberia.app.exchangerate.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanberia.app.exchangerate.entity.Config;
import com.lanberia.app.exchangerate.entity.Country;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JsonHelper {
    public final static String tag = JsonHelper.class.getSimpleName();

    public static String toJson(Object response) {
        return new Gson().toJson(response);
    }

    public static ArrayList<Country> getCountries(String response) {
        Gson gson = new Gson();
        ArrayList<Country> result;
        try {
            Type type = new TypeToken<ArrayList<Country>>() {
            }.getType();
            // Gson returns null for null or empty input, so callers must handle null both from
            // that and from the catch branch.
            result = gson.fromJson(response, type);
        } catch (JsonSyntaxException e) {
            Log.e(tag, "getCountries - " + e.toString());
            result = null;
        }
        return result;
    }

    public static Config getConfig(String response) {
        Gson gson = new Gson();
        Config result;
        try {
            result = gson.fromJson(response, Config.class);
        } catch (JsonSyntaxException e) {
            Log.e(tag, "getConfig", e);
            result = null;
        }
        // Also covers null or empty response text, for which Gson yields null, so this method
        // returns null only if makeDefault does.
        return result != null ? result : Config.makeDefault();
    }

    public static String loadJSONFromAsset(Context context, String path) {
        String json;
        try {
            InputStream is = context.getAssets().open(path);
            // The buffer is sized from available() and filled by a single read call, then decoded
            // as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            // Null signals a missing or unreadable asset; the stack trace goes to standard error,
            // not through Log.
            return null;
        }
        return json;
    }

    public static Country makeSourceCountryFromISO(Context context) {
        String json = loadJSONFromAsset(context, "source_country.json");
        Gson gson = new Gson();
        // Not wrapped in a try, so malformed asset JSON throws JsonSyntaxException to the caller.
        return gson.fromJson(json, Country.class);
    }

    public static Country jsonToCountry(String json) {
        Gson gson = new Gson();
        Country result;
        try {
            result = gson.fromJson(json, Country.class);
        } catch (JsonSyntaxException e) {
            Log.e(tag, "countryToJson", e);
            result = null;
        }
        return result;
    }

    public static String countryToJson(Country country) {
        if (country != null) {
            Gson gson = new Gson();
            return gson.toJson(country);
        } else {
            // A null country gives an empty string rather than the JSON text "null".
            return "";
        }
    }

    public static Country makeTargetCountryFromISO(Context context) {
        String json = loadJSONFromAsset(context, "target_country.json");
        Gson gson = new Gson();
        return gson.fromJson(json, Country.class);
    }

    public static Country makeSourceFavouriteFromISO(Context context) {
        String json = loadJSONFromAsset(context, "source_favourite.json");
        Gson gson = new Gson();
        return gson.fromJson(json, Country.class);
    }

    public static ArrayList<Country> makeTargetFavouriteFromISO(Context context) {
        Gson gson = new Gson();
        ArrayList<Country> result;
        try {
            Type type = new TypeToken<ArrayList<Country>>() {
            }.getType();
            String json = loadJSONFromAsset(context, "target_favourite.json");
            result = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Log.e(tag, "makeTargetFavouriteFromISO", e);
            result = null;
        }
        return result;
    }

    public static List<Country> getAllCountries(Context context) {
        Type listType = new TypeToken<List<Country>>() {
        }.getType();
        String json = JsonHelper.loadJSONFromAsset(context, "countries.json");
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type; without it Gson would build LinkedTreeMap
        // items instead of Country objects.
        return gson.fromJson(json, listType);
    }
}
