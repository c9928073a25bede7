/*
 * Keeps each of the program's icons in a static field. All of them are loaded from GIF resources
 * under rfss/gui/images on the class path, through this class's loader.
 */
package rfss.gui;

import javax.swing.ImageIcon;

/**
 * The program's icons, each loaded once from its GIF under rfss/gui/images.
 */
public class Icons
{
	/**
	 * The fields are set in declaration order when Icons is first used, so the first use of any
	 * icon loads all sixteen.
	 */
	public static final ImageIcon mainFrameIcon = load("mainFrame.gif");
	public static final ImageIcon receiverFrameIcon = load("receiverFrame.gif");
	public static final ImageIcon excelFrameIcon = load("excelFrame.gif");
	public static final ImageIcon consoleIcon = load("console.gif");
	public static final ImageIcon plotGreenTreeIcon = load("plotGreenTree.gif");
	public static final ImageIcon plotRedTreeIcon = load("plotRedTree.gif");
	public static final ImageIcon plotAreaTreeIcon = load("plotAreaTree.gif");
	public static final ImageIcon plot3dTreeIcon = load("plot3dTree.gif");
	public static final ImageIcon newIcon = load("new.gif");
	public static final ImageIcon openIcon = load("open.gif");
	public static final ImageIcon closeIcon = load("close.gif");
	public static final ImageIcon addLocationIcon = load("addLocation.gif");
	public static final ImageIcon saveDefaultsIcon = load("saveDefaults.gif");
	public static final ImageIcon convertIcon = load("convert.gif");
	public static final ImageIcon aboutIcon = load("about.gif");
	public static final ImageIcon licenceIcon = load("licence.gif");

	/**
	 * The class loader resolves names from the class path root, so the path must not start with a
	 * slash, unlike a path given to Class.getResource.
	 */
	private static ImageIcon load(String name)
	{
		return new ImageIcon(Icons.class.getClassLoader().getResource("rfss/gui/images/" + name));
	}
}
