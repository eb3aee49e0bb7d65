/*
 * Abstract base for element declaration table columns that change the taxonomy by requesting
 * commands instead of editing it directly. Subclasses supply getValue and setValue and build the
 * commands; fireExecutionRequested wraps each command in a CommandEvent for the registered
 * CommandListener. The class also supplies defaults: no tooltip text or width limits (-1), one
 * value per cell, editability decided by a TaxonomyEditability, and conversion of common value
 * types to display strings. The static block registers the editor resource bundle so
 * MessageCreator can build the messages the columns show.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.common.Balance;
import com.belnonex.xml.xbrl.util.xwand.common.PeriodType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ElementDectリスト用のテーブルカラムのベースクラス。
 * 
 */
public abstract class ElementDeclListCommandTableColumn
        implements
            ElementDeclListTableColumn
{
    /**
     * このテーブルカラムの状態。
     */
    protected ElementDeclListCommandTableColumnStatus m_status;
    
    /**
     * Receives the command requests; while it is null, requests are dropped without notice.
     */
    private CommandListener m_comListener;

    /**
     * Starts as a new TaxonomyEditability; setting it to null makes the default isCellEditable
     * allow every cell.
     */
    private TaxonomyEditability m_editability = new TaxonomyEditability();
    
    private EditorView m_editorView = new EditorView();

    public CommandListener getCommandListener()
    {
        return m_comListener;
    }

    public void setCommandListener(CommandListener commandListener)
    {
        m_comListener = commandListener;
    }

    /**
     * このテーブルカラムの状態の取得。
     * 
     * @return このテーブルカラムの状態
     */
    public ElementDeclListCommandTableColumnStatus getStatus()
    {
        return m_status;
    }

    /**
     * このテーブルカラムの状態の設定。
     * 
     * @param status このテーブルカラムの状態
     */
    public void setStatus(ElementDeclListCommandTableColumnStatus status)
    {
        m_status = status;
    }

    /**
     * コマンド実行をリスナ(<code>CommandListner</code>)に依頼する。
     * 
     * @param src コマンド依頼元
     * @param cmd コマンド
     */
    protected void fireExecutionRequested(Object src, Command cmd)
    {
        // Each request becomes a CommandEvent carrying the source and the command, passed
        // synchronously to the single listener.
        if (m_comListener != null) {
            CommandEvent evt = new CommandEvent(src, cmd);
            m_comListener.executionRequested(evt);
        }
    }

    public String getColumnToolTipText()
    {
        // ここでは設定しない。
        return null;
    }

    public int getMaxWidth()
    {
        // ここでは設定しない。
        return -1;
    }

    public int getMinWidth()
    {
        // ここでは設定しない。
        return -1;
    }

    public int getPreferredWidth()
    {
        // ここでは設定しない。
        return -1;
    }

    /**
     * Balance and PeriodType become their getValue text, strings are returned unchanged, and
     * documents become their escaped absolute system id; null stays null and any other object uses
     * toString.
     */
    public String getValueAsString(Object inValue)
    {
        if (inValue == null) {
            return null;
        } else if (inValue instanceof Balance) {
            return ((Balance) inValue).getValue();
        } else if (inValue instanceof PeriodType) {
            return ((PeriodType) inValue).getValue();
        } else if (inValue instanceof String) {
            return (String) inValue;
        } else if (inValue instanceof XBRLDocument) {
            return URIUtils.toEscapedAbsoluteURIStringNE(
                    ((XBRLDocument) inValue).getSystemId());
        } else {
            return inValue.toString();
        }
    }

    /**
     * 文字列の左右のspaceを削除する。nullの場合は何もしない。
     * 
     * @param text 文字列
     * @return trimされた文字列
     */
    protected String trim(String text)
    {
        return text != null ? text.trim() : null;
    }

    public String getValueAsString(ElementDecl inKey)
    {
        final Object value = getValue(inKey);
        // A missing value is shown as an empty string, so the display text and the tooltip are
        // never null.
        return value != null ? getValueAsString(value) : "";
    }
    
    public String getToolTipText(ElementDecl inKey)
    {
        return getValueAsString(inKey);
    }

    /**
     * @return 分類のEditabilityを返す
     */
    public TaxonomyEditability getTaxonomyEditability()
    {
        return m_editability;
    }

    /**
     * @param editability 設定する Editability
     */
    public void setTaxonomyEditability(TaxonomyEditability editability)
    {
        this.m_editability = editability;
    }

    /**
     * @return EditorView を返す
     */
    public EditorView getEditorView()
    {
        return m_editorView;
    }

    /**
     * @param editorView 設定する EditorView
     */
    public void setEditorView(EditorView editorView)
    {
        this.m_editorView = editorView;
    }

    /**
     * {@inheritDoc}<br>
     * このクラスでは編集可否のデフォルト実装を提供する。<br>
     * 既定では、taxonomyEditabilityに要素宣言（<code>ElementDecl</code>）を
     * 渡し、その結果を返す。<br>
     * ただし、taxonomyEditabilityがnull の場合は、trueを返す。
     * <br>
     */
    public boolean isCellEditable(ElementDecl inKey)
    {
        if (m_editability == null) {
            return true;
        }
        return m_editability.isEditable(inKey);
    }
    
    public boolean hasMultipleValues(ElementDecl inDecl)
    {
        // デフォルトでは複数設定不可とする
        return false;
    }
    
    /**
     * Registers the resource bundle when the class loads, before any subclass builds a message.
     */
    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
}
