/*
 * Reports dimension-processing problems by printing each exception's message, or a plain message,
 * to standard error behind a severity tag.
 */
package com.belnonex.xml.xbrl.dimension;

class ConsoleErrorHandler implements XBRLDimensionErrorHandler {

  public void error(XBRLDimensionException exception) {
    System.err.println("[ERROR] " + exception.getMessage());
  }

  public void warning(XBRLDimensionException exception) {
    System.err.println("[WARNING] " + exception.getMessage());
  }

  /**
   * Like the other methods, this only prints and returns normally; it throws nothing.
   */
  public void fatalError(XBRLDimensionException exception) {
    System.err.println("[FATAL ERROR] " + exception.getMessage());
  }

  public void message(String string){
    System.err.println("[MESSAGE] " + string);
  }
}
