/*
 * Temporarily detaches the listeners of one combo box or tree so that changes made by code fire no
 * events, then reattaches the same listeners. Removals are counted per kind: only the outermost
 * remove saves and detaches, and only the restore that brings the count back to zero reattaches.
 * Remove and restore calls therefore have to be made in matching pairs. Listeners added while the
 * others are detached are left in place by the restore.
 */
package com.belnonex.xml.xbrl.swing.util;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;

public class ListenerKeeper {
	private JComponent component;
	/**
	 * Action and item listeners taken off the combo box; null while nothing is held.
	 */
	private ActionListener savedActionListeners[];
	private ItemListener  savedItemListeners[];
	private TreeSelectionListener savedTreeSelectionListeners[];
	/**
	 * Listeners taken directly off a DefaultTreeSelectionModel, kept apart from those registered
	 * on the JTree itself.
	 */
	private TreeSelectionListener savedSelectionModelListeners[];
	/**
	 * Nesting count for removeActionListeners; e.g. two removes followed by two restores reattach
	 * on the second restore.
	 */
	private int actionRemovalDepth = 0;
	private int treeSelectionRemovalDepth = 0;
	public ListenerKeeper( JComponent component ) {
		this.component = component;
	}
	public synchronized void removeActionListeners() {
		if ( component instanceof JComboBox ) {
			if ( actionRemovalDepth == 0 ) {
				JComboBox box = (JComboBox) component;
				savedActionListeners = box.getActionListeners();
				for ( int i = 0; i < savedActionListeners.length; i++ ) {
					box.removeActionListener( savedActionListeners[i] );
				}
				savedItemListeners = box.getItemListeners();
				for ( int j = 0; j < savedItemListeners.length; j++ ) {
					box.removeItemListener( savedItemListeners[j] );
				}
			}
		}
		actionRemovalDepth++;
	}
	public synchronized void restoreActionListeners() {
		// With nothing saved there was no matching remove, so the count is left unchanged.
		if ( savedActionListeners == null ) return;
		actionRemovalDepth--;
		if ( component instanceof JComboBox ) {
			if ( actionRemovalDepth == 0 ) {
				JComboBox box = (JComboBox) component;
				for ( int i = 0; i < savedActionListeners.length; i++ ) {
					box.addActionListener( savedActionListeners[i] );
				}
				savedActionListeners = null;
				for ( int j = 0; j < savedItemListeners.length; j++ ) {
					box.addItemListener( savedItemListeners[j] );
				}
				savedItemListeners = null;
			}
		}
	}	
	public synchronized void removeTreeSelectionListeners() {
		if ( component instanceof JTree ) {
			if ( treeSelectionRemovalDepth == 0 ) {
				JTree tree = (JTree) component;
				savedTreeSelectionListeners = tree.getTreeSelectionListeners();
				for ( int i = 0; i < savedTreeSelectionListeners.length; i++ ) {
					tree.removeTreeSelectionListener( savedTreeSelectionListeners[i] );
				}
				// Selection models of other types keep their listeners.
				if ( tree.getSelectionModel() instanceof DefaultTreeSelectionModel ) {
					DefaultTreeSelectionModel smodel = (DefaultTreeSelectionModel) tree.getSelectionModel();
					savedSelectionModelListeners = smodel.getTreeSelectionListeners();
					for ( int j = 0; j < savedSelectionModelListeners.length; j++ ) {
						smodel.removeTreeSelectionListener( savedSelectionModelListeners[j] );
					}					
				}
			}
		}
		treeSelectionRemovalDepth++;
	}
	public synchronized void restoreTreeSelectionListeners() {
		if ( savedTreeSelectionListeners == null ) return;
		treeSelectionRemovalDepth--;
		if ( component instanceof JTree ) {
			if ( treeSelectionRemovalDepth == 0 ) {
				JTree tree = (JTree) component;
				for ( int i = 0; i < savedTreeSelectionListeners.length; i++ ) {
					tree.addTreeSelectionListener( savedTreeSelectionListeners[i] );
				}
				savedTreeSelectionListeners = null;
				if ( tree.getSelectionModel() instanceof DefaultTreeSelectionModel ) {
					DefaultTreeSelectionModel smodel = (DefaultTreeSelectionModel) tree.getSelectionModel();
					for ( int j = 0; j < savedSelectionModelListeners.length; j++ ) {
						smodel.addTreeSelectionListener( savedSelectionModelListeners[j] );
					}
					savedSelectionModelListeners = null;
				}
			}
		}
	}
}
