/*
 * A Swing wizard page for entering HTML file names for up to 24 financial statement types. Index i
 * maps to model report i/4 and type i%4, and rows are grouped as three titled sections, each
 * holding two four-row panels with one generate button per panel. The constructor reads the type
 * flags from the model, builds and lays out the rows, copies stored names into them and registers
 * the fields for validation. validateForms checks the flagged names for format and uniqueness and
 * switches the panel buttons on or off. setTypeWizardInput, setDefaultValues2Model and
 * setExistingInformation move names between the fields, default codes, earlier input and the
 * model.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance;

import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementReport;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TypeWizard extends FormValidationPanel implements PageTitleProvider {

  JLabel[] typeLabel=new JLabel[8*3];  //タイプ名ラベル
  JTextField[] fileNameText=new JTextField[8*3];  //ファイル名
  JLabel[] htmLabel=new JLabel[8*3];//.htm
  JLabel[] fileNameLabel=new JLabel[3];
  JPanel[] fileNamePanel=new JPanel[3];
  /**
   * One button per four-row panel; they start disabled and only validateForms turns them on.
   */
  JButton[] fileNameButton=new JButton[3*2];  //ファイル名生成ボタン
  JPanel[] consolidatePanel=new JPanel[3*2];
  JSeparator[] separator=new JSeparator[3];
  JPanel[] reportPanel=new JPanel[3];
  boolean[] correctFileName=new boolean[8*3];
  InformationModel model;  //登録された情報が入っている
  /**
   * Scratch constraints object, replaced by a fresh one in each add helper.
   */
  GridBagConstraints constraints;
  /**
   * One layout instance is shared by this page, every panel and every section; constraints are
   * stored on it per component, so each helper calls setConstraints before add.
   */
  GridBagLayout layout=new GridBagLayout();
  Color color=new Color(236,233,216);
  /**
   * Which of the 24 rows are editable, indexed as report*4+type.
   */
  boolean[] typeFlag=new boolean[8*3];
  /**
   * One flag per titled section; a section is added to the page only when it is set.
   */
  boolean[] reportFlag=new boolean[3];

  /**
   * fsSize/typeSize is 4 rows per panel and button, fsSize/reportSize is 8 rows per section, and
   * typeSize/reportSize is 2 panels per section.
   */
  static final int fsSize=8*3;
  static final int reportSize=3;
  static final int typeSize=3*2;

  public TypeWizard(InformationModel model){
    super();
    this.model=model;
    //レイアウト設定
    this.setLayout(layout);

    //表示するべきパネルを決定する
    for (int i=0;i<model.getFinancialStatementReportCount();i++) {
      for (int j=0;j<model.financialStatementReport[i].getFinancialStatementTypeCount();j++) {
        // The flag for report i, type j lands at i*count+j, which lines up with the i/4, i%4
        // mapping used elsewhere when each report has four types.
        typeFlag[i*model.financialStatementReport[i].getFinancialStatementTypeCount()+j]=model.financialStatementReport[i].financialStatementType[j].isTypeFlag();
      }
    }
    for (int i=0;i<reportSize;i++) {
      reportFlag[i]=false;
    }
    // A section is shown if any of its eight rows is flagged, e.g. a flag at index 10 sets
    // reportFlag[1].
    for (int i=0;i<fsSize;i++) {
      if (typeFlag[i]) {
        reportFlag[i/(fsSize/reportSize)]=true;
      }
    }

    //ダイアログコンポーネント初期化
    for (int i=0;i<fsSize;i++) {
      typeLabel[i]=new JLabel();
      fileNameText[i]=new JTextField();
      htmLabel[i]=new JLabel(".htm");
    }
    for (int i=0;i<typeSize;i++) {
      fileNameButton[i]=new JButton("ファイル名生成");
      fileNameButton[i].setEnabled(false);
    }
    for (int i=0;i<typeSize;i++) {
      consolidatePanel[i]=new JPanel();
      consolidatePanel[i].setLayout(layout);
    }
    for (int i=0;i<reportSize;i++) {
      fileNameLabel[i]=new JLabel("ファイル名");
      fileNamePanel[i]=new JPanel();
    }
    for (int i=0;i<reportSize;i++) {
      reportPanel[i]=new JPanel();
      reportPanel[i].setLayout(layout);
    }
    for (int i=0;i<reportSize;i++) {
      separator[i]=new JSeparator();
    }

    //コンポーネントの配置
    layoutComponents();

    // The fields are still empty here, so every enabled field receives the model's stored name.
    setValues2Wizard(model);

    //イベントリスナの設定
    for (int i=0;i<typeSize;i++) {
      // Each listener is bound to the panel index it rewrites.
      fileNameButton[i].addActionListener(new FileNameButtonListener2(i));
    }

    //バリデーション設定
    for (int i=0;i<fsSize;i++) {
      super.addFormComponent(fileNameText[i]);
    }

  }

  private void addFileNameButton(int row) {
    constraints=new GridBagConstraints();
    constraints.anchor=GridBagConstraints.EAST;
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    constraints.insets=new Insets(5,10,0,0);
    layout.setConstraints(fileNameButton[row],constraints);
    // The button ends the first row of its panel, right after that row's .htm label, which leaves
    // the row open for it.
    consolidatePanel[row].add(fileNameButton[row]);
  }

  private void addTypeLabel(int index, String label) {
    typeLabel[index].setText(label);
    typeLabel[index].setPreferredSize(new Dimension(230,15));
    constraints=new GridBagConstraints();
    constraints.anchor=GridBagConstraints.WEST;
    constraints.insets=new Insets(5,5,0,0);
    layout.setConstraints(typeLabel[index],constraints);
    // The label never ends a row, so the text field and .htm label follow on the same line.
    consolidatePanel[index/(fsSize/typeSize)].add(typeLabel[index]);
  }

  /**
   * Adds a full-width row that stretches horizontally; used to stack panels into sections and
   * sections into the page.
   */
  private void addComponent(JComponent comp,JPanel panel) {
    constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(5,5,0,0);
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    layout.setConstraints(comp, constraints);
    panel.add(comp);
  }

  /**
   * Header row at the top of the first panel of a section (row*2): a blank 150x10 spacer under the
   * label column, then the file name heading ending the row.
   */
  private void addFileNameRow(int row) {
    fileNamePanel[row].setPreferredSize(new Dimension(150,10));
    constraints = new GridBagConstraints();
    layout.setConstraints(fileNamePanel[row], constraints);
    consolidatePanel[row*2].add(fileNamePanel[row]);
    constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets = new Insets(5,5,0,0);
    layout.setConstraints(fileNameLabel[row], constraints);
    consolidatePanel[row*2].add(fileNameLabel[row]);
  }

  /**
   * With next true the .htm label ends its row; with false the row stays open for the generate
   * button.
   */
  private void addHtmLabel(int index,boolean next) {
    constraints=new GridBagConstraints();
    constraints.anchor=GridBagConstraints.WEST;
    if (next)
      constraints.gridwidth=GridBagConstraints.REMAINDER;
    constraints.insets=new Insets(5,5,0,0);
    layout.setConstraints(htmLabel[index],constraints);
    consolidatePanel[index/(fsSize/typeSize)].add(htmLabel[index]);
  }

  private void addSeparator(int index) {
    constraints=new GridBagConstraints();
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    // The separator sits after the first panel of each section, with a larger top gap.
    constraints.insets=new Insets(15,5,5,5);
    layout.setConstraints(separator[index],constraints);
    reportPanel[index].add(separator[index]);
  }

  private void addFileNameText(int index) {
    fileNameText[index].setPreferredSize(new Dimension(200,20));
    constraints=new GridBagConstraints();
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.insets=new Insets(5,5,0,0);
    layout.setConstraints(fileNameText[index],constraints);
    consolidatePanel[index/(fsSize/typeSize)].add(fileNameText[index]);
  }

  private void layoutComponents() {
    //リスト作成
    String[] strs={"通期","中間","四半期"};
    // The local array shadows the field, so the disabling code below must use this.typeLabel; it
    // must supply at least 24 labels.
    String[] typeLabel=DefaultUtility.getCheckBoxOfType();

    //タイプごとにラベル～ボタンまで配置
    for (int i=0;i<fsSize;i++) {
      // Trace: i=0 adds the header, then label, field, .htm and button 0; i=1..3 end at .htm; i=4
      // opens panel 1 with button 1; i=8 starts section 1 with a new header.
      if( (i%(fsSize/reportSize) == 0) ) {
        addFileNameRow(i/(fsSize/reportSize));
      }
      addTypeLabel(i,typeLabel[i]);
      addFileNameText(i);
      addHtmLabel(i,(i%(fsSize/typeSize)==0 ? false: true));
      if( (i%(fsSize/typeSize) == 0 )) {
        addFileNameButton(i/(fsSize/typeSize));
      }
      // Unflagged rows stay visible but disabled.
      if (!typeFlag[i]) {
        this.typeLabel[i].setEnabled(false);
        fileNameText[i].setEnabled(false);
        htmLabel[i].setEnabled(false);
      }
    }

    //各パネルをレポートパネルに配置し、区切り線を入れる
    for (int i=0;i<typeSize;i++) {
      // Panels 2k and 2k+1 go into section k, and the separator is added right after 2k, so it
      // falls between them.
      addComponent(consolidatePanel[i],reportPanel[i/(typeSize/reportSize)]);
      if((i%(typeSize/reportSize) == 0)) {
        addSeparator(i/(typeSize/reportSize));
      }
    }

    //必要なレポートパネルにボーダータイトルをセットして配置していく
    for (int i=0;i<reportSize;i++) {
      if (reportFlag[i]) {
        TitledBorder border=new TitledBorder(strs[i]);
        reportPanel[i].setBorder(border);
        addComponent(reportPanel[i],this);
      }
    }

  }

  public boolean[] setTypeWizardInput(InformationModel model){
    for (int i=0;i<fsSize;i++) {
      // Every field is written back, disabled ones included.
      model.financialStatementReport[i/(fsSize/typeSize)].financialStatementType[i%(fsSize/typeSize)].setFileName(fileNameText[i].getText());
    }
    // A copy is returned, so the caller cannot alter this page's flags.
    return (typeFlag.clone());  //タイプの各種条件がセットされたtypeFlagを送る
  }

  public void setDefaultValues2Model(InformationModel model) {
    //リスト設定
    String[] cons100;
    String[] cons200;
    String[] nocons100= {"0105110","0105120","0105130","0105140"};
    String[] nocons200= {"0205110","0205120","0205130","0205140"};
    cons100=new String[]{"0105010","0105020","0105030","0105040"};
    cons200=new String[]{"0205010","0205020","0205030","0205040"};

    // Each counter indexes a four-entry list, so at most four flagged types per list can receive a
    // name.
    int consolidated=0;
    int nonconsolidated=0;
    int seveConsolidated=0;
    int seveNonconsolidated=0;
    boolean reportFlag=model.isReportFlag();

    String reportID="";
    // Takes the ID of the first report whose report flag is set; i/4 visits each report up to four
    // times, and reportID keeps its initial value if none is set.
    for (int i=0;i<fsSize;i++) {
      if (model.financialStatementReport[i/(fsSize/typeSize)].isReportFlag()) {
        reportID=model.financialStatementReport[i/(fsSize/typeSize)].getReportID();
        break;
      }
    }    

    // With the model's report flag off, only flagged types whose report ID occurs inside reportID
    // (a substring test) are named, from cons100 or nocons100 in index order; two flagged
    // consolidated types get cons100[0] and cons100[1].
    if (!reportFlag) {
      for (int i=0;i<fsSize;i++) {
        // No flagged report was found, so nothing is named.
        if(reportID.equals("")) {
          break;
        } else if(typeFlag[i] && reportID.indexOf(model.financialStatementReport[i/(fsSize/typeSize)].getReportID()) != -1) {
          if(FinancialStatementReport.isConsolidated(model.financialStatementReport[i/(fsSize/typeSize)].getReportID())) {
            model.financialStatementReport[i/(fsSize/typeSize)].financialStatementType[i%(fsSize/typeSize)].setFileName(cons100[consolidated]);
            consolidated++;
          } else {
            model.financialStatementReport[i/(fsSize/typeSize)].financialStatementType[i%(fsSize/typeSize)].setFileName(nocons100[nonconsolidated]);
            nonconsolidated++;
          }
        }
      }
    } else {
      // Otherwise every flagged type is named: annual reports draw from the *100 lists, the rest
      // from the *200 lists, each with its own counter.
      for (int i=0;i<fsSize;i++) {
        if(typeFlag[i] && FinancialStatementReport.isAnnual(model.financialStatementReport[i/(fsSize/typeSize)].getReportID())) {
          if(FinancialStatementReport.isConsolidated(model.financialStatementReport[i/(fsSize/typeSize)].getReportID())) {
            model.financialStatementReport[i/(fsSize/typeSize)].financialStatementType[i%(fsSize/typeSize)].setFileName(cons100[consolidated]);
            consolidated++;
          } else {
            model.financialStatementReport[i/(fsSize/typeSize)].financialStatementType[i%(fsSize/typeSize)].setFileName(nocons100[nonconsolidated]);
            nonconsolidated++;
          }
        } else {
          if(typeFlag[i]) {
            if(FinancialStatementReport.isConsolidated(model.financialStatementReport[i/(fsSize/typeSize)].getReportID())) {
              model.financialStatementReport[i/(fsSize/typeSize)].financialStatementType[i%(fsSize/typeSize)].setFileName(cons200[seveConsolidated]);
              seveConsolidated++;
            } else {
              model.financialStatementReport[i/(fsSize/typeSize)].financialStatementType[i%(fsSize/typeSize)].setFileName(nocons200[seveNonconsolidated]);
              seveNonconsolidated++;
            }
          }
        }
      }
    }

  }

  /**
   * All or nothing: if any enabled field already holds text, nothing is copied, so names the user
   * typed are never overwritten; disabled fields are never touched.
   */
  public void setValues2Wizard(InformationModel model){
    boolean set=true;
    for (int i=0;i<fsSize;i++) {
      if (typeFlag[i] && !fileNameText[i].getText().equals("")) {
        set=false;
        break;
      }
    }
    if (!set) {
      return;
    }
    for (int i=0;i<fsSize;i++) {
      if (typeFlag[i]) {
        fileNameText[i].setText(model.financialStatementReport[i/(fsSize/typeSize)].financialStatementType[i%(fsSize/typeSize)].getFileName());
      }
    }
  }

  public void validateForms() {
    // A hidden page reports valid so it does not block the wizard.
    if(!this.isVisible()) {
      this.notifyValid();
      return;
    }

    // Steps through the six panels; a button is enabled only if its panel has a flagged row and
    // every flagged name passes isValidFileName, so one flagged empty field disables it.
    for(int i=0;i<fsSize;i=i+(fsSize/typeSize)) {
      boolean anySelected=false;
      boolean bWillSetEnable=true;
      for (int j=0;j<fsSize/typeSize;j++) {
        if (typeFlag[i+j]) {
          anySelected=true;
          if (!isValidFileName(fileNameText[i+j].getText())) {
            bWillSetEnable=false;
          }
        }
      }
      fileNameButton[i/(fsSize/typeSize)].setEnabled(anySelected && bWillSetEnable);
    }

    // The first flagged field with a bad name is reported with that field attached to the event.
    boolean someSelected=false;
    for (int i=0;i<fsSize;i++) {
      if(typeFlag[i]) {
        someSelected=true;
        if (!isValidFileName(fileNameText[i].getText())) {
          this.notifyValidationResult(new FormValidationEvent(this,0,"正しいファイル名を入力してください",fileNameText[i]));
          return;
        }
      }
    }
    // Index 0 is not checked itself, but a clash between field 0 and a later flagged field is
    // still found from the later one.
    for (int i=fsSize-1;i>0;i--) {
      if(typeFlag[i]) {
        if (!isUniqueFileName(fileNameText[i].getText())) {
          this.notifyValidationResult(new FormValidationEvent(this,0,"ファイル名が重複しています",fileNameText[i]));
          return;
        }
      }
    }


    // Reached only when every flagged name is well formed and unique.
    if (someSelected) {
      this.notifyValid();
    } else {
      this.notifyValidationResult(new FormValidationEvent(this,0,"チェックしてください"));
    }

  }

  /**
   * Counts every field, disabled ones included, whose text equals fileName; the field being
   * checked counts itself once, so exactly 1 means unique.
   */
  private boolean isUniqueFileName(String fileName) {
    int duplicated=0;
    for (int i=0;i<fsSize;i++) {
      if (fileName.length()==0) return true;
      if (fileName.equals(fileNameText[i].getText())) {
        duplicated++;
      }
    }
    if (duplicated==1) return true;
    else return false;
  }

  /* 先頭7桁は数字、8文字目は_（アンダーバー）、以降は数字のみで、
   * 全体で7～31文字の半角文字列のみ許可する
   */
  private boolean isValidFileName(String fileName) {
    boolean valid=false;
    char[] fileCharArr=fileName.toCharArray();
    if (fileCharArr.length==0) return false;

    if(!DefaultUtility.isHankaku(fileName)) {
      return false;
    }
    // Positions from 31 on leave valid unchanged; the length check below rejects them.
    for (int i=0;i<fileCharArr.length;i++) {
      if (i<7) {  //最初の7文字は数字のみ
        valid=Character.isDigit(fileCharArr[i]);
      } else if (i==7) {  //8文字目は_のみ
        if ((fileCharArr[i])=='_') {
          valid=true;
        } else {
          valid=false;
        }
      } else if(i<31) {  //9文字目以降は数字のみ
        valid=Character.isDigit(fileCharArr[i]);
      }
      if (!valid) {
        break;
      }
    }
    // Trace: "1234567_89" passes; "1234567" passes with no underscore at all; "123456_7" fails at
    // position 6; "123456" fails on length.
    if (fileCharArr.length<7 || fileCharArr.length>31) {
      valid=false;
    }
    return valid;
  }

  /**
   * Rewrites the flagged names of the one panel whose button was pressed.
   */
  class FileNameButtonListener2 implements ActionListener {
    private int buttonIndex;

    public void actionPerformed(ActionEvent e) {
      // The suffix is built once per click and shared by the panel's rows.
      String fileNameSuffix=DefaultUtility.createHTMLFilenameSuffix(model.getProperties());
      for (int i=buttonIndex*(fsSize/typeSize);i<buttonIndex*(fsSize/typeSize)+(fsSize/typeSize);i++) {
        if (typeFlag[i]) {
          String filename=fileNameText[i].getText();
          // Everything from the first underscore on is replaced, so "1234567_old" and "1234567"
          // both become "1234567_" plus the suffix.
          int index=filename.indexOf('_');
          if (index!=-1) filename=filename.substring(0,index);
          filename=filename+'_'+fileNameSuffix;
          fileNameText[i].setText(filename);
        }
      }
    }
    FileNameButtonListener2(int idx) {
      buttonIndex = idx;
    }
  }

  public String getPageTitle(){
    return "HTMLファイル名の設定";
  }

  /**
   * Only the model changes here; the fields show the copied names through setValues2Wizard, which
   * fills them only while every enabled field is empty.
   */
  public void setExistingInformation(ExistingInformationModel source,InformationModel dest) {
    //同じ報告書・タイプ構成でなければ何もしない
    if (!source.isSameReport(dest)) {
      return;
    }
    if (!source.isSameFsTypeFlag(dest)) {
      return;
    }

    InformationModel sourceInfo = source.getInformationModel();
    String xbrlFileName=null;

    // Copies names for flagged types of flagged reports, by the same report and type indices, into
    // the model this page was built with.
    for (int i=0;i<sourceInfo.getFinancialStatementReportCount();i++) {
      if (sourceInfo.financialStatementReport[i].isReportFlag()) {
        for (int j=0;j<sourceInfo.financialStatementReport[i].getFinancialStatementTypeCount();j++) {
          if (sourceInfo.financialStatementReport[i].financialStatementType[j].isTypeFlag()) {
            xbrlFileName=
                sourceInfo.financialStatementReport[i].financialStatementType[j].getFileName();
            model.financialStatementReport[i].financialStatementType[j].
                setFileName(xbrlFileName);
          }
        }
      }
    }
  }
}
