/*
 * Shows a relation link tree whose selected nodes can be dragged as formula transfer objects. The
 * panel swaps the base class's tree for an inner subclass that keeps the base tree's cell
 * renderer, and it installs a RelationLinkTreeTransferHandler that it keeps in a field. When a
 * drag starts, the inner tree packs the selected LinkModels, the handler's text for the selected
 * paths and the drag source object given to the constructor into one transferable.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.inscrt2.tree.RelationLinkTreePanel;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTreeTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObjectTransferable;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

import java.awt.datatransfer.Transferable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * RELATION LINK MODEL のツリーを表示するパネルです。<br>
 * パネルは大きく 1 つのツリーからなります。<br>
 * ツリーはフォーミュラへのドラッグ アンド ドロップ対応用に拡張します。<br> 
 */
public class FormulaRelationLinkTreePanel extends RelationLinkTreePanel
{
    /**
     * Created in createRelationLinkTree and read by the inner tree to turn the current selection
     * into text.
     */
    private RelationLinkTreeTransferHandler transferHandler;
    /*
     * ドラッグ操作元のオブジェクトです。
     */
    private Object dragSourceObject;
    
    /**
     * コンストラクタ<br>
     * 基底クラスのコンストラクタに委譲します。
     */
    public FormulaRelationLinkTreePanel(short treeType, Object dragSourceObject)
    {
        super(treeType);
        this.dragSourceObject = dragSourceObject;
    }
    
    /**
     * ツリーを作成します。<br>
     * @return ドラッグ対応のツリー
     */
    protected RelationLinkTree createRelationLinkTree()
    {
        // The base tree is built only so its cell renderer can be borrowed, which makes the
        // draggable tree look like the default one.
        RelationLinkTree tree1 = super.createRelationLinkTree();
        RelationLinkTree tree2 = new FormulaRelationLinkTree();
        transferHandler = new RelationLinkTreeTransferHandler();
        tree2.setTransferHandler(transferHandler);
        tree2.setCellRenderer(tree1.getCellRenderer());
        return tree2;
    }
    
    /**
     * Non-static so that it can read the panel's transfer handler and drag source object.
     */
    private class FormulaRelationLinkTree extends RelationLinkTree
    {
        public FormulaRelationLinkTree()
        {
            super();
        }
        
        public FormulaRelationLinkTree(DefaultMutableTreeNodeCreator createor)
        {
            super(createor);
        }
    
        /**
         * FormulaRelationLinkTree はドラッグ选択できるようにするため、
         * こちらの Transferable を使用するようにします。
         */
        protected Transferable createTransferable()
        {
            TreePath[] treePathes = getSelectionPaths();
            // An empty selection gives no transferable, so no drag begins.
            if(treePathes==null || treePathes.length==0)
            {
                return null;
            }
            
            LinkModel[] linkModels = new LinkModel[treePathes.length];
            int n = treePathes.length;
            for(int i=0; i<n; i++)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePathes[i].getLastPathComponent();
                Object userObject = node.getUserObject();
                // Any selected node whose user object is not a LinkModel cancels the whole drag:
                // with three paths selected and the second a plain node, null is returned and
                // nothing is transferred.
                if(! (userObject instanceof LinkModel))
                {
                    return null;
                }
                linkModels[i] = (LinkModel)userObject;
            }
            String text = transferHandler.getSelectedPathsText(this);
            // The LinkModel array keeps the order of getSelectionPaths, and the second argument
            // passed here is always null.
            return new FormulaTransferObjectTransferable(
                    new FormulaTransferObject(dragSourceObject, null, linkModels, text));
        }
    }
}
