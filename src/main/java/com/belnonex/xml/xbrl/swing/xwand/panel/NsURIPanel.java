/*
 * Shows a namespace URI as a localized caption on the left and the URI text on the right. The URI
 * is kept only as the text of the right-hand label, so getNamespaceURI returns whatever
 * setNamespaceURI last stored, null included.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * NsURIPanel.java
 *
 * 名前空間URI表示画面クラス
 */
public class NsURIPanel extends JPanel
{

    /**
     * Runs once when the class loads, registering the resource bundle before any constructor
     * reaches jbInit, which looks up the caption through MessageCreator.
     */
    static
    {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * NsURIPanelを作成します。
     */
    public NsURIPanel()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 画面表示設定を行います。
     */
    public void init()
    {
    }

    /**
     * GUI初期化
     */
    void jbInit() throws Exception
    {
        // The caption is the message for "label.nsURI" followed by ": ", and the URI label in the
        // centre takes the remaining width.
        nsURITLabel.setText(MessageCreator.createMessage("label.nsURI") + ": ");
        this.setLayout(borderLayout1);
        this.add(nsURITLabel, BorderLayout.WEST);
        this.add(nsURICLabel, BorderLayout.CENTER);
    }

    /**
     * 名前空間URIを設定します。
     * 
     * @param uri
     *            名前空間URI
     */
    public void setNamespaceURI(String uri)
    {
        nsURICLabel.setText(uri);
    }

    /**
     * 名前空間URIを取得します。
     * 
     * @return 名前空間URI
     */
    public String getNamespaceURI()
    {
        return nsURICLabel.getText();
    }

    /**
     * @see Component#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled)
    {
        // Passes the flag to the panel itself and to setEditable, which applies it to each
        // component in m_componentList.
        super.setEnabled(enabled);
        setEditable(enabled);
        return;
    }

    /**
     * 編集モードを変更します。
     * 
     * @param editable
     *            true なら編集可能、false なら編集不可
     */
    public void setEditable(boolean editable)
    {
        for (int i = 0; i < m_componentList.size(); ++i)
        {
            SwingUtils.setEditable((Component) m_componentList.get(i), editable);
        }
        return;
    }

    private BorderLayout borderLayout1 = new BorderLayout();

    private JLabel nsURITLabel = new JLabel();

    private JLabel nsURICLabel = new JLabel();

    /** 名前空間URIが含まれるフォームリスト */
    private Vector m_componentList = new Vector();
}
