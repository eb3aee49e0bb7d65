/*
 * Finds namespace declarations in an XBRL instance that nothing references and reports them,
 * removing them too when "executeRemoving" is "yes". A namespace counts as used if any of these
 * use it: a fact or tuple's element namespace, an attribute namespace, a QName-typed value whose
 * prefix matches, a context segment or scenario element, a dimension QName, or a unit measure.
 * Checks stop at the first use found. Fact checks go through the instance model and the taxonomy's
 * element and attribute declarations. Segment and scenario checks walk raw DOM fragments.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.impl;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerErrorHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerException;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResult;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResultHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util.NamespaceInfo;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NSOptimizer extends BaseOptimizer {
	/**
	 * Option map; only "executeRemoving" is read in this class.
	 */
	Map propMap;
	protected NSOptimizer(InstanceOptimizerResultHandler resultHandler,	InstanceOptimizerErrorHandler errorHandler, Map propMap) {
		super(resultHandler, errorHandler);
		this.propMap = propMap;
	}
	/**
	 * Works in two passes: first it collects every unused namespace, then it removes and reports
	 * them, so the enumeration is finished before any prefix is taken off the instance. An
	 * InstanceOptimizerException is rethrown as is. Any other exception is wrapped as a fatal
	 * error and handed to setException.
	 */
	public void removeUnusedNamespace(Instance target) throws InstanceOptimizerException {
		try {
			Enumeration nsUris = target.getNamespaceURIs();
			List removeNSInfoList = new ArrayList();
			while (nsUris.hasMoreElements()) {
				String namespaceUri = (String)nsUris.nextElement();
				String prefix = target.getNamespacePrefix(namespaceUri);
				// The XBRL instance, linkbase, XML Schema instance and XLink namespaces are never
				// checked, so they are never removed or reported.
				if (namespaceUri.equals("http://www.xbrl.org/2003/instance")) {
					continue;
				}
				if (namespaceUri.equals("http://www.xbrl.org/2003/linkbase")) {
					continue;
				}
				if (namespaceUri.equals("http://www.w3.org/2001/XMLSchema-instance")) {
					continue;
				}
				if (namespaceUri.equals("http://www.w3.org/1999/xlink")) {
					continue;
				}
				if (!isNamespaceUsed(namespaceUri, prefix, target)) {
					removeNSInfoList.add(new NamespaceInfo(namespaceUri, prefix));
				}
			}
			for (int i = 0, c = removeNSInfoList.size(); i < c; i++) {
				NamespaceInfo ni = (NamespaceInfo)removeNSInfoList.get(i);
				String namespaceUri = ni.getUri();
				String prefix = ni.getPrefix();
				// Without "yes" the namespace stays declared but is still reported as removed, so
				// the run reports results without changing the instance.
				if (propMap.get("executeRemoving").equals("yes")) {
					target.removeNamespacePrefix(namespaceUri);
				}
				Object[] exceptionArguments = {
					 prefix
					 , namespaceUri
					 , target.getSystemId()
				};
				Object[] exceptionSourceInfo = {
					 prefix
					 , namespaceUri
				};
				// The result carries prefix, URI and system id as message arguments, while the
				// handler's source info adds the instance itself so a handler can reach it.
				InstanceOptimizerResult result = createResult(InstanceOptimizerResult.RESULT_REMOVED_UNUSED_NAMESPACE,
				exceptionArguments, target.getSystemId(), exceptionSourceInfo);
				Object[] handlerArgs = {};
				Object[] handlerSourceInfo = {
					 prefix
					 , namespaceUri
					 , target
				};
				setResult(result, handlerArgs, target.getSystemId(), handlerSourceInfo);
			}
		} catch (InstanceOptimizerException ioe) {
			throw ioe;
		} catch (Exception e) {
			Object[] exceptionArguments = {};
			Object[] exceptionSourceInfo = {
				e
			};
			InstanceOptimizerException ioe = createException(
				InstanceOptimizerException.FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_UNUSED_NAMESPACE,
				"fatalError",
				exceptionArguments,
				target.getSystemId(),
				exceptionSourceInfo,
				e
			);
			setException(ioe, exceptionArguments, target.getSystemId(), exceptionSourceInfo);
		}
	}
	/**
	 * Checks facts first, then contexts, then units, and stops at the first match; false only if
	 * all three find nothing.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String prefix, Instance targetInstance) {
		if (isNamespaceUsed_sub(namespaceUri, prefix, targetInstance)) {
			return true;
		}
		if (isNamespaceUsed(namespaceUri, prefix, targetInstance.getContexts(), targetInstance)) {
			return true;
		}
		if (isNamespaceUsed(namespaceUri, prefix, targetInstance.getUnits())) {
			return true;
		}
		return false;
	}
	/**
	 * For each context, looks at the entity's segment and at the scenario; a missing entity,
	 * segment or scenario simply counts as no use.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String prefix, ContextList contextList, Instance tagetInstance) {
		for (int i = 0, c = contextList.size(); i < c; i++) {
			Context context = contextList.get(i);
			ContextEntity entity = context.getEntity();
			if (entity != null) {
				Segment segment = entity.getSegment();
				if (segment != null) {
					if (isNamespaceUsed(namespaceUri, prefix, segment, tagetInstance)) {
						return true;
					}
				}
			}
			Scenario scenario = context.getScenario();
			if (scenario != null) {
				if (isNamespaceUsed(namespaceUri, prefix, scenario, tagetInstance)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * A segment with no element fragment cannot reference the namespace.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String prefix, Segment segment, Instance targetInstance) {
		DocumentFragment segmentElements = segment.getSegmentElements();
		if (segmentElements == null) {
			return false;
		}
		else {
			return isNamespaceUsed_sub(namespaceUri, prefix, segmentElements, targetInstance);
		}
	}
	/**
	 * Same as the segment check, applied to the scenario fragment.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String prefix, Scenario scenario, Instance targetInstance) {
		DocumentFragment scenarioElements = scenario.getScenarioElements();
		if (scenarioElements == null) {
			return false;
		}
		else {
			return isNamespaceUsed_sub(namespaceUri, prefix, scenarioElements, targetInstance);
		}
	}
	/**
	 * Walks an element's children depth first. Non-numeric items with a QName declaration are used
	 * if their value's prefix matches. Numeric items get no extra value check. Tuples are searched
	 * recursively. After that, every child's own namespace and attributes are checked. Every child
	 * is cast to UserElement, so children must be user elements.
	 */
	private boolean isNamespaceUsed_sub(String namespaceUri, String prefix, InstanceElement baseElement) {
		InstanceElementList list = baseElement.getChildren();
		for (int i = 0, c = list.size(); i < c; i++) {
			InstanceElement element = list.get(i);
			if (element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
				if (((UserElement)element).getElementDecl().isQNameItemDecl()) {
					if (isPrefixUsed(prefix, getNormalizedValue(((Item)element).getSpecifiedValue()))) {
						return true;
					}
				}
			}
			else if (element.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			}
			else if (element.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
				if (isNamespaceUsed_sub(namespaceUri, prefix, element)) {
					return true;
				}
			}
			if (isNamespaceUsed(namespaceUri, prefix, element)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Used if the element's declared namespace matches or an attribute is in the namespace;
	 * otherwise each namespaced attribute is looked up in the taxonomy to see whether its QName
	 * value carries the prefix.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String prefix, InstanceElement element) {
		if (namespaceUri.equals(((UserElement)element).getElementDecl().getNamespace())) {
			return true;
		}
		UserAttrList attrs = ((UserElement)element).getUserAttrs();
		for (int i = 0, c = attrs.getLength(); i < c; i++) {
			String attrNsUri = attrs.getNamespaceURI(i);
			if (namespaceUri.equals(attrNsUri)) {
				return true;
			}
			// Unqualified attributes have no schema to look up here, so they are skipped.
			if (attrNsUri == null) {
				continue;
			}
			TaxonomySet ts = element.getOwnerInstance().getTaxonomySet();
			if (isNamespaceUsed(namespaceUri, prefix, attrNsUri, attrs.getLocalName(i), attrs.getValue(i), ts)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Recursive DOM walk that only follows element nodes; text, comments and other node types are
	 * ignored.
	 */
	private boolean isNamespaceUsed_sub(String namespaceUri, String prefix, Node baseElement, Instance targetInstance) {
		NodeList list = baseElement.getChildNodes();
		for (int i = 0, c = list.getLength(); i < c; i++) {
			Node child = list.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (isNamespaceUsed(namespaceUri, prefix, (Element)child, targetInstance)) {
					return true;
				}
				if (isNamespaceUsed_sub(namespaceUri, prefix, child, targetInstance)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Units that are not divide units are treated as multiply units.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String prefix, UnitList unitList) {
		for (int i = 0, c = unitList.size(); i < c; i++) {
			Unit unit = unitList.get(i);
			if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
				if (isNamespaceUsed(namespaceUri, prefix, (Divide)unit)) {
					return true;
				}
			}
			else {
				if (isNamespaceUsed(namespaceUri, prefix, (Multiply)unit)){
					return true;
				}
			}
		}
		return false;
	}
	private boolean isNamespaceUsed(String namespaceUri, String prefix, Multiply multiply) {
		return isNamespaceUsed(namespaceUri, prefix, multiply.getMeasures());
	}
	/**
	 * Denominator and numerator measures are both searched.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String prefix, Divide divide) {
		if (isNamespaceUsed(namespaceUri, prefix, divide.getDenominatorMeasures())) {
			return true;
		}
		if (isNamespaceUsed(namespaceUri, prefix, divide.getNumeratorMeasures())) {
			return true;
		}
		return false;
	}
	/**
	 * Only the measure's namespace URI is compared; the prefix argument is not used.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String prefix, MeasureList measureList) {
		for (int i = 0, c = measureList.size(); i < c; i++) {
			if (namespaceUri.equals(measureList.get(i).getNamespaceURI())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * First checks the element's own namespace and each attribute's namespace. Dimension elements
	 * from the xbrldi namespace are handled by hand: typedMember checks the prefix of its
	 * dimension attribute, and explicitMember also checks the QName in its text content. Any other
	 * xbrldi element returns false without a taxonomy lookup. All remaining elements are resolved
	 * through the taxonomy set.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String prefix, Element targetElement, Instance targetInstance) {
		if (namespaceUri.equals(targetElement.getNamespaceURI())) {
			return true;
		}
		NamedNodeMap attrs = targetElement.getAttributes();
		for (int i = 0, c = attrs.getLength(); i < c; i++) {
			Node attr = attrs.item(i);
			if (namespaceUri.equals(attr.getNamespaceURI())) {
				return true;
			}
		}
		String nsUri = targetElement.getNamespaceURI();
		String localName = targetElement.getLocalName();
		if ("http://xbrl.org/2006/xbrldi".equals(nsUri)) {
			if ("typedMember".equals(localName)) {
				String dimension = targetElement.getAttributeNS(null, "dimension");
				if (dimension != null) {
					// Example: dimension "  dim:Region " normalizes to "dim:Region", which counts
					// as a use when the prefix being checked is "dim".
					if (isPrefixUsed(prefix, getNormalizedValue(dimension))) {
						return true;
					}
				}
			}
			else if ("explicitMember".equals(localName)) {
				String dimension = targetElement.getAttributeNS(null, "dimension");
				if (dimension != null) {
					if (isPrefixUsed(prefix, getNormalizedValue(dimension))) {
						return true;
					}
					String elmContentVal = getNormalizedElementValue(targetElement);
					if (isPrefixUsed(prefix, elmContentVal)) {
						return true;
					}
				}
			}
			return false;
		}
		TaxonomySet ts = targetInstance.getTaxonomySet();
		return isNamespaceUsed(namespaceUri, targetElement, prefix, nsUri, localName, ts);
	}
	/**
	 * The element counts as used when its declared type is xs:QName, or when the schema's
	 * validator reports a QName item type, and its text content carries the prefix. Next,
	 * namespaced attributes are resolved through the schema for their own namespace. Unqualified
	 * attributes are resolved through the element declaration's content type, which requires a
	 * declaration to exist.
	 */
	private boolean isNamespaceUsed(String namespaceUri, Element targetElement, String prefix, String nsUri, String localName, TaxonomySet ts) {
		ElementDecl ed = ts.getElementDecl(nsUri, localName);
		NamedNodeMap attrs = targetElement.getAttributes();
		if (ed != null) {
			boolean qnameDecl = false;
			String type_ns = ed.getTypeNamespaceURI();
			String type_ln = ed.getTypeLocalName();
			if ("http://www.w3.org/2001/XMLSchema".equals(type_ns)&&
				"QName".equals(type_ln)){
				qnameDecl = true;
			} else {
				XBRLValidator xval = XBRLUtils.getValidator(ed.getOwnerXMLSchema());
				if (xval != null) {
					qnameDecl = xval.isQNameItemType(type_ns, type_ln);
				}
			}
			if (qnameDecl) {
				String elmContentVal = getNormalizedElementValue(targetElement);
				if (isPrefixUsed(prefix, elmContentVal)) {
					return true;
				}
			}
		}
		for (int i = 0, c = attrs.getLength(); i < c; i++) {
			Node attr = attrs.item(i);
			String attrNS = attr.getNamespaceURI();
			String attrLN = attr.getLocalName();
			String attrValue = attr.getNodeValue();
			if (attrNS != null) {
				if (isNamespaceUsed(namespaceUri, prefix, attrNS, attrLN, attrValue, ts)) {
					return true;
				}
			}
			else {
				if (ed != null) {
					if (isNamespaceUsed(namespaceUri, prefix, attrLN, attrValue, ed)) {
						return true;
					}
				}
			}	
		}
		return false;
	}
	/**
	 * Searches the element's attribute declarations linearly; the break leaves ad on the match, so
	 * i equal to the list size means no declaration matched and the attribute is not checked.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String currentPrefix, String prefixRefAttrName, String attrValue, ElementDecl ed) {
		ContentType ct = ed.getContentType();
		if (ct != null) {
			AttrDeclList adl = ct.getAttrDecls();
			AttrDecl ad = null;
			int i = 0;
			for (int c = adl.size(); i < c; i++) {
				ad = adl.get(i);
				if (prefixRefAttrName.equals(ad.getName())) {
					break;
				}
			}
			if (i != adl.size()) {
				boolean qnameDecl = false;
				String type_ns = ad.getTypeNamespaceURI();
				String type_ln = ad.getTypeLocalName();
				if ("http://www.w3.org/2001/XMLSchema".equals(type_ns) &&
					"QName".equals(type_ln)) {
					qnameDecl = true;
				} else {
					XBRLValidator xval = XBRLUtils.getValidator(ad.getOwnerXMLSchema());	
					if (xval != null) {
						qnameDecl = xval.isQNameItemType(type_ns, type_ln);
					}
				}
				if (qnameDecl) {
					String normalizedAttrVal = getNormalizedValue(attrValue);
					if (isPrefixUsed(currentPrefix, normalizedAttrVal)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Splits on ":". Example: "iso4217:JPY" gives two parts, and it counts as used if the prefix
	 * is "iso4217". "JPY" gives one part, which matches only when the prefix being checked is the
	 * empty default prefix. "a:b:c" gives three parts and never matches.
	 */
	private boolean isPrefixUsed(String currentPrefix, String value) {
		String[] values = value.split(":");
		if (values!= null) {
			if (values.length == 2) {
				if (currentPrefix.equals(values[0])) {
					return true;
				}
			}
			else {
				if (values.length == 1) {
					if (currentPrefix.length() == 0) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Looks up a global attribute declaration by local name in the schema for the attribute's
	 * namespace, then applies the same QName-type test as for elements before checking the prefix.
	 */
	private boolean isNamespaceUsed(String namespaceUri, String prefix, String nsUri, String attrLN, String attrValue, TaxonomySet ts) {
		XMLSchema schema = ts.getXMLSchema(nsUri);
		if (schema != null) {
			AttrDecl ad = schema.getAttrDeclByName(attrLN);
			if (ad != null) {
				boolean qnameDecl = false;
				String type_ns = ad.getTypeNamespaceURI();
				String type_ln = ad.getTypeLocalName();
				if ("http://www.w3.org/2001/XMLSchema".equals(type_ns) &&
					"QName".equals(type_ln)) {
					qnameDecl = true;
				} else {
					XBRLValidator xval = XBRLUtils.getValidator(ad.getOwnerXMLSchema());
					if (xval != null) {
						qnameDecl = xval.isQNameItemType(type_ns, type_ln);
					}
				}
				if (qnameDecl) {
					String nsPrefix = getNormalizedValue(attrValue);
					if (isPrefixUsed(prefix, nsPrefix)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Collapses each run of space, tab, newline or carriage return to a single space, then trims
	 * both ends; for example "\n  a:b \t" becomes " a:b " and then "a:b".
	 */
	private String getNormalizedValue(String sourceValue) {
		String wsSep = "[ \n\t\r]+";
		String ret = sourceValue;
		ret = Pattern.compile(wsSep).matcher(ret).replaceAll(" ");
		wsSep = "^[ \n\t\r]+|[ \n\t\r]+$";
		ret = Pattern.compile(wsSep).matcher(ret).replaceAll("");
		return ret;
	}
	/**
	 * Each direct text child overwrites ret, so only the last one is normalized; CDATA sections
	 * and nested elements are not read, and an element with no text child yields an empty string.
	 */
	private String getNormalizedElementValue(Element elm) {
		NodeList cn = elm.getChildNodes();
		String ret = "";
		for (int i = 0, c = cn.getLength(); i < c; i++) {
			if (cn.item(i).getNodeType() == Node.TEXT_NODE) {
				ret = cn.item(i).getNodeValue();
			}
		}
		return getNormalizedValue(ret);
	}
}
