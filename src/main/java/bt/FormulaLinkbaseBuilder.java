/*
 * Turns table descriptions carrying value-assertion data into XBRL formula schema and linkbase
 * objects, registered on a formula link built over the dependent taxonomy set and optionally
 * written to disk. For each eligible table, a schema is reused per target namespace or created,
 * then the linkbase is filled in a fixed order: header AND filters for the X, Y and Z axes,
 * boolean filters combining those headers, then value assertions referencing them. Filters are
 * shared through caches held on the table, and results are stored back on headers and
 * boolean-filter entries for later steps to read.
 */
package bt;

import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLSchema;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.processor.FLDataModelProcessor;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * バリュー・アサーションの情報に基づき Formula Linkbase を生成し、登録する
 *
 */
public class FormulaLinkbaseBuilder {

    /**
     * Both handlers are optional; while null, createFormulaLink skips the status message or
     * progress report for each table.
     */
    private BusinessTemplateErrorHandler errorHandler = null;
    private BusinessTemplateProgressEventHandler progressEventHandler = null;
    /**
     * エラーハンドラーをセット
     *
     * @param errorInfoHandler BusinessTemplateErrorHandler
     */
    public void setErrorHandler(BusinessTemplateErrorHandler errorInfoHandler) {
        errorHandler = errorInfoHandler;
    }
    /**
     * エラーハンドラーを返す
     *
     * @return BusinessTemplateErrorHandler
     */
    public BusinessTemplateErrorHandler getErrorHandler() {
        return errorHandler;
    }
    /**
     * プログレスイベントハンドラをセット
     *
     * @param eventHandler BusinessTemplateProgressEventHandler
     */
    public void setProgressEventHandler(
            BusinessTemplateProgressEventHandler eventHandler) {
        progressEventHandler = eventHandler;
    }
    /**
     * プログレスイベントハンドラを返す
     *
     * @return BusinessTemplateProgressEventHandler
     */
    public BusinessTemplateProgressEventHandler getProgressEventHandler() {
        return progressEventHandler;
    }
    /**
     * FormulaLinkbase を生成
     * @param bsinfo BusinessTemplateInfo   ビジネステンプレート情報
     * @param depTaxonomySet TaxonomySet    依存タクソノミセット
     * @param saveMode boolean              true:ファイルに保存する
     *                                      false:ファイルに保存しない(登録だけ)
     * @param baseDirectory String          ファイル保存用ベースディレクトリ名
     * @return TaxonomySet
     * @throws Exception
     */
    public TaxonomySet createFormulaLink(BusinessTemplateInfo bsinfo,
                                         TaxonomySet depTaxonomySet, boolean saveMode, String baseDirectory)
            throws Exception {
        // A new processor is made on every call, and its error handler is set before the formula
        // link is created, so errors raised while building go to that handler.
        FLDataModelProcessor processor = new FLDataModelProcessor();
        processor.setErrorHandler(new MyFLDataModelErrorHandlerImpl());

        // All schemas and linkbases made below are registered on this formula link; the taxonomy
        // set itself is handed back unchanged at the end.
        FLFormulaLink formulaLink = processor.createFormulaLink(
                depTaxonomySet);

        // 規則を処理する
        TableInfo tblinfo = null;
        // Each entry of tblInfos is itself a List of TableInfo objects, so nRows counts entries,
        // not tables.
        int nRows = bsinfo.tblInfos.size();
        for (int i = 0; i < nRows; i++) {
            List lstTable = (List)bsinfo.tblInfos.get(i);

            int nCols = lstTable.size();
            // Only entries holding exactly one TableInfo are turned into linkbases; entries with
            // zero or several are skipped without any message.
            if (nCols != 1) {
                continue;
            }

            tblinfo = (TableInfo)lstTable.get(0);
            // size() is called on all three lists here, so they must be non-null for any table
            // that reaches this check, even though createLinkbase later tests them for null.
            if (tblinfo.valueAssertions_col.size() == 0
                    &&  tblinfo.valueAssertions_row.size() == 0
                    &&  tblinfo.valueAssertions_cell.size() == 0 )
            {
                //// 出力対象のバリュー・アサーション（Formulaアサーション）がない
                continue;
            }


            if (errorHandler != null) {
                errorHandler.message("Create & Save formula linkbase (" + tblinfo.tableProperty.prefix + ").");
            }
            if (progressEventHandler != null) {
                // Integer division is done first, so with nRows = 3 the reported values are 33, 66
                // and 99, and with more than 100 entries 100 / nRows is 0 and every report is 0;
                // skipped entries report nothing.
                progressEventHandler.process(100 / nRows * (i+1),
                        "Create & Save formula linkbase (" + tblinfo.tableProperty.prefix + ").");
            }

            // Formula Schema を有効にする
            FLSchema flSchema = getOrCreateSchema(tblinfo, formulaLink, baseDirectory);

            // Formula Linkbaseを生成する
            FLLinkbase flLinkbase = createLinkbase(tblinfo, flSchema,
                    formulaLink, baseDirectory);

            // When a schema is shared by several tables, it is saved again for each of them, each
            // time holding every linkbase added so far, so the last save carries the full set.
            if (saveMode) {
                Utility.createDirectory(flSchema.getSystemId());
                processor.saveSchema(flSchema, null);

                // XMLファイルの改行コードを調整する
                Utility.normalizeXmlFile(flSchema.getSystemId());
            }
            // The linkbase is saved after its schema, and only in save mode; otherwise both stay
            // only as registered objects on the formula link.
            if (saveMode) {
                Utility.createDirectory(flLinkbase.getSystemId());
                processor.saveLinkbase(flLinkbase, null);

                // XMLファイルの改行コードを調整する
                Utility.normalizeXmlFile(flLinkbase.getSystemId());
            }

        }

        // The same taxonomy set passed in is returned; the created schemas and linkbases live on
        // the formula link made above.
        return depTaxonomySet;
    }

