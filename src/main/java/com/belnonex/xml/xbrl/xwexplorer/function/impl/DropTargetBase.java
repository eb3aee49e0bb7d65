package com.belnonex.xml.xbrl.xwexplorer.function.impl;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.xwexplorer.function.AbstractDropTargetFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

/**
 * A base implementation of the drag and drop function.
 */
public abstract class DropTargetBase extends AbstractDropTargetFunction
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
    public DropTargetBase(Editor editor) {
        m_editor = editor;
        // Registration happens inside the constructor, so events can reach eventOccurred as soon
        // as this line runs.
        editor.getModelEventManager().addModelEventListener( this );
    }

    //
    // protected methods
    //

    /**
     * Judges whether a file with the specified type is a taxonomy file or not.
     * @param type type of a file
     * @return whether a file with the specified type is a taxonomy file or not
     */
    protected boolean isTaxonomy(short type){
        // type must lie in 0 to 9. Any other value throws ArrayIndexOutOfBoundsException.
        return IS_TAXONOMY[type];
    }

    /**
     * Judges whether a file with the specified type is a linkbase file or not.
     * @param type type of a file
     * @return whether a file with the specified type is a linkbase file or not
     */
    protected boolean isLinkbase(short type){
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
                    m_folders[i] =
                        XWandExplorerUtils.toEscapedAbsoluteURIString(folders[i]);
                }
            }
        }
    }

    // constants

    private static final boolean[] IS_TAXONOMY = {
        false, true, true, true, true,
        true, true, false, true, false
    };

    /**
     * Same as IS_TAXONOMY except at index 1, which is a taxonomy but not a linkbase. These tables
     * match the ones in FileOperatorBase, so a change to the type numbering has to be made in
     * both.
     */
    private static final boolean[] IS_LINKBASE = {
        false, false, true, true, true,
        true, true, false, true, false
    };
}
