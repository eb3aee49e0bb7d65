/*
 * Checks an XBRL instance against its presentation linkbase and manages which pattern checkboxes
 * can be selected. checkInstanceValue collects the presentation relationships of locally stored
 * linkbases, marks each optional child element as missing, and clears the mark when a numeric fact
 * with that element name appears. It then prints the Japanese standard label of each element still
 * missing. The pattern methods number each name read from a CSV resource from 1 in line order,
 * find a checkbox when its text contains that name, and read rule files that enable, disable or
 * report patterns from the current selections.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.extension;

import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;

/**
 * <p>タイトル: Validator</p><br>
 *
 * <p>説明: 会計データ（インスタンス）のチェック</p><br>
 */
public class Validator {

    /**
     * 会計データ（インスタンス）のチェックを行います。<br>
     * @param instance インスタンス
     */
    public static void validator(Instance instance) {
        // Delegates to checkInstanceValue and adds nothing else.
        checkInstanceValue(instance);

    }

    /**
     * 会計データ（インスタンス）に指定された必須タグの値が設定されているかチェックを行います。<br>
     * @param instance インスタンス
     */
    public static void checkInstanceValue(Instance instance) {

        // プレゼンテーションリンクベースの情報を取得（すべてのリンクロールの情報取得）
        ArrayList linkModelList =  getLinkModelsOfLinkbase(instance, (short) 1);
        // Maps an element name to the string "true" or "false", where "false" means an optional
        // child for which no numeric fact has been seen yet; when the same child sits under
        // several arcs, the last arc read decides its starting value.
        HashMap hashMap = new HashMap();
        HashMap hashMapLabel = new HashMap();
        for(int x = 0 ; x< linkModelList.size(); x++){
            // 情報の取得
            RelationLinkModel relationLinkModel = (RelationLinkModel)linkModelList.get(x);
            // Both casts assume that linkbase type 1 yields presentation arcs whose child anchors
            // are element declarations; any other kind raises ClassCastException.
            PresentationArc presentationArc = (PresentationArc)relationLinkModel.getLinkInformation().getArc();
            ElementDecl childElement = (ElementDecl)relationLinkModel.getChildRelationLink().getAnchor();

            // 情報のマッピング
            if(presentationArc.getUse().equals("optional")){
                // HashMapに要素名とオプショナルを設定（初期値に使用）
                hashMap.put(childElement.getName(), "false");
                // Only optional children get a label entry, and only the optional branch ever
                // stores "false", so every key printed later has a declaration here.
                hashMapLabel.put(childElement.getName(), childElement);
            }else{
                hashMap.put(childElement.getName(), "true");
            }
        }

        // インスタンスから対象となる要素の値を取得
        InstanceElementList instanceElementList = instance.getChildren();
        // Only numeric items are counted, so a non-numeric fact never satisfies an optional
        // element.
        for(int x = 0 ; x< instanceElementList.size(); x++){
            // 変数初期化
            NumericItem instanceNumericElement = null;
            // インスタンスの情報を取得
            InstanceElement instanceElement = instanceElementList.get(x);
            // インスタンスが数値要素か判断する
            if( instanceElement.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
                // インスタンスの数値要素があれば、対象となる要素と見なしチェック集合のHashMapの値を変更
                instanceNumericElement = (NumericItem)instanceElement;
                // The containsKey guard keeps facts that are absent from the presentation tree out
                // of the map, so only tree elements are ever reported.
                if(hashMap.containsKey(instanceNumericElement.getName())){
                    hashMap.put(instanceNumericElement.getName() ,"true");
                }
            }
        }

        // HashMap iteration order is unspecified, so the printed labels can come out in any order.
        for (Object key : hashMap.keySet()){
            // 要素の値が入っていなければ、要素名を使ってラベルを取得し出力する
            if(hashMap.get(key).equals("false")){
                ElementDecl elementDecl = (ElementDecl)hashMapLabel.get(key);
                // Writes the label text to standard output, which is the only report this check
                // produces.
                System.out.println(elementDecl.getStandardLabel("ja").getLabelElementsAsString());
            }
        }

    }

    /**
     * 選択されているパターンの確認を行う（貸借対照表用）
     */

