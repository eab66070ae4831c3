/*
 * Shows one news channel as a pull-to-refresh list. onViewCreated builds the presenter, the list
 * and the refresh layout, then calls load, which waits for ConfigManager before asking the
 * presenter for data. The adapter reads the presenter's own item list, and the presenter drives
 * the screen through the NewsListView callbacks; each callback returns early once the view is
 * gone. stateView stands in for an empty list with loading, empty or error text, and tapping it
 * retries the load.
 */
package com.lordara.newssdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordara.newssdk.core.detail.article.news.YdNewsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.items.NewsAdItem;
import app.items.NewsDrawItem;
import app.listitem.ListItem;
import app.news.NewsListPresenter;
import app.news.NewsListView;
import news.channel.Channel;
import news.feed.NewsItem;
import news.sdk.core.ConfigManager;

import java.util.List;

/**
 * The news tab: one channel's feed with pull to refresh, load more and ad rows. The list loads
 * once the news config is in.
 */
public class NewsPortalFragment extends Fragment implements NewsListView {

    public NewsListPresenter presenter;
    public SmartRefreshLayout refreshLayout;
    public TextView stateView;
    /**
     * Shares the presenter's list object, so rows change only when a notify call follows;
     * handleAllNews makes that call.
     */
    public NewsAdapter adapter;

    public static NewsPortalFragment newInstance() {
        return new NewsPortalFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment_portal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new NewsListPresenter(this);
        // The channel must be set before the first refresh, because the presenter loads whichever
        // channel it holds.
        presenter.setChannel(new Channel("hot", "推荐"));
        refreshLayout = view.findViewById(R.id.news_refresh);
        stateView = view.findViewById(R.id.news_state);
        RecyclerView list = view.findViewById(R.id.news_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsAdapter(presenter.getItemList());
        list.setAdapter(adapter);
        // Both gestures start off so nothing can be pulled before the first page arrives.
        // handleAllNews turns refresh on, and load more is turned on only through
        // setLoadMoreEnable.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                presenter.pullRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                presenter.loadMore();
            }
        });
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is not silent, so it runs presenter.refreshList instead of
                // refreshSilently.
                load(false);
            }
        });
        // The first load uses the silent refresh path.
        load(true);
    }

    /**
     * The presenter reads the server options, so the config load comes first.
     */
    private void load(final boolean silently) {
        // The loading text appears only while the list is empty (see showState).
        onShowLoading();
        ConfigManager.getInstance().loadConfig(requireContext().getApplicationContext(), new ConfigManager.ConfigCallback() {
            @Override
            public void onSuccess() {
                // The config can arrive after the view is destroyed; the presenter refresh is then
                // skipped.
                if (getView() == null) {
                    return;
                }
                if (silently) {
                    presenter.refreshSilently();
                } else {
                    presenter.refreshList();
                }
            }

            @Override
            public void onFailure() {
                onShowError();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is still null when the fragment is destroyed before onViewCreated ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private void showState(int textRes) {
        showState(getString(textRes));
    }

    private void showState(String text) {
        // Text is shown only over an empty list. If rows are already on screen, a failed refresh
        // keeps them and shows no message.
        if (adapter.getItemCount() == 0) {
            stateView.setText(text);
            stateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowLoading() {
        if (getView() == null) {
            return;
        }
        showState(R.string.news_loading);
    }

    @Override
    public void onHideLoading() {
        if (getView() == null) {
            return;
        }
        stateView.setVisibility(View.GONE);
    }

    @Override
    public void onShowEmpty() {
        if (getView() == null) {
            return;
        }
        // false marks the refresh as failed while still stopping the refresh header.
        refreshLayout.finishRefresh(false);
        showState(R.string.news_empty);
    }

    @Override
    public void onShowError() {
        if (getView() == null) {
            return;
        }
        refreshLayout.finishRefresh(false);
        showState(R.string.news_error);
    }

    @Override
    public void onShowError(String msg) {
        if (getView() == null) {
            return;
        }
        refreshLayout.finishRefresh(false);
        showState(msg);
    }

    @Override
    public void showRefreshTip(String tip) {
        if (getView() == null) {
            return;
        }
        Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleAllNews(boolean notifyAll, List items) {
        if (getView() == null) {
            return;
        }
        // Redraws the whole list; the adapter already holds the presenter's list, so the new rows
        // need no copying.
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        stateView.setVisibility(View.GONE);
        // Pull refresh becomes available once the first page is in.
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void handleRefreshTab(int freshCount) {
        if (getView() == null) {
            return;
        }
        refreshLayout.finishRefresh();
        // A toast appears only when new items came in; for example, freshCount 0 shows nothing.
        if (freshCount > 0) {
            showRefreshTip(getString(R.string.news_refresh_count, freshCount));
        }
    }

    @Override
    public void noLoadMore() {
        if (getView() == null) {
            return;
        }
        // Stops the footer and marks that no more data is left, so further load-more gestures stop
        // triggering.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void loadMoreFailed() {
        if (getView() == null) {
            return;
        }
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void setRefeshEnable(boolean enable) {
        if (getView() == null) {
            return;
        }
        refreshLayout.setEnableRefresh(enable);
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        if (getView() == null) {
            return;
        }
        refreshLayout.setEnableLoadMore(enable);
    }

    /**
     * Rows by ListItem.getType(): 1 text, 2 and 3 with the first image, 200 feed ad, 201 draw entry.
     */
    public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The same list object that the presenter fills.
         */
        public final List<ListItem> items;

        public NewsAdapter(List<ListItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types 200 and 201 share the ad layout and type 1 uses the text layout. Every other
            // type, including 2 and 3, gets the image layout.
            int layout = viewType == 200 || viewType == 201 ? R.layout.news_item_ad
                    : viewType == 1 ? R.layout.news_item_text : R.layout.news_item_image;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListItem item = items.get(position);
            View view = holder.itemView;
            if (item instanceof NewsAdItem || item instanceof NewsDrawItem) {
                FrameLayout container = view.findViewById(R.id.news_ad_container);
                // Holders are recycled, so an ad view from an earlier bind is removed before this
                // item's ad renders into the container.
                container.removeAllViews();
                if (item instanceof NewsAdItem) {
                    ((NewsAdItem) item).getAd().render(container);
                } else {
                    ((NewsDrawItem) item).getAd().render(container);
                }
                return;
            }
            // Any row that is neither ad item is cast to NewsItem; another ListItem type would
            // throw ClassCastException here.
            final NewsItem news = (NewsItem) item;
            ((TextView) view.findViewById(R.id.news_title)).setText(news.title);
            ((TextView) view.findViewById(R.id.news_source)).setText(news.source);
            ((TextView) view.findViewById(R.id.news_time)).setText(news.publishTime);
            ImageView image = view.findViewById(R.id.news_image);
            // image is checked for null because findViewById returns null in a layout without
            // news_image.
            if (image != null && news.images != null && !news.images.isEmpty()) {
                ImageLoader.getInstance().displayImage(news.images.get(0), image);
            } else if (image != null) {
                // Clears the picture a recycled holder may still show when this item has no
                // images.
                image.setImageDrawable(null);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Page type 1 is passed together with the doc id and URL, which the article
                    // screen reads back from the intent.
                    YdNewsActivity.start(requireActivity(), news.docId, 1, news.url);
                }
            });
        }
    }
}
