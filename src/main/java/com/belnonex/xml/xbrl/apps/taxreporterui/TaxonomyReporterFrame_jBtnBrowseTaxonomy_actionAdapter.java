/*
 * Forwards clicks on the taxonomy row's Browse button to the frame's
 * jBtnBrowseTaxonomy_actionPerformed; jbInit registers it, with the frame kept as adaptee.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaxonomyReporterFrame_jBtnBrowseTaxonomy_actionAdapter implements ActionListener
{
  TaxonomyReporterFrame adaptee;

  TaxonomyReporterFrame_jBtnBrowseTaxonomy_actionAdapter(TaxonomyReporterFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBtnBrowseTaxonomy_actionPerformed(e);
  }
}
