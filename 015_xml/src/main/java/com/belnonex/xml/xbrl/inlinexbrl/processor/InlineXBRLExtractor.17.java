package com.belnonex.xml.xbrl.inlinexbrl.processor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class that extracts fact elements from inline XBRL document and creates fact elements. 
 *
 */
class InlineXBRLExtractor{
	private HashSet idSet;
	private HashSet allFactIdSet;
	/**
	 * Ids reported as duplicates by FootnoteAnalyzer11. The first holder of each id stays in the
	 * footnote map.
	 */
	private HashSet sameIdSet = new HashSet();
	private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResource");
	private String ixbrlNsURI;

	/**
	 * <code>Relationship</code> element information.<br>
	 * This contains information about each individual <code>Relationship</code> element.
	 * 
	 */
	private final class RelationshipInfo{
		private Element element;
		private String arcrole;
		private String xlinkRole;
		private String order;
		private Set fromRefs = new HashSet();
		private Set toRefs = new HashSet();

		RelationshipInfo(Element element) throws InlineXBRLException{
			this.element = element;
			arcrole = element.getAttributeNS(null, "arcrole");
			if(arcrole == null || arcrole.length() == 0){
				// When arcrole is absent, the relationship defaults to the standard fact-footnote
				// arcrole.
				arcrole = "http://www.xbrl.org/2003/arcrole/fact-footnote";
			}
		
			xlinkRole = element.getAttributeNS(null, "linkRole");
			if(xlinkRole == null || xlinkRole.length() == 0){
				xlinkRole = "http://www.xbrl.org/2003/role/link";				
			}
			
			order = element.getAttribute("order");
			// getAttribute returns an empty string when order is absent, which defaults it to "1".
			if(order != null && order.length() == 0){
				order = "1";
			}
			
			String toRefsAttr = element.getAttributeNS(null, "toRefs");
			StringTokenizer tokenizer = new StringTokenizer(toRefsAttr);
			while(tokenizer.hasMoreTokens()){
				String token = tokenizer.nextToken().trim();
				toRefs.add(token);
			}

			String fromRefsAttr = element.getAttributeNS(null, "fromRefs");
            
			tokenizer = new StringTokenizer(fromRefsAttr);
			while(tokenizer.hasMoreTokens()){
				String token = tokenizer.nextToken().trim();
				// A token that appears in both fromRefs and toRefs is reported as error 12437 and
				// is never added to fromRefs, so a relationship cannot link a fact to itself.
				if(toRefs.contains(token)){
					String idAttr = element.getAttributeNS(null, "id");
                    String[] plchldrs = new String[]{idAttr, token};
                    Object[] args = new Object[]{element};
                    String[] errMes = createErrorMessage(element, plchldrs, 12437, true);
                    String[] attrNames = new String[]{"id", "fromRefs"};
                    errMes[0] += getAttrMessage(element, attrNames);
					error(new InlineXBRLException(12437, errMes[0], args, errMes[1]));   
				}else{
					fromRefs.add(token);
				}
			}
		}
		
		public String getXlinkRole(){
			return xlinkRole;
		}
		
		public String getArcrole(){
			return arcrole;
		}
		
		public String getOrder(){ 
			return order;
		}
		
		public List getFromRefs(){
			// Returns a new fixed-size list in set iteration order. Duplicate tokens in the
			// attribute appear once.
			return Arrays.asList(fromRefs.toArray(new String[0]));
		}
		
		public List getToRefs(){
			return Arrays.asList(toRefs.toArray(new String[0]));
		}
		
		public Element getElement(){
			return element;
		}
	}

	/**
	 * Pairs a fact id with that footnote's position in the fact's footnoteRefs list.
	 */
	private static class FactIdAndOrder{
		private int order;
		private String factId;

		FactIdAndOrder(String factId, int order){
			this.factId = factId;
			this.order = order;
		}
		
		String getFactId(){
			return factId;
		}
		
		int getOrder(){
			return order;
		}
	}
	
	/**
	 * <code>Footnote</code> element information.<br>
	 * This contains information about each individual <code>Footnote</code> element.
	 * 
	 */
	private final class FootnoteInfo{
		private Element element;
		private DocumentFragment content;
		private String id;
		private String arcrole;
		private String xlinkRole;
		private String role;
		private String lang;
		private String title;
		private String footnoteResourceId;
		private String continuedAt;
		private List linkedFactIdList = new ArrayList();
		private List linkedFactList = new ArrayList(); 
		
