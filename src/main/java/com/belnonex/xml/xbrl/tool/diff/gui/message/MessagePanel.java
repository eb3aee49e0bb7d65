/*
 * Hosts the message text areas in a tabbed pane whose tabs sit at the bottom. The constructors
 * only install the outer BorderLayout; the tabbed pane is placed into this panel by addMessageTab.
 * addSummaryTab adds a second tab to the same pane. Both tab methods wrap the given area in a
 * scroll pane and clear its text. initMessage clears the message area and brings its tab to the
 * front, so it relies on addMessageTab having run.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.message;

import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * メッセージ表示用コンポーネント。
 */
public class MessagePanel extends JPanel {

    private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();

    BorderLayout mainBorder = new BorderLayout();
    JScrollPane jscrollMessage = new JScrollPane(); 
    JScrollPane m_jscrollSummary = new JScrollPane(); 
    JPanel jpMessage = new JPanel();
    JPanel m_jpSummary = new JPanel();
    JTabbedPane jtabMessage = new JTabbedPane();
    /**
     * Set by the second constructor or by addMessageTab; initMessage dereferences it.
     */
    JTextAreaMessage jtaMessage;
    /**
     * m_jtaSummary is set only by addSummaryTab; borderLayout2 lays out the message tab's panel.
     */
    JTextAreaMessage m_jtaSummary;    BorderLayout borderLayout2 = new BorderLayout();

    public MessagePanel(){
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the area so initMessage can clear it, but puts it in no tab; addMessageTab still has
     * to place it.
     */
    public MessagePanel(JTextAreaMessage jtextMessage){
        try {
            jtaMessage = jtextMessage;
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only sets the layout, so a freshly built panel is empty until a tab method runs.
     */
    void jbInit() throws Exception {
        this.setLayout(mainBorder);
    }

    /**
     * メッセージ出力用のタブを追加
     */
    public void addMessageTab(JTextAreaMessage jtaMessage){
        jpMessage.setLayout(borderLayout2);
        this.jtaMessage = jtaMessage;
        jtabMessage.setTabPlacement(SwingConstants.BOTTOM);
        jtaMessage.setText("");
        // This is where the tabbed pane becomes part of the panel; before this call nothing shows.
        this.add(jtabMessage, BorderLayout.CENTER);
        // The tab title comes from the resource bundle, so it follows the current locale.
        jtabMessage.add(jpMessage, m_res.getString("KEY008006")); //アルゴリズムメッセージ
        jpMessage.add(jscrollMessage,BorderLayout.CENTER);
        // The area becomes the viewport's view, so long output scrolls, and JTextAreaMessage's
        // caret move keeps the last line visible.
        jscrollMessage.getViewport().add(jtaMessage, null);
    }
    /**
     * 集計結果表示用のタブを追加
     */
    public void addSummaryTab(JTextAreaMessage jtaSummary) {
        // This tab does not add the tabbed pane to the panel; it becomes visible once
        // addMessageTab has added the pane.
        m_jpSummary.setLayout(new BorderLayout());
        this.m_jtaSummary = jtaSummary;
        m_jtaSummary.setText("");
        jtabMessage.add(m_jpSummary, m_res.getString("KEY008007")); //集計結果
        m_jpSummary.add(m_jscrollSummary, BorderLayout.CENTER);
        m_jscrollSummary.getViewport().add(m_jtaSummary, null);
    }

    /**
     * メッセージメイン表示用Viewの初期化
     */
    public void initMessage(){
        jtaMessage.setText("");
        // jpMessage must already be a tab, meaning addMessageTab has run; JTabbedPane rejects a
        // component that is not one of its tabs.
        jtabMessage.setSelectedComponent(jpMessage);
    }
    
}
