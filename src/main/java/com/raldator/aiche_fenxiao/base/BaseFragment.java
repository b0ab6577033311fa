/*
 * Base for fragments whose subclasses supply a layout id and a setup hook. onCreateView inflates
 * getLayoutId() without attaching it to the container and caches the arguments and host activity.
 * onViewCreated then passes the view to initView, so view, bundle and activity are already set
 * when initView runs. It also holds paging defaults and shortcuts for toasts, logs and starting
 * activities, where an extras bundle travels nested under the "bundle" key.
 */
package com.raldator.aiche_fenxiao.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

    protected View view;
    protected Bundle bundle;
    protected Activity activity;
    /**
     * REFRESH, LOADMORE and INIT are per-instance int constants with values 0, 1 and 2, not static
     * ones.
     */
    protected final int REFRESH = 0;//刷新
    protected final int LOADMORE = 1;//加载更多
    protected final int INIT = 2;//初始
    protected int page = 0;
    protected int size = 10;
    protected String TAG;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = this.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; true
        // would add it twice.
        view = inflater.inflate(getLayoutId(), container, false);
        bundle = getArguments();
        activity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    /**
     * The fragment's view; support-fragment 28 has no requireView of its own.
     */
    protected View requireView() {
        // getView returns null before onCreateView and after the view is destroyed, so this can be
        // null too.
        return getView();
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLog(String msg) {
        Log.e("test", msg);
    }

    protected void startActivity(Class<?> tClass) {
        startActivity(new Intent(getActivity(), tClass));
    }

    protected void startActivityForResult(Class<?> tClass, int requestCode) {
        startActivityForResult(new Intent(getActivity(), tClass), requestCode);
    }

    protected void startActivityForResult(Class<?> tClass, int requestCode, Bundle bundle) {
        startActivityForResult(new Intent(getActivity(), tClass).putExtra("bundle", bundle), requestCode);
    }

    public void startActivity(Class<?> tClass, Bundle bundle) {
        startActivity(new Intent(getActivity(), tClass).putExtra("bundle", bundle));
    }

    /**
     * 设置布局id
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);
}
