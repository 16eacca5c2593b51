/*
 * Lists wallpaper types named by a string-array resource, each row with a rounded preview bitmap.
 * Tapping row 0 or 1 starts the WALLPAPER_START action with wallpaper_type 1 or 2, and any other
 * row does nothing. Both the title-bar back view and the back key finish with RESULT_OK and an
 * empty intent. The previews array is filled in onCreate, read by the adapter and recycled in
 * onDestroy.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

public class ChooseWallpaperTypeActivity extends Activity {
	public TextView titleText;
	public View preTitleView;
	public View backBackground;
	
	public String[] typeNames;
	/**
	 * Has three slots, but loadPreviews fills only the first two. The third stays null, so the
	 * adapter leaves that row's image untouched.
	 */
	public Bitmap[] previews = new Bitmap[3];

	private ListView typeList;
	private TypeAdapter adapter;
	
	private Handler handler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each preview is decoded and rounded with radius 6. This needs the adapter to exist for the
	 * refresh call, which is why onCreate calls it last.
	 */
	private void loadPreviews() {
		previews[0] = BitmapUtils.roundCorners(BitmapFactory.decodeResource(getResources(),  R.drawable.coolshow_default_wallpaper), 6.0F);
	    previews[1] = BitmapUtils.roundCorners(BitmapFactory.decodeResource(getResources(),  R.drawable.coolshow_default_lockscreen_painting_preview), 6.0F);
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * The back view duplicates onBackPressed so both paths return the same result to the caller.
	 */
	private void bindListeners() {
		backBackground.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	ChooseWallpaperTypeActivity.this.setResult(RESULT_OK, new Intent());
            	ChooseWallpaperTypeActivity.this.finish();
            }  
        });  
		
		// The list position selects the extra value: 0 maps to 1 and 1 maps to 2.
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				if (position == 0) {
					intent.setAction("com.zenlalio.android.CoolThemeShop.WALLPAPER_START");
					intent.putExtra("wallpaper_type",0x01);
					ChooseWallpaperTypeActivity.this.startActivity(intent);
				} else if (position == 1) {
					intent.setAction("com.zenlalio.android.CoolThemeShop.WALLPAPER_START");
					intent.putExtra("wallpaper_type",0x02);
					ChooseWallpaperTypeActivity.this.startActivity(intent);
				} 
			}

		});
	}
	
	@Override
    public void onBackPressed() {
		ChooseWallpaperTypeActivity.this.setResult(RESULT_OK, new Intent());
		ChooseWallpaperTypeActivity.this.finish();
    }

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coolshow_choose_wallpaper_type);
		ShopUtil.setImmersiveStatusBar(this);
		
		preTitleView = findViewById(R.id.pre_title);
		backBackground = findViewById(R.id.back_background);
		titleText = (TextView) findViewById(R.id.coolshow_title_text_wallpaper);
		backBackground.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.coolshow_wallpaper_title));
		
		typeNames = getResources().getStringArray(R.array.coolshow_choose_wallpaper_type);
		
		typeList = (ListView)findViewById(R.id.choose_item_list);
		adapter =  new TypeAdapter();
		typeList.setAdapter(adapter);
		
		// Listeners need typeList and backBackground to be found first. loadPreviews comes last
		// because it notifies the adapter.
		bindListeners();
		loadPreviews();
	}
	
	/**
	 * The bitmaps are recycled only as the activity is torn down, since any recycled bitmap still
	 * bound to a row could not be drawn.
	 */
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if (previews != null) {
	    	for (Bitmap bitmap : previews) {
	    		if (bitmap != null) {
	    			bitmap.recycle();
	    		}
	    	}
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		return super.onKeyDown(keyCode, msg);
	}
	
	
	class TypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null name array gives an empty list instead of an exception.
			return typeNames != null ? typeNames.length : 0;
		}

		@Override
		public Object getItem(int pos) {
			return typeNames[pos];
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Reuses convertView and its tagged holder, so rows only inflate when the list has no view
		 * to recycle.
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;

			if (null == convertView) {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.coolshow_choose_wallpaper_item, null);
				holder.cover = (ImageView) view.findViewById(R.id.frontcover);
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.arrow = (TextView) view.findViewById(R.id.item_arrow);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			// The length and null checks let rows outnumber previews or names without an index
			// error.
			if ((null != previews) && (previews.length > pos) && (null != previews[pos])) {
				holder.cover.setImageBitmap(previews[pos]);
			}
			
			if ((null != typeNames) && (typeNames.length > pos)) {
				holder.title.setText(typeNames[pos]);
			}
			
			return view;
		}

	}
	
	/**
	 * Static so that holders keep no reference to the activity.
	 */
	static class ViewHolder {
		public ImageView cover;
		public TextView title;
		public TextView arrow;
	}
	
}
