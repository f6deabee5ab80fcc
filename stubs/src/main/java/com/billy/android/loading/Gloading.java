/*
 * Stand-in for the Gloading loading-status library (not served by Maven Central). A Holder wraps a
 * content area; showLoading/showLoadFailed/showEmpty ask the Adapter for a status view and lay it
 * over the content, filling the wrapper; showLoadSuccess takes the status view away so the content
 * shows again. The Adapter gets back the view it returned last time for the same status as
 * convertView.
 */
package com.billy.android.loading;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Gloading {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static Gloading defaultInstance;

    private final Adapter adapter;

    private Gloading(Adapter adapter) {
        this.adapter = adapter;
    }

    public static void initDefault(Adapter adapter) {
        defaultInstance = new Gloading(adapter);
    }

    public static Gloading getDefault() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Gloading.initDefault(adapter) has not been called");
        }
        return defaultInstance;
    }

    /**
     * Wraps the activity's content area (the android.R.id.content frame). Status views go over
     * whatever the activity shows there, including content set after this call.
     */
    public Holder wrap(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return new Holder(adapter, activity, content);
    }

    /**
     * Puts a FrameLayout in the view's place in its parent, with the same layout parameters, and
     * moves the view into it. A view with no parent just goes into a new FrameLayout, which takes
     * over the view's layout parameters.
     */
    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeViewAt(index);
            parent.addView(wrapper, index, params);
        } else if (params != null) {
            wrapper.setLayoutParams(params);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(adapter, view.getContext(), wrapper);
    }

    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    public static class Holder {

        private final Adapter adapter;
        private final Context context;
        private final ViewGroup wrapper;
        private final SparseArray<View> statusViews = new SparseArray<>();
        private Runnable retryTask;
        private View currentStatusView;

        private Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        public Holder withRetry(Runnable task) {
            retryTask = task;
            return this;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        public void showLoadSuccess() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public void showLoadFailed() {
            showLoadingStatus(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            showLoadingStatus(STATUS_EMPTY_DATA);
        }

        private void showLoadingStatus(int status) {
            if (status == STATUS_LOAD_SUCCESS) {
                if (currentStatusView != null) {
                    wrapper.removeView(currentStatusView);
                    currentStatusView = null;
                }
                return;
            }
            View convertView = statusViews.get(status);
            View view = adapter.getView(this, convertView, status);
            if (view == null) {
                return;
            }
            statusViews.put(status, view);
            if (currentStatusView != null && currentStatusView != view) {
                wrapper.removeView(currentStatusView);
            }
            currentStatusView = view;
            if (view.getParent() == wrapper) {
                view.bringToFront();
                return;
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            wrapper.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public ViewGroup getWrapper() {
            return wrapper;
        }

        public Context getContext() {
            return context;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }

        /**
         * Always null: no caller attaches data to a holder. Not generic, so that Kotlin sees it as
         * the property holder.data.
         */
        public Object getData() {
            return null;
        }
    }
}
