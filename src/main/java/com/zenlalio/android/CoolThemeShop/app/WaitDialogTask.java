package com.zenlalio.android.CoolThemeShop.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlalio.android.CoolThemeShop.R;

/**
 * Shows a spinner dialog that cannot be cancelled, from onPreExecute until finishTask.
 * Subclasses do their work in doWork (in the background) and handle the result in finishTask
 * (on the main thread), calling super.finishTask to dismiss the dialog. Callers can also drive
 * it with showDialog and dismissDialog. The hooks take and give Void (Result is bounded by it),
 * so a raw WaitDialogTask and a WaitDialogTask&lt;Void, Void, Void&gt; override the same methods.
 */
public class WaitDialogTask<Params, Progress, Result extends Void> extends AsyncTask<Params, Progress, Result> {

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
    protected Result doInBackground(Params... params) {
        return doWork();
    }

    /** The work done in the background; none by default. */
    protected Result doWork(Void... params) {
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
    protected void onPostExecute(Result result) {
        finishTask(result);
        super.onPostExecute(result);
    }

    /** Runs on the main thread when doWork is done; dismisses the dialog. */
    protected void finishTask(Result result) {
        dismissDialog();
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
