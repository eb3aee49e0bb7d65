package com.belnonex.xml.xbrl.xwexplorer.function.impl;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.AbstractFileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A base implementation for file operators in the XWandExplorer.
 */
public abstract class FileOperatorBase extends AbstractFileOperateFunction
        implements ModelEventListener{

    //
    // protected members
    //
    protected Editor m_editor;
    /**
     * Stays null until the first FOLDER_CHANGED event from another source. Each such event
     * replaces the whole array with escaped absolute URIs.
     */
    protected String[] m_folders;

    //
    // constructor
    //

    /**
     * Constructor.
     */
    public FileOperatorBase(Editor editor) {
        m_editor = editor;
        // Registration happens inside the constructor, so events can reach eventOccurred as soon
        // as this line runs.
        editor.getModelEventManager().addModelEventListener( this );
    }

    //
    // protected methods
    //

    /**
     * Returns an output setting of this application.
     * @return an output setting passed from application frame
     */
    protected final OutputSetting getOutputSetting() {
        return TEUtils.getOutputSetting(m_editor);
    }

    /**
     * Configures output setting of the processor passed as an argument
     * with the output setting passed from application frame.
     * @param proc a processor whose output setting is changed
     */
    protected final void setOutputSetting(XBRLProcessor proc) {
        // The setting is read again from the editor on every call, so a processor always gets the
        // current value rather than one cached here.
        XWandUtils.setOutputSetting( proc, getOutputSetting() );
    }
    
    /**
     * Sets the handlers of this application
     * to the specified processor execution task.
     * @param task an execution task
     */
    protected final void setHandlers(Task task){
    	TEUtils.setHandlers(m_editor, task);
    }

    /**
     * Processes an exception which is thrown by a task.
     * If a task is canceled by user, shows a message by using
     * {@link #showMessageDialog(String) showMessageDialog(String)}.
     * Otherwise, shows an error dialog with two messages:
     * <ol>
     * 	<li><code>e.getMessage()</code>
     * 	<li><code>MessageCreator.createMessage(messageKey)</code>
     * </ol>
     * @param e an exception to be processed
     * @param messageKey resource key of a message for an error dialog
     */
    protected final void processTaskError(Exception e, String messageKey){
    	// Cancellation is recognised only on the exception itself or on its direct cause; a
    	// TaskCanceledException nested deeper is reported as an error. e must not be null.
    	if( e instanceof TaskCanceledException ||
    			e.getCause() instanceof TaskCanceledException ){
    		// A cancellation shows only the exception's own text, as information, with no resource
    		// message.
    		showMessageDialog( e.getMessage() );
    	} else{
    		// Two error dialogs appear one after the other: first the exception text, then the
    		// message for messageKey.
    		showErrorDialog( e.getMessage() );
    		showErrorDialog( MessageCreator.createMessage( messageKey ) );
    	}
    }
    
    /**
     * Displays a message dialog with a message passed as an argument.
     * This method always displays an information dialog.
     * @param message a message to be displayed
     */
    protected final void showMessageDialog(String message){
        MessageDialog.showMessageDialog(
                m_editor.getComponent(),
                message,
                JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Displays an error dialog with a message passed as an argument.
     * @param message a message to be displayed
     */
    protected final void showErrorDialog(String message){
        MessageDialog.showMessageDialog(
                m_editor.getComponent(),
                message,
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns the output setting folder as a string.
     * @return the output setting folder
     */
    protected final String getDirectory() {
        // SwingUtilities.getRoot gives the top Window or Applet above the editor component, or
        // null if there is none.
        return XWandExplorerUtils.getOutputDirectory(
                SwingUtilities.getRoot( m_editor.getComponent() ),
                m_editor );
    }

    /**
     * Returns a trash box path of the editor.
     * @return a trash box path,
     * or <code>null</code> if the editor is not an <code>XWandExplorer</code>
     */
    protected final String getTrashBoxPath(){
    	// Any other Editor type yields null, so callers must allow for a missing trash box.
    	return (!(m_editor instanceof XWandExplorer) ? null :
    		((XWandExplorer)m_editor).getTrashBoxPath());
    }
    
    /**
     * Judges whether the specified file is an XML file or not.
     * @param type type of a file
     * @param name system ID of a file
     * @return whether the specified file is an XML file or not
     */
    protected final boolean isXML(short type, String name){
    	// Only untyped files (type 0) whose name ends in "xml" count. A file of types 1 to 9 is
    	// never reported as XML here, even when its name ends in xml.
    	return type == 0 &&
    			XWandExplorerUtils.hasSuffix(name, "xml");
	}

    /**
     * Judges whether a file with the specified type is an XBRL file or not.
     * @param type type of a file
     * @return whether a file with the specified type is an XBRL file or not
     */
    protected final boolean isXBRL(short type){
        // Types 1 to 8 are XBRL, while 0 and 9 are not. A type outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException.
        return IS_XBRL[type];
    }
    
    /**
     * Judges whether a file with the specified type is a taxonomy file or not.
     * @param type type of a file
     * @return whether a file with the specified type is a taxonomy file or not
     */
    protected final boolean isTaxonomy(short type){
        // Types 1 to 6 and 8 are taxonomy files. A type outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException.
        return IS_TAXONOMY[type];
    }
    /**
     * Judges whether a file with the specified type is a linkbase file or not.
     * @param type type of a file
     * @return whether a file with the specified type is a linkbase file or not
     */
    protected final boolean isLinkbase(short type){
        // Types 2 to 6 and 8 are linkbases. A type outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException.
        return IS_LINKBASE[type];
    }

    /**
     * Judges whether a folder with the specified URI is a project folder
     * or a subfolder of the project folder.
     * @param uri URI of a folder
     * @return whether a folder with the specified URI is a project folder
     * or a subfolder of the project folder
     */
    protected final boolean isProjectMember(String uri){
        // m_folders holds escaped absolute URIs and nothing is escaped here, so uri is compared
        // against that form as given.
        return XWandExplorerUtils.isProjectMember_noEscaping(uri, m_folders);
    }

    /**
     * Judges whether a URI means the project folder or a
     * sub-folder of the project folder.
     * @param uri an uri to be tested
     * @return <code>true</code> if <code>uri</code> means the project folder
     * or a sub-folder of the project folder
     */
    protected final boolean isProjectFolder(String uri){
        return XWandExplorerUtils.isProjectFolder_noEscaping(uri, m_folders);
    }

    //
    // override methods
    //

    /**
     * Gets project folders from a project model.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType){
        // Ignores events this object raised itself.
        if(  source != this ){
            if( eventType.isEventTypeSupported( ProjectModel.FOLDER_CHANGED ) ){
                // Any event type that supports FOLDER_CHANGED is taken to come with a
                // ProjectModel. Another model type throws ClassCastException.
                String[] folders = ((ProjectModel)model).getFolders();
                m_folders = new String[ folders.length ];
                for( int i = 0; i < folders.length; i++ ){
                    // Each folder is stored as an escaped absolute URI so the _noEscaping checks
                    // compare like with like.
                    m_folders[i] =
                        XWandExplorerUtils.toEscapedAbsoluteURIString(folders[i]);
                }
            }
        }
    }

    // constants, indexed by file type

    private static final boolean[] IS_XBRL = {
        false, true, true, true, true,
        true, true, true, true, false
    };

    /**
     * Each table needs ten entries, one for each type 0 to 9. Index 7 is XBRL but neither a
     * taxonomy nor a linkbase, and index 1 is a taxonomy but not a linkbase.
     */
    private static final boolean[] IS_TAXONOMY = {
        false, true, true, true, true,
        true, true, false, true, false
    };

    private static final boolean[] IS_LINKBASE = {
        false, false, true, true, true,
        true, true, false, true, false
    };
}
