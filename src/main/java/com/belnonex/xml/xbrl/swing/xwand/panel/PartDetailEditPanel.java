/*
 * Edits a part as free text in a wrapping text area, plus a role chosen or typed in an editable
 * combo box, stacked vertically, and notifies PartDetailListener objects of changes. Leaving the
 * text area fires event type 1, and any action on the role combo fires type 3. Events here are
 * fired without checking whether the source is editable, and the role is held in the combo box
 * alone. The role setters and candidate methods use the keeper built over the combo in jbInit, so
 * jbInit must have completed first.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.PartDetailEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.PartDetailListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * PartDetailEditPanel.java
 *
 * part要素用設定画面クラス
 */
public class PartDetailEditPanel extends JPanel
{

    /**
     * PartDetailEditPanelを作成します。
     */
    public PartDetailEditPanel(AutoCompleteManager autocomp)
    {
        m_compManager = autocomp;
        // If jbInit throws, the trace is only printed and the keeper stays null when the failure
        // comes before it is created.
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
     * role候補を追加します。
     * 
     * @param role
     *            role候補
     */
    public void addRoleCandidate(String role)
    {
        // A null candidate is stored as the empty string, which getRole turns back into null. The
        // change sits between the keeper's removeActionListeners and restoreActionListeners calls
        // because adding the first item to an empty combo also selects it and raises an action
        // event.
        m_listenerKeeper.removeActionListeners();
        if (role == null)
            m_cmbRole.addItem("");
        else
            m_cmbRole.addItem(role);
        m_listenerKeeper.restoreActionListeners();
    }

    /**
     * role候補をクリアします。
     */
    public void removeAllRoleCandidates()
    {
        m_listenerKeeper.removeActionListeners();
        m_cmbRole.removeAllItems();
        m_listenerKeeper.restoreActionListeners();
    }
    
    /**
     * 入力値を履歴に登録します。
     */
    public void updateHistory()
    {
    }

    /**
     * roleを取得します。
     * 
     * @return role
     */
    public String getRole()
    {
        // An empty selection string counts as no role: "" gives null and "r" gives "r".
        String sRole = (String) m_cmbRole.getSelectedItem();
        // コンボボックスの編集値はItemでなくなる可能性がある(getTextField()で値を取得すべき?)
        if (sRole != null && sRole.length() == 0)
            return null;
        return sRole;
    }

    /**
     * roleを設定します。
     * <p>
     * 設定値がcomboboxのitemに含まれていなければ、itemとして追加します。
     * 
     * @param role
     *            role
     */
    public void setRole(String role)
    {
        // A role missing from the items is appended before it is selected, so items ["a"] with
        // setRole("r") give ["a", "r"] with "r" selected; null selects the empty string.
        m_listenerKeeper.removeActionListeners();
        if (role == null)
        {
            m_cmbRole.setSelectedItem("");
        }
        else
        {
            if (!SwingUtils.contains(m_cmbRole, role))
                m_cmbRole.addItem(role);
            m_cmbRole.setSelectedItem(role);
        }
        m_listenerKeeper.restoreActionListeners();
    }

    /**
     * partを取得します。
     * 
     * @return part
     */
    public String getPart()
    {
        return m_taPart.getText();
    }

    /**
     * partを設定します。
     * 
     * @param part
     *            part
     */
    public void setPart(String part)
    {
        // Moving the caret back to 0 after replacing the text makes the scroll pane show the
        // beginning of a long part.
        m_taPart.setText(part);
        m_taPart.setCaretPosition(0);
    }

    /**
     * PartDetailListener配列を取得します。
     * 
     * @return PartDetailListener配列
     */
    public PartDetailListener[] getPartDetailListeners()
    {
        // A new array copied from the Vector, so callers cannot change the registered list through
        // it.
        PartDetailListener[] listeners = new PartDetailListener[m_partDetailListenerList.size()];
        m_partDetailListenerList.copyInto(listeners);
        return listeners;
    }

    /**
     * PartDetailListenerを登録します。
     * 
     * @param listener
     *            PartDetailListener
     */
    public void addPartDetailListener(PartDetailListener listener)
    {
        // Vector.contains uses equals, so a listener added twice is kept once.
        if (!m_partDetailListenerList.contains(listener))
            m_partDetailListenerList.add(listener);
    }

    /**
     * PartDetailListenerを削除します。
     * 
     * @param listener
     *            PartDetailListener
     */
    public void removePartDetailListener(PartDetailListener listener)
    {
        m_partDetailListenerList.remove(listener);
    }

    /**
     * GUI初期化
     */
    void jbInit() throws Exception
    {
        // Rows stack top to bottom: the part row, with a preferred height of 96 and the text area
        // inside a scroll pane, then the role row, with a height of 19.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JPanel pnRole = new JPanel(new BorderLayout());

        JPanel pnPart = new JPanel(new BorderLayout());

        pnPart.setPreferredSize(new Dimension(0, 96));
        pnRole.setPreferredSize(new Dimension(0, 19));
        JScrollPane sp = new JScrollPane(m_taPart);
        m_lbPart.setText("part");
        m_lbRole.setText("role");

        // The combo is editable so that a role outside the candidate list can be typed, and line
        // wrap keeps long parts within the area's width.
        m_cmbRole.setEditable(true);
        m_taPart.setLineWrap(true);
        
        ItemSelectionComboBoxPanel rolePanel =
            new ItemSelectionComboBoxPanel(m_cmbRole);
        SwingUtils.arrangePreferredSize(new JComponent[] { m_lbPart, m_lbRole });
        // layout
        this.add(pnPart, null);
        pnPart.add(m_lbPart, BorderLayout.WEST);
        pnPart.add(sp, BorderLayout.CENTER);
        this.add(pnRole, null);
        pnRole.add(m_lbRole, BorderLayout.WEST);
        pnRole.add(rolePanel, BorderLayout.CENTER);

        m_listenerKeeper = new ListenerKeeper(m_cmbRole);

        // Leaving the text area is the only point where part edits are reported, as type 1; typing
        // alone fires nothing.
        m_taPart.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent fe)
            {
                firePartDetailChanged(1);
            }
        });
        // Every action event of the combo, whether selecting or committing a typed role, fires
        // type 3 with no editability check.
        m_cmbRole.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                firePartDetailChanged(3);
            }
        });

        // setEditable and stopEditing act on these two components only.
        m_componentList.add(m_taPart);
        m_componentList.add(m_cmbRole);

    }

    /**
     * 変更イベントを発生させます。
     * 
     * @param eventType
     *            イベントタイプ
     */
    private void firePartDetailChanged(int eventType)
    {
        // Each listener gets its own new PartDetailEvent, in registration order.
        for (int i = 0; i < m_partDetailListenerList.size(); ++i)
        {
            ((PartDetailListener) m_partDetailListenerList.get(i))
                .changed(new PartDetailEvent(this, eventType));
        }
    }

    /**
     * @see Component#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled)
    {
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

    /**
     * role設定部の編集モードを変更します
     * @param editable true なら編集可能、falseなら編集不可
     */
    public void setRoleEditable(boolean editable)
    {
        // Changes the combo's enabled flag, not its editable flag, so false greys the combo out
        // entirely.
        m_cmbRole.setEnabled(editable);  
    }
    
    /**
     * フォームの編集状態を解除するためにイベントを発生させます。
     */
    public void stopEditing()
    {
        // Sending FOCUS_LOST to the focused text area runs its listener and reports pending part
        // text as type 1; no focus listener is added to the combo here.
        for (int i = 0; i < m_componentList.size(); ++i)
        {
            Component component = (Component) m_componentList.get(i);
            if (component.hasFocus())
                // 編集中ならばフォーカスを解除する。
                component.dispatchEvent(new FocusEvent(component,
                    FocusEvent.FOCUS_LOST));
        }
        return;
    }
    
    public JComboBox getRoleCmb()
    {
        return m_cmbRole;
    }

    private JLabel m_lbPart = new JLabel();

    private JTextArea m_taPart = new JTextArea();

    private JLabel m_lbRole = new JLabel();

    private JComboBox m_cmbRole = new JComboBox();
    
    /** フォームリスト */
    Vector m_componentList = new Vector();

    /** PartDetailリスナリスト */
    private Vector m_partDetailListenerList = new Vector();

    private ListenerKeeper m_listenerKeeper;

    private AutoCompleteManager m_compManager;

}
