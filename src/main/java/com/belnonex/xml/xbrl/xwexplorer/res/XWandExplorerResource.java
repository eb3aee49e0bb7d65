/*
 * Supplies the English UI text for the explorer as a Java ListResourceBundle, pairing each lookup
 * key with its display string. The keys are grouped by prefix: pane titles and panel descriptions,
 * operation names with matching "Desc" tooltips, option labels, menu entries, general labels, and
 * dialog and progress messages. ListResourceBundle calls getContents to build its key-to-value
 * table, so adding or changing a string only means editing the contents array. The renderer above
 * asks for "xwexplorer.msg.folderNotFound", which is defined here, when it builds a folder's
 * broken-link tooltip.
 */
package com.belnonex.xml.xbrl.xwexplorer.res;

import java.util.ListResourceBundle;

/**
 * Resources for the XWand Explorer.
 */
public class XWandExplorerResource extends ListResourceBundle {
    
    /**
     * Each row is a two-element pair of a String key and its String value. ListResourceBundle puts
     * every pair into one map. A null key or value throws a NullPointerException, and a non-String
     * key fails its cast. A repeated key silently keeps the later row. Placeholders such as {0}
     * and {1} are filled in by whoever formats the message. For example,
     * "xwexplorer.msg.searchDocumentResult" with 12 reads "There are 12 documents found.".
     * Apostrophes in those rows are written \'\', which the Java literal turns into two quote
     * characters. In MessageFormat style that pair stands for one literal quote. A lone quote
     * would instead begin a quoted span and hide the placeholder that follows.
     */
    static final Object[][] contents = {
        
        // pane titles
        { "xwexplorer.pane.taxonomyTitle", "DTSs"},
        { "xwexplorer.pane.folderTitle", "Folder Structure"},
        { "xwexplorer.pane.instanceTitle", "Instances"},
        { "xwexplorer.pane.subTitle", "Identical DTSs"},
        { "xwexplorer.pane.projectsTitle", "Projects"},
        { "xwexplorer.pane.referenceTitle", "Referencing Documents"},
        { "xwexplorer.pane.searchTitle", "Search"},
  
        // panel descriptions
        { "xwexplorer.panel.desc.taxonomy", "Displays DTSs."},
        { "xwexplorer.panel.desc.folder", "Displays folder structure."},
        { "xwexplorer.panel.desc.instance", "Displays instances."},
        { "xwexplorer.panel.desc.sub", "Displays DTSs which have a same namespace name."},
        { "xwexplorer.panel.desc.projects", "Displays projects."},
        { "xwexplorer.panel.desc.reference", "Displays documents which reference the selected document."},
        { "xwexplorer.panel.desc.search", "Searches documents and displays them."},
        // chooser titles
        { "xwexplorer.panel.chooseFolder", "Choose Folder"},
        { "xwexplorer.panel.chooseRssFile", "Choose RSS File"},
        // comparison
        { "xwexplorer.panel.diffSource", "Source"},
        { "xwexplorer.panel.diffTarget", "Target"},
        // selection
        { "xwexplorer.panel.selectTool", "Select an operation"},
        { "xwexplorer.panel.selectTarget", "Select a target"},
        // operations
        { "xwexplorer.panel.openTaxonomy", "Open Taxonomy Using TE"},
        { "xwexplorer.panel.openTaxonomyDesc", "Open a taxonomy using Taxonomy Editor"},
        { "xwexplorer.panel.openInstance", "Open Instance Using IC"},
        { "xwexplorer.panel.openInstanceDesc", "Open an instance using Instance Creator"},
        { "xwexplorer.panel.openFolder", "Open Folder"},
        { "xwexplorer.panel.openFolderDesc", "Open a folder using File Explorer"},
        { "xwexplorer.panel.openFile", "Open File Using System Tool"},
        { "xwexplorer.panel.openFileDesc", "Open a file using a system tool"},
        { "xwexplorer.panel.diffTaxonomy", "Compare Taxonomies"},
        { "xwexplorer.panel.diffTaxonomyDesc", "Compare taxonomies and display results"},
        { "xwexplorer.panel.diffTaxonomyReport", "Report Taxonomy Differences"},
        { "xwexplorer.panel.diffTaxonomyReportDesc", "Compare taxonomies and report differences"},
        { "xwexplorer.panel.diffAllTaxonomy", "Compare And Report All Taxonomies"},
        { "xwexplorer.panel.diffAllTaxonomyDesc", "Compare And Report All Taxonomies in Same Namespaces"},
        { "xwexplorer.panel.diffInstance", "Compare instances"},
        { "xwexplorer.panel.diffInstanceDesc", "Compare instances and display results"},
        { "xwexplorer.panel.diffInstanceReport", "Report Instance Differences"},
        { "xwexplorer.panel.diffInstanceReportDesc", "Compare instances and report differences"},
        { "xwexplorer.panel.viewText", "View Text"},
        { "xwexplorer.panel.viewTextDesc", "View texts using a text viewer"},
        { "xwexplorer.panel.createExtendedTaxonomy", "Create Extended Taxonomy"},
        { "xwexplorer.panel.createExtendedTaxonomyDesc", "Create an extended taxonomy importing selected documents"},
        { "xwexplorer.panel.createInstance", "Create Instance"},
        { "xwexplorer.panel.createInstanceDesc", "Create an instance importing selected documents"},
        { "xwexplorer.panel.createAndOpenExtendedTaxonomy", "Create And Open Extended Taxonomy"},
        { "xwexplorer.panel.createAndOpenExtendedTaxonomyDesc", "Create an extended taxonomy importing selected documents, and open it using Taxonomy Editor"},
        { "xwexplorer.panel.createAndOpenInstance", "Create And Open Instance"},
        { "xwexplorer.panel.createAndOpenInstanceDesc", "Create an instance importing selected documents, and open it using Instance Creator"},
        { "xwexplorer.panel.fixLinks", "Fix Broken Links of XBRL Files"},
        { "xwexplorer.panel.fixLinksDesc", "Detect broken links of XBRL files and fix them"},
        { "xwexplorer.panel.searchDocument", "Search Document"},
        { "xwexplorer.panel.searchDocumentDesc", "Search a document and select it"},
 
        { "xwexplorer.panel.newTaxonomy", "Create New Taxonomy"},
        { "xwexplorer.panel.newTaxonomyDesc", "Create an new taxonomy"},
        { "xwexplorer.panel.makeFolder", "Make Folder"},
        { "xwexplorer.panel.makeFolderDesc", "Make a folder"},
        // file operations
        { "xwexplorer.panel.createFolder", "Create Folder"},
        { "xwexplorer.panel.createFolderDesc", "Create a folder"},
        { "xwexplorer.panel.removeFiles", "Remove Files"},
        { "xwexplorer.panel.removeFilesDesc", "Remove files"},
        { "xwexplorer.panel.editTargetNamespace", "Edit Target Namespace"},
        { "xwexplorer.panel.editTargetNamespaceDesc", "Edit target namespace"},
        { "xwexplorer.panel.editDescription", "Edit Description"},
        { "xwexplorer.panel.editDescriptionDesc", "Edit description"},
        { "xwexplorer.panel.renameFile", "Rename File"},
        { "xwexplorer.panel.renameFileDesc", "Rename a file"},

        { "xwexplorer.panel.changeReference", "Change Reference"},
        { "xwexplorer.panel.changeReferenceDesc", "Change a reference path for this file"},
        // folder operations
        { "xwexplorer.panel.renameFiles", "Rename Files"},
        { "xwexplorer.panel.renameFilesDesc", "Rename files in the selected folder"},
        { "xwexplorer.panel.editTargetNamespaces", "Edit Target Namespaces"},
        { "xwexplorer.panel.editTargetNamespacesDesc", "Edit target namespaces of schemas in the selected folder."},

        // options
        { "xwexplorer.option.explorer.name", "Explorer"},
        { "xwexplorer.option.explorer.desc", "Explorer Setting"},
        { "xwexplorer.option.explorer.load", "Load"},
        { "xwexplorer.option.explorer.loadOtherFiles", "Load also files other than schemas"},
        { "xwexplorer.option.explorer.processLocatorReferences", "Process locator references in loading files (This increases processing time)"},
        { "xwexplorer.option.explorer.loadRemoteFiles", "Load remote files (This increases processing time)"},
        { "xwexplorer.option.explorer.tool.enabled", "Available operations for \"{0}\""},

        // explorer menu
        { "xwexplorer.menu.explorer", "Explorer"},
        { "xwexplorer.menu.launchExplorer", "Launch Explorer"},
        { "xwexplorer.menu.searchFiles", "Launch Explorer with Specified Search Folder"},
        { "xwexplorer.menu.addSearchFolder", "Add Search Folder"},
        { "xwexplorer.menu.addRssFile", "Add RSS File"},
        { "xwexplorer.menu.addAnyFile", "Add {0}"},
        { "xwexplorer.menu.updateFiles", "Update Files (Reload)"},
        { "xwexplorer.menu.removeFromView", "Remove from View"},
        { "xwexplorer.menu.restoreView", "Restore View"},
        { "xwexplorer.menu.removeLinkbasesFromView", "Remove All Linkbases from View"},
        { "xwexplorer.menu.addProject", "Add Project"},
        { "xwexplorer.menu.selectDocument", "Select Document"},
        { "xwexplorer.menu.removeBackupFolder", "Remove Backup Folder"},
        { "xwexplorer.menu.searchInstance", "Search Instance Files"},

        // label
        { "xwexplorer.label.explorerTitle", "Explorer"},
        { "xwexplorer.label.unknown", "UNKNOWN"},
        { "xwexplorer.label.outputFolder", "Output Folder"},
        { "xwexplorer.label.fileType", "File Type"},
        { "xwexplorer.label.moveFiles", "Move Files"},
        { "xwexplorer.label.copyFiles", "Copy Files"},
        
        { "xwexplorer.label.addProject", "Add Project"},
        { "xwexplorer.label.editProject", "Edit Project"},
        
        { "xwexplorer.label.taxonomySchema", "Schema"},
        { "xwexplorer.label.xbrlFiles", "XBRL Files"},
        { "xwexplorer.label.xmlFiles", "XML Files"},
        
        { "xwexplorer.label.fixLinks", "Fix Broken Links of XBRL Files"},
        { "xwexplorer.label.nonExistentFile", "Nonexistent File"},
        { "xwexplorer.label.chooseAnotherFileToFixLink", "Choose an alternative file"},
        { "xwexplorer.label.changeReferences", "Change References"},
        // search
        { "xwexplorer.label.searchByDocumentName", "Search Doc. By Name"},
        { "xwexplorer.label.searchByDocumentDesc", "Search Doc. By Desc."},
        { "xwexplorer.label.searchByElemName", "Search Doc. By Elem. Name"},
        { "xwexplorer.label.searchByElemLabel", "Search Doc. By Elem. Label"},
        { "xwexplorer.label.searchByElemRef", "Search Doc. By Item Elem. Ref."},
        { "xwexplorer.label.searchByItemName", "Search Doc. By Item Name"},
        { "xwexplorer.label.searchByItemLabel", "Search Doc. By Item Label"},
        { "xwexplorer.label.searchByItemRef", "Search Doc. By Item Ref."},
        { "xwexplorer.label.searchByItemValue", "Search Doc. By Item Value"},
        { "xwexplorer.label.searchInvert", "Search Doc. Which Does Not Satisfy The Conditions"},
        { "xwexplorer.label.modify", "Modify"},
        { "xwexplorer.label.preProcessing", "Pre-processing"},
        { "xwexplorer.label.postProcessing", "Post-processing"},
        
        { "xwexplorer.label.searchFolder", "Search Folder"},
        { "xwexplorer.label.rssFile", "RSS File"},

        // messages
        { "xwexplorer.msg.selectItem", "Select an item"},
        { "xwexplorer.msg.noXbrlFiles", "There are no XBRL files found."},
        { "xwexplorer.msg.addFolder", "Should the following folder be added as a search target?\n{0}"},
        { "xwexplorer.msg.selectSchema", "Select a schema"},
        { "xwexplorer.msg.failedToSearchFiles", "Failed to search files"},
        { "xwexplorer.msg.canDeleteFiles", "Delete files?"},
        { "xwexplorer.msg.changeReference", "Change references?"},
        { "xwexplorer.msg.canDeleteProjects", "Delete projects?"},
        { "xwexplorer.msg.canNotOperateFileOrFolder", "Can\'\'t operate the file or folder \'\'{0}\'\'"},
        { "xwexplorer.msg.canNotOperateReadOnlyFileOrFolder", "Can\'\'t operate the read-only file or folder \'\'{0}\'\'"},
        { "xwexplorer.msg.canNotCreateFileOrFolder", "Can\'\'t create the file or folder \'\'{0}\'\'"},
        { "xwexplorer.msg.canNotDeleteFileOrFolder", "Can\'\'t delete the file or folder \'\'{0}\'\'"},
        { "xwexplorer.msg.fileOrFolderExists", "The file \'\'{0}\'\' already exists"},
        { "xwexplorer.msg.projectExists", "The project already exists"},
        { "xwexplorer.msg.changingReferences", "Changing references"}, 
        { "xwexplorer.msg.changingReferencesComp", "Processing completed.({0} ms)"},
        { "xwexplorer.msg.editingFiles", "Editing files"},
        { "xwexplorer.msg.editingFilesComp", "Processing completed.({0} ms)"},

        { "xwexplorer.msg.failedToChangeReferences", "Failed to change references."},
        { "xwexplorer.msg.failedToEditFiles", "Failed to edit files."},
        { "xwexplorer.msg.fileModified", "The file has been modified: {0}"},
        { "xwexplorer.msg.linksNotFixed", "There are no files which need to be fixed or can be fixed."},
        { "xwexplorer.msg.noCandidateFound", "Broken links of the XBRL file have been found, \nbut there are no alternatives found. \nPlease drag and drop the file to fix the file manually. \n \n[Nonexistent File]\n{0}"},
        { "xwexplorer.msg.alternativeAutomaticallyChosen", "Broken links of the XBRL file have been found. \nIs it possible to use the alternative instead of the file? \n \n[Nonexistent File]\n{0}\n \n[Alternative File]\n{1}"},
        { "xwexplorer.msg.chooseAlternative", "Broken links of the XBRL file have been found. \nPlease choose an alternative to be used instead of the file. \n \n[Nonexistent File]\n{0}\n \n[Alternative File]"},
        { "xwexplorer.msg.searchDocument", "Searching documents" },
        { "xwexplorer.msg.searchDocumentResult", "There are {0} documents found." },
        { "xwexplorer.msg.searchDocumentComp", "Search completed.({0} ms)" },
        { "xwexplorer.msg.onlyPartOfReferencesDisplayed", "Only parts of references are displayed." },
        { "xwexplorer.msg.enableSearchOption", "Please enable \"{0} > {1} > {2}...\" option." },
        { "xwexplorer.msg.outOfProject", "The referenced file is placed in a folder which is out of the project. Please add the folder to the project, or fix files which are displayed in \"Referencing Documents\"."},
        { "xwexplorer.msg.brokenLink", "The referenced file does not exist. Please fix files which are displayed in \"Referencing Documents\"."},
        { "xwexplorer.msg.folderNotFound", "The folder not found."},
        { "xwexplorer.msg.canNotCopyFolderToDescendant", "Cannot copy the folder \'\'{0}\'\' to its descendant." },
        { "xwexplorer.msg.canNotMoveFolderToDescendant", "Cannot move the folder \'\'{0}\'\' to its descendant." },
        { "xwexplorer.msg.canNotRefSameNsSchemas", "Cannot reference the multiple schemas that have the same namespace name \'\'{0}\'\'." },
        { "xwexplorer.msg.duplicateDocuments", "Multiple documents named \'\'{0}\'\' are selected, but only one of them is used." },
        // backup folder
        { "xwexplorer.msg.removeBackupFolder", "Is it OK to remove the backup folder \'\'{0}\'\'?" },
        { "xwexplorer.msg.backupFolderRemoved", "The backup folder has been removed." },
        { "xwexplorer.msg.backupFolderNotRemoved", "Failed to remove the backup folder." },
        { "xwexplorer.msg.backupFolderNotExist", "The backup folder does not exist." },
		// project data
        { "xwexplorer.msg.loadingProjectData", "Loading project data" },
        { "xwexplorer.msg.savingProjectData", "Saving project data" },
        { "xwexplorer.msg.loadingProjectDataComp", "Load completed.({0} ms)" },
        { "xwexplorer.msg.updateFiles", "Files in the project are modified. Update files?" },

        { "xwexplorer.msg.enableLoadRemoteFiles", "The option \"Load remote files\" is disabled. Enable the option to improve accuracy?" },        
        { "xwexplorer.msg.enableUriMapCache", "The option \"Cache files ... to URI Map\" is disabled. Enable the option to improve performance?" },        
        { "xwexplorer.msg.tooManyTaxonomies", "There are too many taxonomies ({0}), so it may take too much time to display them.\nContinue anyway?" },        
    };

    /**
     * {@inheritDoc}
     * 
     */
    protected Object[][] getContents() {
        
        // Returns the shared static array itself rather than a copy, so every instance of this
        // bundle reads the same rows. ListResourceBundle calls this method when it first builds
        // its lookup table. Asking later for a key that is missing here, with no parent bundle to
        // fall back on, makes getString throw a MissingResourceException.
        return contents;
    }
    
}
