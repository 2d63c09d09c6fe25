/*
 * Lets the user pick a .log file, parses it through OpenFrameContents and fills six tabs of the
 * shared StatsParseUI with the results. The chosen directory is written back to swingset.openFile,
 * which the save actions later use as their output folder. The parsed rows go to swingset.vecList,
 * where the CSV export reads them.
 */
package ixlebex.StatsParse.Actions;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import ixlebex.StatsParse.ExampleFileFilter;
import ixlebex.StatsParse.OpenFrameContents;
import ixlebex.StatsParse.StatsParseUI;

public class OpenAction extends AbstractAction {
StatsParseUI swingset;
String fname;
OpenFrameContents openFrame = null;
public static final int WIDTH = 400;
public static final int HEIGHT = 300;

public OpenAction(StatsParseUI swingset) {
      super("OpenAction");
      this.swingset = swingset;
  }
  public void actionPerformed(ActionEvent e) {

    // A throwaway Frame parents the chooser and is disposed as soon as the dialog returns.
    Frame newFrame = new Frame();

	JFileChooser chooser = new JFileChooser(swingset.openFile);
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("log");
        filter.setDescription("log extensions");
        chooser.setFileFilter(filter);
        int returnVal = chooser.showOpenDialog(newFrame);
        newFrame.dispose();
        if(returnVal == JFileChooser.APPROVE_OPTION) {

            swingset.openFile = chooser.getCurrentDirectory();
            // The path is rebuilt from the chooser's current directory and the selected name; for
            // example, directory /logs and file a.log give /logs/a.log.
            fname = swingset.openFile.getAbsolutePath() + File.separator + chooser.getSelectedFile().getName();
            System.out.println("You chose to open this file: " +  fname);

            try {
                openFrame = new OpenFrameContents(swingset,fname);
                swingset.vecList = openFrame.getData();

                // Tabs 0 to 4 get fixed titles; tab 5 is titled with the full path, which the save
                // actions cut down to its file name.
                swingset.setContents(openFrame,0,"MemoryUsage");
                swingset.setContents(openFrame,1,"ThreadUsage");
                swingset.setContents(openFrame,2,"SessionUsage");
                swingset.setContents(openFrame,3,"RequestHandling");
                swingset.setContents(openFrame,4,"RequestStats");
                swingset.setContents(openFrame,5,fname);
                swingset.tabbedPane.setSelectedIndex(0);
            } catch(Exception e1) {
                e1.printStackTrace();
                JOptionPane.showMessageDialog(swingset, e1.toString());
            }


        }

  }
}
