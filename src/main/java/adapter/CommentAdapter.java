/*
 * Binds a list of Comment records to list rows, each showing the comment's formatted time, its
 * text, and either the reply or a placeholder. Callers fill the public items list directly. Each
 * row reuses its views through a holder kept in the view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.beautify.picture.R;

import java.util.ArrayList;

import app.util.BeautifyUtils;
import model.Comment;

public class CommentAdapter extends BaseAdapter {

    public Context context;
    /**
     * Starts empty, so getCount is zero until callers add comments.
     */
    public ArrayList<Comment> items = new ArrayList<>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.activity_concat_item, null);
            holder = new CommentViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        Comment comment = items.get(i);
        holder.time.setText(BeautifyUtils.formatTimestamp("" + comment.time));
        holder.content.setText(comment.content);
        // The dark color is set first because a reused row may still have the white color from a
        // comment that had a reply.
        holder.reply.setTextColor(context.getResources().getColor(R.color.dark));
        // Only a replyFlag of exactly 1 shows the reply text. Any other value shows the fixed
        // placeholder string in the dark color.
        if (comment.replyFlag == 1) {
            holder.reply.setText(comment.reply);
            holder.reply.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.reply.setText("暂无回复");
        }
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public class CommentViewHolder {

        public TextView time;
        public TextView content;
        public TextView reply;

        public CommentViewHolder(View view) {
            time = view.findViewById(R.id.cc_time_tv);
            content = view.findViewById(R.id.cc_con_tv);
            reply = view.findViewById(R.id.cc_reply_tv);
        }
    }
}
