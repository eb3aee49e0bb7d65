/*
 * Edits the typed-dimension aspect of a formula in a Swing panel. The user picks a dimension,
 * limited to dimension items that are not explicit, and then one of four member selection methods;
 * each method has its own card of inputs (source variable, XML fragment, expression, or nothing).
 * initialize copies the aspect into the widgets and builds a dummy instance whose scenario is used
 * to trial-load fragments. dimensionChanged seeds the fragment with an empty domain member element
 * and switches the dimension picker between the input and output taxonomy. validateForms reports
 * the first failing check, and updateAspect writes the widget state back into the aspect.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidatorBase;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentTreePanel;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaAspect;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaTypedDimensionAspect;
import com.belnonex.xml.xbrl.tool.formula.panel.ElementDeclSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaExpressionUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Formula設定ダイアログ 形態次元アスペクト編集パネル
 */
public class FormulaTypedDimensionAspectPanel extends FormulaAspectPanelBase {
	/**
	 * These message keys serve as the combo items, as the card names in dimCardPanel and as the
	 * strings compared in dimensionChanged, updateAspect and validateForms;
	 * MessageCreatorKeyListCellRenderer turns them into labels. A key changed in one place must be
	 * changed in all of them, and the array order fixes the mode numbers 0 to 3 written by
	 * updateAspect.
	 */
	private static final String[] DIMENSION_MODE_ARRAY = {
		"formulaEditor.labelSameValueAsSourceVariable",
		"formulaEditor.labelSpecifyXMLFragment",
		"formulaEditor.labelSpecifyExpression",
		"formulaEditor.labelRemoveMember",
	};
	
	private FormulaSourceComboBox sourceComboBox;
	private DocumentFragmentTreePanel docFragPanel;
	private ElementDeclSelectionPanel dimensionSelectionPanel;
	private JComboBox modeComboBox;
	private JTextField memberExpressionField;
	private JPanel dimCardPanel;
	private CardLayout dimCardLayout;
	
	/**
	 * Taken from the formula in initialize; its related taxonomy set decides whether a typed
	 * domain member may be used, and its prefixes are copied to dummyInstance.
	 */
	private XBRLDocument xbrlDoc;
	private FormulaTypedDimensionAspect aspect;
	/**
	 * Created in initialize from xbrlDoc's owner taxonomy set; it holds one context whose scenario
	 * is dummyScenario, which validateForms uses only to test whether a fragment can be set as
	 * scenario content.
	 */
	private Instance dummyInstance;
	private Scenario dummyScenario;
	
	/**
	 * Both stay null until initialize runs, and dimensionChanged does nothing while either is
	 * null.
	 */
	private DimensionalTaxonomy inputTaxonomy;
	private DimensionalTaxonomy outputTaxonomy;
	private FormulaEditorView formulaEditorView;
	
