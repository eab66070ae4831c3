package com.lordara.diary.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lordara.diary.bean.BindEventBus;
import com.lordara.diary.bean.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * Final so the subscription stays fixed; subclasses override handleEvent, called on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(Event event) {
        handleEvent(event);
    }

    public void handleEvent(Event event) {
        // 由子类重写以处理事件
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers only when the runtime class carries BindEventBus.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters when the view is torn down, not in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
