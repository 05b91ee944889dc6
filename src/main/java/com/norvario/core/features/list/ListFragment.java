/*
 * Builds a list page from fragment arguments: a titled root from PageFragment.titled holds a
 * RecyclerView, and an anonymous BaseAdapter binds each OCVItem to a row of the search_item
 * layout. Header rows are bold and shaded, have no icon and ignore taps. Any other row opens the
 * item's page through PageFragment.show, which pushes that page onto the back stack so Back
 * returns here.
 */
package com.norvario.core.features.list;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvario.core.R;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.base.recycler.BaseAdapter;
import com.norvario.core.base.recycler.BaseViewHolder;
import com.norvario.core.features.page.PageFragment;
import com.norvario.core.models.HeaderItem;
import com.norvario.core.models.OCVItem;
import com.norvario.core.utility.OCVArgs;

import java.util.Vector;

/**
 * A list page: args "title" and "items" (a Vector of OCVItem). HeaderItems show as headers; a tap
 * on any other row opens its page.
 */
public class ListFragment extends Fragment {

    /**
     * act is unused; the arguments Bundle is all the fragment keeps.
     */
    public static ListFragment newInstance(CoordinatorActivity act, OCVArgs args) {
        ListFragment fragment = new ListFragment();
        fragment.setArguments(args.getBundle());
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final CoordinatorActivity act = (CoordinatorActivity) requireActivity();
        LinearLayout root = PageFragment.titled(act, requireArguments().getString("title"));
        RecyclerView list = new RecyclerView(act);
        list.setLayoutManager(new LinearLayoutManager(act));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter attaches itself to the list in its constructor, so the instance needs no
        // reference. The unchecked cast depends on the caller putting a Vector of OCVItem under
        // "items".
        new BaseAdapter<RowViewHolder, OCVItem>(act, list, (Vector<OCVItem>) requireArguments().getSerializable("items"), R.layout.search_item) {
            @Override
            protected RowViewHolder instantiateViewHolder(ViewGroup parent, int viewType) {
                return new RowViewHolder(getView(parent));
            }

            @Override
            public void onBind(RowViewHolder holder, final OCVItem item, int position) {
                boolean header = item instanceof HeaderItem;
                holder.title.setText(item.getTitle());
                // Rows are recycled, so each property that headers change is set again for normal
                // rows. Without the other branch, a header's bold text, shading or hidden icon
                // would carry over into a reused row.
                holder.title.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
                holder.itemView.setBackgroundColor(header ? Color.parseColor("#E0E0E0") : Color.WHITE);
                holder.icon.setVisibility(header ? View.GONE : View.VISIBLE);
                // Setting null clears a click handler that a recycled row may still have.
                holder.itemView.setOnClickListener(header ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageFragment.show(act, item);
                    }
                });
            }

            @Override
            protected boolean inFilter(OCVItem item, String query) {
                // Every item passes, so any call to filter shows the whole list.
                return true;
            }
        };
        return root;
    }

    static class RowViewHolder extends BaseViewHolder {
        TextView title;
        ImageView icon;

        RowViewHolder(View v) {
            super(v);
            // Called here so the fields are set as soon as the holder exists; BaseAdapter calls it
            // again before each bind.
            bindViews();
        }

        @Override
        public void bindViews() {
            title = itemView.findViewById(R.id.search_result_title);
            icon = itemView.findViewById(R.id.onc_vid_list_icon);
        }
    }
}
