/*
 * An abstract activity base that builds its screen through an ActivityController, which splits the
 * content into title, body and button areas and hands their controllers and views to subclasses.
 * onCreate fixes the setup order, with hooks before and after the content is set up. The options
 * menu is filled by the title controller's menu processor into a private MenuBuilder, not by
 * subclasses. Up to two or three items marked for the action bar are copied into the real menu as
 * TextImage buttons. Any other items go to the title controller behind a "more" button. Reflection
 * on private framework fields reaches the action bar's home, title and menu views, and also menu
 * item state that has no getter here.
 */
package com.zenlalio.android.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.app.WindowDecorActionBar;
import android.widget.ActionMenuView;
import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.MenuView;
import com.android.internal.widget.ActionBarView;
import com.zenlalio.android.controller.ActivityController;
import com.zenlalio.android.controller.BodyLayoutController;
import com.zenlalio.android.controller.ButtonLayoutController;
import com.zenlalio.android.controller.TitleLayoutController;
import com.zenlalio.android.extend.ActivityEx;
import com.zenlalio.android.menu.MenuUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.PopupMenu;
import com.zenlalio.android.view.TextImage;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * <p>基类Activity，不建议直接继承<code>com.zenlalio.android.base;</code>包下的Activity，
 * 如果有特殊需求可以参考已有Activity实现，继承此类开发新的Activity类，需要注意被覆写的
 * Activity中的方法定义，修饰符等地方，被final修饰的不能覆写，否则Activity会出问题，
 * 功能无法正常使用。</p>
 */
public abstract class AbsActivity extends ActivityEx {

	private static final String TAG = "AbsActivity";
	
	/**
	 * Item id given to the "more" button; mMenuID starts at this value and nothing in this class
	 * changes it.
	 */
	private static final int MENU_ID_RESERVED = 9999;
	
	private int mMenuID = MENU_ID_RESERVED;
	/**
	 * Scratch menu reused by every onCreateOptionsMenu call: it is cleared and refilled by the
	 * menu processor each time and never shown itself; the real menu only receives copies of its
	 * items.
	 */
	private MenuBuilder mRootMenu;//用于获取主菜单
	/**
	 * Both action bar picks are reset to null at the start of each menu rebuild and then chosen
	 * from mRootMenu's visible items.
	 */
	private MenuItemImpl mFirstItem;//ActionBar的第一个主菜单
	private MenuItemImpl mSecondItem;//ActionBar的第二个主菜单
	/**
	 * The "more" button in the real menu; menuOnClickListener, clickListener and prepareMenuButton
	 * all read it, and it is set to null when no leftover items exist.
	 */
	private MenuItemImpl mWeAddItem;//用户添加到ActionBar里面的
	
	/**
	 * Created in onCreate; every forwarding method below depends on it, so none may be called
	 * before onCreate.
	 */
	private ActivityController mActivityController;
	//控制层
	protected TitleLayoutController mTitleLayoutController;
	protected BodyLayoutController mBodyLayoutController;
	protected ButtonLayoutController mButtonLayoutController;
	//视图层
	protected View mTitleView;
	protected View mBodyView;
	protected View mButtonView;
	//特例，固定标题栏的大小
	protected int mActionBarHeight;
	
	/**
	 * When non-null, performFinishAcitivy calls this with a null view instead of setting
	 * RESULT_CANCELED and finishing.
	 */
	protected View.OnClickListener mBackOnClickListener = null;
	//LayoutInflater
	protected LayoutInflater mInflater = null;

	
	/**
	 * Loaded lazily on the first initTextImage call, with zero meaning "not loaded yet"; both
	 * width and height come from the same dimension resource.
	 */
	private int mMenuItemMinWidth;
	private int mMenuItemMinHeight;
	private int mMenuItemTextSize;
	
