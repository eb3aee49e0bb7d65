package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.util.GenericLabelLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Excelの吐き出したxmlを読み込んでDTS情報を構築する仕組み。
 */
public class SpreadSheetTaxonomyLoad {
    private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());
    private ArrayList pendingEntries;
    private Hashtable resourceCache;
    private Hashtable arcTable;
    private Hashtable elementTable;
    private Hashtable entityMap; // 既定で利用するgeneric label linkbase
    private Hashtable genericLabelLinkbases; // systemid単位のgeneric label linkbase
    private Hashtable columnIndexes;

    /**
     * ジェネリックラベルシートの情報を読み込み、タクソノミへ登録する。
     * @param aWorksheet テーブルの読み込みに必要なオブジェクト
     * @param aTaxonomySet XBRL文書情報を読み込むtaxonomy set
     * @param aStyleTable セルのスタイル情報
     */
    private void loadLabelSheet(
            Worksheet aWorksheet,
            TaxonomySet aTaxonomySet,
            StyleTable aStyleTable) {
        Table table = aWorksheet.getTable();
        RowList rows = table.getRows();
        String sheetID = aWorksheet.getName();
        Row tmpColumn01 = null;
        int rowPos;
        RoleType roleType;
        int labelCount;
        String[] labelLangs;
        String[] labelKinds;
        String[] labels;
        String linkRole = "";
        Row column = null;
        Linkbase linkbase;
        UserXLinkDecl gLink;
        Linkbase grLinkbase;
        XMLSchema schema;
        int line = 0;
        int columnPos = -1;
        boolean collectColumn = true; // 列名を収集中であることを示すフラグ
        int refListSize;
        GenericLabelLoadColumnInfo labelLoadColumnInfo = new GenericLabelLoadColumnInfo();
        int columnNumber = 0;
        String systemID;
        String linkbaseID;
        String role;
        String heading;
        int position;
        int res;
        String[] params;

        String[] columnKeyValue = new String[]{
                 "LinkRole"
        };
        // LinkRole列の位置を探す
        for (rowPos = 0; rowPos < rows.size(); rowPos++) {
            // The first row that holds a LinkRole cell fixes the column offset used for every row
            // of the sheet.
            columnPos = getHorizontalOffset(rows.get(rowPos), columnKeyValue);
            if (columnPos >= 0) {
                break;
            }
        }
        if (columnPos < 0) {
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetID, -1, -1, 
            "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }
        collectColumn = true;
        boolean needToStoreLinkInfo = false;
        for (rowPos = 0; rowPos < rows.size(); rowPos++) {
            Row row = rows.get(rowPos);
            line++;
            // Rows may skip indexes, so line jumps to the row's own index to keep reported
            // positions matching the sheet.
            if (line < row.getIndex()) {
                line = row.getIndex();
            }
            if (row.size() < 1) {
                continue;
            }

            if ("LinkRole".equals(getCellValueAt(row, columnPos))) {
                // The flag is still set only if the previous LinkRole row never got a parsed
                // header before this one.
                if (needToStoreLinkInfo) {
                    // ヘッダーが見つからないまま次のリンクロールに達した
                    errorHandler.error(
                            new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "No header found for an extended link role. Check the header line. role: " + linkRole));
                }
                // リンクロールを読み込み、変数に保持し、ヘッダー判別フラグを再設定する
                linkRole = getCellValueAt(row, columnPos + 1);
                column = null;
                HashSet roleTypeIDHash = null;
                labelLoadColumnInfo.clear();
                collectColumn = true;
                // ヘッダー未検出の判定に利用する
                needToStoreLinkInfo = true;
            } else if (collectColumn) {
                // カラム列を読み込み中の場合の処理
                if (column == null) {
                    column = row;
                } else {
                    // カラム一覧を読み込み済みの場合の処理
                    res = labelLoadColumnInfo.parseHeader(column, row, 
                    pendingEntries, columnPos, sheetID, line);
                    if (res != 0) {
                        if (res == -3) {
                            // A duplicate header column stops the whole sheet, not just this link
                            // role.
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "Duplicate header column found. Check the sheet."));
                            return;
                        }
                        // 必須要素の不足などの場合
                        // ヘッダーデータの読み出し
                        column = row;
                    } else {
                        // カラム解析成功した場合の処理
                        collectColumn = false;
                        needToStoreLinkInfo = false;

                        columnNumber = labelLoadColumnInfo.getColumnCount();
                    }
                }
            } else {
                
                // カラム解析で得られたカラム数で調整した配列を取得する
                params =readStringArray(columnPos,columnNumber, row, table, aStyleTable, sheetID, rowPos);

                if ((params == null) || labelLoadColumnInfo.isSkipLine(params)) {
                    // データが無い行だったり、スキップ対象の行の場合
                    continue;
                }
                // ロール定義の設定
                String[] roleInfo = labelLoadColumnInfo.getBaseGenericLabelDefintion(params);

                String roleID = roleInfo[0];
                String roleTypeID = roleInfo[1];
                // スキーマとの紐づけ
                systemID = roleInfo[2];
                linkbaseID = roleInfo[3];
                if ((systemID == null) || (systemID.length() == 0)) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetID, rowPos + 1, columnPos + labelLoadColumnInfo.getSystemIDColPos() + 1, "No systemid is set for 'Target Systemid'. Skip processing the line."));
                    continue;
                }
                // 読み込むスキーマ文書を検索する。
                schema = findSchemaBySystemId(systemID);
                linkbase = null;
                // 読み込みを行うlinkbase指定があれば、linkbase指定を探す
                if ((linkbaseID != null) && (linkbaseID.length() > 0)) {
                    // 登録するgeneric label linkbaseを決定する。
                    
                    linkbase = (Linkbase) this.genericLabelLinkbases.get(linkbaseID);
                    if (linkbase == null) {
                        // 指定されたlinkbaseファイルが見つからない場合はエラーにする
                        errorHandler.error(
                                new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "Unknown linkbase file sytemid is found. Missed to select appropriate Linkbase file to save the relationship. Unknown linkbase sysid =" + linkbaseID));
                        continue;
                    }
                }

                grLinkbase = null;
                if (linkbase != null) {
                    // linkbase指定があればそのまま利用する。
                    grLinkbase = linkbase;
                } else {
                    // linkbase未指定の場合はテーブルに保持していたものを探す
                    if (entityMap.size() > 0) {
                        // Hashtable gives no insertion order, so the linkbase used here is
                        // whichever one the table yields first, not the first one declared.
                        grLinkbase = (Linkbase) entityMap.values().iterator().next();
                        if (entityMap.size() > 1) {
                            errorHandler.information(
                                    new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "Multiple Linkbase files are found. Use first linkbase. Sysid ="
                                    + grLinkbase.getSystemId()));
                        }
                    }
                }
                if (grLinkbase == null) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "Appropriate Generic label linkbase is not specified or defined at DTS sheet. Skip loading the line."));
                    continue;
                }
                // The same schemaLocation is written again for every data row that reaches this
                // point.
                grLinkbase.setSchemaLocation(
                        "http://www.xbrl.org/2003/linkbase\t"
                                + "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd " + "http://xbrl.org/2008/label" + " "
                                + "http://www.xbrl.org/2008/generic-label.xsd " + "http://xbrl.org/2008/generic" + " "
                                + "http://www.xbrl.org/2008/generic-link.xsd " + "http://www.w3.org/1999/xlink" + " "
                                + "http://www.xbrl.org/2003/xlink-2003-12-31.xsd");
                
                String[][] labelInfo = labelLoadColumnInfo.getLabelInformation(params);
                labelLangs = labelInfo[0];
                labelKinds = labelInfo[1];
                labels = labelInfo[2];
                labelCount = labelLangs.length;
                // ロール情報からRoleType情報を抜き取り、ラベル情報を登録する
                for (position = 0; position < labelCount; position++) {
                    heading = labels[position];
                    String lang = labelLangs[position];
                    role = labelKinds[position];
                    // A label is registered only when its text, language and role are all present.
                    // Partial label columns are skipped silently.
                    if ((heading == null) || (heading.length() == 0) || (lang == null) || (lang.length() == 0) || (role == null) || (role.length() == 0)) {
                        // 未設定が存在する場合は登録しない
                        continue;
                    }
                    roleType = null;
                    RoleTypeList roleTypes = schema.getRoleTypes();
                    for (int rolePos = 0, roleLen = roleTypes.size(); rolePos < roleLen; rolePos++) {
                        RoleType tempRole = roleTypes.get(rolePos);
                        if (roleTypeID.equals(tempRole.getId())) {
                            roleType = tempRole;
                            break;
                        }
                    }
                    // Labels whose role type id is not declared in the target schema are skipped
                    // without an error.
                    if (roleType == null) {
                        continue;
                    }

                    gLink = null;
                    XLinkDeclList xlinkDecls = grLinkbase.getXLinkDecls();
                    // 既にリンク軸が設定されているかチェックして、あった場合はそのまま登録できるようにする
                    for (refListSize = 0; refListSize < xlinkDecls.size(); refListSize++) {
                        XLinkDecl decl = xlinkDecls.get(refListSize);
                        if ((decl instanceof UserXLinkDecl) && linkRole.equals(decl.getRole())) {
                            gLink = (UserXLinkDecl) decl;
                            break;
                        }
                    }
                    // 対象のロール軸を持っていない場合は新規作成する
                    if (gLink == null) {
                        try {
                            gLink = createRoleXLinkDecl(grLinkbase, linkRole);
                        } catch (IllegalArgumentException ill) {
                            // If the handler returns, gLink stays null and this label is not
                            // added.
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetID, -1, -1, "Invalid or undefined role. LinkRole=" + linkRole));
                        }
                    }
                    try {
                        // generic labelを登録する
                        if (gLink != null) {
                            addGenericLabel(roleType, heading, lang, gLink, role);
                        }
                    } catch (XBRLDataException ex) {
                        // 登録失敗位置の検索
                        int labelPos = columnPos + labelLoadColumnInfo.getLabelColumnCellPosition(position) + 1;
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetID, line, labelPos, ex.getMessage()));
                        continue;
                    }
                }
            }
        }
        // Reached when the sheet ends while a header is still being collected, including after the
        // last LinkRole.
        if (collectColumn) {
            // ヘッダーを読み込み終えないままシートの終端に達した
            errorHandler.error(
                    new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "No header found for an extended link role. Check the header line. role: " + linkRole));
        }
        return;
    }

    /**
     * The new link is added to the linkbase at once, so later rows with the same role find it
     * through getXLinkDecls.
     */
    private static UserXLinkDecl createRoleXLinkDecl(Linkbase linkbase, String role) {
        UserXLinkDecl gLink;
        gLink = linkbase.createUserXLinkDecl("http://xbrl.org/2008/generic", "link");
        gLink.setRole(role);
        linkbase.addXLinkDecl(gLink);
        return gLink;
    }

    public static final void addGenericLabel(RoleType role, String label,
            String lang, UserXLinkDecl gLink, String labelRole) {
        UserRelationLink gRelLink;
        // 参照を構築する
        TaxonomySet taxonomySet1 =
                role.getOwnerXMLSchema().getOwnerTaxonomySet();
        // Only one relation link per role type is kept. It is created and registered as a root
        // only when no existing one is found.
        gRelLink = getRelationLinkByRoleType(taxonomySet1, role);
        if (gRelLink == null) {
            gRelLink = createRoleTypeRelationLink(taxonomySet1, role);
            taxonomySet1.addRootUserRelationLink(gRelLink);
        }
        // 参照の関係付けを行う
        XBRLDocument aXbrlDoc = gLink.getOwnerDocument();
        UserResource aResource =
                createGenericLabel(taxonomySet1, label);
        aResource.setLanguage(lang);
        UserLocator aLinkLocator =
                gLink.createUserLocator(aResource.getNamespaceURI(),
                aResource.getLocalName());
        aLinkLocator.setRole(labelRole);
        aLinkLocator.setLabel(createLocatorLabel(gLink, "roleLabel"));
        ResourceAnchor aResAnchor =
                aXbrlDoc.createResourceAnchor(aLinkLocator);
        aResAnchor.setResource(aResource);
        // The arc links the role type's node to the label resource using the element-label
        // arcrole.
        RelationLinkModel aLinkModel =
                gRelLink.addChild(aResAnchor, gLink,
                "http://xbrl.org/2008/generic", "arc",
                "http://xbrl.org/arcrole/2008/element-label");
        // 基準となるロケーターを生成して、それと子要素の間のRelationLink情報からLinkInformationを抜き取る。
        // addChildで子要素を登録すると、必ずLinkInformationがあるはず。
        RelationLink acrossElemLink = aLinkModel.getParentRelationLink();
        RelationLink resRelLink = aLinkModel.getChildRelationLink();
        LinkInformation labelLinkInfo = aLinkModel.getLinkInformation();
        // 一度削除する。
        acrossElemLink.removeLinkInformation(resRelLink, labelLinkInfo);
        // ラベルのlink informationを再生成し、リンクを繋ぎ直す。
        gLink.removeLinkInformation(labelLinkInfo);
        labelLinkInfo = gLink.createLinkInformation(
                labelLinkInfo.getSrcLocator(), aLinkLocator, labelLinkInfo.getArc());
        LinkbaseUtils.changeLinkInformation(
                labelLinkInfo, gRelLink.getAnchor());
        gLink.addLinkInformation(labelLinkInfo);
        // 貼り替えたリンクインフォメーションを親リレーションリンクで再登録する。
        acrossElemLink.addLinkInformation(resRelLink, labelLinkInfo);
    }

    public static final UserRelationLink getRelationLinkByRoleType(
            TaxonomySet taxonomySet,
            RoleType role) {
        XMLSchema srcSchema =
                role.getOwnerXMLSchema();
        String id = role.getId();
        // Returns null when the role belongs to a schema of another taxonomy set or has no id.
        if ((srcSchema.getOwnerTaxonomySet() != taxonomySet)
                || (id == null)) {
            return null;
        }
        List roleRefs = getRoleTypeRelationLinks(taxonomySet);
        for (int i = 0, limit = roleRefs.size(); i < limit; i++) {
            UserRelationLink aLink = (UserRelationLink) roleRefs.get(i);
            UserNode node = (UserNode) aLink.getAnchor();
            org.w3c.dom.Node aNode = node.getNode();
            String elemID = node.getFragmentIdentifier();
            // When the node has no fragment identifier, its element's id attribute is used to
            // match the role id.
            if ((elemID == null)
                    && (aNode.getNodeType() == Node.ELEMENT_NODE)) {
                elemID =
                        ((Element) aNode).getAttribute("id");
            }
            // A match needs both the same schema document and the same id, because ids are only
            // unique within one document.
            if ((node.getOwnerDocument() == srcSchema) && id.equals(elemID)) {
                return aLink;
            }
        }
        return null;
    }

    public static final UserRelationLink createRoleTypeRelationLink(
            TaxonomySet taxonomySet,
            RoleType role) {
        return taxonomySet.createUserRelationLink(role.getOwnerXMLSchema()
                .createUserNode(role.getId()));
    }

    public static final UserResource createGenericLabel(
            TaxonomySet taxonomySet,
            String label) {
        // The resource is a generic label element, and its content is set from the label string.
        UserResource resource =
                taxonomySet.createUserResource("http://xbrl.org/2008/label",
                "label");
        resource.setChildNodesAsString(label);
        return resource;
    }

    public static final List getRoleTypeRelationLinks(
            TaxonomySet taxonomySet) {
        return collectRoleTypeRelationLinks(taxonomySet, true);
    }

    // collectRolesがtrueならroleType、falseならarcroleTypeを指すリンクを集める
    private static final List collectRoleTypeRelationLinks(
            TaxonomySet taxonomySet, boolean collectRoles) {
        ArrayList answer = new ArrayList();
        // Each root gets a fresh visited set. A link reachable from several roots can therefore
        // appear more than once in the result.
        LinkList links = taxonomySet.getRootUserRelationLinks();
        for (int i = 0, limit = links.size(); i < limit; i++) {
            collectRoleTypeRelationLink((UserRelationLink) links.get(i),
                    answer, collectRoles, new HashSet());
        }
        return answer;
    }

    private static final void collectRoleTypeRelationLink(
            UserRelationLink link, List collectedLinks, boolean collectRoles,
            Set visited) {
        // The visited set stops endless recursion when relation links form a cycle under one root.
        if (visited.contains(link)) {
            return;
        }
        visited.add(link);
        Anchor anchor = link.getAnchor();
        if (anchor instanceof UserNode) {
            UserNode node = (UserNode) anchor;
            XBRLDocument doc = node.getOwnerDocument();
            // 2: スキーマ文書
            if (doc.getDocumentType() == 2) {
                XMLSchema schema = (XMLSchema) doc;
                Node uNode = node.getNode();
                String fragmentID = node.getFragmentIdentifier();
                // The DOM node is checked first. The fragment identifier lookup in the schema is
                // used only when the node is absent or is not a matching element.
                if ((uNode != null) && isRoleTypeNode(uNode, collectRoles)) {
                    collectedLinks.add(link);
                } else if (fragmentID != null) {
                    if (collectRoles) {
                        if (TaxonomyUtils.getRoleTypeById(schema, fragmentID) != null) {
                            collectedLinks.add(link);
                        }
                    } else {
                        if (TaxonomyUtils.getArcroleTypeById(schema, fragmentID) != null) {
                            collectedLinks.add(link);
                        }
                    }
                }
            }
        }
        LinkList children = link.getChildren();
        for (int i = 0, limit = children.size(); i < limit; i++) {
            collectRoleTypeRelationLink(
                    (UserRelationLink) children.get(i),
                    collectedLinks, collectRoles, visited);
        }
    }
    
    private static final boolean isRoleTypeNode(Node node, boolean collectRoles) {
        String localName;
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        String ns = node.getNamespaceURI();
        localName = node.getLocalName();
        // Only roleType or arcroleType elements in the XBRL 2003 linkbase namespace count. An
        // element with the same local name in another namespace does not.
        return ((collectRoles && "roleType".equals(
                localName))
                || ((!collectRoles)
                   && "arcroleType".equals(localName)))
                && "http://www.xbrl.org/2003/linkbase".equals(ns);
    }

    /**
     * Builds a label unused by any locator in the link by adding "_2", "_3" and so on. Labels are
     * gathered from both ends of every arc and from isolated locators. If "roleLabel" and
     * "roleLabel_2" are taken, this returns "roleLabel_3".
     */
    public static String createLocatorLabel(XLinkDecl link, String label) {
        Set labels = new HashSet();
        LinkInformationList infoList = link.getLinkInformationList();
        for (int i = 0, size = infoList.size(); i < size; i++) {
            LinkInformation linkInfo = infoList.get(i);
            labels.add(linkInfo.getSrcLocator().getLabel());
            labels.add(linkInfo.getDestLocator().getLabel());
        }
        IsolatedLinkInformationList isoInfoList =link.getIsolatedLinkInformationList();
        for (int i = 0, size = isoInfoList.size(); i < size; i++) {
            labels.add(isoInfoList.get(i).getLocator().getLabel());
        }
        String base = label;
        String answer = base;
        int i = 2;
        while (labels.contains(answer)) {
            answer = base + "_" + i;
            i++;
        }
        return answer;
    }
    
    /**
     * Returns the text of the cell covering the zero-based column index, or "" when no cell covers
     * it. Cell indexes are one-based and may skip columns, and a merged cell also covers its
     * MergeAcross extra columns. For example, with cells at Index 1 (MergeAcross 2) and Index 5,
     * column 2 gives the first cell's value and column 3 gives "".
     */
    private String getCellValueAt(Row row, int index) {
        String value;
        int exist;
        int pos = 0;
        for (int i = 0, size = row.size(); i < size; i++) {
            Cell cell = row.get(i);
            value = cell.getValue();
            exist = cell.getIndex() - 1;
            if (exist > index) {
                return "";
            }
            // A cell with an explicit Index can jump past empty columns, so the position moves
            // forward to it before comparing.
            if (exist > pos) {
                pos = exist;
            }
            if (pos == index) {
                return value;
            } else {
                pos++;
                int mergeAcross = row.get(i).getMergeAcross();
                if (mergeAcross > 0) {
                    for (int j = 0; j < mergeAcross; j++) {
                        if (pos == index) {
                            return value;
                        }
                        pos++;
                    }
                }
            }
        }
        return "";
    }

}
