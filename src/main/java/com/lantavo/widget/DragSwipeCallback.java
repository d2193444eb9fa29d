/*
 * Drives drag-and-drop reordering and drag-to-delete for a RecyclerView whose items are backed by
 * a list of strings and a list of video items. ItemTouchHelper calls onMove to reorder the
 * strings, onChildDraw on every frame to test whether the dragged view has crossed a threshold
 * derived from the scroll view's height, and clearView when the gesture ends. The flag dragging is
 * set when ItemTouchHelper asks for an animation duration, and it gates deletion: only then does
 * reaching the zone remove the item from one of the two lists. A DragStateListener hears about
 * zone entry, drag start and end, and deletions.
 */
package com.lantavo.widget;

import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lantavo.activity.R;
import com.lantavo.mvp.view.activity.ShareAddActivity;

import java.util.Collections;
import java.util.List;

import app.helper.DensityUtils;

public class DragSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Kept between calls and set only for a staggered grid, so other layout managers get whatever
     * values these last held, zero at first.
     */
    private int swipeFlags;
    private int dragFlags;
    /**
     * True from the first getAnimationDuration call until resetDragState; while false, reaching
     * the delete zone only reports it and removes nothing.
     */
    private boolean dragging;
    /**
     * Reordered by onMove, and the list an item is deleted from when dataList is empty.
     */
    private List<String> stringList;
    /**
     * Deleted from when it is non-empty; onMove never reorders it.
     */
    private List<ShareAddActivity.VideoItem> dataList;
    /**
     * Holds the adapter and both lists by reference; onMove and onChildDraw change these lists in
     * place.
     */
    public DragSwipeCallback(RecyclerView.Adapter adapter, List<String> stringList, List<ShareAddActivity.VideoItem> dataList, NestedScrollView scrollView) {
        this.adapter = adapter;
        this.dataList = dataList;
        this.scrollView = scrollView;
        this.stringList = stringList;
    }

    private NestedScrollView scrollView;

    private DragStateListener listener;

    private RecyclerView.Adapter adapter;

    /**
     * Each step lowers the dY threshold in onChildDraw by one d34 dimension, so the delete zone is
     * reached after a shorter drag.
     */
    private int dragOffsetStep = 0;

    public void setListener(DragStateListener listener) {
        this.listener = listener;
    }

    public void setOffsetStep(int step) {
        this.dragOffsetStep = step;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();//拖动的position
        int toPosition = target.getAdapterPosition();//目标position
        // An adapter position equal to stringList.size(), one past the last string, can neither be
        // dragged nor be a drop target.
        if (toPosition == stringList.size() || stringList.size() == fromPosition) {
            return false;
        }

        //目的是让数据跟着动
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(stringList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(stringList, i, i - 1);
            }
        }

        // Returning true tells ItemTouchHelper the move was applied, so the drag continues from
        // the new position.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //获取传递Drag和Swipe的初始数值，交给系统处理;
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // All four directions are allowed for dragging and none for swiping.
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT
                    | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 不能通过长按激活拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Drags therefore start only when ItemTouchHelper.startDrag is called for a holder.
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // With no listener this returns before super.onChildDraw, so the view is not moved with
        // the finger.
        if (listener == null)
            return;

        int itemBottom = DensityUtils.getResources(scrollView.getContext()).getDimensionPixelSize(R.dimen.d100);
        int deleteBottom = DensityUtils.getResources(scrollView.getContext()).getDimensionPixelSize(R.dimen.d160);
        int deleteOffsetBottom = DensityUtils.getResources(scrollView.getContext()).getDimensionPixelSize(R.dimen.d10);//多缩小几个像素
        // The threshold is a downward dY offset: with a scroll view 2000 px tall, an item bottom
        // at 400, the four dimensions resolving to 200, 320, 20 and 68 px and one offset step, it
        // is 2000 - 200 - 400 - 320 + 20 - 68 = 1032.
        int deleteOffsetHight = scrollView.getHeight() - itemBottom - viewHolder.itemView.getBottom() - deleteBottom  + deleteOffsetBottom
                - dragOffsetStep * DensityUtils.getResources(scrollView.getContext()).getDimensionPixelSize(R.dimen.d34)  ;
        // Before release, crossing the threshold only reports the zone; once dragging is set, the
        // item is hidden and removed from dataList or, if that is empty, from stringList, and the
        // listener is told.
        if (dY >= deleteOffsetHight) {
            listener.onDeleteZone(true);
            Log.v("deleteState", "true");
            if (dragging) {
                if (dataList.size() == 0){
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    stringList.remove(viewHolder.getAdapterPosition());
                }else {
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                    dataList.remove(viewHolder.getAdapterPosition());
                }
                listener.onItemDeleted();
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                resetDragState();
                // Returns before super.onChildDraw, so the removed view gets no translation for
                // this frame.
                return;
            }
        } else {
            // An invisible view here means an earlier deletion hid it, so the drag is reported as
            // no longer active.
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                listener.onDragActive(false);
                Log.v("deleteState", "false");
            }

            listener.onDeleteZone(false);
            Log.v("deleteState", "false");
        }

        // The default drawing translates the view by dX and dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //ACTION_STATE_DRAG:
        //当选中Item时候会调用
        if (2 == actionState && listener != null) {
            listener.onDragActive(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rebinds every item so the views match the lists after any moves or deletion.
        adapter.notifyDataSetChanged();
        resetDragState();
        if (null != listener) {
            listener.onDragCleared();
        }
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // ItemTouchHelper asks for this duration when it starts animating a released item, so
        // setting the flag here marks that the finger has let go; the next frame drawn inside the
        // zone deletes the item.
        dragging = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }
    /**
     * Tells the listener that the zone and the drag are over and clears dragging; runs after a
     * deletion and from clearView.
     */
    private void resetDragState() {
        if (null != listener) {
            listener.onDeleteZone(false);
            listener.onDragActive(false);
        }

        dragging = false;
    }
    /**
     * onDeleteZone may fire on every drawn frame, repeating the same value.
     */
    public interface DragStateListener {
        /**
         * @param deleteZone TRUE if you have to start delete zone
         */
        void onDeleteZone(boolean deleteZone);

        void onDragActive(boolean active);

        /**
         * Called after the item has left its list and before notifyItemRemoved.
         */
        void onItemDeleted();

        /**
         * Called last in clearView, after the adapter is refreshed and the drag state reset.
         */
        void onDragCleared();
    }
}
