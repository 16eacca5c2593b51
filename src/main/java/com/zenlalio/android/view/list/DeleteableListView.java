/*
 * Extends BaseListView so that a horizontal swipe on the selected row shows a delete button in
 * that row; pressing it asks a pluggable processor to delete the item, then animates the row out
 * and the rows below it up before shrinking the count. onTouch records where a press starts and
 * decides on release whether to show the button, while showDelButton and delButtonOnClick share
 * mPos, delBtn and mSelectView. Animation ends go through one listener into mHandler, whose
 * messages finish the deletion or clear mAnimationEnabled, and onTouch swallows touches while that
 * flag is set. The processor and setListItemViewResid should be set before rows are built.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;

import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.LogUtil;

/**
 * <p>在BaseListView功能的基础上，添加Item的删除功能<p>
 * 使用前，通过setDeleteableListItemProcessor设置Item的处理项，并通过setListItemViewResid
 * 设置Item的布局文件。
 */
public class DeleteableListView extends BaseListView implements View.OnTouchListener {
	
	private static final int DELAY_TIME = 1000;
	/**
	 * Least horizontal travel in pixels between press and release for the gesture to count as a
	 * swipe; e.g. press at x=10 and release at x=60 gives 50, which is more than 45.
	 */
	private static final int GLIDE_DISTANCE = 45;
	private static final int ONE_THOUND = 1000;
	
	/**
	 * Set to this in every constructor; it is passed to the processor as the adapter view and used
	 * to reach mHandler from the delete click.
	 */
	protected DeleteableListView mListView;
	
	/**
	 * While true, swipes no longer show the delete button, and setting it true also hides a button
	 * already shown.
	 */
	private boolean mDelButtonFlag = false;
	
	protected static final int DELETE_MSG = 1;
	protected static final int HIDE_MSG = 2;
	
	/**
	 * Row view and adapter position the button was last shown for; mPos also drives the removal
	 * animation and the listener's end handling.
	 */
	protected View mSelectView;
	protected int mPos;
	
	protected Animation mAnimBtnFadeOut;
	protected Animation mAnimBtnFadeIn;
	
	protected AnimationSet mAnimRowMoveOutOfLeft;
	protected AnimationSet mAnimRowsMoveUp;
	
	/**
	 * Button currently shown, or null when none; it is cleared whenever the button is hidden or a
	 * deletion starts.
	 */
	protected Button delBtn;
	
	/**
	 * True while a deletion runs; onTouch consumes every event while it is set, and each path that
	 * ends or aborts a deletion resets it.
	 */
	private boolean mAnimationEnabled = false;
	private int mDelViewOriginalTop = 0;
	
	protected static final int RESET_MSG = 3;
	
	private int mListItemViewResid;
	/**
	 * Starts as a do-nothing processor so the hooks can always be called; the setter puts one back
	 * when given null.
	 */
	private DeleteableListItemProcessor mDeleteableListItemProcessor = new DeleteableListItemProcessor();
	
	/**
	 * Default hooks delete nothing, enable every row, count one removed item per deletion and
	 * build no view for disabled rows; subclass it and override the hooks to supply behaviour.
	 */
	public static class DeleteableListItemProcessor {
		
		/**
		 * Returning true confirms the deletion; only then do the row animations and the count
		 * update run.
		 */
		protected boolean onListItemDeleted(AdapterView<?> adapterView, View view, int position, long id) {
			return false;
		}
		
		protected boolean isEnabled(int position) {
			return true;
		}
		
		/**
		 * position : 选中的项
		 */
		protected void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		}
		
