package com.belnonex.xml.xbrl.plugin.fris.gui;

import com.belnonex.xml.xbrl.fris.FRISExceptionList;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A JPanel to display FRISException list.
 */
public class JPanelFRISErrors extends JPanel{

  /** BorderLayout */
  BorderLayout borderLayout1 = new BorderLayout();
 
  /** The scroll panel */
  JScrollPane jScrollMain = new JScrollPane();
  
  /** The tree to display FRISException */
  JTreeFRISErrors jTreeFRISErrors = new JTreeFRISErrors();

  /**
   * Constructs a JPanelFRISErrors.
   */
  public JPanelFRISErrors() {
    // Exceptions from jbInit are printed, not rethrown, so the constructor always returns.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Initialize UI.
   */
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(jScrollMain, BorderLayout.CENTER);
    // The tree sits in the scroll pane's viewport, so long lists scroll.
    jScrollMain.getViewport().add(jTreeFRISErrors, null);
  }
  
  /**
   * clear
   */
  public void clear() {
    jTreeFRISErrors.clear();
  }
  
  /**
   * Set the list of FRISException instance.
   * @param exceptions FRISExceptionList instance.
   */
  public void setExceptionList(FRISExceptionList exceptions, boolean mustVisible, boolean shouldVisible, boolean mayVisible) {
    jTreeFRISErrors.setExceptionList(exceptions, mustVisible, shouldVisible, mayVisible);
  }

}
