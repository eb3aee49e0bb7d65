/*
 * Moves one XLink declaration to a new place in a document's declaration list and puts it back on
 * undo. execute first records which declaration currently follows the moved one, then passes the
 * declaration and the chosen next sibling to insertXLinkDecl; undo passes the recorded follower
 * instead. Undo therefore relies on execute having run first. Both directions report the same
 * moved event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;

/** XLinkDecl移動コマンド */
public class XLinkDeclMoveCommand
	extends		XLinkDeclEditCommandBase {
	
	/** 編集対象のXBRLDocumentのモデル */
	protected XBRLDocumentModel	m_xbrlDocModel;
	
	/** XLinkDeclの次のノードとなるXLinkDeclのモデル */
	protected XLinkDeclModel	m_nextSibling;

	/** 移動前のnextSiblingモデル */
	protected XLinkDeclModel	m_orgNextSibling;

	/**
	 * コンストラクタ
	 * @param	source	コマンド発行元
	 * @param	xbrlDocModel	編集対象のXBRLDocumentのモデル
	 * @param	model	移動対象のXLinkDeclを含むモデル
	 * @param	nextSiblingModel	次のノードとなるXLinkDeclのモデル
	 */
	public XLinkDeclMoveCommand( Object source, XBRLDocumentModel xbrlDocModel, XLinkDeclModel model, XLinkDeclModel nextSiblingModel ) {
		super( source, model );
		// Only the document is carried over from the given model, wrapped in a new model.
		this.m_xbrlDocModel = new XBRLDocumentModel( xbrlDocModel.getDocument() );
		m_nextSibling = new XLinkDeclModel( nextSiblingModel.getLinkModel(), nextSiblingModel.getLinkInformation(), nextSiblingModel.getXLinkDecl() );
	}

	/** コマンドの実行 */
	public void execute() throws CommandExecutionException {
		XBRLDocument	doc			= m_xbrlDocModel.getDocument();
		XLinkDecl		model		= m_model.getXLinkDecl();
		XLinkDecl		nextSibling = m_nextSibling.getXLinkDecl();

		// The follower must be read before inserting, since insertion changes the list order. With
		// list [A, B, C], moving A records B; moving C records null.
		XLinkDecl		orgNextSibling = getDeclAfter( doc, model );
		// The link model and information are left null because undo reads only the declaration.
		m_orgNextSibling = new XLinkDeclModel( null, null, orgNextSibling );
		
		doc.insertXLinkDecl(model, nextSibling );
	}
	
	/** コマンドの取り消し */
	public void undo() throws CommandExecutionException {
		XBRLDocument	doc			= m_xbrlDocModel.getDocument();
		XLinkDecl		model		= m_model.getXLinkDecl();
		XLinkDecl		orgNextSibling = m_orgNextSibling.getXLinkDecl();
		// m_orgNextSibling is assigned only in execute, so undo needs a prior execute.
		doc.insertXLinkDecl(model, orgNextSibling );
	}
	
	/** DocにあるXLinkDeclのうち fromDecl の次のノードを返す */
	private XLinkDecl getDeclAfter( XBRLDocument doc, XLinkDecl fromDecl ) {
		XLinkDeclList		declList	= doc.getXLinkDecls();
		int					currentPos	= indexOfDecl( doc, fromDecl );
		// Yields null when the declaration is last or absent (index -1).
		if( currentPos >= 0 && currentPos+1 < declList.size() ) {
			return declList.get(currentPos+1);
		}
		return null;
	}
	
	/** docの何番目にfromDeclが存在するか調べる */
	private int indexOfDecl( XBRLDocument doc, XLinkDecl fromDecl ) {
		XLinkDeclList		declList = doc.getXLinkDecls();
		int p;
		int n = declList.size();
		for( p=0; p<n; p++ ) {
			// Matches by reference, so an equal but distinct declaration is not found.
			if( declList.get(p) ==  fromDecl ) return p;
		}
		return -1;
	}
	
	/** コマンドがモデルに投げる実行イベントを返す */
	public ModelEventType getExecuteEventType() {
		return XLinkDeclModel.XLINK_DECL_MOVED;
	}
	
	/** コマンドがモデルに投げる取り消しイベントを返す */
	public ModelEventType getUndoEventType() {
		return XLinkDeclModel.XLINK_DECL_MOVED;
	}
	
	/** コマンドの説明を返す */
	public String getDescription() {
		return MessageCreator.createMessage( "taxeditor.command.moveXLinkRole" );
	}
	
	static{
		// Registers the bundle when the class loads, before getDescription can look up its key.
		MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
	}
	
}
