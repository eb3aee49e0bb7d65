/*
 * Forwards clicks on the Built-in Reports button to the frame's jBtnBuiltIn_actionPerformed;
 * jbInit registers it, holding the frame as adaptee.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaxonomyReporterFrame_jBtnBuiltIn_actionAdapter implements ActionListener
{
  TaxonomyReporterFrame adaptee;

  TaxonomyReporterFrame_jBtnBuiltIn_actionAdapter(TaxonomyReporterFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBtnBuiltIn_actionPerformed(e);
  }
}
