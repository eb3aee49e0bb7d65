/*
 * Collects the problems reported to a VersioningErrorHandler so a caller can inspect them after
 * processing. Messages and warnings are dropped, while errors and fatal errors are appended to two
 * separate lists in arrival order. hasErrors reports whether either list holds anything. Nothing
 * in this class clears the lists, so a monitor reused across runs keeps earlier entries.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;

import java.util.ArrayList;
import java.util.List;

/**
 * VersioningErrorHandlerの実行エラーリスト
 */
public final class VersioningErrorMonitor
  implements VersioningErrorHandler {

  /**
   * エラーリスト
   */
  private List<VersioningProcessorException> errors = new ArrayList<VersioningProcessorException>();

  /**
   *致命的エラーリスト
   */
  private List<VersioningProcessorException> fatalErrors = new ArrayList<VersioningProcessorException>();

  /**
   * エラーリスト取得
   * @return List<VersioningProcessorException>
   */
  public List<VersioningProcessorException> getErrors(){
    // Returns the field itself, so entries added later by error show up in a list already
    // obtained, and changes made by the caller through it affect hasErrors.
    return errors;
  }

  /**
   * 致命的エラーリスト取得
   * @return List<VersioningProcessorException>
   */
  public List<VersioningProcessorException> getFatalErrors(){
    return fatalErrors;
  }

  /**
   * エラーが発行されたか
   * @return boolean true、発行された
   */
  public boolean hasErrors(){
    // Messages and warnings never count here, since message and warning store nothing.
    return ((getErrors().size() > 0) || (getFatalErrors().size() > 0))? true : false;
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler#message(com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException)
   */
  public void message(VersioningProcessorException ve)
    throws VersioningProcessorException {
    //do nothing
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler#warning(com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException)
   */
  public void warning(VersioningProcessorException ve)
    throws VersioningProcessorException {
    //do nothing
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler#error(com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException)
   */
  public void error(VersioningProcessorException ve)
    throws VersioningProcessorException {

    // Records the exception without throwing it, so the throws clause inherited from the interface
    // is not used here.
    errors.add(ve);
  }

  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler#fatalError(com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException)
   */
  public void fatalError(VersioningProcessorException ve)
    throws VersioningProcessorException {

    fatalErrors.add(ve);
  }

}
