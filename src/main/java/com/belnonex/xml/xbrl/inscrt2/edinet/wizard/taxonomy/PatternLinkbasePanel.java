/*
 * Builds a page for picking linkbase file sets of one EdinetStatementLinkbasePattenSet.
 * setLinkbasePatternSet creates one RedUnderlineCheckBox per set in a scrolling column, draws a
 * rule where the two-digit code in the set names changes, and maps each linkbase file name to its
 * set's box. Box i in jcbLinkbaseList always stands for file set i of the model. Clicks reach one
 * ChangeListener as a ChangeEvent, and setExistingInformation preselects boxes from an earlier
 * document. Methods that index jcbLinkbaseList need setLinkbasePatternSet to have built it first.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetLinkbaseFileSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetStatementLinkbasePattenSet;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.extension.Validator;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.PageTitleProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * パターン別リンクベース選択パネル
 *
 */
public class PatternLinkbasePanel extends JPanel implements ActionListener, PageTitleProvider {

    /**
     * 表示言語
     */
    static String SELECTED_LANG = "ja";

    /**
     * リンクベースパターンセットのモデル
     */
    private EdinetStatementLinkbasePattenSet linkbasePatternSet = null;

    /**
     * Linkbaseリスト
     */
    private JCheckBox[] jcbLinkbaseList = null;

    /**
     * リンクベースファイルとチェックボックスの関係
     */
    private Map filenameCheckBoxMap = new HashMap();

    /**
     * チェックボックス変更を通知するリスナ
     */
    private ChangeListener changeListener;

    private boolean isValid = false;

    /** パターン別チェック用に読み込んだリソース */
    private java.util.ArrayList patternArray = new java.util.ArrayList();

    /**
     * Maps each file set name to its box index; when two sets share a name, the later index wins.
     */
    private HashMap hashMap;

    /**
     * Drops the boxes and all child components; the maps and patternArray keep their old contents
     * until setLinkbasePatternSet next builds a list.
     */
    public void reset() {
        jcbLinkbaseList = null;
        isValid = false;
        removeAll();
    }

