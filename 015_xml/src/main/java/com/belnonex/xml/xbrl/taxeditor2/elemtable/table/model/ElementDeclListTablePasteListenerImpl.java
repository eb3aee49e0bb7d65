/*
 * Handles a row pasted into the element declaration table by resetting groups of related settings
 * on the target ElementDecl when the pasted row changes them together. pasteRow first finds the
 * type, substitution-group, balance and period-type columns by class. It reads each column's
 * pasted cell as a string through getValueAsString. It then applies five rules in a fixed order;
 * each rule compares the decl's current getters with the pasted strings and calls setValue(null,
 * decl) on the columns it affects. A rule is skipped unless the columns it needs are present in
 * the given array.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.model;

import com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn;
import com.belnonex.xml.xbrl.swing.xwand.model.ElementDeclListTablePasteListener;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclBalanceColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclListCommandTableColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclPeriodTypeColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclSubGroupLNColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclSubGroupNSColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclTypeLNColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclTypeNSColumn;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Holds no fields, so everything it works on comes from the arguments of each pasteRow call.
 */
public class ElementDeclListTablePasteListenerImpl implements
		ElementDeclListTablePasteListener {

	/**
	 * pastedValues must line up with columns index for index, because each column's pasted cell is
	 * fetched at that column's own position in the array. A column kind that is absent gives a
	 * null finder result and a null pasted string, and every rule that needs that column is
	 * skipped.
	 */
	public void pasteRow(Object[] pastedValues,
			ElementDeclListTableColumn[] columns, ElementDecl decl) {
		ElementDeclTypeNSColumn typeNSColumn = findTypeNSColumn(columns);
		ElementDeclTypeLNColumn typeLNColumn = findTypeLNColumn(columns);
		ElementDeclSubGroupNSColumn subGroupNSColumn = findSubGroupNSColumn(columns);
		ElementDeclSubGroupLNColumn subGroupLNColumn = findSubGroupLNColumn(columns);
		ElementDeclBalanceColumn balanceColumn = findBalanceColumn(columns);
		ElementDeclPeriodTypeColumn periodTypeColumn = findPeriodTypeColumn(columns);
		// A missing column yields null here rather than failing, because getValueAsString returns
		// null for a null column.
		String typeNS = getValueAsString(pastedValues, columns, typeNSColumn);
		String typeLN = getValueAsString(pastedValues, columns, typeLNColumn);
		String subGroupNS = getValueAsString(pastedValues, columns, subGroupNSColumn);
		String subGroupLN = getValueAsString(pastedValues, columns, subGroupLNColumn);
		String balance = getValueAsString(pastedValues, columns, balanceColumn);
		String periodType = getValueAsString(pastedValues, columns, periodTypeColumn);
	
		// 1. type:NS-LN
		//    typeのNSとLNが共に異なる場合、typeをnull（デフォルトへのリセット）にする
		if (typeNSColumn!=null && typeLNColumn!=null) {
			// Both the namespace and the local name must differ. For example, if the decl's type
			// namespace equals the pasted one and only the local name changed, this rule does
			// nothing and rules 2 and 5 decide.
			if (!XWandUtils.s_equals2(decl.getTypeNamespaceURI(), typeNS)
					&& !XWandUtils.s_equals2(decl.getTypeLocalName(), typeLN)) {
				// typeで変更発生
				if (typeLNColumn!=null) typeLNColumn.setValue(null, decl);
				if (typeNSColumn!=null) typeNSColumn.setValue(null, decl);
			}
		}
		if (subGroupNSColumn!=null && subGroupLNColumn!=null) {
			if (!XWandUtils.s_equals2(decl.getSubstitutionGroupNamespaceURI(), subGroupNS)
					&& !XWandUtils.s_equals2(decl.getSubstitutionGroupLocalName(), subGroupLN)) {
				// substitution-groupで変更発生
				if (subGroupLNColumn!=null) subGroupLNColumn.setValue(null, decl);
				if (subGroupNSColumn!=null) subGroupNSColumn.setValue(null, decl);
			}
		}

		// 2. type, balance
		//    typeとbalanceをnull（デフォルトへのリセット）にする
		if ((typeNSColumn!=null || typeLNColumn!=null) && balanceColumn!=null) {
			// Unlike rule 1, a change in either part of the type is enough, but the balance must
			// also differ. Example: decl type local name a, pasted b, same namespace, decl balance
			// x, pasted y; both type columns and the balance column are reset. With a pasted
			// balance of x, nothing happens. The getters are read again rather than reused, so the
			// order of the rules matters if setValue changes what they return.
			if (!XWandUtils.s_equals2(decl.getTypeNamespaceURI(), typeNS)
					|| !XWandUtils.s_equals2(decl.getTypeLocalName(), typeLN)) {
				// typeで変更発生
				if (!XWandUtils.s_equals2(decl.getBalance(), balance)) {
					if (typeLNColumn!=null) typeLNColumn.setValue(null, decl);
					if (typeNSColumn!=null) typeNSColumn.setValue(null, decl);
					if (balanceColumn!=null) balanceColumn.setValue(null, decl);
				}
			}
		}
		// 3. substitution-group, balance
		//    substitution-groupとbalanceをnull（デフォルトへのリセット）にする
		if ((subGroupNSColumn!=null || subGroupLNColumn!=null) && balanceColumn!=null) {
			// Keyed on the substitution group instead of the type. A changed namespace or local
			// name, together with a changed balance, resets both substitution-group columns and
			// the balance column.
			if (!XWandUtils.s_equals2(decl.getSubstitutionGroupNamespaceURI(), subGroupNS)
					|| !XWandUtils.s_equals2(decl.getSubstitutionGroupLocalName(), subGroupLN)) {
				// substitution-groupで変更発生
				if (!XWandUtils.s_equals2(decl.getBalance(), balance)) {
					if (subGroupLNColumn!=null) subGroupLNColumn.setValue(null, decl);
					if (subGroupNSColumn!=null) subGroupNSColumn.setValue(null, decl);
					if (balanceColumn!=null) balanceColumn.setValue(null, decl);
				}
			}
		}

		// 4. substitution-group, periodType
		//    substitution-groupとperiodTypeをnull（デフォルトへのリセット）にする
		if ((subGroupNSColumn!=null || subGroupLNColumn!=null) && periodTypeColumn!=null) {
			// A change in either part of the substitution group, together with a changed period
			// type, resets both substitution-group columns and the period-type column.
			if (!XWandUtils.s_equals2(decl.getSubstitutionGroupNamespaceURI(), subGroupNS)
					|| !XWandUtils.s_equals2(decl.getSubstitutionGroupLocalName(), subGroupLN)) {
				// substitution-groupで変更発生
				if (!XWandUtils.s_equals2(decl.getPeriodType(), periodType)) {
					if (subGroupLNColumn!=null) subGroupLNColumn.setValue(null, decl);
					if (subGroupNSColumn!=null) subGroupNSColumn.setValue(null, decl);
					if (periodTypeColumn!=null) periodTypeColumn.setValue(null, decl);
				}
			}
		}
		
		// 5. substitution-group, type
		//    substitution-groupとtypeをnull（デフォルトへのリセット）にする
		if ((subGroupNSColumn!=null || subGroupLNColumn!=null)
				&& (typeNSColumn!=null || typeLNColumn!=null)) {
			// The outer test combines three comparisons: substitution-group namespace,
			// substitution-group local name and type local name. The inner test requires the type
			// namespace to differ. Only when both hold are all four type and substitution-group
			// columns reset. Example: the same substitution group and the same type local name
			// with a different type namespace reset nothing, because the outer test is false.
			if (!XWandUtils.s_equals2(decl.getSubstitutionGroupNamespaceURI(), subGroupNS)
					|| !XWandUtils.s_equals2(decl.getSubstitutionGroupLocalName(), subGroupLN)
					|| !XWandUtils.s_equals2(decl.getTypeLocalName(), typeLN)) {
				if (!XWandUtils.s_equals2(decl.getTypeNamespaceURI(), typeNS)) {
					if (subGroupLNColumn!=null) subGroupLNColumn.setValue(null, decl);
					if (subGroupNSColumn!=null) subGroupNSColumn.setValue(null, decl);
					if (typeLNColumn!=null) typeLNColumn.setValue(null, decl);
					if (typeNSColumn!=null) typeNSColumn.setValue(null, decl);
				}
			}
		}
	}

	
	
	/**
	 * Returns the first column in the array that is an ElementDeclTypeNSColumn, or null if there
	 * is none; any later column of the same class is ignored.
	 */
	private ElementDeclTypeNSColumn findTypeNSColumn(
			ElementDeclListTableColumn[] columns) {
		for (int i = 0; i < columns.length; i++) {
			ElementDeclListTableColumn col = columns[i];
			if (col instanceof ElementDeclTypeNSColumn) {
				return (ElementDeclTypeNSColumn) col;
			}
		}
		return null;
	}
	/**
	 * Returns the first ElementDeclTypeLNColumn, or null, using the same linear scan as
	 * findTypeNSColumn.
	 */
	private ElementDeclTypeLNColumn findTypeLNColumn(
			ElementDeclListTableColumn[] columns) {
		for (int i = 0; i < columns.length; i++) {
			ElementDeclListTableColumn col = columns[i];
			if (col instanceof ElementDeclTypeLNColumn) {
				return (ElementDeclTypeLNColumn) col;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first ElementDeclSubGroupNSColumn, or null.
	 */
	private ElementDeclSubGroupNSColumn findSubGroupNSColumn(
			ElementDeclListTableColumn[] columns) {
		for (int i = 0; i < columns.length; i++) {
			ElementDeclListTableColumn col = columns[i];
			if (col instanceof ElementDeclSubGroupNSColumn) {
				return (ElementDeclSubGroupNSColumn) col;
			}
		}
		return null;
	}
	/**
	 * Returns the first ElementDeclSubGroupLNColumn, or null.
	 */
	private ElementDeclSubGroupLNColumn findSubGroupLNColumn(
			ElementDeclListTableColumn[] columns) {
		for (int i = 0; i < columns.length; i++) {
			ElementDeclListTableColumn col = columns[i];
			if (col instanceof ElementDeclSubGroupLNColumn) {
				return (ElementDeclSubGroupLNColumn) col;
			}
		}
		return null;
	}
	/**
	 * Returns the first ElementDeclBalanceColumn, or null.
	 */
	private ElementDeclBalanceColumn findBalanceColumn(
			ElementDeclListTableColumn[] columns) {
		for (int i = 0; i < columns.length; i++) {
			ElementDeclListTableColumn col = columns[i];
			if (col instanceof ElementDeclBalanceColumn) {
				return (ElementDeclBalanceColumn) col;
			}
		}
		return null;
	}
	/**
	 * Returns the first ElementDeclPeriodTypeColumn, or null.
	 */
	private ElementDeclPeriodTypeColumn findPeriodTypeColumn(
			ElementDeclListTableColumn[] columns) {
		for (int i = 0; i < columns.length; i++) {
			ElementDeclListTableColumn col = columns[i];
			if (col instanceof ElementDeclPeriodTypeColumn) {
				return (ElementDeclPeriodTypeColumn) col;
			}
		}
		return null;
	}

	/**
	 * Matches by identity (==), not by equals, and returns -1 when the column object is not in the
	 * array.
	 */
	private int indexOfColumn(ElementDeclListTableColumn[] columns,
			ElementDeclListTableColumn col) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i]==col) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Reads the pasted cell at the column's index in columns and lets the column convert it to a
	 * string. A null column gives null without touching either array. A column that is not in
	 * columns gives index -1, which throws ArrayIndexOutOfBoundsException.
	 */
	public String getValueAsString(Object[] pastedValues,
			ElementDeclListTableColumn[] columns,
			ElementDeclListCommandTableColumn col) {
		String ret = null;
		if (col!=null) {
			Object v = pastedValues[indexOfColumn(columns, col)];
			ret = col.getValueAsString(v);
		}
		return ret;
	}
}
