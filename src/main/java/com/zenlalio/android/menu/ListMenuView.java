/*
 * A ListView that shows a popup menu's visible items. It picks an arrow background from the arrow
 * orientation and opens an AlertDialog for items with submenus. A caller first passes the items
 * and orientation to initialize, which creates or refills the inner MenuAdapter;
 * getListWidthAndHeight then gives the size to use for the popup. Taps reach onItemClick, which
 * calls invokeItem for enabled items. invokeItem runs the item and informs the
 * OnMenuItemClickListener. For a submenu it opens a single-choice dialog with OK and Cancel when
 * any entry is checkable, and a plain list otherwise.
 */
package com.zenlalio.android.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.SubMenuBuilder;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.Environment;
import com.zenlalio.android.view.MenuHelper;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.util.ArrayList;

public class ListMenuView extends ListView implements
		AdapterView.OnItemClickListener {

	protected static final String TAG = "ListMenuView";
	/**
	 * Top-level items last given to initialize. They are compared by equals, so an equal list does
	 * not reset the adapter.
	 */
	private ArrayList<MenuItemImpl> mMenuItemArray;
	/**
	 * Visible items of the submenu opened last. The dialog adapters and click listeners read this
	 * field when they run, not a copy of it.
	 */
	private ArrayList<MenuItemImpl> mSubMenuItemArray;
	/**
	 * Orientation last applied. It stays null until the first initialize, so the background is set
	 * on that first call.
	 */
	private MenuHelper.ArrowOrientation mArrowOrientation = null;
	private Context mContext = null;
	private Resources mResources = null;
	private LayoutInflater mLayoutInflater;
	/**
	 * Index of the checked submenu entry, -1 when none. It is set while a checkable dialog is
	 * built and updated by each choice, so OK can report it.
	 */
	private int mSubMenuItemChecked = -1;
	private boolean mShowIcon = false; // 是否显示菜单项的图标
	/**
	 * The left and right padding are fixed raw pixels; only the top and bottom padding vary with
	 * the arrow.
	 */
	private final int mPaddingLeft = 2;
	private final int mPaddingRight = 2;
	private int mPaddingTop = 0;
	private int mPaddingButtom = 0;
	/**
	 * Row count shown before the list height is capped. It is held as a float so that 0.7 of a row
	 * can be added in getListWidthAndHeight.
	 */
	private float mMaxItemShow = 0;
	/**
	 * Arrow size in pixels, applied as top or bottom padding on the side the arrow is on.
	 */
	private int mArrowHeight = 0;
	/**
	 * Submenu dialog now showing; its dismiss listener resets this to null.
	 */
	private AlertDialog mSubMenuDialog;
	private OnMenuItemClickListener mMenuItemClickListener;

	/**
	 * Adapter over a list of MenuItemImpl that fills one row layout per item. It can also measure
	 * its rows, so the list can be sized to its widest entry.
	 */
	private class MenuAdapter extends BaseAdapter {

		/**
		 * Rows inflated with no parent have no layout params. These match-parent width and
		 * wrap-content height params are attached before measuring.
		 */
		private final ViewGroup.LayoutParams sLayoutParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ArrayList<MenuItemImpl> visibleItems = null;

		public MenuAdapter(ArrayList<MenuItemImpl> visibleItems) {
			this.visibleItems = visibleItems;
		}

		@Override
		public int getCount() {
			return visibleItems.size();
		}

		@Override
		public MenuItemImpl getItem(int position) {
			return visibleItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Measures only the first row, at the given exact width and unbounded height, and uses
		 * that height for every row. The adapter must hold at least one item.
		 */
		public int getItemMaxHeight(int maxwidth) {
			int wSpec = MeasureSpec.makeMeasureSpec(maxwidth,
					MeasureSpec.EXACTLY);
			int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			View itemView = getView(0, null, null);
			itemView.measure(wSpec, hSpec);
			return itemView.getMeasuredHeight();
		}

		// 返回的是adapter里面的所有菜单项中的 最大宽度
		public int getItemMaxWidth() {
			int menuItemMaxWidth = 0;
			View itemView = null;
			// This adapter keeps BaseAdapter's getItemViewType, which returns 0 for every
			// position. So the row inflated on the first pass is reused as convertView for every
			// later item.
			int lastItemViewType = 0;
			// UNSPECIFIED in both directions lets each row report its natural width. For example,
			// rows of 120, 180 and 150 px give 180.
			int wSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int itemCount = this.getCount();

			for (int i = 0; i < itemCount; i++) {
				int itemViewType = this.getItemViewType(i);
				if (itemViewType != lastItemViewType) {
					lastItemViewType = itemViewType;
					itemView = null;
				}

				itemView = this.getView(i, itemView, null);
				if (itemView.getLayoutParams() == null) {
					itemView.setLayoutParams(sLayoutParam);
				}
				itemView.measure(wSpec, hSpec);

				menuItemMaxWidth = Math.max(menuItemMaxWidth,
						itemView.getMeasuredWidth());
			}

			return menuItemMaxWidth;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemImpl menuItem = this.getItem(position);
			if (menuItem == null) {
				LogUtil.d("ListMenuView", "MenuAdapter.getView return null, because menuItem is null");
				return null;
			}

			View result = null;
			// A recycled row is refilled in place. Icon, title, enabled state and arrow are all
			// reset each time, since the previous item may have differed.
			if (convertView != null) {
				result = convertView;
			} else {
				result = mLayoutInflater.inflate(R.layout.menu_list_menuitem,
						null);
			}

			ImageView iconView = (ImageView) result
					.findViewById(R.id.menu_list_item_icon);
			TextView titleView = (TextView) result
					.findViewById(R.id.menu_list_item_title);
			ImageView rightView = (ImageView) result
					.findViewById(R.id.menu_list_item_right_view);
			// The icon shows only when icons are turned on and the item has one. Otherwise it is
			// GONE and takes no space.
			if (mShowIcon == true) {
				Drawable iconDrawable = menuItem.getIcon();
				iconView.setImageDrawable(iconDrawable);
				if (iconDrawable != null) {
					iconView.setVisibility(View.VISIBLE);
				} else {
					iconView.setVisibility(View.GONE);
				}
			} else {
				iconView.setVisibility(View.GONE);
			}

			titleView.setText(menuItem.getTitle());
			result.setEnabled(menuItem.isEnabled());
			// 有子菜单时显示右侧箭头
			if (menuItem.hasSubMenu()) {
				rightView.setVisibility(View.VISIBLE);
			} else {
				rightView.setVisibility(View.GONE);
			}
			return result;
		}
		@Override
		public boolean isEnabled(int position) {
			// This also drives the ListView's own clickability, so taps on disabled items do not
			// normally reach onItemClick.
			return getItem(position).isEnabled();
		}
		public void setMenuItemArray(ArrayList<MenuItemImpl> itemArray) {
			visibleItems = itemArray;
			// notifyDataSetChanged makes the list query the count and rows again for the new list.
			this.notifyDataSetChanged();
		}
	}

	public ListMenuView(Context context) {
		this(context, null);
	}

	public ListMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor runs this. It sets the selector, divider and click listener, and reads the
	 * row cap and arrow size that initialize and getListWidthAndHeight later use.
	 */
	private void init(Context context) {
		this.mContext = context;
		mResources = (this.mContext).getResources();
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setSelector(R.drawable.list_selector_background);
		setItemsCanFocus(true);
		Drawable drawable = mResources
				.getDrawable(R.drawable.popupmenu_disabled_drawable);
		setDivider(drawable);
		// The view is its own item click listener, so taps reach onItemClick below.
		setOnItemClickListener(this);
		mMaxItemShow = mResources.getInteger(R.integer.menu_max_item_show);
		mArrowHeight = mResources
				.getDimensionPixelOffset(R.dimen.menu_triangle_size);
	}

	public void dismissSubMenuDialog() {
		if (mSubMenuDialog != null) {
			mSubMenuDialog.dismiss();
		}
	}
	// listView的宽和高
	public int[] getListWidthAndHeight() {
		int listWidth;
		int listHeight;
		int[] widthAndHeight;
		MenuAdapter adapter = (MenuAdapter) this.getAdapter();
		int maxItemWidth = 0;
		int maxItemHeight = 0;
		// Without an adapter both item sizes stay 0. The list is then measured at zero width and
		// its height cap becomes 0.
		if (adapter != null) {
			maxItemWidth = adapter.getItemMaxWidth();
			maxItemHeight = adapter.getItemMaxHeight(maxItemWidth);
		}
		int wSpec = MeasureSpec.makeMeasureSpec(maxItemWidth,
				MeasureSpec.EXACTLY);
		// The height may reach the screen height minus the status bar but no more.
		int hSpec = MeasureSpec.makeMeasureSpec(Environment
				.getScreenHeight(mContext)
				- Environment.getStatusBarHeight(mContext),
				MeasureSpec.AT_MOST);
		measure(wSpec, hSpec);
		// The list's own padding is added to the width. With only the 2 px sides, a widest row of
		// 180 px gives 184.
		listWidth = this.getMeasuredWidth() + this.getListPaddingLeft()
				+ this.getListPaddingRight();
		listHeight = this.getMeasuredHeight();
		// With a cap of 5 rows of 48 px, maxHeight is (5 + 0.7) * 48 = 273.6, so a taller list is
		// cut to 273. Shorter lists keep their measured height.
		float maxHeight = (mMaxItemShow + 0.7f) * maxItemHeight;
		if (listHeight > maxHeight) {
			listHeight = (int) maxHeight;
		}
		widthAndHeight = new int[] { listWidth, listHeight};
		return widthAndHeight;
	}

	public int getMenuSelectedPosition() {
		return this.getSelectedItemPosition();
	}

	// 1、根据菜单项初始化菜单内容
	// 2、初始化箭头方向、背景图片、填充
	public void initialize(ArrayList<MenuItemImpl> root,
			MenuHelper.ArrowOrientation arrowPosition) {
		// Null or empty input leaves the current items, background and padding as they were.
		if (root == null || root.isEmpty()) {
			LogUtil.d(TAG, "ListMenuView.initialize() return because menuarray is empty");
			return;
		}

		// ArrayList.equals compares element by element. A list equal to the current one, including
		// the same object, skips the adapter refresh.
		if (mMenuItemArray == null || !root.equals(mMenuItemArray)) {
			mMenuItemArray = root;
			MenuAdapter adapter = (MenuAdapter) this.getAdapter();
			if(adapter == null)
				this.setAdapter(new MenuAdapter(mMenuItemArray));
			else
				adapter.setMenuItemArray(mMenuItemArray);
		}

		// Background and padding change only when the orientation differs from the one last
		// applied.
		if (mArrowOrientation == null || mArrowOrientation != arrowPosition) {
			mArrowOrientation = arrowPosition;
			int backgourndResource = R.drawable.popupmenu_bkg_arrow_right_bottom;
			// Up orientations pad the top by the arrow size and Down ones pad the bottom. The None
			// cases pad neither.
			switch (arrowPosition) {
			case Left_Up:
				backgourndResource = R.drawable.popupmenu_bkg_arrow_left_bottom;
				mPaddingTop = mArrowHeight;
				mPaddingButtom = 0;
				break;
			case Left_Down:
				backgourndResource = R.drawable.popupmenu_bkg_arrow_down_bottom_over;
				mPaddingTop = 0;
				mPaddingButtom = mArrowHeight;
				break;
			case Right_Up:
				backgourndResource = R.drawable.popupmenu_bkg_arrow_right_bottom;
				mPaddingTop = mArrowHeight;
				mPaddingButtom = 0;
				break;
			case Right_Down:
				backgourndResource = R.drawable.popupmenu_bkg_arrow_right_bottom_over;
				mPaddingTop = 0;
				mPaddingButtom = mArrowHeight;
				break;
			case Center_Up:
				backgourndResource = R.drawable.popupmenu_bkg_arrow_top_bottom;
				mPaddingTop = mArrowHeight;
				mPaddingButtom = 0;
				break;
			case Center_Down:
				backgourndResource = R.drawable.popupmenu_bkg_arrow_top_bottom_over;
				mPaddingTop = 0;
				mPaddingButtom = mArrowHeight;
				break;
			case None:
			case None_Up:
			case None_Down:
			case None_Center:
				backgourndResource = R.drawable.popupmenu_bkg_arrowover;
				mPaddingTop = 0;
				mPaddingButtom = 0;
				break;
			default:
				LogUtil.d(TAG, "mArrowOrientation is not a usefull value");
				break;
			}

			// Padding is set after the background, because setBackground can replace the padding
			// with the drawable's own.
			this.setBackground(mResources.getDrawable(backgourndResource));
			this.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight,
					mPaddingButtom);
		}
	}
	// 点击菜单项时执行函数 根据菜单项 来判断是否 弹出子菜单
	public boolean invokeItem(final MenuItemImpl menuItem) {
		// The item runs before the listener is told. Its return value is this method's result
		// whether or not a submenu opens.
		boolean result = menuItem.invoke();
		if (mMenuItemClickListener != null) {
			// For a top-level click the listener receives null as the submenu item.
			mMenuItemClickListener.onMenuItemClick(menuItem, null);
		}
		if (menuItem.hasSubMenu()) {
			CharSequence subMenuHeaderTitle = menuItem.getTitle();

			// The submenu items come from MenuUtils' reflective call. A null or empty result opens
			// no dialog and is only logged.
			mSubMenuItemArray = MenuUtils
					.getSubMenuVisibleItems((SubMenuBuilder) menuItem
							.getSubMenu());
			if (mSubMenuItemArray != null
					&& !mSubMenuItemArray.isEmpty()) {
				int itemCount = mSubMenuItemArray.size();
				ArrayList<CharSequence> subMenuTitleList = null;
				subMenuTitleList = new ArrayList<CharSequence>();
				// Reset before the scan, so a previous submenu's choice does not carry over. If
				// several entries are checked, the last one wins.
				mSubMenuItemChecked = -1;
				boolean isSubMenuCheckable = false;
				for (int i = 0; i < itemCount; i++) {
					MenuItemImpl subMenuItem = mSubMenuItemArray.get(i);
					subMenuTitleList.add(subMenuItem.getTitle());

					// One checkable entry is enough to make the whole dialog single-choice.
					if (subMenuItem.isCheckable()) {
						isSubMenuCheckable = true;
						if (subMenuItem.isChecked()) {
							mSubMenuItemChecked = i;
						}
					}
				}

				AlertDialog.Builder subMenuDialog = new AlertDialog.Builder(
						mContext);
				subMenuDialog.setTitle(subMenuHeaderTitle);
				if (isSubMenuCheckable) {
					// In the single-choice form a tap runs the entry at once and records its
					// index. OK then reports the recorded entry to the listener, and Cancel
					// reports nothing.
					subMenuDialog.setSingleChoiceItems(
							new ArrayAdapter<CharSequence>(mContext,
									R.layout.submenu_list_menuitem_choicemode,
									0, subMenuTitleList) {
								public View getView(int position,
										View convertView, ViewGroup parent) {
									View view = super.getView(position,
											convertView, parent);
									// Each row's enabled look follows its submenu item's enabled
									// state.
									view.setEnabled(isEnabled(position));
									return view;
								}

								@Override
								public boolean isEnabled(int position) {

									return mSubMenuItemArray.get(position)
											.isEnabled();
								}
							}

							, mSubMenuItemChecked,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mSubMenuItemArray.get(which).invoke();
									mSubMenuItemChecked = which;
								}
							});
					subMenuDialog.setPositiveButton(
							R.string.menu_list_menuitem_button_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// With nothing checked (-1), OK reports nothing. An index at
									// or past the list's end is ignored too.
									if (mSubMenuItemChecked < 0
											|| mSubMenuItemChecked >= mSubMenuItemArray.size()) {
										return;
									}
									MenuItemImpl subMenuItem = mSubMenuItemArray
											.get(mSubMenuItemChecked);
									if (mMenuItemClickListener != null) {
										mMenuItemClickListener.onMenuItemClick(
												menuItem, subMenuItem);
									}
								}
							});
					subMenuDialog.setNegativeButton(
							R.string.menu_list_menuitem_button_cancel, null);
				} else {
					// In the plain form a tap runs the entry and reports it to the listener
					// straight away.
					DialogInterface.OnClickListener subMenuItemClickLlistener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							MenuItemImpl subMenuItem = mSubMenuItemArray
									.get(which);
							subMenuItem.invoke();
							if (mMenuItemClickListener != null) {
								mMenuItemClickListener.onMenuItemClick(
										menuItem, subMenuItem);
							}
						}
					};
					subMenuDialog.setAdapter(
							new ArrayAdapter<CharSequence>(mContext,
									R.layout.submenu_list_menuitem,
									0, subMenuTitleList) {
								public View getView(int position,
										View convertView, ViewGroup parent) {
									View view = super.getView(position,
											convertView, parent);
									view.setEnabled(isEnabled(position));
									return view;
								}

								@Override
								public boolean isEnabled(int position) {
									return mSubMenuItemArray.get(
											position).isEnabled();
								}
							},

							subMenuItemClickLlistener);
				}
				if (mShowIcon) {
					subMenuDialog.setIcon(menuItem.getIcon());
				}
				// The shown dialog is kept for dismissSubMenuDialog, and the dismiss listener
				// clears it.
				mSubMenuDialog = subMenuDialog.show();
				mSubMenuDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								mSubMenuDialog = null;
							}

						});
			} else {
				LogUtil.d(TAG, "get sub menu visible item return null");
			}
		}
		return result;
	}

	@Override
	protected void onDetachedFromWindow() {
		setChildrenDrawingCacheEnabled(false);
		super.onDetachedFromWindow();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MenuItemImpl menuItem = (MenuItemImpl) getAdapter().getItem(position);
		// 菜单项使能 才会有下面的操作
		if (menuItem != null && menuItem.isEnabled()) {
			invokeItem(menuItem);
		} else {
			LogUtil.d(TAG, "ListMenuView.onItemClick() return because menuItem is null or is disabled");
		}
	}

	public void setMenuSelectedPosition(int position) {
		setSelection(position);
	}

	public void setMenuShowIcon(boolean showMenuIcon) {
		mShowIcon = showMenuIcon;
	}

	public interface OnMenuItemClickListener {
		/**
		 * menuItem is always the top-level item. subMenuItem is null for a top-level click and set
		 * when a submenu entry is chosen.
		 */
		void onMenuItemClick(MenuItem menuItem, MenuItem subMenuItem);
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener menuItemClickListener) {
		mMenuItemClickListener = menuItemClickListener;
	}

}
