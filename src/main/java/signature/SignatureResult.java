package signature;

/** A signature answer from the server: the code, and the data (null unless the code is 0). */
public class SignatureResult<T> {
    public int code;
    public T data;

    public SignatureResult(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
