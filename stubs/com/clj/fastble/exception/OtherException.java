// Stand-in for FastBle (com.clj.fastble): any other failure, with its reason.
package com.clj.fastble.exception;

public class OtherException extends BleException {
    public OtherException(String description) {
        super(ERROR_CODE_OTHER, description);
    }
}
