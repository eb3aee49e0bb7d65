/*
 * Checked exception that carries an updater problem's message and can wrap its underlying cause;
 * handlers receive it according to severity.
 */
package com.belnonex.xml.xbrl.versioning.processor.taxonomy;

public class BaseTaxonomyUpdaterException extends Exception {
  private static final long serialVersionUID = 544125149984845751L;

  public BaseTaxonomyUpdaterException(String message) {
    super(message);
  }

  public BaseTaxonomyUpdaterException(String message, Throwable e) {
    super(message, e);
  }

}
