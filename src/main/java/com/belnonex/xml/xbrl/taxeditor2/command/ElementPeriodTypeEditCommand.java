package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Command class for editing a xbrli:periodType attributes in an ElementDecl
 */
public class ElementPeriodTypeEditCommand extends ElementEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    private String orgPeriodType;
    private String newPeriodType;
    /**
     * Constructs a command
     * @param owner the object who executes this command
     * @param elementDeclModel the model of the element whose periodType attribute is edited
     * @param periodType the new value of periodType
     */
    public ElementPeriodTypeEditCommand(Object owner, ElementDeclModel elementDeclModel, String periodType) {
        super(owner, elementDeclModel);
        // An empty string is normalised to null, while null and non-empty values pass through
        // unchanged. For example, "" becomes null, and "instant" stays "instant".
        newPeriodType = periodType==null || periodType.length()>0 ? periodType : null;
    }
    /**{@inheritDoc}*/
    @Override
    public void execute() throws CommandExecutionException {
        ElementDecl elm = m_model.getElementDecl();
        // Read before the setter runs, so undo restores the value seen just before the latest
        // execute.
        orgPeriodType = elm.getPeriodType();
        try{
             // Runtime failures from the model are wrapped as CommandExecutionException. Undo
             // wraps them the same way.
             elm.setPeriodType(newPeriodType);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    /**{@inheritDoc}*/
    @Override
    public void undo() throws CommandExecutionException {
        ElementDecl elm = m_model.getElementDecl();
        try{
            elm.setPeriodType(orgPeriodType);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    /**{@inheritDoc}*/
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editElementPT");
    }

}
