/*
 * An action named and iconed after a FrameContents. When fired, it logs its command and hands that
 * frame to swingset.setContents with a one-space string as the second argument.
 */
package ixlebex.StatsParse.Actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ixlebex.StatsParse.GUI.FrameContents;
import ixlebex.StatsParse.StatsParseUI;

public class SwitchingAction  extends AbstractAction {
    StatsParseUI swingset;
    FrameContents frame;

    public SwitchingAction(StatsParseUI swingset, FrameContents frame) {
        super(frame.getName(), frame.getIcon());
        this.swingset = swingset;
        this.frame = frame;
    }
    
    public void actionPerformed(ActionEvent e) {
        System.out.println("Switching action "  + e.getActionCommand());
        swingset.setContents(frame," ");
    }
}