    /**
     * Formula schema を復数の TABLE より共有しているため
     * すでに作成済みの ときは、それを返す
     *
     * @param tblinfo TableInfo
     * @param formulaLink FLFormulaLink
     * @param baseDirectory String
     * @return FLSchema
     */
    private FLSchema getOrCreateSchema(TableInfo tblinfo,
                                       FLFormulaLink formulaLink,
                                       String baseDirectory)
            throws Exception{

        // Schemas are keyed by the table's target namespace, so tables sharing a namespace share
        // one schema and get their linkbases added to it.
        String targetNameSpace = tblinfo.tableProperty.namespace;
        String schemaSystemId = null;
        // すでに登録済みの schema があるかさがす
        FLSchema flSchema =
            (FLSchema)formulaLink.getSchema(targetNameSpace);

        // Only the first table for a namespace reaches this branch, so its role URI, id and
        // definition are the ones written into the schema's roleType.
        if (flSchema == null) {
            // スキーマオブジェクトを生成
            flSchema = formulaLink.createSchema();
            schemaSystemId = tblinfo.tableProperty.getSchemaSystemId();
            // The relative schema path from the table property is resolved against baseDirectory
            // and made canonical, which can throw an IOException for an unusable path.
            flSchema.setSystemId(new File(baseDirectory, schemaSystemId).
                        getCanonicalPath());
            flSchema.setTargetNamespace(targetNameSpace);

            // namespace, prefix setting（xmlns:xxx="yyy"）
            flSchema.putNamespacePrefix(targetNameSpace, tblinfo.tableProperty.prefix);

            // roleType setting

        	String roleUri = tblinfo.tableProperty.begRoleUri;
        	// The id gets a fixed suffix, so a begRoleId of "abc" becomes "abc_role".
        	String roleId = tblinfo.tableProperty.begRoleId + "_role";
        	// The roleType is marked usable on link elements of the generic-link namespace, which
        	// is bound to the "gen" prefix so it can be written as gen:link.
        	String nsUri = "http://xbrl.org/2008/generic";
        	String usedOnPart = "link";
        	flSchema.putNamespacePrefix(nsUri, "gen");
        	flSchema.setRoleType(
        		roleUri,
        		roleId,
        		nsUri,
        		usedOnPart,
        		tblinfo.tableProperty.begRoleDef
            );

            // Registering the schema here is what lets later tables with the same namespace find
            // it in getSchema instead of creating a duplicate.
            formulaLink.addSchema(flSchema);
        }
        return flSchema;
    }

