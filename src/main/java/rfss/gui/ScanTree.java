package rfss.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rfss.Main;
import rfss.data.SpectrumScanData;
import rfss.visad.VisualisationLink;

/**
 * The tree of open scans in the main window. Each scan has its four plots under it, and
 * double-clicking a plot shows it. The plot windows of each scan are kept so they close with it.
 */
public class ScanTree {

    private static final String[] PLOT_TITLES = {
        VisualisationLink.FREQUENCY_PLOT,
        VisualisationLink.SCAN_NUMBER_PLOT,
        VisualisationLink.IMAGE_PLOT,
        VisualisationLink.PLOT_3D };

    private static final Icon[] PLOT_ICONS = {
        Icons.plotGreenTreeIcon,
        Icons.plotRedTreeIcon,
        Icons.plotAreaTreeIcon,
        Icons.plot3dTreeIcon };

    private Logger logger = Logger.getLogger(getClass().getName());

    private DefaultMutableTreeNode root;

    private DefaultTreeModel model;

    private JTree tree;

    private JScrollPane scrollPane;

    /** For each scan, its plot windows by title. */
    private Map visualisations = new HashMap();

    public ScanTree(Main main) {
        root = new DefaultMutableTreeNode("Scans");
        model = new DefaultTreeModel(root);
        tree = new JTree(model);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                    boolean expanded, boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
                for (int i = 0; i < PLOT_TITLES.length; i++) {
                    if (PLOT_TITLES[i].equals(userObject)) {
                        setIcon(PLOT_ICONS[i]);
                    }
                }
                return this;
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() == 2 && path != null && path.getPathCount() == 3) {
                    DefaultMutableTreeNode plotNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                    DefaultMutableTreeNode scanNode = (DefaultMutableTreeNode) plotNode.getParent();
                    showVis((SpectrumScanData) scanNode.getUserObject(), (String) plotNode.getUserObject());
                }
            }
        });
        scrollPane = new JScrollPane(tree);
    }

    public Component getComponent() {
        return scrollPane;
    }

    /**
     * Adds the scan, with its plots under it. It may be called from any thread.
     */
    public void fileAdded(final SpectrumScanData data) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DefaultMutableTreeNode scanNode = new DefaultMutableTreeNode(data);
                for (int i = 0; i < PLOT_TITLES.length; i++) {
                    scanNode.add(new DefaultMutableTreeNode(PLOT_TITLES[i], false));
                }
                visualisations.put(data, new HashMap());
                model.insertNodeInto(scanNode, root, root.getChildCount());
                tree.scrollPathToVisible(new TreePath(((DefaultMutableTreeNode) scanNode.getFirstChild()).getPath()));
            }
        });
    }

    /**
     * Shows the plots of the scan whose titles are listed. It may be called from any thread.
     */
    public void showVisForData(final SpectrumScanData data, final List titles) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (Iterator i = titles.iterator(); i.hasNext();) {
                    showVis(data, (String) i.next());
                }
            }
        });
    }

    /**
     * Returns the scan selected in the tree, or the scan of the selected plot; null if none is.
     */
    public SpectrumScanData getSelectedScan() {
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return null;
        }
        return (SpectrumScanData) ((DefaultMutableTreeNode) path.getPathComponent(1)).getUserObject();
    }

    /**
     * Removes the scan from the tree and closes its plot windows.
     */
    public void closeScan(SpectrumScanData data) {
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode scanNode = (DefaultMutableTreeNode) root.getChildAt(i);
            if (scanNode.getUserObject() == data) {
                model.removeNodeFromParent(scanNode);
            }
        }
        Map plots = (Map) visualisations.remove(data);
        if (plots != null) {
            for (Iterator i = plots.values().iterator(); i.hasNext();) {
                ((VisualisationLink) i.next()).destroyVisualisation();
            }
        }
    }

    /**
     * Shows the plot, in the window it already has if it has one.
     */
    private void showVis(SpectrumScanData data, String title) {
        logger.log(Level.INFO, "Showing " + title);
        Map plots = (Map) visualisations.get(data);
        VisualisationLink link = (VisualisationLink) plots.get(title);
        if (link == null) {
            link = new VisualisationLink(title);
            plots.put(title, link);
        }
        link.createVisualisation(data);
    }
}
