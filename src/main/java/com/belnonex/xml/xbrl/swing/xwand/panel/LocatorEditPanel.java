/*
 * Edits the four attributes of a locator (role, title, label and id) as four rows of a caption
 * plus an input, and notifies registered LocatorListener objects when the user changes one.
 * setLocator and the setters push values in, and the getters read the current widget text back.
 * Role is held in both the combo box and the text field of m_rolePanel, and setRole writes both
 * inside m_listenerKeeper's remove and restore calls. Edits reach listeners through
 * fireLocatorChanged with type 1 for role, 2 for title, 3 for label and 4 for id, but only while
 * the edited component counts as editable.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.LocatorEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.LocatorListener;
import com.belnonex.xml.xbrl.xwand.common.Locator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * LocatorEditPanel.java
 *
 * locator設定画面クラス
 */
public class LocatorEditPanel extends JPanel
{

    /**
     * LocatorEditPanelを作成します。
     */
    public LocatorEditPanel()
    {
        // jbInit builds the layout and wires every listener; if it throws, the exception is only
        // printed and construction goes on, so m_listenerKeeper stays null when the failure comes
        // before it is created.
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
        // Adding the first item to an empty combo also selects it and raises an action event, and
        // the combo's listener from jbInit calls setRole and fires a role event, so the change
        // sits between the keeper's removeActionListeners and restoreActionListeners calls. A null
        // candidate is stored as the empty string, which getRole later turns back into null.
        m_listenerKeeper.removeActionListeners();
        if (role == null)
        {
            m_rolePanel.getComboBox().addItem("");
        }
        else
        {
            m_rolePanel.getComboBox().addItem(role);
        }
        m_listenerKeeper.restoreActionListeners();
    }

    /**
     * role候補をクリアします。
     */
    public void removeAllRoleCandidates()
    {
        // Wrapped in the same remove and restore pair as addRoleCandidate, since clearing the
        // items also changes the selected item.
        m_listenerKeeper.removeActionListeners();
        m_rolePanel.getComboBox().removeAllItems();
        m_listenerKeeper.restoreActionListeners();
    }

    public void setLocator(Locator locator)
    {
        // A null locator clears all four fields, and setRole(null) selects the empty string and
        // empties the role text field.
        if (locator == null)
        {
            setRole(null);
            setTitle(null);
            setLabel(null);
            setId(null);
        }
        else
        {
            setRole(locator.getRole());
            setTitle(locator.getTitle());
            setLabel(locator.getLabel());
            setId(locator.getId());
        }
    }

    /**
     * roleを取得します。
     * 
     * @return role
     */
    public String getRole()
    {
        // Reads the combo's selected item, not the text field, and maps an empty string to null: a
        // selection of "" gives null, "r" gives "r", and no selection gives null.
        String sRole = (String) m_rolePanel.getComboBox().getSelectedItem();
        // コンボボックスの編集値はItemでなくなる可能性がある(getTextField()で値を取得すべき?)
        if (sRole != null && sRole.length() == 0)
        {
            return null;
        }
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
        // The combo's own action listener calls this method, so the selection change is wrapped in
        // the keeper's remove and restore pair; the text field is set as well, so either view of
        // m_rolePanel shows the same role.
        m_listenerKeeper.removeActionListeners();
        if (role == null)
        {
            m_rolePanel.getComboBox().setSelectedItem("");
            m_rolePanel.getTextField().setText("");
        }
        else
        {
            // A role not yet among the items is appended first so setSelectedItem picks a real
            // item: with items ["a"], setRole("r") leaves items ["a", "r"], "r" selected and the
            // text field reading "r".
            if (!SwingUtils.contains(m_rolePanel.getComboBox(), role))
            {
                m_rolePanel.getComboBox().addItem(role);
            }

            m_rolePanel.getComboBox().setSelectedItem(role);
            m_rolePanel.getTextField().setText(role);
        }
        m_listenerKeeper.restoreActionListeners();
    }

    /**
     * titleを取得します。
     * 
     * @return title
     */
    public String getTitle()
    {
        return titleTField.getText();
    }

    /**
     * titleを設定します。
     * 
     * @param title
     *            title
     */
    public void setTitle(String title)
    {
        titleTField.setText(title);
    }

    /**
     * labelを取得します。
     * 
     * @return label
     */
    public String getLabel()
    {
        return labelTField.getText();
    }

    /**
     * labelを設定します。
     * 
     * @param label
     *            label
     */
    public void setLabel(String label)
    {
        labelTField.setText(label);
    }

