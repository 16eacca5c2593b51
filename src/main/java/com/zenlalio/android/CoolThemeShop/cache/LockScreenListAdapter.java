/*
 * Shows lock-screen items in a list whose rows each hold up to three cells (left, center and
 * right), so row p covers items 3p, 3p+1 and 3p+2. getView inflates a row or reuses one, then
 * hands its view holder to bindRow. bindRow fills the title, price, badge and thumbnail of each
 * cell that has an item, and stores the item index in the cell's click target tag. The shared
 * click listener reads that tag to open the preview screen, drop the item's id from the
 * PushManager resource id set and report statistics. Badges read LockScreenManager and that same
 * id set, so removing an id and calling notifyDataSetChanged redraws the cell without its new
 * badge.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser.LockScreenItem;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.lockscreen.OnlineLockScreenFragment;
import com.zenlalio.android.CoolThemeShop.app.lockscreen.OnlineLockScreenPreviewActivity;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.RemoteImageView;

import java.util.List;

public class LockScreenListAdapter extends ItemListAdapter<LockScreenItem> {
    
    /**
     * One instance serves every cell. It finds the item from the integer index that bindRow put in
     * the clicked view's tag, not from the row position, so the tag must be set before the cell
     * can be clicked.
     */
    class LockScreenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int coordinate = (Integer) v.getTag();            
            Intent intent = new Intent(activityContext, OnlineLockScreenPreviewActivity.class);
            // The whole item goes in as the extra, so LockScreenItem must be Parcelable or
            // Serializable for putExtra to accept it.
            intent.putExtra("local_lockscreen_index", LockScreenListAdapter.this.items.get(coordinate));
            
            // Set.remove returns true only when the id was there, so the list is redrawn only when
            // an item loses its new status. The id is compared as a decimal string, the same form
            // isNew looks for.
            if (PushManager.getInstance().getResourceIds().remove(String.valueOf(items.get(coordinate).getSceneId()))) {
                notifyDataSetChanged();
            }
            activityContext.startActivity(intent);
            
            // Report statistics
            LockScreenItem lockScreenItem = items.get(coordinate);
            ShopUtil.sendStatisAsync(String.valueOf(lockScreenItem.getSceneId()), lockScreenItem.getCpId(), 6, -1, 1, -1, lockScreenItem.getChannel());
        }
    }
    
    /**
     * Used to inflate rows, read strings and start activities. getView casts it to Activity, so it
     * must be one.
     */
    private Context activityContext;
    View.OnClickListener itemClickListener = new LockScreenClickListener();

    public LockScreenListAdapter(Fragment fragment) {
        super(fragment);
        // Read once at construction, so the fragment must already be attached to its activity, or
        // this holds null.
        activityContext = fragment.getActivity();
    }

    public LockScreenListAdapter(Context context) {
        super(context);
        activityContext = context;
    }
    
    public void release() {
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows of three. For example, 7 items give (7 + 2) / 3 = 3 rows, and
        // the last row holds one item. A null list gives no rows.
        return items == null ? 0 : (items.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        // A row stands for up to three items, so no single item is returned here. Clicks reach
        // their item through the index stored in each cell's tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LockScreenViewHolder holder = null;
        if (convertView == null) {

            // Inflates with no parent. The holder then keeps every child view, so a recycled row
            // skips the findViewById calls.
            convertView = ((Activity)activityContext).getLayoutInflater().inflate(R.layout.coolshow_online_themelist_item, null);
            holder = new LockScreenViewHolder();
            holder.imageLeft = (RemoteImageView) convertView.findViewById(R.id.imgGridLeft);
            holder.imageCenter = (RemoteImageView) convertView.findViewById(R.id.imgGridCenter);
            holder.imageRight = (RemoteImageView) convertView.findViewById(R.id.imgGridRight);
            holder.titleLeft = (TextView) convertView.findViewById(R.id.textLeft);
            holder.titleCenter = (TextView) convertView.findViewById(R.id.textCenter);
            holder.titleRight = (TextView) convertView.findViewById(R.id.textRight);
            holder.priceLeft = (TextView) convertView.findViewById(R.id.charge_left);
            holder.priceCenter = (TextView) convertView.findViewById(R.id.charge_center);
            holder.priceRight = (TextView) convertView.findViewById(R.id.charge_right);
            holder.layoutCenter = convertView.findViewById(R.id.layouCenter);
            holder.layoutRight = convertView.findViewById(R.id.layoutRight);
            holder.clickLeft = convertView.findViewById(R.id.relativeLayoutLeft);
            holder.clickCenter = convertView.findViewById(R.id.relativeLayoutCenter);
            holder.clickRight = convertView.findViewById(R.id.relativeLayoutRight);
            holder.badgeLeft = (ImageView) convertView.findViewById(R.id.imgDownloadedLeft);
            holder.badgeCenter = (ImageView) convertView.findViewById(R.id.imgDownloadedCenter);
            holder.badgeRight = (ImageView) convertView.findViewById(R.id.imgDownloadedRight);

            // The holder is stored as the row view's tag, so a recycled convertView brings its
            // holder back in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (LockScreenViewHolder)convertView.getTag();
        }

        bindRow(holder, position);

        return convertView;
    }
    
    /**
     * Fills one row. The left cell always has an item, because getCount only offers positions
     * where 3p is below items.size().
     */
    private void bindRow(final LockScreenViewHolder holder, final int position) {
        holder.clickLeft.setTag(position * 3);
        holder.clickLeft.setOnClickListener(itemClickListener);
        // Each cell starts unclickable and becomes clickable only when its thumbnail download
        // completes. Until then, tapping the cell does not open the preview.
        holder.clickLeft.setClickable(false);

        LockScreenItem lockScreen = items.get(position * 3);
        // Badge order: an installed scene shows the downloaded mark, which becomes the used label
        // if it is the current scene. Otherwise the cell shows a new mark if its id is in the push
        // set; if not, the badge is removed from the layout.
        if (LockScreenManager.getInstance().hasScene(lockScreen.getSceneId())) {
            holder.badgeLeft.setVisibility(View.VISIBLE);
            holder.badgeLeft.setImageResource(R.drawable.coolshow_yl_theme_downloaded);
            if (LockScreenManager.getInstance().isCurrentScene(lockScreen.getSceneId())) {
                holder.badgeLeft.setImageResource(R.drawable.coolshow_show_used_label);
            }
        } else if (isNew(lockScreen)) {
        	holder.badgeLeft.setVisibility(View.VISIBLE);
            holder.badgeLeft.setImageResource(R.drawable.coolshow_yl_theme_new);
        } else
            holder.badgeLeft.setVisibility(View.GONE);

		// Language code 1 picks the scene's Z name; any other code uses the E name.
		if (ShopUtil.getLanguageCode(PushManager.getAppContext()) == 1)
	        holder.titleLeft.setText(lockScreen.getSceneZName());
		else
			holder.titleLeft.setText(lockScreen.getSceneEName());
        
        // getChargeInfo is read only for charged items; free items show the localized free string.
        if (lockScreen.isCharged()) {
        	holder.priceLeft.setText(ShopUtil.formatMoney(lockScreen.getChargeInfo().price));
        } else {
        	holder.priceLeft.setText(activityContext.getString(R.string.coolshow_free));
        }
                
        holder.imageLeft.setLayoutParams(new FrameLayout.LayoutParams(
                OnlineLockScreenFragment.thumbWidth, 
                OnlineLockScreenFragment.thumbHeight));
        holder.imageLeft.setImageFilePrefix("Lockscreen_");
        holder.imageLeft.setDefaultImage(R.drawable.coolshow_no_prev_default);
        // The tag records which URL this view should show right now. refreshImage checks against
        // it, because a recycled view may be bound to another item before its download ends.
        holder.imageLeft.setTag(lockScreen.getIconHd());
        holder.imageLeft.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {

            @Override
            public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView view) {
                // Passes the item index (row times three plus the cell offset), not the row
                // position.
                refreshImage(url, bitmap, view, position * 3);
                holder.clickLeft.setClickable(true);
            }
            
        });
        holder.imageLeft.loadImage(lockScreen.getIconHd(), position * 3, 
                OnlineLockScreenFragment.thumbWidth, 
                OnlineLockScreenFragment.thumbHeight);
        
        // The center cell is hidden only on the last row when one item is left over. With 7 items,
        // row 2 holds item 6 alone, so center and right become invisible. With 8 items the same
        // row shows item 7 in the center, and only the nested check below hides the right cell.
        if (position != getCount() - 1 || (items.size() % 3) != 1) {
            holder.clickCenter.setTag(position * 3 + 1);
            holder.clickCenter.setOnClickListener(itemClickListener);
            holder.clickCenter.setClickable(false);
            
            lockScreen = items.get(position * 3 + 1);

			if (ShopUtil.getLanguageCode(PushManager.getAppContext()) == 1)
				holder.titleCenter.setText(lockScreen.getSceneZName());
			else
				holder.titleCenter.setText(lockScreen.getSceneEName());

			if (lockScreen.isCharged()) {
				holder.priceCenter.setText(ShopUtil.formatMoney(lockScreen.getChargeInfo().price));
			} else {
				holder.priceCenter.setText(activityContext.getString(R.string.coolshow_free));
			}

	        // Set back to visible every time, because a recycled row may have had this cell hidden
	        // while it was bound as a short last row.
	        holder.layoutCenter.setVisibility(View.VISIBLE);
	        holder.imageCenter.setLayoutParams(new FrameLayout.LayoutParams(
	                OnlineLockScreenFragment.thumbWidth, 
	                OnlineLockScreenFragment.thumbHeight));
	        holder.imageCenter.setDefaultImage(R.drawable.coolshow_no_prev_default);
    	    holder.imageCenter.setImageFilePrefix("Lockscreen_");	        
            holder.imageCenter.setTag(lockScreen.getIconHd());
            holder.imageCenter.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {

                @Override
                public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView view) {
                    refreshImage(url, bitmap, view, position * 3 + 1);
                    holder.clickCenter.setClickable(true);
                }
                
            });
    	    holder.imageCenter.loadImage(lockScreen.getIconHd(), position * 3 + 1, 
    	    		OnlineLockScreenFragment.thumbWidth, 
    	            OnlineLockScreenFragment.thumbHeight);
    	    
    	    if (LockScreenManager.getInstance().hasScene(lockScreen.getSceneId())) {
                holder.badgeCenter.setVisibility(View.VISIBLE);
                holder.badgeCenter.setImageResource(R.drawable.coolshow_yl_theme_downloaded);
                if (LockScreenManager.getInstance().isCurrentScene(lockScreen.getSceneId())) {
                	holder.badgeCenter.setImageResource(R.drawable.coolshow_show_used_label);
                }
            } else if (isNew(lockScreen)) {
            	holder.badgeCenter.setVisibility(View.VISIBLE);
            	holder.badgeCenter.setImageResource(R.drawable.coolshow_yl_theme_new);
            } else {
                holder.badgeCenter.setVisibility(View.GONE);
            }
    	    
            // The right cell is skipped only on a last row holding two items (size % 3 == 2). When
            // the size divides by three, every row is full.
            if (position != getCount() - 1 || (items.size() % 3) != 2) {
                holder.clickRight.setTag(position * 3 + 2);
                holder.clickRight.setOnClickListener(itemClickListener);
                holder.clickRight.setClickable(false);
                
                lockScreen = items.get(position * 3 + 2);

				if (ShopUtil.getLanguageCode(PushManager.getAppContext()) == 1)
					holder.titleRight.setText(lockScreen.getSceneZName());
				else
					holder.titleRight.setText(lockScreen.getSceneEName());
                
                if (lockScreen.isCharged()) {
                	holder.priceRight.setText(ShopUtil.formatMoney(lockScreen.getChargeInfo().price));
                } else {
                	holder.priceRight.setText(activityContext.getString(R.string.coolshow_free));
                }

		        holder.layoutRight.setVisibility(View.VISIBLE);
		        holder.imageRight.setLayoutParams(new FrameLayout.LayoutParams(
		                OnlineLockScreenFragment.thumbWidth, 
		                OnlineLockScreenFragment.thumbHeight));
		        holder.imageRight.setDefaultImage(R.drawable.coolshow_no_prev_default);
	    	    holder.imageRight.setImageFilePrefix("Lockscreen_");	        
	            holder.imageRight.setTag(lockScreen.getIconHd());
	            holder.imageRight.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {

	                @Override
	                public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView view) {
	                    refreshImage(url, bitmap, view, position * 3 + 2);
	                    holder.clickRight.setClickable(true);
	                }
	                
	            });
	    	    holder.imageRight.loadImage(lockScreen.getIconHd(), position * 3 + 2, 
	    	    		OnlineLockScreenFragment.thumbWidth, 
	    	            OnlineLockScreenFragment.thumbHeight);
	    	    if (LockScreenManager.getInstance().hasScene(lockScreen.getSceneId())) {
	                holder.badgeRight.setVisibility(View.VISIBLE);
	                holder.badgeRight.setImageResource(R.drawable.coolshow_yl_theme_downloaded);
	                if (LockScreenManager.getInstance().isCurrentScene(lockScreen.getSceneId())) {
	                	holder.badgeRight.setImageResource(R.drawable.coolshow_show_used_label);
	                }
	            } else if (isNew(lockScreen)) {
	            	holder.badgeRight.setVisibility(View.VISIBLE);
	            	holder.badgeRight.setImageResource(R.drawable.coolshow_yl_theme_new);
	            } else {
	                holder.badgeRight.setVisibility(View.GONE);
	            }
            } else {
    	        // INVISIBLE, not GONE, so the empty slot still takes up its space in the row.
    	        holder.layoutRight.setVisibility(View.INVISIBLE);
            }
        } else {
	        // Both trailing cells go invisible but keep their space, and the left cell keeps its
	        // position.
	        holder.layoutCenter.setVisibility(View.INVISIBLE);
	        holder.layoutRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from each cell's download callback. If the view's tag still holds the URL that just
     * downloaded, the bitmap is shown. If the view was rebound meanwhile, the image for its
     * current tag is loaded instead, using the item index the callback passed.
     */
    public void refreshImage(String url, Bitmap bitmap, RemoteImageView v, int position) {
        String tag = (String)v.getTag();
        if (url.equals(tag)) {
            v.showBitmap(bitmap, false);
        } else {
            v.loadImage(tag, position, 
                    OnlineLockScreenFragment.thumbWidth, 
                    OnlineLockScreenFragment.thumbHeight);
        }
    }
    
    /**
     * Scans the PushManager resource id set for the scene id written as a decimal string. It stops
     * at the first match, and an empty set means no item is new.
     */
    public static boolean isNew(LockScreenItem lockScreen) {
    	boolean isNew = false;
    	java.util.Set<String> resourceIds = PushManager.getInstance().getResourceIds();
        for(String resId : resourceIds){
            if(resId.equals(String.valueOf(lockScreen.getSceneId()))){
            	isNew = true;
            	break;
            }
        }
        return isNew;
    }
    
    /**
     * One holder per inflated row. layoutCenter and layoutRight are the wrappers hidden on a short
     * last row, and the click views carry the item index tags.
     */
    static class LockScreenViewHolder {
        RemoteImageView imageLeft;
        RemoteImageView imageCenter;
        RemoteImageView imageRight;
        TextView titleLeft;
        TextView titleCenter;
        TextView titleRight;
        TextView priceLeft; 
        TextView priceCenter; 
        TextView priceRight;
        View layoutCenter;
        View layoutRight;
        View clickLeft;
        View clickCenter;
        View clickRight;
        ImageView badgeLeft;
        ImageView badgeCenter;
        ImageView badgeRight;
    }
}
