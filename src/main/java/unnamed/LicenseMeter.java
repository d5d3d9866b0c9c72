/*
 * Licence meter reading that adds a gross-use count to the name, total and allowed uses kept by
 * LicenseMeterBase. Its two attribute constructors copy the same four fields from the client and
 * hosted attribute types. A static shared counter is set once when the class loads.
 */
package unnamed;

import com.cryptlex.lexactivator.LicenseMeterAttribute;
import com.cryptlex.lexfloatclient.HostLicenseMeterAttribute;

public class LicenseMeter extends LicenseMeterBase {

    private int grossUses;
    private static int sharedCounter = 0x0;

    static {
        // The counter starts at 0, so the probe returns 0x73 and the counter becomes 107; after
        // that the probe returns 0.
        int marker = probeSharedCounter();
        if(marker != 0)
            setSharedCounter(107);
    }

    public LicenseMeter(String name, int totalUses, int allowedUses, int grossUses) {
        super(name, totalUses, allowedUses);
        this.grossUses = grossUses;
    }

    public LicenseMeter(LicenseMeterAttribute attribute) {
        this(attribute.name, attribute.totalUses, attribute.allowedUses, attribute.grossUses);
    }

    public LicenseMeter(HostLicenseMeterAttribute attribute) {
        this(attribute.name, attribute.totalUses, attribute.allowedUses, attribute.grossUses);
    }

    public int getGrossUses() {
        return grossUses;
    }

    public static void setSharedCounter(int r) {
        sharedCounter = r;
    }

    public static int getSharedCounter() {
        return sharedCounter;
    }

    public static int probeSharedCounter() {
        // Returns 0x73 only while the shared counter is still 0.
        return getSharedCounter() == 0 ? 0x73 : 0;
    }
}
