/*
 * Builds xbrldi:explicitMember and xbrldi:typedMember DOM elements for an instance, compares two
 * dimensional contexts while ignoring one dimension's member, and builds the "primary item
 * dimensionally invalid" exception with an optional detailed reason. The element builders resolve
 * or register namespace prefixes through the Instance, so creating an element can add namespace
 * declarations to that instance. The error builder groups error-dimension infos by reason code and
 * reports a single category, chosen by priority. For extra or missing dimensions it also checks
 * the hypercube dimensions of the primary items. A system property read once at class load can
 * turn the detailed reason off.
 */
package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.res.XBRLDimensionMessageCreator;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.internal.MessageUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DimensionalInstanceUtils {

	/**
	 * System property key; the value "no" turns off the detailed reason text in the
	 * dimensionally-invalid error.
	 */
	private static final String PROP_USE_DETAILED_INSTANCE_ERROR =
		"http://www.belnonex.com/xml/xwand/dimension/use-detailed-instance-error";

	private static final boolean USE_DETAILED_INSTANCE_ERROR;
	
	static {
		String prop = System.getProperty(
				PROP_USE_DETAILED_INSTANCE_ERROR);
		// Any value other than exactly "no", including an unset property (null), enables detail;
		// the value is read once, so later changes to the property have no effect.
		USE_DETAILED_INSTANCE_ERROR = !("no".equals(prop));
	}
	
	/**
	 * Creates an <code>xbrldi:explicitMember</code> element.
	 * @param doc the document to create the element on.
	 * @param instance The instance document.
	 * @param dimension The dimension member whose value is specified by
	 * this element.
	 * @param member The domain member of the specified dimension.
	 * @return the created element.
	 */
	public static Element createExplicitMemberElement(Document doc,
			Instance instance, ElementDecl dimension, ElementDecl member) {
		
		// get/create namespace prefix for XBRLDI
		String ns_prefix = instance.getNamespacePrefix(
				DimensionConstants.XBRLDI_NS_URI);
		// Reuses the instance's existing prefix for the XBRLDI namespace; otherwise registers the
		// conventional "xbrldi" so later lookups return the same prefix.
		if (ns_prefix == null) {
			ns_prefix = DimensionConstants.XBRLDI_NS_PREFIX;
			instance.putNamespacePrefix(
					DimensionConstants.XBRLDI_NS_URI, ns_prefix);
		}
		
		// create explicitMember
		String lname = DimensionConstants.ELEMNT_EXPLICIT_MEMBER;
		// An empty prefix means the default namespace, so the local name is used alone; with
		// "xbrldi" the name becomes "xbrldi:explicitMember".
		String qname = ((ns_prefix.length() == 0)
				? lname : (ns_prefix + ":" + lname));
		Element elem = doc.createElementNS(DimensionConstants.XBRLDI_NS_URI,
				qname);

		// set "dimension" attribute
		setDimensionAttribute(elem, instance, dimension);
		
		// create content (QName)
		String prefix = getElementDeclPrefix(instance, member);
		// The element content is the member's QName as text, e.g. prefix "ex" and member name
		// "Europe" give "ex:Europe"; resolving the prefix may register a new one on the instance.
		qname = prefix + ":" + member.getName();
		Text txt = doc.createTextNode(qname);
		elem.appendChild(txt);
		
		return elem;
	}
	
	/**
	 * Creates an <code>xbrldi:typedMember</code> element.
	 * @param doc the document to create the element on.
	 * @param instance The instance document.
	 * @param dimension The dimension member whose value is specified by
	 * this element.
	 * @param member The value of the dimension; a deep copy of it is
	 * appended to the created element.
	 * @return the created element.
	 */
	public static Element createTypedMemberElement(Document doc,
			Instance instance, ElementDecl dimension, Element member) {
		
		// get/create namespace prefix for XBRLDI
		String ns_prefix = instance.getNamespacePrefix(
				DimensionConstants.XBRLDI_NS_URI);
		// Same prefix resolution as for explicitMember, so both element kinds share one XBRLDI
		// prefix per instance.
		if (ns_prefix == null) {
			ns_prefix = DimensionConstants.XBRLDI_NS_PREFIX;
			instance.putNamespacePrefix(
					DimensionConstants.XBRLDI_NS_URI, ns_prefix);
		}
		
		// create typedMember
		String lname = DimensionConstants.ELEMNT_TYPED_MEMBER;
		String qname = ((ns_prefix.length() == 0)
				? lname : (ns_prefix + ":" + lname));
		Element elem = doc.createElementNS(DimensionConstants.XBRLDI_NS_URI,
				qname);

		// set "dimension" attribute
		setDimensionAttribute(elem, instance, dimension);

		// copy/append member
		Element cpy_of_mem =
			(Element) doc.importNode(member, true);
		// importNode with deep set to true copies the member subtree into doc, and the copy is the
		// node that gets appended.
		elem.appendChild(cpy_of_mem);
		
		// add namespace (if necessary)
		String member_ns = cpy_of_mem.getNamespaceURI();
		// A member with no namespace needs no prefix mapping.
		if (member_ns != null) {
			String mem_ns_prefix = cpy_of_mem.getPrefix();
			// Records the copy's own prefix for its namespace so the instance carries a mapping
			// for the typed value's namespace.
			instance.putNamespacePrefix(member_ns, mem_ns_prefix);
		}
		
		return elem;
	}

	/**
	 * Writes the unqualified "dimension" attribute (null namespace) whose value is the dimension's
	 * QName, resolving its prefix as the content QName is resolved.
	 */
	private static void setDimensionAttribute(Element entity_elem,
			Instance instance, ElementDecl dimension) {
		String prefix = getElementDeclPrefix(instance, dimension);
		String qname = prefix + ":" + dimension.getName();
		entity_elem.setAttributeNS(null, DimensionConstants.ATTR_DIMENSION, qname);
	}

	/**
	 * Resolves the prefix for the target namespace of the schema declaring elem: the instance's
	 * existing prefix if any, otherwise the schema's own prefix made unique within the instance
	 * and then registered.
	 */
	private static String getElementDeclPrefix(Instance instance,
			ElementDecl elem) {
		XMLSchema owner_schema = elem.getOwnerXMLSchema();
		String ns_of_taxo =
			owner_schema.getTargetNamespaceOfIncludingSchema();
		String result = instance.getNamespacePrefix(ns_of_taxo);
		if (result == null) {
			String prefix = owner_schema.getNamespacePrefix(ns_of_taxo);
			result = prefix;
			// append a numeric suffix until the prefix is unused in the instance
			int n = 2;
			// The instance has no mapping for this namespace, so any URI already bound to the
			// candidate prefix belongs to another namespace; e.g. if "ex" is taken, "ex_2", then
			// "ex_3" are tried until one is unbound.
			while (true) {
				String u = instance.getNamespaceURI(result);
				if (u == null)
					break;
				result = prefix + "_" + (n++);
			}
			// Registering the chosen prefix makes later calls for declarations from the same
			// schema return it directly.
			instance.putNamespacePrefix(
					owner_schema.getTargetNamespaceOfIncludingSchema(),
					result);
		}
		return result;
	}

	/**
	 * Adds xlink:href and xlink:type="simple", registering the "xlink" prefix on the instance when
	 * the XLink namespace has no prefix yet.
	 */
	private static void setXLinkAttributes(Element elem,
			Instance instance, String xlink_href) {
		String xlink_ns = DimensionConstants.XLINK_NS_URI;
		String xlink_prefix = instance.getNamespacePrefix(xlink_ns);
		if (xlink_prefix == null) {
			xlink_prefix = "xlink";
			instance.putNamespacePrefix(xlink_ns, xlink_prefix);
		}
		String qname = xlink_prefix + ":href";
		elem.setAttributeNS(xlink_ns, qname, xlink_href);
		qname = xlink_prefix + ":type";
		elem.setAttributeNS(xlink_ns, qname, "simple");
	}
	
	/**
	 * Builds an href from the instance URI to the declaring schema plus the element id; e.g.
	 * relative path "a.xsd" and id "ex_Europe" give "a.xsd#ex_Europe".
	 */
	private static String getElementDeclHref(ElementDecl elem,
			String instance_uri) throws MalformedURLException {
	
		XMLSchema owner_schema = elem.getOwnerXMLSchema();
		String xsd_uri = owner_schema.getSystemId();
		try {
			String xlink_href =
				URIUtils.toEscapedRelativeURIString(instance_uri, xsd_uri);
			return xlink_href + "#" + elem.getId();
		} catch (MalformedURLException e) {
			// A malformed URI is passed on to the caller.
			throw e;
		} catch (UnsupportedEncodingException e) {
			// An encoding failure yields null instead of an exception, so callers must handle a
			// null href.
			return null;
		}
	}
	
	/**
	 * Two contexts match when period and entity identifier are s_equal and both segment and
	 * scenario hold the same sub-elements, apart from members of the given dimension; a null
	 * dimension compares everything.
	 */
	public static boolean equalsExceptOneDimension(
			DimensionalContext context1,
			DimensionalContext context2, DimensionItem dimension) {
		
		Context xwand_context1 = context1.getContext();
		Context xwand_context2 = context2.getContext();
		
		// period
		Period p1 = xwand_context1.getPeriod();
		Period p2 = xwand_context2.getPeriod();
		// A missing period on either side counts as unequal, even when both contexts lack one.
		if (p1 == null || p2 == null)
			return false;
		if (!(p1.s_equals(p2)))
			return false;
		
		// entity
		ContextEntity e1 = xwand_context1.getEntity();
		ContextEntity e2 = xwand_context2.getEntity();
		if (e1 == null || e2 == null)
			return false;
		Identifier identifier1 = e1.getIdentifier();
		Identifier identifier2 = e2.getIdentifier();
		if (identifier1 == null || identifier2 == null)
			return false;
		if (!(identifier1.s_equals(identifier2)))
			return false;
		
		// segment
		ContextSubElementList e_list1 = context1.getSegmentElements();
		ContextSubElementList e_list2 = context2.getSegmentElements();
		// Segment and scenario are compared separately, so a member in one context's segment
		// cannot match the same member in the other's scenario.
		if (!(equalsContextElements(e_list1, e_list2, dimension)))
			return false;
		
		// scenario
		e_list1 = context1.getScenarioElements();
		e_list2 = context2.getScenarioElements();
		return equalsContextElements(e_list1, e_list2, dimension);
	}
	
	/**
	 * Order-insensitive comparison of two sub-element lists that uses equals/hashCode; the early
	 * size check applies only to a null dimension because a skipped member may make the lengths
	 * differ by one.
	 */
	private static boolean equalsContextElements(ContextSubElementList list1,
			ContextSubElementList list2, DimensionItem dimension) {
		
		// if dimension is null, the lists must have the same size and
		// contain the same elements (order is not significant)
		
		if (dimension == null && (list1.size() != list2.size()))
			return false;
		
		// set1 holds list1's elements minus the member for the given dimension; duplicates within
		// list1 collapse into one entry.
		Set<ContextSubElement> set1 =
			new HashSet<ContextSubElement>(list1.size());
		// A DomainMemberElement is skipped only when its dimension declaration is the same object
		// (reference comparison) as the given dimension's declaration.
		for (int i = 0, arity = list1.size(); i < arity; i++) {
			ContextSubElement elem = list1.get(i);
			// skip member element for the specified dimension
			if (dimension == null || !(elem
					instanceof DomainMemberElement) || (
					(DomainMemberElement)
						elem).getDimensionItemDecl() != dimension.getElementDecl())
				set1.add(elem);
		}
		// The condition here is the negation of the one above, so exactly the same kind of
		// elements are skipped in list2.
		for (int i = 0, arity = list2.size(); i < arity; i++) {
			ContextSubElement elem = list2.get(i);
			// skip member element for the specified dimension
			if (!(dimension == null || !(elem
					instanceof DomainMemberElement)
					|| ((DomainMemberElement)
						elem).getDimensionItemDecl() != dimension.getElementDecl()))
				continue;
			// Each kept list2 element must remove a match; e.g. list1 {A, B, M(d)} and list2 {B,
			// A, N(d)} with dimension d leave set1 {A, B}, both removals succeed and the set ends
			// empty, giving true.
			if (!set1.remove(elem))
				return false;
		}
		
		// return true if the two lists have the same elements
		// excluding a member element for the specified dimension
		return set1.isEmpty();
	}

	/**
	 * Convenience form with no dimension infos, which always yields an empty reason.
	 */
	public static final XBRLDimensionException
			createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(
					Item item, Context context) {
		
		return createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(
				item, context, null, null);
	}
	
	/**
	 * Builds the error whose message arguments are element name, context id, item value and a
	 * reason fragment taken from the first applicable category of infoList.
	 */
	public static final XBRLDimensionException
			createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(
					Item item, Context context, List infoList,
					PrimaryItemList primaryItems) {
		
		// Stays empty unless detail is enabled, infos exist and the chosen branch produces text.
		String strReason = ""; // Reason of dimensionally invalid incl. invalid dimension combination, invalid member or extra/missing dimension
		
		// The detailed reason needs the property enabled and at least one info.
		if (USE_DETAILED_INSTANCE_ERROR && infoList != null && infoList.size() > 0) {
			Instance instance = null;
			// With a null item the instance stays null and is passed as such to MessageUtils.
			if( item != null ){
				instance = item.getOwnerInstance();
			}
			StringBuilder strBuf = null;
			List reason2InfoList = null; // Invalid dimension combination
			List reason3InfoList = null; // Missing dimension
			List reason4InfoList = null; // Extra dimension
			List reason1InfoList = null; // Invalid member
			
			ErrorDimensionInfoImpl info;
			
			// flag missing-dimension infos before grouping them by reason
			for(int i=0, arity = infoList.size(); i<arity; i++){
				// Every entry of infoList must be an ErrorDimensionInfoImpl, or the cast throws
				// ClassCastException.
				info = (ErrorDimensionInfoImpl)infoList.get(i);
				if(info.getReason() == 3){
					// This runs in its own pass, so every missing-dimension info is flagged before
					// any info is grouped or read below.
					info.setMatchNoneWhenNoInclusion();
				}
			}
			
			for(int i=0, arity = infoList.size(); i<arity; i++){
				info = (ErrorDimensionInfoImpl)infoList.get(i);
				int reason = info.getReason();
				
				// Reason codes other than 1 to 4 match no case and are ignored.
				switch(reason){
					case 1: { // Invalid member
							if(reason1InfoList == null){
								reason1InfoList = new ArrayList();
							}
							reason1InfoList.add(info);
							break;
						}
					case 2: { // Invalid dimension combination
							if(reason2InfoList == null){
								reason2InfoList = new ArrayList();
							}
							reason2InfoList.add(info);
							break;
						}
					case 3: { // Missing dimension
							if(reason3InfoList == null){
								reason3InfoList = new ArrayList();
							}
							reason3InfoList.add(info);
							break;
						}
					case 4: { // Extra dimension
							if(reason4InfoList == null){
								reason4InfoList = new ArrayList();
							}
							reason4InfoList.add(info);
							break;
						}
				}
			}
			// Priority is invalid combination, then invalid member, then extra, then missing; only
			// the first info of reason 2 or 1 is reported.
			if(reason2InfoList != null && reason2InfoList.size() > 0){ // Invalid dimension combination
				ErrorDimensionInfo errorInfo = (ErrorDimensionInfo)reason2InfoList.get(0);
				DomainMemberElement[] invalidDims = errorInfo.getInvalidDimensions();
				
				if( invalidDims != null && invalidDims.length > 0 ){
					
					strBuf = new StringBuilder();
					// Each reason fragment begins with ", " because it is appended after the rest
					// of the exception message.
					strBuf.append(", ");
					strBuf.append(XBRLDimensionMessageCreator.createMessage(
							"xbrldimension.pidie.InvalidDimensionCombination"));
					strBuf.append(" {");
					
					for(int i=0, arity=invalidDims.length; i<arity; i++){
						if( i != 0 ){
							strBuf.append(", ");
						}
						DomainMemberElement domainMember = invalidDims[i];
						
						ContextSubElementType type = domainMember.getType();
						String strDim = MessageUtils.convertElementDeclToString(instance,
								domainMember.getDimensionItemDecl());

						// OTHER entries add no text; the rest give e.g. "(dimension = a:D1, member
						// = a:M1)" for an explicit member or "(dimension = a:D2)" otherwise.
						if( ContextSubElementType.OTHER != type ){ // Explicit member or dimension

							strBuf.append("(dimension = ");
							strBuf.append(strDim);
							
							if( ContextSubElementType.EXPLICIT_MEMBER == type ){ // Explicit member
							
								String strDomainMember = MessageUtils.convertElementDeclToString(instance,
										((ExplicitMemberElement)domainMember).getDomainMemberDecl());
								
								strBuf.append(", member = ");
								strBuf.append(strDomainMember);
								
							}
							
							strBuf.append(")");
						}
					}
					strBuf.append("}");
				}
			}
			
			else if(reason1InfoList != null && reason1InfoList.size() > 0){ // Invalid member
				ErrorDimensionInfo errorInfo = (ErrorDimensionInfo)reason1InfoList.get(0);
				DomainMemberElement[] invalidDims = errorInfo.getInvalidDimensions();
				
				if( invalidDims != null && invalidDims.length > 0 ){
					// Only the first invalid element is reported, and it is cast to
					// ExplicitMemberElement.
					ExplicitMemberElement explicitMember = (ExplicitMemberElement)invalidDims[0];
					
					String strDim = MessageUtils.convertElementDeclToString(instance,
							explicitMember.getDimensionItemDecl());
					String strDomainMem =MessageUtils.convertElementDeclToString(instance,
							explicitMember.getDomainMemberDecl());
					
					strBuf = new StringBuilder();
					strBuf.append(", ");
					strBuf.append(XBRLDimensionMessageCreator.createMessage(
							"xbrldimension.pidie.InvalidMember"));
					strBuf.append(" dimension = ");
					strBuf.append(strDim);
					strBuf.append(", member = ");
					strBuf.append(strDomainMem);
					
				}
			}
			
			else if(reason4InfoList != null && reason3InfoList == null){ // Extra dimension
				// This branch runs only when no missing-dimension infos exist; if both reason 3
				// and 4 infos are present, neither branch runs and the reason stays empty.
				int i;
				int arity;
				
				// The set removes duplicate dimensions while the list keeps them in first-seen
				// order for the message.
				Set dimensionSet = new HashSet();
				List dimensionList = new ArrayList();
				
				for(i=0, arity=reason4InfoList.size(); i<arity; i++){
					ErrorDimensionInfo errorInfo = (ErrorDimensionInfo)reason4InfoList.get(i);
					DomainMemberElement[] invalidDims = errorInfo.getInvalidDimensions();
					
					if( invalidDims != null && invalidDims.length != 0 ){
						
						for(int j=0, jarity=invalidDims.length; j<jarity; j++){
							DomainMemberElement domainMember = invalidDims[j];
							ElementDecl elemDecl = domainMember.getDimensionItemDecl();
							if( !dimensionSet.contains(elemDecl) ){
								dimensionSet.add(elemDecl);
								dimensionList.add(elemDecl);
							}
							
						}
					}
				}
				
				ElementDecl[] extraDims = null;
				
				if( dimensionList != null && dimensionList.size() > 0 ){ 
					// Dimensions found in any closed all-hypercube of the primary items are not
					// reported; e.g. collected [D1, D2] against a union {D1} leaves only D2.
					Set dimSumSet = getDimSumSet(primaryItems);
					List extraDimList = new ArrayList();
					for( i=0, arity=dimensionList.size(); i<arity; i++ ){
						Object elemDim = dimensionList.get(i);
						if( !dimSumSet.contains(elemDim) ){
							extraDimList.add(elemDim);
						}
					}
					
					extraDims = (ElementDecl[])extraDimList.toArray(new ElementDecl[extraDimList.size()]);
				}
				
				if(extraDims != null && extraDims.length > 0){
					strBuf = new StringBuilder();
					strBuf.append(", ");
					strBuf.append(XBRLDimensionMessageCreator.createMessage(
							"xbrldimension.pidie.ExtraDimensions"));
					
					for( i=0, arity=extraDims.length; i<arity; i++ ){
						
						String strDim = MessageUtils.convertElementDeclToString(instance,extraDims[i]);
						strBuf.append(" dimension = ");
						strBuf.append(strDim);
						
						// Commas go between entries only, giving e.g. ", <message> dimension =
						// a:D2, dimension = a:D3".
						if( i+1 < arity ){
							strBuf.append(",");
						}
					}
				}
			}
			
			else if(reason3InfoList != null && reason4InfoList == null){ // Missing dimension
				// Mirrors the extra-dimension branch but keeps dimensions that are present, not
				// absent, in the computed set.
				int i;
				int arity;
				
				Set dimensionSet = new HashSet();
				List dimensionList = new ArrayList();
				
				for(i=0, arity=reason3InfoList.size(); i<arity; i++){
					
					ErrorDimensionInfo errorInfo = (ErrorDimensionInfo)reason3InfoList.get(i);
					// Missing-dimension infos carry DimensionItem objects instead of context
					// elements, so duplicates are removed by their element declarations.
					DimensionItem[] missingDims = errorInfo.getMissingDimensions();
					
					if( missingDims != null && missingDims.length != 0 ){
						
						DimensionItem dim=null;
						
						for(int j=0, jarity=missingDims.length; j<jarity; j++){
							dim = missingDims[j];
							ElementDecl elemDecl = dim.getElementDecl();
							
							if( !dimensionSet.contains(elemDecl) ){
								dimensionSet.add(elemDecl);
								dimensionList.add(elemDecl);
							}
							
						}
					}
				}
				
				ElementDecl[] missingDims = null;
				if( dimensionList != null && dimensionList.size() > 0 ){ 
					Set dimProdSet = getDimProductionSet(primaryItems);
					// An empty intersection yields no missing-dimension report.
					if(dimProdSet.size() > 0){
						List missingDimList = new ArrayList();
						for( i=0, arity=dimensionList.size(); i<arity; i++ ){
							Object elemDim = dimensionList.get(i);
							// Keeps dimensions shared by every non-notAll hypercube, open or
							// closed; e.g. hypercubes {D1, D2} and {D2, D3} intersect to {D2}, so
							// missing [D1, D2] reports only D2.
							if( dimProdSet.contains(elemDim) ){
								missingDimList.add(elemDim);
							}
						}
						
						missingDims = (ElementDecl[])missingDimList.toArray(new ElementDecl[missingDimList.size()]);
					}
				}
				
				if(missingDims != null && missingDims.length > 0){
					strBuf = new StringBuilder();
					strBuf.append(", ");
					strBuf.append(XBRLDimensionMessageCreator.createMessage(
							"xbrldimension.pidie.MissingDimensions"));
					
					for( i=0, arity=missingDims.length; i<arity; i++ ){
						
						// Unlike the other branches, the declaration is formatted without the
						// instance argument.
						String strDim = MessageUtils.convertElementDeclToString(missingDims[i]);
						strBuf.append(" dimension = ");
						strBuf.append(strDim);
						
						if( i+1 < arity ){
							strBuf.append(",");
						}
					}
				}
			}
			
			// strBuf stays null when the chosen branch found nothing to report, leaving the reason
			// empty.
			if( strBuf != null ){
				strReason = strBuf.toString();
			}
		}
		
		// With no item, "null" and "" fill the name and value arguments, and the context supplies
		// the id, so context must be non-null on that path.
		if( item != null ){
			return new XBRLDimensionException(
					XBRLDimensionException.XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR,
					new String[]{MessageUtils.convertElementDeclToString(
							item.getElementDecl()),
							item.getContext().getId(), MessageUtils.getItemValueString(item),
							strReason},
					new Object[]{item});
		}else{
			return new XBRLDimensionException(
					XBRLDimensionException.XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR,
					new String[]{"null", context.getId(), "", strReason},
					new Object[]{null});
		}
	}

	/**
	 * Union of the dimensions of closed, non-notAll hypercubes.
	 */
	private static Set getDimSumSet(PrimaryItemList primaryItemList) {
		return getDimSet(true, false, primaryItemList);
	}
	
	/**
	 * Intersection of the dimensions of all non-notAll hypercubes, whether closed or not.
	 */
	private static Set getDimProductionSet(PrimaryItemList primaryItemList) {
		return getDimSet(false, true, primaryItemList);
	}	
	
	/**
	 * Collects the dimensions of the non-notAll hypercubes inherited by
	 * the given primary items.
	 * @param isSum flag to indicate if the method will return a union set
	 * @param isProduction flag to indicate if the method will return an intersection set
	 * (non-closed hypercubes are included as well)
	 * @param primaryItemList the primary items whose hypercubes are examined
	 * @return the set of dimension element declarations, or null if no
	 * hypercube was examined
	 */
	private static Set getDimSet(boolean isSum, boolean isProduction,
			PrimaryItemList primaryItemList) {
		// Remains null until the first qualifying hypercube is seen, so callers get null when none
		// qualifies.
		Set resultSet = null;
		
		// Walks each primary item's inherited has-hypercube relationships; each qualifying
		// hypercube contributes the element declarations of its dimensions.
		for(int i=0, arity=primaryItemList.size(); i<arity; i++){
			PrimaryItem primaryItem = primaryItemList.get(i);
			HasHypercubeRelationshipList hasHypercubeRelList =
				primaryItem.getInheritedHasHypercubeRelationships();
			for(int j=0, jarity = hasHypercubeRelList.size(); j<jarity; j++){
				HasHypercubeRelationship hasHypercubeRel = hasHypercubeRelList.get(j);
				// is all
				if( hasHypercubeRel.getType() != HasHypercubeRelationshipType.NOT_ALL && 
					(isProduction || hasHypercubeRel.isClosed()) ){
					// Reached only for non-notAll relationships that are closed, or of any
					// closedness when isProduction is set.
					Hypercube hypercube = hasHypercubeRel.getHypercube();
					HypercubeDimensionRelationshipList dimList =
						hypercube.getHypercubeDimensionRelationships();
					List dimElems = new ArrayList();
					for( int k=0, karity=dimList.size(); k<karity; k++ ){
						HypercubeDimensionRelationship dimRel = dimList.get(k);
						dimElems.add(dimRel.getDimensionItem().getElementDecl());
					}
					// For a union, every hypercube's dimensions are added; for an intersection,
					// the first hypercube seeds the set and each later one narrows it, e.g. {D1,
					// D2} then {D2, D3} leaves {D2}.
					if( isSum ){
						
						// union
						if( resultSet == null ){
							resultSet = new HashSet();
						}
						resultSet.addAll(dimElems);
						
					}else{
						// intersection
						if( resultSet == null ){
							resultSet = new HashSet();
							resultSet.addAll(dimElems);
						}else{
							// getCommonSet returns a new set, so the previous result set is
							// replaced, not modified.
							resultSet = getCommonSet(resultSet, dimElems);
						}
					}
				}
			}
		}
		
		return resultSet;
	}
	
	/**
	 * This method gets the elements of the list that are also in the set
	 * (all of them if the set is null)
	 * @param set the set to intersect with
	 * @param list the elements to check
	 * @return the intersection
	 */
	private static Set getCommonSet(Set set, List list) {
		
		// A new set is always returned; a null list gives an empty set.
		Set resulSet = new HashSet();
		
		if( list != null ){
			for( int i=0, arity=list.size(); i<arity; i++ ){
				Object obj = list.get(i);
				if( set == null || set.contains(obj) ){
					resulSet.add(obj);
				}
			}
		}
		
		return resulSet;
	}
	
}
