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
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Base pane for editing links in a tree table. It starts drags from the table and runs commands,
 * either one at a time or grouped into a single sequence command.
 */
public abstract class LinkEditorPane
	extends AbstractEditorPane
	implements ModelSelectionListener,
			ModelEventListener,
			SequenceCommandExecutor {

  protected JTreeTable m_treeTable;

  private class MyDragGestureListener implements DragGestureListener {

    private DragSourceListener m_dragSrcListener = null;

    public MyDragGestureListener(DragSourceListener dragSrcListener) {
      super();
      m_dragSrcListener = dragSrcListener;
    }

    public void dragGestureRecognized(DragGestureEvent event) {
      Component source = event.getComponent();

      // Only gestures on this pane's own tree table start a drag. Gestures from any other
      // component are ignored.
      if (source == m_treeTable) {
        JTreeTable treeTable = (JTreeTable) source;
        JTree tree = treeTable.getTree();

        TreeNode[] treeNodes = JTreeUtils.getSelectedTreeNodes(tree);
        if (treeNodes.length <= 0) {
          return;
        }

        if (!JTreeTableUtils.isTreeSelected(m_treeTable)) {
          return;
        }

        // The first selected node picks the drag kind. Selected nodes of any other kind are left
        // out of the transfer. For example, selecting a relation, then a resource, then a relation
        // moves only the two relations.
        TreeNode firstNode = treeNodes[0];

        if (firstNode instanceof RelationLinkTreeNode) {
          // begin drag
          List<TreeNode> listData = new ArrayList<TreeNode>();
          for (int i = 0; i < treeNodes.length; i++) {
            TreeNode node = treeNodes[i];
            if (node instanceof RelationLinkTreeNode) {
              listData.add(node);
            }
          }

          RelationLinkTreeNode[] data = new RelationLinkTreeNode[listData.size()];
          listData.toArray(data);

          RelationLinkTreeNodeTransferable transferrable = new RelationLinkTreeNodeTransferable(data);

          DragSource dragSrc = event.getDragSource();

          // Gesture feedback goes to the listener given at construction.
          dragSrc.startDrag(event, DragSource.DefaultMoveDrop, transferrable, m_dragSrcListener);

        } else if (firstNode instanceof ResourceLinkTreeNode && !(firstNode instanceof ReferenceLinkPartTreeNode)) {
          // begin drag
          List<TreeNode> listData = new ArrayList<TreeNode>();
          for (int i = 0; i < treeNodes.length; i++) {
            TreeNode node = treeNodes[i];
            // Reference link parts are excluded here. They are carried only by their own
            // transferable in the branch below.
            if (node instanceof ResourceLinkTreeNode && !(node instanceof ReferenceLinkPartTreeNode)) {
              listData.add(node);
            }
          }

          ResourceLinkTreeNode[] data = new ResourceLinkTreeNode[listData.size()];
          listData.toArray(data);

          ResourceLinkTreeNodeTransferable transferrable = new ResourceLinkTreeNodeTransferable(data);

          DragSource dragSrc = event.getDragSource();

          dragSrc.startDrag(event, DragSource.DefaultMoveDrop, transferrable, m_dragSrcListener);

        } else if (firstNode instanceof ReferenceLinkPartTreeNode) {
          // begin drag
          List<TreeNode> listData = new ArrayList<TreeNode>();
          for (int i = 0; i < treeNodes.length; i++) {
            TreeNode node = treeNodes[i];
            if (node instanceof ReferenceLinkPartTreeNode) {
              listData.add(node);
            }
          }

          ReferenceLinkPartTreeNode[] data = new ReferenceLinkPartTreeNode[listData.size()];
          listData.toArray(data);

          ReferenceLinkPartTreeNodeTransferable transferrable = new ReferenceLinkPartTreeNodeTransferable(data);

          DragSource dragSrc = event.getDragSource();

          dragSrc.startDrag(event, DragSource.DefaultMoveDrop, transferrable, m_dragSrcListener);

        }
      }
    }
  }

  private class MyCommandListener implements CommandListener {

    private DefaultSequenceCommand m_commands = null;

    public MyCommandListener() {
      super();
    }

    public void sequenceStarted(CommandEvent event) {
      // From now until sequenceEnded, requested commands are queued rather than run, all under a
      // generic edit-link description.
      m_commands = new ExtendedSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editLinkinfo"));
    }

    /**
     * Assumes sequenceStarted came first. Otherwise there is no sequence to finish.
     */
    public void sequenceEnded(CommandEvent event) {
      // when all collected commands share one description, the sequence takes that description
      Set<String> descriptions = new HashSet<String>();
      for (int i = 0, n = m_commands.getCommandCount(); i < n; i++) {
        descriptions.add(m_commands.getCommand(i).getDescription());
      }

      // If three queued commands all read "Delete", the sequence is labelled "Delete". Two
      // different descriptions, or no commands at all, keep the generic label.
      if (descriptions.size() == 1) {
        String description = descriptions.iterator().next();
        // The description is fixed at construction, so the sequence is rebuilt with the same
        // source and command order.
        DefaultSequenceCommand commands = new ExtendedSequenceCommand(m_commands.getSource(), description);
        for (int i = 0, n = m_commands.getCommandCount(); i < n; i++) {
          commands.addCommand(m_commands.getCommand(i));
        }
        m_commands = commands;
      }

      try {
        executeCommand(m_commands);
      } catch (Exception e) {
        // Failures are shown to the user and are not passed back to the event sender.
        MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
      } finally {
        // Cleared even on failure, so later requests run immediately again.
        m_commands = null;
      }
    }

    public void executionRequested(CommandEvent event) {
      Command command = event.getCommand();
      // Outside a sequence, each command runs on its own.
      if (m_commands == null) {
        try {
          executeCommand(command);
        } catch (Exception e) {
          MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        } finally {
          m_commands = null;
        }
      } else {
        m_commands.addCommand(command);
      }
    }
  }
}
