/*
 * Calculation link editor pane built on the relation link editor pane. It fills in the superclass
 * hooks: the calculation tree table panel, a relation link modifier, linkbase type code 2, the
 * title and description, and a CalculationLinkModel made from a tree node.
 * createLinkTreeTablePanel builds its modifier through createLinkModifier, which reads the
 * inherited m_linkOperator field instead of the panel's argument. Message keys used in init come
 * from the resource bundle registered when the class loads.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.CalculationLinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.RelationLinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.CalculationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;

import javax.swing.tree.TreeNode;

public class CalculationLinkEditorPane extends RelationLinkEditorPane {
    //計算リンクエディタペインのID
    public final static String ID = "pane.calculationlink";

    // メッセージバンドルを追加します。
    static {
        // Runs once when the class is loaded, so the bundle is registered before any instance
        // calls createMessage.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    // コンストラクタ
    public CalculationLinkEditorPane() {
        // Panes made through this constructor, which includes every pane returned by newInstance,
        // pass true for doClone.
        this(true);
    }

    /**
     * CalculationLinkEditorPaneを作成します。
     * 
     * @param doClone boolean
     */
    public CalculationLinkEditorPane(boolean doClone) {
        super(doClone);
    }

    /**
     * パラメータLinkOperatorをもとにLinkTreeTablePanelを作成して
     * 返します。
     * 派生クラスで適切なLinkTreeTablePanelで呼び出して下さい。
     * 
     * @param linkOperator LinkOperator
     * @return LinkTreeTablePanel
     */
    protected LinkTreeTablePanel createLinkTreeTablePanel(
        LinkOperator linkOperator
    ) {
     // The modifier is built from the field m_linkOperator, not from the linkOperator argument, so
     // the field must already hold a RelationLinkOperator or the cast in createLinkModifier fails.
     return new CalculationLinkTreeTablePanel(linkOperator, createLinkModifier());
    }

    /**
     * リンクベースの種類を返します。
     * 
     * @return short
     */
    protected short getLinkbaseType() {
        return 2;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorPane#getId()
     */
    public String getId() {
        return ID;
    }
    

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
     */
    public EditorCore newInstance() {
        return new CalculationLinkEditorPane();
    }

    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorCore#init()
     */
    public void init() {
        // super.init() runs first, so the display name and description set below replace any that
        // the superclass set.
        super.init();
        
        this.setDisplayName(MessageCreator.createMessage("taxeditor.pane.cleditortitle"));
        this.setDescription(MessageCreator.createMessage("taxeditor.panel.desc.calculationLink"));
    }
    
    /**
     * LinkModifierを作成します。
     * 派生クラスで適切なLinkModifierを返して下さい。
     * 
     * @return LinkModifier
     */
    protected LinkModifier createLinkModifier() {
        return new RelationLinkModifier(this.getParent(),m_comListener,this,
            (RelationLinkOperator)m_linkOperator);
    }

    /**
     * A relation link node yields its parent link, its own link, its role and its resolved link
     * information. A link role node yields only its role. Any other node, including null since
     * instanceof is false for it, yields a model whose arguments are all null.
     */
    protected LinkModel createLinkModel(TreeNode node) {
        if ( node instanceof RelationLinkTreeNode ) {
            RelationLinkTreeNode relationLinkNode = (RelationLinkTreeNode)node;

            // These casts require the node's links to be CalculationLink instances; any other link
            // type throws ClassCastException here.
            CalculationLink parentLink = (CalculationLink) relationLinkNode.getParentRelationLink();
            CalculationLink arcLink = (CalculationLink) relationLinkNode.getRelationLink();
            
            return new CalculationLinkModel(
                parentLink,
                arcLink,
                relationLinkNode.getXLinkRole(),
                null,
                relationLinkNode.getResolvedLinkInformation());
        } 
        else if ( node instanceof LinkRoleTreeNode ) {
            LinkRoleTreeNode linkRoleNode = (LinkRoleTreeNode)node;
            
            return new CalculationLinkModel(
                null,
                null,
                linkRoleNode.getXLinkRole(),
                null,
                null);
        }
        return new CalculationLinkModel(null, null, null, null, null);
    }
}