    public static String checkOtherPatternLinkbase(JCheckBox[] chk) {
        // Holds the rule lines of conf/other_prohibit.txt, a resource resolved relative to this
        // class's package; lines starting with "//" are skipped.
        ArrayList patObj = new ArrayList();
        BufferedReader bufferedReader = null;
        try{
            bufferedReader = new BufferedReader(new InputStreamReader(Validator.class.getResourceAsStream("conf/other_prohibit.txt")));
            //　一行ずつ読む
            while(bufferedReader.ready()){
                // 一行読み込み
                String readdata = null;

                readdata = bufferedReader.readLine();

                // 「//」の場合、コメントとみなし読み飛ばす
                if(readdata.startsWith("//")){
                    continue;
                }
                // 取得したパターンのデータを配列に格納する
                patObj.add(readdata);
            }
        } catch(FileNotFoundException exception){
            exception.printStackTrace();
        } catch(IOException exception){
            exception.printStackTrace();
        } finally {
            try{
                if(bufferedReader != null){
                    bufferedReader.close();
                }
            } catch(IOException exception){
                exception.printStackTrace();
            }
        }

        // Balance-sheet pattern names, where list index i holds pattern number i+1.
        ArrayList gdlnbs = readPatternResource("貸借");

        // 読み込んだパターンを順に確認する
        for(int i=0; i< patObj.size(); i++){
            // 答えがどうゆうフラグになっているかを判断する
            String currentPatternData = (String)patObj.get(i);
            // Each rule line starts with "if", so this isChecked call takes its condition branch:
            // it reads the pattern number from index 3 up to the first space and holds when that
            // pattern's checkbox is selected or when no checkbox shows its name.
            if(isChecked(currentPatternData, gdlnbs,chk)){
                // 否定の否定の判断を行う

                if(!isChecked(currentPatternData.substring(currentPatternData.indexOf(" ")+1), gdlnbs,chk)){
                    // Reached when the condition holds but none of the "&"-separated numbers after
                    // the first space is selected; the condition's own pattern name is returned.
                    return (String)gdlnbs.get(Integer.parseInt(currentPatternData.substring(3,currentPatternData.indexOf(" ")))-1);
                }
            }

        }
        // An empty string means no rule fired.
        return "";
    }

    /**
     * 選択されているパターンの確認を行う
     */
    public static void checkPatternLinkbase(JCheckBox[] chk, ArrayList gdlnbs, String stmtKind) {
        // The statement kind picks the rule file suffix: "bs" when the text contains 貸借, "pl" when
        // it contains 損益, and any other kind returns without changing a checkbox.
        String stmtKindTxt = null;

        if (stmtKind.indexOf("貸借") != -1) {
            stmtKindTxt = "bs";
        } else if (stmtKind.indexOf("損益") != -1) {
            stmtKindTxt = "pl";
        } else {
            return;
        }
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(Validator.class.
                    getResourceAsStream("conf/prohibit_" + stmtKindTxt + ".txt")));
            //　一行ずつ読む
            while (bufferedReader.ready()) {
                // 一行読み込み
                String prohibitPatternNo[];

                String readdata = null;

                readdata = bufferedReader.readLine();

                // 「//」の場合、コメントとみなし読み飛ばす
                if (readdata.startsWith("//")) {
                    continue;
                }

                // 答えがどうゆうフラグになっているかを判断する

                if (readdata.startsWith("if")) {

                    // A conditional line is skipped when its condition is false; the rest of the
                    // line after the first space is then treated as the rule.
                    if (!isChecked(readdata, gdlnbs, chk)) {
                        // 条件を満たしていない場合は処理を行わないようにする
                        continue;
                    }

                    // 条件を満たしていたら、チェックのロジックグループに移動する
                    readdata = readdata.substring(readdata.indexOf(" ") + 1);

                }

                // Splits the rule into groups at "|", and each group may join several pattern
                // numbers with "&".
                prohibitPatternNo = readdata.split("\\|");

                // チェック後、選択されているかどうかのフラグを立てる
                // 各項目が選択されているかどうかの情報を取得する
                boolean[] checkFlg = new boolean[prohibitPatternNo.length];
                // Despite its name, this counts the groups that have at least one selected
                // pattern.
                int countItemIsFalse = 0;
                for (int y = 0; y < prohibitPatternNo.length; y++) {
                    checkFlg[y] = false;
                    if (isChecked(prohibitPatternNo[y], gdlnbs, chk)) {
                        checkFlg[y] = true;
                        countItemIsFalse++;
                    }
                }

                // ロジックグループに書かれた選択肢が選択されているかの判断を行う。選択されていた場合、他の選択肢の選択は禁止する
                if (countItemIsFalse == 0) {
                    // チェックポイントが選択されていない場合、すべての項目を選択可能とする
                    for (int w = 0; w < prohibitPatternNo.length; w++) {
                        // すべて選択可能にする
                        setCheckEnabled(true, prohibitPatternNo[w], gdlnbs, chk);
                    }
                } else {
                    // 選択されているデータ以外を選択不可にする
                    for (int w = 0; w < prohibitPatternNo.length; w++) {
                        // Unselected groups are disabled first and selected groups enabled second,
                        // so a number shared by both ends up enabled. Example: for "1|2&3" with
                        // pattern 2 selected, box 1 is disabled and boxes 2 and 3 stay enabled.
                        if (!checkFlg[w]) {
                            // 選択されていない場合は選択不可にする
                            setCheckEnabled(false, prohibitPatternNo[w], gdlnbs, chk);
                        }
                    }

                    // 選択されているチェックを選択可能にする
                    for (int w = 0; w < prohibitPatternNo.length; w++) {
                        // Lines run in file order, so a later rule can re-enable a box that an
                        // earlier rule disabled.
                        if (checkFlg[w]) {
                            setCheckEnabled(true, prohibitPatternNo[w], gdlnbs, chk);
                        }
                    }
                }
            }
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 指定された文字列よりパターン番号を取得する。<br>
     * @return パターン番号
     */
    public static int getGuidelineNo(String strItem, ArrayList guidelines) {
        // The first name contained in the text wins, and the result is 1-based. Example: text
        // containing only the third name returns 3, while text containing no name returns 0.
        for(int i=0; i< guidelines.size();i++){
            if(strItem.indexOf((String)guidelines.get(i)) != -1){
                return i+1;
            }

        }

        return 0;
    }

