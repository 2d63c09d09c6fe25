/*
 * Reads a whitespace-separated stats file named in the constructor and turns each well-formed line
 * into points on twelve per-second time series and into a comma-joined row, then shows the result
 * in six internal frames. The constructor builds six desktop panes and places one palette-style
 * internal frame on each through createInternalFramePalette. That method hands the frames to
 * readFile, so the whole file is read during construction. readFile fills five chart panels, each
 * built by getChart from two or three series, plus a table built by splitting the stored rows
 * again, and installs them as the frames' contents. The parsed rows stay in vecData, which getData
 * returns afterwards.
 */
package ixlebex.StatsParse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import ixlebex.StatsParse.GUI.FrameContents;

/**
 * OpenFrameContents is a class that displays the charts and the table for the
 * data read from a StatsParse stats file
 * 
 */
public class OpenFrameContents extends FrameContents {

    // log
    public static void log(String msg) {
        // Writes to standard output with a fixed class prefix, so messages from this class can be
        // told apart in the console.
        System.out.println("OpenFrameContents:: " + msg);
    }

    /**
     * Holds one string per accepted file line: date, time and twelve decimal field values joined
     * by commas. readFile replaces it on each call, and the table is built by splitting these
     * strings again.
     */
    private Vector vecData = null;

    int windowCount = 0;

    /**
     * One desktop pane per frame panel of the parent; its length (six) also sets how many palettes
     * are created and so how many views readFile fills.
     */
    JDesktopPane[] desktopList = null;

    Hashtable FSdefault = null;
    /**
     * Path of the stats file, opened by readFile through a FileReader.
     */
    String fname = null;
    /**
     * Layer numbers for JDesktopPane, which paints frames in higher layers above those in lower
     * ones.
     */
    public Integer FIRST_FRAME_LAYER = new Integer(1);
    public Integer FRAME_LAYER = new Integer(2);
    public Integer PALETTE_LAYER = new Integer(3);

    // multiple layers for palette window. Create one per JDesktop
    public Integer[] PALETTE_LAYERS;

    // The initial location for an internal frame.
    public int FRAME0_X = 130;
    public int FRAME0_Y = 280;

    // The default size for an internal frame.
    public int FRAME_WIDTH = 300;
    public int FRAME_HEIGHT = 380;

    // The initial location and size for the palette.
    public int PALETTE_X = 0;
    public int PALETTE_Y = 0;
    public int PALETTE_WIDTH = 530;
    public int PALETTE_HEIGHT = 430;

    // The parameters for new internal frames.
    JCheckBox windowResizable = null;
    JCheckBox windowClosable = null;
    JCheckBox windowIconifiable = null;
    JCheckBox windowMaximizable = null;
    JTextField windowTitleField = null;
    JLabel windowTitleLabel = null;
    /**
     * Scratch array for one line's parsed hex fields. readFile reallocates it for every line,
     * sized to the line's token count, and for accepted lines only the first twelve slots are
     * filled and read.
     */
    Long[] fieldValue = null;

    /**
     * Also used by readFile as scratch for the current line's date and time tokens; the initial
     * texts are overwritten by the first 14- or 15-token line.
     */
    String[] timeStamp = { "Date", "Time" };
    /**
     * Table header: Index is a running count added when the table is built, Date and Time come
     * from the row strings, and the twelve remaining names line up in order with the twelve hex
     * fields of a line.
     */
    String[] columnNames = { "Index", "Date", "Time", "JVMTotalMem", "JVMFreeMem", "CurrentThreads", "MaxThreads",
            "SSNs", "SSNx", "SSNAvg", "REQs", "REQx", "REQAvg", "StartReq", "EndReq" };

    /**
     * All the work happens during construction. After the parent is set up, each of the six
     * desktop panes is added to the centre of the matching parent panel and given a palette layer
     * of i + 4 (4 through 9). createInternalFramePalette then creates the frames and reads the
     * file, and a read failure is shown in a dialog rather than thrown.
     */
    public OpenFrameContents(StatsParseUI swingset, String fname) throws Exception {

        super(swingset, "InternalFrame", "toolbar/JDesktop.gif");

        this.fname = fname;

        desktopList = new JDesktopPane[6];
        PALETTE_LAYERS = new Integer[7];

        for (int i = 0; i < desktopList.length; i++) {
            desktopList[i] = new JDesktopPane();
            getFramePanelIndex(i).add(desktopList[i], BorderLayout.CENTER);
            PALETTE_LAYERS[i] = new Integer(i + 4);
        }
        // Index 6 lies beyond the loop, which stops at desktopList.length (six), so it is filled
        // separately.
        PALETTE_LAYERS[6] = new Integer(10);

        createInternalFramePalette();
    }

