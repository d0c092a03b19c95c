/*
 * Base fragment that inflates the layout named by getLayoutResourceId and then calls setUpViews,
 * so subclasses look up views only after the root exists. It also sends analytics events to
 * Mixpanel through the hosting drawer activity's MixpanelAPI.
 */
package com.brinofen.android.offers.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.util.MixPanelUtil;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {

    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResourceId = getLayoutResourceId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(layoutResourceId, container, false);
        setUpViews(savedInstanceState);
        return view;
    }

    /**
     * Searches only the inflated root; before onCreateView runs, view is null and this call throws
     * NullPointerException.
     */
    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public void track(BaseDrawerActivity activity, String tag, JSONObject props) {

        MixpanelAPI mixpanelAPI = activity.getMixpanelAPI();
        MixPanelUtil.track(mixpanelAPI, tag, props);
    }

    public abstract int getLayoutResourceId();

    public abstract void setUpViews(Bundle savedInstanceState);
}
