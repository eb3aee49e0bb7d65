/*
 * Builds a Swing form for a document's attributes: two codes, a sub-number, two dates and a filing
 * count. The rows are left-aligned and stacked in a vertical box, and a securities-code row is
 * added at the top only when the constructor flag is false. Values come in through the
 * single-field setters, setEdinetDocumentProperties or setExistingInformation, and go out through
 * getters that return the raw field text. validateForms checks the fields from top to bottom and
 * reports only the first failure through notifyValidationResult, or calls notifyValid when every
 * check passes. The flag is fixed at construction and decides whether the securities code exists
 * and is checked.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * (EDINETモード) 書類属性設定パネルクラス。
 * 
 * <div class="ja">
 * (EDINETモード) 書類属性設定パネルクラス。
 * <p>
 * このクラスは、以下の項目の値を編集できるパネルです。<br>
 * <ul>
 *   <li>EDINETコード</li>
 *   <li>追番</li>
 *   <li>報告対象期間末日</li>
 *   <li>提出日</li>
 *   <li>提出回数</li>
 *   <li>証券コード (TDnetモードの場合のみ)</li>
 * </ul>
 * </p>
 * </div>
 * 
 */

public class DocumentPropertyPanel extends FormValidationPanel
{
  /**
   * isValidDate uses this one formatter both to parse and to format, so its pattern must keep the
   * same shape as the regex that validateForms applies to the date fields.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * 証券コードフィールド。
   */
  private JTextField securitiesCodeField;

  /**
   * EDINETコードフィールド。
   */
  private JTextField edinetCodeField;

  /**
   * 追番フィールド。
   */
  private JTextField subCodeField;

  /**
   * 報告対象期間末日フィールド。
   */
  private JTextField fiscalYearEndDateField;

  /**
   * 提出日フィールド。
   */
  private JTextField filingDateField;

  /**
   * 提出回数スピナー。
   */
  private JSpinner filingCountSpinner;
  
  /**
   * 報告対象期間末日選択ボタン。
   */
  private CalendarButton fiscalYearEndDateButton;
  
  /**
   * EDINETモードであることを表すフラグ。
   */
  private boolean edinetFlag = true;

  /**
   * コンストラクター。
   * 
   * @param edinetFlag EDINETモードの場合はtrue、TDnetモードの場合はfalse
   */
  public DocumentPropertyPanel(boolean edinetFlag)
  {
    // The flag is stored before the rows are built because both the row set and validateForms
    // depend on it.
    this.edinetFlag = edinetFlag;
    setLayout(new BorderLayout());

    JPanel panel = new JPanel(new BorderLayout());

    Box vBox = Box.createVerticalBox();
    panel.add(vBox, BorderLayout.NORTH);

    JPanel vPanel;

    // This stays null when the flag is true, and it is read only in the alignment branch used when
    // the flag is false.
    JLabel securitiesCodeLabel = null;

    if (!edinetFlag)
    {
      vPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      securitiesCodeLabel = new JLabel("証券コード : ");
      vPanel.add(securitiesCodeLabel);
      securitiesCodeField = new JTextField(10);
      vPanel.add(securitiesCodeField);
      vBox.add(vPanel);
    }

    vPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel edinetCodeLabel = new JLabel("EDINETコード : ");
    vPanel.add(edinetCodeLabel);
    edinetCodeField = new JTextField(10);
    vPanel.add(edinetCodeField);
    vBox.add(vPanel);

    vPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel subCodeLabel = new JLabel("追番 : ");
    vPanel.add(subCodeLabel);
    subCodeField = new JTextField(3);
    // The default of three zeros already satisfies the three-digit rule in validateForms.
    subCodeField.setText("000");
    vPanel.add(subCodeField);
    vBox.add(vPanel);

    vPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel fiscalYearEndDateLabel = new JLabel("報告対象期間末日 : ");
    vPanel.add(fiscalYearEndDateLabel);
    fiscalYearEndDateField = new JTextField(10);
    vPanel.add(fiscalYearEndDateField);
    // The button is bound to the text field it fills, and it is kept as a field so that
    // setFiscalEndYearDateEditable can hide it.
    fiscalYearEndDateButton = new CalendarButton(fiscalYearEndDateField);
    fiscalYearEndDateButton.setFocusable(false);
    vPanel.add(fiscalYearEndDateButton);
    vBox.add(vPanel);

    vPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel filingDateLabel = new JLabel("提出日 : ");
    vPanel.add(filingDateLabel);
    filingDateField = new JTextField(10);
    vPanel.add(filingDateField);
    JButton filingDateButton = new CalendarButton(filingDateField);
    filingDateButton.setFocusable(false);
    vPanel.add(filingDateButton);
    vBox.add(vPanel);
    
    vPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel filingCountLabel = new JLabel("提出回数 : ");
    vPanel.add(filingCountLabel);
    // The spinner starts at 1 and runs from 1 to 99 in steps of 1, so a value entered through it
    // never needs more than two digits, which getFilingCount pads.
    SpinnerNumberModel sm = new SpinnerNumberModel(1, 1, 99, 1);
    filingCountSpinner = new JSpinner(sm);
    vPanel.add(filingCountSpinner);
    vBox.add(vPanel);
    
    // The labels get a common preferred width so the fields line up, and the array may only list
    // labels that were created, hence one array per mode.
    if (edinetFlag)
    {
      SwingUtils.arrangePreferredSize(new JComponent[] { edinetCodeLabel, subCodeLabel, fiscalYearEndDateLabel, filingDateLabel, filingCountLabel });
    }
    else
    {
      SwingUtils.arrangePreferredSize(new JComponent[] { securitiesCodeLabel, edinetCodeLabel, subCodeLabel, fiscalYearEndDateLabel, filingDateLabel, filingCountLabel });
    }
    add(panel, BorderLayout.NORTH);

    addFormComponent(this);
  }

