/*
 * Keeps the columns that can show a difference location, split into a selected list and an
 * unselected list of ColumnInfo entries. Each column is identified by its Class. A lookup scans
 * the selected list first and then the unselected one, and the visibility and highlight queries
 * return null for a class found in neither list. addColumn adds only to the selected list and
 * ignores a class that is already known. The setters replace the contents of each list wholesale.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 差分出力時の差異箇所表示項目を管理するクラスです。
 */
public class DiffColumnSetting {
	/**
	 * The list getters return these live lists, so changes made by callers alter this object's
	 * state directly.
	 */
	private List m_selectedColumnList;
	private List m_unselectedColumnList;
	
	/**
	 * コンストラクタ
	 */
	public DiffColumnSetting() {
		m_selectedColumnList = new ArrayList();
		m_unselectedColumnList = new ArrayList();
	}
	
	/**
	 * 差異情報項目を追加します。
	 * @param columnClass
	 * @param columnName
	 * @param isHighlightDifference
	 */
	public void addColumn(
			Class columnClass,
			String columnName,
			boolean isHighlightDifference
			) {
		// A class already present in either list is silently ignored. ColumnInfo throws
		// NullPointerException when the class or the name is null.
		if ( !containsColumn(columnClass) ) {
			ColumnInfo columnInfo =
				new ColumnInfo(columnClass,columnName,isHighlightDifference);
			m_selectedColumnList.add(columnInfo);
		}
	}

	/**
	 * 指定した項目が含まれている場合は true を含まれていない場合は falseを返します。
	 * @param columnClass カラムクラスオブジェクト
	 * @return 指定した項目が含まれている場合は true を含まれていない場合は falseを返します。
	 */
	public boolean containsColumn(Class columnClass) {
		return getColumnInfo(columnClass) != null;
	}
	
	/**
	 * 差異箇所表示項目として選択された ColumnInfo のリストを返します。
	 */
	public List getSelectedValues() {
		return m_selectedColumnList;
	}
	
	/**
	 * 差異箇所表示項目として選択されなかった ColumnInfo のリストを返します。
	 */
	public List getUnselectedValues() {
		return m_unselectedColumnList;
	}
	
	/**
	 * 全ての差異箇所表示項目の ColumnInfo のリストを返します。
	 */
	public List getAllValues() {
		// The result is a new list with the selected entries first and then the unselected ones,
		// so changing it leaves the stored lists as they are.
		List list = new ArrayList(m_selectedColumnList);
		list.addAll(m_unselectedColumnList);
		return list;
	}
	
	/**
	 * 作業用に選択された差異箇所表示項目リストを設定します。
	 */
	public void setSelectedValues(List columnsInfo) {
		// The entries are copied in as given, without the duplicate check that addColumn applies.
		m_selectedColumnList.clear();
		m_selectedColumnList.addAll(columnsInfo);
	}
	
	/**
	 * 作業用に選択されなかった差異箇所表示項目リストを設定します。
	 */
	public void setUnselectedValues(List columnsInfo) {
		m_unselectedColumnList.clear();
		m_unselectedColumnList.addAll(columnsInfo);
	}
	
	/**
	 * 指定の項目が差異箇所表示項目として選択されている場合は true を、選択されていない場合は falseを返します。
	 * @return 指定の項目が差異箇所表示項目として選択されている場合は true を、選択されていない場合は falseを返します。
	 * 指定の項目が登録されていない場合は nullを返します。
	 * @see nullが返された場合を除き、containsColumn(Class columnClass)を使用するより、こちらを使用するようにしてください。
	 */
	public Boolean isColumnVisible(Class columnClass) {
		ColumnInfo columnInfo = getColumnInfo(columnClass);
		// The result is Boolean.TRUE when the entry is in the selected list and Boolean.FALSE when
		// it is only in the unselected list. contains matches through ColumnInfo.equals, which
		// compares only the class.
		return ((columnInfo) != null ? Boolean.valueOf(m_selectedColumnList.contains(columnInfo)) : null);
		
	}
	
	/**
	 * 指定の項目が差異ハイライトの対象となっている場合は trueを、そうでない場合は falseを返します。
	 * @return 指定の項目が差異ハイライトの対象となっている場合は trueを、そうでない場合は falseを返します。
	 * 指定の項目が登録されていない場合は nullを返します。
	 */
	public Boolean isColumnHighlightDifference(Class columnClass) {
		ColumnInfo columnInfo = getColumnInfo(columnClass);
		// The result is null for an unknown class, so callers must test for null before unboxing.
		return ((columnInfo) != null ? Boolean.valueOf(columnInfo.isHighlightDifference()) : null);
		
	}
	
