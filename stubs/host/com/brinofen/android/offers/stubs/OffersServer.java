/*
 * Stand-in for the app's own server (not the real server, which cannot be had here): it answers
 * each action of the app with JSON in the shape its model classes read, computed from
 * stubs/data/server-data.json and the request. Wallets, problem reports and feedback are kept
 * while it runs.
 */
package com.brinofen.android.offers.stubs;

import com.brinofen.android.offers.network.NetworkRequestManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OffersServer extends StandInServer {
    static final int PAGE_SIZE = 10;
    private final JsonNode data;
    private final Map<String, String> walletOfUser = new HashMap<>();
    private final Map<String, Set<String>> wallets = new HashMap<>();
    private final List<JsonNode> reports = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();

    public OffersServer() throws IOException {
        try (InputStream in = OffersServer.class.getResourceAsStream("/server-data.json")) {
            data = JSON.readTree(in);
        }
    }

    /**
     * Starts the stand-in and points the app's server setting at it.
     */
    public static void startForApp() throws IOException {
        System.setProperty(NetworkRequestManager.SERVER_ADDRESS_SETTING, new OffersServer().start());
    }

    @Override
    JsonNode answer(String action, Map<String, String> params) {
        try {
            return act(action, params);
        } catch (Refusal refusal) {
            return JSON.createObjectNode().put("success", false).put("message", refusal.getMessage());
        }
    }

    private JsonNode act(String action, Map<String, String> p) {
        switch (action) {
            case "get_all_cities": {
                ArrayNode cities = JSON.createArrayNode();
                for (JsonNode city : data.get("cities")) {
                    if (city.get("country_iso").asText().equalsIgnoreCase(need(p, "isocode"))) {
                        ObjectNode shown = cities.addObject().put("city_name", city.get("city_name").asText());
                        // A city may have no centre; its coordinates are then null.
                        shown.set("city_center_lat", city.get("city_center_lat"));
                        shown.set("city_center_lon", city.get("city_center_lon"));
                    }
                }
                return ok(cities.size() + " cities", cities);
            }
            case "login": {
                String user = need(p, "user_id");
                String socialId = need(p, "social_id");
                String wallet = walletOfUser.computeIfAbsent(user, u -> "WAL" + (1001 + walletOfUser.size()));
                wallets.computeIfAbsent(wallet, w -> new LinkedHashSet<>());
                ObjectNode loggedIn = JSON.createObjectNode()
                        .put("token", Integer.toHexString((user + "/" + socialId).hashCode()))
                        .put("wallet_code", wallet).put("userid", user)
                        .put("brinofen_code", "BF" + wallet.substring(3)).put("corpid", 0);
                ArrayNode codes = loggedIn.putArray("card_codes");
                wallets.get(wallet).forEach(codes::add);
                return ok("Welcome " + user, loggedIn);
            }
            case "get_all_country":
                return ok(data.get("countries").size() + " countries", data.get("countries"));
            case "get_all_info": {
                String iso = need(p, "isocode").toLowerCase();
                ArrayNode wallet = walletCards(wallet(p));
                if (!data.get("card_types").has(iso)) {
                    throw new Refusal("We have no cards for that country yet");
                }
                ObjectNode info = JSON.createObjectNode();
                info.set("mywallet", wallet);
                info.set("cardtype", data.get("card_types").get(iso));
                info.set("network", data.get("networks").get(iso));
                info.set("bank", data.get("banks").get(iso));
                return ok("", info);
            }
            case "get_all_cards": {
                String bank = need(p, "bank_code");
                if (find("cards", "bank_code", bank) == null) {
                    throw new Refusal("Unknown bank " + bank);
                }
                ArrayNode cards = JSON.createArrayNode();
                for (JsonNode card : data.get("cards")) {
                    if (card.get("bank_code").asText().equals(bank) && card.get("network").asText().equals(need(p, "network"))
                            && card.get("card_type").asText().equals(need(p, "card_type"))) {
                        cards.add(cardOf(card));
                    }
                }
                return ok(cards.size() + " cards", cards);
            }
            case "mywallet_operation": {
                Set<String> wallet = wallets.get(wallet(p));
                String card = need(p, "card_code");
                if (find("cards", "card_code", card) == null) {
                    throw new Refusal("Unknown card " + card);
                }
                String operation = need(p, "operation");
                if (operation.equals("add")) {
                    wallet.add(card);
                } else if (!operation.equals("delete") || !wallet.remove(card)) {
                    throw new Refusal(operation.equals("delete") ? "That card is not in your wallet" : "Unknown operation " + operation);
                }
                return ok("Wallet Updated Succesfully", walletCards(wallet(p)));
            }
            case "all_offers":
            case "offer_by_category":
                return page(p, outletOffers(p, action.equals("all_offers") ? null : category(p)));
            case "online_offers_brinofen_app":
                return page(p, brandOffers(p));
            case "outlet_detail_offers": {
                Set<String> wallet = wallets.get(wallet(p));
                ObjectNode outlet = place(findOrRefuse("outlets", "outlet_code", need(p, "outlet_code"), "outlet"));
                ArrayNode offers = outlet.putArray("offers");
                for (JsonNode offer : data.get("offers")) {
                    if (offer.get("outlet_code").asText().equals(outlet.get("outlet_code").asText())
                            && wallet.contains(offer.get("card_code").asText())) {
                        offers.add(offerRow(offer));
                    }
                }
                return ok(offers.size() + " offers", outlet);
            }
            case "offer_detail": {
                wallet(p);
                JsonNode offer = offerFor("offers", p, "outlet_code");
                ObjectNode details = place(find("outlets", "outlet_code", offer.get("outlet_code").asText()));
                return ok("", details.setAll(offerDetails(offer)));
            }
            case "brand_online_offers_brinofen_app": {
                Set<String> wallet = wallets.get(wallet(p));
                JsonNode brand = findOrRefuse("brands", "brand_code", need(p, "brandcode"), "brand");
                ObjectNode outlet = brand.deepCopy();
                ArrayNode offers = outlet.putArray("offers");
                for (JsonNode offer : data.get("online_offers")) {
                    if (offer.get("brand_code").equals(brand.get("brand_code")) && wallet.contains(offer.get("card_code").asText())) {
                        offers.add(offerRow(offer));
                    }
                }
                return ok(offers.size() + " offers", outlet);
            }
            case "online_offer_details_brinofen_app": {
                JsonNode offer = offerFor("online_offers", p, "brand_code");
                ObjectNode details = find("brands", "brand_code", offer.get("brand_code").asText()).deepCopy();
                details.setAll(offerDetails(offer));
                details.put("offer_url", offer.get("offer_url").asText()).put("coupon_code", offer.get("coupon_code").asText());
                return ok("", details);
            }
            case "corp_outlet_detail_offers": {
                JsonNode outlet = findOrRefuse("corporate_outlets", "outlet_code", need(p, "outlet_code"), "outlet");
                return ok(outlet.get("offers").size() + " offers", outlet);
            }
            case "corp_offer_detail": {
                JsonNode outlet = findOrRefuse("corporate_outlets", "outlet_code", need(p, "outlet_code"), "outlet");
                for (JsonNode offer : outlet.get("offers")) {
                    if (offer.get("offer_code").asText().equals(need(p, "offer_code"))) {
                        ObjectNode details = outlet.deepCopy();
                        details.remove("offers");
                        return ok("", details.setAll((ObjectNode) offer));
                    }
                }
                throw new Refusal("Unknown offer " + p.get("offer_code"));
            }
            case "get_problem_list":
                return ok("", data.get("problem"));
            case "report_problem": {
                String problemId = need(p, "problem_id");
                need(p, "offer_code");
                need(p, "outlet_code");
                boolean known = false;
                for (JsonNode option : data.get("problem").get("options")) {
                    known |= option.get("id").asText().equals(problemId);
                }
                if (!known) {
                    throw new Refusal("Unknown problem " + problemId);
                }
                reports.add(JSON.valueToTree(p));
                return ok("Thanks! We have received your report and will look into it.", null);
            }
            case "feedback_popup":
                return ok("", data.get("feedback_popup"));
            case "post_feedback":
                feedback.add(need(p, "message"));
                return ok("Thanks for your feedback!", null);
            default:
                throw new Refusal("Unknown action " + action);
        }
    }

    /**
     * One row per outlet with offers for the wallet's cards (of the category, when given), nearest
     * first from the request's position, with the first offer's highlight.
     */
    private List<ObjectNode> outletOffers(Map<String, String> p, String category) {
        Set<String> wallet = wallets.get(wallet(p));
        double lat = Double.parseDouble(need(p, "lat"));
        double lng = Double.parseDouble(need(p, "lng"));
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode outlet : data.get("outlets")) {
            if (category != null && !outlet.get("category").asText().equals(category)) {
                continue;
            }
            for (JsonNode offer : data.get("offers")) {
                if (offer.get("outlet_code").equals(outlet.get("outlet_code")) && wallet.contains(offer.get("card_code").asText())) {
                    double km = km(lat, lng, outlet.get("outlet_latitude").asDouble(), outlet.get("outlet_longitude").asDouble());
                    rows.add(JSON.createObjectNode().put("outlet_name", outlet.get("outlet_name").asText())
                            .put("highlight", offer.get("highlight").asText())
                            .put("outlet_code", outlet.get("outlet_code").asText())
                            .put("outlet_distance", Math.round(km * 10) / 10.0));
                    break;
                }
            }
        }
        rows.sort(Comparator.comparingDouble(row -> row.get("outlet_distance").asDouble()));
        return rows;
    }

    /**
     * One row per brand with online offers for the wallet's cards, with its first offer.
     */
    private List<ObjectNode> brandOffers(Map<String, String> p) {
        Set<String> wallet = wallets.get(wallet(p));
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode brand : data.get("brands")) {
            for (JsonNode offer : data.get("online_offers")) {
                if (offer.get("brand_code").equals(brand.get("brand_code")) && wallet.contains(offer.get("card_code").asText())) {
                    rows.add(JSON.createObjectNode().put("brand_code", brand.get("brand_code").asText())
                            .put("brand_name", brand.get("brand_name").asText())
                            .put("highlight", offer.get("highlight").asText())
                            .put("expiry_date", offer.get("expiry_date").asText()));
                    break;
                }
            }
        }
        return rows;
    }

    private JsonNode page(Map<String, String> p, List<ObjectNode> rows) {
        int page = Integer.parseInt(need(p, "page"));
        int from = (page - 1) * PAGE_SIZE;
        ArrayNode offers = JSON.createArrayNode();
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, rows.size()); i++) {
            offers.add(rows.get(i));
        }
        String message = offers.size() > 0 ? offers.size() + " offers"
                : page == 1 ? "No offers for your cards here yet" : "No more offers";
        return ok(message, offers);
    }

    private String category(Map<String, String> p) {
        String category = need(p, "category").toLowerCase();
        if (find("outlets", "category", category) == null) {
            throw new Refusal("Unknown category " + category);
        }
        return category;
    }

    /**
     * The offer named by offer_code under the place named by placeKey; card_code, where sent, must
     * be the offer's card.
     */
    private JsonNode offerFor(String list, Map<String, String> p, String placeKey) {
        JsonNode offer = findOrRefuse(list, "offer_code", need(p, "offer_code"), "offer");
        String card = p.get("card_code");
        if (!offer.get(placeKey).asText().equals(need(p, placeKey)) || (card != null && !card.equals(offer.get("card_code").asText()))) {
            throw new Refusal("That offer is not for this card here");
        }
        return offer;
    }

    private ObjectNode offerDetails(JsonNode offer) {
        return JSON.createObjectNode().put("offer_code", offer.get("offer_code").asText())
                .put("highlight", offer.get("highlight").asText())
                .put("offer_description", offer.get("offer_description").asText())
                .put("card_name", find("cards", "card_code", offer.get("card_code").asText()).get("card_name").asText())
                .put("expiry_date", offer.get("expiry_date").asText());
    }

    private ObjectNode offerRow(JsonNode offer) {
        return JSON.createObjectNode().put("offer_code", offer.get("offer_code").asText())
                .put("card_code", offer.get("card_code").asText())
                .put("highlight", offer.get("highlight").asText())
                .put("card_name", find("cards", "card_code", offer.get("card_code").asText()).get("card_name").asText());
    }

    private static ObjectNode place(JsonNode outlet) {
        ObjectNode place = outlet.deepCopy();
        place.remove("category");
        return place;
    }

    private ArrayNode walletCards(String wallet) {
        ArrayNode cards = JSON.createArrayNode();
        for (String code : wallets.get(wallet)) {
            cards.add(cardOf(find("cards", "card_code", code)));
        }
        return cards;
    }

    private static ObjectNode cardOf(JsonNode card) {
        return JSON.createObjectNode().put("card_code", card.get("card_code").asText()).put("card_name", card.get("card_name").asText());
    }

    private String wallet(Map<String, String> p) {
        String wallet = need(p, "wallet_code");
        if (!wallets.containsKey(wallet)) {
            throw new Refusal("Unknown wallet " + wallet);
        }
        return wallet;
    }

    private JsonNode find(String list, String key, String value) {
        for (JsonNode item : data.get(list)) {
            if (item.get(key).asText().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private JsonNode findOrRefuse(String list, String key, String value, String what) {
        JsonNode item = find(list, key, value);
        if (item == null) {
            throw new Refusal("Unknown " + what + " " + value);
        }
        return item;
    }

    private static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal("Missing " + name);
        }
        return value;
    }

    private static JsonNode ok(String message, JsonNode response) {
        ObjectNode answer = JSON.createObjectNode().put("success", true).put("message", message);
        if (response != null) {
            answer.set("response", response);
        }
        return answer;
    }

    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }
}
