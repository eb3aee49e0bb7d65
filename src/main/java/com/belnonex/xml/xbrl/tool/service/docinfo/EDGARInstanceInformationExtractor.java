/*
 * Recognises EDGAR instances by a schema target namespace that contains both "xbrl.us" and
 * "/dei/", and reads the registrant name, central index key and document type from the instance's
 * facts. extractDocumentInformation gets the fact list once and passes it to getFactValue for each
 * element name. getFactValue uses containsDimensionMemberInScenario to skip facts reported under
 * an entity segment or a dimensional scenario, so only facts in plain contexts count. The class
 * keeps no state, and initialize and clean do nothing. getCalculationOption returns null, so no
 * calculation filter is applied.
 */
package com.belnonex.xml.xbrl.tool.service.docinfo;

import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationComponent;
import com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationExtractor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * EDGAR インスタンスからドキュメントの情報を取得するクラスです。
 */
public class EDGARInstanceInformationExtractor implements DocumentInformationExtractor {

    public String getId() {
        return "EDGAR";
    }

    public String getName() {
        return "EDGAR";
    }

    public String getDescription() {
        return "EDGAR";
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationExtractor#clean()
     */
    public void clean() {
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationExtractor#initialize(com.belnonex.xml.xbrl.service.conf.PropertyOrganizer, com.belnonex.xml.xbrl.service.validation.ValidationOption)
     */
    public void initialize(PropertyOrganizer propOrganizer,
                           ValidationOption param) {
    }
    
    /**
     * ドキュメントから集計に必要な情報を抽出します。
     * <br>EDGARからは「Entity Code」「Entity Name」「Document Type」を抽出します。
     * @param taxonomySet タクソノミセット
     * @param instance インスタンス
     * @return ドキュメントの情報
     */
    public DocumentInformationComponent[] extractDocumentInformation(TaxonomySet taxonomySet, Instance instance) {
        // 非数値項目の事実を取得する
        InstanceElementList items = instance.getDescendantsAndSelf((short) 3);
        // Each lookup scans the list from the start and takes the first match, so the three names
        // cost three passes over the facts; a missing fact comes back as an empty string, never
        // null.
        String companyName = this.getFactValue(items, "EntityRegistrantName");
        String entityCode = this.getFactValue(items, "EntityCentralIndexKey");
        String documentType = this.getFactValue(items, "DocumentType");

        // The components are added in the order code, name, type, and the returned array keeps
        // that order.
        List folderItems = new ArrayList(5);
        folderItems.add(new DocumentInformationComponent("EntityCode", "Entity Code", entityCode, 100));
        folderItems.add(new DocumentInformationComponent("EntityName", "Entity Name", companyName, 150));
        folderItems.add(new DocumentInformationComponent("DocumentType", "Document Type", documentType, 100));
        return (DocumentInformationComponent[]) folderItems.toArray(new DocumentInformationComponent[folderItems.size()]);
    }

    /**
     * 要素名を指定してインスタンスから事実の値を取り出します。
     * @param items 全事実のリスト
     * @param name 要素名
     * @return 事実の値
     */
    private String getFactValue(InstanceElementList items, String name) {
        // Matching uses only the element declaration's local name, so a same-named element from
        // any namespace also matches; facts are visited in list order and the first one in a plain
        // context wins.
        String value = null;
        for (int i = 0, count = items.size(); i < count; i++) {
            NonNumericItem item = (NonNumericItem) items.get(i);
            Context context = item.getContext();
            // entity segment を持つ事実と、シナリオに dimension-member を含む事実は取得しない
            if (context.getEntity().getSegment() != null || this.containsDimensionMemberInScenario(context)) {
                // The context is checked before the name, so a segmented or dimensional copy is
                // passed over and a later plain-context fact with the same name is the one
                // returned.
                continue;
            }
            if (name.equals(item.getElementDecl().getName())) {
                value = item.getSpecifiedValue();
                break;
            }
        }

        // The value goes straight into a component, so a missing fact is reported as "" rather
        // than null.
        if (value == null) {
            value = "";
        }

        return value;
    }

    /**
     * コンテキスト中 dimension-member を含むか判定します。
     * @param context コンテキスト
     * @return dimension-member を含む場合は true 含まない場合は false
     */
    private boolean containsDimensionMemberInScenario(Context context) {
        // Only the scenario is inspected here; the caller checks the entity segment separately.
        Scenario scenario = context.getScenario();
        if (scenario == null) {
            return false;
        }
        DocumentFragment df = scenario.getScenarioElements();
        if (df == null) {
            return false;
        }

        // Only the fragment's direct children are examined, and text and comment nodes are
        // ignored; a single element in the xbrldi namespace is enough to return true. For example,
        // a scenario holding one explicitMember from that namespace yields true, while a scenario
        // holding only custom elements yields false.
        NodeList nodes = df.getChildNodes();
        for (int i = 0, length = nodes.getLength(); i < length; i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (DIM_NS.equals(node.getNamespaceURI())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * EDGAR に対応しているか判定します。
     * @param taxonomySet タクソノミセット
     * @param instance インスタンス
     * @return EDGAR インスタンスの場合は true、そうでない場合は false
     */
    public boolean isAvailable(TaxonomySet taxonomySet, Instance instance) {
        // The schemas come from the instance's own taxonomy set; the taxonomySet argument is not
        // read.
        if (instance == null) {
            return false;
        }
        // TargetNamespace に xbrl.us と /dei/ の両方が含まれればOK
        XBRLDocumentList docs = instance.getTaxonomySet().getAllSchemas();
        for (int i = 0, count = docs.size(); i < count; i++) {
            XMLSchema schema = (XMLSchema) docs.get(i);
            // Both substrings must appear in the same schema's namespace; one schema containing
            // "xbrl.us" and another containing "/dei/" do not qualify.
            if (schema.getTargetNamespace() != null
                    && schema.getTargetNamespace().indexOf("xbrl.us") != -1
                    && schema.getTargetNamespace().indexOf("/dei/") != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 計算関係検証をフィルタするための CalculationOption を返します。
     * EDGAR では計算関係検証をフィルタしないため、常に null を返します。
     * @param instance インスタンス
     * @return null
     */
    public CalculationOption getCalculationOption(Instance instance) {
        return null;
    }

    /**
     * Namespace of the XBRL Dimensions instance elements, such as explicit and typed members; a
     * scenario child in this namespace marks the context as dimensional.
     */
    private static final String DIM_NS = "http://xbrl.org/2006/xbrldi";
}
