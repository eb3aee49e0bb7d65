package com.belnonex.xml.xbrl.etax;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 様式/バージョンと ETaxDocument生成元となるe-Tax XBRL 定義との対応付けを保持します。
 * 
 */
public class ETaxTaxonomyManager {
	/**
	 * Keyed by form name and version joined by one space, e.g. form "X" and version "2" give "X
	 * 2". Adding the same pair again replaces the entry.
	 */
	private Map taxonomyInfos = new HashMap();
	private String baseDir;

	/**
	 * e-Tax XBRL Definitionのベースとなるディレクトリを指定して
	 * ETaxTaxonomyManagerを構築します。
	 * 
	 * @param baseDir e-Tax XBRL Definitionのベースとなるディレクトリ
	 */
	public ETaxTaxonomyManager(String baseDir) {
		// Made absolute once here, so every path built by add is absolute too.
		this.baseDir = new File(baseDir).getAbsolutePath();
	}

	
	/**
	 * e-Tax XBRL Definitionの追加定義を登録します。
	 * 
	 * @param youshikiName 様式名
	 * @param version バージョン
	 * @param filename e-Tax XBRL Definitionへの相対パス（ベースディレクトリからの）
	 * @param youshindou 様式/バージョンの表示名
	 * @param versionDate バージョンの公開日（文字列形式）
	 */
	public void add(String youshikiName, String version, String filename, String youshindou, String versionDate) {
		// The relative filename is appended as given, e.g. "sub/a.xml" becomes baseDir + separator
		// + "sub/a.xml".
		taxonomyInfos.put(youshikiName + " " + version,
				new TaxonomyInfo(baseDir + File.separator + filename, 
						youshindou,
						versionDate));
	}
	
	
	/**
	 * e-Tax XBRL Definitionの絶対パスを取得します。
	 * 
	 * @param youshikiName 様式名
	 * @param version バージョン
	 * @return e-Tax XBRL Definitionの絶対パス
	 */
	public String getTaxonomyFilename(String youshikiName, String version) {
		TaxonomyInfo ti;
		// Null when this form and version were never added.
		return ((ti = findInfo(youshikiName, version)) != null) ? TaxonomyInfo.getFilename(ti) : null;
	}
	
	
	/**
	 * 様式名とバージョンを指定して
	 * 様式/バージョンの表示名を取得します。
	 * 
	 * @param youshikiName 様式名
	 * @param version バージョン
	 * @return 様式/バージョンの表示名
	 */
	public String getYoushikiName(String youshikiName, String version) {
		TaxonomyInfo ti;
		return ((ti = findInfo(youshikiName, version)) != null) ? TaxonomyInfo.getYoushikiName(ti) : null;
	}
	
	
	/**
	 * 様式名とバージョンを指定して
	 * バージョンの公開日（文字列形式）を取得します。
	 * 
	 * @param youshikiName 様式名
	 * @param version バージョン
	 * @return バージョンの公開日（文字列形式）
	 */
	public String getVersionDate(String youshikiName, String version) {
		TaxonomyInfo ti;
		return ((ti = findInfo(youshikiName, version)) != null) ? TaxonomyInfo.getVersionDate(ti) : null;
	}
	

	/**
	 * 様式名とバージョンを指定して
	 * TaxonomyInfo構造体を取得します。
	 * TaxonomyInfo構造体にはe-Tax XBRL Definitionの絶対パス、
	 * 様式/バージョンの表示名、バージョンの公開日が含まれます。
	 * 
	 * @param youshikiName 様式名
	 * @param version バージョン
	 * @return 該当するTaxonomyInfo、登録されていない場合はnull
	 */
	private TaxonomyInfo findInfo(String youshikiName, String version) {
		return (TaxonomyInfo) taxonomyInfos.get(youshikiName + " " + version);
	}

	
	/**
	 * e-Tax XBRL Definitionのベースとなるディレクトリを取得します。
	 * 
	 * @return e-Tax XBRL Definitionのベースとなるディレクトリ
	 */
	public String getBaseDir() {
		return baseDir;
	}
	
	
	/**
	 * One entry per line: form name, version, relative filename, display name and version date,
	 * comma-separated and trimmed. Blank lines and lines with fewer than five fields are skipped,
	 * and fields after the fifth are ignored. StringTokenizer drops empty fields, so "a,,b" yields
	 * two tokens. The reader is left open.
	 */
	public static ETaxTaxonomyManager load(String baseDir, Reader in)
	throws IOException {
		ETaxTaxonomyManager manager = new ETaxTaxonomyManager(baseDir);
		BufferedReader br= new BufferedReader(in);
		String line;

		while (true) {
			if ((line = br.readLine()) == null) break;
			if ((line == null) || ((line = line.trim()).length() == 0)) continue;
			
			StringTokenizer st = new StringTokenizer(line, ",");
			if (!st.hasMoreTokens()) continue;
			String youshikiName = st.nextToken().trim();

			if (!st.hasMoreTokens()) continue;
			String version = st.nextToken().trim();
			
			if (!st.hasMoreTokens()) continue;
			String filename = st.nextToken().trim();
			
			if (!st.hasMoreTokens()) continue;
			String youshindou = st.nextToken().trim();
			
			if (!st.hasMoreTokens()) continue;
			String versionDate = st.nextToken().trim();
			
			manager.add(youshikiName, version, filename, youshindou, versionDate);			
		}
		return manager;
	}


	/**
	 * The youshikiName field stores the display name passed as youshindou, and getYoushikiName
	 * returns it.
	 */
	private static final class TaxonomyInfo {
		private String filename;
		private String youshikiName;
		private String versionDate;
		
		public TaxonomyInfo(String filename, String youshindou, String versionDate) {
			super();

			this.filename = filename;
			this.youshikiName = youshindou;
			this.versionDate = versionDate;
		}
		
		
		static String getFilename(TaxonomyInfo ti) {
			return ti.filename;
		}
		
		
		static String getYoushikiName(TaxonomyInfo ti) {
			return ti.youshikiName;
		}
		
		
		static String getVersionDate(TaxonomyInfo ti) {
			return ti.versionDate;
		}
	}

}
