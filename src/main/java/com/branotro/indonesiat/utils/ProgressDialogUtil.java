package com.branotro.indonesiat.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time: showing a new one closes the one before.
 */
public class ProgressDialogUtil {
    private static ProgressDialog dialog;

    public static void showProgress(Context context, String text) {
        cancelProgress();
        dialog = ProgressDialog.show(context, null, text);
    }

    public static void cancelProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