    /**
     * 会計データ（インスタンス）にリンクしている指定したリンクベース（出現していたリンクベースのみ）にひも付けられているリレーションシップ集合を取得します。<br>
     *
     * @param instance インスタンス
     * @param linkbaseType リンクベースタイプ
     * @return リレーションシップ集合(RelationLinkModelのArrayList)（出現していたリンクベースのみ）
     */
    public static ArrayList getLinkModelsOfLinkbase(Instance instance, short linkbaseType) {

          ArrayList relationLinkModelsOfLinkbase = new ArrayList();
          // Only the first primary schema of the taxonomy set is examined.
          XBRLDocumentList linkbaseDocuments = instance.getTaxonomySet().getPrimarySchemas().get(0).getLinkbases(linkbaseType);
          for (int i=0; i<linkbaseDocuments.size(); i++) {
              // 会計データで参照されているXBRL文書を取得
              XBRLDocument linkbaseDocument = linkbaseDocuments.get(i);
              // リンクベースが拡張リンクベースの場合
              if (!linkbaseDocument.getSystemId().startsWith("http")) {
                        // リンクベースに含まれる拡張リンク集合を取得
                      XLinkDeclList xlinkDecls = linkbaseDocument.getXLinkDecls();
                      // それぞれの拡張リンクで
                      for (int k=0; k<xlinkDecls.size(); k++) {
                          // 拡張リンクのリンク情報集合を取得
                          LinkInformationList linkInformations = xlinkDecls.get(k).getLinkInformationList();
                          for (int j=0; j<linkInformations.size(); j++) {
                          // このリンクインフォメーションがひも付くリレーションリンクモデルを取得
                              relationLinkModelsOfLinkbase.add(linkInformations.get(j).getOwnerLinkModel());
                          }
                      }
                }
            }

          return relationLinkModelsOfLinkbase;

      }

    /**
     * Returns the system ids of the type 1 linkbases referenced over "http", which are exactly the
     * documents that getLinkModelsOfLinkbase skips.
     */
    public static ArrayList getPatternLinkbase(Instance instance) {
        ArrayList sets = new ArrayList();

        XBRLDocumentList linkbaseDocuments = instance.
                                              getTaxonomySet().
                                              getPrimarySchemas().get(0)
                .getLinkbases((short) 1);

        for (int i = 0; i < linkbaseDocuments.size(); i++) {

            // 会計データで参照されているXBRL文書を取得
            XBRLDocument linkbaseDocument = linkbaseDocuments.
                                            get(i);
            // リンクベースがhttpで参照されている場合
            if (linkbaseDocument.getSystemId().startsWith("http")) {
                sets.add(linkbaseDocument.getSystemId());
            }

        }
        return sets;
    }

    /**
     * Has two modes: an "if" condition on one pattern, or a list of "&"-separated pattern numbers
     * that acts as OR.
     */
    public static boolean isChecked(String id, ArrayList guidelines,JCheckBox[] chk) {
        if (id.startsWith("if")) {
            // if条件のパターン番号を取得する
            int gdlnbNo = Integer.parseInt(id.substring(3, id.indexOf(" ")));

            String gdlnbObj = (String)guidelines.get(gdlnbNo - 1);
            // The condition is true when a matching box is selected; otherwise it is true only
            // when no box text contains the pattern name, so a pattern without a checkbox never
            // blocks a rule.
            boolean notFound = true;
            for (int y = 0; y < chk.length; y++) {
                if (chk[y].getText().indexOf(gdlnbObj) != -1) {
                    notFound = false;
                }
                if (chk[y].getText().indexOf(gdlnbObj) != -1) {
                    if (chk[y].isSelected()) {
                        return true;
                    }
                }
            }
            return notFound;
        }

        // Returns true as soon as any listed number's box is selected. Example: for "2&5",
        // selecting box 5 alone is enough. Each piece must parse as an integer, otherwise
        // NumberFormatException is thrown.
        String[] splitId = id.split("&");

        for (int x = 0; x < splitId.length; x++) {

            int gdlnbNo = Integer.parseInt(splitId[x]);
            String gdlnbObj = (String) guidelines.get(gdlnbNo - 1);

            for (int y = 0; y < chk.length; y++) {

                if (chk[y].getText().indexOf(gdlnbObj) != -1) {
                    if (chk[y].isSelected()) {
                        return true;
                    }
                }

            }
        }
        return false;

    }

