package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.TaxonomyReportProgressEventHandler;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import java.util.HashMap;
import java.util.Hashtable;

public class SpreadSheetTaxonomyLoadFromCSV {
	/**
	 * By default, only fatal errors stop loading. Everything else is printed and loading
	 * continues.
	 */
	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

	private Hashtable elementDeclTable = null;
	private Hashtable schemaTable = null;
	private Hashtable prefixTable = null;
	private Hashtable linkbaseTable = null;

	//LCM (Label Compatible Mode) related map
	private Hashtable lc3NameMapsByPrefix = null;
	private Hashtable lc3NamesByPrefix = null;

	SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();
	DefaultValueResolver valueResolver = new DefaultValueOptionModel();




    /**
	 * ID属性をItem宣言のContentに追加する
	 * @param item 設定するItem宣言
	 * @param schema 参照するスキーマ
	 */
	private void addIdAttributeContent(ElementDecl item, XMLSchema schema) {
		// This replaces any content type already set on the item.
		ComplexContent contentId = schema.createComplexContent();
		item.setContentType(contentId);
		//ID
		AttrDecl attrId = schema.createAttrDecl();
		attrId.setName("id");
		attrId.setType("http://www.w3.org/2001/XMLSchema", "ID");
		contentId.addAttrDecl(attrId);
	}



	/**
	 * Applies enumeration values to the declaration.
	 *
	 * <p>Only applicable to item declarations.</p>
	 * <p>Enumeration values parsed from the string are registered as facets
	 * of the simple content of the declaration.</p>
	 * <p>If the base is set to URI <code>http://www.xbrl.org/2003/instance</code>,
	 * the Type information is deleted and the base is used.</p>
	 * <p>If <code>http://www.xbrl.org/2003/instance</code> is not set,
	 * Warning is output and <code>xbrli:stringItemType</code> is set as the base.</p>
	 *
	 * @param taxonomySetName Name used for error output
	 * @param row Row used for error output
	 * @param col Column used for error output
	 * @param enumeration Enumeration value string to parse
	 * @param item Declaration to which the enumeration is added
	 * @param schema Reference schema
	 * @param defaultPrefix Prefix of the declaration used for error output
	 * @param elementName Element name of the declaration used for error output
	 */
	private void applyEnumeration(String taxonomySetName, int row, int col,
								  String enumeration,
								  ElementDecl item,
								  XMLSchema schema,
								  String defaultPrefix, String elementName)
	{
		if(item.isItemDecl()){

			String [] enumList = parseParenthesized(enumeration);
			// If no values were parsed, the item is left untouched.
			if(enumList.length > 0){

				//簡易型の取得
				SimpleContent scon =
				(SimpleContent)TaxonomySetAccessSupport.getContentTypeOfElementDecl(item);
				// Existing content is reused as it is, and its base is left unchanged. The cast
				// expects any existing content to be simple content.
				if(scon == null){
					//設定されていなければ作成
					scon = schema.createSimpleContent();

					//ベースが設定されていなければ StringItemに

					String type = item.getTypeLocalName();
					String namespace = item.getTypeNamespaceURI();

					// Any type outside the xbrli namespace, or no type, falls back to
					// stringItemType, and the item keeps its own type attribute. Only xbrli types
					// become the base.
					if(!"http://www.xbrl.org/2003/instance".equals(namespace) || namespace == null){

						scon.setBase("http://www.xbrl.org/2003/instance","stringItemType");

						//ベースを先に設定する
						item.setContentType(scon);

						//Warningを出す
						errorHandler.warning(
						new SpreadSheetTaxonomyLoadException(taxonomySetName, row, col,
						"Enumeration with xbrli:stringItemType is generated because type column has no value. Set correct type. (Enumeration value = " +enumeration+")" ));

					}else{
						scon.setBase(namespace,type);

						//ベースを先に設定する
						item.setType(null,null);
						item.setContentType(scon);

					}
				}

				//列挙値をファセットに追加する
				int len = enumList.length;
				for(int i = 0 ; i < len; i++ ){
					String currentValue = enumList[i];

					//重複チェック
					int flg = 0;//未重複状態
					// Facets are read again for every value, so a value repeated within the same
					// string is also skipped. Values are compared as exact strings.
					FacetList flist = scon.getFacets();
					for(int x=0; x < flist.size(); x++ ){
						if(flist.get(x).getValue().equals(currentValue) ){
							//既に含まれている
							flg = 1;
							break;
						}
					}
					if(flg == 0){
						//設定
						com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enm = schema.createEnumeration(currentValue) ;
						// A rejected value is reported as a non-fatal error, and the remaining
						// values are still added.
						try{
							scon.addFacet(enm);
						}catch(Exception e){
							//不正な列挙値の場合!
							//無視する
							errorHandler.error(
							new SpreadSheetTaxonomyLoadException(taxonomySetName, row, col,
							"Incorrect enumeration item is set. Ignored the value. value="+currentValue));
						}
					}
				}
			}
		}else{
			// A non-item with an empty enumeration is passed over silently. The QName reads
			// "abc:X" for prefix "abc", or "X" for an empty prefix.
			if(enumeration != null && enumeration.length() > 0 ){
				errorHandler.error(
				new SpreadSheetTaxonomyLoadException(taxonomySetName, row, col,
				"Enumeration is set even though it is not item declaration. " +
				"Ignored the enumeration value. QName=" + (defaultPrefix) +
				((defaultPrefix != null && defaultPrefix.length() != 0) ? ":" : "") +
				elementName));
			}

		}

	}





