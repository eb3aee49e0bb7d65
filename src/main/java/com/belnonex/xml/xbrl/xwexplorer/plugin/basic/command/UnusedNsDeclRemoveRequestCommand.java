/*
 * Command that requests removal of unused namespace declarations from a set of files. Its execute
 * and undo bodies are empty, so the command itself changes nothing. It packages a new
 * NSDeclEditModel built from the target paths, the source object and the request event types. Code
 * that handles commands can then react to those events.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.model.NSDeclEditModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.basic.res.XWEBasicPluginResourceKeys;

/**
 * 未使用の名前空間宣言の削除を要求するコマンド
 */
public class UnusedNsDeclRemoveRequestCommand implements Command {
    /** ソース */
    private Object source;
    
    /** モデル */
    private NSDeclEditModel model;
    
    static {
        // Registers the plugin bundle when the class loads, so getDescription can resolve its key
        // even if the plugin class has not loaded yet.
        MessageCreator.addResourceBundle(XWEBasicPluginResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * コンストラクタ
     */
    public UnusedNsDeclRemoveRequestCommand(Object source, String[] targetFilePaths) {
        this.source = source;
        // Each command builds its own model from the paths it was given, so two requests never
        // share model state.
        this.model = new NSDeclEditModel(targetFilePaths);
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
     */
    public String getDescription() {
        // The description text comes from the plugin resource bundle through the key shown, so it
        // follows the bundle's locale.
        return MessageCreator.createMessage("xwexplorer.plugin.basic.panel.removeUnusedNsDecl");
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
     */
    public void execute() throws CommandExecutionException {
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
     */
    public void undo() throws CommandExecutionException {
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType() {
        // The execute and undo event types are the model's request constants, which separate a
        // request from an actual edit.
        return NSDeclEditModel.NS_DECL_REMOVE_REQUESTED_EXEC;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType() {
        return NSDeclEditModel.NS_DECL_REMOVE_REQUESTED_UNDO;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
     */
    public Model getModel() {
        return model;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
     */
    public Object getSource() {
        return source;
    }
}
