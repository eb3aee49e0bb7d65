/*
 * Builds an options form for HTTP proxy settings, with a proxy-type selector on top and host,
 * port, non-proxy-host, timeout and connection-dialog inputs below. The selector is a three-way
 * radio panel when system proxy settings are available, otherwise a single checkbox, and both sit
 * behind one abstract type. The held HTTPProxySetting is copied into the widgets by
 * repaintComponent, while getHTTPProxySetting builds a fresh one from the widgets and stores it in
 * its place. Any change of proxy type calls updateProxyFieldsEnabled, and validateForms,
 * registered with the panel itself as validator, reports the first bad manual field or a success
 * event.
 */
package com.belnonex.xml.xbrl.swing.option;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.general.NumberDocument;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Proxy設定画面
 */
public class HTTPProxyPanel extends FormValidationPanel implements FormValidator{
  /**
   * Created once per panel and reused for every successful validation, so listeners see the same
   * event object each time the form is valid.
   */
  FormValidationEvent VALID_EVENT = new FormValidationEvent(this);

  HTTPProxySetting proxySetting;

  JPanel pnlCenter;

  /** プロキシホスト */
  JTextField _txtProxyHost;

  /** サーバーポート */
  JTextField _txtProxyPort;

  /** プロキシ除外ホスト */
  JTextField _txtNonProxyHosts;

  /** タイムアウト */
  JTextField _txtTimeout;

  /** コネクションダイアログを使用 */
  JCheckBox _chkUseConDialog;

  JLabel _lblProxyHost = new JLabel(MessageCreator.createMessage("swing.labelProxyHost") + " : ");
  JLabel _lblProxyPort, _lblNonProxyHosts1, _lblNonProxyHosts2, _lblNonProxyHosts3, _lblTimeout;

  ProxyTypePanelBase _proxyTypePanel;

  public HTTPProxyPanel() {
    _txtProxyHost = new JTextField(50);
    _lblProxyPort = new JLabel(MessageCreator.createMessage("swing.labelProxyPort") + " : ");
    // IME入力を無効化
    _txtProxyPort = new IMDisabledTextField(5);
	_txtProxyPort.setDocument(new NumberDocument(5));
	_lblTimeout = new JLabel(MessageCreator.createMessage("swing.labelTimeout") + " : ");
    // IME入力を無効化
	_txtTimeout = new IMDisabledTextField(8);
	_txtTimeout.setDocument(new NumberDocument(8));

    //ラベルの推奨サイズを揃える
    SwingUtils.arrangePreferredSize(new JComponent[] { _lblProxyHost, _lblProxyPort, _lblTimeout });

    _lblNonProxyHosts1 = new JLabel(MessageCreator.createMessage("swing.labelNonProxyHost") + " : ");
    _lblNonProxyHosts2 = new JLabel(MessageCreator.createMessage("swing.labelNonProxyHostTips"));
    _lblNonProxyHosts3 = new JLabel(MessageCreator.createMessage("swing.labelNonProxyHostExample"));
    _txtNonProxyHosts = new JTextField(60);
    _chkUseConDialog = new JCheckBox(MessageCreator.createMessage("swing.labelUseConDialog"));
    Box BV1 = Box.createVerticalBox();

    setLayout(new BorderLayout());
    // プロキシボックス全体
    JPanel proxyBox = new JPanel(new BorderLayout());
    add(proxyBox, BorderLayout.NORTH);

    // Chosen once at construction; the rest of the panel talks only to ProxyTypePanelBase, so both
    // selectors must answer the same four questions.
    if (HTTPProxySetting.isSystemProxySettingsAvailable()) {
      _proxyTypePanel = new SystemProxySettingsAvailableProxyTypePanel();
    }
    else {
      _proxyTypePanel = new DefaultProxyTypePanel();
    }
    proxyBox.add(_proxyTypePanel, BorderLayout.NORTH);
    proxyBox.add(BV1, BorderLayout.CENTER);

    // プロキシホスト
    Box proxyHostBox = Box.createHorizontalBox();
    proxyHostBox.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    proxyHostBox.setAlignmentX(0);
    proxyHostBox.add(_lblProxyHost);
    proxyHostBox.add(Box.createHorizontalStrut(5));
    proxyHostBox.add(_txtProxyHost);
    BV1.add(proxyHostBox);

    // proxyPort
    JPanel proxyPortBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
    proxyPortBox.setAlignmentX(0);
    proxyPortBox.add(_lblProxyPort);
    proxyPortBox.add(_txtProxyPort);
    BV1.add(proxyPortBox);

    _lblNonProxyHosts1.setAlignmentX((float)0.0);
    BV1.add(_lblNonProxyHosts1);

    JPanel hBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
    hBox.setAlignmentX((float)0.0);
    hBox.add(_txtNonProxyHosts);
    BV1.add(hBox);
    _lblNonProxyHosts2.setAlignmentX((float)0.0);
    BV1.add(_lblNonProxyHosts2);

    BV1.add(Box.createVerticalStrut(10));

    // timeout
    JPanel proxyTimeOutBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
    proxyTimeOutBox.setAlignmentX(0);
    proxyTimeOutBox.add(_lblTimeout);
    proxyTimeOutBox.add(_txtTimeout);
    BV1.add(proxyTimeOutBox);

    BV1.add(_chkUseConDialog);
    BV1.add(Box.createVerticalStrut(5));

    // Must be set before repaintComponent below, which reads proxySetting and _proxyTypePanel and
    // would fail on either being null.
    proxySetting = new HTTPProxySetting();
    addFormComponent(this);
    //設定を画面に反映
    repaintComponent();
  }

