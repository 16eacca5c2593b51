package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.ShortCutItemLayout;

/**
 * This AdapterView can perform short cut operator. Three custom operators are available to this list view.
 * For each list item, application developers can customize the three operating methods for it, also can
 * specify a singular custom list view for each item.
 */
public class ShortCutListView extends BaseListView {

	/**
	 * Layout inflated into each row's custom container. It must be set before rows are first
	 * built, because the inflated view is cached per row.
	 */
	private int mCustomListItemViewResId;
	/**
	 * Index of the one row whose shortcuts are shown. INVALID_POSITION means none.
	 */
	private int mSelectedListItemPosition = INVALID_POSITION;
	/**
	 * Slots 0, 1 and 2 are the first, second and third shortcut, kept parallel across these three
	 * arrays.
	 */
	private CharSequence[] mShortCutItemsText = new CharSequence[3];
	/**
	 * Zero marks an unset image; only positive ids are applied.
	 */
	private int[] mShortCutsImageResId = new int[] {0, 0, 0};
	private OnClickListener[] mShortCutsOnClickListener = new OnClickListener[3];

	/**
	 * This ShortCutProcessor is intended to provide the application developers to 
	 * simplify the daily development work. Application developers who are using the
	 * this list adapter can create their own class of extending this class, and modify 
	 * the callback methods for some actions based on their specific requirements.
	 */
	public static class ShortCutProcessor {

        /**
		 * This method can be used by the application to override a behavior. Controls
		 * whether the list item should respond to a click event. This method does not 
		 * have any influence for a long click.
		 * <p class="note">Default return true</p>
		 * @param position The position of list item that was clicked.
		 * @return True if the list item should respond to a click event.
		 */
		protected boolean isEnabled(int position){
			return true;
		}

		/**
		 * This method can be used by the application to override a behavior. The method
		 * will be called whenever the list item is clicked.
		 * @param parent The AbsListView where the click happened.
		 * @param v The view that was clicked.
		 * @param position The position of the clicked item.
		 * @param id The row id of the clicked item.
		 */
		protected void onListItemClick(AdapterView<?> parent, View v, int position, long id) {

		}

		/**
		 * This method can be used by the application to override a behavior. The method
		 * will be called when the list item is initialized. Developers can operate on
		 * the custom shortcut views, the shortcut container and the custom view that 
		 * was added to this list item. For exceptions, please rewrite 
		 * {@link #onCreateDisableItemView(int, View, ViewGroup)} to customize exception
		 * view that has different shortcut view levels. 
		 * @param position The position of list item that was clicked.
		 * @param itemText The text view of the list item.
		 * @param customItemView The custom view that was added to this list item.
		 * @param shortCutContainer The short cut container which contains several short
		 *  cut items.
		 * @param viewGroup Current ViewGroup instance that generated to build this view.
		 */
		protected void onCreateItemView(int position,View itemText, View customItemView,
				View shortCutContainer, ViewGroup viewGroup) {

		}

		/**
		 * This method can be used by the application to override a behavior. The method
		 * will be called when the list item is not clicked for a disabled action.
		 * @param position The position of list item that was clicked.
		 * @param convertView An old view to reuse, if possible. 
		 * @param parent The parent ViewGroup that is used for inflation.
		 */
		protected View onCreateDisableItemView(int position, View convertView,
				ViewGroup parent) {
			return null;
		}

		/**
		 * This method can be used by the application to override a behavior. Creates the list
		 * item's context menu. The method will be called when the user long clicks on a list
		 * item.
		 * @param menu The context menu that is being built
		 * @param view BaseListView instance that generated to  this menu.
		 * @param menuInfo The extra menu information that was passed along from this source.
		 */
		protected void onCreateContextMenu(ContextMenu menu, View view,
				ContextMenu.ContextMenuInfo menuInfo) {

		}
	}

	public ShortCutListView(Context context) {
		this(context, null);
	}	

	public ShortCutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShortCutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ShortCutProcessor mShortCutProcessor = new ShortCutProcessor();

	/**
	 * Only set values are applied: non-null text and listeners, positive image ids. Unset slots
	 * keep whatever the layout or the recycled row already shows.
	 */
	private final void setShortCutItemsPropertys(ShortCutItemLayout shortCutItems){
		if(mShortCutItemsText[0] != null){
			shortCutItems.setFirstItemText(mShortCutItemsText[0]);
		}
		if(mShortCutItemsText[1] != null){
			shortCutItems.setSecondItemText(mShortCutItemsText[1]);
		}
		if(mShortCutItemsText[2] != null){
			shortCutItems.setThirdItemText(mShortCutItemsText[2]);
		}
		if(mShortCutsImageResId[0] > 0){
			shortCutItems.setFirstItemTmage(mShortCutsImageResId[0]);
		}
		if(mShortCutsImageResId[1] > 0){
			shortCutItems.setSecondItemTmage(mShortCutsImageResId[1]);
		}
		if(mShortCutsImageResId[2] > 0){
			shortCutItems.setThirdItemTmage(mShortCutsImageResId[2]);
		}
		if(mShortCutsOnClickListener[0] != null){
			shortCutItems.setFirstItemOnClickListener(mShortCutsOnClickListener[0]);
		}
		if(mShortCutsOnClickListener[1] != null){
			shortCutItems.setSecondItemOnClickListener(mShortCutsOnClickListener[1]);
		}
		if(mShortCutsOnClickListener[2] != null){
			shortCutItems.setThirdItemOnClickListener(mShortCutsOnClickListener[2]);
		}
	}

