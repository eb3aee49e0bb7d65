/*
 * Maps an XBRL fact or context to the domain member element declaration it holds for one
 * dimension, so a query can treat that dimension as a column. convertToObject turns an Item into
 * its Context. getMemberElementDecl then scans either the segment or the scenario children, as the
 * segment flag decides. It looks for an xbrldi member element whose dimension attribute names this
 * dimension and resolves the member QName through the instance's namespace prefixes and taxonomy
 * schemas. convertToString and compare build on that declaration, and the numeric, boolean and
 * date conversions always throw.
 */
package com.belnonex.xml.xbrl.access.sql.dimension;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SQL table column class that represents dimension item.
 */
public class DimensionColumn extends SQLTableColumnBase {
	private DimensionItem dimensionItem;
	/**
	 * Fallback member returned when a context has no matching member element or no segment or
	 * scenario content; when null, such contexts yield null.
	 */
	private DomainMember defaultDomainMember;
	/**
	 * When true, members are read from the entity segment; when false, from the scenario.
	 */
	private boolean segment;

	/**
	 * Create new instance.
	 * @param dimensionItem dimension item
	 * @param segment segment flag
	 */
	public DimensionColumn(DimensionItem dimensionItem, boolean segment) {
		this(dimensionItem, null, segment);
	}

	/**
	 * Create new instance.
	 * @param dimensionItem dimension item
	 * @param defaultDomainMember domain member
	 * @param segment segment flag
	 */
	public DimensionColumn(DimensionItem dimensionItem, DomainMember defaultDomainMember, boolean segment) {
		this.dimensionItem = dimensionItem;
		this.defaultDomainMember = defaultDomainMember;
		this.segment = segment;
	}

	/**
	 * Get column name.
	 * @return column name
	 */
	public String getName() {
		// The column name comes from the dimension declaration's id, while the description uses
		// its local name.
		return dimensionItem.getElementDecl().getId();
	}

	/**
	 * Get column description.
	 * @return column description
	 */
	public String getDescription() {
		return dimensionItem.getElementDecl().getName();
	}

	public String convertToString(XBRLQueryContext context, Object data) {
		ElementDecl memberElemDecl = (ElementDecl) convertToObject(context, data);

		if (memberElemDecl == null) {
			return null;
		}

		// A null prefix means the member schema has no target namespace, so toString is used. An
		// empty prefix gives the bare name, and otherwise the result is QName text such as
		// "p:Member" for prefix "p".
		String prefix = getPrefix(memberElemDecl);
		if(prefix == null) {
			return memberElemDecl.toString();
		} else if(prefix.length() == 0){
			return memberElemDecl.getName();
		} else {
			return prefix + ":" + memberElemDecl.getName();
		}
	}

	private String getPrefix(ElementDecl memberElemDecl) {
		XMLSchema memberSchema = memberElemDecl.getOwnerXMLSchema();
		if(memberSchema.getTargetNamespace() == null) {
			return null;
		}

		return memberSchema.getNamespacePrefix(memberSchema.getTargetNamespace());
	}

