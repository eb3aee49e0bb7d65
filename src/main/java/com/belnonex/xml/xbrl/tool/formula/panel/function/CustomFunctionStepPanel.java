/*
 * Edits the ordered steps of a custom function implementation, each shown as a StepPanel row with
 * a name field, an expression editor and its own add and delete buttons. componentList and the
 * vertical box hold the same StepPanel objects in the same order, and each row is also registered
 * with one CompositeFormValidator. Insert, remove and clear change all three together. The
 * composite's results come back through formValidated and are passed on with
 * notifyValidationResult. getExpressions and getStepNames read the rows in list order, so index i
 * of both arrays belongs to the same step.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.function;

import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIStep;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIStepList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for setting custom function step
 */
public class CustomFunctionStepPanel extends FormValidationPanel implements FormValidationHandler {

	/**
	 * Copied into each StepPanel when the row is created and used there to turn step names to and
	 * from QName. Rows made before a later setLinkbase call keep the old value, so set it before
	 * setCustomFunction or the first add.
	 */
	private XBRLDocument linkbase;
	
	// components list
	private List componentList = new ArrayList();
	
	// validator
	private CompositeFormValidator formValidator;
	// Add Button
	private JButton addButton;
	// Box
	private Box box;
	
	// リソースバンドルの登録
	static {
		// Runs once when the class loads, so the message keys used by the constructors below
		// resolve before any panel is built.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, CustomFunctionStepPanel.class.getClassLoader());
	}
	
	/**
	 * コンストラクタ
	 */
	public CustomFunctionStepPanel(){
		
		setLayout(new BorderLayout());
		
		// This top-level add button only matters while there are no rows. updateButtons hides it
		// as soon as one exists, after which rows are added through each row's own add button.
		addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
		
		addButton.addActionListener(new ActionListener() {
			
				public void actionPerformed(ActionEvent e) {
					// Passing null appends a blank row; since this button is only visible when the
					// list is empty, that row becomes the first step.
					insertStepComponent(null);
				}
			});
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(addButton);
		add(buttonPanel, BorderLayout.NORTH);

		
		box = Box.createVerticalBox();
		
		add(box, BorderLayout.CENTER);
		
		// 入力値チェックを行うクラスの生成
		formValidator = new CompositeFormValidator(this);
		// This panel is both the form the composite reports for and the handler it notifies, so
		// results from the child rows reach formValidated.
		formValidator.addFormValidationHandler(this);
	}
	
	/**
	 * リンクベースを返す
	 * @return
	 */
	public XBRLDocument getLinkbase(){
		return linkbase;
	}
	
	/**
	 * リンクベースをセットする
	 * @param linkbase
	 */
	public void setLinkbase(XBRLDocument linkbase){
		this.linkbase = linkbase;
	}
	
	/**
	 * クリア
	 */
	public void clear(){
		// Detaches every row from the box, unregisters each from the composite validator and
		// empties the list, leaving zero steps and the top add button visible again.
		box.removeAll();
		final int size = componentList.size();
		for(int i=0; i<size; i++){
			StepPanel sp = (StepPanel)componentList.get(i);
			
			formValidator.removeFormValidator(sp);
		}
		componentList.clear();
		
		updateButtons();
	}
	
	/**
	 * 表示コンポーネントを返す
	 * @return
	 */
	public Component getComponent(){
		return box;
	}
	
	/**
	 * CustomFunctionをセットする
	 * @param cfi
	 */
	public void setCustomFunction(FLCustomFunctionImplementation cfi){
		
		// Existing rows are discarded first, so the panel mirrors exactly the given
		// implementation; cfi must not be null because its step list is read directly.
		clear();
		
		FLCFIStepList stepList = cfi.getStepList();
		for(int i=0; i<stepList.size(); i++){
			
			FLCFIStep step = stepList.get(i);
			
			final String expr = step.getExpression();
			
			// Each step's QName is turned into display text inside StepPanel using the current
			// linkbase.
			StepPanel stepComp = createComponent(i, step.getName(), expr);
			
			componentList.add(stepComp);
			box.add(stepComp);
			
			formValidator.addFormValidator(stepComp);
		}
		
		// Swing does not lay out again on its own after children are added or removed, so the box
		// is invalidated, its parent validated, then revalidated and repainted; without this the
		// rows shown can stay stale.
		box.invalidate();
		if(box.getParent() != null)
			box.getParent().validate();
		box.revalidate();
        box.repaint();
        
		updateButtons();
	}
	
