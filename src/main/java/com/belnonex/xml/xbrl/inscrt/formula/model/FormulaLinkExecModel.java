/*
 * Holds the inputs of a formula linkbase run: the input instance, the taxonomy set containing the
 * formulas, and the output taxonomy set. The setters only store the reference, and each field is
 * null until it is set.
 */
package com.belnonex.xml.xbrl.inscrt.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * 数式リンクベース実行モデル。
 */
public class FormulaLinkExecModel implements Model
{
    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType CHANGED = new ModelEventType();

    private Instance inputInstance;

    private TaxonomySet formulaTaxonomy;

    private TaxonomySet outputTaxonomy;

    /**
     * Answers by delegating to the shared TYPE instance, so ModelType decides which model types
     * this model supports.
     */
    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    public TaxonomySet getFormulaTaxonomy() {
        return formulaTaxonomy;
    }

    public void setFormulaTaxonomy(TaxonomySet formulaTaxonomy) {
        this.formulaTaxonomy = formulaTaxonomy;
    }

    public Instance getInputInstance() {
        return inputInstance;
    }

    public void setInputInstance(Instance inputInstance) {
        this.inputInstance = inputInstance;
    }

    public TaxonomySet getOutputTaxonomy() {
        return outputTaxonomy;
    }

    public void setOutputTaxonomy(TaxonomySet outputTaxonomy) {
        this.outputTaxonomy = outputTaxonomy;
    }
}
