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
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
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

public class EDGARManualValidatorV16 implements EDGARManualValidator {

	// extension 스키마 리스트
	private List extensionSchemaList = null;

	// 차원정보
	private DimensionalInstance dimInstance = null;

	// linkbase의 resource링크 오더링 정보
	private ResourceLinkFilter resResolvingOrderingFilter;

	// 6.10.1 ~ 6.10.4
	private boolean checkEM_6_10_1__4(Instance instance,
			boolean isCheckEM6_10_1, boolean isCheckEM6_10_2,
			boolean isCheckEM6_10_3, boolean isCheckEM6_10_4) {
		// All four checks off means nothing to do, so the DTS is not walked at all.
		if ((isCheckEM6_10_1 || isCheckEM6_10_2 || isCheckEM6_10_3 || isCheckEM6_10_4) == false)
			return true;
		boolean ok = true;

		// DTS의 모든 element를 얻음
		Set instElemSet = XWandUtils.getAllElementDeclSet(instance
				.getTaxonomySet());
		List instElems = new ArrayList(instElemSet);
		// Sorting by toString fixes the visiting order. The first element seen for a label text is
		// the one kept in firstLabels, so duplicate lists and messages come out the same on every
		// run.
		Collections.sort(instElems, new Comparator() {
			public int compare(Object o1, Object o2) {
				ElementDecl element1 = (ElementDecl) o1;
				ElementDecl element2 = (ElementDecl) o2;
				return element1.toString().compareTo(element2.toString());
			}
		});
		Set usedElems = new HashSet();
		ArrayList languageList = new ArrayList();

		// The order matters: analyze_label reads usedElems, so facts and dimension members must be
		// collected first.
		analyze_instance_tree(instance.getChildren(), usedElems);
		analyze_dimension(instance, usedElems);
		// languageList holds only languages found on labels of used elements. Languages that
		// appear on unused elements never take part in 6.10.2 or 6.10.3.
		analyze_label(instance, usedElems, languageList);

		// 정렬한 언어코드 리스트 (null이 앞)
		Collections.sort(languageList, new Comparator() {
			public int compare(Object o1, Object o2) {
				String s1 = (String) o1;
				String s2 = (String) o2;
				if (s1 == null)
					return -1;
				if (s2 == null)
					return 1;
				return s1.compareTo(s2);
			}
		});
		//en계열 이 아닌 언어
		ArrayList nonEnglish = new ArrayList();
		int count = languageList.size();
		for (int i = 0; i < count; i++) {
			String lang = (String) languageList.get(i);
			// Any code starting with "en" counts as English, so "en-US" and "en-GB" both stay out
			// of nonEnglish. Each other code is listed once.
			if (lang.startsWith("en") == false && !nonEnglish.contains(lang))
				nonEnglish.add(lang);

		}

		// xlink관련 추출 파라메터
		RoleExtractor rext = new RoleExtractor();
		rext.loadXLinkRoles(instance.getTaxonomySet());
		List roles = rext.getXLinkRoles((short) 4);
		List arcroles = rext.getArcroles((short) 4);
		List resourceRoles = rext.getResourceRoles((short) 4);
		// A TreeMap keeps the 6.10.4 errors in label-text order.
		Map dupLabels = new TreeMap();
		Map firstLabels = new HashMap();

		for (Object obj : instElems) {
			ElementDecl elem = (ElementDecl) obj;
			// en-US 표준 라벨 검색
			LinkModelList gengo0 = elem.getResourceLinkModels(
					(short) 4, resResolvingOrderingFilter,
					"http://www.xbrl.org/2003/role/link",
					"http://www.xbrl.org/2003/arcrole/concept-label",
					"http://www.xbrl.org/2003/role/label", "en-US");
			// 같은 표준 라벨을 가진 element 수집
			if (gengo0.size() > 0) {
				// Only the first en-US standard label is used as the duplicate key. Any further
				// en-US labels are left to 6.10.2.
				ResourceLinkModel rlm = (ResourceLinkModel) gengo0.get(0);
				Label label = (Label) rlm.getResource();
				String lkey = label.getLabelElementsAsString();
				// The first holder of a label text waits here. The list is created only when a
				// second holder appears, and it is seeded with the first. If A, B and C share a
				// label text, the list is [A, B, C], so every list has at least two entries.
				if (!firstLabels.containsKey(lkey)) {
					firstLabels.put(lkey, rlm);
				} else {
					List labels = (List)dupLabels.get(lkey);
					if (labels == null) {
						labels = new ArrayList(5);
						dupLabels.put(lkey, labels);
						labels.add(firstLabels.get(lkey));
					}
					labels.add(rlm);
				}

			}
			// 인스턴스에서 사용된 element만 라벨 검사
			if (usedElems.contains(elem)) {
				if(isCheckEM6_10_1){
					if(gengo0.size()==0) {
						ok = false;
						reportError("6.10.1",
								"An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
								MessageCreator.createMessage(
								"edgarManual.err6_10_1_setlabel",
								new String[] { getElementDeclQName(elem) }),
								new ElementDecl[] { elem }, 1);
					}
					
				}
				int roleCount = roles.size();
				for (int k = 0; k < roleCount; k++) {
					String role = (String) roles.get(k);
					int aCount = arcroles.size();
					for (int ar = 0; ar < aCount; ar++) {
						String arcrole = (String) arcroles.get(ar);
						int rCount = resourceRoles.size();
						for (int l = 0; l < rCount; l++) {
							String rrole = (String) resourceRoles.get(l);
							// 해당 조합의 라벨이 없으면 건너뜀
							if (rrole == null)
								continue;
							LinkModelList gengo = elem
									.getResourceLinkModels(
											(short) 4,
											resResolvingOrderingFilter, role,
											arcrole, rrole, null);
							// A role/arcrole/resource-role combination with no labels at all is
							// neither checked for duplicates nor for English.
							if (gengo.size() == 0)
								continue;

							boolean langPass = false;
							// 사용가능언어만큼 반복
							int attrCount = languageList.size();
							for (int y = 0; y < attrCount; y++) {
								String a = (String) languageList.get(y);
								LinkModelList gengo2 = elem
										.getResourceLinkModels(
												(short) 4,
												resResolvingOrderingFilter,
												role, arcrole, rrole, a);
								// 규정3임
								// xml:lang가 en으로 시작하는 것이 있으면 통과
								if (gengo2.size() > 0 && langPass == false
										&& nonEnglish.contains(a) == false) {
									langPass = true;
								}
								// More than one label for the same role, arcrole, resource role
								// and language is reported once per such language.
								if (gengo2.size() > 1) {
									// 엘리먼트 하나에 대해
									// 하나의 (role + lang)의 조합에 대해 두개이상의 label이 발견되면 오류
									if (isCheckEM6_10_2) {
										ok = false;
										reportError(
												"6.10.2",
												"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
												MessageCreator
														.createMessage(
																"edgarManual.err6_10_2_duplicatelabel",
																new String[] {
																		getElementDeclQName(elem),
																		rrole, a }),
												new ElementDecl[] { elem },
												1);
									}
								} else if(gengo2.size() == 0){
									// 확장 스키마의 element에 해당 언어의 라벨이 없으면 오류
									if (isCheckEM6_10_2 && extensionSchemaList.contains(elem.getOwnerXMLSchema())) {
										ok = false;
										reportError(
												"6.10.2",
												"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
												MessageCreator
														.createMessage(
																"edgarManual.err6_10_2",
																new String[] {
																		getElementDeclQName(elem),
																		rrole, a }),
												new ElementDecl[] { elem },
												1);
									}
								}
							}
							// Reported once per combination that has labels but none in an English
							// language.
							if (isCheckEM6_10_3 && langPass == false) {

								// 언어코드 가 en으로 시작하는게 사용된적이 없다면 오류
								ok = false;
								reportError(
										"6.10.3",
										"If an element used in an instance is assigned a label in the DTS whose xml:lang attribute does not start with 'en', then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute that starts with 'en'. ",
										MessageCreator.createMessage(
												"edgarManual.err6_10_3",
												new String[] { getElementDeclQName(elem), rrole }),
										new ElementDecl[] { elem }, 1);
							}
						}
					}
				}
			}

		}

		// 6.10.4
		if (isCheckEM6_10_4&&dupLabels.size() > 0) {
			ok = false;
			Iterator iter = dupLabels.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				List rlmList = (List) entry.getValue();
				StringBuffer rlmNames = new StringBuffer();
				int count2 = rlmList.size();
				for (int i = 0; i < count2; i++) {
					ResourceLinkModel rlm = (ResourceLinkModel) rlmList.get(i);
					ElementDecl anchor = (ElementDecl) rlm.getAnchor();
					// The names are built before the sort below, so the message text keeps the
					// collection order.
					if(i>0)rlmNames.append(", ");
					rlmNames.append("'");
					rlmNames.append(getElementDeclQName(anchor));
					rlmNames.append("'");
				}
				// Sorting a copied array leaves the list in dupLabels untouched. Only the reported
				// targets move extension-schema elements ahead of the rest.
				Object[] messageTargets = rlmList.toArray();
				// 확장 스키마의 element를 앞으로
				Arrays.sort(messageTargets, new Comparator(){
					public int compare(Object o1, Object o2){
						ResourceLinkModel rlm1 = (ResourceLinkModel)o1;
						ResourceLinkModel rlm2 = (ResourceLinkModel)o2;
						ElementDecl ed1 = (ElementDecl)rlm1.getAnchor();
						ElementDecl ed2 = (ElementDecl)rlm2.getAnchor();
						if(extensionSchemaList.contains(ed1.getOwnerXMLSchema()))return -1;
						if(extensionSchemaList.contains(ed2.getOwnerXMLSchema()))return 1;
						return 0;
					}
				});
				reportError("6.10.4", 
						"The DTS of an instance must have no distinct elements having the same English standard label.",
						MessageCreator.createMessage("edgarManual.err6_10_4", new String[]{key, rlmNames.toString()}), 
						messageTargets, 1);
			}
		}

