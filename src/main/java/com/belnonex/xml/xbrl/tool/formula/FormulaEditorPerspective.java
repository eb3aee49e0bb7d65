/*
 * Floatable perspective for formula editing. It places the inherited layout component above a
 * tabbed pane in a vertical split, adds bottom panes as tabs, and lets callers read or set the
 * split divider position.
 */
package com.belnonex.xml.xbrl.tool.formula;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class FormulaEditorPerspective extends FloatablePerspective
{

    public static final String ID = "perspective.formulaeditor";
    private JSplitPane splitPane;
    private JTabbedPane tabbedPane;

    /**
     * コンストラクター
     */
    public FormulaEditorPerspective()
    {
        super();
        setMovePaneEnabled(false);

        // super.getComponent() is called explicitly because this class's getComponent returns
        // splitPane, which is still null at this point.
        Component component = super.getComponent();
        tabbedPane = new JTabbedPane();
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, component ,tabbedPane);
        splitPane.setDividerSize(7);
        splitPane.setOneTouchExpandable(true);
    }

    /**
     * ID
     */
    public String getId()
    {
        return ID;
    }

    /**
     * 新規インスタンスを取得
     */
    public EditorCore newInstance()
    {
        // Each new instance builds its own split pane and tab pane.
        return new FormulaEditorPerspective();
    }

    public void dispose()
    {
        super.dispose();
    }

    /**
     * 初期化
     */
    public void init()
    {
        super.init();
    }

    /**
     * 表示名を取得
     */
    public String getDisplayName()
    {
        return "Formula";
    }

    public Icon getIcon()
    {
        return Icons.DTS_ICON;
    }

    /**
     * レイアウト用のコンポーネントを取得
     */
    public Component getComponent()
    {
    	return splitPane;
    }

    public void addBottomPane(EditorPane pane)
    {
    	// Each call adds one tab, titled with the pane's display name.
    	tabbedPane.addTab(pane.getDisplayName(),pane.getComponent());
    }
	public int getBottomPaneDividerLocation(){
		// The position is in pixels, as reported by JSplitPane.
		return splitPane.getDividerLocation();
	}
	public void setBottomPaneDividerLocation(int dividerLocation) {
		splitPane.setDividerLocation(dividerLocation);
	}

}
