/*
 * Forwards clicks on the Custom Reports button to the frame's jBtnGenerateReport_actionPerformed;
 * jbInit registers it, holding the frame as adaptee.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaxonomyReporterFrame_jBtnGenerateReport_actionAdapter implements ActionListener
{
  TaxonomyReporterFrame adaptee;

  TaxonomyReporterFrame_jBtnGenerateReport_actionAdapter(TaxonomyReporterFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBtnGenerateReport_actionPerformed(e);
  }
}
