/*
 * Checks string lookup by key, where an unknown key falls back to itself or to the given default.
 * Also checks how a mnemonic marked by parentheses or by a trailing bracket pair is split from the
 * display text.
 */
package Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ResourceTest
{
	@Test
	public void keysGiveTheSameTextEveryTime()
	{
		// LogicalDriveHelper finds the rename item by comparing this text by reference.
		assertNotEquals("TEXT_RENAME_VD", Resource.getString("TEXT_RENAME_VD"));
		// Both lookups must return the very same String object, not merely equal text.
		assertSame(Resource.getString("TEXT_RENAME_VD"), Resource.getString("TEXT_RENAME_VD", "TEXT_RENAME_VD"));
		assertEquals("NO_SUCH_KEY", Resource.getString("NO_SUCH_KEY"));
		assertEquals("Close", Resource.getString("NO_SUCH_KEY", "Close"));
		assertNull(Resource.getImage(""));
	}

	@Test
	public void mnemonicsAreSplitFromTheText()
	{
		assertArrayEquals(new String[] {"Confirm", "C"}, Resource.getResourceMnemonic("(C)onfirm"));
		assertArrayEquals(new String[] {"Enable...", "b"}, Resource.getResourceMnemonic("Ena(b)le..."));
		assertArrayEquals(new String[] {"Enhanced Key Management(EKM)", "E"}, Resource.getResourceMnemonic("(E)nhanced Key Management(EKM)"));
		// A parenthesised group of more than one character is not taken as a mnemonic and stays in
		// the text.
		assertArrayEquals(new String[] {"Key Management(EKM)"}, Resource.getResourceMnemonic("Key Management(EKM)"));
		assertArrayEquals(new String[] {"Abort All", "A"}, Resource.getStringWithMnemonic("Abort All[A]"));
		assertArrayEquals(new String[] {"Close"}, Resource.getStringWithMnemonic("Close"));
	}
}