    public JInternalFrame initPalette() {
        // Builds an untitled frame with the Swing client property that asks the look and feel for
        // palette styling. It is made resizable, iconifiable and maximizable, but with no
        // setClosable call the user cannot close it.
        JInternalFrame palette = new JInternalFrame("");
        palette.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
        JPanel myPanel = (JPanel) palette.getContentPane();
        myPanel.setLayout(new BorderLayout());
        palette.setBounds(PALETTE_X, PALETTE_Y, PALETTE_WIDTH, PALETTE_HEIGHT);
        palette.setResizable(true);
        palette.setIconifiable(true);
        palette.setMaximizable(true);
        return palette;
    }

    public JInternalFrame[] createInternalFramePalette() throws Exception {
        // One palette per desktop pane, each added at that pane's layer from PALETTE_LAYERS. All
        // of them are then passed to readFile, which sets their contents and shows them, and the
        // same array is returned.
        JInternalFrame[] paletteList = new JInternalFrame[desktopList.length];

        for (int i = 0; i < desktopList.length; i++) {
            paletteList[i] = initPalette();
            desktopList[i].add(paletteList[i], PALETTE_LAYERS[i]);
        }

        return readFile(paletteList);
    }

    /**
     * Helper method used to create the JTextAreas
     * 
     * @param text -
     *            the text to be displayed
     * @param tip -
     *            the tool tip text
     * @param background -
     *            the background color
     * @param font -
     *            the font to use
     * @return A configured JTextArea
     */
    public JTextArea setTextArea(String text, String tip, Color background, Font font) {
        // Builds a read-only text area with the given text, tooltip, background and font; selected
        // text shows white on green.
        JTextArea textArea = new JTextArea(text);
        textArea.setBackground(background);
        textArea.setLayout(new BoxLayout(textArea, BoxLayout.Y_AXIS));
        textArea.setToolTipText(tip);
        textArea.setSelectedTextColor(Color.white);
        textArea.setSelectionColor(Color.GREEN);
        textArea.setEditable(false);
        textArea.setFont(font);
        return textArea;
    }

    /**
     * Returns the rows parsed by the last readFile run, which the constructor has already
     * triggered; it is the same Vector, not a copy.
     */
    public Vector getData() {
        return vecData;
    }

    /**
     * readFile is used to read the stats file and set the data to a table and
     * graphs.
     * 
     * @param palette -
     *            the JInternalFrame Array
     */

