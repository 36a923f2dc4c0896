/*
 * Hosts the message list screen. It sets the layout, sets up a title bar whose back button
 * finishes the activity and attaches the message fragment. Each time the activity is created it
 * commits the read message cache, which clears the unread count and posts its event.
 */
package com.pelraria.busniess.message.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.message.cache.ReadMessageCache;
import com.pelraria.busniess.message.view.fragment.MessageFragment;
import com.pelraria.common.view.widget.TitleBar;
import com.songda.luckystep.R;

public class MessageActivity extends BaseActivity {

    private TitleBar titleBar;
    private MessageFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        initTitleBar();
        flushReadState();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_message);
        titleBar.setTitelText("消息");
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The fragment is looked up first so that a recreated activity, whose fragment manager has
        // already put one back into ll_message, does not get a second copy.
        fragment = (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.ll_message);
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment = MessageFragment.newInstance();
            transaction.add(R.id.ll_message, fragment);
            transaction.commit();
        }
    }

    private void flushReadState() {
        ReadMessageCache.getInstance().commit();
    }
}
