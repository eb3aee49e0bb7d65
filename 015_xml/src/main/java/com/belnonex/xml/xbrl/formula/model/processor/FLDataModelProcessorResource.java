/*
 * Supplies the default-locale message text for FLDataModelProcessor's error codes as a fixed
 * key-to-string table, which ListResourceBundle serves through getContents.
 */
package com.belnonex.xml.xbrl.formula.model.processor;

import java.util.ListResourceBundle;

/**
 * This class represents a resource bundle for messages.
 */
public final class FLDataModelProcessorResource
  extends ListResourceBundle {

  /**
   * Keys are hexadecimal spellings of the numeric codes, because MessageCreator looks them up with
   * Integer.toString(code, 16); for example, code 16386 becomes key "4002".
   */
  static final Object[][] contents = {
    { "0", "Internal error."
    },
    { "1001", "The warning is detected during creating the data model of FormulaLink."
    },
    { "1002", "The warning is detected during saving the data model of FormulaLink."
    },
    { "2001", "The error is detected during creating the data model of FormulaLink."
    },
    { "2002", "The error is detected during saving the data model of FormulaLink."
    },
    { "4001", "The fatal error is detected during creating the data model of FormulaLink."
    },
    { "4002", "The fatal error is detected during saving the data model of FormulaLink."
    },
  };

  @Override
  public Object[][] getContents() {
    return contents;
  }

}
