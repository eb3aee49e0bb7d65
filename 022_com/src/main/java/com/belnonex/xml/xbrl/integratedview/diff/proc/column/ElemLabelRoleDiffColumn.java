package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Diff column for role of label resources of element declaration.
 */
public class ElemLabelRoleDiffColumn extends OldNewDiffColumnBase
{
	/**
	 * Constructor
	 *
	 */
	public ElemLabelRoleDiffColumn(boolean oldNew)
	{
		super(oldNew);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getName()
	 */
	public String getName_sub()
	{
		return MessageCreator.createMessage("integratedviewdiff.labelLabelRole");
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getPreferredWidth()
	 */
	public int getPreferredWidth()
	{
		return 250;  // Preferred column width
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getModified(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	protected String getModified_sub(ValueHandlerManager valMan, InstanceSheetValue value)
	{
		ElementDecl fact = value.getElementDecl();
		if(fact != null)
		{
			// Entries are separated by '\n' and the result is trimmed. If no role change is found,
			// the super class decides.
			StringBuffer buf = new StringBuffer();
			// Retrieve all resource-locator-role info corresponding to the element declaration
			DiffInfo[] diffInfos = getDiffInfos(fact, ResourceLinkModelDiffInfo.class);
			for(int i = 0;i < diffInfos.length;i++)
			{
				ResourceLinkModelDiffInfo diffInfo = (ResourceLinkModelDiffInfo)diffInfos[i];
				// Only links that pass isLinkType with 4 are considered, and the role is taken
				// from the destination locator.
				LocatorDiffInfo locDiffInfo = (diffInfo != null && isLinkType(diffInfo, (short)4) ? diffInfo.getDestLocatorDiffInfo() : null);
				// If the locator info was retrieved and the role was modified, create such a message
				if(locDiffInfo != null && locDiffInfo.isRoleModified())
				{
					buf.append(getModifiedString(locDiffInfo, "Role"));
					buf.append('\n');
				}
			}
			// Create a message string
			if(buf.length() > 0)
				return buf.toString().trim();
		}
		// If no role was modified, delegate the process to super class
		return super.getModified_sub(valMan, value);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getStringValue_sub(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	protected String getStringValue_sub(ValueHandlerManager valMan, InstanceSheetValue value)
	{
		// The value's preferred label role is used first.
		String string = value.getPreferredLabel();
		if(string == null)
		{
			// When the value has no preferred label, an editor view must be set. The first label
			// role in its list is then used, and an empty list leaves the result null.
			EditorView ev = getEditorView();
			if(ev.getLabelRoleList().size() > 0)
				string = getCorrectResourceRole((String)ev.getLabelRoleList().get(0));
		}
		return string;
	}
}
