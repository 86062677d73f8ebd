package GUIHelper;

import static org.junit.Assert.assertNotNull;

import KernelServices.NotifyObject;

import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASServer;

import java.awt.Component;
import java.awt.Container;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;

import server.ManagementServer;
import server.StandIn;

/**
 * What the device operation tests share: a fresh stand-in (stubs/controller.properties) for each
 * test, logged in, and the items of the helpers' operation menus as the menus build them.
 */
abstract class DeviceOperations
{
	protected ManagementServer standIn;
	protected SASServer server;
	protected AdapterHelper adapterHelper;
	protected SASAdapter adapter;

	@Before
	public void startStandInAndLogIn() throws Exception
	{
		standIn = StandIn.start();
		server = StandIn.login();
		adapterHelper = new ServerObjectHelper(server).getAdapterHelpers()[0];
		adapter = (SASAdapter) adapterHelper.getDeviceObject();
	}

	@After
	public void stop() throws Exception
	{
		StandIn.stop(standIn, server);
	}

	/** The item of the helper's operation menu with that opcode, or null when the menu leaves it out. */
	protected static OperationDetails offered(GUIHelperInterface helper, int opcode)
	{
		for (Object o : helper.getOperationList())
			if (((OperationDetails) o).getOpcode() == opcode && !((OperationDetails) o).isDisabled())
				return (OperationDetails) o;
		return null;
	}

	protected static OperationDetails operation(GUIHelperInterface helper, int opcode)
	{
		OperationDetails od = offered(helper, opcode);
		assertNotNull("the menu offers " + opcode, od);
		return od;
	}

	/** The helper the controller's helper holds now for the drive with that device id. */
	protected PhysicalDriveHelper drive(int deviceId)
	{
		for (PhysicalDriveHelper pd : adapterHelper.getPhysicalDrives())
			if (pd.getDeviceID() == deviceId)
				return pd;
		throw new AssertionError("no drive " + deviceId);
	}

	/** The index-th input of that kind of a parameter panel (OperationDetailPanel). */
	protected static <T> T input(Container panel, Class<T> type, int index)
	{
		for (Component c : panel.getComponents())
			if (type.isInstance(c) && index-- == 0)
				return type.cast(c);
		throw new AssertionError("no input " + type.getSimpleName());
	}

	/** The event codes (notify code less 0x102000) the object passes to its observers from now on. */
	protected static LinkedBlockingQueue<Integer> events(Observable observable)
	{
		final LinkedBlockingQueue<Integer> events = new LinkedBlockingQueue<Integer>();
		observable.addObserver(new Observer() {
			public void update(Observable o, Object arg)
			{
				events.add(((NotifyObject) arg).getNotifyCode() - 0x102000);
			}
		});
		return events;
	}

	/** True once the event with that code came, within 10 seconds; the events before it are dropped. */
	protected static boolean cameBack(LinkedBlockingQueue<Integer> events, int code) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		for (Integer e; (e = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
			if (e.intValue() == code)
				return true;
		return false;
	}
}
