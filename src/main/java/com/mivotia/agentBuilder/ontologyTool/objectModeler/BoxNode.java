/*
 * Paints an ObjectNode as a light gray raised rectangle showing the short class name of its label,
 * using the position, size and text metrics kept by ObjectNode.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Clase que forma el objeto ya en un nodo gráficamente representado, en este caso un rectángulo
 */

public class BoxNode extends ObjectNode {

    public BoxNode(ObjectModeler parent, String labelText, int x, int y) {
        super(parent, labelText, x, y);
    }

    public void update(Graphics g) {
        Color bg = Color.lightGray;
        Color fg = Color.black;

        // The black fill sits under a gray box inset 2 pixels per side, leaving a black frame; a
        // 100x40 node gets a 96x36 gray box.
        if (this.highlight) {
            g.setColor(Color.black);
            g.fillRect(this.xLoc, this.yLoc, this.rectWidth, this.rectHeight);
        }

        g.setColor(bg);
        g.fill3DRect(this.xLoc + 2, this.yLoc + 2, this.rectWidth - 4,
                this.rectHeight - 4, true);
        g.setColor(fg);
        g.drawString(Constants.getClassName(this.label),
                this.xCenter - this.textWidth / 2,
                this.yCenter + this.textHeight / 2);
    }
}
