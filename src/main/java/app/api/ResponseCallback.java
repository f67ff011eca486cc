/*
 * Receives a raw reply as an Object. ApiClient implements it and casts the reply to a JSONObject.
 */
package app.api;

public interface ResponseCallback {
    public void onResponse(Object response);
}
