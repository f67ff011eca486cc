/*
 * Lists two agreement entries in a ListView and opens the tapped one in WebActivity. The page URL
 * is a fixed base address plus the item's path, and the item's title is passed along as the page
 * title.
 */
package com.hx.beautify.picture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.wechat.BaseTitleActivity;

import com.hx.beautify.picture.R;

import java.util.ArrayList;

import model.AgreementItem;

import app.util.BeautifyUtils;

public class TiaokActivity extends BaseTitleActivity {
    public static final int DEFAULT_FLAG = 0;
    public ListView listView;

    /**
     * Keeps the title TextView in the row's tag, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        public TextView nameText;

        public ViewHolder(View view) {
            this.nameText = view.findViewById(R.id.tk_name_tv);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiaok);

        initTitleBar(true, "相关条款", false);

        listView = findViewById(R.id.tok_list_view);
        // Double-brace initialisation creates an anonymous ArrayList subclass; the adapter and the
        // click listener both read this same list.
        ArrayList<AgreementItem> agreements = new ArrayList<AgreementItem>() {
            {
                add(new AgreementItem("用户协议", "u/xy"));
                add(new AgreementItem("隐私政策", "u/ys"));
            }
        };

        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return agreements.size();
            }

            @Override
            public Object getItem(int position) {
                return agreements.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0; the click listener relies on position instead.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View item = convertView;
                // A layout is inflated only when no recycled row is offered; otherwise the cached
                // holder is reused.
                if (item == null) {
                    item = LayoutInflater.from(activity).inflate(R.layout.activity_tiaok_item, null);
                    holder = new ViewHolder(item);
                    item.setTag(holder);
                } else {
                    holder = (ViewHolder) item.getTag();
                }
                holder.nameText.setText(agreements.get(position).title);
                return item;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps that come too quickly after a previous one are ignored, so only one
                // WebActivity opens.
                if (BeautifyUtils.isFastClick()) {
                    return;
                }
                String preAgreementUrl = "https://www.idphoto.example/";
                Intent intent = new Intent(TiaokActivity.this.activity, WebActivity.class);
                // The item's path is appended to the base, so entry path "u/xy" ends the URL with
                // "u/xy".
                intent.putExtra("url", preAgreementUrl + agreements.get(position).path);
                intent.putExtra("title", agreements.get(position).title);
                startActivity(intent);
            }
        });
    }
}
