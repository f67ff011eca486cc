package app.api;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import app.util.BeautifyUtils;

/**
 * Subclasses set apiPath, params and errorCallback, then call postForm or uploadFile. onResponse
 * turns a JSON reply into a call on responseCallback or errorCallback.
 */
public class ApiClient implements ResponseCallback {

    /**
     * This map persists on the instance. Earlier entries, including the 's' and 't' added by
     * signing, are sent again with the next request.
     */
    public HashMap<String, String> params = new HashMap<>();
    public String apiPath;

    public Context context;
    public Callback responseCallback;
    /**
     * Must be set before a reply reaches onResponse, since every failure branch calls it.
     */
    public Callback errorCallback;


    public ApiClient(Context context) {

        this.context = context;
    }

    public void postForm(Callback callback) {

        HashMap<String, String> params = this.params;

        // Signing must come before the body is built, so that 's' and 't' are sent as form fields.
        signParams(params, apiPath);
        String url_ = "https://www.service.example/" + apiPath;

        PicApi.initClient();

        ArrayList<String> encodedNames = new ArrayList();
        ArrayList<String> encodedValues = new ArrayList();
        String name;

        // An empty map still yields a form body. After signing it holds at least 's' and 't',
        // unless md5 threw.
        if (params.size() > 0) {
            Iterator iterator = params.keySet().iterator();

            while (iterator.hasNext()) {
                name = (String) iterator.next();
                String value = (String) params.get(name);
                c1.d_2.g(name, "name");
                c1.d_2.g(value, "value");
                a8.x_2.b_2 companion = a8.x_2.j;
                encodedNames.add(a8.x_2.b_2.a(companion, name, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
                encodedValues.add(a8.x_2.b_2.a(companion, value, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            }
        }
        a8.t_2 formBody = new a8.t_2(encodedNames, encodedValues);
        a8.d0_2.a_2 builder = new a8.d0_2.a_2();
        builder.a("Charset", "UTF-8");
        builder.f(url_);
        builder.d("POST",formBody);
        a8.d0_2 request = builder.b();
        a8.f_2 call = PicApi.client.a(request);
        // Set before the call is queued, since the reply may arrive at once.
        responseCallback = callback;
        ((e8.e_2) call).e(new DetailResponseCallback(this));
    }

    public void uploadFile(File file, Callback callback) {
        HashMap<String, String> params = this.params;
        signParams(params, apiPath);
        String url = "https://www.service.example/" + apiPath;
        PicApi.initClient();
        // A random UUID boundary is unlikely to occur inside any part's content.
        String boundary = UUID.randomUUID().toString();
        c1.d_2.f(boundary, "randomUUID().toString()");
        m8.g_2 boundary_ = m8.g_2.e.b(boundary);
        a8.z_2 type = a8.a0_2.f;
        List parts = new ArrayList();
        String name;

        if (params.size() > 0) {
            Iterator iterator = params.keySet().iterator();

            while (iterator.hasNext()) {
                name = (String) iterator.next();
                String value = (String) params.get(name);
                c1.d_2.g(name, "name");
                c1.d_2.g(value, "value");
                byte[] bytes = value.getBytes(z7.a_2.b);
                c1.d_2.f(bytes, "this as java.lang.String).getBytes(charset)");
                int size = bytes.length;
                b8.c_2.c(bytes.length, 0, size);
                parts.add(a8.a0_2.b_2.a(name, null, new a8.f0_2(null, size, bytes, 0)));
            }
        }

        type = a8.a0_2.g;
        c1.d_2.g(type, "type");
        // A type whose b_4 is not "multipart" is rejected with IllegalArgumentException.
        if(!c1.d_2.a(type.b_4, "multipart")) {
            String string = c1.d_2.j("multipart != ", type);
            throw new IllegalArgumentException(string);
        } else {
            // The file part gets a timestamp name ending in .jpg, whatever the file actually
            // contains.
            name = BeautifyUtils.getTimestamp()+".jpg";
            a8.z_2.a_2 mediaType = a8.z_2.d;
            a8.z_2 mediaType_ = a8.z_2.a_2.a("multipart/form-data");
            parts.add(a8.a0_2.b_2.a("file", name, new a8.e0_2(mediaType_, file)));
            a8.d0_2.a_2 builder = new a8.d0_2.a_2();
            builder.a("Charset", "UTF-8");
            builder.f(url);
            List list = (List)parts;
            if(!list.isEmpty()) {
                a8.a0_2 body_ = new a8.a0_2(boundary_, type, b8.c_2.x(list));
                builder.d("POST", body_);
                a8.d0_2 request = builder.b();
                a8.f_2 call = PicApi.client.a(request);
                this.responseCallback = callback;
                ((e8.e_2) call).e(new ResponseCallback2(this));
            } else {
                throw new IllegalStateException("Multipart body must have at least one part.".toString());
            }
        }
    }

    /**
     * Sorts the keys and joins them as key=value with '&', then appends t=timestamp. The MD5 of
     * that string plus a fixed suffix is stored as 's'. For example, {b=2, a=1} at time T signs
     * "a=1&b=2&t=T". The same map is mutated and returned. If md5 throws, neither 's' nor 't' is
     * set.
     */
    public HashMap signParams(HashMap<String, String> params, String path) {
        Object keys[] = params.keySet().toArray();
        // Keys are sorted before 's' and 't' are added, so a second signing of the same map also
        // signs the old 's' and 't'. String order is case-sensitive: "B" sorts before "a".
        Arrays.sort(keys);
        Log.i("--DEBUG--", "---------sign "+path+" start--------");
        StringBuilder sb =  new StringBuilder();
        for(int i=0;i<keys.length;i++){
            // A null value is written as the text "null".
            String str = keys[i]+"="+params.get(keys[i]);
            sb.append(str).append("&");
        }
        String timestamp = BeautifyUtils.getTimestamp();
        sb.append("t=").append(timestamp);

        String str1 = sb.toString();
        Log.i("--DEBUG--","加密串："+str1);
        try{
            String sign = BeautifyUtils.md5(str1+"YOUR_SIGN_KEY");
            Log.i("--DEBUG--","sign："+sign);
            params.put("s",sign);
            // 't' must carry the timestamp that went into the signed string, which is why it is
            // reused rather than fetched again.
            params.put("t", timestamp);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i("--DEBUG--", "---------sign "+path+" end--------");

        return params;
    }


    @Override
    public void onResponse(Object response) {
        try{
            JSONObject responseObject = (JSONObject)response;
            HashMap result = new HashMap();
            // rs == 0 marks a failure reply: msg is shown as a toast and rs, eid and msg go to
            // errorCallback. Any other rs counts as success.
            if(0 == responseObject.getInt("rs")){
                result.put("rs", 0);
                result.put("eid", responseObject.getString("eid"));
                result.put("msg", responseObject.getString("msg"));
                BeautifyUtils.showToast(context, responseObject.getString("msg"));
                errorCallback.onResult(result);
            }else{
                Log.i("__base___", responseObject.toString());
                Object data = null;
                // getJSONObject throws when data is an array, so optJSONArray is tried next. It
                // yields null if data is missing or of another type.
                try{
                     data = responseObject.getJSONObject("data");
                }catch (Exception e){
                    data = responseObject.optJSONArray("data");
                }
                // A success reply with no usable data goes to errorCallback with true.
                if(data == null){
                    errorCallback.onResult(true);
                }else{
                    responseCallback.onResult(data);
                }
            }

        }catch (Exception e){
            // Reached when the response is not a JSONObject or rs, eid or msg is missing: a toast
            // is shown and errorCallback gets false.
            e.printStackTrace();
            BeautifyUtils.showToast(context, "请求失败");
            errorCallback.onResult(false);
        }

    }
}
