/*
 * Reads CSV rows and turns each non-empty one into an item element declaration in a new primary
 * schema, with its labels in one label linkbase attached to that schema. convert first sets up the
 * schema, its namespace prefixes and the linkbase, then initializes the resolver with the
 * namespace and prefix. It then parses the CSV and, for each row, calls createElementDecl and adds
 * the resolved labels, declaring any non-standard label role through declareLabelRole first. Both
 * system IDs must be set before convert, and the resolver is disposed when convert ends, even on
 * failure.
 */
package com.belnonex.xml.xbrl.dm.csv2tax;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.csv2tax.element.ElementDeclInfo;
import com.belnonex.xml.xbrl.dm.csv2tax.element.ElementDeclResolver;
import com.belnonex.xml.xbrl.dm.csv2tax.element.LabelInfo;
import com.belnonex.xml.xbrl.dm.csv2tax.element.impl.DefaultElementDeclResolver;
import com.belnonex.xml.xbrl.dm.util.CSVUtils;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.dm.util.Sheet;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;
import java.io.Reader;

/**
 * CSVの各行から項目のエレメント宣言とそのラベルを作り、スキーマ1つとラベルリンクベース1つからなるタクソノミセットにします。
 * <p>各行の解釈は {@link ElementDeclResolver} が行います(既定は {@link DefaultElementDeclResolver}:
 *   <code>[label, TYPE, PERIODTYPE, BALANCE, CODE1, CODE2, ...]</code>)。
 *   スキーマのターゲット名前空間はスキーマのシステムIDのURI、接頭辞はそのファイル名(拡張子を除く)です。
 * </p>
 */
public class CSV2TaxonomySetConverter {

    private static final String XBRLI_NS = "http://www.xbrl.org/2003/instance";

    private String schemaSystemId;
    private String linkbaseSystemId;
    /**
     * There is one resolver per converter, initialized and disposed inside each convert call, so
     * all calls on one instance share it.
     */
    private ElementDeclResolver resolver = new DefaultElementDeclResolver();

    public void setSchemaSystemId(String systemId) {
        this.schemaSystemId = systemId;
    }

    public void setLinkbaseSystemId(String systemId) {
        this.linkbaseSystemId = systemId;
    }

    /**
     * CSVを読み、新しいタクソノミセットを作ります。空のタクソノミセットは XBRLProcessor が作ります。
     * @param reader CSVデータ
     * @return 作成したタクソノミセット
     */
    public TaxonomySet convert(Reader reader) throws IOException, MappingProcessorException {
        // Each call makes a new processor only to get an empty taxonomy set.
        return convert(reader, new XBRLProcessor().newTaxonomySet());
    }

