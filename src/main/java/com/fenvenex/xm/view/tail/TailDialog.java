package com.fenvenex.xm.view.tail;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.fenvenex.xm.view.overlay.PlaybackControl;

/**
 * 尾屏弹窗
 */
public class TailDialog extends Dialog {
    private PlaybackControl listener;

    public TailDialog(Context context, int themeRes) {
        super(context, themeRes);
    }

    public void setListener(PlaybackControl listener) {
        this.listener = listener;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        listener.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        try{
            super.show();
            listener.play();
        }catch(Exception e){

        }
    }
}
