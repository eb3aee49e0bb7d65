/*
 * Caches which concepts the formula linkbase touches, so each check answers with one set lookup.
 * update rebuilds the linkbase-wide input and output QName sets and the mapping sets.
 * updateSelectedQNames, clearSelectedQNames and setSelectedInputConceptElementDecls maintain the
 * separate sets for the current selection. Usage checks compare QNames built from namespace and
 * name. Mapping checks compare ElementDecl objects, and the skip check compares resource anchors.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashSet;
import java.util.Set;

/**
 * Formula Linkbase の中で概念がどう使われているか (入力・出力での使用、選択中のリソースでの
 * 使用、マッピングのスキップ・必須指定) を保持する。
 */
public class ConceptStatusManager {

	/** Formula Linkbase 全体で入力に使われる概念の QName */
	private Set inputQNames = new HashSet();
	/** Formula Linkbase 全体で出力に使われる概念の QName */
	private Set outputQNames = new HashSet();
	/** 選択中のリソースが入力に使う概念の QName */
	private Set selectedInputQNames = new HashSet();
	/** 選択中のリソースが出力に使う概念の QName */
	private Set selectedOutputQNames = new HashSet();
	/**
	 * Unlike the QName sets, these mapping sets hold ElementDecl objects and match by ElementDecl
	 * equality.
	 */
	private Set skipElementDecls = new HashSet();
	private Set requiredElementDecls = new HashSet();
	/**
	 * Anchors of formula resources that mapping marks as skipped; isSkippedFormulaResource
	 * compares a resource's anchor with them.
	 */
	private Set skipFormulaAnchors = new HashSet();

	/**
	 * Formula Linkbase の全リソースから概念の使用状況を作り直す。
	 */
	public void update(FLFormulaLink formulaLink) {
		// The selected sets are not cleared here and keep their contents across update until
		// clearSelectedQNames or setSelectedInputConceptElementDecls resets them.
		inputQNames.clear();
		outputQNames.clear();
		skipElementDecls.clear();
		requiredElementDecls.clear();
		skipFormulaAnchors.clear();
		// When the link is null, all five sets are already empty, so the linkbase-wide and mapping
		// checks then report false.
		if (formulaLink == null) {
			return;
		}
		GNLLinkObjectList resources = FormulaResourceUtils.getResources(formulaLink, null, true, true);
		for (int i = 0; i < resources.size(); i++) {
			// getTargetQNames adds into the two sets it is given, so every resource accumulates
			// into the same linkbase-wide sets.
			FormulaResourceUtils.getTargetQNames(resources.get(i), inputQNames, outputQNames);
		}
		TaxonomySet taxonomySet = FormulaResourceUtils.getTaxonomySet(formulaLink);
		// Without a taxonomy set the three mapping sets stay empty.
		if (taxonomySet != null) {
			skipElementDecls.addAll(MappingResourceUtils.getMappingSkipElementDecls(taxonomySet));
			requiredElementDecls.addAll(MappingResourceUtils.getMappingRequiredElementDecls(taxonomySet));
			skipFormulaAnchors.addAll(MappingResourceUtils.getSkipFormulaResouceAnchors(taxonomySet));
		}
	}

	/** 選択中のリソースが使う概念を加える。 */
	public void updateSelectedQNames(FLResource resource) {
		if (resource != null) {
			// Adds to the current selection rather than replacing it, so getting only this
			// resource's concepts needs clearSelectedQNames first.
			FormulaResourceUtils.getTargetQNames(resource, selectedInputQNames, selectedOutputQNames);
		}
	}

	public void clearSelectedQNames() {
		selectedInputQNames.clear();
		selectedOutputQNames.clear();
	}

	/** 指定の要素宣言を選択中の入力概念とする。 */
	public void setSelectedInputConceptElementDecls(ElementDecl[] decls) {
		// Replaces only the input selection and leaves selectedOutputQNames as it was; a null
		// array leaves the input selection empty.
		selectedInputQNames.clear();
		if (decls != null) {
			for (int i = 0; i < decls.length; i++) {
				selectedInputQNames.add(getQName(decls[i]));
			}
		}
	}

	public QName[] getSelectedQNameForInput() {
		// Returns a new array in HashSet iteration order, which is unspecified.
		return (QName[]) selectedInputQNames.toArray(new QName[selectedInputQNames.size()]);
	}

	public QName[] getSelectedQNameForOutput() {
		return (QName[]) selectedOutputQNames.toArray(new QName[selectedOutputQNames.size()]);
	}

	public boolean isElementDeclUsedForInput(ElementDecl ed) {
		return inputQNames.contains(getQName(ed));
	}

	public boolean isElementDeclUsedForOutput(ElementDecl ed) {
		return outputQNames.contains(getQName(ed));
	}

	public boolean isSelectedElementDeclForInput(ElementDecl ed) {
		return selectedInputQNames.contains(getQName(ed));
	}

	public boolean isSelectedElementDeclForOutput(ElementDecl ed) {
		return selectedOutputQNames.contains(getQName(ed));
	}

	public boolean isMappingSkipElementDecl(ElementDecl ed) {
		return skipElementDecls.contains(ed);
	}

	public boolean isMappingRequiredElementDecl(ElementDecl ed) {
		return requiredElementDecls.contains(ed);
	}

	public boolean isSkippedFormulaResource(FLResource resource) {
		// The isEmpty test comes first, so the anchor lookup is skipped when nothing is marked to
		// skip.
		return !skipFormulaAnchors.isEmpty() && skipFormulaAnchors.contains(FormulaResourceUtils.getAnchor(resource));
	}

	private static QName getQName(ElementDecl ed) {
		// A new QName is built on every lookup, so the contains checks rely on QName equality over
		// namespace and local name.
		return new QName(ed.getNamespace(), ed.getName());
	}
}