    public static boolean isFound(int no, String target) {
        // Treats "&" and "|" alike, so isFound(3, "1&3|4") returns true.
        String tmpIfList = target.replaceAll("&", "|");
        String ifList[] = tmpIfList.split("\\|");

        for (int i = 0; i < ifList.length; i++) {
            if (Integer.parseInt(ifList[i]) == no) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生成してきたパターンのリソースを読む
     */
    public static ArrayList readPatternResource(String stmtKind) {
        BufferedReader bfReader = null;
        String stmtKindTxt = null;
        ArrayList gdlnbs = new ArrayList();

        if (stmtKind.indexOf("貸借") != -1) {
            stmtKindTxt = "bs";
        } else if (stmtKind.indexOf("損益") != -1) {
            stmtKindTxt = "pl";
        } else {
            // When the kind is neither 貸借 nor 損益, the result is a one-element list holding Integer
            // 0 instead of pattern names.
            gdlnbs.add(new Integer(0));
            return gdlnbs;
        }
        try {
            bfReader = new BufferedReader(new InputStreamReader(Validator.class.
                    getResourceAsStream("conf/pattern_" + stmtKindTxt + ".csv")));

            //　一行ずつ読む
            while (bfReader.ready()) {
                // 一行読み込み
                String readdatTmp[];
                String readdata = null;

                readdata = bfReader.readLine();

                readdatTmp = readdata.split(",");
                // Keeps the second comma-separated column as the pattern name; a line without a
                // comma throws ArrayIndexOutOfBoundsException.
                gdlnbs.add(readdatTmp[1]);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bfReader != null) {
                    bfReader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return gdlnbs;
    }

    /**
     * 指定されたパターン番号に対応するチェックボックスの有効・無効を設定します。<br>
     */
    public static void setCheckEnabled(boolean ifChk, String id, ArrayList guidelines, JCheckBox[] chk) {
        String[] ableId = id.split("&");

        for (int i = 0; i < ableId.length; i++) {

            // Pattern numbers are 1-based indexes into the guideline list.
            String chkString = (String) guidelines.get(Integer.parseInt(ableId[i]) - 1);

            for (int y = 0; y < chk.length; y++) {

                // Matching is by substring, so every box whose text contains the name changes
                // state.
                if (chk[y].getText().indexOf(chkString) != -1) {
                    chk[y].setEnabled(ifChk);
                }
            }
        }
    }

    public static boolean[] updateCheckFlags(int index, boolean[] chkResult,
                                    String ifephrase, ArrayList gdlnbs,
                                    JCheckBox[] chk) {
        // Works on a copy, so the caller's array is left unchanged.
        boolean[] retBlnArray = new boolean[chkResult.length];

        // コピーを取る
        for (int i = 0; i < chkResult.length; i++) {
            retBlnArray[i] = chkResult[i];
        }

        ArrayList allowedNumber = new ArrayList();
        // 選択されているかの確認
        for (int i = 0; i < chk.length; i++) {
            // Collects the selected boxes, other than the one at index, whose pattern number
            // appears anywhere in the phrase; a box that shows no pattern name gets number 0.
            int chkNo = getGuidelineNo(chk[i].getText(), gdlnbs);

            if (chkNo != index) {
                if (isFound(chkNo, ifephrase)) {
                    if (chk[i].isSelected()) {
                        allowedNumber.add(String.valueOf(chkNo));
                    }
                }
            }
        }

        // Group position y is used directly as an index into the flags, so chkResult needs at
        // least as many entries as the phrase has groups.
        String chkGrp[] = ifephrase.split("\\|");

        for (int y = 0; y < chkGrp.length; y++) {
            for (int z = 0; z < allowedNumber.size(); z++) {
                if (!isFound(Integer.parseInt( (String) allowedNumber.get(z)),
                             chkGrp[y])) {
                    // A group is cleared when some selected number lies outside it. Example: for
                    // "1&2|3" with box 2 selected, flag 1 becomes false and flag 0 stays as it
                    // was.
                    retBlnArray[y] = false;
                }
            }
        }


        return retBlnArray;
    }

}