    /**
     * Formula linkbase を作る
     * 関連する object をすべて作成して登録する
     *
     * @param tblinfo TableInfo
     * @param flSchema FLSchema
     * @param formulaLink FLFormulaLink
     * @param baseDirectory String
     * @return FLLinkbase
     */
    private FLLinkbase createLinkbase(TableInfo tblinfo,
    								  FLSchema flSchema,
                                      FLFormulaLink formulaLink,
                                      String baseDirectory)
            throws Exception {
        // linkbaseオブジェクトを生成
    	FLLinkbase flLinkbase = formulaLink.createLinkbase();
        // Like the schema, the linkbase path comes from the table property and is resolved and
        // made canonical against baseDirectory; every table gets its own linkbase even when the
        // schema is shared.
        flLinkbase.setSystemId(new File(baseDirectory, tblinfo.tableProperty.
                                    getFormulaLinkbaseSystemId()).
                                   getCanonicalPath());
        /*
		<schemaLocation> 要素
		    http://xbrl.org/2008/generic  http://www.xbrl.org/2008/generic-link.xsd
		    http://xbrl.org/2008/formula  http://www.xbrl.org/2008/formula.xsd
		    http://xbrl.org/2008/variable  http://www.xbrl.org/2008/variable.xsd
		    http://xbrl.org/2008/filter/concept   http://www.xbrl.org/2008/concept-filter.xsd
		    http://xbrl.org/2008/filter/segment-scenario   http://www.xbrl.org/2008/segment-scenario-filter.xsd
		    http://xbrl.org/2008/filter/match  http://www.xbrl.org/2008/match-filter.xsd
		    http://xbrl.org/2008/filter/dimension   http://www.xbrl.org/2008/dimension-filter.xsd
		    http://xbrl.org/2008/filter/unit  http://www.xbrl.org/2008/unit-filter.xsd
		    http://xbrl.org/2008/filter/relative  http://www.xbrl.org/2008/relative-filter.xsd
		    http://xbrl.org/2008/filter/period  http://www.xbrl.org/2008/period-filter.xsd
		    http://xbrl.org/2008/filter/tuple   http://www.xbrl.org/2008/tuple-filter.xsd
		    http://xbrl.org/2008/filter/value   http://www.xbrl.org/2008/value-filter.xsd
		    http://xbrl.org/2008/filter/general http://www.xbrl.org/2008/general-filter.xsd
		    http://xbrl.org/2008/filter/boolean http://www.xbrl.org/2008/boolean-filter.xsd
		    http://xbrl.org/2008/assertion/existence  http://www.xbrl.org/2008/existence-assertion.xsd
		    http://xbrl.org/2008/assertion/value http://www.xbrl.org/2008/value-assertion.xsd
		    http://xbrl.org/2008/assertion/consistency   http://www.xbrl.org/2008/consistency-assertion.xsd
		    http://xbrl.org/2008/validation   http://www.xbrl.org/2008/validation.xsd
		    http://xbrl.org/2010/message/validation   http://www.xbrl.org/2010/validation-message.xsd
		    http://xbrl.org/2008/label   http://www.xbrl.org/2008/generic-label.xsd
		    http://xbrl.org/2008/reference   http://www.xbrl.org/2008/generic-reference.xsd
		    http://xbrl.org/2010/message    http://www.xbrl.org/2010/generic-message.xsd
         */
        flLinkbase.setSchemaLocation(
        	"http://xbrl.org/2008/generic http://www.xbrl.org/2008/generic-link.xsd " +
        	"http://xbrl.org/2008/formula http://www.xbrl.org/2008/formula.xsd " +
        	"http://xbrl.org/2008/variable http://www.xbrl.org/2008/variable.xsd " +
        	"http://xbrl.org/2008/filter/concept http://www.xbrl.org/2008/concept-filter.xsd " +
        	"http://xbrl.org/2008/filter/segment-scenario http://www.xbrl.org/2008/segment-scenario-filter.xsd " +
        	"http://xbrl.org/2008/filter/match http://www.xbrl.org/2008/match-filter.xsd " +
        	"http://xbrl.org/2008/filter/dimension http://www.xbrl.org/2008/dimension-filter.xsd " +
        	"http://xbrl.org/2008/filter/unit http://www.xbrl.org/2008/unit-filter.xsd " +
        	"http://xbrl.org/2008/filter/relative http://www.xbrl.org/2008/relative-filter.xsd " +
        	"http://xbrl.org/2008/filter/period http://www.xbrl.org/2008/period-filter.xsd " +
        	"http://xbrl.org/2008/filter/tuple http://www.xbrl.org/2008/tuple-filter.xsd " +
        	"http://xbrl.org/2008/filter/value http://www.xbrl.org/2008/value-filter.xsd " +
        	"http://xbrl.org/2008/filter/general http://www.xbrl.org/2008/general-filter.xsd " +
        	"http://xbrl.org/2008/filter/boolean http://www.xbrl.org/2008/boolean-filter.xsd " +
        	"http://xbrl.org/2008/assertion/existence http://www.xbrl.org/2008/existence-assertion.xsd " +
        	"http://xbrl.org/2008/assertion/value http://www.xbrl.org/2008/value-assertion.xsd " +
        	"http://xbrl.org/2008/assertion/consistency http://www.xbrl.org/2008/consistency-assertion.xsd " +
        	"http://xbrl.org/2008/validation http://www.xbrl.org/2008/validation.xsd " +
        	"http://xbrl.org/2010/message/validation http://www.xbrl.org/2010/validation-message.xsd " +
        	"http://xbrl.org/2008/label http://www.xbrl.org/2008/generic-label.xsd " +
        	"http://xbrl.org/2008/reference http://www.xbrl.org/2008/generic-reference.xsd " +
        	"http://xbrl.org/2010/message http://www.xbrl.org/2010/generic-message.xsd");

		// xlmns:
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/generic", "gen");
        // Each prefix bound here matches a namespace listed in the schemaLocation string above, so
        // the saved linkbase can write elements such as formula, variable or filter elements under
        // these short prefixes.
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/formula", "formula");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/variable", "variable");

        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/concept", "cf");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/segment-scenario", "sf");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/match", "mf");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/dimension", "df");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/unit", "uf");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/relative", "rf");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/period", "pf");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/tuple", "tf");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/value", "vf");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/general", "gf");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/filter/boolean", "bf");

        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/assertion/existence", "ea");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/assertion/value", "va");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/assertion/consistency", "ca");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/validation", "validation");

        flLinkbase.putNamespacePrefix("http://xbrl.org/2010/message/validation", "valm");

        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/label", "label");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2008/reference", "reference");
        flLinkbase.putNamespacePrefix("http://xbrl.org/2010/message", "msg");

        // These two prefixes have no schemaLocation entry; they serve the XPath function
        // namespaces, so fn: and xfi: calls inside test and message expressions can resolve.
        flLinkbase.putNamespacePrefix("http://www.w3.org/2005/xpath-functions", "fn");
        flLinkbase.putNamespacePrefix("http://www.xbrl.org/2008/function/instance", "xfi");

        // The schema keeps a reference to each linkbase added, so a shared schema ends up pointing
        // at the linkbases of all tables that used it.
        flSchema.addLinkbase(flLinkbase);

        // link decl
        FLLinkDecl flLinkDecl = formulaLink.createLinkDecl(flLinkbase);
        // The generic link carries the table's begRoleUri, the role declared as a roleType when
        // its schema was created.
        flLinkDecl.setRole(tblinfo.tableProperty.begRoleUri);
        flLinkbase.addLinkDecl(flLinkDecl);

        // Concept and dimension filter caches are passed to every axis step, so a concept or
        // dimension member used on X, Y and Z headers gets one filter object within this table.
        if (tblinfo.dimMemInfoMap_X != null) {
            assignAndFilters(tblinfo.tableHeaders_X,
                             tblinfo.dimMemInfoMap_X,
                             tblinfo.mapConcept2ConceptFilter,
                             tblinfo.mapDimension2DimensionFilters,
                             formulaLink, flLinkbase, flLinkDecl);
        }

        if (tblinfo.dimMemInfoMap_Y != null) {
            assignAndFilters(tblinfo.tableHeaders_Y,
                             tblinfo.dimMemInfoMap_Y,
                             tblinfo.mapConcept2ConceptFilter,
                             tblinfo.mapDimension2DimensionFilters,
                             formulaLink, flLinkbase, flLinkDecl);
        }

        // Although the check is on dimMemInfoMap_Z, Z headers are built from the dimMemInfos held
        // on each header rather than from that map.
        if (tblinfo.dimMemInfoMap_Z != null) {
            // ヘッダーに設定されたディメンションのフィルタを設定
            assignHeaderFilters(tblinfo.tableHeaders_Z,
                                tblinfo.mapConcept2ConceptFilter,
                                tblinfo.mapDimension2DimensionFilters,
                                formulaLink, flLinkbase, flLinkDecl);
        }

        // boolean filter の追加
        if (tblinfo.booleanFilterInfoMap != null) {
            // Boolean filters read the andFilter of X and Y headers, so this must come after the
            // header steps above; an empty map adds nothing.
            if (tblinfo.booleanFilterInfoMap.size() > 0) {
                addBooleanFilters(tblinfo.booleanFilterInfoMap,
                                  tblinfo.tableHeaders_X, tblinfo.tableHeaders_Y,
                                  formulaLink, flLinkbase, flLinkDecl);
            }
        }

        // value assertion の追加  行方向
        if (tblinfo.valueAssertions_col != null) {
            // Each assertion list is expanded once per Z header, which relies on the Z headers
            // already holding their AND filters from the step above.
            addValueAssertions(tblinfo.valueAssertions_col,
            		tblinfo.tableHeaders_Z,
            		formulaLink, flLinkbase, flLinkDecl);
        }

        // value assertion の追加  列方向
        if (tblinfo.valueAssertions_row != null) {
          addValueAssertions(tblinfo.valueAssertions_row,
          		tblinfo.tableHeaders_Z,
          		formulaLink, flLinkbase, flLinkDecl);
        }

        // value assertion の追加  セル単位
        if (tblinfo.valueAssertions_cell != null) {
            addValueAssertions(tblinfo.valueAssertions_cell,
              		tblinfo.tableHeaders_Z,
              		formulaLink, flLinkbase, flLinkDecl);
      }


        return flLinkbase;
    }
    /**
     * boolean filter リストの内容からすべての BooleanFilterInfo のデータから
     * 対応する filter を生成して BooleanFilterInfo にセット
     *
     * BooleanFilterInfo.listCellPos に登録されたセルすべてを終端にもつ boolean Filter を生成する
     * 　行フィルタと列フィルタの AND filterとして定義する。
     * 　リストの要素の数が１のときはそのまま登録、
     * 　複数の時は、これらについて ORフィルターを作り、登録する。
     * @param hmBooleanFilter Map
     * @throws GNLDataModelException
     */
    private void addBooleanFilters(Map hmBooleanFilter,
                                   List tableHeaders_X, List tableHeaders_Y,
                                   FLFormulaLink formulaLink,
                                   FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
        throws GNLDataModelException {

        // Map values are visited in the map's own iteration order, which decides the order in
        // which these filters are created in the linkbase.
        Iterator it = hmBooleanFilter.values().iterator();

        while (it.hasNext()) {
        	BooleanFilterInfo bfinfo = (BooleanFilterInfo)it.next();

			int nCol = bfinfo.listCellPos.size();
			// A single cell uses its cell filter directly, which may be a header AND filter shared
			// with other cells or null when the matching header list is empty.
			if (nCol == 1) {
				//1要素ならセルのフィルタを返すだけ
				bfinfo.booleanFilter = createCellFilter(
					(CellPos)bfinfo.listCellPos.get(0),
					tableHeaders_X, tableHeaders_Y,
					formulaLink, flLinkbase, flLinkDecl);
			} else {
				// 複数要素の cell に対して
                bfinfo.booleanFilter =
                        formulaLink.createOrFilter(flLinkbase, flLinkDecl);
				// With several cells the result is an OR of all their cell filters; for an empty
				// cell list the loop does not run and the OR filter is left with no sub-filters.
				for (int col = 0; col < nCol; col++) {
					FLBooleanFilter bf = createCellFilter((CellPos)bfinfo.listCellPos.get(col),
						tableHeaders_X, tableHeaders_Y,
						formulaLink, flLinkbase, flLinkDecl);
					// A null cell filter, from a missing or empty header list, is left out rather
					// than added as a sub-filter.
					if (bf != null) {
						bfinfo.booleanFilter.addSubFilter(flLinkbase, flLinkDecl,
							bf, false, true);
					}
				}
				// The OR filter is finalized only after all sub-filters are attached, matching the
				// build-then-finalize order used throughout.
				formulaLink.finalize(flLinkbase, flLinkDecl, bfinfo.booleanFilter);
			}
        }
    }

	/**
	 * ORフィルタのAND作ったりするのに使うセルのオブジェクトを作る
	 *
	 * @param cellpos CellPos
	 * @return FLBooleanFilter
	 * @throws GNLDataModelException
	 */
	private FLBooleanFilter createCellFilter(CellPos cellpos,
		List tableHeaders_X, List tableHeaders_Y,
		FLFormulaLink formulaLink,
		FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
		throws GNLDataModelException {

		// Stays null when the needed header list is null or empty, which callers must allow for.
		FLBooleanFilter cf = null;

		// A negative row marks a whole-column cell, so row = -1, col = 2 returns X header 2's AND
		// filter as is, with no new filter made.
		if (cellpos.row < 0) {
			// 列方向のセル(x)の場合は x-headerのandfiterを返すだけ
			if (tableHeaders_X != null) {
				if (tableHeaders_X.size() > 0 ) {
					cf = ((TableHeader)tableHeaders_X.get(cellpos.col)).andFilter;
				}
			}
		} else if (cellpos.col < 0) {
			// 行方向のセル(y)の場合は y-headerのandfiterを返すだけ
			if (tableHeaders_Y != null) {
				if (tableHeaders_Y.size() > 0 ) {
					// A negative column marks a whole-row cell, so row = 3, col = -1 returns Y
					// header 3's AND filter; the index must be in range or get throws.
					cf = ((TableHeader)tableHeaders_Y.get(cellpos.row)).andFilter;
				}
			}

		} else {
			// タテとヨコ両方あるときは、これらの AND Filter を作って返す
			cf = formulaLink.createAndFilter(flLinkbase, flLinkDecl);
			FLAndFilter af = null;

			if (tableHeaders_X != null) {
				if (tableHeaders_X.size() >  0) {
					// For row = 3, col = 2 the new AND combines X header 2 and Y header 3, so a
					// fact must pass both header filters.
					cf.addSubFilter(flLinkbase,	flLinkDecl,
						((TableHeader)tableHeaders_X.get(cellpos.col)).andFilter,
						false, true);
				}
			}
			if (tableHeaders_Y != null) {
				if (tableHeaders_Y.size() > 0) {
					cf.addSubFilter(flLinkbase,	flLinkDecl,
						((TableHeader)tableHeaders_Y.get(cellpos.row)).andFilter,
						false, true);
				}
			}
			// The combined AND is finalized and returned even if both header lists were empty and
			// no sub-filter was added.
			formulaLink.finalize(flLinkbase, flLinkDecl, cf);
		}

		return cf;
	}



    /**
     * バリュー･アサーションを生成し登録する
     *
     * @param lstValueAssertion List         バリュー・アサーション情報list
     * @param tableHeaders_Z List            z ヘッダー情報list
     * @param formulaLink FLFormulaLink      FormulaLinkオブジェクト
     * @param flLinkbase FLLinkbase          linkbase オブジェクト
     * @param flLinkDecl FLLinkDecl
     * @throws Exception
     */
    private void addValueAssertions(List lstValueAssertion,
                                    List tableHeaders_Z,
                                    FLFormulaLink formulaLink,
                                    FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
        throws Exception
    {
        // Each entry in the list must be a ValueAssertionInfo; the cast fails for anything else.
        int nAssertion = lstValueAssertion.size();

        for (int i = 0; i < nAssertion; i++) {
        	ValueAssertionInfo valueAssert =
                    (ValueAssertionInfo)lstValueAssertion.get(i);

            // With Z headers present, one assertion is built per page, so three Z headers give
            // three assertions for each entry, numbered 0, 1 and 2.
            if (tableHeaders_Z != null && tableHeaders_Z.size() > 0) {
            	// 複数ページの場合は、ページの数だけアサーションを生成
                int nZ = tableHeaders_Z.size();
                // nDim doubles as the page counter passed to addValueAssertion, where it makes the
                // rule id unique per page.
                for (int nDim = 0; nDim < nZ; nDim++) {
                    // assertion をつくる
                	addValueAssertion(valueAssert,
                        ((TableHeader)tableHeaders_Z.get(nDim)).andFilter,
                        formulaLink, flLinkbase, flLinkDecl, nDim);
                }
            } else {
                //zディメンションがないときは、アサーションはひとつだけ
            	addValueAssertion(valueAssert, null,
                        formulaLink, flLinkbase, flLinkDecl, 0/*nDim*/);
            }
        }
    }
    /**
     * 単一のバリュー・アサーションを登録する
     *
     * @param valueAssertion ValueAssertionInfo   アサーション情報
     * @param andFilterZ FLAndFilter       ZヘッダのANDフィルタ
     * @param formulaLink FLFormulaLink      FormulaLinkオブジェクト
     * @param flLinkbase FLLinkbase          linkbase オブジェクト
     * @param flLinkDecl FLLinkDecl
     * @param nAssertion int                 アサーションを繰り返しつくるとき
     * 　　　　　　　　　　　　　　           ruleId を一意にするためのカウンタ
     * @throws Exception
     */
    private void addValueAssertion(ValueAssertionInfo valueAssertion,
                                   FLAndFilter andFilterZ,
                                   FLFormulaLink formulaLink,
                                   FLLinkbase flLinkbase, FLLinkDecl flLinkDecl,
                                   int nAssertion) throws Exception {
        // アサーション生成
        FLValueAssertion flValueAssertion =
            formulaLink.createValueAssertion(flLinkbase, flLinkDecl);
        // aspect model
        flValueAssertion.setAspectModel(valueAssertion.aspectModel);
        // implicit filtering
        flValueAssertion.setImplicitFiltering(
                new BooleanValue(valueAssertion.implicitFiltering));
        // expresiion -> test
        flValueAssertion.setTest(valueAssertion.expression_xpath2);

        // fact variable 登録
        addFactVariables(valueAssertion.fvInfos,
                flValueAssertion,
                formulaLink, flLinkbase, flLinkDecl);

        // bool filter の登録
        addOrFilter(valueAssertion.bfInfos,
                flValueAssertion,
                formulaLink, flLinkbase, flLinkDecl);

        // Zフィルターの登録
        if (andFilterZ != null) {
            // Only page assertions get this Z filter; without Z headers a null is passed and the
            // assertion is not restricted by page.
            flValueAssertion.addFilter(flLinkbase, flLinkDecl, andFilterZ, false);
        }

        // precondition の登録
        addPrecondition(valueAssertion.preconditions_xpath2,
                flValueAssertion, formulaLink, flLinkbase, flLinkDecl);

        // メッセージ　関連
        addAssertionMessages(valueAssertion.msgInfos,
                flValueAssertion, formulaLink, flLinkbase, flLinkDecl);
        // The assertion is finalized after its variables, filters, precondition and messages are
        // attached, and the locator id is set only afterwards.
        formulaLink.finalize(flLinkbase, flLinkDecl, flValueAssertion);

        // ruleId をカウンタを加味して編集
        String ruleId = valueAssertion.rule_id;
        // Page 0 keeps the plain rule id and later pages get a suffix, so a rule id R over three
        // pages yields R, R_1 and R_2.
        if (nAssertion > 0) {
        	//　２つ目以降は、ページ番号を追加
        	ruleId += ("_" + nAssertion);
        }

        flValueAssertion.setDefinitionLocatorId(ruleId);

    }


    /**
     * fact variable を登録
     *
     * @param fvInfos List    fact variable 情報
     * @param flValueAssertion FLValueAssertion
     * @param formulaLink FLFormulaLink
     * @param flLinkbase FLLinkbase
     * @param flLinkDecl FLLinkDecl
     * @throws GNLDataModelException
     */
    private void addFactVariables(List fvInfos,
                                  FLValueAssertion flValueAssertion,
                                  FLFormulaLink formulaLink,
                                  FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
            throws GNLDataModelException {
        // fvInfos must be non-null; an empty list gives the assertion no fact variables.
        int nFact = fvInfos.size();
        for (int nfv = 0; nfv < nFact; nfv++) {
            FactVariableInfo fvInfo = (FactVariableInfo)fvInfos.get(nfv);

            FLFactVariable flFactVariable =
                formulaLink.createFactVariable(flLinkbase, flLinkDecl);
            // The variable's filter is the boolean filter built by addBooleanFilters, so
            // fvInfo.bfInfo must be an entry that step already processed, or no filter object is
            // attached.
            flFactVariable.addFilter(flLinkbase, flLinkDecl,
                                   fvInfo.bfInfo.booleanFilter, false, true);
            flFactVariable.setBindAsSequence(
                    new BooleanValue(fvInfo.bindAsSequence));

            // The variable name gets an empty namespace, so expressions refer to it by its bare
            // name.
            QNameValue qname = new QNameValue("", fvInfo.name);
            // Unlike the assertion, each fact variable is finalized before it is bound to the
            // assertion under its name.
            formulaLink.finalize(flLinkbase, flLinkDecl, flFactVariable);
            flValueAssertion.addFactVariable(flLinkbase, flLinkDecl,
                                             flFactVariable, qname);
        }
    }
    /**
     * bf:OrFilter を登録
     *
     * @param bfInfos List   アサーションに登録されている　BooleanFilterInfo  全部
     * @param flValueAssertion FLValueAssertion  アサーション
     * @param formulaLink FLFormulaLink
     * @param flLinkbase FLLinkbase
     * @param flLinkDecl FLLinkDecl
     * @throws GNLDataModelException
     */
    private void addOrFilter(List bfInfos,
                             FLValueAssertion flValueAssertion,
                             FLFormulaLink formulaLink,
                             FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
        throws GNLDataModelException
    {
        // With no boolean filter entries the assertion gets no OR filter and is not narrowed by
        // any cell selection.
        if (bfInfos.size() == 0) {
            return;
        }
        FLOrFilter flOrFilter =
            formulaLink.createOrFilter(flLinkbase, flLinkDecl);

        int nBf = bfInfos.size();
        for (int nfv = 0; nfv < nBf; nfv++) {
            BooleanFilterInfo bfInfo = (BooleanFilterInfo)bfInfos.get(nfv);
            // The same boolean filter objects used by fact variables are linked here again, so one
            // filter may be the target of several arcs.
            flOrFilter.addSubFilter(flLinkbase, flLinkDecl, bfInfo.booleanFilter, false, true);
        }
        formulaLink.finalize(flLinkbase, flLinkDecl, flOrFilter);

        // A fact passes this filter if it matches any one of the listed boolean filters.
        flValueAssertion.addFilter(flLinkbase, flLinkDecl, flOrFilter, false);
    }

    /**
     * ディメンションフィルタなどは、いっぺん登録していれば
     * 共有して繰り返し使う　ANDFilterを登録する
     * ヘッダーごとにANDFilterを作り、ヘッダーに設定する。
     *
     * @param tableHeaders List   tblinfo.tableHeaders_X / tableHeaders_Y
     * @param mapDim2Mem Map      tblinfo.dimMemInfoMap_X / dimMemInfoMap_Y
     * @param mapConcept2ConceptFilter Map
     * @param mapDimension2DimensionFilters Map
     * @param formulaLink FLFormulaLink
     * @param flLinkbase FLLinkbase
     * @param flLinkDecl FLLinkDecl
     * @throws GNLDataModelException
     */
    private void assignAndFilters(List tableHeaders,
                                  Map mapDim2Mem,
                                  Map mapConcept2ConceptFilter,
                                  Map mapDimension2DimensionFilters,
                                  FLFormulaLink formulaLink,
                                  FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
        throws GNLDataModelException
    {

        // The lists in mapDim2Mem run parallel to the headers: element iDim of every list
        // describes header iDim, so each list must be at least as long as the header list.
        int nDim = tableHeaders.size();
        for (int iDim = 0; iDim < nDim; iDim++) {
            TableHeader header = (TableHeader)tableHeaders.get(iDim);

            // The AND filter stored on the header is what createCellFilter and the Z-page
            // assertions read later.
            header.andFilter =
            	buildDimensionAndFilter(mapDim2Mem, iDim,
                                            mapConcept2ConceptFilter,
                                            mapDimension2DimensionFilters,
                                            formulaLink, flLinkbase, flLinkDecl);
        }
    }
    /**
     * X軸とY軸のヘッダー数分のループの中で、ひとつ分の
     * ANDフィルタを作る
     *
     * @param mapDim2Mem Map     mapDim2Mem map オブジェクト（タテまたはヨコ)
     * @param indexInRegister int コンセプト ないしはディメンション・メンバー登録バッファの位置
     * @param mapConcept2ConceptFilter Map
     * @param mapDimension2DimensionFilters Map
     * @param formulaLink FLFormulaLink
     * @param flLinkbase FLLinkbase
     * @param flLinkDecl FLLinkDecl
     * @return FLAndFilter
     * @throws GNLDataModelException
     */
    private FLAndFilter buildDimensionAndFilter(Map mapDim2Mem,
                                                int indexInRegister,
                                                Map mapConcept2ConceptFilter,
                                                Map mapDimension2DimensionFilters,
                                                FLFormulaLink formulaLink,
                                                FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
        throws GNLDataModelException {

        FLAndFilter andFilter =
        	formulaLink.createAndFilter(flLinkbase, flLinkDecl);

        // Every list in the map contributes its element at indexInRegister, so one header's AND
        // filter combines one concept or member from each list.
        Iterator keyIt = mapDim2Mem.values().iterator();
        while (keyIt.hasNext()) {
            List alDimension = (List)keyIt.next();

            DimensionMemberInfo dimMemInfo =
                (DimensionMemberInfo)alDimension.get(indexInRegister);

            // A base-item entry adds a concept filter, or nothing when it is not available; other
            // entries add an explicit dimension filter.
            if (dimMemInfo.isBaseItem()) {
                // ベースアイテム
                if (!dimMemInfo.isAvailable()) {
                    continue;
                }
                ElementDecl elemConcept = dimMemInfo.baseItemInfo.elemDecl;

                // すでにできていないか
                FLConceptNameFilter conceptFilter =
                    (FLConceptNameFilter)mapConcept2ConceptFilter.get(
                        elemConcept);
                // The concept cache is keyed by the ElementDecl itself, so headers naming the same
                // concept share one concept filter.
                if (conceptFilter == null) {
                    // コンセプトフィルタを生成
                    conceptFilter =
                        createConceptNameFilter(elemConcept,
                                                formulaLink, flLinkbase, flLinkDecl);
                    mapConcept2ConceptFilter.put(elemConcept, conceptFilter);
                }
                andFilter.addSubFilter(flLinkbase, flLinkDecl, conceptFilter, false, true);
            } else {
                // ディメンション
                ElementDecl elemDimension = dimMemInfo.getDimension();
                ElementDecl elemMember = dimMemInfo.getMember();

                // An entry with no member adds nothing for its dimension, leaving the AND filter
                // free on that dimension.
                if (elemMember == null) {
                    continue;
                }
                Map hmMember2Filter =
                    (Map)mapDimension2DimensionFilters.get(elemDimension);
                // Dimension filters are cached two levels deep, dimension then member, so headers
                // sharing dimension D with member M reuse a single filter while D with another
                // member gets its own.
                if (hmMember2Filter == null) {
                    hmMember2Filter = new HashMap();
                    mapDimension2DimensionFilters.put(elemDimension,
                            hmMember2Filter);
                }
                FLExplicitDimensionFilter dimensionFilter =
                    (FLExplicitDimensionFilter)hmMember2Filter.get(elemMember);
                if (dimensionFilter == null) {
                    // ディメンションフィルタを生成
                    dimensionFilter =
                        createExplicitDimensionFilter(elemDimension, elemMember,
                                                      formulaLink, flLinkbase, flLinkDecl);
                    hmMember2Filter.put(elemMember, dimensionFilter);
                }
                andFilter.addSubFilter(flLinkbase, flLinkDecl, dimensionFilter, false, true);
            }
        }
        // If every entry was skipped, an empty AND filter is still finalized and returned.
        formulaLink.finalize(flLinkbase, flLinkDecl, andFilter);
        return andFilter;
    }


    /**
     * それぞれのヘッダーごとに　直接保有している DimensionMemberInfo から
     * AndFilterを構築
     *
     * @param tableHeaders List                        ヘッダーのリスト
     * @param mapConcept2ConceptFilter Map
     * @param mapDimension2DimensionFilters Map
     * @param formulaLink FLFormulaLink
     * @param flLinkbase FLLinkbase
     * @param flLinkDecl FLLinkDecl
     * @throws GNLDataModelException
     */
    private void assignHeaderFilters(List tableHeaders,
    								 Map mapConcept2ConceptFilter,
    								 Map mapDimension2DimensionFilters,
    								 FLFormulaLink formulaLink,
    								 FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
    	throws GNLDataModelException
    {

        // Used for Z headers, where each header carries its own dimension-member list instead of
        // sharing a parallel map.
        int nDim = tableHeaders.size();
        for (int iDim = 0; iDim < nDim; iDim++) {
            TableHeader header = (TableHeader)tableHeaders.get(iDim);

            header.andFilter =
            	buildHeaderAndFilter(header.dimMemInfos,
            						 mapConcept2ConceptFilter,
                                     mapDimension2DimensionFilters,
                                     formulaLink, flLinkbase, flLinkDecl);

        }

    }
    /**
     * １つの Header について AND Filter を構築
     *
     * @param dimMemInfos List                       ヘッダーのディメンション・メンバー
     * @param mapConcept2ConceptFilter Map
     * @param mapDimension2DimensionFilters Map
     * @param formulaLink FLFormulaLink
     * @param flLinkbase FLLinkbase
     * @param flLinkDecl FLLinkDecl
     * @return FLAndFilter
     * @throws GNLDataModelException
     */
    private FLAndFilter buildHeaderAndFilter(List dimMemInfos,
             Map mapConcept2ConceptFilter,
             Map mapDimension2DimensionFilters,
             FLFormulaLink formulaLink,
             FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
        throws GNLDataModelException {

        // Follows the same concept and dimension caching rules as buildDimensionAndFilter, but
        // walks one header's own list instead of one index across many lists.
        FLAndFilter andFilter =
        	formulaLink.createAndFilter(flLinkbase, flLinkDecl);

        int nMember = dimMemInfos.size();
        for (int nm = 0; nm < nMember; nm++) {

            DimensionMemberInfo dimMemInfo =
                (DimensionMemberInfo)dimMemInfos.get(nm);

            if (dimMemInfo.isBaseItem()) {
                // ベースアイテム
                if (!dimMemInfo.isAvailable()) {
                    // Unavailable base items are skipped, just as on the X and Y axes.
                    continue;
                }
                ElementDecl elemConcept = dimMemInfo.baseItemInfo.elemDecl;

                // すでにできていないか
                FLConceptNameFilter conceptFilter =
                    (FLConceptNameFilter)mapConcept2ConceptFilter.get(
                        elemConcept);
                if (conceptFilter == null) {
                    // コンセプトフィルタを生成
                    conceptFilter =
                        createConceptNameFilter(elemConcept,
                                                formulaLink, flLinkbase, flLinkDecl);
                    mapConcept2ConceptFilter.put(elemConcept, conceptFilter);
                }
                andFilter.addSubFilter(flLinkbase, flLinkDecl, conceptFilter, false, true);
            } else {
                // ディメンション
                ElementDecl elemDimension = dimMemInfo.getDimension();
                ElementDecl elemMember = dimMemInfo.getMember();

                // A dimension entry with no member adds no filter to this header.
                if (elemMember == null) {
                    continue;
                }
                Map hmMember2Filter =
                    (Map)mapDimension2DimensionFilters.get(elemDimension);
                if (hmMember2Filter == null) {
                    hmMember2Filter = new HashMap();
                    mapDimension2DimensionFilters.put(elemDimension,
                            hmMember2Filter);
                }
                FLExplicitDimensionFilter dimensionFilter =
                    (FLExplicitDimensionFilter)hmMember2Filter.get(elemMember);
                if (dimensionFilter == null) {
                    // ディメンションフィルタを生成
                    dimensionFilter =
                        createExplicitDimensionFilter(elemDimension, elemMember,
                                                      formulaLink, flLinkbase, flLinkDecl);
                    hmMember2Filter.put(elemMember, dimensionFilter);
                }
                andFilter.addSubFilter(flLinkbase, flLinkDecl, dimensionFilter, false, true);
            }
        }
        // As on the other axes, the AND filter is finalized even when it ended up with no
        // sub-filters.
        formulaLink.finalize(flLinkbase, flLinkDecl, andFilter);
        return andFilter;
    }


    /**
     * コンセプトフィルタを登録
     * @param elementDecl ElementDecl        コンセプト定義（要素定義）
     * @param formulaLink FLFormulaLink      FormulaLinkオブジェクト
     * @param flLinkbase FLLinkbase          linkbase オブジェクト
     * @param flLinkDecl FLLinkDecl
     * @return FLConceptNameFilter
     * @throws GNLDataModelException
     */
    private FLConceptNameFilter createConceptNameFilter(
            ElementDecl elementDecl,
            FLFormulaLink formulaLink,
            FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
        throws GNLDataModelException
    {
        FLConceptNameFilter filter =
            formulaLink.createConceptNameFilter(flLinkbase, flLinkDecl);
        // The filter names exactly one concept, built from the element's namespace and local name.
        FLQNameModel qnameModel = formulaLink.createQNameModel();

        qnameModel.setQNameInfo(
                formulaLink.createQNameType(
                    elementDecl.getNamespace(), elementDecl.getName()));
        filter.addConcept(qnameModel);
        formulaLink.finalize(flLinkbase, flLinkDecl, filter);
        return filter;
    }

    /**
     * ExplicitDimension filter を生成して登録
     * @param elemDimension ElementDecl  ディメンション定義（要素定義）
     * @param elemMember ElementDecl     メンバー定義（要素定義）
     * @param formulaLink FLFormulaLink  FormulaLinkオブジェクト
     * @param flLinkbase FLLinkbase      linkbase オブジェクト
     * @param flLinkDecl FLLinkDecl
     * @throws GNLDataModelException
     * @return FLExplicitDimensionFilter
     */
    private FLExplicitDimensionFilter createExplicitDimensionFilter(
            ElementDecl elemDimension, ElementDecl elemMember,
            FLFormulaLink formulaLink,
            FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
        throws GNLDataModelException
    {
        FLExplicitDimensionFilter dimensionFilter =
            formulaLink.createExplicitDimensionFilter(flLinkbase, flLinkDecl);
        FLQNameModel qnmDim = formulaLink.createQNameModel();
        // The dimension QName uses the plain QName type, while the member below uses a separate
        // member QName type from the formula link.
        qnmDim.setQNameInfo(formulaLink.createQNameType(elemDimension.getNamespace(),
                elemDimension.getName()));
        dimensionFilter.setDimension(qnmDim);

        FLMemberModel member = formulaLink.createMemberModel();

       member.setMemberInfo(formulaLink.createMemberQNameType(elemMember.getNamespace(),
               elemMember.getName()));

        // Exactly one member is added, so the filter accepts facts whose dimension value is that
        // member.
        dimensionFilter.addMember(member);
        formulaLink.finalize(flLinkbase, flLinkDecl, dimensionFilter);
        return dimensionFilter;
    }

    /**
     * ValueAssertion にPrecondition を登録する
     *
     * @param expression String
     * @param flValueAssertion FLValueAssertion
     * @param formulaLink FLFormulaLink   FormulaLinkオブジェクト
     * @param flLinkbase FLLinkbase          linkbase オブジェクト
     * @param flLinkDecl FLLinkDecl
     * @throws GNLDataModelException
     */
    private void addPrecondition(String expression,
            FLValueAssertion flValueAssertion,
            FLFormulaLink formulaLink,
            FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
        throws GNLDataModelException
    {
        // A null or empty expression adds no precondition, so the assertion runs without one.
        if (expression == null) {
            return;
        }
        if (expression.length() == 0) {
            return;
        }
        FLPrecondition precondition =
            formulaLink.createPrecondition(flLinkbase, flLinkDecl);

        precondition.setTest(expression);
        // The precondition is finalized before it is attached to the assertion, like fact
        // variables.
        formulaLink.finalize(flLinkbase, flLinkDecl, precondition);
        flValueAssertion.addPrecondition(flLinkbase, flLinkDecl, precondition);
    }

    /**
     * 汎用メッセージを生成
     *
     * @param message String
     * @param language String
     * @param formulaLink FLFormulaLink
     * @param flLinkbase FLLinkbase
     * @param flLinkDecl FLLinkDecl
     * @return GNLMessage
     * @throws Exception
     */
    private GNLMessage createGenericMessage(
            String message, String language,
            FLFormulaLink formulaLink,
            FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
             throws Exception
    {
        // The message is created here but finalized by the caller once it is returned.
        GNLMessage genericMessage =
            formulaLink.createGenericMessage(flLinkbase, flLinkDecl);

        // DocumentFragmentを使ってメッセージをセット
        Document document = DocumentBuilderFactory.newInstance().
                newDocumentBuilder().newDocument();
        // A fresh DOM document is built for each message; the text goes in as a text node, so any
        // markup characters in it are kept as character data, not parsed into elements.
        DocumentFragment documentFragment = document.createDocumentFragment();
        documentFragment.appendChild(document.createTextNode(message));
        genericMessage.setMessageElements(documentFragment);
        genericMessage.setLanguage(language);

        return genericMessage;
    }

    /**
     * Adds one generic message per usable entry, attached to the assertion as a satisfied or
     * unsatisfied message according to each entry's flag.
     */
    private void addAssertionMessages(List messageInfos,
            FLValueAssertion flValueAssertion,
            FLFormulaLink formulaLink,
            FLLinkbase flLinkbase, FLLinkDecl flLinkDecl)
             throws Exception
    {
        int nMsg = messageInfos.size();
        for (int n = 0; n < nMsg; n++) {
            MessageInfo msgInfo = (MessageInfo)messageInfos.get(n);
            // Emptiness is judged on the message field, while the text actually written below
            // comes from message_xpath2 together with lang.
            if (msgInfo.message == null || msgInfo.message.length() <= 0) {
                continue;
            }

            GNLMessage genericMessage = createGenericMessage(
                    msgInfo.message_xpath2, msgInfo.lang,
                    formulaLink, flLinkbase, flLinkDecl);
            formulaLink.finalize(flLinkbase, flLinkDecl, genericMessage);
            // Each message goes to one side only: satisfied when the flag is set, unsatisfied
            // otherwise, with its resRole passed along unchanged.
            if (msgInfo.isSatisfied) {
                flValueAssertion.addAssertionSatisfiedMessage(flLinkbase, flLinkDecl,
                        msgInfo.resRole, genericMessage);
            } else {
                flValueAssertion.addAssertionUnsatisfiedMessage(flLinkbase, flLinkDecl,
                                 msgInfo.resRole, genericMessage);
            }
        }
    }

}
