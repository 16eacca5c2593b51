/*
 * Bridges DragableListView to a replaceable GenDragableProcessor that receives rows typed as
 * GenListRowView. initialize sets the row layout resource. onAttachedToWindow installs a
 * DragableProcessor that forwards each click, enable, row-creation, drag and drop call to the
 * current mGenDragableProcessor, applying the round-list row defaults before item creation. The
 * default processor does nothing and enables every row.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class GenDragableListView extends DragableListView 
{
  // . / Constructor.
  //////////////////////////////////////////////////////////////////////
  public GenDragableListView(Context context)
  {
    this(context, null);
  }

  public GenDragableListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public GenDragableListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  // . / Methods.
  //////////////////////////////////////////////////////////////////////
  protected void initialize()
  {
    super.initialize();
    // Set after super.initialize so this row layout id replaces any value the base class set.
    setListItemViewResid(33685535);
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Each forwarding method reads mGenDragableProcessor when it is called, so swapping the
    // processor after attachment takes effect on the next callback.
    setDragableProcessor(new DragableListView.DragableProcessor()
    {
      protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        GenDragableListView.this.mGenDragableProcessor.afterListItemClick(parent, (GenListRowView)view, position, id);
      }

      protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        GenDragableListView.this.mGenDragableProcessor.beforeListItemClick(parent, (GenListRowView)view, position, id);
      }

      protected boolean isEnabled(int position)
      {
        return GenDragableListView.this.mGenDragableProcessor.isEnabled(position);
      }

      protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent)
      {
        return GenDragableListView.this.mGenDragableProcessor.onCreateDisableItemView(position, convertView, parent);
      }

      protected void onCreateItemView(int position, View view, ViewGroup parent)
      {
        // On round lists, padding and text sizes are reset before the processor customises the
        // row, so the processor's changes win.
        GenListRowView rowView = (GenListRowView)view;
        if (GenDragableListView.this.isRound()) {
          rowView.setDefaultRound();
        }
        GenDragableListView.this.mGenDragableProcessor.onCreateItemView(position, (GenListRowView)view, parent);
      }

      protected void onDrag(int from, int to)
      {
      	// Drag and drop positions are passed through unchanged, as the from and to indexes given
      	// by the base class.
      	GenDragableListView.this.mGenDragableProcessor.onDrag(from, to);
      }

      protected void onDrop(int from, int to)
      {
      	GenDragableListView.this.mGenDragableProcessor.onDrop(from, to);
      }

      protected void onListItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        GenDragableListView.this.mGenDragableProcessor.onListItemClick(parent, (GenListRowView)view, position, id);
      }
    });
  }

  public final void setGenDragableProcessor(GenDragableProcessor processor)
  {
  	// Null restores a default processor, so the forwarding calls never dereference null.
  	this.mGenDragableProcessor = processor;
    if (this.mGenDragableProcessor == null) 
    {
    	this.mGenDragableProcessor = new GenDragableProcessor();
    }
  }

  // . / Class GenDragableProcessor
  //////////////////////////////////////////////////////////////////////
  public static class GenDragableProcessor
  {
    protected void afterListItemClick(AdapterView<?> parent, GenListRowView rowView, int position, long id)
    {
    }

    protected void beforeListItemClick(AdapterView<?> parent, GenListRowView rowView, int position, long id)
    {
    }

    protected boolean isEnabled(int position)
    {
      // By default every position is enabled.
      return true;
    }

    protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent)
    {
      // By default, disabled rows get a null view.
      return null;
    }

    protected void onCreateItemView(int position, GenListRowView rowView, ViewGroup parent)
    {
    }

    protected void onDrag(int from, int to)
    {
    }

    protected void onDrop(int from, int to)
    {
    }

    protected void onListItemClick(AdapterView<?> parent, GenListRowView rowView, int position, long id)
    {
    }
  }

  // . / Variables.
  //////////////////////////////////////////////////////////////////////
  private GenDragableProcessor mGenDragableProcessor = new GenDragableProcessor();
}
