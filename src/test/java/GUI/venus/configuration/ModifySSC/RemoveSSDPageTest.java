package GUI.venus.configuration.ModifySSC;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Removing SSDs from a cache drive group needs at least one drive checked and one left.
 */
public class RemoveSSDPageTest {

	@Test
	public void removalCountStaysWithinTheDriveGroup() {
		// With three drives, checking none or all three is refused; one or two is allowed.
		assertFalse(RemoveSSDPage.isRemovalCountAllowed(0, 3));
		assertTrue(RemoveSSDPage.isRemovalCountAllowed(1, 3));
		assertTrue(RemoveSSDPage.isRemovalCountAllowed(2, 3));
		assertFalse(RemoveSSDPage.isRemovalCountAllowed(3, 3));
	}
}
