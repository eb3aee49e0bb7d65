/*
 * Builds an undoable edit of one XML file out of two bound steps. The first is a FileDeleteCommand
 * on that file, wrapped by InternalCommandAdapter and registered first. The second is an inner
 * command that forwards execute to the subclass's exec_sub and undo to undo_sub. The FileModel
 * built from the same file name is what getModel hands out, and both execute and undo report
 * FILE_CHANGED on it. Subclasses supply exec_sub and may override undo_sub.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandAdapter;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.command.FileDeleteCommand;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;

import java.io.File;

public abstract class XMLEditCommandBase
    extends BindedCommand
{
    /**
     * Model for the edited file; the first entry of its file list is what undo_sub removes.
     */
    private FileModel m_model;

    static {
        // Registers the plugin's message bundle through the plugin's own class loader, so plugin
        // message keys can be created from this class.
        MessageCreator.addResourceBundle(TaxPackPluginResourceKeys.RESOURCE_NAME,
                                         TaxPackPluginResourceKeys.class.getClassLoader());
    }


    /**
     * 既存ファイルを退避した後、サブクラスの編集処理を実行するコマンドを構築する.
     */
    public XMLEditCommandBase(Object src, String fileName, String targetName) {
        super(src);
        m_model = new FileModel(fileName);
        
        // The same file name and target name go to the delete step, which is registered ahead of
        // the subclass step.
        addCommand(new InternalCommandAdapter(new FileDeleteCommand(src, new String[]{fileName}, targetName)));
        addCommand(new InternalCommand() {
                public void execute() throws CommandExecutionException {
                    XMLEditCommandBase.this.exec_sub();
                }
                public void undo() throws CommandExecutionException {
                    XMLEditCommandBase.this.undo_sub();
                }
            });       
    }

    abstract protected void exec_sub() throws CommandExecutionException;

    /**
     * 作成されたファイルを削除する.
     */
    protected void undo_sub() throws CommandExecutionException {
        // Default undo turns the model's first system ID back into a file path. A file that is
        // already gone is left alone, and a failed delete raises CommandExecutionException instead
        // of passing quietly.
        File file = new File(URIUtils.getUnescapedSystemId(m_model.getFiles()[0]));
        if(file.exists()) {
            if(!file.delete())
                reportError_MSG_CAN_NOT_DELETE_FILE_OR_FOLDER(file.getName());
        }        
    }
    
    public Model getModel() {
        return m_model;
    }
    
    public ModelEventType getExecuteEventType() {
        return FileModel.FILE_CHANGED;
    }
    
    public ModelEventType getUndoEventType() {
        return FileModel.FILE_CHANGED;
    }

    /**
     * <code>"xwexplorer.msg.canNotDeleteFileOrFolder"</code><br>
     * arg0: 削除できなかったファイル名またはフォルダ名<br>
     */
    protected final void reportError_MSG_CAN_NOT_DELETE_FILE_OR_FOLDER(final String folder)
        throws CommandExecutionException
    {    	
        // Always throws, so callers never continue after a report; the file name is the message's
        // only argument.
        throw new CommandExecutionException
            (this, MessageCreator.createMessage("xwexplorer.msg.canNotDeleteFileOrFolder", new Object[]{folder}));
    }
}
