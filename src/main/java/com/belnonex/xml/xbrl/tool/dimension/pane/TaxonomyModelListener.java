/*
 * Reacts to editor model events for the validator core that owns it. On a taxonomy-loaded event it
 * stores the new set in the owner; if the set is a different object and dimensional, it queues a
 * non-interactive validation. Otherwise it queues a validation-finished event directly, so each
 * load ends with that event either way, because the validation path dispatches it from
 * ValidationThread. Menus are refreshed for every taxonomy-set event, and editor-view events
 * update the owner's editor view.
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

/**
 * Listener to listen event of Taxonomy Model
 * 
 */
class TaxonomyModelListener implements ModelEventListener {

    private final TEDimensionValidatorCore owner;

    TaxonomyModelListener(TEDimensionValidatorCore owner) {
        this.owner = owner;
    }

    /**
     * A model may support both types, so the two checks are independent and both can apply to one
     * event.
     */
    public void eventOccurred(Object source, Model model, ModelEventType type) {
        if (model.isModelTypeSupported(TaxonomySetModel.TYPE)) {
            if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
                TaxonomySetModel taxonomyLoadedModel = (TaxonomySetModel) model;
                // Compared by reference and read before the store below overwrites it; loading the
                // same set object again does not start another validation.
                final boolean taxonomySetChanged = TEDimensionValidatorCore
                        .getTaxonomySet(owner) != taxonomyLoadedModel
                        .getTaxonomySet();

                TEDimensionValidatorCore.setTaxonomySet(owner,
                        taxonomyLoadedModel.getTaxonomySet());

                // Example: a newly loaded non-dimensional set, or the same set reloaded, goes to
                // the else branch and gets a finished event without any validation.
                if (taxonomySetChanged
                        && DimensionalTaxonomyUtils
                                .isDimensionalTaxonomy(TEDimensionValidatorCore
                                        .getTaxonomySet(owner))) {
                    // validate later on the event dispatch thread
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            TEDimensionValidatorCore
                                    .startValidation(owner, false);
                        }
                    });
                } else {
                    // Carries whatever taxonomy set is stored when the queued task runs, not
                    // necessarily the one from this event.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            owner.getParent().getModelEventManager()
                                    .dispatchModelEvent(
                                            owner,
                                            new DimensionTaxonomyValidationModel(
                                                    TEDimensionValidatorCore
                                                            .getTaxonomySet(owner)),
                                            DimensionTaxonomyValidationModel.DIMENSION_VALIDATION_FINISHED);
                        }

                    });
                }
            }
            // Runs for every TaxonomySetModel event, not only loads, and on the thread that
            // delivered the event.
            owner.updateMenus();
        }

        if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
            TEDimensionValidatorCore.setEditorView(owner,
                    ((EditorViewModel) model).getEditorView());
        }
    }
}
