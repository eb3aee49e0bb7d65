/*
 * Adds a relation link to a relation tree as an undoable command. When no parent is given, execute
 * registers the child as a root relation link of its taxonomy set. Otherwise it inserts the child
 * under the parent before a given sibling, then attaches the link information to its XLink
 * declaration, that declaration's document and the parent. The added flag records whether execute
 * really inserted the child, so undo removes a tree entry only in that case, while link
 * information is always detached in the child case.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * リレーションリンク追加コマンド<br>
 * リレーションツリーにリレーションリンクを追加し、リンク情報をXLinkに追加する
 *
 */
public class RelationLinkAddCommand extends RelationLinkEditCommandBase
{
   
    /**
     * Event model handed out by getModel; its role URI comes from the arc's owning XLink
     * declaration, or is null when no link information was given.
     */
    protected RelationLinkModificationModel m_model;

    /**
     * Sibling before which the child is inserted under the parent; passed unchanged to insertChild
     * and not used for root links.
     */
    private RelationLink insertBefore;
    
    /**
     * Set by execute only when the child was not already present, so undo does not remove a tree
     * entry that existed before the command ran.
     */
    private boolean added=false;
    
    static
    {
        // Registers the editor's message bundle once per class load so the key used in
        // getDescription can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     * @param source イベント発行元
     * @param parent 親リレーションリンク
     * @param child リレーションリンク
     * @param insertBefore 挿入点とする子リレーションリンク
     * @param info リンク情報
     */
    public RelationLinkAddCommand(Object source, RelationLink parent, RelationLink child, RelationLink insertBefore, LinkInformation info)
    {
        super(source,parent,child,info);
        this.insertBefore = insertBefore;
        // With a null info the role URI stays null instead of dereferencing the arc.
        String roleURI = info!=null ? info.getArc().getOwnerXLinkDecl().getRole() : null;
        m_model = new RelationLinkModificationModel(null,null,roleURI,parent,child);
    }

    public void execute() throws CommandExecutionException
    {
        // A null parent means the child is a root of its link type within the taxonomy set.
        if ( m_parent == null )
        {
            // ルートリレーションリンクの追加
            TaxonomySet ts = XWandUtils.getTaxonomySet(m_child);
  
            // 既にあるかチェック
            if ( !XWandUtils.getRootRelationLinks(ts,m_child.getLinkType()).contains(m_child))
            {
                // リレーションツリー追加
                XWandUtils.addRootRelationLink(ts,m_child);
                added=true;
            }
        }
        else
        {
            // 子リレーションリンクとして追加
            if ( !m_parent.getChildren().contains(m_child) )
            {
                // リレーションツリー追加
                m_parent.insertChild(m_child,insertBefore);
                added = true;
            }

            // Xlinkに追加
            if ( m_linkInfo != null )
            {
                // xlinkのdocumentを取得
                XLinkDecl xlinkDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
                // Each contains check below keeps a repeated execute, such as a redo, from adding
                // the declaration or the link information a second time.
                XBRLDocument doc = xlinkDecl.getOwnerDocument();
                // XBRLDocumentにxlinkを追加
                if ( !doc.getXLinkDecls().contains(xlinkDecl) )
                {
                    doc.addXLinkDecl(xlinkDecl);
                }
                // XLinkDeclにリンク情報を追加
                if ( !xlinkDecl.getLinkInformationList().contains(m_linkInfo) )
                {
                    xlinkDecl.addLinkInformation(m_linkInfo);
                }
 
                // Runs even when the child was already under the parent, so the parent records
                // this link information for the child on every execute.
                m_parent.addLinkInformation(m_child,m_linkInfo);
            }
        }
    }

    public void undo() throws CommandExecutionException
    {
        if ( m_parent == null )
        {
            // ルートリレーションリンクの削除
            TaxonomySet ts = XWandUtils.getTaxonomySet(m_child);
            // Only a root that this command added is removed; a root that was already present
            // stays in place.
            if ( added )
            {
                // リレーションツリー削除
                XWandUtils.removeRootRelationLink(ts, m_child);
            }
        }
        else
        {
            // 子リレーションリンクの削除
            if ( m_linkInfo != null )
            {
                // リンク情報を削除
                m_parent.removeLinkInformation(m_child,m_linkInfo);
                // xlinkから削除
                XLinkDecl xlinkDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
                // The declaration itself stays in its document; only this link information is
                // taken out of it.
                xlinkDecl.removeLinkInformation(m_linkInfo);
            }
            // The child leaves the tree only if this command inserted it and the parent holds no
            // remaining link information for it; if another link information still ties parent and
            // child, the tree entry survives.
            if ( added && m_parent.getLinkInformationList(m_child).size()==0 )
            {
                // リレーションツリー削除
                m_parent.removeChild(m_child);
            }
        }
    }

    public Model getModel()
    {
        return m_model;
    }

    public String getDescription()
    {
        return MessageCreator.createMessage("taxeditor.command.addRelLink");
    }

    public ModelEventType getExecuteEventType()
    {
        // Execute and undo report opposite events so listeners can mirror the addition and the
        // removal.
        return RelationLinkModificationModel.RELATION_LINK_ADDED;
    }
    
    public ModelEventType getUndoEventType()
    {
        return RelationLinkModificationModel.RELATION_LINK_REMOVED;
    }
}
