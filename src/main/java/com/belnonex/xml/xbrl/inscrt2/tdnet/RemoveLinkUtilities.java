/*
 * Strips cash-flow content from an XBRL instance and its extension taxonomy, for the consolidated
 * side, the non-consolidated side or both, as chosen by two flags. removeCF is the entry point and
 * runs four stages in order: document-information facts, then instance facts with their footnotes
 * and contexts, then taxonomy arcs, labels, link declarations, linkbases and element declarations,
 * and finally presentation and calculation linkbase files whose names mark them as cash-flow.
 * Elements are classed as cash-flow by walking presentation trees under every role whose URI
 * contains "CashFlow". Elements that also appear under a non-cash-flow role are kept. Removals go
 * through command objects, and a failing command is printed and skipped.
 */
package com.belnonex.xml.xbrl.inscrt2.tdnet;

import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveFootnoteCommand;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.MakeLinkUtilities;
import com.belnonex.xml.xbrl.taxeditor2.command.RelationLinkRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ResourceRemoveCommand;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoveLinkUtilities {

	/**
	 * Collects the names of every element reached under the root presentation links of one role,
	 * following parent-child arcs; the map is used as a set with empty-string values.
	 */
	public static HashMap getAllElementsOfRole(TaxonomySet taxSet, String role) {
		HashMap allElementsOfRole = new HashMap();
		// Only parent-child arcs are followed, so other arcroles in the same role do not add
		// names.
		String arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";
		LinkList pll = taxSet.getRootPresentationLinks(PresentationLink.FILTER_RESOLVING_AND_ORDERING,
				role,
				arcrole);

		for (int i = 0; i < pll.size(); i++) {
			PresentationLink pl = (PresentationLink) pll.get(i);
			presentationLinkTraverse(pl, role, allElementsOfRole);
		}
		return allElementsOfRole;
	}
	
	/**
	 * Depth-first walk that adds the anchor name of each child link and then recurses into it; the
	 * starting link's own anchor is never added, so roots are absent from the result unless they
	 * also appear as a child somewhere.
	 */
	public static void presentationLinkTraverse(PresentationLink parent, String linkbaseRef, HashMap allElementsOfRole) {
		String arcrole  = "http://www.xbrl.org/2003/arcrole/parent-child";
		String linkRole = linkbaseRef;
		LinkModelList cs = parent.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING,
												 linkRole,
												 arcrole);

		for (int i = 0; i < cs.size(); i++) {
			PresentationLink cpl = (PresentationLink) cs.get(i).getLink();
			// A name already present is not overwritten, but the walk still descends, so a shared
			// subtree is visited once per parent.
			if (!allElementsOfRole.containsKey(((ElementDecl)cpl.getAnchor()).getName())) {
				allElementsOfRole.put(((ElementDecl)cpl.getAnchor()).getName(), "");
			}			
			presentationLinkTraverse(cpl, linkRole, allElementsOfRole);
		}
	}

	/**
	 * Unions the element names found under every presentation role (type 1) whose URI contains
	 * "CashFlow"; for example, two cash-flow roles listing {A, B} and {B, C} give {A, B, C}.
	 */
	public static HashMap getAllElementsCF(Instance instanceDoc) {
		ArrayList allRoles = getRole(instanceDoc.getTaxonomySet(), (short) 1);
		ArrayList cashFlowRole = new ArrayList();
		for (int i = 0; i < allRoles.size(); i++) {
			String rl = (String)allRoles.get(i);
			if (rl.indexOf("CashFlow") != -1) {
				cashFlowRole.add(rl);
			}
		}
		HashMap[] allElements = new HashMap[cashFlowRole.size()];
		for (int i = 0; i < allElements.length; i++) {
			String role = (String)cashFlowRole.get(i);
			allElements[i] = getAllElementsOfRole(instanceDoc.getTaxonomySet(), role);
		}
		HashMap result = new HashMap();
		for (int i = 0; i < allElements.length; i++) {
			if (allElements[i] == null) {
				continue;
			}
			for (Iterator itr = allElements[i].keySet().iterator(); itr.hasNext();) {
				String key = (String)itr.next();
				result.put(key, "");
			}
		}
		return result;
	}

	/**
	 * Mirror of getAllElementsCF over the roles whose URI lacks "CashFlow"; removeInstance uses
	 * this set to spare facts whose element also sits in another statement.
	 */
	public static HashMap getAllElementsExceptCF(Instance instanceDoc) {
		
		ArrayList allRoles = getRole(instanceDoc.getTaxonomySet(), (short) 1);
		ArrayList roleList = new ArrayList();
		for (int i = 0; i < allRoles.size(); i++) {
			String rl = (String)allRoles.get(i);
			if (rl.indexOf("CashFlow") == -1) {
				roleList.add(rl);
			}
		}
		HashMap[] allElements = new HashMap[roleList.size()];
		for (int i = 0; i < allElements.length; i++) {
			String role = (String)roleList.get(i);
			allElements[i] = getAllElementsOfRole(instanceDoc.getTaxonomySet(), role);
		}
		HashMap result = new HashMap();
		for (int i = 0; i < allElements.length; i++) {
			if (allElements[i] == null) {
				continue;
			}
			for (Iterator itr = allElements[i].keySet().iterator(); itr.hasNext();) {
				String key = (String)itr.next();
				result.put(key, "");
			}
		}		
		return result;
	}
	/**
	 * Maps a quarterly balance-sheet or income-statement presentation role to its definition role
	 * by index in three parallel arrays; the consolidated and non-consolidated forms at the same
	 * index share a result, and both income roles map to the same StatementsOfIncome role.
	 */
	public static String getDefinitionRoleFromPresen(String presenRole) {
		String[] super_core_from_presen_core = {
			"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/ConsolidatedQuarterlyBalanceSheets",
			"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/ConsolidatedQuarterlyStatementsOfIncomeQuarter",
			"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/ConsolidatedQuarterlyStatementsOfIncomeYTD"
		};
		String[] super_core_from_presen_nonCore = {
			"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/NonConsolidatedQuarterlyBalanceSheets",
			"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/NonConsolidatedQuarterlyStatementsOfIncomeQuarter",
			"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/NonConsolidatedQuarterlyStatementsOfIncomeYTD"
		};
		String[] super_core_from_definition = {
			"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/BalanceSheets",
			"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/StatementsOfIncome",
			"http://info.edinet-fsa.go.jp/jp/fr/gaap/role/StatementsOfIncome"
		};
		for (int i = 0; i < super_core_from_presen_core.length; i++) {
			if (super_core_from_presen_core[i].equals(presenRole) ||
					super_core_from_presen_nonCore[i].equals(presenRole)) {
				return super_core_from_definition[i];
			}
		}
		
		// Any role not in the two lookup arrays, including the cash-flow roles, yields null.
		return null;
	}
	/**
	 * Splits presentation arcs into two name sets by the role of their owning link declaration;
	 * the name recorded is that of the arc's child anchor, and arcs in roles that are not
	 * quarterly cash-flow roles are ignored.
	 */
	public static void getCFElementMap(ArrayList list, HashMap consEms, HashMap nonConsEms) {
		for (int i = 0; i < list.size(); i++) {
			RelationLinkModel link = (RelationLinkModel)list.get(i);
			ElementDecl link_parent = (ElementDecl)link.getChildRelationLink().getAnchor();
			String ld_role = link.getLinkInformation().getOwnerXLinkDecl().getRole();
			if (isConsCFrole(ld_role)) {
				if (!consEms.containsKey(link_parent.getName())) {
					consEms.put(link_parent.getName(), "");
				}
			}
			else if (isNonConsCFrole(ld_role)) {
				if (!nonConsEms.containsKey(link_parent.getName())) {
					nonConsEms.put(link_parent.getName(), "");
				}
			}
		}
	}
	
	/**
	 * Counts the outgoing arcs of an element in one role and linkbase type, with the arcrole
	 * picked by type: 1 parent-child, 2 summation-item, anything else general-special; no filter
	 * is applied, so every stored arc counts.
	 */
	public static int getChildRelationLinkModelSize(ElementDecl anchor,
											 short linkbaseType,
											 String linkRole) {
		String relationLinkRole = linkRole;
		String arcRole = null;
		if (linkbaseType == 1) {
			arcRole = "http://www.xbrl.org/2003/arcrole/parent-child";
		}
		else if (linkbaseType == 2) {
			arcRole = "http://www.xbrl.org/2003/arcrole/summation-item";
		}
		else {
			arcRole = "http://www.xbrl.org/2003/arcrole/general-special";
		}
		LinkModelList models = anchor.getChildRelationLinkModels(linkbaseType,
									 RelationLink.FILTER_DO_NOTHING,
									 relationLinkRole,
									 arcRole);
		return models.size();
	}
	
	/**
	 * Finds, among the parent's outgoing arcs in any role, the one whose child name and owning
	 * link role both match the given model, so an arc taken from a cached list can be matched to
	 * the taxonomy's own link objects.
	 */
	public static RelationLinkModel getRelationLinkModel(short linkbaseType,
											 	  ElementDecl parent,
												  RelationLinkModel child) {
		XLinkDecl childXLinkDecl = child.getLinkInformation().getArc().getOwnerXLinkDecl();
		ElementDecl childItem    = (ElementDecl)child.getChildRelationLink().getAnchor();

		// Only types 2 and 3 set an arcrole; for any other type the lookup runs with a null
		// arcrole.
		String arcRole = null;
		if (linkbaseType == 2) {
			arcRole = "http://www.xbrl.org/2003/arcrole/summation-item";
		}
		else if (linkbaseType == 3) {
			arcRole = "http://www.xbrl.org/2003/arcrole/general-special";
		}
		
		LinkModelList childModelList = parent.getChildRelationLinkModels(linkbaseType,
								RelationLink.FILTER_DO_NOTHING, null, arcRole);

		for (int i = 0; i < childModelList.size(); i++) {
			RelationLinkModel rlm = (RelationLinkModel)childModelList.get(i);
			XLinkDecl xlinkDecl = rlm.getLinkInformation().getArc().getOwnerXLinkDecl();
			ElementDecl elementDecl = (ElementDecl)rlm.getChildRelationLink().getAnchor();

			if (elementDecl.getName().equals(childItem.getName()) &&
					childXLinkDecl.getRole().equals(xlinkDecl.getRole())) {
				return rlm;
			}
		}
		return null;
	}
	/**
	 * Returns the elements that appear under a cash-flow presentation role and also under some
	 * other role, mapped to that other role; if an element appears under several other roles, the
	 * last one seen wins. Example: X under a cash-flow role and under a balance-sheet role gives X
	 * mapped to the balance-sheet role URI.
	 */
	public static HashMap getNotRemoveElements(ArrayList models,
									    boolean consFlg,
									    boolean nonConsFlg) {
		HashMap cf = new HashMap();
		HashMap nonCF = new HashMap();
		HashMap elementMap = new HashMap();
		for (int i = 0; i < models.size(); i++) {
			RelationLinkModel rlm = (RelationLinkModel)models.get(i);
			ElementDecl parentDecl = (ElementDecl)rlm.getChildRelationLink().getAnchor();
			String ldRole = rlm.getLinkInformation().getOwnerXLinkDecl().getRole();
			if (ldRole.indexOf("StatementsOfCashFlows") != -1) {
				cf.put(parentDecl.getName(), "");
				continue;
			}
			nonCF.put(parentDecl.getName(), ldRole);
		}
		for (Iterator itr = cf.keySet().iterator(); itr.hasNext();) {
			String key = (String)itr.next();
			if (nonCF.containsKey(key)) {
				String role = (String)nonCF.get(key);
				elementMap.put(key, role);
			}
		}
		return elementMap;
	}
	
	/**
	 * Returns each distinct link-declaration role found in the given linkbase type of the first
	 * primary schema; the order follows HashMap iteration and is not stable.
	 */
	public static ArrayList getRole(TaxonomySet taxSet, short linkbaseType) {
		ArrayList list = new ArrayList();
		HashMap map = new HashMap();
		XMLSchema schema = (XMLSchema)taxSet.getPrimarySchemas().get(0);
		XBRLDocumentList linkbases = schema.getLinkbases(linkbaseType);
		for (int i = 0; i < linkbases.size(); i++) {
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			XLinkDeclList decls = linkbase.getXLinkDecls();
			for (int j = 0; j < decls.size(); j++) {
				XLinkDecl decl = decls.get(j);
				if (!map.containsKey(decl.getRole())) {
					map.put(decl.getRole(), "");
				}
			}
		}
		
		for (Iterator itr = map.keySet().iterator(); itr.hasNext();) {
			Object key = itr.next();
			String role = (String)key;
			list.add(role);
		}
		return list;
	}
	
	/**
	 * Returns the definition-linkbase (type 3) link declaration with the given role from the first
	 * primary schema, or creates a new definition linkbase and an empty declaration in it when no
	 * match exists.
	 */
	public static XLinkDecl getXLinkDecl(TaxonomySet taxSet, String role) {
		XMLSchema schema = (XMLSchema)taxSet.getPrimarySchemas().get(0);
		XBRLDocumentList linkbases = schema.getLinkbases((short) 3);
		for (int i = 0; i < linkbases.size(); i++) {
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			XLinkDeclList decls = linkbase.getXLinkDecls();
			for (int j = 0; j < decls.size(); j++) {
				XLinkDecl decl = decls.get(j);
				if (decl.getRole().equals(role)) {
					return decl;
				}
			}
		}
		String systemId = schema.getSystemId();
		// Drops the last four characters of the schema system id, so "abc.xsd" yields
		// "abc-definition.xml"; this assumes a four-character extension such as ".xsd".
		String head = systemId.substring(0, (systemId.length() - 4));
		String defSystemId = head + "-" + "definition.xml";
		Linkbase linkbase = taxSet.createLinkbase(defSystemId);
		schema.addLinkbase((short) 3, linkbase);
		XLinkDecl xLinkDecl = linkbase.createXLinkDecl();
		linkbase.addXLinkDecl(xLinkDecl);
		return xLinkDecl;
	}
	
	/**
	 * The "role/" prefix keeps this test from matching the non-consolidated role, whose text
	 * continues "role/NonConsolidated..." instead.
	 */
	public static boolean isConsCFrole(String role) {
		if (role.indexOf("role/ConsolidatedQuarterlyStatementsOfCashFlows") != -1) {
			return true;
		}
		return false;
	}
	
	public static boolean isNonConsCFrole(String role) {
		if (role.indexOf("role/NonConsolidatedQuarterlyStatementsOfCashFlows") != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Any context whose id lacks "NonConsolidated" counts as consolidated, so an id with neither
	 * word is treated as consolidated too.
	 */
	public static boolean isConsContext(Context context) {
		if (context.getId().indexOf("NonConsolidated") == -1) {
			return true;
		}
		return false;
	}

	public static boolean isNonConsContext(Context context) {
		if (context.getId().indexOf("NonConsolidated") != -1) {
			return true;
		}
		return false;
	}
	
	public static boolean isCFDefinitionRole(String role) {
		if (role.indexOf("StatementsOfCashFlows") != -1) {
			return true;
		}
		return false;
	}
	
	/**
	 * removeInstance and removeTaxonomy read cash-flow membership from the taxonomy's presentation
	 * links, so the instance must be pruned before the taxonomy arcs are removed, or the cash-flow
	 * element sets would come back smaller.
	 */
	public static void removeCF(Instance instanceDoc,
						 ExistingInformationModel model,
						 boolean consFlg,
						 boolean nonConsFlg) throws ReportDefinitionException {
		removeDocInfoTaxOfCF(instanceDoc, consFlg, nonConsFlg);
		removeInstance(instanceDoc, consFlg, nonConsFlg);
		removeTaxonomy(instanceDoc, model, consFlg, nonConsFlg);
		removeCFPatternLinkbase(instanceDoc, consFlg, nonConsFlg);
	}
	
	/**
	 * Removes numeric facts whose element appears only under cash-flow roles, in contexts of the
	 * enabled kind, then removes contexts left with no remaining fact and instance link
	 * declarations left with no links.
	 */
	public static void removeInstance(Instance instanceDoc,
								boolean consFlg,
								boolean nonConsFlg) {
		// Worked case: an element under both a cash-flow role and a balance-sheet role is in both
		// maps and its facts stay; one only under cash-flow roles is removed.
		HashMap cf = getAllElementsCF(instanceDoc);
		HashMap nonCf = getAllElementsExceptCF(instanceDoc);
		InstanceElementList ems = instanceDoc.getChildren();
		// Contexts still in use: every non-numeric fact's context plus the context of each numeric
		// fact that survives.
		HashMap cons = new HashMap();
		// Contexts that lost at least one removed fact; only these are candidates for context
		// removal.
		HashMap cf_ = new HashMap();
		for (int i = 0; i < ems.size(); i++) {
			InstanceElement ie = ems.get(i);
			// 3: non-numeric item
			if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
				cons.put(((NonNumericItem)ie).getContext(), "");
			}
			// 2: numeric item
			if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
				NumericItem fact = (NumericItem)ie;
				Context context = fact.getContext();
				boolean isCons = false;
				if (isConsContext(context)) {
					// A fact on a side whose flag is off is skipped without recording its context;
					// such a context belongs to the other side and so never enters the candidate
					// map.
					if (!consFlg) {
						continue;
					}
					isCons = true; // consolidated
				}
				else {
					if (!nonConsFlg) {
						continue;
					}
					isCons = false;
				}
				if (cf.containsKey(fact.getName()) && !nonCf.containsKey(fact.getName())) {
					// Footnotes go first, while the fact is still attached and its footnote links
					// can be found.
					removeFootnote(instanceDoc, fact, isCons);
					instanceDoc.removeChild(ie);
					// Stepping the index back re-reads the same slot, so if the child list shrinks
					// on removal the next element is not skipped.
					i--;
					if (!cf_.containsKey(context)) {
						cf_.put(context, "");
					}
					continue;
				}
				if (!cons.containsKey(context)) {
					cons.put(context, "");
				}
				
			}
		}
		
				
		// A context is dropped only if no kept fact uses it. Non-numeric facts are
		// counted as users here.
		for (Iterator itr = cf_.keySet().iterator(); itr.hasNext();) {
			Context context = (Context)itr.next();
			if (!cons.containsKey(context)) {
				instanceDoc.removeContext(context);
			}
		}
		// Instance link declarations left with no links after footnote removal are dropped as
		// well.
		XLinkDeclList ldList = instanceDoc.getXLinkDecls();
		for (int i = 0; i < ldList.size(); i++) {
			XLinkDecl ld = ldList.get(i);
			if (ld.getLinkInformationList().size() == 0) {
				instanceDoc.removeXLinkDecl(ld);
				i--;
			}
		}
	}
	
	/**
	 * Removes the footnotes linked to a fact in the cash-flow footnote role of the matching side;
	 * the role comes from the last instance link declaration that matches, and stays null when
	 * none does.
	 */
	public static void removeFootnote(Instance instanceDoc,
								NumericItem fact,
								boolean isCons) {
		String role = null;
		XLinkDeclList ldll = instanceDoc.getXLinkDecls();
		for (int i = 0; i < ldll.size(); i++) {
			XLinkDecl ldl = ldll.get(i);
			if (isCons && isConsCFrole(ldl.getRole())) {
				role = ldl.getRole();
			}
			else if (!isCons && isNonConsCFrole(ldl.getRole())) {
				role = ldl.getRole();
			}
		}
		// 6: footnote link
		LinkModelList list = fact.getResourceLinkModels((short) 6,
				ResourceLink.FILTER_RESOLVING_AND_ORDERING,
				role,
				null,
				null,
				null);
		for (int i = 0; i < list.size(); i++) {
			ResourceLinkModel rsl = (ResourceLinkModel)list.get(i);
			Footnote fn = (Footnote)rsl.getResource();
			// Each footnote is removed by its own command; a failure is printed and the remaining
			// footnotes are still processed.
			Command command = new RemoveFootnoteCommand(
							    null,
								fact,
								fn);
			try {
				command.execute();
			}
			catch (CommandExecutionException exc) {
				exc.printStackTrace();
			}
		}
	}
	
	/**
	 * Works in dependency order: compute the protected and cash-flow element sets from the
	 * presentation model, prune arcs in presentation, calculation and definition linkbases, remove
	 * labels, then drop link declarations and linkbases left empty, and last remove element
	 * declarations.
	 */
	public static void removeTaxonomy(Instance instanceDoc,
							   ExistingInformationModel model,
							   boolean consFlg,
							   boolean nonConsFlg) {
		// Computed before any arc is pruned, because the presentation model it reads is the one
		// the pruning then changes.
		HashMap notRemoveElements = getNotRemoveElements(model.getPresenLinkModel(),
												  consFlg,
												  nonConsFlg);
		HashMap consCFElements = new HashMap();
		HashMap nonConsCFElements = new HashMap();
		getCFElementMap(model.getPresenLinkModel(), consCFElements, nonConsCFElements);
		
		removeCFRelationLinkModels(instanceDoc.getTaxonomySet(),
								   (short) 1,
								   model.getPresenLinkModel(),
								   notRemoveElements,
								   consCFElements,
								   nonConsCFElements,
								   consFlg,
								   nonConsFlg);
		removeCFRelationLinkModels(instanceDoc.getTaxonomySet(),
								   (short) 2,
								   model.getCalcLinkModel(),
								   notRemoveElements,
								   consCFElements,
								   nonConsCFElements,
								   consFlg,
								   nonConsFlg);
		removeCFRelationLinkModels(instanceDoc.getTaxonomySet(),
								   (short) 3,
								   model.getDefinitionLinkModel(),
								   notRemoveElements,
								   consCFElements,
								   nonConsCFElements,
								   consFlg,
								   nonConsFlg);	
		for (int i = 0; i < model.getLabelLinkModel().size(); i++) {
			ResourceLinkModel rsm = (ResourceLinkModel)model.getLabelLinkModel().get(i);
			removeCFResourceLinkModels(instanceDoc.getTaxonomySet(), 
					rsm,
					notRemoveElements,
					consCFElements,
					nonConsCFElements,
					consFlg,
					nonConsFlg);
		}
		// remove XLinkDecl 
		removeXLinkDecl(instanceDoc.getTaxonomySet(), consFlg, nonConsFlg);
		// remove Linkbase 
		removeLinkbase(instanceDoc.getTaxonomySet(), consFlg, nonConsFlg);

		// remove ElementDecl 
		XMLSchema schemaDoc = (XMLSchema)instanceDoc.getTaxonomySet().getPrimarySchemas().get(0);
		ElementDeclList eList = schemaDoc.getElementDecls();
		for (int i = 0; i < eList.size(); i++) {
			ElementDecl ed = eList.get(i);
			String name = ed.getName();
			// An element is dropped only when it is cash-flow on an enabled side and not in the
			// protected set that also belongs to another statement.
			if (consFlg && consCFElements.containsKey(name) 
					 && !notRemoveElements.containsKey(name)) {
				schemaDoc.removeElementDecl(ed);
				i--;
			}
			else if (nonConsFlg && nonConsCFElements.containsKey(name)
				    && !notRemoveElements.containsKey(name)) {
				schemaDoc.removeElementDecl(ed);
				i--;
			}
		}
	}

	/**
	 * Removes presentation (type 1) and calculation (type 2) linkbase files whose file name marks
	 * them as cash-flow for an enabled side: group 1 is the two-letter side code ("qc"
	 * consolidated, "qn" non-consolidated) and group 2 the two-letter statement code, which must
	 * contain "CF".
	 */
	public static void removeCFPatternLinkbase(Instance instanceDoc,
										boolean consFlg,
										boolean nonConsFlg) {
		XMLSchema schemaDoc = (XMLSchema)instanceDoc.getTaxonomySet().getPrimarySchemas().get(0);
		XBRLDocumentList list = schemaDoc.getLinkbases((short) 1);
		 
		for (int i = 0; i < list.size(); i++) {
			Linkbase presenLinkBase = (Linkbase)list.get(i);
			
			String path = presenLinkBase.getSystemId();
			// Only the text after the last slash is matched, so the directory part of the system
			// id does not affect the test.
			String endName = path.substring(path.lastIndexOf("/") + 1);
			String reg = "jpfr-[a-z]{3}-([a-z]{2})-\\d{4}-\\d{2}-\\d{2}-presentation-\\d{1}-([a-zA-Z]{2})-.*";
			Pattern patt = Pattern.compile(reg);
			Matcher m = patt.matcher(endName);
			if (m.matches() && m.groupCount() == 2) {
				if ((consFlg && m.group(1).equals("qc")) ||
						(nonConsFlg && m.group(1).equals("qn"))) {
					// Group 2 is exactly two letters, so this test passes only when it is "CF".
					if (m.group(2).indexOf("CF") != -1) {
						schemaDoc.removeLinkbase((short) 1, presenLinkBase);
						i--;
					}
				}
			}
		}
		XBRLDocumentList calcList = schemaDoc.getLinkbases((short) 2);
		for (int i = 0; i < calcList.size(); i++) {
			Linkbase linkbase = (Linkbase)calcList.get(i);
			String path = linkbase.getSystemId();
			String endName = path.substring(path.lastIndexOf("/") + 1);
			String reg = "jpfr-[a-z]{3}-([a-z]{2})-\\d{4}-\\d{2}-\\d{2}-calculation-\\d{1}-([a-zA-Z]{2})-.*";
			Pattern patt = Pattern.compile(reg);
			Matcher m = patt.matcher(endName);
			if (m.matches() && m.groupCount() == 2) {
				if ((consFlg && m.group(1).equals("qc")) ||
					(nonConsFlg && m.group(1).equals("qn"))) {
					if (m.group(2).indexOf("CF") != -1) {
						schemaDoc.removeLinkbase((short) 2, linkbase);
						i--;
					}
				}
			}
		}
	}
	
	/**
	 * Prunes cash-flow arcs bottom-up. Only arcs whose child has no children of its own in the
	 * same role are removed, so each pass exposes new leaves. The loop repeats until a pass finds
	 * no cash-flow arc with a child that still has children, or removes no arc. Type 1 is
	 * presentation, 2 calculation and 3 definition, matching the models removeTaxonomy passes in.
	 */
	public static void removeCFRelationLinkModels(TaxonomySet taxSet,
									short linkbaseType,
									ArrayList rlModels,
									HashMap notRemoveElements,
									HashMap consCFElements,
									HashMap nonConsCFElements,
									boolean consFlg,
									boolean nonConsFlg) {
	// Sum of child counts over the cash-flow arcs seen in a pass; zero means every such arc
	// already ends at a leaf.
	int total = 0;
	boolean removed = false;
	
	do {
		total = 0;
		removed = false;
		for (int i = 0; i < rlModels.size(); i++) {
			RelationLinkModel rlmItem = (RelationLinkModel)rlModels.get(i);
			XLinkDecl ldItem = rlmItem.getLinkInformation().getOwnerXLinkDecl();
			String role = ldItem.getRole();
			if (role.indexOf("StatementsOfCashFlows") != -1) {
				RelationLink parentLink = rlmItem.getParentRelationLink();
				RelationLink childLink  = rlmItem.getChildRelationLink();
				
				ElementDecl parentDecl = (ElementDecl)parentLink.getAnchor();
				ElementDecl childDecl  = (ElementDecl)childLink.getAnchor();
				// Example chain A to B to C in one cash-flow role: in the first pass A-B counts
				// one child and B-C counts none, so B-C is removed; once B-C is gone, the next
				// pass sees A-B with no children and removes it, ending the loop.
				int childSize = getChildRelationLinkModelSize(childDecl, linkbaseType, role);
				total += childSize;
				if (childSize == 0) {
					boolean removeFlg = false;
					// 3: definition linkbase
					if (linkbaseType != 3) {
						if (isConsCFrole(role)) {
							removeFlg = consFlg;
						}
						else {
							removeFlg = nonConsFlg;
						}
					}
					else {
						if (consCFElements.containsKey(childDecl.getName())) {
							removeFlg = consFlg;
						}
						else if (nonConsCFElements.containsKey(childDecl.getName())) {
							removeFlg = nonConsFlg;
						}
						else {
							removeFlg = false;
						}
					}
					if (removeFlg) {
						
						// The arc to remove must be the taxonomy's own model: presentation uses
						// MakeLinkUtilities, while calculation and definition use the local lookup
						// with their arcrole.
						RelationLinkModel childRelationLinkModel = null;
						if (linkbaseType == 1) {
							childRelationLinkModel = MakeLinkUtilities.getRelationLinkModel(parentDecl,rlmItem);
						}
						else if (linkbaseType == 2) {
							childRelationLinkModel = getRelationLinkModel(linkbaseType,parentDecl,rlmItem);
						}
						else if (linkbaseType == 3) {
							childRelationLinkModel = getRelationLinkModel(linkbaseType,parentDecl,rlmItem);
						}
						// An arc already removed in an earlier pass has no match and is skipped,
						// which also keeps it from setting the removed flag again.
						if (childRelationLinkModel == null) {
							continue;
						}
						removeRelationLink(childRelationLinkModel);
						removed = true;
					}
				}
			}
		}
	}
	while (total != 0 && removed);
}
	
	/**
	 * Removes the Japanese and English concept labels of one element when it is cash-flow on an
	 * enabled side and not protected; the element declaration is looked up again by name through
	 * MakeLinkUtilities before the label query.
	 */
	public static void removeCFResourceLinkModels(TaxonomySet taxSet,
										   ResourceLinkModel rsLinkModel,
										   HashMap notRemoveElements,
										   HashMap consCFElements,
										   HashMap nonConsCFElements,
										   boolean consFlg,
										   boolean nonConsFlg) {
		LabelLink labelLink = taxSet.getLabelLink();
		String[] languages = {"ja", "en"};
		String name = ((ElementDecl)rsLinkModel.getAnchor()).getName();
		ElementDecl eleDecl = MakeLinkUtilities.getElementDecl(taxSet, name, true);
		
		for (int i = 0; i < languages.length; i++) {
			// Labels are fetched per language with no role filter, so every label role in that
			// language is removed.
			LinkModelList list = labelLink.getResourceModels(eleDecl,
					ResourceLink.FILTER_RESOLVING_AND_ORDERING,
					null,
					"http://www.xbrl.org/2003/arcrole/concept-label",
					null,
					languages[i]);
			boolean removeFlg = false;
			
			if (consCFElements.containsKey(name)) {
				removeFlg = consFlg;
			}
			else if (nonConsCFElements.containsKey(name)) {
				removeFlg = nonConsFlg;
			}
			else {
				removeFlg = false;
			}
			if (removeFlg && !notRemoveElements.containsKey(name)) {
				for (int k = 0; k < list.size(); k++) {
					removeResourceLink(taxSet,
							(ResourceLinkModel)list.get(k));
				}
			}
		}
	}
		
	/**
	 * Adjusts document-information facts for an enabled side: a fact whose name contains that
	 * side's cash-flow title gets the value "false", and a fact whose name is in that side's map
	 * from DocumentInfoTaxonomyListOfCF is removed.
	 */
	public static void removeDocInfoTaxOfCF(Instance instanceDoc, boolean consFlg, boolean nonConsFlg) {
		String consTitle = DocumentInfoTaxonomyListOfCF.ConsCFTitle;
		HashMap consMap = DocumentInfoTaxonomyListOfCF.getConsCFMap();
		String nonConsTitle = DocumentInfoTaxonomyListOfCF.NonConsCFtitle;
		HashMap nonConsMap = DocumentInfoTaxonomyListOfCF.getNonConsCFMap();
		InstanceElementList iList =instanceDoc.getChildren();
		
		for (int i = 0; i < iList.size(); i++) {
			InstanceElement ie = iList.get(i);
			// 3: non-numeric item
			if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
				NonNumericItem nItem = (NonNumericItem)ie;
				if (consFlg) {
					if (nItem.getName().indexOf(consTitle) != -1) {
						nItem.setSpecifiedValue("false");
					}
					if (consMap.containsKey(nItem.getName())) {
						instanceDoc.removeChild(ie);
						i--;
					}
				}
				if (nonConsFlg) {
					if (nItem.getName().indexOf(nonConsTitle) != -1) {
						nItem.setSpecifiedValue("false");
					}
					if (nonConsMap.containsKey(nItem.getName())) {
						instanceDoc.removeChild(ie);
						i--;
					}
				}
			}
		}
	}
	
	/**
	 * Removes one arc by running RelationLinkRemoveCommand on its parent, child and link
	 * information; a failure is printed and not rethrown, so callers carry on as if the arc were
	 * gone.
	 */
	public static void removeRelationLink(RelationLinkModel rlMode) {
		RelationLink parent = rlMode.getParentRelationLink();
		RelationLink child  = rlMode.getChildRelationLink();
		LinkInformation info = rlMode.getLinkInformation();
		Command command = new RelationLinkRemoveCommand(
		                    null,
		                    parent,
		                    child,
		                    info);
		try {
			command.execute();
		}
		catch (CommandExecutionException exc) {
			System.out.println("hello");
			exc.printStackTrace();
		}
	}
	
	/**
	 * Removes one label from the taxonomy's label link through ResourceRemoveCommand, using the
	 * anchor, label and link information taken from the model; failures are printed and not
	 * rethrown.
	 */
	public static void removeResourceLink(TaxonomySet taxSet, ResourceLinkModel rsLinkModel) {
		LabelLink labelLink = taxSet.getLabelLink();
		ElementDecl parent = (ElementDecl)rsLinkModel.getAnchor();
		Label label = (Label)rsLinkModel.getResource();
		LinkInformation info = rsLinkModel.getLinkInformation();
		Command command;
		try {
			command = new ResourceRemoveCommand(
					null, 
					labelLink,
					parent,
					label,
					info);
			command.execute();
		}
		catch (CommandExecutionException exc) {
			exc.printStackTrace();	
		}
	}
	
	/**
	 * Removes linkbases of types 1 to 4 whose link declarations together hold no links, which
	 * includes a linkbase with no declarations at all.
	 */
	public static void removeLinkbase(TaxonomySet taxSet, boolean consFlg, boolean nonConsFlg) {
		
		XMLSchema schemaDoc = (XMLSchema)taxSet.getPrimarySchemas().get(0);
		short[] linkbaseTypes = {1, 2, 3, 4};
		for (int i = 0; i < linkbaseTypes.length; i++) {
			XBRLDocumentList xbrlDocset = schemaDoc.getLinkbases(linkbaseTypes[i]);
			for (int j = 0; j < xbrlDocset.size(); j++) {
				Linkbase linkbase = (Linkbase)xbrlDocset.get(j);
				String sys = linkbase.getSystemId();
				// Any linkbase whose system id starts with "http" is left in place whatever its
				// contents.
				if (sys.startsWith("http")) {
					continue;
				}				
				int total = 0;
				XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
				for (int k = 0; k < xLinkDecls.size(); k++) {
					XLinkDecl xLinkDecl = xLinkDecls.get(k);
					total += xLinkDecl.getLinkInformationList().size();
				}
				if (total == 0) {
					schemaDoc.removeLinkbase(linkbaseTypes[i], linkbase);
					j--;
				}
			}
		}		
	}
	
	/**
	 * Removes every link declaration with no links from linkbases of types 1 to 4, then removes
	 * the linkbase's role-type references for cash-flow roles among those removed.
	 */
	public static void removeXLinkDecl(TaxonomySet taxSet, boolean consFlg, boolean nonConsFlg) {
		XMLSchema schemaDoc = (XMLSchema)taxSet.getPrimarySchemas().get(0);
		short[] linkbaseTypes = {1, 2, 3, 4};
		
		for (int i = 0; i < linkbaseTypes.length; i++) {
			XBRLDocumentList xbrlDocSet = schemaDoc.getLinkbases(linkbaseTypes[i]);
			for (int j = 0; j < xbrlDocSet.size(); j++) {
				Linkbase linkbase = (Linkbase)xbrlDocSet.get(j);
				XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
				HashMap roleMap = new HashMap();
				// Set when at least one declaration was removed from this linkbase; only then are
				// its role-type references examined.
				boolean isNotNull = false;
				for (int k = 0; k < xLinkDecls.size(); k++) {
					XLinkDecl xLinkDecl = xLinkDecls.get(k);
					if (xLinkDecl.getLinkInformationList().size() != 0) {
						continue;
					}
					isNotNull = true;
					// Only roles containing "CashFlow" lose their role-type reference; other
					// emptied declarations are removed but their role types stay referenced.
					if (xLinkDecl.getRole().indexOf("CashFlow") != -1) {
						roleMap.put(xLinkDecl.getRole(), "");
					}
					linkbase.removeXLinkDecl(xLinkDecl);
					k--;
				}
				if (isNotNull) {
					RoleTypeList rtList = linkbase.getReferencedRoleTypes();
					for (int k = 0; k < rtList.size(); k++) {
						RoleType rt = rtList.get(k);
						if (roleMap.containsKey(rt.getRoleURI())) {
							linkbase.removeReferencedRoleType(rt);
							k--;
						}
					}
				}
			}
		}
	}

}
