/*
 * Swing panel that wraps a ResourceFormulaFinder: search calls go straight to the finder, and a
 * label shows the target resource's icon and text as rendered by its FormulaObjectView. The label
 * is drawn only in setResource, and only when both a formula link model and editability are set.
 * Set editability and the editor view before the model or the resource. Setting a new model
 * re-binds the target to the resource with the same anchor in that model, or clears the target.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectView;
import com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectViewManager;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * {@link ResourceFormulaFinder}コンポーネント
 * リソースを表示するには{@link #setFormulaLinkModel(FormulaLinkModel)}と
 * {@link #setEditability(FormulaLinkbaseEditability)}の設定が必要です。
 */
public class ResourceFormulaFinderComponent extends FormulaFinderComponent{
	
	private ResourceFormulaFinder finder;
	private FormulaLinkModel formulaLinkModel;
	private FormulaLinkbaseEditability editability;
	private FormulaEditorView formulaEditorView;
	private JLabel label;
	private FormulaObjectViewManager viewManager;
	
	public ResourceFormulaFinderComponent(FormulaObjectViewManager viewManager){
		finder = new ResourceFormulaFinder();
		this.viewManager = viewManager;
		setLayout(new BorderLayout());

		label = new JLabel();
		label.setHorizontalAlignment(JLabel.LEFT);
		label.setPreferredSize(new Dimension(200 ,20));
		add(label,BorderLayout.NORTH);
	}

	/** visitorから{@link #getResource()}で指定されたリソースを
	 * 検索して見つかったリソースへ移動します。*/
	public boolean find(FormulaResourceVisitor visitor){
		return finder.find(visitor);
	}

	public String getFinderName() {
		return finder.getFinderName();
	}
	
	/** リソースのアイコンと表示文字列を取得するための編集可能/不可能情報 */
	public FormulaLinkbaseEditability getEditability() {
		return editability;
	}

	/** リソースのアイコンと表示文字列を取得するための編集可能/不可能情報を設定する */
	public void setEditability(FormulaLinkbaseEditability editability) {
		this.editability = editability;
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

	/** 数式モデルを設定します。 */
	public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
		this.formulaLinkModel = formulaLinkModel;
		
		updateTargetResource(formulaLinkModel);
	}
	
	/*	モデルから検索中のリソースと同じアンカーを持つリソースを取得して置き換えます。
	     見つからなければ検索対象をnullにします。*/
	private void updateTargetResource(FormulaLinkModel model){
		// With no target there is nothing to re-bind, so the label is left as it is.
		if(finder.getResource() == null)return;

		// search
		GNLLinkObjectList resources = FormulaResourceUtils.getResources(model.getFormulaLink(),
				null, true, true);
		int size = resources.size();
		for(int i = 0 ;i < size ;i++){
			GNLResource res = (GNLResource)resources.get(i);
			// Anchors are matched by identity, as in ResourceFormulaFinder. On the first match the
			// new model's resource replaces the old one and the label is redrawn; if nothing
			// matches, the loop falls through to clearing the target.
			if(FormulaResourceUtils.getAnchor(finder.getResource())
					== FormulaResourceUtils.getAnchor(res)){
				// replace
				setResource((FLResource)res);
				return;
			}
		}
		// not found == null
		setResource(null);
	}

	/** 現在の検索対象のリソースを取得します。 */
	public FLResource getResource() {
		return finder.getResource();
	}

	/** リソースを設定し、アイコンを表示します。 */
	public void setResource(FLResource resource) {
		finder.setResource(resource);
		
		// Any missing piece blanks the icon and text, but the finder still holds the new resource,
		// so searches work without the label.
		if(resource == null || formulaLinkModel == null || editability == null){
			label.setIcon(null);
			label.setText(null);
			return;
		}
		
		// The view manager supplies the view for this resource, which renders both the icon and
		// the colored text. The HTML form of the text becomes the tooltip.
		FormulaObjectView view = viewManager.getView(resource);
		Icon icon = view.getIcon(resource, viewManager, formulaLinkModel, editability, formulaEditorView);
		ColoredString str = view.getViewString(resource, viewManager, formulaLinkModel, editability, formulaEditorView);
		label.setIcon(icon);
		label.setText(str.toString());
		label.setToolTipText(str.toHTMLString());
	}
}
