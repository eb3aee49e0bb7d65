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

public class EDGARManualValidatorV39 implements EDGARManualValidator {
	
	private List extensionSchemaList = null;
	private List extensionLabelLinkbaseList = null;
	
	private DimensionalInstance dimInstance = null;
	
	private ResourceLinkFilter resResolvingOrderingFilter;
	
	/**
	 * 6.10.1 - 6.10.4の各項目をチェック
	 */
	private boolean checkEM_6_10_1__4(Instance instance, boolean flg_6_10_1, boolean flg_6_10_2, boolean flg_6_10_3, boolean flg_6_10_4){
		// With every flag off nothing is scanned and the check passes.
		if (!flg_6_10_1 && !flg_6_10_2 && !flg_6_10_3 && !flg_6_10_4) return true;
		boolean result = true;
		
		// Instance_DTS内の全ElementDeclをElementDecl名でソート
		final Set set = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
		final List list = new ArrayList(set);
		// Sorting by toString fixes the visiting order, so for a shared English label the first
		// element in this order is the one kept in label2RlmMap and listed first in the 6.10.4
		// report.
		Collections.sort(list, new Comparator(){
			public int compare(Object o1, Object o2) {
				final ElementDecl ed1 = (ElementDecl) o1;
				final ElementDecl ed2 = (ElementDecl) o2;
				return ed1.toString().compareTo(ed2.toString());
			}
		});
		final Set usedSet = new HashSet();
		final List usedLangList = new ArrayList();
		
		// instance ツリー探索
		analyze_instance_tree(instance.getChildren(), usedSet);
		
		// instance dimension 探索
		analyze_dimension(instance, usedSet);
		
		// label link 探索
		analyze_label(instance, usedSet, usedLangList);
		Collections.sort(usedLangList, new Comparator(){
			public int compare(Object o1, Object o2){
				String s1 = (String)o1;
				String s2 = (String)o2;
				if (s1 == null) return -1;
				if (s2 == null) return 1;
				return s1.compareTo(s2);
			}
		});
		
		// 英語以外のlangリストを編集（6.10.3）
		final List otherLanguageList = new ArrayList();
		for (int i=0,imax=usedLangList.size(); i<imax; i++){
			String lang = (String) usedLangList.get(i);
			if (! "en-US".equals(lang)  && !otherLanguageList.contains(lang)){
				otherLanguageList.add(lang);
			}
		}
		
		RoleExtractor re = new RoleExtractor();
		re.loadXLinkRoles(instance.getTaxonomySet());
		re.getXLinkRoles((short) 4);
		final List arcroles = re.getArcroles((short)4);
		final List resourceRoles = re.getResourceRoles((short)4);
		
		// setlabel
		final Map errMap = new TreeMap();
		// Maps each English standard label text to the first element that has it. errMap uses a
		// TreeMap, so 6.10.4 reports come out in label-text order.
		final Map label2RlmMap = new HashMap();
		for (Iterator iter = list.iterator(); iter.hasNext();){
			final ElementDecl decl = (ElementDecl) iter.next();
			LinkModelList lml = decl.getResourceLinkModels((short)4, resResolvingOrderingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", "en-US");
			
			if (lml.size() > 0){
				final ResourceLinkModel rlm = (ResourceLinkModel) lml.get(0);
				final String label = ((Label)rlm.getResource()).getLabelElementsAsString();
				// Example: elements A, B and C, visited in that order, all labelled "Revenue". A
				// is stored here; B creates errMap["Revenue"] = [A, B]; C appends, giving [A, B,
				// C].
				if (!label2RlmMap.containsKey(label)){
					label2RlmMap.put(label, rlm);
				} else {
					// label text matches another label's text
					List errRlmList = (List) errMap.get(label);
					if (errRlmList == null){
						errRlmList = new ArrayList(5);
						errMap.put(label,errRlmList);
						// 初回のみ追加
						errRlmList.add(label2RlmMap.get(label));
					}
					errRlmList.add(rlm);
				}
			}
			
			// The duplicate-label scan above covers every element in the DTS, but rules 6.10.1 to
			// 6.10.3 apply only to elements found in facts, tuples or context members.
			if (!usedSet.contains(decl)) continue;
			if (flg_6_10_1 &&
					lml.size()==0){
				result = false;
				String qName = getElementDeclQName(decl);
				final String msg = MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",new String[]{qName});
				reportError("6.10.1","An element used in a fact or xbrldi:explicitMember in an "+
						"instance must have an English standard label in the DTS of that instance.", msg, new ElementDecl[]{decl}, 1);
			}
			
			// 各arcroleとroleの組み合わせごとにチェック
			for (int i=0, imax=arcroles.size(); i<imax; i++){
				String arcrole = (String) arcroles.get(i);
				for (int j=0, jmax=resourceRoles.size(); j<jmax; j++){
					final String role = (String) resourceRoles.get(j);
					
					if (role != null){
						// Role and arcrole pairs for which the element has no label at all are
						// skipped, so a missing role is not reported per language.
						if (decl.getResourceLinkModels((short)4, resResolvingOrderingFilter, null, arcrole, role, null).size() == 0){
							continue;
						}
						
						// This becomes true only when a label exists in a language absent from
						// otherLanguageList, that is "en-US".
						boolean engflg_6_10_3 = false;
						for (int k=0, kmax=usedLangList.size(); k<kmax; k++){
							String lang = (String) usedLangList.get(k);
							LinkModelList rlmlist = decl.getResourceLinkModels((short)4, resResolvingOrderingFilter, null, arcrole, role, lang);
							if (rlmlist.size() > 0 && !engflg_6_10_3 && !otherLanguageList.contains(lang)){
								engflg_6_10_3 = true;
							}
							// More than one label for the same role and language breaks 6.10.2.
							if (rlmlist.size() > 1){
								if (flg_6_10_2){
									result = false;
									String qName = getElementDeclQName(decl);
									final String msg = MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",new String[]{qName,role,lang});
									reportError("6.10.2","An element used in a fact or xbrldi:explicitMember in an "+
											"instance must have at most one label for any combination of the xlink:role "+
											"attribute and the xml:lang attribute in the DTS of that instance.", msg, new ElementDecl[]{decl}, 1);
								}
							} else if (rlmlist.size() == 0){
								// 拡張スキーマで定義された要素のみ対象
								if (flg_6_10_2 && extensionSchemaList.contains(decl.getOwnerXMLSchema())){
									result = false;
									String qName = getElementDeclQName(decl);
									final String msg = MessageCreator.createMessage("edgarManual.err6_10_2",new String[]{qName,role,lang});
									reportError("6.10.2",
											"An element used in a fact or xbrldi:explicitMember in an instance must "+
											"have at most one label for any combination of the xlink:role attribute and "+
											"the xml:lang attribute in the DTS of that instance.", msg, new ElementDecl[]{decl}, 1); 
								}
							}
						}
						// Reported once per role that has labels but none in "en-US".
						if (flg_6_10_3 && !engflg_6_10_3){
							result = false;
							String qName = getElementDeclQName(decl);
							final String msg = MessageCreator.createMessage("edgarManual.err6_10_3",new String[]{qName,role});
							reportError("6.10.3", "If an element used in an instance is assigned a label in the "+
							        "DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for "+
									"the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
									msg, new ElementDecl[]{decl}, 1);
						}
					}
				}
			}
		}
		// 6.10.4
		if (flg_6_10_4 && errMap.size() > 0) {
			result = false;
			for (Iterator i = errMap.entrySet().iterator(); i.hasNext();){
				final Map.Entry entry = (Map.Entry) i.next();
				final String key = (String) entry.getKey();
				final List rlmList = (List) entry.getValue();
				// Names in the message keep collection order; only the array handed to reportError
				// is reordered below.
				final StringBuffer nameBuf = new StringBuffer();
				for (int c=0, cmax=rlmList.size(); c<cmax; c++){
					final ResourceLinkModel rlm = (ResourceLinkModel) rlmList.get(c);
					final ElementDecl ed = (ElementDecl) rlm.getAnchor();
					if (c > 0) nameBuf.append(", ");
					nameBuf.append("'");
					nameBuf.append(getElementDeclQName(ed));
					nameBuf.append("'");
				}
				final Object[] errRlmArray = rlmList.toArray();
				// Moves elements from extension schemas ahead of the others in the reported array.
				Arrays.sort(errRlmArray, new Comparator(){
					public int compare(Object arg0, Object arg1) {
						final ResourceLinkModel m0 = (ResourceLinkModel) arg0;
						final ResourceLinkModel m1 = (ResourceLinkModel) arg1;
						ElementDecl ed0 = (ElementDecl) m0.getAnchor();
						ElementDecl ed1 = (ElementDecl) m1.getAnchor();
						if (extensionSchemaList.contains(ed0.getOwnerXMLSchema())) return -1;
						if (extensionSchemaList.contains(ed1.getOwnerXMLSchema())) return 1;
						return 0;
					}
				});
				final String msg = MessageCreator.createMessage("edgarManual.err6_10_4",new String[]{key,nameBuf.toString()});
				reportError("6.10.4", "The DTS of an instance must have no distinct elements having the "+
						"same English standard label (xml:lang attribute equal to \"en-US\").", msg, errRlmArray, 1);
			}
		}
		return result;
	}

	/**
	 * Walks the whole instance tree. The casts show numeric items, non-numeric items and tuples
	 * adding their declaration; a tuple also recurses into its children, and other element types
	 * only recurse.
	 */
	private void analyze_instance_tree(InstanceElementList ilist, Collection usedSet){
		for (int i=0, imax=ilist.size(); i<imax; i++){
			final InstanceElement tment = ilist.get(i);
			switch (tment.getElementType()){
			case 2:
				final ElementDecl ed = ((NumericItem)tment).getElementDecl();
				if (!usedSet.contains(ed)) usedSet.add(ed);
				break;
			case 3:
				final ElementDecl ed2 = ((NonNumericItem)tment).getElementDecl();
				if (!usedSet.contains(ed2)) usedSet.add(ed2);
				break;
			case 4:
				final ElementDecl ed3 = ((Tuple)tment).getElementDecl();
				if (!usedSet.contains(ed3)) usedSet.add(ed3);
				analyze_instance_tree(tment.getChildren(), usedSet);
				break;
			default:
				analyze_instance_tree(tment.getChildren(), usedSet);
				break;
			}
		}
	}
	
	/**
	 * With no dimensional instance, no member declarations are added.
	 */
	private void analyze_dimension(Instance instance, Collection usedSet){
		if (dimInstance == null) return;
		
		DimensionalContextList dCtxList = dimInstance.getDimensionalContexts();
		for (int i=0, imax=dCtxList.size(); i<imax; i++){
			final DimensionalContext dCtx = (DimensionalContext) dCtxList.get(i);
			
			ContextSubElement ctxSubElement = null;
			
			ContextSubElementList segList = dCtx.getSegmentElements();
			for (int j=0, jmax=segList.size(); j<jmax; j++){
				ContextSubElement tmeb = null;
				ctxSubElement = (ContextSubElement) segList.get(j);
				final ContextSubElementType eType = ctxSubElement.getType();
				// An explicit member adds both the dimension and the domain member declaration. A
				// typed member adds only the dimension.
				if (eType.equals(ContextSubElementType.EXPLICIT_MEMBER)){
					final ExplicitMemberElement exMem = (ExplicitMemberElement) ctxSubElement;
					final ElementDecl ed = exMem.getDimensionItemDecl();
					if (!usedSet.contains(ed)) usedSet.add(ed);
					final ElementDecl ed2 = exMem.getDomainMemberDecl();
					if (!usedSet.contains(ed2)) usedSet.add(ed2);
				} else if (eType.equals(ContextSubElementType.TYPED_MEMBER)){
					final TypedMemberElement exMem = (TypedMemberElement) ctxSubElement;
					final ElementDecl ed = exMem.getDimensionItemDecl();
					if (!usedSet.contains(ed)) usedSet.add(ed);
				}
			}
			
			// Scenario members are handled the same way as segment members.
			ContextSubElementList scnList = dCtx.getScenarioElements();
			for (int j=0, jmax=scnList.size(); j<jmax; j++){
				ctxSubElement = (ContextSubElement) scnList.get(j);
				ContextSubElement tmeb = null;
				final ContextSubElementType eType = ctxSubElement.getType();
				if (eType.equals(ContextSubElementType.EXPLICIT_MEMBER)){
					final ExplicitMemberElement exMem = (ExplicitMemberElement) ctxSubElement;
					final ElementDecl ed = exMem.getDimensionItemDecl();
					if (!usedSet.contains(ed)) usedSet.add(ed);
					final ElementDecl ed2 = exMem.getDomainMemberDecl();
					if (!usedSet.contains(ed2)) usedSet.add(ed2);
				} else if (eType.equals(ContextSubElementType.TYPED_MEMBER)){
					final TypedMemberElement exMem = (TypedMemberElement) ctxSubElement;
					final ElementDecl ed = exMem.getDimensionItemDecl();
					if (!usedSet.contains(ed)) usedSet.add(ed);
				}
			}
		}
	}
	
	/**
	 * Collects the language of every label, in any role, of each used element, in first-seen order
	 * and without repeats. A label with no language adds null once.
	 */
	private void analyze_label(Instance instance, Collection usedSet, List usedLangList){
		final LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		for (Iterator iter = usedSet.iterator(); iter.hasNext();){
			final ElementDecl ed = (ElementDecl) iter.next();
			final LinkModelList lml = labelLink.getResourceModels(ed, resResolvingOrderingFilter, null, null, null, null);
			for (int i=0, imax=lml.size(); i<imax; i++){
				final Label lb = (Label)((ResourceLinkModel)lml.get(i)).getResource();
				final String lang = lb.getLanguage();
				if (!usedLangList.contains(lang)) usedLangList.add(lang);
			}
		}
	}
	
	/*
	 * 6.10.5
	 */
	private boolean checkEM_6_10_5(Instance instance){
		// 6.10.5
		boolean result = true;
		// Every extension linkbase is checked even after a failure, so all errors are reported in
		// one pass.
		List labelSet = getExtensionLinkbases((short) 4, instance);
		for (int i=0,imax=labelSet.size(); i<imax; i++){
			final boolean tmpeb = checkEM_6_10_5_sub((Linkbase)labelSet.get(i), instance);
			if (!tmpeb) result = false;
		}
		return result;
	}
	private boolean checkEM_6_10_5_sub(Linkbase linkbase, Instance instance){
		boolean result = true;
		final XLinkDeclList extList = linkbase.getXLinkDecls();
		for (int i=0,imax=extList.size(); i<imax; i++){
			LinkInformationList lilist = extList.get(i).getLinkInformationList();
			for (int j=0, jmax=lilist.size(); j<jmax; j++){
				LinkInformation li = (LinkInformation) lilist.get(j);
				// Only arcs that point to a documentation-role label are considered. Each one
				// whose source is an element outside the extension schemas is reported separately.
				if ("http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole())){
					final Anchor anchor = li.getSrcLocator().getReferencedAnchor();
					if (anchor instanceof ElementDecl){
						final ElementDecl decl = (ElementDecl) anchor;
						if (!isExtensionSchema(decl.getOwnerXMLSchema(), instance)){
							String elementName = getElementDeclQName(decl);
							String labeluri = linkbase.getSystemId();
							String labelname = URIUtils.getUnescapedSystemId(labeluri);
							reportError("6.10.5","A label linkbase must not have a definition for an element defined in a standard taxonomy.",
									MessageCreator.createMessage("edgarManual.err6_10_5",new String[]{elementName, labelname}),
									new Linkbase[]{linkbase}, 1);
							result = false;
						}
					}
				}
			}
		}
		return result;
	}

	/*
	 * 6.10.6 - 6.10.8 label link 系
	 */
	private boolean checkEM_6_10_6__8(Instance instance, boolean flg_6_10_6, boolean flg_6_10_7, boolean flg_6_10_8){
		if (!flg_6_10_6 && !flg_6_10_7 && !flg_6_10_8) return true;
		boolean result = true;
		final LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		
		final AnchorList aList = labelLink.getAnchors();
		for (int j=0,jmax=aList.size(); j<jmax; j++){
			final Anchor anchor = (Anchor) aList.get(j);
			final LinkModelList lml = labelLink.getResourceModels(anchor, resResolvingOrderingFilter, null, null, null, null);
			for (int i=0,imax=lml.size(); i<imax; i++){
				final ResourceLinkModel rlm = (ResourceLinkModel) lml.get(i);
				final LinkInformation tli = rlm.getLinkInformation();
				// 6.10.6, 6.10.7, 6.10.8 対象となるのは拡張タクソノミのみ
				if (!extensionLabelLinkbaseList.contains(tli.getOwnerDocument())) continue;
				
				final Label lb = (Label)rlm.getResource();
				final String label = lb.getLabelElementsAsString();
				// Empty or null text is skipped. This also keeps the charAt calls for 6.10.8
				// inside the string.
				if (label == null || label.length() <= 0) continue;
				
				// documentationは対象外
				if (!"http://www.xbrl.org/2003/role/documentation".equals(tli.getDestLocator().getRole()) && flg_6_10_6){
					// Lengths 0 to 510 pass. At 511 or more only the too-long error is reported,
					// and the character checks are not run.
					if (label.length() < 511){
						for (int i2=0,len=label.length(); i2<len; i2++){
							if (label.charAt(i2) == '<'){
								result = false;
								final String mssg = MessageCreator.createMessage("edgarManual.err6_10_6_specialchar", new String[]{label});
								reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than "+
										"511 characters with no consecutive XML whitespace "+
										"characters and no occurrences of '<' unless its xlink:role attribute "+
										"is 'http://www.xbrl.org/2003/label/documentation'.", mssg, new LinkModel[]{tli.getOwnerLinkModel()}, 1);
								// Only the first '<' in a label is reported.
								break;
							}
						}
						// 連続する空白のチェック
						if (label.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")){
							result = false;
							final String mssg = MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces", new String[]{label});
							reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than "+
									"511 characters with no consecutive XML whitespace "+
									"characters and no occurrences of '<' unless its xlink:role attribute "+
									"is 'http://www.xbrl.org/2003/label/documentation'.", mssg, new LinkModel[]{tli.getOwnerLinkModel()}, 1);
							break;
						}
					} else {
						result = false;
						final String mssg = MessageCreator.createMessage("edgarManual.err6_10_6_toolong", new String[]{label});
						reportError("6.10.6", "The ASCII text of link:label must be a string of fewer than "+
								"511 characters with no consecutive XML whitespace "+
								"characters and no occurrences of '<' unless its xlink:role attribute "+
								"is 'http://www.xbrl.org/2003/label/documentation'.", mssg, new LinkModel[]{tli.getOwnerLinkModel()}, 1);
					}
				}
				
				// Unlike 6.10.6, this check also covers documentation labels. Only the first and
				// last characters are tested, so a label that is a single space gets both the
				// leading and the trailing error.
				if (flg_6_10_8){
					char c = label.charAt(0);
					if (c == '\t' || c == '\n' || c == '\r' || c == ' '){
						result = false;
						final String mssg = MessageCreator.createMessage("edgarManual.err6_10_8_pred", new String[]{label});
						reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", mssg, new LinkModel[]{tli.getOwnerLinkModel()}, 1);
					}
					c = label.charAt(label.length()-1);
					if (c == '\t' || c == '\n' || c == '\r' || c == ' '){
						result = false;
						final String mssg = MessageCreator.createMessage("edgarManual.err6_10_8_follow", new String[]{label});
						reportError("6.10.8", "The text of link:label must not have leading or trailing XML whitespace.", mssg, new LinkModel[]{tli.getOwnerLinkModel()}, 1);
					}
				}
			}
		}
		return result;
	}
	
	/*
	 * 6.10.9
	 */
	private boolean checkEM_6_10_9(Instance instance){
		// 6.10.9
		boolean result = true;
		// Same per-linkbase pattern as 6.10.5: every extension label linkbase is visited and any
		// failure fails the whole check.
		List labelSet = getExtensionLinkbases((short) 4, instance);
		for (int i=0,imax=labelSet.size(); i<imax; i++){
			final boolean tmpeb = checkEM_6_10_9_sub((Linkbase)labelSet.get(i), instance);
			if (!tmpeb) result = false;
		}
		return result;
	}

}
