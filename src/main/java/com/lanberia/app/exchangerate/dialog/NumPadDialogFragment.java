/*
 * Shows a bottom-sheet number pad that edits an amount held in inputBuffer and mirrors it into
 * numDisplay. A caller sets the starting text with setCurrentValue and a listener before the
 * dialog is built. Key presses reach onClick, which routes digits and the separator to
 * addCharacter and delete to deleteCharacter; both hand the buffer and the shared params to
 * StringUtils, redraw the display and pass params.value on. A long press on delete runs
 * clearWithAnimation.
 */
package com.lanberia.app.exchangerate.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.utils.CurrencyUtils;
import com.lanberia.app.exchangerate.utils.Log;
import com.lanberia.app.exchangerate.utils.StringUtils;

import java.math.BigDecimal;

public class NumPadDialogFragment extends BottomSheetDialogFragment
    implements View.OnClickListener, View.OnLongClickListener {
  public static final String TAG = NumPadDialogFragment.class.getSimpleName();

  /**
   * Null until onCreateDialog finds it; the edit and clear methods dereference it unchecked, so
   * they need the dialog built first.
   */
  public AppCompatEditText numDisplay;

  /**
   * Holds the pad's text as typed; the display is rewritten from it after each edit rather than
   * read back.
   */
  public final StringBuilder inputBuffer = new StringBuilder();

  /**
   * Set in onCreate, which Fragment runs before onCreateDialog, so the key label and the
   * one-separator check both see it.
   */
  public String decimalSeparator;

  /**
   * params use for num display
   */
  public final Params params = new Params();

  /**
   * May stay null; every notifying call checks it first.
   */
  public OnNumPadDialogListener currencyChangeListener;

  public static NumPadDialogFragment getInstance() {
    return new NumPadDialogFragment();
  }

  /**
   * One instance is reused for every edit: addCharacter and deleteCharacter fill selectionStart
   * before the StringUtils call and read selection and value after it.
   */
  public class Params {

    /**
     * THe character that will be appended to {@link #numDisplay}
     */
    public String character;

    /**
     * The current value after parsing {@link #character}
     */
    public BigDecimal value;

    /**
     * Start position to insert/remove a character
     */
    public int selectionStart;

    /**
     * The final position of the cursor after the operation is complete
     */
    public int selection;

    @Override
    public String toString() {
      return "Params{" + "character='"
          + character + '\''
          + ", value="
          + value
          + ", selectionStart="
          + selectionStart
          + ", selection="
          + selection
          + '}';
    }
  }

  /**
   * append a character to num display :)
   */
  public final void addCharacter(String character) {
    /*
     * Check not null
     */
    if (numDisplay.getText() == null) {
      Log.e(TAG, "addCharacter - mNumDisplay.getText() is null");
      return;
    }

    /*
     * Add a character
     */
    params.character = character;
    // Passes the cursor position so the edit lands where the user placed it, not only at the end.
    params.selectionStart = numDisplay.getSelectionStart();
    StringUtils.addCharacter(inputBuffer, params);

    /*
     * Update the display
     */
    numDisplay.setText(inputBuffer.toString());
    // Must follow setText, which resets the cursor; params.selection has to lie within the new
    // text's length or EditText throws.
    numDisplay.setSelection(params.selection);

    /*
     * invoke listener if exists
     */
    if (currencyChangeListener != null) {
      currencyChangeListener.onCurrencyChange(params.value);
    }

    /*
     * Log for test
     */
    Log.d(TAG, "addCharacter - mParams : " + params + " - text: " + inputBuffer.toString());
  }

  /**
   * Method that remove a character from {@link #numDisplay}
   */
  public final void deleteCharacter() {
    /*
     * Check not null
     */
    if (numDisplay.getText() == null) {
      Log.e(TAG, "deleteCharacter - mNumDisplay.getText() is null");
      return;
    }

    params.selectionStart = numDisplay.getSelectionStart();
    // With the cursor at index 0 nothing precedes it, so it returns without touching the buffer or
    // notifying the listener.
    if (params.selectionStart == 0) {
      return;
    }

    /*
     * Remove a character
     */
    StringUtils.deleteCharacter(inputBuffer, params);

    /*
     * Update the display
     */
    numDisplay.setText(inputBuffer.toString());
    numDisplay.setSelection(params.selection);

    /*
     * invoke listener if exists
     */
    if (currencyChangeListener != null) {
      currencyChangeListener.onCurrencyChange(params.value);
    }
    /*
     * Log for test
     */
    Log.d(TAG, "deleteCharacter  - mParams: " + params + " - text: " + inputBuffer.toString());
  }

  /**
   * Method that clear {@link #numDisplay} with animation
   */
  public final void clearWithAnimation() {
    Log.d(TAG, "onClear");
    Context context = getContext();
    if (context == null) {
      return;
    }

    // The cast requires numDisplay's parent to be a ConstraintLayout; the overlay joins that
    // parent, pinned to its top, start and end at the num_pad_edit_text_height height.
    final ConstraintLayout parent = (ConstraintLayout) numDisplay.getParent();
    final View overlay = new View(context);

    final int size = getResources().getDimensionPixelSize(R.dimen.num_pad_edit_text_height);
    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, size);
    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

    overlay.setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary));
    parent.addView(overlay, layoutParams);

    int[] coordinateOfEditText = new int[2];
    numDisplay.getLocationInWindow(coordinateOfEditText);
    // Adding half the width and height gives the display's centre in window coordinates, where the
    // reveal starts.
    coordinateOfEditText[0] += numDisplay.getWidth() / 2;
    coordinateOfEditText[1] += numDisplay.getHeight() / 2;

    /*
     * Since overlay view don't have margin, so we don't need to compute the real position
     * of edit text on screen
     */
    int x = coordinateOfEditText[0] - overlay.getLeft();
    int y = coordinateOfEditText[1] - overlay.getTop();

    /*
     * Compute the max radius
     */
    double startRadius = 0D;
    // Takes the farther of the overlay's two top corners from the centre: with left 0, right 1000,
    // top 0 and centre (400, 60), the distances are about 404.5 and 603.0, so 603 is used.
    double endRadius = Math.max(
        Math.sqrt(Math.pow(overlay.getLeft() - x, 2) + Math.pow(overlay.getTop() - y, 2)),
        Math.sqrt(Math.pow(overlay.getRight() - x, 2) + Math.pow(overlay.getTop() - y, 2)));

    /*
     * Create a circular reveal animation
     */
    Animator animator = ViewAnimationUtils.createCircularReveal(overlay, x, y,
        (float) startRadius, (float) endRadius);
    animator.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
    // The buffer is emptied when the reveal finishes, while the overlay still hides the display,
    // so the fade-out uncovers an already empty field.
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // The buffer is cleared on both end and cancel so an interrupted reveal still empties it.
        // The emptied pad hands on 0, as deleting its last character does.
        inputBuffer.setLength(0);
        numDisplay.setText(inputBuffer.toString());
        params.value = BigDecimal.ZERO;
        if (currencyChangeListener != null) {
          currencyChangeListener.onCurrencyChange(params.value);
        }
      }

      // Android's Animator calls onAnimationEnd right after a cancel, so the zero value still
      // reaches the listener through the method above.
      @Override
      public void onAnimationCancel(Animator animation) {
        inputBuffer.setLength(0);
        numDisplay.setText(inputBuffer.toString());
      }
    });

    Animator animatorFadeOut = ObjectAnimator.ofFloat(overlay, View.ALPHA, 0);
    animatorFadeOut.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

    final AnimatorSet animatorSet = new AnimatorSet();
    // Chains the reveal before the fade; the set's interpolator applies to both child animations.
    animatorSet.play(animator).before(animatorFadeOut);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    // Removes the overlay whether the sequence ends or is cancelled, so no colour block stays over
    // the display.
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        parent.removeView(overlay);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        parent.removeView(overlay);
      }
    });

    animatorSet.start();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    /*
     * Set default decimal separator
     */
    decimalSeparator = CurrencyUtils.getDecimalSeparator();
  }

  public final void setSeparatorText(Dialog dialog, int viewId) {
    TextView view = dialog.findViewById(viewId);
    if (view != null) {
      view.setText(decimalSeparator);
    }
  }

  public final void bindClickListener(Dialog dialog, int viewId) {
    View view = dialog.findViewById(viewId);
    if (view != null) {
      view.setOnClickListener(this);
    }
  }

  public final void bindLongClickListener(Dialog dialog, int viewId) {
    View view = dialog.findViewById(viewId);
    if (view != null) {
      view.setOnLongClickListener(this);
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());

    bottomSheetDialog.setContentView(R.layout.dialog_num_pad);

    numDisplay = bottomSheetDialog.findViewById(R.id.num_display);
    if (numDisplay != null) {
      // Keeps the system keyboard from opening on focus, so only the pad types while the cursor
      // still marks where edits go.
      numDisplay.setShowSoftInputOnFocus(false);
      numDisplay.setText(inputBuffer.toString());
      numDisplay.setSelection(inputBuffer.length()); // move cursor to the end

      // WORKAROUND: in onCreateDialog, numDisplay is not attached, so we need to post focus for it
      numDisplay.post(() -> numDisplay.requestFocus());
    }

    /*
     * bind click listener
     */
    bindClickListener(bottomSheetDialog, R.id.num_0);
    bindClickListener(bottomSheetDialog, R.id.num_1);
    bindClickListener(bottomSheetDialog, R.id.num_2);
    bindClickListener(bottomSheetDialog, R.id.num_3);
    bindClickListener(bottomSheetDialog, R.id.num_4);
    bindClickListener(bottomSheetDialog, R.id.num_5);
    bindClickListener(bottomSheetDialog, R.id.num_6);
    bindClickListener(bottomSheetDialog, R.id.num_7);
    bindClickListener(bottomSheetDialog, R.id.num_8);
    bindClickListener(bottomSheetDialog, R.id.num_9);

    bindClickListener(bottomSheetDialog, R.id.op_del);
    bindLongClickListener(bottomSheetDialog, R.id.op_del);

    bindClickListener(bottomSheetDialog, R.id.dec_point);
    // Labels the key with decimalSeparator from onCreate, so it shows the same text it inserts.
    setSeparatorText(bottomSheetDialog, R.id.dec_point);

    bindClickListener(bottomSheetDialog, R.id.op_done);

    bottomSheetDialog.setCancelable(true);

    return bottomSheetDialog;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.op_del:
        deleteCharacter();
        break;
      case R.id.dec_point:
        // Allows one separator: with "." and buffer "12.5" the key is ignored, while "125" passes
        // "." to addCharacter.
        if (inputBuffer.indexOf(decimalSeparator) == -1) {
          addCharacter(decimalSeparator);
        }
        break;
      case R.id.op_done:
        // Without a listener the done key neither reports nor dismisses, leaving the pad open.
        if (currencyChangeListener != null) {
          currencyChangeListener.onDone();
          dismiss(); //dismiss dialog
        }
        break;
      default:
        // Of the views bound in onCreateDialog, only the ten digit keys fall through here, so
        // digitFromId yields 0 to 9.
        addCharacter(String.valueOf(digitFromId(v.getId())));
        break;
    }
  }

  public final int digitFromId(int btnId) {
    switch (btnId) {
      case R.id.num_0:
        return 0;
      case R.id.num_1:
        return 1;
      case R.id.num_2:
        return 2;
      case R.id.num_3:
        return 3;
      case R.id.num_4:
        return 4;
      case R.id.num_5:
        return 5;
      case R.id.num_6:
        return 6;
      case R.id.num_7:
        return 7;
      case R.id.num_8:
        return 8;
      case R.id.num_9:
        return 9;
      default:
        return -1;
    }
  }

  @Override
  public boolean onLongClick(View v) {
    switch (v.getId()) {
      case R.id.op_del:
        clearWithAnimation();
        break;
    }
    // Returning true consumes the press, so releasing after a long press on delete does not also
    // remove one character through onClick.
    return true;
  }

  public void setOnCurrencyChangeListener(OnNumPadDialogListener listener) {
    this.currencyChangeListener = listener;
  }

  /**
   * Sets the buffer and the pad's value; the display picks the buffer up in onCreateDialog.
   */
  public void setCurrentValue(CharSequence value) {
    /*
     * Update the current value
     */
    inputBuffer.setLength(0);
    inputBuffer.append(value);
    // Strips grouping first, then turns the decimal separator into ".": with "." grouping and ","
    // decimals, "1.234,5" becomes "1234,5" then "1234.5"; in the other order it would become
    // "12345".
    CurrencyUtils.format(value.toString().replace(CurrencyUtils.getGroupSeparator(), "")
        .replace(CurrencyUtils.getDecimalSeparator(), "."), params);
  }
}
