/*
 * Replaces one piece of link information with another as an undoable command, either inside a
 * relation link (toward a destination relation link) or inside a resource link (between an anchor
 * and a resource). execute first removes the old entry and remembers the entry that followed it.
 * It then registers the new entry's locators, XLinkDecl and link information and attaches the
 * entry, and finally swaps resource anchors that sat on the old locators. undo reverses these
 * steps: the remembered neighbour puts the old entry back in its former place, the saved anchors
 * are restored, and namespace prefixes this command added are dropped. Whether relationLink is
 * null decides which kind of link every step works on.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 関係の編集(交換)を行うコマンド.
 * 
 */
public class LinkInfoReplaceCommand extends LinkInfoEditCommandBase {
	/** 挿入位置のリンク情報 */
	private LinkInformation nextLinkInformation;
	/** 関係リンク */
	private RelationLink relationLink;
	/** 終点 */
	private RelationLink destRelationLink;
	/** リンクリソースリンク */
	private ResourceLink resourceLink;
	/** 始点 */
	private Anchor parentAnchor;
	/** 終点 */
	private Resource resource;
	/** 元アンカー */
	private ResourceAnchor srcAnchor;
	/** 先アンカー */
	private ResourceAnchor destAnchor;
	/** プレフィクス設定のバックアップ(入れ替えアンカーを作成する際、プレフィクスをコピーしている) */
	private Map namespacePrefixes = new HashMap();

