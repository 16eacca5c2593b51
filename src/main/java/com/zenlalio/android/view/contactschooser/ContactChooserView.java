/*
 * Shows a grid of chosen contacts, or other data, with an extra "add" cell at the end, and a
 * notice area in place of the grid while nothing is chosen. ContactHelper owns the data: it
 * supplies the ContactAdapter, is bound to the grid's BaseAdapter, builds the picker Intent, takes
 * picked results and deletes entries. Taps on the add cell or the add button start the picker with
 * request code 987654321, and the host feeds the returned Intent to setContactChooseResult. That
 * call adds the contact and scrolls to the last cell. When data changes, the grid adapter caps the
 * grid height at mMaxLines rows once enough contacts fill that many rows.
 */
package com.zenlalio.android.view.contactschooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.utils.ActivityUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.TextImage;

import java.util.ArrayList;

/**
 * 选择联系人(或者其他数据)视图
 * 
 */
public class ContactChooserView extends FrameLayout {

    /**
     * Request code for the picker Activity; both click handlers pass this same number literally,
     * so the host's onActivityResult can match the reply against this constant.
     */
    public static final int GET_CONTACT_INTENT_ID = 987654321;

    /**
     * Holds one cell's portrait and text, kept in a shared free list so that getView does not
     * allocate an object per call. Get one with obtain() and hand it back with recycle() once its
     * fields have been read.
     */
    static final class ContactInformation {

        public ContactInformation() {
        }

