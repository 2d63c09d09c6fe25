/*
 * Saves the selected tab under a name the user types: tab 0 as a CSV of swingset.vecList, and
 * other tabs as a JPEG of their graph. The chooser opens in swingset.openFile and filters by csv
 * or jpg according to the tab. Only the typed file name is kept, and the file is written into the
 * openFile directory whatever folder the user browsed to. The name goes into the shared fname
 * field, which the writers extend with their own extension.
 */
package ixlebex.StatsParse.Actions;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import ixlebex.StatsParse.ExampleFileFilter;
import ixlebex.StatsParse.StatsParseUI;

public class SaveAsAction extends AbstractAction {
  StatsParseUI swingset;
  String fname;
  public static final int WIDTH = 400;
  public static final int HEIGHT = 300;

  public SaveAsAction(StatsParseUI swingset) {
      super("SaveAsAction");
      this.swingset = swingset;
  }
  public void actionPerformed(ActionEvent e) {

    Frame newFrame = new Frame();
    File filedir =  null;
    JComponent comp = null;
	// The chooser starts in the directory of the last opened log.
	JFileChooser chooser = new JFileChooser(swingset.openFile);
    ExampleFileFilter filter = new ExampleFileFilter();
    int ix = swingset.tabbedPane.getSelectedIndex();

    // The filter only decides which existing files the chooser lists; the extension of the saved
    // file is added by the writers, not here.
    if(ix!=0) {
        filter.addExtension("jpg");
        filter.setDescription("jpg extensions");
    } else  {
        filter.addExtension("csv");
        filter.setDescription("csv extensions");
    }
    chooser.setFileFilter(filter);
    int returnVal = chooser.showSaveDialog(newFrame);
    newFrame.dispose();
    if(returnVal == JFileChooser.APPROVE_OPTION) {
        // Only the selection's name is used, so the folder picked in the dialog is dropped. Typing
        // mem on tab 2 writes mem.jpg in the openFile directory, and typing mem.jpg writes
        // mem.jpg.jpg.
        fname=swingset.openFile.getAbsolutePath() + File.separator + chooser.getSelectedFile().getName();
        // filedir is used only for the log lines below.
        filedir = chooser.getSelectedFile();
        if(ix!=0) {
            System.out.println("Saving: " + filedir.getName() + " component name " + swingset.tabbedPane.getTitleAt(ix));
            // Graph tabs map to graphPane one index lower, so tab 2 saves the first child of
            // graphPane[1].
            comp = (JComponent) swingset.graphPane[ix-1].getComponent(0);
            writeJPEGFile(comp,swingset.openFile.getAbsolutePath(),2);
        } else {
            System.out.println("Saving: " + filedir.getName() + " component name " + swingset.tabbedPane.getTitleAt(ix));
            swingset.graphPane[ix].getComponent(0);
            writeCSVFile(comp);
        }
     }
  }

  /**
   * This header of 14 column names is written before the data rows.
   */
  String title = "Date,Time,JVMTotalMem,JVMFreeMem,CurrentThreads,MaxThreads,SSNs,SSNx,SSNAvg,REQs,REQx,REQAvg,StartReq,EndReq";
  /**
   * Writes the typed name plus .csv: the header, then each vecList element cast to String on its
   * own line, then a trailing line break. An empty vecList leaves only the header. An IOException
   * is reported in a dialog. The component argument is not read.
   */
  private void writeCSVFile(JComponent component) {
        try (BufferedWriter bufferedwriter  = new BufferedWriter(new FileWriter(fname+".csv"))) {
            bufferedwriter.write(title,0,title.length());
            bufferedwriter.flush();
            Vector tempvec = swingset.vecList;
            for(int i=0; i<tempvec.size() ;i++) {
                String str =  (String) tempvec.elementAt(i);
                bufferedwriter.newLine();
                bufferedwriter.write(str,0,str.length());
                bufferedwriter.flush();
            }
            bufferedwriter.newLine();
        } catch(IOException e) {   //catches java.io.IOException
        e.printStackTrace();
        JOptionPane.showMessageDialog(swingset, e.toString());
        }
    }

  void writeJPEGFile(JComponent component, String filePath, int border) {
    // A null component or an empty path or name means nothing is saved; only a message is printed.
    if (null != component && filePath.length()>0 && fname.length()>0) {
      // Create directories
        File file = new File (filePath);
        file.mkdirs();

      // Construct BufferedImage
        Dimension size = component.getSize();
        // The component's current size is the snapshot size; both sides must be nonzero, or
        // BufferedImage throws IllegalArgumentException.
        BufferedImage tempImage = new BufferedImage(size.width, size.height,
                                                BufferedImage.TYPE_INT_RGB);
        Graphics tempGraphics = tempImage.getGraphics();
        component.paint(tempGraphics);

      // Construct Picture for saving with Border
	    BufferedImage bufferedImage =
		new BufferedImage(size.width + 2*border, size.height + 2*border,
			BufferedImage.TYPE_INT_RGB);
	    Graphics bufferedGraphics = bufferedImage.getGraphics();

      // draw white background
	    bufferedGraphics.setColor(Color.white);
	    // The white fill is 2*border larger each way than the graph: 400x300 with border 2 gives
	    // 404x304, with the graph drawn at (2,2).
	    bufferedGraphics.fillRect(0, 0, size.width + 2*border, size.height + 2*border);

	    //Draw picture
        bufferedGraphics.drawImage(tempImage,border,border,size.width,size.height,null);

      // Save the image
        // fname itself is changed, so it ends in .jpg after this call.
        fname = fname + ".jpg";
        // Create stream
        try (FileOutputStream out = new FileOutputStream(fname);
                BufferedOutputStream bufferedOutput = new BufferedOutputStream(out)) {
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(bufferedOutput);

            // get encoder parameter object and set quality
            JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bufferedImage);
            // Quality 1.0 is the top of the 0 to 1 range, giving the least lossy output the
            // encoder offers.
            param.setQuality(1.0f, false);
            encoder.setJPEGEncodeParam(param);
            encoder.encode(bufferedImage);
        } catch (FileNotFoundException e) {
            System.out.println("writeJpegFile: Got a FileNotFoundException");
            JOptionPane.showMessageDialog(swingset, e.toString());
        } catch (IOException e) {
            System.out.println("writeJpegFile: Got an IOException");
            JOptionPane.showMessageDialog(swingset, e.toString());
        }
    } else {
      System.out.println("writeJpegFile: Parameter error");
    }
  }

}
