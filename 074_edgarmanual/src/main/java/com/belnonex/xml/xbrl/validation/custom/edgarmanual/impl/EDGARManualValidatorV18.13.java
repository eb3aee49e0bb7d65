package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Runs the label checks of EDGAR manual sections 6.10 and 6.11. extensionSchemaList,
 * extensionLabelLinkbaseList and resResolvingOrderingFilter must be set before the checks that
 * read them. dimInstance may be null.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {
	
	/** A list of all schemas in a instance that are extension taxonomies. */
	private List extensionSchemaList			= null;
	
	/** A list of all label linkbases that are an extension taxonomy. */
	private List extensionLabelLinkbaseList		= null;
	
	/**
	 * When null, dimension members in contexts are not counted as used elements.
	 */
	private DimensionalInstance dimInstance		= null;
	
	/** The resource link resolution filter. */
	private ResourceLinkFilter resResolvingOrderingFilter;
	
	/**
	 * Checks for missing labels of en-US language for the elements used in the instance.
	 * 設定している項目の英語のラベル設定のチェック(6.10.1)
	 * 
	 * @param instance the instance to check
	 * @return TRUE if none of the enabled checks found an error, FALSE otherwise.
	 */
	private boolean checkEM_6_10_1__4(Instance instance, boolean check6101, boolean check6102, boolean check6103, boolean check6104) {
		// With every check disabled, nothing is gathered and the result is true.
		if (!check6101 && !check6102 && !check6103 && !check6104) return true;
		
		boolean result = true;
		
		//Get all element declarations. 設定している項目の英語のラベル設定のチェック(6.10.1)
		Set allTaxonomySet = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
		List allElementList = new ArrayList(allTaxonomySet);
		// Sorting by toString gives a stable order, so the same element becomes the first holder
		// of a duplicate label and errors come out in the same order on each run.
		Collections.sort(allElementList, new Comparator() {
			public int compare(Object o1, Object o2) {
				ElementDecl d1 = (ElementDecl)o1; ElementDecl d2 = (ElementDecl)o2;
				return d1.toString().compareTo(d2.toString());
			}
		});
		
		// 6.10.1
		// An element used in a fact or xbrldi:explicitMember in an instance
		// must have an English standard label in the DTS of that instance.
		//
		// コンテキストや属性で使われているElementDeclを全て集める
		Set allUsedElements = new HashSet();
		// A List rather than a Set, so the languages can be sorted and indexed below.
		List allUsedLangs = new ArrayList();
		// コンテキストで使われているElementDecl(dimensional含む)とその言語を取得する
		analyze_instance_tree(instance.getChildren(), allUsedElements);
		analyze_dimension(instance, allUsedElements);
		// Must run after both collectors, since it reads languages only from the labels of
		// elements already gathered.
		analyze_label(instance, allUsedElements, allUsedLangs);
		
		Collections.sort(allUsedLangs, new Comparator() {
			public int compare(Object o1, Object o2) {
				String l1 = (String)o1; String l2 = (String)o2;
				// A null language sorts before any other.
				if (l1 == null) return -1; if (l2 == null) return 1;
				return l1.compareTo(l2);
			}
		});
		
		// Languages other than en-US used by the labels
		List inputLangs = new ArrayList();
		int cntALangs = allUsedLangs.size();
		for (int idx=0;idx<cntALangs;idx++) {
			String lang = (String)allUsedLangs.get(idx);
			if (lang.equals("en-US")) {
				continue;
			}
			if (!inputLangs.contains(lang)) inputLangs.add(lang);
		}
		
		// The arcroles and resource roles found in the taxonomy set define every combination tried
		// for 6.10.2 and 6.10.3.
		RoleExtractor eRE = new RoleExtractor();
		eRE.loadXLinkRoles(instance.getTaxonomySet());
		eRE.getXLinkRoles((short) 4);
		List eArcroleList = eRE.getArcroles((short) 4);
		List eResourceRoleList = eRE.getResourceRoles((short) 4);
		
		// A TreeMap reports duplicate labels in label-text order.
		Map dupMap = new TreeMap();
		Map labelResLinkModelMap = new HashMap();
		for (ElementDecl ed : (List<ElementDecl>)allElementList) {
			LinkModelList langLinkModels = ed.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", "en-US");
 
			// The 6.10.4 collection runs for every element declared in the DTS, not only used
			// ones, because it comes before the unused-element skip below.
			if (langLinkModels.size() > 0) { // 6.10.4
				// Only the first en-US standard label of each element takes part in the duplicate
				// check.
				ResourceLinkModel rlm = (ResourceLinkModel)langLinkModels.get(0);
				Label l = (Label)rlm.getResource();
				
				String labelStr = l.getLabelElementsAsString();
				// Only the first element seen with a given en-US label text is stored here. A
				// later match starts a dupList seeded with that first model. For example, if A, B
				// and C all use "Revenue", A is stored, B creates [A, B] and C makes it [A, B, C].
				if (!labelResLinkModelMap.containsKey(labelStr)) {
					labelResLinkModelMap.put(labelStr, rlm);
				}
				else {
					List dupList = (List)dupMap.get(labelStr);
					if (dupList == null) {
						dupList = new ArrayList(5);
						dupMap.put(labelStr, dupList);
						dupList.add(labelResLinkModelMap.get(labelStr));
					}
					
					dupList.add(rlm);
				}
			} // 6.10.4
			
			// 6.10.1
			if (!allUsedElements.contains(ed)) continue; // 使っていない
			if (check6101) {
				if (langLinkModels.size() == 0) {
					result = false;
					reportError("6.10.1",
		    				"An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
		    				MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
		    						new String[] {getElementDeclQName(ed)}),
		    						new ElementDecl[] {ed}, 1);
				} // 6.10.1
			}
			
			// Spec6.10.2,6.10.3を行う都合上、全ての可能性をチェックする必要あり
			// 6.10.2
			// An element used in a fact or xbrldi:explicitMember in an instance
			// must have at most one label for any combination of the xlink:role attribute
			// and the xml:lang attribute in the DTS of that instance.
			//
			// 6.10.3
			// If an element used in an instance is assigned a label in the DTS
			// whose xml:lang attribute is not "en-US", then the DTS must also contain
			// a link:label for the same element and all other attributes with an xml:lang attribute
			// equal to "en-US".
			final int SIZ_ROLE = eArcroleList.size();
			for (int rIdx=0;rIdx<SIZ_ROLE;rIdx++) {
				String xlinkArcRole = (String)eArcroleList.get(rIdx);
				final int SIZ_RES_ROLE = eResourceRoleList.size();
				for (int rrIdx=0;rrIdx<SIZ_RES_ROLE;rrIdx++) {
					String resourceRole = (String)eResourceRoleList.get(rrIdx);
					// Null resource roles are never queried.
					if (resourceRole == null) continue;
					
					// Arcrole and role pairs with no label in any language are skipped, so 6.10.2
					// and 6.10.3 are only judged for roles the element actually uses.
					LinkModelList unknLinkModels = ed.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, xlinkArcRole, resourceRole, null);
					if (unknLinkModels.size() == 0) continue; // 該当するものが無い
					
					boolean isEn = false;
					
					final int SIZ_LANG = allUsedLangs.size();
					for (int lIdx=0;lIdx<SIZ_LANG;lIdx++) {
						String lang = (String)allUsedLangs.get(lIdx);
						
						LinkModelList roleLangLinkModels = ed.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, xlinkArcRole, resourceRole, lang);
						if (roleLangLinkModels.size() > 0) {
							// isEn is set once a label exists in a language missing from
							// inputLangs. Since inputLangs holds every collected language except
							// en-US, this means an en-US label exists for this arcrole and
							// resource role pair.
							if (!isEn && !inputLangs.contains(lang)) {
								isEn = true;
							}
						}
						// Each language with more than one label for the same arcrole and role
						// counts as a separate 6.10.2 error.
						if (roleLangLinkModels.size() > 1) { // more than 1
							if (check6102) {
								result = false;
								reportError("6.10.2",
					    				"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
					    				MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
					    						new String[] {getElementDeclQName(ed), resourceRole, lang}),
					    						new ElementDecl[] {ed}, 1);
							}
						}
						else if (roleLangLinkModels.size() == 0) {	// 6.10.2
							if (check6102) {
								// A missing language for a used role is reported only for elements
								// whose schema is in extensionSchemaList.
								if (extensionSchemaList.contains(ed.getOwnerXMLSchema())) {
									result = false;
									reportError("6.10.2",
						    				"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
						    				MessageCreator.createMessage("edgarManual.err6_10_2",
						    						new String[] {getElementDeclQName(ed), resourceRole, lang}),
						    						new ElementDecl[] {ed}, 1);
								}
							}// 6.10.2
						}
					}
					
					if (check6103) {
						if (!isEn) { // 6.10.3
							result = false;
							reportError("6.10.3",
				    				"If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
				    				MessageCreator.createMessage("edgarManual.err6_10_3",
				    						new String[] {getElementDeclQName(ed), resourceRole}),
				    						new ElementDecl[] {ed}, 1);
						} // 6.10.3
					}
				}
			}
		}
		
		// 6.10.4
		// The DTS of an instance must have no distinct elements having the same
		// English standard label (xml:lang attribute equal to "en-US").
		if (check6104) {
			if (dupMap.size() > 0) {
				result = false;
				Iterator iterator = dupMap.entrySet().iterator();
				while(iterator.hasNext()) {
					Map.Entry e = (Map.Entry)iterator.next();
					String labelStr = (String)e.getKey();
					
					List dupList = (List)e.getValue();
					
					// The message text follows dupList order, which is element sort order. The
					// reordering below affects only the reported objects.
					StringBuffer elementBuff = new StringBuffer();
					final int SIZ_DUP = dupList.size();
					for (int dIdx=0;dIdx<SIZ_DUP;dIdx++) {
						ResourceLinkModel rlm = (ResourceLinkModel)dupList.get(dIdx);
						ElementDecl ed = (ElementDecl)rlm.getAnchor();
						
						if (dIdx > 0) {
							elementBuff.append(", ");
						}
						elementBuff.append("'");
						elementBuff.append(getElementDeclQName(ed));
						elementBuff.append("'");
					}
					Object[] dupAry = dupList.toArray();
					// Puts elements from extension schemas ahead of the others in the array handed
					// to reportError.
					Arrays.sort(dupAry,new Comparator() {
						public int compare(Object o1, Object o2) {
							ElementDecl ed1 = (ElementDecl)((ResourceLinkModel)o1).getAnchor();
							ElementDecl ed2 = (ElementDecl)((ResourceLinkModel)o2).getAnchor();
							
							if (extensionSchemaList.contains(ed1.getOwnerXMLSchema())) return -1;
							else if (extensionSchemaList.contains(ed2.getOwnerXMLSchema())) return 1;
							else return 0;
						}	
					});
					reportError("6.10.4",
		    				"The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
		    				MessageCreator.createMessage("edgarManual.err6_10_4",
		    						new String[] {labelStr, elementBuff.toString()}),
		    						dupAry, 1);
				}
			}
		}
		// 6.10.4 END
		
		return result;
	}
	
	/**
	 * 6.10.1 用：
	 * コンテキストや属性で使われているElementDeclを全て集める
	 * @param list InstanceElementList
	 * @param usedElementDeclMap 全てのコンテキストで存在するElementDecl
	 */
	private void analyze_instance_tree(InstanceElementList list, Collection usedElementDeclMap) {
		final int SIZ_LIST = list.size();
		for (int idx=0;idx<SIZ_LIST;idx++) {
			InstanceElement ie = list.get(idx);
			
			// Items add their own declaration. Tuples also recurse into their children, and any
			// other element type is only searched through its children.
			switch (ie.getElementType()) {
			  case 2:		// numeric item
				ElementDecl edDecl		= ((NumericItem)ie).getElementDecl(); 
				// The contains test keeps each declaration once, even when a List is passed in.
				if (!usedElementDeclMap.contains(edDecl)) usedElementDeclMap.add(edDecl);
				break;
			  case 3:		// non-numeric item
				edDecl					= ((NonNumericItem)ie).getElementDecl();
				if (!usedElementDeclMap.contains(edDecl)) usedElementDeclMap.add(edDecl);
				break;
			  case 4:		// tuple
				edDecl					= ((Tuple)ie).getElementDecl();
				if (!usedElementDeclMap.contains(edDecl)) usedElementDeclMap.add(edDecl);
				
				analyze_instance_tree(ie.getChildren(), usedElementDeclMap);
				break;
			  default:
				analyze_instance_tree(ie.getChildren(), usedElementDeclMap);
				break;
			}
		}
	}
	
	private void analyze_dimension(Instance instance, Collection usedElementDeclMap) {
		// Without a dimensional instance, only elements used in facts and tuples count as used.
		if (dimInstance == null) return;
		
		DimensionalContextList diContextList = dimInstance.getDimensionalContexts();
		final int SIZ_CTX = diContextList.size();
		for (int cxIdx=0;cxIdx<SIZ_CTX;cxIdx++) {
			DimensionalContext dc = (DimensionalContext)diContextList.get(cxIdx);
			
			// 各コンテキスト毎のイテレート
			
			// segment
			{
				ContextSubElement explicitCSE = null;
				ContextSubElement typedCSE = null;
				ContextSubElement unknownCSE = null;
				ContextSubElementList cseList = dc.getSegmentElements();
				int cseCount = cseList.size();
				for (int cseIdx=0;cseIdx<cseCount;cseIdx++) {
					ContextSubElement cse = (ContextSubElement)cseList.get(cseIdx);
					ContextSubElement typedCSE1 = null;
					ContextSubElement unknownCSE1 = null;
					ContextSubElementType cseType = cse.getType();
					// An explicit member adds both its dimension and its member declarations. A
					// typed member adds only its dimension.
					if (cseType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
						ExplicitMemberElement emElem = (ExplicitMemberElement)cse; 
						ElementDecl dimEdDecl = emElem.getDimensionItemDecl(); 
						if (!usedElementDeclMap.contains(dimEdDecl)) usedElementDeclMap.add(dimEdDecl);
						ElementDecl memEdDecl = emElem.getDomainMemberDecl();
						if (!usedElementDeclMap.contains(memEdDecl)) usedElementDeclMap.add(memEdDecl);
					}
					else if (cseType.equals(ContextSubElementType.TYPED_MEMBER)) {
						TypedMemberElement tmElem = (TypedMemberElement)cse;
						ElementDecl dimEdDecl = tmElem.getDimensionItemDecl(); 
						if (!usedElementDeclMap.contains(dimEdDecl)) usedElementDeclMap.add(dimEdDecl);
						// member:xbrli では、dimensional target rule参照
					}
				}
			} // segment
			
			// scenario
			{
				ContextSubElement explicitCSE = null;
				ContextSubElement typedCSE = null;
				ContextSubElement unknownCSE = null;
				ContextSubElementList cscList = dc.getScenarioElements();
				int cscCount = cscList.size();
				for (int cscIdx=0;cscIdx<cscCount;cscIdx++) {
					ContextSubElement csc = (ContextSubElement)cscList.get(cscIdx);
					ContextSubElement typedCSC1 = null;
					ContextSubElement unknownCSC1 = null;
					ContextSubElementType cseType = csc.getType();
					if (cseType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
						ExplicitMemberElement emElem = (ExplicitMemberElement)csc; 
						ElementDecl dimEdDecl = emElem.getDimensionItemDecl();
						if (!usedElementDeclMap.contains(dimEdDecl)) usedElementDeclMap.add(dimEdDecl);
						ElementDecl memEdDecl = emElem.getDomainMemberDecl();
						if (!usedElementDeclMap.contains(memEdDecl)) usedElementDeclMap.add(memEdDecl);
					}
					else if (cseType.equals(ContextSubElementType.TYPED_MEMBER)) {
						TypedMemberElement tmElem = (TypedMemberElement)csc; 
						ElementDecl dimEdDecl = tmElem.getDimensionItemDecl();
						if (!usedElementDeclMap.contains(dimEdDecl)) usedElementDeclMap.add(dimEdDecl);
						// member:xbrli では、dimensional target rule参照
					}
				}
			}// scenario
		}
	}
	
	/**
	 * ラベルで使用されている言語を取得
	 * @param instance Instance
	 * @param allElements 対象のElementDecl
	 * @param allUsedLangs 指定言語リスト
	 */
	private void analyze_label(Instance instance, Collection allElements, List allUsedLangs) {
		LabelLink lLink = instance.getTaxonomySet().getLabelLink();
		
		Iterator elIte = allElements.iterator();
		while(elIte.hasNext()) {
			ElementDecl ed = (ElementDecl)elIte.next();
			
			LinkModelList rlmList = lLink.getResourceModels(ed, resResolvingOrderingFilter, null, null, null, null);
			final int SIZ_RES_MODEL = rlmList.size();
			for (int rmIdx=0;rmIdx<SIZ_RES_MODEL;rmIdx++) {
				ResourceLinkModel rlm = (ResourceLinkModel)rlmList.get(rmIdx);
				Label l = (Label)rlm.getResource();
				String lang = l.getLanguage();
				if (!allUsedLangs.contains(lang)) allUsedLangs.add(lang);
			}
		}
	}
	
	/**
	 * Runs 6.10.5 on each extension linkbase returned for type 4 and returns false if any of them
	 * fails.
	 */
	private boolean checkEM_6_10_5(Instance instance) {
		boolean result = true;
		List lList= getExtensionLinkbases((short) 4,instance);
		final int SIZ = lList.size();
		for (int idx=0;idx<SIZ;idx++) {
			Linkbase l = (Linkbase)lList.get(idx);
			// The sub-check runs for every linkbase even after a failure, so all errors are
			// reported, and any single failure makes the result false.
			result = checkEM_6_10_5_sub(l, instance)?result:false;
			
		}
		return result;
	}
	
	/**
	 * 6.10.5
	 * @param pLabelLinkbase
	 * @param instance
	 * @return TRUE if no error was found, FALSE otherwise
	 */
	private boolean checkEM_6_10_5_sub(Linkbase pLabelLinkbase, Instance instance) {
		boolean result = true;
		XLinkDeclList xdList = pLabelLinkbase.getXLinkDecls();
		final int SIZ_XL_DECL = xdList.size();
		for (int idx=0;idx<SIZ_XL_DECL;idx++) {
			LinkInformationList infoList = xdList.get(idx).getLinkInformationList();
			final int SIZ_INFO = infoList.size();
			for (int infoIdx=0;infoIdx<SIZ_INFO;infoIdx++) {
				LinkInformation info = (LinkInformation)infoList.get(infoIdx);
				// 6.10.5
				// If a linkbase has an xlink:role=
				// "http://www.xbrl.org/2003/role/documentation",
				// the associated xlink:from must be for an element that is defined by the extension.
				if ("http://www.xbrl.org/2003/role/documentation".equals(info.getDestLocator().getRole())) {
					Anchor anchor = info.getSrcLocator().getReferencedAnchor();
					// Only locators pointing at element declarations are checked. Other anchors
					// are ignored.
					if (anchor instanceof ElementDecl) {
						ElementDecl ed = (ElementDecl)anchor;
						if (!this.isExtensionSchema(ed.getOwnerXMLSchema(), instance)) {
							result = false;
							String edStr = getElementDeclQName(ed);
							reportError("6.10.5",
				    				"A label linkbase must not have a definition for an element defined in a standard taxonomy.",
				    				MessageCreator.createMessage("edgarManual.err6_10_5",
				    						new String[] {edStr, URIUtils.getUnescapedSystemId(pLabelLinkbase.getSystemId())}),
				    						new Linkbase[] {pLabelLinkbase}, 1);
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Checks the text of every label in extension label linkbases and returns false when any
	 * enabled check reports an error.
	 */
	private boolean checkEM_6_10_6__8(Instance instance, boolean check6106, boolean check6107, boolean check6108) {
		if (!check6106 && !check6107 && !check6108) return true;
		
		boolean result = true;
		
		LabelLink lLink = instance.getTaxonomySet().getLabelLink();
		AnchorList aList = lLink.getAnchors();
		
		final int SIZ_ANC = aList.size();
		for (int aIdx=0;aIdx<SIZ_ANC;aIdx++) {
			Anchor a = aList.get(aIdx);
			
			LinkModelList rlmList = lLink.getResourceModels(a, this.resResolvingOrderingFilter, null, null, null, null);
			final int SIZ_RES_MODEL = rlmList.size();
			for (int rmIdx=0;rmIdx<SIZ_RES_MODEL;rmIdx++) {
				ResourceLinkModel rlm = (ResourceLinkModel)rlmList.get(rmIdx);
				
				LinkInformation linkInfo = rlm.getLinkInformation();
				
				// Only labels whose link comes from an extension label linkbase are checked for
				// 6.10.6 and 6.10.8.
				if (this.extensionLabelLinkbaseList.contains(linkInfo.getOwnerDocument())) {
					String labelString = ((Label)rlm.getResource()).getLabelElementsAsString();
					
					// Null and empty labels are skipped here, which also keeps the charAt(0) and
					// charAt(length-1) calls below in range.
					if (labelString != null && labelString.length() > 0) {
						// Labels with the documentation role skip the 6.10.6 checks but still go
						// through 6.10.8 below.
						if (!"http://www.xbrl.org/2003/role/documentation".equals(linkInfo.getDestLocator().getRole())) {
							if (check6106) {
								// Only labels of up to 510 characters go on to the '<' and
								// whitespace scans. A longer label gets only the too-long error.
								if (labelString.length() < 511) { // 6.10.6
									int len = labelString.length();
									for (int idx=0;idx<len;idx++) {
										if (labelString.charAt(idx) == '<') {
											result = false;
											reportError("6.10.6",
								    				"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
								    				MessageCreator.createMessage("edgarManual.err6_10_6_specialchar",
								    						new String[] {labelString}),
								    						new LinkModel[] {(linkInfo.getOwnerLinkModel())}, 1);
											// Reports '<' once per label, however many occur.
											break;
										}
									}
									
									// no consecutive XML whitespace characters
									String s = labelString.replaceAll("[\\r\\n\\t]"," ");
									if (s.matches(".*  .*")) {
										result = false;
										reportError("6.10.6",
							    				"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
							    				MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces",
							    						new String[] {labelString}),
							    						new LinkModel[] {(linkInfo.getOwnerLinkModel())}, 1);
										break;
									}
								}
								else {
									result = false;
									reportError("6.10.6",
						    				"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
						    				MessageCreator.createMessage("edgarManual.err6_10_6_toolong",
						    						new String[] {labelString}),
						    						new LinkModel[] {(linkInfo.getOwnerLinkModel())}, 1);
								}
								// 6.10.6 END
							}
						}
						
						if (check6108) {
							// 6.10.8
							// The text of link:label must not have leading or trailing XML whitespace.
							char c = labelString.charAt(0);
							if (c == 0x20 || c == 0x09 || c == 0x0a || c == 0x0d) {
								result = false;
								reportError("6.10.8",
					    				"The text of link:label must not have leading or trailing XML whitespace.",
					    				MessageCreator.createMessage("edgarManual.err6_10_8_pred",
					    						new String[] {labelString}),
					    						new LinkModel[] {(linkInfo.getOwnerLinkModel())}, 1);
							}
							// A one-character whitespace label is reported both as leading and as
							// trailing.
							c = labelString.charAt(labelString.length()-1);
							if (c == 0x20 || c == 0x09 || c == 0x0a || c == 0x0d) {
								result = false;
								reportError("6.10.8",
					    				"The text of link:label must not have leading or trailing XML whitespace.",
					    				MessageCreator.createMessage("edgarManual.err6_10_8_follow",
					    						new String[] {labelString}),
					    						new LinkModel[] {(linkInfo.getOwnerLinkModel())}, 1);
							}
							// 6.10.8 END
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 6.11
	 * @param instance
	 * @return always TRUE; this rule can only be checked manually
	 */
	private boolean checkEM_6_11_1(Instance instance){
		
		// Always reported, since this rule can only be confirmed by hand. It never changes the
		// overall result.
		reportError("6.11.1",
	    		"Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
	    		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
	    		null, 3);
		
		return true;
	}
}
