/*
 * Records which parent-child links the target schema's own presentation linkbase adds or
 * prohibits, so the editor can mark links as added or moved. setTargetSchema triggers update,
 * which clears linkStates and rebuilds it from every link in every extended link of that linkbase.
 * getPresentationLinkState then answers by looking up string keys. Root element lists are kept
 * separately per link type and role; they change only through addRootElementDecl and
 * removeRootElementDecl, and neither clear nor update resets them.
 */
package com.belnonex.xml.xbrl.preparer.edit;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * リレーションリンク編集操作管理クラス。
 * <p>
 * 編集器向けに拡張されたリレーションリンクの操作に関する情報を提供する。
 * </p>
 */
public class RelationLinkEditManager {
	/**
	 * The codes getPresentationLinkState returns: none, added, or moved (added and also
	 * prohibited).
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_ADDED = 1;
	public static final int STATE_MOVED = 2;
	
	/**
	 * Static and shared by every instance; it is returned whenever no list is cached.
	 */
	private static final ElementDeclList emptyList =
			new ElementDeclListImpl(0);
	
	/**
	 * Nested as link role, then parent ElementDecl, then a set of string keys built by linkKey.
	 */
	private Map linkStates = new HashMap(); // linkrole -> map{parent -> set of link keys}
	private TaxonomyEditManager taxonomyEditManager;
	private XMLSchema targetSchema;
	/**
	 * Filled only by addRootElementDecl; getRootMap maps link type 1 here.
	 */
	private Map presentationRoots; // linkrole -> ElementDeclList
	private Map definitionRoots; // linkrole -> ElementDeclList
	private Map calculationRoots; // linkrole -> ElementDeclList
	
	/**
	 * インスタンスを作成する。
	 * 
	 * @param taxonomyEditManager タクソノミ編集マネージャ
	 */
	public RelationLinkEditManager(
			TaxonomyEditManager taxonomyEditManager) {
		this.taxonomyEditManager = taxonomyEditManager;
		this.presentationRoots = new HashMap();
		this.definitionRoots = new HashMap();
		this.calculationRoots = new HashMap();
	}
	
	/**
	 * Creates the inner map and set on first use, so lookups never need to pre-register roles or
	 * parents.
	 */
	private void recordLinkState(String linkRole, ElementDecl parentElementDecl,
			ElementDecl childElementDecl, String preferredLabel,
			boolean isProhibited) {
		Map agentStatesXLinkRole = (Map)linkStates.get(linkRole);
		if (agentStatesXLinkRole == null) {
			agentStatesXLinkRole = new HashMap();
			linkStates.put(linkRole, agentStatesXLinkRole);
		}
		Set agentStates = (Set)agentStatesXLinkRole.get(parentElementDecl);
		if (agentStates == null) {
			agentStates = new HashSet();
			agentStatesXLinkRole.put(parentElementDecl, agentStates);
		}
		
		// 拒否リンクは preferredLabel なしで記録
		if (isProhibited)
			agentStates.add(linkKey(childElementDecl, null, isProhibited));
		else
			agentStates.add(linkKey(childElementDecl, preferredLabel,
					isProhibited));
	}
		
	/**
	 * 状態を一旦破棄する。
	 */
	public void clear() {
		// Resets only the link states; the root element maps are left as they are.
		linkStates.clear();
	}
	
