/*
 * Checked exception that the processor throws for folder, path, copy, parse, lookup, duplicate and
 * output failures, carrying a message and, where one exists, the underlying cause.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.merge;

public class MultipleInstanceSubmissionProcessorException
extends Exception {
  public MultipleInstanceSubmissionProcessorException () {
    super();
  }

  public MultipleInstanceSubmissionProcessorException (String message,
                                                       Throwable cause) {
    super(message, cause);
  }

  public MultipleInstanceSubmissionProcessorException (String message) {
    super(message);
  }

  public MultipleInstanceSubmissionProcessorException (Throwable cause) {
    super(cause);
  }
}
