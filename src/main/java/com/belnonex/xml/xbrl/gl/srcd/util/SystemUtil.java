package com.belnonex.xml.xbrl.gl.srcd.util;

/**
 * SRCD処理の共通ユーティリティ (メッセージ出力、ファイル名の生成)
 */
public class SystemUtil {

	/**
	 * メッセージを標準出力に出力する
	 * @param message メッセージ
	 */
	public static void println(String message) {
		System.out.println(message);
	}

	/**
	 * 名前 (名前空間URIなど) からファイル名に使える文字列を作る。
	 * 英数字, '.', '-', '_' 以外の文字は '_' に置き換える。
	 * @param name 名前
	 * @return ファイル名 (拡張子なし)
	 */
	public static String generateFilename(String name) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '-' || c == '_') {
				buf.append(c);
			} else {
				buf.append('_');
			}
		}
		return buf.toString();
	}
}
