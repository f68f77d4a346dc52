/*
 * Supplies app entries to a ListView and reuses row views through a ViewHolder kept in each row's
 * tag. Each row shows the entry's name and description, an install-or-open label that depends on
 * whether the package is installed, and a share button. The icon is loaded through
 * AwabeAppActivity's static image loader once that loader has been set.
 */
package com.obderix.javidic.awabeapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.util.UtilFunction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class AwabeAppAdapter extends BaseAdapter {
	Activity mContext;
	ArrayList<AppEntry> entries = new ArrayList<AppEntry>();

	public AwabeAppAdapter(Activity mContext, ArrayList<AppEntry> entries) {
		this.mContext = mContext;
		// The caller's list object itself is kept and must not be null, since getCount calls
		// size() on it.
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {

		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the entry's own id, not its position.
		return entries.get(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		final AppEntry entry = entries.get(position);
		// A fresh row is inflated and its child views are looked up once; a recycled row gets its
		// holder back from the tag instead.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_appawabe, null);
			holder = new ViewHolder();
			holder.tvtitle = view.findViewById(R.id.tv_title);
			holder.tvinstall = view.findViewById(R.id.tv_install);
			holder.tvdes = view.findViewById(R.id.tv_des);
			holder.img = view.findViewById(R.id.img_icon_app);
			holder.btnShare = view.findViewById(R.id.btn_share);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tvtitle.setText(entry.getName());
		holder.tvdes.setText(entry.getDes());
		// Both the label and the click check whether the package is installed, and the click
		// checks again at tap time, so a package installed after the row was drawn opens instead
		// of going to the market.
		if (!UtilFunction.isAppInstall(mContext, entry.getStrpackage())) {
			holder.tvinstall.setText(mContext.getString(R.string.btn_install));
		} else {
			holder.tvinstall.setText(mContext.getString(R.string.btn_open));
		}

		// If the activity's loader hasn't been set yet, the row keeps whatever icon the layout or
		// the recycled view already shows.
		if(AwabeAppActivity.imageloader!= null){
			AwabeAppActivity.imageloader.displayImage(entry.getLinkIcon(),
					holder.img, optionsImage);
		}
		// Listeners are set on every bind, replacing a recycled row's old ones, so each tap acts
		// on this position's entry.
		holder.tvinstall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!UtilFunction.isAppInstall(mContext, entry.getStrpackage())) {
					UtilFunction.gotoAppMarket(mContext, entry.getStrpackage());
				}else{
					UtilFunction.openApp(mContext, entry.getStrpackage());
				}
			}
		});
		holder.btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UtilFunction.share(mContext,
						 entry.getName(),entry.getDes(), entry.getStrpackage());
			}
		});
		return view;
	}

	static class ViewHolder {
		TextView tvtitle, tvinstall, tvdes;
		ImageButton btnShare;
		ImageView img;
	}

	public Resources res;
	/**
	 * These options show the generic app drawable while an icon loads and when it fails, and cache
	 * the image in memory and on disk.
	 */
	DisplayImageOptions optionsImage = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ic_android_app)
			.showImageOnLoading(R.drawable.ic_android_app).cacheOnDisk(true)
			.cacheInMemory(true).considerExifParams(true).build();

}
