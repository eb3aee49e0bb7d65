package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

/**
 * Diff column for label of element declaration.
 */
public class ElemLabelDiffColumn extends OldNewDiffColumnBase
{
	/**
	 * Constructor
	 *
	 */
	public ElemLabelDiffColumn(boolean oldNew)
	{
		super(oldNew);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getName()
	 */
	public String getName_sub()
	{
		return MessageCreator.createMessage("integratedviewdiff.labelLabel");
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
			// Each reported entry ends with '\n', and the trailing one is trimmed before
			// returning. An empty buffer falls through to the super class.
			StringBuffer buf = new StringBuffer();
			// Holds label diffs already reported. A label reached both directly and through a
			// resource link is then listed only once, using its equals/hashCode.
			Set checkSet = new HashSet();
			// Retrieve all label diff info instances corresponding to the element declaration
			DiffInfo[] diffInfos = getDiffInfos(fact, LabelDiffInfo.class);
			for(int i = 0;i < diffInfos.length;i++)
			{
				LabelDiffInfo diffInfo = (LabelDiffInfo)diffInfos[i];
				// If the label value was modified, append such info
				if(diffInfo != null && diffInfo.isValueModified() && !checkSet.contains(diffInfo))
				{
					buf.append(getModifiedString(diffInfo, "Value"));
					buf.append('\n');
					checkSet.add(diffInfo);
				}
			}
			// Retrieve all resource-locator-label info corresponding to the element declaration
			diffInfos = getDiffInfos(fact, ResourceLinkModelDiffInfo.class);
			// This second pass walks resource links. A link whose resource is a modified label
			// reports that label. Otherwise the link entry itself may be reported.
			for(int i = 0;i < diffInfos.length;i++)
			{
				ResourceLinkModelDiffInfo diffInfo = (ResourceLinkModelDiffInfo)diffInfos[i];
				ResourceDiffInfo resDiffInfo = (diffInfo != null ? diffInfo.getResourceDiffInfo() : null);
				LabelDiffInfo labelDiffInfo = (resDiffInfo instanceof LabelDiffInfo ? (LabelDiffInfo)resDiffInfo : null);
				// If the label info was retrieved and the label value was modified, create such a message
				if(labelDiffInfo != null && labelDiffInfo.isValueModified() && !checkSet.contains(labelDiffInfo))
				{
					buf.append(getModifiedString(labelDiffInfo, "Value"));
					buf.append('\n');
					checkSet.add(labelDiffInfo);
				}
				// Otherwise report the link diff itself for diff types 1 and 2,
				// unless the element declaration itself was added or removed
				else if(diffInfo != null && (diffInfo.getType() == 1 || diffInfo.getType() == 2) &&
						!isElementDeclAddedOrRemoved(valMan, value))
				{
					// Link entries are not put in checkSet, so each qualifying link adds its own
					// line.
					buf.append(getModifiedString(diffInfo, "Value"));
					buf.append('\n');
				}
			}
			// Create a message string
			if(buf.length() > 0)
				return buf.toString().trim();
		}
		// If no resource was modified, delegate the process to super class
		return super.getModified_sub(valMan, value);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getStringValue_sub(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	protected String getStringValue_sub(ValueHandlerManager valMan, InstanceSheetValue value)
	{
		String string = null;
		ElementDecl fact = value.getElementDecl();
		if(fact != null)
		{
			// The value's preferred label role is passed on so the label shown matches the role
			// used on the sheet.
			DefaultElementDeclSheetHeader header = new DefaultElementDeclSheetHeader(fact);
			header.setPreferredLabel(value.getPreferredLabel());
			string = getElementLabel(header);
		}
		return string;
	}
}
