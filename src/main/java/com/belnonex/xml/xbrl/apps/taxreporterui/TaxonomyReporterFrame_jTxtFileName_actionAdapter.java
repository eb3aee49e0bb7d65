/*
 * Forwards action events from the taxonomy text field to the frame's jTxtFileName_actionPerformed;
 * jbInit registers it on that field.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaxonomyReporterFrame_jTxtFileName_actionAdapter implements ActionListener
{
  TaxonomyReporterFrame adaptee;

  TaxonomyReporterFrame_jTxtFileName_actionAdapter(TaxonomyReporterFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jTxtFileName_actionPerformed(e);
  }
}
