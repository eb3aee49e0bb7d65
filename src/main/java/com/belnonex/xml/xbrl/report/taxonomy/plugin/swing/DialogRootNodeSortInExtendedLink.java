/*
 * Wraps a root-node sort customization panel, built on the given column list controller, in a
 * dialog with OK and Cancel buttons. OK sets ok_f, calls the panel's pressedOK and disposes the
 * dialog. Cancel clears ok_f and disposes. The panel must exist before layoutComponents runs,
 * because the layout adds it to the centre region.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DialogRootNodeSortInExtendedLink extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jpTitle = new JPanel();
    PanelRootNodeSortCustomization jpBody = null;
    JPanel jpButtons = new JPanel();
    JPanel jpButtonEast = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    OverviewReportColumnListController overviewSetting = null;
    /**
     * Becomes true only through the OK button. It stays false on Cancel or when the window is
     * closed.
     */
    boolean ok_f = false;

    public DialogRootNodeSortInExtendedLink(Frame frame, OverviewReportColumnListController overviewSetting, String altTitle, String title, boolean modal) {
        super(frame, title, modal);
        this.overviewSetting = overviewSetting;
        // Created before layoutComponents, which adds jpBody to the container, so the order of
        // these two calls matters.
        jpBody = new PanelRootNodeSortCustomization(overviewSetting);
        layoutComponents();
        // Fixes the width at 700 while keeping the panel's own preferred height, so pack sizes the
        // dialog around that width.
        jpBody.setPreferredSize(new Dimension(700, jpBody.getPreferredSize().height));
        pack();
    }

    /**
     * Builds the dialog with no owner, an empty title and no modality. setVisible therefore
     * returns at once, and the caller cannot wait on the result.
     */
    public DialogRootNodeSortInExtendedLink(OverviewReportColumnListController overviewSetting, String altTitle) {
        this(null, overviewSetting, altTitle, "", false);
    }
    
    private void layoutComponents(){
        panel1.setLayout(borderLayout1);
        jpButtons.setBorder(BorderFactory.createEtchedBorder());
        jpButtons.setLayout(borderLayout2);
        jbCancel.setText(ResourceManager.getMsg(10001, null));
        jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbCancel_actionPerformed(e);
            }
        });
        jbOK.setText(ResourceManager.getMsg(2003, null));
        jbOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbOK_actionPerformed(e);
            }
        });
        getContentPane().add(panel1);
        panel1.add(jpTitle, BorderLayout.NORTH);
        panel1.add(jpBody, BorderLayout.CENTER);
        panel1.add(jpButtons, BorderLayout.SOUTH);
        // The buttons sit in the east region, so they stay right-aligned in the etched bar.
        jpButtons.add(jpButtonEast, BorderLayout.EAST);
        jpButtonEast.add(jbOK, null);
        jpButtonEast.add(jbCancel, null);
    }
    
    /**
     * The flag is set and pressedOK runs before dispose, so the panel acts while the dialog is
     * still live.
     */
    void jbOK_actionPerformed(ActionEvent e) {
        ok_f = true;
        jpBody.pressedOK();
        dispose();
    }

    void jbCancel_actionPerformed(ActionEvent e) {
        ok_f = false;
        dispose();
    }
}
