/*
 * Page that lets the user tick the financial statement types to create, shown as 24 checkboxes in
 * six report groups of four. A checkbox's flat index is group*4 plus its type position.
 * setInformationModel stores the model and runs init, which shows only flagged reports and the
 * types that have a role set, and records the index for each report and type key in hashMap.
 * updateInformationModel writes the ticks back to the model, setExistingInformation reapplies
 * ticks from earlier information through hashMap, and getFsTypeFlag and isFsTypeChanged snapshot
 * and compare the ticks.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetXLinkRoleManager;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementReport;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementType;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.DefaultUtility;
import com.belnonex.xml.xbrl.preparer.edit.panel.ChangeEventPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FsTypePanel extends ChangeEventPanel implements PageTitleProvider {
  /**
   * 24 checkboxes, four per report group across six groups; for example, group 2, type 3 is index
   * 11.
   */
  static final int fsSize = 4 * 6;

  static final int reportSize = 3;

  static final int typeSize = 6;

  private JPanel panel;

  JCheckBox[] typeCheck;

  JPanel[] consolidatePanel;

  /**
   * Maps the string key made of reportID followed by typeID to the Integer checkbox index; init
   * fills it only for flagged reports.
   */
  HashMap hashMap;

  Color color = new Color(236, 233, 216);

  InformationModel informationModel;
  
  /**
   * Needs informationModel to be set first. Report i of the model drives group i, for i from 0 to
   * 5.
   */
  public void init() {
    EdinetXLinkRoleManager xLinkRoleManager = informationModel
      .getXLinkRoleManager();

    for (int i = 0; i < typeSize; i++) {
      FinancialStatementReport report = informationModel
        .getFinancialStatementReport(i);
      consolidatePanel[i].setBorder(BorderFactory.createTitledBorder(
        DefaultUtility.getReportTitle(report.getReportID())));
      if (report.isReportFlag()) {
        consolidatePanel[i].setVisible(true);
        // j walks group i's four slots, and j % 4 is the type position; for example, i = 1 gives j
        // from 4 to 7 and types 0 to 3.
        for (int j = i * 4; j < ((i + 1) * 4); j++) {
          FinancialStatementType fs = report.getFinancialStatementType(j % 4);
          
          hashMap.put("" + report.getReportID() + fs.getTypeID(), new Integer(j));
          
          // A type with no role set for its report is hidden and unticked, so it can neither be
          // chosen nor count in validateForms; otherwise the tick follows the model's type flag.
          if (xLinkRoleManager.getXLinkRoleSet(report.getReportID(), fs
            .getTypeID()) == null) {
            typeCheck[j].setSelected(false);
            typeCheck[j].setVisible(false);
          }
          else {
            typeCheck[j].setSelected(fs.isTypeFlag());
            typeCheck[j].setVisible(true);
          }          
        }

      } else {
        // Clearing the ticks as well makes updateInformationModel write false for every type of an
        // unflagged report.
        consolidatePanel[i].setVisible(false);
        // 4つ分のチェックボタンを非表示
        for (int j = i * 4; j < ((i + 1) * 4); j++) {
          typeCheck[j].setSelected(false);
          typeCheck[j].setVisible(false);
        }

      }
    }
    // Visibility changed above, so the layout is redone and the panel repainted.
    this.invalidate();
    this.revalidate();
    this.repaint();

  }

  public InformationModel getInformationModel() {
    return informationModel;
  }

  // informatioModel内の報告書とチェック情報を反映させる
  public void setInformationModel(InformationModel informationModel) {
    this.informationModel = informationModel;
    init();
  }

  /**
   * チェック状態を情報モデルの財務諸表種別に設定する。
   */
  public void updateInformationModel() {
    if (informationModel == null) {
      return;
    }

    // Same layout as init: index i belongs to report i / 4 and type i % 4; for example, 13 is
    // report 3, type 1.
    for (int i = 0; i < fsSize; i++) {
      informationModel.financialStatementReport[i / 4].financialStatementType[i % 4]
        .setTypeFlag(typeCheck[i].isSelected());
    }

    return;
  }

  public FsTypePanel() {
    setLayout(new BorderLayout());
    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    add(panel, BorderLayout.NORTH);

    typeCheck = new JCheckBox[fsSize];
    consolidatePanel = new JPanel[typeSize];
    hashMap = new HashMap(fsSize);

    // Labels are taken by flat index, so the array needs at least 24 entries in group-then-type
    // order.
    String[] fsTypeName = DefaultUtility.getCheckBoxOfType();

    for (int i = 0; i < fsSize; i++) {
      typeCheck[i] = new JCheckBox(fsTypeName[i]);
      
      //チェックボックスにリスナを登録
      typeCheck[i].addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          fireStateChanged();          
        }
      });
    }

    for (int i = 0; i < typeSize; i++) {
      consolidatePanel[i] = new JPanel(new BorderLayout());
      panel.add(consolidatePanel[i]);

      JPanel elementPanel = new JPanel();
      elementPanel.setLayout(new BoxLayout(elementPanel, BoxLayout.Y_AXIS));
      consolidatePanel[i].add(elementPanel, BorderLayout.NORTH);

      for (int j = 0; j < 4; j++) {
        // i*4からのチェックボタンを挿入
        elementPanel.add(typeCheck[i * 4 + j]);
      }

    }
    
    //チェックボックスをフォーム部品として登録する
    for (int i = 0; i < fsSize; i++) {
      addFormComponent(typeCheck[i]);
    }
    

  }

  public void validateForms() {
    //表示状態項目のみに絞り込んで1つもチェックされていなければエラーにする
    if (!this.isShowing()){
      notifyValid();
      return;
    }
    
    for (int i = 0; i < typeSize; i++) {
      boolean ok = false;
      boolean hasItem = false;
      
      int offset = 4;
      for (int j = 0; j < offset; j++) {
        JCheckBox chkBox = typeCheck[i * offset + j];
        if (!chkBox.isVisible()){
          continue;
        }
        hasItem = true;
        // A box counts as ticked only if it is also enabled. The first group with visible boxes
        // but none counted stops the check with an error.
        ok |= chkBox.isEnabled() && chkBox.isSelected();
      }
      //表示されている要素で0の時だけなので、隠されている要素の場合は検査しない
      if (hasItem && !ok) {
        notifyValidationResult(new FormValidationEvent(this,
          0, "作成する財務諸表を選択してください"));
        return;
      }
    }
    notifyValid();
  }

  public String getPageTitle() {
    return Resource_Ja.statementSelection;
  }

  /*
   * 既存情報の報告書種別がフレームワークの設定と一致するとき
   * 既存情報の財務諸表種別のチェック状態を反映する。
   * 
   * 一致しないときは設定を変更しない。
   */
  public void setExistingInformation(ExistingInformationModel existModel) {
    int reportCount = 0;
    
    boolean[] oldTypeSelect = new boolean[fsSize];
    for (int i = 0; i < oldTypeSelect.length; i++){
      if (typeCheck[i].isSelected()){
        oldTypeSelect[i] = true;        
      }
      else{
        oldTypeSelect[i] = false;
      }
    }
    
    // 既存情報がない時はそのまま
    if (!existModel.isModifyExistingFlag()) {
      return;
    }

    FinancialStatementReport[] reportArray = existModel
      .getInformationModel().financialStatementReport;
    
    // 既存情報で存在する報告書種別
    HashSet reportSet = new HashSet(reportArray.length);
    for (int i = 0; i < existModel.getReportList().size(); i++){     
      reportSet.add(existModel.getReportList().get(i));
    }
    

    // Every report flagged in the existing model must appear in the list, and the list size must
    // equal the number flagged. For example, a list of three against two flagged reports leaves
    // the ticks unchanged.
    for (int i = 0; i < reportArray.length; i++){
      if (reportArray[i].isReportFlag()){
        if (reportSet.contains(reportArray[i].getReportID())){
          reportCount++;
        }
        else{
          //既存に無い報告種別がフレームワークに設定されている場合
          return;
        }
      }      
    }
    if (existModel.getReportList().size() != reportCount){
      //既存の設定に存在しない報告種別があるので設定しない
      return;
    }
       
    //既存の設定を全て消して、一から再設定する
    
    for (int i = 0; i < fsSize; i++){
      typeCheck[i].setSelected(false);
    }
        
    //もとより対象外の報告書種別もチェックを外すので、この方法で問題なし
    for (int i = 0; i < reportArray.length; i++){
      if (reportArray[i].isReportFlag()){
        FinancialStatementType[] fsTypeArray = reportArray[i].financialStatementType;
        for (int j = 0; j < fsTypeArray.length; j++){
          if (fsTypeArray[j].isTypeFlag()){
            String key = "" + reportArray[i].getReportID() + fsTypeArray[j].getTypeID();
            // Relies on init having mapped this key, meaning the same report and type were flagged
            // in the panel's own model; a missing key yields null, and intValue then throws
            // NullPointerException.
            Integer integer = (Integer)hashMap.get(key);
            typeCheck[integer.intValue()].setSelected(true);
          }
        }
      }
    }
  }

  /**
   * Copies the ticks into the caller's array and returns that same array; the array must be no
   * longer than 24.
   */
  public boolean[] getFsTypeFlag(boolean[] inFlags){
    for (int i = 0; i < inFlags.length; i++){
      if (typeCheck[i].isSelected()){
        inFlags[i] = true;        
      }
      else{
        inFlags[i] = false;                
      }
    }    
    return inFlags;
  }
  
  /**
   * Returns false when the earlier snapshot has no tick, for example all false before anything was
   * chosen; otherwise returns true at the first index whose tick differs.
   */
  public boolean isFsTypeChanged(boolean[] inFlags){
    boolean isLastSelected = false;
    for (int i = 0; i < inFlags.length; i++){
      if (inFlags[i]){
        isLastSelected = true;
      }
    }
    if (!isLastSelected){
      return false;
    }
    //以前の状態で少なくとも1つ選択されている場合のみ変更を比較する
    for (int i = 0; i < inFlags.length; i++){
      if (inFlags[i] != typeCheck[i].isSelected()){
        return true;
      }
    }
    return false;
  }
}
