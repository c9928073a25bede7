/*
 * Opens a window that plots one in-memory spectrum scan in one of four ways, chosen by title. The
 * four are: strength against frequency with one line per scan, strength against scan number with
 * one line per frequency, a coloured grid of frequency by scan, or a skewed 3D view.
 * createVisualisation builds the frame, a PlotPanel and a Swing timer. The timer polls the scan's
 * sample count twice a second and repaints only when the count has changed, so a live scan's new
 * samples appear. Closing the window runs destroyVisualisation, which stops the timer and clears
 * the frame so a later createVisualisation opens a fresh window.
 */
package rfss.visad;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

import rfss.data.ScanParameters;
import rfss.data.SpectrumData;
import rfss.data.SpectrumScanData;

/**
 * Shows one plot of a spectrum scan held in memory in its own window. The plot is drawn with
 * Swing/Java2D and is redrawn while a live scan adds data.
 */
public class VisualisationLink
{
	private Logger logger = Logger.getLogger(getClass().getName());

	public static final String FREQUENCY_PLOT = "Signal Strength vs Frequency";
	public static final String SCAN_NUMBER_PLOT = "Signal Strength vs Scan Number";
	public static final String IMAGE_PLOT =
		"Signal Strength vs Frequency and Scan Number - Image Plot";
	public static final String PLOT_3D = "Signal Strength vs Frequency and Scan Number - 3D Plot";

	/**
	 * Labels numbers with up to three decimals and no trailing zeros, so 100.5 prints as "100.5"
	 * and 102.0 as "102".
	 */
	private static final DecimalFormat numberFormat = new DecimalFormat("0.###");

	private String           title;
	private JFrame           frame;
	private Timer            timer;
	private SpectrumScanData data;
	/**
	 * Sample count at the last repaint; the timer compares the current count with it.
	 */
	private int              lastCount;

	/**
	 * Creates a link for the plot with the given title, one of the four plot titles.
	 *
	 * @throws IllegalArgumentException if the title is not a known plot
	 */
	public VisualisationLink(String title)
	{
		// The title must be checked here because paintComponent draws any title it does not match
		// as the image plot.
		if (!FREQUENCY_PLOT.equals(title) && !SCAN_NUMBER_PLOT.equals(title) &&
			!IMAGE_PLOT.equals(title) && !PLOT_3D.equals(title))
		{
			throw new IllegalArgumentException("Unknown visualisation: " + title);
		}
		this.title = title;
	}

