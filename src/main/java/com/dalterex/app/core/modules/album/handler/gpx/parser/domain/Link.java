package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

/** A GPX link, held by Author. */
public class Link {
}
