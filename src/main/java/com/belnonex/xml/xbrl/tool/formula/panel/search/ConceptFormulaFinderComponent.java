/*
 * Swing panel that wraps a ConceptFormulaFinder: search calls go straight to the finder, and a
 * label shows the target concept. Changing the QName or the input/output flag redraws the label.
 * It is drawn from the matching taxonomy set of the formula link model and the matching taxonomy
 * editor view. The model and view setters do not redraw the label, so set them before the concept.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * {@link ConceptFormulaFinder}コンポーネント
 * 検索対象の概念を表示するコンポーネントです。
 */
public class ConceptFormulaFinderComponent extends FormulaFinderComponent{
	
	private ConceptFormulaFinder finder;
	private FormulaLinkModel formulaLinkModel;
	private FormulaEditorView formulaEditorView;
	private JLabel label;
	
	public ConceptFormulaFinderComponent(){
		finder = new ConceptFormulaFinder();
		setLayout(new BorderLayout());

		label = new JLabel();
		add(label);
	}

	/** visitorから{@link #getConceptQName()}で指定された qname
	 * を参照するリソースを検索して見つかったリソースへ移動します。 */
	public boolean find(FormulaResourceVisitor visitor){
		return finder.find(visitor);
	}

	public String getFinderName() {
		return finder.getFinderName();
	}

	public QName getConceptQName() {
		return finder.getConceptQName();
	}
	
	/** 修飾名を設定します。 */
	public void setConceptQName(QName qname) {
		finder.setConceptQName(qname);
		updateLabel();
	}

	/** trueを返すと入力概念 , falseを返すと出力概念を検索します。*/
	public boolean isInputConcept() {
		return finder.isInputConcept();
	}

	/** trueを設定すると入力概念 , falseを設定すると出力概念を検索します。*/
	public void setInputConcept(boolean inputConcept) {
		finder.setInputConcept(inputConcept);
		updateLabel();
	}

	public FormulaEditorView getFormulaEditorView() {
		return formulaEditorView;
	}

	public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
		this.formulaEditorView = formulaEditorView;
	}

	public FormulaLinkModel getFormulaLinkModel() {
		return formulaLinkModel;
	}

	public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
		this.formulaLinkModel = formulaLinkModel;
	}
	
	/**
	 * Clears the text, tooltip and icon first, so a failed lookup leaves no stale concept shown.
	 * The label stays blank while the QName, the model or the editor view is null.
	 */
	private void updateLabel(){
		label.setText(null);
		label.setToolTipText(null);
		label.setIcon(null);

		QName qname = finder.getConceptQName();
		if(qname == null || formulaLinkModel == null || formulaEditorView == null)return;
		
		TaxonomySet tset;
		EditorView editorView;
		// The input flag picks both the taxonomy set that is searched and the editor view that
		// formats the label, so the two always come from the same side.
		if(finder.isInputConcept()){
			tset = formulaLinkModel.getInputTaxonomySet().getTaxonomySet();
			editorView = formulaEditorView.getInputTaxonomyEditorView();
		}else{
			tset = formulaLinkModel.getOutputTaxonomySet().getTaxonomySet();
			editorView = formulaEditorView.getOutputTaxonomyEditorView();
		}
		
		ElementDecl elem = tset.getElementDecl(qname.getNamespaceURI() , qname.getLocalName());
		// A QName that is not declared in the chosen taxonomy set is shown as its raw string, with
		// no icon or tooltip.
		if(elem == null){
			label.setText(qname.toString());
			return;
		}
		
		label.setIcon(XWandSwingUtils.getIcon(elem,true,false));
		String str = editorView.getLabelString(elem);
		label.setText(str);
		label.setToolTipText(str);
	}
}
