/*
 * Supplies the default English UI strings for the dimension tool as a ListResourceBundle. Its keys
 * are the values named in DimensionToolResourceKeys. ResourceBundle falls back to this base bundle
 * when no locale-specific variant, such as the _ja one, supplies a key.
 */
package com.belnonex.xml.xbrl.tool.dimension.res;

import java.util.ListResourceBundle;

/**
 * リソースバンドル のデフォルトリソース定義。
 */
public class DimensionToolResource extends ListResourceBundle
{
    /**
     * Each row is a key and value pair. The keys must match the DimensionToolResourceKeys
     * constants exactly, and a row for the same key later in the array would replace an earlier
     * one. The labelIncreaseMaxCellCount text carries a {0} placeholder that the caller must
     * substitute, and labelNoMember ends with a trailing space that is part of the label.
     */
    static final Object[][] contents = {
        {"dimensiontool.labelItem","Item"},
        {"dimensiontool.labelPeriod","Period"},
        {"dimensiontool.labelIdentifier","Identifier"},
        {"dimensiontool.labelSegment","Segment"},
        {"dimensiontool.labelScenario","Scenario"},
        {"dimensiontool.labelCurrency","Currency"},
        {"dimensiontool.labelInstance","Instance"},
        {"dimensiontool.labelAllInstances","All Instances"},
        {"dimensiontool.labelNone","(None)"},

        {"dimensiontool.labelLayout","Layout"},
        {"dimensiontool.labelRow","Row"},
        {"dimensiontool.labelColumn","Column"},
        {"dimensiontool.labelPage","Page"},
        {"dimensiontool.labelTranspose","Transpose"},
        {"dimensiontool.labelTable","Table"},

        {"dimensiontool.labelSelectAll","Select All"},
        {"dimensiontool.labelDeselectAll","Deselect All"},
        {"dimensiontool.labelSelectSubtree","Select Subtree"},
        {"dimensiontool.labelDeselectSubtree","Deselect Subtree"},
        {"dimensiontool.labelSelectMembers","Select Members to Be Displayed"},

        {"dimensiontool.labelDisplayOrderOfParentItem","Display Order of Parent Item"},
        {"dimensiontool.labelBeforeChildren","Before child items"},
        {"dimensiontool.labelAfterChildren","After child items"},

        {"dimensiontool.msgTooManyCells","Too many cells. Cannot display the table."},
        {"dimensiontool.labelCells","cells"},
        {"dimensiontool.menuMaxCellCount","Maximum Cell Count Setting"},
        {"dimensiontool.labelSortOrder","Sort Order"},
        {"dimensiontool.labelSortAscending","Ascending"},
        {"dimensiontool.labelSortDescending","Descending"},
        {"dimensiontool.labelIncreaseMaxCellCount","Increase maximum cell count to {0}"},
        {"dimensiontool.labelNoMember","[No Member] "},

        {"dimensiontool.labelPrimaryItem","Primary Item"},

        {"dimensiontool.menuShowElementInformation","Show Element Information"},
        {"dimensiontool.menuShowDimensionItemInformation","Show Dimension Item Information"},

        {"dimensiontool.labelStructuredView","Structured View"},
        {"dimensiontool.labelListView","List View"},
        {"dimensiontool.labelColumnSetting","Column Setting"},
    };

    /**
     * @return リソースデータを返す。
     */
    protected Object[][] getContents()
    {
        // ListResourceBundle builds its lookup table from this array on first lookup; a null key
        // or value in any row makes that load fail.
        return contents;
    }

}
