// Stand-in for the Notificare push SDK's re.notifica.database.entity.PurchaseEntity (not served by any
// registry): a row of the purchases table.
package re.notifica.database.entity;

import java.util.Date;

public class PurchaseEntity {
    private String id;
    private String transactionJSON;
    private Date time;
    private String productId;
    private Boolean verified;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransactionJSON() {
        return transactionJSON;
    }

    public void setTransactionJSON(String transactionJSON) {
        this.transactionJSON = transactionJSON;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }
}
