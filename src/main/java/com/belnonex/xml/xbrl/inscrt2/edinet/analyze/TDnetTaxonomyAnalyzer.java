/*
 * Scans a local TDnet taxonomy folder in its constructor and records each .xsd in the date-named
 * version folders under jp/br/tdnet/o/di as a required schema of a TDnetTaxonomy. The taxonomy's
 * domain comes from getDomain, and toTdnetUrl uses the same value to turn each absolute file path
 * into a URL under that domain, so both agree.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.analyze;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

/**
 * TDnetタクソノミ解析クラス。<br>
 * TDnetタクソノミのフォルダを解析し、TDnetタクソノミの情報を格納するクラス{@link TDnetTaxonomy}のオブジェクトを作成する。
 * 
 */
public class TDnetTaxonomyAnalyzer {
	/**
	 * Root folder as passed in; it is the base of the di path and also the prefix removed from
	 * file URIs.
	 */
	private String taxonomyFolder;

	private TDnetTaxonomy taxonomy;

	/**
	 * コンストラクタ
	 * 
	 * @param taxonomyFolder
	 *            TDnetタクソノミのフォルダ名
	 */
	public TDnetTaxonomyAnalyzer(final String taxonomyFolder) {
		this.taxonomyFolder = taxonomyFolder;

		this.taxonomy = new TDnetTaxonomy();
		this.taxonomy.setDomain(getDomain());
		this.taxonomy.setFolder(taxonomyFolder);

		// A missing di folder leaves the taxonomy with no required schemas.
		this.loadDiDirectories();
	}

	/**
	 * TDnetタクソノミ解析結果取得関数。
	 * 
	 * @return {@link TDnetTaxonomy}
	 */
	public TDnetTaxonomy getTaxonomy() {
		return this.taxonomy;
	}

	private void loadDiDirectories() {
		File diDir = new File(new StringBuffer().append(this.taxonomyFolder)
				.append("/jp/br/tdnet/o/di").toString());

		if (!diDir.exists())
			return;

		FileFilter directoryFilter = new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory()
						&& f.getName().matches("\\d{4}-\\d{2}-\\d{2}");
			}
		};

		File[] versionDirs = diDir.listFiles(directoryFilter);
		for (int i = 0; i < versionDirs.length; ++i) {
			this.loadSchemas(versionDirs[i]);
		}
	}

	/**
	 * Each .xsd directly inside the version folder is converted by toTdnetUrl and added in listing
	 * order.
	 */
	private void loadSchemas(File versionDir) {
		FileFilter xsdFilter = new FileFilter() {
			public boolean accept(File f) {
				return f.getName().endsWith(".xsd");
			}
		};

		File[] schemaFiles = versionDir.listFiles(xsdFilter);
		for (int i = 0; i < schemaFiles.length; ++i) {
			File schemaFile = schemaFiles[i];
			this.taxonomy.addRequiredSchema(this.toTdnetUrl(schemaFile
					.getAbsolutePath()));
		}
	}

	/**
	 * The folder's escaped URI prefix is replaced by getDomain: folder URI U and file URI U +
	 * "/jp/b.xsd" give the domain with "/jp/b.xsd" appended. Paths outside the folder and failed
	 * conversions give null.
	 */
	private String toTdnetUrl(String path) {
		File taxonomyDir = new File(taxonomyFolder);
		try {
			String taxonomyURL = URIUtils.toEscapedAbsoluteURIString(taxonomyDir
					.getAbsolutePath());
			String absoluteURL = URIUtils.toEscapedAbsoluteURIString(path);
			if (absoluteURL.startsWith(taxonomyURL)) {
				return new StringBuffer().append(getDomain()).append(
						absoluteURL.substring(taxonomyURL.length())).toString();
			} else {
				System.err.println(new StringBuffer().append("error : ")
						.append(path).toString());
			}
		} catch (MalformedURLException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	/**
	 * Static, so the domain can be read without an analyzer; the constructor and toTdnetUrl both
	 * read it.
	 */
	static public String getDomain() {
		return "http://www.xbrl.tdnet.info/";
	}
}
