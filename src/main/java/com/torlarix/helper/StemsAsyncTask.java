package com.torlarix.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs process() off the main thread and then afterPostExecute() on it, with a progress dialog
 * shown in between unless setShowProgress(false) was called.
 */
public abstract class StemsAsyncTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private boolean showProgress = true;
    private ProgressDialog progressDialog;

    /**
     * The context must be an activity while the progress dialog is shown.
     */
    public StemsAsyncTask(Context context) {
        this.context = context;
    }

    /**
     * Turns the progress dialog on or off; returns this task so execute() can follow.
     */
    public StemsAsyncTask setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    /**
     * The work, run on a background thread.
     */
    protected abstract void process();

    /**
     * Runs on the main thread once process() has returned.
     */
    protected abstract void afterPostExecute();

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        process();
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        afterPostExecute();
    }
}
