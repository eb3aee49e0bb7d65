/*
 * Gathers custom validation modules and document information extractors, then exposes them by
 * index or by id. load fills the lists in this order: modules from the add-on directory,
 * extractors from that directory, then classes named in a file given by a system property. Nothing
 * removes duplicates, so calling load again appends the same add-ons a second time; clear empties
 * both lists.
 */
package com.belnonex.xml.xbrl.service.validation.custom;

import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.service.validation.custom.loader.CustomValidationModuleLoader;
import com.belnonex.xml.xbrl.service.validation.custom.loader.DocumentInformationExtractorLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class CustomValidationModuleManager {
	
	/**
	 * Used only when no add-on directory was set, and passed through Util.getAbsoluteConfigSysID
	 * before use.
	 */
	private static final String DEFAULT_ADDON_DIRECTORY = ".." + File.separatorChar + "addon" + File.separatorChar + "validation";
	
	private ArrayList customValidationModuleItems = new ArrayList();
	private ArrayList documentInformationExtractors = new ArrayList();
	/** directory of add-on */
	private String                  addOnDirectory;
	
	public void load() {
		String customValidationModuleDir;
		
		if(addOnDirectory != null) {
			customValidationModuleDir = addOnDirectory;
		}
		else {
			customValidationModuleDir = Util.getAbsoluteConfigSysID(DEFAULT_ADDON_DIRECTORY);
		}
		
		// CustomValidationModuleの読み込み
		CustomValidationModuleLoader customValidationModuleLoader = new CustomValidationModuleLoader(getClass().getClassLoader(),customValidationModuleDir);
		// Null slots in the returned array are skipped, so fewer items than the array length may
		// be added.
		CustomValidationModule[] customValidationModules = customValidationModuleLoader.loadCustomValidationModules();
		int count = customValidationModules.length;

		for(int i = 0; i < count; i++){
			if(customValidationModules[i] != null) customValidationModuleItems.add(new CustomValidationModuleItem(customValidationModules[i],true));
		}
		
		//Document Information Extractorの読み込み
		DocumentInformationExtractorLoader documentInformationExtractorLoader = new DocumentInformationExtractorLoader(getClass().getClassLoader(),customValidationModuleDir);
		DocumentInformationExtractor[] _documentInformationExtractors = documentInformationExtractorLoader.loadDocumentInformationExtractors();
		count = _documentInformationExtractors.length;

		for(int i = 0; i < count; i++){
			if(_documentInformationExtractors[i] != null) documentInformationExtractors.add(_documentInformationExtractors[i]);
		}
		
		// 個別に登録されたエージェントの読み込み
		String filename = System.getProperty("validationaddons");
		if(filename != null) {
			
			BufferedReader r = null;
			try {
				r = new BufferedReader(new FileReader(filename));
				
				String l;
				
				while((l = r.readLine()) != null) {
					l = l.trim();
					// After trimming, blank lines and lines that start with '#' are ignored, so "
					// # note" is skipped.
					if(l.length() > 0  &&  l.charAt(0) != '#') {
						try {
							// Needs an accessible no-arg constructor. An object that implements
							// neither interface is dropped without any message, and one that
							// implements both is registered only as a module.
							Object o = Class.forName(l).newInstance();
							if(o instanceof CustomValidationModule) {
								System.err.println(((CustomValidationModule)o).getName() + " loaded");
								registerCustomValidationModule((CustomValidationModule)o);
							}
							else if(o instanceof DocumentInformationExtractor){
								System.err.println(((DocumentInformationExtractor)o).getName() + " loaded");
								registerDocumentInformationExtractor((DocumentInformationExtractor)o);
							}
						}
						catch(ClassNotFoundException cnfex) {
							System.err.println("Validation Addon '" + l + "' not found");
						}
						catch(Throwable addonEx) {
							addonEx.printStackTrace();
						}
					}
				}
			}
			catch(Throwable ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Appends after any add-ons already loaded, wrapped as enabled.
	 */
	public void registerCustomValidationModule(CustomValidationModule customValidationModule) {
		customValidationModuleItems.add(new CustomValidationModuleItem(customValidationModule,true));
	}
	public void registerDocumentInformationExtractor(DocumentInformationExtractor _documentInformationExtractor) {
		documentInformationExtractors.add(_documentInformationExtractor);
	}

	public int getCustomValidationModuleCount() {
		return customValidationModuleItems.size();
	}
	
	public int getDocumentInformationExtractorCount() {
		return documentInformationExtractors.size();
	}
	public DocumentInformationExtractor getDocumentInformationExtractor(int index){
		return (DocumentInformationExtractor)(documentInformationExtractors.get(index));
	}

	public void clear() {
		customValidationModuleItems.clear();
		documentInformationExtractors.clear();
	}
	/**
	 * index runs from 0 to getCustomValidationModuleCount()-1, and the same bound holds for
	 * getDescription and getCustomValidationModule.
	 */
	public String getName(int index) {
		return((CustomValidationModuleItem) customValidationModuleItems.get(index)).getModuleName();
	}

	public String getDescription(int index) {
		return ((CustomValidationModuleItem) customValidationModuleItems.get(index)).getModuleDescription();
	}

	public CustomValidationModule getCustomValidationModule(int index) {
		return ((CustomValidationModuleItem) customValidationModuleItems.get(index)).getModule();
	}
	
	public String getAddOnDirectory() {
		return addOnDirectory;
	}
	
	/**
	 * Gets the custom validation module.
	 *
	 * @param id the id
	 * @return the custom validation module by id
	 */
	public CustomValidationModule getCustomValidationModuleById(String id) {
		// A linear scan that returns the first module whose getId equals id, so with duplicate ids
		// the earliest registered wins. It returns null if none match, and a null id throws
		// NullPointerException unless the list is empty.
		int count = getCustomValidationModuleCount();
		for(int i = 0; i < count; i++) {
			CustomValidationModule mod = getCustomValidationModule(i);
			if(id.equals(mod.getId())) {
				return mod;
			}
		}
		return null;
	}

	public void setAddOnDirectory(String addOnDirectory) {
		this.addOnDirectory = addOnDirectory;
	}
	
	/**
	 * Pairs a module with the flag it was registered with; name and description are read from the
	 * module on each call.
	 */
	class CustomValidationModuleItem {
		public CustomValidationModuleItem(CustomValidationModule module, boolean enabled) {
			super();
			this.module = module;
			this.enabled = enabled;
		}
		CustomValidationModule module;
		boolean enabled;
		public String getModuleName() {
			return module.getName();
		}

		public String getModuleDescription() {
			return module.getDescription();
		}

		public CustomValidationModule getModule() {
			return module;
		}
	}
}