	/**
	 * ステップ削除
	 * @param stepComp
	 */
	private void removeStepComponent(final StepPanel stepComp){
		// remove stepComp
		componentList.remove(stepComp);
		
		// The row is taken out of the list, the validator and the box; skipping the validator step
		// would keep a detached row registered for form checks.
		formValidator.removeFormValidator(stepComp);
		
		box.remove(stepComp);
		
		box.invalidate();
		if(box.getParent() != null)
			box.getParent().validate();
		box.revalidate();
        box.repaint();
        
		updateButtons();
		
		// Checks run again over the remaining rows so the reported state no longer reflects the
		// deleted row.
		validateForms();
	}
	
	/**
	 * StepComponentのInsert
	 * @param stepComp
	 */
	private void insertStepComponent(final StepPanel stepComp){

		// A null argument means the top add button was used and the row goes to the end; otherwise
		// the new row goes directly after the row whose own add button was clicked.
		if(stepComp == null){
			final StepPanel newStepComponent = createComponent(0, null, "");
			
			formValidator.addFormValidator(newStepComponent);
			
			componentList.add(newStepComponent);
			box.add(newStepComponent);
			
		}else{
			final int idx = componentList.indexOf(stepComp);
			
			// Example: with rows A, B, C and add clicked on B, idx is 1, so the blank row is
			// inserted at 2 in both list and box, giving A, B, new, C. A row not in the list gives
			// idx -1 and inserts at the top.
			final StepPanel newStepComponent = createComponent(idx + 1, null, "");
			
			formValidator.addFormValidator(newStepComponent);
			
			componentList.add(idx + 1, newStepComponent);
			box.add(newStepComponent, idx + 1);
		}
		
		box.invalidate();
		if(box.getParent() != null)
			box.getParent().validate();
		box.revalidate();
        box.repaint();
	
		updateButtons();
		
		// The new row starts with an empty name, so it is checked at once along with the others.
		validateForms();
	}
	
	/**
	 * Buttonsの更新
	 *
	 */
	private void updateButtons(){
		// The top add button shows only for an empty list, giving a way to create the first step;
		// once any row exists every insertion goes through the row buttons.
		if(componentList.isEmpty()){
			addButton.setVisible(true);
			
		}else{
			addButton.setVisible(false);
		}
	}
	
