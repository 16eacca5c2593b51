/*
 * Adds a per-row delete button to DeleteableListView and routes the list's row callbacks to a
 * replaceable GenDeleteableListItemProcessor. showDelButton records the row position in mPos,
 * hides two views in that row, and fades in the row's button. The button's listener reads mPos
 * back and asks the processor's onListItemDeleted whether to delete: on true the row plays its
 * move-out animation, and on false the button comes back. deleteItemRow then lowers the row count
 * by the processor's getDeletedCount. mPos, mSelectView and delBtn are shared between these steps,
 * so showDelButton must run before the listener can act.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class GenDeleteableListView extends DeleteableListView
{
  // . / GenDeleteableListView Constructor Methods.
  //////////////////////////////////////////////////////////////////////
  public GenDeleteableListView(Context context)
  {
    // The two-argument constructor called here already runs initializeAnimation, whose body is
    // empty.
    this(context, null);
    initializeAnimation(context);
  }

  public GenDeleteableListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initializeAnimation(context);
  }

  public GenDeleteableListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initializeAnimation(context);
  }

  /**
   * Listener that showDelButton attaches to the button. It uses the mPos that showDelButton
   * stored. The button is disabled first, so further taps are ignored until the processor answers
   * false or the row animates away.
   */
  public View.OnClickListener genDelButtonOnClick = new View.OnClickListener() {
    public void onClick(View v) {
      if (v.equals(delBtn)) {
        delBtn.setEnabled(false);
        // Child views are numbered from the first visible row, so the adapter position is shifted:
        // mPos 12 with first visible position 10 gives child 2.
        View curView = mListView.getChildAt(mPos - mListView.getFirstVisiblePosition());
        long id = mListView.getItemIdAtPosition(mPos);
        ListItemViewHolder viewHolder = getViewHolder(curView);
        // The processor receives the holder's view15 cast to GenListRowView, plus the adapter
        // position and item id. The default processor returns false, which always re-enables the
        // button.
        if (mGenDeleteableListItemProcessor.onListItemDeleted(mListView, (GenListRowView) viewHolder.view15, mPos, id))
          mSelectView.startAnimation(mAnimRowMoveOutOfLeft);
        else
          delBtn.setEnabled(true);
      }
    }
  };

  // . / GenDeleteableListView Methods.
  //////////////////////////////////////////////////////////////////////
  private void initializeAnimation(Context context)
  {
  }

  /**
   * Shows the two views that beforeShowDelButton hid in the row at adapter position pos. When that
   * row is not on screen, getChildAt returns null and nothing changes.
   */
  protected void afterHideDelButton(int pos)
  {
    mSelectView = this.mListView.getChildAt(pos - this.mListView.getFirstVisiblePosition());
    if (this.mSelectView != null) {
      // Neither lookup is null-checked, so the row layout must contain both ids.
      TextView rightAttrView = (TextView)this.mSelectView.findViewById(33816684);
      ImageView rightImageView = (ImageView)this.mSelectView.findViewById(33816685);
      rightAttrView.setVisibility(View.VISIBLE);
      rightImageView.setVisibility(View.VISIBLE);
    }
  }

  protected void beforeShowDelButton(int pos)
  {
    // Stores the position before anything else, because the delete listener reads mPos later.
    this.mPos = pos;
    this.mSelectView = this.mListView.getChildAt(pos - this.mListView.getFirstVisiblePosition());
    if (this.mSelectView != null) {
      TextView rightAttrView = (TextView)this.mSelectView.findViewById(33816684);
      ImageView rightImageView = (ImageView)this.mSelectView.findViewById(33816685);
      // GONE removes both views from the row layout while the button is shown; afterHideDelButton
      // reverses this with VISIBLE.
      rightAttrView.setVisibility(View.GONE);
      rightImageView.setVisibility(View.GONE);
    }
  }

  /**
   * Runs after a row is removed. Round lists skip re-enabling footer dividers. With the default
   * processor each delete subtracts 1, so mCount 10 becomes 9. The new count goes to setCount, and
   * the selection is cleared with -1.
   */
  protected void deleteItemRow()
  {
    if (!this.isRound) {
      this.mListView.setFooterDividersEnabled(true);
    }
    int deleteCount = this.mGenDeleteableListItemProcessor.getDeletedCount();
    this.mCount -= deleteCount;
    setCount(this.mCount);
    setSelectedPosition(-1);
  }

  public final void setGenDeleteableListItemProcessor(GenDeleteableListItemProcessor processor)
  {
    // A null argument falls back to a fresh default processor, so the forwarding calls below never
    // meet a null processor.
    this.mGenDeleteableListItemProcessor = processor;
    if (this.mGenDeleteableListItemProcessor == null) {
    	this.mGenDeleteableListItemProcessor = new GenDeleteableListItemProcessor();
    }
  }

  protected void initialize()
  {
    super.initialize();
    // Set after super.initialize, so this row layout id overrides any value the base class sets
    // there.
    setListItemViewResid(33685535);
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // A new adapter processor is installed on each attach. It reads
    // mGenDeleteableListItemProcessor at call time, so setGenDeleteableListItemProcessor works
    // before or after attachment.
    setDeleteableListItemProcessor(new DeleteableListView.DeleteableListItemProcessor()
    {
      protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        GenDeleteableListView.this.mGenDeleteableListItemProcessor.afterListItemClick(parent, (GenListRowView)view, position, id);
      }

      protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        GenDeleteableListView.this.mGenDeleteableListItemProcessor.beforeListItemClick(parent, (GenListRowView)view, position, id);
      }

      protected boolean isEnabled(int position)
      {
        return GenDeleteableListView.this.mGenDeleteableListItemProcessor.isEnabled(position);
      }

      protected void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
      {
        GenDeleteableListView.this.mGenDeleteableListItemProcessor.onCreateContextMenu(menu, view, menuInfo);
      }

      protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent)
      {
        return GenDeleteableListView.this.mGenDeleteableListItemProcessor.onCreateDisableItemView(position, convertView, parent);
      }

      protected void onCreateItemView(int position, View view, ViewGroup parent)
      {
        // Round lists get the row defaults first. Whatever the processor sets in onCreateItemView
        // then takes precedence.
        GenListRowView rowView = (GenListRowView)view;
        if (GenDeleteableListView.this.isRound()) {
          rowView.setDefaultRound();
        }
        GenDeleteableListView.this.mGenDeleteableListItemProcessor.onCreateItemView(position, (GenListRowView)view, parent);
      }

      protected void onListItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        GenDeleteableListView.this.mGenDeleteableListItemProcessor.onListItemClick(parent, (GenListRowView)view, position, id);
      }
    });
  }

  protected void showDelButton(int index) {
    this.mPos = index;
    beforeShowDelButton(index);
    // If the row is off screen, mSelectView is null and no button is shown, although mPos has
    // still been updated.
    this.mSelectView = this.mListView.getChildAt(index - this.mListView.getFirstVisiblePosition());
    if (this.mSelectView != null) {
      // Each call rebinds delBtn to the button inside the current row, so the listener's equals
      // check matches only that row's button.
      this.delBtn = ((Button)this.mSelectView.findViewById(33816677));
      this.delBtn.startAnimation(this.mAnimBtnFadeIn);
      this.delBtn.setVisibility(View.VISIBLE);
      this.delBtn.setOnClickListener(this.genDelButtonOnClick);
    }
  }

  // . / GenDeleteableListItemProcessor.
  //////////////////////////////////////////////////////////////////////
  public static class GenDeleteableListItemProcessor
  {
    protected void afterListItemClick(AdapterView<?> parent, GenListRowView rowView, int position, long id)
    {
    }

    protected void beforeListItemClick(AdapterView<?> parent, GenListRowView rowView, int position, long id)
    {
    }

    protected void onListItemClick(AdapterView<?> parent, GenListRowView rowView, int position, long id)
    {
    }

    /**
     * Number of rows one delete removes from the count. Override this when a single delete takes
     * out more than one row.
     */
    protected int getDeletedCount() {
      return 1;
    }

    protected boolean isEnabled(int position)
    {
      return true;
    }

    protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent)
    {
      // Default for disabled rows: returns null.
      return null;
    }

    protected void onCreateItemView(int position, GenListRowView rowView, ViewGroup parent)
    {
    }

    protected void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
    }

    protected boolean onListItemDeleted(AdapterView<?> parent, GenListRowView rowView, int position, long id)
    {
    	// The default declines every delete, so the row stays and its button is re-enabled.
    	return false;
    }
  }

  // . / Variables.
  //////////////////////////////////////////////////////////////////////
  private GenDeleteableListItemProcessor mGenDeleteableListItemProcessor = new GenDeleteableListItemProcessor();
}
