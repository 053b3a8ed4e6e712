package com.dalterex.app.core.modules.skin.model;

/** The JSON content of a dialog link: who sees it (openas), its config version and how many times it shows. */
public class DialogConfigParameter {
    public int openas;
    public int version;
    public int count;
}
