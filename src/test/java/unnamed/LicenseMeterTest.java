package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.cryptlex.lexactivator.LicenseMeterAttribute;
import com.cryptlex.lexfloatclient.HostLicenseMeterAttribute;

class LicenseMeterTest {

	@Test
	void takesTheUsesOfActivatorAndFloatingMeters() {
		LicenseMeter meter = new LicenseMeter(new LicenseMeterAttribute("scans", 50, 12, 20));
		assertEquals("scans", meter.getName());
		assertEquals(50, meter.getAllowedUses());
		assertEquals(12, meter.getTotalUses());
		assertEquals(20, meter.getGrossUses());
		assertEquals(38, meter.getLimit());

		LicenseMeter hosted = new LicenseMeter(new HostLicenseMeterAttribute("exports", 5, 5, 7));
		assertEquals("exports", hosted.getName());
		assertEquals(7, hosted.getGrossUses());
		assertEquals(0, hosted.getLimit());
	}
}
