/*
 * Lazily created shared converter that parses an amount and a rate as locale-formatted text,
 * multiplies them as doubles and formats the product with at most three fraction digits.
 * getInstance builds the single instance under double-checked locking on a volatile field. release
 * empties that instance and drops the reference, so the next getInstance builds a fresh one.
 */
package com.lanberia.app.exchangerate.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class CurrencyProvider {
    public final String tag = CurrencyProvider.class.getSimpleName();
    public static volatile CurrencyProvider instance;
    public DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    public DecimalFormat formatter;

    public CurrencyProvider() {
        formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(3);
    }

    public static CurrencyProvider getInstance() {
        if (instance == null) {
            synchronized (CurrencyProvider.class){
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new CurrencyProvider();
                }
            }
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.clear();
        }
        instance = null;
    }

    public final void clear() {
        symbols = null;
        formatter = null;
    }

    public String convertCurrency(String value, String rateText) {
        if (value == null || rateText == null) {
            Log.e(tag, "convertCurrency - null");
            return "0";
        } else {
            double valueNumber = 0;
            double rateNumber = 0;
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            try {
                // The rate is parsed first; whichever number is not yet set when a parse throws
                // stays 0, so the product formats as "0". NumberFormat parses a leading number and
                // stops, so "12abc" gives 12.
                rateNumber = numberFormat.parse(rateText).doubleValue();
                valueNumber = numberFormat.parse(value).doubleValue();
            } catch (Exception e) {
                Log.e(tag, "convertCurrency - " + e);
            }
            // Example in a US-English default locale: value "1,000" and rate "2.5" give 2500,
            // printed as "2,500".
            return formatter.format(valueNumber * rateNumber);
        }
    }

    public String currencyFormatToDouble(String text) {
        if (text == null) {
            Log.e(tag, "currencyFormatToDouble - value is null");
            return "-1";
        } else {
            // Removes each grouping separator of the default locale, so "1,234.5" becomes "1234.5"
            // under US-English symbols; the decimal separator is kept.
            return text.replace("" + symbols.getGroupingSeparator(), "");
        }
    }

    public String convertCurrency(Double value, String rateText) {
        if (value == null || rateText == null) {
            Log.e(tag, "convertCurrency - null");
            return "0";
        } else {
            double rateNumber = 0;
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            try {
                rateNumber = numberFormat.parse(rateText).doubleValue();
            } catch (Exception e) {
                Log.e(tag, "convertCurrency - " + e);
            }
            return formatter.format(value * rateNumber);
        }
    }
}
