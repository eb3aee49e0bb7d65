package com.belnonex.xml.xbrl.sheetmapping;

/**
 * シートマッピングAPIが利用できるオプションプロパティです。
 */
public interface SheetMappingProperties {
	
	/**
	 * マッピング対象となるスプレッドシートのタイプ（Excel or CSV）
	 * を指定します。このプロパティを指定しない場合のデフォルトはエクセルです。
	 */	
	public final static String PROP_KEY_INPUT_FILE_TYPE = "inputFileType";
	/**
	 * 入力ファイルがエクセルファイルである場合の、inputFileTypeプロパティの値です。
	 */
	public final static String PROP_VALUE_INPUT_FILE_TYPE_EXCEL = "excel";
	/**
	 * 入力ファイルがテキスト(CSV)ファイルである場合の、inputFileTypeプロパティの値です。
	 */
	public final static String PROP_VALUE_INPUT_FILE_TYPE_CSV = "csv";
	
	/**
	 * マッピング対象となるスプレッドシートのエンコーディング名を指定します。プロパティを省略するとデフォルトのエンコーディング（java実行環境の文字コード）が適用されます。
	 * プロパティに使用することができる値は、{@code java.nio.charset.Charset}で扱える
	 * 文字エンコーディング名です。
	 */
	public final static String PROP_KEY_INPUT_FILE_ENCODING = "inputFileEncoding";	
	
	/**
	 * セル値の前後のスペースを無視するか否かを指定します。
	 * {@code SheetMappingProperties#YES}を指定した場合のみ無視します。
	 * <br/>
	 * 利用可能な値：{@code SheetMappingProperties#YES}/ {@code SheetMappingProperties#NO} <br/>
	 * @see SheetMappingProperties#YES
	 * @see SheetMappingProperties#NO
	 */
	public final static String PROP_KEY_OMIT_WHITESPACE = "mapping.property.omitWhitespace";

	/**
	 * セル値前後のスペースを無視すること(yes)を表すプロパティ値です
	 */
	public final static String YES = "yes";
	/**
	 * セル値前後のスペースを無視しないこと(no)を表すプロパティ値です
	 */
	public final static String NO = "no";
	
}
