// Stand-in for the Notificare push SDK's re.notifica.database.entity.PassEntity (not served by any
// registry): a row of the passes table (a wallet pass, keyed by serial number).
package re.notifica.database.entity;

import org.json.JSONObject;

import java.util.Date;

public class PassEntity {
    private String serialNumber;
    private JSONObject passJSON;
    private Boolean voided;
    private Date relevanceDateTimestamp;
    private Double maxDistance;
    private String groupingIdentifier;
    private String type;
    private Date expirationDateTimestamp;
    private Date lastUpdatedTimestamp;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public JSONObject getPassJSON() {
        return passJSON;
    }

    public void setPassJSON(JSONObject passJSON) {
        this.passJSON = passJSON;
    }

    public Boolean getVoided() {
        return voided;
    }

    public void setVoided(Boolean voided) {
        this.voided = voided;
    }

    public Date getRelevanceDateTimestamp() {
        return relevanceDateTimestamp;
    }

    public void setRelevanceDateTimestamp(Date relevanceDateTimestamp) {
        this.relevanceDateTimestamp = relevanceDateTimestamp;
    }

    public Double getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(Double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public String getGroupingIdentifier() {
        return groupingIdentifier;
    }

    public void setGroupingIdentifier(String groupingIdentifier) {
        this.groupingIdentifier = groupingIdentifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getExpirationDateTimestamp() {
        return expirationDateTimestamp;
    }

    public void setExpirationDateTimestamp(Date expirationDateTimestamp) {
        this.expirationDateTimestamp = expirationDateTimestamp;
    }

    public Date getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public void setLastUpdatedTimestamp(Date lastUpdatedTimestamp) {
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
    }
}
