/*
 * Turns the table viewer into an editor by overriding how the style sheet and the grid pane are
 * built. getStyleSheet reads the table selected in the combo box and builds an option with row and
 * column optimization. It adds a code-label header when a label uses the rc-code role, then builds
 * an EditableTable and stores both it and the option on the frame. getTableGridCellPane builds the
 * editable grid pane from that style sheet once. It registers the editor and renderer for editable
 * value cells and caches the pane for later calls.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableOptionImpl;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid.EditableTableStyleSheet;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid.EditableValueGridCell;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid.TableLinkEditableGridCellPane;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid.TableLinkEditableGridCellPaneEditor;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid.TableLinkEditableGridCellPaneModel;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid.TableLinkEditableGridCellPaneRenderer;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.JComboBox;

public class TableEditorFrmImpl2 extends TableViewerFrmImpl {

    static{
        // Registers the message bundles with this class's loader when the class loads.
        MessageCreator.addResourceBundle(TablelinkPreviewerResource.class.getName(),
                                         TableEditorFrmImpl2.class.getClassLoader());
        MessageCreator.addResourceBundle(SwingCommonResource.class.getName(),
                                         TableEditorFrmImpl2.class.getClassLoader());
    }

    /**
     * コンストラクタ。
     * @param pTableResourceInformationList TableResourceInformationList
     * @param pTableProc TableLinkbaseLayoutModelBuilder
     * @param pEditorView EditorView
     * @throws Exception 例外
     */
    public TableEditorFrmImpl2(TableResourceInformationList pTableResourceInformationList,
                               TableLinkbaseLayoutModelBuilder pTableProc,
                               EditorView pEditorView) throws Exception {
        super(pTableResourceInformationList,pTableProc,pEditorView);
    }

    /**
     * スタイルシートを取得。
     * @throws Exception
     * @return TableStyleSheet
     */
    protected TableStyleSheet getStyleSheet() throws Exception {
        // Index 0 is used when there is no combo box. A combo with no selection gives -1, and then
        // null is returned.
        int index = 0;
        JComboBox combo = this.getTableComboBox();
        if (combo != null) {
            index = combo.getSelectedIndex();
        }

        if (index > -1) {
            TableResourceInformation resourceInfo = this.getTableResource(index);
            if (resourceInfo != null) {
                TableLinkbaseLayoutModelBuilder builder = this.getTableProc();
                // The builder's option must be a TableOptionImpl for the two casts below. Both
                // flags are set before setUpTableOption runs and before the table is built from
                // the option.
                TableOption option = builder.createOption(resourceInfo);
                ((TableOptionImpl)option).setOptimizeColumn(true);
                ((TableOptionImpl)option).setOptimizeRow(true);
                builder.setUpTableOption(resourceInfo, option);
                // Replaces the frame's option each time a style sheet is built.
                setOption(option);
                TableLabelInformationList tableLabelInformationList
                    = builder.getLabelInformations(resourceInfo);
                // The scan never stops early and only records whether any label has the rc-code
                // resource role. For example, with three labels where the second matches, the flag
                // is set, and a single extra header is added however many labels match.
                boolean rcCodeLabelFlg = false;
                int rcCodeLabelFlgIndex = 0;
                int rcCodeLabelFlgCount = 0;
                String DEFAULT_CODE_LABEL_ROLE_0 = "http://www.eurofiling.info/xbrl/role/rc-code";
                String DEFAULT_LINK_ROLE = "http://www.xbrl.org/2003/role/link";
                String DEFAULT_ARCROLE = "http://xbrl.org/arcrole/2008/element-label";
                // 存在チェックを行う
                for (rcCodeLabelFlgIndex = 0,rcCodeLabelFlgCount = tableLabelInformationList.size();
                     rcCodeLabelFlgIndex < rcCodeLabelFlgCount;
                     rcCodeLabelFlgIndex++){
                    String resRole = tableLabelInformationList.get(rcCodeLabelFlgIndex).getResRole();
                    if (resRole != null && resRole.equals(DEFAULT_CODE_LABEL_ROLE_0)) {
                        rcCodeLabelFlg = true;
                    }
                }
                // 存在する時のみ対応する
                if (rcCodeLabelFlg) {
                    option.addAdditionalHeaderLabelInformation(null,LabelType.GENERIC_LABEL,DEFAULT_LINK_ROLE,DEFAULT_ARCROLE,DEFAULT_CODE_LABEL_ROLE_0,null);
                }

                // The table is built after the extra header is added to the option, so the header
                // is part of its layout. setLayoutTable keeps the table on the frame.
                EditableTable table = builder.createTable(resourceInfo,option);
                this.setLayoutTable(table);
                // The style sheet pairs the frame's dimension taxonomy with the new editable
                // table.
                return new EditableTableStyleSheet(this.getDimTax(),table);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * GridCellPaneを取得します。
     * @return GridCellPane
     * @throws Exception
     */
    protected GridCellPane getTableGridCellPane() throws Exception {
        // A pane already cached on the frame is returned as is, so the style sheet and table are
        // built only on the first call.
        SelectableGridCellPane gridCellPane = this.getGridCellPane();
        if (gridCellPane == null) {
            // The cast relies on getStyleSheet above returning either an EditableTableStyleSheet
            // or null.
            EditableTableStyleSheet styleSheet = (EditableTableStyleSheet)getStyleSheet();
            TableLinkEditableGridCellPane pane = new TableLinkEditableGridCellPane(this,styleSheet);
            pane.setModel(new TableLinkEditableGridCellPaneModel(styleSheet));
            TableLinkEditableGridCellPaneEditor editor = new TableLinkEditableGridCellPaneEditor();
            // Cells of class EditableValueGridCell are edited and drawn by this editor and the
            // renderer below.
            pane.setDefaultEditor(EditableValueGridCell.class,editor);
            TableLinkEditableGridCellPaneRenderer renderer = new TableLinkEditableGridCellPaneRenderer();
            pane.setDefaultRenderer(EditableValueGridCell.class,renderer);

            pane.setEnabled(true);
            // Row heights are adjusted once the model, editor and renderer are all in place.
            pane.adjustRowHeights();
            pane.setLayout(null);
            pane.setVisible(true);
            this.setGridCellPane(pane);
            return pane;
        } else {
            return gridCellPane;
        }
    }


}
