package Wizard.ForeignConfigWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASServer;

import Wizard.ConfigWizard.GUIData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.StandIn;

/**
 * Importing a foreign configuration the scan finds on the stand-in's drives, through the
 * preview dialog of the foreign configuration wizard (needs a display).
 */
public class ForeignConfigWizardTest
{
	private ManagementServer standIn;
	private SASServer server;
	private AdapterHelper adapterHelper;

	@Before
	public void startStandInAndLogIn() throws Exception
	{
		standIn = StandIn.start();
		server = StandIn.login();
		adapterHelper = new ServerObjectHelper(server).getAdapterHelpers()[0];
	}

	@After
	public void stop() throws Exception
	{
		StandIn.stop(standIn, server);
	}

	private static JTree findTree(Container container)
	{
		for (Component c : container.getComponents()) {
			JTree tree = (c instanceof JTree) ? (JTree)c : (c instanceof Container) ? findTree((Container)c) : null;
			if (tree != null)
				return tree;
		}
		return null;
	}

	@Test
	public void thePreviewShowsTheForeignVirtualDriveAndImportBringsItIn() throws Exception
	{
		int count = adapterHelper.getLogicalDrives().length;
		OperationDetails scan = new OperationDetails(3, null);
		((SASAdapter)adapterHelper.getDeviceObject()).fireConfigOperation(scan);
		final MR_FOREIGN_CFG_GUIDS guids = (MR_FOREIGN_CFG_GUIDS)scan.getParam();
		// the configuration of the locked drive stays hidden until the drive is unlocked
		assertEquals(1, guids.getcount());

		GUIData.setAdapterHelper(adapterHelper);
		Thread wizard = new Thread() {
			public void run() {
				new FoundForeignConfig(adapterHelper, guids, 0);
			}
		};
		wizard.start();
		FoundForeignConfig preview = null;
		for (int i = 0; preview == null && i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof FoundForeignConfig && w.isShowing())
					preview = (FoundForeignConfig)w;
		}
		assertNotNull(preview);

		boolean shown = false;
		Enumeration nodes = ((DefaultMutableTreeNode)findTree(preview).getModel().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements())
			shown |= nodes.nextElement().toString().contains("Archive");
		assertTrue("the foreign virtual drive is in the preview", shown);

		final FoundForeignConfig dialog = preview;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.importSelectedForeignConfig();
			}
		});
		wizard.join(5000);
		for (int i = 0; i < 50 && adapterHelper.getLogicalDrives().length <= count; i++)
			Thread.sleep(100);
		assertEquals(count + 1, adapterHelper.getLogicalDrives().length);
	}
}
