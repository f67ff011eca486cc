/*
 * Sends signed POST requests to one fixed host and routes the JSON reply. Callers set apiPath and
 * fill params, then call postForm (URL-encoded form) or uploadFile (multipart with one file).
 * Either one signs the map in place, builds the request, stores the success callback and enqueues
 * the call with a wrapper that holds this client. onResponse treats rs 0 as a server error for
 * errorCallback and passes any 'data' to responseCallback. errorCallback must be set before a
 * reply arrives, as the shown subclasses do in each request method.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.util.BeautifyUtils;

public class ApiClient implements ResponseCallback {

    /**
     * Request fields shared by every send on this client. signParams adds 's' and 't' here, and no
     * shown code removes entries, so values carry over to later requests.
     */
    public HashMap<String, String> params = new HashMap<>();
    public String apiPath;

    public Context context;
    public Callback responseCallback;
    public Callback errorCallback;


    public ApiClient(Context context) {

        this.context = context;
    }

    /**
     * Form-encodes each entry of the signed params as the POST body, sent to apiPath on the fixed
     * host. Entries follow HashMap order, which the signature does not depend on.
     */
    public void postForm(Callback callback) {

        HashMap<String, String> params = this.params;

        signParams(params, apiPath);
        String url = "https://www.service.example/" + apiPath;

        PicApi.initClient();

        FormBody.Builder formBuilder = new FormBody.Builder();
        String name;

        if (params.size() > 0) {
            Iterator<String> iterator = params.keySet().iterator();

            while (iterator.hasNext()) {
                name = iterator.next();
                formBuilder.add(name, params.get(name));
            }
        }
        FormBody formBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Charset", "UTF-8");
        builder.url(url);
        builder.post(formBody);
        Request request = builder.build();
        Call call = PicApi.client.newCall(request);
        // Set before the call is queued, since the reply may arrive at once.
        responseCallback = callback;
        call.enqueue(new DetailResponseCallback(this));
    }

    /**
     * Signs and routes like postForm, but sends params as multipart fields plus a part named
     * 'file'. That part's filename is the current timestamp with '.jpg' appended, and the file is
     * not part of the signature.
     */
    public void uploadFile(File file, Callback callback) {
        HashMap<String, String> params = this.params;
        signParams(params, apiPath);
        String url = "https://www.service.example/" + apiPath;
        PicApi.initClient();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        String name;

        if (params.size() > 0) {
            Iterator<String> iterator = params.keySet().iterator();

            while (iterator.hasNext()) {
                name = iterator.next();
                bodyBuilder.addFormDataPart(name, params.get(name));
            }
        }

        bodyBuilder.setType(MultipartBody.FORM);
        name = BeautifyUtils.getTimestamp()+".jpg";
        bodyBuilder.addFormDataPart("file", name, RequestBody.create(file, MediaType.get("multipart/form-data")));
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Charset", "UTF-8");
        builder.url(url);
        builder.post(bodyBuilder.build());
        Request request = builder.build();
        Call call = PicApi.client.newCall(request);
        this.responseCallback = callback;
        call.enqueue(new UploadResponseCallback(this));
    }

    /**
     * Builds the signing string and adds its MD5 as 's' and its timestamp as 't', then returns the
     * same map. Keys are sorted in String order and each is written as key=value&, then
     * t=timestamp, then a constant key suffix is appended before hashing. For example, {uid=7,
     * no=A} gives no=A&uid=7&t=<timestamp>. A null value is written as null. If hashing throws,
     * the map is returned without 's' or 't'.
     */
    public HashMap signParams(HashMap<String, String> params, String path) {
        Object keys[] = params.keySet().toArray();
        Arrays.sort(keys);
        Log.i("--DEBUG--", "---------sign "+path+" start--------");
        StringBuilder sb =  new StringBuilder();
        for(int i=0;i<keys.length;i++){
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
            params.put("t", timestamp);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i("--DEBUG--", "---------sign "+path+" end--------");

        return params;
    }


    /**
     * If rs is 0, the message is toasted and a map of rs, eid and msg goes to errorCallback.
     * Otherwise 'data' is read as an object, with a fallback to an array. If there is no data,
     * errorCallback gets true. Any exception, including a missing key, a reply that is not a
     * JSONObject or one thrown by a callback, toasts a failure and sends false to errorCallback.
     */
    @Override
    public void onResponse(Object response) {
        try{
            JSONObject responseObject = (JSONObject)response;
            HashMap result = new HashMap();
            if(0 == responseObject.getInt("rs")){
                result.put("rs", 0);
                result.put("eid", responseObject.getString("eid"));
                result.put("msg", responseObject.getString("msg"));
                BeautifyUtils.showToast(context, responseObject.getString("msg"));
                errorCallback.onResult(result);
            }else{
                Log.i("__base___", responseObject.toString());
                Object data = null;
                try{
                     data = responseObject.getJSONObject("data");
                }catch (Exception e){
                    data = responseObject.optJSONArray("data");
                }
                if(data == null){
                    errorCallback.onResult(true);
                }else{
                    responseCallback.onResult(data);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            BeautifyUtils.showToast(context, "请求失败");
            errorCallback.onResult(false);
        }

    }
}
