/*
 * Lists the file names in the agent icon directory, sorted, each drawn with an icon loaded from
 * that file. OK records a cancel unless an item is selected, and Cancel always does. The caller
 * shows the dialog, then reads isCancel and getIconName after setVisible(true) returns.
 */
package com.mivotia.agentBuilder.util.shared;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A modal dialog that lists the agent icons in Shared.getAgentIconPath().
 */
public class IconDialog extends JDialog {

    /**
     * Stays true when the window is closed without pressing a button.
     */
    private boolean _cancel = true;
    private JList _list;

    public IconDialog(Frame parent) {
        super(parent, "Icons", true);
        String[] names = new String[0];
        if (Shared.getAgentIconPath() != null) {
            names = new File(Shared.getAgentIconPath()).list();
            // File.list returns null when the path is not a readable directory; the list is then
            // shown empty.
            if (names == null) {
                names = new String[0];
            }
            Arrays.sort(names);
        }
        _list = new JList(names);
        _list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value,
                    int index, boolean selected, boolean focus) {
                super.getListCellRendererComponent(list, value, index, selected, focus);
                // A new ImageIcon is built from the file on every render of a cell.
                setIcon(new ImageIcon(new File(Shared.getAgentIconPath(), (String) value).getPath()));
                return this;
            }
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            // Pressing OK with nothing selected counts as a cancel.
            _cancel = _list.getSelectedValue() == null;
            setVisible(false);
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> {
            _cancel = true;
            setVisible(false);
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(300, 400);
        setLocationRelativeTo(parent);
    }

    public boolean isCancel() {
        return _cancel;
    }

    public String getIconName() {
        return (String) _list.getSelectedValue();
    }
}
