/*
 * Removes a namespace prefix binding from an instance and restores it on undo. Execute works by
 * prefix alone. Undo binds that prefix back to the namespace URI given in the constructor, not to
 * whatever the instance held before. The model carries the URI and prefix pair so listeners can
 * see which binding changed.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.NamespaceModel;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util.NamespaceInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * インスタンスから名前空間接頭辞の宣言を取り除くコマンドです。
 */
public class RemoveNamespaceCommand implements Command {

    private Object source;
    private Instance instance;
    private String namespaceURI;
    private String prefix;
    private NamespaceModel model;

    public RemoveNamespaceCommand(Object source, Instance instance, String namespaceURI, String prefix) {
        this.source = source;
        this.instance = instance;
        this.namespaceURI = namespaceURI;
        this.prefix = prefix;
        // The model is built once from the constructor arguments and describes the same pair for
        // both the removed and the added events.
        this.model = new NamespaceModel(new NamespaceInfo(namespaceURI, prefix));
    }

    public void execute() throws CommandExecutionException {
        // Only the prefix is used here; the URI is kept solely for undo and for the model.
        instance.removeNamespacePrefix(prefix);
    }

    public void undo() throws CommandExecutionException {
        // The constructor's URI is written back. If the prefix was bound to a different URI before
        // execute, undo binds it to the given URI instead.
        instance.putNamespacePrefix(prefix, namespaceURI);
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comRemoveNamespace");
    }

    public Object getSource() {
        return source;
    }

    public Model getModel() {
        return model;
    }

    public ModelEventType getExecuteEventType() {
        // Removal on execute and addition on undo, the reverse of the new-namespace events.
        return NamespaceModel.NAMESPACE_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return NamespaceModel.NAMESPACE_ADDED;
    }
}