	// リソースバンドルの登録
	static {
		// Registers the message bundle when the class loads, so getDescription can resolve its
		// message key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ.
	 * @param src コマンドの実施元
	 * @param modelBase モデル
	 * @param relationLink 関係リンク
	 * @param destRelationLink 終点
	 */
	public LinkInfoReplaceCommand(Object src, LinkInformationModel modelBase,
			RelationLink relationLink, RelationLink destRelationLink) {
		// Relation-link mode: relationLink is non-null, while resourceLink, parentAnchor and
		// resource stay null.
		super(src, modelBase);
		this.relationLink = relationLink;
		this.destRelationLink = destRelationLink;
	}

	/**
	 * コンストラクタ.
	 * @param src コマンドの実施元
	 * @param modelBase モデル
	 * @param resourceLink リンクリソースリンク
	 * @param parentAnchor 始点
	 * @param resource 終点
	 */
	public LinkInfoReplaceCommand(Object src, LinkInformationModel modelBase,
			ResourceLink resourceLink, Anchor parentAnchor, Resource resource) {
		// Resource-link mode: relationLink and destRelationLink stay null, so execute and undo
		// take their resource-link branches and never reach the anchor swap.
		super(src, modelBase);
		this.resourceLink = resourceLink;
		this.parentAnchor = parentAnchor;
		this.resource = resource;
	}

	/** @see com.belnonex.xml.xbrl.framework.common.command.Command#execute() */
	public void execute() throws CommandExecutionException {
		// 関係の入れ替え(旧関係の削除)
		try {
			// The old entry's position is read before it is removed, because afterwards the list
			// no longer holds it and undo would have no way to find its place.
			if (relationLink != null) {
				LinkInformationList linkInformationList =
						relationLink.getLinkInformationList(destRelationLink);
				int i = XWandUtils.indexOf(linkInformationList, m_linkInfoOld);
				// Only an entry with a successor records one: in [A, B, C] with B old, i is 1 and
				// C is kept; with C old, i is 2, which is not below 2, so null is kept, as it also
				// is when indexOf finds nothing.
				if (i >= 0 && i < linkInformationList.size() - 1) {
					nextLinkInformation = linkInformationList.get(i + 1);
				} else {
					nextLinkInformation = null;
				}

				relationLink.removeLinkInformation(destRelationLink, m_linkInfoOld);
			} else {
				LinkInformationList linkInformationList =
						resourceLink.getLinkInformationList(parentAnchor, resource);
				int i = XWandUtils.indexOf(linkInformationList, m_linkInfoOld);
				if (i >= 0 && i < linkInformationList.size() - 1) {
					nextLinkInformation = linkInformationList.get(i + 1);
				} else {
					nextLinkInformation = null;
				}
				resourceLink.removeLinkInformation(parentAnchor, resource, m_linkInfoOld);
			}
			// Besides being detached from the relation, the old entry is also taken out of the
			// XLinkDecl that owns its arc.
			m_linkInfoOld.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfoOld);
		} catch (RuntimeException e) {
			// Runtime failures in this phase are rethrown as a CommandExecutionException that
			// carries this command.
			throw new CommandExecutionException(this, e);
		}

		// 関係の入れ替え(新関係の追加)
		try {
			// ロケータをXBRLドキュメントに追加
			fixId(m_linkInfo.getSrcLocator(), null);
			// The destination call reads the source locator's id after the source has already gone
			// through fixId, so these two calls must stay in this order.
			fixId(m_linkInfo.getDestLocator(), m_linkInfo.getSrcLocator().getId());
			fixLabel(m_linkInfo);
			// XLinkDeclをXBRLドキュメントに追加
			XLinkDecl ownerXLinkDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
			XBRLDocument ownerXBRLDocument = ownerXLinkDecl.getOwnerDocument();
			// Adding only when absent keeps a declaration or entry that is already registered from
			// being added a second time.
			if (!ownerXBRLDocument.getXLinkDecls().contains(ownerXLinkDecl)) {
				ownerXBRLDocument.addXLinkDecl(ownerXLinkDecl);
			}
			// リンク情報をXLinkDeclに追加
			if (!ownerXLinkDecl.getLinkInformationList().contains(m_linkInfo)) {
				ownerXLinkDecl.addLinkInformation(m_linkInfo);
			}
			// リンク情報を関係に追加
			if (relationLink != null) {
				// The new entry goes into the same list the old one was removed from, chosen by
				// the same branch.
				relationLink.addLinkInformation(destRelationLink, m_linkInfo);
			} else {
				resourceLink.addLinkInformation(parentAnchor, resource, m_linkInfo);
			}
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}

		// アンカーの修正
		// (ここで修正するアンカーは旧ロケータと同じものだけとする。
		//  つまり、旧元アンカーと同じ場合は新元アンカーに、
		//  旧先アンカーと同じ場合は新先アンカーに交換するようにする)
		if (relationLink != null && relationLink.getAnchor() instanceof ResourceAnchor) {
			ResourceAnchor resourceAnchor = (ResourceAnchor) relationLink.getAnchor();
			// The comparison is by reference: only an anchor built on the very locator object of
			// the old source is replaced, and an anchor on any other locator is left alone.
			if (resourceAnchor.getDefinitionLocator() == m_linkInfoOld.getSrcLocator()) {
				// The old anchor is kept so undo can put it back; it stays null when no swap
				// happened, and undo uses that to skip this side.
				srcAnchor = resourceAnchor;
				copyNamespacePrefixes();
				ResourceAnchor newAnchor =
						m_linkInfo.getOwnerXLinkDecl().getOwnerDocument().createResourceAnchor(
								m_linkInfo.getSrcLocator());
				// The new anchor sits on the new source locator but keeps the resource the old
				// anchor carried.
				newAnchor.setResource(srcAnchor.getResource());
				relationLink.setAnchor(newAnchor);
				// ロケータにユーザ固有の名前を設定
				LinkbaseUtils.updateUserLocatorName(m_linkInfo.getSrcLocator(), newAnchor);
			}
		}
		if (destRelationLink != null && destRelationLink.getAnchor() instanceof ResourceAnchor) {
			ResourceAnchor resourceAnchor = (ResourceAnchor) destRelationLink.getAnchor();
			// The same rule applies on the destination side: the anchor is replaced only when it
			// sits on the old destination locator object itself.
			if (resourceAnchor.getDefinitionLocator() == m_linkInfoOld.getDestLocator()) {
				destAnchor = resourceAnchor;
				// A second call after a source-side swap records nothing new, because the prefixes
				// it copied are no longer missing from the new document.
				copyNamespacePrefixes();
				ResourceAnchor newAnchor =
						m_linkInfo.getOwnerXLinkDecl().getOwnerDocument().createResourceAnchor(
								m_linkInfo.getDestLocator());
				newAnchor.setResource(destAnchor.getResource());
				destRelationLink.setAnchor(newAnchor);
				// ロケータにユーザ固有の名前を設定
				LinkbaseUtils.updateUserLocatorName(m_linkInfo.getDestLocator(), newAnchor);
			}
		}
	}

