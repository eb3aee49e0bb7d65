package com.belnonex.xml.xbrl.gnl.model;

/**
 * Callback for problems met while loading. Each method may throw GNLDataModelException to pass a
 * failure back to its caller.
 */
public interface GNLDataModelLoadErrorHandler {
  /**
   * Load operation of the error handler.
   *
   * <p>Handles a load error
   *
   * @param e Error information
   * @exception GNLDataModelException Any processing errors
   */
  public void error(GNLDataModelLoadException e) throws GNLDataModelException;

  /**
   * Load operation of the error handler.
   *
   * <p>Handles a fatal error
   *
   * @param e Error information
   * @exception GNLDataModelException Any processing errors
   */
  public void fatalError(GNLDataModelLoadException e) throws
      GNLDataModelException;

  /**
   * Load operation of the error handler.
   *
   * <p>Handles a warning
   *
   * @param e Error information
   * @exception GNLDataModelException Any processing errors
   */
  public void warning(GNLDataModelLoadException e) throws GNLDataModelException;

  /**
   * Load operation of the error handler.
   *
   * <p>Handles a load message
   *
   * @param msg load message
   * @exception GNLDataModelException Any processing errors
   */
  public void message(String msg) throws GNLDataModelException;
}
