// Stand-in for the Notificare push SDK's re.notifica.database.dao.PurchaseDao (not served by any
// registry): the purchases table's DAO that the bundled PurchaseDao_Impl implements.
package re.notifica.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import re.notifica.database.entity.PurchaseEntity;

public interface PurchaseDao {
    long insert(PurchaseEntity purchase);

    int delete(PurchaseEntity purchase);

    int update(PurchaseEntity purchase);

    int deleteAll();

    int deletePurchases(List<PurchaseEntity> purchases);

    LiveData<List<PurchaseEntity>> getLivePurchases();

    List<PurchaseEntity> getPurchases();
}
