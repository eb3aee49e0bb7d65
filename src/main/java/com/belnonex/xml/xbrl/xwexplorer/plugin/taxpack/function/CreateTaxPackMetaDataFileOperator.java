/*
 * Offers a menu action on a project folder that has no META-INF child, and creates that directory
 * through TaxPackMetaDataCreateCommand run by the editor. Unlike the ZIP and XML operators, the
 * work happens on the calling thread.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.command.TaxPackMetaDataCreateCommand;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import javax.swing.JOptionPane;

public class CreateTaxPackMetaDataFileOperator
    extends TaxPackFileOperatorBase
{
    private static final String ID = "xwexplorer.plugin.taxpack.menu.createTaxPackMetaData";


    public CreateTaxPackMetaDataFileOperator(Editor editor) {
        super(editor);
    }

    @Override
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.menuCreate");
    }

    @Override
    public String getFunctionName() {
        return MessageCreator.createMessage("xwexplorer.plugin.taxpack.panel.createTaxPacMetaDatak");
    }

    @Override
    public String getFunctionDescription() {
        return MessageCreator.createMessage("xwexplorer.plugin.taxpack.panel.createTaxPackMetaDataDesc");
    }

    @Override
    public String getTargetName() {
        return MessageCreator.createMessage("swing.labelFolder");
    }

    @Override
    public boolean isFunctionEnabled(EditorComponent comp) {
        return super.isFunctionEnabled(comp) && comp instanceof XWandExplorerFolderPane;
    }

    /**
     * フォルダ選択かつ、META-INFディレクトリを含まない場合、メニュー選択可
     */
    public boolean accept(short type, String title, String systemId) {
        // Needs type code 9, project membership and no existing META-INF, so the entry is no
        // longer offered once META-INF exists.
        return (type == 9) &&
                isProjectMember(systemId) && !hasMetaData(type, systemId);
    }

    /**
     * 選択フォルダ配下にMETA-INFディレクトリを作成する.
     */
    public boolean operate(EditorComponent comp, final short[] type, final String title[], final String[] systemId) {
        try {
            // Builds the META-INF/ system ID from the selected folder's system ID; only the first
            // selected entry is used.
            String metaInfSysId = XWandExplorerUtils.toEscapedAbsoluteURIString(systemId[0], "META-INF/");
            // m_resolver holds whatever the last data-loaded event supplied, so it is null until
            // such an event arrives.
            TaxPackMetaDataCreateCommand com = new TaxPackMetaDataCreateCommand(this, metaInfSysId, m_resolver);
            m_editor.executeCommand(com);
        } catch (Exception e) {
            MessageDialog.showMessageDialog(m_editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;

    }

    @Override
    public boolean isFilterItem() {
        return false;
    }

    @Override
    public boolean extractFiles() {
        return false;
    }

    @Override
    public String getId() { return ID; }
}
