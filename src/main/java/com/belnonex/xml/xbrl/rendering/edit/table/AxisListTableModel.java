/*
 * Adapts an axis list to a Swing table with two columns, the axis type name and a detail string.
 * Each cell request fetches the row's axis and dispatches on its type code, either to a fixed name
 * or to a formatter for that axis subclass. The dimension and isolated-concept formatters show
 * concepts as prefix:name, or as the editor view's label once a view is set. Both setters fire a
 * full data-changed event, so listening tables reread the row count and every cell.
 */
package com.belnonex.xml.xbrl.rendering.edit.table;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextGroupingRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.IsolatedConceptAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

import javax.swing.table.AbstractTableModel;

public class AxisListTableModel extends AbstractTableModel
	implements EditorViewHolder {

	/**
	 * Column indexes map straight into this array, so a column outside 0 to 1 throws
	 * ArrayIndexOutOfBoundsException in getColumnName.
	 */
	private static final String COLUMN_NAMES[] = {"Axis Type", "Detail"};
	private AxisList axisList;
	private EditorView editorView;
	
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}
	
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public int getRowCount() {

		// Before any list is set the table shows no rows.
		if (axisList == null) {
			return 0;
		}

		return axisList.size();
	}
	
	/**
	 * There is no null check here because Swing asks only for rows below getRowCount, which is 0
	 * while the list is null; a column other than 0 or 1 yields null.
	 */
	public Object getValueAt(int row, int column) {
		
		Axis axis = axisList.get(row);
		
		if (column == 0) {
			return getAxisType(axis);
		} else if (column == 1) {
			return getAxisDetail(axis);
		}
		
		return null;
	}


	/**
	 * A type code outside the five named constants shows as "Unknown" rather than failing.
	 */
	private String getAxisType(Axis axis) {
		
			// 0: relationship, 1: context, 2: dimension, 3: tuple, 4: isolated concept
			switch (axis.getAxisType()) {
				case Axis.AXIS_TYPE_RELATIONSHIP :
					return "Relationship";
				case Axis.AXIS_TYPE_CONTEXT :
					return "Context";
				case Axis.AXIS_TYPE_DIMENSION :
					return "Dimension";
				case Axis.AXIS_TYPE_TUPLE :
					return "Tuple";
				case Axis.AXIS_TYPE_ISOLATED_CONCEPT :
					return "Isolated Concept";
				default:
					return "Unknown";
			}
	}
	
	private String getAxisDetail(Axis axis) {
		
		switch (axis.getAxisType()) {
			case Axis.AXIS_TYPE_RELATIONSHIP :
				// Each cast assumes the type code matches the subclass: 0 RelationshipAxis, 1
				// ContextAxis, 2 DimensionAxis, 4 IsolatedConceptAxis. Any other pairing throws
				// ClassCastException.
				return getRelationshipAxis((RelationshipAxis)axis);
			case Axis.AXIS_TYPE_CONTEXT :
				return getContextAxis((ContextAxis)axis);
			case Axis.AXIS_TYPE_DIMENSION :
				return getDimensionAxis((DimensionAxis)axis);
			// Tuple axes have no detail formatter, so the detail column repeats the type name.
			case Axis.AXIS_TYPE_TUPLE :
				return "Tuple";
			case Axis.AXIS_TYPE_ISOLATED_CONCEPT :
				return getIsolatedConceptAxis((IsolatedConceptAxis)axis);
			default:
				return "Unknown";
		}
	}

	private String getRelationshipAxis(RelationshipAxis relAxis) {
		
		StringBuffer buffer = new StringBuffer();

		// 1: presentation, 2: calculation, 3: definition
		switch (relAxis.getRelationLinkType()) {
			case RelationshipInfo.RELATION_LINK_PRESENTATION:
				buffer.append("Presentation, ");
				break;
			case RelationshipInfo.RELATION_LINK_CALCULATION:
				buffer.append("Calculation, ");
				break;
			case RelationshipInfo.RELATION_LINK_DEFINITION:
				buffer.append("Definition, ");
				break;
		}
		// Link type codes other than 1 to 3 add no prefix, so only the extended link role is
		// shown.
		buffer.append(relAxis.getExtendedLinkRole());
		return buffer.toString();
	}
	
	private String getContextAxis(ContextAxis ctxAxis) {
		
		ContextGroupingRule ctxRule = ctxAxis.getContextGroupingRule();
		
		// An axis with no grouping rule shows an empty detail cell.
		if (ctxRule == null) {
			return "";
		}
		
		StringBuffer buffer = new StringBuffer();
		
		if (ctxRule.isPeriodAware()) {
			buffer.append("Period ");
		}
		
		if (ctxRule.isIdentifierAware()) {
			buffer.append("Identifier ");
		}
		
		if (ctxRule.isSchemeAware()) {
			buffer.append("Schema ");
		}
		
		if (ctxRule.isSegmentAware()) {
			buffer.append("Segment ");
		}
		
		if (ctxRule.isScenarioAware()) {
			buffer.append("Scenario ");
		}
		
		// Each set flag adds its word and a trailing space, e.g. period and segment give "Period
		// Segment ".
		return buffer.toString();
	}

	private String getDimensionAxis(DimensionAxis dimAxis) {
		
		// Both branches need a dimension: a null one throws NullPointerException when there is no
		// editor view.
		ElementDecl dimension = dimAxis.getDimension();
		
		// Without an editor view the dimension shows as prefix:name; with one, the view supplies
		// the label.
		if (editorView == null) {
			return dimension.getPrefix() + ":" + dimension.getName();
		}
		
		return editorView.getLabelString(dimension);
	}
	
	private String getIsolatedConceptAxis(IsolatedConceptAxis isoAxis) {
		
		ElementDeclList concepts = isoAxis.getConcepts();
		
		// The result for zero concepts is an empty string.
		StringBuffer buffer = new StringBuffer();
		
		int count = concepts.size();
		
		// Entries are appended with no separator, so concepts a:x then b:y render as "a:xb:y".
		for (int i = 0; i < count; i++) {
			
			ElementDecl element = concepts.get(i);
			
			// The view is checked on every pass, but it cannot change during the loop, so every
			// entry uses the same form.
			if (editorView == null) {
				buffer.append(element.getPrefix() + ":" + element.getName());
			} else {
				buffer.append(editorView.getLabelString(element));
			}
		}

		return buffer.toString();

	}
	
	public AxisList getAxisList() {
		return axisList;
	}
	
	/**
	 * Passing null empties the table, because getRowCount then returns 0; the event makes
	 * listeners discard cached cells from the old list.
	 */
	public void setAxisList(AxisList axisList) {
		this.axisList = axisList;
		fireTableDataChanged();
	}

	public EditorView getEditorView() {
		return editorView;
	}

	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
		// Labels come from the editor view, so changing it redraws every row.
		fireTableDataChanged();
	}

}
