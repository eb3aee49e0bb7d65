/*
 * Default handler for ETaxCutter that prints each message, warning and error to standard error,
 * tagged with its level.
 */
package com.belnonex.xml.xbrl.etax;

/**
 * ETaxCutterErrorHandlerインタフェースの
 * 処理結果をコンソールに出力するだけのデフォルト実装です。
 */

public class ConsoleEtaxCutterErrorHandler implements ETaxCutterErrorHandler{

    public void message(String message){
        System.err.println("[MESSAGE] " + message);
    }

    public void warning(String message){
        System.err.println("[WARNING] " + message);
    }

    public void error(String message){
        System.err.println("[ERROR] " + message);
    }
}
