/*
 * Builds the application's main window: a File, Tools and Help menu bar, a toolbar, a status panel
 * and the scan tree, all created from the same Main instance. Each menu entry is driven by an
 * action object constructed with Main, and the New, Open and Close actions are each shared by a
 * menu item and a toolbar button. Closing the window goes through a confirmation dialog and, if
 * the user accepts, through Main's exit.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import rfss.Main;
import rfss.gui.actions.AboutAction;
import rfss.gui.actions.AddLocationAction;
import rfss.gui.actions.CloseScanAction;
import rfss.gui.actions.ConvertDataFileAction;
import rfss.gui.actions.LicenceAction;
import rfss.gui.actions.NewScanAction;
import rfss.gui.actions.OpenScanAction;
import rfss.gui.actions.SaveDefaultsAction;

public class MainFrame extends JFrame implements WindowListener {

    private Logger logger = Logger.getLogger(getClass().getName());

    private Main main;

    private ScanTree scanTree;

    private JPanel statusPanel;

    private JTextField statusTxt;

    private JMenuBar mainMenuBar;

    private JMenu fileMB;

    private JMenuItem newMI;

    private JMenuItem openMI;

    private JMenuItem closeMI;

    private JMenuItem saveDefMI;

    private JMenuItem convertDataFileMI;

    private JMenuItem addLocationMI;

    private JMenu toolsMB;

    private JMenu helpMB;

    private JMenuItem aboutMI;

    private JMenuItem licenceMI;

    private JToolBar jToolBar1;

    private JButton newBttn;

    private JButton openBttn;

    private JButton closeBttn;

    public MainFrame(Main main) {
        super();
        // Main is required because every action, the status panel and the scan tree are built from
        // it in initComponents; a null value fails here at once.
        if (main == null) {
            throw new NullPointerException("main is null");
        }
        this.main = main;
        initComponents();
    }

    /**
     * Non-null after construction, since the constructor builds the tree in initComponents.
     */
    public ScanTree getScanTree() {
        return this.scanTree;
    }

    /**
     * Called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        this.setIconImage(Icons.mainFrameIcon.getImage());
        // The frame never closes itself; windowClosing below decides whether the program exits.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        mainMenuBar = new JMenuBar();
        fileMB = new JMenu();

        NewScanAction newScanAction = new NewScanAction(main);
        // One Action object backs both the menu item and the toolbar button, so enabling or
        // disabling it changes both at once.
        newMI = new JMenuItem(newScanAction);
        newBttn = new JButton(newScanAction);
        // Clearing the text leaves the toolbar button showing only the action's icon, if it has
        // one, while the menu item keeps the name.
        newBttn.setText(null);

        OpenScanAction openScanAction = new OpenScanAction(main);
        openMI = new JMenuItem(openScanAction);
        openBttn = new JButton(openScanAction);
        openBttn.setText(null);

        CloseScanAction closeScanAction = new CloseScanAction(main);
        closeMI = new JMenuItem(closeScanAction);
        closeBttn = new JButton(closeScanAction);
        closeBttn.setText(null);

        toolsMB = new JMenu();

        SaveDefaultsAction saveDefAction = new SaveDefaultsAction(main);
        saveDefMI = new JMenuItem(saveDefAction);

        ConvertDataFileAction convertDataFileAction = new ConvertDataFileAction(
                main);
        convertDataFileMI = new JMenuItem(convertDataFileAction);

        AddLocationAction addLocationAction = new AddLocationAction(main);
        addLocationMI = new JMenuItem(addLocationAction);

        helpMB = new JMenu();

        AboutAction aboutAction = new AboutAction(main);
        aboutMI = new JMenuItem(aboutAction);

        LicenceAction licenceAction = new LicenceAction(main);
        licenceMI = new JMenuItem(licenceAction);

        fileMB.setText("File");

        fileMB.add(newMI);

        fileMB.add(openMI);

        fileMB.add(closeMI);

        mainMenuBar.add(fileMB);

        toolsMB.setText("Tools");

        toolsMB.add(addLocationMI);

        toolsMB.add(saveDefMI);

        toolsMB.add(convertDataFileMI);

        mainMenuBar.add(toolsMB);

        helpMB.setText("Help");

        helpMB.add(aboutMI);

        helpMB.add(licenceMI);

        mainMenuBar.add(helpMB);

        // The title appends the rfss.version system property as it is read at construction time.
        this.setTitle(new StringBuffer("Spectrum Scanner ").append(
                System.getProperty("rfss.version")).toString());

        jToolBar1 = new JToolBar();
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        jToolBar1.add(newBttn);
        jToolBar1.add(openBttn);
        jToolBar1.add(closeBttn);

        statusPanel = new StatusPanel(main);
        getContentPane().add(jToolBar1, BorderLayout.NORTH);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);
        scanTree = new ScanTree(main);
        // The tree supplies its own component for the centre, between the toolbar and the status
        // panel.
        getContentPane().add(scanTree.getComponent(), BorderLayout.CENTER);
        setJMenuBar(mainMenuBar);
        addWindowListener(this);
        // A fixed starting size of 540 by 340 is set instead of calling pack.
        setSize(540, 340);
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        // Any answer other than OK, including dismissing the dialog, leaves the window open,
        // because the close operation is DO_NOTHING_ON_CLOSE.
        int result = JOptionPane
                .showConfirmDialog(
                        this,
                        "Are you sure you want to quit ? \nThis will close all Spectrum Scanner Windows",
                        "Notice", JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.OK_OPTION) {
            main.exit();
        }
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

}
