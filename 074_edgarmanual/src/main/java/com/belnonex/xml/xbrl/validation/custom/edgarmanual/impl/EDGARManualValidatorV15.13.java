package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class EDGARManualValidatorV15 implements EDGARManualValidator{

	/**
	 * Both lists stay null until they are filled. They are used only for membership tests against
	 * owner documents and linkbases.
	 */
	private List extensionPresentationLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private ERXL erxl;
	private String erxlLoadFailedMessage;
	private RelationLinkFilter relDoNothingFilter;
	private ResourceLinkFilter resResolvingFilter;
	private ResourceLinkFilter resResolvingOrderingFilter;

	/**
	 * Checks extension labels for 6.10.6 and 6.10.8. It returns true at once when all three flags
	 * are false.
	 */
	private boolean checkEM_6_10_6__8(Instance instance, boolean chk6, boolean chk7, boolean chk8) {
		if(!(chk6 || chk7 || chk8))return true;
		boolean ok = true;
		LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		AnchorList anchors = labelLink.getAnchors();
		int anchorLen = anchors.size();
		for(int i=0;i<anchorLen;i++) {
			LinkModelList labels = labelLink.getResourceModels(anchors.get(i), resResolvingOrderingFilter, null, null, null, null);
			int labelLen = labels.size();
			for(int j=0;j<labelLen;j++) {
				ResourceLinkModel labelModel = (ResourceLinkModel)labels.get(j);
				LinkInformation info = labelModel.getLinkInformation();
				// Only labels whose owner document is in extensionLabelLinkbaseList are checked,
				// so that list must be filled before this runs.
				if(extensionLabelLinkbaseList.contains(info.getOwnerDocument())) {//if this is a extension label
					String str = ((Label)labelModel.getResource()).getLabelElementsAsString();
					if(str != null && str.length()>0){
						// Documentation-role labels are exempt from 6.10.6 only; they still go
						// through the 6.10.8 checks below.
						if(!"http://www.xbrl.org/2003/role/documentation".equals(info.getDestLocator().getRole()) && chk6) {//it must meet the rule 6.10.6
							// Text of 511 characters or more is reported only as too long, and its
							// characters and spacing are not examined.
							if(str.length()<511) {
								int len = str.length();
								for(int k=0;k<len;k++) {
									char ch = str.charAt(k);
									// Any character above 127 counts as non-ASCII. The inner break
									// stops at the first offending character, so each label gets
									// at most one such report.
									if(ch == '<'|| ch > 127) {
										ok = false;
										reportError(
												"6.10.6",
												"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
												MessageCreator.createMessage(
														"edgarManual.err6_10_6_specialchar",
														new String[] { str }),
												new LinkModel[] { info.getOwnerLinkModel() },
												1);
										//don't serial reporting
										break;
									}
								}
								// CR, LF and tab become spaces first, so any pair of XML
								// whitespace characters is caught by the two-space pattern. For
								// example "a\t b" becomes "a  b" and matches.
								String str2 = str.replaceAll("[\\r\\n\\t]", " ");
								if(str2.matches(".*  .*")) {
									ok = false;
									reportError(
											"6.10.6",
											"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
											MessageCreator.createMessage(
													"edgarManual.err6_10_6_consecutivespaces",
													new String[] { str }),
											new LinkModel[] { info.getOwnerLinkModel() },
											1);
									//don't serial reporting
									break;
								}
							}else {
								ok = false;
								reportError(
										"6.10.6",
										"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
										MessageCreator.createMessage(
												"edgarManual.err6_10_6_toolong",
												new String[] { str }),
										new LinkModel[] { info.getOwnerLinkModel() },
										1);
							}
						}

						if(chk8) {//check rule 6.10.8
							char ch;
							// Safe because the empty-string case is excluded above, so both the
							// first and last characters exist.
							ch= str.charAt(0);
							if(ch=='\t' || ch=='\n' || ch=='\r' || ch==' ') {
								//preceding whitespace
								ok = false;
								reportError(
										"6.10.8",
										"The text of link:label must not have leading or trailing XML whitespace.",
										MessageCreator.createMessage(
												"edgarManual.err6_10_8_pred",
												new String[] { str }),
										new LinkModel[] { info.getOwnerLinkModel() },
										1);
							}

							ch= str.charAt(str.length()-1);//last character
							if(ch=='\t' || ch=='\n' || ch=='\r' || ch==' ') {
								//following whitespace
								ok = false;
								reportError(
										"6.10.8",
										"The text of link:label must not have leading or trailing XML whitespace.",
										MessageCreator.createMessage(
												"edgarManual.err6_10_8_follow",
												new String[] { str }),
										new LinkModel[] { info.getOwnerLinkModel() },
										1);
							}
						}
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Rules that cannot be tested are reported at level 3 with no objects attached and always
	 * return true, so they never fail the result.
	 */
	private boolean checkEM_6_11_1(Instance instance) {
		//Assign a label of an element used in an instance the same
		//text as the corresponding line item in the original HTML/ASCII document.
		reportError(
				"6.11.1",
				"Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_11_2(Instance instance) {
		reportError(
				"6.11.2",
				"Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_11_3(Instance instance) {
		reportError(
				"6.11.3",
				"If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableQueryCanHelp"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_11_4(Instance instance) {
		reportError(
				"6.11.4",
				"An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_11_5(ElementDecl decl) {
		boolean ok = true;
		if(!decl.isMonetaryItemDecl()){
			return true;
		}
		if(decl.getBalance() != null) {
			return true;
		}
		// Passes if at least one documentation-role label is reached through concept-label arcs.
		// Only monetary items without a balance attribute get this far.
		LinkModelList labels = decl.getResourceLinkModels(
				(short) 4, resResolvingFilter, null,
				"http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/documentation",
				null);
		if(labels.size()!=0) {
			return true;
		}
		ok = false;
		reportError(
				"6.11.5",
				"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
				MessageCreator.createMessage(
						"edgarManual.err6_11_5",
						new String[] { getElementDeclQName(decl) }),
				new ElementDecl[] { decl }, 1);
		return ok;
	}

	private boolean checkEM_6_11_6(Instance instance) {
		reportError(
				"6.11.6",
				"Assign a 'negating' label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_11_7(Instance instance) {
		reportError(
				"6.11.7",
				"If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_11_8(Instance instance) {
		reportError(
				"6.11.8",
				"Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	/**
	 * Always returns true, so 6.11.9 findings never fail the result. With no ERXL and no
	 * load-failure message, nothing is reported.
	 */
	private boolean checkEM_6_11_9(Instance instance) {
		if(this.erxl!=null) {

			XBRLDocumentList xdList = this.getAllLinkbases(
					instance.getTaxonomySet(), (short) 4);
			int xdLen = xdList.size();
			for(int i=0;i<xdLen;i++) {
				Linkbase linkbase = (Linkbase)xdList.get(i);
				//extension label linkbases are allowed
				if(extensionLabelLinkbaseList.contains(linkbase)) {
				}else if(isAdditionalLinkbase(instance, linkbase)) {
				//additional linkbases are allowed
				}else if(erxl.containsSystemId(linkbase.getSystemId())) {
				//linkbases listed in the ERXL are allowed
				}else {
					reportError(
							"6.11.9",
							"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator
									.createMessage(
											"edgarManual.warning6_11_1",
											new String[] {
												URIUtils
												.getUnescapedSystemId(linkbase
														.getSystemId()) }),
												new Object[] { linkbase }, 1);
				}
			}
		}else if(this.erxlLoadFailedMessage!=null) {
			reportError(
					"6.11.9",
					"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage,
					null, 2);
		}
		return true;
	}


	private boolean checkEM_6_12_2(Instance instance) {//presentation,Relation
		boolean ok = true;
		//Test all effective presentation relationships in the same base set with the same source element for distinct values of the order attribute.
		XBRLResultSet exceptResult = this.executeQuery("select xlinkrole, parentelement, linkorder from presentation "
				+ "except all select distinct xlinkrole, parentelement, linkorder from presentation");
		if(exceptResult != null) {
			Set hashSet = new HashSet();
			while(exceptResult.next()) {//group by base set and source element
				ok = false;
				// The result column holds the Arc object rather than a plain value, and the link
				// model, role, source and order all come from that arc.
				Arc arc = (Arc)exceptResult.getObject("linkorder");

				RelationLinkModel linkModel = (RelationLinkModel)getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl from = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
				double orderValue = arc.getOrder();

				XBRLResultSet sameMemberRS = this.executeQueryWithWhere("select linkorder from presentation", exceptResult);

				List list = new ArrayList();
				boolean hasDup = false;
				while(sameMemberRS.next()) {
					LinkModel linkModel2 = getLinkModelFromArc((Arc)sameMemberRS.getObject("linkorder"));
					list.add(linkModel2);
					// Rows of the same group seen earlier put their arcs in hashSet. The first
					// member found there marks the group as already reported, so it is skipped and
					// each group gets one report.
					if(hashSet.contains(linkModel2) ) {//group already reported
						hasDup = true;
						break;
					}
					hashSet.add(linkModel2);
				}

				if(hasDup) {
					continue;
				}
				reportError(
						"6.12.2",
						"All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
						MessageCreator.createMessage(
								"edgarManual.err6_12_2",
								new String[] { role, getElementDeclQName(from), String.valueOf(orderValue) }),
						list.toArray(),
						1);
			}
		}
		return ok;
	}

	/**
	 * hashSet starts with the elements gathered from the instance tree and its dimensions. Each
	 * element that is a source or target of a presentation row is removed, and whatever is left
	 * breaks 6.12.3.
	 */
	private boolean checkEM_6_12_3(Instance instance) {//for presentation and instance
		boolean ok = true;
		Set hashSet = new HashSet();
		this.analyze_instance_tree(instance.getChildren(), hashSet);
		this.analyze_dimension(instance, hashSet);

		XBRLResultSet xrs = this.executeQuery("select distinct parentelement, element from presentation");
		if(xrs != null) {
			while(xrs.next()) {
				ElementDecl ed = (ElementDecl)xrs.getObject("element");
				hashSet.remove(ed);
				ed = (ElementDecl)xrs.getObject("parentelement");
				hashSet.remove(ed);
			}

			// If the query returns null, nothing is removed or reported and the result is true.
			if(!hashSet.isEmpty()) {
				ok = false;
				List list = new ArrayList(hashSet);
				// Sorting by id keeps the report order stable between runs; elements without an id
				// come first.
				Collections.sort(list, new Comparator(){
					public int compare(Object o1, Object o2) {

						ElementDecl e1 = (ElementDecl)o1;
						ElementDecl e2 = (ElementDecl)o2;
						String id1 = e1.getId();
						String id2 = e2.getId();
						if(id1==null) {
							return -1;
						}
						if(id2==null) {
							return 1;
						}
						return(id1.compareTo(id2));
					}
				});
				int len = list.size();
				for(int i=0;i<len;i++) {
					ElementDecl ed = (ElementDecl)list.get(i);
					reportError(
							"6.12.3",
							"An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
							MessageCreator.createMessage(
									"edgarManual.err6_12_3",
									new String[] { getElementDeclQName(ed) }),
							new Object[] { ed }, 1);

				}
			}
		}

		return ok;
	}

	private boolean checkEM_6_12_4(Instance instance) {//presentation
		boolean ok = true;
		// Starts one walk per root presentation link, each with a fresh stack. Every root is
		// checked even after one has failed.
		LinkList links = instance.getTaxonomySet().getRootPresentationLinks();
		int len = links.size();
		for(int i=0;i<len;i++) {
			PresentationLink link = (PresentationLink)links.get(i);
			Stack stack = new Stack();

			if(!this.checkEM_6_12_4_sub(link, stack)) {
				ok = false;
			}
		}
		return ok;
	}
	/**
	 * Walks depth-first. The stack holds the anchors on the current path, and an anchor already on
	 * it means a cycle, so that branch ends as passing.
	 */
	private boolean checkEM_6_12_4_sub(PresentationLink link, Stack stack) {
		if(stack.contains(link.getAnchor())) return true;
		stack.push(link.getAnchor());
		boolean ok = true;
		LinkModelList children = link.getChildModels(relDoNothingFilter, null, null);
		int len = children.size();
		for(int j=0;j<len;j++) {
			RelationLinkModel model = (RelationLinkModel)children.get(j);
			PresentationArc arc = (PresentationArc)model.getLinkInformation().getArc();
			RelationLink link2 = model.getChildRelationLink();

			// Only a null preferredLabel skips the check. Any other value is looked up as a label
			// role on the target element.
			String polarity = arc.getPreferredLabel();
			if(polarity!=null) {
				ElementDecl ed = (ElementDecl)link2.getAnchor();
				boolean engishLabel = false;
				LinkModelList labels = ed.getResourceLinkModels(
						(short) 4, resResolvingFilter, null,
						"http://www.xbrl.org/2003/arcrole/concept-label",
						polarity, null);
				int len2 = labels.size();
				for(int k=0;k<len2;k++) {
					ResourceLinkModel labelModel = (ResourceLinkModel)labels.get(k);
					String lang = labelModel.getResource().getLanguage();
					// Any language starting with "en" counts, for example "en" or "en-US". A label
					// with no language never satisfies the rule.
					if(lang != null && lang.startsWith("en")) {
						engishLabel = true;
						break;
					}
				}
				if(!engishLabel) {
					ok = false;
					String str = this.getElementDeclQName((ElementDecl)link2.getAnchor());
					reportError(
							"6.12.4",
							"If an element used in an instance is the target in the instance DTS of an effective presentation relationship having a nonempty preferredLabel attribute, then the element must have an English label with a value of the xlink:role attribute equal to the preferredLabel attribute.",
							MessageCreator.createMessage(
									"edgarManual.err6_12_4",
									new String[] { polarity, str }),
							new Object[] { link2.getAnchor(), polarity }, 1);
				}
			}
			if(!checkEM_6_12_4_sub((PresentationLink)link2,  stack)) {
				ok = false;
			}
		}
		// Popping on the way out lets the same anchor be visited again under other branches; only
		// repeats on the current path are cut.
		stack.pop();
		return ok;
	}

	private boolean checkEM_6_12_5(Instance instance) {
		boolean ok = true;
		/*
		 * Presentation relationships to elements used in facts that occur more than once
		 * in the same base set with the same source element and the same preferredLabel.
		 */
		XBRLResultSet exceptResult = this.executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation "
				+ "where element in (select distinct element from fact) "
				+ "except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");
		if(exceptResult != null) {
			while(exceptResult.next()) {//group by base set and source element
				ok = false;

				Arc arc = (Arc)exceptResult.getObject("preferredlabel");
				RelationLinkModel linkModel = (RelationLinkModel)getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl from = (ElementDecl)linkModel.getParentRelationLink().getAnchor();
				ElementDecl to = (ElementDecl)linkModel.getChildRelationLink().getAnchor();


				XBRLResultSet sameMemberRS = this.executeQueryWithWhere("select preferredlabel from presentation", exceptResult);

				List list = new ArrayList();
				while(sameMemberRS.next()) {
					list.add(this.getLinkModelFromArc((Arc)sameMemberRS.getObject("preferredlabel")));
				}

				reportError(
						"6.12.5",
						"If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
						MessageCreator.createMessage(
								"edgarManual.err6_12_5",
								new String[] { role, getElementDeclQName(from), getElementDeclQName(to) }),
								list.toArray(),
						1);
			}
		}
		return ok;
	}

	/**
	 * Reports every presentation linkbase in the DTS that is neither an
	 * extension presentation linkbase, nor an additional linkbase, nor
	 * listed in the ERXL.
	 * @param instance
	 * @return false if such a linkbase was found
	 */
	private boolean checkEM_6_13_1(Instance instance) {
		boolean ok = true;
		// Without an ERXL no linkbase can be judged, so the check passes and only the load-failure
		// message, if any, is reported.
		if(this.erxl==null) {
			if(this.erxlLoadFailedMessage!=null) {
				reportError(
						"6.13.1",
						"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null, 2);
			}
			return true;
		}
		XBRLDocumentList xdList = this.getAllLinkbases(
				instance.getTaxonomySet(), (short) 1);
		int xdLen = xdList.size();
		for(int i=0;i<xdLen;i++) {
			Linkbase linkbase = (Linkbase)xdList.get(i);
			//extension presentation linkbases are allowed
			if(extensionPresentationLinkbaseList.contains(linkbase)) {
				continue;
			}else if(isAdditionalLinkbase(instance, linkbase)) {
			//additional linkbases are allowed
				continue;
			}else if(erxl.containsSystemId(linkbase.getSystemId())) {
			//linkbases listed in the ERXL are allowed
				continue;
			}else {
				ok = false;
				reportError(
					"6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage(
							"edgarManual.err6_13_1",
							new String[] { URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
							new Linkbase[] { linkbase }, 1);
			}
		}

		return ok;
	}

	private boolean checkEM_6_13_2(Instance instance) {
		//The element of every fact in an instance must participate in
		//an effective presentation relationship in a base set whose xlink:role
		//attribute corresponds to the location of the fact in the original HTML/ASCII
		//document.
		reportError(
				"6.13.2",
				"The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_13_3(Instance instance) {
		reportError(
				"6.13.3",
				"Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

	private boolean checkEM_6_13_4(Instance instance) {
		reportError(
				"6.13.4",
				"All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
				MessageCreator.createMessage(
						"edgarManual.msgNotTestableCheckManually"),
				null, 3);
		return true;
	}

}
