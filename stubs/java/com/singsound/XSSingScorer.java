/*
 * Part of the stand-in for the speech scorer (com.singsound): scores a recording against the text
 * it should read. Without speech recognition it works from the sound's energy: the text is split
 * into words (Chinese: characters), each given a time slot along the reading (from the first
 * to the last voice, long pauses left out); a slot with voice counts as read. Pace (the reading's
 * length against the text's usual length) and long pauses give fluency.
 */
package com.singsound;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class XSSingScorer {

    /** Analysis frame: 20 ms at 16 kHz. */
    private static final int FRAME_SAMPLES = XSSingEngine.SAMPLE_RATE / 50;
    private static final double FRAME_SECONDS = 0.02;
    /** Below this RMS a frame is never voice. */
    private static final double MIN_VOICE_RMS = 300;
    /** A silence this long (frames) inside the reading is a pause. */
    private static final int PAUSE_FRAMES = 25;
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");
    private static final Pattern BREAK = Pattern.compile("[,.;:!?，。；：！？、\\n]+");

    private XSSingScorer() {
    }

    /** true for the modes that score Chinese characters (2 oral Chinese, 3 poem). */
    static boolean isChinese(int evalState) {
        return evalState == 2 || evalState == 3;
    }

    /** Seconds a reader normally needs for one unit of the text in this mode. */
    private static double secondsPerUnit(int evalState) {
        if (isChinese(evalState)) {
            return 0.35;
        }
        return evalState == 0 ? 0.8 : 0.4;
    }

    /** The result object for text read in the 16-bit mono WAV at wavPath, as JSON text. */
    static String score(String text, int evalState, String wavPath) throws IOException, JSONException {
        if (text == null) {
            text = "";
        }
        List<String> units = units(text, evalState);
        double[] rms = frameLevels(wavPath);
        boolean[] voiced = voicedFrames(rms);
        int first = -1;
        int last = -1;
        for (int i = 0; i < voiced.length; i++) {
            if (voiced[i]) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }

        // The reading's timeline: its frames from first to last voice, without the long pauses.
        List<Integer> timeline = new ArrayList<>();
        int pauses = 0;
        int silenceStart = -1;
        for (int i = first; first >= 0 && i <= last; i++) {
            if (!voiced[i]) {
                if (silenceStart < 0) {
                    silenceStart = i;
                }
                continue;
            }
            if (silenceStart >= 0) {
                if (i - silenceStart >= PAUSE_FRAMES) {
                    pauses++;
                } else {
                    for (int j = silenceStart; j < i; j++) {
                        timeline.add(j);
                    }
                }
                silenceStart = -1;
            }
            timeline.add(i);
        }

        JSONArray details = new JSONArray();
        int scoreSum = 0;
        int read = 0;
        double perUnitFrames = secondsPerUnit(evalState) / FRAME_SECONDS;
        double typicalLevel = medianVoicedLevel(rms, voiced);
        // The units share the timeline in order. Each gets at least 0.6 of the usual time, so a
        // reading much shorter than the text leaves the last units without any, as not read.
        double slot = units.isEmpty() ? 0 : Math.max(timeline.size() / (double) units.size(), perUnitFrames * 0.6);
        for (int u = 0; u < units.size(); u++) {
            int from = (int) Math.round(u * slot);
            int to = Math.min(timeline.size(), (int) Math.round((u + 1) * slot));
            int count = 0;
            double level = 0;
            for (int t = from; t < to; t++) {
                if (voiced[timeline.get(t)]) {
                    count++;
                    level += rms[timeline.get(t)];
                }
            }
            double fraction = to > from ? count / (double) (to - from) : 0;
            boolean wasRead = fraction >= 0.15;
            // Voice through most of the slot, about as loud as the rest of the reading, scores
            // full; a short or mumbled unit less.
            double clarity = count > 0 ? Math.min(1, level / count / typicalLevel / 0.6) : 0;
            int score = wasRead ? (int) Math.round(60 + 40 * Math.min(1, fraction / 0.6) * clarity)
                    : (int) Math.round(fraction * 100);
            scoreSum += score;
            if (wasRead) {
                read++;
            }
            JSONObject detail = new JSONObject();
            detail.put("char", units.get(u));
            detail.put("chn_char", isChinese(evalState) ? units.get(u) : "");
            detail.put("score", score);
            detail.put("dp_type", wasRead ? 0 : 1);
            details.put(detail);
        }

        int accuracy = units.isEmpty() ? 0 : Math.round(scoreSum / (float) units.size());
        int integrity = units.isEmpty() ? 0 : Math.round(100f * read / units.size());
        int fluencyScore = 0;
        int speed = 0;
        if (!timeline.isEmpty() && !units.isEmpty()) {
            double spanSeconds = timeline.size() * FRAME_SECONDS;
            double pace = spanSeconds / (units.size() * secondsPerUnit(evalState));
            double paceScore = pace < 0.7 ? 100 * pace / 0.7 : pace > 1.5 ? 100 * 1.5 / pace : 100;
            Matcher breaks = BREAK.matcher(text);
            int allowedPauses = 0;
            while (breaks.find()) {
                allowedPauses++;
            }
            fluencyScore = clamp((int) Math.round(paceScore - 8 * Math.max(0, pauses - allowedPauses)));
            speed = (int) Math.round(units.size() * 60 / spanSeconds);
        }
        JSONObject fluency = new JSONObject();
        fluency.put("overall", fluencyScore);
        fluency.put("pause", pauses);
        fluency.put("speed", speed);

        JSONObject result = new JSONObject();
        result.put("overall", clamp(Math.round(0.5f * accuracy + 0.25f * integrity + 0.25f * fluencyScore)));
        result.put("integrity", integrity);
        result.put("accuracy", accuracy);
        result.put("fluency", fluency);
        result.put("details", details);
        return result.toString();
    }

    /** Chinese: each letter or digit character; otherwise each word. */
    private static List<String> units(String text, int evalState) {
        List<String> units = new ArrayList<>();
        if (isChinese(evalState)) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.isLetterOrDigit(text.charAt(i))) {
                    units.add(String.valueOf(text.charAt(i)));
                }
            }
        } else {
            Matcher words = WORD.matcher(text);
            while (words.find()) {
                units.add(words.group());
            }
        }
        return units;
    }

    /** The RMS level of each 20 ms frame of the WAV's samples (after its 44-byte header). */
    private static double[] frameLevels(String wavPath) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(wavPath, "r")) {
            long length = Math.max(0, file.length() - XSSingEngine.WAV_HEADER_BYTES);
            byte[] data = new byte[(int) length];
            file.seek(XSSingEngine.WAV_HEADER_BYTES);
            file.readFully(data);
            int samples = data.length / 2;
            double[] levels = new double[samples / FRAME_SAMPLES];
            for (int f = 0; f < levels.length; f++) {
                double sum = 0;
                for (int s = f * FRAME_SAMPLES; s < (f + 1) * FRAME_SAMPLES; s++) {
                    int sample = (short) ((data[2 * s] & 0xFF) | (data[2 * s + 1] << 8));
                    sum += (double) sample * sample;
                }
                levels[f] = Math.sqrt(sum / FRAME_SAMPLES);
            }
            return levels;
        }
    }

    /** Voice is what stands clearly above the quietest part of the recording. */
    private static boolean[] voicedFrames(double[] rms) {
        boolean[] voiced = new boolean[rms.length];
        if (rms.length == 0) {
            return voiced;
        }
        double[] sorted = rms.clone();
        Arrays.sort(sorted);
        double floor = sorted[sorted.length / 10];
        double peak = sorted[sorted.length * 95 / 100];
        double threshold = Math.max(MIN_VOICE_RMS, Math.min(floor * 2.5, peak * 0.3));
        for (int i = 0; i < rms.length; i++) {
            voiced[i] = rms[i] >= threshold;
        }
        return voiced;
    }

    private static double medianVoicedLevel(double[] rms, boolean[] voiced) {
        List<Double> levels = new ArrayList<>();
        for (int i = 0; i < rms.length; i++) {
            if (voiced[i]) {
                levels.add(rms[i]);
            }
        }
        if (levels.isEmpty()) {
            return 1;
        }
        Collections.sort(levels);
        return levels.get(levels.size() / 2);
    }

    private static int clamp(int score) {
        return Math.max(0, Math.min(100, score));
    }
}