  /**
   * Labels are greyed out and text fields made read-only, not disabled, when the proxy is not set
   * manually; the timeout field and the connection-dialog checkbox are not touched and stay
   * editable in every mode.
   */
  private void updateProxyFieldsEnabled() {
    boolean specifyProxyManually = _proxyTypePanel.isSpecifyProxyManually();
    //設定の使用/未使用に合わせて無効/有効化
    _lblProxyHost.setEnabled(specifyProxyManually); //ホスト無効/有効化
    _txtProxyHost.setEditable(specifyProxyManually);
    _lblProxyPort.setEnabled(specifyProxyManually);
    _txtProxyPort.setEditable(specifyProxyManually);
    _lblNonProxyHosts1.setEnabled(specifyProxyManually);
    _lblNonProxyHosts2.setEnabled(specifyProxyManually);
    _txtNonProxyHosts.setEditable(specifyProxyManually);
  }

  /**
   * 設定されているproxySettingの情報をコンポーネントに反映する。
   *
   */
  protected void repaintComponent() {
    // With the radio panel each setter reselects a button, and the manual flag wins over the
    // system flag, so the final selection does not depend on which setter runs first.
    _proxyTypePanel.setSpecifyProxyManually(proxySetting.useProxy());
    _proxyTypePanel.setUseSystemProxySettings(proxySetting.useSystemProxySettings());
    // Called explicitly because selecting a radio button from code fires no ActionListener, so the
    // fields would otherwise keep their old editable state.
    updateProxyFieldsEnabled();

    _txtProxyHost.setText(proxySetting.getProxyHost());
    // Ports of 0 or 1 are shown as an empty field; a setting read back from an empty port field
    // holds 0, so it round-trips to empty.
    if (proxySetting.getProxyPort() > 1) {
      _txtProxyPort.setText(String.valueOf(proxySetting.getProxyPort()));
    }
    else {
      _txtProxyPort.setText("");
    }
    _txtNonProxyHosts.setText(proxySetting.getNonProxyHosts());
    // A timeout of -1, written by getHTTPProxySetting for an empty field, shows as empty, while 0
    // is shown as "0".
    if (proxySetting.getTimeout() >= 0) {
      _txtTimeout.setText(String.valueOf(proxySetting.getTimeout()));
    }
    else {
      _txtTimeout.setText("");
    }
  }

  /**
   * コンポーネントの情報を元にHTTPProxySettingを生成して返す。
   * 生成したオブジェクトは、格納している proxySettingオプジェクトでもある。
   *
   * @return HTTPProxySetting
   */
  public HTTPProxySetting getHTTPProxySetting() {
    // A new object is built on each call, so a setting handed out earlier is not changed by later
    // edits.
    HTTPProxySetting con = new HTTPProxySetting();
    con.setUseSystemProxySettings(_proxyTypePanel.isUseSystemProxySettings());
    con.setUseProxy(_proxyTypePanel.isSpecifyProxyManually());
    con.setProxyHost(_txtProxyHost.getText());
    // An empty or blank port is stored as 0 and an empty timeout as -1, the values
    // repaintComponent turns back into empty fields.
    if (_txtProxyPort.getText().trim().length() > 0) {
      con.setProxyPort(Integer.parseInt(_txtProxyPort.getText()));
    }
    else {
      con.setProxyPort(0);
    }

    con.setNonProxyHosts(_txtNonProxyHosts.getText());
    if (_txtTimeout.getText().trim().length() > 0) {
      con.setTimeout(Integer.parseInt(_txtTimeout.getText()));
    }
    else {
      con.setTimeout(-1);
    }

    proxySetting = con;
    return con;
  }

