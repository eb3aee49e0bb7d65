/*
 * Wraps the details panel with a row above it that shows the target namespace of the schema owning
 * each compared element, from on the left and to on the right. setValue updates both namespace
 * fields and then passes the same pair down to the details panel.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.main.schema;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JPanelDetailsWithNS extends JPanel {

    private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpNamespace = new JPanel();
  JPanelDetails jpDetails;
  JPanel jpToNS = new JPanel();
  JPanel jpFromNS = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JTextField jtfFromNS = new JTextField();
  JLabel jlfromNS = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  JTextField jtfToNS = new JTextField();
  JLabel jltoNS = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();

  public JPanelDetailsWithNS(EditorView fromEditorView, EditorView toEditorView) {

    try {
      // The details panel must exist before jbInit, which adds it to the center of this panel.
      jpDetails = new JPanelDetails(fromEditorView, toEditorView);
      jbInit();

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jpNamespace.setLayout(gridLayout1);
    jlfromNS.setText(m_res.getString("KEY002002"));
    // The field is enabled but not editable, so the namespace can be read and selected but not
    // changed. The to field gets the same settings below.
    jtfFromNS.setEnabled(true);
    jtfFromNS.setPreferredSize(new Dimension(100, 21));
    jtfFromNS.setEditable(false);
    jtfFromNS.setText("");
    jpFromNS.setLayout(borderLayout2);
    jltoNS.setText(m_res.getString("KEY002002"));
    jtfToNS.setEnabled(true);
    jtfToNS.setEditable(false);
    jtfToNS.setText("");
    jpToNS.setLayout(borderLayout3);
    jpToNS.setMinimumSize(new Dimension(85, 21));
    this.add(jpNamespace, BorderLayout.NORTH);
    this.add(jpDetails, BorderLayout.CENTER);
    jpNamespace.add(jpFromNS, null);
    jpNamespace.add(jpToNS, null);
    jpFromNS.add(jlfromNS, BorderLayout.WEST);
    jpFromNS.add(jtfFromNS, BorderLayout.CENTER);
    jpToNS.add(jltoNS, BorderLayout.WEST);
    jpToNS.add(jtfToNS, BorderLayout.CENTER);

  }

  /**
   * A null side shows an empty namespace field. A non-null element needs an owning schema, since
   * getOwnerXMLSchema is dereferenced without a check.
   */
  public void setValue(ElementDecl from, ElementDecl to) {
    if (from != null) {
      jtfFromNS.setText(from.getOwnerXMLSchema().getTargetNamespace());
    }
    else {
      jtfFromNS.setText("");
    }
    if (to != null) {
      jtfToNS.setText(to.getOwnerXMLSchema().getTargetNamespace());
    }
    else {
      jtfToNS.setText("");
    }
    jpDetails.setValue(from, to);

  }

}
