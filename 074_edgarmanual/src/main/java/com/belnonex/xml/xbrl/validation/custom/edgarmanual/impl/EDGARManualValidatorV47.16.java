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

// Validator for the EDGAR manual rules. The checks here cover rules 6.10.1 through 6.10.6,
// 6.10.8 and 6.10.9, along with helpers that gather element declarations and label languages.
public class EDGARManualValidatorV47
    implements EDGARManualValidator {

	/**
	 * Extension schemas of the DTS. It must be set before checkEM_6_10_1__4 runs, because that
	 * method and its 6.10.4 comparator call contains on it without a null check.
	 */
	private List extensionSchemaList = null;

	/**
	 * Extension label linkbases. It must be set before checkEM_6_10_6__8 runs, because that method
	 * calls contains on it without a null check.
	 */
	private List extensionLabelLinkbaseList = null;

	/**
	 * An instance of DimensionalInstance
	 */
	private DimensionalInstance dimInstance = null;

	/**
	 * A resource-link-model filter for resource resolving ordering
	 */
	private ResourceLinkFilter resResolvingOrderingFilter;

	/*****************************************************************************
	 * For EDGAR Manual Rule 6.10
	 ****************************************************************************/

	/**
	 * 6.10.1 Each element used in the instance must have an English standard label.
	 * 6.10.2 Each element used in the instance must have at most one label for
	 * any combination of xlink:role attribute and xml:lang attribute.
	 * 6.10.3 If an element is used in the instance and assigned a label whose xml:lang
	 * attribute is not "en-US," then the DTS must also contain a link:label for the same
	 * element with an attribute of xml:lang equal to "en-US."
	 * 6.10.4 The DTS must have no distinct elements having the same English standard label
	 * (xml:lang attribute equal to "en-US").
	 */
	private boolean checkEM_6_10_1__4(Instance instance, boolean hasName10_1, boolean hasName10_2, boolean hasName10_3, boolean hasName10_4) {
		/*=================================================================================
		 * If no specifying the validation rules, do nothing.
		 *=================================================================================*/
		if ( (!hasName10_1) && (!hasName10_2) && (!hasName10_3) && (!hasName10_4) ) return true;

		// Stays true only if no selected rule reports an error. Every violation is reported, so
		// one failure does not stop the later checks.
		boolean isValid = true;

		/*=================================================================================
		 * Collect all element declarations of the DTS, sorted by their string form,
		 * then the elements used in the instance ('used_elements') and the languages
		 * of their labels ('used_languages').
		 *=================================================================================*/
		Set set = XWandUtils.getAllElementDeclSet(instance.getTaxonomySet());
		// Sorting by toString fixes the visiting order. The first element to claim an English
		// label text, and the order of names in a 6.10.4 message, therefore do not depend on set
		// iteration order.
		List decls = new ArrayList(set);
		Collections.sort(
			decls,
			new Comparator() { public int compare(Object o1, Object o2) {
				ElementDecl a1 = (ElementDecl)o1;
				ElementDecl a2 = (ElementDecl)o2;
				return a1.toString().compareTo(a2.toString());
			}}
		);

		Set used_elements = new HashSet();
		ArrayList used_languages = new ArrayList();
		analyze_instance_tree(instance.getChildren(), used_elements);
		analyze_dimension(instance, used_elements);
		// analyze_label iterates used_elements, so it must run after both collectors have filled
		// the set. Otherwise labels of dimension members would contribute no languages.
		analyze_label(instance, used_elements, used_languages);

		Collections.sort(
			used_languages,
			new Comparator() { public int compare(Object o1, Object o2) {
				String a1 = (String)o1;
				String a2 = (String)o2;
				if (a1 == null){return -1;}
				if (a2 == null){return 1;}
				return a1.compareTo(a2);
			}}
		);

		// Distinct languages other than "en-US", in sorted order. They are used to tell whether an
		// element's labels for a role include one outside this set.
		ArrayList used_non_english_languages = new ArrayList();
		int language_size = used_languages.size();
		for (int i = 0; i < language_size; i++) {
			String learnm = (String)used_languages.get(i);
			if (!learnm.equals("en-US")){
				if (!used_non_english_languages.contains(learnm)){
					used_non_english_languages.add(learnm);
				}
			}
		}

		RoleExtractor roleExtractor = new RoleExtractor();
		roleExtractor.loadXLinkRoles( instance.getTaxonomySet() );
		roleExtractor.getXLinkRoles( (short) 4 );
		List arcroles = roleExtractor.getArcroles( (short) 4 );
		List labelRoles = roleExtractor.getResourceRoles( (short) 4 );

		// English standard label text -> label models of all elements sharing that text
		Map ml_en_1st_elements = new TreeMap();
		// English standard label text -> label model of the first element having it
		Map ml_en_href_label = new HashMap();

		/*=================================================================================
		 * For each element used in the instance, check validation rule 6.10.1, 6.10.2, 6.10.3 and 6.10.4.
		 *=================================================================================*/
		int size = decls.size();

		for(int i = 0; i < size; i++){
			ElementDecl el_a = (ElementDecl)decls.get(i);

			// Only the first en-US standard label model is used for 6.10.4 grouping and for the
			// 6.10.1 presence test.
			LinkModelList lml_en = el_a.getResourceLinkModels(
				(short) 4, resResolvingOrderingFilter, null,
				"http://www.xbrl.org/2003/arcrole/concept-label", "http://www.xbrl.org/2003/role/label", "en-US"
			);

			if (lml_en.size() > 0) {
				ResourceLinkModel rlm_el_a = (ResourceLinkModel)lml_en.get(0);
				Label la_el_a = (Label)rlm_el_a.getResource();
				String dta_el_a = la_el_a.getLabelElementsAsString();

				// The first element with a given text is only remembered here. A group is created
				// on the second hit and seeded with that first model, so every group has at least
				// two entries. For example, A, B and C sharing "Revenue" give the list [A, B, C].
				if ( !ml_en_href_label.containsKey(dta_el_a) )
					ml_en_href_label.put( dta_el_a, rlm_el_a );
				else
				{
					List ml_en_el_list = (List)ml_en_1st_elements.get( dta_el_a );
					if ( ml_en_el_list == null ) {
						ml_en_el_list = new ArrayList(5);
						ml_en_1st_elements.put( dta_el_a, ml_en_el_list );
						ml_en_el_list.add( ml_en_href_label.get(dta_el_a) );
					}
					ml_en_el_list.add( rlm_el_a );
				}
			}

			// The 6.10.4 grouping above runs for every DTS declaration, so 6.10.4 covers the whole
			// DTS. Rules 6.10.1 to 6.10.3 below apply only to elements used in the instance.
			if ( !used_elements.contains(el_a) ) continue;  // check the element used in the instance.

			/*== Check rule 6.10.1 ==*/
			// Check each 'used element' has English standard label.
			if ( hasName10_1 ) {
				if (lml_en.size() == 0) {
					isValid = false;
					reportError(
						"6.10.1",
						"An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.",
						MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
							new String[]{ this.getElementDeclQName(el_a) }),
						new ElementDecl[] { el_a },
						1 );
				}
			}

			for(int j = 0, j_size = arcroles.size(); j < j_size; j++){
				String name = (String)arcroles.get(j);
				for(int k = 0, k_size = labelRoles.size(); k < k_size; k++){
					String role = (String)labelRoles.get(k);
					// Null roles are skipped.
					if (role == null) { continue; }

					LinkModelList lml = el_a.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, name, role, null);
					// An arcrole and role pair with no label for this element produces no 6.10.2
					// or 6.10.3 report.
					if (lml.size() == 0) {
						continue;
					}

					// Becomes true once a label exists for this role in a used language outside
					// the non-English set. If it stays false, 6.10.3 reports that the role has
					// labels but none in en-US.
					boolean has_language = false;

					/*== Check rule 6.10.2 ==*/
					// Check each element used in the instance has at most one label for
					// any combination of xlink:role attribute and xml:lang attribute.
					for(int x = 0, x_size = used_languages.size(); x < x_size; x++){
						String language = (String)used_languages.get(x);
						LinkModelList lml_label = el_a.getResourceLinkModels((short) 4, resResolvingOrderingFilter, null, name, role, language);
						if (lml_label.size() > 0) {
							if (has_language == false) {
								if (!used_non_english_languages.contains(language)) {
									has_language = true;
								}
							}
						}
						// Two or more labels for the same role and language break the one-label
						// rule.
						if (lml_label.size() > 1) {
							/*== Check rule 6.10.2 ==*/
							if ( hasName10_2 ) {
								isValid = false;
								reportError(
									"6.10.2",
									"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
									MessageCreator.createMessage("edgarManual.err6_10_2_duplicatelabel",
										new String[]{ this.getElementDeclQName(el_a), role, language }),
									new ElementDecl[] { el_a },
									1 );
							}
						}
						else if ( (lml_label.size() == 0) && hasName10_2 ) {
							// A missing label is reported only for elements defined in an extension schema.
							if ( extensionSchemaList.contains(el_a.getOwnerXMLSchema()) ) {
								isValid = false;
								reportError(
									"6.10.2",
									"An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
									MessageCreator.createMessage("edgarManual.err6_10_2",
										new String[]{ this.getElementDeclQName(el_a), role, language }),
									new ElementDecl[] { el_a },
									1 );
							}
						}
					}

					/*== Check rule 6.10.3 ==*/
					if ( hasName10_3 ) {
						if (has_language == false) {
							isValid = false;
							reportError(
								"6.10.3",
								"If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
								MessageCreator.createMessage("edgarManual.err6_10_3",
									new String[]{this.getElementDeclQName(el_a), role}),
								new ElementDecl[] { el_a },
								1 );
						}
					}

				}
			}

		}

		/*=================================================================================
		 * Check the rule 6.10.4: report each English standard label text that is shared
		 * by distinct elements.
		 *=================================================================================*/
		List err_key_list = new ArrayList(), err_value_list = new ArrayList();

		// Any group means at least two distinct elements share an English standard label, so the
		// result fails whenever the map is non-empty and 6.10.4 is selected.
		if ( ml_en_1st_elements.size() > 0 && hasName10_4 ) {
			isValid = false;
			Iterator iterator = ml_en_1st_elements.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry_set = (Map.Entry)iterator.next();
				String key = (String)entry_set.getKey();
				// keep the error information for report
				err_key_list.add(key);
			    List value = (List) entry_set.getValue();
				err_value_list.add(value);
			}
		}

		if (err_value_list.size() > 0){
			for (int value_idx = 0; value_idx < err_value_list.size(); value_idx++){
				String label = (String)err_key_list.get(value_idx);
				List labels = (List)err_value_list.get(value_idx);

				// Builds the quoted QName list in group order, for example "'a', 'b', 'c'".
				StringBuffer href_buf = new StringBuffer();
				int labelset_sz = labels.size();
				for (int label_idx = 0; label_idx < labelset_sz;  label_idx++) {
					ElementDecl anchor = (ElementDecl)((ResourceLinkModel)labels.get(label_idx)).getAnchor();
					if (label_idx > 0)
						href_buf.append(", ");
					href_buf.append("'");
					String href_id = getElementDeclQName( anchor );
					href_buf.append( href_id );
					href_buf.append("'");
				}
				// The comparator ranks a model whose element is owned by an extension schema ahead
				// of one that isn't. This reorders only the array passed as the report target, not
				// the names in the message text.
				Object[] valueArray = labels.toArray();
				Arrays.sort(
					valueArray,
					new Comparator() { public int compare(Object o1, Object o2) {
						ResourceLinkModel m1 = (ResourceLinkModel)o1;
						ResourceLinkModel m2 = (ResourceLinkModel)o2;

						ElementDecl a1 = (ElementDecl)m1.getAnchor();
						ElementDecl a2 = (ElementDecl)m2.getAnchor();
						if (extensionSchemaList.contains(a1.getOwnerXMLSchema()))
						{
							return -1;
						}
						if (extensionSchemaList.contains(a2.getOwnerXMLSchema()))
						{
							return 1;
						}
						return 0;
					}}
				);
				reportError("6.10.4",
					"The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
					MessageCreator.createMessage("edgarManual.err6_10_4",
						new String[]{label, href_buf.toString()}),
					valueArray,
					1
				);
			}
		}

		return isValid;
	}

	/**
	 * Records the declaration of every numeric item (2), non-numeric item (3) and tuple (4), and
	 * descends into tuple children. Any other element type is not recorded itself, but its
	 * children are still searched.
	 */
	private void analyze_instance_tree(InstanceElementList ie_list, Collection used_elements){
		int size = ie_list.size();
		for(int i = 0; i < size; i++){
			InstanceElement ie = ie_list.get(i);

			switch (ie.getElementType()) {
				case 2: { // numeric item
					ElementDecl decl = ((NumericItem)ie).getElementDecl();
					if(!used_elements.contains(decl)){
						used_elements.add(decl);
					}
					break;
				}
				case 3: { // non-numeric item
					ElementDecl decl = ((NonNumericItem)ie).getElementDecl();
					if(!used_elements.contains(decl)){
						used_elements.add(decl);
					}
					break;
				}
				case 4: { // tuple
					// for tuple element self
					ElementDecl decl = ((Tuple)ie).getElementDecl();
					if(!used_elements.contains(decl)){
						used_elements.add(decl);
					}
					// process the items belonged to this tuple
					InstanceElementList children = ie.getChildren();
					analyze_instance_tree(children, used_elements);
					break;
				}
				default: {
					InstanceElementList children = ie.getChildren();
					analyze_instance_tree(children, used_elements);
					break;
				}
			}
		}
	}

	/**
	 * Adds dimension declarations from segment and scenario members. Explicit members also add
	 * their domain member; typed members add only the dimension. Nothing is added when dimInstance
	 * is null.
	 */
	private void analyze_dimension(Instance instance, Collection used_elements){
		if( dimInstance == null ) return;
		DimensionalContextList dblist = dimInstance.getDimensionalContexts();
		int size = dblist.size();
		for(int i = 0; i < size; i++){
			DimensionalContext db = dblist.get(i);
			//analyze each scenario and segment element for element used_elements.
			ContextSubElement cse = null;
			ContextSubElementList csel = null;
			ContextSubElementType cset = null;
			{
				// segment element
				csel = db.getSegmentElements();
				int csel_size = csel.size();
				for (int nFlag = 0; nFlag < csel_size; nFlag++){
					ExplicitMemberElement eme = null;
					TypedMemberElement tme = null;
					cse = csel.get(nFlag);
					cset = cse.getType();
					if (cset.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
						eme = (ExplicitMemberElement)cse;
						ElementDecl dimension_decl = eme.getDimensionItemDecl();
						if (!used_elements.contains(dimension_decl)){
							used_elements.add( dimension_decl );
						}
						ElementDecl domain_decl = eme.getDomainMemberDecl();
						if (!used_elements.contains(domain_decl)){
							used_elements.add( domain_decl );
						}
					}
					else if(cset.equals(ContextSubElementType.TYPED_MEMBER)){
						tme= (TypedMemberElement)cse;
						ElementDecl dimension_decl = tme.getDimensionItemDecl();
						if (!used_elements.contains(dimension_decl)){
							used_elements.add( dimension_decl );
						}
					}
				} //end get each segment

				// scenario element
				csel = db.getScenarioElements();
				csel_size = csel.size();
				for (int nFlag = 0; nFlag < csel_size; nFlag++){
					ExplicitMemberElement eme = null;
					TypedMemberElement tme = null;
					cse = csel.get(nFlag);
					cset = cse.getType();
					if (cset.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
						eme = (ExplicitMemberElement)cse;
						ElementDecl dimension_decl = eme.getDimensionItemDecl();
						if (!used_elements.contains(dimension_decl)){
							used_elements.add( dimension_decl );
						}
						ElementDecl domain_decl = eme.getDomainMemberDecl();
						if (!used_elements.contains(domain_decl)){
							used_elements.add( domain_decl );
						}
					}
					else if(cset.equals(ContextSubElementType.TYPED_MEMBER)){
						tme = (TypedMemberElement)cse;
						ElementDecl dimension_decl = tme.getDimensionItemDecl();
						if (!used_elements.contains(dimension_decl)){
							used_elements.add( dimension_decl );
						}
					}
				} // end scenario

			} //end context
		}
	}

	/**
	 * Appends each distinct xml:lang value found on any label of a used element. A label without a
	 * language adds a null entry.
	 */
	private void analyze_label(Instance instance, Collection used_elements, List used_languages){
		LabelLink taxonomySetLinkbasesAll = instance.getTaxonomySet().getLabelLink();

		for (Iterator it = used_elements.iterator(); it.hasNext();) {
			ElementDecl ed = (ElementDecl) it.next();
			LinkModelList llm = taxonomySetLinkbasesAll.getResourceModels(ed, resResolvingOrderingFilter, null, null, null, null);
			int size_llm = llm.size();
			for(int j = 0; j < size_llm; j++){
				ResourceLinkModel rlm = (ResourceLinkModel)llm.get(j);
				Label la = (Label)rlm.getResource();

				String language = la.getLanguage();
				if (!used_languages.contains(language)){
					used_languages.add(language);
				}
			}
		}
	}

	/**
	 * 6.10.5 A label linkbase must not have a definition for an element defined in a
	 * standard taxonomy; checked on each extension label linkbase.
	 */
	private boolean checkEM_6_10_5(Instance instance ){
		boolean isValid = true;
		// Every extension label linkbase is checked, even after one has failed.
		List dtsExtLabelLinkbaseList = getExtensionLinkbases((short) 4, instance);
		for (int i = 0, size = dtsExtLabelLinkbaseList.size(); i < size ; i++){
			Linkbase linkbase = (Linkbase)dtsExtLabelLinkbaseList.get(i);
			if ( !checkEM_6_10_5_sub( linkbase, instance ) ){
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Reports each arc whose destination has the documentation role and whose source is an element
	 * declaration not owned by an extension schema. The linkbase is the reported target, once per
	 * offending arc.
	 */
	private boolean checkEM_6_10_5_sub(Linkbase linkbase , Instance instance ){
		boolean isValid = true;

		XLinkDeclList dl = linkbase.getXLinkDecls();
		for (int extLbIndex = 0, size = dl.size(); extLbIndex < size; extLbIndex++){

			LinkInformationList informations = dl.get(extLbIndex).getLinkInformationList();
			for (int linkInfoIndex = 0, infSize = informations.size(); linkInfoIndex < infSize; linkInfoIndex++){
				LinkInformation link = informations.get(linkInfoIndex);
				if ("http://www.xbrl.org/2003/role/documentation".equals(link.getDestLocator().getRole())) {
					Anchor anchor = link.getSrcLocator().getReferencedAnchor();
					if (anchor instanceof ElementDecl){
						ElementDecl elementDecl = (ElementDecl)anchor;
						if (!this.isExtensionSchema( elementDecl.getOwnerXMLSchema(), instance )){
							// An error has been detected.
							String elementQName = getElementDeclQName(elementDecl);
							isValid = false;
							this.reportError("6.10.5",
								"A label linkbase must not have a definition for an element defined in a standard taxonomy.",
								MessageCreator.createMessage("edgarManual.err6_10_5",
									new String[]{ elementQName, URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) }),
								new Linkbase[]{linkbase},
								1 );
						}
					}
				}
			}
		}
		return isValid;
	}

	/*****************************************************************************
	 * For EDGAR Manual Rule 6.10.
	 ****************************************************************************/
	private boolean checkEM_6_10_6__8( Instance instance, boolean hasName10_6_texts, boolean hasName10_6_other, boolean hasName10_8 ){
		// When none of these rules is selected, the method passes without reading the label link.
		if ((!hasName10_6_texts ) && (!hasName10_6_other) && (!hasName10_8)) return true;
		boolean isValid = true;

		LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
		AnchorList anchorList = labelLink.getAnchors();
		int anchorList_size = anchorList.size();


		for(int i = 0; i < anchorList_size ; i++){
			LinkModelList lm = labelLink.getResourceModels(anchorList.get(i), resResolvingOrderingFilter, null, null, null, null);
			int lm_size = lm.size();
			for (int j = 0; j < lm_size; j++){
				ResourceLinkModel rlm = (ResourceLinkModel) lm.get(j);
				LinkInformation li = rlm.getLinkInformation();
				// rules 6.10.6 and 6.10.8 are only checked for the label link(s) in extension label linkbase(s)
				if ( !extensionLabelLinkbaseList.contains(li.getOwnerDocument()) )
					continue;
				String text = ((Label)rlm.getResource()).getLabelElementsAsString();
				// Null or empty text skips both 6.10.6 and 6.10.8. This guard is what makes the
				// charAt(0) and charAt(length - 1) calls below valid.
				if ( (text != null) && (text.length() > 0) ){
					/*=================================================================================
					 * Check rule 6.10.6 for texts of label element.
					 *=================================================================================*/
					if (! ("http://www.xbrl.org/2003/role/documentation".equals( li.getDestLocator().getRole())) ){
						if (hasName10_6_texts) {
							// Count of chars < 511.
							if (text.length() < 511){
								// checking for char's error
								int text_size = text.length();
								for (int k = 0; k < text_size; k++) {
									if (text.charAt(k) == '<'){
										isValid = false;
										reportError(
											"6.10.6",
											"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
											MessageCreator.createMessage("edgarManual.err6_10_6_specialchar",
												new String[]{text}),
											new LinkModel[]{li.getOwnerLinkModel()},
											1 );
										// Leaves the character loop, so a label with several '<'
										// is reported once.
										break;
									}
								}

								// Tabs, CR and LF become spaces so mixed runs such as "\t\n" are
								// caught by the two-space pattern. Without this, '.' would not
								// match across line terminators.
								String text_clone = text.replaceAll("[\\r\\n\\t]" , " ");
								if (text_clone.matches(".*  .*")){
									isValid = false;
									reportError(
										"6.10.6",
										"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
										MessageCreator.createMessage("edgarManual.err6_10_6_consecutivespaces",
											new String[]{text}),
										new LinkModel[]{li.getOwnerLinkModel()},
										1 );
									break;
								}
							} else {
								isValid = false;
								reportError(
									"6.10.6",
									"The ASCII text of link:label must be a string of fewer than 511 characters with no consecutive XML whitespace characters and no occurrences of '<' unless its xlink:role attribute is 'http://www.xbrl.org/2003/label/documentation'.",
									MessageCreator.createMessage("edgarManual.err6_10_6_toolong",
										new String[]{text}),
									new LinkModel[]{li.getOwnerLinkModel()},
									1 );
							}
						}
					}
					/*=================================================================================
					 * Check rule 6.10.8 for texts of label element.
					 *=================================================================================*/
					if (hasName10_8) {
						// Tab, LF, CR and space are treated as XML whitespace. A single-character
						// text " " is reported as both leading and trailing.
						char predchar = text.charAt(0);
						if ((predchar == '\t')|| (predchar == '\n')||(predchar == '\r')|| (predchar == ' ')){
							isValid = false;
							reportError(
								"6.10.8",
								"The text of link:label must not have leading or trailing XML whitespace.",
								MessageCreator.createMessage("edgarManual.err6_10_8_pred",
									new String[]{text}),
								new LinkModel[]{li.getOwnerLinkModel()},
								1 );
						}

						char followchar = text.charAt(text.length()-1);
						if ((followchar == '\t')|| (followchar == '\n')||(followchar == '\r')|| (followchar == ' ')){
							isValid = false;
							reportError(
								"6.10.8",
								"The text of link:label must not have leading or trailing XML whitespace.",
								MessageCreator.createMessage("edgarManual.err6_10_8_follow",
									new String[]{text}),
								new LinkModel[]{li.getOwnerLinkModel()},
								1 );
						}
					}
				}
			}
		}

		return isValid;
	}

	/**
	 * Checks rule 6.10.9 on each extension label linkbase.
	 */
	private boolean checkEM_6_10_9( Instance instance){
		boolean isValid = true;
		List dtsExtLabelLinkbaseList = getExtensionLinkbases((short) 4, instance);
		for (int i = 0, size = dtsExtLabelLinkbaseList.size(); i < size ; i++){
			Linkbase linkbase = (Linkbase)dtsExtLabelLinkbaseList.get(i);
			// Every extension label linkbase is checked, even after one has failed.
			if ( !checkEM_6_10_9_sub( linkbase, instance ) ){
				isValid = false;
			}
		}
		return isValid;
	}

}