	/**
	 * Opens a window plotting the given scan. If a window is already open it is brought to the
	 * front.
	 *
	 * @throws NullPointerException if data is null
	 */
	public void createVisualisation(SpectrumScanData data)
	{
		// Dereferences data first so a null scan throws before any window or timer state is
		// touched.
		data.getParameters();
		// One window per link: a second call ignores its argument and only raises the open window.
		if (frame != null)
		{
			frame.toFront();
			return;
		}
		logger.log(Level.INFO, "Showing " + title + " for " + data);
		this.data = data;
		lastCount = 0;
		frame = new JFrame(title + " - " + data.toString());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		final PlotPanel panel = new PlotPanel();
		frame.getContentPane().add(panel);
		frame.setSize(600, 450);
		// DISPOSE_ON_CLOSE fires windowClosed, so closing from the title bar ends in the same
		// cleanup as closing from code.
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				destroyVisualisation();
			}
		});
		// A Swing timer fires on the event dispatch thread, so updating lastCount and repainting
		// never race with painting; a repaint happens only when the count moves, e.g. from 15
		// samples to 16.
		timer = new Timer(500, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int count = VisualisationLink.this.data.getSpectrumData().length;
				if (count != lastCount)
				{
					lastCount = count;
					panel.repaint();
				}
			}
		});
		timer.start();
		frame.setVisible(true);
	}

	/**
	 * Closes the window, if one is open.
	 */
	public void destroyVisualisation()
	{
		if (timer != null)
		{
			timer.stop();
			timer = null;
		}
		if (frame != null)
		{
			// frame is cleared before dispose because dispose fires windowClosed, which calls this
			// method again; that second call finds both fields null and does nothing.
			JFrame f = frame;
			frame = null;
			f.dispose();
		}
	}

	/**
	 * Where v lies between min and max, from 0 to 1. Returns 0.5 when the range is empty.
	 */
	private static double frac(double v, double min, double max)
	{
		// Example: frac(101, 100, 102) = 0.5; a single-frequency scan (min == max) lands in the
		// middle instead of dividing by zero.
		return max > min ? (v - min) / (max - min) : 0.5;
	}

	/**
	 * The colour of a signal strength, from blue (weak) to red (strong).
	 */
	private static Color strengthColour(double s)
	{
		// Clamping pins out-of-range strengths to the ends; hue runs from 0.66 for the weakest to
		// 0 for the strongest.
		double t = Math.max(0, Math.min(1, frac(s, SpectrumData.MIN_SIGNAL_STRENGTH,
			SpectrumData.MAX_SIGNAL_STRENGTH)));
		return Color.getHSBColor((float)((1 - t) * 0.66), 1f, 1f);
	}

	/**
	 * A distinct colour for each line number.
	 */
	private static Color lineColour(int n)
	{
		// Steps of 0.618 in hue keep neighbouring numbers apart: n = 1, 2, 3 give hues 0.618,
		// 0.236, 0.854.
		return Color.getHSBColor((n * 0.618f) % 1f, 0.9f, 0.8f);
	}

	/**
	 * Draws the plot of the scan, or only its axes when no data has arrived yet.
	 */
	private class PlotPanel extends JPanel
	{
		/**
		 * Margins in pixels around the plot area, where the labels go; drawAxes derives the same
		 * plot area from them.
		 */
		private static final int LEFT = 60;
		private static final int RIGHT = 60;
		private static final int TOP = 20;
		private static final int BOTTOM = 45;

		public PlotPanel()
		{
			setBackground(Color.white);
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			ScanParameters p = data.getParameters();
			SpectrumData[] d = data.getSpectrumData();
			// min and max make a scan whose stop frequency is below its start still run left to
			// right.
			double fMin = Math.min(p.getStartFrequency(), p.getStopFrequency());
			double fMax = Math.max(p.getStartFrequency(), p.getStopFrequency());
			// At least 1 so frac has a range to work with; raised to the highest scan number seen
			// so scans beyond the planned count still fit.
			int scans = Math.max(1, p.getIterations());
			for (int i = 0; i < d.length; i++)
			{
				scans = Math.max(scans, d[i].getSpectrumIteration());
			}
			double sMin = SpectrumData.MIN_SIGNAL_STRENGTH;
			double sMax = SpectrumData.MAX_SIGNAL_STRENGTH;
			double x0 = LEFT;
			double y0 = TOP;
			double w = getWidth() - LEFT - RIGHT;
			double h = getHeight() - TOP - BOTTOM;
			String fName = "Frequency (MHz)";
			String sName = "Signal Strength";
			String nName = "Scan Number";

			if (title.equals(PLOT_3D))
			{
				// The scan-number axis runs back and up: each scan is shifted by its fraction of
				// dx and dy, so with 3 scans, scan 2 moves by dx/2 and dy/2, and frequency and
				// strength use the rest of the width and height.
				double dx = w * 0.35;
				double dy = h * 0.35;
				double ox = x0;
				double oy = y0 + h;
				Map last = new HashMap();
				for (int i = 0; i < d.length; i++)
				{
					double dn = frac(d[i].getSpectrumIteration(), 1, scans);
					double[] pt = {
						ox + frac(d[i].getFrequency(), fMin, fMax) * (w - dx) + dn * dx,
						oy - frac(d[i].getSignalStrength(), sMin, sMax) * (h - dy) - dn * dy };
					// Keyed by scan number, so each scan's samples are joined in array order into
					// one line.
					drawSegment(g2, last, Integer.valueOf(d[i].getSpectrumIteration()), pt,
						lineColour(d[i].getSpectrumIteration()));
				}
				g2.setColor(Color.black);
				g2.setStroke(new BasicStroke(1f));
				g2.draw(new Line2D.Double(ox, oy, ox + w - dx, oy));
				g2.draw(new Line2D.Double(ox, oy, ox, oy - (h - dy)));
				// The depth axis from the end of the frequency axis, along which scan 1 to the
				// last scan are laid out.
				g2.draw(new Line2D.Double(ox + w - dx, oy, ox + w, oy - dy));
				FontMetrics fm = g2.getFontMetrics();
				drawCentred(g2, numberFormat.format(fMin), ox, oy + fm.getHeight());
				drawCentred(g2, numberFormat.format(fMax), ox + w - dx, oy + fm.getHeight());
				drawCentred(g2, fName, ox + (w - dx) / 2, oy + 2 * fm.getHeight());
				g2.drawString(numberFormat.format(sMin), (float)(ox - 5 - fm.stringWidth(
					numberFormat.format(sMin))), (float)oy);
				g2.drawString(numberFormat.format(sMax), (float)(ox - 5 - fm.stringWidth(
					numberFormat.format(sMax))), (float)(oy - (h - dy) + fm.getAscent()));
				drawVertical(g2, sName, ox - 25, oy - (h - dy) / 2);
				g2.drawString("1", (float)(ox + w - dx + 15), (float)(oy + fm.getAscent()));
				g2.drawString(String.valueOf(scans), (float)(ox + w + 5), (float)(oy - dy + fm.getAscent()));
				g2.drawString(nName, (float)(ox + w - dx / 2 + 10), (float)(oy - dy / 2 + fm.getHeight()));
				return;
			}

			if (title.equals(FREQUENCY_PLOT))
			{
				Map last = new HashMap();
				for (int i = 0; i < d.length; i++)
				{
					double[] pt = { x0 + frac(d[i].getFrequency(), fMin, fMax) * w,
						y0 + h - frac(d[i].getSignalStrength(), sMin, sMax) * h };
					drawSegment(g2, last, Integer.valueOf(d[i].getSpectrumIteration()), pt,
						lineColour(d[i].getSpectrumIteration()));
				}
				drawAxes(g2, fName, fMin, fMax, sName, numberFormat.format(sMax),
					numberFormat.format(sMin));
			}
			else if (title.equals(SCAN_NUMBER_PLOT))
			{
				Map last = new HashMap();
				for (int i = 0; i < d.length; i++)
				{
					double[] pt = { x0 + frac(d[i].getSpectrumIteration(), 1, scans) * w,
						y0 + h - frac(d[i].getSignalStrength(), sMin, sMax) * h };
					Color c = lineColour((int)Math.round(frac(d[i].getFrequency(), fMin, fMax) * 40));
					// Keyed by frequency, so each line follows one frequency across scans; the
					// colour index is its place in the band times 40, e.g. 101 MHz in 100 to 102
					// gives 20.
					drawSegment(g2, last, Double.valueOf(d[i].getFrequency()), pt, c);
				}
				drawAxes(g2, nName, 1, scans, sName, numberFormat.format(sMax),
					numberFormat.format(sMin));
			}
			else
			{
				double step = p.getIncrementStep();
				// One column per step between the ends plus one: 100 to 102 MHz in 0.5 MHz steps
				// gives 4 + 1 = 5 columns; with no positive step everything falls in one column.
				int columns = step > 0 ? (int)Math.round((fMax - fMin) / step) + 1 : 1;
				double cw = w / columns;
				double ch = h / scans;
				for (int i = 0; i < d.length; i++)
				{
					int col = step > 0 ? (int)Math.round((d[i].getFrequency() - fMin) / step) : 0;
					g2.setColor(strengthColour(d[i].getSignalStrength()));
					// Scan 1 is the top row, matching the "1" drawAxes puts at the top; the
					// half-pixel overlap hides seams between antialiased cells of fractional size.
					g2.fill(new Rectangle2D.Double(x0 + col * cw, y0 + (d[i].getSpectrumIteration() - 1) * ch,
						cw + 0.5, ch + 0.5));
				}
				drawAxes(g2, fName, fMin, fMax, nName, "1", String.valueOf(scans));
				// Colour bar for the signal strength
				double bx = x0 + w + 20;
				for (int y = 0; y < h; y++)
				{
					// Each pixel row gets the strength it stands for, from sMax at the top down to
					// sMin, drawn 1.5 high so rows overlap.
					g2.setColor(strengthColour(sMax - y * (sMax - sMin) / h));
					g2.fill(new Rectangle2D.Double(bx, y0 + y, 12, 1.5));
				}
				g2.setColor(Color.black);
				g2.draw(new Rectangle2D.Double(bx, y0, 12, h));
				g2.drawString(numberFormat.format(sMax), (float)bx, (float)(y0 - 5));
				g2.drawString(numberFormat.format(sMin), (float)bx, (float)(y0 + h + 15));
				drawVertical(g2, sName, bx + 30, y0 + h / 2);
			}
		}

		/**
		 * Marks pt and draws a line to it from the last point stored under key, then stores pt there.
		 */
		private void drawSegment(Graphics2D g2, Map last, Object key, double[] pt, Color c)
		{
			// last is made afresh in each paint, so lines never join points from an earlier
			// repaint.
			double[] prev = (double[])last.get(key);
			g2.setColor(c);
			g2.setStroke(new BasicStroke(1.5f));
			if (prev != null)
			{
				g2.draw(new Line2D.Double(prev[0], prev[1], pt[0], pt[1]));
			}
			g2.fill(new Rectangle2D.Double(pt[0] - 1.5, pt[1] - 1.5, 3, 3));
			last.put(key, pt);
		}

		/**
		 * Draws the box round the plot area, the x range below it, the y range labels at its
		 * top and bottom, and both axis names.
		 */
		private void drawAxes(Graphics2D g2, String xName, double xMin, double xMax, String yName,
			String yTop, String yBottom)
		{
			double w = getWidth() - LEFT - RIGHT;
			double h = getHeight() - TOP - BOTTOM;
			FontMetrics fm = g2.getFontMetrics();
			g2.setColor(Color.black);
			g2.setStroke(new BasicStroke(1f));
			g2.draw(new Rectangle2D.Double(LEFT, TOP, w, h));
			drawCentred(g2, numberFormat.format(xMin), LEFT, TOP + h + fm.getHeight());
			drawCentred(g2, numberFormat.format(xMax), LEFT + w, TOP + h + fm.getHeight());
			drawCentred(g2, xName, LEFT + w / 2, TOP + h + 2 * fm.getHeight());
			g2.drawString(yTop, LEFT - 5 - fm.stringWidth(yTop), TOP + fm.getAscent());
			g2.drawString(yBottom, LEFT - 5 - fm.stringWidth(yBottom), (float)(TOP + h));
			drawVertical(g2, yName, LEFT - 25, TOP + h / 2);
		}

		private void drawCentred(Graphics2D g2, String s, double x, double y)
		{
			g2.drawString(s, (float)(x - g2.getFontMetrics().stringWidth(s) / 2.0), (float)y);
		}

		/**
		 * Draws text turned to read upwards, centred on (x, y).
		 */
		private void drawVertical(Graphics2D g2, String s, double x, double y)
		{
			// Rotating about (x, y) keeps that point fixed; the rotation is undone so later
			// drawing is upright.
			g2.rotate(-Math.PI / 2, x, y);
			drawCentred(g2, s, x, y);
			g2.rotate(Math.PI / 2, x, y);
		}
	}
}
