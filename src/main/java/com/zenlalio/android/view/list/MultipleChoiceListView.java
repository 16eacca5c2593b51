package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.view.CooldroidCheckedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * This AdapterView can perform simple multiple choices. Choose and uncheck multiple items of this list at same time. 
 */
public class MultipleChoiceListView extends BaseListView {
	
	/**
	 * Checked flag per adapter position. beforeRefresh rebuilds it with an entry for every
	 * position below mCount, and initView falls back to false for a missing key.
	 */
	private SparseBooleanArray mCheckStates;
	private int mListItemViewResid;
	private boolean mCancelAllItems = false;
	private boolean mCheckAllItems = false;
	private List<Integer> mInitcheckedItems;
	/**
	 * These are indexed by adapter position and grown in beforeRefresh. cancelAll, checkAll and
	 * setSelectedCheckBox read imageViewListState by position, so it must already hold the
	 * position they touch.
	 */
	private List<CooldroidCheckedImageView> imageViewList = new ArrayList<CooldroidCheckedImageView>();
	private List<Boolean> imageViewListState = new ArrayList<Boolean>();
	OnMultiChoiceListCheckedStateChanged mChoiceStateChangeListener;

	/**
	 * This MultiListItemProcessor is intended to provide the application developers to 
	 * simplify the daily development work. Application developers who are using the
	 * this list adapter can create their own class of extending this class, and modify 
	 * the callback methods for some actions based on their specific requirements.
	 * For the different requirements, there is a difference of this mode with those of
	 * {@link ListItemProcessor}. Please look up at the API's description.
	 */
	public static class MultiListItemProcessor {

		/**
		 * This method can be used by the application to override a behavior. Controls
		 * whether the list item should respond to a click event. This method does not 
		 * have any influence for a long click.
		 * <p class="note">Default return true</p>
		 * @param position The position of list item that was clicked.
		 * @return True if the list item should respond to a click event.
		 */
		protected boolean isEnabled(int position) {
			return true;
		}

		/**
		 * This method was not used anymore. Please use 
		 * {@link #onListItemClick(CooldroidCheckedImageView, View, int)} instead.
		 */
		@Deprecated
		protected void onListItemClick(CheckedTextView itemView, View customItemView, 
				int position) {
		}
		
		/**
		 * This method can be used by the application to override a behavior. This 
		 * method defines how the list item should respond to a click.
		 * @param checkImageView The checkbox image of list item that was clicked.
		 * @param customItemView The custom view of list item that was clicked.
		 * @param position The position of list item that was clicked.
		 */
		protected void onListItemClick(CooldroidCheckedImageView checkImageView, 
				View customItemView, int position) {
		}

		/**
		 * Controls whether the list item's state may be changed when it was clicked.
		 * @param position The position of list item that was clicked.
		 * @return True if the list item's state may be changed when it was clicked.
		 */
		protected boolean toggleCheckOnItemClick(int position) {
			return true;
		}

		/**
		 * This method can be used by the application to override a behavior. The method
		 * will be called whenever the list item is clicked, but only before {@link BaseListView}
		 * has executed any default behavior.
		 * @param checkImageView The checkbox image of list item that was clicked.
		 * @param customItemView The custom view of list item that was clicked.
		 * @param position The position of list item that was clicked.
		 */
		protected void beforeListItemClick(CooldroidCheckedImageView checkImageView, View customItemView, int position) {

		}

		/**
		 * This method can be used by the application to override a behavior. The method
		 * will be called whenever the list item is clicked, but only after {@link BaseListView}
		 * has executed any default behavior.
		 * @param checkImageView The checkbox image of list item that was clicked.
		 * @param customItemView The custom view of list item that was clicked.
		 * @param position The position of list item that was clicked.
		 */
		protected void afterListItemClick(CooldroidCheckedImageView checkImageView, View customItemView, int position) {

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

		/**
		 * This method can be used by the application to override a behavior. The method
		 * will be called when the list item is not clicked for a disabled action.
		 * @param position The position of list item that was clicked.
		 * @param convertView An old view to reuse, if possible. 
		 * @param parent The parent ViewGroup that is used for inflation.
		 */
		protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent) {
			return null;
		}

