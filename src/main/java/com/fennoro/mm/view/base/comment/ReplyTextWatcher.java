/*
 * Keeps the reply bar in step with the text field: it blocks typing when the shared item allows
 * neither reply nor forward, and otherwise updates the character counter, its colour and the send
 * button.
 */
package com.fennoro.mm.view.base.comment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.fennoro.mm.R;

class ReplyTextWatcher implements TextWatcher {

    final BaseCommentFragment fragment;
    private int lastStart;

    ReplyTextWatcher(BaseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        lastStart = start;

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // With no remaining forwards and replying off, any text is cleared and the field disabled;
        // clearing fires this method again with length 0, which only disables the field again.
        if (CommentNewActivity.secretInfo.remainForwardCount == 0 && !CommentNewActivity.secretInfo.canReply) {
            if (editable.length() > 0) {
                BaseCommentFragment.replyEdit.setText("");
            }
            BaseCommentFragment.replyEdit.setEnabled(false);
        } else {
            // Above 78 characters the counter switches to the fixed colour 0xFFFE4227, e.g. at 79
            // characters; 78 or fewer use light grey.
            if (editable.length() > 78) {
                fragment.countText.setTextColor(0xFFFE4227);
            } else {
                fragment.countText.setTextColor(Color.LTGRAY);
            }
            fragment.countText.setText(BaseCommentFragment.activity.getString(R.string.comment_number,
                    String.valueOf(editable.length())));

            // Send is clickable, with the enabled icon, only while the field holds at least one
            // character.
            if (editable.length() > 0) {
                fragment.sendButton.setClickable(true);
                fragment.sendButton.setImageResource(R.drawable.ic_send_btn_enabled);
            } else {
                fragment.sendButton.setClickable(false);
                fragment.sendButton.setImageResource(R.drawable.ic_send_btn_disabled);
            }


        }

    }
}
