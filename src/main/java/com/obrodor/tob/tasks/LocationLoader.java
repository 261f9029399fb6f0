/*
 * Starts a background task that asks LocationRepository for the province list, so that call runs
 * off the calling thread. The result is discarded here, and neither the activity nor the saved
 * state is read.
 */
package com.obrodor.tob.tasks;

import android.os.Bundle;

import com.obrodor.lib.task.BackgroundTask;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.location.LocationRepository;

public class LocationLoader {

    public void startLocationTask(BaseActivity activity, Bundle savedInstanceState) {
        // Loads the location data off the main thread
        BackgroundTask<Void, Void> task = new BackgroundTask<Void, Void>() {

            @Override
            protected Void doInBackground(Void[] params) {
                // The Void result type means nothing is handed back when the task finishes.
                loadProvinces(params);
                return null;
            }

            protected Void loadProvinces(Void... params) {
                LocationRepository.getInstance().getProvinces();
                return null;
            }
        };
        task.execute();
    }

    public void release(BaseActivity activity) {

    }
}
