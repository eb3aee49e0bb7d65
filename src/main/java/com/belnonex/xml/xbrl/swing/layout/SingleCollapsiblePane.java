/*
 * A panel that shows a content component below a title bar holding a label and small toolbar
 * buttons to collapse, expand and maximize it. The buttons only change this pane's own flags and
 * pass the request on to the attached CollapsiblePaneHandler, which does any actual resizing. With
 * no handler set, a click changes only which buttons are visible. updateButtonVisibility keeps the
 * buttons in step with the collapsed, collapsible and maximizable flags after each change. A
 * resize listener records the height while the pane is open, and getters expose that height, the
 * title bar height and the default size ratio.
 */
package com.belnonex.xml.xbrl.swing.layout;

import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * 1つの見出しと対象コンポーネントをもつコンポーネント。
 * 見出し部のボタンで対象コンポーネントを開閉する。
 */
public class SingleCollapsiblePane extends JPanel implements CollapsiblePane.Pane {
    private Color selectedTextColor;
    private Color selectedTitleColor;
    /** 見出し表示ラベル */
    private JLabel titleLabel;
    /** ツールバーボタンを乗せるパネル。タイトルラベルの右側に表示する */
    private JPanel buttonPanel;
    /** 開閉状態を保持 */
    private boolean collapsed = false;
    /**
     * When false, neither the open nor the close button is shown, whatever the collapsed state.
     */
    private boolean collapsible = true;
    /** 最大化の有無 */
    private boolean maximizable = true;

    /** 開くボタン */
    private JButton uncollapseButton;
    /** 閉じるボタン */
    private JButton collapseButton;
    /** 最大化ボタン */
    private JButton maximizeButton;

    /**
     * Receives collapse, uncollapse and maximize requests; while it is null, those requests only
     * change this pane's flags and buttons.
     */
    private CollapsiblePaneHandler handler;
    /** 各見出しごとに表示されるコンポーネント */
    private Component targetComponent;
    /** 開いた状態での高さ */
    private int uncollapsedHeight;
    /** 初期比率 */
    private float defaultSizeRatio;
    /**
     * Holds the label and the button row; it is added to the pane only when a title is given,
     * otherwise it stays detached.
     */
    private JPanel titlePanel;

