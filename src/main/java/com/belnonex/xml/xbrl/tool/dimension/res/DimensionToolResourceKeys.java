/*
 * Names the bundle and its lookup keys as string constants, so callers can load the bundle with
 * ResourceBundle.getBundle(RESOURCE_NAME) and fetch text with these keys instead of literal
 * strings. RESOURCE_NAME is taken from DimensionToolResource's class name, so it follows that
 * class if it is renamed or moved. The class is abstract and holds only constants.
 */
package com.belnonex.xml.xbrl.tool.dimension.res;

/**
 * リソースバンドルのキー定義。
 *
 */
public abstract class DimensionToolResourceKeys
{
    /**
     * リソースとなるリソースバンドルクラスの名前。
     */
    public static final String RESOURCE_NAME = DimensionToolResource.class.getName();

    /**
     * Each value must equal a key row in DimensionToolResource; a key missing there and in every
     * locale variant makes getString throw MissingResourceException.
     */
    public static final String labelItem = "dimensiontool.labelItem";
    public static final String labelPeriod = "dimensiontool.labelPeriod";
    public static final String labelIdentifier = "dimensiontool.labelIdentifier";
    public static final String labelSegment = "dimensiontool.labelSegment";
    public static final String labelScenario = "dimensiontool.labelScenario";
    public static final String labelCurrency = "dimensiontool.labelCurrency";
    public static final String labelInstance = "dimensiontool.labelInstance";
    public static final String labelAllInstances = "dimensiontool.labelAllInstances";
    public static final String labelNone = "dimensiontool.labelNone";

    /**
     * Keys for the layout controls: row, column and page axes, transpose and table.
     */
    public static final String labelLayout = "dimensiontool.labelLayout";
    public static final String labelRow = "dimensiontool.labelRow";
    public static final String labelColumn = "dimensiontool.labelColumn";
    public static final String labelPage = "dimensiontool.labelPage";
    public static final String labelTranspose = "dimensiontool.labelTranspose";
    public static final String labelTable = "dimensiontool.labelTable";

    /**
     * Keys for the member-selection actions on the whole tree or on a subtree.
     */
    public static final String labelSelectAll = "dimensiontool.labelSelectAll";
    public static final String labelDeselectAll = "dimensiontool.labelDeselectAll";
    public static final String labelSelectSubtree = "dimensiontool.labelSelectSubtree";
    public static final String labelDeselectSubtree = "dimensiontool.labelDeselectSubtree";
    public static final String labelSelectMembers = "dimensiontool.labelSelectMembers";

    public static final String labelDisplayOrderOfParentItem = "dimensiontool.labelDisplayOrderOfParentItem";
    public static final String labelBeforeChildren = "dimensiontool.labelBeforeChildren";
    public static final String labelAfterChildren = "dimensiontool.labelAfterChildren";

    /**
     * Keys for the cell-count limit and sort-order settings.
     */
    public static final String msgTooManyCells = "dimensiontool.msgTooManyCells";
    public static final String labelCells = "dimensiontool.labelCells";
    /**
     * The constant name differs from its key: menuMaxCellCountSetting holds
     * "dimensiontool.menuMaxCellCount", so renaming the key on only one side breaks the lookup.
     */
    public static final String menuMaxCellCountSetting = "dimensiontool.menuMaxCellCount";
    public static final String labelSortOrder = "dimensiontool.labelSortOrder";
    public static final String labelSortAscending = "dimensiontool.labelSortAscending";
    public static final String labelSortDescending = "dimensiontool.labelSortDescending";
    /**
     * The text behind this key contains a {0} placeholder, so it must be formatted before it is
     * shown.
     */
    public static final String labelIncreaseMaxCellCount = "dimensiontool.labelIncreaseMaxCellCount";
    public static final String labelNoMember = "dimensiontool.labelNoMember";

    public static final String labelPrimaryItem = "dimensiontool.labelPrimaryItem";

    /**
     * Keys for the two context-menu entries that show element or dimension item information.
     */
    public static final String menuShowElementInformation = "dimensiontool.menuShowElementInformation";
    public static final String menuShowDimensionItemInformation = "dimensiontool.menuShowDimensionItemInformation";

    /**
     * Keys for switching between the structured and list views, plus the column setting.
     */
    public static final String labelStructuredView = "dimensiontool.labelStructuredView";
    public static final String labelListView = "dimensiontool.labelListView";
    public static final String labelColumnSetting = "dimensiontool.labelColumnSetting";
}