    /**
     * idを取得します。
     * 
     * @return id
     */
    public String getId()
    {
        return idTField.getText();
    }

    /**
     * idを設定します。
     * 
     * @param id
     *            id
     */
    public void setId(String id)
    {
        idTField.setText(id);
    }

    /**
     * LocatorListener配列を取得します。
     * 
     * @return LocatorListener配列
     */
    public LocatorListener[] getLocatorListeners()
    {
        // Returns a new array copied from the Vector, so callers can keep or change it without
        // touching the registered list; with no listeners it is empty.
        LocatorListener[] listeners = new LocatorListener[m_locatorListenerList.size()];
        m_locatorListenerList.copyInto(listeners);
        return listeners;
    }

    /**
     * LocatorListenerを登録します。
     * 
     * @param listener
     *            LocatorListener
     */
    public void addLocatorListener(LocatorListener listener)
    {
        // Vector.contains compares with equals, so registering the same listener twice keeps one
        // entry and it is notified once per change.
        if (!m_locatorListenerList.contains(listener))
        {
            m_locatorListenerList.add(listener);
        }
    }

    /**
     * LocatorListenerを削除します。
     * 
     * @param listener
     *            LocatorListener
     */
    public void removeLocatorListener(LocatorListener listener)
    {
        // Removes the first equal entry; a listener that was never registered is ignored.
        m_locatorListenerList.remove(listener);
    }

