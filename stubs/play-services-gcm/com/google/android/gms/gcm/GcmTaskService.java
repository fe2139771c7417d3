// Stand-in for Google Play services' com.google.android.gms.gcm.GcmTaskService (play-services-gcm is
// not served by any registry): a service that runs each task it is started for (intent action
// SERVICE_ACTION_EXECUTE_TASK, extras "tag" and "extras", as the scheduler sends them) through
// onRunTask on a worker thread, then stops once no task is left.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmTaskService extends Service {
    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String tag = intent.getStringExtra("tag");
        Bundle extras = intent.getBundleExtra("extras");
        executor.execute(() -> {
            onRunTask(new TaskParams(tag, extras != null ? extras : new Bundle()));
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
