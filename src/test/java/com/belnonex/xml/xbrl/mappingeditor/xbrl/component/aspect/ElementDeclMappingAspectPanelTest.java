/*
 * Gives a concept aspect panel named "Concept" an EditorView and a dimensional taxonomy built from
 * region.xsd, then presses its reference button. It waits for the selection dialog and compares
 * the dialog title with the labelSelectionSomething message filled with "Concept". The common
 * resource bundle is registered before the button label is looked up, since the press finds the
 * button by that text.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.awt.Dialog;

import org.junit.Rule;
import org.junit.Test;

/**
 * The concept aspect of the mapping editor's location editor: the selection dialog opened by its
 * button is titled with the panel's target name. Needs a display (Xvfb).
 */
public class ElementDeclMappingAspectPanelTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void selectionDialogIsTitledWithTheTargetName() throws Exception {
        XBRLTestLoader loader = new XBRLTestLoader();
        ElementDeclMappingAspectPanel panel = new ElementDeclMappingAspectPanel("Concept");
        panel.setEditorView(new EditorView());
        panel.setDimensionalTaxonomy(new XBRLDimensionProcessor().createDimensionalTaxonomy(loader.loadTaxonomy(
                getClass().getResource("/com/belnonex/xml/xbrl/tool/dimension/context/region.xsd").toString())));
        MessageCreator.addResourceBundle(SwingCommonResource.class.getName());
        try {
            // The button is found by its label, so this lookup and the panel must take it from the
            // same bundle.
            SwingTestSupport.press(panel, MessageCreator.createMessage("common.buttonRef"));
            Dialog dialog = SwingTestSupport.waitForDialog(60000, FormValidationOKCancelDialog.class);
            // The expected title comes from the same message key, so the comparison does not
            // depend on the locale.
            assertEquals(MessageCreator.createMessage("mappingeditor.labelSelectionSomething", new String[] {"Concept"}), dialog.getTitle());
        } finally {
            // Disposes the dialog even when the wait or the assertion failed.
            SwingTestSupport.disposeWindows();
        }
    }
}