        /**
         * Pops the head of the free list under the lock, or allocates a new object when the list
         * is empty, so a caller may get a fresh object or a recycled one.
         */
        public static ContactInformation obtain() {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    final ContactInformation m = sPool;
                    sPool = m.mNext;
                    return m;
                }
            }
            return new ContactInformation();
        }

        /**
         * The portrait and text are set outside the lock; the object is already off the list, so
         * no other thread reaches it.
         */
        public static ContactInformation obtain(Drawable portrait, CharSequence infoString) {
            final ContactInformation m = obtain();
            if (null != m) {
                m.setPortraitDrawable(portrait);
                m.setInfoString(infoString);
            }
            return m;
        }

        public CharSequence getInfoString() {
            return mInfoString;
        }

        public Drawable getPortraitDrawable() {
            return mPortrait;
        }

        /**
         * Clears both references before pushing the object back as the new list head. Any caller
         * still holding it then sees null values, so read the fields before recycling. The list
         * has no size limit.
         */
        public void recycle() {
            clearForRecycle();
            synchronized (sPoolSync) {
                mNext = sPool;
                sPool = this;
            }
        }

        public void setInfoString(CharSequence str) {
            mInfoString = str;
        }

        public void setPortraitDrawable(Drawable portraitDrawable) {
            mPortrait = portraitDrawable;
        }

        private void clearForRecycle() {
            mPortrait = null;
            mInfoString = null;
        }

        /**
         * Head of a singly linked free list chained through mNext; it is read and written only
         * under sPoolSync.
         */
        private static ContactInformation sPool;

        private static final Object sPoolSync = new Object();

        // 下一个  ContactInformation 对象
        private ContactInformation mNext;

        // 联系人头像
        private Drawable mPortrait;

        // 联系人信息字符串
        private CharSequence mInfoString;
    }

    public interface OnAugmentButtonClickListener {
        public void onAugmentButtonClick(ContactChooserView view);
    }

    public interface OnContactDeleteListener {
        public void onContactDeleted(ContactChooserView view, int position);
    }

    public interface OnContactItemClickListener {
        public void onContactItemClick(ContactChooserView view, int position);
    }

    public interface OnContactItemLongClickListener {
        public boolean onContactItemLongClick(ContactChooserView view, int position);
    }

    /**
     * Data source the view reads from; the one in use comes from ContactHelper.getAdapter(). Its
     * getCount() counts contacts only, without the add cell.
     */
    interface ContactAdapter {

        public boolean areAllItemsEnabled();

        public long getContactId(int position);

        public ContactInformation getContactInformation(int position);

        public int getCount();

        public boolean hasStableIds();

        public boolean isEmpty();

        public boolean isEnabled(int position);

        public void notifyDataSetChanged();

    }

    /**
     * Scrolls the grid toward a target position in steps. A Runnable re-posts itself every
     * SCROLL_DURATION ms, checking each time how far the visible range has moved, until the target
     * is on screen.
     */
    private class ScrollPositioner {
        // make this many extra pixels visible when scrolling
        int mExtraScroll;

        // TargetPosition we're trying to get to
        int mTargetPosition = -1;

        // Direction we need to move to get to the TargetPosition
        int mDirection = -1;

        // the last seen child position when scrolling, used for checking to see if the scroll has completed
        int mLastSeenPosition = -1;

        /**
         * DIR_UP and DIR_DOWN are the values mDirection takes; -1 means no scroll is set up, and
         * the Runnable then does nothing.
         */
        static final int DIR_DOWN = 2;
        /**
         * Created on the thread that builds the view, so every step runs on that thread's looper.
         */
        Handler mHandler;

        GridView mGrid;

        static final int DIR_UP = 1;
        Runnable mScroller;

        /**
         * Milliseconds, used both as the length of each smooth scroll and as the delay between
         * steps.
         */
        static final int SCROLL_DURATION = 20;

        public ScrollPositioner(GridView g) {
            mHandler = new Handler();

            mScroller = new Runnable() {

                @Override
                public void run() {
                    // last is the adapter position of the last attached child, found from the
                    // first visible position and the child count.
                    final int first = mGrid.getFirstVisiblePosition();
                    final int last = first + mGrid.getChildCount() - 1;
                    View w;
                    int viewHeight;
                    int viewTop;
                    int gridBottom;
                    int viewPadding;
                    switch (mDirection) {
                        case DIR_UP:
                            // position unchanged since the last pass, try again later
                            if (first == mLastSeenPosition) {
                                mHandler.postDelayed(mScroller, SCROLL_DURATION);
                                break;
                            }
                            // Aligns the top of the first visible child with the grid's top
                            // padding plus one vertical spacing. Unless the very first item is
                            // showing, one fading-edge length is added so the row above peeks in.
                            w = mGrid.getChildAt(0);
                            if (w != null) {
                                viewTop = w.getTop();
                                viewPadding = mGrid.getPaddingTop() + mGrid.getVerticalSpacing();
                                if (first > 0) {
                                    viewPadding += mExtraScroll;
                                }
                                // A child at top -50 with padding 5 and spacing 8 scrolls by -63,
                                // which moves the content down to bring earlier rows into view.
                                mGrid.smoothScrollBy(viewTop - (viewPadding), SCROLL_DURATION);
                                mLastSeenPosition = first;
                                // Keeps stepping while the first visible position is still below
                                // the target; once it reaches the target, nothing more is posted.
                                if (first > mTargetPosition) {
                                    mHandler.postDelayed(mScroller, SCROLL_DURATION);
                                }
                            }
                            break;

                        case DIR_DOWN:
                            // With no children attached there is nothing to measure, so the pass
                            // ends without re-posting.
                            if ((mGrid.getChildCount() - 1) < 0) {
                                break;
                            }
                            final int maxChildIndex = last;
                            // position unchanged since the last pass, try again later
                            if (maxChildIndex == mLastSeenPosition) {
                                mHandler.postDelayed(mScroller, SCROLL_DURATION);
                                break;
                            }

                            w = mGrid.getChildAt(mGrid.getChildCount() - 1);
                            viewHeight = w.getHeight();
                            viewTop = w.getTop();
                            // gridBottom is the distance from the last child's top to the grid's
                            // bottom edge, so viewHeight - gridBottom is how much of that child
                            // lies below the edge. Example: top 500, height 120, grid 560 gives
                            // 60, plus padding 10 and spacing 8, a scroll of 78.
                            gridBottom = mGrid.getHeight() - viewTop;
                            viewPadding = mGrid.getPaddingBottom() + mGrid.getVerticalSpacing();
                            // The extra fading-edge scroll is skipped when the last cell of the
                            // adapter is already attached, so the grid does not push past its end.
                            if ((maxChildIndex ) < (mGrid.getAdapter().getCount() - 1)) {
                                viewPadding += mExtraScroll;
                            }
                            mGrid.smoothScrollBy((viewHeight - gridBottom) + viewPadding, SCROLL_DURATION);
                            mLastSeenPosition = maxChildIndex;
                            if (maxChildIndex < mTargetPosition) {
                                mHandler.postDelayed(mScroller, SCROLL_DURATION);
                            }
                            break;

                        default:
                            break;
                    }
                }
            };

            mGrid = g;
            // The fading-edge length from ViewConfiguration is scaled for screen density, so the
            // extra margin matches the grid's faded edge.
            ViewConfiguration vc = ViewConfiguration.get(mGrid.getContext());
            mExtraScroll = vc.getScaledFadingEdgeLength();
        }

        /**
         * Sets the target and resets mLastSeenPosition so the first pass always scrolls. A
         * position already between the first and last visible positions returns without posting
         * anything.
         */
        public void scrollToPosition(int position) {
            mTargetPosition = position;
            mLastSeenPosition = -1;

            if (position < mGrid.getFirstVisiblePosition()) {
                mDirection = DIR_UP;
            } else if (position <= mGrid.getLastVisiblePosition()) {
                return; // already on screen, nothing to do
            } else {
                mDirection = DIR_DOWN;
            }
            mHandler.post(mScroller);
        }

    }

    private static final String TAG = "ContactChooserView";

    // 通讯录助手对象
    private ContactHelper mContactHelper;

    /**
     * Adapter the GridView shows; it wraps mContactAdapter and adds the add cell.
     */
    private BaseAdapter mGridViewAdapter;

    // 适配器对象
    private ContactAdapter mContactAdapter;

    // 按钮文字提示内容
    private CharSequence mHint;

    // 按钮文字提示的 TextView 对象
    private TextView mHintTextView;

    /**
     * Used to inflate both the root layout and every grid cell.
     */
    protected LayoutInflater mInflater;
    
    // Resources 对象
    protected Resources mResources;

    // 添加按钮
    private TextImage mAugmentButton;

    /**
     * Icon for both the add button and the add cell; each add cell draws a fresh copy made from
     * its constant state.
     */
    private Drawable mAugmentImage;

    /**
     * Text of the add cell, also set on the add button by setAddButtonText.
     */
    private CharSequence mAugmentText;

    // 添加按钮点击事件监听器
    private OnAugmentButtonClickListener mAugmentBtnClickListener;

    // 联系人列表对象
    private GridView mContactView;

    // 条目点击监听器接口对象
    private OnContactItemClickListener mItemClickListener;

    // 条目长按监听器接口对象
    private OnContactItemLongClickListener mItemLongClickListener;

    // 删除联系人监听器接口 
    private OnContactDeleteListener mDeleteListener;

    // 联系人列表最大显示行数
    private int mMaxLines = 0;
    
    /**
     * Shown in place of the grid while there are no contacts.
     */
    private ViewGroup mNoticeArea;

    /**
     * Created in setupGridView, so setContactChooseResult relies on initialisation having
     * finished.
     */
    private ScrollPositioner mScrollPositioner;

    public ContactChooserView(Context context) {
        this(context, null);
    }

    public ContactChooserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactChooserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initalize();
    }

    /**
     * Every query is forwarded to mContactAdapter, and each method returns false or 0 while none
     * is set.
     */
    private BaseAdapter createAdapter() {
        return new BaseAdapter() {
            @Override
            public boolean areAllItemsEnabled() {
                return mContactAdapter != null ? mContactAdapter.areAllItemsEnabled() : false;
            }

            @Override
            public int getCount() {
                int count = 0;
                if (null != mContactAdapter) {
                    count = mContactAdapter.getCount();
                    // One extra cell for "add" unless the maximum is reached. With a maximum of
                    // 10, three contacts give four cells, position 3 being the add cell; ten
                    // contacts give ten cells and no add cell.
                    if (count != mContactHelper.getMaxContactCount()) {
                        ++count;
                    }
                }
                return count;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                // Positions are passed to getContactId unchanged, including the add cell's
                // position.
                return mContactAdapter != null ? mContactAdapter.getContactId(position) : 0l;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // All cells share a single layout (one view type), so any recycled view may be
                // reused for either a contact or the add cell.
                return createViewIfNeeded(position, convertView, parent);
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public boolean hasStableIds() {
                return mContactAdapter != null ? mContactAdapter.hasStableIds() : false;
            }

            @Override
            public boolean isEmpty() {
                return mContactAdapter != null ? mContactAdapter.isEmpty() : false;
            }

            @Override
            public boolean isEnabled(int position) {
                return mContactAdapter != null ? mContactAdapter.isEnabled(position) : false;
            }

            @Override
            public void notifyDataSetChanged() {
                // Runs the base notify first so the grid rebinds, then adjusts visibility and
                // height from the contact count, which does not include the add cell.
                super.notifyDataSetChanged();
                if (null != mContactAdapter) {
                    int count = mContactAdapter.getCount();
                    if (0 == count) {
                        mContactView.setVisibility(GONE);
                        mNoticeArea.setVisibility(VISIBLE);
                    } else {
                        mNoticeArea.setVisibility(GONE);
                        mContactView.setVisibility(VISIBLE);

                        // 取得列数  
                        int columns = mContactView.getNumColumns();
                        // A column count of zero or less, which the grid can report before its
                        // first layout, falls back to the resource value.
                        if (columns <= 0) {
                            columns = mResources.getInteger(R.integer.add_contact_grid_columns);
                        }

                        // When the contacts fill at least mMaxLines rows, the grid is given a
                        // fixed height so it stops growing and scrolls instead.
                        if (count >= mMaxLines * columns) {
                            ViewGroup.LayoutParams lp = mContactView.getLayoutParams();
                            // change height
                            if (lp.height == -2) {
                                // Only a WRAP_CONTENT height (-2) is replaced. A height already
                                // fixed by an earlier pass, or set by the layout, is left alone.
                                int childHeight = 0;
                                // The cell height is taken from an attached child when there is
                                // one. Otherwise cell 0 is inflated and measured without
                                // constraints.
                                View v = mContactView.getChildAt(0);
                                if (null != v) {
                                    childHeight = v.getMeasuredHeight();
                                } else {
                                    v = getView(0, null, null);
                                    v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                                    childHeight = v.getMeasuredHeight();
                                }
                                // Example: mMaxLines 2, cell 100, spacing 10, padding 5 and 5
                                // gives 2*100 + 10 + 10 = 220 pixels.
                                lp.height = childHeight * mMaxLines
                                        + mContactView.getVerticalSpacing() * (mMaxLines - 1)
                                        + mContactView.getPaddingTop()
                                        + mContactView.getPaddingBottom();
                                mContactView.setLayoutParams(lp);
                                LogUtil.d(TAG, "set GridView height to " + lp.height);
                            }
                        } else {
                            // Fewer contacts than the cap: the grid goes back to WRAP_CONTENT so
                            // it shrinks to fit its rows.
                            ViewGroup.LayoutParams lp = mContactView.getLayoutParams();
                            // change to Wrap_Content
                            if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                mContactView.setLayoutParams(lp);
                                LogUtil.d(TAG, "set GridView height to WRAP_CONTENT");
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Inflates a cell only when there is no view to recycle. The delete listener is attached once
     * per inflated view, and the tag carries the current position, so a recycled view deletes the
     * right entry.
     */
    private View createViewIfNeeded(int position, View convertView, ViewGroup parent) {
        View v = null;
        ImageView delBtn = null;
        if (null == convertView) {
            v = mInflater.inflate(R.layout.add_contact_item_layout, parent, false);
            delBtn = (ImageView) v.findViewById(R.id.add_contact_item_delete);
            delBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the position from the tag at click time rather than capturing it,
                    // because the view is rebound to other positions as it is recycled.
                    int position = Integer.parseInt((String) v.getTag());
                    if (null != mDeleteListener) {
                        mDeleteListener.onContactDeleted(ContactChooserView.this, position);
                    }
                    // The delete listener is told first, while the entry still exists at that
                    // position, and the helper deletes it afterwards.
                    mContactHelper.delete(position);
                }
            });
        } else {
            v = convertView;
            delBtn = (ImageView) convertView.findViewById(R.id.add_contact_item_delete);
        }

        TextImage text = (TextImage) v.findViewById(R.id.add_contact_item);
        text.setIconCollet(mContext.getResources().getDrawable(R.drawable.ic_add_people), 4);

        // Set on every bind, for contact cells and the add cell alike, keeping the tag in step
        // with the position being drawn.
        delBtn.setTag(String.valueOf(position));
        int c = mContactAdapter.getCount();
        // Same test as getCount: the cell at index contact-count is the add cell only while the
        // maximum has not been reached. The add cell has no delete button.
        if (c != mContactHelper.getMaxContactCount() && position == c) {
            delBtn.setVisibility(View.GONE);
            Drawable t = null;
            if (null != mAugmentImage) {
                // newDrawable() gives each add cell its own Drawable instance, so the one kept in
                // mAugmentImage is not shared by several views.
                t = mAugmentImage.getConstantState().newDrawable();
            }
            text.setIcon(t, TextImage.ICON_POSITION_TOP);
            text.setText(mAugmentText);
        } else {
            delBtn.setVisibility(View.VISIBLE);
            Drawable t = null;
            CharSequence s = null;
            if (null != mContactAdapter) {
                // Each call may return a pooled object. Its portrait and text are copied to locals
                // before recycle() clears them.
                ContactInformation info = mContactAdapter.getContactInformation(position);
                if (null != info) {
                    t = info.getPortraitDrawable();
                    s = info.getInfoString();
                    info.recycle();
                }
            }
            text.setIcon(t, TextImage.ICON_POSITION_TOP);
            text.setText(s);
        }
        // Neither the cell nor its text is clickable, so taps reach the GridView's item click and
        // long-click listeners.
        text.setClickable(false);
        v.setClickable(false);
        return v;
    }

    /**
     * The Context must be an Activity, because ContactHelper and the picker launch both cast it;
     * any other Context throws ClassCastException here.
     */
    private void initalize() {
        mContactHelper = new ContactHelper((Activity) mContext);

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mResources = mContext.getResources();

        // 加载界面布局
        View root = mInflater.inflate(R.layout.add_contacts_layout, this, false);

        // 映射 View 对象
        mNoticeArea = (ViewGroup)root.findViewById(R.id.add_contact_notice_area);
        // The root is inflated without attaching and added as the last step, after every child is
        // wired up.
        mAugmentButton = (TextImage) root.findViewById(R.id.add_contact_btn);
        mHintTextView = (TextView) root.findViewById(R.id.add_contact_title);
        mContactView = (GridView)root.findViewById(R.id.add_contact_gridview);

        // 设置要显示的最大行数以及最大可以选择的联系人数
        setMaxLines(mResources.getInteger(R.integer.add_contacts_max_lines));
        // Both limits are set before setAdapter, so setMaxLines finds no adapter yet and sends no
        // change notice during construction.
        setMaxContactCount(mResources.getInteger(R.integer.add_contacts_max_count));

        // 设置为通讯录助手对象的实现
        setAdapter(mContactHelper.getAdapter());

        // 设置 GridView 相关信息
        setupGridView();

        // Notifies the listener, then always starts the helper's picker Intent with the request
        // code from GET_CONTACT_INTENT_ID.
        mAugmentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mAugmentBtnClickListener) {
                    mAugmentBtnClickListener.onAugmentButtonClick(ContactChooserView.this);
                }
                ActivityUtils.startActivityForResult((Activity) mContext, 987654321,
                        mContactHelper.getIntent());
            }
        });

        // 增加联系人按钮相关信息
        setAddButtonImageResource(R.drawable.ic_add_contacts_add);

        // setBackground(Drawable) exists from API level 16, so this view needs at least that
        // level.
        setBackground(mResources.getDrawable(R.drawable.bg_address));

        // Adding the root last means the view has its children only once construction is complete.
        addView(root);
    }

    /**
     * Must run after setAdapter: the grid adapter reads mContactAdapter, and the helper is bound
     * to it so that its data changes can reach the grid.
     */
    private void setupGridView() {
        mGridViewAdapter = createAdapter();
        mContactHelper.bindAdapter(mGridViewAdapter);
        mContactView.setAdapter(mGridViewAdapter);
        mContactView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the add cell behaves like the add button; taps on other cells go to the
                // item click listener, if one is set.
                int c = mContactAdapter.getCount();
                if (c != mContactHelper.getMaxContactCount() && position == c) {
                    if (null != mAugmentBtnClickListener) {
                        mAugmentBtnClickListener.onAugmentButtonClick(ContactChooserView.this);
                    }
                    ActivityUtils.startActivityForResult((Activity) mContext, 987654321, mContactHelper.getIntent());
                } else if (null != mItemClickListener) {
                    mItemClickListener.onContactItemClick(ContactChooserView.this, position);
                }
            }
        });
        mContactView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell sits at the contact count, so it never reaches the long-click
                // listener. When the grid is full no cell has that position.
                if (position != mContactAdapter.getCount() && null != mItemLongClickListener) {
                    return mItemLongClickListener.onContactItemLongClick(ContactChooserView.this, position);
                }
                return false;
            }
        });

        mContactView.setSelector(R.drawable.contact_list_selector);

        // The positioner keeps its own Handler on the constructing thread for its scroll steps.
        mScrollPositioner = new ScrollPositioner(mContactView);
    }

    /**
     * Returns whatever the helper has collected from the picked contacts.
     */
    public ArrayList<String> getContactChooseResult() {
        return mContactHelper.getResult();
    }

    /**
     * Only stores the reference; the grid adapter reads it on each call, so a new source takes
     * effect at the next refresh.
     */
    void setAdapter(ContactAdapter adapter) {
        mContactAdapter = adapter;
    }

    /**
     * 设置增加联系人图片
     * 
     * @param drawable
     *          Drawable 对象
     */
    public void setAddButtonImage(Drawable drawable) {
        // Also kept for the add cell in the grid, which picks it up when cells are next bound.
        mAugmentImage = drawable;
        if (null != mAugmentButton) {
            mAugmentButton.setIcon(drawable, TextImage.ICON_POSITION_TOP);
        }
    }

    /**
     * 设置增加联系人图片
     * 
     * @param resId
     *          ResId of image
     */
    public void setAddButtonImageResource(int resId) {
        // Loads through mResources, so this must not be called before initialisation sets it.
        mAugmentImage = mResources.getDrawable(resId);
        if (null != mAugmentButton) {
            mAugmentButton.setIcon(mAugmentImage, TextImage.ICON_POSITION_TOP);
        }
    }

    /**
     * 设置增加联系人提示文字
     * 
     * @param text
     *          Text to display.
     */
    public void setAddButtonText(CharSequence text) {
        // Stored for the add cell as well as set on the add button.
        mAugmentText = text;
        if (null != mAugmentButton) {
            mAugmentButton.setText(text);
        }
    }

    /**
     * Pass the Intent returned to onActivityResult. The contact is added first, so the count read
     * next already includes it.
     */
    public void setContactChooseResult(Intent data) {
        mContactHelper.addSelectedContact(data);
        // The last cell is the add cell, or the newest contact when the maximum has just been
        // reached.
        mScrollPositioner.scrollToPosition(mGridViewAdapter.getCount()-1);
    }

    /**
     * 设置增加联系人按钮提示文字
     * 
     * @param resId ResId of String.
     */
    public void setHint(int resId) {
        // Resolves the string and delegates to setHint(CharSequence).
        setHint(mResources.getString(resId));
    }

    /**
     * 设置增加联系人按钮提示文字
     */
    public void setHint(CharSequence hint) {
        // Stored so the hint is kept even when the title view is absent.
        mHint = hint;
        if (null != mHintTextView) {
            mHintTextView.setText(mHint);
        }
    }

    /**
     * Stored only in the helper; the grid adapter and the click handlers read it back from there
     * each time they compare.
     */
    public void setMaxContactCount(int maxCount) {
        mContactHelper.setMaxContactCount(maxCount);
    }

    /**
     * 联系人列表最多能显示的行数
     * 
     * @param maxLines
     *          最大行数 
     */
    public void setMaxLines(int maxLines) {
        // Zero or negative counts are logged and ignored, leaving the previous value.
        if (maxLines <= 0) {
            LogUtil.d(TAG, "setMaxLines to " + maxLines + ", bad param!");
            return;
        }

        // 如果和之前的不一样
        if (mMaxLines != maxLines) {
            mMaxLines = maxLines;

            // A notice is sent only when the value changes and there are contacts to lay out
            // again; with no adapter or no data, only the field changes.
            if (null != mContactAdapter && mContactAdapter.getCount() > 0) {
                // 数据变化通知
                mContactAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The listener is called for taps on both the add button and the add cell, each time before
     * the picker starts.
     */
    public void setOnAugmentButtonClickListener(OnAugmentButtonClickListener listener) {
        mAugmentBtnClickListener = listener;
    }

    /**
     * Not called for the add cell.
     */
    public void setOnContactItemClickListener(OnContactItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Called before the helper deletes the entry, with the position taken from the cell's tag.
     */
    public void setOnContactItemDeleteListener(OnContactDeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * The listener's return value is passed back to the GridView as the long-click result; it is
     * not called for the add cell.
     */
    public void setOnContactItemLongClickListener(OnContactItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }
}
