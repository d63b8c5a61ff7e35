/*
 * The body is the JSONObject's string form, or no body when it is null. The reply bytes are
 * decoded with the charset named in the response headers, falling back to PROTOCOL_CHARSET, and
 * parsed as a JSONArray. The cache entry is built from the response headers. A charset that cannot
 * be decoded or a reply that is not a JSON array becomes a ParseError for the error listener.
 */
package garmetro.com.mechanice.custom;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Volley request that sends a JSONObject body and parses the reply as a JSONArray; Volley's own
 * JsonArrayRequest only sends a JSONArray.
 */
public class JsonArrayByJSONObjectRequest extends JsonRequest<JSONArray> {

    public JsonArrayByJSONObjectRequest(int method, String url, JSONObject jsonRequest,
                                        Response.Listener<JSONArray> listener,
                                        Response.ErrorListener errorListener) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // A reply whose top level is an object throws JSONException here and is reported as a
            // ParseError.
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
