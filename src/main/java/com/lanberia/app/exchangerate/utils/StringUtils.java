/*
 * Applies one numpad keystroke to an amount string held in a StringBuilder. addCharacter inserts
 * the typed character at the cursor and deleteCharacter removes the one before it. Both then strip
 * group separators, turn a decimal comma into a dot, reformat through CurrencyUtils.format and
 * write the result back into the same builder. The new cursor is returned in params.selection,
 * shifted by however much formatting lengthened or shortened the text.
 */
package com.lanberia.app.exchangerate.utils;

import androidx.annotation.NonNull;

import com.lanberia.app.exchangerate.dialog.NumPadDialogFragment;

import java.math.RoundingMode;
import java.util.regex.Pattern;

public class StringUtils {
    public static final String TAG = "StringUtils";

    /**
     * Expects params.selectionStart within the builder's length. Any exception is only logged,
     * which leaves the builder wherever it got to and params.selection unchanged.
     */
    public static void addCharacter(@NonNull StringBuilder stringBuilder,
                                    NumPadDialogFragment.Params params) {
        try {
            int start;
            String value = stringBuilder.toString();
            stringBuilder.setLength(0);
            // A character typed at the end is appended. If it is the decimal separator, the method
            // returns before formatting, leaving for example "12." as typed with the cursor after
            // it.
            if (params.selectionStart == value.length()) {
                stringBuilder.append(value);
                stringBuilder.append(params.character);
                start = stringBuilder.length();
                if (CurrencyUtils.getDecimalSeparator().contentEquals(params.character)) {
                    params.selection = start;
                    return;
                }
            } else if (params.selectionStart == 0) {
                start = 1;
                stringBuilder.append(params.character);
                stringBuilder.append(value);
            } else {
                stringBuilder.append(value.substring(0, params.selectionStart));
                stringBuilder.append(params.character);
                stringBuilder.append(value.substring(params.selectionStart));

                start = params.selectionStart + 1;
            }
            // Group separators are removed before the comma-to-dot swap, so with dot grouping and
            // comma decimals the two cannot be confused.
            String ungrouped = stringBuilder.toString().replace(CurrencyUtils.getGroupSeparator(), "");

            String[] deciSplit = ungrouped.split(Pattern.quote(CurrencyUtils.getDecimalSeparator()));

            if (",".equals(CurrencyUtils.getDecimalSeparator())) {
                ungrouped = ungrouped.replace(CurrencyUtils.getDecimalSeparator(), ".");
            }

            // deciSplit was taken before the swap, so it splits on the locale separator.
            // afterDeciLen counts the fractional digits typed so far.
            int afterDeciLen = (2 <= deciSplit.length && !(deciSplit[1] == null || deciSplit[1].isEmpty())) ? deciSplit[1].length() : 0;
            String formatString = CurrencyUtils.format(ungrouped, params);
            // With decimal digits typed, only the whole part is formatted and the digits are
            // appended back as typed, separator included
            if (afterDeciLen > 0) {
                formatString = CurrencyUtils.format(params.value.setScale(0, RoundingMode.DOWN));
                afterDeciLen++;
            }
            // The cursor moves by the length change minus the inserted character. With "999" and a
            // "9" typed at the end, start is 4. If format gives "9,999", the result is 4 + (5 + 0
            // - 3 - 1) = 5, the end.
            int length = start + ((formatString.length() + afterDeciLen) - value.length() - 1);
            stringBuilder.setLength(0);
            stringBuilder.append(formatString);
            if (afterDeciLen > 0) {
                stringBuilder.append(CurrencyUtils.getDecimalSeparator()).append(deciSplit[1]);
            }
            // Kept within 0 and the new text length.
            params.selection = Math.min(Math.max(length, 0), stringBuilder.length());
        } catch (Exception e) {
            Log.e(TAG, "addCharacter", e);
            e.printStackTrace();
        }
    }

    public static void deleteCharacter(StringBuilder stringBuilder,
                                       NumPadDialogFragment.Params params) {

        // There is nothing before the cursor to delete.
        if (params.selectionStart == 0) {
            params.selection = 0;
            return;
        }

        try {
            String value = stringBuilder.toString();
            char deletedChar = stringBuilder.charAt(params.selectionStart - 1);
            stringBuilder.deleteCharAt(params.selectionStart - 1);
            int length = params.selectionStart - 1;
            // Backspacing onto a group separator also removes the digit before it, so the key
            // deletes a digit rather than only the separator.
            if (CurrencyUtils.getGroupSeparator().equals(String.valueOf(deletedChar))) {
                stringBuilder.deleteCharAt(params.selectionStart - 2);
                length = params.selectionStart - 2;
            }

            String ungrouped = stringBuilder.toString().replace(CurrencyUtils.getGroupSeparator(), "");
            if (",".equals(CurrencyUtils.getDecimalSeparator())) {
                ungrouped = ungrouped.replace(CurrencyUtils.getDecimalSeparator(), ".");
            }
            String formatString = CurrencyUtils.format(ungrouped, params);
            // For "1,234" with the cursor at 5, the "4" goes and length is 4. If formatting "123"
            // gives "123", then 4 - (5 - 3 - 1) = 3, the end.
            int selection = length - (value.length() - formatString.length() - 1);

            stringBuilder.setLength(0);
            stringBuilder.append(formatString);

            params.selection = Math.max(0, Math.min(selection, stringBuilder.length()));
        } catch (Exception e) {
            Log.e(TAG, "deleteCharacter", e);
            e.printStackTrace();
        }
    }
}
