/* Stand-in for the xiaojinzi Component router (not served by a registry): only the members the app calls. */
package com.xiaojinzi.component.impl.application;

/** A module's application part: its host and start priority. */
public abstract class ModuleApplicationImpl {
    public void initList() {
    }

    public abstract String getHost();

    public abstract int getPriority();
}
