/*
 * Forwards clicks on the browser row's Browse button to the frame's
 * jBtnBrowseBrowser_actionPerformed; jbInit registers it, holding the frame as adaptee.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaxonomyReporterFrame_jBtnBrowseBrowser_actionAdapter implements ActionListener
{
  TaxonomyReporterFrame adaptee;

  TaxonomyReporterFrame_jBtnBrowseBrowser_actionAdapter(TaxonomyReporterFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBtnBrowseBrowser_actionPerformed(e);
  }
}
