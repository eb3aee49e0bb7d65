/*
 * Adds a file-explorer menu operator that offers itself only for entries whose type code is 7 and
 * opens the chosen entry in the integrated view. When invoked, operate passes the first relative
 * path to loadInstance. loadInstance looks up the IntegratedViewInstanceCreatorFactory registered
 * on the host editor's platform and hands it a SimpleEditorOpenHistory carrying that path. If
 * there is no path or no such factory, the call does nothing.
 */
package com.belnonex.xml.xbrl.integratedview.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreatorFactory;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import javax.swing.Icon;

/**
 * Operator that opens an instance in the integrated view
 */
public class OpenInstanceFileInIntegratedViewOperator extends FileOperatorBase {
    /**
     * Identifier returned by getId; it is fixed, so every instance of this operator reports the
     * same id.
     */
    private static final String ID = "xwexplorer.menu.openInstance";

    static {
        // Runs once when the class loads, before any instance exists, so these bundles are
        // registered with MessageCreator before getShortFunctionName and getTargetName look up
        // their keys.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * Creates instance
     *
     * @param host Editor associated
     */
    public OpenInstanceFileInIntegratedViewOperator(Editor host) {
        super(host);
    }

    /**
     * Returns short name
     *
     * @return short name
     */
    public String getShortFunctionName() {
        // Resolved through MessageCreator on every call, unlike the fixed English name and
        // description below.
        return MessageCreator.createMessage("common.menuOpen");
    }

    /**
     * Returns function name
     *
     * @return function name
     */
    public String getFunctionName() {
        // A fixed string that is not looked up in any bundle, so it stays the same whatever the
        // locale.
        return "Open Instance Using XWand Viewer";
    }

    /**
     * Returns function description
     *
     * @return function description
     */
    public String getFunctionDescription() {
        return "Open an instance using XWand Viewer";
    }

    /**
     * Returns icon for menu
     *
     * @return icon for menu
     */
    public Icon getFunctionIcon() {
        return ToolBarIcons.OPEN_INSTANCE_ICON;
    }

    /**
     * Returns target
     *
     * @return target
     */
    public String getTargetName() {
        return MessageCreator.createMessage("label.instance");
    }

    /**
     * Returns ui model id
     *
     * @return ui model id
     */
    public String getId() {
        return ID;
    }

    @Override
    public boolean accept(short type, String absoluteName, String relativeName) {
        // Only the type code is checked; both names are ignored, so every entry of type 7 is
        // accepted.
        return type == 7;
    }

    @Override
    public Icon getFileIcon(short type, String absoluteName, String relativeName) {
        // Every accepted entry gets the same icon, whatever its name.
        return Icons.INSTANCE_ICON;
    }

    @Override
    public boolean operate(EditorComponent editor, short[] type, String[] absolutePath, String[] relativePath) {
        // Only the first element of the selection is used and any further entries are ignored, so
        // an empty array throws ArrayIndexOutOfBoundsException here. The method reports true even
        // when loadInstance loads nothing.
        loadInstance(relativePath[0]);
        return true;
    }

    /**
     * Loads instance
     *
     * @param path path
     */
    protected final void loadInstance(String path) {
        // m_editor is inherited from FileOperatorBase, and the factory is searched for again on
        // each load rather than cached.
        IntegratedViewInstanceCreatorFactory integratedViewInstanceCreatorFactory = getIntegratedViewInstanceCreatorFactory(m_editor);

        // A null path or a platform with no matching factory makes the whole load a silent no-op.
        if (path != null && integratedViewInstanceCreatorFactory != null) {
            try {
                // If the factory throws UnmatchedOpenHistoryException, the catch below ends the
                // load, and the exception does not reach operate or its caller.
                integratedViewInstanceCreatorFactory.loadOpenHistory(
                    new SimpleEditorOpenHistory("editor.xwandviewer", "", path));
            } catch (UnmatchedOpenHistoryException e) {
            }
        }
    }

    /**
     * Returns IntegratedViewInstanceCreatorFactory associated with the editor
     *
     * @param editor Editor
     * @return IntegratedViewInstanceCreatorFactory
     */
    public static final IntegratedViewInstanceCreatorFactory getIntegratedViewInstanceCreatorFactory(Editor editor) {

        // A null editor throws NullPointerException here.
        Platform platform = editor.getParent();

        int factoryCount = platform.getEditorFactoryCount();
        // Scans factories in index order and returns the first match, so if several are registered
        // the lowest index wins. The null returned when none match must be checked by callers, as
        // loadInstance does.
        for (int i = 0; i < factoryCount; i++) {
            EditorFactory factory = platform.getEditorFactory(i);
            if (factory instanceof IntegratedViewInstanceCreatorFactory) {
                return (IntegratedViewInstanceCreatorFactory)factory;
            }
        }
        return null;
    }
}
