/*
 * Removes a linkbase of one link type from an XML schema and can put it back at the same position.
 * execute records the linkbase that followed it, removes it, and drops it from the editable set
 * when a TaxonomyEditability is given. undo reinserts it before that recorded neighbour and adds
 * it back to the editable set.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * Linkbase 削除コマンド.
 *
 */
public class LinkbaseRemoveCommand extends LinkbaseEditCommandBase
{
	/** スキーマモデル */
	protected XMLSchemaModel m_schemaModel;
	/** 次リンクベース */
	protected Linkbase m_nextSibling;
	/** リンクタイプ */
	protected short m_linkType;
	/** Editability */
	private TaxonomyEditability taxonomyEditability;
	
	// リソースバンドルの登録
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ.
	 * @param src コマンドの実施元
	 * @param schemaModel スキーマモデル
	 * @param linkType リンクタイプ
	 * @param modelBase リンクベースモデル
	 * @param taxonomyEditability Editability
	 */	
	public LinkbaseRemoveCommand( Object src, XMLSchemaModel schemaModel, short linkType, LinkbaseModel modelBase, TaxonomyEditability taxonomyEditability)
		{
		super( src, modelBase);
		// The command keeps its own XMLSchemaModel, built over the schema object the caller's
		// model holds, and uses it in both execute and undo.
		m_schemaModel = new XMLSchemaModel( schemaModel.getXMLSchema());
		m_linkType = linkType;
		this.taxonomyEditability = taxonomyEditability;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		XMLSchema schema = m_schemaModel.getXMLSchema();
		Linkbase linkbase = m_model.getLinkbase();
		XBRLDocumentList linkbases = schema.getLinkbases( m_linkType);
		// リンクベースの位置を保存
		int i = XWandUtils.indexOf( linkbases, linkbase);
		if( i >= 0 && i < linkbases.size() - 1)
		{
			m_nextSibling = (Linkbase)linkbases.get( i + 1);
		}
		else
		{
			m_nextSibling = null;
		}
		//リンクベース削除
		schema.removeLinkbase( m_linkType, linkbase);
		// Editabilityが指定されていれば、リンクベースの編集リストから除去
		if(taxonomyEditability != null) {
			// A null TaxonomyEditability skips the editable-set bookkeeping, both here and in
			// undo.
			taxonomyEditability.removeEditableLinkbase(linkbase);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		XMLSchema schema = m_schemaModel.getXMLSchema();
		Linkbase linkbase = m_model.getLinkbase();
		// Reinsertion goes before the neighbour recorded by execute, so execute must have run
		// first; a null neighbour is passed on unchanged.
		schema.insertLinkbase( m_linkType, linkbase, m_nextSibling);
		// Editabilityが指定されていれば、リンクベースを編集リストに追加
		if(taxonomyEditability != null) {
			taxonomyEditability.addEditableLinkbase(linkbase);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.ModelEvent#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		return LinkbaseModel.LINKBASE_REMOVED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.ModelEvent#getUndoEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		// undo is reported as an addition, the event that matches the linkbase coming back.
		return LinkbaseModel.LINKBASE_ADDED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.removeLinkbase");
	}
}
