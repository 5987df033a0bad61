/*
 * Renders one grid cell per entry in the shared Utils catalog lists. It reads the name, icon URL
 * and link URL at the same position, so those three lists must stay equal in length and order.
 * Each cell is a freshly inflated grid_app layout whose icon Picasso loads asynchronously, showing
 * the bundled icon while loading and on failure. Tapping a cell opens that entry's link in a
 * browsable app.
 */
package com.briravia.json;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordara.videocallforwhatsappprank.R;
import com.dordara.videocallforwhatsappprank.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AppAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;

	public AppAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Only listName sets the count. getView indexes listIcon and listUrl with the same
		// position, so each needs at least as many entries.
		return Utils.listName.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageview;
		TextView name;
		LinearLayout llMain;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.grid_app, parent, false);

		imageview = itemView.findViewById(R.id.flag);
		name = itemView.findViewById(R.id.name);
		llMain = itemView.findViewById(R.id.llMain);
		
		name.setSelected(true);
		name.setText(Utils.listName.get(position));

		Picasso.with(context).load(Utils.listIcon.get(position))
				.placeholder(R.drawable.icon).error(R.drawable.icon)
				.into(imageview);

		llMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// position is captured as final, so each cell's listener opens the URL at its
					// own index, read from the list at click time.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(Utils.listUrl.get(position)));
					browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					context.startActivity(browserIntent);
			}
		});

		return itemView;
	}

}
