/*
 * Supplies per-report display properties (a CSS text and three width strings), chosen by how many
 * report columns a report definition element has. The constructor reads the classpath CSV
 * conf/config.csv once, skipping blank and '#' lines, and fills four parallel arrays indexed by
 * data row. Column 0 names a further resource under conf/ whose whole text becomes the style, and
 * columns 1 to 3 are kept as the label, indent and value widths. getProperties then picks row
 * (column count - 1), so row 0 serves one-column reports, row 1 two-column reports and so on, and
 * copies only the non-empty entries into a new map.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.report;

import com.belnonex.xml.xbrl.edinet2008.htmlreporter.ReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * XBRLリポートの追加情報提供インターフェースの実装クラスです。
 */
public class PluginCSVReportDefinitionAdditionalPropertiesProvider
        implements ReportDefinitionAdditionalPropertiesProvider {

    /**
     * Parallel arrays with one slot per CSV data row; the row index is a report's column count
     * minus one. A slot stays null if the sheet has fewer columns than that field needs, and
     * putIfNotEmpty treats a null slot as absent.
     */
    private String[] labelWidths;
    private String[] indentWidths;
    private String[] valueWidths;
    private String[] styles;

    /**
     * 本クラスのインスタンスを生成します。
     * 
     * @throws IOException
     *             設定ファイルの読み取りに失敗する場合に発生します。
     */
    public PluginCSVReportDefinitionAdditionalPropertiesProvider() throws IOException {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(PluginCSVReportDefinitionAdditionalPropertiesProvider.class
                        .getResourceAsStream("conf/config.csv")));

        String line;
        while ((line = reader.readLine()) != null) {
            // Blank and comment lines are dropped before parsing, so sheet rows count only data
            // lines; commenting out a line moves every later line to a smaller column count.
            if (line.trim().length() == 0 || line.trim().startsWith("#")) {
                continue;
            }
            // Each kept line is trimmed and ends with a newline before the joined text is parsed
            // as CSV.
            buffer.append(line.trim());
            buffer.append("\n");
        }
        reader.close();

        Sheet sheet = SheetParser.parseCSV(buffer.toString());
        // The arrays are sized by the row count, which is also the loop bound below, so every row
        // index has a slot.
        int lines = sheet.getRowCount();
        labelWidths = new String[lines];
        indentWidths = new String[lines];
        valueWidths = new String[lines];
        styles = new String[lines];

        int rowSize = sheet.getRowCount();
        for (int x = 0; x < rowSize; x++) {
            int colSize = sheet.getColumnCount();
            for (int y = 0; y < colSize; y++) {
                // Cells are trimmed as well, so spaces around commas do not end up in widths or
                // resource names.
                String v = sheet.getValue(x, y).trim();

                switch (y) {
                case 0:
                    // The first cell is a file name under conf/; the stored style is that
                    // resource's content, not the name, and a read failure leaves the constructor
                    // as an IOException.
                    String style = readConfigFile(v);
                    styles[x] = style;
                    break;
                case 1:
                    labelWidths[x] = v;
                    break;
                case 2:
                    indentWidths[x] = v;
                    break;
                case 3:
                    valueWidths[x] = v;
                    break;
                // Cells beyond the fourth column are ignored.
                default:
                    break;
                }
            }
        }
    }

    /**
     * 追加情報のMapを取得します。
     * 
     * @param node
     *            レポート定義要素
     * @param defInfo
     *            プレゼンテーションリンクの情報
     * @param docInfo
     *            文書情報
     * @return 追加情報のMap。キーはMapの用途に応じて指定します。
     */
    public Map getProperties(Element node, PresentationStatementInformation defInfo,
            DocumentStatementInformation docInfo) {

        Map result = new HashMap();

        // Counts every column element in the report namespace below the node, at any depth.
        int columnSize = node.getElementsByTagNameNS("http://xbrl.belnonex.com/2007/report", "column").getLength();

        // Example: a definition with 3 column elements uses index 2, the third data row of
        // config.csv. Zero columns give -1, and more columns than rows give an index past the end;
        // both cases return an empty map.
        int index = columnSize - 1;
        if (index < 0 || index >= styles.length) {
            return result;
        }

        // Only keys with a non-empty configured value are added, so a caller can receive a map
        // without css or any of the width keys.
        putIfNotEmpty(result, "css", styles, index);
        putIfNotEmpty(result, "labelWidth", labelWidths, index);
        putIfNotEmpty(result, "indentWidth", indentWidths, index);
        putIfNotEmpty(result, "valueWidth", valueWidths, index);
        return result;
    }

    /**
     * 設定ファイルを読み取ります。
     * 
     * @param type
     *            帳票タイプ名
     * @return 設定ファイルの内容
     * @throws IOException
     *             設定ファイルの読み取りに失敗する場合に発生します。
     */
    private String readConfigFile(String type) throws IOException {
        // The text starts with a newline, and each line, including the last, ends with one. Lines
        // are kept untrimmed and decoded with the platform default charset.
        StringBuffer buffer = new StringBuffer("\n");
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(PluginCSVReportDefinitionAdditionalPropertiesProvider.class
                        .getResourceAsStream("conf/" + type)));
        String line;
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
            buffer.append("\n");
        }
        reader.close();

        return buffer.toString();
    }

    /**
     * プロパティを設定します。
     * 
     * @param props
     *            プロパティをセットするマップ
     * @param key
     *            マップのキー
     * @param values
     *            プロパティの配列
     * @param index
     *            プロパティの配列の位置を示す値
     */
    private void putIfNotEmpty(Map props, String key, String[] values, int index) {

        // index must already be in range; getProperties checks it against styles.length, and all
        // four arrays share that length.
        String value = values[index];
        if (value == null || value.length() <= 0) {
            return;
        }

        props.put(key, value);
    }
}
