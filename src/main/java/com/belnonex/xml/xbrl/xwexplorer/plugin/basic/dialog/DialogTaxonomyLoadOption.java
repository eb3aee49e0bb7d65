/*
 * Modal-capable dialog that edits a SpreadSheetTaxonomyLoadOption on two tabs: one for sheet load
 * settings and one for the element name format. OK first validates the name format tab. If that
 * passes, it writes both tabs back, sets the OK status and closes. If it fails, the dialog stays
 * open. Cancel closes with the status false. The caller reads isOK and getOption after the dialog
 * closes.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.dialog;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.ResourceManager;
import com.belnonex.xml.xbrl.swing.xwand.frta.LabelLC3Panel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.XWEBasicPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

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
  LabelLC3Panel jpENFormat;
  SpreadSheetTaxonomyLoadOption option;


  /**
   * Stays false unless OK passes validation, so closing the window any other way reads as
   * cancelled.
   */
  boolean status_f = false;

  static {
      // リソースバンドルの取込
      MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME, XWEBasicPlugin.class.getClassLoader());
  }

  public DialogTaxonomyLoadOption(SpreadSheetTaxonomyLoadOption option,boolean isFromCsv,Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    // The dialog passes itself to the overview panel, which gives that panel a reference back to
    // this dialog.
    this.jpOverview = new com.belnonex.xml.xbrl.xwexplorer.plugin.basic.dialog.PanelSheetLoadOption(option,isFromCsv,parent,this);
    this.jpENFormat = new LabelLC3Panel(option.getElementNameFormat(),parent);
    this.option = option;
    layoutComponents();
    // pack runs after layoutComponents so the sizes are computed with both tabs and the buttons in
    // place.
    pack();
    // This must follow layoutComponents: before the tab is added, indexOfComponent returns -1 and
    // the enable state would be silently skipped.
    enableLC3Tab(option.isLC3NameConversion());
  }

  public DialogTaxonomyLoadOption(SpreadSheetTaxonomyLoadOption option,boolean isFromCsv,Frame parent){
      // This constructor is always modal, and the title comes from resource message 2001.
      this(option,isFromCsv,parent,ResourceManager.getMsg(2001, null),true);
      // For CSV input, the resource title is replaced with a fixed English string.
      if (isFromCsv) this.setTitle("Taxonomy Load From CSV Option Setting");
  }

  private void layoutComponents(){
    jbCancel.setText(ResourceManager.getMsg(
        2002, null));
    jbCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbCancel_actionPerformed(e);
      }
    });
    jbOK.setText(ResourceManager.getMsg(
        2003, null));
    jbOK.setEnabled(true);
    jbOK.addActionListener(new java.awt.event.ActionListener() {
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

    jTabbedPane.add(jpOverview,ResourceManager.getMsg(2004, null));
    jTabbedPane.add(jpENFormat,ResourceManager.getMsg(2005, null));

    jlTitle.setBackground(Color.white);
    jlTitle.setPreferredSize(new Dimension(34, 50));
    jlTitle.setText(ResourceManager.getMsg(
        2006, null));
    jpTop.setLayout(new BorderLayout());
    jpTop.add(jlTitle, BorderLayout.CENTER);

    panel.setLayout(new BorderLayout());
    panel.add(jpTop, BorderLayout.NORTH);
    panel.add(jTabbedPane, BorderLayout.CENTER);
    panel.add(jpBottom, BorderLayout.SOUTH);

    getContentPane().add(panel);
  }



  void jbCancel_actionPerformed(ActionEvent e) {
    status_f = false;

    dispose();
  }


  void jbOK_actionPerformed(ActionEvent e) {
      // When validation fails, neither panel is updated and the dialog is not disposed, so the
      // user can correct the input.
      if (jpENFormat.checkValidInput()) {
          status_f = true;
          // Both panels write their values only after validation succeeds, so failed input never
          // reaches the option object.
          jpENFormat.updateValues();
          jpOverview.updateValues();
          dispose();
      } else {
          status_f = false;
      }
  }

  public boolean isOK() {
    return status_f;
  }

  public SpreadSheetTaxonomyLoadOption getOption() {
    // The result comes from the overview panel, not from the option field kept by the constructor.
    return this.jpOverview.getOption();
  }
  
  public void setDefaultOption(SpreadSheetTaxonomyLoadOption option) {
      // Resets both tabs to the defaults from the option passed in, with the name format tab
      // taking only the element name format.
      this.jpENFormat.setDefaultOption(option.getElementNameFormat());
      this.jpOverview.setDefaultOption(option);
  }
  
  public void enableLC3Tab(boolean enable) {
	  
	  // indexOfComponent returns -1 when the panel is not in the pane, and that case is skipped
	  // instead of passed to setEnabledAt.
	  int idx = this.jTabbedPane.indexOfComponent(this.jpENFormat);
	  if(idx >= 0) {
		  this.jTabbedPane.setEnabledAt(idx, enable);
	  }
  }
}
