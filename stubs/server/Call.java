// Stands in for the app's backend (not reachable here): one HTTP request as an endpoint sees it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

public class Call {
    public final String host;
    public final String path;
    /** The decrypted JSON arguments of a POST, or the query parameters of a GET; empty when none. */
    public final JsonObject args;
    /** The body as sent; for multipart uploads, which are not encrypted. */
    public final byte[] body;
    public final Headers headers;
    public final Store store;

    Call(String host, String path, JsonObject args, byte[] body, Headers headers, Store store) {
        this.host = host;
        this.path = path;
        this.args = args;
        this.body = body;
        this.headers = headers;
        this.store = store;
    }

    /** The user of the token header; an invalid login when there is none. */
    public User user() throws ApiException {
        User user = store.userByToken(headers.getFirst("token"));
        if (user == null) {
            throw new ApiException(ApiException.LOGIN_INVALID, "Login has expired, please log in again");
        }
        return user;
    }

    public boolean has(String name) {
        JsonElement e = args.get(name);
        return e != null && !e.isJsonNull();
    }

    public String str(String name) throws ApiException {
        JsonElement e = need(name);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public long lng(String name) throws ApiException {
        try {
            return need(name).getAsLong();
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, name + " is not a number");
        }
    }

    public int num(String name) throws ApiException {
        return (int) lng(name);
    }

    private JsonElement need(String name) throws ApiException {
        if (!has(name)) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, name + " is missing");
        }
        return args.get(name);
    }
}