		/**
		 * This method can be used by the application to override a behavior. The method
		 * will be called when the list item is initialized. Developers can operate on
		 * the {@link CooldroidCheckedImageView} and the custom view that was added to this list
		 * item.
		 * @param isChecked The current check state of the CooldroidCheckedImageView.
		 * @param position The position of list item that was clicked.
		 * @param customItemView The custom view that was added to this list item.
		 * @param parent The parent ViewGroup that is used for inflation.
		 */
		protected void onCreateItemView(boolean isChecked, int position, View customItemView, ViewGroup parent) {
		}

		/**
		 * This method can be used by the application to override a behavior. The method
		 * will be called whenever the check state of the CooldroidCheckedImageView changed. But
		 * never be called by {@link #onCreateItemView(boolean, int, View, ViewGroup)}.
		 * @param isChecked The current check state of the CooldroidCheckedImageView.
		 * @param position The position of list item that was clicked.
		 * @param customItemView The custom view that was added to this list item.
		 */
		protected void onCheckedChange(boolean isChecked, View customItemView, int position) {
		}
	}
	
	public MultipleChoiceListView(Context context) {
		this(context, null);
	}	

	public MultipleChoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultipleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	private MultiListItemProcessor mMultiListItemProcessor = new MultiListItemProcessor();

	/**
	 * Returns the positions of the items that are checked and enabled.
	 * @return List of item's serial number.
	 */
	public List<Integer> getCheckedItems() {
		// The loop reads keys 0..size-1 as positions. This works because beforeRefresh stores an
		// entry for every position. Disabled positions are left out even when they are checked.
		List<Integer> items = new ArrayList<Integer>();
		final SparseBooleanArray mCheckStates = this.mCheckStates;
		final int count = mCheckStates.size();
		for (int i = 0; i < count; i++) {
			if (mCheckStates.get(i, false)&& isEnabled(i))
				items.add(i);
		}
		return items;
	}

	/**
	 * Returns the initChecked items that was passed to {@link #setInitCheckedItems(List)}.
	 * @return the list of initially checked row positions 
	 */
	public List<Integer> getInitCheckedItems() {
		return mInitcheckedItems;
	}

	/**
	 * Returns the resource id of customized item in the {@link BaseListView}.
	 * @return list item view id
	 */
	public final int getListItemViewResid() {
		return mListItemViewResid;
	}

	@Override
	protected void initialize() {
		super.initialize();

		setFocusable(true);
		
		// -----Set default value for the list item.
		setlistItemViewId(R.id.multi_list_item);	
		// The processor below reads holder.view1 as the check image and holder.view2 as the custom
		// item container, so keep this id order.
		setViewsId(new int[]{R.id.select_item, R.id.custom_list_item_id});
		// -----------------------
		
		if (mCheckStates != null)
			mCheckStates.clear();
		else
			mCheckStates = new SparseBooleanArray();
	}
	
	/**
	 * Check whether all of the items are cancelled.
	 * @return true if all of the list items are cancelled.
	 */
	public boolean isCancelAllItems() {
		// Disabled items are ignored. An empty list counts as neither all cancelled nor all
		// checked, so this returns false.
		if (mCount > 0) {
			for (int i=0; i < mCount; i++) {
				if (isEnabled(i) && mCheckStates.get(i))
					return false;
			}
			
			return true;
		}

		return false;
	}

