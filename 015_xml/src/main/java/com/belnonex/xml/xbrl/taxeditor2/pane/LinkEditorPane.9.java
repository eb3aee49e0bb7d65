package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.ReferenceLinkPartTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.RelationLinkTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.transfer.ResourceLinkTreeNodeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import java.awt.Component;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * 各種リンクエディタのベースクラス
 *
 */
public abstract class LinkEditorPane extends AbstractEditorPane implements ModelSelectionListener,
        ModelEventListener, SequenceCommandExecutor {

    /** ツリーテーブル */
    protected JTreeTable m_treeTable;

    /** アクション用のボタン */
    private JButton actionButton;

    /** カラム選択解除用ボタン */
    private JButton columnDeselectButton;

    /** リンクモデル */
    private LinkModel linkModel;

    /** 表示オプションモデル */
    private DisplayOptionModel displayOptionModel;

    /**
     * ドラッグ用のリスナークラス
     */
    private class MyDragGestureListener implements DragGestureListener {

        /* 親pane */
        private final LinkEditorPane editorPane = LinkEditorPane.this;

        /** ドラッグ用リスナ */
        private DragSourceListener dragSourceListener;

        /**
         * @param dragSourceListener ドラッグ用リスナ
         */
        public MyDragGestureListener(DragSourceListener dragSourceListener) {
            this.dragSourceListener = dragSourceListener;
        }

        /*
         * (非 Javadoc)
         *
         * @see
         * java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd
         * .DragGestureEvent)
         */
        @Override
        public void dragGestureRecognized(DragGestureEvent evt) {

            Component component = evt.getComponent();

            if (component == editorPane.m_treeTable) {

                // トランスファブルの作成

                TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(((JTreeTable) component).getTree());
                // With nothing selected there is nothing to transfer, so no drag is started.
                if (nodes.length <= 0) {
                    return;
                }

                // Dragging starts only while the tree column holds the selection. A selection in
                // the table cells does not begin a drag.
                if (!JTreeTableUtils.isTreeSelected(editorPane.m_treeTable)) {

                    // ツリーがアクティブでないので、何もせずreturn

                    return;
                }

                TreeNode firstNode = nodes[0];

                // The type of the first selected node decides what kind of drag this is. Selected
                // nodes of any other kind are left out of the transferable without notice, so a
                // mixed selection drags only the nodes that match the first one.
                if (firstNode instanceof RelationLinkTreeNode) {

                    // RELATION LINK to RELATION LINK

                    List<RelationLinkTreeNode> sourceList = new ArrayList<RelationLinkTreeNode>();
                    for (int index = 0; index < nodes.length; index++) {
                        TreeNode node = nodes[index];
                        if (node instanceof RelationLinkTreeNode) {
                            sourceList.add((RelationLinkTreeNode) node);
                        }
                    }

                    RelationLinkTreeNode[] source = new RelationLinkTreeNode[sourceList.size()];
                    sourceList.toArray(source);

                    RelationLinkTreeNodeTransferable transferable = new RelationLinkTreeNodeTransferable(source);

                    // Start a move drag carrying only the relation nodes. The listener passed in
                    // at construction receives the drag-source events.
                    evt.getDragSource().startDrag(evt, DragSource.DefaultMoveDrop, transferable, dragSourceListener);

                } else if (firstNode instanceof ResourceLinkTreeNode && !(firstNode instanceof ReferenceLinkPartTreeNode)) {

                    // RESOURCE LINK to RESOURCE LINK

                    List<ResourceLinkTreeNode> sourceList = new ArrayList<ResourceLinkTreeNode>();
                    for (int index = 0; index < nodes.length; index++) {
                        TreeNode node = nodes[index];
                        if (node instanceof ResourceLinkTreeNode && !(node instanceof ReferenceLinkPartTreeNode)) {
                            sourceList.add((ResourceLinkTreeNode) node);
                        }
                    }

                    ResourceLinkTreeNode[] source = new ResourceLinkTreeNode[sourceList.size()];
                    sourceList.toArray(source);

                    ResourceLinkTreeNodeTransferable transferable = new ResourceLinkTreeNodeTransferable(source);

                    evt.getDragSource().startDrag(evt, DragSource.DefaultMoveDrop, transferable, dragSourceListener);

                } else if (firstNode instanceof ReferenceLinkPartTreeNode) {

                    // REFERENCE LINK PART to REFERENCE LINK PART

                    List<ReferenceLinkPartTreeNode> sourceList = new ArrayList<ReferenceLinkPartTreeNode>();
                    for (int index = 0; index < nodes.length; index++) {
                        TreeNode node = nodes[index];
                        if (node instanceof ReferenceLinkPartTreeNode) {
                            sourceList.add((ReferenceLinkPartTreeNode) node);
                        }
                    }

                    ReferenceLinkPartTreeNode[] source = new ReferenceLinkPartTreeNode[sourceList.size()];
                    sourceList.toArray(source);

                    ReferenceLinkPartTreeNodeTransferable transferable = new ReferenceLinkPartTreeNodeTransferable(
                            source);

                    evt.getDragSource().startDrag(evt, DragSource.DefaultMoveDrop, transferable, dragSourceListener);

                }

            }

        }

    }

    /**
     * このpane用のコマンドリスナークラス
     */
    private class MyCommandListener implements CommandListener {

        /* 親pane */
        private final LinkEditorPane editorPane = LinkEditorPane.this;

        /* 複合コマンド */
        private DefaultSequenceCommand sequenceCommand;

        public MyCommandListener() {
        }

        /*
         * (非 Javadoc)
         *
         * @see
         * com.belnonex.xml.xbrl.taxeditor2.event.CommandListener#sequenceStarted
         * (com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent)
         */
        @Override
        public void sequenceStarted(CommandEvent evt) {

            // Opening a sequence starts a new buffer. Any commands buffered and not yet run are
            // dropped.
            sequenceCommand = new ExtendedSequenceCommand(this, MessageCreator
                    .createMessage("taxeditor.command.editLinkinfo"));

        }

        /*
         * (非 Javadoc)
         *
         * @see
         * com.belnonex.xml.xbrl.taxeditor2.event.CommandListener#sequenceEnded
         * (com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent)
         */
        @Override
        public void sequenceEnded(CommandEvent evt) {

            // Collect the distinct descriptions of the buffered commands. Commands with equal
            // descriptions count once.
            Set<String> descriptionSet = new HashSet<String>();
            for (int index = 0, count = sequenceCommand.getCommandCount(); index < count; index++) {
                Command command = sequenceCommand.getCommand(index);
                descriptionSet.add(command.getDescription());
            }

            // If every buffered command has the same description, the sequence is rebuilt under
            // that description instead of the generic edit-link one. An empty sequence gives an
            // empty set and keeps the generic name. The rebuilt command keeps the original source
            // and command order.
            if (descriptionSet.size() == 1) {

                // コマンドの種類がすべて同一の場合は、descriptionを置き換える。

                String description = descriptionSet.iterator().next();

                DefaultSequenceCommand command = new ExtendedSequenceCommand(sequenceCommand.getSource(), description);

                for (int index = 0, count = sequenceCommand.getCommandCount(); index < count; index++) {
                    command.addCommand(sequenceCommand.getCommand(index));
                }

                sequenceCommand = command;

            }

            try {

                editorPane.executeCommand(sequenceCommand);

            } catch (Exception exc) {

                // An execution failure is shown to the user as an error dialog and is not
                // rethrown.
                MessageDialog.showMessageDialog(editorPane.getComponent(), exc.getMessage(), JOptionPane.ERROR_MESSAGE);

            } finally {

                // Clearing the buffer even after a failure means the next request runs at once
                // instead of joining a dead sequence.
                sequenceCommand = null;

            }

        }

        /*
         * (非 Javadoc)
         *
         * @see
         * com.belnonex.xml.xbrl.taxeditor2.event.CommandListener#executionRequested
         * (com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent)
         */
        @Override
        public void executionRequested(CommandEvent evt) {

            Command command = evt.getCommand();

            // A null buffer means no sequence is open, so the command runs on its own. Otherwise
            // it is held until sequenceEnded runs the whole group as one command.
            if (sequenceCommand == null) {

                try {

                    editorPane.executeCommand(command);

                } catch (Exception exc) {

                    MessageDialog.showMessageDialog(editorPane.getComponent(), exc.getMessage(),
                            JOptionPane.ERROR_MESSAGE);

                } finally {

                    sequenceCommand = null;

                }

            } else {

                sequenceCommand.addCommand(command);

            }

        }

    }

}
