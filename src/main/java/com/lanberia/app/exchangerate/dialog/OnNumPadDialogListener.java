/*
 * Callbacks: onCurrencyChange gets each new value, onDone the finish.
 */
package com.lanberia.app.exchangerate.dialog;

import java.math.BigDecimal;

public interface OnNumPadDialogListener {
    void onCurrencyChange(BigDecimal value);

    void onDone();
}
