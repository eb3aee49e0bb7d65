/*
 * Resets groups of related element-declaration properties to unselected when a pasted row would
 * change them together. ElementDeclListCommandTableModel installs an instance as its paste
 * listener. For each row, pasteRow looks for six special columns among the pasted columns: type
 * and substitution group, each split into a namespace column and a local-name column, plus balance
 * and period type. It converts their pasted cells with each column's own getValueAsString and
 * compares the results with the declaration's current values. When a group would change together,
 * it calls setValue(null, elemDecl) on each column of that group that was pasted.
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

public class ElementDeclListTablePasteListenerImpl
    implements ElementDeclListTablePasteListener
{

    /*《pasteRow》
     * 貼り付け時に呼び出される。複合属性を構成する複数の列
     * （基本型、substitutionGroup、貸借、期間）の値が同時に変わる場合は、
     * 関連する列を先に未選択に戻しておく。 */
    public void pasteRow(Object[] values, ElementDeclListTableColumn[] columns, ElementDecl elemDecl)
    {
        // データ更新前に、セルに表示されている文字列を ElementDecl で使用される文字列に変換して退避しておく
        final ElementDeclTypeNSColumn colTypeNS = getElementDeclTypeNSColumn(columns);
        // Each lookup returns the first matching column in the pasted columns, or null when the
        // paste does not cover it. Every rule below touches only columns that were found.
        final ElementDeclTypeLNColumn colTypeLN = getElementDeclTypeLNColumn(columns);
        final ElementDeclSubGroupNSColumn colSubstGroupNS = getElementDeclSubGroupNSColumn(columns);
        final ElementDeclSubGroupLNColumn colSubstGroupLN = getElementDeclSubGroupLNColumn(columns);
        final ElementDeclBalanceColumn colBalance = getElementDeclBalanceColumn(columns);
        final ElementDeclPeriodTypeColumn colPeriodType = getElementDeclPeriodTypeColumn(columns);

        // values and columns are parallel arrays, so each value is the cell at the found column's
        // index. For a column that was not pasted the string is null, and the looser rules below
        // still compare that null with the declaration's current value, for example when only the
        // local-name column of a pair was pasted.
        final String typeNS = getValueAsString(values, columns, colTypeNS);
        final String typeLN = getValueAsString(values, columns, colTypeLN);
        final String substGroupNS = getValueAsString(values, columns, colSubstGroupNS);
        final String substGroupLN = getValueAsString(values, columns, colSubstGroupLN);
        final String balance = getValueAsString(values, columns, colBalance);
        final String periodType = getValueAsString(values, columns, colPeriodType);

        // 基本型の名前空間とローカル名がともに変わる場合
        if((colTypeNS != null) && (colTypeLN != null)
            && (!XWandUtils.s_equals2(elemDecl.getTypeNamespaceURI(), typeNS))
            && (!XWandUtils.s_equals2(elemDecl.getTypeLocalName(), typeLN))){
            // 基本型を未選択に変更
            if(colTypeLN != null){
                // This rule needs both type columns in the paste and both parts to differ. If only
                // one part changes, this rule is skipped, though the type rules further down may
                // still reset the columns. The local-name column is always reset before the
                // namespace column.
                colTypeLN.setValue(null, elemDecl);
            }
            if(colTypeNS != null){
                colTypeNS.setValue(null, elemDecl);
            }
        }

        // substitutionGroup の名前空間とローカル名がともに変わる場合
        if((colSubstGroupNS != null) && (colSubstGroupLN != null)
            && (!XWandUtils.s_equals2(elemDecl.getSubstitutionGroupNamespaceURI(), substGroupNS))
            && (!XWandUtils.s_equals2(elemDecl.getSubstitutionGroupLocalName(), substGroupLN))){
            // substitutionGroup を未選択に変更
            if(colSubstGroupLN != null){
                // The same rule applies to the substitution group: both of its columns must be
                // pasted, and both the namespace and the local name must differ from the
                // declaration's.
                colSubstGroupLN.setValue(null, elemDecl);
            }
            if(colSubstGroupNS != null){
                colSubstGroupNS.setValue(null, elemDecl);
            }
        }

        // From here on, one changed part of a pair is enough. A different namespace or local name,
        // together with a different balance, resets whichever type and balance columns were
        // pasted. Each check reads elemDecl again, so it sees a reset made by an earlier rule only
        // if that setValue call has already changed the declaration.
        if(((colTypeNS != null) || (colTypeLN != null))
            && (colBalance != null)
            && ((!XWandUtils.s_equals2(elemDecl.getTypeNamespaceURI(), typeNS))
                || (!XWandUtils.s_equals2(elemDecl.getTypeLocalName(), typeLN)))
            && (!XWandUtils.s_equals2(elemDecl.getBalance(), balance))){
            // type と balance がともに変更された場合は、いずれも未選択に変更
                if(colTypeLN != null){
                    colTypeLN.setValue(null, elemDecl);
                }
                if(colTypeNS != null){
                    colTypeNS.setValue(null, elemDecl);
                }
                if(colBalance != null){
                    colBalance.setValue(null, elemDecl);
                }
        }

        // This is the type-and-balance test again, with the substitution group in place of the
        // type.
        if(((colSubstGroupNS != null) || (colSubstGroupLN != null))
            && (colBalance != null)
            && ((!XWandUtils.s_equals2(elemDecl.getSubstitutionGroupNamespaceURI(), substGroupNS))
                || (!XWandUtils.s_equals2(elemDecl.getSubstitutionGroupLocalName(), substGroupLN)))
            && (!XWandUtils.s_equals2(elemDecl.getBalance(), balance))){
            // substitutionGroup と balance がともに変更された場合は、いずれも未選択に変更
                if(colSubstGroupLN != null){
                    colSubstGroupLN.setValue(null, elemDecl);
                }
                if(colSubstGroupNS != null){
                    colSubstGroupNS.setValue(null, elemDecl);
                }
                if(colBalance != null){
                    colBalance.setValue(null, elemDecl);
                }
        }

        // Example: a row that keeps the substitution group's namespace but brings a new local name
        // and a new period type fails the namespace test and passes the local-name test. That is
        // enough, so every pasted column of this group is reset, the unchanged namespace column
        // included.
        if(((colSubstGroupNS != null) || (colSubstGroupLN != null))
            && (colPeriodType != null)
            && ((!XWandUtils.s_equals2(elemDecl.getSubstitutionGroupNamespaceURI(), substGroupNS))
                || (!XWandUtils.s_equals2(elemDecl.getSubstitutionGroupLocalName(), substGroupLN)))
            && (!XWandUtils.s_equals2(elemDecl.getPeriodType(), periodType))){
            // substitutionGroup と periodType がともに変更された場合は、いずれも未選択に変更
                if(colSubstGroupLN != null){
                    colSubstGroupLN.setValue(null, elemDecl);
                }
                if(colSubstGroupNS != null){
                    colSubstGroupNS.setValue(null, elemDecl);
                }
                if(colPeriodType != null){
                    colPeriodType.setValue(null, elemDecl);
                }
        }

        // substitutionGroup と基本型がともに変更された場合は、いずれも未選択に変更
        if(((colSubstGroupNS != null) || (colSubstGroupLN != null))
            && ((colTypeNS != null) || (colTypeLN != null))
            && ((!XWandUtils.s_equals2(elemDecl.getSubstitutionGroupNamespaceURI(), substGroupNS))
                || (!XWandUtils.s_equals2(elemDecl.getSubstitutionGroupLocalName(), substGroupLN)))
            && ((!XWandUtils.s_equals2(elemDecl.getTypeLocalName(), typeLN))
                || (!XWandUtils.s_equals2(elemDecl.getTypeNamespaceURI(), typeNS)))){
                // No balance or period-type column takes part here. Any change to either part of
                // the substitution group, combined with any change to either part of the type,
                // resets every pasted column of both pairs.
                if(colSubstGroupLN != null){
                    colSubstGroupLN.setValue(null, elemDecl);
                }
                if(colSubstGroupNS != null){
                    colSubstGroupNS.setValue(null, elemDecl);
                }
                if(colTypeLN != null){
                    colTypeLN.setValue(null, elemDecl);
                }
                if(colTypeNS != null){
                    colTypeNS.setValue(null, elemDecl);
                }
        }

    }

    /**
     * This finder and the five after it scan in array order and test with instanceof, so an
     * instance of a subclass matches as well.
     */
    private ElementDeclTypeNSColumn getElementDeclTypeNSColumn(
        ElementDeclListTableColumn[] columns)
    {
        for(int loop = 0;loop < columns.length;loop++){
            final ElementDeclListTableColumn column = columns[loop];
            if(column instanceof ElementDeclTypeNSColumn){
                return (ElementDeclTypeNSColumn)column;
            }
        }
        return null;
    }

    private ElementDeclTypeLNColumn getElementDeclTypeLNColumn(
        ElementDeclListTableColumn[] columns)
    {
        for(int loop = 0;loop < columns.length;loop++){
            final ElementDeclListTableColumn column = columns[loop];
            if(column instanceof ElementDeclTypeLNColumn){
                return (ElementDeclTypeLNColumn)column;
            }
        }
        return null;
    }

    private ElementDeclSubGroupNSColumn getElementDeclSubGroupNSColumn(
        ElementDeclListTableColumn[] columns)
    {
        for(int loop = 0;loop < columns.length;loop++){
            final ElementDeclListTableColumn column = columns[loop];
            if(column instanceof ElementDeclSubGroupNSColumn){
                return (ElementDeclSubGroupNSColumn)column;
            }
        }
        return null;
    }

    private ElementDeclSubGroupLNColumn getElementDeclSubGroupLNColumn(
        ElementDeclListTableColumn[] columns)
    {
        for(int loop = 0;loop < columns.length;loop++){
            final ElementDeclListTableColumn column = columns[loop];
            if(column instanceof ElementDeclSubGroupLNColumn){
                return (ElementDeclSubGroupLNColumn)column;
            }
        }
        return null;
    }

    private ElementDeclBalanceColumn getElementDeclBalanceColumn(
        ElementDeclListTableColumn[] columns)
    {
        for(int loop = 0;loop < columns.length;loop++){
            final ElementDeclListTableColumn column = columns[loop];
            if(column instanceof ElementDeclBalanceColumn){
                return (ElementDeclBalanceColumn)column;
            }
        }
        return null;
    }

    private ElementDeclPeriodTypeColumn getElementDeclPeriodTypeColumn(
        ElementDeclListTableColumn[] columns)
    {
        for(int loop = 0;loop < columns.length;loop++){
            final ElementDeclListTableColumn column = columns[loop];
            if(column instanceof ElementDeclPeriodTypeColumn){
                return (ElementDeclPeriodTypeColumn)column;
            }
        }
        return null;
    }

    /**
     * Matches by reference, not by equals, and returns -1 when the column is absent. The callers
     * pass only columns that were found in the same array.
     */
    private int indexOf(ElementDeclListTableColumn[] columns, ElementDeclListTableColumn column)
    {
        for(int i = 0; i < columns.length; i++){
            if(columns[i] == column){
                return i;
            }
        }
        return -1;
    }

    /**
     * A null column yields null without touching values. Otherwise the raw cell value is turned
     * into a string by that column's own getValueAsString.
     */
    public String getValueAsString(
        Object[] values, ElementDeclListTableColumn[] columns,
        ElementDeclListCommandTableColumn column)
    {
        return column != null
            ? column.getValueAsString(values[indexOf(columns, column)]) : null;
    }
}