	/**
	 * Check whether all of the items are selected. 
	 * @return true if all of list items are selected.
	 */
	public boolean isCheckAllItems() {
		// Disabled items are ignored. An empty list returns false here, just as in
		// isCancelAllItems.
		if (mCount > 0) {
			for (int i=0; i < mCount; i++) {
				if (isEnabled(i) && !mCheckStates.get(i))
					return false;
			}
			
			return true;
		}

		return false;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// This is installed again on every attach. Each delegate reads mMultiListItemProcessor at
		// call time, so a processor set later still takes effect.
		setListItemProcessor(new BaseListView.ListItemProcessor() {
			protected boolean isEnabled(int position) {
				return mMultiListItemProcessor.isEnabled(position);
			}

			protected void onListItemClick(AdapterView<?> parent, View v,int position, long id) {
				ListItemViewHolder holder = getViewHolder(v);
				View customView = holder.view15;
				CooldroidCheckedImageView cb = (CooldroidCheckedImageView) holder.view1;
				
				// The toggle happens first, so onCheckedChange receives the new state.
				// onListItemClick still runs when toggling is refused.
				if (mMultiListItemProcessor.toggleCheckOnItemClick(position)) {
					setSelectedCheckBox(cb, position);
					mMultiListItemProcessor.onCheckedChange(mCheckStates.get(position), customView, position);
				}		
				mMultiListItemProcessor.onListItemClick(cb, customView, position);
			}
			
			protected void beforeListItemClick(AdapterView<?> parent,
					View v, int position, long id) {
				ListItemViewHolder holder = getViewHolder(v);
				View customView = holder.view15;
				CooldroidCheckedImageView cb = (CooldroidCheckedImageView) holder.view1;

				mMultiListItemProcessor.beforeListItemClick(cb, customView, position);
			} 	

			protected void afterListItemClick(AdapterView<?> parent, View v, int position, long id) {
				ListItemViewHolder holder = getViewHolder(v);
				View customView = holder.view15;
				CooldroidCheckedImageView cb = (CooldroidCheckedImageView) holder.view1;

				mMultiListItemProcessor.afterListItemClick(cb, customView, position);
			}	
			
			protected void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				AdapterContextMenuInfo adpContextMenu = (AdapterContextMenuInfo) menuInfo;
				// A long click on an enabled item also toggles its check before the menu hook
				// runs. With no menu info, only the menu hook is called.
				if (null != adpContextMenu) {
					int position = adpContextMenu.position;
					if (isEnabled(position)) {
						View v = adpContextMenu.targetView;
						ListItemViewHolder holder = getViewHolder(v);
						View customView = holder.view15;
						CooldroidCheckedImageView cb = (CooldroidCheckedImageView) holder.view1;			
						setSelectedCheckBox(cb, position);
						mMultiListItemProcessor.onCheckedChange(mCheckStates.get(position), customView, position);
					} 
				}	
				mMultiListItemProcessor.onCreateContextMenu(menu, view,	menuInfo);
			}
			
			protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent) {
				return mMultiListItemProcessor.onCreateDisableItemView(position, convertView, parent);
			}
			
			protected void onCreateItemView(int position, View v, ViewGroup parent) {
				// Check the param positon of this method.
				if(BaseListView.INVALID_POSITION != position){
					ListItemViewHolder viewHolder = getViewHolder(v);
					ViewGroup customItemContainer = (ViewGroup)viewHolder.view2;
					View customView = viewHolder.view15;
					// The custom view is inflated once per recycled row and cached in view15.
					// mListItemViewResid must be set before the first row is built, and later
					// changes do not reach rows already inflated.
					if (customView == null) {
						customView = LayoutUtils.setLayout(mContext, customItemContainer, mListItemViewResid);
						viewHolder.view15 = customView;
					}

					CooldroidCheckedImageView cb = (CooldroidCheckedImageView) viewHolder.view1;
					cb.setChecked(mCheckStates.get(position));
					// Only positions that beforeRefresh has already grown the lists to cover are
					// recorded.
					if(isEnabled(position) && imageViewList.size() > position){
						imageViewList.set(position, cb);
						imageViewListState.set(position, mCheckStates.get(position));
					}
					// The row is synced before the hook, so onCreateItemView sees the check image
					// already matching its state.
					initView(v, position);

					mMultiListItemProcessor.onCreateItemView(mCheckStates.get(position), position, customView, parent);
				}
			}
		});
	}

	/**
	 * Cancel all of the list items. Add this method to your Activity's Handler
	 */
	public void cancelAll() {
		// Clearing the initial list keeps the next refresh from restoring those checks.
		setInitCheckedItems(null);
		// This writes false to every position in mCheckStates, including rows that are not on
		// screen. Those rows pick the state up in initView when they are rebound.
		setCheckAllItems(false);
		setCancelAllItems(true);

		// Child index i maps to adapter position firstVisible + i. Only rows currently on screen
		// get their image changed here.
		int firstChidPosition = getFirstVisiblePosition();
		int position = firstChidPosition;
		for (int i=0; i < getChildCount(); position++, i++) {
			if (isEnabled(position)) {
				boolean isChecked = imageViewListState.get(position);
				View tmpView = getChildAt(i);			
				ListItemViewHolder holder = getViewHolder(tmpView);
				View customView = holder.view15;
				if (isChecked) {
					imageViewListState.set(position, false);
					CooldroidCheckedImageView cb3 = (CooldroidCheckedImageView) getChildAt(i)
							.findViewById(R.id.select_item);
					if (cb3 != null) {
						cb3.setImageResource(R.drawable.checkbox_normal);
					}		
				}
				// This is called for every enabled visible row, including rows that were already
				// unchecked.
				afterAllCheckChanged(false, customView, tmpView, position);
			}
		}				
		
		// The listener is notified once for the whole operation, not once per row.
		if (null != mChoiceStateChangeListener) {
			mChoiceStateChangeListener.onListCheckedStateChanged();
		}
	}

	/**
	 * This method can be used by the application to override a behavior. The method
	 * will be called when select all / unselect set by users.
	 * @param checked The new check state.
	 * @param checkView The custom view of the list item.
	 * @param itemView The list item view.
	 * @param position The position of the list item.
	 */
	protected void afterAllCheckChanged(boolean checked, View checkView, View itemView, int position) {

	}
	
	/**
	 * Select all of the list items. Add this method to your Activity's Handler.
	 */
	public void checkAll() {
		// This sets every position checked at once. While mCheckAllItems stays true, beforeRefresh
		// also checks everything and ignores the initial list.
		setCheckAllItems(true);
		setCancelAllItems(false);

		int firstChidPosition = getFirstVisiblePosition();
		int position = firstChidPosition;

		for (int i=0; i < getChildCount(); position++, i++) {
			if (isEnabled(position)) {
				boolean isChecked = imageViewListState.get(position);
				View tmpView = getChildAt(i);			
				ListItemViewHolder holder = getViewHolder(tmpView);
				View customView = holder.view15;

				if (!isChecked) {
					imageViewListState.set(position, true);
					CooldroidCheckedImageView cb3 = (CooldroidCheckedImageView) getChildAt(i)
							.findViewById(R.id.select_item);
					if (cb3 != null) {
						cb3.setImageResource(R.drawable.check_pressed);
					}	
				}	
				afterAllCheckChanged(true, customView, tmpView, position);
			}
		}				

		if (null != mChoiceStateChangeListener) {
			mChoiceStateChangeListener.onListCheckedStateChanged();
		}
	}

	@Override
	protected void afterRefresh() {
		// The listener runs before the base refresh completes.
		if (null != mChoiceStateChangeListener) {
			mChoiceStateChangeListener.onListCheckedStateChanged();
		}
		
		super.afterRefresh();
	}

	@Override
	protected boolean beforeRefresh() {
		if (mCheckStates != null)
			mCheckStates.clear();
		else
			mCheckStates = new SparseBooleanArray();

		// Every position starts unchecked so that getCheckedItems can walk keys 0..mCount-1.
		for (int i = 0; i < mCount; i++) {
			mCheckStates.put(i, false);
			imageViewList.add(null);
			imageViewListState.add(false);
		}

		// Check-all takes precedence over the initial list.
		if (mCheckAllItems) {
			for (int i = 0; i < mCount; i++) {
				mCheckStates.put(i, true);
				imageViewListState.set(i, true);
			}
		}
		else {
			if (mInitcheckedItems != null) {
				// Only the first min(mCount, list size) entries are used. For example, with mCount
				// 5 and a list of [1, 3], size is 2, so positions 1 and 3 are checked.
				int size = mCount < mInitcheckedItems.size() ? mCount
						: mInitcheckedItems.size();
				for (int i = 0; i < size; i++) {
					int n = mInitcheckedItems.get(i);
					mCheckStates.put(n, true);
					imageViewListState.set(i, true);
				}
			}
		}

		return super.beforeRefresh();
	}

	/**
	 * Flips one position and keeps the image, imageViewListState and mCheckStates in step. The
	 * listener is notified on every toggle. imageViewListState must already hold this position.
	 */
	private void setSelectedCheckBox(CooldroidCheckedImageView cb, int position) {

		boolean oldState = mCheckStates.get(position);
		if (oldState) {
			cb.setImageResource(R.drawable.checkbox_normal);
			imageViewListState.set(position, false);
			mCheckStates.put(position, !oldState);
		} else {
			cb.setImageResource(R.drawable.check_pressed);
			imageViewListState.set(position, true);
			mCheckStates.put(position, !oldState);
		}

		if (null != mChoiceStateChangeListener) {
			mChoiceStateChangeListener.onListCheckedStateChanged();
		}
		
	}

	/**
	 * Set whether all items are cancelled.
	 * 
	 * @param cancelAllItems
	 */
	public void setCancelAllItems(boolean cancelAllItems) {
		mCancelAllItems = cancelAllItems;
	}

	/**
	 * Select the items that need show select.
	 * 
	 * @param checkAllItems
	 */
	public void setCheckAllItems(boolean checkAllItems) {
		mCheckAllItems = checkAllItems;
		// Only the state array changes here, never the images. Visible rows update on their next
		// bind or through checkAll/cancelAll.
		for (int i = 0; i < mCount; i++) {
			mCheckStates.put(i, mCheckAllItems);
		}
	}

	/**
	 * Set the number of positions items need to choose from the List directly.
	 * if you are in other Activity, you can restore the check items from the
	 * parameters
	 * 
	 * @param initCheckedItems
	 */
	public void setInitCheckedItems(List<Integer> initCheckedItems) {
		mInitcheckedItems = initCheckedItems;
	}

	/**
	 * Set the customized list item.
	 */
	public final void setListItemViewResid(int listItemViewResid) {
		mListItemViewResid = listItemViewResid;
	}

	/** 
	 * Register a callback to be invoked when this list items' checked state have changed.
	 * 
	 * @param listener the callback will run
	 */
	public void setMultiChoiceStateChangeListener(OnMultiChoiceListCheckedStateChanged listener) {
		mChoiceStateChangeListener = listener;
	}
	
	/**
	 * Register a multiListItemProcessor to be invoked when this list item is clicked.
	 * 
	 * @param multiListItemProcess the callback will run
	 */
	public final void setMultiListItemProcessor(
			MultiListItemProcessor multiListItemProcess) {
		mMultiListItemProcessor = multiListItemProcess;
		// Null restores the default no-op processor, so the delegates never see null.
		if (mMultiListItemProcessor == null)
			mMultiListItemProcessor = new MultiListItemProcessor();
	}
	
	/**
	 * Sets the image explicitly as well as the checked flag, using the same drawables as
	 * setSelectedCheckBox. A recycled row therefore shows this position's state.
	 */
	private void initView(View view, int position) {
		ListItemViewHolder holder = getViewHolder(view);
		CooldroidCheckedImageView cb2 = (CooldroidCheckedImageView) holder.view1;
		boolean temp = mCheckStates.get(position, false);
		cb2.setChecked(temp);
		if (temp) {
			cb2.setImageResource(R.drawable.check_pressed);
		} else {
			cb2.setImageResource(R.drawable.checkbox_normal);
		}
	}
}
