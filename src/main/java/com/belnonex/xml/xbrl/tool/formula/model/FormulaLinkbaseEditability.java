/*
 * Gives formula editing code one object that supplies the formula link and its model, the
 * linkbases and taxonomy set around it, boolean editability checks on linkbases, resources and
 * link models, and a DocumentBuilder. Callers can learn where edits are allowed and get parser
 * support without knowing the implementation.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.parsers.DocumentBuilder;

public interface FormulaLinkbaseEditability {
	
	FLFormulaLink getFormulaLink();
	
	void setFormulaLinkModel(FormulaLinkModel formulaLinkModel);
	
	FormulaLinkModel getFormulaLinkModel();
	
	TaxonomySet getFormulaTaxonomySet();
	
	XBRLDocumentList getUserLinkbases();
	
	boolean isEditable(Linkbase linkbase);
	
	public boolean isEditable(GNLResource resource);
	
	public boolean isEditable(GNLLinkModel linkModel);
	
	public Linkbase getFirstEditableFormulaLinkbase();
	
	public Linkbase getFirstEditableMappingLinkbase();
	
	public DocumentBuilder getDocumentBuilder();
}
