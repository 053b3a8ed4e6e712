package com.dalterex.libs.transport.model;

/** An XML reply of a Novatek-style camera (a Function element with Cmd, Status, Value...). */
public class ApiResponse extends XmlCmdResult {
}
