/*
 * Runs background tasks scheduled through the GCM network manager, choosing the work by task tag.
 * Only the passbook relevance update tag is handled, and any other tag reports failure.
 */
package re.notifica.service;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import re.notifica.Notificare;
import re.notifica.NotificarePassbookManager;
import re.notifica.util.Log;

public class TaskService extends GcmTaskService {

    private static final String TAG = TaskService.class.getSimpleName();

    @Override
    public int onRunTask(TaskParams taskParams) {
        Log.d(TAG, "Received " + taskParams.getTag() + " with " + taskParams.getExtras());

        String tag = taskParams.getTag();

        switch (tag) {
            case "re.notifica.task.passbook.RelevanceUpdate":
                return taskRelevanceUpdate(taskParams.getExtras());

            default:
                return GcmNetworkManager.RESULT_FAILURE;
        }
    }

    /**
     * Succeeds only when a passbook manager exists and delegates the update to it. When no manager
     * is configured it returns failure.
     */
    protected int taskRelevanceUpdate(Bundle extras) {
        NotificarePassbookManager passbookManager = Notificare.shared().getPassbookManager();

        if (passbookManager != null) {
            passbookManager.handleScheduledRelevanceUpdate();
            return GcmNetworkManager.RESULT_SUCCESS;
        }

        return GcmNetworkManager.RESULT_FAILURE;
    }
}
