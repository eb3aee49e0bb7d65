/*
 * Tree-table model with three columns: the content-model tree, minOccurs and maxOccurs. The occurs
 * cells show values only for a ParticleModel that is neither the root object nor the model group
 * of a root GroupDecl; for all other nodes they stay null. setValueAt parses the typed text and
 * range-checks it. When the value differs, it fires an edit command through fireExecutionRequested
 * instead of changing the particle directly, and it sends parse or command errors to reportError.
 * isCellEditable limits editing by the schema's editability and by the node's content-model type.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.swing.treetable.TreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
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

public class ContentModelForCCTreeTableModel extends ContentModelTreeTableModel {
	
	// class constants
	private static final String[]	COLUMN_NAMES	= new String[]{ "Content Model", "minOccurs", "maxOccurs" };
	/**
	 * Column 0 is declared as TreeTableModel, the tree column; the two occurs columns hold Integer
	 * values.
	 */
	private static final Class[]	COLUMN_CLASSES	= new Class[]{TreeTableModel.class, 
																	Integer.class,
																	Integer.class
																	};

	static {
		// Both bundles are needed: setValueAt uses common_xwand keys for too-big values and a
		// taxeditor key for bad input.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	//-------------------------------------------------------
	// constructors
	//-------------------------------------------------------
	public ContentModelForCCTreeTableModel() {
		// Starts without a root node.
		super(null);
	} 
	
	public ContentModelForCCTreeTableModel(TreeNode root) {
		super(root);
	} 
	
	
	//-------------------------------------------------------
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	} 
	
	
	//-------------------------------------------------------
	public String getColumnName(int column) {
		// A column outside 0..2 throws ArrayIndexOutOfBoundsException.
		return COLUMN_NAMES[column];
	} 
	
	//-------------------------------------------------------
	public Class getColumnClass(int column) {
		return COLUMN_CLASSES[column];
	} 
	
	//-------------------------------------------------------
	public Object getValueAt(Object node, int column) {
		// Every node passed in must be a ContentModelTreeNode.
		ContentModelModel contentModelModel = ((ContentModelTreeNode)node).getContentModelModel();

		switch (column)
		{
			case 0: {
				return contentModelModel;
			}

			case 1: {
				// Example: with a GroupDecl as root, its top model group gets a null cell, while
				// the particles nested inside it show their minOccurs.
				return (contentModelModel instanceof ParticleModel)
						&& (contentModelModel.getRoot() != contentModelModel.getUserObject())
						&& (! ((contentModelModel.getRoot() instanceof GroupDecl)
							&& (((GroupDecl)contentModelModel.getRoot()).getModelGroup() == contentModelModel.getUserObject())))
					? ((ParticleModel)contentModelModel).getMinOccurs()
					: null;
			}

			case 2: {
				return (contentModelModel instanceof ParticleModel)
						&& (contentModelModel.getRoot() != contentModelModel.getUserObject())
						&& (! ((contentModelModel.getRoot() instanceof GroupDecl)
							&& (((GroupDecl)contentModelModel.getRoot()).getModelGroup() == contentModelModel.getUserObject())))
					? ((ParticleModel)contentModelModel).getMaxOccurs()
					: null;
			}
		}

		// Any column other than 0, 1 or 2 has no value.
		return null;
	} 
	
	//-------------------------------------------------------
	public void setValueAt(Object value, Object node, int column) {
		// Trimmed text of the edited value; null becomes an empty string.
		String inputStr = getInputString(value);
		
		ContentModelModel contentModelModel = ((ContentModelTreeNode)node).getContentModelModel();
		try
		{
			switch (column)
			{
				case 1: {
					if ((contentModelModel instanceof ParticleModel)
							&& (contentModelModel.getRoot() != contentModelModel.getUserObject())
							&& (! ((contentModelModel.getRoot() instanceof GroupDecl)
								&& (((GroupDecl)contentModelModel.getRoot()).getModelGroup() == contentModelModel.getUserObject())))) {
						ParticleModel particleModel = (ParticleModel)contentModelModel;
						
						// reject values beyond the int range
						if (Double.parseDouble(inputStr) > Integer.MAX_VALUE) {
							throw new TERuntimeException(MessageCreator.createMessage("common_xwand.errTooBigMinOccurs"));
						}
						Integer value1 = Integer.valueOf(inputStr);
						
						// A command is fired only when the value actually changes, so re-entering
						// the current number does nothing.
						if (! XWandUtils.s_equals(particleModel.getMinOccurs(), value1)) {
							// The change goes out as an edit command to listeners rather than
							// being set on the particle here.
							fireExecutionRequested(this, new ParticleMinOccursEditCommand(this, particleModel, value1));
						}
					}
				}
				break;

				case 2: {
					if ((contentModelModel instanceof ParticleModel)
							&& (contentModelModel.getRoot() != contentModelModel.getUserObject())
							&& (! ((contentModelModel.getRoot() instanceof GroupDecl)
								&& (((GroupDecl)contentModelModel.getRoot()).getModelGroup() == contentModelModel.getUserObject())))) {
						ParticleModel particleModel = (ParticleModel)contentModelModel;
						
						// Only the exact, case-sensitive word "unbounded" is recognised; it is
						// stored as -1.
						boolean u = "unbounded".equals(inputStr);

						// reject values beyond the int range
						double doubleVal = u ? -1 : Double.parseDouble(inputStr);
						if (doubleVal > Integer.MAX_VALUE) {
							throw new TERuntimeException(MessageCreator.createMessage("common_xwand.errTooBigMaxOccurs"));
						}
						Integer value2 = u ? Integer.valueOf("-1") : Integer.valueOf(inputStr);
						
						if (! XWandUtils.s_equals(particleModel.getMaxOccurs(), value2)) {
							fireExecutionRequested(this, new ParticleMaxOccursEditCommand(this, particleModel, value2));
						}
					}
				}
				break;

				// Column 0 and any unknown column are not edited through this method.
				default: {
					return;
				}
				
			}
		}
		catch (NumberFormatException nfe)
		{
			// Non-numeric text, for example "abc", is reported as invalid input and quoted in the
			// message.
			reportError(new IllegalArgumentException(MessageCreator.createMessage("taxeditor.msg.invalidInputValue",
																new String[]{inputStr})));
		}
		catch (Exception e)
		{
			// Any other failure, including the TERuntimeException for too-big values, is reported
			// with its own message.
			reportError(new IllegalArgumentException(e.getMessage()));
		}
	} 
	
	//-------------------------------------------------------
	public boolean isCellEditable(Object node, int column) {
		final ContentModelTreeNode contentModelTreeNode = (ContentModelTreeNode)node;
		final ContentModelModel contentModelModel = contentModelTreeNode.getContentModelModel();
		final XMLSchema schema = contentModelModel.getXMLSchema();

		// Cells count as editable when no editability policy is set, when the node has no schema,
		// or when the policy allows that schema.
		boolean isEditable = (m_editability == null
				|| schema == null
				|| m_editability.isEditable(schema));

		switch (column)
		{
			case 0: {
				// The tree column is editable whatever the editability result.
				return true;
			}

			case 1: {
				// && binds tighter than ||, so the parent check applies only to model groups and
				// the root check only to element declarations. Element references, any wildcards
				// and group references are editable whenever isEditable holds.
				return (isEditable) 
					&& ((contentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_MODEL_GROUP) && (! (contentModelTreeNode.getParent() instanceof GroupDeclTreeNode))
						|| (contentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF)
						|| (contentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL) && (! contentModelModel.isRoot())
						|| (contentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY)
						|| (contentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF));
			}

			case 2: {
				return (isEditable) 
					&& ((contentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_MODEL_GROUP) && (! (contentModelTreeNode.getParent() instanceof GroupDeclTreeNode))
						|| (contentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_REF)
						|| (contentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ELEMENT_DECL) && (! contentModelModel.isRoot())
						|| (contentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_ANY)
						|| (contentModelModel.getContentModelType() == ContentModelModel.CONTENT_MODEL_TYPE_GROUP_REF));
			}
		}
		// Columns outside 0..2 are never editable.
		return false;
	} 
	
	
	//-------------------------------------------------------
	// private methods
	//-------------------------------------------------------
	private String getInputString(Object object) {
		// A null value is turned into an empty string rather than "null".
		if (object != null) {
			return object.toString().trim();
		} 
		return ""; 
	}
}