		FootnoteInfo(Element element){
			this.element = element;
			
			id = element.getAttributeNS(null, "footnoteID").trim();
			
			arcrole = element.getAttributeNS(null, "arcrole");
			if(arcrole == null || arcrole.length() == 0){
				arcrole = "http://www.xbrl.org/2003/arcrole/fact-footnote";
			}
			xlinkRole = element.getAttributeNS(null, "footnoteLinkRole");
			if(xlinkRole == null || xlinkRole.length() == 0){
				xlinkRole = "http://www.xbrl.org/2003/role/link";				
			}
			role = element.getAttributeNS(null, "footnoteRole");
			if(role == null || role.length() == 0){
				role = "http://www.xbrl.org/2003/role/footnote";
			}
			title = element.getAttributeNS(null, "title");
			if(title == null || title.length() == 0){
				// An empty title or language is stored as null, so callers can test presence with
				// a null check.
				title = null;
			}
			lang = element.getAttribute("xml:lang");
			if(lang != null && lang.length() == 0){
				lang = null;
			}
			footnoteResourceId = element.getAttributeNS(null, "id");
			if(footnoteResourceId != null && footnoteResourceId.length() == 0){
				footnoteResourceId = null;
			}
			
			// For the 2013 Inline XBRL namespace, the footnote is identified by its id attribute
			// instead of footnoteID.
			if("http://www.xbrl.org/2013/inlineXBRL".equals(ixbrlNsURI)){
				id = footnoteResourceId;
			}
			
			DocumentFragment content = element.getOwnerDocument().createDocumentFragment();
			
			NodeList nodeList = element.getChildNodes();
			if(nodeList.getLength() == 0){
   				String[] plchldrs = new String[]{id};
				Object[] locNodArr = new Object[]{ element };
				String[] errMsg = createErrorMessage(element, plchldrs, 12562, true);
				String[] attrNames = new String[]{"id"};
				errMsg[0] += getAttrMessage(element, attrNames);
				// A footnote with no children is reported as 12562. The exception is swallowed so
				// the footnote is still built, with an empty content fragment.
				try {
					error(new InlineXBRLException(12562, errMsg[0], locNodArr, errMsg[1]));
				} catch (InlineXBRLException e1) {
					// not propagated from the constructor
				}
			}
			int count = nodeList.getLength();
			for(int i=0;i<count;i++){
				// importNode makes a deep copy into the same owner document, so the source
				// footnote element is left unchanged.
				content.appendChild(
					element.getOwnerDocument().importNode(nodeList.item(i), true));
			}
			
			// The children are copied into a list first. Processing may change the fragment, which
			// would shift the indexes of the live NodeList.
			NodeList childList = content.getChildNodes();
			List childArray = new ArrayList(childList.getLength());
			int size = childList.getLength();
			for(int i=0;i<size;i++){
				childArray.add(childList.item(i));
			}
			
			int count2 = childArray.size();
			for(int i=0;i<count2;i++){
				removeIXElementsAndResolveRelativeURI((Node)childArray.get(i));
			}
			
			this.content = content;
			continuedAt = element.getAttributeNS(null,"continuedAt");
		}
		
		Element getElement(){
			return element;
		}
		
		String getArcrole(){
			return arcrole;
		}
		
		DocumentFragment getContent(){
			return content;
		}
		
		String getId(){
			return id;
		}
		
		String getFootnoteResourceId(){
			return footnoteResourceId;
		}
		
		String getRole(){
			return role;
		}
		
		String getLang(){
			return lang;
		}
		
		String getXlinkRole(){
			return xlinkRole;
		}
		
		String getTitle(){
			return title;
		}
		
		void addLinkedFactId(FactIdAndOrder arg){
			linkedFactIdList.add(arg);
		}
		
		void addLinkedFact(Element arg){
			linkedFactList.add(arg);
		}
		
		FactIdAndOrder[] getLinkedFactIdAndOrders(){
			return (FactIdAndOrder[])linkedFactIdList.toArray(new FactIdAndOrder[linkedFactIdList.size()]);
		}

		List getLinkedFactList(){
			return linkedFactList;
		}		
		
		String getContinuedAt(){
			return continuedAt;
		}		
	}
	
