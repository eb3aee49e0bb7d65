/*
 * Collects the options for loading a taxonomy from a spreadsheet or CSV in a modal, two-tab
 * dialog. The first tab is the sheet load panel, and the second edits the option's element name
 * format. The OK button is enabled only when a source is given. That state is driven by typing in
 * jtfSysid, by any document change in jtcSysid, by a successful Open, and it is turned off by
 * Clear. OK refreshes and, where its tab is enabled, validates the name format panel before
 * recording success. Callers then read isOK, getOption and getLoadingSysid after the dialog
 * closes.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.swing.xwand.frta.LabelLC3Panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * スプレッドシートから分類体系を読み込む時のオプション
 */
public class DialogTaxonomyLoadOption extends JDialog {
    JPanel panel = new JPanel();
    JPanel jpTop = new JPanel();
    JPanel jpBottom = new JPanel();
    JPanel jpBottomRight = new JPanel();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    JLabel jlTitle = new JLabel();
    JTabbedPane jTabbedPane = new JTabbedPane();
    PanelSheetLoadOption jpOverview;
    /**
     * Edits the element name format obtained from the option; its tab is enabled only when LC3
     * name conversion is on.
     */
    LabelLC3Panel jpENFormat;
    SpreadSheetTaxonomyLoadOption option;

    /**
     * Set only after OK passes validation. getOption uses it to choose between the updated and the
     * unchanged option.
     */
    boolean status_f = false;
    
    public DialogTaxonomyLoadOption(SpreadSheetTaxonomyLoadOption option, boolean fromCsv_f, Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        // Both panels are built before layoutComponents, which attaches listeners to their buttons
        // and fields.
        jpOverview = new PanelSheetLoadOption(option, fromCsv_f, parent, this);
        jpENFormat = new LabelLC3Panel(option.getElementNameFormat(), parent);
        this.option = option;
        layoutComponents();
        pack();
        
        // Runs after pack, so the tab's enabled state follows the option's LC3 flag without
        // affecting the size.
        enableLC3Tab(option.isLC3NameConversion());
    }
    
    public DialogTaxonomyLoadOption(SpreadSheetTaxonomyLoadOption option, boolean fromCsv_f, Frame owner) {
        this(option, fromCsv_f, owner, ResourceManager.getMsg(2001, null), true);
        // The CSV title replaces the resource title that the other constructor has already set.
        if ( fromCsv_f ) setTitle("Taxonomy Load From CSV Option Setting");
    }

    private void layoutComponents(){
        jpOverview.jbOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              jbOpen_actionPerformed(e);
            }
        });
        jpOverview.jbClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              jbClear_actionPerformed(e);
            }
        });
        jpOverview.jtfSysid.addKeyListener(new KeyAdapter(){
            public void keyTyped(KeyEvent e) {
                if ( jpOverview.jtfSysid.getText().length() > 0 )
                    jbOK.setEnabled(true);
                else
                    jbOK.setEnabled(false);
            }
        });
        // A document listener catches every change to the text, including changes made in code
        // rather than by typing.
        jpOverview.jtcSysid.getDocument().addDocumentListener(new DocumentListener(){
            public void changedUpdate(DocumentEvent e){
                updateOKEnabled();
            }
            public void insertUpdate(DocumentEvent e){
                updateOKEnabled();
            }
            public void removeUpdate(DocumentEvent e){
                updateOKEnabled();
            }
            private void updateOKEnabled(){
                if ( jpOverview.jtcSysid.getText().length() > 0 )
                    jbOK.setEnabled(true);
                else
                    jbOK.setEnabled(false);
            }
        });

        jbCancel.setText(ResourceManager.getMsg(2002, null));
        jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              jbCancel_actionPerformed(e);
            }
        });
        jbOK.setText(ResourceManager.getMsg(2003, null));
        // Starts disabled; it is enabled only once a source has been given.
        jbOK.setEnabled(false);
        jbOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jbOK_actionPerformed(e);
            }
        });
        jpTop.setBackground(Color.white);
        jpBottom.setBackground(Color.white);
        jpBottomRight.setBackground(Color.white);
        jpBottomRight.add(jbOK, null);
        jpBottomRight.add(jbCancel, null);
        jpBottom.setLayout(new BorderLayout());
        jpBottom.setBorder(BorderFactory.createEtchedBorder());
        jpBottom.add(jpBottomRight, BorderLayout.EAST);
        // Tabs are looked up later by component, not by position, so reordering these additions
        // does not break enableLC3Tab.
        jTabbedPane.add(jpOverview, ResourceManager.getMsg(2004, null));
        jTabbedPane.add(jpENFormat, ResourceManager.getMsg(2005, null));
        jlTitle.setBackground(Color.white);
        // BorderLayout stretches the centre label across the panel, so in effect only the 50-pixel
        // height applies.
        jlTitle.setPreferredSize(new Dimension(34, 50));
        jlTitle.setText(ResourceManager.getMsg(2006, null));
        jpTop.setLayout(new BorderLayout());
        jpTop.add(jlTitle, BorderLayout.CENTER);
        panel.setLayout(new BorderLayout());
        panel.add(jpTop, BorderLayout.NORTH);
        panel.add(jTabbedPane, BorderLayout.CENTER);
        panel.add(jpBottom, BorderLayout.SOUTH);
        
        getContentPane().add(panel);
    }

    void jbCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * updateValues runs first so that the check sees the current input. Validation applies only
     * while the LC3 tab is enabled. Invalid input returns early, leaving the dialog open and
     * status_f false.
     */
    void jbOK_actionPerformed(ActionEvent e) {
        jpENFormat.updateValues();
        if ( jTabbedPane.isEnabledAt(jTabbedPane.indexOfComponent(jpENFormat)) && 
             ! jpENFormat.checkValidInput() )
            return;
        status_f = true;
        dispose();
    }
    
    /**
     * OK is enabled only when the panel reports that a file was chosen; a cancelled choice leaves
     * the button as it was.
     */
    void jbOpen_actionPerformed(ActionEvent e) {
        if ( jpOverview.specifyLoadFile() )
            jbOK.setEnabled(true);
    }

    void jbClear_actionPerformed(ActionEvent e) {
        jbOK.setEnabled(false);
    }

    public boolean isOK(){
        return status_f;
    }

    /**
     * Both branches read from the sheet panel; only OK switches the result to the updated option.
     */
    public SpreadSheetTaxonomyLoadOption getOption(){
        if ( status_f ){
            return jpOverview.getUpdatedOption();
        }
        else{
            return jpOverview.getUnchangedOption();
        }
    }

    public String getLoadingSysid(){
        return jpOverview.getLoadDestination();
    }

    public void enableLC3Tab(boolean enable){
        int index = jTabbedPane.indexOfComponent(jpENFormat);
        // indexOfComponent returns -1 when the tab is absent, and setEnabledAt would throw for
        // that index.
        if ( index >= 0 )
            jTabbedPane.setEnabledAt(index, enable);
    }
}