	/**
	 * A dimension value is an element declaration, so none of these conversions has a meaning
	 * here.
	 */
	public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object data) throws QueryConvertException {
		throw new QueryConvertException();
	}

	public int convertToInt(XBRLQueryContext context, Object data) throws QueryConvertException {
		throw new QueryConvertException();
	}

	public boolean convertToBoolean(XBRLQueryContext context, Object data) throws QueryConvertException {
		throw new QueryConvertException();
	}

	public Date convertToDate(XBRLQueryContext context, Object data) throws QueryConvertException {
		throw new QueryConvertException();
	}

	public Object convertToObject(XBRLQueryContext context, Object data) {
		// Facts are resolved through their context, so an Item and its Context give the same
		// member.
		if(data instanceof Item) {
			data = ((Item)data).getContext();
		}

		if(data instanceof Context) {
			return getMemberElementDecl((Context)data);
		}

		return null;
	}

	private ElementDecl getMemberElementDecl(Context contextObj) {
		DocumentFragment dimensionElems = null;

		if(segment) {
			ContextEntity entity = contextObj.getEntity();
			if(entity != null) {
				Segment segment = entity.getSegment();
				if(segment != null) {
					dimensionElems = segment.getSegmentElements();
				}
			}
		} else {
			Scenario scenario = contextObj.getScenario();
			if(scenario != null) {
				dimensionElems = scenario.getScenarioElements();
			}
		}

		// With no segment or scenario content to search, the default member decides the result.
		if(dimensionElems == null) {
			if(defaultDomainMember != null) {
				return defaultDomainMember.getElementDecl();
			} else {
				return null;
			}
		}

		String memberElemName;
		// Typed dimensions are searched under typedMember, but the loop below only returns for
		// explicit ones, so typed dimensions end at the default member.
		if(dimensionItem.getType() == DimensionItemType.EXPLICIT) {
			memberElemName = "explicitMember";
		} else {
			memberElemName = "typedMember";
		}

		NodeList dimensionChildrenElems = dimensionElems.getChildNodes();
		int len = dimensionChildrenElems.getLength();
		for(int i = 0; i < len; i++) {
			Node node = dimensionChildrenElems.item(i);
			// Text and comment nodes between the member elements are skipped.
			if(node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			Element dimensionEle = (Element)node;
			if(!"http://xbrl.org/2006/xbrldi".equals(dimensionEle.getNamespaceURI())) {
				continue;
			}

			if(!memberElemName.equals(dimensionEle.getLocalName())) {
				continue;
			}

			String dimensionName = dimensionEle.getAttribute("dimension");
			// The attribute prefix is resolved against the instance's namespace declarations, not
			// the namespaces in scope on the element itself.
			String dimensionNamespaceURI = getNamespaceURIFromQName(contextObj.getOwnerInstance(), dimensionName);
			String dimLocalName = getLocalNameFromQName(dimensionName);
			// Both the namespace and the local name of the dimension attribute must equal this
			// dimension's declaration for the element to count.
			if(!XWandUtils.s_equals(
					dimensionItem.getElementDecl().getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), dimensionNamespaceURI)
					|| !XWandUtils.s_equals(dimensionItem.getElementDecl().getName(), dimLocalName))
			{
				continue;
			}

			// This dimensionEle is a member element whose dimension attribute has the matching QName.

			// Currently, support only for explicit member. because, value of typedMember is any XML element.
			if(dimensionItem.getType() == DimensionItemType.EXPLICIT) {
				// The element text is the member QName. For example, "p:M" is split into the URI
				// mapped to "p" and the local name "M".
				String memberName = XMLUtils.getElementContent(dimensionEle);
				String memberNamespaceURI = getNamespaceURIFromQName(contextObj.getOwnerInstance(), memberName);
				String memberLocalName = getLocalNameFromQName(memberName);

				XMLSchema memberSchema = contextObj.getOwnerInstance().getTaxonomySet().getXMLSchema(memberNamespaceURI);
				// If no schema is known for the member namespace, the scan goes on to later
				// elements. Once a schema is found, its lookup result is returned as it stands.
				if(memberSchema != null) {
					return memberSchema.getElementDeclByName(memberLocalName);
				}
			}
		}

		// No matching member element was found, so contexts that omit the dimension take the
		// default member.
		if(defaultDomainMember != null) {
			return defaultDomainMember.getElementDecl();
		}

		return null;
	}

	/**
	 * "p:Name" gives "Name", and a string without a colon is returned whole.
	 */
	private String getLocalNameFromQName(String qName) {
		int idx = qName.indexOf(':');
		if(idx == -1) {
			return qName;
		}

		return qName.substring(idx + 1);
	}

	/**
	 * A QName without a colon uses the empty prefix, which is matched against the instance's
	 * default namespace mapping. The first URI whose prefix matches wins, and null means the
	 * prefix is undeclared.
	 */
	private String getNamespaceURIFromQName(Instance xbrlInstance, String qName) {
		int idx = qName.indexOf(':');
		String qNamePrefix;
		if(idx == -1) {
			qNamePrefix = "";
		} else {
			qNamePrefix = qName.substring(0, idx);
		}

		Enumeration nsEnum = xbrlInstance.getNamespaceURIs();
		while(nsEnum.hasMoreElements()) {
			String namespaceURI = (String) nsEnum.nextElement();
			if(qNamePrefix.equals(xbrlInstance.getNamespacePrefix(namespaceURI))) {
				return namespaceURI;
			}
		}

		return null;
	}

	public Class getObjectClass() {
		return ElementDecl.class;
	}

	/**
	 * Both values are re-resolved to their rendered QName text. Nulls sort first and two nulls are
	 * equal, so a context without the dimension orders before one with a member.
	 */
	public int compare(XBRLQueryContext context, Object o1, Object o2) {
		String value1 = convertToString(context, o1);
		String value2 = convertToString(context, o2);

		if(value1 == null) {
			if(value2== null) {
				return 0;
			} else {
				return -1;
			}
		} else if(value2 == null) {
			return 1;
		} else {
			return value1.compareTo(value2);
		}
	}

	/**
	 * Values are element declarations, so only ElementDecl itself matches.
	 */
	public boolean matchesResultObjectClass(Class resultObjectClass) {
		return ElementDecl.class.equals(resultObjectClass);
	}

	/**
	 * Subclasses of Item and Context are accepted, matching the types convertToObject can resolve.
	 */
	public boolean isSupportedDataClass(Class dataClass) {
		return Item.class.isAssignableFrom(dataClass) ||
			Context.class.isAssignableFrom(dataClass);
	}

}