	/**
	 * Builds a button-like view for an action bar item, with the icon above the title and centred.
	 * A tap invokes the item; a long press shows a hint toast just below the action bar.
	 */
	private TextImage initTextImage(final MenuItemImpl item) {
		TextImage textImage = new TextImage(this);
		ViewGroup.LayoutParams params = textImage.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		textImage.setLayoutParams(params);

		if (mMenuItemMinWidth == 0) {
			mMenuItemMinWidth = this.getResources().getDimensionPixelOffset(34144317);
		}
		textImage.setMinimumWidth(mMenuItemMinWidth);

		if (mMenuItemMinHeight == 0) {
			mMenuItemMinHeight = this.getResources().getDimensionPixelOffset(34144317);
		}
		textImage.setMinimumHeight(mMenuItemMinHeight);
		
		textImage.setTextSizeResource(34144266);
		textImage.setTextColor(getResources().getColorStateList(33882211));
		textImage.setFocusable(false);

		textImage.setGravity(Gravity.CENTER);
		{
			// The icon, title, enabled and checkable state are read once here; later changes to
			// the item are not pushed into this view by this method.
			Drawable icon = item.getIcon();
			textImage.setIcon(icon, TextImage.ICON_POSITION_TOP);
			CharSequence title = item.getTitle();
			textImage.setText(title);
			boolean enable = item.isEnabled();
			textImage.setEnabled(enable);
			boolean clickable = item.isCheckable();
			textImage.setClickable(clickable);
			// Each button gets its own background drawable from the title controller, so the
			// buttons do not share drawable state.
			Drawable background = mTitleLayoutController.getNewMenuBackground();
			textImage.setBackground(background);
			textImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For copies made by copyMenuItem, invoke reaches the listener set there,
					// which invokes the source item in mRootMenu and then notifies the menu
					// processor.
					item.invoke();
				}
			});
			textImage.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					TextImage image = (TextImage) v;
					// The content description is preferred over the visible text. With neither,
					// false is returned, so the long press is not consumed and no toast appears.
					CharSequence text = image.getContentDescription();
					if (text == null) {
						text = image.getText();
						if (text == null) {
							return false;
						}
					}
					Toast mToast = Toast
							.makeText(AbsActivity.this, text, Toast.LENGTH_SHORT);
					// The toast is pushed down by getActionBarHeight(), which stays 0 until
					// setActionBarHeight succeeds.
					mToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, getActionBarHeight());
					mToast.show();
					return true;
				}
			});

		}
		return textImage;
	}

	/**
	 * Copies the state of a source item in mRootMenu onto its new twin in the real menu. An action
	 * provider wins over an action view, and the two casts assume the real menu is a framework
	 * MenuBuilder.
	 */
	private void copyMenuItem(MenuItem menuItem, final MenuItemImpl item) {
		if (item.getActionProvider() != null) {
			menuItem.setActionProvider(item.getActionProvider());
		} else {
			menuItem.setActionView(item.getActionView());
		}
		((MenuItemImpl) menuItem).setExclusiveCheckable(item
				.isExclusiveCheckable());
		menuItem.setCheckable(item.isCheckable());
		menuItem.setChecked(item.isChecked());

		menuItem.setEnabled(item.isEnabled());
		menuItem.setVisible(item.isVisible());
		((MenuItemImpl) menuItem).setIsActionButton(item.isActionButton());
		menuItem.setIcon(item.getIcon());

		menuItem.setIntent(item.getIntent());

		// from MenuItemImpl.java
		// private OnActionExpandListener mOnActionExpandListener;
		menuItem.setOnActionExpandListener((MenuItem.OnActionExpandListener) getMenuItemObject(
				item, "mOnActionExpandListener"));
		// A click on the copy runs the source item first, then reports the copy to the menu
		// processor with a null second argument; the source's invoke result is returned.
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				boolean ret = item.invoke();
				TitleLayoutController.IMenuProccessor pro = mTitleLayoutController.getMenuProcessor();
				if (pro != null) {
					pro.onMenuItemSelected(menuItem, null);
				}
				return ret;
			}
		});
		// The show-as-action flags are read by reflection. If the lookup fails, getMenuItemInteger
		// yields 0, which is SHOW_AS_ACTION_NEVER.
		menuItem.setShowAsAction(getMenuItemInteger(item, "mShowAsAction"));

		menuItem.setTitle(item.getTitle());
		menuItem.setTitleCondensed(item.getTitleCondensed());

		menuItem.setNumericShortcut(item.getNumericShortcut());
		menuItem.setAlphabeticShortcut(item.getAlphabeticShortcut());
	}

	
	// 取消ActionBar Home区域的焦点
	@Override
	protected void onResume() {
		super.onResume();

		// Runs after super.onResume so the home area of the action bar is taken out of the focus
		// order each time the activity resumes.
		View actionbarhome = getActionBarHomeView();
		if(actionbarhome != null) {
			actionbarhome.setFocusable(false);
		}
	}
	/**
	 * Reads the private mHomeLayout of the action bar view. Returns null if that view is missing
	 * or the field cannot be read, after printing the stack trace.
	 */
	private View getActionBarHomeView() {
		ActionBarView actionBarView = getActionBarView();
		View actionbarhomeView = null;
		if(actionBarView != null) {
			try {
				Field field = actionBarView.getClass().getDeclaredField("mHomeLayout");
				field.setAccessible(true);
				actionbarhomeView = (View) field.get(actionBarView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return actionbarhomeView;
	}
	
	/**
	 * Reads a private int field declared on the item's runtime class; superclasses are not
	 * searched. Any failure yields 0.
	 */
	private int getMenuItemInteger(MenuItemImpl item, String name) {
		int result = 0;
		try {
			Field field = item.getClass().getDeclaredField(name);
			field.setAccessible(true);
			result = field.getInt(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Same lookup as getMenuItemInteger but for object fields; any failure yields null.
	 */
	private Object getMenuItemObject(MenuItemImpl item, String name) {
		Object value = null;
		try {
			Field field = item.getClass().getDeclaredField(name);
			field.setAccessible(true);
			value = field.get(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * The cast to WindowDecorActionBar sits outside the try, so only the field lookup is guarded.
	 * A null action bar fails inside the try and gives null.
	 */
	private ActionBarView getActionBarView() {
		ActionBarView actionBarView = null;
		WindowDecorActionBar actionBar = (WindowDecorActionBar) getActionBar();
		try {
			Field field = actionBar.getClass().getDeclaredField("mActionView");
			field.setAccessible(true);
			actionBarView = (ActionBarView) field.get(actionBar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return actionBarView;
	}

	/**
	 * Finds the child view that shows a given item: it goes from the action bar to its private
	 * mActionView, then to mMenuView, which is declared one class up. It then scans the children
	 * for an item view with the same id. Returns null on a null item, a missing view or no match.
	 */
	private View getMenuViewInActionBar(MenuItem item) {
		if (item == null) {
			LogUtil.e(TAG, "getMenuViewInActionBar() return null for empty MenuItem");
			return null;
		}
		View itemView = null;
		WindowDecorActionBar actionBar = (WindowDecorActionBar) getActionBar();
		ActionBarView actionBarView = null;
		try {
			Field field = actionBar.getClass().getDeclaredField("mActionView");
			field.setAccessible(true);
			actionBarView = (ActionBarView) field.get(actionBar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (actionBarView == null) {
			LogUtil.e(TAG, "get mActionView return null");
			return itemView;
		}

		ActionMenuView menuView = null;
		try {
			Field field = actionBarView.getClass().getSuperclass()
					.getDeclaredField("mMenuView");
			field.setAccessible(true);
			menuView = (ActionMenuView) field.get(actionBarView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (menuView == null) {
			LogUtil.e(TAG, "get mMenuView return null");
			return itemView;
		}

		int childCount = menuView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = menuView.getChildAt(i);
			if (view instanceof MenuView.ItemView) {
				MenuItemImpl itemData = ((MenuView.ItemView) view).getItemData();
				// Matching is by item id alone, so the first child whose item has an equal id is
				// returned.
				if (itemData != null && item.getItemId() == itemData.getItemId()) {
					itemView = view;
					break;
				}
			}
		}

		if (itemView == null) {
			LogUtil.e(TAG, "not find MenuView");
			return itemView;
		}

		return itemView;

	}
	
	/**
	 * setContentView方法之前被调用的函数，子类可以覆写此函数用来改变Activity
	 * setContentView方法之前要去改变Activity默认的InflateBarFeature行为，典型
	 * 的必须改变的比如：Activity有固定的标题栏附加值（比如ActionBar高度值比较固定），
	 * 且不能使用Android原生提供的标题栏(隐藏或隐藏后再显示)。
	 * </br>另，此方法默认什么都不做，<b>在子类调用super.beforeSetContentView()
	 * 不会影响程序运行(但是不建议调用该父类方法，因为父类啥都没干)，对于什么都不需要做的Activity，
	 * 此函数也不需要覆写，不要手动调用，会有其他函数调用的</b>
	 * @param savedInstanceState
	 */
	protected void beforeSetContentView(Bundle savedInstanceState){};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the controller exists before beforeSetContentView runs, but the three
		// layout controllers are still null there. They are fetched only after setupContentView,
		// so afterSetContentView is the first hook that can use them.
		super.onCreate(savedInstanceState);
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mActivityController = new ActivityController(this);
		beforeSetContentView(savedInstanceState);
		mActivityController.setupContentView(savedInstanceState);
		mTitleLayoutController = mActivityController.getTitleLayoutController();
		mBodyLayoutController = mActivityController.getBodyLayoutController();
		mButtonLayoutController = mActivityController.getButtonLayoutController();
		afterSetContentView(savedInstanceState);
	}
	
	/**
	 * setContentView方法执行之后被调用的函数，子类可以覆写此函数进行额外的初始化工作，
	 * </br>另，此方法默认什么都不做，<b>在子类调用super.afterSetContentView()
	 * 不会影响程序运行(但是不建议调用该父类方法，因为父类啥都没干)，对于什么都不需要做的Activity，
	 * 此函数也不需要覆写，不要主动调用，会有其他函数调用的</b>
	 * @param savedInstanceState
	 */
	protected void afterSetContentView(Bundle savedInstanceState) {
	}
	
	/**
	 * 获取固定的标题栏高度，单位是像素
	 * @return 高度
	 */
	public int getActionBarHeight() {
		// Zero until setActionBarHeight finds the action bar view.
		return mActionBarHeight;
	}
	
	/**
	 * 固定标题栏高度（主题正文导航栏），单位是像素
	 * @param height 高度
	 */
	protected void setActionBarHeight(int height) {
		// The height is recorded only when the action bar view is found, so getActionBarHeight
		// always matches what was applied.
		ActionBarView actionBarView = getActionBarView();
		if (actionBarView != null) {
			actionBarView.setContentHeight(height);
			mActionBarHeight = height;
		}
	}
	
	/**
	 * 设置标题和副标题的默认样式。
	 */
	protected void setActionBarTitleDefalutStyle() {
		// Restyles the framework title and subtitle TextViews, reached through private fields.
		// Both are given size and colour resources and a 1 px left margin, and the subtitle also a
		// top margin; their layout params must be LinearLayout.LayoutParams.
		ActionBarView actionBarView = getActionBarView();
			if (actionBarView != null) {
				TextView titleView = null;
				try {
					Field field = actionBarView.getClass().getDeclaredField("mTitleView");
					field.setAccessible(true);
					titleView = (TextView)field.get(actionBarView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				TextView subTitleView = null;
				try {
					Field field = actionBarView.getClass().getDeclaredField("mSubtitleView");
					field.setAccessible(true);
					subTitleView = (TextView)field.get(actionBarView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (titleView != null) {
					ResourceUtils.setTextSize(this, titleView, 34144263);
					titleView.setTextColor(getResources().getColor(33882197));
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
					params.leftMargin = 1;
					titleView.setLayoutParams(params);
				}
				if (subTitleView != null) {
					ResourceUtils.setTextSize(this, subTitleView, 34144267);
					subTitleView.setTextColor(getResources().getColor(33882198));
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subTitleView.getLayoutParams();
					params.topMargin = getResources().getDimensionPixelSize(34144276);
					params.leftMargin = 1;
					subTitleView.setLayoutParams(params);
				}
			}
	}
	
	public final TitleLayoutController getTitleLayoutController() {
		return mTitleLayoutController;
	}
	
	public final BodyLayoutController getBodyLayoutController() {
		return mBodyLayoutController;
	}
	
	public final ButtonLayoutController getButtonLayoutController() {
		return mButtonLayoutController;
	}

	/**
	 * Valid only after onCreate, since the title controller is created there; the processor set
	 * here is what onCreateOptionsMenu uses to fill mRootMenu.
	 */
	public final void setMenuProccessor(TitleLayoutController.IMenuProccessor proccessor) {
		mTitleLayoutController.setMenuProccessor(proccessor);
	}


	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Every early exit passes null to setMainMenuArray and returns false, so the title controller
	 * keeps no stale item list and no menu is shown.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		//生成主菜单
		if (!mTitleLayoutController.isMenuExists()) {
			//阻止菜单的制造
			mTitleLayoutController.setMainMenuArray(null);
			return false;
		}
		//关闭可能正在显示的菜单
		mTitleLayoutController.closeMainMenu();
		// Menus that may be open are closed before the item list they show is replaced.
		mTitleLayoutController.closeSubMenu();
		TitleLayoutController.IMenuProccessor menuProcessor = mTitleLayoutController.getMenuProcessor();
		if (menuProcessor == null) {
			//阻止菜单的制造
			mTitleLayoutController.setMainMenuArray(null);
			LogUtil.d(TAG, "Activity = " + this.getClass().getName() 
					+ ", onCreateOptionsMenu(), call getMenuProcessor() return null");
			return false;
		}
		if (mRootMenu == null) {
			mRootMenu = new MenuBuilder(this);
		}
		// Clearing the root menu and both picks before onCreateMenu and onPrepareMenu keeps items
		// from a previous build from leaking into this one.
		mRootMenu.clearAll();
		mFirstItem = null;
		mSecondItem = null;
		menuProcessor.onCreateMenu(mRootMenu);
		menuProcessor.onPrepareMenu(mRootMenu);
		if (!mRootMenu.hasVisibleItems()) {
			//阻止菜单的制造
			mTitleLayoutController.setMainMenuArray(null);
			LogUtil.d(TAG, "Activity = " + this.getClass().getName() 
					+ ", onCreateOptionsMenu(), call onCreateMenu() return empty visible menu item");
			return false;
		}
		
		//获取MenuArray的MenuItem，判断需要再ActionBar中显示图标的Item
		ArrayList<MenuItemImpl> items = MenuUtils.getMenuVisibleItems(mRootMenu);
		// Items that require the action bar are picked first, then items that only request it.
		// After a removal, i and count are stepped back so the next item is not skipped. For [A
		// always, B never, C always, D ifRoom], A and C are taken, the second pass is skipped, and
		// [B, D] remain.
		int count = items.size();
		//如果出现要求显示的。
		for (int i = 0; i < count; ++i) {
			if (items.get(i).requiresActionButton()) {
				if (mFirstItem == null) {
					mFirstItem = items.get(i);
					items.remove(i);
					--count;
					--i;
				} else if (mSecondItem == null) {
					mSecondItem = items.get(i);
					items.remove(i);
					//已经有2个了，不需要再循环了。
					break;
				}
			}
		}
		//如果2个已有了。结束了。如果没有 循环是否有请求显示的。
		if (mFirstItem == null || mSecondItem == null) {
			// Runs only when fewer than two items were taken. Count is still correct here, because
			// the first loop breaks as soon as it removes a second item.
			for (int i = 0; i < count; ++i) {
				if (items.get(i).requestsActionButton()) {
					if (mFirstItem == null) {
						mFirstItem = items.get(i);
						items.remove(i);
						--count;
						--i;
					} else if (mSecondItem == null) {
						mSecondItem = items.get(i);
						items.remove(i);
						//已经有2个了，不需要再循环了。
						break;
					}
				}
			}
		}

		// Index is the menu order for each added button: the first pick gets 0, and later ones
		// follow. The side padding goes on the left and the centre padding on the right of every
		// button.
		int index = 0;
		int iiii_sidePadding = getResources().getDimensionPixelSize(34144304);
		int jjjj_centerPadding = getResources().getDimensionPixelSize(34144305);

		if(mFirstItem != null) {
			// The copy keeps the source's group and item id, so id checks on the real menu see the
			// same ids as mRootMenu.
			MenuItemImpl newItem = (MenuItemImpl) menu.add(mFirstItem.getGroupId(),	mFirstItem.getItemId(), 0, mFirstItem.getTitle());
			copyMenuItem(newItem, mFirstItem);
			// A TextImage is built only when copyMenuItem gave the copy no action view of its own.
			if (newItem.getActionView() == null) {
				TextImage textImage = initTextImage(newItem);
				textImage.setPadding(iiii_sidePadding, textImage.getPaddingTop(), jjjj_centerPadding, textImage.getPaddingBottom());//init the textimage.
				newItem.setActionView(textImage);
			}
			index++;
		}
		if (mSecondItem != null) {
			MenuItemImpl newItem2 = (MenuItemImpl) menu.add(mSecondItem.getGroupId(), mSecondItem.getItemId(), index, mSecondItem.getTitle());
			copyMenuItem(newItem2, mSecondItem);
			if (newItem2.getActionView() == null) {
				TextImage textImage = initTextImage(newItem2);
				textImage.setPadding(iiii_sidePadding, textImage.getPaddingTop(), jjjj_centerPadding, textImage.getPaddingBottom());//setpadding to the textimage.
				newItem2.setActionView(textImage);
			}
			index++;
		}

		boolean add2ActionButton = false;
		// If exactly one item is left and it requires or requests the action bar, it is shown
		// directly as a third button. For example, three ifRoom items give three buttons and no
		// "more" button. Otherwise a "more" button opens the rest.
		if (items.size() > 0) {
			//只剩一个菜单时
			MenuItemImpl maybeAdd2ActionButton = null;
			if (items.size() == 1) {
				//是否需要加入菜单按钮中显示
				maybeAdd2ActionButton = items.get(0);
				if (maybeAdd2ActionButton.requiresActionButton() || maybeAdd2ActionButton.requestsActionButton()) {
					add2ActionButton = true;
				}
			}
			if (add2ActionButton) {
				MenuItemImpl lastItem = (MenuItemImpl) menu.add(maybeAdd2ActionButton.getGroupId(),
						maybeAdd2ActionButton.getItemId(), index,
						maybeAdd2ActionButton.getTitle());
				copyMenuItem(lastItem, maybeAdd2ActionButton);
				if (lastItem.getActionView() == null) {
					TextImage textImage = initTextImage(lastItem);
					textImage.setPadding(iiii_sidePadding, textImage.getPaddingTop(), jjjj_centerPadding, textImage.getPaddingBottom());
					lastItem.setActionView(textImage);
				}
			} else {
				//显示一个更多按钮。
				Drawable drawable = mTitleLayoutController.getMenuIcon();
				CharSequence title = this.getText(34209859);

				// The "more" button uses group 0 and the reserved id. Its TextImage tap is
				// rerouted to clickListener, which invokes mWeAddItem and thus fires
				// menuOnClickListener.
				mWeAddItem = (MenuItemImpl) menu.add(0, mMenuID, index, title);
				mWeAddItem.setIcon(drawable);//设置图标
				mWeAddItem.setTitle(title);
				mWeAddItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				TextImage textImage = initTextImage(mWeAddItem);// 显示Button样式
				textImage.setOnClickListener(clickListener);
				textImage.setPadding(iiii_sidePadding, textImage.getPaddingTop(), jjjj_centerPadding, textImage.getPaddingBottom());
				mWeAddItem.setActionView(textImage);

				mWeAddItem.setOnMenuItemClickListener(this.menuOnClickListener);
			
				// The leftover items, already stripped of the action bar picks, become the list
				// the title controller shows as its main menu.
				mTitleLayoutController.setMainMenuArray(items);
			}
		} else {
			// With no leftovers there is nothing to open, so the "more" button reference is
			// dropped.
			mWeAddItem = null;
			//阻止菜单的制造
			mTitleLayoutController.setMainMenuArray(null);
		}
		// The framework default decides whether the assembled menu is displayed.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Anchors the title controller's popup to the "more" button's view. Returns false when there
	 * is no "more" button, no popup or no view.
	 */
	public boolean prepareMenuButton() {
		if (mWeAddItem != null) {
			View view = mWeAddItem.getActionView();
			PopupMenu popwnd = mTitleLayoutController.createPopupMenuIfNeed();
			if (popwnd == null || view == null) {
				LogUtil.d(TAG, "in prepareMenuButton(),popwnd or popview is null");
				return false;
			}
			popwnd.setView(view);
			return true;
		} else {
			LogUtil.d(TAG, "in prepareMenuButton(), mWeAddItem is null");
			return false;
		}
	}
	
	/**
	 * The popup is anchored to the "more" button when both exist; the main menu is toggled either
	 * way, and the click is always reported as handled.
	 */
	private final MenuItem.OnMenuItemClickListener menuOnClickListener = new MenuItem.OnMenuItemClickListener() {
		
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			PopupMenu popwnd = mTitleLayoutController.createPopupMenuIfNeed();
			if (popwnd != null) {
				View view = mWeAddItem.getActionView();
				if (view != null) {
					popwnd.setView(view);
				} else {
					LogUtil.d(TAG, "popwnd or popview is null");
				}
			}
			mTitleLayoutController.toggleShowMainMenu();
			return true;
		}
	};
	
	/**
	 * Taps on the "more" TextImage go through mWeAddItem.invoke so that its item click listener
	 * runs.
	 */
	final View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mWeAddItem.invoke();
		}
	};
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false; 
		switch (item.getItemId()) {
		case android.R.id.home:
			performFinishAcitivy();
			ret = true;
			break;

		default:
			break;
		}
		return ret;
	}
	
	/**
	 * The subclass hook always runs first. Then either the back listener is called with a null
	 * view, or the activity finishes with RESULT_CANCELED.
	 */
	public final void performFinishAcitivy(){
		onActionBarUpButtonPressed();
		if (mBackOnClickListener != null) {
			mBackOnClickListener.onClick(null);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	/**
	 * 当ActionBar的HomeUp按钮被点击之后，会被调用，可以覆写进行相关的撤销操作。
	 */
	public void onActionBarUpButtonPressed() {
		
	}
	
	final ViewGroup getProgressLayout() {
		return mActivityController.getProgressBarLayout();
	}

	/**
	 * This getter and the setters below forward to the ActivityController created in onCreate, so
	 * none of them can run earlier.
	 */
	public final ViewGroup getTitleLayout() {
		return mActivityController.getTitleLayout();
	}

	public final ViewGroup getBodyLayout() {
		return mActivityController.getBodyLayout();
	}

	public final ViewGroup getButtonLayout() {
		return mActivityController.getButtonLayout();
	}

	public final int getButtonCount() {
		return mActivityController.getButtonCount();
	}
	
	public final void setTitleLayoutBackgroundByArgb(int argb) {
		mActivityController.setTitleLayoutBackgroundByArgb(argb);
	}

	public final void setBodyLayoutBackgroundByArgb(int argb) {
		mActivityController.setBodyLayoutBackgroundByArgb(argb);
	}

	public final void setButtonLayoutBackgroundByArgb(int argb) {
		mActivityController.setButtonLayoutBackgroundByArgb(argb);
	}

	public final void setTotalLayoutBackgroundByArgb(int argb) {
		mActivityController.setTotalLayoutBackgroundByArgb(argb);
	}
	
	public final void setTitleLayoutBackgroundByColor(int colorId) {
		mActivityController.setTitleLayoutBackgroundByColor(colorId);
	}

	public final void setBodyLayoutBackgroundByColor(int colorId) {
		mActivityController.setBodyLayoutBackgroundByColor(colorId);
	}

	public final void setButtonLayoutBackgroundByColor(int colorId) {
		mActivityController.setButtonLayoutBackgroundByColor(colorId);
	}

	public final void setTotalLayoutBackgroundByColor(int colorId) {
		mActivityController.setTotalLayoutBackgroundByColor(colorId);
	}

	public final void setTitleLayoutBackground(int resId) {
		mActivityController.setTitleLayoutBackground(resId);
	}

	public final void setBodyLayoutBackground(int resId) {
		mActivityController.setBodyLayoutBackground(resId);
	}

	public final void setButtonLayoutBackground(int resId) {
		mActivityController.setButtonLayoutBackground(resId);
	}

	public final void setTotalLayoutBackground(int resId) {
		mActivityController.setTotalLayoutBackground(resId);
	}
	
	public final void setTitleLayoutBackground(Drawable drawable) {
		mActivityController.setTitleLayoutBackground(drawable);
	}

	public final void setBodyLayoutBackground(Drawable drawable) {
		mActivityController.setBodyLayoutBackground(drawable);
	}

	public final void setButtonLayoutBackground(Drawable drawable) {
		mActivityController.setButtonLayoutBackground(drawable);
	}

	public final void setTotalLayoutBackground(Drawable drawable) {
		mActivityController.setTotalLayoutBackground(drawable);
	}
	
	/**
	 * 设置标题布局的显示属性
	 * @param visible
	 */
	public final void setTitleLayoutVisible(boolean visible) {
		mActivityController.setTitleLayoutVisible(visible);
	}

	/**
	 * 设置主体布局的显示属性
	 * @param visible
	 */
	public final void setBodyLayoutVisible(boolean visible) {
		mActivityController.setBodyLayoutVisible(visible);
	}

	/**
	 * 设置按键布局的显示属性
	 * @param visible
	 */
	public final void setButtonLayoutVisible(boolean visible) {
		mActivityController.setButtonLayoutVisible(visible);
	}
	
	/**
	 * 设置标题区域的布局特性参数，当前不做任何处理
	 * @param gravity
	 */
	public final void setTitleLayoutGravity(int gravity) {
	}
	
	/**
	 * 设置主体区域布局的特性参数
	 * @param gravity
	 */
	public final void setBodyLayoutGravity(int gravity) {
		mActivityController.setBodyLayoutGravity(gravity);
	}
	
	/**
	 * 设置按键布局的布局特性参数
	 * @param gravity
	 */
	public final void setButtonLayoutGravity(int gravity) {
		mActivityController.setButtonLayoutGravity(gravity);
	}
	
	/**
	 * 设置标题区域的布局的padding参数，当前不做任何处理
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public final void setTitleLayoutPadding(int left, int top, int right, int bottom) {
		
	}
	/**
	 * 设置主体区域的布局的padding参数
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public final void setBodyLayoutPadding(int left, int top, int right, int bottom) {
		mActivityController.setBodyLayoutPadding(left, top, right, bottom);
	}
	/**
	 * 设置按键布局的布局的padding参数
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public final void setButtonLayoutPadding(int left, int top, int right, int bottom) {
		mActivityController.setButtonLayoutPadding(left,top, right, bottom);
	}
	
	/**
	 * 设置标题区域的布局，当前不做任何处理
	 *
	 * @param layoutId
	 * @return null
	 */
	public View setTitleLayout(int layoutId) {
		return null;
	}
	
	/**
	 * 设置标题区域的显示视图，当前不做任何处理
	 *
	 * @param view
	 * @return null
	 */
	public final View setTitleLayout(View view) {
		
		return null;
	}
	
	public View getTitleView() {
		return null;
	}

	/**
	 * 设置主体区域的显示视图，布局和其他属性参照主程序
	 *
	 * @param layoutId
	 * @return
	 */
	public final View setBodyLayout(int layoutId) {
		//设置body
		mBodyView = mActivityController.setBodyLayout(layoutId);
		// The view returned by the controller is kept in mBodyView for getBodyView; it stays null
		// until a setBodyLayout overload runs.
		return mBodyView;
	}
	
	/**
	 * 设置主体区域的显示视图，布局和其他属性参照主程序
	 *
	 * @param view
	 * @return
	 */
	public final View setBodyLayout(View view) {
		mBodyView = mActivityController.setBodyLayout(view);
		return mBodyView;
	}
	
	/**
	 * 获取主体布局视图
	 *
	 * @return
	 */
	public View getBodyView() {
		return mBodyView;
	}

	/**
	 * 设置按钮区域的显示视图，使用主程序的布局资源
	 *
	 * @param layoutId
	 * @return
	 */
	public final View setButtonLayout(int layoutId) {
		//设置按钮
		mButtonView = mActivityController.setButtonLayout(layoutId);
		return mButtonView;
	}
	
	/**
	 * 设置按钮区域的显示视图
	 *
	 * @param view
	 * @return
	 */
	public final View setButtonLayout(View view) {
		// Kept in mButtonView for getButtonView, which is null until a setButtonLayout overload
		// runs.
		mButtonView = mActivityController.setButtonLayout(view);
		return mButtonView;
	}
	
	/**
	 * 获取按钮区域视图，不排除为null
	 *
	 * @return
	 */
	public View getButtonView() {
		return mButtonView;
	}
	
	/**
	 * 获取标题内容视图，始终为null
	 *
	 * @return null
	 */
	public final View getTitleContentView() {
		return null;
	}


	public final void setBackOnClickListener(View.OnClickListener onClickListener) {
		// Passing null restores the default up behaviour of cancelling and finishing in
		// performFinishAcitivy.
		mBackOnClickListener = onClickListener;
	}
}
