// Stand-in for the Notificare push SDK's re.notifica.database.NotificareDatabase (not served by any
// registry): the SDK's Room database (inbox, purchases, passes) in the file "notificare.db". Room
// finds the bundled NotificareDatabase_Impl by name, so no annotation processing is needed.
package re.notifica.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import re.notifica.database.dao.InboxItemDao;
import re.notifica.database.dao.PassDao;
import re.notifica.database.dao.PurchaseDao;

public abstract class NotificareDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "notificare.db";
    private static volatile NotificareDatabase instance;

    public static NotificareDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificareDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), NotificareDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }

    public abstract InboxItemDao inboxItemDao();

    public abstract PassDao passDao();

    public abstract PurchaseDao purchaseDao();
}
