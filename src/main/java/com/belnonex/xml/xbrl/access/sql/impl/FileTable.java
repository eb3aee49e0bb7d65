/*
 * Builds the "file" SQL table, with one XBRLFile row for each distinct document reachable from the
 * given instances or taxonomy sets. The constructors copy the input array and fix the columns:
 * those derived from XBRLFile, followed by target namespace, comment and PI columns. getFileList
 * rebuilds the list on each getData call, deduplicating by system ID. It adds instances first,
 * then each taxonomy set's schemas, then its linkbases for categories 0 through 5, so a file's
 * first occurrence decides its row and file type. FileRelationshipTable uses this table as its
 * list of source files.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.ColumnFactory;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.XBRLFileCommentColumn;
import com.belnonex.xml.xbrl.access.sql.column.XBRLFilePIColumn;
import com.belnonex.xml.xbrl.access.sql.column.XBRLFileTargetNamespaceColumn;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * XBRLのファイルをレコードとして扱うテーブルです。
 */
public class FileTable
		implements SQLTable {

	/** テーブル名 */
	private static final String NAME = "file";

	/** このテーブルに定義されるファイルの元になったXBRLインスタンス */
	private Instance[] instances;

	/** このテーブルに定義されるファイルの元になったタクソノミセット */
	private TaxonomySet[] taxonomySets;

	/** このテーブルに含まれる列 */
	private ColumnMap columnMap;

	/**
	 * コンストラクタ。XBRLインスタンスをひとつ指定します。インスタンスが保持しているタクソノミセットに定義されるファイルがレコードとして返されます。
	 * @param instance		ファイルの元になるXBRLインスタンス
	 */
	public FileTable(Instance instance) {
		this(new Instance[]{instance});
	}

	/**
	 * コンストラクタ。XBRLインスタンスの配列を指定します。インスタンスが保持しているタクソノミセットに定義されるファイルと、インスタンスのファイルがレコードとして返されます。
	 * @param instances		ファイルの元になるXBRLインスタンス
	 */
	public FileTable(Instance[] instances) {
		// A shallow copy of the array; every element must be non-null because getTaxonomySet is
		// called on each.
		this.instances = instances.clone();

		//タクソノミセットの分取得
		taxonomySets = new TaxonomySet[instances.length];
		for (int i=0; i<instances.length; i++) {
			taxonomySets[i] = instances[i].getTaxonomySet();
		}

		//列定義を作成
		DefaultColumnMap temp = ColumnFactory.getColumnsForDataClass(
								NAME, 
								XBRLFile.class);

		//拡張列を追加
		DefaultColumnMap result = new DefaultColumnMap();
		// Generated columns come first, then the three extension columns in this order.
		result.addColumns(temp);
		result.addColumn(new XBRLFileTargetNamespaceColumn());
		result.addColumn(new XBRLFileCommentColumn());
		result.addColumn(new XBRLFilePIColumn());
		columnMap = result;
	}

	/**
	 * コンストラクタ。XBRLタクソノミセットをひとつ指定します。タクソノミセットに定義されるファイルがレコードとして返されます。
	 * @param taxonomySet	ファイルの元になるタクソノミセット
	 */
	public FileTable(TaxonomySet taxonomySet) {
		this(new TaxonomySet[]{taxonomySet});
	}

	/**
	 * コンストラクタ。XBRLタクソノミセットの配列を指定します。タクソノミセットに定義されるファイルがレコードとして返されます。
	 * @param taxonomySets	ファイルの元になるタクソノミセットの配列
	 */
	public FileTable(TaxonomySet[] taxonomySets) {
		// In this constructor instances stays null, which getFileList checks before adding
		// instance rows.
		this.taxonomySets = taxonomySets.clone();

		//列定義を作成
		DefaultColumnMap temp = ColumnFactory.getColumnsForDataClass(
								NAME, 
								XBRLFile.class);

		//拡張列を追加
		DefaultColumnMap result = new DefaultColumnMap();
		result.addColumns(temp);
		result.addColumn(new XBRLFileTargetNamespaceColumn());
		result.addColumn(new XBRLFileCommentColumn());
		result.addColumn(new XBRLFilePIColumn());
		columnMap = result;
	}

	//implements SQLTable
	public SQLTableColumn getColumn(String columnName) {
		return columnMap.getColumn(columnName);
	}

	//implements SQLTable
	public Iterator getColumns() {
		return columnMap.getAllColumns();
	}

	//implements SQLTable
	public Iterator getData(XBRLQueryContext context) {
		// The context is not used; each call returns an iterator over a freshly built list.
		return getFileList().iterator();
	}

	//implements SQLTable
	public String getName() {
		return NAME;
	}

	/**
	 * ファイル一覧を作成して返します。
	 */
	protected List getFileList() {
		List files = new ArrayList();
		// Keyed on system ID rather than on the document object, so two document objects with the
		// same system ID give one row.
		Set added = new HashSet();

		//XBRLインスタンスの追加
		if (instances != null) {
			for (int i=0, size=instances.length; i<size; i++) {
				Instance xbrli = instances[i];
				if (!added.contains(xbrli.getSystemId())) {
					files.add(XBRLFile.createXBRLFile(xbrli));
					added.add(xbrli.getSystemId());
				}
			}
		}
		
		//スキーマとリンクベースを調べていくタクソノミセット分のループ
		for (int i=0, size=taxonomySets.length; i<size; i++) {
			TaxonomySet taxonomySet = taxonomySets[i];

			//スキーマの追加
			XBRLDocumentList schemas = taxonomySet.getAllSchemas();
			for (int j=0, ssize=schemas.size(); j<ssize; j++) {
				if (!added.contains(schemas.get(j).getSystemId())) {
					files.add(XBRLFile.createXBRLFile(schemas.get(j)));
					added.add(schemas.get(j).getSystemId());
				}
			}

			//リンクベースの追加(種別0～5)
			for (short linkbaseType=0; linkbaseType<=5; linkbaseType++) {
				XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(linkbaseType);
				// The category's file type serves as the default; it is computed once per category
				// rather than per linkbase.
				String defaultFileType = XBRLFile.getLinkbaseFileTypeString(linkbaseType);
				for (int j=0, jsize=linkbases.size(); j<jsize; j++) {
					Linkbase linkbase = (Linkbase)linkbases.get(j);
					if (!added.contains(linkbase.getSystemId())) {

						//リンクベースのタイプ設定(種別0は実際のリンク種別で判定)
						String fileType = defaultFileType;
						// Category 0 is resolved through the linkbase's actual link type; if
						// getLinkType also returns 0, the category-0 default is kept. Because
						// category 0 is scanned first, a linkbase that also appears in a later
						// category keeps the row made here.
						if (linkbaseType == 0) {
							short realType = XWandUtils.getLinkType(linkbase);
							if (realType != 0) {
								fileType = XBRLFile.getLinkbaseFileTypeString(realType);
							}
						}

						//リンクベースのファイルを追加
						files.add(new XBRLFile(fileType, linkbase));
						added.add(linkbase.getSystemId());
					}
				}
			}
		}
		return files;
	}

}