  /**
   * 設定されたHTTPProxySettingをコンポーネントに反映する。
   *
   * @param con com.belnonex.xml.xbrl.util.HTTPProxySetting
   */
  public void setHTTPProxySetting(HTTPProxySetting con) {
    // The stored setting is what repaintComponent reads; the field values written below are then
    // replaced from it.
    this.proxySetting = con;
    if (!con.useProxy()) {
      _txtNonProxyHosts.setText("");                      //proxy使用しない場合はフィールド値クリア
      _txtProxyHost.setText("");
      _txtProxyPort.setText("");
      _txtTimeout.setText("");
    }
    repaintComponent();
  }

  public boolean isUseProxy() {
    return _proxyTypePanel.isSpecifyProxyManually();
  }

  public void setUseProxy(boolean b) {
    _proxyTypePanel.setSpecifyProxyManually(b);
  }

  public boolean isUseSystemProxySettings() {
    return _proxyTypePanel.isUseSystemProxySettings();
  }

  /**
   * コネクションダイアログを使用するかを返す
   */
  public boolean useConnectionDialog() {
    return _chkUseConDialog.isSelected();
  }

  /**
   * コネクションダイアログを使用するかを更新する
   */
  public void setUseConnectionDialog(boolean b) {
    _chkUseConDialog.setSelected(b);
    repaintComponent();
  }

  /**
   * 現在の状態の入力内容が正当か検証する。結果はFormValidationListenerに通知しなければならない。
   */
  public void validateForms() {

    // Checks run only in manual mode, in the order host, port, timeout, and stop at the first
    // failure so only one error is reported, pointing at the offending field.
    if (_proxyTypePanel.isSpecifyProxyManually()) {

      // proxyHost
      if (_txtProxyHost.getText().trim().length() == 0) {
        notifyValidationResult(new FormValidationEvent(this, 0,
            MessageCreator.createMessage("swing.errInvalidProxyHost"), _txtProxyHost));
        return;
      }

      // proxyPort
      String portStr = _txtProxyPort.getText();
      try {
        // An empty port string also lands in the catch, since parsing an empty string throws
        // NumberFormatException.
        Double.parseDouble(portStr);
      }
      catch (NumberFormatException ex) {
        notifyValidationResult(new FormValidationEvent(this, 0,
            MessageCreator.createMessage("swing.errInvalidProxyPort"), _txtProxyPort));
        return;
      }
      // Rejects ports above the 16-bit range: "70000" passes the number parse but fails here with
      // the port error.
      if (portStr.length() == 0 ||
          Integer.parseInt(portStr) > 65535) {
        notifyValidationResult(new FormValidationEvent(this, 0,
            MessageCreator.createMessage("swing.errInvalidProxyPort"), _txtProxyPort));
        return;
      }

      // Unlike the port, an empty timeout is accepted and skips the parse.
      String timeoutStr = _txtTimeout.getText();
      try {
        if (timeoutStr.length() > 0) {
          Double.parseDouble(timeoutStr);
        }
      }
      catch (NumberFormatException ex) {
        notifyValidationResult(new FormValidationEvent(this, 0,
           MessageCreator.createMessage("swing.errInvalidTimeout"), _txtTimeout));
        return;
      }
      if (timeoutStr.length() > 0 && Integer.parseInt(portStr) < 0) {
        notifyValidationResult(new FormValidationEvent(this, 0,
           MessageCreator.createMessage("swing.errInvalidTimeout"), _txtTimeout));
        return;
      }
    }

    // Reached when manual checks all pass, and directly for the system and no-proxy modes, which
    // have nothing to check.
    notifyValidationResult(VALID_EVENT);
  }

  /**
   * Lets the outer panel read and set the proxy mode without knowing whether radio buttons or a
   * checkbox show it.
   */
  private abstract class ProxyTypePanelBase extends JPanel {
    public abstract boolean isSpecifyProxyManually();

    public abstract void setSpecifyProxyManually(boolean proxy);

    public abstract boolean isUseSystemProxySettings();

    public abstract void setUseSystemProxySettings(boolean system);
  }

  /**
   * システムproxy設定を利用可能な場合に表示されるproxy選択画面。
   */
  private class SystemProxySettingsAvailableProxyTypePanel extends ProxyTypePanelBase {

    //手動指定でない場合に、trueはシステム設定使用、falseはproxy使用しない。
    private boolean useSystemProxySettings;
    /**
     * Together with useSystemProxySettings this holds only what the last setter passed; the
     * getters read the buttons instead, so user clicks are reflected there and not in these flags.
     */
    private boolean specifyProxyManually;

