/*
 * Stand-in for Google's Distance Matrix service (not the real service, which cannot be reached
 * here): it answers Google's JSON format with the drive time from origins to destinations, the
 * great-circle distance at a set driving speed.
 */
package com.brinofen.android.offers.stubs;

import com.brinofen.android.offers.network.NetworkRequestManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Map;

public class DistanceMatrixServer extends StandInServer {
    static final double DRIVING_KMH = 30;

    @Override
    JsonNode answer(String action, Map<String, String> params) {
        ObjectNode answer = JSON.createObjectNode();
        // Only a single "lat,lng" pair is read for each side, and no API key is checked; Google's
        // service refuses requests without a valid key and accepts several origins or destinations
        // joined by "|" as well as place names, which here fail to parse and give INVALID_REQUEST.
        double[] from = point(params.get("origins"));
        double[] to = point(params.get("destinations"));
        if (from == null || to == null) {
            answer.put("status", "INVALID_REQUEST");
            answer.putArray("rows");
            return answer;
        }
        double km = km(from[0], from[1], to[0], to[1]);
        long seconds = Math.round(km / DRIVING_KMH * 3600);
        answer.putArray("origin_addresses").add(params.get("origins"));
        answer.putArray("destination_addresses").add(params.get("destinations"));
        ObjectNode element = answer.putArray("rows").addObject().putArray("elements").addObject();
        element.putObject("distance").put("text", String.format("%.1f km", km)).put("value", Math.round(km * 1000));
        element.putObject("duration").put("text", durationText(seconds)).put("value", seconds);
        element.put("status", "OK");
        answer.put("status", "OK");
        return answer;
    }

    /**
     * Google's wording: "1 min", "12 mins", "1 hour 5 mins".
     */
    static String durationText(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String mins = minutes % 60 == 1 ? "1 min" : (minutes % 60) + " mins";
        if (minutes < 60) {
            return mins;
        }
        long hours = minutes / 60;
        return (hours == 1 ? "1 hour" : hours + " hours") + (minutes % 60 == 0 ? "" : " " + mins);
    }

    private static double[] point(String latLng) {
        try {
            String[] parts = latLng.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Starts the stand-in and points the app's Distance Matrix setting at it.
     */
    public static void startForApp() throws IOException {
        System.setProperty(NetworkRequestManager.DISTANCE_MATRIX_ADDRESS_SETTING, new DistanceMatrixServer().start() + "maps/api/distancematrix/json");
    }
}
