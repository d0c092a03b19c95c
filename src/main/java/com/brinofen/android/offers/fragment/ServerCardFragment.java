/*
 * Walks the user through four dependent choices (country, card type, network and bank), each shown
 * as a collapsible grid with two items per row, then asks the server for matching cards and lists
 * them so that any of them can be added to the wallet. The host activity hands over the option
 * lists through populate, which builds each grid. A tap on an item goes through onItemClick, which
 * records the choice in selectedIndexMap and selectedValueMap and clears every later choice. Once
 * a bank is chosen, loadCards sends a search request. Both the search and the add-card request
 * report back to the same listener methods, which tell them apart by call id. All selection state
 * is written to the saved-state Bundle and read back in setUpViews.
 */
package com.brinofen.android.offers.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.adapter.ServerCardAddAdapter;
import com.brinofen.android.offers.model.Card;
import com.brinofen.android.offers.model.CardResponseData;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.screen.WalletScreen;
import com.brinofen.android.offers.ui.AnimationLinerLayout;
import com.brinofen.android.offers.ui.ExpandableHeightListView;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four header layouts and as the response listener for both
 * server requests.
 */
public class ServerCardFragment extends BaseFragment implements OnClickListener,NetworkResponseListener
{

	private static final int TAG_COUNTRY = 111;
	/**
	 * Call ids passed to NetworkClient.execute and matched again in onSuccess to route each
	 * response.
	 */
	private static final int TAG_SEARCH_CARDS = 1;
	private static final int TAG_ADD_CARD = 2;
	
	/**
	 * The country preselected by the host; populate derives its display value and id from this
	 * index.
	 */
	private int selectedCountryIndex;
	private String selectedCountryValue,selectedCountryId;
	/**
	 * Parallel lists: the value at an index is shown in a grid and the id at the same index is
	 * sent to the server, so both lists of a pair must keep the same order and length.
	 */
	private ArrayList<String> countryValues,countryIds;
	private ArrayList<String> cardTypeValues,networkValues,bankValues,walletCardValues,walletCardIds;
	private ArrayList<String> bankIds;
	/**
	 * Card type and network ids are Integers while bank ids are Strings; loadCards turns each one
	 * into text with ""+.
	 */
	private ArrayList<Integer> cardTypeIds,networkIds;
	private WalletScreen walletScreen;
	int currentExpandedPortion = -1;//0->country;1->card;2->network;3->bank
	boolean countrySelected = false;
	boolean bankSelected = false,cardSelected=false,networkSelected=false;
	private static final int POSITION_COUNTRY=0;
	private static final int POSITION_CARD_TYPE=1;
	private static final int POSITION_NETWORK=2;
	private static final int POSITION_BANK=3;
	private static final int POSITION_CARDS=4;
	/**
	 * Maps a portion position to the index of its chosen item; a missing key means nothing is
	 * chosen, and the header gating in onClick and loadCards depend on that.
	 */
	HashMap<Integer,Integer> selectedIndexMap = new HashMap<Integer, Integer>();
	/**
	 * Maps a portion position to the chosen display text, used for the "[ value ]" labels and the
	 * list messages.
	 */
	HashMap<Integer,String> selectedValueMap = new HashMap<Integer, String>();
	/**
	 * Maps a portion to its tick icons in item order: left of row 0, right of row 0, left of row
	 * 1, and so on. A list index therefore equals an item index, which unTickSelectedImage relies
	 * on.
	 */
	SparseArray<List<ImageView>> checkImageArray = new SparseArray<List<ImageView>>();
	/**
	 * These id arrays are indexed by the POSITION_ constants, so their order must stay country,
	 * card type, network, bank.
	 */
	int[] indexImageId = {R.id.country_iv_index,
			R.id.card_type_iv_index,
			R.id.network_iv_index,
			R.id.bank_iv_index};

	int[] nameId = {R.id.country_tv_name,
			R.id.card_type_tv_name,	
			R.id.network_tv_name,
			R.id.bank_tv_name};

	int[] selectedId = {R.id.country_tv_selectedValue,
			R.id.card_type_tv_selectedValue,	
			R.id.network_tv_selectedValue,
			R.id.bank_tv_selectedValue};	

	int[] gridViewId = {R.id.country_gv,R.id.card_type_gv,R.id.network_gv,R.id.bank_gv};
	int[] selectableLayoutId = {R.id.server_card_ll_country,R.id.server_card_ll_card_type,
			R.id.server_card_ll_card_network,R.id.server_card_ll_card_bank};
	/**
	 * Filled by initViewsWithProperties in loop order, so get(POSITION_x) returns the right view
	 * only when the lists started empty.
	 */
	List<ImageView> indexImageViews = new ArrayList<ImageView>();
	List<TextView> nameTextViews = new ArrayList<TextView>();
	List<TextView> selectedTextViews = new ArrayList<TextView>();
	List<AnimationLinerLayout> gridViews = new ArrayList<AnimationLinerLayout>();
	List<LinearLayout> selectableLayouts = new ArrayList<LinearLayout>();

