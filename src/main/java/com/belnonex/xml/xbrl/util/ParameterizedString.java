package com.belnonex.xml.xbrl.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * パラメータ付きの文字列。
 */
public class ParameterizedString {

    /** プレースホルダ付きのテンプレート文字列。 */
    private String template;

    /** パラメータリスト。 */
    private Map parameters;


    /**
     * コンストラクタ
     *
     * @param template プレースホルダ付きのテンプレート文字列
     */
    public ParameterizedString(String template) {
        this(template, null);
    }

    
    /**
     * コンストラクタ
     *
     * @param template プレースホルダ付きのテンプレート文字列
     * @param params パラメータ
     */
    public ParameterizedString(String template, Map params) {
        this.template = template;
        // A separate map, so entries from params are copied and later changes to the caller's map
        // are not seen.
        parameters = new HashMap();
        if (params != null) {
            setParameters(params);
        }
    }


    /**
     * パラメータ名のIterator。
     *
     * @return パラメータ名のIterator
     */
    public Iterator getParameterNames() {
        return parameters.keySet().iterator();
    }


    /**
     * パラメータを取得する。
     *
     * @param param パラメータ名
     * @return パラメータ値
     */
    public Object getParameter(String param) {
        return parameters.get(param);
    }


    /**
     * パラメータを設定する。
     *
     * @param param パラメータ名
     * @param value パラメータ値
     */
    public void setParameter(String param, Object value) {
        parameters.put(param, value);
    }

    /**
     * パラメータリストを設定する。
     * 
     * @param params パラメータリスト
     */
    public void setParameters(Map params) {
        if (params != null) {
            parameters.putAll(params);
        }
    }
    
    /**
     * パラメータを埋め込んだ文字列を取得する。
     *
     * @return パラメータを埋め込んだ文字列
     */
    public String toString() {
        // Parameters are applied one after another in HashMap order, so a value that itself
        // contains %other% may or may not be replaced.
        String result = template;
        Iterator paramNames = getParameterNames();
        while (paramNames.hasNext()) {
            String paramName = (String)paramNames.next();
            // A template "Hello %who%" with who set to "World" gives "Hello World". Every
            // occurrence is replaced.
            String placeholder = "%" + paramName + "%";
            Object value = getParameter(paramName);
            // A null value leaves its placeholder in the text.
            if (value == null) {
                continue;
            }
            // literal replacement: values may contain '$' or '\'
            result = result.replace(placeholder, value.toString());
        }
        return result;
    }

}
