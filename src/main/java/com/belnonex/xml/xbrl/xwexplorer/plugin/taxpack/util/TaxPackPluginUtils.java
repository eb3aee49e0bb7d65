package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessor;
import com.belnonex.xml.xbrl.taxpack.processor.catproc.CatalogProcessorSub;
import com.belnonex.xml.xbrl.taxpack.processor.tpproc.TaxPackProcessorSub;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel.CatalogTableModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel.TaxPackEntryPointTableModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;

/**
 * TaxPack プラグインが使用する static メソッドを持つコンポジションです。
 * 
 */
public abstract class TaxPackPluginUtils
{
	/* ************************************************************ */
	/* static */
	/* ************************************************************ */
	static
	{
		//  Swing Common Explorer のために必要なリソース
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);

		//  Swing XWand Explorer のために必要なリソース
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);

		// `Explorer Plugin TaxPack' のために必要なリソース
		MessageCreator.addResourceBundle(
			TaxPackPluginResourceKeys.RESOURCE_NAME,
			TaxPackPluginResourceKeys.class.getClassLoader());
	}

	/* ************************************************************ */
	/* method */
	/* ************************************************************ */

	/**
	 * TaxPackProcessor を生成します。
	 * @return TaxPackProcessor
	 */
	public static final TaxPackProcessor createTaxPackProcessor()
	{
		return new TaxPackProcessor();
	}

	/**
	 * CatalogProcessorSub を生成します。
	 * @return CatalogProcessorSub
	 */
	public static final CatalogProcessorSub createCatalogProcessorSub()
	{
		return new CatalogProcessorSub();
	}

	/**
	 * TaxPackProcessorSub を生成します。
	 * @return TaxPackProcessorSub
	 */
	public static final TaxPackProcessorSub createTaxPackProcessorSub()
	{
		return new TaxPackProcessorSub();
	}

	/**
	 * ファイル名から `taxonomyPackage.xml' であるかどうかを判定します。
	 * 
	 * @param sysId SystemId
	 * @return `taxonomyPackage.xml' であるかどうか。
	 */
	public static final boolean isTaxPackXML(String sysId)
	{
		return TaxPackPluginUtils.isTaxPackXML(sysId, null);
	}

	/**
	 * ファイル名から `taxonomyPackage.xml' であるかどうかを判定します。
	 * 
	 * @param sysId SystemId
	 * @param resolver 拡張 OtherSystemIdResolver
	 * @return `taxonomyPackage.xml' であるかどうか。
	 */
	public static final boolean isTaxPackXML(String sysId, OtherSystemIdResolver resolver)
	{
		// Matching ignores case, so "TaxonomyPackage.xml" also counts; the form with a leading dot
		// is accepted too.
		String _sysId = URIUtils.getFileName(sysId).toLowerCase();

		return "taxonomypackage.xml".equals(_sysId) ||
			".taxonomypackage.xml".equals(_sysId);
	}

	/**
	 * ファイル名から `catalog.xml' であるかどうかを判定します。
	 * 
	 * @param sysId SystemId
	 * @return `catalog.xml' であるかどうか。
	 */
	public static final boolean isCatalogXML(String sysId)
	{
		return TaxPackPluginUtils.isCatalogXML(sysId, null);
	}

	/**
	 * ファイル名から `catalog.xml' であるかどうかを判定します。
	 * 
	 * @param sysId SystemId
	 * @param resolver 拡張 OtherSystemIdResolver
	 * @return `catalog.xml' であるかどうか。
	 */
	public static final boolean isCatalogXML(String sysId, OtherSystemIdResolver resolver)
	{
		// Case-insensitive match on the file name only; the folder part is ignored.
		return "catalog.xml".equals(URIUtils.getFileName(sysId).toLowerCase());
	}

	/**
	 * 出力用 RewritePrefix を生成します。（ローカルの場合は相対パスを生成します。）
	 * 
	 * @param parentSysId パスを抽出するファイルディレクトリ
	 * @param rewritePrefixBase パスを抽出する RewritePrefix
	 * @param baseDirectory TAXONOMYPACK_XML のファイルパス
	 * @return 出力用 RewritePrefix
	 */
	public static final String toUnescapedRelativeRewritePrefix(String parentSysId, String rewritePrefixBase, String baseDirectory)
	{
		String relRewritePrefix = rewritePrefixBase;

		// A colon after the first character marks a URI or drive path, which is made relative to
		// baseDirectory. Other values, or any value when baseDirectory is null, only have
		// backslashes turned into slashes, e.g. "a\b" becomes "a/b".
		if((baseDirectory != null) && (rewritePrefixBase.indexOf(':') > 0))
		{
			relRewritePrefix =
				XWandExplorerUtils.toEscapedRelativeURIString(baseDirectory, rewritePrefixBase);
		}
		else{
			relRewritePrefix = relRewritePrefix.replace('\\', '/');
		}

		// An empty relative path means the same folder; "." keeps the result non-empty.
		if((relRewritePrefix == null) || (relRewritePrefix.length() == 0))
		{
			relRewritePrefix = ".";
		}

		return URIUtils.getUnescapedSystemId(
			fixEndOfPath(parentSysId, relRewritePrefix));
	}

	/**
	 * 出力用 RewritePrefix を生成します。（絶対パスを生成します。）
	 * 
	 * @param parentSysId パスを抽出するファイルディレクトリ
	 * @param rewritePrefixBase パスを抽出する RewritePrefix
	 * @param baseDirectory TAXONOMYPACK_XML のファイルパス
	 * @return 出力用 RewritePrefix
	 */
	public static final String toUnescapedAbsoluteRewritePrefix(String parentSysId, String rewritePrefixBase, String baseDirectory)
	{
		String relRewritePrefix =
				XWandExplorerUtils.toEscapedAbsoluteURIString(baseDirectory, rewritePrefixBase);

		return URIUtils.getUnescapedSystemId(
			fixEndOfPath(parentSysId, relRewritePrefix));
	}

	/**
	 * SystemId または RewritePrefix は `/' を加えたり、取り除いたりします。
	 * 
	 * @param parentSysId 親の SystemId
	 * @param sysId SystemId または RewritePrefix
	 * @return `/' を加えたり、取り除いたりした SystemId または RewritePrefix
	 */
	public static String fixEndOfPath(String parentSysId, String sysId)
	{
		if(sysId != null)
		{
			if((parentSysId != null))
			{
				// The result's trailing slash follows parentSysId: one is added when the parent
				// ends with a slash, and the last character is removed when only sysId does. A
				// null parent or null sysId returns sysId unchanged.
				if(URIUtils.endsWithSlash(parentSysId) &&
					!URIUtils.endsWithSlash(sysId))
				{
					int p = sysId.indexOf('\\');
					int c = sysId.indexOf(':');
					// `\' を含むか、位置 1 に `:' があればローカル
					if((p >= 0) || (c == 1))
					{
						sysId = sysId+"\\";
					}
					else{
						sysId = sysId+"/";
					}
				}
				else if(!URIUtils.endsWithSlash(parentSysId) &&
					URIUtils.endsWithSlash(sysId))
				{
					// 末尾の "/" を削除します。
					sysId = sysId.substring(0, sysId.length()-1);
				}
			}
		}

		return sysId;
	}

	/**
	 *  名前を検証します。
	 *
	 * @param name 名前
	 * @param model TaxPackEntryPointTableModel
	 * @param clickRow 現在行
	 * @throws IllegalArgumentException 名前が重複している場合
	 */
	public static final void validateNameString(
		String name, TaxPackEntryPointTableModel model, int clickRow)
	{
		if(model != null)
		{
			// 同じモデルの他のエントリポントと名前が重複していないかをチェックします。
			int max = model.getRowCount();

			// A clickRow outside 0..rowCount-1, such as -1, checks the name against every row.
			for(int i = 0; i < max; i++)
			{
				// 自分自身（同じ場所）はチェックしません。
				if(i == clickRow)
				{
					continue;
				}

				String value = model.getName(i);

				// The comparison is case-sensitive, and rows with a null name never clash.
				if((value != null) &&	value.equals(name))
				{
					throw new IllegalArgumentException(
						MessageCreator.createMessage(
							"msg.sameName"));
				}
			}
		}
	}

	/**
	 *  説明を検証します。（現在は検証を行いません。）
	 *
	 * @param description 説明
	 * @param model TaxPackEntryPointTableModel
	 * @param clickRow 現在行
	 */
	public static final void validateDescription(
		String description, TaxPackEntryPointTableModel model, int clickRow)
	{
	}

	/**
	 *  `href (entryPoint)' を検証します。
	 *
	 * @param path href (entryPoint)
	 * @param model TaxPackEntryPointTableModel
	 * @param clickRow 現在行
	 * @throws IllegalArgumentException `href (entryPoint)' が重複している場合
	 */
	public static final void validatePathString(
		String path, TaxPackEntryPointTableModel model, int clickRow)
	{
		// NULL および空の検証
		if((path == null) || (path.length() == 0))
		{
			throw new IllegalArgumentException(
				MessageCreator.createMessage("msg.inputSysId"));
		}

		// `:' を持つ有効な URI であることを検証します。
		if((path.indexOf(':') < 2) || !URIUtils.isValidURI(path))
		{
			// Reached when the colon sits before index 2 or is absent. Scheme URIs like "http:"
			// pass, but a drive path like "C:\x" and relative paths are rejected.
			throw new IllegalArgumentException(
				MessageCreator.createMessage("msg.invalidURI"));
		}

		// With no model, only the syntax is checked.
		if(model != null)
		{
			// RemotePath にします。
			String _path = URIUtils.toEscapedAbsoluteURIStringNE(path);

			// 同じモデルの他のエントリポントと `href (entryPoint)' が同じでないかをチェックします。
			int max = model.getRowCount();

			for(int i = 0; i < max; i++)
			{
				// 自分自身（同じ場所）はチェックしません。
				if(i == clickRow)
				{
					continue;
				}

				// Both sides are normalized the same way before comparing, so different spellings
				// of the same absolute URI clash.
				String value = URIUtils.toEscapedAbsoluteURIStringNE(model.getHref(i));

				if((value != null) && value.equals(_path))
				{
					throw new IllegalArgumentException(
						MessageCreator.createMessage(
							"xwexplorer.plugin.taxpack.msg.sameUriStartString"));
				}
			}
		}
	}

	/**
	 *  URI 接頭辞、を検証します。
	 *
	 * @param uriStart URI 接頭辞
	 * @param model CatalogTableModel
	 * @param clickRow 現在行
	 * @throws IllegalArgumentException URI 接頭辞の名前が重複している場合
	 */
	public static final void validateUriStartString(
		String uriStart, CatalogTableModel model, int clickRow)
		throws IllegalArgumentException
	{
		// NULL および空の検証
		if((uriStart == null) || (uriStart.length() == 0))
		{
			throw new IllegalArgumentException(
				MessageCreator.createMessage("msg.inputSysId"));
		}

		// `:' を持つ有効な URI であることを検証します。
		if((uriStart.indexOf(':') < 2) || !URIUtils.isValidURI(uriStart))
		{
			throw new IllegalArgumentException(
				MessageCreator.createMessage("msg.invalidURI"));
		}

		if(model != null)
		{
			// RemotePath にします。
			String _uriStart = URIUtils.toEscapedAbsoluteURIStringNE(uriStart);

			// 同じモデルの他のエントリポントと URI 接頭辞が同じでないかをチェックします。
			int max = model.getRowCount();

			for(int i = 0; i < max; i++)
			{
				if(i == clickRow)
				{
					continue;
				}

				String value = fixEndOfPath(
					_uriStart,
					URIUtils.toEscapedAbsoluteURIStringNE(model.getUriStartString(i)));

				if((value != null) && value.equals(_uriStart))
				{
					throw new IllegalArgumentException(
						MessageCreator.createMessage(
							"xwexplorer.plugin.taxpack.msg.sameUriStartString"));
				}
			}
		}
	}

	/**
	 * 対象が存在するかを調べる。
	 *
	 * @param parentSysId 親の SystemId
	 * @param sysId SystemId
	 * @param baseDirectory TAXONOMYPACK_XML のファイルパス
	 * @throws IllegalArgumentException 対象が存在しない場合
	 */
	public static final void validateRewritePrefix(
		String parentSysId, String sysId, String baseDirectory)
		throws IllegalArgumentException
	{
		// NULL および空の検証
		if((sysId == null) || (sysId.length() == 0))
		{
			throw new IllegalArgumentException(
				MessageCreator.createMessage("msg.inputSysId"));
		}

		// URI-style values are checked for syntax only. Other values are resolved against
		// baseDirectory and must exist on disk.
		if(sysId.indexOf(':') >= 2)
		{
			if(!URIUtils.isValidURI(sysId))
			{
				throw new IllegalArgumentException(
					MessageCreator.createMessage(
						"msg.invalidSysId"));
			}
		}
		else{
			String fullPath = null;
			File f;

			try
			{
				fullPath =
					toUnescapedAbsoluteRewritePrefix(parentSysId, sysId, baseDirectory);

				f = (new File(fullPath)).getCanonicalFile();
			}
			catch(Exception e)
			{
				// Any failure while resolving or canonicalizing is reported as an invalid
				// SystemId.
				throw new IllegalArgumentException(
					MessageCreator.createMessage(
						"msg.invalidSysId"));
			}

			if((f != null) && !f.exists())
			{
				String str = fullPath;

				// The message shows the resolved absolute path, not the value as typed.
				throw new IllegalArgumentException(
					MessageCreator.createMessage(
						"swing.errFileOrFolderNotFound",
						new String[]{ str }));
			}
		}

		// Compared as typed, without normalization, and only after the checks above have passed.
		if(sysId.equals(parentSysId))
		{
			throw new IllegalArgumentException(
				MessageCreator.createMessage(
					"msg.sameSysId"));
		}
	}

	/**
	 * ローカルフォルダ内から任意の名前のフォルダあるいはファイルを返します。
	 * 
	 * @param localHref 対象フォルダ
	 * @param name 任意のフォルダあるいはファイル名
	 * @param isDirectory フォルダであるかどうか
	 * @return フォルダあるいはファイル名
	 */
	public static final File getChildByName(
		String localHref, String name, boolean isDirectory)
	{
		// Hrefs that are not local always give null.
		if(XWandExplorerUtils.isLocalFile(localHref))
		{
			final File[] childs =
				(new File(URIUtils.getUnescapedSystemId(localHref))).listFiles();

			if(childs != null)
			{
				File child;

				for(int i = 0, len = childs.length; i < len; i++)
				{
					child = childs[i];

					// The name match ignores case, and the entry kind must match isDirectory. The
					// first match in listFiles order is returned; null is returned when nothing
					// matches or the folder cannot be listed.
					if(name.equalsIgnoreCase(child.getName()) &&
						(child.isDirectory() == isDirectory))
					{
						return child;
					}
				}
			}
		}

		return null;
	}
}
