package rfss.gui;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ol.swing.SwingUtils;

import rfss.receiver.SerialConnectionEvent;
import rfss.receiver.SerialConnectionEventListener;

/**
 * Lists the serial traffic of the AR3000A: each command sent ("&gt;") and each reply read
 * ("&lt;").
 */
public class AR3000AConsole extends JFrame implements SerialConnectionEventListener {

    private JTextArea trafficTxt;

    public AR3000AConsole() {
        super("AR3000A Console");
        setIconImage(Icons.consoleIcon.getImage());
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        trafficTxt = new JTextArea(20, 40);
        trafficTxt.setEditable(false);
        trafficTxt.setFont(new Font("Monospaced", Font.PLAIN, 12));
        getContentPane().add(new JScrollPane(trafficTxt));
        pack();
        SwingUtils.centerOnScreen(this);
    }

    /**
     * Called on the scan's thread, so the line is added on the event thread.
     */
    public void serialConnectionEventPerformed(SerialConnectionEvent evt) {
        final String line = (SerialConnectionEvent.DATA_SENT.equals(evt.getEventType()) ? "> " : "< ")
                + evt.getData() + "\n";
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                trafficTxt.append(line);
            }
        });
    }
}
