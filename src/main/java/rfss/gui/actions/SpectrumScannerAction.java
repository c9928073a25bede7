package rfss.gui.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import rfss.Main;

/**
 * The base of the program's actions: each is named, has an icon and works on the running Main.
 */
public abstract class SpectrumScannerAction extends AbstractAction
{
	protected Main main;

	public SpectrumScannerAction(Main main, String name, Icon icon)
	{
		super(name, icon);
		this.main = main;
	}
}
