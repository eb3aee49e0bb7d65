/*
 * Wraps an existing Editor so that extra panes, perspectives and menu providers can ride on it and
 * be switched on or off as a group. Most calls pass straight through to the wrapped editor. While
 * enabled, the perspectives and menu providers held here are also installed in the wrapped editor,
 * and the platform's menu bar is refreshed on each switch. Pane and perspective indexes run over
 * the wrapped editor's entries first and then the local ones. Model events flow both ways between
 * a local event manager and the wrapped editor's manager, and the forwardedModel/forwardedType
 * pair stops a forwarded event from coming back to local listeners a second time.
 */
package com.belnonex.xml.xbrl.edittaxonomy;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCloseListener;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionHandler;
import com.belnonex.xml.xbrl.framework.common.command.CommandListener;
import com.belnonex.xml.xbrl.framework.common.command.CommandPermitter;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponentManager;
import com.belnonex.xml.xbrl.framework.common.function.FunctionManager;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.model.DefaultModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPointListener;
import com.belnonex.xml.xbrl.framework.common.visibility.EditorVisibilityManager;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public
class SwitchableEditorDelegate
    implements Editor
{
    /**
     * Target of nearly every forwarding call; dispose sets it to null, after which any forwarding
     * method here throws NullPointerException.
     */
    private Editor editor;

    /**
     * Panes added through this delegate; they follow the wrapped editor's panes in the combined
     * index space used by getPane.
     */
    private List panes;
    /**
     * Perspectives owned by this delegate; setEnabled copies them into the wrapped editor and
     * takes them out again.
     */
    private List perspectives;
    /**
     * Starts false, so nothing local reaches the wrapped editor and executeCommand does nothing
     * until setEnabled(true) is called.
     */
    private boolean enabled = false;
    /**
     * Becomes true after any command runs through executeCommand and stays true until
     * setModified(false).
     */
    private boolean modified = false;

    /**
     * Holds menu providers that setEnabled copies into, or removes from, the wrapped editor's own
     * menu manager.
     */
    private DefaultMenuManager menuManager;
    private ModelEventManagerDelegate eventManagerDelegate;
    /**
     * Kept so dispose can unregister exactly the listener installed by the constructor.
     */
    private ModelEventListener wrappedListener;
    /**
     * Model and type of the event being forwarded to the wrapped editor right now; null outside a
     * forward, and restored after each one.
     */
    private Model forwardedModel;
    private ModelEventType forwardedType;

    
    public
    SwitchableEditorDelegate(Editor editor)
    {
        this.editor = editor;
        this.panes = new ArrayList();
        this.perspectives = new ArrayList();
        this.menuManager = new DefaultMenuManager();
        this.eventManagerDelegate = new ModelEventManagerDelegate();

        // Events raised on the wrapped editor's manager are relayed to this delegate's local
        // listeners.
        editor.getModelEventManager().addModelEventListener
            (wrappedListener = new ModelEventListener() {
                    public
                    void eventOccurred(Object source, Model model,
                                       ModelEventType type)
                    {
                        // Reference comparison: if the wrapped manager hands back, during the
                        // call, an event this delegate is forwarding, local listeners skip it
                        // because they already got it directly. Any other event with the same
                        // model and type that arrives in that window is skipped too.
                        if (model != forwardedModel || type != forwardedType) {
                            dispatchModelEventLocal(source, model, type);
                        }
                    }
                });
    }

    
    public
    void addCommandExecutionHandler(CommandExecutionHandler handler)
    {
        editor.addCommandExecutionHandler(handler);
    }
        

    
    public
    void addCommandPermitter(CommandPermitter permitter)
    {
        editor.addCommandPermitter(permitter);
    }
        


    public
    void addCommandListener(CommandListener listener)
    {
    }
        
    public
    void removeCommandListener(CommandListener listener)
    {
    }

    
        

    
    public
    void addExtensionPoint(EditorExtensionPoint point)
    {
        editor.addExtensionPoint(point);
    }
        

    
        
    public
    void addExtensionPointListener(EditorExtensionPointListener listener)
    {
    }
            

    
    /**
     * The pane goes only into the local list and is never handed to the wrapped editor. setParent
     * runs before init, so the pane can reach this delegate while it initializes.
     */
    public
    void addPane(EditorPane pane)
    {
        panes.add(pane);
        pane.setParent(this);
        pane.init();
    }
        

    
    /**
     * Only setEnabled installs perspectives in the wrapped editor. One added while already enabled
     * is not installed there until the delegate is disabled and enabled again.
     */
    public
    void addPerspective(Perspective perspective)
    {
        perspectives.add(perspective);
        perspective.setParent(this);
        perspective.init();
    }
        

    
    public
    void addStateListener(EditorStateListener listener)
    {
    }
        

    
    /**
     * Only empties the local lists. Perspectives and menu providers already installed in the
     * wrapped editor stay there, and parents set on panes are not reset.
     */
    public
    void clean()
    {
        panes.clear();
        perspectives.clear();
    }
        

    
    public
    void clearCommands()
    {
        editor.clearCommands();
    }
        

    
    public
    void dispose()
    {
        // The null check makes a second dispose harmless: clean just empties lists that are
        // already empty, and the listener removal is skipped.
        clean();
        if (editor != null) {
            editor.getModelEventManager().removeModelEventListener(wrappedListener);
        }
        editor = null;
    }
        

    
    /**
     * While disabled, a command is dropped without an exception and modified is left as it was. If
     * the wrapped editor throws, modified is not set either.
     */
    public
    void executeCommand(Command command)
        throws CommandExecutionException, UnpermittedCommandException
    {
        // Commands are only forwarded while this delegate is enabled
        if (enabled) {
            editor.executeCommand(command);
            modified = true;
        }
    }

    
    public
    boolean isModified()
    {
        return modified;
    }

    public
    void setModified(boolean modified)
    {
        this.modified = modified;
    }


    
    public
    Component getComponent()
    {
        return editor.getComponent();
    }
        

    
    public
    ConfigurableComponentManager getConfigurableComponentManager()
    {
        return editor.getConfigurableComponentManager();
    }
        

    
    public
    String getDisplayName()
    {
        return null;
    }
        

    
    public
    EditorCloseListener[] getEditorCloseListeners()
    {
        return new EditorCloseListener[] {};
    }
        

    
    public
    EditorStateListener[] getEditorStateListeners()
    {
        return new EditorStateListener[] {};
    }
        

    
    public
    EditorExtensionPoint getExtensionPointById(String id)
    {
        return editor.getExtensionPointById(id);
    }
        

    
    public
    EditorExtensionPointListener[] getExtensionPointListeners()
    {
        return new EditorExtensionPointListener[] {};
    }
        

    
    public
    EditorExtensionPoint[] getExtensionPoints()
    {
        return new EditorExtensionPoint[] {};
    }
        

    
    public
    FunctionManager getFunctionManager()
    {
        return editor.getFunctionManager();
    }
        

    
    public
    Icon getIcon()
    {
        return null;
    }
        

    
    public
    String getId()
    {
        return null;
    }
        

    
    public
    MenuManager getMenuManager()
    {
        return menuManager;
    }
        

    
    public
    ModelEventManager getModelEventManager()
    {
        return eventManagerDelegate;
    }
        

    
    public
    ModelSelectionManager getModelSelectionManager()
    {
        return editor.getModelSelectionManager();
    }
        

    
    public
    OptionManager getOptionManager()
    {
        return editor.getOptionManager();
    }
        

    
    /**
     * Example: with 3 wrapped panes and 2 local ones, index 4 is at least 3, so it returns
     * panes.get(1). Index 5 or more throws from the ArrayList.
     */
    public
    EditorPane getPane(int index)
    {
        if (index < editor.getPaneCount()) {
            return editor.getPane(index);
        } else {
            return (EditorPane)panes.get(index - editor.getPaneCount());
        }
    }
        

    
    public
    int getPaneCount()
    {
        // Includes local panes whether or not the delegate is enabled.
        return editor.getPaneCount() + panes.size();
    }
        

    
    /**
     * The platform comes from the wrapped editor, and setEnabled relies on it to refresh the menu
     * bar.
     */
    public
    Platform getParent()
    {
        return editor.getParent();
    }
        

    
    /**
     * Same layout as getPane: indexes below the wrapped editor's perspective count go to it, and
     * the rest index the local list after subtracting that count.
     */
    public
    Perspective getPerspective(int index)
    {
        if (index < editor.getPerspectiveCount()) {
            return editor.getPerspective(index);
        } else {
            return (Perspective)perspectives.get(index - editor.getPerspectiveCount());
        }
    }
        

    
    public
    int getPerspectiveCount()
    {
        return editor.getPerspectiveCount() + perspectives.size();
    }
        

    
    public
    Object getProperty(Object key)
    {
        return editor.getProperty(key);
    }
        

    
    public
    Perspective getSelectedPerspective()
    {
        return editor.getSelectedPerspective();
    }

    public
    ToolBarGroupManager getToolBarGroupManager()
    {
        return editor.getToolBarGroupManager();
    }

    public
    boolean isToolBarVisible()
    {
        return editor.isToolBarVisible();
    }
        

    
    public
    boolean isClosable()
    {
        return editor.isClosable();
    }
        

    
    public
    boolean isEnabled()
    {
        return enabled;
    }
        

    
    public
    boolean isSelected()
    {
        return false;
    }
        

    
    public
    boolean isVisible()
    {
        return false;
    }

    public
    EditorVisibilityManager getEditorVisibilityManager()
    {
        return null;
    }
        

    
    public
    void loadConfigProperties(int id, ConfigProperties configProperties)
    {
        // While disabled, the properties are ignored, which matches saveConfigProperties returning
        // an empty set in that state.
        if (enabled) {
            editor.loadConfigProperties(id, configProperties);
        }
    }
        

    
    public
    void loadOpenHistory(OpenHistory openHistory)
        throws UnmatchedOpenHistoryException
    {
    }
        

    
    public
    OpenHistory saveOpenHistory()
    {
        return null;
    }
        

    
    /**
     * While disabled, nothing of the wrapped editor is saved.
     */
    public
    ConfigProperties saveConfigProperties(int id)
    {
        if (enabled) {
            return editor.saveConfigProperties(id);
        }
        // Returns a new empty object rather than null, so callers can use the result without
        // checking.
        return new ConfigProperties();
    }
        

    
    public
    String getDescription()
    {
        return null;
    }
        

    
    public
    EditorCore newInstance()
    {
        return null;
    }
        

    
    public
    void removeCommandExecutionHandler(CommandExecutionHandler handler)
    {
        editor.removeCommandExecutionHandler(handler);
    }
        

    
    public
    void removeCommandPermitter(CommandPermitter permitter)
    {
        editor.removeCommandPermitter(permitter);
    }
        

    
    public
    void removeExtensionPoint(EditorExtensionPoint point)
    {
        editor.removeExtensionPoint(point);
    }
        

    
    public
    void removeExtensionPointListener(EditorExtensionPointListener listener)
    {
    }
        

    
    /**
     * The local list always forgets the pane; the wrapped editor is asked to remove it only while
     * enabled.
     */
    public
    void removePane(EditorPane pane)
    {
        panes.remove(pane);
        if (enabled) {
            editor.removePane(pane);
        }
    }
        

    
    public
    void removePerspective(Perspective perspective)
    {
        // The perspective is removed from the wrapped editor only while enabled, because only then
        // did setEnabled install it there.
        perspectives.remove(perspective);
        if (enabled) {
            editor.removePerspective(perspective);
        }
    }
        

    
    public
    void removeStateListener(EditorStateListener listener)
    {
        editor.removeStateListener(listener);
    }
        

    
    public
    void repaint()
    {
    }
        

    
    public
    void setDisplayName(String displayName)
    {
    }
        

    
    /**
     * The early return keeps a repeated call from installing perspectives and menu providers
     * twice, or removing them twice.
     */
    public
    void setEnabled(boolean enabled)
    {
        if (enabled == isEnabled()) {
            return;
        }
        this.enabled = enabled;

        if (enabled) {
            // Local perspectives are added in list order, followed by every menu provider
            // collected in menuManager.
            int perspectiveCount = perspectives.size();
            for (int i = 0; i < perspectiveCount; i++) {
                Perspective perspective = (Perspective)perspectives.get(i);
                editor.addPerspective(perspective);
            }

            int menuProviderCount = menuManager.getMenuProviderCount();
            for (int i = 0; i < menuProviderCount; i++) {
                MenuProvider menuProvider = menuManager.getMenuProvider(i);
                editor.getMenuManager().addMenuProvider(menuProvider);
            }
            // The menu bar is rebuilt so the newly added providers show up; the disable branch
            // does the same so removed ones disappear.
            this.getParent().updateMenuBar();
        } else {
            int perspectiveCount = perspectives.size();
            for (int i = 0; i < perspectiveCount; i++) {
                Perspective perspective = (Perspective)perspectives.get(i);
                editor.removePerspective(perspective);
            }

            int menuProviderCount = menuManager.getMenuProviderCount();
            for (int i = 0; i < menuProviderCount; i++) {
                MenuProvider menuProvider = menuManager.getMenuProvider(i);
                editor.getMenuManager().removeMenuProvider(menuProvider);
            }
            this.getParent().updateMenuBar();
        }
    }
        

    
    public
    void setIcon(Icon icon)
    {
    }
        

    
    public
    void setParent(Platform parent)
    {
    }
        

    
    public
    void setProperty(Object key, Object property)
    {
        editor.setProperty(key, property);
    }
        

    
    public
    void setSelected(boolean selected)
    {
    }

    public
    void setToolBarVisible(boolean toolBarVisible)
    {
    }        

    
    public
    void setVisible(boolean visible)
    {
    }
        

    
    public
    void init()
    {
    }
        

    
    public
    void addCloseListener(EditorCloseListener closeListener)
    {
    }
        

    
    public
    void removeCloseListener(EditorCloseListener closeListener)
    {
    }

    
    /**
     * Keeps listeners registered through this delegate separate from the wrapped editor's
     * listeners, and copies outgoing events across to the wrapped editor.
     */
    private class ModelEventManagerDelegate
        implements ModelEventManager
    {
        /**
         * Listeners added through getModelEventManager live only here and are never registered
         * with the wrapped editor.
         */
        ModelEventManager localManager;

        private
        ModelEventManagerDelegate()
        {
            localManager = new DefaultModelEventManager();
        }

        public
        void addModelEventListener(ModelEventListener listener)
        {
            localManager.addModelEventListener(listener);
        }

        public
        void removeModelEventListener(ModelEventListener listener)
        {
            localManager.removeModelEventListener(listener);
        }

        public
        void dispatchModelEvent(Object source, Model opendModal, 
                                ModelEventType eventType)
        {
            // Local listeners are notified first and directly, so they get the event exactly once.
            localManager.dispatchModelEvent(source, opendModal, eventType);
            // The earlier markers are saved so that a nested dispatch, started by a listener
            // during forwarding, puts back the outer event's markers when it ends.
            Model wasModel = forwardedModel;
            ModelEventType wasType = forwardedType;
            forwardedModel = opendModal;
            forwardedType = eventType;
            // Example: dispatching model A with type T tells local listeners, sets the markers to
            // A/T and forwards to the wrapped manager. The relay listener sees A/T, skips it, and
            // finally restores the markers to null, even if forwarding throws.
            try {
                getWrappedEditor(
                    SwitchableEditorDelegate.this)
                    .getModelEventManager()
                    .dispatchModelEvent(source, opendModal, eventType);
            } finally {
                forwardedModel = wasModel;
                forwardedType = wasType;
            }
        }

        /**
         * Used by the relay listener; it neither touches the markers nor forwards, so an event
         * from the wrapped editor cannot bounce back to it.
         */
        public
        void dispatchLocally(Object source, Model opendModal, 
                             ModelEventType eventType)
        {
            localManager.dispatchModelEvent(source, opendModal, eventType);
        }
    }

    
    
    
    /**
     * Called by the relay listener for events coming from the wrapped editor; other callers can
     * use it to reach local listeners only.
     */
    public
    void dispatchModelEventLocal(Object source, Model opendModal, 
                                 ModelEventType eventType)
    {
        eventManagerDelegate.dispatchLocally(source, opendModal, eventType);
    }

    
    
    
    /**
     * Reads the editor field directly, so a dispatch after dispose gets null here and fails in
     * dispatchModelEvent.
     */
    static
    Editor getWrappedEditor(SwitchableEditorDelegate sed)
    {
        return sed.editor;
    }
        
}