	/**
	 * コンポーネントの生成
	 * @param idx
	 * @param name
	 * @param expr
	 * @return
	 */
	private StepPanel createComponent(final int idx, final QName name, final String expr){
		
		final StepPanel newComponent = new StepPanel(linkbase, name, expr);

		// The listeners capture newComponent itself rather than an index, so they keep working
		// after other rows are inserted or removed and its position shifts.
		newComponent.getAddButton().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				insertStepComponent(newComponent);
			}
		});
		
		newComponent.getRemoveButton().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				removeStepComponent(newComponent);
			}
		});
		
		return newComponent;
	}
	
	/**
	 * フォームチェック
	 */
	public void validateForms() {
		formValidator.validateForms();
	}

	/**
	 * チェック結果
	 * @param validationEvent 検証結果を表す
	 */
	public void formValidated(FormValidationEvent validationEvent) {
		
		// Receives the composite's combined result for all rows and forwards it as this panel's
		// own result.
		notifyValidationResult(validationEvent);
	}

	/**
	 * expressionの取得
	 * @return
	 */
	public String[] getExpressions(){
		// One entry per row in list order; an empty panel yields an empty array.
		String[] ret = new String[componentList.size()];
		
		for(int i=0; i<ret.length; i++){
			ret[i] = ((StepPanel)componentList.get(i)).getExpression();
		}
		return ret;
	}
	
	/**
	 * stepNameの取得
	 * @return
	 */
	public QName[] getStepNames(){
		QName[] stepNames = new QName[componentList.size()];
		
		for(int i=0; i<stepNames.length; i++){
			// Each name is parsed from the field's current text on every call rather than stored.
			stepNames[i] = ((StepPanel)componentList.get(i)).getStepName();
		}
		return stepNames;
	}
	
	/**
	 * step name component を返す
	 * @return
	 */
	public Component[] getStepNameComponents(){
		Component[] comps = new Component[componentList.size()];
		
		for(int i=0; i<comps.length; i++){
			// Returns the name text fields themselves, in the same order as getStepNames.
			comps[i] = ((StepPanel)componentList.get(i)).nameField;
		}
		
		return comps;
	}
	
	/**
	 * Stepの枠
	 *
	 */
	private static class StepPanel extends FormValidationPanel{
		
		/**
		 * One step row; the enclosing panel wires addButton and removeButton through the getters,
		 * since this class only creates them.
		 */
		private ExpressionEditPanel expressionField;
		private JTextField nameField;
		private JButton addButton;
		private JButton removeButton;
		
		private XBRLDocument linkbase;
		
		/**
		 * コンストラクタ 
		 * @param linkbase
		 * @param name
		 * @param expr
		 */
		public StepPanel(XBRLDocument linkbase, final QName name, final String expr){
			// Kept for converting the name field between text and QName in both directions.
			this.linkbase = linkbase;
			
			setLayout(new BorderLayout());
			
			JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            namePanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelName") + " : "));
            nameField = new JTextField(40);
            nameField.setPreferredSize(new Dimension(70, 20));
            namePanel.add(nameField);
            
            add(namePanel, BorderLayout.NORTH);
            
			JPanel exprPanel = new JPanel(new BorderLayout());
            exprPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelExpression")));
            
            expressionField = new ExpressionEditPanel();
            exprPanel.add(expressionField);
            
            add(exprPanel, BorderLayout.CENTER);
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
	        addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
	        removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
	        buttonPanel.add(addButton);
	        buttonPanel.add(removeButton);
	        
			add(buttonPanel, BorderLayout.SOUTH);
			
			// A null expression leaves the editor at its default and a null name leaves the field
			// empty; rows added by the buttons pass a null name and an empty expression.
			if(expr != null)
				expressionField.setExpression(expr);
			
			if(name != null){
				final String strName = FormulaResourceUtils.getQNameString(linkbase, name);
				
				nameField.setText(strName);
			}
			
			addFormComponent(this);
		}
		
		/**
		 * AddButtonを返す
		 * @return
		 */
		protected JButton getAddButton(){
			return addButton;
		}
		/**
		 * RemoveButtonを返す
		 * @return
		 */
		protected JButton getRemoveButton(){
			return removeButton;
		}
		
		/**
		 * expressionを返す
		 * @return
		 */
		public String getExpression(){
			return expressionField.getExpression();
		}
		
		/**
		 * stepNameを返す
		 * @return
		 */
		public QName getStepName(){
			final String strName = nameField.getText();
			return FormulaResourceUtils.parseQName(linkbase, strName);
		}
		
		/**
		 * ステップ名と式のチェックを行う
		 */
		public void validateForms() {
			
			// A row not on screen is reported valid, so hidden rows never block the form.
			if(isShowing() == false){
				notifyValid();
				return;
			}
			
			String strName = nameField.getText();
			// Checks run in the order name present, name a valid QName, then expression, and only
			// the first failure is reported.
			if(strName == null || strName.length() == 0){
				notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("formulaEditor.errSpecifyName"), nameField));
				return;
			}
			
			QName name = FormulaResourceUtils.parseQName(linkbase, strName);
			
			// The text must both pass the QName syntax check and give a non-null result from
			// parseQName with the linkbase; text with valid syntax that parseQName still returns
			// null for is rejected.
			if(!(XMLStringCheckUtils.isQName(strName) && name != null)){
				notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("formulaEditor.errInvalidName"), nameField));
				return;
			}
			
			String expr = getExpression();
			
			FormValidationEvent event = FormulaFormValidationUtils.validateExpression(this, expressionField.getErrorTargetComponent(), expr, false);
			// The name errors above use level 0, and an expression result at that same level is
			// reported as is; any other level falls through to notifyValid.
			if(event.getErrorLevel() == 0){
				notifyValidationResult(event);
				return;
			}
			
			notifyValid();
		}
	}
}
