/*
 * Defines the CSV column set for reference links. It takes the link, locator and arc columns
 * inherited from TECSVColumnsLink and adds four columns: a reference identifier, and the
 * namespace, local name and value of a reference part. The constructor fixes the order of all of
 * these columns in one array. Each added column pairs a constant name with a description looked up
 * through MessageCreator, and callers read the set through getAllColumns or the per-column
 * getters.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * CSV column definitions for reference links.
 */
public class TECSVColumnsRL	extends TECSVColumnsLink {

	// RL specific column names
	public static final String NAME_REFERENCE_IDENTIFIER = "ReferenceIdentifier";
	public static final String NAME_PART_NAMESPACE = "PartNamespace";
	public static final String NAME_PART_LOCALNAME = "PartLocalName";
	public static final String NAME_PART_VALUE = "PartValue";

	// RL specific
	private String title;
	/**
	 * The four reference-specific columns. In allColumns they sit right after the element name
	 * columns and before the parent locator columns.
	 */
	private CSVColumn referenceIdentifierColumn;
	private CSVColumn partNamespaceColumn;
	private CSVColumn partLocalNameColumn;
	private CSVColumn partValueColumn;

	// Columns
	private CSVColumn[] allColumns;

	/*
	 * コンストラクター
	 */
	public TECSVColumnsRL	() {
		super();
		// RL specific
		title = MessageCreator.createMessage("RBKEY_TITLE_RL");
		referenceIdentifierColumn = new CSVColumn(NAME_REFERENCE_IDENTIFIER, MessageCreator.createMessage("DESC_REFERENCE_IDENTIFIER"), false);
		partNamespaceColumn = new CSVColumn(NAME_PART_NAMESPACE, MessageCreator.createMessage("DESC_PART_NAMESPACE"), true);
		partLocalNameColumn = new CSVColumn(NAME_PART_LOCALNAME, MessageCreator.createMessage("DESC_PART_LOCALNAME"), true);
		partValueColumn = new CSVColumn(NAME_PART_VALUE, MessageCreator.createMessage("DESC_PART_VALUE"), true);

		// Columns
		allColumns = new CSVColumn[]
			{
				_colExtendedLinkRole,
				_colElementNamespace,
				_colElementName,
				referenceIdentifierColumn,
				partNamespaceColumn,
				partLocalNameColumn,
				partValueColumn,
				_colParentLocatorRole,
				_colParentLocatorTitle,
				_colParentLocatorLabel,
				_colParentLocatorId,
				_colLocatorRole,
				_colLocatorTitle,
				_colLocatorLabel,
				_colLocatorId,
				_colArcrole,
				_colArcTitle,
				_colArcUse,
				_colArcActuate,
				_colArcShow,
				_colArcPriority,
				_colArcOrder
			};
	}

	/*
	 * RL specific
	 */
	public String   getTitle() {
		return title;
	}

	public CSVColumn getReferenceIdentifier() {
		return referenceIdentifierColumn;
	}

	public CSVColumn getPartNamespace() {
		return partNamespaceColumn;
	}

	public CSVColumn getPartLocalName() {
		return partLocalNameColumn;
	}

	public CSVColumn getPartValue() {
		return partValueColumn;
	}

	/*
	 * Columns
	 */
	public CSVColumn[]    getAllColumns() {
		// Returns the internal array, not a copy. Callers see the column order set in the
		// constructor: extended link role, element, reference part, parent locator, locator, then
		// arc columns. A change to an element of this array shows up for every later caller.
		return allColumns;
	}

}