	/**
	 * 指定のカラムクラスを持つColumnInfoを返します。
	 * @param columnClass
	 * @return 指定のカラムクラスを持つColumnInfoを返します。
	 */
	private ColumnInfo getColumnInfo(Class columnClass) {
		
		// Classes are compared by reference. The selected list is searched first, so if a class
		// appears in both lists, the selected entry is the one returned.
		int selectLen = m_selectedColumnList.size();
		for ( int i=0; i < selectLen; i++ ) {
			ColumnInfo item = (ColumnInfo)m_selectedColumnList.get(i);
			if ( item.getColumnClass() == columnClass ) {
				return item;
			}
		}
		int unselectLen = m_unselectedColumnList.size();
		for ( int i=0; i < unselectLen; i++ ) {
			ColumnInfo item = (ColumnInfo)m_unselectedColumnList.get(i);
			if ( item.getColumnClass() == columnClass ) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * 差異箇所表示項目の各カラムの情報を保持するDTO
	 */
	public static final class ColumnInfo implements Cloneable {
		/**
		 * カラムクラスオブジェクト
		 */
		private final Class m_columnCls;
		/**
		 * カラム名
		 */
		private final String m_columnName;
		/**
		 * 差異箇所表示処理を行うかどうかの設定情報
		 */
		private boolean m_highlighted;
		/**
		 * コンストラクタ
		 * @param columnCls
		 * @param columnName
		 * @param highlighted
		 */
		public ColumnInfo(
			Class columnCls,
			String columnName,
			boolean highlighted ) {
			
			// The check runs before any field is assigned, so no ColumnInfo can hold a null class
			// or name, which hashCode and equals depend on.
			if ( (columnCls == null) || (columnName == null) ) {
				throw new NullPointerException();
			}
			m_columnCls = columnCls;
			m_columnName = columnName;
			m_highlighted = highlighted;
		}
		/**
		 * カラムクラスオブジェクトを返します。
		 */
		public Class getColumnClass() {
			return m_columnCls;
		}
		/**
		 * カラム名を返します。
		 */
		public String getColumnName() {
			return m_columnName;
		}
		/**
		 * 差異箇所表示処理を行うかどうかの設定情報を返します。
		 */
		public boolean isHighlightDifference() {
			return m_highlighted;
		}
		/**
		 * 差異箇所表示処理を行うかどうかの設定情報を設定します。
		 * @param highlighted
		 */
		public void setHighlightDifference(boolean highlighted) {
			// The highlight flag is the only mutable field, and it takes no part in equals or
			// hashCode.
			m_highlighted = highlighted;
		}
		/**
		 * ハッシュコードを返します。
		 */
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// The hash is built from the column class alone: 31 * 1 + the class hash. This keeps
			// it consistent with equals, which also compares only the class.
			result = prime * result + this.getColumnClass().hashCode();
			return result;
		}
		/**
		 * equalsメソッド
		 */
		public boolean equals(Object obj) {
			if ( this == obj ) return true;
			if ( !(obj instanceof ColumnInfo) ) return false;
			ColumnInfo colInfo = (ColumnInfo)obj;
			return colInfo.getColumnClass().equals(this.getColumnClass());
		}
		/**
		 * toStringメソッド
		 */
		public String toString() {
			// The suffix is empty when highlighting is on. Otherwise a column named "Amount"
			// becomes "Amount (" plus the localized disabled-highlighting label plus ")".
			String highlightInfo = ((isHighlightDifference()) ? "" : " (" + MessageCreator.createMessage("integratedviewdiff.labelHighlightingDisabled") + ")");
			return m_columnName + highlightInfo;
		}
		/**
		 * cloneメソッド
		 */
		public Object clone() {
			Object clone = null;
			try {
				// Object.clone gives a shallow copy that shares the Class and String references.
				// Because the class implements Cloneable, the catch branch is not reached in
				// practice, and if it were, the same instance would be returned.
				clone = super.clone();
			}
			catch ( CloneNotSupportedException e ) {
				// 発生しない
				clone = this;
			}
			return clone;
		}
	}
	
	static {
		// The bundle is registered when DiffColumnSetting is initialized, so that
		// ColumnInfo.toString can resolve its label key.
		MessageCreator.addResourceBundle(
				IntegratedViewDiffResourceKeys.RESOURCE_NAME,
				IntegratedViewDiffResourceKeys.class.getClassLoader());
	}
}
