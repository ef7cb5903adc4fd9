// Stand-in for the SDK's BartersAdapter: one row item per barter offer, showing its title.
package com.zaltator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class BartersAdapter extends ArrayAdapter<Barter> {
    BartersAdapter(Context context, List<Barter> barters) {
        super(context, R.layout.item_list, R.id.list_item_text, barters);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.list_item_text)).setText(getItem(position).getTitle());
        return view;
    }
}
