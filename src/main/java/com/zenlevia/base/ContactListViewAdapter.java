/*
 * Renders each contact row as its icon and its title.
 */
package com.zenlevia.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlevia.zenlevia.R;

import java.util.List;

/**
 * Binds each RowItem to a row view, reusing recycled rows and caching their child views in a
 * ViewHolder kept as the row's tag.
 */
public class ContactListViewAdapter extends ArrayAdapter<RowItem> {
	/**
	 * Kept to reach the layout inflater in getView.
	 */
	private Context context;
	/**
	 * Layout inflated for each new row; it must contain views with ids ivRowIcon and tvRowTitle,
	 * or the holder fields end up null.
	 */
	private int resourceId;

	public ContactListViewAdapter(Context context, int resourceId, List<RowItem> items) {
		super(context, resourceId, items);
		this.context = context;
		this.resourceId = resourceId;
	}

	private class ViewHolder {
		ImageView ivRowIcon;
		TextView tvRowTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowItem rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;

		// Only a brand-new row is inflated and searched with findViewById, so the lookups run once
		// per row view.
		if (convertView == null) {
			// Inflated without a parent, so the layout root's own layout parameters are not
			// applied.
			convertView = mInflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.ivRowIcon = (ImageView) convertView.findViewById(R.id.ivRowIcon);
			holder.tvRowTitle = (TextView) convertView.findViewById(R.id.tvRowTitle);
			// The else branch depends on every recycled view having been made here with this tag
			// set.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both views are set on every call, so a recycled row never keeps the previous item's icon
		// or title.
		holder.ivRowIcon.setImageResource(rowItem.getImageId());
		holder.tvRowTitle.setText(rowItem.getTitle());
		return convertView;
	}
}
