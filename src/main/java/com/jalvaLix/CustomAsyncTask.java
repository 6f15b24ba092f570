package com.jalvaLix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs the listener's execute() off the main thread and its updateUI() on the main thread
 * afterwards, with a progress dialog in the given context while it runs when showProgress is set.
 */
public class CustomAsyncTask extends AsyncTask<Void, Void, Void> {

    private TaskListener listener;
    private boolean showProgress;
    private Context context;
    private ProgressDialog progressDialog;

    public CustomAsyncTask(TaskListener listener, boolean showProgress, Context context) {
        this.listener = listener;
        this.showProgress = showProgress;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        listener.execute();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        dismissProgress();
        listener.updateUI();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
