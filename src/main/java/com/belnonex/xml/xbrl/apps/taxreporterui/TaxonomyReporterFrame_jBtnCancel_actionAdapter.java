/*
 * Forwards clicks on the Exit button to the frame's jBtnCancel_actionPerformed, which confirms,
 * saves properties and exits; jbInit registers it.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaxonomyReporterFrame_jBtnCancel_actionAdapter implements ActionListener
{
  TaxonomyReporterFrame adaptee;

  TaxonomyReporterFrame_jBtnCancel_actionAdapter(TaxonomyReporterFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBtnCancel_actionPerformed(e);
  }
}
