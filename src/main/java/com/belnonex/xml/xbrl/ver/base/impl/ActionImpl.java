/*
 * Models a versioning-base action element whose children are assignment references and events. The
 * constructor obtains one typed list from createComponentListWrapper for each of the two child
 * types. Every add, insert and remove method passes its argument to the inherited addChild,
 * insertChild or removeChild. Before a child changes, beforeChildChanged lets the superclass act
 * first and then rejects any event whose event type lies outside 1 to 3. The static type and
 * occurrence tables tell the superclass which children are allowed here.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.AssignmentRef;
import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentListImpl;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

/**
 * <p>バージョニングアクションクラスの実装</p>
 */
public final class ActionImpl extends VersioningComponentIDAttributeImpl implements Action {
	private static final long serialVersionUID = -1974996880843694552L;

	/** 子要素の型情報 */
	public static final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES = new VersioningComponent.VersioningComponentType[] { COMPONENT_TYPE_ASSIGNMENT_REF, COMPONENT_TYPE_EVENT };

	/** 子要素の出現数 */
	public static final int[][] CHILD_COMP_OCCURS = new int[][] { { 1, -1 }, { 1, -1 } };

	/** 子要素の出現数 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS = VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES, CHILD_COMP_OCCURS);

	/** アサインメント参照リスト */
	private final VersioningComponentList<AssignmentRef> m_asmtRefList;

	/** イベントリスト */
	private final VersioningComponentList<Event> m_eventList;

	/**
	 * 新しいオブジェクトの生成
	 *
	 * @param report ドキュメント
	 * @param nsUri 名前空間URI
	 * @param localName ローカル名
	 * @param schemaNode スキーマのノード
	 * @param information 内部情報
	 * @param option オプション
	 */
	public ActionImpl(Report report, String nsUri, String localName, int schemaNode, InnerInformation information, VersioningOption option) {
		// The list fields are still null while the superclass constructor runs, because they are
		// assigned only after it returns.
		super(report, nsUri, localName, schemaNode, information, option);
		// 参照リストの作成
		m_asmtRefList = createComponentListWrapper(COMPONENT_TYPE_ASSIGNMENT_REF);
		// Each call passes one component type, so each list is built for its own kind of child.
		// getAssignmentRefs and getEvents return these same objects on every call.
		m_eventList = createComponentListWrapper(COMPONENT_TYPE_EVENT);

	}

	/**
	 * VersioningComponentIDAttributeImplから継承されたメソッド
	 *
	 * @return 名前空間URI（http://xbrl.org/2013/versioning-base）
	 */
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-base";
	}

	/**
	 * VersioningComponentIDAttributeImplから継承されたメソッド
	 *
	 * @return ローカル名（action）
	 */
	protected String getComponentLocalName_int() {
		return "action";
	};

	/**
	 * アサインメント参照リストの取得
	 *
	 * @return アサインメント参照リスト
	 */
	public VersioningComponentList<AssignmentRef> getAssignmentRefs() {
		return m_asmtRefList;
	}

	/**
	 * アサインメント参照の追加
	 *
	 * @param asmt アサインメント
	 * @return アサインメント参照
	 */
	public AssignmentRef addAssignmentRef(Assignment asmt) {
		// The reference is created through this action's owner report. The cast relies on
		// createComponent returning an AssignmentRef for this component type.
		AssignmentRef asmtRef = (AssignmentRef)getOwnerReport().createComponent(VersioningComponent.COMPONENT_TYPE_ASSIGNMENT_REF);
		addAssignmentRef(asmtRef);
		// setAssignment accepts null, so a null asmt leaves the new reference without an
		// assignment.
		asmtRef.setAssignment(asmt);
		return asmtRef;
	}

	/**
	 * アサインメント参照のリストに追加
	 *
	 * @param asmtRef アサインメント参照
	 */
	public void addAssignmentRef(AssignmentRef asmtRef) {
		addChild(asmtRef);
	}

	/**
	 * アサインメント参照の挿入
	 *
	 * @param asmtRef アサインメント参照
	 * @param reference 挿入位置の基準となる要素
	 */
	public void insertAssignmentRef(AssignmentRef asmtRef, AssignmentRef reference) {
		insertChild(asmtRef, reference);
	}

	/**
	 * アサインメント参照のリストから削除
	 *
	 * @param asmtRef アサインメント参照
	 * @return 削除できた場合にtrueを、できなかった場合にfalseを返す
	 */
	public boolean removeAssignmentRef(AssignmentRef asmtRef) {
		return removeChild(asmtRef);
	}

	/**
	 * イベントリストの取得
	 *
	 * @return イベントリスト
	 */
	public VersioningComponentList<Event> getEvents() {
		return m_eventList;
	}

	/**
	 * イベントのリストに追加
	 *
	 * @param event イベント
	 */
	public void addEvent(Event event) {
		addChild(event);
	}

	/**
	 * イベントの挿入
	 *
	 * @param event イベント
	 * @param reference 挿入位置の基準となる要素
	 */
	public void insertEvent(Event event, Event reference) {
		insertChild(event, reference);
	}

	/**
	 * イベントを削除
	 *
	 * @param event イベント
	 * @return 削除できた場合にtrueを、できなかった場合にfalseを返す
	 */
	public boolean removeEvent(Event event) {
		return removeChild(event);
	}

	/**
	 * {@inheritDoc}
	 */
	public VersioningComponentType[] getChildComponentTypes() {
		return CHILD_COMPONENT_TYPES;
	}

	/**
	 * {@inheritDoc}
	 */
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_ACTION;
	}

	/**
	 * {@inheritDoc}
	 */
	public VersioningComponent beforeChildChanged(VersioningComponentListImpl<VersioningComponent> list, VersioningComponent oldComponent, VersioningComponent newComponent) {
		VersioningComponent oldChild = super.beforeChildChanged(list, oldComponent, newComponent);

		// A null newComponent skips the check, and only the superclass result is returned.
		if (newComponent != null) {
			// isExtendedTypeOf is used instead of comparing types for equality. The check
			// therefore covers every type that this method reports as extending the event type,
			// not only that exact type.
			if (newComponent.isExtendedTypeOf(COMPONENT_TYPE_EVENT)) {
				// eventType属性の値が1～3の範囲外の場合はエラー
				Event event = (Event)newComponent;
				short eventType = event.getEventType();

				// For example, event types 1, 2 and 3 pass, while 0 or 4 throws. The superclass
				// step has already run when the error is thrown.
				if (eventType < 1 || eventType > 3) {
					throw createError_ERROR_INVALID_COMPONENT(event);
				}
			}
		}

		return oldChild;
	}

	/**
	 * {@inheritDoc}
	 */
	protected ComponentOccurrence[] getChildComponentOccurrences() {
		return CHILD_COMP_OCCRS;
	}
}
