/*
 * Builds a titled, horizontal strip of posts: a bar with the title and an optional View All link,
 * then a RecyclerView whose adapter is built on the posts vector. ConsolidatedParser downloads
 * url, and its callback adds the posts to that vector and tells the adapter to redraw; until then
 * the row is empty. A tap on a post shows its page through PageFragment. View All opens a
 * ListFragment with a copy of the posts that have loaded by the time of the tap.
 */
package com.norvario.core.widget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvario.core.R;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.base.recycler.BaseAdapter;
import com.norvario.core.base.recycler.BaseViewHolder;
import com.norvario.core.error.OCVLog;
import com.norvario.core.features.list.ListFragment;
import com.norvario.core.features.page.PageFragment;
import com.norvario.core.manifest.ConsolidatedParser;
import com.norvario.core.models.OCVItem;
import com.norvario.core.transactions.ReturnDelegate;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.utility.SerialPair;

import java.util.Vector;

/**
 * A title bar over a horizontal row of the posts of the feed at url; a tap on a post opens it.
 * With viewAll, "View All" lists every post. The analytics ID is taken for the callers' sake.
 */
public class HorizontalBlogView extends LinearLayout {

    public HorizontalBlogView(final CoordinatorActivity act, final String title, String textHex, String titleBGHex, String url, boolean viewAll, String analyticsID) {
        super(act);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(act);
        bar.setBackgroundColor(Color.parseColor(titleBGHex));
        bar.setPadding(act.getDP(12), act.getDP(8), act.getDP(12), act.getDP(8));
        TextView titleView = new TextView(act);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor(textHex));
        // Width 0 with weight 1 gives the title all the space the View All link leaves, which
        // pushes the link to the end of the bar.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The adapter, the download callback and the View All listener all use this one vector, so
        // the posts that arrive show in the row and in the list.
        final Vector<OCVItem> posts = new Vector<>();
        if (viewAll) {
            TextView all = new TextView(act);
            all.setText("View All");
            all.setTextColor(Color.parseColor(textHex));
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy is a snapshot taken at tap time, so a tap before the download
                    // answers opens an empty list.
                    act.fragmentCoordinator.newFragment(ListFragment.newInstance(act, new OCVArgs(new SerialPair("title", title), new SerialPair("items", new Vector<>(posts)))));
                }
            });
            bar.addView(all);
        }
        addView(bar);

        RecyclerView list = new RecyclerView(act);
        list.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false));
        addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The download callback adds to the vector handed over here and then calls
        // notifyDataSetChanged, which is how the new rows appear.
        final BaseAdapter<PostViewHolder, OCVItem> adapter = new BaseAdapter<PostViewHolder, OCVItem>(act, list, posts, R.layout.blog_item) {
            @Override
            protected PostViewHolder instantiateViewHolder(ViewGroup parent, int viewType) {
                return new PostViewHolder(getView(parent));
            }

            @Override
            public void onBind(PostViewHolder holder, final OCVItem item, int position) {
                holder.title.setText(item.getTitle());
                // Glide.with(act) ties each image load to the activity's lifecycle.
                Glide.with(act).load(item.getImage()).into(holder.image);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageFragment.show(act, item);
                    }
                });
            }

            @Override
            protected boolean inFilter(OCVItem item, String query) {
                // Every post passes, whatever the query, so the row never hides posts.
                return true;
            }
        };
        // On error the row stays empty, and only a log line records the failure.
        ConsolidatedParser.parse(new ReturnDelegate<Vector<OCVItem>>() {
            @Override
            public void receive(Vector<OCVItem> obj) {
                posts.addAll(obj);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String error) {
                OCVLog.e("OCV - Collection", "Posts not loaded: " + error);
            }
        }, url, null);
    }

    /**
     * Holds the title and image views of one blog_item row; the constructor calls bindViews, so
     * both fields are set before onBind uses them.
     */
    static class PostViewHolder extends BaseViewHolder {
        TextView title;
        ImageView image;

        PostViewHolder(View v) {
            super(v);
            bindViews();
        }

        @Override
        public void bindViews() {
            title = itemView.findViewById(R.id.blog_item_title);
            image = itemView.findViewById(R.id.blog_item_image);
        }
    }
}
