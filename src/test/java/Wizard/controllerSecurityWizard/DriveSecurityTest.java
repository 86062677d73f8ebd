/*
 * Tests the lock-key operations fired through the first adapter helper of a freshly started
 * management server: create, rekey and destroy, and how a refused destroy shows up as an error
 * dialog. Each test starts the server and logs in first, then stops both afterwards, so tests
 * share no state. The assigned state is polled because it may not change the moment a call
 * returns.
 */
package Wizard.controllerSecurityWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASServer;


import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

/**
 * What the drive security wizard applies when it finishes (enable, change, disable), through the
 * adapter helper it calls, against the stand-in's controller.
 */
public class DriveSecurityTest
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

	/**
	 * Polls up to 50 times at 100 ms, about five seconds, until the lock-key state matches, then
	 * asserts once more so that a timeout fails the test.
	 */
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
			// Only a VKOperationFailedException counts as a refusal; any other exception escapes
			// and fails the test.
			adapterHelper.fireRekeyOperation("Wrong#Key1", "Other#Key2", null, "CtrlKey-01", false);
			fail("a rekey with a wrong current key is refused");
		} catch (VKOperationFailedException expected) {
		}
		adapterHelper.fireRekeyOperation("Secret#Key1", "Other#Key2", null, "CtrlKey-01", false);
		assertTrue(adapter.authenticate("Other#Key2"));

		adapterHelper.fireDestroyKeyOperation();
		waitForLockKey(false);
	}

	@Test(timeout = 30000)
	public void aRefusedDisableIsShownAsAnError() throws Exception
	{
		// no key is assigned, so the controller refuses to destroy one
		new Thread(adapterHelper::fireDestroyKeyOperation).start();
		// Takes the first option pane inside a shown dialog; an empty result throws and fails the
		// test.
		JOptionPane box = Screen.find(Screen.shown(JDialog.class, JOptionPane.class), JOptionPane.class).get(0);
		assertEquals(JOptionPane.ERROR_MESSAGE, box.getMessageType());
		Screen.closeAll();
	}
}
