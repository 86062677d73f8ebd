/*
 * Builds a cache (SSC) drive group and its cache drive with AdvanceConfigEngine in the same way
 * the wizard does. It then checks creation, adding and removing an SSD by reconstruction, a Modify
 * SSC confirmation that is closed without an answer, and expansion through SSCDExpansion.
 * createSSCD expects one logical drive before the call and returns the cache drive at index 1.
 * Every later lookup reads index 1 again. Size changes are found by polling until the size differs
 * from a known value.
 */
package GUIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;
import GUI.venus.configuration.ModifySSC.AddSSDPage;
import GUI.venus.configuration.ModifySSC.ModifySSCSummaryPage;
import GUI.venus.configuration.ModifySSC.SSCDExpansion;
import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.Span;
import GUI.venus.configuration.advanced.VirtualDrive;
import GUI.venus.wizard.WizardController;

import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import server.Screen;

/**
 * Cache drives (SSCD) as the SSC wizard, the Modify SSC wizard and the Expand SSCD dialog send them,
 * against the stand-in's SSDs 13 (slot 5) and 14 (slot 6).
 */
public class CacheDriveOperationsTest extends DeviceOperations
{
	private static SASLogicalDrive ld(LogicalDriveHelper helper) { return (SASLogicalDrive) helper.getDeviceObject(); }

	/** Next on the SSC drive group page, Create and Finish: an SSCD on 1/parts of an SSC drive group (RAID 0) of the SSDs. */
	private LogicalDriveHelper createSSCD(int parts, PhysicalDriveHelper... ssds) throws Exception
	{
		// Same order as the advanced wizard: span id from the engine, span added to the group, the
		// group marked SSC, the group registered with the engine, then the virtual drive sized at
		// free blocks / parts.
		AdvanceConfigEngine engine = new AdvanceConfigEngine(adapterHelper);
		DriveGroup dg = new DriveGroup((byte) 0, false);
		dg.setAdapterHelper(adapterHelper);
		dg.setRaidLevel((byte) 0);
		Span span = new Span(dg, new ArrayList<PhysicalDriveHelper>(Arrays.asList(ssds)));
		span.setSpanId(engine.getArrayReference());
		dg.addSpan(span);
		dg.setisSSC(true);
		engine.addNewDriveGroup(dg);
		dg.addVirtualDrive(new VirtualDrive(dg, engine.getLDTargetId(), dg.getFreeSizeInBlocks() / parts, "SSCD_1", adapter.getMFCDefaults().getstripeSize()));
		engine.writeConfiguration();
		// There is no assert after the wait, so if the second drive never appears, indexing 1
		// throws.
		for (int i = 0; i < 50 && adapterHelper.getLogicalDrives().length != 2; i++)
			Thread.sleep(100);
		return adapterHelper.getLogicalDrives()[1];
	}

	/** The SSCD once its size is no longer the given one (a reconstruction ended). */
	private LogicalDriveHelper sizeChangedFrom(long size) throws Exception
	{
		// Polls up to 100 times, 100 ms apart (about 10 s), and then reads the list again. If the
		// size never changes, it still returns after the wait and the caller's asserts decide.
		for (int i = 0; i < 100 && ld(adapterHelper.getLogicalDrives()[1]).getSize() == size; i++)
			Thread.sleep(100);
		return adapterHelper.getLogicalDrives()[1];
	}

	/** The reconstruction the Modify SSC summary page sends on Finish: operation 1 adds, 2 removes the SSD. */
	private static OperationDetails modify(LogicalDriveHelper sscd, int operation, PhysicalDriveHelper ssd)
	{
		// The reconstruction keeps RAID level 0 and names one drive, so newPdCount 1 matches the
		// one-element array.
		MR_RECON recon = new MR_RECON();
		recon.setldRef(ld(sscd).getInformation().getldConfig().getproperties().getldRef());
		recon.setnewRaidLevel((byte) 0);
		recon.setnewPd(new MR_PD_REF[] {ssd.getInformation().getref()});
		recon.setnewPdCount((byte) 1);
		recon.setoperation((byte) operation);
		return new OperationDetails(12, recon);
	}

	@Test
	public void aCacheDriveIsCreatedFromBothSSDs() throws Exception
	{
		// Drive 13's coerced size is taken as the smaller one. Two drives in RAID 0 are expected
		// to give twice that size.
		long smaller = drive(13).getInformation().getcoercedSize();
		LogicalDriveHelper sscd = createSSCD(1, drive(13), drive(14));
		assertTrue(sscd.isSSCD());
		assertEquals("SSCD_1", ld(sscd).getName().trim());
		assertEquals(2 * smaller, ld(sscd).getSize());
		assertEquals(2, sscd.getArrays()[0].getPhysicalDrives().length);
		assertEquals(24, ((SASPhysicalDrive) drive(14).getDeviceObject()).getState());	// online
	}

