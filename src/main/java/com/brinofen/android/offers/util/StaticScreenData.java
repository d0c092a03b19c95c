/*
 * Describes the landing-screen categories. Three parallel arrays give each category a title, a
 * normal icon and a selected icon at the same index. getLandingScreenMap builds a map from
 * category id to a Data holding those three values once per StaticScreenData object. The map's
 * iteration order is set by the order of the put calls, not by id.
 */
package com.brinofen.android.offers.util;

import com.brinofen.android.offers.R;

import java.util.LinkedHashMap;

public class StaticScreenData {

    public static final int TYPE_CATEGORY = 1;
    /**
     * TITLES, NORMAL_ICONS and SELECTED_ICONS are read at the same index, so a new category must
     * be added at the same position in all three arrays.
     */
    public static final String TITLES[] = {"shopping", "dining", "wellness", "travel", "movies", "online", "all"};
    public static final Integer[] NORMAL_ICONS = {R.drawable.shopping, R.drawable.dining, R.drawable.wellness, R.drawable.travel, R.drawable.movies, R.drawable.online,
            R.drawable.all};

    public static final Integer[] SELECTED_ICONS = {R.drawable.shopping_selected, R.drawable.dining_selected, R.drawable.wellness_selected,
            R.drawable.travel_selected, R.drawable.movies_selected, R.drawable.online_selected, R.drawable.all_selected};

    /**
     * Null until the first getLandingScreenMap call; it is an instance field, so each
     * StaticScreenData object builds its own map.
     */
    private LinkedHashMap<Integer, Data> landingScreenMap;

    /**
     * An index outside 0..6 throws ArrayIndexOutOfBoundsException.
     */
    private Data getDataFromIndex(int index){
        return new Data(TITLES[index], NORMAL_ICONS[index], SELECTED_ICONS[index]);
    }

    /**
     * Each ID is both the map key and the array index; for example, ID_TRAVEL = 3 selects
     * "travel", R.drawable.travel and R.drawable.travel_selected.
     */
    private final int ID_SHOPPING = 0;
    private final int ID_DINING = 1;
    private final int ID_WELLNESS = 2;
    private final int ID_TRAVEL = 3;
    private final int ID_MOVIES = 4;
    public final int ID_ONLINE = 5;
    private final int ID_ALL_OFFERS = 6;

    public LinkedHashMap<Integer, Data> getLandingScreenMap(){

        // The map is built once; later calls return the same map object, so any changes a caller
        // makes to it stay.
        if(landingScreenMap == null){
            landingScreenMap = new LinkedHashMap<>();
            // LinkedHashMap iterates in insertion order, so ID_ALL_OFFERS (6) comes first although
            // it is the largest key, followed by online, shopping, dining, movies, wellness and
            // travel.
            landingScreenMap.put( ID_ALL_OFFERS, getDataFromIndex(ID_ALL_OFFERS));
            landingScreenMap.put( ID_ONLINE, getDataFromIndex(ID_ONLINE));
            landingScreenMap.put( ID_SHOPPING, getDataFromIndex(ID_SHOPPING));
            landingScreenMap.put( ID_DINING, getDataFromIndex(ID_DINING));
            landingScreenMap.put( ID_MOVIES, getDataFromIndex(ID_MOVIES));
            landingScreenMap.put( ID_WELLNESS, getDataFromIndex(ID_WELLNESS));
            landingScreenMap.put( ID_TRAVEL, getDataFromIndex(ID_TRAVEL));
        }
        return landingScreenMap;
    }

    /**
     * An inner, non-static class, so code outside StaticScreenData needs an enclosing instance to
     * construct a Data.
     */
    public class Data {
        private String title;
        private int normalIcon;
        private int selectedIcon;

        public Data(String title, int normalIcon, int selectedIcon) {
            setTitle(title);
            setNormalIcon(normalIcon);
            setSelectedIcon(selectedIcon);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNormalIcon() {
            return normalIcon;
        }

        public void setNormalIcon(int normalIcon) {
            this.normalIcon = normalIcon;
        }

        public int getSelectedIcon() {
            return selectedIcon;
        }

        public void setSelectedIcon(int selectedIcon) {
            this.selectedIcon = selectedIcon;
        }
    }
}