	/**
	 * Collects footnotes and <code>relationship</code> elements,<br>
	 * and the facts that the relationships refer to.
	 *
	 */
	private final class FootnoteAnalyzer11{
		List relationshipInfoList = new ArrayList();
		Map footnoteIdFootnoteInfoMap = new HashMap();
		/**
		 * Fact id to fact element, holding only facts that match the target and are named in some
		 * relationship's fromRefs.
		 */
		Map factIdListMap = new HashMap();
		List explantoryFactRelationshipList = new ArrayList();
        /**
         * Every id named in any relationship's fromRefs, in first-seen order and without
         * duplicates.
         */
        List factIdList = new ArrayList();
		
		FootnoteAnalyzer11(Document[] docs, String target) throws InlineXBRLException{
			// This must run before createFactIdListMap, which keeps only facts whose id already
			// sits in factIdList.
			createRelationshipRefListMap(docs);
			String[] elemNames = new String[]{ "fraction", "nonFraction", "nonNumeric", "tuple" };
			for(String elemName : elemNames){
				createFactIdListMap(docs, elemName, target);
			}
			  
			for(Document doc : docs){
		 		NodeList footnoteArray = doc.getElementsByTagNameNS(ixbrlNsURI, "footnote");
		 		int count = footnoteArray.getLength();
		 		for(int i=0;i<count;i++){
		 			Element footnoteElem = (Element)footnoteArray.item(i);
		 			FootnoteInfo footnoteInfo = new FootnoteInfo(footnoteElem);
		 			String id = footnoteInfo.getId();
		 			// A footnote with no id cannot be linked, so it is reported as 12296 and left
		 			// out of the map.
		 			if(id == null || (id != null && id.length() == 0)){
		 				Element elem = footnoteInfo.getElement();
						int errCode = 12296;
						String[] msgAttrs = new String[]{footnoteInfo.getFootnoteResourceId(), "id"};
						Object[] msgObjs = new Object[]{ elem };
		 				String[] errMsg = createErrorMessage(elem, msgAttrs, errCode, true);
		 				String[] attrNames = new String[]{"id"};
		 				errMsg[0] += getAttrMessage(elem, attrNames);
		 				error(new InlineXBRLException(
								errCode, errMsg[0], msgObjs, errMsg[1])); 	
		 			}else if(idSet.contains(id)){
		 				Element element = footnoteInfo.getElement();
						String[] plchldrs = new String[]{id, element.getLocalName()};
						Object[] locNodArr = new Object[]{ element };
						String[] errMsg = createErrorMessage(element, plchldrs, 12328, true);
						String[] attrNames = new String[]{"id"};
						errMsg[0] += getAttrMessage(element, attrNames);
						error(new InlineXBRLException(
								12328, errMsg[0], locNodArr, errMsg[1], "Inline XBRL Part1. Section 5.1.2"));	
						sameIdSet.add(id);
		 			}else{
		 				idSet.add(id);
		 				this.footnoteIdFootnoteInfoMap.put(id, footnoteInfo);
		 			}
		 		}
		 	}
		}
		
		private void createRelationshipRefListMap(Document[] docs) throws InlineXBRLException{
            List footnoteIdList = new ArrayList();
            for(Document docx : docs){
                NodeList footnoteArray = docx.getElementsByTagNameNS(ixbrlNsURI, "footnote");
                int count = footnoteArray.getLength();
                for(int i=0;i<count;i++){
                   Element footnoteElem = (Element)footnoteArray.item(i);
                   // Resource ids of all footnotes in all documents, used by isFootnote to tell
                   // footnote targets from fact targets.
                   String footnoteId = footnoteElem.getAttributeNS(null, "id").trim();
                   footnoteIdList.add(footnoteId);
                }
            }
	        NodeList relationshipArray[] = new NodeList[docs.length];
	        int count = docs.length;
			for(int i=0;i<count;i++){
				relationshipArray[i] = docs[i].getElementsByTagNameNS(ixbrlNsURI, "relationship");
				int relationCount = relationshipArray[i].getLength();
				for(int j=0;j<relationCount;j++){
					Element relationshipElem = (Element)relationshipArray[i].item(j);
                    RelationshipInfo info = new RelationshipInfo(relationshipElem); 
                    List fromRefs = info.getFromRefs();
                    int fromSize = fromRefs.size();
                    for(int k=0;k<fromSize;k++){
                    	String fromRef = (String)fromRefs.get(k); 
                    	// Each fromRefs id is listed once, however many relationships name it.
                    	if(!factIdList.contains(fromRef)){
                    		factIdList.add(fromRef); 
                		}
                    }
                    List toRefs = info.getToRefs();
					boolean footnoteFlag;
					// A relationship whose toRefs mix footnotes and facts has already been
					// reported by isFootnote. It is skipped here so the other relationships are
					// still collected.
					try{
						footnoteFlag = isFootnote(footnoteIdList, toRefs, info.getElement());
					}catch(InlineXBRLException ixe){
						continue;
					}
					if(footnoteFlag){
 			        	relationshipInfoList.add(info);
	        		}else{
	        			explantoryFactRelationshipList.add(info);
	        		}
	        	}
        	}
		}
        
