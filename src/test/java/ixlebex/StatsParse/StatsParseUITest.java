/*
 * Starts the program once through its main method and drives the one shared window from the test
 * thread for every test, so state such as the toolbar buttons, vecList and openFile carries over
 * from test to test. Menu picks go onto the event thread, with invokeLater when a modal dialog
 * follows. The helpers then poll the open windows for the dialog, answer it and flush the event
 * queue before checking. Log files live in a fresh temporary folder per test, and each Save test
 * first opens a log there so the files it writes land beside that log.
 */
package ixlebex.StatsParse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the started program through its menus and toolbar under a real display. */
public class StatsParseUITest {
    /**
     * Set once by start and then read by every test and helper.
     */
    static StatsParseUI ui;

    /**
     * Each line is a date, a time and twelve fields; the expected rows read the fields as
     * hexadecimal, so 80000000 becomes 2147483648, 10 becomes 16, 1F4 becomes 500 and A and B
     * become 10 and 11.
     */
    static final String LINE1 = "2026-12-01 10:00:00 80000000 10 1 2 3 4 5 6 7 8 9 A";
    static final String LINE2 = "2026-12-01 10:01:00 srv1 1F4 0 0 0 0 0 0 0 0 0 0 B";
    static final String ROW1 = "2026-12-01,10:00:00,2147483648,16,1,2,3,4,5,6,7,8,9,10";
    static final String ROW2 = "2026-12-01,10:01:00,500,0,0,0,0,0,0,0,0,0,0,11";
    static final String HEADER = "Date,Time,JVMTotalMem,JVMFreeMem,CurrentThreads,MaxThreads,SSNs,SSNx,SSNAvg,REQs,REQx,REQAvg,StartReq,EndReq";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        StatsParseUI.main(new String[0]);
        // Polls every 100 ms, for about ten seconds at most, until a showing JFrame holds a
        // StatsParseUI; ui stays null if none appears.
        for (int t = 0; ui == null && t < 100; t++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && f instanceof JFrame) {
                    ui = find(((JFrame) f).getContentPane(), StatsParseUI.class);
                }
            }
        }
    }

    File log(String name, String... lines) throws Exception {
        File f = dir.newFile(name);
        Files.write(f.toPath(), Arrays.asList(lines));
        return f;
    }

    /**
     * Returns only after the click and the work it starts on the event thread are done, so it
     * suits items that open no modal dialog.
     */
    static void click(int menu, int item) throws Exception {
        SwingUtilities.invokeAndWait(ui.getFrame().getJMenuBar().getMenu(menu).getItem(item)::doClick);
    }

    /** Picks a File menu item that opens a chooser, then approves file in it, or cancels if null. */
    static void choose(int item, File file) throws Exception {
        // invokeLater is needed because doClick here opens a modal chooser, and invokeAndWait
        // would block the test thread until someone closed it.
        SwingUtilities.invokeLater(ui.getFrame().getJMenuBar().getMenu(0).getItem(item)::doClick);
        JFileChooser shown = shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            if (file == null) {
                shown.cancelSelection();
            } else {
                shown.setSelectedFile(file);
                shown.approveSelection();
            }
        });
        // Lets the events queued after the chooser closes run, so the action has finished before
        // the caller checks.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Waits for a dialog that holds a type, and returns that component. */
    static <T> T shown(Class<T> type) throws Exception {
        T found = null;
        // Tries about ten seconds and returns null if no showing dialog holds the type, which
        // makes the caller fail.
        for (int t = 0; found == null && t < 100; t++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    found = find((JDialog) w, type);
                }
            }
        }
        return found;
    }

    /** Presses OK on the message that the program shows, then lets the action finish. */
    static void dismissMessage() throws Exception {
        JOptionPane message = shown(JOptionPane.class);
        // Setting the value on the option pane closes its dialog, which releases the blocked
        // action.
        SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Depth first in component order, returning the first match or null.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = (child instanceof Container) ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void select(int tab) throws Exception {
        SwingUtilities.invokeAndWait(() -> ui.tabbedPane.setSelectedIndex(tab));
    }

    @Test
    public void startShowsMenusAndSixTabs() {
        assertTrue(ui.getFrame().isShowing());
        JMenu file = ui.getFrame().getJMenuBar().getMenu(0);
        assertEquals("File", file.getText());
        String[] items = { "Open", "Save", "Save As", "Save All" };
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], file.getItem(i).getText());
        }
        assertEquals("About", ui.getFrame().getJMenuBar().getMenu(1).getItem(0).getText());
        assertEquals(6, ui.tabbedPane.getTabCount());
        for (int i = 1; i < 6; i++) {
            // Tabs 1 to 5 must be the graphPane panels themselves, which setContents fills by
            // index.
            assertSame(ui.graphPane[i - 1], ui.tabbedPane.getComponentAt(i));
        }
    }

    @Test
    public void aboutShowsOneDialogThatOkHides() throws Exception {
        click(1, 0);
        // The About box is kept in a static field, so a second About must show the same dialog
        // again.
        JDialog box = StatsParseUI.aboutBox;
        assertTrue(box.isVisible());
        assertEquals(ui.getString("AboutBox.title"), box.getTitle());
        SwingUtilities.invokeAndWait(find(box.getContentPane(), JButton.class)::doClick);
        assertFalse(box.isVisible());
        click(1, 0);
        assertSame(box, StatsParseUI.aboutBox);
        assertTrue(box.isVisible());
        // Hides the box so later tests that search the showing dialogs do not find it.
        SwingUtilities.invokeAndWait(() -> box.setVisible(false));
    }

    @Test
    public void openShowsTheChartsAndTableOfALog() throws Exception {
        File log = log("a.log", LINE1, LINE2);
        choose(0, log);
        assertEquals(Arrays.asList(ROW1, ROW2), ui.vecList);
        // openFile must become the log's folder, which is where the Save tests later look for
        // their files.
        assertEquals(log.getParentFile(), ui.openFile);
        String[] titles = { "MemoryUsage", "ThreadUsage", "SessionUsage", "RequestHandling", "RequestStats", log.getPath() };
        String[] charts = { "Memory Usage", "Thread Usage", "Sessions Usage", "Request Handling", "Request Stats in Last Poll cycle (1min)" };
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], ui.tabbedPane.getTitleAt(i));
            Container tab = (Container) ui.tabbedPane.getComponentAt(i);
            if (i < 5) {
                JFreeChart chart = find(tab, ChartPanel.class).getChart();
                assertEquals(charts[i], chart.getTitle().getText());
                XYPlot plot = (XYPlot) ((CombinedRangeXYPlot) chart.getPlot()).getSubplots().get(0);
                assertEquals(2, plot.getDataset().getItemCount(0));
                if (i == 0) {
                    // The expected value 2147483648 lies above the int range, so it must reach the
                    // chart without wrapping to a negative number.
                    assertEquals(2147483648.0, plot.getDataset().getYValue(0, 0), 0);
                }
            } else {
                assertEquals(2, find(tab, JTable.class).getRowCount());
            }
        }

        Vector rows = ui.vecList;
        // A cancelled chooser must leave both the row list, as the same object, and the last tab's
        // title unchanged.
        choose(0, null);
        assertSame(rows, ui.vecList);
        assertEquals(log.getPath(), ui.tabbedPane.getTitleAt(5));

        File missing = new File(dir.getRoot(), "missing.log");
        // A missing file shows a message; afterwards the rows are empty and the last tab is still
        // titled with that path.
        choose(0, missing);
        dismissMessage();
        assertEquals(0, ui.vecList.size());
        assertEquals(missing.getPath(), ui.tabbedPane.getTitleAt(5));
    }

    @Test
    public void readingDropsBadLinesAndStopsAtARepeatedSecond() throws Exception {
        // Only the two good lines may survive: the others have a field that isn't hex, too few
        // fields or no date and time, and nothing is kept after the second line stamped 10:01:00,
        // not even the later 10:02:00 line.
        choose(0, log("rules.log", LINE1,
                "2026-12-01 10:00:10 FF 10 1 2 3 4 5 6 7 8 9 XYZ",
                "2026-12-01 10:00:20 1 2 3 4 5 6 7 8 9 A B",
                "2026-12-01 10:00:30 1 2",
                "1 2 3 4 5 6 7 8 9 A",
                LINE2,
                "2026-12-01 10:01:00 1 1 1 1 1 1 1 1 1 1 1 1",
                "2026-12-01 10:02:00 1 1 1 1 1 1 1 1 1 1 1 1"));
        dismissMessage();
        assertEquals(Arrays.asList(ROW1, ROW2), ui.vecList);
    }

    @Test
    public void saveWritesTheRowsOnTabZeroAndAPictureOnAChartTab() throws Exception {
        choose(0, log("a.log", LINE1, LINE2));
        select(0);
        click(0, 1);
        // Tab 0 is saved as CSV: the header and then the rows, with the title of tab 0 as the file
        // name.
        assertEquals(Arrays.asList(HEADER, ROW1, ROW2), Files.readAllLines(new File(dir.getRoot(), "MemoryUsage.csv").toPath()));

        select(2);
        click(0, 1);
        BufferedImage picture = ImageIO.read(new File(dir.getRoot(), "SessionUsage.jpg"));
        Component chart = ui.graphPane[1].getComponent(0);
        assertTrue(chart.getWidth() > 0);
        // The saved picture is expected to be four pixels wider and taller than the chart on
        // screen.
        assertEquals(chart.getWidth() + 4, picture.getWidth());
        assertEquals(chart.getHeight() + 4, picture.getHeight());
    }

    @Test
    public void saveAsWritesUnderTheChosenName() throws Exception {
        choose(0, log("a.log", LINE1, LINE2));
        select(3);
        // The chosen name gets .jpg added, since the selected tab holds a chart.
        choose(2, new File(dir.getRoot(), "picked"));
        assertTrue(ImageIO.read(new File(dir.getRoot(), "picked.jpg")).getWidth() > 4);
    }

    @Test
    public void saveAllWritesEveryTab() throws Exception {
        choose(0, log("a.log", LINE1, LINE2));
        click(0, 3);
        assertEquals(Arrays.asList(HEADER, ROW1, ROW2), Files.readAllLines(new File(dir.getRoot(), "MemoryUsage.csv").toPath()));
        // Save All writes one file per tab, named by its title, so tab 5 titled with the log path
        // gives a.log.jpg.
        List<String> pictures = Arrays.asList("ThreadUsage", "SessionUsage", "RequestHandling", "RequestStats", "a.log");
        for (String name : pictures) {
            assertTrue(name, ImageIO.read(new File(dir.getRoot(), name + ".jpg")).getWidth() > 4);
        }
    }

    @Test
    public void toolbarButtonBringsBackAnOpenedLog() throws Exception {
        // Counted first, because earlier tests in the same window have already added buttons.
        int buttons = ui.toolbar.getComponentCount();
        File first = log("first.log", LINE1, LINE2);
        choose(0, first);
        choose(0, log("second.log", LINE1));
        assertEquals(buttons + 2, ui.toolbar.getComponentCount());
        // The first new button belongs to the first log, and clicking it must restore all of its
        // tabs, titles and rows over the second log's.
        SwingUtilities.invokeAndWait(((JButton) ui.toolbar.getComponent(buttons))::doClick);
        assertEquals(first.getPath(), ui.tabbedPane.getTitleAt(5));
        assertEquals("MemoryUsage", ui.tabbedPane.getTitleAt(0));
        assertEquals(2, find(ui.graphPane[4], JTable.class).getRowCount());
        assertEquals(Arrays.asList(ROW1, ROW2), ui.vecList);
    }
}
