package com.dalterex.libs.transport.model;

import org.w3c.dom.Document;

/** A command result whose reply was an XML document. */
public class XmlCmdResult extends CmdResult {
    public Document document;
}
