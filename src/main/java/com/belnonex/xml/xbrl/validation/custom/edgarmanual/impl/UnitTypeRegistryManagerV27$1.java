package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
