/*
 * Exposes the namespace declarations of XBRL instance or taxonomy documents as a SQL table named
 * "namespacedecl". Constructors wrap the inputs in a FileTable and derive the column map from
 * XBRLNSDecl. getData asks that FileTable for the files under the query context, reads each
 * document's namespace URIs and their prefixes, and returns one XBRLNSDecl row per URI, sorted by
 * prefix within each file while keeping the files in order.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.ColumnFactory;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * namespacedeclテーブルを表します。
 */
public class NamespaceDeclTable implements SQLTable {

	private static final String NAME = "namespacedecl";
	private FileTable fileTable;
	private ColumnMap columnMap;
	/**
	 * Sorts by prefix within one file. A null prefix sorts before any non-null prefix.
	 */
	private Comparator comparator = new XBRLNSDeclComparator();

	/**
	 * A single instance becomes a one-element array, so both paths build the same FileTable and
	 * columns.
	 */
	public NamespaceDeclTable(Instance instance) {
		this(new Instance[]{instance});
	}

	public NamespaceDeclTable(Instance[] instanceList) {
		fileTable = new FileTable(instanceList);
		// Columns are derived from XBRLNSDecl, so the rows built in getFileList must be of that
		// class.
		columnMap = ColumnFactory.getColumnsForDataClass(NAME,
				XBRLNSDecl.class);
	}

	public NamespaceDeclTable(TaxonomySet taxonomySet) {
		this(new TaxonomySet[]{taxonomySet});
	}

	public NamespaceDeclTable(TaxonomySet[] taxonomySetList) {
		fileTable = new FileTable(taxonomySetList);
		columnMap = ColumnFactory.getColumnsForDataClass(NAME,
				XBRLNSDecl.class);
	}

	public SQLTableColumn getColumn(String colName) {
		return columnMap.getColumn(colName);
	}

	public Iterator getColumns() {
		return columnMap.getAllColumns();
	}

	/**
	 * Each call rebuilds the full list from the documents, and nothing is kept between queries.
	 */
	public Iterator getData(XBRLQueryContext queryContext) {
		return getFileList(queryContext).iterator();
	}

	public String getName() {
		return NAME;
	}

	/**
	 * 各ファイルの名前空間宣言のリストを返します。<br>
	 * ファイルごとにプレフィックス順に並べ替えられます。
	 *
	 * @return 名前空間宣言（{@link XBRLNSDecl}）のリスト
	 */
	protected List getFileList(XBRLQueryContext queryContext) {
		// Rows of all files gather here, in the order FileTable returns the files, with each
		// file's rows kept together.
		List fileList = new ArrayList();

		List declList = new ArrayList();
		for (Iterator files = fileTable.getData(queryContext); files.hasNext();) {
			// The buffer is reused for each file, so sorting never mixes files. addAll copies the
			// references, so clearing it afterwards leaves fileList intact.
			declList.clear();
			XBRLFile file = (XBRLFile)files.next();
			XBRLDocument document = file.getDocument();
			Enumeration uriList = document.getNamespaceURIs();
			while(uriList.hasMoreElements()){
				String uri = (String)uriList.nextElement();
				String prefix = document.getNamespacePrefix(uri);
				// One row is made per namespace URI, paired with the prefix the document maps to
				// it.
				XBRLNSDecl decl = new XBRLNSDecl(file.getFileType(), file.getDocument(), prefix, uri);
				declList.add(decl);
			}
			Collections.sort(declList, comparator);
			fileList.addAll(declList);
		}

		return fileList;
	}

	private static class XBRLNSDeclComparator implements Comparator{
		public int compare(Object object, Object object2) {
			XBRLNSDecl decl = (XBRLNSDecl)object;
			XBRLNSDecl decl2 = (XBRLNSDecl)object2;
			String prefix = decl.getPrefix();
			String prefix2 = decl2.getPrefix();
			if(prefix == null){
				return -1;
			}
			if(prefix2 == null){
				return 1;
			}
			// Non-null prefixes use String.compareTo, which orders by UTF-16 code units, so "Z"
			// sorts before "a".
			return prefix.compareTo(prefix2);
		}
	}
	
}
