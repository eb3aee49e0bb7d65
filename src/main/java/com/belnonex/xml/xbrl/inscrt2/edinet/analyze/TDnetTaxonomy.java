package com.belnonex.xml.xbrl.inscrt2.edinet.analyze;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * TDnetタクソノミ情報を示すクラス。
 * 
 */
public class TDnetTaxonomy implements Serializable {

	private String domain;

	private String folder;

	private String name;

	/**
	 * Holds URL strings in the order they were added, duplicates included.
	 */
	private List requiredSchemas;

	/**
	 * コンストラクタ
	 */
	public TDnetTaxonomy() {
		// Leaves the name null and the list empty.
		this(null);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param name
	 *            名前
	 */
	public TDnetTaxonomy(String name) {
		this.name = name;
		this.requiredSchemas = new ArrayList();
	}

	/**
	 * ローカルフォルダ取得関数。
	 * 
	 * @return ローカルフォルダ
	 */
	public String getFolder() {
		return this.folder;
	}

	/**
	 * ローカルフォルダ設定関数。
	 * 
	 * @param folder
	 *            ローカルフォルダ
	 */
	public void setFolder(String folder) {
		this.folder = folder;
	}

	/**
	 * ドメイン取得関数。
	 * 
	 * @return ドメイン
	 */
	public String getDomain() {
		return this.domain;
	}

	/**
	 * ドメイン設定関数。
	 * 
	 * @param domain
	 *            ドメイン
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * タクソノミ名取得関数。
	 * 
	 * @return タクソノミ名
	 */
	public String getName() {
		return name;
	}

	/**
	 * タクソノミ名設定関数。
	 * 
	 * @param name
	 *            タクソノミ名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * TDnet準拠の必須スキーマのURLを取得する。
	 * 
	 * @param index
	 *            取得する項目の要素番号
	 * 
	 * @return 必須スキーマのURL
	 */
	public String getRequiredSchema(int index) {
		// Throws IndexOutOfBoundsException when index is negative or not less than
		// getRequiredSchemaCount().
		return (String) this.requiredSchemas.get(index);
	}

	/**
	 * TDnet準拠の必須スキーマのURLを取得する。
	 * 
	 * @return 必須スキーマのURL
	 */
	public String[] getRequiredSchema() {
		// Returns a new array, which is empty when no schema has been added.
		String[] requiredSchemas = new String[this.getRequiredSchemaCount()];
		for (int i = 0; i < this.getRequiredSchemaCount(); ++i) {
			requiredSchemas[i] = this.getRequiredSchema(i);
		}
		return requiredSchemas;
	}

	/**
	 * TDnet準拠の必須スキーマの数を取得する。
	 * 
	 * @return 必須スキーマの数
	 */
	public int getRequiredSchemaCount() {
		return this.requiredSchemas.size();
	}

	/**
	 * TDnet準拠の必須スキーマのURL設定関数。
	 * 
	 * @param requiredSchema
	 *            必須スキーマのURL
	 */
	public void addRequiredSchema(String requiredSchema) {
		this.requiredSchemas.add(requiredSchema);
	}

	/**
	 * TDnet準拠の必須スキーマのURL削除関数。
	 * 
	 * @param requiredSchema
	 *            必須スキーマのURL
	 */
	public void removeRequiredSchema(String requiredSchema) {
		// Removes only the first entry equal to the argument; returns quietly if there is none.
		this.requiredSchemas.remove(requiredSchema);
	}
}
