/*
 * A table that shows GenericLabelInfo rows in three read-only columns (label, language and role)
 * through a GenericLabelTableModel and sets each column's width. setResource rebuilds the rows
 * from a resource's label link models and then recalculates the row heights.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.label;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.table.MultiLineTable;

import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * ラベルテーブル
 * 
 */
public class GenericLabelTable extends MultiLineTable
{
        private GenericLabelTableModel tableModel;

        public GenericLabelTable()
        {
            super();
            // The model must be set before the column model is read, because its three column
            // names create the columns fetched by index below.
            this.tableModel = new GenericLabelTableModel();
            this.setModel(this.tableModel);
            TableColumnModel columnModel = this.getColumnModel();

            TableColumn labelColumn = columnModel
                    .getColumn(0);
            labelColumn.setPreferredWidth(300);
            TableColumn languageColumn = columnModel
                    .getColumn(1);
            // Min, max and preferred widths are all 50, so the language column cannot be resized.
            languageColumn.setPreferredWidth(50);
            languageColumn.setMaxWidth(50);
            languageColumn.setMinWidth(50);

            TableColumn roleColumn = columnModel
                    .getColumn(2);
            roleColumn.setPreferredWidth(150);

            // Header dragging is turned off so the columns always appear in model order 0, 1, 2.
            this.getTableHeader().setReorderingAllowed(false);
        }

        /**
         * ラベル情報リストを返す
         * 
         * @return ラベル情報リスト
         */
        public List getLabelInfoList()
        {
            // Returns the model's own list, not a copy; callers change it and pass it back through
            // setLabelInfoList so that the table refreshes.
            return this.tableModel.getLabelInfoList();
        }

        /**
         * ラベル情報リストを設定
         * 
         * @param options
         *            ラベル情報リスト
         */
        public void setLabelInfoList(List options)
        {
            this.tableModel.setLabelInfoList(options);
        }

        public void setResource(GNLResource resource)
        {
        	// The existing list is cleared in place and then refilled; a null resource leaves the
        	// table empty.
        	List labelInfoList = this.tableModel.getLabelInfoList();
        	labelInfoList.clear();

            if (resource != null)
            {
            	// Each label link model from the resource becomes one row, in the order the list
            	// returns them.
            	GNLLinkModelList labelList = resource.getLabelLinkModels(GNLLinkObject.FILTER_DO_NOTHING, null, null, null);

                int count = labelList.size();
                for (int i = 0; i < count; i++)
                {
                	GNLLinkModel linkModel = labelList.get(i);
                	labelInfoList.add(new GenericLabelInfo(linkModel));
                    
                }
            }

            this.tableModel.setLabelInfoList(labelInfoList);
            // Runs after the model change because the rows now hold different text, so the row
            // heights must be worked out again.
            this.updateRowHeights();
        }
    }
