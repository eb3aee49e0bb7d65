package com.belnonex.xml.xbrl.inlinexbrl.processor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class InlineXBRLExtractor {

        private HashSet idSet = null;
	private HashSet continuedAtSet = new HashSet();  
	private HashSet removedContinuedIdSet = new HashSet(); 
	class FormatValue {
		String namespaceURI =null;
		String localName =null;
		FormatValue(String namespaceURI, String localName){
			this.namespaceURI = namespaceURI;
			this.localName = localName;
		}
		/**
		 * Gives "{ns}local", or the bare local name when the namespace is null or empty. For
		 * example ns "urn:x" and local "num" give "{urn:x}num".
		 */
		String getString() {
			String ret = this.localName;
			if(namespaceURI != null && namespaceURI.length() > 0){
				ret = "{" + namespaceURI + "}" + this.localName;
			}
			return ret;
		}
		/**
		 * This overloads Object.equals rather than overriding it, so hash-based collections still
		 * compare FormatValues by identity. A null namespace and an empty one compare equal, since
		 * both yield the bare local name.
		 */
		boolean equals(FormatValue formatValue) {
			if(getString()!=null && getString().equals(formatValue.getString())){
				return true;
			}else if(getString()==null && formatValue.getString()==null){
				return true;
			}
			return false;
		}
	}
	/**
	 * Visits element descendants depth-first and returns on the first match. Text and other
	 * non-element children are skipped.
	 */
	private boolean isNamespaceUsed_sub(String namespaceURI, String prefix, Node node, TaxonomySet taxonomySet) {
		NodeList nodeList = node.getChildNodes();
		int size = nodeList.getLength();
		for(int i=0;i<size;i++){
			Node child = nodeList.item(i);
			if(child.getNodeType() == Node.ELEMENT_NODE) {
				if(isNamespaceUsed(namespaceURI, prefix,(Element)child, taxonomySet)) {
					return true;
				}
				if(isNamespaceUsed_sub(namespaceURI, prefix, child, taxonomySet)){
					return true;
				}
			}
		}
		return false;
	}
	private boolean isNamespaceUsed(String namespaceURI, String prefix, UnitList unitList) {
		int size = unitList.size();
		for(int i=0;i<size;i++) {
			Unit unit = (Unit)unitList.get(i);
			// unit type 2 is a divide unit, anything else is a multiply unit
			if(((Unit)unit).getUnitType() == 2) {
				if(isNamespaceUsed(namespaceURI, prefix, (Divide)unit)) {
					return true;
				}
			}else{
				if(isNamespaceUsed(namespaceURI, prefix, (Multiply)unit)) {
					return true;
				}
			}
		}
		return false;
	}
	private boolean isNamespaceUsed(String namespaceURI, String prefix, Multiply multiply) {
		return isNamespaceUsed(namespaceURI, prefix, multiply.getMeasures());
	}
	/**
	 * Either side matching is enough. The denominator is checked first.
	 */
	private boolean isNamespaceUsed(String namespaceURI, String prefix, Divide divide) {
		MeasureList m1 = divide.getDenominatorMeasures();
		if(isNamespaceUsed(namespaceURI, prefix, m1)) {
			return true;
		}
		MeasureList m2 = divide.getNumeratorMeasures();
		if(isNamespaceUsed(namespaceURI, prefix, m2)) {
			return true;
		}
		return false;
	}
	/**
	 * Matches on namespace URI only, and prefix is not consulted. namespaceURI must be non-null,
	 * and an empty list gives false.
	 */
	private boolean isNamespaceUsed(String namespaceURI, String prefix, MeasureList ml) {
		int size = ml.size();
		for(int i=0;i<size;i++) {
			if(namespaceURI.equals(ml.get(i).getNamespaceURI())) {
				return true;
			}
		}
		return false;
	}
	private static final String[] ELEM_FOOTNOTE_ATTR_NAMES_FOR_MESSAGE;
	private static final String[] ELEM_FRACTION_ATTR_NAMES_FOR_MESSAGE;
	private static final String[] ELEM_NON_FRACTION_ATTR_NAMES_FOR_MESSAGE;
	private static final String[] ELEM_NON_NUMERIC_ATTR_NAMES_FOR_MESSAGE;
	private static final String[] ELEM_REFERENCES_ATTR_NAMES_FOR_MESSAGE;
	private static final String[] ELEM_TUPLE_ATTR_NAMES_FOR_MESSAGE;
	/**
	 * Each call returns a new extractor with fresh continuedAt and removed-id sets, and with idSet
	 * still null.
	 */
	public static InlineXBRLExtractor getInlineXBRLExtractor4TransformationRules() {
		return new InlineXBRLExtractor();
	}
	public void setTransformateionRulesErrorHandler(InlineXBRLErrorHandler errorHandler) {
		setErrorHandler(errorHandler);
	}
	/**
	 * Wraps the format name in a FormatValue and passes true as the final flag of the private
	 * overload.
	 */
	public String getTranslatedNumberItemValue(String value, String fmtNameSpaceURI, String fmtLocalName, String scaleString, String signString, String exception, Element element) throws InlineXBRLException {
		FormatValue formatValue = new FormatValue(fmtNameSpaceURI, fmtLocalName); 
		return getTranslatedNumberItemValue(value, formatValue, scaleString, signString, exception, element, true);
	}

	public String getTranslatedNonNumericValue(String value, String fmtNameSpaceURI, String fmtLocalName, String escape, Element element)
			throws InlineXBRLException {
		FormatValue formatValue = new FormatValue(fmtNameSpaceURI, fmtLocalName);
		return getTranslatedNonNumericValue(value, formatValue, escape, element, true);
	}
	/**
	 * The linkbases are copied out first, so the loop walks a fixed list even if removing and
	 * re-adding on the instance changes linkbaseList.
	 */
	private void replaceLinkbase(Instance instance,String[] linkbaseSystemIdList, short[] linkbaseBeforeIdList, XBRLDocumentList linkbaseList) {
		int size = linkbaseList.size();
		List<Linkbase> list = new ArrayList<Linkbase>(size);
		for(int i=0;i<size;i++) {
			list.add((Linkbase)linkbaseList.get(i));
		}
		for(int i=0;i<size;i++) {
			replaceLinkbase_sub(instance,linkbaseSystemIdList, linkbaseBeforeIdList, (Linkbase)list.get(i));
		}
	}
	/**
	 * linkbaseSystemIdList and linkbaseBeforeIdList are parallel arrays, and every system id entry
	 * must be non-null. If a system id occurs twice, the linkbase is moved twice and ends at the
	 * last match's position.
	 */
	private void replaceLinkbase_sub(Instance instance,String[] linkbaseSystemIdList,short[] linkbaseBeforeIdList, Linkbase linkbase) {
		int size = linkbaseSystemIdList.length;
		for(int i=0;i<size;i++) {
			if(linkbaseSystemIdList[i].equals(linkbase.getSystemId())) {
				instance.removeLinkbase((short) 0, linkbase);
				instance.addLinkbase(linkbaseBeforeIdList[i], linkbase);
			}
		}
	}
	/**
	 * Any local name other than the six listed gives "". The element's namespace is not checked.
	 */
	private String getAttrMessage(Element element, String[] excludeArray) {
		String ret = "";
		String localName = element.getLocalName();

		if("footnote".equals(localName)) {
			ret = createAttrMessage(element,ELEM_FOOTNOTE_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}else if("fraction".equals(localName)) {
			ret = createAttrMessage(element,ELEM_FRACTION_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}else if("nonFraction".equals(localName)) {
			ret = createAttrMessage(element,ELEM_NON_FRACTION_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}else if("nonNumeric".equals(localName)) {
			ret = createAttrMessage(element,ELEM_NON_NUMERIC_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}else if("references".equals(localName)) {
			ret = createAttrMessage(element,ELEM_REFERENCES_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}else if("tuple".equals(localName)) {
			ret = createAttrMessage(element,ELEM_TUPLE_ATTR_NAMES_FOR_MESSAGE, excludeArray);
		}

		return ret;
	}
	// Lists the element's present attributes from targetArray, except those in excludeArray, as name='value'
	private String createAttrMessage(Element element, String[] targetArray,String[] excludeArray) {
		// Attributes appear in targetArray order and their values are not escaped. For example
		// a='1' and b='2' give " a='1', b='2' ", and none present gives "".
		StringBuffer buffer = new StringBuffer();
		int sloppy = 0;
		for(String attributeName:targetArray) {
			int size = excludeArray.length;
			int j=0;
			for(;j<size;j++) {
				if(attributeName==excludeArray[j]) {
					break;
				}
			}
			if ((j == size && element.hasAttributeNS(null, attributeName))) {
				if(sloppy == 0) {
					buffer.append(" ");
				}else if(sloppy >0){
					buffer.append(", ");
				}
				buffer.append(attributeName);
				buffer.append("='");
				buffer.append(element.getAttributeNS(null, attributeName));
				buffer.append("'");
				sloppy +=1;
			}
		}
		if(sloppy >0) {
			buffer.append(" ");
		}
		return buffer.toString();
	}

	/**
	 * Each fragmentList entry is an Element array whose index 1 is the element checked.
	 * continuedAtSet is a field, so repeated targets are caught across calls on this instance as
	 * well.
	 */
	private void setAtAttributesMap(List fragmentList, Map continuedAtAttributesMap) throws InlineXBRLException {
		int size = fragmentList.size();
		for (int i = 0; i < size; i++) {
			Element[] fenceArray = (Element[])fragmentList.get(i);
			Element element = fenceArray[1];
			String id = element.getAttributeNS(null, "id");
			String continuedAt = element.getAttributeNS(null, "continuedAt");
			if (continuedAt == null || continuedAt.length() == 0) {
				continue;
			}
			if (!continuedAtSet.contains(continuedAt)) {
				continuedAtAttributesMap.put(continuedAt , element);
				continuedAtSet.add(continuedAt);
			}else {
				if (!continuedAt.equals(id)) {
					continuedAtAttributesMap.put(continuedAt , element);
				}
				String localName = element.getLocalName();
				String[] para = {id,continuedAt};
				Object[] errLocArray ={element};
				
				String[] retString;
				if("continuation".equals(localName)) {
					retString = createErrorMessage(element, para, 12422, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(element,tempStr);
					error(new InlineXBRLException(12422, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 4.1.2"));
				}else if("footnote".equals(localName)){
					retString = createErrorMessage(element, para, 12425, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(element,tempStr);
					error(new InlineXBRLException(12425, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else{
					retString = createErrorMessage(element, para, 12434, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(element,tempStr);
					error(new InlineXBRLException(12434, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
			}
		}
	}
	
	/**
	 * idSet must be assigned before this runs, because it is dereferenced for every element with
	 * an id. Only the first element with a given id enters the map, and later duplicates are only
	 * reported.
	 */
	private Map getIdAttributesMap(List fragmentList) throws InlineXBRLException {
		Map idAttributesMap = new HashMap();
		int size = fragmentList.size();
		Object[] errLocArray;
		String[] retString;
		String[] para;
		for (int i = 0; i < size; i++) {
			Element element = ((Element[])fragmentList.get(i))[1];
			String id = element.getAttributeNS(null, "id");
			// An absent id attribute reads as an empty string, so elements without one are
			// skipped.
			if (id.length() <= 0) {
				continue;
			}
			if (!idSet.contains(id)) {
				idSet.add(id);
				idAttributesMap.put(id, element);
			}else{
				para = new String[2];
				para[0]=id;
				para[1]=element.getLocalName();
				errLocArray =new Object[1];
				errLocArray[0]=element;
				retString = createErrorMessage(element, para, 12328, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(element,tempStr);
				error(new InlineXBRLException(12328, retString[0],errLocArray,retString[1],
						"Inline XBRL Part1. Section 4.1.2"));
			}
		}
		return idAttributesMap;
	}
	private final void checkContuniationAncestor(Map continuationMap) throws InlineXBRLException {
		// The keys are copied first so the loop does not iterate the map's live key set.
		String[] idList = (String[])continuationMap.keySet().toArray(new String[0]);
		for(String targetId:idList) {
			checkContuniationAncestor(targetId, (Element)continuationMap.get(targetId));
		}
	}
	/**
	 * Walks up to the first non-element ancestor and stops at the first one named hidden, so each
	 * node is reported at most once.
	 */
	private final void checkContuniationAncestor(String targetId, Element node) throws InlineXBRLException {
		for(Node parent = node.getParentNode();parent != null && parent.getNodeType() == Node.ELEMENT_NODE;parent = parent.getParentNode()) {
			String localName = parent.getLocalName();
			String namespaceURI = parent.getNamespaceURI();
			if("hidden".equals(localName)){
				// parent.getNamespaceURI() is unused
				String[] para = {targetId};
				Object[] errLocArray ={node};
				String[] retString = createErrorMessage(node, para, 12420, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(node,tempStr);
				error(new InlineXBRLException(12420, retString[0], errLocArray, retString[1],
						"Inline XBRL Part1. Section 4.1.1"));
				break;
			}
		}
	}
	/**
	 * Two passes. The first requires every continuation id to be the continuedAt target of some
	 * element whose own id differs from it. The second requires every continuedAt target to exist
	 * as a continuation.
	 */
	private final void checkContuniationAttributes(Map continuationAttributesMap, Map continuedAtAttributesMap) throws InlineXBRLException {
		String[] idList = (String[])continuationAttributesMap.keySet().toArray(new String[0]);
		for(String id:idList) {
			if(!continuedAtAttributesMap.containsKey(id)){
				Element node = (Element)continuationAttributesMap.get(id);
				String[] para = {id};
				Object[] errLocArray ={node};
				String[] retString = createErrorMessage(node, para, 12421, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(node,tempStr);
				error(new InlineXBRLException(12421, retString[0], errLocArray, retString[1],
						"Inline XBRL Part1. Section 4.1.2"));
			}else if(id.equals(((Element)continuedAtAttributesMap.get(id)).getAttributeNS(null, "id"))) {
				Element node = (Element)continuationAttributesMap.get(id);
				String[] para = {id};
				Object[] errLocArray ={node};
				String[] retString = createErrorMessage(node, para, 12421, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(node,tempStr);
				error(new InlineXBRLException(12421, retString[0], errLocArray, retString[1],
						"Inline XBRL Part1. Section 4.1.2"));
				
			}
		}
		// Targets dropped by continuationNestingCheck have already been reported, so the nesting
		// checks must run before this pass.
		idList = (String[])continuedAtAttributesMap.keySet().toArray(new String[0]);
		for(String id:idList) {
			if(!continuationAttributesMap.containsKey(id) &&
			   !removedContinuedIdSet.contains(id)){
				Element node = (Element)continuedAtAttributesMap.get(id);
				String localName = node.getLocalName();
				String attribute = node.getAttributeNS(null, "id");
				String[] para = {attribute,id};
				Object[] errLocArray ={node};
				String[] retString;
				if("continuation".equals(localName)) {
					retString = createErrorMessage(node, para, 12423, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(node,tempStr);
					error(new InlineXBRLException(12423, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 4.1.2"));
				}else if("footnote".equals(localName)){
					retString = createErrorMessage(node, para, 12432, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(node,tempStr);
					error(new InlineXBRLException(12432, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else{
					retString = createErrorMessage(node, para, 12435, true);
					String[] tempStr = {"id","continuedAt"};
					retString[0] +=getAttrMessage(node,tempStr);
					error(new InlineXBRLException(12435, retString[0], errLocArray, retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
			}
		}
	}

	/**
	 * Follows a continuedAt chain and concatenates the content of each element, so A -> c1 -> c2
	 * yields content(c1) + content(c2). idSetList holds every id already visited, which ends
	 * cycles. The recursion depth equals the chain length.
	 */
	private String getContinuedContent(String idref, Element node, Element referencingNode, Map continuationMap, Set idSetList, boolean isContinuedNodeRemove) throws InlineXBRLException{
		if (isContinuedNodeRemove){
			continuationNestingCheck(idref, node, referencingNode, continuationMap);
		}
		Element contiuationElement = (Element)continuationMap.get(idref);
		// A revisited id contributes "" and is reported against referencingNode, not the
		// continuation, and only when isContinuedNodeRemove is set.
		if (idSetList.contains(idref)) {
			if (isContinuedNodeRemove){
				Object[] errLocArray=null;
				String[] para=null;
				String[] retString;
				String referencingNodeLocal = referencingNode.getLocalName();
				String attribute = referencingNode.getAttributeNS(null, "id");
				para = new String[1];
				para[0]=attribute;
				if("footnote".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12560, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(12560, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else if("nonNumeric".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12561, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(12561, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
			}
			return "";
		}
		// A missing target, or one removed by the nesting check above, ends the chain without an
		// error here.
		if(contiuationElement == null) {
			return "";
		}
		String retStr = getNonNumericElementContent(contiuationElement);
		// The id is marked visited only after its content is read, so the current element is not
		// yet in idSetList when its own continuedAt is followed.
		idSetList.add(idref);
		String idref2 = contiuationElement.getAttributeNS(null, "continuedAt");
		if(idref2 != null && !idref2.equals("")) {
			retStr += getContinuedContent(idref2, contiuationElement, referencingNode, continuationMap, idSetList, isContinuedNodeRemove);
		}
		return retStr;
	}
	/**
	 * Same traversal as getContinuedContent, except that each piece is read through
	 * getEscapedElementContent.
	 */
	private String getEscapedContinuedContent(String idref, Element node, Element referencingNode, Map continuationMap, Set idSetList, boolean isContinuedNodeRemove) throws InlineXBRLException{
		if (isContinuedNodeRemove){
			continuationNestingCheck(idref, node, referencingNode, continuationMap);
		}
		Element contiuationElement = (Element)continuationMap.get(idref);
		if(idSetList.contains(idref)) {
			if (isContinuedNodeRemove) {
				Object[] errLocArray=null;
				String[] para=null;
				String[] retString;
				String referencingNodeLocal = referencingNode.getLocalName();
				String attribute = referencingNode.getAttributeNS(null, "id");
				para = new String[1];
				para[0]=attribute;
				if("footnote".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12560, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(12560, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else if("nonNumeric".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12561, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(12561, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
			}
			return "";
		}
		if(contiuationElement == null) {
			return "";
		}
		String retStr = getEscapedElementContent(contiuationElement);
		idSetList.add(idref);
		String idref2 = contiuationElement.getAttributeNS(null, "continuedAt");
		if(idref2 != null && !idref2.equals("")) {
			retStr += getEscapedContinuedContent(idref2, contiuationElement, referencingNode, continuationMap, idSetList, isContinuedNodeRemove);
		}
		return retStr;
	}
	/**
	 * Unlike the string variants, this always runs the nesting check and always reports revisits.
	 */
	private void getElementContent(DocumentFragment containerDocFragment, String idref, Element node, Element referencingNode, Map continuationMap, Set idSetList) throws InlineXBRLException{
		continuationNestingCheck(idref, node, referencingNode, continuationMap);
		Element contiuationElement = (Element)continuationMap.get(idref);
		if(idSetList.contains(idref)) {
			Object[] errLocArray=null;
			String[] para=null;
			String[] retString;
			String referencingNodeLocal = referencingNode.getLocalName();
			String attribute = referencingNode.getAttributeNS(null, "id");
			para = new String[1];
			para[0]=attribute;
			if("footnote".equals(referencingNodeLocal)) {
				retString = createErrorMessage(referencingNode, para, 12560, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(referencingNode,tempStr);
				errLocArray =new Object[1];
				errLocArray[0]=referencingNode;
				error(new InlineXBRLException(12560, retString[0],errLocArray,retString[1],
						"Inline XBRL Part1. Section 6.1.2"));
			}else if("nonNumeric".equals(referencingNodeLocal)) {
				retString = createErrorMessage(referencingNode, para, 12561, true);
				String[] tempStr = {"id"};
				retString[0] +=getAttrMessage(referencingNode,tempStr);
				errLocArray =new Object[1];
				errLocArray[0]=referencingNode;
				error(new InlineXBRLException(12561, retString[0],errLocArray,retString[1],
						"Inline XBRL Part1. Section 11.1.2"));
			}
			return;
		}
		if(contiuationElement == null) {
			return;
		}
		NodeList usedEmenets = contiuationElement.getChildNodes();
		int size =usedEmenets.getLength();
		for(int i=0;i<size;i++) {
			Node child = usedEmenets.item(i);
			// importNode copies the child, so the source element's child list, and size with it,
			// stay unchanged while the loop appends.
			Node cloned = containerDocFragment.getOwnerDocument().importNode(child, true);
			containerDocFragment.appendChild(cloned);
			// The copy is attached to the fragment before it is processed, so that call sees it in
			// its new position.
			removeIXElementsAndResolveRelativeURI(cloned);
		}
		idSetList.add(idref);
		String idref2 = contiuationElement.getAttributeNS(null, "continuedAt");
		if(idref2 != null && !idref2.equals("")) {
			getElementContent(containerDocFragment, idref2, contiuationElement, referencingNode, continuationMap, idSetList);
		}
	}
	/**
	 * Removes targetIdref from continuationMap when its element is an ancestor or a descendant of
	 * continuationElement. The callers look the id up only after this runs, so they get null and
	 * stop the chain there. Adding it to removedContinuedIdSet keeps checkContuniationAttributes
	 * from also reporting the id as an unmatched continuedAt.
	 */
	private void continuationNestingCheck(String targetIdref, Element continuationElement, Element referencingNode, Map continuationMap) throws InlineXBRLException {
		Object[] errLocArray=null;
		String[] para=null;
		String[] retString;
		for(Node ancestor = continuationElement.getParentNode();
			ancestor != null && ancestor.getNodeType() == Node.ELEMENT_NODE;
			ancestor = ancestor.getParentNode()) {
			if(targetIdref.equals(((Element)ancestor).getAttributeNS(null, "id"))) {
				String referencingNodeLocal = referencingNode.getLocalName();
				String attribute = referencingNode.getAttributeNS(null, "id");
				para = new String[1];
				para[0]=attribute;
				// Only footnote and nonNumeric referencing elements produce a report. For any
				// other local name the target is still removed, with no error.
				if("footnote".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12433, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(12433, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else if("nonNumeric".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12436, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(12436, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
				continuationMap.remove(targetIdref);
				removedContinuedIdSet.add(targetIdref);
				return;
			}
		}
		if(continuationChildNestingCheck(targetIdref, continuationElement, referencingNode)){
			continuationMap.remove(targetIdref);
			removedContinuedIdSet.add(targetIdref);
		}
	}
	/**
	 * Depth-first, pre-order search of parent's element descendants. It reports and returns true
	 * at the first element whose id is targetIdref.
	 */
	private boolean continuationChildNestingCheck(String targetIdref, Element parent, Element referencingNode) throws InlineXBRLException {
		Object[] errLocArray=null;
		String[] para=null;
		String[] retString;
		boolean result = false;

		NodeList ancestage = parent.getChildNodes();
		int size = ancestage.getLength();
		for(int i=0;i<size;i++) {
			Node node = ancestage.item(i);
			if(node == null ||
			   node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element element = (Element)node;
			if(targetIdref.equals(element.getAttributeNS(null, "id"))) {
				String referencingNodeLocal = referencingNode.getLocalName();
				String attribute = referencingNode.getAttributeNS(null, "id");
				para = new String[1];
				para[0]=attribute;
				if("footnote".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12433, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(12433, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 6.1.2"));
				}else if("nonNumeric".equals(referencingNodeLocal)) {
					retString = createErrorMessage(referencingNode, para, 12436, true);
					String[] tempStr = {"id"};
					retString[0] +=getAttrMessage(referencingNode,tempStr);
					errLocArray =new Object[1];
					errLocArray[0]=referencingNode;
					error(new InlineXBRLException(12436, retString[0],errLocArray,retString[1],
							"Inline XBRL Part1. Section 11.1.2"));
				}
				return true;	
			}
			if((result = continuationChildNestingCheck(targetIdref, element, referencingNode)) == true) {
				break;
			}
		}
		return result;
	}
}
