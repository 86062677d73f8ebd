/*
 * Checks, for each node kind, that DeviceTreeNode names a DetailPanel subclass whose first public
 * constructor takes (helper, MainFrame), as MainFrame.loadDynamic calls it. Each node is built on
 * a proxy helper that reports only its type, so only the kind decides the class name.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.BBUHelper;
import GUIHelper.CDROMHelper;
import GUIHelper.ContainerNodeHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.PortHelper;
import GUIHelper.ServerObjectHelper;
import GUIHelper.TapeHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * MainFrame.loadDynamic builds the detail panel a node names with (helper, MainFrame) through the
 * panel's first public constructor: every node kind must name a DetailPanel that accepts its
 * helper.
 */
public class DeviceTreeNodeTest {

	/**
	 * Pairs of node type and the helper class whose instances that kind carries; type 8 has no
	 * entry.
	 */
	private static final Object[][] KINDS = {
			{ 0, ServerObjectHelper.class }, { 1, AdapterHelper.class }, { 2, PhysicalDriveHelper.class },
			{ 3, LogicalDriveHelper.class }, { 4, ArrayHelper.class }, { 5, PortHelper.class },
			{ 6, EnclosureHelper.class }, { 7, BBUHelper.class }, { 9, CDROMHelper.class },
			{ 10, TapeHelper.class }, { 11, ContainerNodeHelper.class } };

	/**
	 * Every call but getType returns null, so DeviceTreeNode may only call methods returning
	 * objects; any method returning a primitive would throw NullPointerException through the
	 * proxy.
	 */
	private static GUIHelperInterface helperOfType(final byte type) {
		return (GUIHelperInterface) Proxy.newProxyInstance(GUIHelperInterface.class.getClassLoader(),
				new Class[] { GUIHelperInterface.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getType") ? Byte.valueOf(type) : null;
					}
				});
	}

	@Test
	public void everyNodeKindNamesADetailPanelForItsHelper() throws Exception {
		for (int i = 0; i < KINDS.length; i++) {
			byte type = ((Integer) KINDS[i][0]).byteValue();
			String name = new DeviceTreeNode(helperOfType(type), true).getDetailClassName();
			assertNotNull("kind " + type, name);
			// Passing false loads the class without running its static initializers, so no panel
			// code runs.
			Class panel = Class.forName(name, false, getClass().getClassLoader());
			assertTrue(name, DetailPanel.class.isAssignableFrom(panel));
			Constructor first = panel.getConstructors()[0];
			assertEquals(name, 2, first.getParameterTypes().length);
			// The parameter must be the helper's class or a supertype of it, or loadDynamic could
			// not pass that helper.
			assertTrue(name, first.getParameterTypes()[0].isAssignableFrom((Class) KINDS[i][1]));
			assertTrue(name, first.getParameterTypes()[1].isAssignableFrom(MainFrame.class));
		}
	}
}
