// Stands in for the app's backend (not reachable here): a refused request. Router answers it as
// {code, msg} with no data; the app shows msg as it does any failure.
package server;

public class ApiException extends Exception {

    /** The app treats this code as an invalid login (toast, then its LoginInvalidCallback). */
    public static final int LOGIN_INVALID = 1010;
    public static final int BAD_ARGUMENTS = 400;
    public static final int UNKNOWN_PATH = 404;

    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
