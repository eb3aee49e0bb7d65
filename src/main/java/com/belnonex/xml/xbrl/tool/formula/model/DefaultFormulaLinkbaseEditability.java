package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.template.FormulaTemplateUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.xml.parsers.DocumentBuilder;

/**
 * Default implementation for FormulaLinkbaseEditability.
 */
public class DefaultFormulaLinkbaseEditability implements FormulaLinkbaseEditability {

	/** Formula link model being tracked */
	FormulaLinkModel formulaLinkModel;
	
	/** TaxonomySet for the formula link model being tracked */
	TaxonomySet taxonomySet;

	/** Taxonomy editability object to be used */
	TaxonomyEditability editability = new TaxonomyEditability();
	
	/** Document builder for use by those referencing this object */
	DocumentBuilder documentBuilder;

	/**
	 * Default constructor
	 */
	public DefaultFormulaLinkbaseEditability() {
		// Built once per instance and handed to callers by getDocumentBuilder. A JAXP
		// DocumentBuilder is not thread-safe, so callers must not use it from several threads at
		// once.
		documentBuilder = XMLUtils.createDocumentBuilder();
	}

	/**
	 * Constructor with model.
	 * @param formulaLinkModel Formula link model to track.
	 */
	public DefaultFormulaLinkbaseEditability(FormulaLinkModel formulaLinkModel) {
		// this() runs first so the document builder exists before the model is tracked.
		this();
		setFormulaLinkModel(formulaLinkModel);
	}

	/**
	 * Return the formula link model currently being tracked.
	 * @return Formula link model currently being tracked.
	 */
	public FormulaLinkModel getFormulaLinkModel() {
		return formulaLinkModel;
	}

	/**
	 * Return the FormulaLink currently being tracked.
	 * @return FormulaLink currently being tracked.
	 */
	public FLFormulaLink getFormulaLink() {
		// Requires a tracked model; after the default constructor alone this dereferences null.
		return formulaLinkModel.getFormulaLink();
	}

	/**
	 * Return the taxonomy set for the formula models being tracked.
	 * @return Taxonomy set for the formula models being tracked.
	 */
	public TaxonomySet getFormulaTaxonomySet() {
		return taxonomySet;
	}

	/**
	 * Set the formula link model being tracked.
	 * @param formulaLinkModel Formula link model to be tracked.
	 */
	public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
		this.formulaLinkModel = formulaLinkModel;
		// The model must be non-null; the taxonomy set is rederived on every call.
		taxonomySet = FormulaResourceUtils.getTaxonomySet(formulaLinkModel.getFormulaLink());
		
		// Assume the editable taxonomy is the first one in the primary taxonomies
		// and that the editable linkbase is the first one in the primary user linkbases.
		editability.clear();
		editability.setRemoteFileEditable(true);
		// Only the first primary schema becomes editable and the target; with none, no taxonomy is
		// editable.
		XBRLDocumentList taxonomies = taxonomySet.getPrimarySchemas();
		if (taxonomies.size() > 0) {
			editability.addEditableTaxonomy((XMLSchema)taxonomies.get(0));
			editability.addTargetTaxonomy((XMLSchema)taxonomies.get(0));
		}
		// Linkbase type 0 and the null second argument must match the lookups in the
		// getFirstEditable methods.
		XBRLDocumentList linkbases = taxonomySet.getPrimaryLinkbases((short) 0);
		if (linkbases.size() > 0) {
			editability.addEditableLinkbase((Linkbase)linkbases.get(0));
			editability.addTargetLinkbase((short) 0, null, (Linkbase)linkbases.get(0));
		}
	}

	/**
	 * Return the first editable linkbase that is not a mapping linkbase.
	 * This is the linkbase where new formula resources are placed.
	 * @return The first editable linkbase that is not a mapping linkbase.
	 */
	public Linkbase getFirstEditableFormulaLinkbase() {
		// setFormulaLinkModel registers at most one target linkbase, so this returns it when it is
		// not a mapping linkbase, and null otherwise.
		XBRLDocumentList targetLinkbases = editability.getTargetLinkbases((short) 0, null);
		for (int i=0, size=targetLinkbases.size(); i < size; i++) {
			Linkbase linkbase = (Linkbase)targetLinkbases.get(i);
			if (!FormulaTemplateUtils.isMappingLinkbase(linkbase)) {
				return linkbase;
			}
		}
		return null;
	}

	/**
	 * Return the first editable linkbase that is a mapping linkbase.
	 * @return The first editable linkbase that is a mapping linkbase.
	 */
	public Linkbase getFirstEditableMappingLinkbase() {
		// Complement of getFirstEditableFormulaLinkbase over the same targets; for a single
		// target, at most one of the two returns non-null.
		XBRLDocumentList targetLinkbases = editability.getTargetLinkbases((short) 0, null);
		for (int i=0, size=targetLinkbases.size(); i < size; i++) {
			Linkbase linkbase = (Linkbase)targetLinkbases.get(i);
			if (FormulaTemplateUtils.isMappingLinkbase(linkbase)) {
				return linkbase;
			}
		}
		return null;
	}

	/**
	 * Return a list of linkbases which may be edit targets.
	 * @return List of linkbases which may be edit targets.
	 */
	public XBRLDocumentList getUserLinkbases() {
		// Null until a model is tracked; an empty list lets callers iterate without a null check.
		if (taxonomySet == null) {
			return new XBRLDocumentListImpl(0);
		}
		// Includes all type 0 linkbases, not only the editable one, so callers still check
		// isEditable.
		return taxonomySet.getAllLinkbases((short) 0);
	}

	/**
	 * Return true if the linkbase is editable.
	 * @param linkbase Linkbase to check.
	 * @return True if the linkbase is editable.
	 */
	public boolean isEditable(Linkbase linkbase) {
		return editability.isEditable(linkbase);
	}

	/**
	 * Return true if the resource is editable.
	 * @param resource Resource to check.
	 * @return True if the linkbase containing the resource is editable.
	 */
	public boolean isEditable(GNLResource resource) {
		// A resource with no containing document is reported as not editable rather than failing.
		Linkbase linkbase = (Linkbase)FormulaResourceUtils.getXBRLDocument(resource);
		if (linkbase == null) {
			return false;
		}
		return isEditable(linkbase);
	}

	/**
	 * Return true if the link model is editable.
	 * @param model Link model to check.
	 * @return True if the linkbase containing the link model is editable.
	 */
	public boolean isEditable(GNLLinkModel model) {
		Linkbase linkbase = (Linkbase)FormulaResourceUtils.getXBRLDocument(model);
		if (linkbase == null) {
			return false;
		}
		return isEditable(linkbase);
	}

	/**
	 * Return the document builder to be used by those objects referencing this
	 * instance.
	 * @return Document builder which may be used.
	 */
	public DocumentBuilder getDocumentBuilder() {
		return documentBuilder;
	}

}
