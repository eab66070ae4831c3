/*
 * Base activity that offers opt-in EventBus delivery and hides the soft keyboard when a tap lands
 * outside the focused EditText. Subclasses marked with BindEventBus are registered in onCreate and
 * unregistered in onDestroy, and each Event reaches handleEvent on the main thread.
 */
package com.lordara.diary.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.common.app.utils.AppUtils;

import com.lordara.diary.bean.BindEventBus;
import com.lordara.diary.bean.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(Event event) {
        handleEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void handleEvent(Event event) {
        // 由子类重写以处理事件
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN with a focused EditText is checked, and the event always goes on to
        // super, so the tap still reaches its target.
        if (ev != null && getCurrentFocus() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v != null && v instanceof EditText) {
                    int[] location = new int[]{0, 0};
                    v.getLocationInWindow(location);
                    int left = location[0];
                    int top = location[1];
                    int right = left + v.getWidth();
                    int bottom = top + v.getHeight();
                    // Edges count as inside. For example, an EditText at (100, 200) sized 300×80
                    // spans x 100–400 and y 200–280, so a tap at (50, 250) is left of it and hides
                    // the keyboard.
                    if (ev.getX() < left || ev.getX() > right || top > ev.getY() || bottom < ev.getY()) {
                        // 点击的是输入框以外的区域
                        AppUtils.hideKeyboard(v);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
