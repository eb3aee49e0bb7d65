/*
 * Supplies the English strings of the Swing XWand user interface as one table of key and text
 * pairs. The pairs are loosely grouped by comment into table headers, panel titles, labels,
 * buttons, sorter names and messages. Several texts are patterns with a {0} argument. When they
 * are formatted with java.text.MessageFormat, a doubled apostrophe in them yields one literal
 * apostrophe, so ''{0}'' puts the argument in single quotes. One text holds a \n escape and so
 * contains a line break.
 */
package com.belnonex.xml.xbrl.swing.xwand.res;

import java.util.ListResourceBundle;

/**
 * Default English text for the Swing XWand user interface. It is loaded by
 * ResourceBundle.getBundle under this class's fully qualified name. A bundle for a particular
 * locale is found by appending a locale suffix such as _ja to that class name in the same package,
 * and a key missing from it is looked up here. The class needs a public no-argument constructor,
 * which the implicit default provides, so getBundle can create it by reflection. The bundle only
 * supplies strings. Which screen shows which key is decided by the callers that look the keys up.
 */
public class SwingXWandResource extends ListResourceBundle {

    /**
     * A row written with a trailing comma, as in the swing_xwand rows, still has exactly two
     * elements, because Java ignores a final comma in an array initializer. Row order does not
     * affect lookup, and the group comments are only for readers. Each key should appear once,
     * since a repeated key replaces the earlier text when the lookup map is filled. A locale
     * bundle overrides a text only under the identical key. A key found neither there nor here
     * makes getString throw MissingResourceException.
     */
    static final Object[][] contents = {

            //
            // table header
            //
            { "tableHeader.language",       "Lang."                     },
            { "tableHeader.text",           "Text"                      },
            { "tableHeader.attrNname",      "Attribute Name"            },
            { "tableHeader.attrValue",      "Attribute Value"           },

            //
            // titles
            //
            { "panel.title.documentation",          "Documentation"             },
            { "panel.title.subGroup",               "Substitution Group"        },
            { "panel.title.basicAttr",              "Basic Attributes"          },
            { "panel.title.otherAttr",              "Other Attributes"          },
            { "panel.title.basicAttrSum",           "Attributes (Summary)"      },
            { "panel.title.contentModel",           "Content Model"             },
            { "panel.title.confirmation",           "Confirmation"              },
            { "panel.title.newRoleType",            "New Role Type"             },
            { "panel.title.editRoleType",           "Edit Role Type"            },
            { "panel.title.newRrcroleType",         "New Arcrole Type"          },
            { "panel.title.editRrcroleType",        "Edit Arcrole Type"         },
            { "panel.title.newDocumentation",       "New Documentation"         },
            { "panel.title.editDocumentation",      "Edit Documentation"        },
            { "panel.title.newUserAttr",            "New Other Attribute"       },
            { "panel.title.editUserAttr",           "Edit Other Attribute"      },
            { "panel.title.labelView",              "Label View"                },
            { "panel.title.qNameView",              "QName View"                },
            { "panel.title.newURIMap",              "New URI Map"               },
            { "panel.title.editURIMap",             "Edit URI Map"              },
            { "panel.title.labelColumn",            "Label Column"              },
            { "panel.baseSchema",                   "Base Schema"               },
            { "panel.title.partColumn",             "Reference Column"          },
            { "panel.title.newGenericLabel",        "New Generic Label"         },
            { "panel.title.editGenericLabel",       "Edit Generic Label"        },
            { "panel.title.locator",                "Locator"                   },
            { "panel.title.arc",                    "Arc"                       },
            { "panel.title.xlDecl",                 "XLink Decl."               },
            { "panel.ltitle.inkbaseSysId",          "Linkbase Information"      },
            { "panel.title.terminateConnection",    "Terminate Connection"      },
            { "panel.arcptoc",                      "Arc from Parent Link to This Link" },
                                                                        
            { "panel.locp",                         "Locator of Parent Link"    },
            { "panel.locc",                         "Locator of This Link"      },
            { "panel.linkp",                        "Parent Link"               },
            { "panel.linkc",                        "This Link"                 },
            { "swing.panel.property",               "Properties"                },
            { "panel.title.newUserXLinkDecl",       "New User XLink Decl"       },
            { "panel.title.editUserXLinkDecl",      "Edit User XLink Decl"      },
            { "panel.title.newUserResource",        "New User Resource"         },
            { "panel.title.editUserResource",       "Edit User Resource"        },
            { "panel.title.newUserArc",             "New User Arc"              },
            { "panel.title.editUserArc",            "Edit User Arc"             },

                                                                        
            //
            // labels
            //
            { "label.defAttrName",  "Attribute Name"            },
            { "label.defElemName",  "Element Name"              },
            { "label.nsURI",        "Namespace URI"             },
            { "label.localName",    "Local Name"                },
            { "label.attrValue",    "Attribute Value"           },

            { "label.taxonomy",     "Taxonomy"                  },
            { "label.schema",       "Schema"                    },
            { "label.baseSchema",   "Base Schema"               },
            { "label.linkbase",     "Linkbase"                  },
            { "label.instance",     "Instance"                  },

            { "label.presentation", "Presentation"              },
            { "label.calculation",  "Calculation"               },
            { "label.definition",   "Definition"                },
            { "label.label",        "Label"                     },
            { "label.reference",    "Reference"                 },
            { "label.userLinkbase", "User Defined"              },
            { "label.mixedLinkbase","Mixed"                     },

            { "label.prefix",           "Prefix"                },
            { "label.targetNamespace",  "Target Namespace"      },
            { "label.schemaPath",       "Schema Path"           },
            { "label.instancePath",     "Instance Path"         },

            { "label.option",           "Option"                },
            { "label.searchTargets",    "Search Targets"        },
            { "label.direction",        "Direction"             },
            { "label.find",             "Find"                  },
            { "label.replace",          "Replace"               },
            { "label.replaceAll",       "Replace All"           },
            { "label.word",             "Word"                  },
            { "label.caseSensitive",    "Case Sensitive"        },
            { "label.forward",          "Forward"               },
            { "label.backward",         "Backward"              },
            { "label.findByName",       "Find By Element Name"  },
            { "label.findByLabel",      "Find By Label"         },
            { "label.findByReference",  "Find By Reference"     },
            { "label.qName",            "QName"                 },
            { "label.inverse",          "Inverse"               },
                                                                

            { "label.useUriMap",        "Use URI Map"                                                           },
            { "label.userCache",        "Cache files retrieved from a remote computer, and add them to URI Map" },
            { "label.useTaxPack",       "Use taxonomy packages"                                                 },
            { "tableHeader.taxPackFile", "File Name"                                                            },
            { "tableHeader.taxPackDesc", "Description"                                                          },
            { "msg.invalidTaxPack",     "The file is not a taxonomy package: {0}"                               },
            { "xwand.swing.word.taxPackFile", "Taxonomy Package"                                                },
            { "label.selectAll",        "Select All"                                                            },
            { "label.useStdLabel",      "Displays a standard label if the specified label cannot be found"      },
            { "label.fileSummary",      "File Summary"                                                          },
            { "label.baseSchemas",      "Base Schemas"                                                          },
            { "label.linkbaseRefs",     "Linkbase References"                                                   },
            { "label.fileType",         "File Type"                                                             },
            { "label.documentation",    "Documentation"                                                         },
            { "label.schemaRefs",       "Schema References"                                                     },
            { "label.definedXLinkRoles","Defined Extended Link Roles"                                           },
                                                                        
            { "label.xmlSchema",        "XML Schema"                                                            },
            { "label.instanceDocument", "Instance Document"                                                     },
            { "label.folder",           "Folder"                                                                },
            { "label.baseFolder",       "Base folder"                                                           },
            { "label.file",             "File"                                                                  },
            { "label.fileName",         "File Name"                                                             },
            { "label.fileOrURL",        "File or URL"                                                           },
            { "label.sort",             "Sort"                                                                  },
            { "label.comment.targetNone",       "Target Not Selected"                                           },
            { "label.comment.targetNodeDesc",   "No target for adding a change request is selected."            },
            { "xwand.swing.label.genericLabel", "Generic Label"                                                  },

            //
            // buttons
            //
            { "button.item",                                "item"                                  },
            { "button.tuple",                               "tuple"                                 },
            { "button.none",                                "none"                                  },
            { "button.other",                               "other"                                 },
            { "button.edit",                                "Edit"                                  },
            { "button.add",                                 "Add"                                   },
            { "button.delete",                              "Delete"                                },
            { "button.editAnonymousType",                   "..."                                   },
            { "button.syncSchemaPath",                      "Sync. schema path"                     },
            { "button.syncLinkbasePath",                    "Sync. linkbase path"                   },
            { "button.saveLinkbaseInSD",                    "Save linkbases in schema folder"       },
            { "button.loadBaseSchemaInSD",                  "Load base schema in schema folder"     },
            { "button.editBaseSchemaPath",                  "Edit base schema path"                 },
            { "button.calcel",                              "Cancel"                                },
            { "button.close",                               "Close"                                 },
            { "button.changeEditabilityOfAllDocuments",     "Change all documents to be editable"   },
            { "button.mkdir",                               "Create folders"                        },
            { "button.syncFolders",                         "Sync. folders"                         },
            { "button.addPrefix",                           "Add Prefix"                            },
            { "xwand.swing.button.save",                    "Save"                                  },
            { "xwand.swing.button.load",                    "Load"                                  },
            { "cbox.dirMap",                                "Register folder mapping information concurrently"}, 
            //
            // labels                                       
            //                                             
            { "swing_xwand.labelBeginning",     "Beginning",                   },
            { "swing_xwand.labelContextID",     "Context ID",                   },
            { "swing_xwand.labelType",      "Type",          },
            { "swing_xwand.errInvalidChildItems",   "Invalid child items",          },
            { "swing_xwand.errMissingRequiredItems",    "Missing required items",       },

            //
            // sorter names and descriptions
            //
            { "swing_xwand.sorterElemName",             "Sort by Element Label",        },
            { "swing_xwand.sorterElemNameDesc",         "Sort by element label",        },

            //
            // messages
            //
            { "msg.inputPrefix",                        "Input prefix"          },
            { "msg.inputSysId",                         "Input system id"       },
            { "msg.inputTargetNamespaceOrSysId",        "Input target namespace or system id" },
            { "msg.inputTargetNamespace",               "Input target namespace"},
            { "msg.inputWord",                          "Input word"            },
            { "msg.inputId",                            "Input id"              },
            { "msg.inputArcroleURI",                    "Input arcroleURI"      },
            { "msg.inputRoleURI",                       "Input roleURI"         },
            { "msg.inputText",                          "Input text"            },
            { "msg.inputLocalName",                     "Input local name"      },
            { "msg.inputAttrName",                      "Input attribute name"  },
            { "msg.inputAttrValue",                     "Input attribute value" },
            { "msg.inputElemName",                      "Input element name"    },
            { "msg.checkUsedOn",                        "Check usedOn"          },
            
            { "msg.invalidPrefix",                      "Invalid prefix"        },
            { "msg.invalidSysId",                       "Invalid system id"     },
            { "msg.invalidURI",                         "Invalid URI"           },
            { "msg.invalidId",                          "Invalid id"            },
            { "msg.invalidLocalName",                   "Invalid local name"    },
            { "msg.invalidAttrValue",                   "Invalid attribute value"},
            { "msg.invalidAttrName",                    "Unexpected attribute name"},
            { "msg.invalidElemName",                    "Unexpected element name"  },
            
            { "msg.samePrefix",                         "Same prefix already exists"},
            { "msg.fileNotFoundSpecifyAnother",         "The file ''{0}'' can''t be retrieved.\nPlease specify another file instead, or check the HTTP proxy setting."},
            { "msg.checkFindOption",                    "Select at least one find target"               },
            { "msg.sameSysId",                          "The local system id must not be equal to the remote system id"},
            { "msg.duplicateSysId",                     "The same system id already exists"},
            { "msg.inputPartElement",                   "Select part element" },
            { "msg.selectEditableSchema",               "Select an editable schema" },
            { "msg.selectElementTarget",                "Select an element target (Elem. Target)"       },
            { "msg.selectTypeTarget",                   "Select a type target (Type Target)"            },
            { "msg.tryFindAgain",                       "Reached end. Try again?"                       },
            { "msg.terminateConnection",                "If you want to terminate the connection, press 'Cancel' button."},
            { "msg.attrRequired",                       "The attribute ''{0}'' is required."            },
            { "msg.uriMapApplied",                      "The following URI Map has been applied: {0}"   },
            { "msg.cellHasMultipleValue",               "This cell has multiple values. Only one of them is displayed."},
            { "xwand.swing.pane.historyName",           "Edit History" },
            { "xwand.swing.pane.historyDesc",           "Displays edit histories." },
            { "xwand.swing.msg.canDeleteItems",         "Delete items?" },
            { "xwand.swing.pane.commentName",           "Change Request" },
            { "xwand.swing.pane.commentDesc",           "Displays change requests." },
            { "xwand.swing.pane.basicInfo",             "Basic Information" },
            { "xwand.swing.msg.inputTitle",             "Input title" },
            { "xwand.swing.msg.inputContent",                   "Input content" },
            { "xwand.swing.msg.invalidDate",                    "Invalid date format" },
            { "xwand.swing.msg.inputIssuer",                    "Input ''Issuer''" },
            { "xwand.swing.msg.noAssigned",                     "No people assigned" },
            { "xwand.swing.msg.inputAssigned",                  "Input ''Assigned To''" },
            { "msg.comment.overdue",                            "The change request is overdue." },
            { "msg.comment.remainingTime",                      "The change request will be overdue within a week." },
            { "msg.comment.overdueCount",                       "There are {0} change requests which are overdue."},
            { "msg.comment.remainingTimeCount",                 "There are {0} change requests which will be overdue within a week."},
            { "msg.comment.overdueCountOne",                    "There is a change request which is overdue." },
            { "msg.comment.remainingTimeCountOne",              "There is a change request which will be overdue within a week." },
            { "msg.comment.unresolvedPointer",                  "Unknown: {0}" },
            { "msg.comment.targetNotFound",                     "The pointed component cannot be found." },
            { "hint.comment.inputContentHere",                  "Input content here if you add a comment."},
            { "hint.comment.dueDate",                           "2013-04-01 (Ex.)"                      },
                                                                
            { "xwand.swing.msg.settingSaved",                   "The setting file has been saved" },
            { "xwand.swing.msg.settingLoaded",                  "The setting file has been loaded" },
            { "xwand.msg.invalidSettingFile",                   "Invalid setting file" },
            { "xwand.swing.word.version",                       "Version" },
            { "xwand.swing.word.tag",                           "Tag" },
            { "xwand.swing.word.date",                          "Date" },
            { "xwand.swing.word.author",                        "Author" },
            { "xwand.swing.word.comment",                       "Comment" },
            { "xwand.swing.word.editing",                       "Editing" },
            { "xwand.swing.word.settingFile",                   "Setting File" },
            { "xwand.swing.labelPrefix",                        "Prefix"                        },
            { "xwand.swing.labelNamespaceURI",                  "Namespace URI "                },
            { "xwand.swing.labelLocalName",                     "Local Name"                    },
            { "xwand.swing.labelValue",                         "Value"                         },
            { "xwand.swing.errInvalidLocalName",                "Invalid local name"            },
            { "xwand.swing.labelPaNone",                        "(None)"                        },
            { "xwand.swing.errAttrNameAlreadyUsed",             "The same attribute name is already used"},
            { "xwand.swing.errInputAttrValue",                  "Input attribute value"         },
            { "xwand.swing.labelTreeView",                      "Tree View"                     },
            { "xwand.swing.labelTextView",                      "Text View"                     },
            { "xwand.swing.labelTile",                          "Tile"                          },
            { "xwand.swing.labelCascade",                       "Cascade"                       },
            { "xwand.swing.errInvalid",                         "Invalid {0}"                   },
            { "xwand.swing.labelAddNode",                       "Add Node"                      },
            { "xwand.swing.labelEditNode",                      "Edit Node"                     },
            { "xwand.swing.labelElement",                       "Element"                       },
            { "xwand.swing.labelAttribute",                     "Attribute"                     },
            { "xwand.swing.labelText",                          "Text"                          },
            { "xwand.swing.labelNodeType",                      "Node Type"                     },
            { "xwand.swing.labelUseElements",                   "Use elements defined in schemas"},
            { "xwand.swing.labelUseAttributes",                 "Use attributes defined in schemas"},
            { "xwand.swing.labelChooseElement",                 "Choose Element"                },
            { "xwand.swing.errInputText",                       "Input text"                    },

            { "xwand.swing.labelExtendedLinkRoleView",                  "Extended Link Role View"                                   },
            { "xwand.swing.labelExtendedLinkRoleViewRole",              "Role"                                                      },
            { "xwand.swing.labelExtendedLinkRoleViewDefinition",        "Definition"                                                },
            { "xwand.swing.labelExtendedLinkRoleViewRoleAndDefinition", "Role (Definition)"                                         },
            { "xwand.swing.labelExtendedLinkRoleViewDefinitionAndRole", "Definition (Role)"                                         },
            { "xwand.swing.labelExtendedLinkRoleViewUseGNL",            "Displays Generic Label instead of Definition"              },
            { "xwand.swing.labelResource",                              "Resource"                                                  },


            { "xwand.swing.frta.2005",                  "Element Name Format"       },
            { "xwand.swing.frta.101",                   "Add Abbreviation Words"    },
            { "xwand.swing.frta.102",                   "Abbreviation: "            },
            { "xwand.swing.frta.103",                   "Original: "                },
            { "xwand.swing.frta.104",                   "OK"                        },
            { "xwand.swing.frta.105",                   "Cancel"                    },
            { "xwand.swing.frta.201",                   "Add Connective Words"      },
            { "xwand.swing.frta.202",                   "Words: "                   },
            { "xwand.swing.frta.203",                   "OK"                        },
            { "xwand.swing.frta.204",                   "Cancel"                    },
            { "xwand.swing.frta.301",                   "Numbering"                 },
            { "xwand.swing.frta.302",                   "Prefix"                    },
            { "xwand.swing.frta.303",                   "Suffix"                    },
            { "xwand.swing.frta.304",                   "default"                   },
            { "xwand.swing.frta.305",                   "select all"                },
            { "xwand.swing.frta.306",                   "clear"                     },
            { "xwand.swing.frta.307",                   "Alphabet and Number Only"  },
            { "xwand.swing.frta.308",                   "Capital Case Apply For All Word's First Char."},
            { "xwand.swing.frta.309",                   "Delete first underscore"   },
            { "xwand.swing.frta.310",                   "Use Abbreviation"          },
            { "xwand.swing.frta.311",                   "Limit less than 256 chars" },
            { "xwand.swing.frta.312",                   "Check Illegal char"        },
            { "xwand.swing.frta.313",                   "Drop connective words"     },
            { "xwand.swing.frta.314",                   "Capitalize first char"     },
            { "xwand.swing.frta.315",                   "LC3:"                      },
            { "xwand.swing.frta.316",                   "Advanced:"                 },
            { "xwand.swing.frta.317",                   "Conflict handle rule:"     },
            { "xwand.swing.frta.318",                   "   Suffix:"                },
            { "xwand.swing.frta.319",                   "   Prefix:"                },
            { "xwand.swing.frta.320",                   "Values:"                   },
            { "xwand.swing.frta.321",                   "-"                         },
            { "xwand.swing.frta.322",                   "+"                         },
            { "xwand.swing.frta.323",                   "Abbreviation:"             },
            { "xwand.swing.frta.324",                   "Connect Words:"            },
            { "xwand.swing.frta.401",                   "Words to convert"          },
            { "xwand.swing.frta.402",                   "Abbreviation"              },
            { "xwand.swing.frta.1000",                   "Can't include space character."             },





    };

    /**
     * ListResourceBundle calls this method to fill its key map. It does so once per bundle
     * instance, on the first lookup, and then answers every later getString or getObject call from
     * that map. The same static array is returned to every instance, not a copy of it. The array
     * must hold no null key, no null value and no inner array shorter than two elements, or that
     * first lookup throws. Because the result is read only once per instance, returning different
     * contents on later calls has no effect on an instance that has already loaded. Keys found
     * here are also the fallback for any locale-specific bundle in the same family that lacks
     * them, through the parent chain that ResourceBundle.getBundle builds.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
