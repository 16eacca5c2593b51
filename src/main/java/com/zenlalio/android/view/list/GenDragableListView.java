package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Dragable list whose rows are GenListRowView instances. Every callback is forwarded to
 * mGenDragableProcessor, which defaults to a processor with no-op hooks.
 */
public class GenDragableListView extends DragableListView 
{
  // . / Constructor.
  //////////////////////////////////////////////////////////////////////
  public GenDragableListView(Context paramContext)
  {
    // Delegates to the two-argument constructor, so both paths share the same setup.
    this(paramContext, null);
  }

  public GenDragableListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public GenDragableListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  // . / Methods.
  //////////////////////////////////////////////////////////////////////
  protected void initialize()
  {
    super.initialize();
    // This uses the same row layout id as GenListView and GenDeleteableListView. The forwarding
    // casts rely on that layout producing GenListRowView rows.
    setListItemViewResid(33685535);
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // A new adapter is installed on every attach. It reads the field at call time, so setting the
    // processor before or after attaching both work.
    setDragableProcessor(new DragableListView.DragableProcessor()
    {
      protected void afterListItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
      {
        GenDragableListView.this.mGenDragableProcessor.afterListItemClick(paramAdapterView, (GenListRowView)paramView, paramInt, paramLong);
      }

      protected void beforeListItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
      {
        GenDragableListView.this.mGenDragableProcessor.beforeListItemClick(paramAdapterView, (GenListRowView)paramView, paramInt, paramLong);
      }

      protected boolean isEnabled(int paramInt)
      {
        return GenDragableListView.this.mGenDragableProcessor.isEnabled(paramInt);
      }

      protected View onCreateDisableItemView(int paramInt, View paramView, ViewGroup paramViewGroup)
      {
        return GenDragableListView.this.mGenDragableProcessor.onCreateDisableItemView(paramInt, paramView, paramViewGroup);
      }

      protected void onCreateItemView(int paramInt, View paramView, ViewGroup paramViewGroup)
      {
        GenListRowView rowView = (GenListRowView)paramView;
        // Round defaults are applied first, so the processor's own styling overrides them.
        if (GenDragableListView.this.isRound()) {
          rowView.setDefaultRound();
        }
        GenDragableListView.this.mGenDragableProcessor.onCreateItemView(paramInt, (GenListRowView)paramView, paramViewGroup);
      }

      protected void onDrag(int paramInt1, int paramInt2)
      {
      	// Both positions are passed through unchanged.
      	GenDragableListView.this.mGenDragableProcessor.onDrag(paramInt1, paramInt2);
      }

      protected void onDrop(int paramInt1, int paramInt2)
      {
      	GenDragableListView.this.mGenDragableProcessor.onDrop(paramInt1, paramInt2);
      }

      protected void onListItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
      {
        GenDragableListView.this.mGenDragableProcessor.onListItemClick(paramAdapterView, (GenListRowView)paramView, paramInt, paramLong);
      }
    });
  }

  /**
   * A null argument falls back to a fresh default processor, so the field is never null.
   */
  public final void setGenDragableProcessor(GenDragableProcessor paramGenDragableProcessor)
  {
  	this.mGenDragableProcessor = paramGenDragableProcessor;
    if (this.mGenDragableProcessor == null) 
    {
    	this.mGenDragableProcessor = new GenDragableProcessor();
    }
  }

  // . / Class GenDragableProcessor
  //////////////////////////////////////////////////////////////////////
  public static class GenDragableProcessor
  {
    /**
     * Default hooks do nothing, report every row enabled and supply no disabled-row view.
     */
    protected void afterListItemClick(AdapterView<?> paramAdapterView, GenListRowView paramGenListRowView, int paramInt, long paramLong)
    {
    }

    protected void beforeListItemClick(AdapterView<?> paramAdapterView, GenListRowView paramGenListRowView, int paramInt, long paramLong)
    {
    }

    protected boolean isEnabled(int paramInt)
    {
      return true;
    }

    protected View onCreateDisableItemView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      return null;
    }

    protected void onCreateItemView(int paramInt, GenListRowView paramGenListRowView, ViewGroup paramViewGroup)
    {
    }

    protected void onDrag(int paramInt1, int paramInt2)
    {
    }

    protected void onDrop(int paramInt1, int paramInt2)
    {
    }

    protected void onListItemClick(AdapterView<?> paramAdapterView, GenListRowView paramGenListRowView, int paramInt, long paramLong)
    {
    }
  }

  // . / Variables.
  //////////////////////////////////////////////////////////////////////
  private GenDragableProcessor mGenDragableProcessor = new GenDragableProcessor();
}