    /**
     * リンクベースパターンセットのモデルを取得します。
     */
    public EdinetStatementLinkbasePattenSet getLinkbasePatternSet() {
        return linkbasePatternSet;
    }
    /**
     * リンクベースパターンセットのモデルを設定します。
     */
    public void setLinkbasePatternSet(EdinetStatementLinkbasePattenSet linkbasePatternSet) {
        this.linkbasePatternSet = linkbasePatternSet;

        // With no file sets nothing is built, and jcbLinkbaseList keeps its previous value (null
        // after reset), though the model itself was already stored.
        if (this.linkbasePatternSet.getLinkbaseFileSetCount() <= 0) {
            return;
        }

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // 名前中の2桁の分類コードを取得するための正規表現
        Pattern p = Pattern.compile(".*-(\\d\\d)-.*");
        // Code of the previous set, null before the first, so no rule goes above the first box.
        // Names x-01-a, x-01-b, x-02-a give codes 01, 01, 02 and one rule between the second and
        // third boxes.
        String perCode = null;

        jcbLinkbaseList = new JCheckBox[this.linkbasePatternSet.getLinkbaseFileSetCount()];
        hashMap = new HashMap(jcbLinkbaseList.length);
        filenameCheckBoxMap.clear();

        for (int i = 0; i < jcbLinkbaseList.length; i++) {
            EdinetLinkbaseFileSet linkbaseFileSet = this.linkbasePatternSet.getLinkbaseFileSet(i);
            // 比較用の分類コードを取得
            String paramPerCode = null;
            // The greedy leading .* takes the last -dd- pair in the name. A name without one
            // leaves the code null: a set after a coded one then gets a rule above it, while a set
            // after an uncoded one never does.
            Matcher m = p.matcher(linkbaseFileSet.getName());
            if (m.matches()) {
                paramPerCode = m.group(1);
            }

            // Swing renders text starting with <html> as HTML, so the name shows in blue with the
            // description on a second line.
            StringBuffer sb = new StringBuffer();
            sb.append("<html><body>");
            sb.append("<font color=\"blue\">");
            sb.append(linkbaseFileSet.getName());
            sb.append("</font>");
            sb.append("<br>");
            sb.append(linkbaseFileSet.getDescription());
            sb.append("</body></html>");

            jcbLinkbaseList[i] = new RedUnderlineCheckBox(sb.toString());
            hashMap.put(linkbaseFileSet.getName(), Integer.valueOf(i)); // パターンと対象のインデックスのみ入れておく
            
            // 分類コードが変わったら罫線を引く
            if (perCode != null && !perCode.equals(paramPerCode)) {
                JComponent jc = createSeparator();
                panel.add(jc);
            }
        	
            panel.add(jcbLinkbaseList[i]);
            jcbLinkbaseList[i].addActionListener(this);
            
            // 最後のパターンだったら罫線を引く
            if (i == jcbLinkbaseList.length - 1) {
            	JComponent jc = createSeparator();
            	panel.add(jc);
            }
            
            // A file listed in several sets ends up mapped to the box of the last such set, since
            // put overwrites.
            int linkbaseFileCount = linkbaseFileSet.getLinkbaseFileCount();
            for (int j = 0; j < linkbaseFileCount; j++) {
                filenameCheckBoxMap.put(linkbaseFileSet.getLinkbaseFile(j), jcbLinkbaseList[i]);
            }
            
            // 比較用の分類コードを更新
            perCode = paramPerCode; 
        }
        
        // スクロールパネルをパネルを、BorderLayout.NORTHに配置して調整
        JPanel rapPanel = new JPanel(new java.awt.BorderLayout());
        // Putting the column at NORTH of a BorderLayout wrapper keeps the boxes at the top at
        // their preferred height when the viewport is taller.
        rapPanel.add(panel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(rapPanel);

        // 画面の内容を表すJPanelを作成
        JPanel mainPanel = new JPanel();
        JLabel label = new JLabel();
        label.setText(this.linkbasePatternSet.getName());
        mainPanel.setLayout(new java.awt.BorderLayout());
        mainPanel.add(label, BorderLayout.NORTH);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        
        setLayout(new java.awt.BorderLayout());
        // 画面に追加
        add(mainPanel, BorderLayout.CENTER);

        isValid = true;
        /** resourceを読込み配列に格納 パターン別チェック用 */
        String pattern = this.linkbasePatternSet.getName();
        // The resource read for this set name is kept for checkPatternLinkbase, so that check uses
        // the resource of the last set for which boxes were built.
        this.patternArray = Validator.readPatternResource(pattern);
    }

    /**
     * パターン分類を区切る線
     */
    private JComponent createSeparator() {
        // JComponent is abstract, hence the empty subclass; it paints only its border, a 1-pixel
        // black line across the top of a strip 5 pixels high.
        JComponent jc = new JComponent() {};
        jc.setPreferredSize(new Dimension(100, 5));
        jc.setBorder (BorderFactory.createMatteBorder( 1,0,0,0,Color.BLACK));
        return jc;
    }
    
    /**
     * 選択された要素のシステムID(SystemID)を取得します。
     */
    public String[] getSelectedLinkbaseSystemIDs() {
        // Null before any list is built; with a list and nothing checked, the result is an empty
        // array.
        if (jcbLinkbaseList == null) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < jcbLinkbaseList.length; i++) {
            /* 選択された要素のリンクベースファイルをリストに追加 */
            if (jcbLinkbaseList[i].isSelected()) {
                EdinetLinkbaseFileSet linkbaseFileSet = linkbasePatternSet.getLinkbaseFileSet(i);
                int linkbaseFileCount = linkbaseFileSet.getLinkbaseFileCount();
                for (int j = 0; j < linkbaseFileCount; j++) {
                    list.add(linkbaseFileSet.getLinkbaseFile(j));
                }
            }
        }
        return (String[]) list.toArray(new String[0]);
    }

