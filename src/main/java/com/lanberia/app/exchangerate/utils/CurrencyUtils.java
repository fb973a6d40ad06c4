/*
 * Static formatting helpers that share one DecimalFormat and one DecimalFormatSymbols, set by init
 * and cleared by release, so init must run before any format call. Inputs become BigDecimal
 * values, and the formatter limits them to Constants.MAX_FRACTION_DIGITS fraction digits. Failures
 * are logged and give an empty string. While the symbols are unset, the separator getters fall
 * back to "," and ".".
 */
package com.lanberia.app.exchangerate.utils;

import androidx.annotation.NonNull;

import com.lanberia.app.exchangerate.constants.Constants;
import com.lanberia.app.exchangerate.dialog.NumPadDialogFragment;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CurrencyUtils {
    public static final String tag = CurrencyUtils.class.getSimpleName();
    public static DecimalFormatSymbols symbols;
    public static DecimalFormat formatter;

    public static void init() {
        symbols = DecimalFormatSymbols.getInstance();
        formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(Constants.MAX_FRACTION_DIGITS);
        Log.d(tag, "init - GroupingSeparator: " + symbols.getGroupingSeparator() + " - DecimalSeparator: " + symbols.getDecimalSeparator());
    }

    public static void release() {
        symbols = null;
        formatter = null;
    }

    public static String format(String input) {
        if (input == null || input.isEmpty()) {
            Log.e(tag, "format - null");
            return "";
        } else {
            try {
                // BigDecimal(String) accepts plain digits with "." and an optional exponent but no
                // grouping separators, so "1234.5" formats while "1,234.5" throws and yields "".
                final BigDecimal result = new BigDecimal(input);
                return formatter.format(result);
            } catch (Exception e) {
                Log.e(tag, "format", e);
                return "";
            }
        }
    }

    public static String format(Double input) {
        try {
            // A null Double fails on unboxing and is caught, returning "". BigDecimal(double)
            // keeps the exact binary value, so 0.1 becomes a long expansion that only the
            // formatter's rounding shortens.
            final BigDecimal result = new BigDecimal(input);
            return formatter.format(result);
        } catch (Exception e) {
            Log.e(tag, "format", e);
            return "";
        }
    }

    public static String format(Double input, BigDecimal rate) {
        try {
            // The product keeps full BigDecimal precision, and rounding happens only when
            // formatting. A null rate throws inside multiply and is caught, giving "".
            final BigDecimal result = new BigDecimal(input).multiply(rate);
            return formatter.format(result);
        } catch (Exception e) {
            Log.e(tag, "format", e);
            return "";
        }
    }

    public static String format(BigDecimal input) {
        try {
            return formatter.format(input);
        } catch (Exception e) {
            Log.e(tag, "format", e);
            return "";
        }
    }

    /**
     * As a side effect, the parsed number is written into params.value. Unparsable text stores 0
     * and returns "0". Null or empty input stores 0 and returns "0".
     */
    public static String format(String value, NumPadDialogFragment.Params params) {
        if (value == null || value.isEmpty()) {
            Log.e(tag, "format - null");
            params.value = BigDecimal.ZERO;
            return "0";
        } else {
            try {
                params.value = new BigDecimal(value);
            } catch (Exception e) {
                Log.e(tag, "format", e);
                params.value = new BigDecimal(0);
            }
            // The value stored in params is unrounded; only the returned text is limited by the
            // formatter.
            return formatter.format(params.value);
        }
    }

    public static String getGroupSeparator() {
        if (symbols != null) {
            return String.valueOf(symbols.getGroupingSeparator());
        }
        return DEFAULT_GROUP_SEPARATOR;
    }

    @NonNull
    public static String getDecimalSeparator() {
        if (symbols != null) {
            return String.valueOf(symbols.getDecimalSeparator());
        }
        return DEFAULT_DECIMAL_SEPARATOR;
    }

    static final String DEFAULT_GROUP_SEPARATOR = ",";
    static final String DEFAULT_DECIMAL_SEPARATOR = ".";
}
