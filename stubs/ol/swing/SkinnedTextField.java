package ol.swing;

import java.awt.Font;

import javax.swing.JTextField;

/**
 * Stand-in for the SkinnedTextField class of the ol.swing library, which no package registry
 * serves: a read-only display field built with its text.
 */
public class SkinnedTextField extends JTextField {

    public SkinnedTextField(String text) {
        super(text);
        setEditable(false);
        setHorizontalAlignment(RIGHT);
    }

    /**
     * The display's digits are at most 24 points high, whatever font is set, so it keeps to the
     * width of a wizard page.
     */
    public void setFont(Font font) {
        super.setFont(font == null || font.getSize() <= 24 ? font : font.deriveFont(24f));
    }
}
