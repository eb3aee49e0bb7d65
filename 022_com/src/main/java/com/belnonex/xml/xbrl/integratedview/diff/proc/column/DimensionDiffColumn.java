package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.proc.ElementDeclMap;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.TypedDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionalInstanceSheetValue;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Diff column for dimensions.
 */
public class DimensionDiffColumn extends OldNewDiffColumnBase
{
	/** Sub diff column instance for segment */
	private DiffColumnBase		m_col1;
	/** Sub diff column instance for scenario */
	private DiffColumnBase		m_col2;
	/** Prefix label for segment */
	private String				m_pre1;
	/** Prefix label for scenario */
	private String				m_pre2;

	/**
	 * Constructor
	 *
	 */
	public DimensionDiffColumn(boolean oldNew)
	{
		// Sub columns get the same old/new flag as this column, so all three read from the same
		// side of the comparison.
		super(oldNew);
		// Creation of sub diff column instances for segment and scenario
		m_col1 = new SegmentDiffColumn(oldNew);
		m_col2 = new ScenarioDiffColumn(oldNew);
		// Retrieve message
		m_pre1 = MessageCreator.createMessage("dimensiontool.labelSegment");
		// Segment and scenario prefix labels are resolved once here and reused for every row.
		m_pre2 = MessageCreator.createMessage("dimensiontool.labelScenario");
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getName()
	 */
	public String getName_sub()
	{
		return "Dimensions";
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#setObjectMarkManager(com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager)
	 */
	public void setObjectMarkManager(ObjectMarkManager objMarkManger)
	{
		// The sub columns compute their own results in getModified_sub and getStringValue_sub, so
		// each setter passes its value on to both of them as well as this column.
		super.setObjectMarkManager(objMarkManger);
		// Set the value to sub diff columns as well
		m_col1.setObjectMarkManager(objMarkManger);
		m_col2.setObjectMarkManager(objMarkManger);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#setElementDeclMap(com.belnonex.xml.xbrl.integratedview.diff.proc.ElementDeclMap)
	 */
	public void setElementDeclMap(ElementDeclMap elementDeclMap)
	{
		super.setElementDeclMap(elementDeclMap);
		// Set the value to sub diff columns as well
		m_col1.setElementDeclMap(elementDeclMap);
		m_col2.setElementDeclMap(elementDeclMap);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#setRenderingReportPage(com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage)
	 */
	public void setRenderingReportPage(RenderingReportPage reportPage)
	{
		super.setRenderingReportPage(reportPage);
		// Set the value to sub diff columns as well
		m_col1.setRenderingReportPage(reportPage);
		m_col2.setRenderingReportPage(reportPage);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#setEditorView(com.belnonex.xml.xbrl.swing.xwand.EditorView)
	 */
	public void setEditorView(EditorView editorView)
	{
		super.setEditorView(editorView);
		// Set the value to sub diff columns as well
		m_col1.setEditorView(editorView);
		m_col2.setEditorView(editorView);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getModified(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	public String getModified_sub(ValueHandlerManager valMan, InstanceSheetValue value)
	{
		// Delegate the processing to sub diff columns
		String mod1 = m_col1.getModified_sub(valMan, value);
		// Both sub columns are always asked. A null result means that side has nothing to report,
		// and only non-null results get a prefix.
		String mod2 = m_col2.getModified_sub(valMan, value);
		// Add prefix to the content to distinct if it is in segment or scenario
		if(mod1 != null)
			mod1 = m_pre1 + ' ' + mod1;
		if(mod2 != null)
			mod2 = m_pre2 + ' ' + mod2;
		// Bind two values and return it
		return bindMessage(mod1, mod2);
	}

	/*
	 * (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.integratedview.diff.proc.column.DiffColumnBase#getStringValue_sub(com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
	 */
	protected String getStringValue_sub(ValueHandlerManager valMan, InstanceSheetValue value)
	{
		// This list stays empty when the value has no user element or is not a
		// DimensionalInstanceSheetValue. The result is then a join of an empty array.
		List dimList = new ArrayList();
		if(value.getUserElement() != null && value instanceof DimensionalInstanceSheetValue)
		{
			DimensionalInstanceSheetValue dimVal = (DimensionalInstanceSheetValue)value;
			// Get ID list of each dimension component category and create an iterator
			Iterator ite = dimVal.getDimensionComponentCategoryIds();
			// Components of any other type are skipped. So are explicit or typed components whose
			// declaration or member is null.
			for(;ite.hasNext();)
			{
				// Retrieve a dimension component by category id
				String catID = (String)ite.next();
				DimensionComponent dimCmp = dimVal.getDimensionComponent(catID);
				if(dimCmp instanceof ExplicitDomainMemberDimensionComponent)
				{
					// Retrieve a dimension item element declaration of this dimension component
					ElementDecl dimItem = ((DimensionItem)((ExplicitDomainMemberDimensionComponent)dimCmp).getDimensionItem()).getElementDecl();
					// Retrieve a domain member element declaration of this dimension component
					ElementDecl dmElem = ((ExplicitDomainMemberDimensionComponent)dimCmp).getMemberElementDecl();
					// If both are created, create a string representing this dimension
					if(dimItem != null && dmElem != null)
					{
						StringBuffer buf = new StringBuffer();
						// One line per dimension, for example "[Region] Europe", where the
						// bracketed part is the dimension and the rest is the member.
						buf.append("[").append(getValue_int(dimItem)).append("] ");
						buf.append(getValue_int(dmElem));
						dimList.add(buf.toString());
					}
				}
				else if(dimCmp instanceof TypedDomainMemberDimensionComponent)
				{
					// Retrieve a dimension item element declaration of this dimension component
					ElementDecl dimItem = ((DimensionItem)((TypedDomainMemberDimensionComponent)dimCmp).getDimensionItem()).getElementDecl();
					// Retrieve a domain element of this dimension component
					Element domElem = ((TypedDomainMemberDimensionComponent)dimCmp).getDomainElement();
					// If both are created, create a string representing this dimension
					if(dimItem != null && domElem != null)
					{
						StringBuffer buf = new StringBuffer();
						buf.append("[").append(getValue_int(dimItem)).append("] ");
						// A typed member has no element declaration, so its element content is
						// shown instead of a label or QName.
						buf.append(getValue_int(domElem));
						dimList.add(buf.toString());
					}
				}
			}
		}
		// Join each dimension string with '\n'
		String[] array = new String[dimList.size()];
		dimList.toArray(array);
		return StringUtils.join(array, "\n");
	}

	/**
	 * Retrieve a value of an element declaration.
	 * <br>
	 * If an editor view is set to this diff column, the label string of the element declaration is
	 * retrieved by the editor view. Otherwise QName of the element declaration is returned.
	 * @param elemDecl	An element declaration.
	 * @return A string representing the element
	 */
	private String getValue_int(ElementDecl elemDecl)
	{
		// With an editor view, the label is used. Without one, the QName is written as
		// "{namespace}name": namespace N and name Sales give "{N}Sales".
		EditorView ev = getEditorView();
		if(ev != null)
			return ev.getLabelString(elemDecl);
		else
			return "{" + elemDecl.getNamespace() + "}" + elemDecl.getName();
	}

	/**
	 * Retrieve a value of a domain member element.
	 * @param domainElement	A domain member element.
	 * @return A string representing the domain member
	 */
	private String getValue_int(Element domainElement)
	{
		// This overload covers typed dimension members. Explicit members go through the
		// ElementDecl overload.
		return XMLUtils.getElementContent(domainElement);
	}
}
