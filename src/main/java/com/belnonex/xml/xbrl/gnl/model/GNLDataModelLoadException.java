/*
 * Marks a GNLDataModelException as a load error; each constructor passes its code, optional
 * sub-code, arguments and optional cause straight to the matching parent constructor.
 */
package com.belnonex.xml.xbrl.gnl.model;

public class GNLDataModelLoadException
    extends GNLDataModelException {
  public GNLDataModelLoadException(int code, Object[] arguments, Throwable cause) {
    super(code, arguments, cause);
  }

  public GNLDataModelLoadException(int code, Object[] arguments) {
    super(code, arguments);
  }

  public GNLDataModelLoadException(int code, int sub_code, Object[] arguments,
                                       Throwable cause) {
    super(code, sub_code, arguments, cause);
  }

  public GNLDataModelLoadException(int code, int sub_code, Object[] arguments) {
    super(code, sub_code, arguments);
  }

}
