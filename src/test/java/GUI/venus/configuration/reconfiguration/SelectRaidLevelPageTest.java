package GUI.venus.configuration.reconfiguration;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The target RAID level decides the next page of the reconfiguration wizard: drive selection (0)
 * when only adding or only removing drives reaches it, the summary (2) when only keeping the
 * drive count does, the mode selection (1) when there is a choice.
 */
public class SelectRaidLevelPageTest {

	@Test
	public void targetLevelPicksTheNextPage() {
		// Each transition sets only one of its three flags, which leads to drive selection or the
		// summary. Setting two flags, as in the last case, gives the mode selection.
		assertEquals(0, SelectRaidLevelPage.getTrigger(new RAIDTransitionUnit((byte) 5, true, false, false)));
		assertEquals(0, SelectRaidLevelPage.getTrigger(new RAIDTransitionUnit((byte) 0, false, true, false)));
		assertEquals(2, SelectRaidLevelPage.getTrigger(new RAIDTransitionUnit((byte) 0, false, false, true)));
		assertEquals(1, SelectRaidLevelPage.getTrigger(new RAIDTransitionUnit((byte) 5, true, false, true)));
	}
}
