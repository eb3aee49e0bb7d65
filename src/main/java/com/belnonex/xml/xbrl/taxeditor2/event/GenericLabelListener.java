package com.belnonex.xml.xbrl.taxeditor2.event;

/**
 * Listener interface for generic label link operations.
 */
public interface GenericLabelListener
{
  /**
   * Operation will be started.
   * @param evt The event object.
   */
  public void started(GenericLabelEvent evt);
  
  /**
   * Operation has been finished.
   * @param evt The event object.
   */
  public void ended(GenericLabelEvent evt);
  
  /**
   * Operation will be executed.
   * @param evt The event object.
   */
  public boolean added(GenericLabelEvent evt);
  
  /**
   * Operation will be executed.
   * @param evt The event object.
   */
  public void removed(GenericLabelEvent evt);
  
  /**
   * Operation has been executed.
   * @param evt The event object.
   */
  public void changed(GenericLabelEvent evt);
}