        private void createFactIdListMap(Document[] docs, String localName, String factTarget){
          NodeList ixbrlNodes[] = new NodeList[docs.length];
          int count1 = docs.length;
	      for(int i=0;i<count1;i++){
          	ixbrlNodes[i] = docs[i].getElementsByTagNameNS(ixbrlNsURI, localName);
	      }
	      int count = ixbrlNodes.length;
	      for(int i = 0; i < count; i++){
	        int iCount = ixbrlNodes[i].getLength(); 
	        for(int j = 0; j < iCount; j++){
	           Element element = (Element)ixbrlNodes[i].item(j);
	           if(element == null){
                   continue;
               }
	           String target = element.getAttributeNS( null, "target" );
	           String id = element.getAttributeNS(null, "id");
			   // A fact with an empty id gets a generated one, so it can still be recorded and
			   // matched.
			   if ( id != null && id.length() == 0 ) id = createIdValue(element);
	           
			   allFactIdSet.add(id);
			   // A null target matches only facts without a target attribute. Otherwise the
			   // attribute must equal factTarget exactly. allFactIdSet is filled before this test,
			   // so it holds facts of every target.
			   if((factTarget==null && target.length()==0) || target.equals(factTarget)){
	        	   if (factIdList.contains(id)){
	        		   factIdListMap.put(id, element);
        		    }
        		}
           	}
        }              	
    }
    
		public List getRelationshipInfoList(){
			return relationshipInfoList;
        }
		
		public Map getFootnoteIdFootnoteInfoMap(){
			return footnoteIdFootnoteInfoMap;
		}
		
		public Map getFactIdListMap(){
			return factIdListMap;
        }
		
		public List getExplantoryFactRelationshipList(){
			return explantoryFactRelationshipList;
		}
        
        /**
         * Requires every toRefs entry to be a footnote id, or none of them. The first entry sets
         * the mode, and the first later entry that differs reports and throws 12440. The entries
         * come from a HashSet, so "first" means set iteration order. An empty toRefs returns true
         * and counts as a footnote relationship.
         */
        private boolean isFootnote(List footnoteIdList, List toRefs, Element relnElem) throws InlineXBRLException{
           boolean isFootnoteFlag = true;
           StringBuffer allToRefs = new StringBuffer();
           int count = toRefs.size();
           for(int i=0;i<count;i++){
           	String toRef = (String)toRefs.get(i);
           	allToRefs.append(toRef+" ");
           	if(footnoteIdList.contains(toRef)){
           		if(!isFootnoteFlag){
           			int errCode = 12440;
					String idAttr = relnElem.getAttributeNS(null,"id");
           			String[] msgAttrs = new String[]{idAttr, allToRefs.toString().trim()};
					Object[] msgObjs = new Object[]{ relnElem };
	 				String[] errMsg = createErrorMessage(relnElem, msgAttrs, errCode, true);
	 				String[] attrNames = new String[]{"id"};
	 				errMsg[0] += getAttrMessage(relnElem, attrNames);
          			InlineXBRLException exception = new InlineXBRLException(
                			errCode, errMsg[0], msgObjs, errMsg[1]);
	 				error(exception);
	 				throw exception;
           		}
           	}else{
 		        	if(isFootnoteFlag && i > 0){
           			int errCode = 12440;
 					String idAttr = relnElem.getAttributeNS(null, "id");
           			String[] msgAttrs = new String[]{idAttr, allToRefs.toString().trim()};
					Object[] msgObjs = new Object[]{ relnElem };
	 				String[] errMsg = createErrorMessage(relnElem, msgAttrs, errCode, true);
	 				String[] attrNames = new String[]{"id"};
	 				errMsg[0] += getAttrMessage(relnElem, attrNames);
          			InlineXBRLException exception = new InlineXBRLException(
                			errCode, errMsg[0], msgObjs, errMsg[1]);
	 				error(exception);
	 				throw exception;
           		}
           		isFootnoteFlag = false;
           	}
           }
           return isFootnoteFlag;
       }
	}
	
