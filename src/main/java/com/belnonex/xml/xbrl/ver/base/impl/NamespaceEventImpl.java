/*
 * Namespace event built on URIEventImpl: only an event of the changed type has an XML element
 * name, namespaceRename in the versioning base namespace, and both name methods return null for
 * any other event type. Event names come from ComponentNameUtils applied to this component.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.NamespaceEvent;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;

/**
 * XBRL Versioning 1.0のnamespaceEvent型の実装クラスです。
 */
public final class NamespaceEventImpl extends URIEventImpl implements NamespaceEvent {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = -72895769726259879L;

	/**
	 * NamespaceEventImplのコンストラクタです。
	 *
	 * @param ownerReport 所属するReportコンポーネント
	 * @param systemId 文書のSystem Id
	 * @param baseURI スキーマの基底URI
	 * @param docIndex 所属するXMLファイルの文書インデックス
	 * @param eventType イベントの種別
	 * @param nodeInfo 入力XML内の位置情報
	 * @param opt オプション情報
	 */
	public NamespaceEventImpl(Report ownerReport, String systemId, String baseURI, int docIndex, short eventType, InnerInformation nodeInfo,
			VersioningOption opt) {
		super(ownerReport, systemId, baseURI, docIndex, eventType, nodeInfo, opt);
	}

	@Override
	protected String getComponentNamespaceURI_int() {
		// Any non-changed event, such as an added or deleted one, has no element of its own here,
		// so null is returned for the namespace and the local name alike.
		if (getEventType() == Event.EVENT_TYPE_CHANGED) {
			return "http://xbrl.org/2013/versioning-base";
		}
		return null;
	}

	@Override
	protected String getComponentLocalName_int() {
		if (getEventType() == Event.EVENT_TYPE_CHANGED) {
			return "namespaceRename";
		}
		return null;
	}

	@Override
	public String getEventName() {
		return ComponentNameUtils.getName(this);
	}

	@Override
	public String getRawEventName() {
		return ComponentNameUtils.getRawName(this);
	}

	@Override
	public VersioningComponentType getComponentType() {
		// This component type is what separates namespace events from role events, which share the
		// same base and naming logic.
		return COMPONENT_TYPE_NAMESPACE_EVENT;
	}

}
