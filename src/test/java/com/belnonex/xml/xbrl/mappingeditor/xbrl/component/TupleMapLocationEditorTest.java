package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import static org.junit.Assert.assertFalse;

import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The tuple repeat location editor of the mapping editor: a start index that is no number is a
 * form error, so the dialog's OK is not offered for it.
 */
public class TupleMapLocationEditorTest {

    @Test
    public void startIndexThatIsNoNumberIsAFormError() {
        MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME);
        TupleMapLocationEditor editor = new TupleMapLocationEditor();
        final FormValidationEvent[] last = new FormValidationEvent[1];
        editor.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent event) {
                last[0] = event;
            }
        });
        // the tuple field, then the start index field
        ((JTextField) SwingTestSupport.findAll(editor, JTextField.class).get(1)).setText("x");
        assertFalse(last[0].isValid());
    }
}
