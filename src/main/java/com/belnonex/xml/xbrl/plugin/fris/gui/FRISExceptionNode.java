package com.belnonex.xml.xbrl.plugin.fris.gui;

import com.belnonex.xml.xbrl.fris.FRISException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of tree to display FRISException.
 */
public class FRISExceptionNode extends DefaultMutableTreeNode {
  
  /** FRISException instance */
  private FRISException exception;
  
  /**
   * Constructs a FRISExceptionNode.
   * @param exception Associated exception.
   */
  public FRISExceptionNode(FRISException exception){
    // The exception must not be null, since toString and getType dereference it.
    this.exception = exception;
  }

  /**
   * getException
   * @return the associated FRISException.
   */
  public FRISException getException(){
    return exception;
  }
  
  /**
   * String expression for this instance.
   */
  public String toString(){
    // The tree label is the exception's description.
    return exception.getDescription();
  }

  /**
   * getType
   * @return type of exception
   */
  public short getType() {
      return exception.getType();
  }
}
