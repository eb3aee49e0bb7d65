/*
 * Provides Japanese-locale values for the dimension tool's UI strings. ResourceBundle picks this
 * bundle for a Japanese locale and falls back to the base DimensionToolResource for any key it
 * lacks.
 */
package com.belnonex.xml.xbrl.tool.dimension.res;

import java.util.ListResourceBundle;

/**
 * ローカライズ用のリソースバンドル定義(日本語用)。
 */
public class DimensionToolResource_ja extends ListResourceBundle
{
    /**
     * The keys mirror the base bundle row for row, and the values are written as Unicode escapes.
     * The labelPrimaryItem value stays in English, and menuShowDimensionItemInformation keeps an
     * English term. The labelIncreaseMaxCellCount value keeps the {0} placeholder, and
     * labelNoMember keeps its trailing space, so callers can treat both locales alike.
     */
    static final Object[][] contents = {
        {"dimensiontool.labelItem","\u9805\u76ee"},
        {"dimensiontool.labelPeriod","\u671f\u9593"},
        {"dimensiontool.labelIdentifier","\u8b58\u5225\u5b50"},
        {"dimensiontool.labelSegment","\u30bb\u30b0\u30e1\u30f3\u30c8"},
        {"dimensiontool.labelScenario","\u30b7\u30ca\u30ea\u30aa"},
        {"dimensiontool.labelCurrency","\u901a\u8ca8"},
        {"dimensiontool.labelInstance","\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9"},
        {"dimensiontool.labelAllInstances","\u5168\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9"},
        {"dimensiontool.labelNone","(\u306a\u3057)"},

        {"dimensiontool.labelLayout","\u30ec\u30a4\u30a2\u30a6\u30c8"},
        {"dimensiontool.labelRow","\u884c"},
        {"dimensiontool.labelColumn","\u5217"},
        {"dimensiontool.labelPage","\u30da\u30fc\u30b8"},
        {"dimensiontool.labelTranspose","\u5165\u308c\u66ff\u3048"},
        {"dimensiontool.labelTable","\u30c6\u30fc\u30d6\u30eb"},

        {"dimensiontool.labelSelectAll","\u5168\u3066\u9078\u629e"},
        {"dimensiontool.labelDeselectAll","\u5168\u3066\u975e\u9078\u629e"},
        {"dimensiontool.labelSelectSubtree","\u30b5\u30d6\u30c4\u30ea\u30fc\u3092\u9078\u629e"},
        {"dimensiontool.labelDeselectSubtree","\u30b5\u30d6\u30c4\u30ea\u30fc\u3092\u975e\u9078\u629e"},
        {"dimensiontool.labelSelectMembers","\u8868\u793a\u3059\u308b\u30e1\u30f3\u30d0\u30fc\u306e\u9078\u629e"},

        {"dimensiontool.labelDisplayOrderOfParentItem","\u89aa\u9805\u76ee\u306e\u8868\u793a\u9806\u5e8f"},
        {"dimensiontool.labelBeforeChildren","\u5b50\u9805\u76ee\u306e\u524d"},
        {"dimensiontool.labelAfterChildren","\u5b50\u9805\u76ee\u306e\u5f8c"},

        {"dimensiontool.msgTooManyCells","\u30bb\u30eb\u306e\u6570\u304c\u591a\u3059\u304e\u307e\u3059\u3002\u30c6\u30fc\u30d6\u30eb\u3092\u8868\u793a\u3067\u304d\u307e\u305b\u3093\u3002"},
        {"dimensiontool.labelCells","\u30bb\u30eb"},
        {"dimensiontool.menuMaxCellCount","\u6700\u5927\u30bb\u30eb\u6570\u306e\u8a2d\u5b9a"},
        {"dimensiontool.labelSortOrder","\u30bd\u30fc\u30c8\u9806\u5e8f"},
        {"dimensiontool.labelSortAscending","\u6607\u9806"},
        {"dimensiontool.labelSortDescending","\u964d\u9806"},
        {"dimensiontool.labelIncreaseMaxCellCount","\u6700\u5927\u30bb\u30eb\u6570\u3092 {0} \u306b\u8a2d\u5b9a"},
        {"dimensiontool.labelNoMember","[\u30e1\u30f3\u30d0\u30fc\u306a\u3057] "},

        {"dimensiontool.labelPrimaryItem","Primary Item"},

        {"dimensiontool.menuShowElementInformation","\u8981\u7d20\u306e\u60c5\u5831\u3092\u8868\u793a"},
        {"dimensiontool.menuShowDimensionItemInformation","Dimension Item\u306e\u60c5\u5831\u3092\u8868\u793a"},

        {"dimensiontool.labelStructuredView","\u968e\u5c64\u5316\u30d3\u30e5\u30fc"},
        {"dimensiontool.labelListView","\u30ea\u30b9\u30c8\u30d3\u30e5\u30fc"},
        {"dimensiontool.labelColumnSetting","\u5217\u306e\u8a2d\u5b9a"},
    };

    /**
     * @return リソースデータを返す。
     */
    protected Object[][] getContents()
    {
        // As in the base bundle, ListResourceBundle reads these rows into its lookup table on
        // first use.
        return contents;
    }

}
