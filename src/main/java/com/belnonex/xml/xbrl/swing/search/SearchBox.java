package com.belnonex.xml.xbrl.swing.search;

import com.belnonex.xml.xbrl.swing.general.SelectableTextField;
import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.util.search.Searcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A GUI component for search function.
 * This component consists of a keyword text field, <i>find up</i> and <i>find down</i> buttons.
 * 
 */
public class SearchBox extends JPanel {

    /**
     * Maximum number of the recently used keywords kept.
     */
    private int MAX_SIZE = 10;

    /**
     * The button to find down, to next occurrence.
     */
    private ToolBarButton jbSearch;

    /**
     * The button to find up, to last occurrence.
     */
    private ToolBarButton jbSearchUp;

    /**
     * The information about search target, such as the search wors and is case sensitive or not.
     */
    private SearchInfo searchInfo;

    /**
     * The searcher which performs actual search.
     */
    private Searcher searcher;


    /**
     * Popup message, for 'Keyword is not found' message.
     */
    private Popup notFoundPopup;

    /**
     * Tool tip object, to display 'Keyword is not found' message.
     */
    private JToolTip notFoundToolTip;

    /**
     * PopupFactory, used to show and hide 'Keyword not found'.
     */
    private PopupFactory popupFactory;

    /**
     * Time(msec) show and hide popup message.
     */
    private long popupTime = 1500;

    /**
     * Recently used keywords, selectable in the text field.
     */
    private List selectableTexts;

    /**
     * If this is true, searching keyword is performed again when keyword is changed.
     */
    private boolean incrementalSearchEnabled = false;

    /**
     * The text field to input search keyword.
     */
    private SelectableTextField jcomboSearch;



    /**
     * Constructs a search box.
     *
     * @param searcher
     *            a searcher
     */
    public SearchBox(Searcher searcher) {
        // Leaves searchInfo null. setSearchInfo must be called before any search, because
        // performFind and keywordChanged dereference it.
        this(null, searcher);
    }


