/*
 * Reads one CSV record at a time and turns it into an XBRL element declaration in the first target
 * schema that the editability model reports. importCSVRecord reads each column (name, id,
 * abstract, nillable, documentation, type, substitution group, balance, period type,
 * typedDomainRef) into a freshly created declaration, then adds it to the schema. Bad values are
 * passed to the CSVToolHandler as errors or warnings instead of stopping the record. If a record's
 * namespace differs from the schema's, the importer may offer once per import to rename the target
 * namespace, and then rewrites linkbase schema locations and editable reference parts. The
 * startImport and endImport calls reset the counter that enforces that once-only rule.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.awt.Component;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Properties;

import javax.swing.JOptionPane;

public class TECSVImporterXS extends TECSVImporter {

    /** CSVファイル列定義オブジェクトです。 */
    private TECSVColumnsXS columns = new TECSVColumnsXS();

    /** タクソノミセットモデルです。 */
    private TaxonomySetModel taxonomySetModel;

    /** タクソノミ編集可能情報モデルです。 */
    private TaxonomyEditabilityModel editabilityModel;

    /**
     * Counts calls to changeTargetNamespace since the last startImport or endImport; only the
     * first call can show the confirmation dialog.
     */
    private int nestingDepth;

    /** このクラスの静的な初期化ブロックです。 */
    static {
        // Registers the CSV resource bundle once per class load, so that getMessage,
        // getColumnMessage and the updated-element message can resolve their keys.
        MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタです。
     * @param taxonomySetModel タクソノミーセットモデル
     * @param editabilityModel 編集可否情報モデル
     * @param dir ファイル
     */
    public TECSVImporterXS(TaxonomySetModel taxonomySetModel, TaxonomyEditabilityModel editabilityModel, File dir) {
        // The directory goes to the superclass; this class keeps the two models only for the
        // schema lookup, the editability checks and the reference link.
        super(dir);
        this.taxonomySetModel = taxonomySetModel;
        this.editabilityModel = editabilityModel;
    }

    /**
     * インポートCSVファイルを返します。
     * @param dir ファイル
     * @return 指定されたファイルそのもの
     */
    public File getSyncImportCSVFile(File dir) {
        // The synchronous import file is the argument itself, with no lookup or check.
        return dir;
    }

    public void startImport() {
        // Resetting here lets a new import show the namespace-change dialog again, even if an
        // earlier import had already used up its one chance.
        nestingDepth = 0;
    }

    public void endImport() {
        nestingDepth = 0;
    }

    /**
     * プロパティの保存.
     * @param properties プロパティ
     */
    public void saveProperties(Properties properties) {
        // Stores the enabled and override flags under keys with this class's prefix, using the
        // superclass helper; loadProperties reads the same two keys back.
        saveProperties(properties, "TECSVImporterXS.enabled", "TECSVImporterXS.overrideEnabled");
    }

    /**
     * プロパティの読込.
     * @param properties プロパティ
     */
    public void loadProperties(Properties properties) {
        loadProperties(properties, "TECSVImporterXS.enabled", "TECSVImporterXS.overrideEnabled");
    }

    /**
     * このインポータの見出しを返します。
     * @return このインポータの見出し
     */
    public String getImporterTitle() {
        return columns.getTitle();
    }

    /**
     * このインポータCSVファイル列の集合を配列の形式で返します。
     *
     * @return インポートCSVファイル列の配列
     */

    public CSVColumn[] getAllCSVColumns() {
        return columns.getAllColumns();
    }

    /**
     * 要素のターゲット名前空間を変更します。
     */
    private void changeTargetNamespace(CSVToolHandler handler, String nsUri) throws UnsupportedEncodingException, MalformedURLException {

        // The counter goes up before any check, so a call that returns early (the schema already
        // has elements, or a non-default namespace) still uses up the single attempt for this
        // import.
        nestingDepth++;
        if (nestingDepth > 1) {
            // 変更の確認はインポート中に一度だけ行う
            return;
        }

        TaxonomySet taxonomySet = taxonomySetModel.getTaxonomySet();
        XMLSchema mainSchema = getFirstTargetSchema();

        // 要素が一つもない場合のみ許可する
        int size = XWandUtils.getMergedElementDecls(mainSchema).size();
        // The rename is allowed only while the merged element declarations are empty, because
        // elements already declared under the old namespace would not be moved to the new one.
        if (size > 0) {
            return;
        }

        // ターゲット名前空間が既定値の場合のみ変更する
        String targetNamespace = mainSchema.getTargetNamespaceOfIncludingSchema();
        if (!targetNamespace.equals(XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE)) {
            return;
        }

        Component parent = handler.getOwnerComponent();
        String m = getMessage("RBKEY_MESSAGE_CHANGE_CONFIRM_DIALOG");
        String t = getMessage("RBKEY_TITLE_CHANGE_CONFIRM_DIALOG");
        // If the user cancels, nothing changes, and importCSVRecord then reports the namespace
        // mismatch as an error.
        int yesNo = JOptionPane.showConfirmDialog(parent, m, t, JOptionPane.OK_CANCEL_OPTION);
        if (yesNo == JOptionPane.OK_OPTION) {
            // 主要スキーマのターゲット名前空間の変更
            String oldNs = mainSchema.getTargetNamespaceOfIncludingSchema();
            String newNs = nsUri;
            // The old namespace is captured just before this call so that it can be searched for
            // in linkbase schema locations and reference parts afterwards.
            mainSchema.setTargetNamespace(newNs);

            // 主要スキーマ配下の各リンクベースのスキーマロケーション変更
            for (short i = 1; i <= 5; i++) {
                // Walks the five linkbase kinds, indexed 1 through 5, that are attached to the
                // main schema, and rewrites each linkbase's schemaLocation text.
                XBRLDocumentList linkbases = mainSchema.getLinkbases(i);
                int oslSize = linkbases.size();
                for (int k=0; k<oslSize; k++) {
                    replaceSchemaLocation((Linkbase) linkbases.get(k), oldNs, newNs);
                }
            }
            // 参照情報のPartの名前空間の変更 (変更可のもののみ)
            ReferenceLink refLink = taxonomySet.getReferenceLink();
            // Traverses the reference link from each anchored element to its Reference resources
            // and then to the link information for each pair.
            AnchorList aList = refLink.getAnchors();
            int aSizes = aList.size();
            for (int i=0; i<aSizes; i++) {
                ElementDecl decl = (ElementDecl) aList.get(i);
                ResourceList rList = refLink.getResources(decl);
                int rSizes = rList.size();
                for (int j=0; j<rSizes; j++) {
                    Reference reference = (Reference) rList.get(j);
                    LinkInformationList infos = refLink.getLinkInformationList(decl, reference);
                    int infoSize = infos.size();
                    for (int k=0; k<infoSize; k++) {
                        LinkInformation linkInfo = infos.get(k);
                        // Parts are renamed only when at least one link between the element and
                        // the reference is editable; non-editable references keep their old
                        // namespace.
                        if (editabilityModel.getTaxonomyEditability().isEditable(linkInfo)) {
                            PartList parts = reference.getParts();
                            int partsSize = parts.size();
                            for (int l=0; l<partsSize; l++) {
                                Part part = parts.get(l);
                                // 旧ターゲット名前空間のPartのみ名前空間を変更する
                                if (oldNs.equals(part.getNamespaceURI())) {
                                    // Only the namespace changes and the local name is kept; for
                                    // example, a part named {old}Article becomes {new}Article.
                                    part.setName(newNs, part.getLocalName());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * リンクベースのスキーマロケーション中のoldNsをnewNsに置き換えます。
     */
    private void replaceSchemaLocation(Linkbase linkbase, String oldNs, String newNs) throws UnsupportedEncodingException, MalformedURLException {

        String schemaLocation = linkbase.getSchemaLocation();
        // If any of the three is null, the linkbase is left untouched; otherwise every occurrence
        // of oldNs in the location string is replaced by newNs.
        if (schemaLocation != null && oldNs != null && newNs != null) {
            linkbase.setSchemaLocation(StringUtils.replace(schemaLocation, oldNs, newNs));
        }
    }

    /**
     * CSVレコードをタクソノミモデルにインポートします。
     */
    public void importCSVRecord(CSVToolHandler handler, CSVRecord record) throws CSVToolException {

        //
        // 準備
        //
        String substitutionGroupNamespace = record.getValue(columns.getSubstitutionGroupNamespace());
        // Both substitution-group cells are read raw at the start; blank strings are turned into
        // null further down, before they are applied.
        String substitutionGroupLocalName = record.getValue(columns.getSubstitutionGroupLocalName());
        TaxonomySet taxonomySet = taxonomySetModel.getTaxonomySet();
        XMLSchema mainSchema = getFirstTargetSchema();

        //
        // ターゲット名前空間の読み込み
        //
        CSVColumn nsColumn = columns.getElementNamespace();
        // The namespace check runs only when the record has a namespace column, so a CSV without
        // that column imports into whatever the target namespace already is.
        if (record.containsCSVColumn(nsColumn)) {
            String nsUri = getCSVColumnValue(record, nsColumn, false);
            String tns = mainSchema.getTargetNamespaceOfIncludingSchema();
            // ターゲット名前空間が変更されなければ何もしない
            boolean eq = isSameString(nsUri, tns);
            if (!eq) {
                // ターゲット名前空間の変更
                try {
                    // Any failure during the rename, such as a malformed URL or an encoding
                    // problem while rewriting schema locations, is reported as an error tied to
                    // the namespace column, and the import continues.
                    changeTargetNamespace(handler, nsUri);
                } catch (Exception e) {
                    // 異常発生
                    CSVToolException te = new CSVToolException(e, record);
                    te.addCSVColumn(nsColumn);
                    handler.error(te);
                }
            }

            // ターゲット名前空間の同値チェック
            boolean eq2 = isSameString(nsUri, mainSchema.getTargetNamespaceOfIncludingSchema());
            // The check runs again after the possible rename; a mismatch remains when the user
            // cancels, when the schema already has elements, or when a later record names a
            // different namespace after the single attempt has been used.
            if (!eq2) {
                String msg = getColumnMessage("RBKEY_MESSAGE_NOT_EQUAL_TARGETNAMESPACE", nsColumn);
                CSVToolException te = new CSVToolException(msg, record);
                te.addCSVColumn(nsColumn);
                handler.error(te);
            }
        }

        //
        // 要素名の読み込み、要素の生成
        //
        ElementDecl elementDecl = mainSchema.createElementDecl();
        // A new declaration is built for every record; if setting the name fails, an error is
        // reported but the remaining columns are still applied and the element is still added.
        CSVColumn csvColumn = columns.getElementName();
        try {
            elementDecl.setName(record.getValue(csvColumn));
        } catch (XBRLDataException e) {
            CSVToolException te = new CSVToolException(e, record);
            te.addCSVColumn(csvColumn);
            handler.error(te);
        }

        //
        // IDの読み込み
        //
        csvColumn = columns.getElementId();
        try {
            String elementId = record.getValue(csvColumn);
            // A null or empty id is skipped, so the declaration keeps whatever id it was created
            // with.
            if (elementId != null && elementId.length() > 0) {
                elementDecl.setId(elementId);
            }
        } catch (XBRLDataException e) {
            CSVToolException te = new CSVToolException(e, record);
            te.addCSVColumn(csvColumn);
            handler.error(te);
        }

        //
        // abstractの読み込み
        //
        csvColumn = columns.getAbstract();
        try {
            // Values other than true or false make readAbstract throw; the declaration then falls
            // back to false, and only a warning is issued.
            elementDecl.setAbstract(readAbstract(record, csvColumn));
        } catch (CSVToolException te) {
            // エラーの場合はfalseをセット
            elementDecl.setAbstract(false);
            handler.warning(te);
        } catch (XBRLDataException e) {
            // エラーの場合はfalseをセット
            elementDecl.setAbstract(false);
            CSVToolException te = new CSVToolException(e, record);
            te.addCSVColumn(csvColumn);
            handler.warning(te);
        }

        //
        // nillableの読み込み
        //
        csvColumn = columns.getNillable();
        try {
            // An invalid nillable value also falls back to false, even though a missing nillable
            // column gives true.
            elementDecl.setNillable(readNillable(record, csvColumn));
        } catch (CSVToolException te) {
            // エラーの場合はfalseをセット
            elementDecl.setNillable(false);
            handler.warning(te);
        } catch (XBRLDataException e) {
            // エラーの場合はfalseをセット
            elementDecl.setNillable(false);
            CSVToolException te = new CSVToolException(e, record);
            te.addCSVColumn(csvColumn);
            handler.warning(te);
        }

        //
        // Documentationの読み込み
        //
        csvColumn = columns.getDocumentation();
        try {
            String documentationString = readDocumentation(record, csvColumn);
            // Text made only of whitespace is not stored; on failure, every documentation entry
            // already attached to the declaration is removed.
            if (documentationString != null && documentationString.trim().length() > 0) {
                XSDocumentation doc = mainSchema.createXSDocumentation();
                doc.setDocumentationElementsAsString(documentationString);
                elementDecl.addDocumentation(doc);
            }
        } catch (CSVToolException te) {
            // エラーになった場合、Documentation情報をクリアする
            removeDocumentations(elementDecl);
            handler.warning(te);
        } catch (XBRLDataException e) {
            // エラーになった場合、Documentation情報をクリアする
            removeDocumentations(elementDecl);
            CSVToolException te = new CSVToolException(e, record);
            te.addCSVColumn(csvColumn);
            handler.warning(te);
        }

        //
        // typeの読み込み
        //
        try {
            String namespace = readNamespace(record, columns.getTypeNamespace());
            String localName = readLocalName(record, columns.getTypeLocalName());

            // 未設定に設定し直す
            if (namespace != null && namespace.length() == 0) {
                namespace = null;
            }
            if (localName != null && localName.length() == 0) {
                localName = null;
            }

            // Null for both parts leaves the type unset; a data exception is reported against both
            // type columns.
            elementDecl.setType(namespace, localName);
        } catch (XBRLDataException e) {
            CSVToolException te = new CSVToolException(e, record);
            te.addCSVColumn(columns.getTypeNamespace());
            te.addCSVColumn(columns.getTypeLocalName());
            handler.error(te);
        }

        //
        // substitutionGroupの読み込み
        //
        try {
            // Empty strings become null here, so a blank cell unsets the substitution group
            // instead of passing an empty name.
            String namespace = substitutionGroupNamespace;
            String localName = substitutionGroupLocalName;

            // 未設定に設定し直す
            if (namespace != null && namespace.length() == 0) {
                namespace = null;
            }
            if (localName != null && localName.length() == 0) {
                localName = null;
            }

            elementDecl.setSubstitutionGroup(namespace, localName);
        } catch (XBRLDataException e) {
            CSVToolException te = new CSVToolException(e, record);
            te.addCSVColumn(columns.getSubstitutionGroupNamespace());
            te.addCSVColumn(columns.getSubstitutionGroupLocalName());
            handler.error(te);
        }

        //
        // balanceの読み込み
        //
        csvColumn = columns.getBalance();
        try {
            // An unknown balance text is a warning with balance cleared; a data exception from the
            // model is reported as an error.
            elementDecl.setBalance(readBalance(record, csvColumn));
        } catch (CSVToolException te) {
            elementDecl.setBalance(null);
            handler.warning(te);
        } catch (XBRLDataException e) {
            elementDecl.setBalance(null);
            CSVToolException te = new CSVToolException(e, record);
            te.addCSVColumn(csvColumn);
            // Note the severity split: the CSV value errors above are warnings, but model
            // rejections for balance, period type and typedDomainRef are errors.
            handler.error(te);
        }

        //
        // periodTypeの読み込み
        //
        csvColumn = columns.getPeriodType();
        try {
            elementDecl.setPeriodType(readPeriodType(record, csvColumn));
        } catch (CSVToolException te) {
            elementDecl.setPeriodType(null);
            handler.warning(te);
        } catch (XBRLDataException e) {
            elementDecl.setPeriodType(null);
            CSVToolException te = new CSVToolException(e, record);
            te.addCSVColumn(csvColumn);
            handler.error(te);
        }

        //
        // typedDomainRef注釈値の読み込み
        //
        csvColumn = columns.getTypedDomainRef();
        try {
            String typedDomainRef = readTypedDomainRef(record, csvColumn);
            if (typedDomainRef != null) {
                // The value is stored as a typedDomainRef attribute in the XBRL Dimensions
                // namespace, and only when the cell is non-empty.
                elementDecl.getUserAttrs().setAttribute("http://xbrl.org/2005/xbrldt", "typedDomainRef", typedDomainRef);
            }
        } catch (CSVToolException te) {
            handler.warning(te);
        } catch (XBRLDataException e) {
            CSVToolException te = new CSVToolException(e, record);
            te.addCSVColumn(csvColumn);
            handler.error(te);
        }

        //
        // スキーマへの要素の追加
        //
        try {
            // 要素の追加
            mainSchema.addElementDecl(elementDecl);
        } catch (XBRLDataException e) {
            // 上書き設定が有効で、コードが4126(同じ要素が既に存在する)の場合、
            // 既存の要素の定義を上書きします。
            if (isOverrideEnabled() && (e.getCode() == 4126)) {
                // The conflicting existing declaration is taken from the exception's first
                // supplement object; each property of the new declaration is then copied onto it
                // instead of adding a second one.
                ElementDecl targetDecl = (ElementDecl) e.getSupplementObjects()[0];
                String tns = mainSchema.getTargetNamespaceOfIncludingSchema() != null ? mainSchema.getTargetNamespaceOfIncludingSchema() : "(UNKNOWN)";
                // Both names are captured before setName runs, so the message names the element as
                // it existed; a null namespace shows as {(UNKNOWN)}Sales, for example.
                String ncn = targetDecl.getName() != null ? targetDecl.getName() : "(UNKNOWN)";
                targetDecl.setAbstract(elementDecl.isAbstract());
                targetDecl.setBalance(elementDecl.getBalance());
                targetDecl.setId(elementDecl.getId());
                targetDecl.setName(elementDecl.getName());
                targetDecl.setNillable(elementDecl.isNillable());
                targetDecl.setPeriodType(elementDecl.getPeriodType());
                targetDecl.setSubstitutionGroup(elementDecl.getSubstitutionGroupNamespaceURI(), elementDecl.getSubstitutionGroupLocalName());
                targetDecl.setType(elementDecl.getTypeNamespaceURI(), elementDecl.getTypeLocalName());
                // The typedDomainRef attribute is copied only when the new declaration has one, so
                // an existing attribute is kept when the record's cell is blank.
                String typedDomainRef = elementDecl.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "typedDomainRef");
                if (typedDomainRef != null) {
                    targetDecl.getUserAttrs().setAttribute("http://xbrl.org/2005/xbrldt", "typedDomainRef", typedDomainRef);
                }
                Object[] args = new Object[] { "{" + tns + "}" + ncn };
                handler.message(new CSVToolException(MessageCreator.createMessage("RBKEY_MESSAGE_ELEMENT_DECL_UPDATED", args)));
            } else {
                // Any other add failure, or a duplicate while override is disabled, is reported as
                // an error, and the record's declaration is discarded.
                handler.error(new CSVToolException(e));
            }
        }
    }

    private void removeDocumentations(ElementDecl elementDecl) {
        XSDocumentationList l = elementDecl.getDocumentations();
        // Indexes go from the last entry down to 0, so the indexes still to be visited stay valid
        // if the list shrinks as entries are removed.
        for (int i=l.size()-1; i>=0; i--) {
            elementDecl.removeDocumentation(l.get(i));
        }
    }

    /**
     * Documentationを読み取ります。
     */
    private String readDocumentation(CSVRecord record, CSVColumn csvColumn) throws CSVToolException {
        if (record.containsCSVColumn(csvColumn)) {
            String s = record.getValue(csvColumn);
            if (isEmptyString(s)) {
                return null;
            }
            return s;
        } else {
            // Documentationがセットされていなければ何もしない
            return null;
        }
    }

    /**
     * abstract属性を読み取ります。
     */
    private boolean readAbstract(CSVRecord record, CSVColumn csvColumn) throws CSVToolException {
        if (record.containsCSVColumn(csvColumn)) {
            String s = record.getValue(csvColumn);
            // Matching is done by isSameString against the exact words true and false; anything
            // else, blank included, throws createInvalidValueException.
            if (isSameString(s, "true")) {
                return true;
            } else if (isSameString(s, "false")) {
                return false;
            } else {
                throw createInvalidValueException(record, csvColumn);
            }
        } else {
            // abstractがセットされていなければfalseをセットする
            return false;
        }
    }

    /**
     * nillable属性を読み取ります。
     */
    private boolean readNillable(CSVRecord record, CSVColumn csvColumn) throws CSVToolException {
        if (record.containsCSVColumn(csvColumn)) {
            String s = record.getValue(csvColumn);
            if (isSameString(s, "true")) {
                return true;
            } else if (isSameString(s, "false")) {
                return false;
            } else {
                throw createInvalidValueException(record, csvColumn);
            }
        } else {
            // nillableがセットされていなければtrueをセットする
            return true;
        }
    }

    /**
     * タイプの名前空間を読み取ります。
     */
    private String readNamespace(CSVRecord record, CSVColumn csvColumn) throws CSVToolException {
        if (record.containsCSVColumn(csvColumn)) {
            String s = record.getValue(csvColumn);
            if (s != null && s.length() > 0) {
                return s;
            } else {
                return null;
            }
        } else {
            // typeがセットされていなければ何もしない
            return null;
        }
    }

    /**
     * タイプのローカル名を読み取ります。
     */
    private String readLocalName(CSVRecord record, CSVColumn csvColumn) throws CSVToolException {
        if (record.containsCSVColumn(csvColumn)) {
            String s = record.getValue(csvColumn);
            if (s != null && s.length() > 0) {
                return s;
            } else {
                return null;
            }
        } else {
            // typeがセットされていなければ何もしない
            return null;
        }
    }

    /**
     * Balanceを読み取ります。
     */
    private String readBalance(CSVRecord record, CSVColumn csvColumn) throws CSVToolException {
        // A blank cell means no balance; only debit or credit are accepted, and the literal
        // constant is returned rather than the cell text.
        if (record.containsCSVColumn(csvColumn)) {
            String s = record.getValue(csvColumn);
            if (isEmptyString(s)) {
                return null;
            } else if (isSameString(s, "debit")) {
                return "debit";
            } else if (isSameString(s, "credit")) {
                return "credit";
            } else {
                throw createInvalidValueException(record, csvColumn);
            }
        } else {
            // Balanceがセットされていなければ何もしない
            return null;
        }
    }

    /**
     * PeriodTypeを読み取ります。
     */
    private String readPeriodType(CSVRecord record, CSVColumn csvColumn) throws CSVToolException {
        if (record.containsCSVColumn(csvColumn)) {
            // Unlike the other readers, this one fetches the cell through getCSVColumnValue with
            // the flag set to true before matching duration or instant.
            String s = getCSVColumnValue(record, csvColumn, true);
            if (isEmptyString(s)) {
                return null;
            } else if (isSameString(s, "duration")) {
                return "duration";
            } else if (isSameString(s, "instant")) {
                return "instant";
            } else {
                throw createInvalidValueException(record, csvColumn);
            }
        } else {
            // periodTypeがセットされていなければ何もしない
            return null;
        }
    }

    /**
     * typedDomainRef注釈値を読み取ります。
     */
    private String readTypedDomainRef(CSVRecord record, CSVColumn csvColumn) throws CSVToolException {
        if (record.containsCSVColumn(csvColumn)) {
            // Blank cells give null, so the caller skips setting the attribute.
            String s = record.getValue(csvColumn);
            if (isEmptyString(s)) {
                return null;
            } else {
                return s;
            }
        } else {
            return null;
        }
    }

    /**
     * メッセージ文字列を選択して返します。
     */
    private static String getMessage(String messageKey) {
        return MessageCreator.createMessage(messageKey);
    }

    /**
     * カラム情報付きのメッセージ文字列を選択して返します。
     */
    private static String getColumnMessage(String messageKey, CSVColumn csvColumn) {
        // The column's name is the only format argument, so the message can name the CSV column
        // that failed.
        return MessageCreator.createMessage(messageKey, new Object[] { csvColumn.getName() });
    }

    protected XMLSchema getFirstTargetSchema(){
        	// Every schema lookup in this importer goes through the editability model, not the
        	// taxonomy set model.
        	return editabilityModel.getTaxonomyEditability().getFirstTargetSchema();
    }

}
