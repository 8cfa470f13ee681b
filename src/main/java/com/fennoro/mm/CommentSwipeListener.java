/*
 * Turns horizontal drags on one comment row into opening or closing its action button. Down
 * records the start x and closes any other open row. Move marks a swipe once the drag passes 1
 * pixel and stops the parent list from intercepting. Up re-allows interception, then calls the
 * adapter's showActions or resetSwipe. The left-swipe path also sets
 * CommentNewActivity.currentComment, which CommentMenuClickListener later reads.
 */
package com.fennoro.mm;

import android.view.MotionEvent;
import android.view.View;

import com.fennoro.mm.view.base.comment.CommentNewActivity;

class CommentSwipeListener implements View.OnTouchListener {
    private float downX;
    final CommentAdapter adapter;
    private boolean isSwiping;
    private boolean isSwipeLeft;

    CommentSwipeListener(CommentAdapter commentAdapter) {
        adapter = commentAdapter;
    }

    public boolean onTouch(View v, MotionEvent event) {
        ViewHolder holder;
        holder = (ViewHolder) v.getTag();
        CommentItem item = (CommentItem) v.getTag(R.id.comment);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                isSwipeLeft = false;
                if (adapter.currentItemView != null && !item.id.equals(adapter.currentItem.id)) {
                    adapter.resetSwipe(adapter.currentItemView, adapter.currentReplyView);
                }
                // Returning true claims the gesture so that the later move and up events reach
                // this listener.
                return true;
            case MotionEvent.ACTION_UP:
                MainActivity.instance.contentList.requestDisallowInterceptTouchEvent(false);
                if (isSwiping && isSwipeLeft) {
                    CommentNewActivity.currentComment = (CommentItem) v.getTag(R.id.comment);
                    // Uses the same test as CommentMenuClickListener, so the button label matches
                    // the action a tap runs.
                    if (CommentNewActivity.currentComment == null || !CommentNewActivity.currentComment.canDelete)
                        holder.replyCountView.setText(adapter.context.getString(R.string.menu_report));
                    else
                        holder.replyCountView.setText(adapter.context.getString(R.string.rekoo_delete));
                    adapter.showActions(holder.rootView, holder.replyCountView, item, holder);

                    isSwiping = false;

                    return true;
                }
                //右滑时收回已展开的菜单
                if (isSwiping && !isSwipeLeft
                        &&
                        holder.replyCountView.getVisibility() == View.VISIBLE) {

                    adapter.resetSwipe(holder.rootView, holder.replyCountView);
                    isSwiping = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //如果坐标发生变化，就当做是滑动，而不是单击
                MainActivity.instance.contentList.requestDisallowInterceptTouchEvent(true);
                //水平偏移超过1像素当做滑动
                if (downX - event.getX() > 1
                        && holder.replyCountView.getVisibility() == View.GONE) {
                    isSwiping = true;
                    isSwipeLeft = true;
                    return true;
                } else if (event.getX() - downX > 1
                        && holder.replyCountView.getVisibility() == View.VISIBLE) {
                    isSwiping = true;
                    isSwipeLeft = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
