package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;

import javax.swing.Icon;

/**
 * Operation class that indicates the open function of the taxonomy package.
 */
public class ViewTaxPackFileOperator extends TaxPackFileOperatorBase {
    /**
     * ID corresponding to this operation.
     */
    private static final String ID = "xwexplorer.plugin.taxpack.menu.openTaxPack";

    /**
     * Creates a taxonomy package open function.
     * @param editor editor to suit.
     */
    public ViewTaxPackFileOperator(Editor editor) {
        super(editor);
    }

    /**
     * Returns the short name of this function.
     * @return short name of this function.
     */
    public String getShortFunctionName() {
        return MessageCreator.createMessage(
            "common.menuOpen");
    }

    /**
     * Returns the name of this function.
     * @return name of this function.
     */
    public String getFunctionName() {
        return MessageCreator.createMessage(
            "xwexplorer.plugin.taxpack.panel.viewTaxPack");
    }

    /**
     * Returns the function description of this function.
     * @return function description of this function.
     */
    public String getFunctionDescription() {
        return MessageCreator.createMessage(
            "xwexplorer.plugin.taxpack.panel.viewTaxPackDesc");
    }

    /**
     * Returns the icon which shows this function.
     * @return function icon of this function.
     */
    public Icon getFunctionIcon() {
        return ToolBarIcons.OPEN_TAXONOMY_ICON;
    }

    /**
     * Returns the name of the target resource that this operator processes.
     * @return target name.
     */
    public String getTargetName() {
        return MessageCreator.createMessage(
            "xwexplorer.plugin.taxpack.label.taxPack");
    }

    /**
     * This method returns whether the specified target files
     * can be processed by this operator.
     * @param fileType   file type.
     * @param fileName   file name.
     * @param systemId   system ID of file.
     * @return <code>true</code> if the operation can be issued.
     *           <code>false</code> otherwise.
     */
    public boolean accept(short fileType, String fileName, String systemId) {
        // Unlike validation, only files that isTaxPack accepts can be opened; no file type is
        // accepted on its own.
        return isTaxPack(fileType, systemId);
    }

    /**
     * This method performs this operation.
     * @param component component which performed this operation.
     * @param fileTypes  file types.
     * @param fileNames  file names.
     * @param systemIds  system IDs of target files.
     * @return <code>true</code> if the operation is started.
     *           <code>false</code> otherwise.
     */
    public boolean operate(EditorComponent component,
                           short[] fileTypes, String[] fileNames,
                           String[] systemIds) {
        boolean result = false;
        // This operation is valid only when folders are available.
        if (m_folders != null) {
            // Only the first system ID is opened and the others are ignored. An empty array throws
            // ArrayIndexOutOfBoundsException here.
            String envelope = URIUtils.getUnescapedSystemId(systemIds[0]);
            // Create a project model.
            ProjectModel projectModel = new ProjectModel(null,
                new String[0],
                new String[] { envelope });
            // Opening happens through the FOLDER_ADDED model event, which carries the unescaped
            // path as the only folder of a new project model.
            m_editor.getModelEventManager().
                dispatchModelEvent(component, projectModel,
                                   ProjectModel.FOLDER_ADDED);
            // True only means that the event was dispatched.
            result = true;
        }
        return result;
    }

    /**
     * Returns an icon that represent the specified file.
     * @param fileType   file type.
     * @param fileName   file name.
     * @param systemId   system ID of file.
     * @return icon that represent the specified file.
     */
    public Icon getFileIcon(short fileType, String fileName, String systemId) {
        return Icons.TAX_PACK_ICON;
    }

    /**
     * Returns the ID corresponding to this operation.
     * @return ID corresponding to this operation.
     */
    public String getId() {
        return ID;
    }
}