  /**
   * EDINET書類属性モデルオブジェクトを設定する。
   * 
   * @param properties EDINET書類属性モデルオブジェクト
   */
  public void setEdinetDocumentProperties(EdinetDocumentProperties properties)
  {
    // All five shared fields are overwritten, but the securities code is not.
    edinetCodeField.setText(properties.getEdinetCode());
    subCodeField.setText(properties.getSubCode());
    fiscalYearEndDateField.setText(properties.getEndDate());
    filingDateField.setText(properties.getReportDate());
    filingCountSpinner.setValue(new Integer(properties.getReportCount()));
  }

  /**
   * 証券コードを取得する。
   * 
   * @return 証券コード
   */
  public String getSecuritiesCode()
  {
    return securitiesCodeField.getText();
  }
  
  /**
   * EDINETコードを取得する。
   * 
   * @return EDINETコード
   */
  public String getEdinetCode()
  {
    return edinetCodeField.getText();
  }

  /**
   * 追番を取得する。
   * 
   * @return 追番
   */
  public String getSubCode()
  {
    return subCodeField.getText();
  }

  /**
   * 報告対象期間末日を取得する。
   * 
   * @return 報告対象期間末日
   */
  public String getFiscalYearEndDate()
  {
    return fiscalYearEndDateField.getText();
  }

  /**
   * 提出日を取得する。
   * 
   * @return 提出日
   */
  public String getFilingDate()
  {
    return filingDateField.getText();
  }
  
  /**
   * 提出回数を取得する。
   * 
   * @return 提出回数
   */
  public String getFilingCount()
  {
    // One-digit counts are zero-padded, for example 7 becomes "07", so any spinner value from 1 to
    // 99 comes back as two characters.
    String value = filingCountSpinner.getValue().toString();
    if (value.length() == 1)
      value = "0" + value;
    return value;
  }

  /**
   * 証券コードを設定する。
   * 
   * @param securitiesCode
   *          証券コード
   */
  public void setSecuritiesCode(String securitiesCode)
  {
    securitiesCodeField.setText(securitiesCode);
  }
  
  /**
   * EDINETコードを設定する。
   *
   * @param edinetCode EDINETコード
   */
  public void setEdinetCode(String edinetCode)
  {
    edinetCodeField.setText(edinetCode);
  }

  /**
   * 追番を設定する。
   *
   * @param subCode 追番
   */
  public void setSubCode(String subCode)
  {
    subCodeField.setText(subCode);
  }

  /**
   * 報告対象期間末日を設定する。
   *
   * @param fiscalYearEndDate 報告対象期間末日
   */
  public void setFiscalYearEndDate(String fiscalYearEndDate)
  {
    fiscalYearEndDateField.setText(fiscalYearEndDate);
  }

  /**
   * 提出日を設定する。
   * 
   * @param filingDate 提出日
   */
  public void setFilingDate(String filingDate)
  {
    filingDateField.setText(filingDate);
  }

  /**
   * 提出回数を設定する。
   * 
   * @param filingCount 提出回数
   */
  public void setFilingCount(String filingCount)
  {
    // Integer.parseInt throws NumberFormatException on null or non-numeric text, while "07" parses
    // to 7, so the output of getFilingCount round-trips through this setter.
    filingCountSpinner.setValue(new Integer(Integer.parseInt(filingCount)));
  }
  
  /**
   * 報告対象期間末日が編集可能かを返す。
   * 
   * @return 編集可能かを表す真偽値
   */
  public boolean isFiscalEndYearDateEditable()
  {
    return fiscalYearEndDateField.isEditable();
  }
  
  /**
   * 報告対象期間末日の編集可否を設定する。
   * 
   * @param b 編集可能かを表す真偽値
   */
  public void setFiscalEndYearDateEditable(boolean b)
  {
    // The calendar button is hidden along with the field becoming read-only, so the date cannot be
    // changed through the picker either.
    fiscalYearEndDateField.setEditable(b);
    fiscalYearEndDateButton.setVisible(b);
  }
  
