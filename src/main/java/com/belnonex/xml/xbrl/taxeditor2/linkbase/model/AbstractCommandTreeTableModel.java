/*
 * Tree table model that hands command requests to one optional CommandListener instead of running
 * the commands itself. Each fire method wraps the source and command in a new CommandEvent and
 * passes it to the listener. A caller such as paste in LinkTreeTableModel calls
 * fireSequenceStarted and fireSequenceEnded in a try/finally around its work, so the listener can
 * treat the commands between them as one group.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.model;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.treetable.AbstractTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;

import javax.swing.tree.TreeNode;

/**
 * コマンドの実行要求を通知するツリーテーブルモデル。<br />
 */

public abstract class AbstractCommandTreeTableModel extends AbstractTreeTableModel {

    /**
     * 親クラスのコンストラクタを呼び出すだけ。
     * 
     * @param root 親クラスに渡すルートノード
     */

    public AbstractCommandTreeTableModel(TreeNode root) {
        super(root);
    }

    /**
     * コマンドリスナーの取得<br />
     * 
     * @return m_comListener
     */

    public CommandListener getCommandListener() {
        return m_comListener;
    }

    /**
     * コマンドリスナーの設定。<br>
     * nullを指定することができる。<br />
     * 
     * @param comListener CommandListener
     */

    public void setCommandListener(CommandListener comListener) {
        m_comListener = comListener;
    }

    /**
     * コマンド起動のリクエストを通知する。<br/>
     * リスナーが設定されていない場合はイベントは通知されない。<br/>
     * 
     * @param source Object コマンドを発行した型
     * @param command Command 実行されるコマンド
     */
    protected void fireExecutionRequested(Object source, Command command) {
        // setCommandListener accepts null, so this check is the only guard: with no listener the
        // event is dropped without error.
        if (m_comListener != null) {
            CommandEvent ce = new CommandEvent(source, command);
            m_comListener.executionRequested(ce);
        }
    }

    /**
     * コマンド起動のシーケンスの開始を通知する。<br/>
     * リスナーが設定されていない場合はイベントは通知されない。<br/>
     * 
     * @param source Object コマンドを発行した型
     */
    protected void fireSequenceStarted(Object source) {
        if (m_comListener != null) {
            // Sequence boundaries carry no command, so a listener must accept a null command on
            // these events.
            CommandEvent ce = new CommandEvent(source, null);
            m_comListener.sequenceStarted(ce);
        }
    }

    /**
     * コマンド起動のシーケンスの終了を通知する。<br/>
     * リスナーが設定されていない場合はイベントは通知されない。<br/>
     * 
     * @param source Object コマンドを発行した型
     */
    protected void fireSequenceEnded(Object source) {
        if (m_comListener != null) {
            CommandEvent ce = new CommandEvent(source, null);
            m_comListener.sequenceEnded(ce);
        }
    }

    /**
     * Only one listener is held; setting another replaces it. It starts as null, so every fire
     * method does nothing until a listener is set.
     */
    private CommandListener m_comListener;
}
