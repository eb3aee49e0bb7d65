/*
 * Column that shows, for each element declaration, the document holding its reference link, and
 * lets the user move that link to another linkbase by typing a system ID or file name. getValue
 * and isCellEditable read the reference info from the inherited resolver. setValue resolves the
 * typed text to a linkbase, first by full URL and then by file name, checks editability, and fires
 * an OwnerLinkbaseChangeCommand instead of changing the model itself. As a CommandListener the
 * column keeps one command map alive between sequenceStarted and sequenceEnded, so commands fired
 * within one sequence share it.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.ReferenceLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerLinkbaseChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/** タクソノミ要素スキーマの宣言(xsd:element)の参照情報を持つ文書のシステムIDを表す列<br>
 *
 * <br>
 */
public final class ElementDeclPartSysIdColumn
	extends ElementDeclPartColumnBase
	implements CommandListener
{
	/**
	 * Non-null only between sequenceStarted and sequenceEnded; setValue passes it to each command
	 * it fires.
	 */
	private Map commandMap;		// コマンド集合
	/**
	 * Filled on the first getColumnClass call and then shared by all instances.
	 */
	static Class columnClass;	// 値のクラス
	/** コンストラクタ<br>
	 *
	 * @param	xLinkRole	箇条リンクのロール<br>
	 * @param	arcrole		記事リンクのロール<br>
	 * @param	role		リソースの役割<br>
	 * @param	elementDecl	パーツの要素宣言<br>
	 * @param	parent	親コンポーネント<br>
	 * @param	refLinkOperator	参照リンクの操作者<br>
	 */
	public ElementDeclPartSysIdColumn(
		String xLinkRole,
		String arcrole,
		String role,
		ElementDecl elementDecl,
		Component parent,
		ReferenceLinkOperator refLinkOperator
	) {
		// Uses the declaration's namespace and name as the part QName, so elementDecl must not be
		// null.
		this(
			xLinkRole, arcrole, role,
			elementDecl.getNamespace(),
			elementDecl.getName(),
			parent,
			refLinkOperator
		);
	}
	/** コンストラクタ<br>
	 *
	 * @param	xLinkRole	箇条リンクのロール<br>
	 * @param	arcrole		記事リンクのロール<br>
	 * @param	role		リソースの役割<br>
	 * @param	partNamespaceURI	パーツのネームスペースの URI<br>
	 * @param	partLocalName		パーツのローカル名<br>
	 * @param	parent	親コンポーネント<br>
	 * @param	refLinkOperator	参照リンクの操作者<br>
	 */
	public ElementDeclPartSysIdColumn(
		String xLinkRole,
		String arcrole,
		String role,
		String partNamespaceURI,
		String partLocalName,
		Component parent,
		ReferenceLinkOperator refLinkOperator
	) {
		super(
			xLinkRole, arcrole, role,
			partNamespaceURI, partLocalName,
			parent, refLinkOperator
		);
	}
	// ----------------------------------------------------------------------
	//	implementation of the ElementDeclListTableColumn
	// ----------------------------------------------------------------------
	/** 列の名前を取得する<br>
	 *
	 * @return	列名<br>
	 */
	protected String getTitle() {
		return "Ref. SysId";
	}
	/** 値のクラスを取得する<br>
	 *
	 * @return	値のクラス<br>
	 *
	 */
	public Class getColumnClass() {
		// The class is looked up by name once and cached in the static field; a failed lookup
		// surfaces as NoClassDefFoundError from loadClass.
		return columnClass == null
			? (columnClass = loadClass("com.belnonex.xml.xbrl.xwand.common.XBRLDocument"))
			: columnClass
		;
	}
	/** 列の初期化の為の定数を取得する<br>
	 *
	 * @return	初期化の為の定数<br>
	 *
	 */
	public int getPreferredWidth() {
		return 256;
	}
	/** 値を取得する<br>
	 * 
	 * @param	elementDecl	要素宣言<br>
	 * @return	値<br>
	 *
	 */
	public Object getValue(ElementDecl elementDecl) {
		// 文書更新に関する情報を設定する
		m_rlResolver.setTaxonomyEditability(null);
		// 参照情報
		ReferenceLinkResolver.ReferenceInfo refInfo = m_rlResolver.getReferenceInfo(elementDecl);
		// 参照情報が存在する場合
		if( refInfo != null ) {
			// The owner document of the reference info is the cell value; null is returned when
			// the resolver finds no reference info.
			return refInfo.getOwnerDocument();
		}
		return null;
	}
	/** セルの値が編集可能かどうかを示す<br>
	 * 
	 * @param	elementDecl	要素宣言<br>
	 * @return	セルの値が編集可能な場合には true を、そうでない場合は false<br>
	 *
	 */
	public boolean isCellEditable(ElementDecl elementDecl) {
		// 文書更新に関する情報を設定する
		m_rlResolver.setTaxonomyEditability(null);
		// 参照情報
		ReferenceLinkResolver.ReferenceInfo refInfo = m_rlResolver.getReferenceInfo(elementDecl);
		// 参照情報が存在する場合
		if( refInfo != null ) {
			XBRLDocument doc = refInfo.getOwnerDocument();
			TaxonomyEditability tEditabiloty = getTaxonomyEditability();
			// Without an editability holder every found reference is editable; otherwise the owner
			// document's editability decides. Rows without reference info are never editable.
			return tEditabiloty == null || tEditabiloty.isEditable(doc);
		}
		return false;
	}
	/** 値を設定する<br>
	 * 
	 * @param	value	値<br>
	 * @param	elementDecl	要素宣言<br>
	 *
	 */
	public void setValue(final Object value, final ElementDecl elementDecl) {
		// Nothing happens when the element has no reference info or that info has no link
		// information.
		ReferenceLinkResolver.ReferenceInfo refInfo = m_rlResolver.getReferenceInfo(elementDecl);
		LinkInformation linkInfo = refInfo != null ? refInfo.getLinkInformation() : null;
		// 箇条情報が存在する場合
		if( linkInfo != null ) {
			// The old ID is normalized to an escaped absolute URI before isSameURL, so re-entering
			// the current document's ID changes nothing.
			String oldSystemId = URIUtils.toEscapedAbsoluteURIStringNE(linkInfo.getOwnerDocument().getSystemId());
			String newSystemId = trim(getValueAsString(value));
			if( !URIUtils.isSameURL(newSystemId, oldSystemId) ) {
				TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
				TaxonomyEditability tEditabiloty = getTaxonomyEditability();
				// Each side is searched by full URL first; only on null does it fall back to
				// matching the file name alone, so typing just a file name such as ref.xml can
				// still find a linkbase with that file name.
				Linkbase srcLinkbase = findLinkbaseBySystemId(taxonomySet, oldSystemId);
				Linkbase dstLinkbase = findLinkbaseBySystemId(taxonomySet, newSystemId);
				if( srcLinkbase == null ) {
					srcLinkbase = findLinkbaseByFileName(taxonomySet, oldSystemId);
				}
				if( dstLinkbase == null ) {
					dstLinkbase = findLinkbaseByFileName(taxonomySet, newSystemId);
				}
				// 設定された文字列に対応する文書が見つからなかった場合
				if( dstLinkbase == null ) {
					// Input matching no linkbase shows an invalid-input message naming the typed
					// value, and nothing is changed.
					MessageDialog.showMessageDialog(m_parent,
						MessageCreator.createMessage(
							"taxeditor.msg.invalidInputValue",
							new String[] {newSystemId}
						),
						0
					);
					return;
				}
				else if( dstLinkbase != srcLinkbase ) {
					// 変更先がユーザーに対して編集不可能である場合
					if( tEditabiloty != null && !tEditabiloty.isEditable(dstLinkbase) ) {
						// Moving into a linkbase the editability holder rejects is refused with a
						// message; with no holder any target is allowed. If the destination
						// resolves to the same linkbase as the source, for instance the same file
						// typed by name only, no command is fired at all.
						MessageDialog.showMessageDialog(m_parent,
							MessageCreator.createMessage("taxeditor.msg.canNotChangeLinkbaseToUnEditable"),
							0
						);
						return;
					}
					//--------------------------------------------------
					// 箇条文書変更のコマンドを発行する
					//--------------------------------------------------
					Object refConcept = null;
					// 箇条情報モデルを構築する
					ResourceLinkModel rlModel = (ResourceLinkModel)LinkModel.createLinkModel(linkInfo.getOwnerLinkModel());
					// The link model rebuilt from the link information supplies the resource link,
					// anchor and resource that the command moves into dstLinkbase.
					ResourceLink resourceLink = rlModel.getResourceLink();
					Anchor anchor = rlModel.getAnchor();
					Resource resource = rlModel.getResource();
					LinkInformationModel linkInfoModel = new LinkInformationModel(rlModel, linkInfo);
					// Inside a command sequence the shared map is reused; outside one, each
					// command gets its own empty map.
					Map commandMap = this.commandMap != null ? this.commandMap : new HashMap();
					// The model is not changed here; listeners receiving this request are the ones
					// that execute the command.
					fireExecutionRequested(this, new OwnerLinkbaseChangeCommand(
						this, linkInfoModel, resourceLink, anchor, resource, dstLinkbase, commandMap));
				}
			}
		}
	}
	/** システムIDから文書を１つ取得する<br>
	 * 
	 * @param	taxonomySet	タクソノミ集合<br>
	 * @param	systemId	システムID<br>
	 * @return	システムIDに対応する文書。見つからない場合は null<br>
	 *
	 */
	private Linkbase findLinkbaseBySystemId(TaxonomySet taxonomySet, String systemId) {
		// まず、種別 5 のリンクベースを対象とする
		XBRLDocumentList laxLinkbases = taxonomySet.getAllLinkbases((short)5);
		// First pass: linkbases listed for type 5, compared by URL.
		for( int i = 0, count = laxLinkbases.size(); i < count; ++i ) {
			Linkbase linkbase = (Linkbase)laxLinkbases.get(i);
			if( URIUtils.isSameURL(linkbase.getSystemId(), systemId) ) {
				return linkbase;
			}
		}
		// 見つからない場合は、全リンクベースの内、種別 5 を持つものについて調べる
		laxLinkbases = taxonomySet.getAllLinkbases((short)0);
		// Second pass over the list for type 0, keeping only linkbases that LinkbaseUtils reports
		// as having link type 5; the first URL match in list order is returned.
		for( int i = 0, count = laxLinkbases.size(); i < count; ++i ) {
			Linkbase linkbase = (Linkbase)laxLinkbases.get(i);
			if( hasLinkType(linkbase, (short)5) ) {
				if( URIUtils.isSameURL(linkbase.getSystemId(), systemId) ) {
					return linkbase;
				}
			}
		}
		return null;
	}
	/** ファイル名から文書を１つ取得する<br>
	 * 
	 * @param	taxonomySet	タクソノミ集合<br>
	 * @param	systemId	システムID<br>
	 * @return	システムIDに対応する文書。見つからない場合は null<br>
	 *
	 */
	private Linkbase findLinkbaseByFileName(TaxonomySet taxonomySet, String systemId) {
		// ファイルを取得する
		String fileName = URIUtils.getFileName(systemId);
		// まず、種別 5 のリンクベースを対象とする
		XBRLDocumentList strictLinkbases = taxonomySet.getAllLinkbases((short)5);
		// Same two passes as findLinkbaseBySystemId, but comparing file names only, so when
		// several linkbases share a file name the first in list order wins.
		for( int i = 0, count = strictLinkbases.size(); i < count; ++i ) {
			Linkbase linkbase = (Linkbase)strictLinkbases.get(i);
			// ファイル
			String linkbaseFileName = URIUtils.getFileName(linkbase.getSystemId());
			if( XWandUtils.s_equals(linkbaseFileName, fileName) ) {
				return linkbase;
			}
		}
		// 見つからない場合は、全リンクベースの内、種別 5 を持つものについて調べる
		XBRLDocumentList laxLinkbases = taxonomySet.getAllLinkbases((short)0);
		for( int i = 0, count = laxLinkbases.size(); i < count; ++i ) {
			Linkbase linkbase = (Linkbase)laxLinkbases.get(i);
			// ファイル
			String linkbaseFileName = URIUtils.getFileName(linkbase.getSystemId());
			// As in findLinkbaseBySystemId, only documents with link type 5 qualify in the second
			// pass.
			if( hasLinkType(linkbase, (short)5) ) {
				if( XWandUtils.s_equals(linkbaseFileName, fileName) ) {
					return linkbase;
				}
			}
		}
		return null;
	}
	/** 文書が指定された文書種別を持っているかどうかの判定を行う<br>
	 * 
	 * @param	document	文書<br>
	 * @param	linkType	リンクの種別<br>
	 * @return	指定された文書種別を持っている場合は true、そうでない場合は false<br>
	 *
	 */
	private boolean hasLinkType(XBRLDocument document, short linkType) {
		return LinkbaseUtils.isLinkType(document, linkType);
	}
	// ----------------------------------------------------------------------
	//	implementation of the CommandListener
	// ----------------------------------------------------------------------
	/** コマンドの実行をリクエストされた場合に呼び出される<br>
	 * 
	 * @param	e	イベント<br>
	 *
	 */
	public void executionRequested(CommandEvent e) {
	}
	/** コマンドのシーケンス終了時に呼び出される<br>
	 * 
	 * @param	e	イベント<br>
	 *
	 */
	public void sequenceEnded(CommandEvent e) {
		// Ending the sequence drops the shared map, so later setValue calls create a fresh map per
		// command.
		this.commandMap = null;
	}
	/** コマンドのシーケンス開始時に呼び出される<br>
	 * 
	 * @param	e	イベント<br>
	 *
	 */
	public void sequenceStarted(CommandEvent e) {
		// Each sequence starts with a new empty map that every command fired by setValue shares
		// until sequenceEnded.
		this.commandMap = new HashMap();
	}
	/** 指定されたクラス名のクラスをローカルロードする<br>
	 * 
	 * <pre>
	 * values
	 *  className	クラス名
	 * </pre>
	 * 
	 * @param	className	クラス名<br>
	 * @return	クラス<br>
	 * 
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error so the conditional in getColumnClass needs
			// no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