    /**
     * Constructs a search box.
     *
     * @param searchInfo
     *            a information about search target, such as the search wors and is case sensitive or not.
     * @param searcher
     *            a searcher
     */
    public SearchBox(SearchInfo searchInfo, Searcher searcher) {
        super();
        this.searchInfo = searchInfo;
        this.searcher = searcher;

        popupFactory = PopupFactory.getSharedInstance();
        notFoundToolTip = new JToolTip();
        notFoundToolTip.setTipText(MessageCreator.createMessage("swing.msgNotFound"));
        notFoundToolTip.setForeground(Color.red);

        // the search keyword field.
        jcomboSearch = new SelectableTextField();
        jcomboSearch.setMaximumSize(new Dimension(300, 21));
        jcomboSearch.setPreferredSize(new Dimension(120, 21));
        jcomboSearch.setMinimumSize(new Dimension(50, 21));
        jcomboSearch.getTextComponent().addKeyListener(new KeyListener() {

            // Holds the text at the last Enter. It is cleared by any released key other than Enter
            // or Tab.
            String lastText = null;

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Reacts on key release. The text goes into history before searching; Shift+Enter
                // searches backward and plain Enter searches forward.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    String currentText = jcomboSearch.getText();
                    addSelectableText(currentText);
                    if (lastText == null || !lastText.equals(currentText)) {
                        if (e.isShiftDown()) {
                            performFindUp();
                        } else {
                            performFindDown();
                        }
                    } else {
                        if (e.isShiftDown()) {
                            performFindUp();
                        } else {
                            performFindDown();
                        }
                    }
                    lastText = currentText;

                } else if (e.getKeyCode() == KeyEvent.VK_TAB) {
                    // The buttons are assigned later in this constructor. That is fine because
                    // this listener only runs on key events, after construction.
                    if (e.isShiftDown()) {
                        jbSearchUp.requestFocusInWindow();
                    } else {
                        jbSearch.requestFocusInWindow();
                    }
                }else{
                    lastText = null;
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        });

        // Every insert, remove or attribute change of the keyword triggers keywordChanged. It
        // searches only when incremental search is on.
        jcomboSearch.getTextComponent().getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                keywordChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                keywordChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                keywordChanged();
            }
        });

        jbSearch = new ToolBarButton(Icons.SEARCH_FORWARD_ICON);
        jbSearch.setToolTipText(MessageCreator.createMessage("swing.labelSearchForward"));
        jbSearch.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String currentText = jcomboSearch.getText();
                addSelectableText(currentText);
                performFindDown();
            }
        });

        jbSearchUp = new ToolBarButton(Icons.SEARCH_BACKWARD_ICON);
        jbSearchUp.setToolTipText(MessageCreator.createMessage("swing.labelSearchBackward"));
        jbSearchUp.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String currentText = jcomboSearch.getText();
                addSelectableText(currentText);
                performFindUp();
            }
        });

        setLayout(new BorderLayout());

        JPanel flowRightPanel = new JPanel(new BorderLayout());
        flowRightPanel.setAlignmentX(RIGHT_ALIGNMENT);
        flowRightPanel.add(jcomboSearch, BorderLayout.NORTH);

        JPanel flowButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        flowButtonPanel.add(jbSearch);
        flowButtonPanel.add(jbSearchUp);

        add(flowRightPanel, BorderLayout.CENTER);
        add(flowButtonPanel, BorderLayout.EAST);

        // Must exist before any Enter or button press, since addSelectableText uses it. Events
        // cannot arrive before the constructor returns.
        selectableTexts = new ArrayList();
    }


    /**
     * This method is called when search keyword is changed by user.
     * If <code>incrementalSearchEnabled</code> is true, this performs search again.
     *
     */
    protected void keywordChanged(){
        // Incremental search is skipped without a searcher. performFind itself has no such check.
        if(incrementalSearchEnabled && searcher != null){
            String currentText = jcomboSearch.getText();
            // Clearing the field neither searches nor hides an existing popup.
            if(currentText == null || currentText.length() == 0){
                // if no text, do nothing
                return;
            }

            searchInfo.setKeyword(currentText);
            // If the current match still fits the edited keyword, the selection stays put.
            // Otherwise the search moves forward to the next match.
            if(searcher.matchesCurrently(searchInfo)){
                return;
            }else{
                performFindDown();
            }
        }
    }


    /**
     * Adds the search keyword to the recently used keywords.
     *
     * @param text
     *            search keyword
     */
    protected void addSelectableText(String text) {
        // Blank or whitespace-only keywords are ignored. The duplicate check runs first, so
        // repeating a keyword moves it to the front rather than evicting another entry.
        if (text == null || text.trim().length() == 0)
            return;
        // if same text is found, remove it
        if (selectableTexts.contains(text)) {
            selectableTexts.remove(text);
        }
        // if the list is full, remove the oldest one
        if (selectableTexts.size() == MAX_SIZE) {
            selectableTexts.remove(selectableTexts.size() - 1);
        }
        // add to top of list
        selectableTexts.add(0, text);
        // Passes the same list instance on every call.
        jcomboSearch.setSelectableTexts(selectableTexts);
    }


    /**
     * This method is called when 'find up' button is pressed.
     */
    protected void performFindUp(){
        // Direction is stored on the shared searchInfo and is read by the searcher in performFind.
        searchInfo.setGoForward(false);
        performFind();
    }


    /**
     * This method is called when 'find down' button is pressed.
     */
    protected void performFindDown(){
        searchInfo.setGoForward(true);
        performFind();
    }


    /**
     * About to find.
     */
    protected void performFind() {


        // anyway, hide popup.
        if (notFoundPopup != null) {
            // Removes any earlier "not found" popup so repeated failed searches do not stack
            // popups.
            notFoundPopup.hide();
            notFoundPopup = null;
        }

        String keyword = jcomboSearch.getText();
        // The keyword is not trimmed here, so a whitespace-only keyword is still searched.
        if (keyword == null || keyword.length() == 0)
            return;
        searchInfo.setKeyword(keyword);

        boolean found = searcher.find(searchInfo);

        if (!found) {
            Point pDisp = jcomboSearch.getLocation();

            SwingUtilities.convertPointToScreen(pDisp, jcomboSearch);

            // Places the tooltip 20 px right of the converted point and at the field's height
            // minus 2 px below it.
            notFoundPopup = popupFactory.getPopup(null, notFoundToolTip, pDisp.x + 20, pDisp.y
                    + jcomboSearch.getHeight() - 2);

            // Runs the wait off the event dispatch thread so the UI keeps responding. Showing and
            // hiding are still done on that thread via invokeAndWait.
            new Thread() {

                public void run() {
                    try {
                        SwingUtilities.invokeAndWait(new ShowPopup());
                        // Reads popupTime at sleep time. A negative value makes sleep throw
                        // IllegalArgumentException, which is not caught, so the popup stays until
                        // the next search.
                        sleep(popupTime);
                        SwingUtilities.invokeAndWait(new HidePopup());
                    } catch (InterruptedException e) {
                    } catch (InvocationTargetException e) {
                    }
                }
            }.start();
        }
    }

    /**
     * Gets the searcher of this box.
     *
     * @return the searcher
     */
    public Searcher getSearcher(){
        return searcher;
    }


    /**
     * Gets the search information of this box.
     *
     * @return the search information
     */
    public SearchInfo getSearchInfo(){
        return searchInfo;
    }


    /**
     * Sets the searcher.
     *
     * @param searcher
     *            the searcher to set.
     */
    public void setSearcher(Searcher searcher){
        this.searcher = searcher;
    }


    /**
     * Sets the search information.
     *
     * @param searchInfo
     *            the search information to set.
     */
    public void setSearchInfo(SearchInfo searchInfo){
        this.searchInfo = searchInfo;
    }


    /**
     * Returns the time of popup message display.
     *
     * @return the time[msec] the popup appears/dissapears
     */
    public long getPopupTime(){
        return popupTime;
    }


    /**
     * Sets the time of popup message display.
     *
     * @param popupTime
     *            time[msec] the popup appears/dissapears
     */
    public void setPopupTime(long popupTime){
        this.popupTime = popupTime;
    }



    /**
     * Null check needed because performFind may already have hidden and cleared the popup before
     * this runs.
     */
    private class ShowPopup implements Runnable {

        public void run() {
            if (notFoundPopup != null){
                notFoundPopup.show();
            }
        }

    }

    /**
     * Clears the field so the next performFind does not hide an already-hidden popup.
     */
    private class HidePopup implements Runnable {

        public void run() {
            if (notFoundPopup != null) {
                notFoundPopup.hide();
                notFoundPopup = null;
            }
        }

    }


    /**
     * Returns whether the search is performed when keyword is typed or not.
     *
     * @return If this is true, searching keyword is performed again when keyword is changed.
     */
    public boolean isIncrementalSearchEnabled() {
        return incrementalSearchEnabled;
    }


    /**
     * Sets whether the search is performed when keyword is typed or not.
     *
     * @param incrementalSearchEnabled
     *            If this is true, searching keyword is performed again when keyword is changed.
     */
    public void setIncrementalSearchEnabled(boolean incrementalSearchEnabled) {
        this.incrementalSearchEnabled = incrementalSearchEnabled;
    }
}
