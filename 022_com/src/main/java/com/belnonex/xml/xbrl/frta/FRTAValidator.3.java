package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.frta.util.PrefferedLabelChecker;
import com.belnonex.xml.xbrl.frta.util.linkfilter.BaseSetResourceLinkFilter;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class FRTAValidator {

	private boolean detailedReport = false;

	private FRTAMessageReporter messageReporter = null;

	private final RoleExtractor roleExtractor = new RoleExtractor();

	private PrefferedLabelChecker labelChecker;

	private ArcOverrideChecker arcOverrideChecker = null;

	private LinkRoleRegistryDataModel linkRoleRegistry = null;

	private String preferredLabelRole = null;

	public boolean checkUniquedLabelForConcept2_1_11(LabelLink labelLink){

		final String theRule = "2.1.11";
		final String ruleDesc = "All concepts within a taxonomy schema SHOULD have a unique label for the standard or verbose role in each language used.";

		final AnchorList refConceptList = labelLink.getAnchors();

		if (refConceptList.size() < 1) return true; //there is no concept in this label linkbase.

		final ArrayList checkingLangueges = new ArrayList();

		Anchor cachedElem = null;

		//gets language which should be checked.
		for (int i=0; i < refConceptList.size(); i++){

			cachedElem = refConceptList.get(i);

			//get existing lang from labelLink
			final LinkModelList lmlist = labelLink.getResourceModels(cachedElem,ResourceLink.FILTER_RESOLVING_AND_ORDERING,null,
					"http://www.xbrl.org/2003/arcrole/concept-label");

			for (int j=0; j < lmlist.size(); j++){
				final ResourceLinkModel lmodel = (ResourceLinkModel)lmlist.get(j);
				final Label lab = (Label)lmodel.getResource();

				final String lang = lab.getLanguage();
				if (lang != null){
					// Languages are lower-cased so that "EN" and "en" are checked as one language.
					// Labels without a language are not checked at all.
					final String lowerLang = lang.toLowerCase();
					if (!checkingLangueges.contains(lowerLang)) checkingLangueges.add(lowerLang);
				}
			}

		}

		boolean result = true;
		final List extRolesInLabelLink = roleExtractor.getXLinkRoles((short)4);

		for (int i=0; i < checkingLangueges.size(); i++){
			final String lang = (String)checkingLangueges.get(i);

			final ArrayList labList = new ArrayList();
			boolean isUnique = false;
			String errorDetailedMsg = "";

			// msgArgs is a flat stream of Integer codes, each followed by a fixed number of
			// values. The detailed-report parser below reads it back by position. Codes 1 and 2
			// take three values, 3, 4, 6, 7, 9 and 10 take one, 5 and 8 take two, and 20 takes
			// none. Adding a value to any code here means changing the matching case below.
			final List msgArgs = new ArrayList();
			msgArgs.add(new Integer(9));
			msgArgs.add(lang);

			for (int k=0; k < extRolesInLabelLink.size(); k++){
				final String roleUri = (String)extRolesInLabelLink.get(k);

				msgArgs.add(new Integer(10));
				msgArgs.add(roleUri);

				String newErrorDetailedMsg_standard = "";
				boolean isUnique_standard = true;
				final Hashtable labels_standard = new Hashtable();
				int duplicationOfLabelCount_standard = 0;
				boolean noLabel_standard = false;

				String newErrorDetailedMsg_verbose = "";
				boolean isUnique_verbose = true;
				final Hashtable labels_verbose = new Hashtable();
				int duplicationOfLabelCount_verbose = 0;
				boolean noLabel_verbose = false;

				boolean checkStandardLabel = true;
				boolean checkVerboseLabel = true;

				// A preferred role of the standard label turns off the verbose check, and a
				// preferred role of the verbose label turns off the standard check. Any other
				// value keeps both.
				if (preferredLabelRole != null){
					if ("http://www.xbrl.org/2003/role/label".equals(preferredLabelRole)) checkVerboseLabel = false;
					else if ("http://www.xbrl.org/2003/role/verboseLabel".equals(preferredLabelRole)) checkStandardLabel = false;
				}

				for (int j=0; j < refConceptList.size(); j++){
					cachedElem = refConceptList.get(j); //this element is found extended link.

					// labList is shared by the standard and verbose checks and is cleared before
					// each, so it holds only the current concept's labels for one role.
					labList.clear();

					//**-------------------------- standard

					if (checkStandardLabel && !noLabel_standard){

						// The anchors are cast to ElementDecl below when building messages, so
						// every anchor in this label link is expected to be an element
						// declaration.
						final boolean hasVaildLabel = getSpecificLabels(
								cachedElem,labelLink,roleUri,lang,"http://www.xbrl.org/2003/role/label",labList);

						if (hasVaildLabel){

							boolean containNewLabel = false;

							for (int m=0; m < labList.size(); m++){
								final String labelStr_standard = (String)labList.get(m);
								final ArrayList occurance = (ArrayList)labels_standard.get(labelStr_standard);
								if (occurance == null){ //still this label not used
									final ArrayList newOccurance = new ArrayList();
									newOccurance.add(cachedElem);
									labels_standard.put(labelStr_standard,newOccurance);
									containNewLabel = true;
								} else {
									occurance.add(cachedElem);
									duplicationOfLabelCount_standard++;
								}
							}

							// A concept counts as having a unique label only if at least one of
							// its labels was first seen here. The first concept to use a text is
							// never the one that fails. Only later concepts using the same text
							// do.
							if (!containNewLabel) isUnique_standard = false;

						}

						else {

							// After one concept lacks a standard label for this role, standard
							// labels are no longer examined for the rest of the concepts in this
							// role. The role then fails for standard labels.
							noLabel_standard = true; //skip all labels in this label
							isUnique_standard = false;

							newErrorDetailedMsg_standard = " (STANDARD) " +
								"Element declaration URI='" + ((ElementDecl)cachedElem).getOwnerXMLSchema().getTargetNamespace() +
								"' Local='" + ((ElementDecl)cachedElem).getName() +
								"' does not have standard label for the language = '" + lang +
								"'. Specifying unique standard label for the element is one of the way to solve the error.";

							//store message arguments
							msgArgs.add(new Integer(1));
							msgArgs.add(((ElementDecl)cachedElem).getOwnerXMLSchema().getTargetNamespace());
							msgArgs.add(((ElementDecl)cachedElem).getName());
							msgArgs.add(lang);

						}
					}

					//**-------------------------- verbose
					labList.clear();
					if (checkVerboseLabel && !noLabel_verbose){

						final boolean hasVaildLabel = getSpecificLabels(
								cachedElem,labelLink,roleUri,lang,"http://www.xbrl.org/2003/role/verboseLabel",labList);

						if (hasVaildLabel){

							boolean containNewLabel = false;

							for (int m=0; m < labList.size(); m++){
								final String labelStr_verbose = (String)labList.get(m);
								final ArrayList occurance = (ArrayList)labels_verbose.get(labelStr_verbose);
								if (occurance == null){ //still this label not used
									final ArrayList newOccurance = new ArrayList();
									newOccurance.add(cachedElem);
									labels_verbose.put(labelStr_verbose,newOccurance);
									containNewLabel = true;
								} else {
									occurance.add(cachedElem);
									duplicationOfLabelCount_verbose++;
								}
							}

							if (!containNewLabel) isUnique_verbose = false;

						}

						else {

							noLabel_verbose = true; //skip all labels in this label
							isUnique_verbose = false;

							newErrorDetailedMsg_verbose = " (VERBOSE) " + "Element declaration URI='" + ((ElementDecl)cachedElem).getOwnerXMLSchema().getTargetNamespace() +
								"' Local='" + ((ElementDecl)cachedElem).getName() +
								"' does not have verbose label for the language = '" + lang +
								"'. Specifying unique verbose label for the element is one of the way to solve the error.";

							//store message arguments
							msgArgs.add(new Integer(2));
							msgArgs.add(((ElementDecl)cachedElem).getOwnerXMLSchema().getTargetNamespace());
							msgArgs.add(((ElementDecl)cachedElem).getName());
							msgArgs.add(lang);

						}
					}
				}

				// One label role that is unique across all concepts is enough for this extended
				// role to pass.
				if (checkStandardLabel && isUnique_standard) isUnique = true;
				else if (checkVerboseLabel && isUnique_verbose) isUnique = true;
				else{

					if ((!isUnique_standard) && (!noLabel_standard)) {
						newErrorDetailedMsg_standard = " (STANDARD) Duplicated Label Count=" + duplicationOfLabelCount_standard;

						//store message arguments
						msgArgs.add(new Integer(3));
						msgArgs.add("" + duplicationOfLabelCount_standard);

						for (String key : (Set<String>)labels_standard.keySet()){

							final ArrayList occurance = (ArrayList)labels_standard.get(key);
							if (occurance.size() == 1) continue;

							newErrorDetailedMsg_standard += "  Label='" + key + "' is used in the following Items:";

							//store message arguments
							msgArgs.add(new Integer(4));
							msgArgs.add(key);

							for(int m=0; m < occurance.size(); m++){
								ElementDecl use = (ElementDecl)occurance.get(m);
								newErrorDetailedMsg_standard += (" [URI='" + use.getOwnerXMLSchema().getTargetNamespace() + "' Name='" +
										use.getName() + "']");

								//store message arguments
								msgArgs.add(new Integer(5));
								msgArgs.add(use.getOwnerXMLSchema().getTargetNamespace());
								msgArgs.add(use.getName());

							}

						}  //concept list which uses each label

					}//duplicated label error message creation

					if ((!isUnique_verbose) && (!noLabel_verbose)) {
						newErrorDetailedMsg_verbose = " (VERBOSE) Duplicated Label Count=" + duplicationOfLabelCount_verbose;

						//store message arguments
						msgArgs.add(new Integer(6));
						msgArgs.add("" + duplicationOfLabelCount_verbose);

						for (String key : (Set<String>)labels_verbose.keySet()){
							final ArrayList occurance = (ArrayList)labels_verbose.get(key);
							if (occurance.size() == 1) continue;

							newErrorDetailedMsg_verbose = (newErrorDetailedMsg_verbose + " Label='" + key + "' is used in the following Items:");

							//store message arguments
							msgArgs.add(new Integer(7));
							msgArgs.add(key);

							for(int m=0; m < occurance.size(); m++){
								ElementDecl use = (ElementDecl)occurance.get(m);
								newErrorDetailedMsg_verbose = (newErrorDetailedMsg_verbose + " [URI='" + use.getOwnerXMLSchema().getTargetNamespace() + "' Name='" +
										use.getName() + "']");

								//store message arguments
								msgArgs.add(new Integer(8));
								msgArgs.add(use.getOwnerXMLSchema().getTargetNamespace());
								msgArgs.add(use.getName());
							}
						}

					}//duplicated verbose label error message creation

					//there is no unique label which satisfies the condition.
					isUnique = false;
					errorDetailedMsg = errorDetailedMsg +  "   ::Extended Role:: " + roleUri +
							", " + newErrorDetailedMsg_standard + newErrorDetailedMsg_verbose;

					continue;

				}

				// The first extended role that passes ends the search for this language. Failing
				// roles only add to errorDetailedMsg and msgArgs before the next role is tried.
				break; //this language (lang) has at least one unique label in all concepts.

			}

			// isUnique is true only if the loop broke on a passing role. An empty role list also
			// leaves it false.
			if (!isUnique){  //there is not any extended role which has unique label by each concept.

				if (this.detailedReport){

					//store message code arguments
					msgArgs.add(new Integer(20));

					final List subErrorList = new ArrayList();
					String msgLang = null;
					String msgRole = null;
					final TaxonomySet taxonomySet = labelLink.getOwnerTaxonomySet();
					Integer messageCode = null;
					String errlabel = null;
					final List conceptArgs = new ArrayList();

					//splits the collected arguments into one message per missing label or duplicated label
					for (int cu=0; cu < msgArgs.size(); cu++){
						final Object obj = msgArgs.get(cu);
						if (obj instanceof Integer){
							final Integer msgCode = (Integer)obj;
							switch(msgCode.intValue()){
								case 1:
								case 2:
									{
										if (errlabel != null){
											flushSubError(theRule, subErrorList, conceptArgs);
											errlabel = null;
										}
										subErrorList.add(new Integer(9));
										subErrorList.add(msgLang);
										subErrorList.add(new Integer(10));
										subErrorList.add(msgRole);
										subErrorList.add(obj);  //code (standard or verbose)
										cu++;
										final String uri = (String)msgArgs.get(cu);  //namespace URI
										subErrorList.add(uri);
										cu++;
										final String concept = (String)msgArgs.get(cu);  //concept Name
										subErrorList.add(concept);
										cu++;
										subErrorList.add(msgArgs.get(cu));  //language
										// A missing label is reported at once, anchored on the
										// concept's declaration. Duplicated-label groups are
										// reported with a null anchor.
										reportSubErrorList(theRule, subErrorList, findElementDecl(taxonomySet, uri, concept));
										subErrorList.clear();
										break;
									}
								case 3:
								case 6:
									if (errlabel != null){
										flushSubError(theRule, subErrorList, conceptArgs);
										errlabel = null;
									}
									if (msgCode.intValue() == 3) messageCode = new Integer(11);
									else messageCode = new Integer(12);
									// The duplication count was stored as a string and is not part
									// of any sub-message, so it is skipped.
									cu++;  //skip duplication count
									break;
								case 4:
								case 7:
									{
										// errlabel is not reset after this flush because it is
										// reassigned on the next line.
										if (errlabel != null){
											flushSubError(theRule, subErrorList, conceptArgs);
										}
										cu++;
										errlabel = (String)msgArgs.get(cu);
										subErrorList.add(new Integer(9));
										subErrorList.add(msgLang);
										subErrorList.add(new Integer(10));
										subErrorList.add(msgRole);
										subErrorList.add(messageCode);
										subErrorList.add(obj);
										subErrorList.add(errlabel);
										break;
									}
								case 5:
								case 8:
									{
										conceptArgs.add(obj);
										cu++;
										conceptArgs.add(msgArgs.get(cu));  //namespace URI
										cu++;
										conceptArgs.add(msgArgs.get(cu));  //concept Name
										break;
									}
								case 9:
									cu++;
									msgLang = (String)msgArgs.get(cu);
									break;
								case 10:
									if (errlabel != null){
										flushSubError(theRule, subErrorList, conceptArgs);
										errlabel = null;
									}
									cu++;
									msgRole = (String)msgArgs.get(cu);
									break;
								// Code 20 is appended only on this detailed path, after all roles.
								// It flushes the last pending duplicated label, which nothing else
								// would report.
								case 20:
									if (errlabel != null){
										flushSubError(theRule, subErrorList, conceptArgs);
										errlabel = null;
									}
									break;
								default:
									break;
							}
						}
					}

				} else { //simple message

					final Object[] args = MsgUtils.toArray(msgArgs);
					reportError(new FRTAException(theRule, ruleDesc, "Language = '" + lang +
							"'." + errorDetailedMsg, args, cachedElem, (short)2), ruleDesc, theRule);

				}

				result = false;

			}

		}

		return result;

	}

	//reports one duplicated label together with the concepts using it, then resets both lists
	private void flushSubError(String theRule, List subErrorList, List conceptArgs){
		reportSubError(theRule, MsgUtils.toArray(subErrorList, conceptArgs), null);
		subErrorList.clear();
		conceptArgs.clear();
	}

	/**
	 * Reports one missing-label message and attaches it to the given anchor, which may be null if
	 * the concept is not found.
	 */
	private void reportSubErrorList(String theRule, List subErrorList, Anchor anchor){
		reportSubError(theRule, MsgUtils.toArray(subErrorList), anchor);
	}

	/**
	 * The rule description and message text are left null, so only the argument array carries the
	 * details.
	 */
	private void reportSubError(String theRule, Object[] args, Anchor anchor){
		reportError(new FRTAException(theRule, null, null, args, anchor, (short)2), null, theRule);
	}

	private ElementDecl findElementDecl(TaxonomySet taxonomySet, String uri, String concept){
		return taxonomySet.getElementDecl(uri, concept);
	}

	public boolean checkOneLangRoleLabelForConcept2_1_18(ElementDecl decl, LabelLink labelLink){

		final String theRule = "2.1.18";
		final String ruleDesc = "A concept MUST NOT have more than one label in a base set for each combination of language and label role in the DTS whose starting point is the schema defining that concept.";

		boolean result = true;

		// Only arcs in the base set seen from the concept's own schema are counted, as resolved by
		// the override checker.
		final LinkModelList lmlist = labelLink.getResourceModels(decl,
				new BaseSetResourceLinkFilter(arcOverrideChecker, decl.getOwnerXMLSchema(), ResourceLink.FILTER_RESOLVING), null,
				"http://www.xbrl.org/2003/arcrole/concept-label");

		//extended link role -> language -> label roles
		final Hashtable rolesByLinkRole = new Hashtable();

		for (int i=0; i < lmlist.size(); i++){
			final Resource resource = ((ResourceLinkModel)lmlist.get(i)).getResource();
			final String lang = resource.getLanguage();
			// Labels without a language are not grouped and never fail this rule.
			if (lang == null) continue;

			final LinkInformationList infoList = labelLink.getLinkInformationList(decl, resource);
			for (int j=0; j < infoList.size(); j++){
				final Locator destLocator = infoList.get(j).getDestLocator();

				String linkRole = destLocator.getOwnerXLinkDecl().getRole();
				// Hashtable rejects null keys, so a missing role is stored under a placeholder
				// string.
				if (linkRole == null) linkRole = "<null value>";

				Hashtable rolesByLang = (Hashtable)rolesByLinkRole.get(linkRole);
				if (rolesByLang == null){
					rolesByLang = new Hashtable();
					rolesByLinkRole.put(linkRole, rolesByLang);
				}

				HashSet labelRoles = (HashSet)rolesByLang.get(lang);
				if (labelRoles == null){
					labelRoles = new HashSet();
					rolesByLang.put(lang, labelRoles);
				}

				String labelRole = destLocator.getRole();
				if (labelRole == null) labelRole = "<null value>";

				if (labelRoles.contains(labelRole)){
					final Object[] args = new Object[4];
					args[0] = decl.getOwnerXMLSchema().getTargetNamespace();
					args[1] = decl.getName();
					args[2] = lang;
					args[3] = labelRole;
					reportError(new FRTAException(theRule, ruleDesc,
							"Concept Namespace URI = '" + decl.getOwnerXMLSchema().getTargetNamespace() +
							"'   Name = '" + decl.getName() + "'   Lang = '" + lang + "'   role = '" +
							labelRole + "'", args, decl, (short)1), ruleDesc, theRule);
					result = false;
				} else {
					labelRoles.add(labelRole);
				}
			}
		}

		return result;

	}

	//returns false when the content model refers to the tuple itself, directly or through nested tuples and groups
	private boolean checkTupleSelfReference(ModelGroup group, ElementDecl decl, HashSet visited){

		final String theRule = "2.3.6";
		final String ruleDesc = "The content model of a tuple SHOULD NOT contain a reference to itself nor any possible ancestor.";

		if (group == null) return true;

		final ParticleList particles = group.getParticlesEx();
		for (int i=0; i < particles.size(); i++){
			final Particle particle = particles.get(i);
			final short particleType = particle.getParticleType();

			if (particleType == 4){ //element reference
				final ElementDecl elementDecl = ((ElementRef)particle).getElementDecl();
				if (elementDecl == null) continue;

				// A direct reference to the tuple itself is reported with code 1. A reference
				// through nested tuples or groups is reported with code 2.
				if (elementDecl == decl){
					final Object[] args = new Object[3];
					args[0] = new Integer(1);
					args[1] = decl.getOwnerXMLSchema().getTargetNamespace();
					args[2] = decl.getName();
					reportError(new FRTAException(theRule, ruleDesc,
							"Concept Namespace URI = '" + decl.getOwnerXMLSchema().getTargetNamespace() +
							"'  Name = '" + decl.getName() +
							"' Remove reference to itself in the content model of tuple which causes cyclic refernce.",
							args, decl, (short)2), ruleDesc, theRule);
					return false;
				}

				if (elementDecl.isTupleDecl()){
					final ContentType type = resolveContentType(elementDecl);
					if (type == null || type.getContentType() != 2) return true;

					// Content type 2 is handled as complex content, and only complex content has a
					// model group to search.
					final ComplexContent content = (ComplexContent)type;
					ModelGroup modelGroup = content.getModelGroup();
					if (modelGroup == null) modelGroup = resolveModelGroup(content);

					// Revisiting a group already on the path ends the search without a report. The
					// enclosing element-reference step reports the cycle with code 2.
					if (visited.contains(modelGroup)) return false;

					// Each branch gets its own copy of visited, so only groups on the current path
					// of nesting count as a cycle. The same group reached through two sibling
					// branches is not a cycle.
					final HashSet nextVisited = new HashSet(visited);
					nextVisited.add(modelGroup);
					boolean noCycle = checkTupleSelfReference(modelGroup, decl, nextVisited);

					// For a type derived by extension, the base type's model group is also part of
					// the content, so it is searched as well.
					if (noCycle && content.isExtension()){
						final ContentType baseType = getBaseContentType(content);
						if (baseType != null && baseType.getContentType() == 2){
							final ComplexContent baseContent = (ComplexContent)baseType;
							ModelGroup baseModelGroup = baseContent.getModelGroup();
							if (baseModelGroup == null) baseModelGroup = resolveModelGroup(baseContent);

							if (visited.contains(baseModelGroup)) return false;

							nextVisited.add(baseModelGroup);
							noCycle = checkTupleSelfReference(baseModelGroup, decl, nextVisited);
						}
					}

					if (!noCycle){
						final Object[] args = new Object[3];
						args[0] = new Integer(2);
						args[1] = decl.getOwnerXMLSchema().getTargetNamespace();
						args[2] = decl.getName();
						reportError(new FRTAException(theRule, ruleDesc,
								"Concept Namespace URI = '" + decl.getOwnerXMLSchema().getTargetNamespace() +
								"'  Name = '" + decl.getName() +
								"' Remove reference to itself in the content model of tuple which causes cyclic refernce.",
								args, decl, (short)2), ruleDesc, theRule);
						return false;
					}
				}
			} else if (particleType != 2 && particleType != 1 && particleType != 3){
				if (particleType == 7){ //group reference
					final GroupDecl groupDecl = ((GroupRef)particle).getGroupDecl();
					if (groupDecl == null) return true;

					final ModelGroup modelGroup = groupDecl.getModelGroup();
					// Group references are tracked by the referencing particle, not by the
					// referenced group.
					if (visited.contains(particle)) return false;

					final HashSet nextVisited = new HashSet(visited);
					nextVisited.add(particle);
					if (!checkTupleSelfReference(modelGroup, decl, nextVisited)) return false;
				}
			} else { //nested model group
				if (visited.contains(particle)) return false;

				final HashSet nextVisited = new HashSet(visited);
				nextVisited.add(particle);
				if (!checkTupleSelfReference((ModelGroup)particle, decl, nextVisited)) return false;
			}
		}

		return true;

	}
}
