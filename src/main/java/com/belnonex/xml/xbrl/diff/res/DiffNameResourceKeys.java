package com.belnonex.xml.xbrl.diff.res;

/**
 * 名前解決のためのリソースのキーです。<br>
 * ResourceBundle#getBundleを用いて本クラスを指定することで、
 * リソースが取得できます。
 * <br>
 * This is a resource key for name resolution.<br>
 * By specifying this class using ResourceBundle#getBundle,
 * resource can be acquired.
 *
 */
public abstract class DiffNameResourceKeys {

    /**
     * リソースの名前を表す文字列です。ResourceBundle#getBundleの
     * 第1引数に指定してください。<br>
     * The name of resource.
     * Please specify for the first argument of ResourceBundle#getBundle.
     */
    public static final String RESOURCE_NAME
       = DiffNameResourceKeys.class
       .getPackage().getName() + ".DiffNameResource";

}
