/*
 * Carries the loaded dashboard data between panes in one model event: the root instance element,
 * an optional compare taxonomy set, a formula taxonomy set, per-instance data and formula results.
 * The inherited taxonomy set is taken from the root instance element rather than stored here. The
 * DTS pane and the editor view core read it when ROOT_INSTANCE_ELEMENT_LOADED is dispatched.
 */
package com.belnonex.xml.xbrl.dashboard.model;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Data model for DTS pane.
 */
public class RootInstanceElementModel extends TaxonomySetModel {

    /**
     * TYPE is built from TaxonomySetModel.TYPE and the load event from TAXONOMY_LOADED;
     * isModelTypeSupported() delegates to this TYPE.
     */
    public static final ModelType TYPE = new ModelType(TaxonomySetModel.TYPE);
    public static final ModelEventType ROOT_INSTANCE_ELEMENT_LOADED = new ModelEventType(TAXONOMY_LOADED);

    private TaxonomySet taxonomySetForCompare;
    private TaxonomySet formulaTaxonomySet;
    private RootInstanceElement rootInstanceElement;

    private Instance[] instancesForIndividualView;
    private FormulaResultSet formulaResultSet;

    public RootInstanceElementModel() {
    }

    public RootInstanceElementModel(RootInstanceElement rootInstanceElement) {
        this.rootInstanceElement = rootInstanceElement;
    }

    public RootInstanceElementModel(TaxonomySet taxonomySetForCompare,
                                    RootInstanceElement rootInstanceElement) {
        this.taxonomySetForCompare = taxonomySetForCompare;
        this.rootInstanceElement = rootInstanceElement;
    }

    public TaxonomySet getTaxonomySetForCompare() {
        return taxonomySetForCompare;
    }

    public void setTaxonomySetForCompare(TaxonomySet taxonomySetForCompare) {
        this.taxonomySetForCompare = taxonomySetForCompare;
    }

    public RootInstanceElement getRootInstanceElement() {
        return rootInstanceElement;
    }

    public void setRootInstanceElement(RootInstanceElement rootInstanceElement) {
        this.rootInstanceElement = rootInstanceElement;
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    /**
     * Returns null when no root instance element is set.
     */
    public TaxonomySet getTaxonomySet() {
        if (rootInstanceElement == null) {
            return null;
        }
        return rootInstanceElement.getTaxonomySet();
    }

    /**
     * Returns null when unset, else a shallow copy of the array, so callers can't reorder the
     * stored array but share its Instance objects.
     */
    public Instance[] getInstancesForIndividualView() {
        if (instancesForIndividualView == null) {
            return null;
        }
        return instancesForIndividualView.clone();
    }

    /**
     * Stores a shallow copy of the array; a null argument throws NullPointerException at clone().
     */
    public void setInstancesForIndividualView(Instance[] instances) {
        this.instancesForIndividualView = instances.clone();
    }

    public TaxonomySet getFormulaTaxonomySet() {
        return formulaTaxonomySet;
    }

    public void setFormulaTaxonomySet(TaxonomySet formulaTaxonomySet) {
        this.formulaTaxonomySet = formulaTaxonomySet;
    }

    public FormulaResultSet getFormulaResultSet() {
        return formulaResultSet;
    }

    public void setFormulaResultSet(FormulaResultSet formulaResultSet) {
        this.formulaResultSet = formulaResultSet;
    }
}
