package com.dalterex.libs.transport.model;

/** The reply to one Novatek-style command, parsed from its XML body. */
public class CmdResponse extends ApiResponse {
}
