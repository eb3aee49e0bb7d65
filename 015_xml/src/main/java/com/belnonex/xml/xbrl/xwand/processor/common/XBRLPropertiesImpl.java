/*
 * Holds processor settings as a plain map from string key to any object, with the key strings and
 * some known values declared as constants. setProperty replaces any earlier value for the same
 * key. getProperty returns null for a key never set, and neither method checks a key or value
 * against the constants.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing here supplies default values, so an unset key reads as null and any default must come
 * from the code that reads it.
 */
public final class XBRLPropertiesImpl implements XBRLProperties {
    public static final String ID_MODE = "http://www.belnonex.com/xml/xwand/id-mode";

    public static final String VALIDATING = "http://www.belnonex.com/xml/xwand/validating";

    public static final String PERFORM_MODEL_VALIDATION = "http://www.belnonex.com/xml/xwand/perform-model-validation";

    public static final String XLINK_ELEMENT_ORDER = "http://www.belnonex.com/xml/xwand/xlink-element-order";

    public static final String EMBED_COPYRIGHT = "http://www.belnonex.com/xml/xwand/embed-copyright";

    public static final String SOFTWARE_VERSION = "http://www.belnonex.com/xml/xwand/software-version";

    public static final String PROCESS_XML_BASE = "http://www.belnonex.com/xml/xwand/process-xml-base";

    public static final String AUTO_NAMESPACE_CORRECTION = "http://www.belnonex.com/xml/xwand/auto-namespace-correction";

    public static final String FAST_S_EQUAL="http://www.belnonex.com/xml/xwand/fast-s-equal";

    /** LRRファイルの処理を行うか否かを表す。 */
    public static final String PROCESS_LRR = "http://www.belnonex.com/xml/xwand/process-lrr";

    /** 参照するLRRの日付 */
    public static final String LRR_VERSION_DATE = "http://www.belnonex.com/xml/xwand/lrr-version-date";

    public static final String LRR_VALIDATION_RULES = "http://www.belnonex.com/xml/xwand/lrr-validation-rules";

    /**
     * UTR
     * (Unit Type Registry)をプロセスするか否かを制御する。
     */
    public static final String PROCESS_UTR = "http://www.belnonex.com/xml/xwand/process-utr";

    /**
     * A HashMap, so a null key or a null value can be stored. getProperty cannot tell a stored
     * null from a missing key.
     */
    private Map properties = new HashMap();

    // 外部Enumerationの処理を行うか否か
    public static final String PROCESS_EXT_ENUM = "http://www.belnonex.com/xml/xwand/process-ext-enumeration";

    // 一般リンクを処理するか否か
    public static final String PROCESS_GEN_LINK = "http://www.belnonex.com/xml/xwand/process-gen-link";

    public static final String PROCESS_GEN_PREF_LABEL = "http://www.belnonex.com/xml/xwand/process-gen-pref-label";

    /**
     * メッセージレポートを作成するための指定。
     */
    public static final String REPORT_MESSAGE = "http://www.belnonex.com/xml/xwand/report-message";

    public static final String ADD_ISO_LB_AS_XS_CHILD = "http://www.belnonex.com/xml/xwand/add-iso-lb-as-xs-child";

    /**
     * 標準スキーマを展開するか否か
     */
    public static final String EXPAND_STD_SCHEMAS = "http://www.belnonex.com/xml/xwand/expand-std-schemas";

    /** 計算を行う際にスレッドを使用する場合に指定 */
    public static final String USE_MULTI_THREAD = "http://www.belnonex.com/xml/xwand/use-multi-thread";
    /** 計算時に使用するスレッドの最大数 */
    public static final String MAX_THREAD_COUNT = "http://www.belnonex.com/xml/xwand/max-thread-count";

    /** 一般リンクベースを処理するか否か */
    public static final String PROCESS_GENERIC_LINKBASE = "http://www.belnonex.com/xml/xwand/process-generic-linkbase";

    /** ユーザーの外部リンクを自動的にappendするかどうか？ */
    public static final String APPEND_USER_LINK = "http://www.belnonex.com/xml/xwand/append-user-link";

    /** 標準スキーマ/リンク等の、XBRL仕様書のバージョン */
    public static final String SPEC_VERSION = "http://www.belnonex.com/xml/xwand/spec-version";

    /** スキーマに不正なschemaLocationを埋め込まない */
    public static final String FIX_SCHEMA_LOCATION = "http://www.belnonex.com/xml/xwand/fix-schema-location";

    public static final String FIX_XBRL_STD_SCHEMA_SYSTEM_ID = "http://www.belnonex.com/xml/xwand/fix-xbrl-std-schema-system-id";

    /** Defaultのattributeを含めない */
    public static final String OMIT_DEFAULT_ATTRIBUTE = "http://www.belnonex.com/xml/xwand/omit-default-attribute";
    
    /** 不要なroleRef、arcRoleRefを削除 */
    public static final String REMOVE_UNUSED_ROLE_REFS_AND_ARCROLE_REFS = "http://www.belnonex.com/xml/xwand/remove-unused-role-refs-and-arcrole-refs";
    
    public static final String DEFAULT_SCHEMA_LOCATION = "http://www.belnonex.com/xml/xwand/default-schema-location";

    /** finalization時にEntityResolverを使用するか否か */
    public static final String USE_ENTITY_RESOLVER_IN_FINALIZATION = "http://www.belnonex.com/xml/xwand/use-entity-resolver-in-finalization";

    public static final String USE_CHILD_SEQUENCE = "http://www.belnonex.com/xml/xwand/use-child-sequence";

    /** ドキュメント中の要素名をカスタマイズするかどうか */
    public static final String USE_CUSTOM_NAME = "http://www.belnonex.com/xml/xwand/use-custom-name";

    /** 外部のXBRLProcessorを使用する */
    public static final String EXTERNAL_XBRL_PROCESSOR = "http://www.belnonex.com/xml/xwand/external-xbrl-processor";

    /**
     * ID_MODE_LOOSE, ID_MODE_STRICT and the value constants below are plain strings to pass to
     * setProperty. Which key each belongs with is not enforced by this class.
     */
    public static final String ID_MODE_LOOSE = "loose";

    public static final String ID_MODE_STRICT = "strict";

    /**
     * The two element-order strings are plain values; storing any other string under a key is
     * equally accepted here.
     */
    public static final String XLINK_ELEMENT_ORDER_EACH_LINK = "each-link";

    public static final String XLINK_ELEMENT_ORDER_LOC_RES_ARC = "loc-res-arc";

    public static final String LRR_VERSION_DATE_LATEST = "latest";

    public static final String SPEC_VERSION_2005_11_07 = "2005-11-07";

    public static final String SPEC_VERSION_2006_12_18 = "2006-12-18";

    /**
     * The same string as the second spec-version constant, so comparing a stored value with either
     * gives the same result.
     */
    public static final String SPEC_VERSION_LATEST = SPEC_VERSION_2006_12_18;
    /**
     * Lists both spec-version strings in declaration order, ending with the one
     * SPEC_VERSION_LATEST refers to.
     */
    public static final String[] ALL_SPEC_VERSIONS = { SPEC_VERSION_2005_11_07, SPEC_VERSION_2006_12_18 };

    /**
     * Stores the reference without copying, so a caller that later changes a mutable value also
     * changes what getProperty returns.
     */
    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }
    
    /**
     * Returns exactly the stored object, or null; callers cast it to the type they expect.
     */
    public Object getProperty(String key) {
        return properties.get(key);
    }
}
