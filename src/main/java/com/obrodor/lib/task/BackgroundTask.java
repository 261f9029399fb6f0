package com.obrodor.lib.task;

import android.os.AsyncTask;

/**
 * Work that runs off the main thread: subclasses override doInBackground and call execute().
 */
public abstract class BackgroundTask<Params, Result> extends AsyncTask<Params, Void, Result> {
}
