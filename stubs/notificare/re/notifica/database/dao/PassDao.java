// Stand-in for the Notificare push SDK's re.notifica.database.dao.PassDao (not served by any
// registry): the passes table's DAO that the bundled PassDao_Impl implements.
package re.notifica.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import re.notifica.database.entity.PassEntity;

public interface PassDao {
    long insert(PassEntity pass);

    int delete(PassEntity pass);

    int update(PassEntity pass);

    int deleteAll();

    LiveData<List<PassEntity>> getLivePasses();

    List<PassEntity> getPasses();
}
