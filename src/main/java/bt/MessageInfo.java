/*
 * Holds one message resource's assertion outcome, role, language, text and XPath 2 expression,
 * with a setter that expands short role names.
 */
package bt;

/**
 * メッセージ情報クラス
 */
public class MessageInfo {
	/**
	 * アサーション成否
	 */
	public boolean		isSatisfied = true;
	
	/**
	 * メッセージリソースのロール
	 */
	public String		resRole = "";
	
	/**
	 * メッセージリソースの言語
	 */
	public String		lang = "";
	
	/**
	 * 名称
	 */
	public String		message = "";
	
	/**
	 * メッセージ関連のXPath2文字列
	 */
	public String		message_xpath2 = "";

	/**
	 * リソースロールをセットする
	 */
	public void setResourceRole(String in){
		// Maps standard, verbose and terse to the matching XBRL message roles; any other value,
		// null included, is stored unchanged.
		if("standard".equals(in)){
			this.resRole = "http://www.xbrl.org/2010/role/message";
		} else if("verbose".equals(in)){
			this.resRole = "http://www.xbrl.org/2010/role/verboseMessage";
		} else if("terse".equals(in)){
			this.resRole = "http://www.xbrl.org/2010/role/terseMessage";
		} else {
			this.resRole = in;
		}
	}
}
