/*
 * Turns ListView scroll positions into header offsets for BaseCommentFragment, fades the header
 * text as the spacer scrolls away, and passes scroll-state changes on to the fragment's optional
 * scrollListener.
 */
package com.fennoro.mm.view.base.comment;

import android.view.View;
import android.widget.AbsListView;

import com.fennoro.mm.MainActivity;

class CommentScrollListener implements AbsListView.OnScrollListener {

    final BaseCommentFragment fragment;

    CommentScrollListener(BaseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // With no adapter the header is held fully shown, whatever position the list reports.
        if (BaseCommentFragment.adapterEmpty) {

            fragment.onScrollOffset(0);

        } else {

            View firstChild = listView.getChildAt(0);
            assert firstChild != null;

            // 将headerview全部隐藏的高度设为-Height
            int height = (int) (MainActivity.itemSize * 0.83);

            // While the spacer is the first visible child its top is the scroll distance; once it
            // has scrolled off, the header counts as fully hidden at -headerHeight. height, the
            // collapse stop, is itemSize times 0.83, e.g. 498 for itemSize 600.
            int scrollOffset;
            if (firstChild == fragment.headerSpacer)
                scrollOffset = firstChild.getTop();
            else
                scrollOffset = -fragment.headerHeight;

            // 监听headerView相对位置(监听是否在顶端)
            if (scrollOffset == 0) {
                fragment.atTop = true;
            } else {
                fragment.atTop = false;
            }

            // Above the stop the offset is passed on and, when not positive, the fade alpha
            // follows it.
            if (scrollOffset > -height) {
                fragment.onScrollOffset(scrollOffset);// -height-->0
                // 拖动0与-height间的比例
                if (scrollOffset <= 0) {
                    // Example: offset -150 with itemSize 600 gives 0.25, so alpha is 0.75. Offset
                    // 0 (a fling straight back to the top) gives full alpha again.
                    float insetRatio = (float) Math.abs(scrollOffset) / MainActivity.itemSize;
                    // 保存两位小数
                    insetRatio = (float) Math.round(insetRatio * 100) / 100;
                    // 渐变透明
                    fragment.contentText.setAlpha(1 - insetRatio);
                    fragment.forwardContainer.setAlpha(1 - insetRatio);
                }
            } else {
                // At or past the stop the header is held at -height rather than -headerHeight and
                // both text views stay at alpha 0.15; a single-line content text gains one
                // trailing newline, once per fragment.
                fragment.onScrollOffset(-height);// -height
                if (fragment.needNewline) {
                    if (fragment.contentText.getLineCount() == 1) {
                        fragment.contentText.setText(fragment.contentText.getText().toString() + "\n");
                        fragment.needNewline = false;
                    }
                }
                // 始终保持15%的透明度
                fragment.contentText.setAlpha(0.15f);
                fragment.forwardContainer.setAlpha(0.15f);
            }

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarded only when the fragment has an outer listener; null means state changes are
        // ignored.
        if (fragment.scrollListener != null) {
            fragment.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
