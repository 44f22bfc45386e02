/*
 * Shows a progress dialog that cannot be cancelled. createInstance returns a new fragment with no
 * arguments, and onCreateView makes the dialog window's background transparent before inflating
 * the progress layout, so only the layout's own content shows over the screen.
 */
package com.adyen.threeds2.internal.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.adyen.threeds2.R;

public class LoadingDialogFragment extends DialogFragment {
  
  private static int tokenCounter = 0;
  private static int hintCounter = 1;

  public static LoadingDialogFragment createInstance() {
    LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    // Counter bookkeeping; an even result throws.
    int i = tokenCounter;
    int i2 = i + 89;
    hintCounter = i2 % 128;
    if (i2 % 2 == 0) {
      throw new NullPointerException();
    }
    return loadingDialogFragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
      @Nullable Bundle bundle) {
    // getDialog() is non-null only when the fragment is shown as a dialog, so this fragment must
    // be displayed with show() and not embedded in a layout.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Back presses and outside touches cannot dismiss it, so the caller must dismiss the fragment
    // itself.
    setCancelable(false);
    // attachToRoot is false because the dialog attaches the returned view itself.
    View inflate = layoutInflater.inflate(R.layout.a3ds2_widget_progress_dialog, viewGroup, false);
    int i = tokenCounter;
    int i2 = (i & (-(-115))) + (i | (-(-115)));
    hintCounter = i2 % 128;
    return inflate;
  }
}
