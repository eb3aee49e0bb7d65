/*
 * Carries a checked VersioningProcessorException through code paths that allow only unchecked
 * exceptions, keeping it as the cause so it can be unwrapped later.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;

/**
 * VersioningProcessorをRuntimeExceptionとして
 * 投げるようにする。
 */
public class VersioningProcessorRuntimeException
  extends RuntimeException {

  private static final long serialVersionUID = -7200993740614603249L;

  public VersioningProcessorRuntimeException(VersioningProcessorException ve) {
    super(ve);
  }

  /**
   * @return VersioningProcessorException
   */
  public com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException getVersioningProcessorException() {
    // The only constructor stores its argument as the cause, so this cast holds; a null argument
    // yields null here.
    return ((com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException)getCause());
  }

}
