/*
 * Collects the footnotes linked to each sheet value's instance element, filters them by role
 * pattern and by optional link-role synchronisation, and serves them per value afterwards. update
 * clears the map and gathers the page's xlink roles into a set. It then walks every row and column
 * of the sheet, skipping empty cells and tuple or abstract declarations. Each remaining value's
 * footnotes are fetched in Japanese and appended to a per-value list without duplicates.
 * getFootnotesBySheetValue reads the map filled by the last update, so it gives results only after
 * update has run.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.util;

import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.report.page.FootnoteOption;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EdinetFootnoteManager {


	/**
	 * Shared result for values without footnotes; every caller receives this same instance, so it
	 * must not be modified.
	 */
	private static final List emptyFootnoteList = new ArrayList();


	/**
	 * Keyed by InstanceSheetValue; each entry is a list of distinct Footnote objects in the order
	 * they were found. The map is rebuilt on every update.
	 */
	protected Map sheetValueFootnoteMap = new HashMap();




	public void update(InstanceReporterInfo reporterInfo, HeaderInstanceSheet sheet){
		// Clearing first keeps results from an earlier sheet out of this one.
		sheetValueFootnoteMap.clear();

		Set linkroleSet = new HashSet(2);
		if(reporterInfo.getXLinkRoles() != null){
			String[] xLinkRoles = reporterInfo.getXLinkRoles();
			for(int i = 0; i < xLinkRoles.length; i++){
				linkroleSet.add(xLinkRoles[i]);
			}
		}
		collectSheetFootnotes(reporterInfo, sheet, linkroleSet);
	}


	private void collectSheetFootnotes(InstanceReporterInfo reporterInfo,
			HeaderInstanceSheet sheet, Set linkroleSet){
		int rows = sheet.getRowCount();
		for(int row = 0; row < rows; row++) {
			InstanceSheetHeader rowHeader = sheet.getRowHeader(row);
			// Only element-declaration row headers carry a preferred label; for other headers it
			// stays null, which later selects the general role pattern.
			String preferredLabel = null;

			if (rowHeader instanceof ElementDeclSheetHeader ) {
				ElementDeclSheetHeader edh = (ElementDeclSheetHeader)rowHeader;
				preferredLabel = edh.getPreferredLabel();
			}

			int cols = sheet.getColumnCount();
			for(int col = 0; col < cols; col++) {
				InstanceSheetValue value = sheet.getValue(row, col);
				if (value == null) {
					continue;
				}
				ElementDecl elementDecl = value.getElementDecl();
				// Tuples and abstract elements are skipped, so no footnotes are gathered for them.
				if (elementDecl.isTupleDecl() || elementDecl.isAbstract()) {
					continue;
				}
				UserElement userElement = value.getUserElement();
				collectValueFootnotes(reporterInfo, value, preferredLabel, linkroleSet);
			}
		}
	}


	private void collectValueFootnotes(InstanceReporterInfo reporterInfo,
			InstanceSheetValue value, String preferredLabel, Set linkroleSet) {
		UserElement userElement = value.getUserElement();
		if (userElement == null) {
			return;
		}

		// Footnote resources are requested only for Japanese.
		String lang="ja";
		FootnoteOption footnoteOption = reporterInfo.getFootnoteOption();
		// When the reporter info carries no option, a default FootnoteOption is used, and its
		// defaults decide whether footnotes are output at all.
		if(footnoteOption == null){
			footnoteOption = new FootnoteOption();
		}
		if(footnoteOption.isOutputFootnote() == false){
			return;
		}
		boolean checkLinkrole = footnoteOption.isSynchronizeXLinkRole();
		String rolePattern = null;
		// A period-start or period-end preferred label selects its own role pattern. If that
		// pattern is unset, or the label is anything else, the general pattern applies; for
		// example, a periodEndLabel row with no period-end pattern falls back to getRolePattern().
		if("http://www.xbrl.org/2003/role/periodStartLabel".equals(preferredLabel)){
			rolePattern  = footnoteOption.getPeriodStartRolePattern();
		}else if("http://www.xbrl.org/2003/role/periodEndLabel".equals(preferredLabel)){
			rolePattern  = footnoteOption.getPeriodEndRolePattern();
		}
		if(rolePattern == null){
			rolePattern  = footnoteOption.getRolePattern();
		}
		LinkModelList footnotes = userElement.getResourceLinkModels(
                (short) 6,
                ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                null, null, null, lang);
		int size = footnotes.size();
		for(int i = 0; i < size; i++){
			ResourceLinkModel model = (ResourceLinkModel)footnotes.get(i);
			LinkInformation information = model.getLinkInformation();
			Footnote footnote = (Footnote)model.getResource();
			String role = information.getDestLocator().getRole();
			// A missing destination role becomes the empty string, so a pattern such as ".*" can
			// still match it while a stricter pattern rejects it.
			if(role == null){
				role = "";
			}
			// String.matches requires the pattern to match the whole role; a null pattern lets
			// every footnote through.
			if(rolePattern != null && !role.matches(rolePattern)){
				continue;
			}
			// With synchronisation on, a footnote is dropped when its extended link role is set,
			// is not the standard link role and is not one of the page's xlink roles.
			if(checkLinkrole){
				String linkRole = information.getOwnerXLinkDecl().getRole();
				if(linkRole != null && !"http://www.xbrl.org/2003/role/link".equals(linkRole) && !linkroleSet.contains(linkRole)){
					continue;
				}
			}
			addUniqueToListMap(this.sheetValueFootnoteMap, value, footnote);
		}
	}


	/**
	 * Creates the list the first time a key is seen, and skips a value already present, compared
	 * with equals.
	 */
	private void addUniqueToListMap(Map map, Object key, Object value){
		List list = (List)map.get(key);
		if(list == null){
			list = new ArrayList(5);
			map.put(key, list);
		}
		if(!list.contains(value)){
			list.add(value);
		}
	}


	/**
	 * Returns the live list held in the map, or the shared empty list when the value had no
	 * footnotes or update has not run.
	 */
	public List getFootnotesBySheetValue(InstanceSheetValue value){
		List list = (List)sheetValueFootnoteMap.get(value);
		if(list == null){
			return emptyFootnoteList;
		}
		return list;
	}
}
