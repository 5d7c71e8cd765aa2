/*
 * Click listener that dismisses the AlertDialog it was built with; showRefreshDialog attaches it
 * to the close icon of its confirmation dialog.
 */
package com.norrara.pairbluetooth.devicefinder.auto.connect.activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CloseDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
