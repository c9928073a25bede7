/*
 * Drives the shared main window through its own menu actions and checks the scan tree. open posts
 * File > Open with invokeLater so that this thread stays free to work the file chooser the action
 * brings up. It waits for the chooser to show, then picks and approves the file on the event
 * thread. root reads the tree model through the scan tree's scroll pane. Both tests use the one
 * Main instance from TestSupport, so they read the tree's state after earlier tests rather than
 * from empty.
 */
package rfss.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import rfss.Main;
import rfss.TestSupport;
import rfss.data.SpectrumScanData;
import rfss.gui.actions.CloseScanAction;
import rfss.gui.actions.OpenScanAction;

public class ScanTreeTest
{
	/**
	 * Titles expected as the first four children of a scan node, in this order; the same list is
	 * passed to showVisForData to open every plot.
	 */
	private static final List PLOTS = Arrays.asList(new String[] {
		"Signal Strength vs Frequency",
		"Signal Strength vs Scan Number",
		"Signal Strength vs Frequency and Scan Number - Image Plot",
		"Signal Strength vs Frequency and Scan Number - 3D Plot" });

	/**
	 * Chooses the file in File > Open as a user would.
	 */
	private static void open(final File file) throws Exception
	{
		final Main main = TestSupport.main();
		SwingUtilities.invokeLater(new Runnable() { public void run() { new OpenScanAction(main).actionPerformed(null); } });
		// The callable yields null until the chooser is on screen and the file once it is.
		TestSupport.waitFor(new Callable() { public Object call() { return Main.fileChooser.isShowing() ? file : null; } });
		// Swing components are worked on the event thread; approveSelection ends the chooser as
		// the Open button would.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Main.fileChooser.setSelectedFile(file);
				Main.fileChooser.approveSelection();
			}
		});
	}

	private static DefaultMutableTreeNode root()
	{
		// The scan tree's component is a JScrollPane whose viewport view is the JTree; these casts
		// depend on that layout.
		JTree tree = (JTree)((JScrollPane)TestSupport.main().getMainFrame().getScanTree().getComponent()).getViewport().getView();
		return (DefaultMutableTreeNode)tree.getModel().getRoot();
	}

	/**
	 * A data file written by hand with 3 scans over 5 frequencies opens into the tree with its
	 * four plots, each plot shows, and Close removes the scan and its plot windows.
	 */
	@Test
	public void openedScanShowsInTreeWithPlotsAndCloses() throws Exception
	{
		open(TestSupport.dataFile("by-hand.xml"));

		// Loading runs in the background, so this polls until the newest root child, taken to be
		// the last, carries the site and start time written in the file.
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode)TestSupport.waitFor(new Callable()
		{
			public Object call()
			{
				TreeNode last = root().getChildCount() == 0 ? null : root().getLastChild();
				return last != null && last.toString().startsWith("Test Site A 2026-12-01 10:00:00.0") ? last : null;
			}
		});
		final SpectrumScanData data = (SpectrumScanData)node.getUserObject();
		// 3 scans over 5 frequencies give 15 samples; they may still be arriving after the node
		// appears, so the count is awaited.
		TestSupport.waitFor(new Callable() { public Object call() { return data.getSpectrumData().length == 15 ? data : null; } });
		// Index 14 is the last of the 15 samples.
		assertEquals(16.0, data.getSpectrumData()[14].getSignalStrength(), 0);
		assertEquals("AM", data.getParameters().getReceiverMode());
		for (int i = 0; i < PLOTS.size(); i++)
		{
			assertEquals(PLOTS.get(i), node.getChildAt(i).toString());
		}

		final Main main = TestSupport.main();
		main.getMainFrame().getScanTree().showVisForData(data, PLOTS);
		// A plot window counts once it is a showing JFrame whose title ends with " - " and the
		// scan's text; all four must show.
		TestSupport.waitFor(new Callable() { public Object call() { return plotWindows(data) == 4 ? data : null; } });

		// Selection and Close run in one event-thread task so CloseScanAction sees the scan node
		// selected.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				JTree tree = (JTree)((JScrollPane)main.getMainFrame().getScanTree().getComponent()).getViewport().getView();
				tree.setSelectionPath(new TreePath(node.getPath()));
				new CloseScanAction(main).actionPerformed(null);
			}
		});
		// Checked straight after invokeAndWait returns, with no wait, so Close must have hidden
		// the plot frames within that task.
		assertEquals(0, plotWindows(data));
		// A node taken out of the tree has no parent.
		assertTrue(node.getParent() == null);
	}

	/**
	 * Hidden or disposed frames, and windows that are not JFrames, are not counted.
	 */
	private static int plotWindows(SpectrumScanData data)
	{
		int count = 0;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
		{
			if (windows[i].isShowing() && windows[i] instanceof JFrame && ((JFrame)windows[i]).getTitle().endsWith(" - " + data))
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * An XML file that is not a data file adds nothing to the tree.
	 */
	@Test
	public void fileThatIsNoDataFileAddsNothing() throws Exception
	{
		// Taken first because earlier tests may have left scans in the shared tree.
		int scans = root().getChildCount();
		File file = TestSupport.write("not-data.xml", "<?xml version=\"1.0\"?>\r\n<Other><Thing Name=\"x\" /></Other>\r\n");
		open(file);
		// There is no event to wait for when nothing is added, so the read gets two seconds; the
		// empty invokeAndWait then lets any tree change already queued on the event thread run
		// before the count.
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
		assertEquals(scans, root().getChildCount());
	}
}
