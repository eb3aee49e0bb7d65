package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.taxeditor2.model.SequenceCommandModel;

/**
 * コマンドパターンにおける Command です。<P>
 * 
 * <p>
 * このクラスは、Compositeパターンの Composite 役を担うクラスです。
 * DefaultSequenceCommand クラスを TaxEditor2 用に拡張したものです。
 * </p>
 * 
 * <p>
 * Execute、Redo、Undo イベントの送信前と送信後に、保持するコマンドが 2 つ以上あるとき
 * それぞれ下記のイベントを送信します。
 * <ul>
 * <li>SequenceCommandModel.SEQUENCE_STARTED</li>
 * <li>SequenceCommandModel.SEQUENCE_ENDED</li>
 * </ul>
 * </p>
 * 
 * @see com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand
 * 
 *  
 */
public class ExtendedSequenceCommand extends DefaultSequenceCommand {

    /**
     * ExtendedSequenceCommand オブジェクトを生成します。<P>
     * 
     * @param source		このコマンドのソースオブジェクト
     * @param description	このコマンドの説明
     */
    public ExtendedSequenceCommand(Object source, String description) {

        super(source, description);
    }

    /**
     * Execute イベントを送信します。<P>
     * 
     * @param mgr モデルイベントマネージャ
     */
    public void dispatchExecuteEvents(ModelEventManager mgr) {

        // Listeners see SEQUENCE_STARTED before any child event.
        try {

            // Started is sent inside the try, so ENDED still follows even if sending the child
            // events throws.
            dispatchSequenceStarted(mgr);
            super.dispatchExecuteEvents(mgr);
        } finally {

            // Sent in finally so every started bracket gets a matching end.
            dispatchSequenceEnded(mgr);
        }
    }

    /**
     * Redo イベントを送信します。<P>
     * 
     * @param mgr モデルイベントマネージャ
     */
    public void dispatchRedoEvents(ModelEventManager mgr) {

        try {

            dispatchSequenceStarted(mgr);
            super.dispatchRedoEvents(mgr);
        } finally {

            dispatchSequenceEnded(mgr);
        }
    }

    /**
     * Undo イベントを送信します。<P>
     * 
     * @param mgr モデルイベントマネージャ
     */
    public void dispatchUndoEvents(ModelEventManager mgr) {

        try {

            dispatchSequenceStarted(mgr);
            super.dispatchUndoEvents(mgr);
        } finally {

            dispatchSequenceEnded(mgr);
        }
    }

    /**
     * SEQUENCE_STARTED イベントをモデルイベントマネージャに送信します。<P>
     * 
     * @param mgr	送信先のモデルイベントマネージャ
     */
    private void dispatchSequenceStarted(ModelEventManager mgr) {

        // With zero or one command no bracket events are sent; only the child events go out.
        if (getCommandCount() >= 2) {

            mgr.dispatchModelEvent(getSource(), new SequenceCommandModel(this), SequenceCommandModel.SEQUENCE_STARTED);
        }
    }

    /**
     * SEQUENCE_ENDED イベントをモデルイベントマネージャに送信します。<P>
     * 
     * @param mgr	送信先のモデルイベントマネージャ
     */
    private void dispatchSequenceEnded(ModelEventManager mgr) {

        // Same threshold as the start check, so STARTED and ENDED come in pairs as long as the
        // command count stays the same during dispatch.
        if (getCommandCount() >= 2) {

            mgr.dispatchModelEvent(getSource(), new SequenceCommandModel(this), SequenceCommandModel.SEQUENCE_ENDED);
        }
    }
}