	@Test
	public void anSSDAddedToTheCacheDriveAndOneRemovedChangeItsSize() throws Exception
	{
		LogicalDriveHelper sscd = createSSCD(1, drive(13));
		long size = ld(sscd).getSize();
		ArrayHelper dg = sscd.getArrays()[0];
		// With a single SSD, the group can be changed but has no SSD to spare for removal.
		assertTrue(dg.canSSCBeModified());
		assertFalse(dg.isRemoveSSDsPossible());
		// the wizard opens on the add page, which lists the SSDs that fit
		HashMap data = new WizardController().getWizardData();
		data.put("AdapterHelper", adapterHelper);
		data.put("ArrayHelper", dg);
		AddSSDPage add = new AddSSDPage();
		add.init(data);
		assertEquals(1, add.getSelectableSSDHelpers().length);
		assertEquals(14, add.getSelectableSSDHelpers()[0].getDeviceID());

		ld(sscd).fireOperation(modify(sscd, 1, drive(14)));
		sscd = sizeChangedFrom(size);
		// Adding an SSD of the same size doubles the drive. Removing the first SSD below brings it
		// back to size and frees that SSD.
		assertEquals(2 * size, ld(sscd).getSize());
		assertTrue(sscd.getArrays()[0].isRemoveSSDsPossible());	// two SSDs now

		ld(sscd).fireOperation(modify(sscd, 2, drive(13)));
		sscd = sizeChangedFrom(2 * size);
		assertEquals(size, ld(sscd).getSize());
		assertEquals(1, sscd.getArrays()[0].getPhysicalDrives().length);
		assertEquals(0, ((SASPhysicalDrive) drive(13).getDeviceObject()).getState());	// unconfigured good
	}

	@Test(timeout = 60000)
	public void aClosedConfirmationAddsNoSSDToTheCacheDrive() throws Exception
	{
		LogicalDriveHelper sscd = createSSCD(1, drive(13));
		long size = ld(sscd).getSize();
		// Finish on the summary page after the add page chose SSD 14
		HashMap data = new WizardController().getWizardData();
		data.put("AdapterHelper", adapterHelper);
		data.put("ArrayHelper", sscd.getArrays()[0]);
		data.put("Selected_Mode", Byte.valueOf((byte) 1));
		data.put("Selected_SSD_Helpers", new PhysicalDriveHelper[] {drive(14)});
		final ModifySSCSummaryPage summary = new ModifySSCSummaryPage();
		summary.init(data);
		VivaldiStartupDialog.mainScreen = new MainFrame(server, (byte) 0);	// issueOperation needs it
		try {
			// onNext is queued on the event thread because it opens a modal confirmation that
			// would block this thread.
			SwingUtilities.invokeLater(summary::onNext);
			// the confirmation's window closed, not answered
			final JDialog confirm = Screen.shown(JDialog.class, JOptionPane.class);
			// Sends a close event to the confirmation's window instead of pressing one of its
			// buttons.
			SwingUtilities.invokeAndWait(() -> confirm.dispatchEvent(new WindowEvent(confirm, WindowEvent.WINDOW_CLOSING)));
			// Here the full 10 s pass without a change, which shows that nothing was sent.
			sscd = sizeChangedFrom(size);
		} finally {
			// In finally, so the main frame and any dialog left open are closed even when an
			// assert fails.
			Screen.closeAll();
			VivaldiStartupDialog.mainScreen = null;
		}
		assertEquals(size, ld(sscd).getSize());
		assertEquals(1, sscd.getArrays()[0].getPhysicalDrives().length);
	}

	@Test
	public void aCacheDriveOnHalfItsSSDIsExpandedIntoTheRest() throws Exception
	{
		long full = drive(13).getInformation().getcoercedSize();
		LogicalDriveHelper sscd = createSSCD(2, drive(13));
		long size = ld(sscd).getSize();
		// the virtual drive menu reads the allowed operations before it asks canExpand
		sscd.getOperationList();
		assertTrue(sscd.canExpand());
		final SSCDExpansion dialog = new SSCDExpansion(sscd, sscd.getArrays()[0]);
		// Available capacity is the SSD's full size minus the drive's current size. Example: full
		// 1000 and size 500 give 500.
		assertEquals(full - size, dialog.computeAvailableCapacity());
		assertTrue(sscd.getArrays()[0].canExpandSSCD(dialog.computeAvailableCapacity()));

		// OK in the dialog
		SwingUtilities.invokeLater(new Runnable() { public void run() { dialog.buildUI(); } });
		for (int i = 0; i < 50 && !dialog.isShowing(); i++)
			Thread.sleep(100);
		// The button is the first component of the panel in the dialog's SOUTH region, clicked on
		// the event thread.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { ((JButton) ((Container) ((BorderLayout) dialog.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getComponent(0)).doClick(); } });
		assertEquals(full, ld(sizeChangedFrom(size)).getSize());
	}
}