	/**
	 * sourcePanel is not added to the layout directly; it becomes the first card of dimCardPanel,
	 * so it is visible only in the same-as-source-variable mode.
	 */
	public FormulaTypedDimensionAspectPanel() {
		setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel(new BorderLayout());
		add(mainPanel, BorderLayout.NORTH);
		JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel sourceLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelVariable") + " : ");
		sourceComboBox = new FormulaSourceComboBox(false);
		sourcePanel.add(sourceLabel);
		sourcePanel.add(sourceComboBox);
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		
		JLabel dimensionLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelDimension") + " : ");
		dimensionSelectionPanel = new ElementDeclSelectionPanel(MessageCreator.createMessage("formulaEditor.labelDimension"),false, true);
		// Accepts a declaration only if it is a dimension item and not an explicit one, so the
		// picker offers candidates for typed dimensions.
		dimensionSelectionPanel.setElementDeclFilter(new ElementDeclFilter(){
			public boolean accept(ElementDecl decl) {
				if(DimensionalTaxonomyUtils.isDimensionItem(decl) 
						&& !DimensionalTaxonomyUtils.isExplicitDimensionItem(decl)){
					return true;
				}
				return false;
			}
		});
		JPanel dimSelectionPanel = new JPanel(new BorderLayout(5,5));
		dimSelectionPanel.add(dimensionLabel,BorderLayout.WEST);
		dimSelectionPanel.add(dimensionSelectionPanel,BorderLayout.CENTER);
		dimSelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		centerPanel.add(dimSelectionPanel,BorderLayout.NORTH);
		
		JLabel modeLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelMemberSelectionMethod") + " : ");
		modeComboBox = new SizeAdjustComboBox(DIMENSION_MODE_ARRAY);
		modeComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
		// Every selection change switches the card, reruns dimensionChanged so the fragment and
		// the picker taxonomy follow the new mode, and then revalidates.
		modeComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				modeComboBoxChanged();
			}
		});
		JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		modePanel.add(modeLabel);
		modePanel.add(modeComboBox);
		centerPanel.add(modePanel,BorderLayout.CENTER);
		
		dimCardLayout = new CardLayout();
		dimCardPanel = new JPanel(dimCardLayout);
		
		// 「XMLフラグメント指定」パネル
		JPanel emptyMemberPanel = new JPanel();
		JPanel xmlFragmentPanel = new JPanel(new BorderLayout());
		// The validator routes the tree panel's validation requests back to this panel's
		// validateForms, so edits inside the fragment tree refresh the error state.
		docFragPanel = new DocumentFragmentTreePanel(MessageCreator.createMessage("formulaEditor.labelXMLFragment")
				,new FormValidatorBase(){
					public void validateForms() {
						FormulaTypedDimensionAspectPanel.this.validateForms();
					}
				});
		docFragPanel.setPreferredSize(new Dimension(300, 150));
		// Single-root mode matches dimensionChanged, which builds a fragment holding exactly one
		// member element.
		docFragPanel.setMultiRootEnabled(false);
		docFragPanel.setNodeEditAvailableOperation(new AspectNodeEditAvailableOperation());
		xmlFragmentPanel.add(docFragPanel, BorderLayout.NORTH);
		
		// 「式指定」パネル
		JPanel memberExpressionPanel = new JPanel(new BorderLayout());
		memberExpressionPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JLabel memberExpressionLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression") + " : ");
		memberExpressionField = new JTextField();
		// The new handler is given the field's existing transfer handler when it is constructed.
		memberExpressionField.setTransferHandler(new ExpressionEditComponentTransferHandler(memberExpressionField.getTransferHandler()));
		JPanel expressionPanel = new JPanel(new BorderLayout());
		expressionPanel.add(memberExpressionLabel,BorderLayout.WEST);
		expressionPanel.add(memberExpressionField,BorderLayout.CENTER);
		memberExpressionPanel.add(expressionPanel, BorderLayout.NORTH);
		
		// カードレイアウトに組み込み
		dimCardPanel.add(sourcePanel,"formulaEditor.labelSameValueAsSourceVariable");
		dimCardPanel.add(xmlFragmentPanel,"formulaEditor.labelSpecifyXMLFragment");
		dimCardPanel.add(memberExpressionPanel,"formulaEditor.labelSpecifyExpression");
		dimCardPanel.add(emptyMemberPanel,"formulaEditor.labelRemoveMember");
		centerPanel.add(dimCardPanel,BorderLayout.SOUTH);
		
		// A new dimension can call for a different seeded fragment, so dimensionChanged runs
		// before validation.
		dimensionSelectionPanel.setChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				dimensionChanged();
				validateForms();
			}
		});
		
		// フォームバリデータに組み込む
		addFormComponent(this);
	}
	/**
	 * Returns the fixed aspect type code 6 for this panel.
	 */
	public int getAspectType(){
		return 6;
	}

	public String getAspectName(){
		return MessageCreator.createMessage("formulaEditor.labelTypedDimensionAspect");
	}
	
	public FormulaAspect getAspect() {
		return aspect;
	}
	/**
	 * The selected key is also the card name, so showing it displays the matching input card.
	 */
	private void modeComboBoxChanged(){
		dimCardLayout.show(dimCardPanel, (String)modeComboBox.getSelectedItem());
		dimensionChanged();
		validateForms();
	}
	/**
	 * Every widget is reset before the aspect's values are applied, so a panel reused for another
	 * aspect keeps no stale state. The cast assumes the formula's document is a Linkbase. If
	 * newInstance throws an XBRLProcessorException, the stack trace is printed and dummyInstance
	 * and dummyScenario keep whatever values they had.
	 */
	public void initialize(FLFormula formula,  FormulaTypedDimensionAspect aspect
			, DimensionalTaxonomy inputTaxonomy, DimensionalTaxonomy outputTaxonomy
			,FormulaEditorView formulaEditorView) {
		this.xbrlDoc = FormulaResourceUtils.getXBRLDocument(formula);
		this.inputTaxonomy = inputTaxonomy;
		this.outputTaxonomy = outputTaxonomy;
		this.formulaEditorView = formulaEditorView;
		this.aspect = aspect;
		try {
			dummyInstance = ( new XBRLProcessor() ).newInstance(((Linkbase)xbrlDoc).getOwnerTaxonomySet());
			Context context = dummyInstance.createContext();
			Scenario scenario = dummyInstance.createScenario();
			context.setScenario(scenario);
			this.dummyScenario = scenario;
			
			copyPrefixMappings();
		} catch (XBRLProcessorException e) {
			e.printStackTrace();
		}
		sourceComboBox.initialize(formula);
		if(aspect.getVariableName() != null){
			sourceComboBox.setSelectedItem(aspect.getVariableName());
		}
		docFragPanel.setDocumentFragment(null);
		docFragPanel.setDocument(FormulaResourceUtils.getXBRLDocument(formula));
		
		// 初期設定
		docFragPanel.setDocumentFragment(null);
		docFragPanel.setEditorView(formulaEditorView.getOutputTaxonomyEditorView());
		docFragPanel.setDocument(FormulaResourceUtils.getXBRLDocument(formula));
		dimensionSelectionPanel.setEditorView(formulaEditorView.getOutputTaxonomyEditorView());
		dimensionSelectionPanel.setDimensionalTaxonomy(outputTaxonomy);
		dimensionSelectionPanel.setQName(null);
		memberExpressionField.setText("");
		
		// Only the active mode's fragment or expression is loaded. A mode value outside the four
		// cases leaves the combo selection unchanged.
		switch(aspect.getDimensionSpecifyMode()){
		case FormulaTypedDimensionAspect.DIMENSION_SAME_AS_VARIABLE:
			modeComboBox.setSelectedItem("formulaEditor.labelSameValueAsSourceVariable");
			break;
		case FormulaTypedDimensionAspect.DIMENSION_SPECIFY_VALUE:
			modeComboBox.setSelectedItem("formulaEditor.labelSpecifyXMLFragment");
			docFragPanel.setDocumentFragment(aspect.getFragment());
			break;
		case FormulaTypedDimensionAspect.DIMENSION_SPECIFY_MEMBER_EXPRESSION:
			modeComboBox.setSelectedItem("formulaEditor.labelSpecifyExpression");
			memberExpressionField.setText(aspect.getExpression());
			break;
		case FormulaTypedDimensionAspect.DIMENSION_OMIT:
			modeComboBox.setSelectedItem("formulaEditor.labelRemoveMember");
			break;
		}
		// Shows the card and sets the picker taxonomy even when setSelectedItem fired no action
		// event. The dimension QName is still null from the reset above at this point, so
		// dimensionChanged skips fragment seeding and keeps the fragment loaded for the XML
		// fragment mode.
		modeComboBoxChanged();
		// The saved dimension is applied last, after the mode and its fragment are in place.
		dimensionSelectionPanel.setQName(aspect.getDimensionName());
	}
	
	/**
	 * Acts only in XML fragment mode with a dimension chosen. It finds the dimension in the output
	 * taxonomy, then its TypedDimensionItem, then the domain member declaration. The fragment is
	 * cleared if any of these is missing. A fragment whose first element already is the member is
	 * kept; otherwise it is replaced by one empty member element. In every mode that gets past the
	 * null guard, the picker's taxonomy is then reset and the form revalidated.
	 */
	public void dimensionChanged(){
		// 入力タクソノミでまだ初期化されていない場合
		if(inputTaxonomy == null || outputTaxonomy == null){
			return;
		}
		// XMLフラグメントが選択されている場合
		if( "formulaEditor.labelSpecifyXMLFragment".equals( (String)modeComboBox.getSelectedItem()) ){
			if(dimensionSelectionPanel.getQName() != null){
				QName dimensionName = dimensionSelectionPanel.getQName();
				TaxonomySet xbrldocSet = XWandUtils.getRelatedTaxonomySet(xbrlDoc);
				ElementDecl dimDecl = null;
				// A QName with no namespace URI is treated the same as a dimension that is not
				// found.
				if(dimensionName.getNamespaceURI() != null){
					dimDecl = outputTaxonomy.getTaxonomySet().getElementDecl( dimensionName.getNamespaceURI(),dimensionName.getLocalName());
				}
				if( dimDecl == null ){
					// ディメンションが存在しない場合
					docFragPanel.setDocumentFragment(null);
					// 後で検証エラーとする
					return;
				}
				// TypedDimensionItem が定義されていない場合
				TypedDimensionItem tdi = outputTaxonomy.getDimensionItemSet().getTypedDimensionItem(dimDecl);
				if(tdi == null){
					docFragPanel.setDocumentFragment(null);
					// 後で検証エラーとする
					return;
				}
				ElementDecl memberDecl = tdi.getDomainElementDecl();
				// Member要素がxbrlDocの読込タクソノミセットにない場合
				if(xbrldocSet.getElementDecl( memberDecl.getNamespace(), memberDecl.getName()) == null){
					docFragPanel.setDocumentFragment(null);
					return;
				}
				// Text and comment children are skipped, so the comparison uses the first element
				// node.
				DocumentFragment currentFragment = docFragPanel.getDocumentFragment();
				if(currentFragment != null){
					Element firstElement = null;
					NodeList nodeList = currentFragment.getChildNodes();
					int count = nodeList.getLength();
					for(int i=0; i<count; i++){
						Node node = nodeList.item(i);
						if(node.getNodeType() == Node.ELEMENT_NODE){
							firstElement = (Element)node;
							break;
						}
					}
					// メンバ要素と一致する場合終了
					if(firstElement != null &&  memberDecl.getNamespace().equals(firstElement.getNamespaceURI()) 
									&& memberDecl.getName().equals(firstElement.getLocalName())){
						return;
					}
				}
				Document document = docFragPanel.getDocumentBuilder().newDocument();
				// メンバ要素の新規作成
				String prefix = xbrlDoc.getNamespacePrefix(memberDecl.getNamespace());
				if(prefix == null){
					FormulaResourceUtils.registerNamespacePrefixWhenNeeded(xbrlDoc,memberDecl);
					prefix = xbrlDoc.getNamespacePrefix(memberDecl.getNamespace());
				}
				String tagName = null;
				if(prefix != null && prefix.length() > 0){
					tagName = new StringBuffer().append(prefix).append(":")
						.append(memberDecl.getName()).toString();
				}else{
					tagName = memberDecl.getName();
				}
				// The element is created with the member's namespace URI, so namespace lookups on
				// it work whatever the prefix is.
				Element memberElement = document.createElementNS(memberDecl.getNamespace(), tagName);
				DocumentFragment df = document.createDocumentFragment();
				df.appendChild(memberElement);
				docFragPanel.setDocumentFragment(df);
			}
		}
		// In remove-member mode the dimension is picked from the input taxonomy, in every other
		// mode from the output taxonomy; validateForms looks the dimension up in whichever one the
		// picker is using at that moment.
		if( "formulaEditor.labelRemoveMember".equals( (String)modeComboBox.getSelectedItem()) ){
			// 選択メンバ削除の場合は入力タクソノミから選択する
			dimensionSelectionPanel.setDimensionalTaxonomy(inputTaxonomy);
			dimensionSelectionPanel.setSelectFromInputTaxonomy(true);
			dimensionSelectionPanel.setEditorView(formulaEditorView.getInputTaxonomyEditorView());
		}else{
			// それ以外の場合は出力タクソノミ
			dimensionSelectionPanel.setDimensionalTaxonomy(outputTaxonomy);
			dimensionSelectionPanel.setSelectFromInputTaxonomy(false);
			dimensionSelectionPanel.setEditorView(formulaEditorView.getOutputTaxonomyEditorView());
		}
		validateForms();
	}

	/**
	 * Does nothing before initialize. The variable and dimension are always written; the fragment
	 * and the expression are kept only in their own modes and set to null otherwise, and the mode
	 * number follows the DIMENSION_MODE_ARRAY order.
	 */
	public void updateAspect(){
		if(aspect == null){
			return;
		}
		// 基点変数設定
		aspect.setVariableName(sourceComboBox.getSelectedQName());
		// ディメンション設定
		aspect.setDimensionName(dimensionSelectionPanel.getQName());
		String dimensionMode = (String)modeComboBox.getSelectedItem();
		if( "formulaEditor.labelSameValueAsSourceVariable".equals(dimensionMode)){
			// 基点変数と同じ次元値にする
			aspect.setDimensionSpecifyMode(0);
			aspect.setFragment(null);
			aspect.setExpression(null);
		}
		else if( "formulaEditor.labelSpecifyXMLFragment".equals(dimensionMode)){
			// XMLフラグメント指定
			aspect.setDimensionSpecifyMode(1);
			aspect.setFragment( docFragPanel.getDocumentFragment() );
			aspect.setExpression(null);
		}
		else if( "formulaEditor.labelSpecifyExpression".equals(dimensionMode)){
			// 式指定
			aspect.setDimensionSpecifyMode(2);
			aspect.setFragment(null);
			aspect.setExpression( memberExpressionField.getText());
		}
		else if( "formulaEditor.labelRemoveMember".equals(dimensionMode)){
			// ディメンションの削除
			aspect.setDimensionSpecifyMode(3);
			aspect.setFragment(null);
			aspect.setExpression(null);
		}
	}
	/**
	 * Does nothing before initialize. The checks run in order: dimension given, dimension typed,
	 * domain member available, then the mode-specific input. The first failure is reported and
	 * ends validation; if none fails, notifyValid is called.
	 */
	public void validateForms(){
		if(aspect == null){
			return;
		}
		QName dimensionName = dimensionSelectionPanel.getQName();
		String dimensionMode = (String)modeComboBox.getSelectedItem();
		// ディメンションが指定されていない場合
		if(dimensionName == null){
			notifyValidationResult(new FormValidationEvent(this, 0,
					MessageCreator.createMessage("formulaEditor.errSpecifyDimension"),dimensionSelectionPanel.getErrorTargetComponent()));
			return;
		}
		// 選択パネルで現在使用しているタクソノミからディメンションを取得する
		DimensionalTaxonomy currentTaxonomy = dimensionSelectionPanel.getDimensionalTaxonomy();
		// Typed Dimension でない場合
		ElementDecl dimDecl = null;
		// As in dimensionChanged, a missing namespace URI leaves dimDecl null and yields
		// errInvalidDimension.
		if(dimensionName.getNamespaceURI() != null){
			dimDecl = currentTaxonomy.getTaxonomySet().getElementDecl( dimensionName.getNamespaceURI(),dimensionName.getLocalName());
		}
		if( dimDecl == null || !DimensionalTaxonomyUtils.isDimensionItem(dimDecl)
				|| DimensionalTaxonomyUtils.isExplicitDimensionItem(dimDecl) ){
			notifyValidationResult(new FormValidationEvent(this, 0,
					MessageCreator.createMessage("formulaEditor.errInvalidDimension"),dimensionSelectionPanel.getErrorTargetComponent()));
			return;
		}
		// XMLフラグメントの場合はドメイン要素がxbrlDocの関連タクソノミセットに定義されていることをチェック
		if( "formulaEditor.labelSpecifyXMLFragment".equals(dimensionMode) ){
			TaxonomySet xbrldocSet = XWandUtils.getRelatedTaxonomySet(xbrlDoc);
			TypedDimensionItem tdi = outputTaxonomy.getDimensionItemSet().getTypedDimensionItem(dimDecl);
			if(tdi != null){
				ElementDecl memberDecl = tdi.getDomainElementDecl();
				if( xbrldocSet.getElementDecl( memberDecl.getNamespace(), memberDecl.getName()) == null){
					notifyValidationResult(new FormValidationEvent(this, 0,
							MessageCreator.createMessage("formulaEditor.errTypedDomainElementNotDefined",new Object[]{memberDecl.toString()})));
					return;
				}
			}
		}
		if( "formulaEditor.labelSameValueAsSourceVariable".equals(dimensionMode)){
			// 基点変数の選択 : 基点変数が指定されていること
			if(sourceComboBox.getSelectedQName() == null){
				notifyValidationResult(new FormValidationEvent(this, 0,
						MessageCreator.createMessage("formulaEditor.errSpecifyVariable"),sourceComboBox));
				return;
			}
		}else if( "formulaEditor.labelSpecifyXMLFragment".equals(dimensionMode) ){
			// XMLフラグメントの指定 : フラグメントが存在すること
			DocumentFragment fragment = docFragPanel.getDocumentFragment();
			// A fragment that is null or has no child nodes counts as not specified.
			if(fragment == null || fragment.getChildNodes().getLength() == 0 ){
				notifyValidationResult(new FormValidationEvent(this, 0,
						MessageCreator.createMessage("formulaEditor.errSpecifyXMLFragment")));
				return;
			}
			// フラグメントの要素がダミーのシナリオにセットできること
			try {
				dummyScenario.setScenarioElements(fragment);
			} catch (Exception e) {
				notifyValidationResult(new FormValidationEvent(this, 0,e.getMessage()));
				return;
			}
		}
		else if("formulaEditor.labelSpecifyExpression".equals(dimensionMode)){
			// 式指定 : 式が正常であること
			String expression = memberExpressionField.getText();
			// The returned event is forwarded, and validation stops, only when its error level is
			// 0; any other level falls through to notifyValid.
			FormValidationEvent event = FormulaFormValidationUtils.validateExpression(this, memberExpressionField, expression,false);
			if(event.getErrorLevel() == 0){
				notifyValidationResult(event);
				return;
			}
		}
		notifyValid();
	}
	
	/**
	 * Keeps the source combo and the expression text in line with a renamed variable; the XML
	 * fragment is not changed.
	 */
	public void variableNameChanged(Object source, EditingVariable changedVariable, QName oldName){
		sourceComboBox.variableNameChanged(changedVariable.getName(), oldName);
		String expression = FormulaExpressionUtils.replaceVariableNames(xbrlDoc, memberExpressionField.getText(), oldName, changedVariable.getName());
		memberExpressionField.setText(expression);
	}
	
	/**
	 * Wraps the given editor so that, after an edit that reports a change, the new prefixes are
	 * copied into dummyInstance. Without this copy, fragment trials in validateForms could fail on
	 * the new prefixes. The wrapper returns true whenever the delegate exists, whatever the
	 * delegate returned. A null argument leaves the tree panel's editor unchanged.
	 */
	public void setPrefixEditor(PrefixEditor pe) {
		if(pe != null){
			PrefixEditor decoratePrefixEditor = new PrefixEditor() {
				private PrefixEditor m_prefixEditor = null;
				public boolean edit(XBRLDocument xbrldoc) {
					updatePrefixEditor();
					if(m_prefixEditor != null){
						if( m_prefixEditor.edit(xbrldoc) ){
							copyPrefixMappings();
						}
						return true;
					}
					return false;
				}
				public boolean edit(XBRLDocument newDoc, String str,String uri) {
					updatePrefixEditor();
					if(m_prefixEditor != null){
						if( m_prefixEditor.edit(newDoc,str,uri) ){
							copyPrefixMappings();
						}
						return true;
					}
					return false;
				}
				// Assigns pe the first time it is needed; pe is non-null here, so after the first
				// call the delegate is always set.
				private void updatePrefixEditor(){
					if(m_prefixEditor == null){
						m_prefixEditor = pe;
					}
				}
			};
			docFragPanel.setPrefixEditor(decoratePrefixEditor);
		}
	}
	/**
	 * Replaces all of the dummy instance's prefix mappings with xbrlDoc's. The URIs are collected
	 * into a list first, so that prefixes are not removed while the instance's enumeration is
	 * still being read. It is called from initialize and after each prefix edit that reports a
	 * change.
	 */
	private void copyPrefixMappings(){
		// xbrlDocのprefixをダミーインスタンスにコピーする
		if(xbrlDoc == null || dummyInstance == null){
			return;
		}

		// まず消去する
		List nsuriList = new ArrayList();
		for(Enumeration emList = dummyInstance.getNamespaceURIs(); emList.hasMoreElements();){
			nsuriList.add(emList.nextElement());
		}
		int size = nsuriList.size();
		for(int i=0; i<size;i++){
			dummyInstance.removeNamespacePrefix((String)nsuriList.get(i));
		}
		// prefixを設定
		for(Enumeration em = xbrlDoc.getNamespaceURIs(); em.hasMoreElements();){
			String ns = (String)em.nextElement();
			String prefix = xbrlDoc.getNamespacePrefix(ns);
			dummyInstance.putNamespacePrefix( ns , prefix );
		}
	}
	/**
	 * The search option belongs to the dimension picker; this panel only passes it through.
	 */
	public boolean isUseRegexpForSearch(){
		return dimensionSelectionPanel.isUseRegexpForSearch();
	}
	public void setUseRegexpForSearch(boolean isUseRegexpForSearch){
		dimensionSelectionPanel.setUseRegexpForSearch(isUseRegexpForSearch);
	}
}
