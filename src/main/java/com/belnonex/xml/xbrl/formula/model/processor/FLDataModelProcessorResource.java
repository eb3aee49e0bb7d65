/*
 * English message table for FLDataModelProcessor, loaded as a ListResourceBundle by
 * MessageCreator.
 */
package com.belnonex.xml.xbrl.formula.model.processor;

import java.util.ListResourceBundle;

/**
 * 
 * FLDataModelProcessorResource
 */
public final class FLDataModelProcessorResource extends ListResourceBundle {
  /**
   * Keys are the FLDataModelException codes written in hex without a prefix, so 0x2002 maps to
   * "2002". A code with no key here makes the lookup throw MissingResourceException.
   */
  static final Object[][] contents = {
        { "0", "Internal error." },
        { "1001", "The warning is detected during creating the data model of FormulaLink." },
        { "1002", "The warning is detected during saving the data model of FormulaLink." },
        { "2001", "The error is detected during creating the data model of FormulaLink." },
        { "2002", "The error is detected during saving the data model of FormulaLink." },
        { "4001", "The fatal error is detected during creating the data model of FormulaLink." },
        { "4002", "The fatal error is detected during saving the data model of FormulaLink." },
  };

  /*!
   *    Gets contents.
   *
   *    @return         contents
   */
  public Object[][] getContents() {
    return contents;
  }
}