	/**
	 * @param resolver The valueResolver to set.
	 */
	public void setDefaultValueResolver(DefaultValueResolver resolver) {
		// A null resolver is ignored, and the current resolver is kept.
		if(resolver != null){
			this.valueResolver = resolver;
		}
	}


	/**
	 * Converts Label compatible mode names.
	 * @param prefix Namespace prefix
	 * @param name name before conversion
	 * @return name after conversion
	 */
	private String convertLC3Name(String prefix, String name){

		// When conversion is off, the maps are never read. When it is on, both tables must have
		// been set.
		if(this.loadOption.isLC3NameConversion() == false){
			return name;
		}

		//Map of the specified prefix
		HashMap map = (HashMap) lc3NameMapsByPrefix.get(prefix);
		if(map != null){
			String rename = (String) map.get(name);
			if(rename != null){
				return rename;
			}
		}

		//Second map looked up by the same prefix
		map = (HashMap) lc3NamesByPrefix.get(prefix);
		if(map != null){
			String rename = (String) map.get(name);
			if(rename != null){
				return rename;
			}
		}

		return name;


	}

	/**
	 * Returns whether the array is null or holds only empty strings.
	 * @param array array to check
	 * @return true if no element has content
	 */
	private static boolean isEmptyArray(String[] array){
		// Null and zero-length arrays count as empty. A null element counts as content, because it
		// is not equal to "".
		if(array == null){
			return true;
		}
		for(int i=0;i < array.length; i++){
			if(!"".equals(array[i])){
				return false;
			}
		}
		return true;
	}




	/**
	 * Error handler implementation that ignores every reported error.
	 */
	public static class SilentErrorHandler implements XBRLErrorHandler {
		public void fatalError(XBRLProcessorException e)
			throws XBRLProcessorException {
		}
		public void error(XBRLProcessorException e)
			throws XBRLProcessorException {
		}
		public void warning(XBRLProcessorException e)
			throws XBRLProcessorException {
		}
		public void message(XBRLProcessorException e)
			throws XBRLProcessorException {
		}
	}


	/**
	 * デフォルトのエラーハンドラ実装(コンソールへ処理結果を出力する)
	 *
	 */
	private class DefaultErrorHandler implements SpreadSheetTaxonomyLoadErrorHandler{

		public void fatalError(SpreadSheetTaxonomyLoadException e){
			System.out.println("[FATAL ERROR] "+e.getMessage());

		}
		public void error(SpreadSheetTaxonomyLoadException e){
			System.out.println("[ERROR      ] "+e.getMessage());

		}
		public void warning(SpreadSheetTaxonomyLoadException e){
			System.out.println("[WARNING    ] "+e.getMessage());
		}
		public void information(SpreadSheetTaxonomyLoadException e){
			System.out.println("[INFORMATION] "+e.getMessage());

		}
	}

	/**
	 * デフォルトの進捗状況ハンドラ実装(コンソールへ出力する)
	 *
	 */
	private class DefaultProgressEventHandler implements TaxonomyReportProgressEventHandler{

		public void process(int progress,String explain){
			System.out.println("[Message] "+explain+",  [Progress] "+progress+"%");
		}
	}

	/**
	 * <code>fatalError</code>が呼び出されたらExceptionをスローして終了するエラーハンドラ実装
	 * 指定したエラーハンドラにも同じエラーが委譲される
	 */
	private class ErrorHandlerThrowExceptionWhenFatal implements SpreadSheetTaxonomyLoadErrorHandler{

		SpreadSheetTaxonomyLoadErrorHandler delegate = null;
		ErrorHandlerThrowExceptionWhenFatal(SpreadSheetTaxonomyLoadErrorHandler delegate){
			this.delegate = delegate;
		}

		public void fatalError(SpreadSheetTaxonomyLoadException e){
			if(delegate != null){
				delegate.fatalError(e);
			}
			// The delegate is told first, then loading stops. This exception type must be
			// unchecked, since fatalError declares no throws clause.
			throw(e);
		}
		public void error(SpreadSheetTaxonomyLoadException e){
			if(delegate != null){
				delegate.error(e);
			}
		}
		public void warning(SpreadSheetTaxonomyLoadException e){
			if(delegate != null){
				delegate.warning(e);
			}
		}
		public void information(SpreadSheetTaxonomyLoadException e){
			if(delegate != null){
				delegate.information(e);
			}
		}
	}
}