	/**
	 * Collects footnotes and the facts that refer to them<br>
	 * through the <code>footnoteRefs</code> attribute.
	 *
	 */
	private final class FootnoteAnalyzer{
		List footnoteList = new ArrayList();
		Map footnoteIdFactIdListMap = new HashMap();
		Map footnoteLinkFactListMap = new HashMap();
		
		FootnoteAnalyzer(Document[] docs, String target) throws InlineXBRLException{
			String[] elemNames = new String[]{ "fraction", "nonFraction", "nonNumeric", "tuple" };
			for(String elemName : elemNames){
				createFootnoteFactIdListMap(docs, elemName, target);
			}
			  
			 	HashMap footnoteIdFootNoteInfoMap = new HashMap();

			 	for(Document doc : docs){
			 		NodeList footnoteArray = doc.getElementsByTagNameNS(ixbrlNsURI, "footnote");
			 		int count = footnoteArray.getLength();
			 		for(int i=0;i<count;i++){
			 			Element footnoteElem = (Element)footnoteArray.item(i);

			 			FootnoteInfo footnoteInfo = new FootnoteInfo(footnoteElem);
			 			String footnoteResourceId = footnoteInfo.getFootnoteResourceId();				
						// A footnote whose id attribute was already used elsewhere is reported as
						// 12328 and dropped from footnoteList.
						if( footnoteResourceId != null && footnoteResourceId.length() > 0 &&
							idSet.contains(footnoteResourceId) ){
			 				Element element = footnoteInfo.getElement(); 
							String[] plchldrs = new String[]{footnoteResourceId, element.getLocalName()};
							Object[] locNodArr = new Object[]{ element };
							String[] errMsg = createErrorMessage(element, plchldrs, 12328, true);
							String[] attrNames = new String[]{"id"};
							errMsg[0] += getAttrMessage(element, attrNames);
							error(new InlineXBRLException(
									12328, errMsg[0], locNodArr, errMsg[1], "Inline XBRL Part1. Section 5.1.2"));						
	        			}else{
				 			String id = footnoteInfo.getId();
				 			if(id == null || (id != null && id.length() == 0)){
				 				Element elem = footnoteInfo.getElement();
								int errCode = 12296;
								String[] msgAttrs = new String[]{footnoteInfo.getFootnoteResourceId(), "footnoteID"};
								Object[] msgObjs = new Object[]{ elem };
				 				String[] errMsg = createErrorMessage(elem, msgAttrs, errCode, true);
				 				String[] attrNames = new String[]{"id"};
				 				errMsg[0] += getAttrMessage(elem, attrNames);
				 				error(new InlineXBRLException(
										errCode, errMsg[0], msgObjs, errMsg[1])); 	
				 			}
				 			// A repeated footnoteID keeps the first FootnoteInfo. The later
				 			// element is only collected so the loop below can report it.
				 			if(footnoteIdFootNoteInfoMap.containsKey(id)){
				 				((ArrayList)footnoteIdFootNoteInfoMap.get(id)).add(footnoteInfo.getElement());
				 			}else{
				 				idSet.add(footnoteInfo.getFootnoteResourceId());
			 					// Attaches the facts gathered earlier from footnoteRefs. This
			 					// needs createFootnoteFactIdListMap to have run for all fact types
			 					// first.
			 					List factIdListMap1 = (List)this.footnoteIdFactIdListMap.get(footnoteInfo.getId());
				 				List footnoteLinkFactListMap1 = (List)this.footnoteLinkFactListMap.get(footnoteInfo.getId());
			
				 				if(factIdListMap1!=null){
				 					int count1 = factIdListMap1.size();
				 					for(int j=0;j<count1;j++){
				 						footnoteInfo.addLinkedFactId(
				 							(FactIdAndOrder)factIdListMap1.get(j));
				 					}
				 				}
				 				if(footnoteLinkFactListMap1!=null){
				 					int count1 = footnoteLinkFactListMap1.size();
				 					for(int j=0;j<count1;j++){
				 						footnoteInfo.addLinkedFact(
				 							(Element)footnoteLinkFactListMap1.get(j));
				 					}
				 				}

				 				footnoteList.add(footnoteInfo);
				 				ArrayList elemList = new ArrayList();
				 				elemList.add(footnoteInfo.getElement());
				 				footnoteIdFootNoteInfoMap.put(id, elemList);
				 			}
			 			}
			 		}
			 	}

			 	// report ids shared by more than one footnote element
			 	for(Map.Entry entry : (Set<Map.Entry>)footnoteIdFootNoteInfoMap.entrySet()){
			 		String id = (String)entry.getKey();
			 		ArrayList elemList = (ArrayList)entry.getValue();
			 		if(elemList.size() > 1){
			 			int errCode = 12297;
			 			String[] msgAttrs = new String[]{id};
			 			String errMsg = mesCreator.createMessage(errCode, msgAttrs);
			 			Object[] msgObjs = new Object[]{elemList};
			 			error(new InlineXBRLException(
			 					errCode, errMsg, msgObjs, null));
			 		}
			 	}
			}
		