	ExpandableHeightListView cardsListView;
	/**
	 * The host activity must be a WalletScreen, or the cast below throws ClassCastException; every
	 * request, dialog and event in this fragment goes through it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		walletScreen = (WalletScreen) activity;
	}
	@Override
	public int getLayoutResourceId() {
		return R.layout.fragment_server_card;
	}

	@Override
	public void setUpViews(Bundle bundle) {
		// The cards list sits below the four portions and is filled only after a search succeeds.
		cardsListView = (ExpandableHeightListView) findViewById(R.id.server_card_lv_cards);
		cardsListView.setExpanded(true);


		// Stored in a field because clearCards, updateMessage and showListViewWithdata write to
		// it.
		messageTextView = (TextView) findViewById(R.id.server_card_tv_msg);
		messageTextView.setTypeface(FontManager.getInstance().get(
				getActivity(), FontManager.PROXIMA.LIGHT));



		// A non-null bundle means the fragment is being recreated, so the lists and selections are
		// read back under the keys written in onSaveInstanceState.
		if(bundle!=null){
			//restore saved values

			if(checkImageArray!=null){
				// Starts an empty tick-icon map; the populate calls below fill it again with the
				// newly inflated icons.
				checkImageArray = new SparseArray<List<ImageView>>();
			}
			selectedCountryIndex=bundle.getInt("selectedCountryIndex");
			selectedCountryValue = bundle.getString("selectedCountryValue");
			selectedCountryId = bundle.getString("selectedCountryId");
			countryValues = bundle.getStringArrayList("countryValues");
			countryIds = bundle.getStringArrayList("countryIds");
			cardTypeValues = bundle.getStringArrayList("cardTypeValues");	
			cardTypeIds = bundle.getIntegerArrayList("cardTypeIds");	
			networkValues = bundle.getStringArrayList("networkValues");	
			networkIds = bundle.getIntegerArrayList("networkIds");	
			bankValues = bundle.getStringArrayList("bankValues");
			bankIds = bundle.getStringArrayList("bankIds");
			walletCardValues = bundle.getStringArrayList("walletCardValues");
			walletCardIds = bundle.getStringArrayList("walletCardIds");
			// Both maps were put with putSerializable in onSaveInstanceState, so these casts get
			// back the same HashMap types.
			selectedIndexMap = (HashMap<Integer, Integer>) bundle.getSerializable("indexMap");
			selectedValueMap = (HashMap<Integer, String>) bundle.getSerializable("valueMap");
			currentExpandedPortion = bundle.getInt("currentExpandedPortion", -1);
			countrySelected = bundle.getBoolean("countrySelected",false);
			bankSelected = bundle.getBoolean("bankSelected",false);
			cardSelected = bundle.getBoolean("cardSelected",false);
			networkSelected = bundle.getBoolean("networkSelected",false);
			// Must run before the grids are rebuilt, because populateLinearLayoutWithData reads
			// the view lists it fills.
			initViewsWithProperties();
			// The lists are null when the view was saved before populate first delivered them.
			if(countryValues != null){
				populateLinearLayoutWithData(POSITION_COUNTRY, countryValues);
				populateLinearLayoutWithData(POSITION_CARD_TYPE, cardTypeValues);
				populateLinearLayoutWithData(POSITION_NETWORK, networkValues);
				populateLinearLayoutWithData(POSITION_BANK, bankValues);
			}
			// A bank choice means a card search had been made, so the saved cards are shown again
			// without a new request.
			if(bankSelected){
				showListViewWithdata();//show list view with stored data.
			}

		}else{
			initViewsWithProperties();

		}

	}


	/**
	 * Binds the header, label, tick and grid views of each portion, sets their fonts and makes
	 * this fragment the click handler for each header layout.
	 */
	private void initViewsWithProperties() {

		//country, card type, network and bank portions
		for(int i=0;i<4;i++){

			ImageView imageViewIndex = (ImageView) findViewById(indexImageId[i]);
			indexImageViews.add(imageViewIndex);


			TextView tv_name  = (TextView) findViewById(nameId[i]);
			tv_name.setTypeface(FontManager.getInstance().get(
					getActivity(), FontManager.PROXIMA.BOLD));
			nameTextViews.add(tv_name);

			TextView tv_selected  = (TextView) findViewById(selectedId[i]);
			tv_selected.setTypeface(FontManager.getInstance().get(
					getActivity(), FontManager.PROXIMA.REGULAR));
			selectedTextViews.add(tv_selected);
			// On a restore the value map is already loaded, so the previous choice reappears in
			// brackets; on a first start it is empty.
			String valueToBeSet = selectedValueMap.get(i);
			if(valueToBeSet!=null){
				tv_selected.setText("[ "+valueToBeSet+" ]");
			}
			AnimationLinerLayout gv =  (AnimationLinerLayout) findViewById(gridViewId[i]);
			gridViews.add(gv);

			LinearLayout ll_country_selector = (LinearLayout) findViewById(selectableLayoutId[i]);
			ll_country_selector.setOnClickListener(this);
			selectableLayouts.add(ll_country_selector);

		}
	}

