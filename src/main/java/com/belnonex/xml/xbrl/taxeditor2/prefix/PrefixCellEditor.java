package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.inscrt2.table.editor.AbstractValidationTextCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;

/**
 * <P>The cell editor class for prefix text field.</P>
 */
public class PrefixCellEditor extends AbstractValidationTextCellEditor {
    static {
        // Bundles are registered once at class load, so the messages resolve before the first
        // validation.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * <P>Returns value to set in editor.</P>
     * @param value value
     * @return String value that is specified by value
     */
    protected String getTextValue(Object value) {
        return (String) value;
    }

    /**
     * <P>Checks value.</P>
     * @param value check target value
     * @exception TERuntimeException : thrown if validation error occurs
     */
    protected void validateValue(String value) {
        String text = value;
        // A null or empty prefix skips the syntax check and is accepted here, unlike an empty
        // namespace URI.
        if ((text != null) && (text.length() > 0)) {
            if (!XMLStringCheckUtils.isPrefix(text)) {
                throw new TERuntimeException(MessageCreator.createMessage("msg.invalidPrefix"));
            }
        }

        PrefixMapTableModel model = ((PrefixMapTable) table).getPrefixMapTableModel();
        // The duplicate check also runs for an empty prefix. A prefix already in the model passes
        // only when it is this row's own value.
        if (model.containsPrefix(text) && !text.equals(model.getPrefix(row))) {
            throw new TERuntimeException(MessageCreator.createMessage("msg.samePrefix"));
        }
    }
}