	/**
	 * 状態を更新する。<br>
	 * {@link #setTargetSchema(XMLSchema)}を通じて、編集対象が変更された
	 * タイミングで自動的に呼ばれるため、クライアントが呼び出す必要はない。
	 */
	public void update() {
		// Clearing first means a null schema or a missing linkbase leaves the state empty instead
		// of stale.
		clear();
		if (targetSchema == null) return;
		
		// 編集対象の独自表示リンクベースを取得
		Linkbase linkbase =
				this.taxonomyEditManager.getLinkbase(this.targetSchema,
						(short) 1, null);
		// Type 1 is the same value getRootMap maps to presentation roots; null XLink role is
		// passed straight to the edit manager.
		if (linkbase == null) return;
		
		// 独自リンクベースのリンクを処理
		XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
		int xLinkDeclCount = xLinkDecls.size();
		for (int i = 0; i < xLinkDeclCount; ++i) {
			XLinkDecl xLinkDecl = xLinkDecls.get(i);

			// リンクを処理
			LinkInformationList linkInformations =
					xLinkDecl.getLinkInformationList();
			int linkCount = linkInformations.size();
			for (int j = 0; j < linkCount; ++j) {
				LinkInformation linkInformation = linkInformations.get(j);
				
				// RelationLinkModelを処理
				RelationLinkModel relationLinkModel = (RelationLinkModel)
						linkInformation.getOwnerLinkModel();
				// Links without an owning relation model carry no parent or child, so they are
				// skipped.
				if (relationLinkModel == null) continue;
				
				// 親要素と子要素を取得
				ElementDecl parentElementDecl =
						(ElementDecl)relationLinkModel.getParentRelationLink().
								getAnchor();
				ElementDecl childElementDecl =
						(ElementDecl)relationLinkModel.getChildRelationLink().
								getAnchor();
				// Each arc is cast to PresentationArc to read preferredLabel. The prohibited flag
				// is true only when the relation model's arc has use "prohibited".
				recordLinkState(xLinkDecl.getRole(), parentElementDecl,
						childElementDecl,
						((PresentationArc)linkInformation.getArc()).
								getPreferredLabel(),
						"prohibited".equals(relationLinkModel.
								getLinkInformation().getArc().getUse()));
			}
		}
	}
	
	/**
	 * 指定された表示リンクの編集状態を返す。
	 * 
	 * @param linkRole リンクロール
	 * @param parentElementDecl 親要素宣言
	 * @param childElementDecl 子要素宣言
	 * @param preferredLabel preferredLabel 属性値
	 * @return {@link #STATE_NONE}、{@link #STATE_ADDED}、{@link #STATE_MOVED} のいずれか
	 */
	public int getPresentationLinkState(String linkRole,
			ElementDecl parentElementDecl, ElementDecl childElementDecl,
			String preferredLabel) {
		// A role or parent with nothing recorded counts as unedited.
		Map linkKeysXLinkRole = (Map)linkStates.get(linkRole);
		if (linkKeysXLinkRole == null) {
			return RelationLinkEditManager.STATE_NONE;
		}
		Set agentStates = (Set)linkKeysXLinkRole.get(parentElementDecl);
		if (agentStates == null) {
			return RelationLinkEditManager.STATE_NONE;
		}
		
		// 追加されたリンクがあるか
		boolean isAdded = agentStates.contains(
				linkKey(childElementDecl, preferredLabel, false));
		// 拒否されたリンクがあるか
		boolean isProhibited = agentStates.contains(
				linkKey(childElementDecl, null, true));
		
		// Example: parent P and child Cash in namespace ns, with preferredLabel L. The set holds
		// "ns Cash L false" and "ns Cash true", so the result is MOVED. If the set holds only the
		// first key, the result is ADDED. If it holds only the prohibited key, the result is NONE.
		if (isAdded) {
			if (isProhibited)
				return RelationLinkEditManager.STATE_MOVED;
			else
				return RelationLinkEditManager.STATE_ADDED;
		}

		return RelationLinkEditManager.STATE_NONE;
	}
	
	/**
	 * 指定された要素がXMLスキーマに追加された要素かどうかを示す<code>true</code>
	 * を返す。
	 * @param elementDecl 要素宣言
	 * @return 追加された要素ならば<code>true</code>
	 */
	public boolean isAddedElementDecl(ElementDecl elementDecl) {
		if (targetSchema == null) return false;
		// An element counts as added only if the target schema itself declares it; with no target
		// schema, the answer is false.
		return targetSchema.getElementDecls().contains(elementDecl);
	}
	
