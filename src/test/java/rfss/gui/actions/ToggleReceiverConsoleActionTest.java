/*
 * Calls the toggle action twice on the test thread: the first shows the AR3000A console window,
 * and the second hides it. After each call, the action's "Selected" value is the string "true" or
 * "false", not a Boolean.
 */
package rfss.gui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

import rfss.TestSupport;

public class ToggleReceiverConsoleActionTest
{
	/**
	 * The first toggle shows the AR3000A console, the second hides it.
	 */
	@Test
	public void toggleShowsThenHidesConsole() throws Exception
	{
		ToggleReceiverConsoleAction action = new ToggleReceiverConsoleAction(TestSupport.main());

		action.actionPerformed(null);
		Window console = TestSupport.window("AR3000A Console");
		assertEquals("true", action.getValue("Selected"));

		action.actionPerformed(null);
		assertFalse(console.isVisible());
		assertEquals("false", action.getValue("Selected"));
	}
}
