/*
 * Paints cells of the dimension editor tree on top of the extended dimension renderer. After the
 * superclass fills in the cell, getTreeCellRendererComponent swaps the abstract-element foreground
 * for a dark green and finds the ElementDecl behind the node's user object. It then tints the
 * background by that declaration's schema through the editor view, and flags the cell for dimming
 * when the target filter rejects it. paintComponent reads that flag and draws the label at 60%
 * opacity. The flag set while configuring a cell is therefore consumed when that cell is painted,
 * before the next row is configured.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.tree.ExtendedDimensionTreeCellRenderer;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ディメンションエディタのツリーのセルレンダラ 
 *
 */
@SuppressWarnings("serial")
public class DimensionTreeCellRenderer extends ExtendedDimensionTreeCellRenderer {

	/**
	 * Foreground used for abstract elements in place of the shared FGCOLOR_ABSTRACT constant.
	 */
	private static final Color abstractColor = new Color(0, 80, 0);

	/**
	 * Source-over composite with alpha 0.6, so dimmed cells are drawn at 60% opacity over what
	 * lies beneath.
	 */
	private Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
			0.6f);
	
	/**　入力ファイルのタクソノミか否か */
	private boolean isInputTaxonoomy;
	
	/** 現在選択されているFormulaで使用されている場合はtrue 他の場合はfalse */
	private boolean isUsedInSelectedFormula;
	
	/**
	 * alpha値をかける場合はtrue、それ以外はfalse
	 */
	private boolean paintAlpha;
	
	/**
	 * targetElementDeclフィルタ
	 */
	private ElementDeclFilter targetElementDeclFilter;
		
	/**
	 * エディタビュー
	 */
	private EditorView editorView;

	/**
	 * コンストラクタ
	 */
	public DimensionTreeCellRenderer() {
		super();
	}

	/**
	 * ツリーセルレンダラのコンポーネントを取得する。
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		
		// Identity comparison: the colour is replaced only when the superclass set exactly the
		// FGCOLOR_ABSTRACT instance.
		if(getForeground() == InstanceCreatorConstants.FGCOLOR_ABSTRACT){
			setForeground(abstractColor);
		}
		
		// Both flags are reset on every call because one renderer instance serves all rows;
		// without this, a dimmed row would leave the following rows dimmed too.
		paintAlpha = false;		
		isUsedInSelectedFormula = false;

		if (value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object userObj = node.getUserObject();
			
			// Relationship user objects resolve to the element on their target side: the domain
			// member, the hypercube or the dimension item. Any other type leaves decl null, so the
			// cell keeps the superclass background and is never dimmed.
			ElementDecl decl = null;
			if (userObj instanceof PrimaryItem) {
				PrimaryItem primaryItem = (PrimaryItem) userObj;
				decl = primaryItem.getElementDecl();
			} 
			else if (userObj instanceof DimensionDomainRelationship) {
				DimensionDomainRelationship dimRel = (DimensionDomainRelationship) userObj;												
				decl = dimRel.getDomainMember().getElementDecl();
			} 
			else if (userObj instanceof DomainMember) {
				DomainMember domMember = (DomainMember) userObj;
				decl = domMember.getElementDecl();
			} 
			else if (userObj instanceof HasHypercubeRelationship) {
				HasHypercubeRelationship hhcRel = (HasHypercubeRelationship) userObj;												
				decl = hhcRel.getHypercube().getElementDecl();
			} 
			else if (userObj instanceof HypercubeDimensionRelationship) {
				HypercubeDimensionRelationship hdrel = (HypercubeDimensionRelationship) userObj;
				decl = hdrel.getDimensionItem().getElementDecl();
			} 
			else if (userObj instanceof Hypercube) {
				Hypercube hc = (Hypercube) userObj;
				decl = hc.getElementDecl();				
			} 
			else if (userObj instanceof DimensionItem) {
				DimensionItem di = (DimensionItem) userObj;
				decl = di.getElementDecl();				
			} 
									
			if (decl != null) {
				if (this.editorView != null) {
					// Only the non-selection background is changed, so selected rows still show
					// the selection highlight.
					setBackgroundNonSelectionColor(editorView.getColor(decl.getOwnerXMLSchema()));
				}								
				// Without a filter nothing is dimmed; with one, each declaration it rejects is
				// painted translucent.
				if (this.targetElementDeclFilter != null      					
						 && this.targetElementDeclFilter.accept(decl) == false) {
					 paintAlpha = true;																		
				}
			}
		}

		return this;
	}

	
	/**
	 * {@link #targetElementDeclFilter} を取得します。
	 * @return {@link #targetElementDeclFilter} を戻します。
	 */
	public ElementDeclFilter getTargetElementDeclFilter() {
		return targetElementDeclFilter;
	}

	/**
	 * {@link #targetElementDeclFilter} を設定します。
	 * @param targetElementDeclFilter 設定する {@link #targetElementDeclFilter}。
	 */
	public void setTargetElementDeclFilter(ElementDeclFilter targetElementDeclFilter) {
		this.targetElementDeclFilter = targetElementDeclFilter;
	}
	
	/* (非 Javadoc)
	 * @see javax.swing.JLabel#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// The original composite is saved and restored after painting, so the dimming does not
		// carry over to anything drawn next with the same Graphics.
		Composite orgComposite = g2.getComposite();
		if (this.paintAlpha) {
			g2.setComposite(alphaComp);
		}
		super.paintComponent(g);
		g2.setComposite(orgComposite);
	}
	

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#setEditorView(com.belnonex.xml.xbrl.swing.xwand.EditorView)
	 */
	public void setEditorView(EditorView editorView) {
		// Kept here for the background lookup and also handed to the superclass.
		this.editorView = editorView;
		super.setEditorView(editorView);
	}	
}