    private JInternalFrame[] readFile(JInternalFrame[] palette) {
        // Five chart panels, one per series group. The sixth palette gets the table instead, so
        // this count must stay one less than the number of palettes.
        JPanel[] workPanel = new JPanel[5];

        for (int i = 0; i < workPanel.length; i++) {
            workPanel[i] = new JPanel();
            workPanel[i].setBackground(Color.white);
            workPanel[i].setLayout(new BoxLayout(workPanel[i], BoxLayout.Y_AXIS));
        }

        // Every series uses one-second periods, matching the precision that Second.parseSecond
        // gives each line's timestamp.
        TimeSeries memoryseries1 = new TimeSeries("Total", org.jfree.data.time.Second.class);
        TimeSeries memoryseries2 = new TimeSeries("Free", org.jfree.data.time.Second.class);

        TimeSeries threadseries1 = new TimeSeries("Current", org.jfree.data.time.Second.class);
        TimeSeries threadseries2 = new TimeSeries("Max", org.jfree.data.time.Second.class);

        TimeSeries sessionseries1 = new TimeSeries("Current", org.jfree.data.time.Second.class);
        TimeSeries sessionseries2 = new TimeSeries("Highest", org.jfree.data.time.Second.class);
        TimeSeries sessionseries3 = new TimeSeries("Average", org.jfree.data.time.Second.class);

        TimeSeries requestseries1 = new TimeSeries("Current", org.jfree.data.time.Second.class);
        TimeSeries requestseries2 = new TimeSeries("Highest", org.jfree.data.time.Second.class);
        TimeSeries requestseries3 = new TimeSeries("Average", org.jfree.data.time.Second.class);

        TimeSeries statsseries1 = new TimeSeries("Start", org.jfree.data.time.Second.class);
        TimeSeries statsseries2 = new TimeSeries("End", org.jfree.data.time.Second.class);

        int lineix = 0;
        vecData = new Vector();

        // Any exception inside this block, from opening or reading the file or from adding a point
        // to a series, ends reading at that line. Points and rows already added are kept, and the
        // charts and table below are still built from them; try-with-resources closes the reader
        // either way.
        try (BufferedReader bufferedreader = new BufferedReader(new FileReader(this.fname))) {
            String row = null;

            for (boolean endOfFile = false; !endOfFile;) {
                String line = bufferedreader.readLine();

                if (line == null) {
                    System.out.println("End of the file");

                    endOfFile = true;
                } else {
                    String str = "";
                    // The default StringTokenizer splits on spaces, tabs and line breaks, so runs
                    // of whitespace count as one separator.
                    StringTokenizer stringtokenizer = new StringTokenizer(line);

                    int ix = stringtokenizer.countTokens();

                    fieldValue = new Long[ix];

                    // A 14-token line is date, time and twelve hexadecimal fields; a 15-token line
                    // has one extra token after the time, which is read into str and then ignored.
                    // Lines of any other length are skipped.
                    if (ix == 14) {
                        timeStamp[0] = stringtokenizer.nextToken();
                        timeStamp[1] = stringtokenizer.nextToken();
                        ix = ix - 2;
                    } else if (ix == 15) {
                        timeStamp[0] = stringtokenizer.nextToken();
                        timeStamp[1] = stringtokenizer.nextToken();
                        str = stringtokenizer.nextToken();
                        ix = ix - 3;
                    } else {
                        ix = 0;
                    }
                    boolean badField = false;

                    // ix is now 12 for an accepted length and 0 otherwise, so only 14- and
                    // 15-token lines pass this test. Each field is hexadecimal, so a token of 1f
                    // becomes 31. A token that is not valid hex sets badField and stores 0, but
                    // the loop still consumes the remaining tokens.
                    if (ix > 9) {
                        for (int i = 0; i < ix; i++) {

                            try {
                                str = stringtokenizer.nextToken();
                                fieldValue[i] = new Long(Long.parseLong(str, 16));
                            } catch (NumberFormatException ne) {
                                badField = true;
                                fieldValue[i] = new Long(0);
                            }
                        }
                    }

                    // A single bad field drops the whole line from both the charts and the table.
                    if (!badField && ix > 9) {
                        row = timeStamp[0] + "," + timeStamp[1];

                        // Date and time are rejoined with a space for JFreeChart's parser, while
                        // the row keeps them comma-separated so they land in two table columns.
                        Second second = Second.parseSecond(timeStamp[0] + " " + timeStamp[1]);

                        // Fields map by position: 0-1 memory, 2-3 threads, 4-6 sessions, 7-9
                        // requests, 10-11 start and end counts. Only the two memory values are
                        // added through longValue; the rest go through intValue.
                        memoryseries1.add(second, fieldValue[0].longValue());
                        memoryseries2.add(second, fieldValue[1].longValue());

                        threadseries1.add(second, fieldValue[2].intValue());
                        threadseries2.add(second, fieldValue[3].intValue());

                        sessionseries1.add(second, fieldValue[4].intValue());
                        sessionseries2.add(second, fieldValue[5].intValue());
                        sessionseries3.add(second, fieldValue[6].intValue());

                        requestseries1.add(second, fieldValue[7].intValue());
                        requestseries2.add(second, fieldValue[8].intValue());
                        requestseries3.add(second, fieldValue[9].intValue());

                        statsseries1.add(second, fieldValue[10].intValue());
                        statsseries2.add(second, fieldValue[11].intValue());

                        // Appends all twelve values in decimal, so a stored row has fourteen
                        // comma-separated fields, for example date,time,31,... for a first hex
                        // field of 1f.
                        for (int i = 0; i < ix; i++) {
                            row = row + "," + fieldValue[i];
                        }
                        vecData.addElement(row);
                        lineix++;
                    }
                }
            }
        } catch (Exception exception) {
            System.out.println(exception.toString());
            JOptionPane.showMessageDialog(null, exception.toString());
        }
        System.out.println("finished the process");

        /*
         * Calling the JFreeChart method to create the Memory Usage Chart
         */
        ChartPanel memoryGraph = new ChartPanel(getChart("Memory Usage", "Bytes", memoryseries1, memoryseries2, null));

        /*
         * Calling the JFreeChart method to create the Thread Usage Chart
         */
        ChartPanel threadGraph = new ChartPanel(
                getChart("Thread Usage", "No of Threads", threadseries1, threadseries2, null));

        /*
         * Calling the JFreeChart method to create the Session Usage Chart
         */
        ChartPanel sessionGraph = new ChartPanel(
                getChart("Sessions Usage", "No Of Sessions", sessionseries1, sessionseries2, sessionseries3));

        /*
         * Calling the JFreeChart method to create the Request Handling Charts
         */
        ChartPanel requestGraph = new ChartPanel(
                getChart("Request Handling", "No Of Requests", requestseries1, requestseries2, requestseries3));

        /*
         * Calling the JFreeChart method to create the Request Stats Chart
         */
        ChartPanel statsGraph = new ChartPanel(getChart("Request Stats in Last Poll cycle (1min)", "No of Requests Stats", statsseries1,
                statsseries2, null));

        /*
         * The panels are added to the working panel
         */
        workPanel[0].add(memoryGraph);
        // Panel order decides which palette shows which chart, since palette i receives
        // workPanel[i] below.
        workPanel[1].add(threadGraph);
        workPanel[2].add(sessionGraph);
        workPanel[3].add(requestGraph);
        workPanel[4].add(statsGraph);

        /*
         * retrieve the individual data from the vector and create the table with
         * corresponding data
         */

        Object[][] rows = new Object[vecData.size()][columnNames.length];

        for (int i = 0; i < vecData.size(); i++) {
            int j = 0;

            rows[i][j] = new Long(i + 1);

            StringTokenizer strtokenizer = new StringTokenizer((String) vecData.elementAt(i), ",");

            // Column 0 already holds the 1-based index, so the comma tokens fill columns 1 onward.
            // strctx is the token count plus one so that j runs from 1 to that count. A
            // fourteen-field row fills columns 1 to 14, which with the index makes exactly the
            // fifteen columns of columnNames.
            int strctx = strtokenizer.countTokens();
            strctx = strctx + 1;
            for (j = 1; j < strctx; j++) {

                rows[i][j] = strtokenizer.nextToken();
            }
        }

        // rows has one entry per accepted line, so a file with no accepted lines gives a table
        // with headers only.
        JTable table = new JTable(rows, columnNames);
        table.setBackground(Color.white);
        table.setLayout(new BoxLayout(table, BoxLayout.Y_AXIS));
        JScrollPane scroll = new JScrollPane(table);
        scroll.getViewport().add(table);

        try {
            // Frames 0 to 4 get the five chart panels and the last frame gets the table; each is
            // maximized within its desktop pane and shown. setMaximum may be vetoed, and a veto
            // skips the rest of this block, leaving any later frames without their content.
            for (int i = 0; i < palette.length - 1; i++) {
                palette[i].setContentPane(workPanel[i]);
                palette[i].setMaximum(true);
                palette[i].show();
            }
            palette[palette.length - 1].setContentPane(scroll);
            palette[palette.length - 1].setMaximum(true);
            palette[palette.length - 1].show();

        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }

        return palette;
    }

