/*
 * A single-field panel for a target namespace that must be non-blank and parse as a java.net.URI.
 * Each validateForms call sends one event, either the first failure with the text field to focus
 * or a success event.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.net.URI;

/**
 * TargetNamespacePanel.java
 *
 * ターゲットネームスペースパネルクラス
 */
public class TargetNamespacePanel
    extends NamePanelBase {
  private static final long serialVersionUID = -2133404715127647158L;

  /***
   * ターゲットネームスペースを設定する。<br>
   *
   * @param targetNamespace ターゲットネームスペース
   */
  public void setTargetNamespace(String targetNamespace) {
    setNameString(targetNamespace);
  }

  /***
   * ターゲットネームスペースを返却する。
   *
   * @return 現在表示されているターゲットネームスペース
   */
  public String getTargetNamespace() {
    return getNameString();
  }

  public void validateForms() {
    String targetNamespace = getTargetNamespace();

    // 必須チェック
    if (targetNamespace == null || targetNamespace.trim().length() == 0) {
      notifyValidationResult(new FormValidationEvent(this,
                                                     0,
                                                     MessageCreator.createMessage("msg.inputText"),
                                                     getTextField()));
      return;
    }

    // check URI
    boolean error = false;
    // The value is not trimmed before parsing. " urn:x" passes the blank check but fails here,
    // because the URI constructor throws URISyntaxException on a space.
    try {
      // The URI object is discarded, since only whether parsing succeeds matters.
      new URI(targetNamespace);
    }
    catch (Exception ex) {
      // Any exception, not only URISyntaxException, is reported as msg.invalidURI.
      error = true;
    }

    if (error) {
      notifyValidationResult(new FormValidationEvent(this,
                                                     0,
                                                     MessageCreator.createMessage("msg.invalidURI"),
                                                     getTextField()));
      return;
    }

    notifyValidationResult(new FormValidationEvent(this));
  }

}
