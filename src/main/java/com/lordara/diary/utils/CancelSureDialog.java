/*
 * Confirmation dialog with a title, a body and cancel and sure buttons, set up through the nested
 * Builder. Builder.show creates the fragment, gives it the Builder and adds it in a transaction.
 * The framework then runs onCreate for the style, onCreateView for the layout, onViewCreated to
 * fill the title, body and buttons from the Builder, and onStart to size the window and apply the
 * cancel flags. ButtonClickListener reads the same Builder for its dismiss flags and callbacks,
 * and onDismiss runs the Builder's dismiss callback.
 */
package com.lordara.diary.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import com.lordara.diary.App;
import com.lordara.diary.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A Builder must be set before the lifecycle runs: onViewCreated, onStart and onDismiss read it
 * without a null check. A dialog recreated without one gets a plain one in onCreate and closes.
 */
public final class CancelSureDialog extends DialogFragment {

    /**
     * Each lookup runs on first access and is then cached, so these views must not be read before
     * onCreateView has returned a view, since getView is dereferenced at that moment.
     */
    public final Lazy<TextView> contentTextViewDelegate = LazyKt.lazy(() -> getView().findViewById(R.id.tv_content));
    public final Lazy<LinearLayout> contentLayoutDelegate = LazyKt.lazy(() -> getView().findViewById(R.id.layout_content));
    public final Lazy<View> bottomDividerDelegate = LazyKt.lazy(() -> getView().findViewById(R.id.divider_bottom));

    public CancelSureDialog() {
    }

    public final TextView getContentTextView() {
        return contentTextViewDelegate.getValue();
    }

    public final LinearLayout getContentLayout() {
        return contentLayoutDelegate.getValue();
    }