	/**
	 * Rebuilds one portion's grid from its titles and marks the item whose index is stored in
	 * selectedIndexMap. For the country portion it first records the host's preselected country as
	 * the chosen one.
	 */
	private void populateLinearLayoutWithData(final int portionIndex, final List<String> titles) {
		if(portionIndex==POSITION_COUNTRY){

			// Records the preselected country exactly as a tap would, so the card type header
			// passes its "country chosen" check.
			selectedTextViews.get(POSITION_COUNTRY).setText("[ "+selectedCountryValue+" ]");
			selectedIndexMap.put(POSITION_COUNTRY, selectedCountryIndex);

			selectedValueMap.put(POSITION_COUNTRY, selectedCountryValue);
			indexImageViews.get(POSITION_COUNTRY).setVisibility(View.VISIBLE);
			// The synthetic click only toggles currentExpandedPortion between 0 and -1.
			// hideOther(POSITION_COUNTRY) then leaves the country grid hidden and marked closed whichever branch ran.
			findViewById(selectableLayoutId[POSITION_COUNTRY]).performClick();
			hideOther(POSITION_COUNTRY);
			// Set after the synthetic click so the country portion counts as chosen from here on.
			countrySelected = true;
		}

		// Clearing the old rows lets a portion be filled again, for example after a country
		// change, without doubling its items.
		LinearLayout ll = gridViews.get(portionIndex);
		ll.removeAllViews();
		List<ImageView> imageViews = new ArrayList<ImageView>();
		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		//two items per row
		for(int i=0;i<titles.size();i=i+2){
			// One row is inflated for each pair of titles; with 5 titles the loop runs for i = 0,
			// 2 and 4, giving three rows.
			View view = mInflater.inflate(R.layout.item_wallet_row,
					null);
			TextView tv_name_left = (TextView) view.findViewById(R.id.item_city_tv_name_left);
			TextView tv_name_right = (TextView) view.findViewById(R.id.item_city_tv_name_right);
			
			tv_name_left.setTypeface(FontManager.getInstance().get(
					getActivity(), FontManager.PROXIMA.REGULAR));
			tv_name_right.setTypeface(FontManager.getInstance().get(
					getActivity(), FontManager.PROXIMA.REGULAR));
			
			ImageView iv_icon_left = (ImageView) view.findViewById(R.id.item_city_iv_icon_left);
			ImageView iv_icon_right = (ImageView) view.findViewById(R.id.item_city_iv_icon_right);
			RelativeLayout rl_left = (RelativeLayout) view.findViewById(R.id.item_city_rl_left);
			RelativeLayout rl_right = (RelativeLayout) view.findViewById(R.id.item_city_rl_right);
			// Ticks start hidden; only the item stored in selectedIndexMap is shown ticked below.
			iv_icon_right.setVisibility(View.INVISIBLE);
			iv_icon_left.setVisibility(View.INVISIBLE);
			iv_icon_right.setVisibility(View.INVISIBLE);
			final int index = i;
			try{
				String leftTitle = titles.get(i);
				tv_name_left.setText(leftTitle);
				// The tag is the side prefix plus the item index, for example "LEFT_IMAGE4";
				// tickSelectedImage finds the tapped icon by rebuilding the same text.
				iv_icon_left.setTag("LEFT_IMAGE"+i);
				imageViews.add(iv_icon_left);
				// With no choice stored, -1 never matches an item index, so no tick shows.
				Integer selectedPosition = selectedIndexMap.get(portionIndex);
				if(selectedPosition==null)selectedPosition=-1;
				if(selectedPosition == i){
					//displaySelectedIcon
					iv_icon_left.setVisibility(View.VISIBLE);
				}
				
				// The choice is recorded first, and then only this item's tick is left visible in
				// the portion.
				rl_left.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClick(portionIndex, index);
						tickSelectedImage(index,portionIndex,"LEFT_IMAGE");
					}
				});
			}catch(ArrayIndexOutOfBoundsException e){
				rl_left.setVisibility(View.INVISIBLE);
			}
			
			
			try{
				// With an odd count the last row has no right item: for 5 titles, get(5) throws
				// IndexOutOfBoundsException before the icon is added to imageViews, which keeps
				// the icon list in item order.
				String rightTitle = titles.get(i+1);
				tv_name_right.setText(rightTitle);
				iv_icon_right.setTag("RIGHT_IMAGE"+(i+1));
				imageViews.add(iv_icon_right);
				
				Integer selectedPosition = selectedIndexMap.get(portionIndex);
				if(selectedPosition==null)selectedPosition=-1;
				if(selectedPosition == (i+1)){
					//displaySelectedIcon
					iv_icon_right.setVisibility(View.VISIBLE);
				}
				
				final int indexRight = i+1;
				rl_right.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClick(portionIndex,indexRight);
						tickSelectedImage(indexRight,portionIndex,"RIGHT_IMAGE");
					}
				});
			}catch(IndexOutOfBoundsException e){
				// The missing right slot is made invisible rather than gone, so the left item
				// keeps its half of the row.
				rl_right.setVisibility(View.INVISIBLE);
				
			}
			ll.addView(view);
		}
		// Shows the portion's header tick only when it has a stored choice.
		setIndexImage(portionIndex);
		// Replaces the portion's icon list, so ticks always refer to the rows built by this call.
		checkImageArray.put(portionIndex, imageViews);
	}

	
	private void setIndexImage(int portionIndex) {
		if(selectedIndexMap.get(portionIndex)!=null){//show green tick if selected
			indexImageViews.get(portionIndex).setVisibility(View.VISIBLE);
		}else{
			indexImageViews.get(portionIndex).setVisibility(View.INVISIBLE);
		}
	}

	
	
	/**
	 * Shows the icon whose tag equals which+index and hides the others. For example, tapping item
	 * 3, the right side of the second row, builds "RIGHT_IMAGE3", so only that icon stays visible.
	 */
	protected void tickSelectedImage(int index, int portionIndex, String which) {//resetPrevious tick if any
	
		List<ImageView> imageViews = checkImageArray.get(portionIndex);
		for(int i=0;i< imageViews.size();i++){
			ImageView iv = imageViews.get(i);
			// Every icon in the list got a tag when it was added, so getTag is not null here.
			String tagAttached = iv.getTag().toString(); //"LEFT_IMAGE/RIGHT_IMAGE"
			String tagNew = which+index;
			if(tagAttached.equalsIgnoreCase(tagNew)){
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.INVISIBLE);
			}
		}
	}

	
	/**
	 * index is an item index, which is also a list position because of how the icon lists are
	 * built; null means the portion had no choice, so nothing is hidden.
	 */
	protected void unTickSelectedImage(Integer index,int portionIndex) {
		if(index!=null){//hide the tick of the previous selection
			List<ImageView> imageViews = checkImageArray.get(portionIndex);
			imageViews.get(index).setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys written here must match the ones setUpViews reads back. Lists still null before
		// populate are saved as null, which the restore path checks for.
		super.onSaveInstanceState(outState);
		outState.putInt("selectedCountryIndex", selectedCountryIndex);
		outState.putString("selectedCountryValue", selectedCountryValue);//selected value
		outState.putString("selectedCountryId", selectedCountryId);

		outState.putStringArrayList("countryValues", countryValues);
		outState.putStringArrayList("countryIds", countryIds);

		outState.putStringArrayList("cardTypeValues", cardTypeValues);	//values in list
		outState.putIntegerArrayList("cardTypeIds", cardTypeIds);	//ids in list
		outState.putStringArrayList("networkValues", networkValues);	//all values
		outState.putIntegerArrayList("networkIds", networkIds);
		outState.putStringArrayList("bankValues", bankValues);	
		outState.putStringArrayList("bankIds", bankIds);
		outState.putStringArrayList("walletCardValues", walletCardValues);//all values
		outState.putStringArrayList("walletCardIds", walletCardIds);	


		outState.putSerializable("indexMap",selectedIndexMap);// indexes of selected items

		outState.putSerializable("valueMap", selectedValueMap);//values selected

		outState.putInt("currentExpandedPortion",currentExpandedPortion);

		outState.putBoolean("countrySelected",countrySelected);
		outState.putBoolean("bankSelected",bankSelected);

		outState.putBoolean("cardSelected",cardSelected);
		outState.putBoolean("networkSelected",networkSelected);
	}

	/**
	 * Entry point for the host once the option lists are ready; setUpViews must already have run,
	 * because the grids are built into its views. The lists are kept by reference, and none of
	 * them may be null.
	 */
	public void populate(int selectedCountryIndex, ArrayList<String> countryValues, ArrayList<String> countryIds, ArrayList<String> cardTypeValues, ArrayList<Integer> cardTypeIds, ArrayList<String> networkValues, ArrayList<Integer> networkIds, ArrayList<String> bankValues,ArrayList<String> bankIds) {

		this.selectedCountryIndex=selectedCountryIndex;

		this.countryValues=countryValues;	
		this.countryIds=countryIds;
		// selectedCountryIndex must be a valid index into both country lists, or get throws
		// IndexOutOfBoundsException.
		this.selectedCountryValue=countryValues.get(selectedCountryIndex);
		this.selectedCountryId=countryIds.get(selectedCountryIndex);

		this.cardTypeValues=cardTypeValues;
		this.cardTypeIds = cardTypeIds;

		this.networkValues=networkValues;
		this.networkIds =networkIds;

		this.bankValues=bankValues;
		this.bankIds = bankIds;

		// A new set of options empties the fetched card list.
		this.walletCardValues = new ArrayList<String>();
		this.walletCardIds = new ArrayList<String>();
		//populate
		//set the country value and click the country image

		//country
		populateLinearLayoutWithData(POSITION_COUNTRY, countryValues);

		//card type
		populateLinearLayoutWithData(POSITION_CARD_TYPE, cardTypeValues);

		//network
		populateLinearLayoutWithData(POSITION_NETWORK, networkValues);

		//bank
		populateLinearLayoutWithData(POSITION_BANK, bankValues);
	}

	private	void showCountries() {
		gridViews.get(POSITION_COUNTRY).setVisibility(View.VISIBLE);
	}
	private void showCardTypes() {
		gridViews.get(POSITION_CARD_TYPE).setVisibility(View.VISIBLE);
	}
	protected void showNetwork() {
		gridViews.get(POSITION_NETWORK).setVisibility(View.VISIBLE);
	}
	protected void showBanks() {
		gridViews.get(POSITION_BANK).setVisibility(View.VISIBLE);
	}
	protected void showCards() {

	}

	@Override
	public void onClick(View v) {
		// Each header toggles its grid: a second tap on the open portion closes it, and otherwise
		// it opens only if all earlier portions have a choice, or a Toast names the missing step.
		if(v.getId() == selectableLayoutId[POSITION_COUNTRY]){
			if(currentExpandedPortion == POSITION_COUNTRY){
				currentExpandedPortion=-1;
				hideOther(POSITION_COUNTRY);
			}else{
				currentExpandedPortion = POSITION_COUNTRY;
				//hide all else
				hideOther(POSITION_CARD_TYPE);
				hideOther(POSITION_NETWORK);
				hideOther(POSITION_BANK);
				//open this one
				showCountries();
			}
		}
		// Opens the card type grid only if a country index is stored; for example, with no country
		// chosen the tap shows "Select Country First" and nothing opens.
		if(v.getId() == selectableLayoutId[POSITION_CARD_TYPE]){

			if(currentExpandedPortion == POSITION_CARD_TYPE){
				currentExpandedPortion=-1;
				hideOther(POSITION_CARD_TYPE);
			}else{
				//check if country is selected

				Integer countrySelectedIndex = selectedIndexMap.get(POSITION_COUNTRY);
				if(countrySelectedIndex==null)countrySelectedIndex=-1;
				if(countrySelectedIndex!=-1){//selected?
					currentExpandedPortion=POSITION_CARD_TYPE;
					//open this one
					showCardTypes();
					//hide all else
					hideOther(POSITION_COUNTRY);
					hideOther(POSITION_NETWORK);
					hideOther(POSITION_BANK);
				}else{
					//msg - select country
					Toast.makeText(getActivity(), "Select Country First", Toast.LENGTH_SHORT).show();

				}
			}
		}
		// Needs both a country and a card type; missing either one shows the card type message.
		if(v.getId() == selectableLayoutId[POSITION_NETWORK]){

			if(currentExpandedPortion == POSITION_NETWORK){
				currentExpandedPortion=-1;
				hideOther(POSITION_NETWORK);
			}else{

				//check if card is selected
				Integer countrySelectedIndex = selectedIndexMap.get(POSITION_COUNTRY);
				if(countrySelectedIndex==null)countrySelectedIndex=-1;

				Integer cardTypeSelectedIndex = selectedIndexMap.get(POSITION_CARD_TYPE);
				if(cardTypeSelectedIndex==null)cardTypeSelectedIndex=-1;

				if(cardTypeSelectedIndex!=-1 && countrySelectedIndex!=-1){//selected?
					currentExpandedPortion=POSITION_NETWORK;
					//open this one
					showNetwork();
					//hide all else
					hideOther(POSITION_CARD_TYPE);
					hideOther(POSITION_COUNTRY);
					hideOther(POSITION_BANK);
				}else{
					//msg - select card type
					Toast.makeText(getActivity(), "Select Card Type First", Toast.LENGTH_SHORT).show();

				}
			}
		}
		// Needs a country, a card type and a network before the bank grid opens.
		if(v.getId() == selectableLayoutId[POSITION_BANK]){
			if(currentExpandedPortion == POSITION_BANK){
				currentExpandedPortion=-1;
				hideOther(POSITION_BANK);
			}else{
				//check if network is selected
				Integer countrySelectedIndex = selectedIndexMap.get(POSITION_COUNTRY);
				if(countrySelectedIndex==null)countrySelectedIndex=-1;

				Integer cardTypeSelectedIndex = selectedIndexMap.get(POSITION_CARD_TYPE);
				if(cardTypeSelectedIndex==null)cardTypeSelectedIndex=-1;

				Integer networkSelectedIndex = selectedIndexMap.get(POSITION_NETWORK);
				if(networkSelectedIndex==null)networkSelectedIndex=-1;


				if(cardTypeSelectedIndex!=-1 && countrySelectedIndex!=-1 && networkSelectedIndex!=-1){//selected?
					currentExpandedPortion=POSITION_BANK;
					//open this one
					showBanks();
					//hide all else
					hideOther(POSITION_CARD_TYPE);
					hideOther(POSITION_COUNTRY);
					hideOther(POSITION_NETWORK);
				}else{
					//msg - select network
					Toast.makeText(getActivity(), "Select Network First", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	/**
	 * Hides the grid and clears currentExpandedPortion only if it pointed at this portion, so
	 * closing other portions leaves the open marker on the one just shown.
	 */
	private void hideOther(int i) {
		gridViews.get(i).setVisibility(View.GONE);
		if(currentExpandedPortion == i)currentExpandedPortion = -1;
	}

	/**
	 * Opens a grid and marks it as the open one, so its header's next tap closes it.
	 */
	private void showMe(int i) {
		gridViews.get(i).setVisibility(View.VISIBLE);
		currentExpandedPortion = i;
	}

	/**
	 * Removes a portion's choice from both the screen and the maps, so the header gating and
	 * loadCards treat it as not chosen.
	 */
	private void removeAllAndMakeItBlank(int index){
		selectedTextViews.get(index).setText("");

		// The old index is read before it is removed from the map, because it is needed to hide
		// that item's tick.
		Integer selectedPositionIndex = selectedIndexMap.get(index);
		unTickSelectedImage(selectedPositionIndex,index);
		
		selectedIndexMap.remove(index);
		selectedValueMap.remove(index);
		indexImageViews.get(index).setVisibility(View.INVISIBLE);

	}
	String selectedCardTypeName,selectedNetworkName,selectedBankName;
	TextView messageTextView;

	/**
	 * Records a tap on item i of a portion and clears every portion after it. Changing country
	 * clears all three later portions; card type clears network and bank; network clears bank.
	 */
	private void onItemClick(int whichPortion, int i) {
		JSONObject props = new JSONObject();
		//if portion == 0, select the value and empty the rest(3 items)
		//if portion == 1, empty the rest(2 items) and
		//if portion == 2, empty the rest(1 items) and
		String valueToBeSet=null;
		String eventName=null;
		// Each case also sets the event name and the value that the shared code after the switch
		// records and tracks.
		switch(whichPortion){
		case POSITION_COUNTRY:
			// A new country collapses all grids, wipes the later choices and resets their flags
			// before the host is asked to reload.
			hideOther(POSITION_COUNTRY);
			hideOther(POSITION_CARD_TYPE);
			hideOther(POSITION_NETWORK);
			hideOther(POSITION_BANK);
			removeAllAndMakeItBlank(POSITION_CARD_TYPE);
			removeAllAndMakeItBlank(POSITION_NETWORK);
			removeAllAndMakeItBlank(POSITION_BANK);
			cardSelected =false;
			networkSelected = false;
			bankSelected = false;
			cardSelected = false;

			// The value is read before loadDataAgain so the country's name is recorded and
			// tracked.
			valueToBeSet =countryValues.get(i);
			eventName="wallet-country";
			loadDataAgain(i);
			clearCards();
			break;
		// A card type choice opens the network grid as the next step and clears any network or
		// bank chosen earlier.
		case POSITION_CARD_TYPE:
			eventName="wallet-card-type";
			clearCards();
			valueToBeSet =cardTypeValues.get(i);
			hideAll();
			showMe(POSITION_NETWORK);//show network table.
			cardSelected =true;

			if(networkSelected){//network was selected before, so clear it
				removeAllAndMakeItBlank(POSITION_NETWORK);
				networkSelected =false;
			}
			if( bankSelected){
				removeAllAndMakeItBlank(POSITION_BANK);
				bankSelected = false;
			}
			break;
		// A network choice opens the bank grid and clears any bank chosen earlier.
		case POSITION_NETWORK:
			eventName="wallet-network";
			clearCards();
			valueToBeSet =networkValues.get(i);
			hideAll();
			showMe(POSITION_BANK);//show banks
			networkSelected = true;

			if(bankSelected){//bank was selected before, so clear it
				removeAllAndMakeItBlank(POSITION_BANK);
				bankSelected = false;
			}

			break;
		// Only this case leaves bankSelected true at the end, so only a bank tap leads to
		// loadCards below.
		case POSITION_BANK:
			eventName="wallet-bank";
			valueToBeSet =bankValues.get(i);
			bankSelected =true;	
			break;
		}
		// Shared by all four cases: shows the value in brackets, stores the index and value, and
		// shows the header tick.
		selectedTextViews.get(whichPortion).setText("[ "+valueToBeSet+" ]");
		selectedIndexMap.put(whichPortion,i);
		selectedValueMap.put(whichPortion, valueToBeSet);
		indexImageViews.get(whichPortion).setVisibility(View.VISIBLE);

		//Track event
		
		try {
			props.put("name", valueToBeSet);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		// Sends the event name and the chosen value, under "name", through the host screen.
		track(walletScreen,eventName, props);
		
		// True only after the bank case, because the country, card type and network cases each
		// leave bankSelected false.
		if(bankSelected){
			loadCards();
		}
	}

	/**
	 * Passes the chosen country's id and index to the host, together with true.
	 */
	private void loadDataAgain(int i) {
		String countryID = countryIds.get(i);
		walletScreen.loadCardTypeNetworkBankWithMyWallet(countryID,true,i);
	}
	private void hideAll() {
		hideOther(POSITION_COUNTRY);
		hideOther(POSITION_CARD_TYPE);
		hideOther(POSITION_NETWORK);
		hideOther(POSITION_BANK);
	}

	//request the cards for the selected card type, network and bank
	private void loadCards() {
		try{
			// Drops the previous results at once, so old cards are not shown while the new search
			// runs.
			cardsListView.setAdapter(null);
			hideAll(); //hide all gridviews for different name selections
			TextView messageTextView = (TextView) findViewById(R.id.server_card_tv_msg);
			messageTextView.setTypeface(FontManager.getInstance().get(
					getActivity(), FontManager.PROXIMA.LIGHT));
			// Kept in fields because onSuccess builds the results message from them after the
			// response arrives.
			selectedCardTypeName = selectedValueMap.get(POSITION_CARD_TYPE);
			selectedNetworkName = selectedValueMap.get(POSITION_NETWORK);
			selectedBankName = selectedValueMap.get(POSITION_BANK);
			// Unboxing needs card type, network and bank entries in selectedIndexMap; a missing
			// entry throws NullPointerException.
			int selectedCardIndex = selectedIndexMap.get(POSITION_CARD_TYPE);
			int selectedNetworkIndex = selectedIndexMap.get(POSITION_NETWORK);
			int selectedBankIndex = selectedIndexMap.get(POSITION_BANK);


			List<NetworkRequestParam> params = walletScreen.getLocationRequestParams();
			// Turns the chosen indexes into server ids; for example, bank index 2 sends
			// bankIds.get(2) as bank_code.
			params.add(new NetworkRequestParam("bank_code",""+bankIds.get(selectedBankIndex)));
			params.add(new NetworkRequestParam("network",""+networkIds.get(selectedNetworkIndex)));
			params.add(new NetworkRequestParam("card_type",""+cardTypeIds.get(selectedCardIndex)));

			// The reply goes to onSuccess with TAG_SEARCH_CARDS, or to one of the error callbacks,
			// each of which hides the progress dialog.
			NetworkClient.execute(TAG_SEARCH_CARDS,
					NetworkRequestManager.getInstance().generateNetworkRequest(
							"get_all_cards", params), this);

			System.out.println("-----------" + selectedIndexMap);
			// Last in the try block, so a LocationNotFoundException raised earlier skips the
			// dialog and shows a snackbar instead.
			walletScreen.showProgressDialog("Loading Cards as per your selection");
		}catch(GooglePlayLocationServiceActivity.LocationNotFoundException e){
			SnackbarUtil.showLongLocationError(walletScreen,e);
		}
	}

	/**
	 * Empties the results area whenever an earlier choice changes.
	 */
	private void clearCards() {
		cardsListView.setAdapter(null);
		messageTextView.setText("");
		messageTextView.setVisibility(View.INVISIBLE);
	}
	ServerCardAddAdapter adapter;
	/**
	 * Builds "Listing all <bank> <network> <card type>", adding "s" when plural is true.
	 */
	private void updateMessage(String selectedBankName,String selectedNetworkName,String selectedCardTypeName,boolean plural){
		String pluralChar ="";
		if(plural)pluralChar ="s";
		messageTextView.setText("Listing all "+selectedBankName + " "+ selectedNetworkName + " "+ selectedCardTypeName+pluralChar);
		messageTextView.setVisibility(View.VISIBLE);

	}
	/**
	 * Used on restore: rebuilds the results from the saved walletCardValues without a server call.
	 */
	private void showListViewWithdata() {
		String countryName = selectedValueMap.get(POSITION_COUNTRY);
		String selectedCardTypeName = selectedValueMap.get(POSITION_CARD_TYPE);
		String selectedNetworkName = selectedValueMap.get(POSITION_NETWORK);
		// This message is built from country, card type and network plus " cards", not from the
		// bank text that updateMessage uses.
		messageTextView.setText("Listing all "+countryName + " "+ selectedCardTypeName + " "+ selectedNetworkName+" cards");
		messageTextView.setVisibility(View.VISIBLE);//make it visible...
		// Null when state was saved before populate ran; the message is still shown, but no list
		// is shown.
		if(walletCardValues!=null){
			adapter =  new ServerCardAddAdapter(this,walletCardValues);
			cardsListView.setAdapter(adapter);
			cardsListView.addFooterView(new View(getActivity()));
			cardsListView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}

	}


	/**
	 * The row sent in the last add request; onSuccess removes that row once the server confirms.
	 * It stays -1 until the first add.
	 */
	private int addClickPosition = -1;
	//add the card at the given position to the user's wallet
	public void addCardToWallet(final int position){
		// position indexes walletCardIds and walletCardValues, which onSuccess keeps in step.
		try{
			addClickPosition = position;
			List<NetworkRequestParam> params = walletScreen.getLocationRequestParams();
			// The server gets the card's code, the wallet code from the request manager and "add"
			// as the operation.
			params.add(new NetworkRequestParam("card_code",walletCardIds.get(position)));
			params.add(new NetworkRequestParam("wallet_code",NetworkRequestManager.getInstance().getWalletCode()));
			params.add(new NetworkRequestParam("operation","add"));


			// The reply comes back to onSuccess with TAG_ADD_CARD.
			NetworkClient.execute(TAG_ADD_CARD,
					NetworkRequestManager.getInstance().generateNetworkRequest(
							"mywallet_operation", params), this);

			// The tracking event below is sent after the request is started, not after the server
			// confirms the add.
			walletScreen.showProgressDialog("Updaing your wallet");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("card-name", walletCardValues.get(position));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Track event
			track(walletScreen,"wallet-added", jsonObject);
		}catch(GooglePlayLocationServiceActivity.LocationNotFoundException e){
			SnackbarUtil.showLongLocationError(walletScreen,e);
		}
	}

	@Override
	public void onSuccess(int callid, String response) {
		CardResponseData data = null;
		// Search result: a successful reply replaces the listed cards, and a failed one shows the
		// server's message.
		if(callid==TAG_SEARCH_CARDS){
			// The parsed result is used without a null check.
			data = JsonUtil.getObject(response, CardResponseData.class);
			if(data.getSuccess()){
				walletScreen.hideProgressDialog();
				List<Card> cards = data.getResponse();
				// On an empty or null card list the cards of an earlier search are dropped. The list
				// stays as loadCards left it, with its adapter removed.
				if((cards == null || cards.size()==0) && walletCardValues != null){
					walletCardValues.clear();
					walletCardIds.clear();
				}
				if(cards != null && cards.size()!=0){

					if(walletCardValues == null){
						walletCardValues = new ArrayList<String>();
						walletCardIds = new ArrayList<String>();
					}else{
						walletCardValues.clear();
						walletCardIds.clear();
					}
					// Cards whose code is already listed are skipped; for a reply of codes A, B,
					// A, two rows are listed.
					for(Card card: cards){
						if(!walletCardIds.contains(card.getCardCode())){// no same cards are to be added.
							walletCardValues.add(card.getCardName());
							walletCardIds.add(card.getCardCode());
						}
					}


					// A new adapter is set over the refreshed list, which is the same list object
					// addCardToWallet and the add branch work on.
					adapter =  new ServerCardAddAdapter(this,walletCardValues);
					cardsListView.setAdapter(adapter);
					cardsListView.addFooterView(new View(getActivity()));
					cardsListView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();

					//create a message
					if(cards.size()==1){
						// The singular or plural form follows the server's card count before
						// duplicates are dropped.
						updateMessage(selectedBankName,selectedNetworkName,selectedCardTypeName, false);
					}else
						updateMessage(selectedBankName,selectedNetworkName,selectedCardTypeName, true);
				}
			}else{
				walletScreen.hideProgressDialog();
				walletScreen.showGenericErrorAlert(data.getMessage());
			}
		}

		// Add result: on success with a non-empty reply, the added card leaves the list and the
		// host gets the reply's cards.
		if(callid==TAG_ADD_CARD){

			data = JsonUtil.getObject(response, CardResponseData.class);
			if(data.getSuccess()){
				walletScreen.hideProgressDialog();
				List<Card> cards = data.getResponse();
				if(cards != null && cards.size()!=0){
					// Both lists drop the same index by position, which keeps names and codes
					// paired; remove(int) removes by index, not by value.
					walletCardValues.remove(addClickPosition);//remove the added card from the list
					walletCardIds.remove(addClickPosition);
					adapter.notifyDataSetChanged();
					// Called only when the reply holds cards; a successful but empty reply just
					// closes the dialog.
					walletScreen.onCardAddedOnWallet(cards);
				}
			}else{
				walletScreen.hideProgressDialog();
				walletScreen.showGenericErrorAlert(data.getMessage());
			}
		}
	}

	/**
	 * Both error callbacks handle either call id the same way: the dialog closes and the list and
	 * choices stay as they were.
	 */
	@Override
	public void onProtocolError(int callId, String msg) {
		walletScreen.hideProgressDialog();
		walletScreen.showProtocolErrorAlert();
	}

	/**
	 * Only the alert differs from onProtocolError: a network error alert instead of a protocol
	 * error alert.
	 */
	@Override
	public void onCommunicationError(int callId, String msg) {
		walletScreen.hideProgressDialog();
		walletScreen.showNetworkErrorAlert();
	}
}
