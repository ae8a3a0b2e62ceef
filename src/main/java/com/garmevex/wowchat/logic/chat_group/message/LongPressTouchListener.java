/*
 * Routes long presses and single taps on RecyclerView rows to callbacks that receive the row's
 * ViewHolder. Every touch event, whether in the intercept or the touch pass, is fed to one
 * GestureDetectorCompat. The detector's listener finds the child under the event and hands its
 * holder to the abstract onItemLongPress or to onItemSingleTap, which does nothing unless
 * overridden.
 */
package com.garmevex.wowchat.logic.chat_group.message;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.GestureDetectorCompat;

public abstract class LongPressTouchListener implements RecyclerView.OnItemTouchListener {
   private GestureDetectorCompat gestureDetector;
   private RecyclerView recyclerView;

   public LongPressTouchListener(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
      this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemGestureListener());
   }

   @Override
   public void onTouchEvent(RecyclerView view, MotionEvent event) {
      this.gestureDetector.onTouchEvent(event);
   }

   @Override
   public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
      this.gestureDetector.onTouchEvent(event);
      // Never intercepting leaves scrolling and child clicks to the RecyclerView; this listener
      // only watches the events.
      return false;
   }

   @Override
   public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
   }

   public abstract void onItemLongPress(RecyclerView.ViewHolder holder);

   public void onItemSingleTap(RecyclerView.ViewHolder holder) {
   }

   private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
      @Override
      public void onLongPress(MotionEvent event) {
         // Presses over empty space, where findChildViewUnder returns null, fire no callback.
         View view = LongPressTouchListener.this.recyclerView.findChildViewUnder(event.getX(), event.getY());
         if (view != null) {
            RecyclerView.ViewHolder holder = LongPressTouchListener.this.recyclerView.getChildViewHolder(view);
            LongPressTouchListener.this.onItemLongPress(holder);
         }

      }

      @Override
      public boolean onSingleTapUp(MotionEvent event) {
         View view = LongPressTouchListener.this.recyclerView.findChildViewUnder(event.getX(), event.getY());
         if (view != null) {
            RecyclerView.ViewHolder holder = LongPressTouchListener.this.recyclerView.getChildViewHolder(view);
            LongPressTouchListener.this.onItemSingleTap(holder);
         }

         // Returns true even when no row was under the tap.
         return true;
      }
   }
}
