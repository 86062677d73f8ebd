package Wizard.controllerSecurityWizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.RalviNex_2;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASServer;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;

/**
 * What the drive security wizard applies when it finishes (enable, change, disable), through the
 * adapter helper it calls, against the stand-in's controller.
 */
public class DriveSecurityTest
{
	private ManagementServer standIn;
	private RalviNex_2 kernel;
	private SASServer server;
	private AdapterHelper adapterHelper;

	@Before
	public void startStandInAndLogIn() throws Exception
	{
		Properties settings = new Properties();
		FileInputStream in = new FileInputStream("stubs/server.properties");
		settings.load(in);
		in.close();
		// The plugin manager loads the plugins of <user.dir>/plugins, the stand-in's class output.
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", new File(plugins.RaidControllerPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		standIn = ManagementServer.start(settings, 0);
		System.setProperty("user.dir", userDir);
		System.setProperty("FRAMEWORK_PORT", "" + standIn.getPort());
		kernel = RalviNex_2.getInstance("127.0.0.1");
		server = kernel.getSingleServer();
		server.login("admin", "admin123", (byte)0);
		server.RegistrationCommandForAEN();
		adapterHelper = new ServerObjectHelper(server).getAdapterHelpers()[0];
	}

	@After
	public void stop() throws Exception
	{
		server.logout();
		kernel.destroyKernel();
		standIn.close();
		System.clearProperty("FRAMEWORK_PORT");
	}

	private void waitForLockKey(boolean assigned) throws Exception
	{
		for (int i = 0; i < 50 && adapterHelper.isLockKeyAssigned() != assigned; i++)
			Thread.sleep(100);
		assertTrue(adapterHelper.isLockKeyAssigned() == assigned);
	}

	@Test
	public void securityIsEnabledChangedOnlyWithTheCurrentKeyAndDisabled() throws Exception
	{
		SASAdapter adapter = (SASAdapter)adapterHelper.getDeviceObject();
		assertNotNull(adapterHelper.fireCreateKeyOperation("CtrlKey-01", "Secret#Key1", null, false));
		waitForLockKey(true);

		// the change asks for the current key first (AuthenticationDialog)
		assertFalse(adapter.authenticate("Wrong#Key1"));
		try {
			adapterHelper.fireRekeyOperation("Wrong#Key1", "Other#Key2", null, "CtrlKey-01", false);
			fail("a rekey with a wrong current key is refused");
		} catch (VKOperationFailedException expected) {
		}
		adapterHelper.fireRekeyOperation("Secret#Key1", "Other#Key2", null, "CtrlKey-01", false);
		assertTrue(adapter.authenticate("Other#Key2"));

		adapterHelper.fireDestroyKeyOperation();
		waitForLockKey(false);
	}
}
