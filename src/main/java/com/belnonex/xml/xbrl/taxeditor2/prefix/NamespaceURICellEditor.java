/*
 * Checks namespace URI cells of the prefix map table by overriding the text conversion and
 * validation hooks of AbstractValidationTextCellEditor. It rejects an empty or null value, a value
 * URIUtils does not accept as a URI, and a URI already used by another row. Each rejection is a
 * TERuntimeException carrying a localized message.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.inscrt2.table.editor.AbstractValidationTextCellEditor;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class NamespaceURICellEditor extends AbstractValidationTextCellEditor {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    @Override
    protected String getTextValue(Object value) {
        return (String) value;
    }

    @Override
    protected void validateValue(String value) {
        String text = value;

        // Emptiness is checked first, so a null value never reaches URIUtils or the model lookup.
        if ((text == null) || (text.length() == 0)) {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.inputNsURI"));
        }
        if (!URIUtils.isValidURI(text)) {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.invalidNsURI"));
        }
        PrefixMapTableModel model = ((PrefixMapTable) table).getPrefixMapTableModel();
        // A URI already in the model passes only when it equals this row's current URI, so
        // confirming an unchanged cell succeeds while copying another row's URI fails; the cast
        // requires the edited table to be a PrefixMapTable.
        if (model.containsNamespaceURI(text) && !text.equals(model.getNamepaceURI(row))) {
            throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.sameNsURI"));
        }
    }
}
