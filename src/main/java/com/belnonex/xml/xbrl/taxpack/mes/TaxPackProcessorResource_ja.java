/*
 * Supplies Japanese message text for the same nine error keys as the base bundle. ResourceBundle
 * lookup picks it for a Japanese locale because of the _ja suffix on the class name. A key missing
 * here is resolved from the base bundle, so an error added only there still gets a message, in
 * English.
 */
package com.belnonex.xml.xbrl.taxpack.mes;

import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class TaxPackProcessorResource_ja extends ListResourceBundle implements Serializable{
	
	private static final long serialVersionUID = 3907955669674712952L;
	/**
	 * Rows keep the base bundle's {expanded name, message} shape and key order. Each key
	 * expression must match the base bundle's exactly, or the Japanese text will not replace the
	 * English text for that error.
	 */
	private static final Object[][] contents = {
				{ TaxPackProcessorException.ERROR_DUPLICATE_LANGUAGES_FOR_ELEMENT.getExpandedName() , "同一のマルチリンガル要素が兄弟要素として出現する場合は、@xml:lang属性の値が異なる値でなければなりません。"},
				{ TaxPackProcessorException.ERROR_INVALID_ARCHIVE_FORMAT.getExpandedName() , "タクソノミーパッケージは.ZIPファイル形式の仕様[ZIP]に適合していなければなりません。" },
				{ TaxPackProcessorException.ERROR_INVALID_CATALOG_FILE.getExpandedName() , "catalog.xmlファイルはXMLカタログファイル仕様[XML Catalogs]に準拠した正しいファイルでなければなりません。また、本仕様で定義されたスキーマに適合しなければなりません(仕様書のAppendix B.2)。" },
				{ TaxPackProcessorException.ERROR_INVALID_DIRECTORY_STRUCTURE.getExpandedName() , "タクソノミーパッケージは単一のトップレベルディレクトリを含まなければなりません。他の全てのファイルはそのディレクトリの配下またはその子孫のサブディレクトリに格納しなければなりません。" },
				{ TaxPackProcessorException.ERROR_INVALID_META_DATA_FILE.getExpandedName() , "taxonomyPackage.xmlファイルは<tp:taxonomyPackage>をルート要素として持つXMLファイル[XML]でなければなりません。また、taxonomy-package.xsdスキーマに適合しなければなりません(仕様書のAppendix B.1)。"},
				{ TaxPackProcessorException.ERROR_METADATA_DIRECTORY_NOT_FOUND.getExpandedName() , "トップレベルディレクトリはMETA-INFという名前のサブディレクトリを含まなければなりません。" },
				{ TaxPackProcessorException.ERROR_METADATA_FILE_NOT_FOUND.getExpandedName() , "META-INFディレクトリはtaxonomyPackage.xmlファイルを含まなければなりません。" },
				{ TaxPackProcessorException.ERROR_MISSING_LANGUAGE_ATTRIBUTE.getExpandedName() , "要素に@xml:lang属性[XML]がなければなりません。" },
				{ TaxPackProcessorException.ERROR_MULTIPLE_REWRITE_URIS_FOR_START_STRING.getExpandedName() , "タクソノミーパッケージには、@uriStartString属性値が同一な複数のrewriteURI要素が存在するカタログファイルを含めることは出来ません。" },
			};
	
	/** (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		return contents;
	}

}
