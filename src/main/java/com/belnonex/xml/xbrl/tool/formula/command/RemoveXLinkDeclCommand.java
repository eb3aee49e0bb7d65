/*
 * Removes one extended link declaration from a linkbase, and on undo adds the same object back.
 * Both directions report the linkbase-information-changed event. The link is held by reference, so
 * undo restores the exact instance that was removed.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

public class RemoveXLinkDeclCommand extends FormulaCommandBase {

    protected Linkbase linkbase;
    protected XLinkDecl xlinkDecl;

    
    public RemoveXLinkDeclCommand(Object source, 
                                  Linkbase linkbase, 
                                  XLinkDecl xlinkDecl) {
        super(source);
        this.linkbase = linkbase;
        this.xlinkDecl = xlinkDecl;
    }
    
    public ModelEventType getExecuteEventType() {
        return LinkbaseModel.LINKBASE_INFORMATION_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return LinkbaseModel.LINKBASE_INFORMATION_CHANGED;
    }

    public void undo() throws CommandExecutionException {
        // Undo calls addXLinkDecl rather than inserting at a saved index, so the link's new place
        // among its siblings is decided by that method.
        linkbase.addXLinkDecl(xlinkDecl);        
    }

    public void execute() throws CommandExecutionException {
        linkbase.removeXLinkDecl(xlinkDecl);
    }

    public String getDescription() {
        return "Remove XLinkDecl";
    }

    public Model getModel() {
        // A new model wrapping the linkbase is created on each call.
        return new LinkbaseModel(linkbase);
    }
    



}