    /**
     * GUI初期化
     */
    void jbInit() throws Exception
    {
        // One column of four equal rows: role, title, label and id, in the order the row panels
        // are added below, each row panel asking for a height of 19.
        gridLayout1.setRows(4);
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(0);
        this.setLayout(gridLayout1);
        jPanel1.setLayout(borderLayout1);
        jPanel2.setLayout(borderLayout2);
        jPanel3.setLayout(borderLayout3);
        jPanel4.setLayout(borderLayout4);
        jPanel1.setPreferredSize(new Dimension(0, 19));
        jPanel2.setPreferredSize(new Dimension(0, 19));
        jPanel3.setPreferredSize(new Dimension(0, 19));
        jPanel4.setPreferredSize(new Dimension(0, 19));

        roleLabel.setText("role");
        titleLabel.setText("title");
        labelLabel.setText("label");
        idLabel.setText("id");

        m_rolePanel.getComboBox().setEditable(true);
        m_rolePanel.getTextField().setEditable(true);

        // ラベルの幅を取得
        Dimension d1 = roleLabel.getPreferredSize();
        Dimension d2 = titleLabel.getPreferredSize();
        Dimension d3 = labelLabel.getPreferredSize();
        Dimension d4 = idLabel.getPreferredSize();

        // Every caption is widened to the widest caption plus 8 pixels so the four inputs start at
        // the same x position: caption widths 25, 22, 28 and 10 give 36 for all four, each keeping
        // its own height.
        int width = 0;

        width = Math.max(width, (int) d1.getWidth());
        width = Math.max(width, (int) d2.getWidth());
        width = Math.max(width, (int) d3.getWidth());
        width = Math.max(width, (int) d4.getWidth());

        width += 8;

        roleLabel.setPreferredSize(new Dimension(width, (int) d1.getHeight()));
        titleLabel.setPreferredSize(new Dimension(width, (int) d2.getHeight()));
        labelLabel.setPreferredSize(new Dimension(width, (int) d3.getHeight()));
        idLabel.setPreferredSize(new Dimension(width, (int) d4.getHeight()));

        labelTField.setPreferredSize(new Dimension(100, 10));

        // layout
        this.add(jPanel1, null);
        jPanel1.add(roleLabel, BorderLayout.WEST);
        jPanel1.add(m_rolePanel, BorderLayout.CENTER);
        this.add(jPanel2, null);
        jPanel2.add(titleLabel, BorderLayout.WEST);
        jPanel2.add(titleTField, BorderLayout.CENTER);
        this.add(jPanel3, null);
        jPanel3.add(labelLabel, BorderLayout.WEST);
        jPanel3.add(labelTField, BorderLayout.CENTER);
        this.add(jPanel4, null);
        jPanel4.add(idLabel, BorderLayout.WEST);
        jPanel4.add(idTField, BorderLayout.CENTER);

        m_listenerKeeper = new ListenerKeeper(m_rolePanel.getComboBox());
        // Choosing or typing a role runs setRole(getRole()), which appends a newly typed value as
        // an item and copies it into the text field, then fires a type 1 event with the combo as
        // target.
        m_rolePanel.getComboBox().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                LocatorEditPanel.this.setRole(getRole());
                fireLocatorChanged(m_rolePanel.getComboBox(), 1);
            }
        });
        // Pressing Enter in the role text field or leaving it pushes its text through setRole into
        // the combo and fires type 1; an empty text selects "", which getRole reports as null.
        m_rolePanel.getTextField().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                LocatorEditPanel.this.setRole(m_rolePanel.getTextField().getText());
                LocatorEditPanel.this.fireLocatorChanged(m_rolePanel.getTextField(), 1);
            }
        });
        m_rolePanel.getTextField().addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                LocatorEditPanel.this.setRole(m_rolePanel.getTextField().getText());
                LocatorEditPanel.this.fireLocatorChanged(m_rolePanel.getTextField(), 1);
            }
        });
        // Title, label and id have no setter step: Enter or focus loss only fires types 2, 3 and
        // 4, and listeners read the value back through the getters.
        titleTField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                LocatorEditPanel.this.fireLocatorChanged(titleTField, 2);
            }
        });
        titleTField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                LocatorEditPanel.this.fireLocatorChanged(titleTField, 2);
            }
        });
        labelTField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                LocatorEditPanel.this.fireLocatorChanged(labelTField, 3);
            }
        });
        labelTField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                LocatorEditPanel.this.fireLocatorChanged(labelTField, 3);
            }
        });
        idTField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                LocatorEditPanel.this.fireLocatorChanged(idTField, 4);
            }
        });
        idTField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                LocatorEditPanel.this.fireLocatorChanged(idTField, 4);
            }
        });

        // These five components, in this order, are what setEditable toggles and stopEditing scans
        // for focus; a new input must be added here to take part in both.
        m_componentList.add(m_rolePanel.getComboBox());
        m_componentList.add(m_rolePanel.getTextField());
        m_componentList.add(titleTField);
        m_componentList.add(labelTField);
        m_componentList.add(idTField);
    }

    /**
     * 変更イベントを発生させます。
     * 
     * @param target
     *            変更対象
     * @param eventType
     *            イベントタイプ
     */
    private void fireLocatorChanged(Component target, int eventType)
    {
        // Events from a component that SwingUtils.isEditable reports as not editable are dropped,
        // so focus loss on a read-only field notifies nobody. Otherwise each listener, in
        // registration order, gets its own new LocatorEvent carrying this panel and the type.
        if (!SwingUtils.isEditable(target))
        {
            return;
        }
        for (int i = 0; i < m_locatorListenerList.size(); ++i)
        {
            ((LocatorListener) m_locatorListenerList.get(i)).changed(new LocatorEvent(this, eventType));
        }
    }

    /**
     * @see Component#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled)
    {
        // Besides the panel's own enabled flag, this switches the edit mode of all five input
        // components.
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
     * role部分の編集可否状態を取得します。
     * 
     * @return 編集可否状態
     */
    public boolean isRoleEnabled()
    {
        // Only the combo's enabled flag counts here, matching setRoleEnabled, which changes
        // enabled on the role parts; the title, label and id checks also require the field to be
        // editable.
        return m_rolePanel.getComboBox().isEnabled();
    }

    /**
     * role部分の編集可否状態を設定します。
     * 
     * @param enabled
     *            編集可否状態
     */
    public void setRoleEnabled(boolean enabled)
    {
        // Disables the caption, combo box and text field outright, whereas the title, label and id
        // variants go through SwingUtils.setEditable.
        roleLabel.setEnabled(enabled);
        m_rolePanel.getComboBox().setEnabled(enabled);
        m_rolePanel.getTextField().setEnabled(enabled);
        return;
    }

    /**
     * title部分の編集可否状態を取得します。
     * 
     * @return 編集可否状態
     */
    public boolean isTitleEnabled()
    {
        // True only when the field is both enabled and editable, so a field that is enabled but
        // read-only counts as off.
        return titleTField.isEnabled() && titleTField.isEditable();
    }

    /**
     * title部分の編集可否状態を設定します。
     * 
     * @param enabled
     *            編集可否状態
     */
    public void setTitleEnabled(boolean enabled)
    {
        titleLabel.setEnabled(enabled);
        SwingUtils.setEditable(titleTField, enabled);
        return;
    }

    /**
     * label部分の編集可否状態を取得します。
     * 
     * @return 編集可否状態
     */
    public boolean isLabelEnabled()
    {
        return labelTField.isEnabled() && labelTField.isEditable();
    }

    /**
     * label部分の編集可否状態を設定します。
     * 
     * @param enabled
     *            編集可否状態
     */
    public void setLabelEnabled(boolean enabled)
    {
        labelLabel.setEnabled(enabled);
        SwingUtils.setEditable(labelTField, enabled);
        return;
    }

    /**
     * id部分の編集可否状態を取得します。
     * 
     * @return 編集可否状態
     */
    public boolean isIdEnabled()
    {
        return idTField.isEnabled() && idTField.isEditable();
    }

    /**
     * id部分の編集可否状態を設定します。
     * 
     * @param enabled
     *            編集可否状態
     */
    public void setIdEnabled(boolean enabled)
    {
        idLabel.setEnabled(enabled);
        SwingUtils.setEditable(idTField, enabled);
        return;
    }

    /**
     * フォームの編集状態を解除するためにイベントを発生させます。
     */
    public void stopEditing()
    {
        // A FOCUS_LOST event goes only to the component that has focus and runs its focusLost
        // listener: for the role text field that commits the text through setRole, and for the
        // other fields it fires their change event, so a pending edit reaches listeners before the
        // caller reads the values.
        for (int i = 0; i < m_componentList.size(); ++i)
        {
            Component component = (Component) m_componentList.get(i);
            if (component.hasFocus())
            {
                // 編集中ならばフォーカスを解除する。
                component.dispatchEvent(new FocusEvent(component, FocusEvent.FOCUS_LOST));
            }
        }
        return;
    }

    /**
     * role設定部の背景色を設定します。
     * 
     * @param c
     *            背景色
     */
    public void setBackgroundForRole(Color c)
    {
        // Both role components get the colour, so it shows in whichever view m_rolePanel displays.
        m_rolePanel.getComboBox().setBackground(c);
        m_rolePanel.getTextField().setBackground(c);
        return;
    }

    /**
     * title設定部の背景色を設定します。
     * 
     * @param c
     *            背景色
     */
    public void setBackgroundForTitle(Color c)
    {
        titleTField.setBackground(c);
        return;
    }

    /**
     * label設定部の背景色を設定します。
     * 
     * @param c
     *            背景色
     */
    public void setBackgroundForLabel(Color c)
    {
        labelTField.setBackground(c);
        return;
    }

    /**
     * id設定部の背景色を設定します。
     * 
     * @param c
     *            背景色
     */
    public void setBackgroundForId(Color c)
    {
        idTField.setBackground(c);
        return;
    }

    /**
     * role入力形式を設定します。
     * 
     * @param useTextField
     *            true なら テキストフィールド形式になります、
     *            但しコンボボックスの入力可否状態は変更されません。
     */
    public void setUseTextFieldInsteadOfComboBox(boolean useTextField)
    {
        // This only switches which view m_rolePanel shows; setRole writes both the combo and the
        // text field, so the role is the same in either view.
        if (useTextField)
        {
            m_rolePanel.showTextField();
        }
        else
        {
            m_rolePanel.showComboBox();
        }
        return;
    }

    public JComboBox getRoleCmb()
    {
        return m_rolePanel.getComboBox();
    }

    private GridLayout gridLayout1 = new GridLayout();

    private JPanel jPanel1 = new JPanel();

    private JPanel jPanel2 = new JPanel();

    private JPanel jPanel3 = new JPanel();

    private JPanel jPanel4 = new JPanel();

    private BorderLayout borderLayout1 = new BorderLayout();

    private BorderLayout borderLayout2 = new BorderLayout();

    private BorderLayout borderLayout3 = new BorderLayout();

    private BorderLayout borderLayout4 = new BorderLayout();

    private JLabel roleLabel = new JLabel();

    /**
     * Holds the role as both an editable combo box and a text field, with the visible one chosen
     * by setUseTextFieldInsteadOfComboBox.
     */
    private ComboBoxAndTextFieldPanel m_rolePanel = new ComboBoxAndTextFieldPanel(true);

    private JLabel titleLabel = new JLabel();

    private JTextField titleTField = new JTextField();

    private JLabel labelLabel = new JLabel();

    private JTextField labelTField = new JTextField();

    private JLabel idLabel = new JLabel();

    private JTextField idTField = new JTextField();

    /** フォームリスト */
    private Vector m_componentList = new Vector();

    /** Locatorリスナリスト */
    private Vector m_locatorListenerList = new Vector();

    /**
     * Created in jbInit over the role combo box and null until then; every role setter and
     * candidate method calls it.
     */
    private ListenerKeeper m_listenerKeeper;
}
