/*
 * Keeps the validator core in step with taxonomy-set and editor-view model events. When a taxonomy
 * set finishes loading, the core receives the set, and a validation is posted to the Swing event
 * thread if the set is both new and dimensional. Otherwise a finished-validation event is posted
 * for the current set. Menus are refreshed for every taxonomy-set event, and editor-view events
 * hand the new view to the core.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionTaxonomyValidationModel;

import javax.swing.SwingUtilities;

class TaxonomyModelListener
    implements ModelEventListener
{
    private final TEDimensionValidatorCore core;

    TaxonomyModelListener(TEDimensionValidatorCore core) 
    {
        this.core = core;
    }
    public void eventOccurred(Object source, 
                              Model model, 
                              ModelEventType modelEventType) 
    {
        if (model.isModelTypeSupported(TaxonomySetModel.TYPE))
        {
            if (modelEventType.
                isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED))
            {
                TaxonomySetModel taxonomyModel = (TaxonomySetModel)model;
                // The identity check must run before setTaxonomySet, since afterwards the two
                // references are always the same and the result would always be false.
                boolean newTaxonomy = core.getTaxonomySet() != taxonomyModel.getTaxonomySet();
                core.setTaxonomySet(taxonomyModel.getTaxonomySet());
                if (newTaxonomy && 
                    DimensionalTaxonomyUtils.isDimensionalTaxonomy(core.getTaxonomySet()))
                {
                    // Posting to the event thread keeps validation startup out of the listener
                    // callback that is dispatching the current event.
                    SwingUtilities.invokeLater(new Runnable()
                        {
                            private final TaxonomyModelListener listener = TaxonomyModelListener.this;

                            public void run() 
                            {
                                // do validation
                                listener.core.startValidation(false);
                            }
                        });
                }
                else
                {
                    // A reloaded identical set, or a set that is not dimensional, still announces
                    // a finished validation so listeners refresh, using whatever set the core
                    // holds when the runnable runs.
                    SwingUtilities.invokeLater(new Runnable()
                        {
                            private final TaxonomyModelListener listener = TaxonomyModelListener.this;

                            public void run() 
                            {
                                listener.core.getParent().getModelEventManager()
                                    .dispatchModelEvent(
                                            listener.core,
                                            new DimensionTaxonomyValidationModel(listener.core.getTaxonomySet()),
                                            DimensionTaxonomyValidationModel.DIMENSION_VALIDATION_FINISHED);
                            }
                        });
                }
            }

            // This runs for every event on a taxonomy-set model, not only TAXONOMY_LOADED.
            core.updateMenus();
        }

        // Not an else-if: a model supporting both types is handled by both blocks.
        if (model.isModelTypeSupported(EditorViewModel.TYPE))
        {
            core.setEditorView(((EditorViewModel)model).getEditorView());
        }
    }
}
