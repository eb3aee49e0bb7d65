/*
 * Presents the files of one directory as table rows. getData lists the directory through the
 * filter and returns the File objects sorted. Two string columns turn each File into its name or
 * into its file URI, and the column map is fixed when the table is constructed.
 */
package com.belnonex.xml.xbrl.access.sql.impl.file;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Iterator;

/**
 * ローカルディレクトリ内のファイルをレコードとして扱うテーブルです。
 * 列は FileName(ファイル名)と SystemId(ファイルのURI)です。レコードはファイル名順に返されます。
 */
public class LocalFileTable implements SQLTable {

	/** テーブル名 */
	private String name;

	/** ファイルを探すディレクトリ */
	private File directory;

	/** レコードにするファイルを選ぶフィルタ */
	private FileFilter filter;

	/** このテーブルに含まれる列 */
	private DefaultColumnMap columnMap;

	/**
	 * コンストラクタ。
	 * @param name      テーブル名
	 * @param directory ファイルを探すディレクトリ
	 * @param filter    レコードにするファイルを選ぶフィルタ
	 */
	public LocalFileTable(String name, File directory, FileFilter filter) {
		this.name = name;
		this.directory = directory;
		this.filter = filter;
		// The table has exactly these two columns, exposed under the names FileName and SystemId.
		columnMap = new DefaultColumnMap();
		columnMap.addColumn(new FileNameColumn());
		columnMap.addColumn(new FileSystemIdColumn());
	}

	public String getName() {
		return name;
	}

	public SQLTableColumn getColumn(String columnName) {
		return columnMap.getColumn(columnName);
	}

	public Iterator getColumns() {
		return columnMap.getAllColumns();
	}

	public Iterator getData(XBRLQueryContext context) {
		// The directory is listed anew on every call, so files added later show up.
		File[] files = directory.listFiles(filter);
		// listFiles returns null when the path is not a readable directory, and this turns that
		// case into an empty table instead of an exception.
		if (files == null) {
			files = new File[0];
		}
		// File ordering compares pathnames lexicographically, and whether case is ignored depends
		// on the platform.
		Arrays.sort(files);
		return Arrays.asList(files).iterator();
	}

	/** ファイルの列の基底クラス */
	private abstract static class FileColumnBase extends StringColumnBase {
		/**
		 * The object column value is the File itself, not a string, and any other row object gives
		 * null.
		 */
		public Object convertToObject(XBRLQueryContext context, Object dataObject) {
			Object o = getObject(dataObject);
			return o instanceof File ? o : null;
		}

		public String convertToString(XBRLQueryContext context, Object dataObject) {
			Object o = getObject(dataObject);
			return o instanceof File ? convertFileToString((File)o) : null;
		}

		abstract String convertFileToString(File file);

		/**
		 * Accepts File and its subclasses, matching the row objects that getData produces.
		 */
		public boolean isSupportedDataClass(Class c) {
			return File.class.isAssignableFrom(c);
		}
	}

	/** ファイル名の列 */
	private static class FileNameColumn extends FileColumnBase {
		String convertFileToString(File file) {
			return file.getName();
		}

		public String getName() {
			return "FileName";
		}

		public String getDescription() {
			return "File name";
		}
	}

	/** ファイルのURIの列 */
	private static class FileSystemIdColumn extends FileColumnBase {
		String convertFileToString(File file) {
			// toURI gives an absolute file URI and ends it with a slash when the path is a
			// directory.
			return file.toURI().toString();
		}

		public String getName() {
			return "SystemId";
		}

		public String getDescription() {
			return "System ID";
		}
	}
}
