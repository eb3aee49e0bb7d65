/*
 * Builds a Swing settings page for one financial statement type and moves values between the page
 * and a FinancialStatementType model. Three titled sections are stacked in boxPanel: a multi-line
 * statement heading with line numbers, up to six column check boxes each paired with a column
 * heading area, and a unit selector with four text fields for unit name, maximum lines per page,
 * minimum lines per page and indent level. setDefaultValues, setupInitialHeader and
 * setExistingInformation fill the model. setValues2Wizard copies the model into the widgets, and
 * setHeaderWizardInput copies the edited widgets back. validateForms checks the widgets in a fixed
 * order and reports only the first problem through the base class's notify methods.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance;

import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementReport;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.FinancialStatementType;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.panel.TextAreaLineNumberView;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FSHeaderWizard extends FormValidationPanel implements PageTitleProvider
{
	/**
	 * Fixed number of column slots. The widget arrays have exactly this size, so loops over the
	 * model's columns need at most this many columns, and setExistingInformation needs at least
	 * this many.
	 */
	static final int columnSize=6;
	/**
	 * Slots in the bottom section: index 0 is the unit name, 1 maximum lines, 2 minimum lines and
	 * 3 indent level.
	 */
	static final int presentSize=4;
	
	/**
	 * Set by the first setupInitialHeader call, so the initial heading is prepended at most once
	 * per instance.
	 */
	boolean firstFlag=false;
	
	/**
	 * Key for every DefaultUtility lookup; it carries a "Report" prefix when the constructor's
	 * changeFlag is true.
	 */
	String reportID;
	String typeID;
	int quarterNumber;
	
	JPanel boxPanel;
	JLabel titleLabel = new JLabel();
	JLabel headerLabel = new JLabel();
	JTextArea headerText = new JTextArea();
	JScrollPane headerScroll;
	JPanel headerPanel= new JPanel();
	
	JCheckBox[] columnCheck = new JCheckBox[columnSize];
	JTextArea[] columnHeaderText=new JTextArea[columnSize];
	JScrollPane[] columnHeaderScroll=new JScrollPane[columnSize];
	JPanel[] columnPanel=new JPanel[columnSize];
	JPanel mainPanel=new JPanel();
	
	JLabel[] presentLabel=new JLabel[presentSize];
	JTextField[] presentText=new JTextField[presentSize];
 	JComboBox unitComboBox = new JComboBox();
 	JPanel presentPanel=new JPanel();
	
	/**
	 * Background for column heading areas while they are disabled; ColumnCheckListener switches
	 * between this colour and white.
	 */
	Color color =new Color(236, 233, 216);
	
	/**
	 * Rebuilt by each add helper. The one GridBagLayout is shared by the column panels, mainPanel
	 * and presentPanel, which works because GridBagLayout stores constraints per component.
	 */
	GridBagConstraints constraints;
	GridBagLayout layout=new GridBagLayout();
	
  /**
   * Order matters here: the unit box is filled before buildPresentPanel places it. Listeners and
   * form registration come after the build methods because those methods create the check boxes,
   * text areas and fields.
   */
  public FSHeaderWizard(String reportID,FinancialStatementType financeType0 ,boolean changeFlag,int quarterNumber0){
    this.setLayout(new BorderLayout());
    boxPanel=new JPanel();
    boxPanel.setBorder(BorderFactory.createEmptyBorder(10,10,
				10,10));
    boxPanel.setLayout(new BoxLayout(boxPanel,BoxLayout.Y_AXIS));
    this.add(boxPanel,BorderLayout.NORTH);
    // With changeFlag set, the given id becomes "Report" + id, so "X" gives "ReportX", and that
    // form is used for every later lookup.
    if(changeFlag){
      this.reportID="Report"+reportID;
    }
    else{
      this.reportID=reportID;
    }
    this.typeID=financeType0.getTypeID();
    
    this.quarterNumber=quarterNumber0;
    
    // Item order fixes the mapping used elsewhere: index 0, 1 and 2 stand for unit numbers 0, -3
    // and -6.
    unitComboBox.addItem("円");
    unitComboBox.addItem("千円");
    unitComboBox.addItem("百万円");
    unitComboBox.setPreferredSize(new Dimension(70,20));
    unitComboBox.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e ){
            updateUnitText();
          }
        });
	buildHeaderPanel();
	buildColumnPanel();
	buildPresentPanel();
    
	// Listeners are attached only after buildColumnPanel has set the initial selection, so the
	// starting enabled or grey state comes from buildColumnPanel itself.
	for (int i = 0; i < columnSize; i++)
	  columnCheck[i].addChangeListener(new ColumnCheckListener(i));
	// Hands the heading, every check box and column heading, and the four present fields to the
	// base class's addFormComponent.
	this.addFormComponent(this.headerText);
	for (int i = 0; i < columnSize; i++){
	  this.addFormComponent(this.columnCheck[i]);
	  this.addFormComponent(this.columnHeaderText[i]);
	}
	for (int i = 0; i < presentSize; i++)
	  this.addFormComponent(this.presentText[i]);
  }
  /**
   * Adds a component left-aligned with a 5-pixel top and left gap; flag true makes it the last
   * cell of its grid row.
   */
  private void addGridComponent(JComponent component, JPanel panel,
	boolean flag) {
	constraints=new GridBagConstraints();
	constraints.anchor=GridBagConstraints.WEST;
	constraints.insets=new Insets(5,5,0,0);
	if(flag){
	  constraints.gridwidth=GridBagConstraints.REMAINDER;	
	}
	layout.setConstraints(component,constraints);
	panel.add(component);
  }
  private void buildColumnPanel() {
	// Columns past the end of the returned name array are unchecked and hidden; an empty name
	// leaves the column unchecked but visible.
	String[] columnNameArray=DefaultUtility.getColumnName(reportID,typeID);
	String[]columnHeaderArray={"","","","","",""};
	for (int i = 0; i < columnSize; i++){
	  columnPanel[i]=new JPanel();
	  String s="";
	  if(i<columnNameArray.length){
	  	s=columnNameArray[i];
	  }
	  columnCheck[i]=new JCheckBox(s);
	  if(i<columnNameArray.length){
		if(columnNameArray[i].equals(""))
		  columnCheck[i].setSelected(false);
		else
		  columnCheck[i].setSelected(true);
	  }
	  else{
		columnCheck[i].setSelected(false);
		columnPanel[i].setVisible(false);
	  }
	  addGridComponent(columnCheck[i],columnPanel[i],true);
	}
	
	Font f=new JLabel().getFont();
	for(int i=0;i<columnSize;i++){
	  columnHeaderText[i]=new JTextArea();
	  columnHeaderText[i].setFont(f);
	  // A missing or empty column name disables and greys the heading area; ColumnCheckListener is
	  // not attached yet, so this sets the start state directly.
	  if(i>=columnNameArray.length || columnNameArray[i].equals("")){
		columnHeaderText[i].setBackground(color);
		columnHeaderText[i].setEnabled(false);
	  }
	  columnHeaderScroll[i]=new JScrollPane(columnHeaderText[i]);
	  String s="";
	  if(i<columnHeaderArray.length)
	  	s=columnHeaderArray[i];
	  addTextArea(columnHeaderText[i],columnHeaderScroll[i],columnPanel[i],
	  	s,180,100);
	  // The layout is set after the check box and scroll pane were added. The check box's
	  // REMAINDER constraint puts it on its own row above the scroll pane, which uses default
	  // constraints.
	  columnPanel[i].setLayout(layout);
	  // Each column panel takes the next cell of a single mainPanel row (flag false), so the
	  // columns sit side by side and scroll horizontally.
	  addGridComponent(columnPanel[i],mainPanel,false);
	}
	
	mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,
				5,5));
	mainPanel.setLayout(layout);
	JScrollPane mainScroll= new JScrollPane(mainPanel,
		ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	mainScroll.setPreferredSize(new Dimension(600,140));
	// Local titled wrapper that shadows the columnPanel field inside this method only.
	JPanel columnPanel=new JPanel(new BorderLayout());
	columnPanel.setBorder(BorderFactory.createTitledBorder("財務諸表の列"));
	columnPanel.add(mainScroll,BorderLayout.WEST);
	boxPanel.add(columnPanel);
  }
  
  
  /**
   * The heading area shows line numbers in its row header; validateForms limits the heading to
   * four lines.
   */
  private void buildHeaderPanel(){
	headerPanel.setLayout(new BorderLayout());
	headerText.setFont(new JLabel().getFont());
  	headerScroll=new JScrollPane(headerText);
  	TextAreaLineNumberView lineNumberView =
  		new TextAreaLineNumberView(headerText);
  	lineNumberView.setForeground(Color.BLUE);
  	headerScroll.setRowHeaderView(lineNumberView);
  	headerScroll.setPreferredSize(new Dimension(250,100));
  	headerPanel.add(headerScroll);
  	headerPanel.setBorder(BorderFactory.createEmptyBorder(5,5,
				5,5));
	JPanel headPanel=new JPanel(new BorderLayout());
	headPanel.setBorder(BorderFactory.createTitledBorder("財務諸表の見出し"));
	headPanel.add(headerPanel, BorderLayout.CENTER);
	boxPanel.add(headPanel);
  }
  
  /**
   * Prepends the "First" default heading, looked up with reportID and quarterNumber, to the
   * model's current heading. For heading "H" the result is the initial text + "H"; later calls on
   * the same instance return at once.
   */
  public void setupInitialHeader(FinancialStatementType financeType0){
  	if(firstFlag){
  		return;
  	}
  	firstFlag=true;
  	String initialHeader=DefaultUtility.getFSHeader(reportID,
    	"First",quarterNumber);
    financeType0.setHeader(initialHeader+financeType0.getHeader());
  }
  
  /**
   * Same placement as addGridComponent, but sets the label's text first.
   */
  private void addLabel(JLabel label,JPanel panel, String s, boolean flag){
  	label.setText(s);
  	constraints=new GridBagConstraints();
	constraints.anchor=GridBagConstraints.WEST;
	constraints.insets=new Insets(5,5,0,0);
	if(flag){
	  constraints.gridwidth=GridBagConstraints.REMAINDER;	
	}
	layout.setConstraints(label,constraints);
	panel.add(label);
  }
  
  private void buildPresentPanel(){
  	presentPanel.setLayout(layout);
  	String[] presentLabelString={"単位",
    	"1ページの最大行数","1ページの最小行数",
    	"インデントレベル"};
    for(int i=0;i<presentSize;i++){
  		presentLabel[i]=new JLabel();
  		presentText[i]=new JTextField();
    }
    for (int i = 0; i < presentSize; i++){
    	addLabel(presentLabel[i],
    		presentPanel,
      		new StringBuffer()
      			.append(presentLabelString[i])
      			.append(" : ").toString(),false);
      // Row 0 holds the label, the unit box and a 150-pixel unit name field. Rows 1 to 3 hold a
      // label and a 30-pixel number field, and each field ends its row.
      if(i==0){
   		addGridComponent(unitComboBox, presentPanel, false);
		addTextField(presentText[i], presentPanel, 150, 20, true);    
      }
      else
      	addTextField(presentText[i], presentPanel, 30, 20, true);
    }
    JPanel presentWholePanel=new JPanel(new BorderLayout());
	presentWholePanel.setBorder(BorderFactory.createTitledBorder("その他"));
	presentWholePanel.add(presentPanel,BorderLayout.WEST);
	boxPanel.add(presentWholePanel);
  }
  
  /**
   * Sets the text, keeps the vertical scroll bar always shown and fixes the scroll pane's
   * preferred size before adding it.
   */
  private void addTextArea(JTextArea text,JScrollPane scroll, JPanel panel,
  	String s,int panelX, int panelY){
	text.setText(s);
	scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	scroll.setPreferredSize(new Dimension(panelX, panelY));
	panel.add(scroll);
  }
  
  
  /**
   * Fixes the field's preferred size, then places it in the same way as addGridComponent.
   */
  private void addTextField(JTextField text, JPanel panel, int panelX, int panelY, boolean flag) {
	text.setPreferredSize(new Dimension(panelX, panelY));
	constraints=new GridBagConstraints();
	constraints.anchor=GridBagConstraints.WEST;
	constraints.insets=new Insets(5,5,0,0);
	if(flag){
	  constraints.gridwidth=GridBagConstraints.REMAINDER;	
	}
	layout.setConstraints(text,constraints);
	panel.add(text);
  }
  
  /**
   * Copies the widgets into the model. The loop runs over the model's column count and indexes the
   * six widget arrays, so that count must not exceed columnSize.
   */
  public void setHeaderWizardInput(FinancialStatementType type){
  	type.setHeader(this.headerText.getText());
  	int columnCount=type.column.length;
  	for(int i=0;i<columnCount;i++){
  		type.column[i].setColumnFlag(columnCheck[i].isSelected());
  		type.column[i].setColumnHeader(this.columnHeaderText[i].getText());
  	}
  	// The unit number follows the combo item: 円 gives 0, 千円 gives -3 and 百万円 gives -6.
  	type.setUnitName(presentText[0].getText());
  	if (unitComboBox.getSelectedItem().equals("円")) {
        type.setUnitNumber(0);
      }
  	else if (unitComboBox.getSelectedItem().equals("千円")) {
        type.setUnitNumber(-3);
      }
     else if (unitComboBox.getSelectedItem().equals("百万円")) {
        type.setUnitNumber(-6);
     }
     // Fields are parsed in order, and any non-number stops the rest. With max "40" and min "x",
     // max is stored while min and indent keep their old values; the exception is dropped.
     try{
     	type.setMaxLine(Integer.parseInt(presentText[1].getText()));
	    type.setMinLine(Integer.parseInt(presentText[2].getText()));
	    type.setIndentLevel(Integer.parseInt(presentText[3].getText()));
	 }
	 catch(NumberFormatException nfe){
	 }
  }
  
  /**
   * Carries over only the unit and page layout settings from the previous type; the current type's
   * heading and columns stay as they are.
   */
  public void setPreviousHeaderWizardInput(FinancialStatementType previousType
  	,FinancialStatementType nowFinanceType){
  	nowFinanceType.setUnitNumber(previousType.getUnitNumber());
  	nowFinanceType.setUnitName(previousType.getUnitName());
  	nowFinanceType.setMaxLine(previousType.getMaxLine());
  	nowFinanceType.setMinLine(previousType.getMinLine());
  	nowFinanceType.setIndentLevel(previousType.getIndentLevel());
  }
  
  // replaces the unit word found in the unit name with the newly selected unit
  private void updateUnitText(){
  	if(unitComboBox.getSelectedItem()==null)
  		return;
  	String label=presentText[0].getText();
  	String nowUnitString=null;
  	int count=unitComboBox.getItemCount();
  	for(int i=0;i<count;i++){
  		String ss=((String)unitComboBox.getItemAt(count-i-1));
  		if(label.indexOf(ss)!=-1){
  			nowUnitString=ss;
  			break;
  		}
  	}
  	if(nowUnitString!=null){
  		String newLabel=label.replaceFirst(nowUnitString,
  			((String)unitComboBox.getSelectedItem()));
  		presentText[0].setText(newLabel);
  	}
    
  }
  
  
  /**
   * A hidden page counts as valid. Otherwise the checks run in this order: heading, checked column
   * headings, at least one checked column, unit name, then the numeric fields. Only the first
   * failure is reported.
   */
  public void validateForms() {
	String s;
	if(!isVisible()){
	  notifyValid();
	  return;
	}

	s = headerText.getText();
	// Text fails if it is empty, all spaces, or outside isCorrectText's limits of 4 and 100; the
	// message asks for at most 4 lines of 100 characters.
	if (s.length() == 0 || ! DefaultUtility.isCorrectText(s, 4, 100) ||
	  DefaultUtility.isAllSpace(s)) {
	  notifyValidationResult(new FormValidationEvent(this, 0,
		"1行あたり100文字以内の4行以内で入力してください", headerScroll));
	  return;
	}
	boolean columnSelected=false;
	for(int i=0;i<columnSize;i++){
	  if(columnCheck[i].isSelected()){
	  	columnSelected=true;
	    s =columnHeaderText[i].getText();
	  	// Only checked columns are tested, with limits 99 and 100; unchecked columns may hold any
	  	// text.
	  	if (s.length() == 0 || ! DefaultUtility.isCorrectText(s, 99, 100) ||
	    	DefaultUtility.isAllSpace(s)) {
	  		notifyValidationResult(new FormValidationEvent(this, 0,
				"1行あたり100文字以内の99行以内で入力してください", columnHeaderScroll[i]));
			return;
		}
	  }
	}
	if(columnSelected==false){
		notifyValidationResult(new FormValidationEvent(this, 0,
			 "列にチェックしてください"));
		return;
	}
	s=presentText[0].getText();
	if(s.length()==0 || ! DefaultUtility.isCorrectText(s,1,60) ||
		DefaultUtility.isAllSpace(s)){
		notifyValidationResult(new FormValidationEvent(this, 0,
			"60文字以内で入力してください", presentText[0]));
		return;
	}
	// By the time i is 3, fields 1 and 2 have already passed isCorrectDigit in earlier turns, and
	// then they are parsed for the comparison. Max 30 with min 40 reports an error on the minimum
	// field, while equal values pass.
	for(int i=1;i<presentText.length;i++){
		if(i==3){
			if(Integer.parseInt(presentText[1].getText())
				<Integer.parseInt(presentText[2].getText())){
				notifyValidationResult(new FormValidationEvent(this, 0,
					"最小行数が、最大行数より大きくなっています", presentText[2]));
				return;
			}
		}
		if(! DefaultUtility.isCorrectDigit(presentText[i].getText() ,2)){
			notifyValidationResult(new FormValidationEvent(this, 0,
				"1から99の数値を入力してください", presentText[i]));
			return;
		}
	}
	notifyValid();
	return;
  }
  
  /**
   * Loads defaults into the model, not the widgets. The heading is looked up by typeID, column
   * headings by statement date and quarter period, and unit and page settings come from a new
   * FinancialStatementType filled by DefaultUtility.setDefaultValues.
   */
  public void setDefaultValues(InformationModel informationModel,
  	FinancialStatementType financeType0){
  	financeType0.setHeader(
  		(DefaultUtility.getFSHeader(reportID,
			typeID,quarterNumber)));
  	String[] columnHeaderArray=DefaultUtility.getColumnHeader(reportID,
		typeID,informationModel.financialStatementDate,informationModel.getQuarterPeriod());
	// Every model column heading is cleared first, so columns beyond the default array end up with
	// an empty heading while their flags stay as they were.
	for (int i = 0; i <financeType0.getFinancialStatementColumnCount(); i++){
    	financeType0.column[i].setColumnHeader("");
    }
  	// An empty default heading unchecks the model column and also disables its check box in the
  	// page. The array must not be longer than the model's columns or columnSize.
  	for(int i=0;i<columnHeaderArray.length;i++){
  		if(!columnHeaderArray[i].equals("")){
  			financeType0.column[i].setColumnFlag(true);
  			financeType0.column[i].setColumnHeader(columnHeaderArray[i]);
  		}
  		else{
  			financeType0.column[i].setColumnFlag(false);
  			this.columnCheck[i].setEnabled(false);
  			financeType0.column[i].setColumnHeader(columnHeaderArray[i]);
  		}
  	}
  	FinancialStatementType defaultFinancialStatement = 
        new FinancialStatementType(typeID);
    DefaultUtility.setDefaultValues(defaultFinancialStatement);
    
    financeType0.setUnitNumber(defaultFinancialStatement.getUnitNumber());
    financeType0.setUnitName(defaultFinancialStatement.getUnitName());
    financeType0.setMaxLine(defaultFinancialStatement.getMaxLine());
    financeType0.setMinLine(defaultFinancialStatement.getMinLine());
    financeType0.setIndentLevel(defaultFinancialStatement.getIndentLevel());
  }
  
  public void setValues2Wizard(InformationModel informationModel,
  	FinancialStatementType financeType0){
 	// setSelected fires ColumnCheckListener, which enables or greys each heading area to match the
 	// flag.
 	headerText.setText(financeType0.getHeader());
 	int columnCount=financeType0.getFinancialStatementColumnCount();
 	for(int i=0;i<columnCount;i++){
 		columnCheck[i].setSelected(financeType0.column[i].isColumnFlag());
 		// A flagged column is made visible even if buildColumnPanel hid it; on an unflagged
 		// column, a null heading is written as empty text.
 		if(financeType0.column[i].isColumnFlag()){
 			columnHeaderText[i].setText(financeType0.column[i].getColumnHeader());
 			columnPanel[i].setVisible(true);
 		}
  		else if(financeType0.column[i].getColumnHeader()==null || 
  			financeType0.column[i].getColumnHeader().equals(""))
  			columnHeaderText[i].setText("");
  		else
  				columnHeaderText[i].setText(financeType0.column[i].getColumnHeader());
  	}
  	// Maps the unit number to a combo index: 0 gives 0, -3 gives 1 and -6 gives 2.
  	unitComboBox.setSelectedIndex(-financeType0.getUnitNumber()/3);
  	this.presentText[0].setText(financeType0.getUnitName());
  	this.presentText[1].setText(String.valueOf(financeType0.getMaxLine()));
  	this.presentText[2].setText(String.valueOf(financeType0.getMinLine()));
  	this.presentText[3].setText(String.valueOf(financeType0.getIndentLevel()));
  }
  
  public String getPageTitle() {
  return new StringBuffer()
	.append(DefaultUtility.getFSTitle(reportID,typeID))
	.append("の表示設定").toString();
  }
  
  /**
   * Answers from the first check box only; setColumnCheckVisible keeps all of them the same.
   */
  public boolean isColumnCheckVisible() {
	return columnCheck[0].isVisible();
  }
  public void setColumnCheckVisible(boolean b) {
	for (int i = 0; i < columnCheck.length; i++)
	  columnCheck[i].setVisible(b);
  }
  

  /**
   * Index i selects report i / 4 and type i % 4, so 6 gives report 1, type 2. Nothing changes
   * unless the existing data may be modified, belongs to the same report, and has both its report
   * and its type flagged.
   */
  public void setExistingInformation(int i,
	ExistingInformationModel existingInformationModel,
	InformationModel informationModel) {
	if(!existingInformationModel.isModifyExistingFlag())
		return;
	if(!existingInformationModel.isSameReport(informationModel))
		return;
	boolean reportCheckedFlag=true;
	FinancialStatementReport existingFinancialStatementReport=
		existingInformationModel.getInformationModel().financialStatementReport[i /4];
	if (!existingFinancialStatementReport.isReportFlag())
      reportCheckedFlag = false;
    FinancialStatementType existingFinancialStatementType=
    	existingFinancialStatementReport.financialStatementType[i % 4];
 	if(!existingFinancialStatementType.isTypeFlag())    
      reportCheckedFlag = false;
   
    if(reportCheckedFlag){
   	FinancialStatementType newFinancialStatementType=
   		informationModel.financialStatementReport[i /4].financialStatementType[i % 4];
   	newFinancialStatementType.setHeader(existingFinancialStatementType.getHeader());
    // Column flags are always copied. A heading is copied only for a flagged column when the end
    // date is the same; otherwise the new heading stays.
    for (int j = 0; j < columnSize; j++){
   	  newFinancialStatementType.column[j].setColumnFlag(existingFinancialStatementType.column[j].isColumnFlag());
   	  if((existingInformationModel.isSameEndDate()
   	  		&&existingFinancialStatementType.column[j].isColumnFlag()))
   	  	newFinancialStatementType.column[j].setColumnHeader(
   	  	existingFinancialStatementType.column[j].getColumnHeader());
    }
    // The unit number is derived from the words in the old unit name, testing 百万円 before 千円, so
    // "単位：百万円" gives -6; a name with neither gives 0.
    if(existingFinancialStatementType.getUnitName().indexOf("百万円")!=-1)
    	newFinancialStatementType.setUnitNumber(-6);
    else if(existingFinancialStatementType.getUnitName().indexOf("千円")!=-1)
    	newFinancialStatementType.setUnitNumber(-3);
    else
    	newFinancialStatementType.setUnitNumber(0);

    newFinancialStatementType.setUnitName(existingFinancialStatementType.getUnitName());
    newFinancialStatementType.setMaxLine(existingFinancialStatementType.getMaxLine());
    newFinancialStatementType.setMinLine(existingFinancialStatementType.getMinLine());
    newFinancialStatementType.setIndentLevel(existingFinancialStatementType.getIndentLevel());
    }
  }

  
  /**
   * Keeps a column heading's enabled state and colour in step with its check box. ChangeEvents
   * also arrive for pressed and rollover changes, and these just reapply the same state.
   */
  class ColumnCheckListener implements ChangeListener {
	private int index;

	ColumnCheckListener(int i) {
	  index = i;
	}

	public void stateChanged(ChangeEvent e) {
	  JCheckBox checkBox = (JCheckBox)e.getSource();
	  if (checkBox.isSelected()) {
		columnHeaderText[index].setBackground(Color.white);
		columnHeaderText[index].setEnabled(true);
	  }
	  else {
		columnHeaderText[index].setBackground(color);
		columnHeaderText[index].setEnabled(false);
	  }
	}
  }
}
