/*
 * Shows the progress of a background job inside a message dialog by acting as its thread handler.
 * started() sets the start title, records the start time, writes the start message and disables
 * OK. finished() and error() switch the title, append a formatted result line and re-enable OK. If
 * auto-close was requested and the close action is enabled, they then fire that close action.
 * Titles and messages are optional: a null one is skipped, except for the error text.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.util.TEThreadHandler;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * The TETheardHandlerDialogPane is a thread handler add message dump on that handler.
 * 
 */
public class TETheardHandlerDialogPane extends TEMessageDialogPane
    implements TEThreadHandler {
  // varibale to record the time of started.
  protected long _startTime = -1;

  // messages
  protected String _msgStarted = null;
  /**
   * The finished and error messages are MessageFormat patterns, so braces and apostrophes in them
   * follow MessageFormat quoting rules.
   */
  protected String _msgFinished = null;
  protected String _msgError = null;
  // titles
  protected String _titleStarted = null;
  protected String _titleFinished = null;
  protected String _titleError = null;
  
  // A flag to describe if a dialog closed when the thread finished
  protected boolean _autoClose;
  
  /**
   * autoClose makes finished() and error() trigger the close action themselves instead of waiting
   * for the user.
   */
  public TETheardHandlerDialogPane(boolean autoClose) {
    super();
    _autoClose = autoClose;
  }

  public String getStartedTitle() {
    return _titleStarted;
  }

  public void setStartedTitle(String title) {
    _titleStarted = title;
  }

  public String getFinishedTitle() {
    return _titleFinished;
  }

  public void setFinishedTitle(String title) {
    _titleFinished = title;
  }

  public String getErrorTitle() {
    return _titleError;
  }

  public void setErrorTitle(String title) {
    _titleError = title;
  }

  /**
   * Title is applied only when one was configured; otherwise the owner window keeps its current
   * title.
   */
  protected void setStartedTitle() {
    if (_titleStarted != null) {
      setOwnerWindowTitle(_titleStarted);
    }
  }

  protected void setFinishedTitle() {
    if (_titleFinished != null) {
      setOwnerWindowTitle(_titleFinished);
    }
  }

  protected void setErrorTitle() {
    if (_titleError != null) {
      setOwnerWindowTitle(_titleError);
    }
  }

  public String getStartedMessage() {
    return _msgStarted;
  }

  public void setStartedMessage(String message) {
    _msgStarted = message;
  }

  public String getFinishedMessage() {
    return _msgFinished;
  }

  public void setFinishedMessage(String message) {
    _msgFinished = message;
  }

  public String getErrorMessage() {
    return _msgError;
  }

  public void setErrorMessage(String message) {
    _msgError = message;
  }

  protected void dumpStartedMessage() {
    if (_msgStarted != null) {
      addText(_msgStarted + "\n");
    }
  }

  // The elapsed time in milliseconds is passed as argument {0}.
  protected void dumpFinishedMessage() {
    // Example: started() at 1000 ms and this call at 3500 ms passes 2500 as {0}; MessageFormat
    // renders it with locale grouping, such as "2,500".
    if (_msgFinished != null) {
      String msg;
      long finishTime = System.currentTimeMillis();
      Object[] args = {new Long(finishTime - _startTime)};
      msg = (new MessageFormat(_msgFinished)).format(args);
      addText(msg + "\n");
    }
  }

  protected void dumpErrorMessage(Throwable tw) {
    String msg = null;
    // With no pattern the raw throwable text is appended, preceded by an extra blank line.
    if (_msgError == null) {
      msg = "\n" + tw.getMessage();
    } else {
      Object[] args = {tw.getMessage()};
      msg = (new MessageFormat(_msgError)).format(args);
    }
    addText(msg + "\n");
  }

  public void started() {
    setStartedTitle();
    // The start time is taken here, so the elapsed value in the finished message counts from this
    // call.
    _startTime = System.currentTimeMillis();
    dumpStartedMessage();
    // OK stays disabled while the job runs and is re-enabled only by finished() or error().
    getOKAction().setEnabled(false);
  }

  public void finished() {
    setFinishedTitle();
    dumpFinishedMessage();
    getOKAction().setEnabled(true);
    if(_autoClose && getCloseAction().isEnabled()) {
      ActionEvent actionEvent =
        new ActionEvent(
          this,
          ActionEvent.ACTION_PERFORMED,
          "");
      getCloseAction().actionPerformed(actionEvent);
    }
  }

  public void error(Throwable tw) {
    setErrorTitle();
    dumpErrorMessage(tw);
    getOKAction().setEnabled(true);
    // Shows a modal error box with the throwable text, in addition to the line written into the
    // pane.
    MessageDialog.showMessageDialog(this,tw.getMessage(), JOptionPane.ERROR_MESSAGE);
    if(_autoClose && getCloseAction().isEnabled()) {
      ActionEvent actionEvent =
        new ActionEvent(
          this,
          ActionEvent.ACTION_PERFORMED,
          "");
      getCloseAction().actionPerformed(actionEvent);
    }
  }

  public void message(String str) {
    // No newline is appended, so consecutive messages run together unless the caller includes one.
    addText("[MESSAGE]" + str);
  }
}
