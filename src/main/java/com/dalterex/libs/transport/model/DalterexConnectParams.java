package com.dalterex.libs.transport.model;

/** The address a player connects to on a device. */
public class DalterexConnectParams extends HostAddress {
}
