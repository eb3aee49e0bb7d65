/*
 * Supplies a five-column tree table over content model tree nodes: the node itself, a facet's
 * value and fixed flag, and a particle's minOccurs and maxOccurs. getValueAt and isCellEditable
 * read the ContentModelModel held by each ContentModelTreeNode. setValueAt trims the typed text
 * and validates it. Only when the result differs from the current value does it hand an edit
 * command to fireExecutionRequested, instead of changing the model itself. Validation failures are
 * not thrown to the table but passed to reportError as IllegalArgumentException, and editability
 * also depends on the inherited m_editability check of the node's schema.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.swing.treetable.TreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetFixedEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.FacetValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ParticleMaxOccursEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ParticleMinOccursEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ContentModelTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.GroupDeclTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.tree.TreeNode;

public class ContentModelForOETreeTableModel extends ContentModelTreeTableModel{
	/**
	 * Names and classes are indexed by the same column numbers 0 to 4 that every switch below
	 * uses, so adding a column means extending both arrays and each switch together.
	 */
	private static final String[] columnNames = {"Content Model", "value","fixed","minOccurs","maxOccurs"};
	private static final Class[] columnClasses = {TreeTableModel.class, String.class, Boolean.class, Integer.class, Integer.class};

	static {
		// Registers both bundles once at class load so MessageCreator can resolve the message keys
		// used in setValueAt.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public ContentModelForOETreeTableModel(){
		super(null);
	}
	/**
	 * Creates a tree table model.
	 *
	 * @param root the root node.
	 */
	public ContentModelForOETreeTableModel(TreeNode root) {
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

	/**
	 * Every column but 0 yields null when the row's kind does not apply, so a facet row has no
	 * minOccurs value and a particle row has no facet value, which leaves those cells blank.
	 */
	public Object getValueAt(Object nodeObj, int col) {
		TreeNode node = (TreeNode)nodeObj;
		ContentModelModel currentContentModelModel = ((ContentModelTreeNode)node).getContentModelModel();
		Object ret = null;
		switch (col) {
		case 0:
			ret = currentContentModelModel;
			break;
		case 1:
			ret = (currentContentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET) ? ((FacetModel)currentContentModelModel).getValue() : null;
			break;
		case 2:
			ret = (currentContentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET) ? ((FacetModel)currentContentModelModel).getFixed() : null;
			break;
		case 3:
			// minOccurs is shown only for a ParticleModel that is neither the content model's own
			// root object nor the model group owned directly by a root GroupDecl; those two rows
			// get null here.
			ret = (currentContentModelModel instanceof ParticleModel
					&& currentContentModelModel.getRoot() != currentContentModelModel.getUserObject()
					&& (!(currentContentModelModel.getRoot() instanceof GroupDecl) 
							|| ((GroupDecl)currentContentModelModel.getRoot()).getModelGroup() != currentContentModelModel.getUserObject())) ? ((ParticleModel)currentContentModelModel).getMinOccurs() : null;
			break;

		case 4:
			// Uses the same row filter as column 3, so minOccurs and maxOccurs are always shown or
			// hidden together.
			ret = (currentContentModelModel instanceof ParticleModel
					&& currentContentModelModel.getRoot() != currentContentModelModel.getUserObject()
					&& (!(currentContentModelModel.getRoot() instanceof GroupDecl) 
							|| ((GroupDecl)currentContentModelModel.getRoot()).getModelGroup() != currentContentModelModel.getUserObject())) ? ((ParticleModel)currentContentModelModel).getMaxOccurs() : null;
			break;
	    }

		return ret;
	}

	public void setValueAt(Object aValue, Object nodeObj, int col) {
		// toTrimmedString turns a null cell value into an empty string, so value is never null
		// from here on and each case tests for emptiness instead.
		String value = toTrimmedString(aValue);
		TreeNode node = (TreeNode)nodeObj;
		ContentModelModel currentContentModelModel = ((ContentModelTreeNode)node).getContentModelModel();
		try {
		switch (col) {
		case 1:
			if(currentContentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET){
				// Clearing the cell clears the facet: the empty string becomes null before the
				// comparison, so the command receives null.
				if(value != null && value.length() == 0) value = null;
				FacetModel facetModel = (FacetModel)currentContentModelModel;
				// An edit that leaves the value the same fires no command.
				if(!XWandUtils.s_equals(facetModel.getValue(), value)){
					fireExecutionRequested(this,
							new FacetValueEditCommand(this,facetModel, value));
				}
			}
			break;
		case 2:
			if(currentContentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET){
				FacetModel facetModel = (FacetModel)currentContentModelModel;
				// Only true or false in any letter case passes; because value is never null here,
				// a blank cell also fails this test and is reported through the generic catch
				// below.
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
			
		case 3:
			if(currentContentModelModel instanceof ParticleModel
					&& currentContentModelModel.getRoot() != currentContentModelModel.getUserObject()
					&& (!(currentContentModelModel.getRoot() instanceof GroupDecl) 
							|| ((GroupDecl)currentContentModelModel.getRoot()).getModelGroup() != currentContentModelModel.getUserObject())){
				ParticleModel particleModel = (ParticleModel)currentContentModelModel;
				// The double comparison catches counts beyond int range first, e.g. 3000000000
				// gives the too-big message rather than a parse error; text such as 1.5 passes
				// this check but then fails Integer.valueOf and lands in the NumberFormatException
				// handler.
				if(Double.parseDouble(value) > Integer.MAX_VALUE)
					throw new TERuntimeException(MessageCreator.createMessage("common_xwand.errTooBigMinOccurs"));
				Integer valToSet = Integer.valueOf(value); 
				if(!XWandUtils.s_equals(particleModel.getMinOccurs(), valToSet)){
					fireExecutionRequested(this,
							new ParticleMinOccursEditCommand(this,particleModel, valToSet));
				}
			}
			break;

		case 4:
			if(currentContentModelModel instanceof ParticleModel
					&& currentContentModelModel.getRoot() != currentContentModelModel.getUserObject()
					&& (!(currentContentModelModel.getRoot() instanceof GroupDecl) 
							|| ((GroupDecl)currentContentModelModel.getRoot()).getModelGroup() != currentContentModelModel.getUserObject())){
				ParticleModel particleModel = (ParticleModel)currentContentModelModel;
				// The literal unbounded is stored as -1; any other text must parse as a number,
				// and an empty cell fails Double.parseDouble and yields the invalid-input message.
				boolean bUnbounded = "unbounded".equals(value);
				double maxOccurs = bUnbounded ? -1 : Double.parseDouble(value);
				if(maxOccurs > Integer.MAX_VALUE)
					throw new TERuntimeException(MessageCreator.createMessage("common_xwand.errTooBigMaxOccurs"));
				Integer valToSet = bUnbounded ? Integer.valueOf("-1") : Integer.valueOf(value); 
				if(!XWandUtils.s_equals(particleModel.getMaxOccurs(), valToSet)){
					fireExecutionRequested(this,
							new ParticleMaxOccursEditCommand(this,particleModel, valToSet));
				}
			}
			break;

		}
		}
		catch(NumberFormatException e){
			// Parse failures become a localized invalid-input message that quotes the trimmed
			// text.
			reportError(new IllegalArgumentException(MessageCreator.createMessage("taxeditor.msg.invalidInputValue",new String[]{value})));
		}
		catch(Exception e){
			// Any other failure, including the TERuntimeException thrown above, is reported with
			// its own message.
			reportError(new IllegalArgumentException(e.getMessage()));
		}
	}

	/**
	 * A schema counts as read-only only when an editability policy and the node's schema both
	 * exist and the policy rejects that schema; if either is missing, every applicable cell stays
	 * editable.
	 */
	public boolean isCellEditable(Object nodeObj, int col){
		TreeNode node = (TreeNode)nodeObj;
		ContentModelModel model = ((ContentModelTreeNode)node).getContentModelModel();
		XMLSchema schema=model.getXMLSchema();
		boolean readOnly = (m_editability != null && schema != null) ?
				!m_editability.isEditable(schema) : false;

		switch (col) {
		case 0:
			// The tree column stays editable even when the schema is read-only.
			return true;
		case 1:
			return (!readOnly) && model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET;
		case 2:
			// Enumeration and pattern facets keep their value editable but not their fixed flag.
			return (!readOnly) && 
					model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_FACET && 
					!(model instanceof EnumerationModel) && 
					!(model instanceof PatternModel);
		case 3://MinOccurs
			// Occurrence counts are editable for model groups not placed directly under a
			// GroupDeclTreeNode, element references, non-root element declarations, ANY particles
			// and group references.
			return !readOnly && 
					(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_MODEL_GROUP && !(node.getParent() instanceof GroupDeclTreeNode)
							|| (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF) ||
							(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL && !model.isRoot()) ||
							model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY ||
							model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF);
		case 4://MaxOccurs
			return !readOnly && 
					(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_MODEL_GROUP && !(node.getParent() instanceof GroupDeclTreeNode)
							|| (model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF) ||
							(model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL && !model.isRoot()) ||
							model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY ||
							model.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF);
		}
		// Any column number outside 0 to 4 is never editable.
		return false;
	}

	/**
	 * Null becomes an empty string and any other value becomes its trimmed toString text, e.g. " 5
	 * " becomes "5".
	 */
	private String toTrimmedString(Object valObj){
		String value = "";
		if(valObj != null){
			value = valObj.toString().trim();
		}
		return value;
	}

}