    /**
     * CSVを読み、空のタクソノミセットにスキーマとラベルリンクベースを加えます。
     * @param reader CSVデータ
     * @param taxonomySet 空のタクソノミセット
     * @return 引数のタクソノミセット
     * @throws MappingProcessorException CSVの形式が正しくない場合、または行から要素を作れない場合
     *         (行番号と列番号は1から)
     */
    public TaxonomySet convert(Reader reader, TaxonomySet taxonomySet) throws IOException, MappingProcessorException {
        final String namespace = DMUtils.toEscapedAbsoluteURIString(schemaSystemId);
        // The prefix is the file name after the last slash or backslash, cut at its first dot when
        // that dot is not the first character. For example, dir\abc.v1.xsd gives "abc", while
        // ".xsd" stays whole.
        String name = schemaSystemId.substring(schemaSystemId.replace('\\', '/').lastIndexOf('/') + 1);
        if (name.indexOf('.') > 0) {
            name = name.substring(0, name.indexOf('.'));
        }
        final String prefix = name;

        XMLSchema schema = taxonomySet.createXMLSchema(schemaSystemId, namespace);
        schema.putNamespacePrefix(namespace, prefix);
        schema.putNamespacePrefix(XBRLI_NS, "xbrli");
        taxonomySet.addPrimarySchema(schema);

        Linkbase linkbase = taxonomySet.createLinkbase(linkbaseSystemId);
        schema.addLinkbase(Link.LINK_TYPE_LABEL, linkbase);
        // This single extended-link declaration, with the standard link role, holds every label
        // added below.
        XLinkDecl labelLinkDecl = linkbase.createXLinkDecl();
        linkbase.addXLinkDecl(labelLinkDecl);
        labelLinkDecl.setRole("http://www.xbrl.org/2003/role/link");
        LabelLink labelLink = taxonomySet.getLabelLink();

        // The resolver learns the target namespace and prefix before any row is read, and its
        // default language is given as null.
        resolver.initialize(new ElementDeclInfo() {
            public String getNamespace() {
                return namespace;
            }

            public String getPrefix() {
                return prefix;
            }

            public String getDefaultLanguage() {
                return null;
            }
        });
        try {
            Sheet sheet = CSVUtils.parseCSV(reader);
            for (int i = 0; i < sheet.getRowCount(); i++) {
                // Every row array is as wide as the widest sheet row, and cells the row lacks are
                // left null.
                String[] row = new String[sheet.getColumnCount()];
                boolean empty = true;
                for (int j = 0; j < row.length; j++) {
                    row[j] = sheet.isSpecifiedValue(i, j) ? sheet.getValue(i, j) : null;
                    // A row whose cells are all null or whitespace is skipped, but i still
                    // advances, so error line numbers stay at i+1 of the sheet.
                    empty &= row[j] == null || row[j].trim().length() == 0;
                }
                if (empty) {
                    continue;
                }
                ElementDecl decl = createElementDecl(schema, row, i);
                schema.addElementDecl(decl);

                LabelInfo[] labels = resolver.resolveLabels(row);
                for (int k = 0; k < labels.length; k++) {
                    // Labels with a null value are dropped, and their roles are not declared.
                    if (labels[k].getValue() != null) {
                        declareLabelRole(schema, labels[k].getRole());
                        labelLink.addLabel(decl, labels[k].getValue(), labels[k].getLanguage(), labelLinkDecl, labels[k].getRole());
                    }
                }
            }
        } finally {
            // Runs even when parsing or a row throws.
            resolver.dispose();
        }
        return taxonomySet;
    }

    /**
     * 標準でないラベルロール(コードラベルなど)を、まだ無ければスキーマの roleType として宣言します。
     */
    private void declareLabelRole(XMLSchema schema, String role) {
        // Null roles, roles under the standard XBRL 2003 role prefix and roles the schema already
        // declares need no roleType, so each new role is declared only once.
        if (role == null || role.startsWith("http://www.xbrl.org/2003/role/") || schema.getRoleTypeByRoleURI(role) != null) {
            return;
        }
        schema.addRoleType(XWandUtils.createRoleType(schema, role, "{http://www.xbrl.org/2003/linkbase}label", null, null));
    }

    /**
     * 1行からエレメント宣言を作ります。名前、型、期間型が無い行、期間型が instant と duration
     * のどちらでもない行は、その行番号と列番号で報告します。
     */
    private ElementDecl createElementDecl(XMLSchema schema, String[] row, int index) throws MappingProcessorException {
        String name = resolver.resolveName(row);
        String typeName = resolver.resolveTypeLocalName(row);
        String periodType = resolver.resolvePeriodType(row);
        // The reported column is 1-based in the default layout: 5 for a missing code, 2 for a
        // missing type, and otherwise 3 for the period type.
        int column = name == null ? 5 : typeName == null ? 2 : 3;
        if (name != null && typeName != null && periodType != null
                && (ElementDecl.PERIOD_TYPE_INSTANT.equals(periodType) || ElementDecl.PERIOD_TYPE_DURATION.equals(periodType))) {
            ElementDecl decl = schema.createElementDeclOfItem(name, resolver.resolveId(row),
                    resolver.resolveTypeNamespaceURI(row), typeName, periodType);
            String balance = resolver.resolveBalance(row);
            if (balance != null) {
                decl.setBalance(balance);
            }
            decl.setNillable(resolver.resolveNillable(row));
            return decl;
        }
        String what = name == null ? "no code" : typeName == null ? "no type" : "period type '" + periodType + "'";
        throw new MappingProcessorException(0x3102, new String[] {what}, new Object[] {row}, null, null, index + 1, column);
    }
}
