/*
 * Static helpers that work on a loaded taxonomy set and its schemas and linkbases. They create
 * missing local directories before documents are saved, pick the first schema to edit, and resolve
 * a document's directory. They also rename or assign namespace prefixes, force qualified element
 * form, detect whether a role or arcrole URI is used in uneditable documents, and drop extended
 * links that hold nothing. Most set-wide operations visit the schemas first, then the linkbases
 * for each type code from 0 through 5. A non-null TaxonomyEditability limits the work to editable
 * documents. Changes are reported as warnings through an optional XBRLErrorHandler, and the only
 * state shared between calls is a constant set of standard namespace URIs.
 */
package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import org.xml.sax.SAXException;

public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {

	
	
	/**
	 * Namespace URIs that make referencesXbrlStdSchema count a schema as referring to the XBRL
	 * standard schemas, whether declared in the schema or found as a base schema's target
	 * namespace; filled once in the static block and only read afterwards.
	 */
	static private final Set XBRL_STD_NS_URI_NO_XLINK_SET = new HashSet();
	static {
		XBRL_STD_NS_URI_NO_XLINK_SET.add("http://www.xbrl.org/2003/instance");
		XBRL_STD_NS_URI_NO_XLINK_SET.add("http://www.xbrl.org/2003/linkbase");
		XBRL_STD_NS_URI_NO_XLINK_SET.add("http://www.xbrl.org/2003/XLink");
	}
	


	/**
	 * タクソノミ・セット内の編集可能なXML 文書について、保存先ディレクトリが存在しないかどうかを調べ、
	 * 必要に応じてディレクトリを生成する。
	 * 
	 * @param relatedSet 対象タクソノミ・セット
	 * @param necessary ディレクトリを生成する場合 <code>true</code>
	 * @param handler エラーハンドラ
	 * @param editability エディタビリティ
	 * @return 存在しないディレクトリがあった場合 <code>true</code>
	 * @exception XBRLProcessorException 警告の通知で発生した例外
	 */
	
	private static final boolean needsMkdir_sub(TaxonomySet relatedSet, boolean necessary, XBRLErrorHandler handler, TaxonomyEditability editability) throws XBRLProcessorException {
		
		// The result is ORed over every editable schema and linkbase without stopping at the first
		// hit, so when necessary is true each missing directory is created in this single pass.
		boolean changed = false;
		
		XBRLDocumentList list = relatedSet.getAllSchemas();
		int size = list.size();
		XMLSchema schema;
		for(int count = 0; count < size; count++) {
			schema = (XMLSchema)list.get(count);
			String systemID = schema.getSystemId();
			// A null editability means every document is checked; otherwise uneditable documents
			// are skipped and never cause a directory to be created or reported.
			if(editability != null && !editability.isEditable(schema))
				continue;
			if(needsMkdir_sub(systemID, necessary, handler)) {
				changed = true;
			}
		}
		// Linkbases are fetched per type code, 0 through 5, so all six linkbase lists of the set
		// are visited after the schemas.
		for(short type = 0; type <= 5; type++) {
			list = relatedSet.getAllLinkbases(type);
			size = list.size();
			Linkbase linkbase;
			for(int count = 0; count < size; count++) {
				linkbase = (Linkbase)list.get(count);
				String systemID = linkbase.getSystemId();
				if(editability != null && !editability.isEditable(linkbase))
					continue;
				if(needsMkdir_sub(systemID, necessary, handler)) {
					changed = true;
				}
			}
		}
		
		return changed;
	}
	
	
	/**
	 * スキーマおよびそのリンクベースのうち編集可能な文書について、保存先ディレクトリが存在しないかどうかを調べ、
	 * 必要に応じてディレクトリを生成する (サブルーチン)
	 * 
	 * @param schema スキーマ
	 * @param necessary ディレクトリを生成する場合 <code>true</code>
	 * @param handler エラーハンドラ
	 * @param editability エディタビリティ
	 * @return 存在しないディレクトリがあった場合 <code>true</code>
	 * @exception XBRLProcessorException 警告の通知で発生した例外
	 */
	
	private static final boolean needsMkdir_sub(XMLSchema schema, boolean necessary, XBRLErrorHandler handler, TaxonomyEditability editability) throws XBRLProcessorException {
		
		// Covers only this schema and the linkbases it lists itself, unlike the set-wide overload
		// that walks the whole taxonomy set.
		boolean changed = false;
		
		String systemID = schema.getSystemId();
		
    	// The empty statement skips an uneditable schema but still lets the loop below examine its
    	// linkbases, each judged on its own editability.
    	if(editability != null && !editability.isEditable(schema))
    		;
		else if(needsMkdir_sub(systemID, necessary, handler)) {
			changed = true;
		}
		for(short type = 0; type <= 5; type++) {
			XBRLDocumentList list = schema.getLinkbases(type);
			int size = list.size();
			Linkbase linkbase;
			for(int count = 0; count < size; count++) {
				linkbase = (Linkbase)list.get(count);
				String _systemID = linkbase.getSystemId();
				
				if(editability != null && !editability.isEditable(linkbase))
					;
				else if(needsMkdir_sub(_systemID, necessary, handler)) {
					changed = true;
				}
			}
		}
		
		return changed;
	}
	
	
	/**
	 * システム識別子が示すローカルファイルの親ディレクトリが存在しないかどうかを調べ、
	 * 必要に応じてディレクトリを生成する (サブルーチン)
	 * 
	 * @param systemID システム識別子
	 * @param necessary ディレクトリを生成する場合 <code>true</code>
	 * @param handler エラーハンドラ
	 * @return 親ディレクトリが存在しなかった場合 <code>true</code>
	 * @exception XBRLProcessorException 警告の通知で発生した例外
	 */
	
	private static final boolean needsMkdir_sub(String systemID, boolean necessary, XBRLErrorHandler handler) throws XBRLProcessorException {
		
		// The identifier is unescaped first, falling back to the raw string if that fails, and
		// then turned into a system identifier, so escapes such as %20 do not end up in the file
		// path.
		systemID = URIUtils.toSystemId(toUnescapedURIString(systemID));
		// スキームを持たないか、ドライブ文字のみのパスをローカルファイルとみなす
		if(systemID != null && systemID.indexOf(':') < 2) {
			
			// Reached only when the first colon is missing (index -1) or sits at index 0 or 1. For
			// example, C:\tax\a.xsd has ':' at 1 and is checked here, while an identifier with an
			// http scheme has ':' at 4 and yields false.
			File file = toCanonicalFile(systemID).getParentFile();
			
			// Returns true whenever the parent is missing, even if necessary is false or mkdirs
			// fails; a null parent, as for a bare file name, counts as present.
			if(file != null && !file.exists()) {
				// Short-circuit evaluation means mkdirs runs only when necessary is true, and the
				// warning is sent only when the directories were actually created and a handler
				// was given.
				if(necessary && file.mkdirs() && handler != null) {
    	    			handler.warning(new XBRLProcessorException(MessageCreator.createMessage("common_xwand.msgMkdir", new Object[]{file.getAbsolutePath()})));
    	    		}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 引数で与えたURI 文字列からエスケープを取り除く。失敗した場合は引数をそのまま返す。
	 * 
	 * @param uri URI 文字列。
	 * @return 処理後の文字列。
	 */
	
	private static final String toUnescapedURIString(String uri) {
		// Any exception from unescaping is swallowed, so a malformed URI still reaches the
		// directory check unchanged.
		try {
			return URIUtils.toUnescapedURIString(uri);
		}
		catch(Exception e) {
			return uri;
		}
	}
	
	/**
	 * パス文字列を正規化されたファイルオブジェクトに変換する。
	 * 正規化に失敗した場合は正規化していないファイルオブジェクトを返す。
	 * 
	 * @param uri 変換するパス
	 * @return ファイルオブジェクト
	 */
	
	private static final File toCanonicalFile(String uri) {
		// getCanonicalFile resolves . and .. segments and may throw IOException; the plain File is
		// then returned, so callers always get a non-null object.
		try {
			return new File(uri).getCanonicalFile();
		}
		catch(Exception e) {
			return new File(uri);
		}
	}
	
	
	
	
	/**
	 * 編集対象の最初のスキーマを取得する。エディタビリティに設定されていない場合は、
	 * プライマリスキーマのうち標準スキーマ以外の編集可能なものを、なければ先頭のプライマリスキーマを返す。
	 * 
	 * @param relatedSet 対象となるタクソノミ・セット
	 * @param checker エディタビリティ
	 * @return 対象となったスキーマ
	 */
	
	public static final XMLSchema getFirstTargetSchema(TaxonomySet relatedSet, TaxonomyEditability checker) {
		
		// checker is dereferenced here first, so it must not be null; a target it already names
		// wins over the fallback search below.
		XMLSchema schema = checker.getFirstTargetSchema();
		if(schema == null) {
			
			XBRLDocumentList list = relatedSet.getPrimarySchemas();
			for(int count = 0, size = list.size(); count < size; count++) {
				XMLSchema candidate = (XMLSchema)list.get(count);
				// Returns the first primary schema, in list order, that is neither a standard XBRL
				// schema as judged by isXbrlStdXMLSchema nor uneditable.
				if(!isXbrlStdXMLSchema(candidate) && checker.isEditable(candidate)) {
					return candidate;
				}
			}
			// When no candidate qualifies, the first primary schema is returned even if it is
			// standard or uneditable; an empty primary list leaves the result null.
			if(schema == null && list.size() > 0) {
				schema = (XMLSchema)list.get(0);
			}
		}
		
		return schema;
	}
	
	
	
	
	/**
	 * 対象文書の位置にあたるディレクトリを取得する。
	 * retrieve directory path within the specified URI
	 *
	 * @param document 対象文書
	 * @param alternate デフォルトのディレクトリ
	 * @return directory
	 */
	public static final File getDirectory(XBRLDocument document, String alternate) {
		return getDirectory(document.getSystemId(), alternate);
	}

	/**
	 * 対象文書の位置にあたるディレクトリを取得する。
	 * ローカルファイルでない場合は、デフォルトのディレクトリ(省略時はカレントディレクトリ)を返す。
	 * retrieve directory path within the specified URI
	 *
	 * @param systemID 対象文書の位置
	 * @param alternate デフォルトのディレクトリ
	 * @return directory
	 */
	public static final File getDirectory(String systemID, String alternate) {
		// The identifier is made absolute and unescaped before the same colon test used in
		// needsMkdir_sub decides whether it names a local file.
		String _systemID = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(systemID));
		if(alternate == null) {
			// A null alternate means the JVM's current working directory.
			alternate = System.getProperty("user.dir");
		}
		// For a local path the parent directory is taken; a non-local identifier, such as one with
		// an http scheme, yields the alternate directory instead.
		File dir = _systemID != null && _systemID.indexOf(':') < 2 ? new File(_systemID).getParentFile() : new File(alternate);
		// getParentFile returns null for a path without a parent, such as a bare file name, so the
		// alternate is used in that case as well.
		if(dir == null) {
			dir = new File(alternate);
		}
		return dir;
	}


	/**
	 * 標準スキーマをプロセッサから取得し、対象スキーマの基本スキーマとして取り込む。
	 *
	 * @param target
	 *            プロセッサ
	 * @param schema
	 *            標準スキーマを取り込む対象のスキーマ
	 * @param namespaceURI
	 *            取り込み対象スキーマの名前空間
	 * @param uri
	 *            リソース識別子　URI (システム識別子を用いること)
	 * @return 取得した標準スキーマ
	 * @see XBRLProcessor
	 */
	
	public static final XMLSchema importStandardSchema(XBRLProcessor target, XMLSchema schema, String namespaceURI, String uri) throws IOException, SAXException, XBRLProcessorException {
        // The processor supplies the standard schema within the target schema's own taxonomy set;
        // a null result leaves the schema unchanged and is returned as null.
        XMLSchema xbrlSchema = target.getXBRLSchema(schema.getOwnerTaxonomySet(), namespaceURI, uri);
		
        // 指定した基本スキーマが参照関係に含まれていない場合、参照関係を追加する。
        if(xbrlSchema != null && !schema.getBaseSchemas().contains(xbrlSchema)) {
        	// The contains check keeps the base schema list free of duplicates when the same
        	// standard schema is imported more than once.
        	schema.addBaseSchema(xbrlSchema);
    	}
        return xbrlSchema;
	}
	
	
	/**
	 * タクソノミ・セット内の文書で名前空間URIに定義されている接頭辞を変更する。
	 * 
	 * @param relatedSet
	 *            接頭辞変更対象文書を含むタクソノミ・セット
	 * @param namespaceURI
	 *            対象の名前空間URI
	 * @param prefix
	 *            変更後の接頭辞文字列
	 */
	public static final void updatePrefix(TaxonomySet relatedSet, String namespaceURI, String prefix) {
		// Passing null editability makes every document in the set eligible for the prefix change.
		updatePrefix(relatedSet, namespaceURI, prefix, null);
	}


	/**
	 * タクソノミ・セット内の文書で名前空間URIに定義されている接頭辞を変更する。
	 * 
	 * @param targetTaxonomySet
	 *            接頭辞変更対象文書を含むタクソノミ・セット
	 * @param targetNamespaceURI
	 *            対象の名前空間URI
	 * @param targetPrefix
	 *            変更後の接頭辞文字列
	 * @param editability
	 *            エディタビリティ。編集可能な文書のみ接頭辞を変更する。<code>null</code> の場合はすべての文書が対象。
	 */
	public static final void updatePrefix(TaxonomySet targetTaxonomySet, String targetNamespaceURI, String targetPrefix, TaxonomyEditability editability) {
		// Null arguments are rejected before any document is touched, so a failure never leaves
		// the set partly changed.
		if(targetTaxonomySet == null || targetNamespaceURI == null || targetPrefix == null)
			throw new NullPointerException();
		
		XBRLDocumentList list = targetTaxonomySet.getAllSchemas();
		XBRLDocument document;
		for(int count = 0, size = list.size(); count < size; count++) {
			document = (XBRLDocument)list.get(count);
			// Only documents that already map this namespace to a different prefix are changed.
			// Documents with no mapping for it get none, and those already using targetPrefix are
			// left alone.
			if(document.getNamespacePrefix(targetNamespaceURI) != null &&
			   !document.getNamespacePrefix(targetNamespaceURI).equals(targetPrefix) &&
			   (editability == null || editability.isEditable(document)))
			{
				document.putNamespacePrefix(targetNamespaceURI, targetPrefix);
			}
		}
		// Linkbases of each type code 0 through 5 get the same treatment as the schemas above.
		for(short type = 0; type <= 5; type++) {
			list = targetTaxonomySet.getAllLinkbases(type);
			for(int count = 0, size = list.size(); count < size; count++) {
				document = (XBRLDocument)list.get(count);
				if(document.getNamespacePrefix(targetNamespaceURI) != null &&
				   !document.getNamespacePrefix(targetNamespaceURI).equals(targetPrefix) &&
				   (editability == null || editability.isEditable(document)))
				{
					document.putNamespacePrefix(targetNamespaceURI, targetPrefix);
				}
			}
		}
	}
	
	/**
	 * 指定したロールが編集不可能なスキーマもしくはリンクベースで使用されているかどうか判定する。
	 * 
	 * @param relatedSet タクソノミ・セット
	 * @param roleURI
	 *            対象のロールURI
	 * @param checker
	 *            エディタビリティ
	 * @return 対象のロールが編集不可能なスキーマもしくはリンクベースで使用されている場合は<code>true</code>、
	 *         それ以外は<code>false</code>。エディタビリティが<code>null</code>の場合は<code>false</code>。
	 */
	public static final boolean isRoleUsedInUneditableDocuments(TaxonomySet relatedSet, String roleURI, TaxonomyEditability checker) {
		if(relatedSet == null || roleURI == null)
			throw new NullPointerException();
		
		// With no editability every document counts as editable, so no uneditable use can exist
		// and the scan is skipped.
		if(checker == null)
			return false;
		
		XMLSchema schema;
		XBRLDocumentList list = relatedSet.getAllSchemas();
		for(int count = 0, size = list.size(); count < size; count++) {
			schema = (XMLSchema)list.get(count);
			// isEditable is tested first, so the usage scan runs only on uneditable documents; the
			// search stops at the first document that uses the role.
			if(!checker.isEditable(schema) && isRoleUsedInDocument(schema, roleURI)) {
				return true;
			}
		}
		Linkbase linkbase;
		for(short type = 0; type <= 5; type++) {
			list = relatedSet.getAllLinkbases(type);
			for(int count = 0, size = list.size(); count < size; count++) {
				linkbase = (Linkbase)list.get(count);
				if(!checker.isEditable(linkbase) && isRoleUsedInDocument(linkbase, roleURI)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * 指定したロールが対象文書で使用されているかどうか判定する。
	 * 
	 * @param document
	 *            対象文書。
	 * @param roleTypeURI
	 *            対象ロールURI
	 * @return 指定したロールが使用されている場合は<code>true</code>、それ以外は
	 *         <code>false</code>。
	 */
	private static final boolean isRoleUsedInDocument(XBRLDocument document, String roleTypeURI) {
		
		// ロールタイプ参照の調査。
		TaxonomySet relatedTaxonomySet = getRelatedTaxonomySet(document);
		// A role counts as used if the document references any RoleType in the set that defines
		// this role URI; several role types can share one URI, so each is checked.
		if(relatedTaxonomySet != null) {
			RoleTypeList list = relatedTaxonomySet.getRoleTypesByRoleURI(roleTypeURI);
			for(int count = 0, size = list.size(); count < size; count++) {
				RoleType roleType = (RoleType)list.get(count);
				if(document.getReferencedRoleTypes().contains(roleType)) {
					return true;
				}
			}
		}
		// エクステンデッドリンクの調査。
		XLinkDeclList declList = document.getXLinkDecls();
		// Failing that, the document's extended links are searched: their own link role and the
		// roles on their locators.
		for(int count = 0, length = declList.size(); count < length; count++) {
			if(isRoleUsedInXLinkDecl((XLinkDecl)declList.get(count), roleTypeURI)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 指定したロールがXLinkDecl宣言で使用されているかどうか判定する。
	 * 
	 * @param decl
	 *            対象XLinkDecl宣言
	 * @param roleTypeRef
	 *            対象ロールURI
	 * @return 指定したロールが使用されている場合は<code>true</code>、それ以外は
	 *         <code>false</code>。
	 */
	private static final boolean isRoleUsedInXLinkDecl(XLinkDecl decl, String roleTypeRef) {
		
		// 指定したリンクロールの調査。
		if(equals(decl.getRole(), roleTypeRef)) {
			return true;
		}
		
		// Locators are checked on both ends of each connected link and on every isolated entry,
		// which carries a single locator.
		LinkInformation information;
		LinkInformationList infoList = decl.getLinkInformationList();
		for(int count = 0, length = infoList.size(); count < length; count++) {
			information = (LinkInformation)infoList.get(count);
			if(isRoleUsedInLocator(information.getSrcLocator(), roleTypeRef) ||
			   isRoleUsedInLocator(information.getDestLocator(), roleTypeRef))
			{
				return true;
			}
		}
		IsolatedLinkInformationList isolatedInfoList = decl.getIsolatedLinkInformationList();
		for(int count = 0, length = isolatedInfoList.size(); count < length; count++) {
			if(isRoleUsedInLocator(isolatedInfoList.get(count).getLocator(), roleTypeRef)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 引数で与えたロケータでロールURIが使用されているかどうか判定する。
	 * 
	 * @param locator 対象ロケータ
	 * @param roleTypeRef 対象ロールURI
	 * @return 指定したロールURIが使用されている場合は<tt>true</tt>、それ以外は
	 *         <tt>false</tt>。
	 */
	private static final boolean isRoleUsedInLocator(Locator locator, String roleTypeRef) {
		
		if(equals(locator.getRole(), roleTypeRef)) {
			return true;
		}
		return false;
	}

	/**
	 * 指定したアークロールが編集不可能な文書で使用されているかどうか判定する。
	 * 
	 * @param relatedSet タクソノミ・セット
	 * @param arcroleURI
	 *            対象アークロールURI
	 * @param checker
	 *            エディタビリティ
	 * @return 対象のアークロールが編集不可能な文書で使用されている場合は<code>true</code>、
	 *         それ以外は<code>false</code>。エディタビリティが<code>null</code>の場合は<code>false</code>。
	 */
	public static final boolean isArcroleUsedInUneditableDocuments(TaxonomySet relatedSet, String arcroleURI, TaxonomyEditability checker) {
		if(relatedSet == null || arcroleURI == null)
			throw new NullPointerException();
		
		// Same contract as the role variant: a null checker means no document is uneditable, so
		// the answer is false.
		if(checker == null)
			return false;
		
		XMLSchema schema;
		XBRLDocumentList list = relatedSet.getAllSchemas();
		for(int count = 0, size = list.size(); count < size; count++) {
			schema = (XMLSchema)list.get(count);
			if(!checker.isEditable(schema) && isArcroleUsedInDocument(schema, arcroleURI)) {
				return true;
			}
		}
		Linkbase linkbase;
		for(short type = 0; type <= 5; type++) {
			list = relatedSet.getAllLinkbases(type);
			for(int count = 0, size = list.size(); count < size; count++) {
				linkbase = (Linkbase)list.get(count);
				if(!checker.isEditable(linkbase) && isArcroleUsedInDocument(linkbase, arcroleURI)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Mirrors isRoleUsedInDocument: first any ArcroleType in the related set with this URI that
	 * the document references, then the arcs inside the document's extended links.
	 */
	private static final boolean isArcroleUsedInDocument(XBRLDocument document, String arcroleTypeURI) {
		
		// アークロールタイプ参照の調査。
		TaxonomySet relatedTaxonomySet = getRelatedTaxonomySet(document);
		if(relatedTaxonomySet != null) {
			ArcroleTypeList list = relatedTaxonomySet.getArcroleTypesByArcroleURI(arcroleTypeURI);
			for(int count = 0, size = list.size(); count < size; count++) {
				ArcroleType arcroleType = (ArcroleType)list.get(count);
				if(document.getReferencedArcroleTypes().contains(arcroleType)) {
					return true;
				}
			}
		}
		// エクステンデッドリンクの調査。
		XLinkDeclList declList = document.getXLinkDecls();
		for(int count = 0, length = declList.size(); count < length; count++) {
			if(isArcroleUsedInXLinkDecl((XLinkDecl)declList.get(count), arcroleTypeURI)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Only arcs of connected link information are examined; the isolated link information list,
	 * which is searched for roles, is not consulted here.
	 */
	private static final boolean isArcroleUsedInXLinkDecl(XLinkDecl decl, String arcroleTypeURI) {
		
		LinkInformation information;
		LinkInformationList infoList = decl.getLinkInformationList();
		for(int count = 0, length = infoList.size(); count < length; count++) {
			information = (LinkInformation)infoList.get(count);
			if(isArcroleUsedInArc(information.getArc(), arcroleTypeURI)) {
				return true;
			}
		}
		return false;
	}

	private static final boolean isArcroleUsedInArc(Arc arc, String arcroleType) {
		
		if(equals(arc.getArcrole(), arcroleType)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 対象オブジェクトを含むスキーマを取得する。
	 * 
	 * @return 対象オブジェクトを含むスキーマ。当該インターフェース未対応の場合は<code>null</code>。
	 */
	public static final XMLSchema getOwnerXMLSchema(Object obj) {
 		// Each declaration kind exposes getOwnerXMLSchema on its own, so the object is tested
 		// against each type in turn; any other object, including null, yields null.
 		if(obj instanceof ElementDecl) {
			return ((ElementDecl)obj).getOwnerXMLSchema();
		}
		else if(obj instanceof GroupDecl) {
			return ((GroupDecl)obj).getOwnerXMLSchema();
		}
		else if(obj instanceof AttrDecl) {
			return ((AttrDecl)obj).getOwnerXMLSchema();
		}
		else if(obj instanceof AttrGroupDecl) {
			return ((AttrGroupDecl)obj).getOwnerXMLSchema();
		}
		else if(obj instanceof DerivedType) {
			return ((DerivedType)obj).getOwnerXMLSchema();
		}

		return null;
	}
	

	/**
	 * 与えられた展開名 ({名前空間URI}ローカル名) から名前空間URIを抽出します。 
	 */
	public static final String getNamespaceURI(String expandedName) {
		// For {urn:x}price the brace indexes are 0 and 6, giving urn:x; a name without braces
		// leads to substring(0, -1), which throws StringIndexOutOfBoundsException.
		return expandedName.substring(expandedName.indexOf('{') + 1, expandedName.indexOf('}'));
	}

	/**
	 * 与えられた展開名 ({名前空間URI}ローカル名) からローカル名を抽出します。 
	 */
	public static final String getLocalName(String expandedName) {
		// For {urn:x}price this gives price; without a closing brace indexOf returns -1, so the
		// whole string comes back.
		return expandedName.substring(expandedName.indexOf('}') + 1, expandedName.length());
	}
	
	
	/**
	 * 引数で与えたタクソノミ・セット内のスキーマを対象に、接頭辞が定義されていないターゲット名前空間へ
	 * デフォルト接頭辞を割り当てる。
	 * 
	 * @param targetTaxonomySet 対象とするタクソノミ・セット
	 * @param handler エラーハンドラ
	 */
	public static final void fixDefaultPrefix(TaxonomySet targetTaxonomySet, XBRLErrorHandler handler) throws XBRLProcessorException {
		
		XBRLDocumentList list = targetTaxonomySet.getAllSchemas();
		for(int count = 0, size = list.size(); count < size; count++) {
			XMLSchema schema = (XMLSchema)list.get(count);
			// Each schema is offered p plus its index in the set's list, for example p2 for the
			// third schema; the offer is used only when no document in the set already has a
			// prefix for that target namespace.
			fixDefaultPrefix(schema, new StringBuffer().append("p").append(count).toString(), handler);
		}
	}
	
	
	/**
	 * Decides whether the schema, or any descendant schema it brings in, belongs to an XBRL
	 * taxonomy rather than being a plain XML schema.
	 */
	public static final boolean isTaxonomySchema(XMLSchema schema) {
		// 自身および子孫のうち、無視可能文書・PH文書以外でXBRL標準の名前空間を参照するものがあればタクソノミスキーマとみなす
		XBRLDocumentList relatedList = schema.getDescendantAndSelfSchemas();
		for(int c = 0, s = relatedList.size(); c < s; c++){
			XMLSchema relatedSchema = (XMLSchema)relatedList.get(c);	
			if(!XBRLUtils.isXbrlIgnorableDocument(relatedSchema) && !isPhDocument(relatedSchema) && referencesXbrlStdSchema(relatedSchema)){
				return true;
			}
		}
		return false;
	}
	
	private static final boolean referencesXbrlStdSchema(XMLSchema schema) {
		// One declared namespace URI from the three-entry standard set is enough for a match.
		Enumeration namespaceURIs = schema.getNamespaceURIs();
		while(namespaceURIs.hasMoreElements()) {
			String namespaceURI = (String)namespaceURIs.nextElement();
			if(XBRL_STD_NS_URI_NO_XLINK_SET.contains(namespaceURI)) {
				return true;
			}	
		}
		// 基本スキーマのターゲット名前空間も調べる
		XBRLDocumentList baseSchemaList = schema.getBaseSchemas();
		// Base schemas are checked by their target namespace, so a schema that reaches a standard
		// schema only through its base schemas still counts.
		for(int i = 0, size = baseSchemaList.size(); i < size; i++) {
			XMLSchema baseSchema = (XMLSchema)baseSchemaList.get(i);
			if(XBRL_STD_NS_URI_NO_XLINK_SET.contains(baseSchema.getTargetNamespace())) {
				return true;
			}
		}
		
		return false;
	}

	
	
	public static final void fixDefaultPrefix(XMLSchema schema, String defPrefix, XBRLErrorHandler handler) throws XBRLProcessorException {
		
		// XBRL IgnoreやPH文書範囲外
		if(XBRLUtils.isXbrlIgnorableDocument(schema) || isPhDocument(schema)){
			return;
		}
		
		
		TaxonomySet relatedSet = schema.getOwnerTaxonomySet();

		// Only taxonomy schemas with a non-empty target namespace that this schema has no prefix
		// for get one; every other schema returns untouched.
		String targetNamespace = null;
		if(isTaxonomySchema(schema)){
			targetNamespace = schema.getTargetNamespace();
			
			if(targetNamespace != null && targetNamespace.length() > 0 && schema.getNamespacePrefix(targetNamespace) == null) {

				// タクソノミ・セット内の他の文書で使われている接頭辞を優先する
				String prefix = getFirstPrefix(relatedSet, targetNamespace);

				// A prefix already used for the namespace elsewhere in the set wins, so documents
				// agree on it; defPrefix comes next, and p0 is the last resort when defPrefix is
				// null.
				if(prefix == null) {
					prefix = defPrefix;  
				}
				if(prefix == null) {
					prefix = "p0";
				}

				// The warning is raised before the prefix is stored, so if the handler throws, the
				// schema is left without a prefix.
				if(handler != null) {
					String msg = MessageCreator.createMessage("common_xwand.msgAddDefPrefix", new String[]{targetNamespace, prefix, URIUtils.getUnescapedSystemId(schema.getSystemId())});
					handler.warning(new XBRLProcessorException(msg));
                   }

				schema.putNamespacePrefix(targetNamespace, prefix);
				
			}	
		}
		
		return;

	}
	
	private static final String getFirstPrefix(TaxonomySet relatedSet, String namespaceURI) {
		// Documents are searched in the order getAllDocuments returns them, and the first prefix
		// found for the namespace wins.
		XBRLDocumentList allDocuments = getAllDocuments(relatedSet);
		
		for(int i = 0, size = allDocuments.size(); i < size; i++) {
			XBRLDocument document = (XBRLDocument)allDocuments.get(i);
			if(document.getNamespacePrefix(namespaceURI) != null) {
				return document.getNamespacePrefix(namespaceURI);
			}
		}
		
		return null;
	}
	
	public static final void fixElementFormDefault(TaxonomySet relatedSet, XBRLErrorHandler handler) throws XBRLProcessorException {
		
		// Applies the per-schema repair to every schema in the set; linkbases are not touched.
		XBRLDocumentList list = relatedSet.getAllSchemas();
		for(int i = 0, size = list.size(); i < size; i++) {
			fixElementFormDefault((XMLSchema)list.get(i), handler);
		}
	}
	
	public static final void fixElementFormDefault(XMLSchema schema, XBRLErrorHandler handler) throws XBRLProcessorException {
		
		// XBRL IgnoreやPH文書範囲外
		if(XBRLUtils.isXbrlIgnorableDocument(schema) || isPhDocument(schema)){
			return;
		}
		
		// A null or other value fails the equals test and is replaced by qualified. The warning
		// comes first, so a throwing handler prevents the change.
		if(!"qualified".equals(schema.getElementFormDefault())) {		
			if(handler != null) {
				String msg = MessageCreator.createMessage("common_xwand.msgFixElemFormDef", new String[]{
					"qualified", URIUtils.getUnescapedSystemId(schema.getSystemId())
				});
				handler.warning(new XBRLProcessorException(msg));
			}
			schema.setElementFormDefault("qualified");
		}
		return;

	}
	
	public static final void removeEmptyXLinkDecl(TaxonomySet relatedSet, XBRLErrorHandler handler) throws XBRLProcessorException {
		
		// Walks every schema and then the linkbases of type codes 0 through 5, removing empty
		// extended links from each document.
		XBRLDocumentList list = relatedSet.getAllSchemas();
		for(int i = 0, size = list.size(); i < size; i++) {
			removeEmptyXLinkDecl(list.get(i), handler);
		}
		for(short type = 0; type <= 5; type++) {
			list = relatedSet.getAllLinkbases(type);
			for(int i = 0, size = list.size(); i < size; i++) {
				removeEmptyXLinkDecl(list.get(i), handler);
			}
		}
	}
	
	
	/**
	 * 引数で与えたスキーマとそのリンクベースを対象とし、ロケータ・アークのいずれも存在しないエクステン
	 * デッド・リンク要素の宣言を削除する。
	 * 
	 * @param schema 対象スキーマ
	 * @param handler エラーハンドラ
	 */
	public static final void removeEmptyXLinkDeclOfTaxonomy(XMLSchema schema, XBRLErrorHandler handler) throws XBRLProcessorException {
		
		// Unlike the set-wide variant, only this schema and the linkbases it lists itself are
		// cleaned.
		removeEmptyXLinkDecl(schema, handler);
		for(short type = 0; type <= 5; type++) {
			XBRLDocumentList list = schema.getLinkbases(type);
			for(int i = 0, size = list.size(); i < size; i++) {
				removeEmptyXLinkDecl(list.get(i), handler);
			}
		}
	}
	
	/**
	 * 引数で与えた文書を対象とし、ロケータ・アークのいずれも存在しないエクステンデッド・リ
	 * ンク要素の宣言を削除する。
	 * 
	 * @param target 削除処理の対象とする文書
	 * @param handler エラーハンドラ
	 */
	public static final void removeEmptyXLinkDecl(XBRLDocument target, XBRLErrorHandler handler) throws XBRLProcessorException {
		
		XLinkDeclList declList = target.getXLinkDecls();
		XLinkDecl decl;
		// Walking from the last index down means that, if a removal also shrinks declList, the
		// entries not yet visited keep their positions.
		for(int i = declList.size() - 1; i >= 0; i--) {
			decl = (XLinkDecl)declList.get(i);
			// A declaration is removed only when it has neither connected link information nor
			// isolated locators.
			if(decl.getLinkInformationList().size() == 0 && decl.getIsolatedLinkInformationList().size() == 0) {
				
				if(handler != null) {
					String msg = MessageCreator.createMessage("common_xwand.msgRemoveEmptyXLinkDecl", new String[]{
						decl.getRole(), URIUtils.getUnescapedSystemId(target.getSystemId())
					});
					handler.warning(new XBRLProcessorException(msg));
				}
				// The role is read for the warning message before the declaration is removed from
				// the document.
				target.removeXLinkDecl(decl);
			}
		}
	}

	
	
}
