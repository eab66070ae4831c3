package news.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lib.mvp.BasePresenter;

/**
 * News screens: the layout, an optional presenter, then initViews and initWebView.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    public P presenter;

    public abstract int getLayoutId();

    public abstract void initViews();

    public P createPresenter() {
        return null;
    }

    public void initWebView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The presenter is created before initViews so that subclasses can use it there; it stays
        // null unless createPresenter is overridden.
        presenter = createPresenter();
        initViews();
        initWebView();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the activity's own onDestroy runs; a null presenter is
        // skipped.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
