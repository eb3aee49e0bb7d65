/*
 * Swing panel base class that turns small components into both click targets and drag sources for
 * text snippets aimed at one base component. Each ComponentSupport is registered through
 * addComponentSupport: the subclass lays its component out, the component is mapped to its
 * support, and the panel becomes its mouse listener and drag gesture listener. A click asks the
 * support to act on the base component, while a drag gesture asks it for a Transferable and starts
 * a copy drag. The enterComponent and exitComponent hooks are shared between hover and drag, and
 * draggedComponent marks an active drag so that hover events are ignored until dragDropEnd.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * ドラッグなどの処理を行うコンポーネントサポートパネル
 */
public abstract class ComponentSupportPanel extends JPanel implements DragGestureListener, DragSourceListener, MouseListener {
	
	/** 操作サポートコンポーネントとサポートオブジェクトの対応表 */
	private Map supportMap = new HashMap();
	
	/** パネルの基準となるコンポーネント */
	private Component component;
	/** ドラッグの参照ソース */
	private DragSource dragSource;
	/** マウスが入っているコンポーネント */
	private Component hilightedComponent, draggedComponent;
	/** 有効/無効のフラグ*/
	private boolean enabled = true;
	
	/**
	 * デフォルトコンストラクタ
	 */
	public ComponentSupportPanel(){
	}
	
	/**
	 * ComponentSupportPanelコンストラクタ
	 */
	public ComponentSupportPanel(Component component){
		this();
		
		setComponent(component);
	}
	
	/**
	 * The flag is checked before a drag starts, a click is forwarded or hover highlighting runs.
	 */
	public void setEnabled(boolean f) {
		enabled = f;
	}
	
	/**
	 * パネルの基準となるコンポーネントを設定するメソッド
	 * @param component パネルの基準となるコンポーネント
	 */
	public void setComponent(Component component) {
		// Clicks on any registered component are passed to this component, and a null component
		// makes mouseClicked do nothing.
		this.component = component;
	}
	
	/**
	 * サポートパネルの基準となるコンポーネントを返すメソッド
	 * @return サポートパネルの基準となるコンポーネント
	 */
	public Component getComponent() {
		return component;
	}
	
	/**
	 * 操作サポートコンポーネントを追加するメソッド
	 * @param component 追加する操作サポートコンポーネント
	 */
	public abstract void addComponent(Component component);
	
	/**
	 * コンポーネントにマウスカーソルが乗った際の動作を行うメソッド
	 * @param component コンポーネント
	 */
	public void enterComponent(Component component) {
	}
	
	/**
	 * コンポーネント上からマウスカーソルが去った際の動作を行うメソッド
	 * @param component コンポーネント
	 */
	public void exitComponent(Component component) {
	}

	/**
	 * コンポーネントサポートを追加するメソッド
	 * @param support 追加するコンポーネントサポート
	 */
	public void addComponentSupport(ComponentSupport support) {

		// サポートコンポーネントの取得と追加
		Component component = support.getComponent();
		// The subclass places the component first, and the map entry then lets later events find
		// their support from the event's source component.
		addComponent(component);
		
		supportMap.put(component, support);

		// The panel listens to every registered component, so mouse events arrive here with
		// e.getComponent() naming the component that was clicked or entered.
		component.addMouseListener(this);
			
		// ドラッグリスナの取得
		dragSource = DragSource.getDefaultDragSource();
		// The copy action matches the copy cursor used in startDrag.
		dragSource.createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_COPY, this);
	}

	public void dragGestureRecognized(DragGestureEvent e) {
		if (!enabled) {
			return;
		}

		// ドラッグ可能なコンポーネント内での操作かチェック
		Component component = e.getComponent();
		// The gesture recognizer is only created in addComponentSupport, so the source component
		// has a map entry.
		ComponentSupport support = (ComponentSupport) supportMap.get(component);
		
		if (!support.getComponent().isEnabled()) {
			return;
		}
		
		// ドラッグ可能かチェック
		Transferable transferable = support.getTransferable();

		// A null Transferable means the support has nothing to drag, and no drag is started.
		if (transferable == null) {
			return;
		}

		// ドラッグ開始
		try {
			dragSource.startDrag(e, DragSource.DefaultCopyDrop, transferable, this);
			
			// Once draggedComponent is set, mouseEntered and mouseExited stop changing the
			// highlight. The dragged component is then highlighted even when the pointer had not
			// entered it first.
			draggedComponent = component;
			// enter,exit
			if (hilightedComponent != draggedComponent) {
				if ( hilightedComponent != null ) {
					exitComponent(hilightedComponent);
				}
				enterComponent(draggedComponent);
			}
		} catch (InvalidDnDOperationException ex) {
			ex.printStackTrace();
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (component != null && enabled) {
			Component cursorComponent = e.getComponent();
			
			ComponentSupport support = (ComponentSupport) supportMap.get(cursorComponent);
			// The support writes into the panel's base component, not into the label that was
			// clicked.
			support.clicked(component);
		}
	}

	public void mouseEntered(MouseEvent e) {
		// A component is only highlighted on entry when no drag is active.
		if (draggedComponent == null && enabled) {
			hilightedComponent = e.getComponent();
			enterComponent(hilightedComponent);
		}
	}

	public void mouseExited(MouseEvent e) {
		// The highlight is only removed on exit when no drag is active, so the dragged component
		// stays highlighted until the drop ends.
		if (draggedComponent == null && enabled) {
			exitComponent(e.getComponent());
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void dragDropEnd(DragSourceDropEvent e) {
		// draggedComponentを指定して色を戻す
		exitComponent(draggedComponent);
		// Clearing the field turns hover highlighting back on.
		draggedComponent = null;
	}

	public void dragEnter(DragSourceDragEvent e) {
	}

	public void dragExit(DragSourceEvent e) {
	}

	public void dragOver(DragSourceDragEvent e) {
	}

	public void dropActionChanged(DragSourceDragEvent e) {
	}
}
