package ixlebex.StatsParse.GUI;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

import ixlebex.StatsParse.StatsParseUI;

/**
 * What one opened file shows in StatsParseUI: six panels, panel i for tab i, and the name and
 * icon of its toolbar button.
 */
public class FrameContents {
    private String name;
    private Icon icon;
    private JPanel[] framePanel = new JPanel[6];

    /**
     * nameKey is the resource key of the name, which also describes the icon; iconPath is the
     * image under StatsParseUI's images.
     */
    public FrameContents(StatsParseUI swingset, String nameKey, String iconPath) {
        name = swingset.getString(nameKey);
        icon = swingset.createImageIcon(iconPath, nameKey);
        for (int i = 0; i < framePanel.length; i++) {
            framePanel[i] = new JPanel(new BorderLayout());
        }
    }

    public String getName() {
        return name;
    }

    public Icon getIcon() {
        return icon;
    }

    public JPanel getFramePanelIndex(int i) {
        return framePanel[i];
    }
}
