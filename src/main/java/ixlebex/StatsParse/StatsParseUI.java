package ixlebex.StatsParse;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import ixlebex.StatsParse.Actions.AboutAction;
import ixlebex.StatsParse.Actions.OpenAction;
import ixlebex.StatsParse.Actions.SaveAction;
import ixlebex.StatsParse.Actions.SaveAllAction;
import ixlebex.StatsParse.Actions.SaveAsAction;
import ixlebex.StatsParse.Actions.SwitchingAction;
import ixlebex.StatsParse.GUI.FrameContents;

/**
 * The main window: the File and Help menus, a toolbar with one button for each opened file, and
 * six tabs. Tab i shows panel i of the FrameContents last set; tab 0 has a panel of its own and
 * tabs 1 to 5 show graphPane[0] to graphPane[4].
 */
public class StatsParseUI extends JPanel {
    public static JDialog aboutBox = null;

    // The directory of the last opened file; Open starts there and the Save actions write there.
    public File openFile = new File(System.getProperty("user.dir"));
    public Vector vecList = null;
    public JTabbedPane tabbedPane = new JTabbedPane();
    public JPanel[] graphPane = new JPanel[5];

    JPanel firstPane = new JPanel(new BorderLayout());
    JToolBar toolbar = new JToolBar();
    Vector switchable = new Vector();
    JFrame frame;
    ResourceBundle bundle = ResourceBundle.getBundle("ixlebex.StatsParse.StatsParse");

    public StatsParseUI(JFrame frame) {
        super(new BorderLayout());
        this.frame = frame;

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = menuBar.add(new JMenu(getString("FileMenu.label")));
        addMenuItem(fileMenu, "FileMenu.open_label", new OpenAction(this));
        addMenuItem(fileMenu, "FileMenu.save_label", new SaveAction(this));
        addMenuItem(fileMenu, "FileMenu.save_as_label", new SaveAsAction(this));
        addMenuItem(fileMenu, "FileMenu.save_all_label", new SaveAllAction(this));
        JMenu helpMenu = menuBar.add(new JMenu(getString("HelpMenu.label")));
        addMenuItem(helpMenu, "HelpMenu.about_label", new AboutAction(this));
        frame.setJMenuBar(menuBar);

        tabbedPane.addTab(" ", firstPane);
        for (int i = 0; i < graphPane.length; i++) {
            graphPane[i] = new JPanel(new BorderLayout());
            tabbedPane.addTab(" ", graphPane[i]);
        }
        add(toolbar, BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame();
                StatsParseUI swingset = new StatsParseUI(frame);
                frame.setTitle(swingset.getString("Frame.title"));
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(swingset, BorderLayout.CENTER);
                frame.setSize(800, 600);
                frame.setVisible(true);
            }
        });
    }

    void addMenuItem(JMenu menu, String key, Action action) {
        menu.add(new JMenuItem(getString(key))).addActionListener(action);
    }

    public JFrame getFrame() {
        return frame;
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    /**
     * Loads images/fileName from beside this class, described by the text under descriptionKey.
     */
    public ImageIcon createImageIcon(String fileName, String descriptionKey) {
        return new ImageIcon(getClass().getResource("images/" + fileName), getString(descriptionKey));
    }

    /**
     * Shows panel i of frame in tab i under the title label. The first time a frame is shown it
     * gets a toolbar button that shows it again.
     */
    public void setContents(FrameContents frame, int i, String label) {
        if (!switchable.contains(frame)) {
            switchable.addElement(frame);
            toolbar.add(new SwitchingAction(this, frame));
            toolbar.revalidate();
        }
        JPanel contents = frame.getFramePanelIndex(i);
        // The title is kept on the panel, so that switching back shows it again.
        contents.setName(label);
        JPanel tab = (i == 0) ? firstPane : graphPane[i - 1];
        tab.removeAll();
        tab.add(contents, BorderLayout.CENTER);
        tabbedPane.setTitleAt(i, label);
        tab.revalidate();
        tab.repaint();
    }

    /**
     * Shows all six panels of frame again, each under the title it was first shown with, and its
     * rows for the Save actions; label is not used.
     */
    public void setContents(FrameContents frame, String label) {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            setContents(frame, i, frame.getFramePanelIndex(i).getName());
        }
        if (frame instanceof OpenFrameContents) {
            vecList = ((OpenFrameContents) frame).getData();
        }
        tabbedPane.setSelectedIndex(0);
    }
}
