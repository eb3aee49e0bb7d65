/*
 * Search bar where the user picks one of several finder components from a combo box. The picked
 * component is shown in a card layout keyed by its finder name, and two buttons run it forward or
 * backward. A search asks the visitor provider for a visitor in the chosen direction, lets the
 * current component walk it, then reports the result back to the provider. When nothing is found,
 * a red tooltip pops up under the forward button for popupTime milliseconds. Selection changes go
 * to one optional ChangeListener.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.search;

import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 数式リソース検索用パネル。 検索コンポーネントを格納し、検索ボタンと合わせて提供します。
 * {@link FormulaFinderPanel}は 現在選択されている{@link FormulaFinderComponent}を表示します。
 * コンボボックスでコンポーネントを選択します。
 * {@link FormulaFinderPanel}には 検索結果を管理する{@link FormulaResourceVisitorProvider}
 * を設定します。
 * */
public class FormulaFinderPanel extends JPanel implements
		FormulaFinderController {

	/**
	 * Default display time of the not-found popup, in milliseconds (1.5 seconds).
	 */
	private static final long DEFAULT_POPUP_TIME = 1500;
	private JComboBox finderSelectComboBox;
	private ToolBarButton jbSearch;
	private ToolBarButton jbSearchUp;
	private FormulaFinderComponent currentFinderComponent;
	private FormulaFinderComponent[] finderComponents;
	private Popup notFoundPopup;
	private JToolTip notFoundToolTip;
	private PopupFactory popupFactory;
	private JPanel finderPanel;
	private CardLayout finderCardLayout;

	private long popupTime = DEFAULT_POPUP_TIME;
	private FormulaResourceVisitorProvider visitorProvider;
	private ChangeListener changeListener;

	/**
	 * finderComponentsは1つ以上必要です。
	 */
	public FormulaFinderPanel(FormulaFinderComponent[] finderComponents) {
		this(finderComponents, null);
	}

	public FormulaFinderPanel(FormulaFinderComponent[] finderComponents,
			FormulaResourceVisitorProvider visitorProvider) {
		if (finderComponents == null || finderComponents.length == 0) {
			throw new IllegalArgumentException("finderComponents are empty");
		}

		setLayout(new BorderLayout());
		this.finderComponents = finderComponents
				.clone();
		this.visitorProvider = visitorProvider;

		// search combo
		finderSelectComboBox = new JComboBox();
		finderSelectComboBox.setPreferredSize(new Dimension(120, 20));
		finderSelectComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboBoxChanged();
			}
		});

		// finder panel
		finderPanel = new JPanel();
		finderCardLayout = new CardLayout();
		finderPanel.setLayout(finderCardLayout);

		// Combo index i and array slot i name the same component, which comboBoxChanged relies on.
		// Each card is keyed by its finder name.
		for (FormulaFinderComponent comp : finderComponents) {
			finderSelectComboBox.addItem(comp.getFinderName());
			finderPanel.add(comp, comp.getFinderName());
		}

		finderSelectComboBox.setSelectedIndex(0);

		// not found tooltip
		popupFactory = PopupFactory.getSharedInstance();
		notFoundToolTip = new JToolTip();
		notFoundToolTip.setTipText(MessageCreator
				.createMessage("swing.msgNotFound"));
		notFoundToolTip.setForeground(Color.red);

		// search button
		jbSearch = new ToolBarButton(Icons.SEARCH_FORWARD_ICON);
		jbSearch.setToolTipText(MessageCreator
				.createMessage("swing.labelSearchForward"));

		jbSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				find(true);
			}
		});

		// search up button
		jbSearchUp = new ToolBarButton(Icons.SEARCH_BACKWARD_ICON);
		jbSearchUp.setToolTipText(MessageCreator
				.createMessage("swing.labelSearchBackward"));
		jbSearchUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				find(false);
			}
		});

		// add panels
		add(finderSelectComboBox, BorderLayout.WEST);

		add(finderPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		buttonPanel.add(jbSearch);
		buttonPanel.add(jbSearchUp);
		add(buttonPanel, BorderLayout.EAST);

		// Called directly so that currentFinderComponent is set and the first card is shown, even
		// if no action event fired while the combo was filled.
		comboBoxChanged();
	}

	/**
	 * Index -1 means no selection and leaves the current component as it was.
	 */
	protected void comboBoxChanged() {
		int sel = finderSelectComboBox.getSelectedIndex();
		if (sel == -1)
			return;
		currentFinderComponent = finderComponents[sel];
		finderCardLayout.show(finderPanel, currentFinderComponent
				.getFinderName());
		fireStateChanged();
	}
	
	public int getFinderComponentCount(){
		return finderComponents.length;
	}
	
	public FormulaFinderComponent getFinderComponent(int index){
		return finderComponents[index];
	}
	
	/**
	 * 検索コンポーネントを強制的に選択します。選択結果は
	 * {@link #getSelectedFinderComponent()}にすぐ反映されます。
	 */
	public void setSelectedFinderComponent(FormulaFinderComponent finderComponent) {
		// Selection is by finder name, so the first combo item with that name wins.
		// comboBoxChanged is called directly so the result is visible at once.
		finderSelectComboBox.setSelectedItem(finderComponent.getFinderName());
		comboBoxChanged();
	}

	public void setSelectedFinderComponent(int index) {
		finderSelectComboBox.setSelectedIndex(index);
		comboBoxChanged();
	}

	/**
	 * 選択中の{@link FormulaFinderComponent}を返します。
	 * コンストラクタで引数に指定された{@link FormulaFinderComponent}のいずれか一つです。
	 */
	public FormulaFinderComponent getSelectedFinderComponent() {
		return currentFinderComponent;
	}

	/**
	 * 検索ボタンが押下された時に呼び出されます。
	 */
	public void find(boolean forward) {
		// hide tool tip
		if (notFoundPopup != null) {
			// Any not-found popup still showing from an earlier search is hidden before a new
			// search runs.
			notFoundPopup.hide();
			notFoundPopup = null;
		}

		// not be able to work
		if (visitorProvider == null || currentFinderComponent == null)
			return;

		// resource visitor from provider
		FormulaResourceVisitor visitor = visitorProvider.getVisitor(forward);
		// A null visitor ends the search silently, without calling findResult.
		if (visitor == null)
			return;

		// find
		boolean ret = currentFinderComponent.find(visitor);

		// The provider is told the outcome in both cases, so it can move focus to a match or react
		// to a miss.
		visitorProvider.findResult(ret, visitor);

		// cannot find
		if (!ret) {
			// find button pos
			Point p = jbSearch.getLocation();
			// getLocation is relative to the parent, so the point is converted to screen
			// coordinates. The popup then sits 20 px to the right and just under the button; for
			// example, a button at screen (300, 100) with height 24 gives a popup at (320, 122).
			SwingUtilities.convertPointToScreen(p, jbSearch);

			notFoundPopup = popupFactory.getPopup(null, notFoundToolTip,
					p.x + 20, p.y + jbSearch.getHeight() - 2);
			// The wait runs off the event thread so the UI keeps responding, while showing and
			// hiding go through invokeAndWait onto the event thread. An interruption or a failure
			// in either runnable just ends the thread.
			new Thread() {
				public void run() {
					try {
						// show tool tip
						SwingUtilities.invokeAndWait(new ShowPopup());
						sleep(popupTime);
						// hide tool tip
						SwingUtilities.invokeAndWait(new HidePopup());
					} catch (InterruptedException e) {
					} catch (InvocationTargetException e) {
					}
				}
			}.start();
		}
	}

	/** Not Found の場合にポップアップを表示する時間(msec) */
	public long getPopupTime() {
		return popupTime;
	}

	public void setPopupTime(long popupTime) {
		this.popupTime = popupTime;
	}

	public FormulaResourceVisitorProvider getVisitorProvider() {
		return visitorProvider;
	}

	/**
	 * 検索を行う対象を提供します。
	 * 実際に検索を行う{@link FormulaFinder#find(FormulaResourceVisitor)}の引数になります。
	 */
	public void setVisitorProvider(FormulaResourceVisitorProvider visitorProvider) {
		this.visitorProvider = visitorProvider;
	}

	private class ShowPopup implements Runnable {
		public void run() {
			if (notFoundPopup != null)
				notFoundPopup.show();
		}
	}

	/**
	 * Clears the field after hiding, so a later find does not hide the same popup a second time.
	 */
	private class HidePopup implements Runnable {
		public void run() {
			if (notFoundPopup != null) {
				notFoundPopup.hide();
				notFoundPopup = null;
			}
		}
	}

	public ChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	
	/**
	 * Called on each selection change. During construction no listener is set yet, so nothing is
	 * sent.
	 */
	protected void fireStateChanged(){
		if(changeListener != null){
			changeListener.stateChanged(new ChangeEvent(this));
		}
	}
}