	/*
	 * qnameとpreferredLabelとprohibitedからなる文字列
	 */
	private Object linkKey(ElementDecl elementDecl, String preferredLabel,
			boolean prohibited) {
		// 文字列として比較するため、StringBufferによりキー値を作成
		StringBuffer key = new StringBuffer();
		// Keys look like "namespace name [preferredLabel ]true|false". For example, namespace ns,
		// name Cash, no label and prohibited gives "ns Cash true", which is why prohibited links
		// are recorded and looked up without a label.
		key.append(elementDecl.getNamespace());
		key.append(' ');
		key.append(elementDecl.getName());
		key.append(' ');
		if (preferredLabel != null) {
			key.append(preferredLabel);
			key.append(' ');
		}
		key.append(prohibited);
		
		return key.toString();
	}
	
	/**
	 * 編集対象のタクソノミスキーマを取得する。
	 * 
	 * @return 編集対象のタクソノミスキーマ
	 */
	public XMLSchema getTargetSchema() {
		return this.targetSchema;
	}
	/**
	 * 編集対象のタクソノミスキーマを設定する。
	 * <p>
	 * このメソッドでスキーマが変更された時は、変更前のスキーマでの状態を破棄し、変更後の
	 * タクソノミスキーマの状態の更新を行う。
	 * </p>
	 * 
	 * @param schema 編集対象のタクソノミスキーマ
	 */
	public void setTargetSchema(XMLSchema schema) {
		// Assigning the schema always rebuilds the state, even if the same schema is set again.
		this.targetSchema = schema;
		update();
	}
	
	/**
	 * 指定したリンク種別に対応する要素宣言キャッシュを取得する。
	 * 
	 * @param linkType リンク種別。
	 * @return 指定したリンク種別に対応する要素宣言キャッシュ。
	 */
	private Map getRootMap(short linkType) {
		// 1 selects presentation, 2 definition and 3 calculation; any other value returns null,
		// and the public root methods then return the empty list or do nothing.
		switch (linkType) {
		case 1:
			return this.presentationRoots;
		case 2:
			return this.definitionRoots;
		case 3:
			return this.calculationRoots;
		}
		return null;
	}
	
	/**
	 * 指定したリンク種別に対するルート要素宣言リストを取得する。 
	 * 
	 * @param linkType リンク種別
	 * @param linkRole リンクロール
	 * @return ルート要素宣言の一覧
	 */
	public ElementDeclList getRootElementDecls(short linkType, String linkRole) {
		Map rootMap = getRootMap(linkType);
		// Unknown link types and missing roles both fall back to the shared empty list.
		if (rootMap == null) return emptyList;
		
		ElementDeclList result = (ElementDeclList)rootMap.get(linkRole);
		if (result != null) {
			return result;
		} else {
			return emptyList;
		}
	}
	
	/**
	 * 指定したリンク種別に対するルート要素宣言リストに要素宣言を追加する。 
	 * 
	 * @param linkType リンク種別
	 * @param linkRole リンクロール
	 * @param elementDecl ルート要素宣言
	 */
	public void addRootElementDecl(short linkType, String linkRole,
			ElementDecl elementDecl) {
		Map rootMap = getRootMap(linkType);
		if (rootMap == null) return;
		
		// The cast holds because only addRootElementDecl below puts lists into these maps.
		ElementDeclListImpl result =
				(ElementDeclListImpl)rootMap.get(linkRole);
		if (result == null) {
			result = new ElementDeclListImpl(5);
			rootMap.put(linkRole, result);
		}
		// Duplicates are ignored, so each element appears at most once per type and role.
		if (!result.contains(elementDecl)) result.add(elementDecl);
	}
	
	/**
	 * 指定したリンク種別に対するルート要素宣言リストから要素宣言を削除する。 
	 * 
	 * @param linkType リンク種別
	 * @param linkRole リンクロール
	 * @param elementDecl ルート要素宣言
	 */
	public void removeRootElementDecl(short linkType, String linkRole,
			ElementDecl elementDecl) {
		Map rootMap = getRootMap(linkType);
		if (rootMap == null) return;

		ElementDeclListImpl result = (ElementDeclListImpl)rootMap.get(linkRole);
		// Removing from a role that has no list does nothing.
		if (result != null) result.remove(elementDecl);
	}
}
