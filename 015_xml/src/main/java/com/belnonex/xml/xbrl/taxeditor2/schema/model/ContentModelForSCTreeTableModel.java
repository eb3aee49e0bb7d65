/*
 * Supplies a three-column tree table over content model tree nodes, showing the node itself and,
 * for facets only, their value and fixed flag; there are no occurrence columns. getValueAt and
 * isCellEditable read the ContentModelModel held by each ContentModelTreeNode. setValueAt trims
 * the typed text, validates it, and fires a facet edit command through fireExecutionRequested only
 * when the new value differs from the current one. Problems are passed to reportError as
 * IllegalArgumentException rather than thrown to the table.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.swing.treetable.TreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetFixedEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ContentModelTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.tree.TreeNode;

public class ContentModelForSCTreeTableModel extends ContentModelTreeTableModel {
	/**
	 * Indexed by the column numbers 0 to 2 that the switches below use, so both arrays and every
	 * switch must change together.
	 */
	private static final String[] columnNames = {"Content Model", "value","fixed"};
	private static final Class[] columnClasses = {TreeTableModel.class, String.class, Boolean.class};

	static {
		// Registers the editor bundle at class load so MessageCreator can resolve message keys
		// used in setValueAt.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public ContentModelForSCTreeTableModel(){
		super(null);
	}
	/**
	 * Creates a tree table model.
	 *
	 * @param root the root node.
	 */
	public ContentModelForSCTreeTableModel(TreeNode root) {
		super(root);
	}

	//////////////////////////
	// TreeTableModel
	//////////////////////////
	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Class getColumnClass(int col) {
		return columnClasses[col];
	}

	public Object getValueAt(Object nodeObj, int col) {
		TreeNode node = (TreeNode)nodeObj;
		ContentModelModel currentContentModelModel = ((ContentModelTreeNode)node).getContentModelModel();
		Object ret = null;
		switch (col) {
		case 0:
			ret = currentContentModelModel;
			break;
		// Non-facet rows yield null for columns 1 and 2, which leaves those cells blank.
		case 1:
			ret = (currentContentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET) ? ((FacetModel)currentContentModelModel).getValue() : null;
			break;
		case 2:
			ret = (currentContentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET) ? ((FacetModel)currentContentModelModel).getFixed() : null;
			break;
			
		}

		return ret;
	}

	public void setValueAt(Object aValue, Object nodeObj, int col) {
		String value = toTrimmedString(aValue);
		TreeNode node = (TreeNode)nodeObj;
		ContentModelModel currentContentModelModel = ((ContentModelTreeNode)node).getContentModelModel();
		try {
		switch (col) {
		case 1:
			if(currentContentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET){
				// An emptied cell is passed on as null, which clears the facet value; an unchanged
				// value fires no command.
				if(value != null && value.length() == 0) value = null;
				FacetModel facetModel = (FacetModel)currentContentModelModel;
				if(!XWandUtils.s_equals(facetModel.getValue(), value)){
					fireExecutionRequested(this,
							new FacetValueEditCommand(this,facetModel, value));
				}
			}
			break;
		case 2:
			if(currentContentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET){
				FacetModel facetModel = (FacetModel)currentContentModelModel;
				// toTrimmedString never returns null, so a blank cell also fails this true/false
				// test and is reported through the generic catch below.
				if(value!=null && !value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")){
					throw new TERuntimeException(MessageCreator.createMessage("common_xwand.errInvalidFixed",new Object[]{value}));
				}
				Boolean valToSet = (value!=null) ? Boolean.valueOf(value) : null;
				if(!XWandUtils.s_equals(facetModel.getFixed(), valToSet)){
					fireExecutionRequested(this,
							new FacetFixedEditCommand(this,facetModel, valToSet));
				}
			}
			break;
			
		}
		}
		catch(NumberFormatException e){
			reportError(new IllegalArgumentException(MessageCreator.createMessage("taxeditor.msg.invalidInputValue",new String[]{value})));
		}
		catch(Exception e){
			reportError(new IllegalArgumentException(e.getMessage()));
		}
	}

	public boolean isCellEditable(Object nodeObj, int col){
		TreeNode node = (TreeNode)nodeObj;
		ContentModelModel model = ((ContentModelTreeNode)node).getContentModelModel();
		XMLSchema schema=model.getXMLSchema();
		// Read-only applies only when an editability policy and a schema are both present and the
		// policy rejects the schema.
		boolean readOnly = (m_editability != null && schema != null) ?
				!m_editability.isEditable(schema) : false;

		switch (col) {
		case 0:
			return true;
		case 1:
			return (!readOnly) && model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET;
		case 2:
			// Enumeration and pattern facets cannot have their fixed flag edited.
			return (!readOnly) && 
					model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET && 
					!(model instanceof EnumerationModel) && 
					!(model instanceof PatternModel);
		}
		// Columns beyond 2 are never editable.
		return false;
	}

	/**
	 * Null becomes an empty string and any other value becomes its trimmed toString text.
	 */
	private String toTrimmedString(Object valObj){
		String value = "";
		if(valObj != null){
			value = valObj.toString().trim();
		}
		return value;
	}


}
