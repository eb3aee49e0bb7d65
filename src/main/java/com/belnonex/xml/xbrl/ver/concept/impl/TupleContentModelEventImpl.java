/*
 * Represents a change to a tuple's content model in concept versioning. The constructor rejects
 * identifier types 1 and 2 after the base constructor has run. The element namespace, the element
 * name and the child occurrence table exist only when the event type is EVENT_TYPE_CHANGED. For
 * that type, the table calls for two concept identifiers, with sub types 1 and 2. Any other event
 * type gets null names and an empty table. The event name accessors build their text from this
 * component.
 */
package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.concept.TupleContentModelEvent;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

/**
 * タプルコンテントモデル変化パターンデータクラスの実装クラスです。
 */
public final class TupleContentModelEventImpl
    extends ConceptEventBaseImpl
    implements TupleContentModelEvent
{
    private static final long serialVersionUID = -2873689735704942732L;

    /**
     * システム的な子コンポーネント型の静的宣言です。
     */
    public static final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES
        = {COMPONENT_TYPE_CONCEPT_IDENTIFIER};

    /**
     * イベントタイプがコンテントモデル変更の場合の
     * システム的な子コンポーネント型の静的宣言です。
     */
    public static final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES2_C
        = {COMPONENT_TYPE_CONCEPT_IDENTIFIER, COMPONENT_TYPE_CONCEPT_IDENTIFIER};

    /**
     * Sub types by index: the first concept identifier has sub type 1 and the second has sub type
     * 2, matching the identifier sides.
     */
    public static final short[] CHILD_COMP_SUB_TYPES_C
    = {1, 2};

    /**
     * One pair of ints per entry, index-aligned with the two arrays above; both entries are {1,
     * 1}.
     */
    public static final int[][] CHILD_COMP_OCCURS_C
        = {{1, 1}, {1, 1}};

    /**
     * Built once when the class is initialised, from the three arrays above, so their lengths and
     * order must stay in step; it is the table returned for changed events.
     */
    public static final ComponentOccurrence[] CHILD_COMP_OCCRS_C
        = VersioningUtils.createComponentOccurrences(
                CHILD_COMPONENT_TYPES2_C, CHILD_COMP_SUB_TYPES_C, CHILD_COMP_OCCURS_C);

    /**
     * コンストラクタです。
     *
     * @param ownerReport 本オブジェクトの親レポートオブジェクト
     * @param id XMLドキュメント中のID属性値
     * @param originSystemId 起源となるスキーマドキュメントのシステムID(URI)
     * @param schemaNode 起源となるスキーマドキュメント中のノード番号
     * @param idType id属性のタイプ
     * @param internalAccess 内部管理情報
     * @param options バージョニングオプション
     */
    public TupleContentModelEventImpl(Report ownerReport, String id, String originSystemId,
                                   int schemaNode, short idType,
                                   InnerInformation internalAccess,
                                   VersioningOption options)
    {
        super(ownerReport, id, originSystemId, schemaNode, idType, internalAccess, options);

        // タイプ1と2は受け付けない
        if (idType == 1 || idType == 2) {
            throw createError_ERROR_INVALID_TYPE(idType);
        }
    }

    /* 基底クラスの処理をオーバーライド ------------------------------------------------ */

    protected String getComponentNamespaceURI_int() {
        // Any event type other than EVENT_TYPE_CHANGED gives a null element namespace, and
        // getComponentLocalName_int follows the same rule.
        if (getEventType() == Event.EVENT_TYPE_CHANGED) {
            return "http://xbrl.org/2013/versioning-concept-details";
        } else {
            return null;
        }
    }

    protected String getComponentLocalName_int() {
        if (getEventType() == Event.EVENT_TYPE_CHANGED) {
            return "tupleContentModelChange";
        } else {
            return null;
        }
    }


    /* TupleContentModelEventインターフェースメソッド ---------------------------------- */

    /**
     * {@inheritDoc}
     */
    public short getEventStatus() {
        return super.getEventStatus();
    }

    /**
     * {@inheritDoc}
     */
    public String getEventName() {
        return ComponentNameUtils.getName(this);
    }

    /**
     * {@inheritDoc}
     */
    public String getRawEventName() {
        return ComponentNameUtils.getRawName(this);
    }

    /* VersioningComponentインターフェースメソッド ------------------------------------- */

    /**
     * {@inheritDoc}
     */
    public VersioningComponent.VersioningComponentType[] getChildComponentTypes() {
        return CHILD_COMPONENT_TYPES;
    }

    /**
     * {@inheritDoc}
     */
    public VersioningComponent.VersioningComponentType getComponentType() {
        return COMPONENT_TYPE_TUPLE_CONTENT_MODEL_EVENT;
    }

    /* 内部処理 ------------------------------------------------------------------------ */


    /**
     * {@inheritDoc}
     */
    protected ComponentOccurrence[] getChildComponentOccurrences()
    {
        // Only changed events get the two-identifier occurrence table; every other event type gets
        // EMPTY_COMP_OCCURS.
        if (getEventType() == Event.EVENT_TYPE_CHANGED) {
            return CHILD_COMP_OCCRS_C;
        } else {
            return EMPTY_COMP_OCCURS;
        }
    }


}