    /**
     * defaultSizeRatio is only stored for getDefaultSizeRatio. showMaximize decides whether the
     * maximize button is placed in the title bar at all, whereas maximizable only toggles its
     * visibility later.
     */
    public SingleCollapsiblePane(String title,Component targetComponent,boolean showMaximize,float defaultSizeRatio) {
        setLayout(new BorderLayout());

        this.defaultSizeRatio = defaultSizeRatio;
        
        this.targetComponent = targetComponent;
        // The look and feel may not define these keys, so null results fall back to a fixed blue
        // and white.
        selectedTitleColor = UIManager.getColor("InternalFrame.activeTitleBackground");

        selectedTextColor = UIManager.getColor("InternalFrame.activeTitleForeground");
        if (selectedTitleColor == null) {
            selectedTitleColor = new Color(0, 84, 227);
        }
        if (selectedTextColor == null) {
            selectedTextColor = new Color(255, 255, 255);
        }

        titleLabel = new JLabel();
        if (title != null) {
            titleLabel.setText(title);
        }
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setForeground(Color.BLACK);
        titleLabel.setBackground(selectedTitleColor);

        // ボタンが押されたら開く
        uncollapseButton = new MyToolBarButton(Icons.UNCOLLAPSE_ICON);
        uncollapseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCollapsed(false);
            }
        });
        uncollapseButton.setToolTipText(MessageCreator.createMessage("swing.labelOpen"));

        //maximize
        maximizeButton = new MyToolBarButton(Icons.UNCOLLAPSE2_ICON);
        maximizeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                maximize();
            }
        });
        maximizeButton.setToolTipText(MessageCreator.createMessage("swing.labelMaximize"));


        //　ボタンが押されたら閉じる
        collapseButton = new MyToolBarButton(Icons.COLLAPSE_ICON);
        collapseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCollapsed(true);
            }
        });
        collapseButton.setToolTipText(MessageCreator.createMessage("swing.labelClose"));

        // Right-aligned with 1-pixel gaps, and transparent so the title panel's background shows
        // behind the buttons.
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 1));
        buttonPanel.setOpaque(false);

        //maximizeButton は showMaximizeがtrueの場合のみadd
        if (showMaximize) {
        	buttonPanel.add(maximizeButton);
        }
        buttonPanel.add(uncollapseButton);
        buttonPanel.add(collapseButton);

        // タイトル パネル
        titlePanel = new JPanel(new BorderLayout());
        
        // タイトル ラベルとボタン
        if (title != null) {
            // Without a title the whole title bar is left out, buttons included, so such a pane
            // can only be collapsed or maximized by calling setCollapsed or maximize.
            titlePanel.add(BorderLayout.CENTER, titleLabel);
        	titlePanel.add(BorderLayout.EAST,buttonPanel);

        	// 右にボタンを配置し、左にタイトル ラベルを配置
        	add(titlePanel, BorderLayout.NORTH);

            // Add etched line border
            Border etchLine = BorderFactory.createEtchedBorder();
            titlePanel.setBorder(etchLine);
        }
            
        // Add content area
        add(this.targetComponent, BorderLayout.CENTER);
        
        // Called once all three buttons exist; with the defaults (open, collapsible, maximizable)
        // it hides the open button and shows close and maximize.
        updateButtonVisibility();

        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Keeps the last height seen while open, so the value still holds the open height
                // after collapsing; it stops updating while maximizable is false and is 0 until
                // the first recorded resize.
                if (!collapsed && maximizable) {
                    uncollapsedHeight = getHeight();
                }
            }
        });
    }

    /**
     * 各ボタンの状態を更新
     */
    private void updateButtonVisibility() {
        // While collapsible, exactly one of the open and close buttons is visible; when not
        // collapsible, neither is.
        uncollapseButton.setVisible(collapsed && collapsible);
        maximizeButton.setVisible(maximizable);
        collapseButton.setVisible(!collapsed && collapsible);
    }

    public void setIcon(Icon icon) {
        titleLabel.setIcon(icon);
    }

    public Icon getIcon() {
        return titleLabel.getIcon();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }
    public String getTitle(){
    	return titleLabel.getText();
    }

    public int getUncollapsedHeight(){
    	return uncollapsedHeight;
    }

    /**
     * Reports the title panel's current laid-out height, so it is 0 before the first layout and
     * stays 0 when no title was given.
     */
    public int getTitleHeight(){
    	int ret = 0;
    	ret += titlePanel.getHeight();
    	return ret;
    }

    public Component getTargetComponent(){
    	return targetComponent;
    }

    public void updateColor() {
        repaint();
    }

    /*
     * Property has the collapse state
     * @return true if collapsed, false if normal mode
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * 開閉状態の変更
     * 開閉状態の変更（ボタン表示を更新し、ハンドラに変更処理を行う）
     * @param collapsed 閉じる場合true、開く場合false
     */
    public void setCollapsed(boolean collapsed) {
        // The flag and buttons change before the handler runs, so the handler already sees the new
        // isCollapsed value, and resizes caused by collapsing do not overwrite uncollapsedHeight.
        // Passing the current state still calls the handler again.
        this.collapsed = collapsed;
        updateButtonVisibility();
        if (handler != null) {
            if (collapsed) {
                handler.collapse(this);
            } else {
                handler.uncollapse(this);
            }
        }
    }

    /*
     * Property has button can be collapsed(true) or not(false)
     */
    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        updateButtonVisibility();
    }

    /**
     * 最大化ボタンを表示するかどうか
     * @return 表示する場合true
     */
    public boolean isMaximizable() {
        return maximizable;
    }

    /**
     * 最大化ボタンを表示・非表示にする
     * @param maximizable true for show this button
     */
    public void setMaximizable(boolean maximizable) {
        this.maximizable = maximizable;
        updateButtonVisibility();
    }

    /*
     *   Asks the handler to show this pane as a maximum mode.
     */
    public void maximize() {
        // No flag or button changes here; without a handler the click has no effect.
        if (handler != null) {
            handler.maximize(this);
        }
    }

    public CollapsiblePaneHandler getCollapsiblePaneHandler() {
        return handler;
    }

    public void setCollapsiblePaneHandler(CollapsiblePaneHandler handler) {
        this.handler = handler;
    }

    // javax.swing.JComponent
    public String getToolTipText() {
        // The pane's tooltip text is stored on and shown by the button panel rather than the whole
        // pane.
        return buttonPanel.getToolTipText();
    }

    public void setToolTipText(String text) {
        buttonPanel.setToolTipText(text);
    }

    /**
     * 初期比率を返す
     * @return 初期比率
     */
    public float getDefaultSizeRatio() {
        return defaultSizeRatio;
    }

    /**
     * A null argument keeps that button's current icon, so one icon can be replaced on its own.
     */
    public void setIcons(Icon collapseIcon,Icon uncollapseIcon,Icon maxIcon){
    	if(collapseIcon != null){
    		collapseButton.setIcon(collapseIcon);
    	}

    	if(uncollapseIcon != null){
    		uncollapseButton.setIcon(uncollapseIcon);
    	}

    	if(maxIcon != null){
    		maximizeButton.setIcon(maxIcon);
    	}
    }

    /**
     * On hover, the 1-pixel empty border is swapped for a 1-pixel blue line border, so the
     * highlight does not change the button's size. The border in place on entry is saved and then
     * restored on exit.
     */
    private static class MyToolBarButton extends ToolBarButton {
        Border orgBorder;
        public MyToolBarButton(Icon icon) {
            super (icon);
            setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

            this.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseEntered(MouseEvent e) {
                    // マウスオーバー時に枠線を表示
                    orgBorder = getBorder();
                    setBorder(BorderFactory.createLineBorder(Color.blue));
                }

                public void mouseExited(MouseEvent e) {
                    setBorder(orgBorder);
                }
            });
        }
    }

    static {
        // Runs once at class initialization, before any constructor, so the bundle is registered
        // before the tooltip messages are created.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME, SingleCollapsiblePane.class.getClassLoader());
    }
}
