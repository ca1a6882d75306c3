/*
 * Canvas that draws its image at the top-left corner and paints nothing while the image field is
 * null.
 */
package com.mivotia.agentBuilder.agent.engine;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas {

    private Image agentBuilderIcon;
    private final AboutDialog owner;

    public ImageCanvas(AboutDialog dialog) {
        this.owner = dialog;
    }

    public void paint(Graphics g) {
        if (agentBuilderIcon != null) {
            g.drawImage(agentBuilderIcon, 0, 0, this);
        }
    }
}
