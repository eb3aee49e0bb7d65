/*
 * File selection panel whose validateForms checks the typed path and reports exactly one
 * FormValidationEvent: either the first failing check with its message, or a success event with no
 * message. The checks run in this order: empty input, a URI scheme other than file:, angle
 * brackets, a relative path, a missing file in open mode, reserved characters in the canonical
 * file name, and a missing folder. The two system-identifier messages are loaded in the
 * constructor and can be replaced through the setters.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.res.ToolMessageCreator;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.File;

public class CustomizedFileSelectionPanel extends FileSelectionPanel
{
  /**
   * システム識別子が入力されていないメッセージです。
   */
  private String inputSystemIdMessage;

  /**
   * システム識別子が存在しない場合のメッセージです。
   */
  private String invalidSystemIdMessage;

  /**
   * システム識別子を開く場合は true です。
   */
  private boolean openFlag;

  /**
   * The no-argument form uses open mode, so the file must already exist.
   */
  public CustomizedFileSelectionPanel()
  {
    this(true);
  }

  public CustomizedFileSelectionPanel(boolean isOpen)
  {
    super(isOpen);

    // In open mode validateForms also requires the file to exist; otherwise only its folder is
    // checked.
    this.openFlag = isOpen;

    inputSystemIdMessage =
            MessageCreator.createMessage("msg.inputSysId");

    invalidSystemIdMessage =
            MessageCreator.createMessage("msg.invalidSysId");
  }

  /**
   * 入力されていないメッセージを返します。
   *
   * @return 入力されていないメッセージ
   */
  public String getInputSystemIdMessage()
  {
    return inputSystemIdMessage;
  }


  /**
   * 存在しないファイルメッセージを返します。
   *
   * @return 存在しないファイルメッセージ
   */
  public String getInvalidSystemIdMessage()
  {
    return invalidSystemIdMessage;
  }

  /**
   * 入力されていないメッセージを設定します。
   *
   * @param message 入力されていないメッセージ
   */
  public void setInputSystemIdMessage(String message)
  {
    this.inputSystemIdMessage = message;
  }

  /**
   * 存在しないファイルメッセージを設定します。
   *
   * @param message 存在しないファイルメッセージ
   */
  public void setInvalidSystemIdMessage(String message)
  {
    this.invalidSystemIdMessage = message;
  }

  public void validateForms()
  {
    String fileString = getFileString().trim();

    String systemId = URIUtils.getEscapedSystemId(fileString);

    // Each check returns right after it reports, so only the first failure is sent.
    if(systemId == null || systemId.length() == 0)
    {
      notifyValidationResult(new FormValidationEvent(
              this, 0, inputSystemIdMessage, fileField));

      return;
    }

    if(systemId.indexOf(":") >= 2)
    {
      if(systemId.length() < 5
              || !"file:".equals(systemId.substring(0, 5).toLowerCase()))
      {
        notifyValidationResult(new FormValidationEvent(
                this, 0, invalidSystemIdMessage, fileField));

        return;
      }
    }

    try
    {
      if(systemId.indexOf('<') != -1 || systemId.indexOf('>') != -1)
      {
        notifyValidationResult(new FormValidationEvent(
                this, 0, invalidSystemIdMessage, fileField));

        return;
      }

      File file = new File(systemId);
      // A relative path gets its own message from ToolMessageCreator instead of the
      // invalid-identifier message.
      if(!file.isAbsolute())
      {
        notifyValidationResult(new FormValidationEvent(
                this, 0, ToolMessageCreator.createMessage("tool.errNotAbsolutePath"), fileField));

        return;
      }

      if(!file.isAbsolute() && fileString.indexOf(':') != -1)
      {
        notifyValidationResult(new FormValidationEvent(
                this, 0, invalidSystemIdMessage, fileField));

        return;
      }

      // Skipped in save mode, where a file that does not exist yet is allowed.
      if(openFlag && !file.exists())
      {
        notifyValidationResult(new FormValidationEvent(
                this, 0, invalidSystemIdMessage, fileField));

        return;
      }

      // ファイル名チェック
      file = file.getCanonicalFile();
      // The name is checked after canonicalization, so it is the final path element as the file
      // system resolves it.
      String name = file.getName();
      if(name.indexOf(':') != -1 || name.indexOf('"') != -1 || name.indexOf('|') != -1)
      {
        notifyValidationResult(new FormValidationEvent(
                this, 0, invalidSystemIdMessage, fileField));

        return;
      }

      // フォルダの存在チェック
      if(!file.isDirectory())
      {
        // For a path that is not a directory, the folder that would contain it is checked instead;
        // for example, C:\out\a.xml checks C:\out.
        file = file.getParentFile();
      }

      if(!file.exists())
      {
        notifyValidationResult(new FormValidationEvent(
                this, 0,
                MessageCreator.createMessage("inscrt.errFolderNotFound",
                        new String[]{file.getCanonicalPath()}),
                fileField));

        return;
      }
    }
    catch(Exception e)
    {
      // 存在しないファイルです
      notifyValidationResult(new FormValidationEvent(
              this, 0, invalidSystemIdMessage, fileField));

      // Any exception in these checks, such as an IOException from getCanonicalFile, is reported
      // as an invalid identifier.
      return;
    }

    // Reached only when every check passed; an event carrying only its source signals success.
    notifyValidationResult(new FormValidationEvent(this));
  }
}
