// Stand-in for the Notificare push SDK's re.notifica.NotificarePassbookManager (not served by any
// registry): keeps the stored wallet passes up to date; its scheduled relevance update voids the
// passes whose expiration date has passed.
package re.notifica;

import android.content.Context;

import java.util.Date;

import re.notifica.database.NotificareDatabase;
import re.notifica.database.dao.PassDao;
import re.notifica.database.entity.PassEntity;
import re.notifica.util.Log;

public class NotificarePassbookManager {
    private static final String TAG = NotificarePassbookManager.class.getSimpleName();

    private final Context context;

    NotificarePassbookManager(Context context) {
        this.context = context;
    }

    /** Runs on the task service's thread, so it reads and writes the database directly. */
    public void handleScheduledRelevanceUpdate() {
        PassDao passDao = NotificareDatabase.getInstance(context).passDao();
        Date now = new Date();
        int voided = 0;
        for (PassEntity pass : passDao.getPasses()) {
            Date expiration = pass.getExpirationDateTimestamp();
            if (expiration != null && expiration.before(now) && !Boolean.TRUE.equals(pass.getVoided())) {
                pass.setVoided(true);
                pass.setLastUpdatedTimestamp(now);
                passDao.update(pass);
                voided++;
            }
        }
        Log.d(TAG, "relevance update voided " + voided + " expired passes");
    }
}
