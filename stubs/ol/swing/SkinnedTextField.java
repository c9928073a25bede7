package ol.swing;

import javax.swing.JTextField;

/**
 * Stand-in for the SkinnedTextField class of the ol.swing library, which no package registry
 * serves: a read-only display field built with its text.
 */
public class SkinnedTextField extends JTextField
{
	public SkinnedTextField(String text)
	{
		super(text);
		setEditable(false);
		setHorizontalAlignment(RIGHT);
	}
}
