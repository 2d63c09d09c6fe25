/*
 * Shows a modeless About dialog that is built on first use and kept in the static
 * StatsParseUI.aboutBox, so later triggers reuse it while that field is set. The dialog holds an
 * AboutPanel that paints a picture behind an OK button. OkAction only hides the dialog, which is
 * why the next call finds the field non-null and skips building. Each showing repacks the dialog
 * and places it 10 pixels right of and below the UI's position on screen.
 */
package ixlebex.StatsParse.Actions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import ixlebex.StatsParse.StatsParseUI;

public class AboutAction extends AbstractAction {
  StatsParseUI swingset;
  public AboutAction(StatsParseUI swingset) {
    super("AboutAction");
    this.swingset = swingset;
  }

  public static void main (String args[]) {


  }

  public void actionPerformed(ActionEvent e) {
    if(StatsParseUI.aboutBox == null) { // create AboutBox on demand
      JPanel panel = new AboutPanel(this,swingset);
      panel.setLayout(new BorderLayout());
      //create AboutBox JDialog
      StatsParseUI.aboutBox =
	new JDialog(swingset.getFrame(), swingset.getString("AboutBox.title"), false);
      StatsParseUI.aboutBox.getContentPane().add(panel, BorderLayout.CENTER);

      JPanel buttonpanel = new JPanel();
      buttonpanel.setOpaque(false);
      JButton button = (JButton)buttonpanel.add(new JButton(swingset.getString("AboutBox.ok_button_text")));
      panel.add(buttonpanel, BorderLayout.SOUTH);

      button.addActionListener(new OkAction(this,StatsParseUI.aboutBox));
    }

    StatsParseUI.aboutBox.pack();
    // getLocationOnScreen needs the UI to be showing on screen, or AWT throws
    // IllegalComponentStateException.
    Point p = swingset.getLocationOnScreen();
    StatsParseUI.aboutBox.setLocation(p.x + 10, p.y + 10);
    StatsParseUI.aboutBox.show();
  }

  static class OkAction extends AbstractAction {
    JDialog aboutBox;
    protected OkAction(AboutAction owner, JDialog aboutBox) {
      super("OkAction");
      this.aboutBox = aboutBox;
    }
    public void actionPerformed(ActionEvent e) {
      // Hiding rather than disposing keeps the dialog and its panel for the next showing.
      aboutBox.setVisible(false);
    } 
  }  // End OkAction

  static class AboutPanel extends JPanel {
    ImageIcon aboutimage = null;
    StatsParseUI swingset = null;
    public AboutPanel(AboutAction owner, StatsParseUI swingset) {
      this.swingset = swingset;
      aboutimage = swingset.createImageIcon("About.jpg", "AboutBox.accessible_description" );

      setOpaque(false);
    }

    /**
     * The picture is painted before super.paint so the panel's children, the button row, draw over
     * it; because the panel is non-opaque, super.paint does not fill a background over the
     * picture.
     */
    public void paint(Graphics g) {
      aboutimage.paintIcon(this, g, 0, 0);
      super.paint(g);
    }

    /**
     * The preferred size is the picture's size, so pack fits the dialog around the image.
     */
    public Dimension getPreferredSize() {
      return new Dimension(aboutimage.getIconWidth(),aboutimage.getIconHeight());
    }
  }  //  End AboutPanel

}  //  End AboutAction
