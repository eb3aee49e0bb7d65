/*
 * Parses a line-based text configuration into a key-to-value map once, in the constructor, and
 * then answers lookups from that map. A line is blank, a comment starting with "#", or "key:
 * value". A line without a colon aborts parsing with an IOException. A repeated key keeps all of
 * its values in file order. getValue returns the first of them and getValues returns them all.
 */
package com.belnonex.xml.xbrl.service.conf.reader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 文字ベースの設定ファイルを解析するクラスです。
 */
public class TextConfigFileParser {

	/**
	 * Each value is either a String for a key seen once or a List of Strings for a key seen more
	 * than once.
	 */
	private Map values;

	/**
	 * コンストラクタ
	 * @param reader 読み込む文字ベースの設定ファイル
	 */
	public TextConfigFileParser(Reader reader) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(reader);

		// Counts only key lines, since blank and comment lines skip the increment, so the number
		// in the error message is the position among those lines.
		int i = 1;
		String line;
		values = new HashMap();
		while ((line = bufferedReader.readLine()) != null) {
			String work = line.trim();
			if ((work.length() == 0) || (work.startsWith("#"))) {
			} else {
				// The split is at the first colon, so "Key: a:b" gives key "Key" and value "a:b";
				// a line starting with ":" gives an empty key.
				int colonPosition = work.indexOf(':');
				if (colonPosition == -1) {
					throw new IOException("Invalid line : " + i);
				}
				String key = work.substring(0, colonPosition).trim();
				String value = work.substring(colonPosition + 1).trim();
				Object stored = values.get(key);
				if (stored == null) {
					values.put(key, value);
				} else if (stored instanceof String) {
					List list = new ArrayList(5);
					list.add(stored);
					list.add(value);
					values.remove(key);
					values.put(key, list);
				} else if (stored instanceof List) {
					((List) stored).add(value);
				}
				i++;
			}
		}
	}

	/**
	 * キーに対応する値を文字列で取得します。
	 * キーが重複している場合は、最初に現れた値を取得します。
	 * @param key 設定ファイルのキー文字列 大文字小文字を区別します。
	 * @return キーが存在しない場合は null を返す。
	 */

	public String getValue(String key) {
		Object stored = values.get(key);
		if (stored instanceof String) {
			return (String) stored;
		} else if (stored instanceof List) {
			return (String) ((List) stored).get(0);
		}
		return null;
	}

	/**
	 * キーに対応する値を文字列の配列で取得します。
	 * キーが重複している場合は、すべての値を格納した配列を返します。
	 * @param key 設定ファイルのキー文字列大文字小文字を区別します。
	 * @return キーが存在しない場合は長さ 0 の配列を返す。
	 */

	public String[] getValues(String key) {
		Object stored = values.get(key);
		if (stored instanceof String) {
			return new String[] { (String) stored };
		} else if (stored instanceof List) {
			List list = (List) stored;
			return (String[]) list.toArray(new String[list.size()]);
		}
		return new String[0];
	}

	/**
	 * ファイルに記述されたキーを取得します。
	 * @return java.util.Iterator
	 */

	public Iterator getKeys() {
		return values.keySet().iterator();
	}
}
