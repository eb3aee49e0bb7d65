/*
 * Reads the data-export settings through the parent text parser and turns the raw key values into
 * typed answers: on/off switches, proxy host and port text, element names as QNames, and lists of
 * contexts and columns. No value is cached in this class, so each getter asks the parent again on
 * every call. The order of the Column values, as getValues returns them, is the column order
 * callers receive.
 */
package com.belnonex.xml.xbrl.tool.dataexport.conf;

import com.belnonex.xml.xbrl.service.conf.reader.TextConfigFileParser;
import com.belnonex.xml.xbrl.tool.dataexport20.util.QName;

import java.io.IOException;
import java.io.Reader;

/**
 * インスタンスのデータ出力の設定ファイル (一行に「キー: 値」) を読む。
 * <pre>
 * MergeMode: on            (すべてのインスタンスを一つの CSV に出す)
 * OutputHeader: on         (見出し行を出す)
 * ProxyHost: host
 * ProxyPort: 8080
 * Element: {名前空間 URI}ローカル名   (出力する要素。複数行可。なければすべて)
 * Context: コンテキスト ID            (出力するコンテキスト。複数行可。なければすべて)
 * Column: 列の ID                     (ContextId, ElementName, Value ... 複数行を順に)
 * </pre>
 * コロンのない行は IOException (行番号付き)。
 */
public class ExportTextConfigFileParser extends TextConfigFileParser {

    public static final String KEY_MERGE_MODE = "MergeMode";
    public static final String KEY_OUTPUT_HEADER = "OutputHeader";
    public static final String KEY_PROXY_HOST = "ProxyHost";
    public static final String KEY_PROXY_PORT = "ProxyPort";
    public static final String KEY_ELEMENT = "Element";
    public static final String KEY_CONTEXT = "Context";
    public static final String KEY_COLUMN = "Column";

    public ExportTextConfigFileParser(Reader source) throws IOException {
        super(source);
    }

    /**
     * Only the text "on", in any letter case, gives true. "yes", "true", any other text or a null
     * value gives false.
     */
    public boolean isMergeMode() {
        return "on".equalsIgnoreCase(getValue(KEY_MERGE_MODE));
    }

    public boolean isOutputHeader() {
        return "on".equalsIgnoreCase(getValue(KEY_OUTPUT_HEADER));
    }

    public String getProxyHost() {
        return getValue(KEY_PROXY_HOST);
    }

    /**
     * The port comes back as raw text, and nothing here checks that it is a number.
     */
    public String getProxyPort() {
        return getValue(KEY_PROXY_PORT);
    }

    /**
     * "{uri}local" は名前空間付き、"local" だけのものは名前空間なし (null) の QName にする。
     */
    public QName[] getElementQNames() {
        String[] values = getValues(KEY_ELEMENT);
        QName[] qnames = new QName[values.length];
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // A value counts as namespaced only when it starts with "{" and has a "}" after that.
            // For example, "{ns}Sales" gives namespace "ns" and local name "Sales", and "{}Sales"
            // gives an empty namespace. "{nsSales", which has no closing brace, becomes a local
            // name with no namespace, and the brace stays in the name.
            int end = value.indexOf('}');
            if (value.startsWith("{") && end > 0) {
                qnames[i] = new QName(value.substring(1, end), value.substring(end + 1));
            } else {
                qnames[i] = new QName(null, value);
            }
        }
        return qnames;
    }

    public String[] getContexts() {
        return getValues(KEY_CONTEXT);
    }

    public String[] getColumnIds() {
        return getValues(KEY_COLUMN);
    }
}
