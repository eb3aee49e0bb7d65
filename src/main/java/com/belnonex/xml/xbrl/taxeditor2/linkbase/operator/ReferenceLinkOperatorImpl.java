/*
 * Builds undoable Command objects that edit a reference link: adding and removing references
 * anchored on an element declaration, adding, moving and removing the parts inside a reference,
 * and editing a locator role or a part's name, namespace or value. Most builders nest commands: an
 * outer BindedCommand, sometimes inside a DefaultSequenceCommand that aborts on error, gets an
 * InternalCommand attached that does the actual model change. The two private inner commands
 * record state during execute, such as the following sibling part, removed link information and
 * whether the reference itself was dropped, and undo reads those fields back. So undo must only
 * run after execute. Several builders return null when there is nothing to do, so callers have to
 * check the result.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddPartCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddReferenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditLocatorRoleCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditPartLocalNameCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditPartNamespaceURICommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditPartValueCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemovePartCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveReferenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

import java.util.List;

/**
 * {@link ReferenceLink} を編集するためのクラス.
 * 
 */
public final class ReferenceLinkOperatorImpl extends ResourceLinkOperatorImpl implements ReferenceLinkOperator {
	
	static {
		// Runs once when the class loads, before any instance builds a command, so the message
		// keys used for command labels below can be looked up.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Stored as given by the setter, with no copy; it may be null until set.
	 */
	protected List referenceCandidates;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param source ソース
	 */
	public ReferenceLinkOperatorImpl(Object source) {
		super(source, (short) 5);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public void copyReferenceLinkDataXLinkRole(String oldRole, String newRole, ElementDecl anchor)
	{
		//操作なし
	}
	
	
	/**
	 * {@inheritDoc}
	 * <p>
	 */
	public Command addResource(String arcrole, Anchor from, Resource to, Resource locatorSrc, String arcSrc, String label, Linkbase targetLinkbase, OperationStatus status) {
		DefaultSequenceCommand command = new DefaultSequenceCommand(getSource(), MessageCreator.createMessage("taxeditor.command.addReference"));
		// Because of abort-on-error, if the linkbase creation step fails, the reference and
		// locator steps after it are not run.
		command.setAbortWhenErrorOccurred(true);
		
		//リンクベースが存在しない場合作成
		Command c = getAddLinkbaseAndXLinkDeclCommand(arcrole,null, targetLinkbase,status);
		// A null result adds nothing, and the sequence then holds only the reference command.
		if(c != null)
		{
			command.addCommand(c);
		}
		
		//リレーションリンクの追加
		BindedCommand bcommand = new AddReferenceCommand(getSource(),getReferenceLink(),arcrole, (ElementDecl)from, (Reference)to,label);

		//ロケータの追加
		InternalCommand internal = getAddResourceInternalCommand(bcommand,arcrole, from, to, locatorSrc, arcSrc, label, targetLinkbase);
		// The locator and arc changes become a child of the AddReferenceCommand, so they execute
		// and undo as part of it.
		bcommand.addCommand(internal);
		
		// Added after any linkbase creation command, so the sequence creates the linkbase before
		// the reference is added.
		command.addCommand(bcommand);
		return command;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 */
	public Command removeResource(String arcrole, Anchor from, Resource to, OperationStatus status) {
		DefaultSequenceCommand command = new DefaultSequenceCommand(getSource(), MessageCreator.createMessage("taxeditor.command.removeReference"));
		command.setAbortWhenErrorOccurred(true);
		
		//リンクベースが存在しない場合も作成
		LinkInformation linfo = getResourceLink().getResolvedLinkInformation(from,to,arcrole,null);
		// With no resolved link information, no linkbase command is added and the sequence holds
		// only the removal.
		if(linfo != null)
		{
			// An editable link gets no extra step; only a non-editable one gets the linkbase/XLink
			// declaration command.
			if(!isEditable(linfo))
			{
				//削除できない場合はツリーから除外するためにロケータを作る
				Command c = getAddLinkbaseAndXLinkDeclCommand(arcrole,null, null ,status);
				if(c != null)
				{
					command.addCommand(c);
				}
			}
		}
		
		//リレーションリンクの削除(並びとか復元用のデータ入れ)
		BindedCommand ic = new RemoveReferenceCommand(getSource(),getReferenceLink(),arcrole, (ElementDecl)from, (Reference)to);
				
		//ロケータの削除
		InternalCommand cc= super.removeResourceInternal(arcrole, from, to);
		// If there is nothing to remove internally, the whole method returns null and the sequence
		// built so far, including any linkbase command, is discarded.
		if(cc != null)
		{
			ic.addCommand(cc);
			command.addCommand(ic);
		}
		else
		{
			return null;
		}
		return command;
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * リファレンスリンクベースでは何もしない.
	 */
	public Command editResourceLanguage(String role, Anchor anchor,
			Resource resource, String language) {
		// Callers get null here and must treat it as no command.
		return null;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public Command addPart(String role, ElementDecl anchor, Reference ref, Part child, Part next) {
		
		BindedCommand outer = new AddPartCommand(getSource(), getReferenceLink(), role, anchor, ref, child, next);
		// Created with this.new because the inner command reads the operator's taxonomySet and
		// reference link.
		AddPartInternalCommand cmd = this.new AddPartInternalCommand( anchor, ref, child, next);
		//実際にDOMをいじる部分の変更
		outer.addCommand(cmd);	
		return outer;
	}
	/**
	 * パートを追加・移動する
	 * 
	 */
	private class AddPartInternalCommand extends InternalCommandBase 
	{
		ElementDecl m_elemDecl;
		Reference m_ref;
		Part m_part;
		Part m_nextSiblingPart;
		XBRLDocumentList m_xbrlDocList;
		boolean m_move = false;
		Part m_nsPartOld;
		
		AddPartInternalCommand(ElementDecl anchor,Reference ref,Part part,Part nextsib)
		{
			m_elemDecl = anchor;
			m_ref = ref;
			m_nextSiblingPart = nextsib;
			m_part = part;
		}
		
		public void execute() {
			
			PartList list = m_ref.getParts();
			// Example: parts [A, B, C], moving B: idx is 1, so m_nsPartOld is C, and undo
			// reinserts B before C. Moving C gives idx 2, the last index, so m_nsPartOld is null.
			int idx = XWandUtils.indexOf(list, m_part);

			//既に含まれている場合は移動として、元の次のパートを記録する
			if(idx >= 0)
			{
				m_move = true;
				m_nsPartOld = (idx < list.size() -1)? list.get(idx+1) : null;
			}
			else
			{
				m_move = false;
				m_nsPartOld = null;
			}
			m_ref.insertPart(m_part,m_nextSiblingPart);
			// The returned document list is kept only so undo can remove the prefix from the same
			// documents.
			m_xbrlDocList = XWandUtils.registPrefixToPartRefDocument(
					taxonomySet, m_elemDecl, m_ref, m_part);
		}

		public void undo() {
			//プレフィックス削除
			String ns = m_part.getNamespaceURI();
			int size = m_xbrlDocList.size();
			for (int i = 0; i < size; i++) {
				m_xbrlDocList.get(i).removeNamespacePrefix(ns);
			}
			
			//移動ならもとの場所に戻す
			if(m_move)
			{
				// A moved part goes back before its old next sibling rather than being removed, so
				// the reference keeps it.
				m_ref.insertPart(m_part,m_nsPartOld);
			}
			else
			{
				m_ref.removePart(m_part);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Command removePart(String role, ElementDecl anchor, Reference ref, Part part) {
		// With removeLocator false, only the part is removed, even if the reference is left with
		// no parts.
		return removePart(role,anchor,ref,part,false);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Command removePart(String role, ElementDecl anchor, Reference ref, Part part,boolean removeLocator) 
	{
		LinkInformationList list = getResourceLink().getLinkInformationList(anchor,ref);
		// Only the first link information is tested for editability; an empty list means no
		// command and null is returned.
		if (list.size()>0 && isEditable(list.get(0)))
		{
			BindedCommand cmd = new RemovePartCommand(getSource(), getReferenceLink(), role, anchor, ref,part);
			
			//removeLocator が false の場合、パートが無くなってもロケータやアーク、リファレンスを
			//削除しないように anchor を null にする
			RemovePartInternalCommand ic;				
			if(removeLocator)
			{
				ic = this.new RemovePartInternalCommand(role, anchor, ref, part);
			}
			else
			{
				// Null role and anchor make execute skip the locator, arc and reference cleanup,
				// because that step needs m_elemDecl.
				ic = this.new RemovePartInternalCommand(null,null,ref,part);
			}
			cmd.addCommand(ic);
			return cmd;
		}
		return null;
	}
	
	/**
	 * Removes a part and, when an anchor is given and the reference ends up with no parts, also
	 * its link information and the reference itself, keeping what undo needs.
	 */
	private class RemovePartInternalCommand extends InternalCommandBase
	{
	    String m_role;
	    ElementDecl m_elemDecl;
	    Reference m_reference;
	    Part m_part;
	    Part m_nextSiblingPart;
	    LinkInformation m_linkInfo;
	    /**
	     * Set only when execute removed the reference from the reference link, so undo re-adds it
	     * only then.
	     */
	    private boolean m_removeRef = false;
	    
	    RemovePartInternalCommand(String role, ElementDecl elemDecl, Reference ref,  Part part)
	    {
	        m_role = role;
	        m_elemDecl = elemDecl;
	        m_reference = ref;
	        m_part = part;
	    }
	    public void execute()
	    {
	    	//undo用に次のパートを記録
	        PartList list = m_reference.getParts();
	        int idx = XWandUtils.indexOf(list, m_part);
	        // Example: parts [A, B, C], removing A stores B, and undo reinserts A before B.
	        // Removing C, or a part not in the list, stores null.
	        if(idx >= 0 && idx < list.size()-1){
	            m_nextSiblingPart = list.get(idx+1);
	        }else{
	            m_nextSiblingPart = null;
	        }
	        m_reference.removePart(m_part);
	        
	        //ロケータやアーク、リファレンス自身を記録
            if(m_elemDecl != null && m_reference.getParts().size() == 0)
            {
                // Reached only when an anchor was given and the removal left the reference with no
                // parts.
                ReferenceLink rl = getReferenceLink();

                //ロケータ検索
                LinkInformation linfo = rl.getResolvedLinkInformation(m_elemDecl,m_reference,m_role,null);
                
                // When no link information resolves, nothing is unlinked, but the reference can
                // still be removed if no link information remains for it.
                if(linfo == null || isEditable(linfo))
                {
                    m_linkInfo = linfo;
                    if (m_linkInfo != null) 
                    {
                        // The link information is removed both from the reference link and from
                        // the XLink declaration that owns its arc.
                        rl.removeLinkInformation(m_elemDecl, m_reference, m_linkInfo);
                        XLinkDecl xld = m_linkInfo.getArc().getOwnerXLinkDecl();
                        xld.removeLinkInformation(m_linkInfo);
                    }
                    // The reference is dropped only once no link information for this anchor and
                    // reference remains.
                    if (rl.getLinkInformationList(m_elemDecl, m_reference).size() == 0)
                    {
                        rl.removeResource(m_elemDecl, m_reference);
                        m_removeRef = true;
                    }
                }
            }
	    }
	    
	    public void undo()
	    {
            // The Reference is restored when execute removed it, and the link information whenever
            // execute removed it. Every re-add is guarded by a contains check so that nothing is
            // added twice.
            ReferenceLink rl = getReferenceLink();
            // Restored in the opposite order from execute: reference first, then link information,
            // then the part.
            if (m_removeRef) 
            {
                if(!rl.getResources(m_elemDecl).contains(m_reference))
                {
                	rl.addResource(m_elemDecl, m_reference);
                }
            }
            if (m_linkInfo != null)
            {
                XLinkDecl xld = m_linkInfo.getArc().getOwnerXLinkDecl();
                XBRLDocument xbrld = xld.getOwnerDocument();
                
                // The owning XLink declaration is put back into its document first, so the link
                // information has a container to return to.
                if(!xbrld.getXLinkDecls().contains(xld))
                    xbrld.addXLinkDecl(xld);
                
                if(!xld.getLinkInformationList().contains(m_linkInfo))
                    xld.addLinkInformation(m_linkInfo);
                
                rl.addLinkInformation(m_elemDecl,m_reference,m_linkInfo);
            }
	        // The part is reinserted last, in front of the sibling execute recorded, or with null
	        // when it was last or absent.
	        m_reference.insertPart(m_part,m_nextSiblingPart);
	    }
	}
	
	
	/**
	 * {@inheritDoc}
	 * <p>
	 */
	public Command editResourceRole(String role, Anchor anchor, Resource resource, 
			LinkInformation info, String value) {
		// Abort-on-error keeps the optional link information step from running if the role edit
		// fails.
		DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editLocRole"));
		command.setAbortWhenErrorOccurred(true);
		
		//リンクモデル作成
		LinkModel model = LinkModel.createLinkModel(getResourceLink(),anchor,resource,role,null);
		// info is dereferenced here, so it must not be null; the locator model wraps its
		// destination locator.
		LocatorModel locmodel = new LocatorModel(model, info, info.getDestLocator());

		Command cmd = new EditLocatorRoleCommand(this,locmodel,role,(ElementDecl)anchor,resource,value);
		command.addCommand(cmd);
		
		DefaultValueOptionModel opt = getDefaultValueOptionModel();
		//LinkInfoのDstLOcatorのRoleも編集
		if(opt != null && opt.isSyncResRoleToLinkInfoEnabled())
		{
			cmd = new LinkInfoRemakeCommand(this,locmodel,value,getTaxonomyEditability(),opt);
			command.addCommand(cmd);
		}
		return command;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator#editPartLocalName(java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, com.belnonex.xml.xbrl.xwand.taxonomy.Reference, com.belnonex.xml.xbrl.xwand.taxonomy.Part, java.lang.String)
	 */
	public Command editPartLocalName(String role, ElementDecl anchor, Reference ref, Part part, String name) {
		// Returned without a sequence wrapper; the command holds the reference link, role and
		// anchor along with the part and new name.
		return new EditPartLocalNameCommand(getSource(),getReferenceLink(), role, anchor,ref,part,name);
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator#editPartNamespaceURI(java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, com.belnonex.xml.xbrl.xwand.taxonomy.Reference, com.belnonex.xml.xbrl.xwand.taxonomy.Part, java.lang.String)
	 */
	public Command editPartNamespaceURI(String role, ElementDecl anchor, Reference ref, Part part, String value) 
	{
		return new EditPartNamespaceURICommand(getSource(),getReferenceLink(), role, anchor,ref,part,value);
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator#editPartValue(java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, com.belnonex.xml.xbrl.xwand.taxonomy.Reference, com.belnonex.xml.xbrl.xwand.taxonomy.Part, java.lang.String)
	 */
	public Command editPartValue(String role, ElementDecl anchor, Reference ref, Part part, String value) 
	{
		return new EditPartValueCommand(getSource(),getReferenceLink(), role, anchor,ref,part,value);
	}
	
	/**
	 * オペレートするリファレンスリンクを返す.
	 * 
	 * @return オペレートする ReferenceLink
	 */
	public ReferenceLink getReferenceLink() {
		// The resource link this operator works on must be a ReferenceLink, or this cast throws
		// ClassCastException.
		return (ReferenceLink)getResourceLink();
	}
	/**
	 * リソースの候補のリストを返す.
	 * 
	 * @return リソースの候補のリスト
	 */
	public List getReferenceCandidates() {
		return referenceCandidates;
	}
	/**
	 * リソースの候補のリストをセットする.
	 * 
	 * @param list リソースの候補のリスト
	 */
	public void setReferenceCandidates(List list) {
		// The list is kept by reference, so later changes by the caller show through the getter.
		referenceCandidates = list;
	}
}