		FootnoteInfo[] getFootnoteInfos(){
			return (FootnoteInfo[])footnoteList.toArray(new FootnoteInfo[footnoteList.size()]);
		}
		
		Map getFootNoteLinkMap(){
			return footnoteIdFactIdListMap;
		}
		
		private void createFootnoteFactIdListMap(Document[] docs, String localName, String factTarget){
          NodeList ixbrlNodes[] = new NodeList[docs.length];
          int count = docs.length; 
	          for(int i = 0; i < count; i++){
	          	ixbrlNodes[i] = docs[i].getElementsByTagNameNS(ixbrlNsURI, localName);
	          }
	          
	          int ibctCount = ixbrlNodes.length;
	          for(int i = 0; i < ibctCount; i++){
	            int iCount = ixbrlNodes[i].getLength(); 
	            for(int j = 0; j < iCount; j++){
	            	

	              Element element = (Element)ixbrlNodes[i].item(j);
	              if(element == null){
	                  continue;
	              }
	
	              String target = element.getAttributeNS( null, "target" );
	              
	              if((factTarget==null && target.length()==0) || target.equals(factTarget)){
	            	  String id = element.getAttributeNS(null, "id");
						// Only facts that match the target get an id generated here.
						if ( id != null && id.length() == 0 ) id = createIdValue(element);
	            	  String footnoteRefAttr = element.getAttributeNS(null,"footnoteRefs");
	            	  
						if(footnoteRefAttr != null && footnoteRefAttr.length() > 0){
		            	  StringTokenizer tokenizer = new StringTokenizer(footnoteRefAttr);
		            	  // The order is the 1-based position of the reference within this fact's
		            	  // footnoteRefs. For example, footnoteRefs="f1 f2" links the fact to f1
		            	  // with order 1 and to f2 with order 2. A repeated token adds the fact to
		            	  // the footnote twice.
		            	  int order = 1;
		            	  while(tokenizer.hasMoreTokens()){
		            	  	String value = tokenizer.nextToken().trim();
		            	  	// The two maps are keyed by the same footnote id and grow in step, so
		            	  	// entry j of each refers to the same fact.
		            	  	List factIdAndOrderList = (List)this.footnoteIdFactIdListMap.get(value);
		            	  	List factList = (List)this.footnoteLinkFactListMap.get(value);
		            	  	if(factIdAndOrderList == null){
		            	  		factIdAndOrderList = new ArrayList();
		            	  		this.footnoteIdFactIdListMap.put(value, factIdAndOrderList);
		            	  	}
		            	  	if(factList == null){
		            	  		factList = new ArrayList();
		            	  		this.footnoteLinkFactListMap.put(value, factList);
		            	  	}           	  	
		            	  	factList.add(element);
		            	  	factIdAndOrderList.add(new FactIdAndOrder(id,order++));
		            	  }
                    	}

                   	}
            	}
    		}
        }
	}
 
	class FormatValue{
		String namespaceURI = null;
		String localName = null;
		
		FormatValue(String namespaceURI, String localName){
			this.namespaceURI = namespaceURI;
			this.localName = localName;
		}
		
		String getString(){
			String str = localName;
			// Gives Clark notation when a namespace is set. For example, namespace "urn:a" and
			// local name "x" give "{urn:a}x". With no namespace, only the local name is given.
			if( namespaceURI!= null && namespaceURI.length()>0 ) str = "{"+namespaceURI+"}"+localName;
			return str;
		}
		
		/**
		 * This overloads equals(Object) and does not override it. It applies only where a
		 * FormatValue is passed directly, and hashCode is not affected.
		 */
		boolean equals(FormatValue fv){
			if(getString() != null && getString().equals(fv.getString())) return true;
			if(getString() == null && fv.getString()== null) return true;
			return false;
		}
				
	}
}
