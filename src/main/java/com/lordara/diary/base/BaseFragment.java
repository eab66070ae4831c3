/*
 * Fragment counterpart of the base activity: fragments marked with BindEventBus receive each Event
 * on the main thread while their view exists, through handleEvent.
 */
package com.lordara.diary.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lordara.diary.bean.BindEventBus;
import com.lordara.diary.bean.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * Final so subclasses handle events by overriding handleEvent rather than by subscribing
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(Event event) {
        handleEvent(event);
    }

    public void handleEvent(Event event) {
        // 由子类重写以处理事件
    }

    /**
     * Registers with each new view, as onDestroyView unregisters: a view built again from the back
     * stack comes without onCreate.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