		return ok;
	}

	// 인스턴스 tree를 순회하여 사용된 item, tuple의 element를 수집
	private void analyze_instance_tree(InstanceElementList children, Collection usedElements) {
		int count = children.size();
		for (int i = 0; i < count; i++) {
			InstanceElement ie = children.get(i);
			switch (ie.getElementType()) {
			case 2:
				NumericItem numeric = (NumericItem) ie;
				ElementDecl ne = numeric.getElementDecl();
				// The contains check keeps each declaration once even when the caller passes a
				// List rather than a Set.
				if (!usedElements.contains(ne))
					usedElements.add(ne);
				break;
			case 3:
				NonNumericItem nonnumeric = (NonNumericItem) ie;
				ElementDecl nne = nonnumeric.getElementDecl();
				if (!usedElements.contains(nne))
					usedElements.add(nne);
				break;
			case 4:
				Tuple tuple = (Tuple) ie;
				ElementDecl te = tuple.getElementDecl();
				if (!usedElements.contains(te))
					usedElements.add(te);
				analyze_instance_tree(ie.getChildren(), usedElements);
				break;
			default:
				analyze_instance_tree(ie.getChildren(), usedElements);
			}
		}
	}

	// 차원 컨텍스트의 segment, scenario에서 사용된 dimension, member의 element를 수집
	private void analyze_dimension(Instance instance, Collection usedElements) {
		// Without dimension data, no dimension or member element counts as used.
		if(dimInstance == null)return;
		DimensionalContextList ctxs = dimInstance.getDimensionalContexts();
		int ctxNum = ctxs.size();
		for (int i = 0; i < ctxNum; i++) {
			DimensionalContext ctx = ctxs.get(i);
			// segment側
			ContextSubElementList children = ctx.getSegmentElements();
			int csListNum = children.size();
			for (int j = 0; j < csListNum; j++) {
				ContextSubElement cse = null;
				ContextSubElement next = children.get(j);
				ContextSubElementType type = next.getType();
				if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
					cse = next;
					ExplicitMemberElement eme = (ExplicitMemberElement) cse;
					ElementDecl dim = eme.getDimensionItemDecl();
					if (!usedElements.contains(dim))
						usedElements.add(dim);
					ElementDecl mem = eme.getDomainMemberDecl();
					if (!usedElements.contains(mem))
						usedElements.add(mem);
				} else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
					cse = next;
					TypedMemberElement tme = (TypedMemberElement) cse;
					// A typed member contributes only its dimension, since it names no domain
					// member declaration.
					ElementDecl dim = tme.getDimensionItemDecl();
					if (!usedElements.contains(dim))
						usedElements.add(dim);
				}
			}
			// scenario側
			children = ctx.getScenarioElements();
			csListNum = children.size();
			for (int j = 0; j < csListNum; j++) {
				ContextSubElement cse = null;
				ContextSubElement next = children.get(j);
				ContextSubElementType type = next.getType();
				if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
					cse = next;
					ExplicitMemberElement eme = (ExplicitMemberElement) cse;
					ElementDecl dim = eme.getDimensionItemDecl();
					if (!usedElements.contains(dim))
						usedElements.add(dim);
					ElementDecl mem = eme.getDomainMemberDecl();
					if (!usedElements.contains(mem))
						usedElements.add(mem);
				} else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
					cse = next;
					TypedMemberElement tme = (TypedMemberElement) cse;
					ElementDecl dim = tme.getDimensionItemDecl();
					if (!usedElements.contains(dim))
						usedElements.add(dim);
				}
			}
		}
	}

	// language얻기
	// 사용된 element의 라벨에 쓰인 xml:lang을 중복없이 모음
	private void analyze_label(Instance instance, Collection usedElements, List languageList) {
		// Each label of each used element is read. Its language is added to languageList only
		// once.
		LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		Iterator iter = usedElements.iterator();
		while (iter.hasNext()) {
			ElementDecl elem = (ElementDecl) iter.next();
			LinkModelList llist = labelLink.getResourceModels(elem,
					resResolvingOrderingFilter, null, null, null, null);
			int count = llist.size();
			for (int i = 0; i < count; i++) {
				ResourceLinkModel link = (ResourceLinkModel) llist.get(i);
				Label label = (Label) link.getResource();
				String a = label.getLanguage();
				if (!languageList.contains(a))
					languageList.add(a);
			}
		}
	}

	// 6.10.5
	private boolean checkEM_6_10_5(Instance instance) {
		// Every extension linkbase is checked, even after a failure, so all errors are reported in
		// one pass.
		boolean ok = true;
		List lbList = getExtensionLinkbases((short) 4,
				instance);
		int count = lbList.size();
		for (int i = 0; i < count; i++) {
			Linkbase lb = (Linkbase) lbList.get(i);
			if (checkEM_6_10_5_sub(lb, instance) == false)
				ok = false;
		}
		return ok;
	}

	// 6.10.5
	// 표준 taxonomy의 element에 documentation 라벨이 있으면 오류
	private boolean checkEM_6_10_5_sub(Linkbase lb, Instance instance) {
		boolean ok = true;
		XLinkDeclList xlinks = lb.getXLinkDecls();
		int xlinkNum = xlinks.size();
		for (int i = 0; i < xlinkNum; i++) {
			LinkInformationList liList = xlinks.get(i).getLinkInformationList();
			int liListNum = liList.size();
			for (int j = 0; j < liListNum; j++) {
				LinkInformation li = liList.get(j);
				// Putting the constant first lets a destination locator with a null role simply
				// not match.
				if ("http://www.xbrl.org/2003/role/documentation".equals(li.getDestLocator().getRole())) {
					// documentation
					Anchor anchor = li.getSrcLocator().getReferencedAnchor();
					// Locators that reference anything other than an element declaration are
					// ignored.
					if (anchor instanceof ElementDecl) {
						ElementDecl elem = (ElementDecl) anchor;
						// Only documentation labels on elements outside the extension schemas are
						// errors. Extension elements may carry them.
						if (isExtensionSchema(elem.getOwnerXMLSchema(), instance) == false) {
							ok = false;
							String uname = getElementDeclQName(elem);
							reportError(
									"6.10.5",
									"A label linkbase must not have a definition for an element defined in a standard taxonomy.",
									MessageCreator.createMessage(
											"edgarManual.err6_10_5",
											new String[] { uname, URIUtils.getUnescapedSystemId(lb.getSystemId()) }),
									new Linkbase[] { lb }, 1);
						}
					}
				}
			}
		}
		return ok;
	}

}
