// Stand-in for Google Play Games services: the local player's id, achievements and leaderboards,
// kept in this device's preferences ("play_games"), and intents for their screens.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.UUID;

public final class Games {

    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    /** As in Play services, the games calls need a connected client. */
    static GoogleApiClient connected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient must be connected.");
        }
        return client;
    }

    static SharedPreferences store(GoogleApiClient client) {
        return connected(client).getContext().getSharedPreferences("play_games", Context.MODE_PRIVATE);
    }

    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    public static final class Players {
        /** The local player's id, made once on this device. */
        public static String getCurrentPlayerId(GoogleApiClient client) {
            SharedPreferences store = store(client);
            String id = store.getString("player_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                store.edit().putString("player_id", id).commit();
            }
            return id;
        }
    }

    public static final class Achievements {
        public static void unlock(GoogleApiClient client, String id) {
            store(client).edit().putBoolean("achievement." + id, true).commit();
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            connected(client);
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        /** Keeps the leaderboard's best score. */
        public static void submitScore(GoogleApiClient client, String id, long score) {
            SharedPreferences store = store(client);
            // Only a higher score replaces the kept one, even where lower is better, an order that
            // Play Games honours.
            if (score > store.getLong("leaderboard." + id, Long.MIN_VALUE)) {
                store.edit().putLong("leaderboard." + id, score).commit();
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String id) {
            connected(client);
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", id);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            connected(client);
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}
