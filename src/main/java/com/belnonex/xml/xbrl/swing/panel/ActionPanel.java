/*
 * Relays action events from registered text fields and combo boxes to the listeners added to this
 * panel. addActionComponent attaches one shared delegate listener to each component. When a
 * component fires, fireActionPerformed builds a new event whose source is this panel and calls
 * each registered listener in order of addition. The listener list is created only on the first
 * addActionListener; before that, getActionListeners returns a shared empty array and firing does
 * nothing.
 */
package com.belnonex.xml.xbrl.swing.panel;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * {@link java.lang.String}の入力が期待されるコンポーネントにエンターキーが押されたことが通知される度、 表明済みの{@link java.awt.event.ActionListener}からイベント通知を受けるパネルです。
 */
public class ActionPanel extends JPanel {
    /**
     * Shared zero-length result used while no listener has ever been added.
     */
    private static final ActionListener[] EMPTY_LISTENERS = new ActionListener[0];

    /**
     * Null until the first addActionListener. Duplicates are allowed, so a listener added twice is
     * called twice per event.
     */
    private List actionListenerList;

    /**
     * このパネルの内部で使用する委譲先のリスナーです。
     */
    private ActionListener delegateActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            fireActionPerformed();
        }
    };

    /**
     * ActionPanelを生成します。
     */
    public ActionPanel() {
        super();
    }

    /**
     * isDoubleBufferedパラメータの指定に従って、ダブルバッファリングが使用されているかどうかが設定されたActionPanelを生成します。
     * 
     * @param isDoubleBuffered
     *            ダブルバッファリングを使用しない場合は<code>false</code>
     */
    public ActionPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    /**
     * レイアウトマネージャを指定して、ActionPanelを生成します。
     * 
     * @param layout
     *            このパネルに設定するレイアウトマネージャ
     */
    public ActionPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * LayoutおよびisDoubleBufferedの設定を指定して、ActionPanelを生成します。
     * 
     * @param layout
     *            このパネルに設定するレイアウトマネージャ
     * @param isDoubleBuffered
     *            ダブルバッファリングを使用しない場合は<code>false</code>
     */
    public ActionPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    /**
     * 入力の完了が通知されたことを受け取るオブジェクトをこの{@link ActionPanel}に表明します。
     * 
     * @param listener
     *            入力の完了が通知されたことを受け取るオブジェクト
     */
    public void addActionListener(ActionListener listener) {
        if (actionListenerList == null) {
            // Created lazily with room for two listeners.
            actionListenerList = new ArrayList(2);
        }
        actionListenerList.add(listener);
    }

    /**
     * 入力の完了が通知されたことを受け取るオブジェクトとして、 過去に登録されたオブジェクトをこの{@link ActionPanel}から抹消します。
     * 
     * @param listener
     *            このパネルから抹消する{@link ActionListener}
     */
    public void removeActionListener(ActionListener listener) {
        if (actionListenerList == null) {
            return;
        }
        // List.remove(Object) drops only the first matching entry, so one of two duplicate
        // registrations stays.
        actionListenerList.remove(listener);
    }

    /**
     * このパネルに接続されたすべてのアクションリスナを表す配列を取得します。
     * 
     * @return すべての{@link ActionListener}の配列
     */
    public ActionListener[] getActionListeners() {
        if (actionListenerList == null) {
            return EMPTY_LISTENERS;
        }
        // Returns a new array, so changing it does not change the registered listeners.
        return (ActionListener[]) actionListenerList.toArray(new ActionListener[actionListenerList.size()]);
    }

    /**
     * エンターキーが押されたことをこのパネルに通知するコンポーネントを追加します。
     * <p>
     * このパネルは、引数のコンポーネントのクラスによって{@link java.awt.event.ActionListener}が追加され、引数のコンポーネントのエンターキーが押されたことをリスニングします。
     * 現在このメソッドは、JComboBoxクラスとJTextFieldクラスにのみ対応しており、これ以外のクラスを渡した場合、引数のコンポーネントに何らの変更も加えません。
     * </p>
     * 
     * @param component
     *            追加するコンポーネント
     */
    public void addActionComponent(Component component) {
        // JComboBox fires action events on a selection change as well as on Enter, so combo boxes
        // trigger the panel's listeners in both cases.
        if (component instanceof JTextField) {
            ((JTextField) component).addActionListener(delegateActionListener);
        } else if (component instanceof JComboBox) {
            ((JComboBox) component).addActionListener(delegateActionListener);
        }
    }

    /**
     * 入力が完了したことをこのパネルに通知するコンポーネントを、 パネルから削除します。
     * <p>
     * このパネルは、引数のコンポーネントのクラスに応じて、引数のコンポーネントからリスナを削除します。
     * 現在このメソッドは、JComboBoxクラスとJTextFieldクラスにのみ対応しており、これ以外のクラスを渡した場合、何らの変更も加えません。
     * </p>
     * 
     * @param component
     *            削除するコンポーネント
     */
    public void removeActionComponent(Component component) {
        if (component instanceof JTextField) {
            ((JTextField) component).removeActionListener(delegateActionListener);
        } else if (component instanceof JComboBox) {
            ((JComboBox) component).removeActionListener(delegateActionListener);
        }
    }

    /**
     * 現在のリスナに入力完了を通知します。
     */
    public void fireActionPerformed() {
        if (actionListenerList == null) {
            return;
        }

        // The event source is this panel, not the component that fired, with id ACTION_FIRST and a
        // fixed command string.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_FIRST, "action performed");
        // The size is read once, and listeners are called by index in order of addition.
        int size = actionListenerList.size();
        for (int i = 0; i < size; i++) {
            ((ActionListener) actionListenerList.get(i)).actionPerformed(event);
        }
    }
}
