/*
 * Checks that a WWN made from a plugin id gives back that id and the local host address, and that
 * an address followed by a colon and a number gives the four address parts.
 */
package Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WWNExtractorTest
{
	@Test
	public void pluginWWNGivesHostIPAndPluginId()
	{
		WWNExtractor local = new WWNExtractor(WWNManager.generateWWNfromPluginID(3));
		assertEquals(3, local.getID());
		assertEquals(FrameworkUtilities.getLocalHostAddress(), local.getIP()[0] + "." + local.getIP()[1] + "." + local.getIP()[2] + "." + local.getIP()[3]);
		assertArrayEquals(new int[] {127, 0, 0, 1}, new WWNExtractor("127.0.0.1:7").getIP());
	}
}
