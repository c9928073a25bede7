/*
 * Runs Tools menu actions and checks what they store. Add Location's dialogs are answered in order
 * through TestSupport.answer, and the result is read back from the stored locations. Save Defaults
 * is checked through ScanParameters.defaults.
 */
package rfss.gui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.Test;

import rfss.Main;
import rfss.TestSupport;
import rfss.data.Location;
import rfss.data.ScanParameters;

public class LocationsAndDefaultsTest
{
	private static void run(final SpectrumScannerAction action)
	{
		SwingUtilities.invokeLater(new Runnable() { public void run() { action.actionPerformed(null); } });
	}

	/**
	 * Tools > Add Location stores a good location among the known ones and refuses a longitude
	 * that is not a number.
	 */
	@Test
	public void addLocationStoresGoodLocationAndRefusesBadNumber() throws Exception
	{
		AddLocationAction action = new AddLocationAction(TestSupport.main());

		run(action);
		// The three prompts come in order: name, then longitude, then latitude.
		TestSupport.answer("Add Location", "Test Site B");
		TestSupport.answer("Add Location", "150.5");
		TestSupport.answer("Add Location", "-33.2");
		final List locations = new ArrayList();
		// The store is reread on each poll because the action finishes on the event thread after
		// the last answer.
		TestSupport.waitFor(new Callable()
		{
			public Object call()
			{
				locations.clear();
				locations.addAll(Arrays.asList(ScanParameters.getLocationsFromPref()));
				// The probe Location carries zero coordinates; the real ones are read from the
				// stored entry found below.
				return locations.contains(new Location("Test Site B", 0, 0)) ? locations : null;
			}
		});
		Location added = (Location)locations.get(locations.indexOf(new Location("Test Site B", 0, 0)));
		assertEquals(150.5, added.getLongitude(), 0);
		assertEquals(-33.2, added.getLatitude(), 0);

		run(action);
		TestSupport.answer("Add Location", "Test Site C");
		// A longitude that is not a number raises an Error dialog, which has to be dismissed
		// before checking that nothing was stored.
		TestSupport.answer("Add Location", "abc");
		TestSupport.answer("Add Location", "-33.2");
		TestSupport.answer("Error", null);
		assertFalse(Arrays.asList(ScanParameters.getLocationsFromPref()).contains(new Location("Test Site C", 0, 0)));
	}

	/**
	 * Tools > Save Defaults saves the wizard's current parameters as the next run's defaults.
	 */
	@Test
	public void saveDefaultsSavesWizardParameters() throws Exception
	{
		Main main = TestSupport.main();
		ScanParameters params = main.getScanWizard().getScanParameters();
		params.setOperatorName("Default Tester");
		params.setFrequencyRange(144.0f, 148.0f, 0.25f);

		new SaveDefaultsAction(main).actionPerformed(null);

		ScanParameters defaults = ScanParameters.defaults();
		assertEquals("Default Tester", defaults.getOperatorName());
		assertEquals(144.0f, defaults.getStartFrequency(), 0);
		assertEquals(148.0f, defaults.getStopFrequency(), 0);
		assertEquals(0.25f, defaults.getIncrementStep(), 0);
		// A copy made from the saved defaults has empty notes.
		assertEquals("", new ScanParameters(defaults).getNotes());
	}
}
