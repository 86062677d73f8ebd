package GUI.venus.configuration.advanced;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A blank virtual drive name gets the suggested name and a long one is cut to the 15 characters
 * a virtual drive name can hold.
 */
public class VirtualDiskCreationPageTest {

	@Test
	public void blankNameIsSuggestedAndLongNameCut() {
		// A name that is blank after trimming becomes "VD_" and the id. A longer name is trimmed,
		// then cut: 17 characters become the first 15.
		assertEquals("VD_3", VirtualDiskCreationPage.getVDName("   ", (byte) 3));
		assertEquals("DataVolumeNumbe", VirtualDiskCreationPage.getVDName(" DataVolumeNumber1 ", (byte) 3));
		assertEquals("db", VirtualDiskCreationPage.getVDName("db", (byte) 3));
	}
}