  /**
   * パネル上の入力値を検査する。
   */
  public void validateForms()
  {
    if (!edinetFlag)
    {
      // String.matches needs the whole text to match: five digits, or four digits plus one ASCII
      // letter of either case, for example "1234A" or "12345".
      if (!getSecuritiesCode().matches("\\d{5}|\\d{4}[a-z]|\\d{4}[A-Z]"))
      {
        FormValidationEvent evt = new FormValidationEvent(this, 
          0, "証券コードが正しくありません", 
          securitiesCodeField);
        notifyValidationResult(evt);
        return;
      }
    }
    // The code must be one uppercase letter followed by five digits, for example "E12345";
    // lowercase or extra characters fail.
    if (!getEdinetCode().matches("[A-Z]\\d{5}"))
    {
      FormValidationEvent evt = new FormValidationEvent(this, 
        0, "EDINETコードが正しくありません", 
        edinetCodeField);
      notifyValidationResult(evt);
      return;
    }

    if (!getSubCode().matches("\\d{3}"))
    {
      FormValidationEvent evt = new FormValidationEvent(this, 
        0, "追番が正しくありません", 
        subCodeField);
      notifyValidationResult(evt);
      return;
    }

    // The shape is checked before isValidDate, so a wrong format and an impossible calendar date
    // give different messages.
    if (!getFiscalYearEndDate().matches("\\d{4}-\\d{2}-\\d{2}"))
    {
      FormValidationEvent evt = new FormValidationEvent(this, 
        0, "YYYY-MM-DD以外の形式で入力されています", 
        fiscalYearEndDateField);
      notifyValidationResult(evt);
      return;
    }
    if (!isValidDate(getFiscalYearEndDate()))
    {
      FormValidationEvent evt = new FormValidationEvent(this, 
        0, "日付が正しくありません", 
        fiscalYearEndDateField);
      notifyValidationResult(evt);
      return;
    }

    if (!getFilingDate().matches("\\d{4}-\\d{2}-\\d{2}"))
    {
      FormValidationEvent evt = new FormValidationEvent(this, 
        0, "YYYY-MM-DD以外の形式で入力されています", 
        filingDateField);
      notifyValidationResult(evt);
      return;
    }
    if (!isValidDate(getFilingDate()))
    {
      FormValidationEvent evt = new FormValidationEvent(this, 
        0, "日付が正しくありません", 
        filingDateField);
      notifyValidationResult(evt);
      return;
    }

    // Both dates have already passed the fixed-width yyyy-MM-dd check, so string order equals date
    // order; equal strings give 0 and are rejected, meaning the filing date must be strictly
    // later.
    if (getFilingDate().compareTo(getFiscalYearEndDate()) <= 0)
    {
      FormValidationEvent evt = new FormValidationEvent(this, 
        0, "提出日が報告対象期間末日と同じもしくは前の日付になっています", 
        filingDateField);
      notifyValidationResult(evt);
      return;      
    }

    // This is reached only after every earlier check has passed.
    notifyValid();
  }
  
  /**
   * 有効な日付かをチェックする。
   * 
   * @param str 日付文字列
   * @return 有効な日付ならtrue、無効の場合はfalseを返す。
   */
  private boolean isValidDate(String str)
  {
    try
    {
      // The formatter parses leniently by default, so a 30th of February rolls into March;
      // formatting it back gives different text, and the equality test rejects it.
      Date d = dateFormat.parse(str);
      String str2 = dateFormat.format(d);
      return str.equals(str2); 
    }
    catch (ParseException ex)
    {
    }
    // Text that cannot be parsed at all yields false.
    return false;
  }

  /**
   * 修正元にする既存の情報を設定する。
   * 
   * @param existingInfoModel 既存情報モデルオブジェクト
   */
  public void setExistingInformation(ExistingInformationModel existingInfoModel)
  {
    // The properties are read without a check, so getDocumentProperties must return a non-null
    // object.
    EdinetDocumentProperties properties = existingInfoModel.getDocumentProperties();
    // The securities code is copied only when a TDnet model exists and the convert flag is off;
    // the field exists only in a panel built with a false flag.
    if (existingInfoModel.getTDnetDocumentModel() != null)
    {
      if (!existingInfoModel.isConvertFlag())
        securitiesCodeField.setText(existingInfoModel.getTDnetDocumentModel().getSecuritiesCode());
    }
    // The EDINET code is copied whatever the modify flag says.
    edinetCodeField.setText(properties.getEdinetCode());
    
    // 既存修正フラグが立っている場合のみ、以下のフィールドに書類属性の値を設定する
    if (existingInfoModel.isModifyExistingFlag())
    {
      // When the flag is off, these fields keep their current values, such as the default "000"
      // sub-number and a count of 1.
      subCodeField.setText(properties.getSubCode());
      fiscalYearEndDateField.setText(properties.getEndDate());
      filingDateField.setText(properties.getReportDate());
      filingCountSpinner.setValue(new Integer(properties.getReportCount()));
    }
  }

}
