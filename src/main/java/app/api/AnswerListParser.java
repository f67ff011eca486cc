/*
 * Turns a JSON array of answer records into a list of Comment objects for the wrapped callback. If
 * anything in the array fails to parse, the callback gets true instead of a list.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.Comment;

public class AnswerListParser implements Callback {
    public final Callback callback;

    public AnswerListParser(WxLoginClient client, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        try {
            JSONArray ja = (JSONArray) obj;
            int len = ja.length();
            List<Comment> list = new ArrayList<>();
            for (int i = 0 ; i < len; i++) {
                JSONObject jo = ja.getJSONObject(i);
                Comment comment = new Comment();
                // id, uid and type are read only so that a record lacking them, or holding a
                // non-integer, aborts the whole parse; their values are dropped.
                jo.getInt("id");
                comment.setState(jo.getInt("state"));
                comment.setCreateTime(jo.getInt("ctime"));
                jo.getInt("uid");
                jo.getInt("type");
                comment.setAnswer( jo.getString("answer"));
                comment.setContent(jo.getString("txt"));
                list.add(comment);
            }

            callback.onResult(list);
        } catch (Exception e) {
            callback.onResult(true);
        }
    }
}
