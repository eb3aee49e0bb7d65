/*
 * A context-list column whose header name and cell text both come from a ContextStringConverter
 * and whose id is set at construction. getValue returns the same string as getValueAsString, and
 * the column class is always String. An editor view is not used: the setter does nothing and the
 * getter returns null. Equality and hashing use only the column id.
 */
package com.belnonex.xml.xbrl.inscrt2.table.context;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ContextStringConverter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * コンテクストリストのテーブルカラムを表します。
 */
public class ContextStringConverterTableColumn implements ContextListTableColumn
{
    
    private String columnId;
    private ContextStringConverter converter;
    
    /**
     * ContextStringConverterTableColumnオブジェクトを作成します。
     * @param id カラムID
     * @param converter コンテクストを文字列化するオブジェクト
     */
    public ContextStringConverterTableColumn(String id, ContextStringConverter converter)
    {
        this.columnId = id;
        this.converter = converter;
    }
    
    /*
     * @see com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn#getColumnId()
     */
    public String getColumnId()
    {
        return columnId;
    }
    
    /*
     * @see com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn#getColumnName()
     */
    public String getColumnName()
    {
        return converter.getName();
    }
    
    /*
     * @see com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn#getValueAsString(java.lang.Object)
     */
    public String getValueAsString(Object value)
    {
        // The value must be a Context, or the cast throws ClassCastException.
        return converter.convertContextToString((Context) value);
    }
    
    public Object getValue(Object value)
    {
        return getValueAsString(value);
    }
    
    public EditorView getEditorView()
    {
        return null;
    }
    
    public void setEditorView(EditorView editorView)
    {
    }
    
    /**
     * Two columns with the same id are equal even when their converters differ; hashCode uses the
     * same id, so the two agree.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof ContextStringConverterTableColumn)
        {
            ContextStringConverterTableColumn that = (ContextStringConverterTableColumn) obj;
            return getColumnId().equals(that.getColumnId());
        }
        return super.equals(obj);
    }
    
    public int hashCode()
    {
        return getColumnId().hashCode();
    }

    /*
     * @see com.belnonex.xml.xbrl.inscrt2.table.context.ContextListTableColumn#getColumnClass()
     */
    public Class getColumnClass()
    {
        // 現状はStringのみ。
        return String.class;
    }

}
