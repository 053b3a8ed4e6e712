// Stand-in for the iCatch camera SDK (native, not served): its file type.
package com.icatchtek.reliant.customer.type;

import java.io.Serializable;

/**
 * Stand-in for the iCatch camera SDK's file handle (the SDK is native and not served by a
 * registry). The app only keeps it as a field of RemoteFile.
 */
public class ICatchFile implements Serializable {
}
