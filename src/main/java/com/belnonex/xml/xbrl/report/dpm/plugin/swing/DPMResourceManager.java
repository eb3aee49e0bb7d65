package com.belnonex.xml.xbrl.report.dpm.plugin.swing;

/**
 * Resource manager for localized messages used in Message Dialog.
 */
public class DPMResourceManager {
    /**
     * Base name for ResourceBundle.getBundle. The "_ja" suffix is how DPMResource_ja is picked for
     * Japanese locales.
     */
    private static final String MESSAGERESOURCE = "com.belnonex.xml.xbrl.report.dpm.plugin.swing.DPMResource";

    /***m@ja
     * ロケールに応じた、IDで指定したメッセージ文字列を取得する。
     * @param messageID : 取得するメッセージのID
     * @param locale : この Locale で定義されたリソースバンドルを探す。
     *                 null の場合、システムのデフォルトロケールを使用
     * @return 対応する文字列。IDが見つからない場合はID 0 の文字列
     */
    public static String getMsg(int messageID, java.util.Locale locale)
    {
    	try {
    		int id = messageID;
   			// A null locale is replaced by the JVM default before lookup.
   			java.util.ResourceBundle resource = java.util.ResourceBundle.getBundle(MESSAGERESOURCE, (locale == null ? java.util.Locale.getDefault() : locale));

    		String msgSpec;
    		try {
    			msgSpec = resource.getString(Integer.toString(id));
    		} catch (java.util.MissingResourceException ex) {
    			// Neither shown bundle defines key "0", so an unknown ID throws here and ends in
    			// the outer catch.
    			msgSpec = resource.getString(Integer.toString(0));  // not found
    		}
    		return msgSpec;
    	} catch (java.util.MissingResourceException ex) {
    		// Fixed English text, returned when even the bundle or the fallback key cannot be
    		// found.
    		return "Error in localization or getting default error message!";
    	}
    }

}
