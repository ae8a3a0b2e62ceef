package com.garmevex.wowchat.logic.chat_friend.history;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zb.global.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnreadBadgesTest {

    /** The chat screen's badge views, under the ids the chat layout gives them. */
    private Activity chatScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout root = new LinearLayout(activity);
        Button bottom = new Button(activity);
        bottom.setId(R.id.wc_btn_chatting_list_view_unread_ballon);
        bottom.setVisibility(View.GONE);
        LinearLayout top = new LinearLayout(activity);
        top.setId(R.id.wc_ll_btn_unreadmsg_top);
        top.setVisibility(View.GONE);
        TextView topText = new TextView(activity);
        topText.setId(R.id.wc_tv_unreadmsg_top);
        top.addView(topText);
        root.addView(bottom);
        root.addView(top);
        activity.setContentView(root);
        return activity;
    }

    @Test
    public void newMessagesAreCountedUntilTheBadgeTakesTheListDown() {
        Activity activity = chatScreen();
        final List<String> clicks = new ArrayList<String>();
        BottomUnreadBadge badge = new BottomUnreadBadge(activity, R.id.wc_btn_chatting_list_view_unread_ballon) {
            @Override
            protected void onBadgeClick() {
                clicks.add("scroll to bottom");
            }
        };
        badge.addUnreadCount(1);
        badge.addUnreadCount(1);
        Button button = (Button) activity.findViewById(R.id.wc_btn_chatting_list_view_unread_ballon);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("2 new messages", button.getText().toString());

        button.performClick();
        assertEquals(1, clicks.size());
        assertEquals(View.GONE, button.getVisibility());
        badge.addUnreadCount(1);
        assertEquals("1 new messages", button.getText().toString());
    }

    @Test
    public void theTopBadgeShowsOnlyWhileMessagesAreUnread() {
        Activity activity = chatScreen();
        TopUnreadBadge badge = new TopUnreadBadge(activity) {
            @Override
            protected void onBadgeClick() {
            }
        };
        View top = activity.findViewById(R.id.wc_ll_btn_unreadmsg_top);
        badge.setUnreadCount(0);
        assertEquals(View.GONE, top.getVisibility());
        badge.setUnreadCount(5);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("5 unread messages", ((TextView) activity.findViewById(R.id.wc_tv_unreadmsg_top)).getText().toString());
        top.performClick();
        assertEquals(View.GONE, top.getVisibility());
    }
}
