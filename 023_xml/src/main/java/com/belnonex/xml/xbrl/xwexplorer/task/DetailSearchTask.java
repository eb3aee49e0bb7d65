/*
 * Searches schema files and instance files for a text, as a plain substring or a regular
 * expression and with or without case, and records which files match. performTask empties the
 * taxonomy set cache and calls runSearch, which handles the schema system IDs and then the
 * instance system IDs, each loaded through one main processor whose taxonomy-set resolver is this
 * task. While a load runs, the resolve callback loads imported schemas through pooled processors,
 * caches them by system ID and uses a stack to stop on import cycles. Each matching ID goes once
 * into the shared accepted list, and the listener is told of every result, with type 2 for schemas
 * and 1 for instances. The invert option flips each result, progress is updated per file, and
 * cancellation is checked after each one.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.factory.ObjectFactory;
import com.belnonex.xml.xbrl.util.factory.ObjectPool;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx2;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.option.DocumentSearchOption;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * DTS上にあるファイルに対して詳細な検索を行う処理を行うクラスです。
 *
 */
public class DetailSearchTask extends Task implements TaxonomySetResolverEx2
{
	static
	{
		// Registers both bundles before any instance exists, so every message key used below can
		// be resolved.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Main processor for top-level loads; the pooled processors copy its entity resolver on each
	 * resolve call.
	 */
	private XBRLProcessor processor;
	private String searchText;
	private String[] elementSystemIds;
	private String[] itemSystemIds;
	/**
	 * Ordered result list, possibly supplied by the caller; it is guarded by its own monitor and
	 * kept free of duplicates with acceptedSystemIdSet.
	 */
	private List acceptedSystemIds;
	private Set acceptedSystemIdSet;
	private DocumentSearchOption searchOption;
	private OtherSystemIdResolver systemIdResolver;
	private SearchResultListener resultListener;
	/**
	 * Supplies a separate processor for each imported schema that resolve loads.
	 */
	private ObjectPool processorPool;
	// システムIDごとに読み込んだタクソノミセットのキャッシュ
	private Map taxonomySetCache = new HashMap();
	// 循環参照になっている場合のループ検出用
	private Stack resolvingStack = new Stack();

	/**
	 * 検索結果を受け取るリスナーインターフェースです。
	 *
	 */
	public interface SearchResultListener
	{
		/**
		 * 指定したシステムIDが検索パラメータに合致したことを、リスナに対して実行します。
		 * @param type ファイルの種類
		 * @param systemId システムID
		 */
		void accepted(short type, String systemId);
		/**
		 * 指定したシステムIDが検索パラメータに合致しなかったことを、リスナに対して実行します。
		 * @param type ファイルの種類
		 * @param systemId システムID
		 */
		void notAccepted(short type, String systemId);
	}

	/**
	 * Starts with an empty result list.
	 */
	public DetailSearchTask(
		String searchText,
		String[] elementSystemIds,
		String[] itemSystemIds,
		DocumentSearchOption searchOption,
		OtherSystemIdResolver systemIdResolver
	)
	{
		this(searchText, elementSystemIds, itemSystemIds, searchOption, systemIdResolver, new ArrayList());
	}

	public DetailSearchTask(
		String searchText,
		String[] elementSystemIds,
		String[] itemSystemIds,
		DocumentSearchOption searchOption,
		OtherSystemIdResolver systemIdResolver,
		List acceptedSystemIds
	)
	{
		this.searchText = searchText;
		this.elementSystemIds = elementSystemIds;
		this.itemSystemIds = itemSystemIds;
		this.searchOption = searchOption;
		this.systemIdResolver = systemIdResolver;
		this.acceptedSystemIds = acceptedSystemIds;
		// Seeded from the incoming list, so IDs the caller already listed are not added a second
		// time.
		this.acceptedSystemIdSet = new HashSet(acceptedSystemIds);
		// createProcessor reads searchOption, so searchOption must be assigned before this call.
		this.processor = createProcessor();
		// Makes this task answer the processor's requests for imported taxonomy sets, which routes
		// them through the cache and the cycle check.
		this.processor.setTaxonomySetResolver(this);
		this.processorPool = new ObjectPool(new XBRLProcessorFactory(), 3, 10);
		setName(MessageCreator.createMessage("xwexplorer.panel.searchDocument"));
	}

	protected void performTask() throws Exception
	{
		super.performTask();

		getStatusHandler().setProgressValue(0);
		getStatusHandler().setIndeterminate(false);

		getLogHandler().log(0, MessageCreator.createMessage("xwexplorer.msg.searchDocument"));
		getStatusHandler().setCurrentStatus(MessageCreator.createMessage("xwexplorer.msg.searchDocument"));

		long start = System.currentTimeMillis();

		// Cleared on each run, so taxonomy sets loaded in an earlier run are not reused.
		this.taxonomySetCache.clear();
		runSearch();

		long end = System.currentTimeMillis();

		// Elapsed milliseconds for the completion message.
		Long value = new Long(end - start);
		Object[] params = { value };
		getLogHandler().log(0, MessageCreator.createMessage("xwexplorer.msg.searchDocumentComp", params));
	}

	private void runSearch()
	{
		int total = elementSystemIds.length + itemSystemIds.length;

		if (searchOption.isElementSearchEnabled())
		{
			searchElements();
		}
		// After the schema phase the bar shows that phase's share, for example 3 schemas and 1
		// instance give 3*100/4 = 75.
		getStatusHandler().setProgressValue(elementSystemIds.length*100/total);

		if (searchOption.isItemSearchEnabled())
		{
			searchItems();
		}
		getStatusHandler().setProgressValue(100);

		// The count includes any IDs supplied to the constructor, not only those found in this
		// run.
		if (acceptedSystemIds.size() > 0)
		{
			String param = String.valueOf(acceptedSystemIds.size());
			getLogHandler().log(
				0,
				MessageCreator.createMessage("xwexplorer.msg.searchDocumentResult", new Object[] { param })
			);
		}
	}

	private void searchElements()
	{
		int total = elementSystemIds.length + itemSystemIds.length;

		for (int i = 0; i < elementSystemIds.length; i++)
		{
			String systemId = elementSystemIds[i];
			// The namespace comes from systemIdResolver and is passed to the entity resolver as a
			// lookup hint.
			String targetNamespace = resolveTargetNamespace(systemId);
			try
			{
				TaxonomySet taxonomySet = (TaxonomySet) this.taxonomySetCache.get(systemId);
				if (taxonomySet == null)
				{
					// When the entity resolver has no source for the ID, a stream is built
					// straight from the system ID.
					Source source = processor.getEntityResolver().resolveInputEntity(targetNamespace, systemId);
					if (source == null)
					{
						StreamSource streamSource = new StreamSource(systemId);
						try
						{
							// HTTP IDs are opened through openStreamGZIP; any failure there is
							// ignored, and the StreamSource is then left to read from its system
							// ID.
							if (URIUtils.isHttpFile(systemId))
							{
								streamSource.setInputStream(URIUtils.openStreamGZIP(new URL(systemId)));
							}
						}
						catch (Exception ex)
						{
						}
						source = streamSource;
					}
					// Sets the ID even on a resolver-supplied source, so the loaded schema carries
					// the ID that matchesSchema compares.
					source.setSystemId(systemId);
					// Each top-level load starts with an empty cycle-detection stack.
					resolvingStack.clear();
					taxonomySet = processor.loadTaxonomySet(source);
				}
				// Only declarations in the schema whose system ID equals this one are searched,
				// not those in imported schemas.
				boolean accept = matchesSchema(taxonomySet, systemId);
				if (searchOption.isSearchInvert())
				{
					accept = !accept;
				}

				if (accept)
				{
					// Locks the same monitor as getTargetSystemIds, so a reader sees the list and
					// the set updated together.
					synchronized (acceptedSystemIds)
					{
						if (!acceptedSystemIdSet.contains(systemId))
						{
							acceptedSystemIds.add(systemId);
							acceptedSystemIdSet.add(systemId);
						}
					}
					notifyAccepted((short) 2, systemId);
				}
				else
				{
					notifyNotAccepted((short) 2, systemId);
				}
			}
			catch (XBRLProcessorException ex)
			{
			}
			catch (Exception ex)
			{
				// Processor exceptions are dropped silently, other exceptions are logged at level
				// 2, and the loop moves on to the next file.
				getLogHandler().log(2, ex.getMessage());
			}
			// Uses the index before it advances, for example i = 1 with a total of 4 gives 25.
			getStatusHandler().setProgressValue(i*100/total);
			// Throws TaskCanceledException, which ends both loops and the task.
			checkCanceled();
		}
	}

	private void searchItems()
	{
		int total = elementSystemIds.length + itemSystemIds.length;

		for (int i = 0; i < itemSystemIds.length; i++)
		{
			String systemId = itemSystemIds[i];
			try
			{
				// Instances are resolved with no namespace hint.
				Source source = processor.getEntityResolver().resolveInputEntity(null, systemId);
				if (source == null)
				{
					StreamSource streamSource = new StreamSource(systemId);
					try
					{
						if (URIUtils.isHttpFile(systemId))
						{
							streamSource.setInputStream(URIUtils.openStreamGZIP(new URL(systemId)));
						}
					}
					catch (Exception ex)
					{
					}
					source = streamSource;
				}
				source.setSystemId(systemId);
				resolvingStack.clear();
				Instance instance = processor.loadInstance(source);
				// The instance matches if any of its user elements matches.
				boolean accept = matchesInstance(instance);
				if (searchOption.isSearchInvert())
				{
					accept = !accept;
				}
				if (accept)
				{
					synchronized (acceptedSystemIds)
					{
						if (!acceptedSystemIdSet.contains(systemId))
						{
							acceptedSystemIds.add(systemId);
							acceptedSystemIdSet.add(systemId);
						}
					}
					notifyAccepted((short) 1, systemId);
				}
				else
				{
					notifyNotAccepted((short) 1, systemId);
				}
			}
			catch (XBRLProcessorException ex)
			{
			}
			catch (Exception ex)
			{
				getLogHandler().log(2, ex.getMessage());
			}
			// Offset by the schema count, for example 3 schemas, i = 0 and a total of 4 give 75.
			getStatusHandler().setProgressValue((elementSystemIds.length + i)*100/total);
			checkCanceled();
		}
	}

	private void checkCanceled()
	{
		if (isCanceled())
		{
			throw new TaskCanceledException();
		}
	}

	/**
	 * Scans every schema in the set but searches only the one with the same system ID, and returns
	 * on the first matching declaration.
	 */
	private boolean matchesSchema(TaxonomySet taxonomySet, String systemId)
	{
		XBRLDocumentList xsList;
		XMLSchema xmlSchema;
		ElementDeclList list;
		int size;
		ElementDecl decl;
		boolean result = false;
		xsList = taxonomySet.getAllSchemas();
		size = xsList.size();
		for (int i = 0; i < size; i++)
		{
			xmlSchema = (XMLSchema) xsList.get(i);
			if (systemId.equals(xmlSchema.getSystemId()))
			{
				list = xmlSchema.getElementDecls();
				for (int j = 0, size1 = list.size(); j < size1; j++)
				{
					decl = (ElementDecl) list.get(j);
					if (matchesElement(decl))
					{
						return true;
					}
				}
			}
		}
		return result;
	}

	private boolean matchesElement(ElementDecl decl)
	{
		return matchesElementByOptions(
			decl,
			searchOption.isSearchByElementName(),
			searchOption.isSearchByElementLabel(),
			searchOption.isSearchByElementReference()
		);
	}

	/**
	 * Shared by the schema and instance searches, each of which passes its own name, label and
	 * reference flags. Returns true on the first hit, checking the name, then the labels, then the
	 * references.
	 */
	private boolean matchesElementByOptions(
		ElementDecl decl,
		boolean searchName,
		boolean searchLabel,
		boolean searchReference
	)
	{
		if (searchName)
		{
			if (
				StringUtils.accept(
					decl.getName(),
					searchText,
					searchOption.isCaseSensitive(),
					searchOption.isUseRegexp()
				)
			)
			{
				return true;
			}
		}

		if (searchLabel)
		{
			LinkModelList list;
			ResourceLinkModel linkModel;
			Label label;
			int i, size;
			// Each linked resource requested here is read as a Label.
			list = decl.getResourceLinkModels((short) 4, null, null, null);
			size = list.size();
			for (i = 0; i < size; i++)
			{
				linkModel = (ResourceLinkModel) list.get(i);
				label = (Label) linkModel.getResource();
				if (matchesLabel(label))
				{
					return true;
				}
			}
		}
		if (searchReference)
		{
			LinkModelList list;
			ResourceLinkModel linkModel;
			Reference reference;
			int i, size;
			// Each linked resource requested here is read as a Reference.
			list = decl.getResourceLinkModels((short) 5, null, null, null);
			size = list.size();
			for (i = 0; i < size; i++)
			{
				linkModel = (ResourceLinkModel) list.get(i);
				reference = (Reference) linkModel.getResource();
				if (matchesReference(reference))
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean matchesLabel(Label label)
	{
		// The whole label text is matched as one string.
		if (
			StringUtils.accept(
				label.getLabelElementsAsString(),
				searchText,
				searchOption.isCaseSensitive(),
				searchOption.isUseRegexp()
			)
		)
		{
			return true;
		}
		return false;
	}

	/**
	 * A reference matches when any one of its parts matches.
	 */
	private boolean matchesReference(Reference reference)
	{
		int i, size;
		PartList parts;
		Part part;
		parts = reference.getParts();
		size = parts.size();
		for (i = 0; i < size; i++)
		{
			part = (Part) parts.get(i);
			if (matchesPart(part))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A part matches on its element local name or on its value, so a search text equal to a part's
	 * name matches whatever the value is.
	 */
	private boolean matchesPart(Part part)
	{
		if (
			StringUtils.accept(
				part.getLocalName(),
				searchText,
				searchOption.isCaseSensitive(),
				searchOption.isUseRegexp()
			)
		)
		{
			return true;
		}
		if (
			StringUtils.accept(part.getValue(), searchText, searchOption.isCaseSensitive(), searchOption.isUseRegexp())
		)
		{
			return true;
		}
		return false;
	}

	private boolean matchesInstance(Instance instance)
	{
		// The filter keeps only UserElement nodes, the root included when it is one.
		InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter()
		{
			public boolean accept(InstanceElement node)
			{
				return (node instanceof UserElement);
			}
		});
		UserElement userElement;
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			userElement = (UserElement) list.get(i);
			if (matchesUserElement(userElement))
			{
				return true;
			}
		}
		return false;
	}

	private boolean matchesUserElement(UserElement userElement)
	{
		// Declaration-level matching uses the item flags rather than the element flags.
		if (
			matchesElementByOptions(
				userElement.getElementDecl(),
				searchOption.isSearchByItemName(),
				searchOption.isSearchByItemLabel(),
				searchOption.isSearchByItemReference()
			)
		)
		{
			return true;
		}
		// Values are compared only for Item elements, using the value as written in the instance.
		if (searchOption.isSearchByItemValue() && userElement instanceof Item)
		{
			Item item = (Item) userElement;
			if (
				StringUtils.accept(
					item.getSpecifiedValue(),
					searchText,
					searchOption.isCaseSensitive(),
					searchOption.isUseRegexp()
				)
			)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 検索に合致したシステムID文字列の配列を返します。
	 * @return 検索に合致したシステムID文字列の配列
	 */
	public String[] getTargetSystemIds()
	{
		String[] result;
		// Copies the list into an array while holding the lock, so the caller gets a snapshot.
		synchronized (acceptedSystemIds)
		{
			result = new String[acceptedSystemIds.size()];
			acceptedSystemIds.toArray(result);
		}
		return result;
	}

	/**
	 * エンティティリゾルバを設定します。
	 * @param entityResolver エンティティリゾルバ
	 */
	public void setEntityResolver(XBRLEntityResolver entityResolver)
	{
		// Pooled processors pick this resolver up on their next resolve call.
		this.processor.setEntityResolver(entityResolver);
	}

	/**
	 * エンティティリゾルバを返します。
	 * @return エンティティリゾルバ
	 */
	public XBRLEntityResolver getEntityResolver()
	{
		return this.processor.getEntityResolver();
	}

	/**
	 * A null listener is allowed; the notify methods then do nothing.
	 */
	public void setSearchResultListner(SearchResultListener listener)
	{
		this.resultListener = listener;
	}

	private void notifyAccepted(short type, String systemId)
	{
		if (resultListener != null)
		{
			resultListener.accepted(type, systemId);
		}
	}

	private void notifyNotAccepted(short type, String systemId)
	{
		if (resultListener != null)
		{
			resultListener.notAccepted(type, systemId);
		}
	}

	/**
	 * Turns off link processing and validation that the search does not need. Label and reference
	 * links stay on only when some search option uses them. On a property failure the trace is
	 * printed and the processor is returned with the properties set so far.
	 */
	private XBRLProcessor createProcessor()
	{
		XBRLProcessor result = XWandExplorerUtils.createXBRLProcessor();
		try
		{
			// Set properties
			result.setProperty("http://www.belnonex.com/xml/xwand/process-presentation-link", "no");
			result.setProperty("http://www.belnonex.com/xml/xwand/process-calculation-link", "no");
			result.setProperty("http://www.belnonex.com/xml/xwand/process-definition-link", "no");

			if (!searchOption.isSearchByElementLabel() && !searchOption.isSearchByItemLabel())
			{
				result.setProperty("http://www.belnonex.com/xml/xwand/process-label-link", "no");
			}

			if (!searchOption.isSearchByElementReference() && !searchOption.isSearchByItemReference())
			{
				result.setProperty("http://www.belnonex.com/xml/xwand/process-reference-link", "no");
			}

			result.setProperty("http://www.belnonex.com/xml/xwand/process-footnote-link", "no");
			result.setProperty("http://www.belnonex.com/xml/xwand/process-user-linkbase", "no");

			result.setProperty("http://www.belnonex.com/xml/xwand/check-calculation", "no");
			result.setProperty("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple", "no");
			result.setProperty("http://www.belnonex.com/xml/xwand/check-id-attr-decl", "no");
			result.setProperty("http://www.belnonex.com/xml/xwand/check-item-consistency", "no");
			result.setProperty("http://www.belnonex.com/xml/xwand/check-network-cycles", "no");
			result.setProperty("http://www.belnonex.com/xml/xwand/validate-tuple", "no");

			result.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "no");
			result.setProperty("http://www.belnonex.com/xml/xwand/validating", "no");
		}
		catch (XBRLProcessorException ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	private String resolveTargetNamespace(String systemId)
	{
		return XWandUtils.getTargetNamespace(systemId, systemIdResolver);
	}

	/**
	 * Called for the imports of inputSystemId. If that ID is already on the stack, it returns an
	 * empty array. For example, loading A pushes A, B's import of A then calls resolve for B,
	 * which pushes B, and the later call for A finds A on the stack and stops.
	 * inputImportNamespaces must be at least as long as inputSystemIds.
	 */
	public TaxonomySet[] resolve(
		short inputType,
		String inputNamespace,
		String inputSystemId,
		String[] inputImportNamespaces,
		String[] inputSystemIds,
		String[] inputXsHrefs
	)
	{
		if (resolvingStack.contains(inputSystemId))
		{
			return new TaxonomySet[0];
		}
		resolvingStack.push(inputSystemId);
		try
		{
			List list = new ArrayList();
			int size = inputSystemIds.length;
			for (int i = 0; i < size; i++)
			{
				String importNamespace = inputImportNamespaces[i];
				String systemId = inputSystemIds[i];
				// Uses a separate pooled processor, because this callback can run while another
				// processor is still in the middle of a load.
				XBRLProcessor proc = (XBRLProcessor) processorPool.getObject();
				proc.setEntityResolver(processor.getEntityResolver());
				TaxonomySet taxonomySet = null;
				try
				{
					taxonomySet = (TaxonomySet) this.taxonomySetCache.get(systemId);
					if (taxonomySet == null)
					{
						// Loads only when inputType is 2 and the namespace is not an XBRL standard
						// one; otherwise the set stays null and nothing is added.
						if (inputType == 2 && !XWandUtils.isXbrlStdNsURI(importNamespace))
						{
							Source source = proc.getEntityResolver().resolveInputEntity(importNamespace, systemId);
							if (source == null)
							{
								StreamSource streamSource = new StreamSource(systemId);
								try
								{
									if (URIUtils.isHttpFile(systemId))
									{
										streamSource.setInputStream(URIUtils.openStreamGZIP(new URL(systemId)));
									}
								}
								catch (Exception ex)
								{
								}
								source = streamSource;
							}
							source.setSystemId(systemId);
							taxonomySet = proc.loadTaxonomySet(source);
							// Cached so later imports of the same ID, and later top-level searches
							// for it, reuse this set.
							this.taxonomySetCache.put(systemId, taxonomySet);
						}
					}
					// Skips a set that is already in the list.
					if (taxonomySet != null && !list.contains(taxonomySet))
					{
						list.add(taxonomySet);
					}
				}
				catch (XBRLProcessorException ex)
				{
				}
				catch (Exception ex)
				{
					getLogHandler().log(2, ex.getMessage());
				}
				finally
				{
					// Returns the processor to the pool even when loading fails.
					processorPool.returnObject(proc);
				}
			}
			TaxonomySet[] result = new TaxonomySet[list.size()];
			list.toArray(result);
			return result;
		}
		finally
		{
			// Pops in finally, so an exception cannot leave this ID on the stack.
			resolvingStack.pop();
		}
	}

	public TaxonomySet resolve(String[] namespaces, String[] systemIds)
	{
		return null;
	}

	static XBRLProcessor newProcessorFor(DetailSearchTask task)
	{
		return task.createProcessor();
	}

	/**
	 * Each pooled processor gets the same properties and uses this task as its resolver, so nested
	 * imports also go through the cache and the cycle check.
	 */
	private class XBRLProcessorFactory implements ObjectFactory
	{
		public Object createObject()
		{
			XBRLProcessor result = newProcessorFor(DetailSearchTask.this);
			result.setTaxonomySetResolver(DetailSearchTask.this);
			return result;
		}
	}
}
