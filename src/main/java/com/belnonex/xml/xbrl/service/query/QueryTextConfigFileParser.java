package com.belnonex.xml.xbrl.service.query;

import com.belnonex.xml.xbrl.service.conf.reader.ServiceConfigReader;
import com.belnonex.xml.xbrl.service.conf.reader.TextConfigFileParser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the query tool's text configuration. Keys and values come from the base parser. A key may
 * appear several times, e.g. one Query entry per query to run.
 */
public class QueryTextConfigFileParser extends TextConfigFileParser {
    // Public constants.
    public static final String KEY_MERGE_MODE = "MergeMode";
    public static final String KEY_OUTPUT_HEADER = "OutputHeader";
    public static final String KEY_OUTPUT_INSTANCE_FILENAME = "OutputInstanceFilename";
    public static final String KEY_QUERY = "Query";
    public static final String KEY_BASE_SCHEMAS = "BaseSchema";
    public static final String KEY_FILE_PATTERN = "FilePattern";
    public static final String KEY_LABEL_ROLE = "LabelRole";
    public static final String KEY_LABEL_LANGUAGE = "LabelLanguage";
    public static final String KEY_XWAND_PROP_PREFIX = "XWand_";
    public static final String KEY_TAXONOMY_MODE = "TaxonomyMode";

    /**
     * Constructor.
     *
     * @param source The source for configuration information.
     *
     * @throws java.io.IOException I/O error.
     */
    public QueryTextConfigFileParser(Reader source) throws IOException {
        super(source);
    }

    /**
     * Returns all the registered query strings.
     *
     * @return All the registered query strings.
     */
    public String[] getQueries() {
        return getValues(KEY_QUERY);
    }

    /**
     * Returns all the registered base schema URIs.
     *
     * @return All the registered base schema URIs.
     */
    public String[] getBaseSchemas() {
        return getValues(KEY_BASE_SCHEMAS);
    }

    /**
     * Returns whether the merge mode is enabled.
     *
     * @return true if the merge mode flag is found and its value is "on",
     *         false otherwise.
     */
    public boolean isMergeMode() {
        // Only "on", in any case, enables a flag. A missing key or any other value, such as "yes"
        // or "true", gives false.
        if ("on".equalsIgnoreCase(getValue(KEY_MERGE_MODE))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns whether the output header mode is enabled.
     *
     * @return true if the output header mode is found and its value is "on",
     *         false otherwise.
     */
    public boolean isOutputHeader() {
        // Same "on" rule as isMergeMode.
        if ("on".equalsIgnoreCase(getValue(KEY_OUTPUT_HEADER))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns whether the instance filename output mode is enabled.
     *
     * @return true if the instance filename output mode is found and its value is "on",
     *         false otherwise.
     */
    public boolean isOutputInstanceFilename() {
        // Same "on" rule. It adds the file-name column to both instance and taxonomy exports.
        if ("on".equalsIgnoreCase(getValue(KEY_OUTPUT_INSTANCE_FILENAME))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null when unset. A leading "!" makes the service skip matching files instead of keeping
     * them.
     */
    public String getFilePattern(){
        return getValue(KEY_FILE_PATTERN);
    }

    /**
     * Returns the role URI for target label.
     *
     * @return The role URI of target label.
     */
    public String getLabelRole() {
        // The service trims this value and stores it as the context's labelLocatorRole.
        return getValue(KEY_LABEL_ROLE);
    }

    /**
     * Returns a language code for target label.
     *
     * @return A language code of target label.
     */
    public String getLabelLanguage() {
        return getValue(KEY_LABEL_LANGUAGE);
    }

    /**
     * Returns the set of XWand property names.
     *
     * @return The set of XWand property names.
     */
    public Iterator getXWandPropertyNames() {
        // Keys are matched against the prefix case-sensitively and returned without it. For
        // example, "XWand_foo" yields "foo", which getXWandPropertyValue accepts as is.
        List list = new ArrayList();
        Iterator iter = getKeys();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            if (!key.startsWith(KEY_XWAND_PROP_PREFIX)) {
                continue;
            }
            list.add(key.substring(KEY_XWAND_PROP_PREFIX.length()));
        }
        return list.iterator();
    }

    /**
     * Returns the value of the specified property.
     *
     * @param key Property name.
     * @return The value of property.
     */
    public String getXWandPropertyValue(String key) {
        return getValue(KEY_XWAND_PROP_PREFIX + key);
    }

    /**
     * Returns the value of the key "TaxonomyMode". If it is "on"
     * the loading target becomes taxonomy instead of instance.
     *
     * @return true if the value of the key "TaxonomyMode" is "on", otherwise false.
     */
    public boolean isTaxonomyMode() {
        // Same "on" rule. The service also switches to schema files when the system property
        // "taxonomy-mode" is "yes".
        if ("on".equalsIgnoreCase(getValue(KEY_TAXONOMY_MODE))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * proxy の接続先ホスト名を取得します。
     * @return 設定されていなければ null を返す。
     */
    public String getProxyHost() {
        return getValue(ServiceConfigReader.KEY_PROXY_HOST);
    }

    /**
     * proxy の接続先ポート番号を取得します。
     * @return 設定されていなければ null を返す。
     */
    public String getProxyPort() {
        return getValue(ServiceConfigReader.KEY_PROXY_PORT);
    }
}