    /*
     * getChart method is used to create the Charts to show the data in the
     * graph format
     * 
     */
    public JFreeChart getChart(String chartName, String axisLabel, TimeSeries series1, TimeSeries series2,
            TimeSeries series3) {

        // Collects two series, or three when series3 is non-null, into one dataset drawn as lines
        // with point shapes over a date axis. The XYPlot gets no range axis of its own. Making it
        // the only subplot (weight 1) of a CombinedRangeXYPlot supplies the shared NumberAxis,
        // whose auto range is kept reaching down to zero. The final true turns on the legend,
        // which shows the series names.
        TimeSeriesCollection collection = new TimeSeriesCollection();

        collection.addSeries(series1);
        collection.addSeries(series2);
        if (series3 != null) {
            collection.addSeries(series3);
        }

        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

        XYPlot plot = new XYPlot(collection, new DateAxis("Date"), null, renderer);

        NumberAxis rangeAxis = new NumberAxis(axisLabel);
        rangeAxis.setAutoRangeIncludesZero(true);

        CombinedRangeXYPlot combinedrangexyplot = new CombinedRangeXYPlot(rangeAxis);
        combinedrangexyplot.add(plot, 1);
        JFreeChart chart = new JFreeChart(chartName, JFreeChart.DEFAULT_TITLE_FONT, combinedrangexyplot, true);

        return chart;
    }

    /**
     * Does for XYSeries what getChart does for time series: two series always, a third only when
     * given, returned as one XYSeriesCollection.
     */
    private XYDataset createDataset(XYSeries xy, XYSeries xy1, XYSeries xy2) {

        XYSeriesCollection xyseriescollection = new XYSeriesCollection();

        xyseriescollection.addSeries(xy);
        xyseriescollection.addSeries(xy1);

        if (xy2 != null) {
            xyseriescollection.addSeries(xy2);
        }
        return xyseriescollection;
    }

}
