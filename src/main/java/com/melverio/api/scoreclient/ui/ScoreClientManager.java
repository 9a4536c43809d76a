package com.melverio.api.scoreclient.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the player's name, the local high scores of each mode and the achievements in
 * SharedPreferences, and talks to the online board at the "server.url" setting.
 */
public class ScoreClientManager {

    private static final String PREFERENCES_NAME = "scoreclient";
    private static final String USER_NAME_KEY = "name";
    private static final String LOCAL_SCORES_KEY = "local://";
    private static final String ACHIEVEMENT_KEY = "achievement://";

    /**
     * An achievement; a value changed through the update methods is stored and wins over the one
     * registered at the next start.
     */
    static class Achievement {
        String title;
        String description;
        int seq;
        boolean hidden;
        boolean unlocked;
    }

    private final SharedPreferences preferences;
    String[] modes;
    private int localScoreListSize;
    Theme theme;
    String achievementName;
    /**
     * Keyed by id in registration order; adding an id again replaces the achievement but keeps its
     * first place.
     */
    final Map<Integer, Achievement> achievements = new LinkedHashMap<Integer, Achievement>();

    /**
     * The singleton passes the application context; the context is only used to open the
     * preferences.
     */
    ScoreClientManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setModes(String[] modes) {
        this.modes = modes;
    }

    public void setLocalScoreListSize(int size) {
        localScoreListSize = size;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setAchievementName(String name) {
        achievementName = name;
    }

    /**
     * The three icons are not used: rows show the default achieved and unachieved icons.
     */
    public void addAchievement(int id, String title, String description, Object achievedIcon,
            Object unachievedIcon, Object lockedIcon, int seq, boolean hidden) {
        Achievement achievement = new Achievement();
        // Stored values win over the arguments; the description is never stored, so it always
        // comes from the argument.
        achievement.title = preferences.getString(ACHIEVEMENT_KEY + id + "/title", title);
        achievement.description = description;
        achievement.seq = preferences.getInt(ACHIEVEMENT_KEY + id + "/seq", seq);
        achievement.hidden = preferences.getBoolean(ACHIEVEMENT_KEY + id + "/hidden", hidden);
        // The unlocked state comes only from storage, so a new achievement starts locked.
        achievement.unlocked = preferences.getBoolean(ACHIEVEMENT_KEY + id + "/unlocked", false);
        achievements.put(id, achievement);
    }

    public void unlockAchievement(int id) {
        // The id must already be added: an unknown id has no map entry, so this line throws before
        // anything is stored.
        achievements.get(id).unlocked = true;
        preferences.edit().putBoolean(ACHIEVEMENT_KEY + id + "/unlocked", true).commit();
    }

    public void updateAchievementTitle(int id, String title) {
        achievements.get(id).title = title;
        preferences.edit().putString(ACHIEVEMENT_KEY + id + "/title", title).commit();
    }

    public void updateAchievementSeq(int id, int seq) {
        achievements.get(id).seq = seq;
        preferences.edit().putInt(ACHIEVEMENT_KEY + id + "/seq", seq).commit();
    }

    public void unhideAchievement(int id) {
        achievements.get(id).hidden = false;
        preferences.edit().putBoolean(ACHIEVEMENT_KEY + id + "/hidden", false).commit();
    }

    public String getUserName() {
        // Empty, not null, when no name is stored; callers test length() == 0.
        return preferences.getString(USER_NAME_KEY, "");
    }

    public void setUserName(String name) {
        preferences.edit().putString(USER_NAME_KEY, name).commit();
    }

    /**
     * Puts the score after those at least as high and keeps the list's first
     * localScoreListSize entries.
     */
    public void saveLocalScore(int mode, String name, long score) {
        List<String[]> scores = getLocalScores(mode);
        int i = 0;
        // Stops at the first lower score, so a tie goes after the equal ones already there: adding
        // 50 to 80, 50, 20 gives 80, 50, 50 (new), 20.
        while (i < scores.size() && Long.parseLong(scores.get(i)[1]) >= score) {
            i++;
        }
        scores.add(i, new String[] { name, String.valueOf(score) });
        StringBuilder lines = new StringBuilder();
        // Keeps the first localScoreListSize lines, so a score below a full list is dropped; while
        // the size is 0, nothing is kept.
        for (i = 0; i < scores.size() && i < localScoreListSize; i++) {
            // Each line is name TAB score; parse splits at the last tab, so a name that contains a
            // tab still reads back.
            lines.append(scores.get(i)[0]).append('\t').append(scores.get(i)[1]).append('\n');
        }
        preferences.edit().putString(LOCAL_SCORES_KEY + mode, lines.toString()).commit();
    }

    /**
     * The mode's local scores, best first, as { name, score } pairs.
     */
    List<String[]> getLocalScores(int mode) {
        // Nothing stored gives an empty string, which parses to no scores.
        return parse(preferences.getString(LOCAL_SCORES_KEY + mode, ""));
    }

    /**
     * Sends a score to the online board; blocks, so it runs off the main thread.
     */
    void submitScore(int mode, String name, long score) throws IOException {
        // The body is form-encoded, and writing to the output stream makes the request a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl() + "/scores")
                .openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(("mode=" + URLEncoder.encode(modes[mode], "UTF-8") + "&name="
                + URLEncoder.encode(name, "UTF-8") + "&score=" + score).getBytes("UTF-8"));
        out.close();
        // Any status but 200 is a failure, which the caller turns into a retry offer.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
    }

    /**
     * The online board's scores of a mode for the period "daily" or "history", best first;
     * blocks, so it runs off the main thread.
     */
    List<String[]> getOnlineScores(int mode, String period) throws IOException {
        // The period is not encoded; the only callers pass "daily" or "history".
        InputStream in = new URL(serverUrl() + "/scores?mode="
                + URLEncoder.encode(modes[mode], "UTF-8") + "&period=" + period).openStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            text.write(buffer, 0, n);
        }
        in.close();
        return parse(text.toString("UTF-8"));
    }

    private static String serverUrl() {
        // Read from the system property; when it is unset, requests go to the device's own
        // loopback address.
        return System.getProperty("server.url", "http://127.0.0.1");
    }

    /**
     * Reads "name TAB score" lines; the score follows the last tab.
     */
    private static List<String[]> parse(String lines) {
        List<String[]> scores = new ArrayList<String[]>();
        for (String line : lines.split("\n")) {
            // Lines without a tab are skipped, such as the single empty piece an empty string
            // splits into.
            int tab = line.lastIndexOf('\t');
            if (tab >= 0) {
                scores.add(new String[] { line.substring(0, tab), line.substring(tab + 1) });
            }
        }
        return scores;
    }
}