		protected void beforeItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		}
		
		protected void afterItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		}
		
		protected void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		}
		
		protected void beforeListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		}
		
		protected void afterListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		}
		
		/**
		 * Number of items deleteItemRow subtracts from the count after a confirmed deletion.
		 */
		protected int getDeletedCount() {
			return 1;
		}
		
		protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent) {
			return null;
		}
		
		protected void onCreateItemView(int position, View convertView, ViewGroup parent) {
		}
		
		protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		}
		
		protected void onTouch(View v, MotionEvent event){
		}
	}

	final public void setDeleteableListItemProcessor(DeleteableListItemProcessor processor) {
		mDeleteableListItemProcessor = processor;
		if (mDeleteableListItemProcessor == null) {
			mDeleteableListItemProcessor = new DeleteableListItemProcessor();
		}
	}
	
	/**
	 * Runs the deferred steps on the thread that built the view: DELETE_MSG finishes the removal,
	 * HIDE_MSG calls afterHideDelButton after the fade-out, and RESET_MSG only clears the
	 * animation flag.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DELETE_MSG :
					deleteItemRow();
					break;
				case HIDE_MSG :
					afterHideDelButton(mPos);
					mAnimationEnabled = false;
					break;
				case RESET_MSG :
					mAnimationEnabled = false;
					break;
				default :
					super.handleMessage(msg);
					break;
			}
		}
	};
	
	/**
	 * Shared by the row-out, rows-up and button fade-out animations; it tells them apart by
	 * identity and posts the next step.
	 */
	public Animation.AnimationListener delButtonAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			try {
				// Turns the adapter position into a child index; e.g. mPos 7 with the first
				// visible position 4 gives child 3.
				int pos = mPos - getFirstVisiblePosition();
				if (animation.equals(mAnimRowMoveOutOfLeft)) {
					int count = getChildCount();
					// Every row below the deleted one slides up, and each of those animation ends
					// posts DELETE_MSG.
					for (int i = pos + 1; i < count; i++) {
						View view = getChildAt(i);
						view.startAnimation(mAnimRowsMoveUp);
					}
					// When the deleted row is the last visible child, no row moves up, so the
					// deletion is finished from here.
					if (pos == count - 1) {
						if (mHandler != null) {
							mHandler.sendEmptyMessage(DELETE_MSG);
						}
					}
				} else if (animation.equals(mAnimRowsMoveUp)) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(DELETE_MSG);
					}
				} else if (animation.equals(mAnimBtnFadeOut)) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(HIDE_MSG);
					}
				}
			} catch (Exception e) {
				// A failure only clears the flag so that touches work again.
				mAnimationEnabled = false;
			}
		}
		
	};
	
	/**
	 * Creates a new ListView, non associated with an activity
	 */
	public DeleteableListView(Context context) {
		this(context, null);
		initializeAnimation(context);
		mListView = this;
	}
	
	public DeleteableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeAnimation(context);
		mListView = this;
	}
	
	public DeleteableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeAnimation(context);
		mListView = this;
	}
    
    /**
     * mTouchSlop becomes the system's scaled touch slop, the largest vertical drift a swipe may
     * have. The four animations are loaded by resource id, three of them report to the shared
     * listener, and the view becomes its own touch listener.
     */
    private void initializeAnimation(Context context) {
    	mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
		mAnimBtnFadeOut = AnimationUtils.loadAnimation(context, 33751041);
		mAnimBtnFadeIn = AnimationUtils.loadAnimation(context, 33751040);
		mAnimRowMoveOutOfLeft = (AnimationSet)AnimationUtils.loadAnimation(context, 33751044);
		mAnimRowsMoveUp = (AnimationSet)AnimationUtils.loadAnimation(context, 33751045);
		
		mAnimRowMoveOutOfLeft.setAnimationListener(delButtonAnimationListener);
		mAnimRowsMoveUp.setAnimationListener(delButtonAnimationListener);
		mAnimBtnFadeOut.setAnimationListener(delButtonAnimationListener);
		
		setOnTouchListener(this);
	}

	@Override
	protected void initialize() {
		super.initialize();
		setlistItemViewId(33685533);
		setViewsId(new int[] {R.id.lls_list_item_whole_layout, R.id.lls_list_item_del_button});
	}
	
	@Override
	protected void onActionBeforeGetView() {
		hideDeleteButton();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setListItemProcessor(
			new ListItemProcessor() {

				@Override
				protected boolean isEnabled(int position) {
					return mDeleteableListItemProcessor.isEnabled(position);
				}

				@Override
				protected void onItemSelected(AdapterView<?> adapterView,
						View view, int position, long id) {
					mDeleteableListItemProcessor.onItemSelected(adapterView, view, position, id);
				}

				@Override
				protected void beforeItemSelected(AdapterView<?> adapterView,
						View view, int position, long id) {
					// Picking a different row fades out the button shown on the old one.
					if (getSelectedPosition() != position){
				        hideDelButton();
				    }
					mDeleteableListItemProcessor.beforeItemSelected(adapterView, view, position, id);
				}

				@Override
				protected void afterItemSelected(AdapterView<?> adapterView,
						View view, int position, long id) {
					mDeleteableListItemProcessor.afterItemSelected(adapterView, view, position, id);
				}

				@Override
				protected void onListItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// Click hooks get the inflated item content held in the row's holder as view15
					// instead of the whole row, or null when there is no holder.
					ListItemViewHolder holder = getViewHolder(view);
					View deleteableItemView = (holder != null) ? holder.view15 : null;
					mDeleteableListItemProcessor.onListItemClick(adapterView, deleteableItemView, position, id);
				}

				@Override
				protected void beforeListItemClick(AdapterView<?> adapterView,
						View view, int position, long id) {
					ListItemViewHolder holder = getViewHolder(view);
					View deleteableItemView = (holder != null) ? holder.view15 : null;
					mDeleteableListItemProcessor.beforeListItemClick(adapterView, deleteableItemView, position, id);
				}

				@Override
				protected void afterListItemClick(AdapterView<?> adapterView,
						View view, int position, long id) {
					ListItemViewHolder holder = getViewHolder(view);
					View deleteableItemView = (holder != null) ? holder.view15 : null;
					mDeleteableListItemProcessor.afterListItemClick(adapterView, deleteableItemView, position, id);
				}

				@Override
				protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
					mDeleteableListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
				}


				@Override
				protected View onCreateDisableItemView(int position,
						View convertView, ViewGroup parent) {
					return mDeleteableListItemProcessor.onCreateDisableItemView(position, convertView, parent);
				}

				@Override
				protected void onCreateItemView(int position, View convertView,
						ViewGroup parent) {
					// Inflates mListItemViewResid into the row's main layout only once per
					// recycled row; the holder keeps the result so reuse skips inflation, and then
					// the processor fills it.
					ListItemViewHolder holder = getViewHolder(convertView);
					ViewGroup mainLayout = ((ViewGroup) holder.view1);
					View deleteableItemView = holder.view15;
					// 记住布局是缓存的， 所以需要重新添加动态添加的那些View
					// 将xml layout文件添加到getView()层里面去
                    if (deleteableItemView == null) {
                    	deleteableItemView = LayoutUtils.setLayout(mContext, mainLayout, mListItemViewResid);
                        holder.view15 = deleteableItemView;
                    }
					// Exceptions thrown while the processor fills the row are logged and
					// swallowed.
					try {
						mDeleteableListItemProcessor.onCreateItemView(position, deleteableItemView, parent);
					} catch (Exception e) {
						LogUtil.i("DeleteableListView", "deleteView is null");
					}
				}
				
			}
		);
	}
	
	public final void setListItemViewResid(int resId){
		mListItemViewResid = resId;
	}
	
	public boolean getDelButtonHiddenFlg() {
		return mDelButtonFlag;
	}
	
	public void setDelButtonHiddenFlag(boolean flag) {
		mDelButtonFlag = flag;
		if (mDelButtonFlag && delBtn != null) {
			hideDeleteButton();
		}
	}
	
	protected void beforeShowDelButton(int pos){
	}
	
	protected void afterHideDelButton(int pos){
	}
    
    /**
     * The fade-out's end posts HIDE_MSG, which calls afterHideDelButton with mPos; delBtn is
     * cleared at once, so further calls do nothing.
     */
    protected void hideDelButton() {
        if(delBtn != null) {
		    delBtn.startAnimation(mAnimBtnFadeOut);
		    delBtn.setVisibility(View.GONE);
		    delBtn = null;
        }
    }
    
	/**
	 * Hides the button with no animation, so afterHideDelButton is not called.
	 */
	public void hideDeleteButton() {
        if(delBtn != null) {
		    delBtn.setVisibility(View.GONE);
		    delBtn = null;
        }
    }
    
    /**
     * Records pos in mPos and finds its row among the visible children; if that row has a delete
     * button, it fades in and gets the click listener. If the row is off screen, nothing is shown
     * but mPos still changes.
     */
    protected void showDelButton(int pos) {
    	mPos = pos;
    	beforeShowDelButton(mPos);
        mSelectView = getChildAt(pos - getFirstVisiblePosition());
        if(mSelectView != null){
            delBtn = (Button) mSelectView.findViewById(R.id.lls_list_item_del_button);
            if(delBtn != null) {
            	delBtn.startAnimation(mAnimBtnFadeIn);
            	delBtn.setVisibility(View.VISIBLE);
            	delBtn.setOnClickListener(delButtonOnClick);
            }
        }
    }
    
    public View.OnClickListener delButtonOnClick = new View.OnClickListener() {
    	@Override
        public void onClick(View view) {
    		// Clicks from any button other than the one currently shown are ignored.
    		if (view.equals(delBtn)) {
    			mAnimationEnabled = true;
    			// Disabled so that repeated taps cannot start a second deletion.
    			delBtn.setEnabled(false);
    			View selectView = getChildAt(mPos- getFirstVisiblePosition());
                if (null != selectView) {
                	mDelViewOriginalTop = selectView.getTop();
                }
    			long id = getItemIdAtPosition(mPos);
    			try {
	    			boolean deleted = mDeleteableListItemProcessor.onListItemDeleted(mListView, selectView, mPos, id);
	    			// 动画未正常结束时，延时重置动画状态
	    			if (deleted && mListView != null && mListView.mHandler != null) {
	    				mListView.mHandler.sendEmptyMessageDelayed(RESET_MSG, DELAY_TIME);
	    			}
	    			// On success the footer dividers stay off during the animation until
	    			// deleteItemRow turns them back on, and the row slides out while the listener
	    			// carries on.
	    			if (deleted) {
		    			setFooterDividersEnabled(false);
		    			if (mSelectView != null) {
		    					mSelectView.startAnimation(mAnimRowMoveOutOfLeft);
		    			}
		    			delBtn = null;
	    			} else {
	    				// A declined or failed deletion gives touch handling back and re-enables
	    				// the button.
	    				mDelViewOriginalTop = 0;
	    				mAnimationEnabled = false;
	    				if (null != delBtn){
	    					delBtn.setEnabled(true);
	    				}
	    			}
    			} catch(Exception e) {
    				mDelViewOriginalTop = 0;
    				mAnimationEnabled = false;
    				if (null != delBtn){
    					delBtn.setEnabled(true);
    				}
    			}
            }
        }
    };
    
    /**
     * Gesture state: the row and coordinates under the press, with mPosition at -1 when there is
     * no candidate row.
     */
    int mPosition = -1;
    int mX = -1;
    int mY = -1;
    int mTouchSlop = -1;
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      	// While a deletion animates, returning true consumes the touch so the list cannot change
      	// underneath it.
      	if (!mAnimationEnabled) {
      		mDeleteableListItemProcessor.onTouch(v, event);
		    if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    	// A press while the button is visible only fades it out and starts no gesture.
		    	if (delBtn != null && delBtn.getVisibility() == View.VISIBLE) {
		    		tempX=(int) event.getX();
		    		hideDelButton();
		    		return false;
		    	} else {
		    		mPosition = pointToPosition((int)event.getX(), (int)event.getY());
		    		mX = (int)event.getX();
		    		mY = (int)event.getY();
		    	}
		    } else if (event.getAction() == MotionEvent.ACTION_UP) {
		    	int rawPosition = pointToPosition((int)event.getX(), (int)event.getY());
		    	int upX = (int)event.getX();
		    	int upY = (int)event.getY();
		    	
		    	// Releasing over a different row than the one pressed cancels the gesture.
		    	if (rawPosition != mPosition) {
		    		mPosition = -1;
		    	}
		    	
		    	// A swipe needs the same row, more than GLIDE_DISTANCE of horizontal travel and
		    	// vertical drift within the touch slop; e.g. press (100,200) and release (30,205)
		    	// with slop 8 passes, since 70 > 45 and 5 <= 8. Only the selected row gets the
		    	// button.
		    	if (mPosition != -1
		    			&& Math.abs(mX - upX) > GLIDE_DISTANCE
		    			&& Math.abs(mY - upY) <= mTouchSlop) {
		    		if (mPosition == getSelectedPosition()) {
		    			if (mDelButtonFlag == true) {
		    				return false;
		    			}
		    			showDelButton(mPosition);
		    		}
		    	} else {
		    		mPosition = -1;
		    		mX = 0;
		    	}
		    }
		    // Returning false lets the ListView still handle scrolling and clicks.
		    return false;
		  }
    	return true;
    }
    
    int tempX = 1000;
    
    /**
     * Last step of a deletion: subtracts getDeletedCount from mCount, keeps the selection if it is
     * still in range, else moves it to 0, or to -1 for an empty list, and applies the new count.
     * E.g. count 5, selection 4 and one item deleted gives count 4; 4 is not < 4, so the selection
     * goes to 0. Footer dividers come back unless isRound is set.
     */
    protected void deleteItemRow() {
        try {
            if (!isRound) {
                setFooterDividersEnabled(true);
            }
			int deletedCount = mDeleteableListItemProcessor.getDeletedCount();
            mCount -= deletedCount;
            int pos = getSelectedPosition();
            if (pos < mCount) {
            	setSelectedPosition(pos);
            } else {
            	if (mCount > 0) {
            		setSelectedPosition(0);
            	} else {
            		setSelectedPosition(-1);
            	}
            }
            setCount(mCount);
            mAnimationEnabled = false;
        } catch(Exception error) {
        	mDelViewOriginalTop = 0;
        	mAnimationEnabled = false;
        }
    }
    
    /**
     * Deletes by position without the button, and out-of-range positions are ignored. A row that
     * is not on screen skips the animation and the count is updated at once.
     */
    public void deleteItemOnPosition(final int position) {
        if (position < 0 || position >= mCount) {
            return;
        }
    	mPos = position;
    	mAnimationEnabled = true;
    	try {
    		View selectView = getChildAt(mPos- getFirstVisiblePosition());
            if (null != selectView) {
            	mDelViewOriginalTop = selectView.getTop();
            }
    		long id = getItemIdAtPosition(mPos);
			boolean deleted = mDeleteableListItemProcessor.onListItemDeleted(this, selectView, mPos, id);
			if (deleted) {
				setFooterDividersEnabled(false);
				if (selectView != null) {
					selectView.startAnimation(mAnimRowMoveOutOfLeft);
				} else {
					deleteItemRow();
				}
			} else {
				mDelViewOriginalTop = 0;
				mAnimationEnabled = false;
			}
		} catch(Exception error) {
			mDelViewOriginalTop = 0;
			mAnimationEnabled = false;
		}
    }
    
    @Override
    protected void afterRefresh() {
    }
}
