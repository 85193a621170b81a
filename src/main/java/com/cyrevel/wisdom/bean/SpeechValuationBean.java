/*
 * Holds one sentence for spoken-language scoring: its text and translation, audio paths, playback
 * flags and the raw scoring result, and turns that result into per-word data and coloured text.
 * Once a scoring run sets speechEvaluationResult, initResult parses it into integrity, accuracy,
 * details and fluency. getDetailsJsonArray and getFluencyJsonObject rebuild JSON from those
 * fields, and getWordSpannableString colours each word of evaluationText through
 * getTextColorByScore. evalState decides both which word text is searched for and which middle
 * colour is used. resetSpeechValuation clears the recording and result fields, and the Parcel
 * methods copy every field in one fixed order.
 */
package com.cyrevel.wisdom.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.singsound.XSSingDetail;
import com.singsound.XSSingFluency;
import com.cyrevel.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechValuationBean implements Parcelable {

    private String id = "";
    private String pid = "";
    /**
     * Gson fills these fields from the JSON keys named in the annotations (texten, textch,
     * mp3Url), not from the field names. id, pid and ptitle are matched by their own names.
     */
    @SerializedName("texten")
    private String evaluationText = "";
    @SerializedName("textch")
    private String chinese = "";
    private String ptitle = "";

    @SerializedName("mp3Url")
    private String webVoicePath = "";
    /**
     * Local recording paths. canPlayLocalVoice checks only the WAV path, and resetSpeechValuation
     * clears both.
     */
    private String localWavVoicePath = "";
    private String localMP3VoicePath = "";
    private int playUserVoiceState = 0;
    private int playOriginalVoiceState = 0;
    private String speechEvaluationResult = "";
    /**
     * Starts at -1, as do evalState, isPro, integrity and accuracy. resetSpeechValuation puts the
     * score back to -1 but leaves the other four alone.
     */
    private double speechEvaluationScore = -1;
    private int evalState = -1;
    private int isPro = -1;

    /**
     * Starts empty, but initResult can replace it with null when the result has no details text.
     * That is why the JSON and span builders check for null.
     */
    private List<XSSingDetail> details = new ArrayList<>();
    private int integrity = -1;
    private int accuracy = -1;
    private int duration = 0;
    /**
     * Null until initResult parses a fluency object or a Parcel supplies one. getFluencyJsonObject
     * returns an empty string while it is null.
     */
    private XSSingFluency fluency;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public XSSingFluency getFluency() {
        return fluency;
    }

    public void setFluency(XSSingFluency fluency) {
        this.fluency = fluency;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller show up in the bean.
     */
    public List<XSSingDetail> getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }


    public String getEvaluationText() {
        return evaluationText;
    }

    public void setEvaluationText(String evaluationText) {
        this.evaluationText = evaluationText;
    }

    public int getIsPro() {
        return isPro;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public int getEvalState() {
        return evalState;
    }

    public void setEvalState(int evalState) {
        this.evalState = evalState;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public String getPtitle() {
        return ptitle;
    }

    public String getSpeechEvaluationResult() {
        return speechEvaluationResult;
    }

    public void setSpeechEvaluationResult(String speechEvaluationResult) {
        this.speechEvaluationResult = speechEvaluationResult;
    }

    public double getSpeechEvaluationScore() {
        return speechEvaluationScore;
    }

    public void setSpeechEvaluationScore(double speechEvaluationScore) {
        this.speechEvaluationScore = speechEvaluationScore;
    }


    public String getLocalWavVoicePath() {
        return localWavVoicePath;
    }

    public void setLocalWavVoicePath(String localWavVoicePath) {
        this.localWavVoicePath = localWavVoicePath;
    }

    public String getLocalMP3VoicePath() {
        return localMP3VoicePath;
    }

    public void setLocalMP3VoicePath(String localMP3VoicePath) {
        this.localMP3VoicePath = localMP3VoicePath;
    }

    public int getPlayOriginalVoiceState() {
        return playOriginalVoiceState;
    }

    public void setPlayOriginalVoiceState(int playOriginalVoiceState) {
        this.playOriginalVoiceState = playOriginalVoiceState;
    }

    public int getPlayUserVoiceState() {
        return playUserVoiceState;
    }

    public void setPlayUserVoiceState(int playUserVoiceState) {
        this.playUserVoiceState = playUserVoiceState;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getWebVoicePath() {
        return webVoicePath;
    }

    public void setWebVoicePath(String webVoicePath) {
        this.webVoicePath = webVoicePath;
    }

    /**
     * True only when the WAV path is non-empty and names an existing file longer than zero bytes.
     * The MP3 path is never checked, so a bean with only an MP3 recording reports false.
     */
    public boolean canPlayLocalVoice() {
        boolean canPlay = false;
        if (!TextUtils.isEmpty(localWavVoicePath)) {
            File localVoiceFile = new File(localWavVoicePath);
            if (localVoiceFile.exists() && localVoiceFile.length() > 0) {
                canPlay = true;
            }
        }
        return canPlay;
    }

    /**
     * Clears the recording paths, both play states, the raw result and the score. details,
     * integrity, accuracy, fluency and evalState keep their values until initResult runs again.
     */
    public void resetSpeechValuation() {
        localMP3VoicePath = "";
        localWavVoicePath = "";
        playUserVoiceState = 0;
        playOriginalVoiceState = 0;
        speechEvaluationResult = "";
        speechEvaluationScore = -1;
    }

    /**
     * speechEvaluationResult must hold a JSON object. After a reset it is the empty string, which
     * makes the JSONObject constructor throw; the exception is printed and no field changes.
     */
    public void initResult() {
        try {
            Gson mGson = new Gson();
            JSONObject jsonObject = new JSONObject(speechEvaluationResult);
            String detailsString = jsonObject.optString("details");
            String fluencyString = jsonObject.optString("fluency");
            // optInt gives 0 for a missing or non-numeric key, so once any result is parsed,
            // integrity and accuracy hold 0 instead of staying at -1.
            integrity = jsonObject.optInt("integrity");
            accuracy = jsonObject.optInt("accuracy");
            // The steps run in sequence, so a Gson failure here leaves integrity and accuracy
            // already updated while details and fluency keep their old values.
            details = mGson.fromJson(detailsString, new TypeToken<List<XSSingDetail>>() {
            }.getType());
            fluency = mGson.fromJson(fluencyString, XSSingFluency.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the details as a JSON array string. Each entry always gets char, chn_char and
     * score; dp_type is added only when it is not -1, and phone and stress only when their stored
     * JSON text is non-empty.
     */
    public String getDetailsJsonArray() {
        JSONArray jsonArray = new JSONArray();
        // A null list gives an empty string before any looping.
        if (details == null) {
            return "";
        }
        try {
            for (XSSingDetail temp : details) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("char", temp.getEnChar());
                if (temp.getDpType() != -1) {
                    jsonObject.put("dp_type", temp.getDpType());
                }
                // The stored phone and stress strings are parsed back into arrays so they nest as
                // JSON rather than as quoted text. Unparsable text throws JSONException, which
                // ends the loop and keeps only the entries added so far.
                if (!TextUtils.isEmpty(temp.getPhoneJsonArray())) {
                    jsonObject.put("phone", new JSONArray(temp.getPhoneJsonArray()));
                }
                if (!TextUtils.isEmpty(temp.getStressJsonArray())) {
                    jsonObject.put("stress", new JSONArray(temp.getStressJsonArray()));
                }
                jsonObject.put("chn_char", temp.getChChar());
                jsonObject.put("score", temp.getScore());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty list, or a failure on the first entry, gives an empty string rather than "[]".
        return jsonArray.length() > 0 ? jsonArray.toString() : "";
    }

    /**
     * Returns an object with overall, pause and speed read from fluency. It returns an empty
     * string when fluency is null or a put throws.
     */
    public String getFluencyJsonObject() {
        String fluencyStr = "";
        if (fluency != null) {
            try {
                JSONObject fluencyObject = new JSONObject();
                fluencyObject.put("overall", fluency.getOverall());
                fluencyObject.put("pause", fluency.getPause());
                fluencyObject.put("speed", fluency.getSpeed());
                fluencyStr = fluencyObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fluencyStr;
    }

    /**
     * Builds a copy of evaluationText with a colour span over each scored word. Text with a null
     * or empty details list comes back with no spans.
     */
    public SpannableStringBuilder getWordSpannableString() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(evaluationText);

        if (details != null && details.size() != 0) {
            int start;
            int end;
            // Searching from the end of the last match keeps repeated words lined up with their
            // own detail. For "a cat a cat" with details a, cat, a, cat, the spans land at 0–1,
            // 2–5, 6–7 and 8–11, not all on the first occurrence.
            int lastEndIndex = 0;
            for (XSSingDetail detail : details) {
                // locate each scored word in order and colour it by its score
                String wordChar;
                // When evalState is 2 or 3, the search uses getChChar passed through
                // CommonUtils.format. Every other value, including -1, searches for getEnChar.
                if (evalState != 2 && evalState != 3) {
                    wordChar = detail.getEnChar();
                } else {
                    wordChar = CommonUtils.format(detail.getChChar());
                }
                start = evaluationText.indexOf(wordChar, lastEndIndex);
                end = start + wordChar.length();
                // A word that is not found gives start -1 and is skipped without moving
                // lastEndIndex, so the next word is searched from the same place.
                if (start >= 0 && end <= evaluationText.length()) {
                    String textColor = getTextColorByScore(detail.getScore());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(textColor));
                    // SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted at the end of a word take
                    // that word's colour; text inserted at its start does not.
                    spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    lastEndIndex = end;
                }
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Scores below 60 get "#ff0000" and scores from 90 to 100 get "#009944". Every other score,
     * including any above 100, gets "#535353" when evalState is 3 and "#65728f" otherwise. For
     * example, 75 with evalState 1 gives "#65728f", and 75 with evalState 3 gives "#535353".
     */
    public String getTextColorByScore(int score) {
        if (score < 60) {
            return "#ff0000";
        } else if (score >= 90 && score <= 100) {
            return "#009944";
        } else {
            if (evalState == 3) {
                return "#535353";
            }
        }
        return "#65728f";
    }

    public SpeechValuationBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nineteen fields. The Parcel constructor reads them in exactly this sequence, so a new
     * field must go at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.evaluationText);
        dest.writeString(this.chinese);
        dest.writeString(this.ptitle);
        dest.writeString(this.webVoicePath);
        dest.writeString(this.localWavVoicePath);
        dest.writeString(this.localMP3VoicePath);
        dest.writeInt(this.playUserVoiceState);
        dest.writeInt(this.playOriginalVoiceState);
        dest.writeString(this.speechEvaluationResult);
        dest.writeDouble(this.speechEvaluationScore);
        dest.writeInt(this.evalState);
        dest.writeInt(this.isPro);
        // writeTypedList relies on XSSingDetail being Parcelable, and the read side uses its
        // CREATOR. A null list is written as a marker and comes back as null.
        dest.writeTypedList(this.details);
        // fluency is written together with its class name, so reading it needs a class loader that
        // can find XSSingFluency; the constructor passes that loader.
        dest.writeParcelable(this.fluency, flags);
        dest.writeInt(this.integrity);
        dest.writeInt(this.accuracy);
        dest.writeInt(this.duration);
    }

    protected SpeechValuationBean(Parcel in) {
        this.id = in.readString();
        this.pid = in.readString();
        this.evaluationText = in.readString();
        this.chinese = in.readString();
        this.ptitle = in.readString();
        this.webVoicePath = in.readString();
        this.localWavVoicePath = in.readString();
        this.localMP3VoicePath = in.readString();
        this.playUserVoiceState = in.readInt();
        this.playOriginalVoiceState = in.readInt();
        this.speechEvaluationResult = in.readString();
        this.speechEvaluationScore = in.readDouble();
        this.evalState = in.readInt();
        this.isPro = in.readInt();
        this.details = in.createTypedArrayList(XSSingDetail.CREATOR);
        this.fluency = in.readParcelable(XSSingFluency.class.getClassLoader());
        this.integrity = in.readInt();
        this.accuracy = in.readInt();
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<SpeechValuationBean> CREATOR = new Parcelable.Creator<SpeechValuationBean>() {
        @Override
        public SpeechValuationBean createFromParcel(Parcel source) {
            return new SpeechValuationBean(source);
        }

        @Override
        public SpeechValuationBean[] newArray(int size) {
            return new SpeechValuationBean[size];
        }
    };
}
