/*
 * Base for versioning events that carry from and to identifier lists and an event type fixed at
 * construction. Two events under the same parent, one added and one deleted and with related
 * component types, can be merged by combine into a new event made by createChangeEvent. The
 * children of the new event are clones of the deleted event's from identifiers and the added
 * event's to identifiers.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;

/**
 * XBRL Versioning 1.0のevent型の実装クラスです。
 */
public abstract class EventImpl extends VersioningComponentIDAttributeImpl implements Event {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = -6261641671350904887L;
	/** イベントの対象の集合 (from) */
	private final VersioningComponentList<Identifier> m_fromIdList;
	/** イベントの対象の集合 (to) */
	private final VersioningComponentList<Identifier> m_toIdList;
	/** イベントの種別 */
	private final short m_eventType;

	/**
	 * EventImplのコンストラクタです。
	 *
	 * @param ownerReport 所属するReportコンポーネント
	 * @param systemId 文書のSystem Id
	 * @param baseURI スキーマの基底URI
	 * @param docIndex 所属するXMLファイルの文書インデックス
	 * @param eventType イベントの種別
	 * @param nodeInfo 入力XML内の位置情報
	 * @param opt オプション情報
	 */
	public EventImpl(Report ownerReport, String systemId, String baseURI, int docIndex, short eventType, InnerInformation nodeInfo,
			VersioningOption opt) {
		super(ownerReport, systemId, baseURI, docIndex, nodeInfo, opt);

		// イベントの対象の種別をチェックする
		if (eventType < 0 || eventType > 4) {
			// Event types outside 0 to 4 abort construction, so m_eventType always lies in that
			// range.
			throw createError_ERROR_INVALID_TYPE(eventType);
		}
		m_eventType = eventType;

		// from/toのIdentifierリストを生成する
		m_fromIdList = createComponentListWrapperForIdentifier(COMPONENT_TYPE_IDENTIFIER, (short) 1);
		// Both lists use the same component type and differ only in the identifier type passed: 1
		// for the from list and 2 for the to list.
		m_toIdList = createComponentListWrapperForIdentifier(COMPONENT_TYPE_IDENTIFIER, (short) 2);
	}

	@Override
	public final boolean isRelated(Event evt) {
		// Both events need the same non-null parent, and one component type must extend the other
		// in either direction; swapping evt and this gives the same result.
		return (evt.getParent() != null) && (evt.getParent() == getParent()) &&
				(evt.isExtendedTypeOf(getComponentType()) || isExtendedTypeOf(evt.getComponentType())) &&
		// 変更前と変更後の場合のみ関連していると見なす。
				((evt.getEventType() == Event.EVENT_TYPE_ADDED && getEventType() == Event.EVENT_TYPE_DELETED) || (evt.getEventType() == Event.EVENT_TYPE_DELETED && getEventType() == Event.EVENT_TYPE_ADDED));
	}

	@Override
	public final Event combine(Event other) {
		if (isRelated(other)) { // 関連イベントの判定
			try {
				Event combinedEvent = createChangeEvent(getOwnerReport());
				final VersioningComponentList<Identifier> fromIdList;
				final VersioningComponentList<Identifier> toIdList;
				// Related events are one added and one deleted, so from identifiers come from the
				// deleted event and to identifiers from the added one.
				if (other.getEventType() == Event.EVENT_TYPE_ADDED) {
					fromIdList = getFromIdentifiers();
					toIdList = other.getToIdentifiers();
				} else {
					fromIdList = other.getFromIdentifiers();
					toIdList = getToIdentifiers();
				}
				// from
				for (int ii = 0, nn = fromIdList.size(); ii < nn; ii++) {
					combinedEvent.addChild(fromIdList.get(ii).cloneComponent());
				}
				// to
				for (int ii = 0, nn = toIdList.size(); ii < nn; ii++) {
					combinedEvent.addChild(toIdList.get(ii).cloneComponent());
				}

				return combinedEvent;
			} catch (VersioningDataException ex) {
				// A data error while building the combined event yields null, the same result as
				// for unrelated events, so callers cannot tell the two apart.
				return null;
			}
		}
		return null;
	}

	/**
	 * 単独イベントを組み合わせイベントに変換する際のイベント作成処理を実装する
	 *
	 * @param ownerReport イベントの所属するレポート
	 * @return 作成されたイベント
	 */
	protected Event createChangeEvent(Report ownerReport) {
		// Subclasses may override this; by default it asks the owner report for the same component
		// type with sub-type 3.
		return (Event) ownerReport.createComponent(getComponentType(), (short) 3);
	}

	@Override
	public short getEventStatus() {
		return Event.EVENT_STATUS_VALID;
	}

	@Override
	public final short getEventType() {
		return m_eventType;
	}

	@Override
	public final VersioningComponentList<Identifier> getFromIdentifiers() {
		return m_fromIdList;
	}

	@Override
	public final VersioningComponentList<Identifier> getToIdentifiers() {
		return m_toIdList;
	}

	/**
	 * イベントのステータスを取得します。
	 *
	 * @param useDefault 既定のステータスを使用するかどうか
	 * @return イベントのステータス
	 */
	protected short getEventStatus(boolean useDefault) {
		// Returns one of two fixed codes chosen by the flag; getEventStatus() without arguments
		// does not use it.
		return useDefault ? (short) 1 : (short) 2;
	}

	@Override
	public short getComponentSubType() {
		return getEventType();
	}
}
