/*
 * Read-only multi-line table of assertion message labels whose data lives in an
 * AssertionMessageTableModel. The message column takes the spare width while the type, role and
 * language columns are fixed, and column reordering is disabled. setResource loads the labels from
 * a resource through a message-type manager, falling back to the recommendation manager when the
 * taxonomy set yields none.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.assertionmessage;

import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.table.MultiLineTable;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManagerFactory;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;

import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * AssertionMessageTable class.<br>
 */
public class AssertionMessageTable extends MultiLineTable {
	private AssertionMessageTableModel tableModel;
	
	public AssertionMessageTable() {
		tableModel = new AssertionMessageTableModel();
		this.setModel(tableModel);
    	
		TableColumnModel tableColumnModel = this.getColumnModel();

    	// The message column gets only a preferred width, so it absorbs any extra space while the
    	// other three stay fixed.
    	TableColumn movTableColumn = tableColumnModel.getColumn(0);
    	movTableColumn.setPreferredWidth(300);

    	// Equal preferred, minimum and maximum widths pin the type and role columns at 80 pixels
    	// and the language column at 50.
    	movTableColumn = tableColumnModel.getColumn(1);
    	movTableColumn.setPreferredWidth(80);
		movTableColumn.setMaxWidth(80);
		movTableColumn.setMinWidth(80);

    	movTableColumn = tableColumnModel.getColumn(2);
    	movTableColumn.setPreferredWidth(80);
		movTableColumn.setMaxWidth(80);
		movTableColumn.setMinWidth(80);

    	movTableColumn = tableColumnModel.getColumn(3);
    	movTableColumn.setPreferredWidth(50);
		movTableColumn.setMaxWidth(50);
		movTableColumn.setMinWidth(50);
		
		// Reordering is disabled so on-screen columns keep the model's column indices.
		getTableHeader().setReorderingAllowed(false);
	}
		
	/**
	 * @return the labelInfoList
	 */
	public List getLabelInfoList() {
		return tableModel.getLabelInfoList();
	}
	
	/**
	 * @param labelInfoList the labelInfoList to set
	 */
	public void setLabelInfoList(
			AssertionMessageTypeManager asTypeManager, List labelInfoList) {
		tableModel.setLabelInfoList(asTypeManager, labelInfoList);
	}
	
	/**
	 * Sets a resource.<br>
	 * 
	 * @param resource resource model
	 */
	public void setResource(GNLResource resource) {
		AssertionMessageTypeManager assertionMessageTypeManager = 
			AssertionMessageTypeManagerFactory.getAssertionMessageTypeManager(
				FormulaResourceUtils.getTaxonomySet(
					resource));
		
		if (assertionMessageTypeManager == null) {
			assertionMessageTypeManager = AssertionMessageTypeManagerFactory.getRecommendationAssertionTypeManager();
		}

		// The manager itself builds the label list from the resource, and the same manager is
		// stored with it so the type and role columns can be translated.
		List labelInfoList = assertionMessageTypeManager.getGenericLabelInfoList(resource);
		this.tableModel.setLabelInfoList(assertionMessageTypeManager, labelInfoList);

		// Rows are resized after loading so multi-line messages are fully visible.
		this.updateRowHeights();		
	}
}