	@Override
	protected void initialize() {
		super.initialize();
		
		// -----Set default value for the list item.
		setlistItemViewId(R.id.short_cut_list_item);
		// onCreateItemView reads holder.view1, view2 and view3 in this order as the item text, the
		// custom container and the shortcut container.
		setViewsId(new int[]{R.id.shortcut_one, R.id.shortcut_two, R.id.shortcut_three});
		// ----------------------------------------
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		setListItemProcessor(new BaseListView.ListItemProcessor() {
			protected void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Clicking the selected row collapses it, and clicking another row moves the
				// selection. A disabled row leaves the selection alone but still triggers the
				// redraw.
				if(isEnabled(position)){
					if(mSelectedListItemPosition == position){
						mSelectedListItemPosition = INVALID_POSITION;
					}else{
						mSelectedListItemPosition = position;
					}
				}
				// Redraw so that only the selected item shows its shortcut container.
				((BaseAdapter) getAdapter()).notifyDataSetInvalidated();
			}
			
			protected boolean isEnabled(int position) {
				return mShortCutProcessor.isEnabled(position);
			}

			protected void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				mShortCutProcessor.onCreateContextMenu(menu, view, menuInfo);
			}
			
			protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent) {
				return mShortCutProcessor.onCreateDisableItemView(position, convertView, parent);
			}
			
			protected void onCreateItemView(int position, View v, ViewGroup parent) {
				ListItemViewHolder viewHolder = getViewHolder(v);
				ViewGroup itemText = (ViewGroup)viewHolder.view1;
				ViewGroup customItemContainer = (ViewGroup)viewHolder.view2;
				ViewGroup shortCutContainer = (ViewGroup)viewHolder.view3;

				View customView = viewHolder.view15;
				if (customView == null) {
					customView = LayoutUtils.setLayout(mContext, customItemContainer, mCustomListItemViewResId);
					viewHolder.view15 = customView;
				}

				// A failing app hook is only logged, so the row still gets its shortcut visibility
				// set below.
				try {
					mShortCutProcessor.onCreateItemView(position, itemText, customView, shortCutContainer, parent);
				} catch (Exception e) {
					LogUtil.d("ShortCutListView","ex" + e);
				}					
				// The >= 0 test keeps INVALID_POSITION from ever matching. Both branches set
				// visibility because rows are recycled and may carry the other state.
				if (mSelectedListItemPosition == position && mSelectedListItemPosition >= 0) {
					shortCutContainer.setVisibility(View.VISIBLE);
					setShortCutItemsPropertys((ShortCutItemLayout)shortCutContainer);
				} else {
					shortCutContainer.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Set the properties value to show on the first shortcuts item, 
     * including the text, the image resource id, and the listener.
     * 
	 * @param text The outside First ShortCut TextView's text
	 * @param imageResId The First ShortCut ImageView's ImageResource 
	 * @param listener The current parent view's OnClickListener   
	 */
	public final void setFirstShortCutItemProperty(CharSequence text, int imageResId, OnClickListener listener){
		// This takes effect the next time the selected row is built. A null text or listener, or a
		// zero image id, leaves the previous value on the view.
		mShortCutItemsText[0] = text;
		mShortCutsImageResId[0] = imageResId;
		mShortCutsOnClickListener[0] = listener;
	}	

	/**
	 * Set the resource id of customized list item.
	 */
	public final void setListItemViewResid(int resId) {
		mCustomListItemViewResId = resId;
	}
	
	/**
	 * Set the properties value to show on the second shortcuts item, 
     * including the text, the image resource id, and the listener.
     * 
	 * @param text The outside Second ShortCut TextView's text
	 * @param imageResId The Second ShortCut ImageView's ImageResource 
	 * @param listener The current parent view's OnClickListener   
	 */
	public final void setSecondShortCutItemProperty(CharSequence text, int imageResId, OnClickListener listener){
		// This has the same rules as the first shortcut: applied on the next build of the selected
		// row, with null or zero values ignored.
		mShortCutItemsText[1] = text;
		mShortCutsImageResId[1] = imageResId;
		mShortCutsOnClickListener[1] = listener;
	}	

	/**
	 * Register a shortCutProcessor to be invoked when this list item is clicked.
	 * 
	 * @param shortCutProcess the callback will run
	 */
	public final void setShortCutProcessor(ShortCutProcessor shortCutProcess) {
		mShortCutProcessor = shortCutProcess;
		// Null restores the default processor, so the delegates never see null.
		if (mShortCutProcessor == null)
			mShortCutProcessor = new ShortCutProcessor();
	}	

	/**
	 * Set the properties value to show on the third shortcuts item, 
     * including the text, the image resource id, and the listener.
     * 
	 * @param text The outside Third ShortCut TextView's text
	 * @param imageResId The Third ShortCut ImageView's ImageResource 
	 * @param listener The current parent view's OnClickListener   
	 */
	public final void setThirdShortCutItemProperty(CharSequence text, int imageResId,  OnClickListener listener){
		// This has the same rules as the first shortcut: applied on the next build of the selected
		// row, with null or zero values ignored.
		mShortCutItemsText[2] = text;
		mShortCutsImageResId[2] = imageResId;
		mShortCutsOnClickListener[2] = listener;
	}	
}
