// Working replacement of the com.m2factory rating library: asks for a rating; Yes opens the app's store page.
package com.m2factory.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

public class RatingDialog {

    private static final RatingDialog instance = new RatingDialog();

    public static RatingDialog getInstance() {
        return instance;
    }

    public void show(final Activity activity, final String packageName, int yesRes, int noRes, int iconRes,
                     int titleRes, int messageRes, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setIcon(iconRes)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(cancelable)
                .setPositiveButton(yesRes, (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))))
                .setNegativeButton(noRes, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