    JRadioButton _rbUseSystemProxy;
    JRadioButton _rbSpecifyProxyManually;
    JRadioButton _rbDoNotUseProxy;

    public SystemProxySettingsAvailableProxyTypePanel() {
      // This initial selection is replaced by updateRadioSelection at the end of the constructor,
      // which with both flags still false selects the no-proxy button.
      _rbUseSystemProxy = new JRadioButton(MessageCreator.createMessage("swing.labelUseSystemProxySettings"), true);
      _rbDoNotUseProxy = new JRadioButton(MessageCreator.createMessage("swing.labelDoNotUseProxy"), false);
      _rbSpecifyProxyManually = new JRadioButton(MessageCreator.createMessage("swing.labelSpecifyProxySettingsManually"));
      ButtonGroup bgp = new ButtonGroup();
      bgp.add(_rbUseSystemProxy);
      bgp.add(_rbDoNotUseProxy);
      bgp.add(_rbSpecifyProxyManually);

      // Fires only on user clicks, which is how manual field editability follows the radio choice.
      ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          updateProxyFieldsEnabled();
        }
      };
      _rbUseSystemProxy.addActionListener(actionListener);
      _rbDoNotUseProxy.addActionListener(actionListener);
      _rbSpecifyProxyManually.addActionListener(actionListener);
      setLayout(new BorderLayout());
      Box box = Box.createVerticalBox();
      box.add(_rbUseSystemProxy);
      box.add(_rbDoNotUseProxy);
      box.add(_rbSpecifyProxyManually);
      add(BorderLayout.NORTH, box);
      updateRadioSelection();
    }

    public boolean isSpecifyProxyManually() {
      return _rbSpecifyProxyManually.isSelected();
    }

    public void setSpecifyProxyManually(boolean specifyProxyManually) {
      this.specifyProxyManually = specifyProxyManually;
      updateRadioSelection();
    }

    public boolean isUseSystemProxySettings() {
      return _rbUseSystemProxy.isSelected();
    }

    public void setUseSystemProxySettings(boolean useSystemProxySettings) {
      this.useSystemProxySettings = useSystemProxySettings;
      updateRadioSelection();
    }

    /**
     * Picks exactly one button from the two flags: manual first, then system, else no proxy.
     */
    private void updateRadioSelection() {
      if (specifyProxyManually) {
        _rbSpecifyProxyManually.setSelected(true);
      }
      else if (useSystemProxySettings) {
        _rbUseSystemProxy.setSelected(true);
      }
      else {
        _rbDoNotUseProxy.setSelected(true);
      }
    }
  }

  /**
   * Used when system proxy settings are not available, so it offers only on or off for a manual
   * proxy and always reports that system settings are unused.
   */
  private class DefaultProxyTypePanel extends ProxyTypePanelBase {
    //proxyを使用するかのチェックボックス
    JCheckBox _chkUseProxy;

    public DefaultProxyTypePanel() {
      _chkUseProxy = new JCheckBox(MessageCreator.createMessage("swing.labelUseProxy"));
      // An ItemListener fires on programmatic setSelected as well as on clicks, as long as the
      // state actually changes.
      _chkUseProxy.addItemListener(new ItemListener() {
        /**
         * チェックボックスの状態が変わったときに呼び出される
         */
        @Override
        public void itemStateChanged(ItemEvent itemEvent) {
          updateProxyFieldsEnabled();
        }
      });
      setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      add(_chkUseProxy);
    }

    public boolean isSpecifyProxyManually() {
      return _chkUseProxy.isSelected();
    }

    public void setSpecifyProxyManually(boolean specifyProxyManually) {
      _chkUseProxy.setSelected(specifyProxyManually);
    }

    public boolean isUseSystemProxySettings() {
      return false;
    }

    public void setUseSystemProxySettings(boolean useSystemProxySettings) {
    }
  }

  /**
   * インプットメソッドイベントを無視するTextField。
   */
  @SuppressWarnings("serial")
  private static class IMDisabledTextField extends JTextField {
    public IMDisabledTextField() {
    }

    public IMDisabledTextField(int columns) {
      super(columns);
    }

    public IMDisabledTextField(String text) {
      super(text);
    }

    public IMDisabledTextField(String text, int columns) {
      super(text, columns);
    }

    public IMDisabledTextField(Document doc, String text, int columns) {
      super(doc, text, columns);
    }

    /**
     * Left empty so input method events are dropped and composed text never reaches the numeric
     * port and timeout fields.
     */
    protected void processInputMethodEvent(InputMethodEvent ev) {

    }
  }

  static {
    // Runs when the class loads, before any instance field initializer or constructor calls
    // createMessage, so the swing label keys can be resolved.
    MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
  }
}
