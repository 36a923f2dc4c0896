/*
 * Toast with an app-supplied layout, shared as one static instance. makeText creates that instance
 * on first use and afterwards only updates its text and duration. setText writes into the layout's
 * message TextView instead of the platform's own view.
 */
package com.fenvenex.shadow.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenex.res.R;

import java.lang.reflect.Field;

public class CustomToast extends Toast {
    /**
     * Null until the first makeText call. That call's context builds the instance and its layout,
     * and later calls with other contexts reuse them.
     */
    private static CustomToast instance;
    private TextView messageView;

    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        if (instance == null) {
            instance = new CustomToast(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.xm_layout_toast, null);
            TextView tv = (TextView) view.findViewById(R.id.msg);
            instance.setMessageView(tv);
            instance.messageView.setText(text);

            instance.setView(view);
            instance.setDuration(duration);
            instance.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            // Goes through the overridden setText, so the text lands in the message view stored on
            // first creation.
            instance.setText(text);
            instance.setDuration(duration);
        }
        // Runs on both paths and reapplies the background using the current call's context
        // resources.
        instance.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xm_shape_toast));
        return instance;
    }

    public void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void setText(CharSequence msg) {
        messageView.setText(msg);
    }

    @Override
    public void show() {
        hookToastHandler();
        super.show();
    }

    // On API 25 the toast's internal handler is wrapped so its exceptions are swallowed
    private void hookToastHandler() {
        if (Build.VERSION.SDK_INT == 25) {
            try {
                Field mTN = Toast.class.getDeclaredField("mTN");
                mTN.setAccessible(true);
                Field mHandler = mTN.getType().getDeclaredField("mHandler");
                mHandler.setAccessible(true);
                // Reads the toast's TN object and its current handler. On a later show, that
                // handler may already be a SafeHandler, which then gets wrapped again.
                Object tn = mTN.get(this);
                Handler preHandler = (Handler) mHandler.get(tn);
                mHandler.set(tn, new SafeHandler(preHandler));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
