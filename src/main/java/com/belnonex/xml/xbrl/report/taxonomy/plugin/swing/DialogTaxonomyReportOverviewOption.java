/*
 * Modal tabbed dialog for customizing the overview, label and reference columns. The three panels
 * are built on the same OverviewReportColumnListController passed in by the caller and are shown
 * as tabs. OK sets status_f, calls pressedOK on each panel and disposes; Cancel only disposes.
 * Because the dialog is modal, the caller's setVisible call returns after either button, and isOK
 * tells the two cases apart.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
     * SpreadSheet タクソノミ作成オプション設定ダイアログの[OverViewの設定]ダイアログ
     */
    public class DialogTaxonomyReportOverviewOption extends JDialog
    {
        JPanel panel = new JPanel();
        JPanel jpTop = new JPanel();
        JPanel jpBottom = new JPanel();
        JPanel jpBottomRight = new JPanel();
        JButton jbCancel = new JButton();
        JButton jbOK = new JButton();
        JLabel jlTitle = new JLabel();
        OverviewReportColumnListController overviewSetting = null;
        boolean status_f = false;
        JTabbedPane jtabCenter = new JTabbedPane();
        PanelOverviewCustomization jpOverview = null;
        PanelLabelCustomization jpLabel = null;
        PanelReferenceCustomization jpReference = null;
    
        public DialogTaxonomyReportOverviewOption(OverviewReportColumnListController overviewSetting,
                                                  Frame ownerFrame,
                                                  String title, boolean modal) {
            super(ownerFrame, title, modal);
            // The panels must exist before initOverviewDialogComponents, which adds them as tabs.
            jpOverview = new PanelOverviewCustomization(ownerFrame, overviewSetting);
            jpLabel = new PanelLabelCustomization(overviewSetting);
            jpReference = new PanelReferenceCustomization(overviewSetting);
            initOverviewDialogComponents();
            // The size comes mainly from the 700 by 420 preferred size set on panel during
            // initialization.
            pack();
        }
        
        private void initOverviewDialogComponents() {
            jbCancel.setText(ResourceManager.getMsg(4001, null));
            jbCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jbCancel_actionPerformed(e);
                }
            });
            jbOK.setText(ResourceManager.getMsg(4002, null));
            jbOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jbOK_actionPerformed(e);
                }
            });
            jpBottom.setBackground(Color.white);
            jpBottomRight.setBackground(Color.white);
            jpBottomRight.add(jbOK, null);
            jpBottomRight.add(jbCancel, null);
            jpBottom.setLayout(new BorderLayout());
            jpBottom.setBorder(BorderFactory.createEtchedBorder());
            jpBottom.add(jpBottomRight, BorderLayout.EAST);
            jlTitle.setBackground(Color.white);
            jlTitle.setPreferredSize(new Dimension(34, 50));
            jlTitle.setText(ResourceManager.getMsg(4003, null));
            jpTop.setBackground(Color.white);
            jpTop.setLayout(new BorderLayout());

            jpTop.add(jlTitle, BorderLayout.CENTER);
            panel.setLayout(new BorderLayout());
            
            // Tabs are added in this order, so the overview panel is the one shown first.
            jtabCenter.add(jpOverview, ResourceManager.getMsg(4004, null));
            jtabCenter.add(jpLabel, ResourceManager.getMsg(4005, null));
            jtabCenter.add(jpReference, ResourceManager.getMsg(4006, null));
            
            panel.add(jpTop, BorderLayout.NORTH);
            panel.add(jtabCenter, BorderLayout.CENTER);
            
            panel.add(jpBottom, BorderLayout.SOUTH);
            
            // Fixes the preferred size of the content area that pack uses, whatever sizes the tab
            // panels report.
            panel.setPreferredSize(new Dimension(700, 420));
            getContentPane().add(panel);
        }
    
        void jbCancel_actionPerformed(ActionEvent e) {
            // Skips every pressedOK call, so isOK stays false.
            dispose();
        }
    
        void jbOK_actionPerformed(ActionEvent e)
        {
            // pressedOK is called on the overview, label and reference panels in that order before
            // the dialog closes.
            status_f = true;
            jpOverview.pressedOK();
            jpLabel.pressedOK();
            jpReference.pressedOK();
            this.dispose();
        }
        
        /**
         * True only after OK was pressed; the caller checks this to decide whether the overview
         * settings were edited.
         */
        public boolean isOK() {
            return status_f;
        }
    
    }