	/**
	 * 旧ドキュメントのプレフィクス設定のうち、新ドキュメントに無いものをコピーし、バックアップする.
	 */
	private void copyNamespacePrefixes() {
		// Only namespaces that have no prefix in the new document are copied, and each copied pair
		// is also stored in namespacePrefixes; namespaces already mapped there are neither changed
		// nor recorded, so undo removes only what this command introduced.
		XBRLDocument oldOwnerXBRLDocument = m_linkInfoOld.getOwnerDocument();
		XBRLDocument newOwnerXBRLDocument = m_linkInfo.getOwnerDocument();
		Enumeration namespaceURIs = oldOwnerXBRLDocument.getNamespaceURIs();
		while (namespaceURIs.hasMoreElements()) {
			String namespaceURI = (String) namespaceURIs.nextElement();
			if (newOwnerXBRLDocument.getNamespacePrefix(namespaceURI) == null) {
				String prefix = oldOwnerXBRLDocument.getNamespacePrefix(namespaceURI);
				newOwnerXBRLDocument.putNamespacePrefix(namespaceURI, prefix);
				namespacePrefixes.put(namespaceURI, prefix);
			}
		}
	}

	/** @see com.belnonex.xml.xbrl.framework.common.command.Command#undo() */
	public void undo() throws CommandExecutionException {
		// 関係の復帰(新関係の削除)
		try {
			// undo relies on a finished execute: it removes m_linkInfo and brings back
			// m_linkInfoOld using the fields execute filled in.
			if (relationLink != null) {
				relationLink.removeLinkInformation(destRelationLink, m_linkInfo);
			} else {
				resourceLink.removeLinkInformation(parentAnchor, resource, m_linkInfo);
			}
			m_linkInfo.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfo);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}

		// 関係の復帰(旧関係の復帰)
		try {
			// XLinkDeclをXBRLドキュメントに追加
			XLinkDecl ownerXLinkDecl = m_linkInfoOld.getArc().getOwnerXLinkDecl();
			XBRLDocument ownerXBRLDocument = ownerXLinkDecl.getOwnerDocument();
			// The old entry's XLinkDecl is registered again if the document no longer holds it,
			// and the entry is added back to it unless already present.
			if (!ownerXBRLDocument.getXLinkDecls().contains(ownerXLinkDecl)) {
				ownerXBRLDocument.addXLinkDecl(ownerXLinkDecl);
			}
			// リンク情報をXLinkDeclに追加
			if (!ownerXLinkDecl.getLinkInformationList().contains(m_linkInfoOld)) {
				ownerXLinkDecl.addLinkInformation(m_linkInfoOld);
			}
			// リンク情報を関係に追加
			if (relationLink != null) {
				relationLink.addLinkInformation(destRelationLink, m_linkInfoOld);
			} else {
				resourceLink.addLinkInformation(parentAnchor, resource, m_linkInfoOld);
			}
			// add appends m_linkInfoOld. nextLinkInformation and the entries after it then go behind it
			// (add moves an entry it already holds to the end), so it stands where it was.
			LinkInformationList list = (relationLink != null) ? relationLink.getLinkInformationList(destRelationLink) : resourceLink.getLinkInformationList(parentAnchor, resource);
			// Example: with [A, B, C, D], B old and C recorded as next, re-adding B gives [A, C,
			// D, B]; index is 1 and n is 2, so C and then D are re-added from index 1, leaving [A,
			// B, C, D]. A negative index gives n = 0 and leaves the old entry at the end.
			int index = XWandUtils.indexOf(list, nextLinkInformation);
			for (int n = (index >= 0) ? list.size() - 1 - index : 0; n > 0; n--) {
				if (relationLink != null) relationLink.addLinkInformation(destRelationLink, list.get(index));
				else resourceLink.addLinkInformation(parentAnchor, resource, list.get(index));
			}
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}

		// アンカーを旧に戻す
		if (srcAnchor != null) {
			// Anchors are restored only for the sides that execute actually swapped.
			relationLink.setAnchor(srcAnchor);
		}
		if (destAnchor != null) {
			destRelationLink.setAnchor(destAnchor);
		}
		// プレフィクス設定のバックアップを元に戻す
		if (namespacePrefixes.size() > 0) {
			// Prefixes are removed from the new entry's document, the one copyNamespacePrefixes
			// wrote into.
			XBRLDocument ownerXBRLDocument = m_linkInfo.getOwnerDocument();
			Iterator namespaces = namespacePrefixes.keySet().iterator();
			while (namespaces.hasNext()) {
				String ns = (String) namespaces.next();
				// バックアップ時に登録したプレフィクスを削除
				ownerXBRLDocument.removeNamespacePrefix(ns);
			}
		}
	}

	/** @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription() */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.replaceLinkinfo");
	}

	/** @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType() */
	public ModelEventType getExecuteEventType() {
		// Observers are told of a replacement on execute and of its reversal on undo through two
		// separate event types.
		return LinkInformationModel.LINK_INFORMATION_REPLACED;
	}

	/** @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType() */
	public ModelEventType getUndoEventType() {
		return LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO;
	}
}
