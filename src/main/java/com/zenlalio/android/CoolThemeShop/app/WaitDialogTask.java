package com.zenlalio.android.CoolThemeShop.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalio.android.CoolThemeShop.R;

/**
 * Shows a spinner dialog that cannot be cancelled, from onPreExecute until onPostExecute.
 * doInBackground does no work, so a plain execute() shows it only briefly. Callers can also drive
 * it with showDialog and dismissDialog.
 */
public class WaitDialogTask extends AsyncTask<Void, Void, Void> {

    private ProgressDialog dialog;

    public WaitDialogTask(Context context) {
        dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(context.getResources().getString(R.string.coolshow_using_wait));
        dialog.setCancelable(false);
    }

    public WaitDialogTask(Context context, String msg) {
        dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();
    }

    public void showDialog() {
        try {
            // show() throws when the context's window is gone. The exception is logged instead of
            // crashing.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        dismissDialog();
        super.onPostExecute(result);
    }

    public void dismissDialog() {
        // Dismisses only a showing dialog. IllegalArgumentException from a detached window is
        // logged.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

}
