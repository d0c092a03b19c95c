/*
 * Lists the offer categories from StaticScreenData's landing map in a sidebar and hosts one offer
 * fragment for the chosen category. setUpViews takes the category name from saved state or the
 * intent and builds one row per category. It also picks the row whose title matches that name,
 * then startOperations marks the row and loads its fragment. Tapping a row logs a Mixpanel
 * "category" event, stores the new index in selectedIndexPublic, re-marks the sidebar and replaces
 * the fragment. Index 1 gets an OnlineOfferFragment and every other index an OfflineOfferFragment;
 * offer lists cached per index through setSavedOfferList are handed to new fragments.
 */
package com.brinofen.android.offers.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.model.Offer;
import com.brinofen.android.offers.model.OnlineOffer;
import com.brinofen.android.offers.offer.BaseOfferFragment;
import com.brinofen.android.offers.offer.OfflineOfferFragment;
import com.brinofen.android.offers.offer.OnlineOfferFragment;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.MixPanelUtil;
import com.brinofen.android.offers.util.StaticScreenData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class OfferContainerScreen extends BaseDrawerActivity {
    /**
     * This key names both the intent extra that carries the category name and the saved-state
     * entry for it.
     */
    public static final String NAME = "name";
    String name;
    List<StaticScreenData.Data> datas;
    LinearLayout sideBarContainer;
    int size;
    int type;
    private String title;

    /**
     * Offer lists cached by sidebar index. The entry for index 1 is cast to a list of OnlineOffer
     * in loadOffers, and other entries to a list of Offer.
     */
    private HashMap<Integer, Object> offerHashMap = new HashMap<>();
    /**
     * Stays 1 when no row title equals name. loadOffers treats index 1 as the online-offer row.
     */
    int selectedIndexPublic = 1;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // name follows the selected row through getActionBarTitle, so a recreated screen reselects
        // the last chosen category rather than the one in the intent.
        outState.putString(NAME,name);
    }

    @Override
    public void setUpViews(Bundle savedInstanceState) {

        Log.e("savedInstanceState", ""+savedInstanceState);
        // Saved state comes first because the user may have picked another row since the intent
        // arrived.
        if(savedInstanceState != null){
            name = savedInstanceState.getString(NAME);
        } else {
            name = getIntent().getStringExtra(NAME);
        }
        // For example, a name of "food" becomes "food offers" before capitalize runs.
        title = capitalize(name+" offers");

        LinkedHashMap<Integer,StaticScreenData.Data> offerScreenMapping = new StaticScreenData().getLandingScreenMap();
        // LinkedHashMap keeps insertion order, so list index i is sidebar row i. That same index
        // also keys the cache and the fragment arguments.
        datas = new ArrayList<>(offerScreenMapping.values());
        size = datas.size();
        sideBarContainer = (LinearLayout) findViewById(R.id.sideBar_ll_conatiner);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for(int i=0;i<size;i++) {

            final StaticScreenData.Data data = datas.get(i);

            RelativeLayout convertView = (RelativeLayout) mInflater.inflate(R.layout.item_sidebar, null,false);


            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_title.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            Resources resources = getResources();
            // StateListDrawable uses the first entry that matches. The catch-all empty state set
            // must therefore come last, after the pressed, focused and selected entries that show
            // the selected icon.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[] {android.R.attr.state_pressed},
                    resources.getDrawable(data.getSelectedIcon()));
            states.addState(new int[] {android.R.attr.state_focused},
                    resources.getDrawable(data.getSelectedIcon()));
            states.addState(new int[] {android.R.attr.state_selected},
                    resources.getDrawable(data.getSelectedIcon()));
            states.addState(new int[] { },
                    resources.getDrawable(data.getNormalIcon()));
            iv_icon.setImageDrawable(states);

            String title = data.getTitle();
            // This is an exact, case-sensitive match on the raw title, made before any suffix is
            // added. If several titles match, the last one wins.
            if(title.equals(name)){
                selectedIndexPublic = i;
            }
            // This changes only the visible label, e.g. "all" becomes "all offers". Tracking and
            // matching still use data.getTitle().
            if(title.equalsIgnoreCase("all")){
                title = title+" offers";
            }
            tv_title.setText(title);
            sideBarContainer.addView(convertView);
            // The listener needs a final copy of the loop index.
            final int selectedIndex = i;
            convertView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    MixpanelAPI mixpanelAPI = getMixpanelAPI();
                    // A tracking failure is only logged; the selection change and offer load still
                    // run.
                    try {
                        JSONObject props = new JSONObject();
                        props.put("title", data.getTitle());
                        MixPanelUtil.track(mixpanelAPI,"category",props);
                    } catch (Exception e) {
                        Log.e("TRACk", e.getMessage());
                    }
                    Log.e("SELCTED INDEX", ""+selectedIndex);
                    selectedIndexPublic = selectedIndex;
                    setLeftBarSelection(selectedIndex);
                    loadOffers();
                }
            });

        }
        // Only the initial row is marked here. Fragments are loaded later, by startOperations.
        setLeftBarSelection(selectedIndexPublic);
        WALLET_SCREEN_OPENED = false;
    }


    private void loadOffers() {
        Log.e("selectedIndex", selectedIndexPublic+"");
        final String tag = "OfferFragment";
        // Any existing fragment under the tag is removed before a new one is added under the same
        // tag, so a category switch does not stack fragments in the container.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        final Bundle args = new Bundle();
        // selectedIndexPublic must be a valid index into datas, as all indices set in this class
        // are.
        StaticScreenData.Data data = datas.get(selectedIndexPublic);
        String subtitle =  data.getTitle();
        args.putString("subtitle",subtitle);
        args.putString("title",subtitle);
        args.putInt("selectedIndex",selectedIndexPublic);

        final Object savedOffers = getSavedOfferList(selectedIndexPublic);
        final BaseOfferFragment offerFragment;

        // Index 1 always gets the online fragment; every other index, including 0, gets the
        // offline one.
        if(selectedIndexPublic == 1) {
            offerFragment = (OnlineOfferFragment) Fragment.instantiate(OfferContainerScreen.this, OnlineOfferFragment.class.getName(), args);
            List<OnlineOffer> onlineOffers = null;
            if(savedOffers != null){
                // This is a raw cast, so the element type is not checked. A null list is passed
                // when nothing is cached for the index.
                onlineOffers = (List) savedOffers;
            }
            ((OnlineOfferFragment)offerFragment).setOffers(onlineOffers);
        } else {
            offerFragment = (OfflineOfferFragment) Fragment.instantiate(OfferContainerScreen.this, OfflineOfferFragment.class.getName(), args);
            List<Offer> offers = null;
            if(savedOffers != null){
                offers = (List) savedOffers;
            }
            ((OfflineOfferFragment)offerFragment).setOffers(offers);
        }
        // The fragment also gets the raw category title and index, besides the same values in its
        // arguments.
        offerFragment.setCategory(subtitle);
        offerFragment.setIndex(selectedIndexPublic);
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, offerFragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_offer_screen;
    }

    @Override
    public boolean isSharedRequired() {
        return false;
    }

    @Override
    public String getTitleForTheScreen() {
        return title;
    }
    /**
     * Selects the child at index and clears all others, which assumes the container holds exactly
     * size rows in datas order. The title branch reads selectedIndexPublic, and every caller here
     * passes that same value as index.
     */
    private void setLeftBarSelection(int index) {
        Log.e("setLeftBarSelection", ""+selectedIndexPublic);
        for (int i = 0; i < size; i++) {
            RelativeLayout convertView =  (RelativeLayout) sideBarContainer.getChildAt(i);
            if(index == i) {
                convertView.setSelected(true);
            } else {
                convertView.setSelected(false);
            }
        }
        if(selectedIndexPublic != 0){
            setActionBarTitle(getActionBarTitle(selectedIndexPublic));
        } else {
            // Row 0 sets no title through getActionBarTitle, so name is set to its title here.
            name = datas.get(0).getTitle();
            setActionBarTitle("All Offers");
        }
    }

    /**
     * Also sets name to the row's raw title as a side effect, so onSaveInstanceState keeps the
     * current category.
     */
    private String getActionBarTitle(int index) {
       StaticScreenData.Data data = datas.get(index);
       String title = data.getTitle();
       name = title;
       return capitalize(title+" offers");
    }

    @Override
    public void startOperations() {
        // The selection is applied again before loading, so the sidebar and title match the
        // fragment that is added.
        setLeftBarSelection(selectedIndexPublic);
        loadOffers();
    }

    /**
     * Returns null when nothing has been stored for the index, and loadOffers then passes a null
     * list to the fragment.
     */
    public Object getSavedOfferList(int index) {
        return offerHashMap.get(index);
    }

    public void setSavedOfferList(int index, Object object) {
       offerHashMap.put(index,object);
    }
}
