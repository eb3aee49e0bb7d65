package com.belnonex.xml.xbrl.taxeditor2.csv;

/**
 * カンマ区切りファイルのカラムを抽象化したクラス
 *
 * 特に、各カラムの重要度（必須か否か）を表す。
 */
public class CSVColumn
{
	/**
	 * カラムタイトル
	 */
	private String	_name;

	/**
	 * カラムについての簡単な解説
	 */
	private String	_shortDescription;

	/**
	 * 必須カラム/非必須カラムを区別するためのフラグ
	 */
	private boolean	_required;

	/**
	 * コンストラクタ
	 *
	 * @param name カラムタイトル
	 * @param shortDescription カラムについての簡単な解説
	 * @param required 必須カラム/非必須カラムかを示すフラグ
	 */
	public CSVColumn(String name, String shortDescription, boolean required) {
		// Equality uses only the name; the description and the required flag play no part in it.
		_name				= name;
		_shortDescription	= shortDescription;
		_required			= required;
	}

	/**
	 * カラムタイトルを返す
	 *
	 * @return カラムタイトル
	 */
	public String getName() {
		return _name;
	}

	/**
	 * カラムについての簡単な解説を返す
	 *
	 * @return カラムについての簡単な解説
	 */
	public String getShortDescription() {
		return _shortDescription;
	}

	/**
	 * 必須カラムか否かを示すフラグを返す
	 *
	 * @return フラグ
	 */
	public boolean isRequired() {
		return _required;
	}

	/**
	 * 必須カラムか否かを示すフラグの値をセットする
	 * @param required フラグ
	 */
	public void setRequired(boolean required) {
		_required = required;
	}

	/**
	 * 指定されたカラムタイトルと同一かを判定する
	 *
	 * @param name 文字列
	 * @return true 同一/false 不同一
	 */
	public boolean isSameName(String name) {
		return isSameString(_name, name);
	}

	/**
	 * 指定されたCSVColumnと同一かを判定する
	 *
	 * @param same CSVColumn
	 * @return true 同一/false 不同一
	 */
	public boolean isSameName(CSVColumn same) {
		// A null column never matches, even when this column's own name is null.
		if (same != null)
			return isSameName(same._name);

		return false;
	}

	/**
	 * 比較する
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		// Equal means the same name as isSameName judges it, so spacing and letter case are
		// ignored.
		if (obj instanceof CSVColumn)
			return isSameName((CSVColumn)obj);

		return false;
	}

	/**
	 * Hashes the trimmed, lower-cased name, as equals compares it.
	 */
	public int hashCode() {
		return (_name == null) ? 0 : _name.trim().toLowerCase().hashCode();
	}

	private boolean isSameString(String s1, String s2) {
		// Two null names count as the same; a null name never matches a non-null one.
		if (s1 == null) {
			if (s2 == null)
				return true;
			else
				return false;
		} else {
			if (s2 == null)
				return false;
			// For example, " Name " and "name" are the same.
			return s1.trim().toLowerCase().equals(s2.trim().toLowerCase());
		}
	}
}