    /**
     *  チェックボックス変更を通知するリスナを取得します。
     */
    public ChangeListener getChangeListener() {
        return changeListener;
    }
    /**
     *  チェックボックス変更を通知するリスナを設定します。
     */
    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 各パターンのチェックボックスの選択状態が変化した際に呼ばれます。<br>
     * 変化を通知するためにChangeEventを投げます。
     *
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The event's source is this panel, not the box, so a listener must read the selection
        // back to learn what changed.
        if (changeListener != null) {
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * 指定したリンクベースファイルに対応するチェックボックスを取得します。
     * <p>（注）見つからない場合は <tt>null</tt> が返ります。
     */
    public JCheckBox getLinkbaseCheckBox(String local) {
        return (JCheckBox) filenameCheckBoxMap.get(local);
    }

    /**
     * すべてのチェックボックスを取得します。
     *
     * @return チェックボックスの配列。
     */
    public javax.swing.JCheckBox[] getAllChecBoxes() {
        // Copies the array only; the boxes are shared, so selecting through the copy changes this
        // panel.
        return jcbLinkbaseList.clone();
    }

    /**
     * このパネルのタイトルを返します。<br>
     * ＜ページタイトル＞ - ＜リンクベースパターンセット名＞
     * の形式です。
     */
    public String getPageTitle() {
        StringBuffer sb = new StringBuffer();
        sb.append(Resource_Ja.pageTitlePrefix);
        sb.append(" - ");
        sb.append(linkbasePatternSet.getName());
        return sb.toString();
    }

    /**
     * 「選択ファイル」にファイルが読み込まれた時に呼ばれるメソッドです。<br>
     * 既存の情報モデルよりこれから作成するタスクに使用するファイルを選択します。
     */
    public void setExistingInformation(ExistingInformationModel model) {
        // Codes are read at offsets count+1 and count+2, where count is the category URI length;
        // with count 10 that is substring(11, 13). Every listed name, URI or not, must therefore
        // be at least count+3 characters long.
        int count = model.getCategoryURILength();
        // 既存のドキュメントの書類を取得
        int reportType = model.getDocumentProperties().getReportType();
        // 新しいドキュメントの書類を取得
        int newReportType= model.getNewReportType();

        // URI参照されているリンクベースの分類コードを記録
        HashMap tmpMap = new HashMap();
        // First pass: records, as map keys, the codes of entries starting with http.
        for (int i = 0; i < model.getPatternLinkbase().size(); i++) {
            // リンクベースファイル名の取得
            String filename = (String) model.getPatternLinkbase().get(i);
            // 取得したリンクベースファイル名から分類コードを抜き取る
            String perCode = filename.substring(count + 1, count + 3);
            if(filename.startsWith("http")){
                if(!tmpMap.containsKey(perCode)){
                    tmpMap.put(perCode, "");
                }
            }
        }
        for (int i = 0; i < model.getPatternLinkbase().size(); i++) {
            // リンクベースファイル名の取得
            String filename = (String) model.getPatternLinkbase().get(i);
            // 取得したリンクベースファイル名から分類コードを抜き取る
            String perCode = filename.substring(count + 1, count + 3);
            if (!filename.startsWith("http")) {
                // URI参照でない場合、省略
                continue;
            }
            for (int j = 0; j < jcbLinkbaseList.length; j++) {
                EdinetLinkbaseFileSet linkbaseFileSet = linkbasePatternSet.getLinkbaseFileSet(j);
                // Each set's code comes from its first linkbase file at the same offsets, so every
                // set must hold at least one file.
                String perCode2 = linkbaseFileSet.getLinkbaseFile(0).substring(count + 1, count + 3);

                // When existing and new report type are both 3, codes must be ac/ac, an/an, both
                // in {qc, sc} or both in {qn, sn}, so ac against qc stays unchecked. When only the
                // existing type is 3, a set whose code some URI entry also used needs an exact
                // match; otherwise an ac entry checks ac, qc or sc, and an an entry checks an, qn
                // or sn.
                if (reportType == 3) {
                    boolean check = false; // true:チェック, false:非チェック
                    if(newReportType == 3){
                        if((isSameReport(perCode, perCode2, "ac") || isSameReport(perCode, perCode2, "an"))){
                            check = true;
                        }else if(isConsolidatedExceptAnnual(perCode, perCode2)
                                || isNonConsolidatedExceptAnnual(perCode, perCode2)){
                            check = true;
                        }
                    }else {
                        if (tmpMap.containsKey(perCode2)) {
                            if (isSameReport(perCode, perCode2)) {
                                check = true;
                            }
                        } else if(perCode.equals("ac")){
                            if (isConsolidated(perCode, perCode2)) {
                                check = true;
                            }

                        }else if(perCode.equals("an")){
                            if (isNonConsolidated(perCode, perCode2)) {
                                check = true;
                            }
                        }
                    }

                    if (check) {
                        // The entry must also contain the set's name, and the break stops at the
                        // first such set, so one entry selects at most one box.
                        if (filename.indexOf(linkbaseFileSet.getName()) != -1) {
                            jcbLinkbaseList[j].setSelected(true);
                            break;
                        }
                    }
                } else {
                    // Other report types need both codes in {ac, qc, sc} or both in {an, qn, sn}.
                    if (isConsolidated(perCode, perCode2) || isNonConsolidated(perCode, perCode2)) {
                        if (filename.indexOf(linkbaseFileSet.getName()) != -1) {
                            // Boxes are only turned on here, and setSelected fires no ActionEvent,
                            // so the ChangeListener hears nothing of these preselections.
                            jcbLinkbaseList[j].setSelected(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 連結のチェック
     */
    public boolean isConsolidated(String perCode, String perCode2){
        // True only when both codes are in {ac, qc, sc}: (qc, ac) gives true, (qc, qn) false.
        boolean check = false;
        String[] CONSOLIDATED = {"ac", "qc", "sc"};
        for(int i = 0; i < CONSOLIDATED.length; i++ ){
            if(perCode.equals(CONSOLIDATED[i])){
                check = true;
            }
        }
        if(check){
            check = false;
            // 既存の連結の比較
            for(int j = 0; j < CONSOLIDATED.length; j++ ){
                if(perCode2.equals(CONSOLIDATED[j])){
                    check = true;
                }
            }
        }
        return check;
    }

    /**
     * 年次以外の連結のチェック
     */
    public boolean isConsolidatedExceptAnnual(String perCode, String perCode2){
        // Same test over {qc, sc}, so ac on either side gives false.
        boolean check = false;
        String[] CONSOLIDATED = {"qc", "sc"};
        for(int i = 0; i < CONSOLIDATED.length; i++ ){
            if(perCode.equals(CONSOLIDATED[i])){
                check = true;
            }
        }
        if(check){
            check = false;
            for(int j = 0; j < CONSOLIDATED.length; j++ ){
                if(perCode2.equals(CONSOLIDATED[j])){
                    check = true;
                }
            }
        }
        return check;
    }

    /**
     * 年次以外の非連結のチェック
     */
    public boolean isNonConsolidatedExceptAnnual(String perCode, String perCode2){
        boolean check = false;
        String[] CONSOLIDATED = {"qn", "sn"};
        for(int i = 0; i < CONSOLIDATED.length; i++ ){
            if(perCode.equals(CONSOLIDATED[i])){
                check = true;
            }
        }
        if(check){
            check = false;
            for(int j = 0; j < CONSOLIDATED.length; j++ ){
                if(perCode2.equals(CONSOLIDATED[j])){
                    check = true;
                }
            }
        }
        return check;
    }

    /**
     * 非連結のチェック
     */
    public boolean isNonConsolidated(String perCode, String perCode2){
        boolean check = false;
        String[] CONSOLIDATED = {"an", "qn", "sn"};
        for(int i = 0; i < CONSOLIDATED.length; i++ ){
            if(perCode.equals(CONSOLIDATED[i])){
                check = true;
            }
        }
        if(check){
            check = false;
            for(int j = 0; j < CONSOLIDATED.length; j++ ){
                if(perCode2.equals(CONSOLIDATED[j])){
                    check = true;
                }
            }
        }
        return check;
    }

    /**
     * 二つの分類コードが同じかのチェック
     */
    public boolean isSameReport(String perCode, String perCode2){
        boolean check = false;
        // A null perCode throws; a null perCode2 gives false.
        if(perCode.equals(perCode2)){
            check = true;
        }
        return check;
    }
    /**
     * 二つの分類コードがともに指定のコードと同じかのチェック
     */
    public boolean isSameReport(String perCode, String perCode2, String target){
        boolean check = false;
        // (ac, ac, ac) gives true, (ac, ac, an) false.
        if(perCode.equals(target) && perCode2.equals(target)){
            check = true;
        }
        return check;
    }

    public JCheckBox[] getJcbLinkbaseList() {
        // Unlike getAllChecBoxes, this returns the panel's own array, so storing into it changes
        // what the other methods see.
        return this.jcbLinkbaseList;
    }

    /** チェックボックス選択状態のフラグ・リスト **/
    public boolean[] getPatternLinkbaseFlag(boolean[] flagList){
        /** 選択されていれば”true”*/
        for (int j = 0; j < jcbLinkbaseList.length; j++){
            // Fills the caller's array in place and returns it; it must be at least as long as the
            // box list, and later entries stay untouched.
            if(jcbLinkbaseList[j].isSelected()){
                flagList[j] = true;
            }else{
                flagList[j] = false;
            }
        }
        return flagList;
    }
    public void setPatternLinkbase(boolean[] flagList){
        for (int j = 0; j < jcbLinkbaseList.length; j++){
            // flagList must be at least as long as the box list; no ActionEvent fires, so the
            // ChangeListener is not told.
            jcbLinkbaseList[j].setSelected(flagList[j]);
        }
    }

    /** パターン別混在チェックメソッド */
    public void checkPatternLinkbase(){
        // Passes the boxes, the resource read in setLinkbasePatternSet and the set name to
        // Validator, so call it after the list is built.
        Validator.checkPatternLinkbase(jcbLinkbaseList, patternArray, linkbasePatternSet.getName());
    }

}
