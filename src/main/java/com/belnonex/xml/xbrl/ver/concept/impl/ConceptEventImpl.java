/*
 * Models one concept event in a versioning report. The event is chiefly an add, a delete or a
 * change, and a change is further split by which concept property changed, using a code from 1 to
 * 12 held in m_attr. The event type and that code together decide the element's namespace, its
 * local name, the sub-type it reports and which child concept identifiers the static occurrence
 * tables require. getEventStatus checks the event against the report's from and to taxonomy sets,
 * using the element declarations held by the child identifiers. The code is fixed and validated in
 * the constructor, and every switch below relies on it staying within the checked range.
 */
package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * ConceptEventComponent を実装したクラスです。
 *
 *
 */
public final class ConceptEventImpl extends ConceptEventBaseImpl implements
		ConceptEvent {

	private static final long serialVersionUID = -8048619077993980696L;

	/**
	 * Child types returned by getChildComponentTypes; the per-event-type arrays below feed the
	 * occurrence tables instead.
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES =
			new VersioningComponentType[]{
		COMPONENT_TYPE_CONCEPT_IDENTIFIER
	};

	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_A =
		new VersioningComponentType[]{
		COMPONENT_TYPE_CONCEPT_IDENTIFIER
	};

	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_D =
		new VersioningComponentType[]{
		COMPONENT_TYPE_CONCEPT_IDENTIFIER
	};

	/**
	 * The changed case lists the identifier type twice, once per entry of CHILD_COMP_SUB_TYPES_C,
	 * so index i of the types, the subtypes and the occurrence rows all describe the same child.
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_C =
		new VersioningComponentType[]{
		COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		COMPONENT_TYPE_CONCEPT_IDENTIFIER
	};
	/**
	 * 子コンポーネントのサブタイプです。
	 *
	 */
	public static final short[] CHILD_COMP_SUB_TYPES_A =
			new short[] {2};
	/**
	 * Added events take a single identifier of subtype 2, deleted events one of subtype 1, and
	 * changed events one of each; these are the two values ConceptIdentifierImpl reports as its
	 * sub-type.
	 */
	public static final short[] CHILD_COMP_SUB_TYPES_D =
			new short[] {1};
	public static final short[] CHILD_COMP_SUB_TYPES_C =
			new short[] {1, 2};

	/**
	 * 子コンポーネントの発生数の定義です。
	 *
	 */
	public static final int[][] CHILD_COMP_OCCURS_A =
			new int[][]{
		{1, 1}
	};
	/**
	 * Each row pairs with the type and subtype at the same index in the arrays above; every row
	 * here is {1, 1}.
	 */
	public static final int[][] CHILD_COMP_OCCURS_D =
			new int[][]{
		{1, 1}
	};
	public static final int[][] CHILD_COMP_OCCURS_C =
			new int[][]{
		{1, 1},
		{1, 1}
	};

	/**
	 * 子コンポーネントの発生数です。
	 *
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_A =
			VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES2_A,
					CHILD_COMP_SUB_TYPES_A, CHILD_COMP_OCCURS_A);

	/**
	 * Built once at class load; getChildComponentOccurrences picks one of these three tables by
	 * event type.
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_D =
			VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES2_D,
					CHILD_COMP_SUB_TYPES_D, CHILD_COMP_OCCURS_D);

	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_C =
			VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES2_C,
					CHILD_COMP_SUB_TYPES_C, CHILD_COMP_OCCURS_C);

	/**
	 * 属性値を算出する時の開始位置です。
	 *
	 */
	public static final short ATTR_OFFSET = 10;
	/**
	 * 属性の種別です。
	 *
	 */
	private final short m_attr;

	/**
	 * 新たな ConceptEventComponent オブジェクトを生成します。
	 *
	 */
	public ConceptEventImpl(Report ownerReport, String nsuri,
			String ln, int nid, short type, short attr,
			InnerInformation info, VersioningOption option) {
		super(ownerReport, nsuri, ln, nid, type, info, option);
		// With type 3 the code must be one of the twelve property codes 1 to 12 that the name and
		// namespace switches recognise, and any other type must carry a code outside that range;
		// for example, type 3 with attr 0 and type 1 with attr 5 both throw.
		if(type == 3) {
			if(attr < 1 || attr > 12) {
				throw createError_ERROR_INVALID_TYPE(attr);
			}
		} else if(attr >= 1 && attr <= 12) {
			throw createError_ERROR_INVALID_TYPE(attr);
		}
		// Stored only after validation, so getModifiedAttribute never returns a rejected
		// combination.
		this.m_attr = attr;
	}

	/**
	 * VersioningComponent#getComponentNamespaceURI_int() をオーバーライドします.</br>
	 * 属性が ADD/DELETE の場合: http://xbrl.org/2013/versioning-concept-use</br>
	 * 属性が MODIFY の場合: </br>
	 * <dl>
	 * <dt>属性が CONCEPT_RENAME の場合:</dt>
	 * <dd>http://xbrl.org/2013/versioning-concept-use</dd>
	 * <dt>上記以外の場合:</dt>
	 * <dd>http://xbrl.org/2013/versioning-concept-details</dd>
	 * </dl>
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getComponentNamespaceURI_int()
	 *
	 */
	protected String getComponentNamespaceURI_int() {
		// Stays null when the event type is none of the three handled types, or when a changed
		// event's code falls outside 1 to 12.
		String uri = null;
		switch(getEventType()) {
		case Event.EVENT_TYPE_ADDED:
		case Event.EVENT_TYPE_DELETED:
			uri = "http://xbrl.org/2013/versioning-concept-use";
			break;
		case Event.EVENT_TYPE_CHANGED:
			// Only a rename (code 1) shares the concept-use namespace with add and delete; every
			// other property change goes to the concept-details namespace.
			switch(getModifiedAttribute()) {
			case 1:
				uri = "http://xbrl.org/2013/versioning-concept-use";
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				uri = "http://xbrl.org/2013/versioning-concept-details";
				break;
			}
			break;
		}
		return uri;
	}

	/**
	 * VersioningComponent#getComponentLocalName_int() をオーバーライドします.</br>
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getComponentLocalName_int()
	 */
	protected String getComponentLocalName_int() {

		String name = null;

		short etype = getEventType();

		if (etype == Event.EVENT_TYPE_ADDED) {
			name = "conceptAdd";
		} else if (etype == Event.EVENT_TYPE_DELETED) {
			name = "conceptDelete";
		} else if (etype == Event.EVENT_TYPE_CHANGED) {

			// Codes 1 to 12 map one-to-one onto change element names; the same numbering drives
			// the namespace switch above, getEventStatus and getComponentSubType, so a new code
			// has to be added to all of them.
			switch (getModifiedAttribute()) {
			case 1:
				name = "conceptRename";
				break;
			case 2:
				name = "conceptIDChange";
				break;
			case 3:
				name = "conceptTypeChange";
				break;
			case 4:
				name = "conceptSubstitutionGroupChange";
				break;
			case 5:
				name = "conceptDefaultChange";
				break;
			case 6:
				name = "conceptNillableChange";
				break;
			case 7:
				name = "conceptAbstractChange";
				break;
			case 8:
				name = "conceptBlockChange";
				break;
			case 9:
				name = "conceptFixedChange";
				break;
			case 10:
				name = "conceptFinalChange";
				break;
			case 11:
				name = "conceptPeriodTypeChange";
				break;
			case 12:
				name = "conceptBalanceChange";
				break;
			}
		}

		return name;
	}

	/**
	 * ConceptEvent#isPhysical() をオーバーライドします。</p>
	 *
	 * @see com.belnonex.xml.xbrl.ver.concept.ConceptEvent#isPhysical()
	 */
	public boolean isPhysical() {
		short t = getEventType();
		// Only add and delete events carry the physical attribute; other event types report true
		// without reading it.
		if(t == Event.EVENT_TYPE_ADDED || t == Event.EVENT_TYPE_DELETED) {
			return StringUtils.isTrue(getAttributeValue(null, "physical"));
		} else {
			return true;
		}
	}

	/**
	 * ConceptEvent#setPhysical(boolean) をオーバーライドします。</p>
	 *
	 * @see com.belnonex.xml.xbrl.ver.concept.ConceptEvent#setPhysical(boolean)
	 */
	public void setPhysical(boolean physical) {
		short t = getEventType();
		// For other event types the call is ignored, so isPhysical keeps returning true.
		if(t == Event.EVENT_TYPE_ADDED || t == Event.EVENT_TYPE_DELETED) {
			setAttribute(null, "physical", physical? "true": "false");
		}
	}

	/**
	 * ConceptEvent#getModifiedAttribute() をオーバーライドします。</p>
	 *
	 * @see com.belnonex.xml.xbrl.ver.concept.ConceptEvent#getModifiedAttribute()
	 */
	public short getModifiedAttribute() {
		return m_attr;
	}

	protected Event createChangeEvent(Report destinationReport) {
		// Subtype 11 is what getComponentSubType yields for a changed event with code 1
		// (ATTR_OFFSET 10 + 1).
		return (Event)destinationReport.createComponent(
				getComponentType(), (short) 11);
	}
	/**
	 * このイベントのステータスを返します. </br>
	 *
	 * @return このイベントを示す識別子. </br>
	 * @see VersioningComponent#getEventStatus()
	 */
	public short getEventStatus() {
		ConceptIdentifier from = getFromConcept();
		ConceptIdentifier to = getToConcept();
		short c;

		switch(getEventType()) {
		case Event.EVENT_TYPE_ADDED:
			// An add is checked against the from-side taxonomy set. If no declaration with the
			// to-concept's namespace and name exists there, or the one found is not a concept, the
			// add is valid. If a concept is found, the status is an availability change. A missing
			// taxonomy set, to-concept or declaration falls through to invalid.
			TaxonomySet dts = VersioningUtils.getTaxonomySet(getOwnerReport().getFromDTS());
			if(dts != null && to != null) {
				ElementDecl ed = to.getElementDecl();
				ElementDecl base = ed != null ? getFirstFromElementDecl(
						dts, ed.getNamespace(), ed.getName()): null;
				if((base == null || !isConcept(base)) && ed != null) {
					return Event.EVENT_STATUS_VALID;
				} else if(base != null && ed != null) {
					return Event.EVENT_STATUS_AVAILABILITY_CHANGED;
				}
			}
			return Event.EVENT_STATUS_INVALID;

		case Event.EVENT_TYPE_DELETED:
			// Mirror of the added case: the from-concept is looked up in the to-side taxonomy set.
			dts = VersioningUtils.getTaxonomySet(getOwnerReport().getToDTS());
			if(dts != null && from != null) {
				ElementDecl ed = from.getElementDecl();
				ElementDecl base = ed != null ? getFirstToElementDecl(
						dts, ed.getNamespace(), ed.getName()): null;
				if(ed != null && (base == null || !isConcept(base))) {
					return Event.EVENT_STATUS_VALID;
				} else if(ed != null && base != null) {
					return Event.EVENT_STATUS_AVAILABILITY_CHANGED;
				}
			}
			return Event.EVENT_STATUS_INVALID;

		case Event.EVENT_TYPE_CHANGED:
			c = getModifiedAttribute();
			// A change needs both identifiers and both declarations, and the owner report must
			// treat the two declarations as the same concept; otherwise the event is invalid
			// before any property is compared.
			if(from == null || to == null) {
				return Event.EVENT_STATUS_INVALID;
			}
			ElementDecl arg1 = from.getElementDecl();
			ElementDecl arg2 = to.getElementDecl();
			if(arg1 == null || arg2 == null) {
				return Event.EVENT_STATUS_INVALID;
			}
			if(!getOwnerReport().isEquivalentConcept(arg1, arg2)) {
				return Event.EVENT_STATUS_INVALID;
			}
			// Each branch passes true to getEventStatus(boolean) when the chosen property differs
			// between the two declarations; for example, code 6 passes true when one declaration
			// is nillable and the other is not. QName-valued properties compare local names with
			// StringUtils.equals and namespaces with VersioningUtils.isEquivalentURI.
			if(c == 1) {
				return getEventStatus(
						!StringUtils.equals(arg1.getName(), arg2.getName()) ||
						!VersioningUtils.isEquivalentURI(this, arg1.getNamespace(), arg2.getNamespace()));
			}
			else if(c == 2) {
				return getEventStatus(!StringUtils.equals(arg1.getId(), arg2.getId()));
			}
			else if(c == 3) {
				return getEventStatus(
						!StringUtils.equals(arg1.getTypeLocalName(), arg2.getTypeLocalName()) ||
						!VersioningUtils.isEquivalentURI(this, arg1.getTypeNamespaceURI(), arg2.getTypeNamespaceURI()));
			}
			else if(c == 4) {
				return getEventStatus(
						!StringUtils.equals(arg1.getSubstitutionGroupLocalName(),
								arg2.getSubstitutionGroupLocalName()) ||
						!VersioningUtils.isEquivalentURI(this, arg1.getSubstitutionGroupNamespaceURI(),
								arg2.getSubstitutionGroupNamespaceURI()));
			}
			else if(c == 5) {
				return getEventStatus(!StringUtils.equals(arg1.getDefault(), arg2.getDefault()));
			}
			else if(c == 6) {
				return getEventStatus(arg1.isNillable() != arg2.isNillable());
			}
			else if(c == 7) {
				return getEventStatus(arg1.isAbstract() != arg2.isAbstract());
			}
			else if(c == 8) {
				return getEventStatus(!VersioningUtils.hasSameBlockOfElementDecl(
						arg1.getBlock(), arg2.getBlock()));
			}
			else if(c == 9) {
				return getEventStatus(!StringUtils.equals(arg1.getFixed(), arg2.getFixed()));
			}
			else if(c == 10) {
				return getEventStatus(!VersioningUtils.hasSameFinalOfElementDecl(
						arg1.getFinal(), arg2.getFinal()));
			}
			else if(c == 11) {
				return getEventStatus(!StringUtils.equals(
						arg1.getPeriodType(), arg2.getPeriodType()));
			}
			else if(c == 12) {
				return getEventStatus(!StringUtils.equals(
						arg1.getBalance(), arg2.getBalance()));
			}
			// Reached only for a code outside 1 to 12.
			return Event.EVENT_STATUS_INVALID;

		default:
			// Event types other than add, delete and change defer to the base class.
			return super.getEventStatus();
		}
	}

	/**
	 * 指定したカンマ区切り文字列の分離、プレフィックスの動的な解決・修正を行います。
	 *
	 * @return カンマ区切りで最終修正されたコンセプト名
	 */
	public String getEventName() {
		// Delegates to ComponentNameUtils; getRawEventName below uses the raw variant on the same
		// component.
		return ComponentNameUtils.getName(this);
	}

	/**
	 * 指定したカンマ区切り文字列の分離、プレフィックスの動的な解決・修正を行います。
	 *
	 * @return エレメント本来のカンマ区切りの文字列
	 */
	public String getRawEventName() {
		return ComponentNameUtils.getRawName(this);
	}
	/**
	 * VersioningComponent#getChildComponentTypes() をオーバーライドします。
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getChildComponentTypes()
	 *
	 */
	public VersioningComponentType[] getChildComponentTypes() {
		return CHILD_COMPONENT_TYPES;
	}

	/**
	 * VersioningComponent#getComponentType() をオーバーライドします。
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getComponentType()
	 *
	 */
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_CONCEPT_EVENT;
	}

	/**
	 * VersioningComponent#getComponentSubType() をオーバーライドします。
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getComponentSubType()
	 *
	 */
	public short getComponentSubType() {
		if(getEventType() == Event.EVENT_TYPE_CHANGED) {
			// Changed events encode the property code in the subtype, so code 4 gives 14; other
			// event types use the base subtype.
			return (short)(ATTR_OFFSET + getModifiedAttribute());
		} else {
			return super.getComponentSubType();
		}
	}
	/**
	 * VersioningComponent#getChildComponentOccurrences() をオーバーライドします。</br>
	 *
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getChildComponentOccurrences()
	 */
	protected ComponentOccurrence[] getChildComponentOccurrences() {
		short etype = getEventType();

		if (etype == Event.EVENT_TYPE_ADDED) {
			return CHILD_COMP_OCCRS_A;
		} else if (etype == Event.EVENT_TYPE_DELETED) {
			return CHILD_COMP_OCCRS_D;
		} else if (etype == Event.EVENT_TYPE_CHANGED) {
			return CHILD_COMP_OCCRS_C;
		} else {
			// Unrecognised event types expect no children.
			return EMPTY_COMP_OCCURS;
		}
	}
}
