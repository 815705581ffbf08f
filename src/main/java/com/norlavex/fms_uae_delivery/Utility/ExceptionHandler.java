/*
 * Installed as an uncaught-exception hook tied to an Activity. It turns the throwable's stack
 * trace into text and records it under the current user name through ErrorModel. It then
 * relaunches MainMenuActivity with the trace in the "error" extra and ends the process.
 */
package com.norlavex.fms_uae_delivery.Utility;

import android.app.Activity;
import android.content.Intent;

import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.Model.ErrorModel;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity myContext;
    private final String LINE_SEPARATOR = "\n";
    User session;

    public ExceptionHandler(Activity context) {
        myContext = context;
        session = new User(myContext);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder errorReport = new StringBuilder();
        errorReport.append(stackTrace.toString());

        Intent intent = new Intent(myContext, MainMenuActivity.class);
        intent.putExtra("error", errorReport.toString());
        ErrorModel errorModel = new ErrorModel(myContext.getContentResolver());
        // Appending "" turns a null user name into the text "null" instead of passing null on.
        errorModel.errorLogTracker(new com.norlavex.fms_uae_delivery.BusinessObject.Error(session.getUserName()+"", errorReport.toString()));
        myContext.startActivity(intent);

        // killProcess and then System.exit end the app as soon as the restart is requested, so the
        // thread that failed does not carry on.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
