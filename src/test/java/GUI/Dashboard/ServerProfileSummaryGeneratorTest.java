/*
 * Builds the dashboard's server profile text for the first controller of StandIn and checks it
 * against stubs/controller.properties and the configuration. After drive 12 is made a global hot
 * spare, the profile is rebuilt until the count follows.
 */
package GUI.Dashboard;

import static org.junit.Assert.assertTrue;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.Operations.OperationDetails;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import java.io.FileInputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.StandIn;

/**
 * The dashboard's server profile against the stand-in: it describes the server, the controller of
 * stubs/controller.properties and what is configured on it now.
 */
public class ServerProfileSummaryGeneratorTest
{
	private ManagementServer standIn;
	private SASServer server;

	@Before
	public void start() throws Exception
	{
		standIn = StandIn.start();
		server = StandIn.login();
	}

	@After
	public void stop() throws Exception
	{
		StandIn.stop(standIn, server);
	}

	@Test
	public void theProfileFollowsTheControllersState() throws Exception
	{
		Properties controller = new Properties();
		// The expected product and serial number come from the file that describes the controller,
		// so the test follows whatever controller it describes.
		FileInputStream in = new FileInputStream("stubs/controller.properties");
		controller.load(in);
		in.close();
		AdapterHelper adapter = new ServerObjectHelper(server).getAdapterHelpers()[0];

		String profile = new ServerProfileSummaryGenerator(adapter).getSummaryServerProfile();
		assertTrue(profile, profile.contains("IP Address: 127.0.0.1"));
		assertTrue(profile, profile.contains(controller.getProperty("controller.product")));
		assertTrue(profile, profile.contains("Serial No: " + controller.getProperty("controller.serial")));
		// The trailing newline makes this match a count of exactly 1, not 10 or 11.
		assertTrue(profile, profile.contains("Virtual drives: 1\n"));
		assertTrue(profile, profile.contains("Global hot spares: 1\n"));

		// Drive 12 (unconfigured good) becomes a second global hot spare.
		for (PhysicalDriveHelper drive : adapter.getPhysicalDrives())
			if (((SASPhysicalDrive) drive.getDeviceObject()).getDeviceId() == 12)
				((SASPhysicalDrive) drive.getDeviceObject()).fireOperation(new OperationDetails(10, null));
		// The hot spare is reported asynchronously, so a new profile is generated every 100 ms, at
		// most 50 times, until it shows 2.
		for (int i = 0; i < 50 && !profile.contains("Global hot spares: 2\n"); i++) {
			Thread.sleep(100);
			profile = new ServerProfileSummaryGenerator(adapter).getSummaryServerProfile();
		}
		assertTrue(profile, profile.contains("Global hot spares: 2\n"));
	}
}
