/*
 * Reformats its own text on each edit. onTextChanged hands the new string, change start and
 * inserted count to formatText, which regroups the integer part with locale separators, writes it
 * back with setText and places the cursor. Because setText fires onTextChanged again, isFormatting
 * is raised around the call so the nested callback returns at once. Cursor shifts depend on
 * whether the number of group separators changed since the last edit, which previousCommaCount
 * carries between calls.
 */
package com.lanberia.app.exchangerate.views.formatedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanberia.app.exchangerate.utils.Log;

import java.text.DecimalFormatSymbols;
import java.util.StringTokenizer;

public class AutoFormatEditText extends AppCompatEditText {
    public final String TAG = AutoFormatEditText.class.getSimpleName();

    /**
     * These are single-character strings from the default locale, set by every constructor.
     * formatText reloads them when either is null.
     */
    public String groupSeparator;
    public String decimalSeparator;
    public boolean isFormatting = false;
    /**
     * This is the separator count seen at the last edit that changed it. A differing count on the
     * next edit means a separator appeared or vanished and the cursor must step over it.
     */
    public int previousCommaCount = 0;

    public AutoFormatEditText(Context context) {
        super(context);
        initSeparators();
    }

    public AutoFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSeparators();
    }

    public AutoFormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSeparators();
    }

    /**
     * A leading decimal separator gets a "0" prefix. Otherwise the integer part is regrouped by
     * AutoFormatUtil and any fractional part is kept as typed.
     */
    public final void formatText(String value, int start, int count) {
        if (groupSeparator == null
                || decimalSeparator == null)
            initSeparators();
        StringBuilder stringBuilder = new StringBuilder();
        try {

            String text = value.replace(groupSeparator, "");
            String extractedInt;

            if (value.startsWith(decimalSeparator) && value.length() == 1) {
                setText("0" + decimalSeparator);
                setSelection(getText().toString().length());
                return;
            } else if (value.startsWith(decimalSeparator) && value.length() > 1) {
                StringTokenizer stringTokenizer = new StringTokenizer(value);
                String valueSplit = stringTokenizer.nextToken(groupSeparator);

                extractedInt = AutoFormatUtil.extractDigits(valueSplit);
                setText("0" + decimalSeparator + extractedInt);
                setSelection(2);
                return;
            } else if (text.contains(decimalSeparator)) {
                // The backslash makes the separator literal in the regex. split drops trailing
                // empty strings, so "12." yields only "12" and the separator is re-appended below.
                String[] valSplit = text.split((String.format("\\%s", decimalSeparator)));
                if (valSplit.length != 0) {
                    extractedInt = valSplit[0];
                    if (extractedInt.length() == 0) return;
                    extractedInt = AutoFormatUtil.formatIntegerPart(extractedInt);
                    stringBuilder.append(extractedInt).append(decimalSeparator);
                    if (valSplit.length > 1) {
                        stringBuilder.append(valSplit[1]);
                    }
                } else {
                    return;
                }
            } else {
                extractedInt = AutoFormatUtil.formatInteger(text);
                stringBuilder.append(extractedInt);
            }

            // The base cursor is just after the inserted text for typing, or the change start for
            // deletion. Only one position is added, even when count is larger.
            int len = 0;
            if (count != 0) len++;
            int cursor = len + start;

            int commaCount = AutoFormatUtil.getCommaOccurrence(extractedInt, groupSeparator);
            // Typing "9" after "999" gives start 3 and cursor 4. If formatInteger yields "9,999",
            // the count rises from 0 to 1 and the cursor moves to 5, the end.
            if (commaCount >= 1) {
                if (previousCommaCount != commaCount) {
                    cursor += (count == 0 ? -1 : 1);
                    previousCommaCount = commaCount;
                }
            }
            if (commaCount == 0) {
                if (count == 0) {
                    if (previousCommaCount != commaCount) {
                        cursor -= 1;
                        previousCommaCount = commaCount;
                    }
                }
            }
            if (count == 0) {
                if (!stringBuilder.toString().contains(groupSeparator)) {
                    if (previousCommaCount != commaCount) {
                        previousCommaCount = commaCount;
                        cursor = start;
                    }
                }
            }

            int cursorThreshHold = stringBuilder.toString().length();
            if (count == 1 && commaCount == 0 && stringBuilder.toString().contains(groupSeparator)) {
                cursor = start;
            }

            setText(stringBuilder.toString());
            // The arithmetic above can overshoot either end, so the cursor is clamped to the new
            // text before setSelection.
            if (cursor > cursorThreshHold)
                cursor = cursorThreshHold;
            else if (cursor < 0)
                cursor = 0;
            setSelection(cursor);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses DecimalFormatSymbols for the default locale at call time. A later locale change is seen
     * only if the fields are reset, since formatText reloads them only when null.
     */
    public final void initSeparators() {
        DecimalFormatSymbols symbols =
                new DecimalFormatSymbols();
        groupSeparator = symbols.getGroupingSeparator() + "";
        decimalSeparator = symbols.getDecimalSeparator() + "";
        Log.d(TAG, "initSeparator ::: "+decimalSeparator+ " - "+groupSeparator);

    }

    /**
     * @param s      the changed text
     * @param start  start position of the change
     * @param before number of characters that were replaced
     * @param count  number of new characters
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isFormatting)
            return;

        if (s.length() > 0) {
            isFormatting = true;
            formatText(s.toString(), start, count);
        }
        // Cleared after the nested setText callback has already returned, so the next user edit is
        // formatted.
        isFormatting = false;
    }

}
