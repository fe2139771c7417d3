// Stand-in for the Notificare push SDK's re.notifica.model.NotificareRegion (not served by any
// registry): a beacon region (one major of the app's proximity UUID).
package re.notifica.model;

public class NotificareRegion {
    private final String regionId;
    private final int major;

    public NotificareRegion(String regionId, int major) {
        this.regionId = regionId;
        this.major = major;
    }

    public String getRegionId() {
        return regionId;
    }

    public int getMajor() {
        return major;
    }
}