    public final View getBottomDivider() {
        return bottomDividerDelegate.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment itself places the returned view in its
        // dialog.
        return inflater.inflate(com.happy.notebook.R.layout.dialog_cancel_sure, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built in onCreateDialog, which is why it
        // runs here.
        setStyle(DialogFragment.STYLE_NORMAL, com.happy.notebook.R.style.DialogStyle);
        // Recreated by the framework (e.g. on rotation) the dialog has lost its Builder and its
        // callbacks: a plain Builder lets the lifecycle run, and the dialog closes at once.
        if (builder == null) {
            builder = new Builder(requireActivity());
            dismissAllowingStateLoss();
        }
    }

    /**
     * Assigned by Builder.show before the transaction; onViewCreated, onStart, onDismiss and every
     * click read it.
     */
    public Builder builder;

    public final Builder getBuilder() {
        return builder;
    }

    public final void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs before the superclass handles the dismissal.
        if (builder.dismissCallback != null) {
            builder.dismissCallback.invoke(this);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both the dialog and its window can be null, so each is checked before the layout
        // parameters are touched.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                Resources resources = App.Companion.getApplication().getResources();
                // Width is the screen minus a 48dp margin on each side. At 1080px and density 3
                // that is 1080 − 288 = 792px. The height wraps the content.
                params.width = resources.getDisplayMetrics().widthPixels - SmartUtil.dp2px(48) * 2;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
            // Applied on every start: cancelable governs the back key, and
            // cancelableOnTouchOutside governs taps outside the window.
            dialog.setCancelable(builder.cancelable);
            dialog.setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A titleRes of 0 means no title was set, so the view is hidden instead of being given an
        // invalid resource id.
        if (builder.titleRes == 0) {
            view.<TextView>findViewById(R.id.tv_title).setVisibility(View.GONE);
        } else {
            view.<TextView>findViewById(R.id.tv_title).setText(builder.titleRes);
        }

        // The body is chosen in order: a custom layout replaces the content area, a body with
        // neither a string resource nor text is hidden, and otherwise the text is shown. For
        // example, with layoutRes set and content "Hi", only the layout appears and the text is
        // never read.
        if (builder.layoutRes != 0) {
            view.<LinearLayout>findViewById(R.id.layout_content).removeAllViews(); //移除之前的所有View
            // Layout params are generated against the root view, not the container the new view is
            // added to.
            View contentView = LayoutInflater.from(getContext()).inflate(builder.layoutRes, (ViewGroup) view, false);
            view.<LinearLayout>findViewById(R.id.layout_content).addView(contentView);
        } else if (builder.contentRes == 0 && TextUtils.isEmpty(builder.content)) {
            view.<TextView>findViewById(R.id.tv_content).setVisibility(View.GONE);
        } else {
            // When both are set the second setText wins, so content overrides contentRes.
            if (builder.contentRes != 0) {
                view.<TextView>findViewById(R.id.tv_content).setText(builder.contentRes);
            }
            if (!TextUtils.isEmpty(builder.content)) {
                view.<TextView>findViewById(R.id.tv_content).setText(builder.content);
            }
            // Gravity applies only to a text body and has no effect on a custom layout.
            view.<TextView>findViewById(R.id.tv_content).setGravity(builder.gravity);
        }

        // The cancel button and the divider are shown or hidden together.
        view.<TextView>findViewById(R.id.tv_cancel).setVisibility(builder.showCancel ? View.VISIBLE : View.GONE);
        view.<View>findViewById(R.id.divider).setVisibility(builder.showCancel ? View.VISIBLE : View.GONE);
        view.<TextView>findViewById(R.id.tv_cancel).setText(builder.cancelText);
        // Each listener keeps this dialog and reads the Builder at click time, so text and
        // listeners are set even when cancel is hidden.
        view.<TextView>findViewById(R.id.tv_cancel).setOnClickListener(new ButtonClickListener(ButtonClickListener.TYPE_CANCEL, this));
        view.<TextView>findViewById(R.id.tv_sure).setText(builder.sureText);
        view.<TextView>findViewById(R.id.tv_sure).setOnClickListener(new ButtonClickListener(ButtonClickListener.TYPE_SURE, this));
        if (builder.dismissCallback != null) {
            builder.dismissCallback.invoke(this);
        }
    }

    /**
     * Holds the dialog settings with their defaults. Fields that have no setter, such as content,
     * layoutRes, showCancel, gravity, the dismiss flags and dismissCallback, are assigned
     * directly.
     */
    public static final class Builder {
        //标题
        @StringRes
        public int titleRes = 0;
        //内容
        @StringRes
        public int contentRes = 0;
        /**
         * Empty text counts as no text, so with contentRes also 0 the content view is hidden.
         */
        public CharSequence content = "";
        //布局文件
        @LayoutRes
        public int layoutRes = 0;
        //取消文字
        @StringRes
        public int cancelText = com.happy.notebook.R.string.cancel;
        //是否显示取消
        public boolean showCancel = true;
        //确定文字
        @StringRes
        public int sureText = com.happy.notebook.R.string.sure;
        //是否可以取消
        public boolean cancelable = true;
        //是否可以点击外面
        public boolean cancelableOnTouchOutside = false;
        //是否点击sure消失
        public boolean dismissOnSure = true;
        /**
         * When this or dismissOnSure is false, a click on that button only runs its callback and
         * the dialog stays open.
         */
        public boolean dismissOnCancel = true;

        /**
         * Applied to the content TextView only when the body is text.
         */
        public int gravity = Gravity.CENTER;
        /**
         * Each callback receives the dialog and may be null, in which case it is skipped.
         */
        public Function1<? super CancelSureDialog, Unit> dismissCallback = null;
        public Function1<? super CancelSureDialog, Unit> cancelCallback = null;
        public Function1<? super CancelSureDialog, Unit> sureCallback = null;

        /**
         * Hosts the transaction in show; onCreate also uses the activity to build a plain Builder
         * when none was set.
         */
        public final FragmentActivity fragmentActivity;

        public Builder(FragmentActivity fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
        }

        /**
         * Returns the new dialog in every case but adds it only while the activity is neither
         * finishing nor destroyed, so otherwise the returned dialog is never shown.
         * commitAllowingStateLoss lets show run after the activity has saved its state, where
         * commit would throw. The tag is the simple class name, so every dialog shown this way
         * shares one tag.
         */
        public final DialogFragment show() {
            CancelSureDialog dialog = new CancelSureDialog();
            dialog.setBuilder(this);
            if (!fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
                fragmentActivity.getSupportFragmentManager().beginTransaction().add(dialog, CancelSureDialog.class.getSimpleName()).commitAllowingStateLoss();
            }
            return dialog;
        }

        /**
         * Each setter stores one value and returns this for chaining. The dialog keeps this same
         * Builder object, so later changes still reach clicks and later onStart calls.
         */
        public final Builder setTitle(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public final Builder setContent(@StringRes int contentRes) {
            this.contentRes = contentRes;
            return this;
        }

        public final Builder setCancelText(@StringRes int cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public final Builder setSureText(@StringRes int sureText) {
            this.sureText = sureText;
            return this;
        }

        public final Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public final Builder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public final Builder setCancelCallback(Function1<? super CancelSureDialog, Unit> cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        public final Builder setSureCallback(Function1<? super CancelSureDialog, Unit> sureCallback) {
            this.sureCallback = sureCallback;
            return this;
        }

    }

}
