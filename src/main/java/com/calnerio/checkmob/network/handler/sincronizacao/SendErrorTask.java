/*
 * An AsyncTask sends one error report with the given fields in the background, but only when
 * NetworkUtils reports a fast connection.
 */
package com.calnerio.checkmob.network.handler.sincronizacao;

import android.content.Context;
import android.os.AsyncTask;

import app.sync.ErrorReporter;

import app.util.NetworkUtils;

public class SendErrorTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    private String title;
    private String message;
    private String detail;
    private String stack;
    private String extra;

    public SendErrorTask(Context context, String title, String message, String detail, String stack, String extra) {
        this.context = context;

        this.title = title;
        this.message = message;
        this.detail = detail;
        this.stack = stack;
        this.extra = extra;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // On a slow or missing connection the report is dropped: it is not queued or retried.
        if (NetworkUtils.isConnectionFast(context)) {
            ErrorReporter er = new ErrorReporter();
            er.sendErrorLog(context, title, message, detail, stack, extra);
        }

        return null;
    }


}
