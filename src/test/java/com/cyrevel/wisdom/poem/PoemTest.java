/*
 * Covers the poem features of a logged-in user: the sign-in stone, browsing and filtering, search
 * with history, reading, reciting and scoring, sharing to QQ and the recitation history. Screens
 * are opened through StandIn, with beans packed into extras by poemExtras and poemInfo. Results
 * are checked through started intents, shown texts, toasts and the records the StandIn server has
 * stored. Recording reads from a ShadowAudioRecord source fed by feedVoiceSeconds.
 */
package com.cyrevel.wisdom.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.bean.PoemBriefBean;
import com.cyrevel.wisdom.bean.PoemInfoBean;
import com.cyrevel.wisdom.bean.SpeechValuationBean;
import com.cyrevel.wisdom.cloud.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoemTest {
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000001");
    }

    @After
    public void stop() {
        // The source is set statically on ShadowAudioRecord, so it is cleared here to keep one
        // test's voice from being read by the next.
        ShadowAudioRecord.clearSource();
        standIn.stop();
    }

    /** The sign-in tab counts the days recited on (one in the seed) and shows that stone. */
    @Test
    public void signInTabShowsTheStoneOfTheSignedDays() throws Exception {
        PoemMainActivity main = StandIn.open(PoemMainActivity.class, null);

        ImageView stone = main.findViewById(R.id.stone);
        // The drawable is compared by the resource it was created from; one signed day maps to the
        // first stone.
        assertEquals(R.drawable.poem_stone1, shadowOf(stone.getDrawable()).getCreatedFromResId());
        assertTrue(StandIn.texts(main).contains("第1天"));
    }

    /** The grade filter narrows the "kb" list, and a poem opens the reading screen. */
    @Test
    public void gradeFilterNarrowsThePoemsAndOneOpens() throws Exception {
        PoemMainActivity main = StandIn.open(PoemMainActivity.class, null);
        StandIn.click(main.findViewById(R.id.tab_view2));
        assertTrue(StandIn.texts(main).contains("咏柳"));

        StandIn.click(main.findViewById(R.id.tab2_text));
        // The grade choices open in a PopupWindow outside the activity's view tree, so it is
        // fetched through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(popup.getContentView(), "二年级上册");
        String shown = StandIn.texts(main);
        assertTrue(shown, shown.contains("望庐山瀑布"));
        // The filter is checked both ways: the chosen grade's poem appears and the earlier list's
        // poem is gone.
        assertTrue(shown, !shown.contains("咏柳"));

        clickText(main.getWindow().getDecorView(), "望庐山瀑布");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RehearsePoemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9004, ((PoemBriefBean) next.getParcelableExtra("PoemBriefBean")).getId());
    }

    /** A typed search lists the poet's poems and keeps the word in the history. */
    @Test
    public void searchByKeywordListsPoemsAndKeepsHistory() throws Exception {
        PoemSearchActivity search = StandIn.open(PoemSearchActivity.class, null);
        EditText edit = search.findViewById(R.id.search_view_edit);
        edit.setText("孟");
        // Pressing Enter on the field runs the search; settling lets the results arrive before the
        // texts are read.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StandIn.settle();

        String shown = StandIn.texts(search);
        // The keyword must match two poems and must not match a third.
        assertTrue(shown, shown.contains("春晓") && shown.contains("游子吟") && !shown.contains("静夜思"));
        clickText(search.getWindow().getDecorView(), "游子吟");
        assertEquals(RehearsePoemActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // A new search screen shows the keyword, so the history outlives the activity that
        // recorded it.
        PoemSearchActivity again = StandIn.open(PoemSearchActivity.class, null);
        assertTrue(StandIn.texts(again).contains("孟"));
    }

    /** The poem's text, then its translation and appreciation tabs. */
    @Test
    public void readingAPoemShowsTextTranslationAndAppreciation() throws Exception {
        RehearsePoemActivity poem = StandIn.open(RehearsePoemActivity.class, poemExtras(9002));
        assertTrue(StandIn.texts(poem).contains("春眠不觉晓"));

        // Tabs three and four hold the translation and the appreciation; each is checked after its
        // tap.
        StandIn.click(poem.findViewById(R.id.tab_view3));
        assertTrue(StandIn.texts(poem).contains("不知不觉天就亮了"));
        StandIn.click(poem.findViewById(R.id.tab_view4));
        assertTrue(StandIn.texts(poem).contains("惜春之情"));
    }

    /**
     * Recite (a tap under 2 s is refused), the scorer rates the recording, the result page
     * shows the score and saves it.
     */
    @Test
    public void recitationIsScoredAndSaved() throws Exception {
        // Seven seconds of tone followed by silence are set up before the screen opens, so the
        // recorder reads them from the start.
        feedVoiceSeconds(7);
        RehearsePoemActivity poem = StandIn.open(RehearsePoemActivity.class, poemExtras(9001));
        StandIn.click(poem.findViewById(R.id.tab_view2));
        View record = poem.findViewById(R.id.record_image);
        record.performClick();
        TextView time = poem.findViewById(R.id.record_time);
        // Advances the main looper in 100 ms steps, at most 100 times (10 s), until the clock
        // reads 00:01. The recording is then past one second but short of the two the screen
        // requires.
        for (int i = 0; i < 100 && !"00:01".equals(time.getText().toString()); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // Thread.sleep inside the audio source runs on real time, not on the looper's clock, so
        // real time is let pass as well.
        Thread.sleep(600);
        StandIn.click(record);
        // showedToast looks through all toasts shown, not only the latest.
        assertTrue(ShadowToast.showedToast("评测时间太短"));

        // Settled twice so that work queued by the first settle also runs before the record view
        // is tapped again.
        StandIn.settle();
        StandIn.settle();
        StandIn.click(record);
        // No further tap follows, so the test waits for the result screen to start.
        StandIn.until(() -> shadowOf(poem).peekNextStartedActivity() != null);
        Intent next = shadowOf(poem).getNextStartedActivity();
        assertEquals(RehearsePoemResultActivity.class.getName(), next.getComponent().getClassName());

        RehearsePoemResultActivity result = Robolectric.buildActivity(RehearsePoemResultActivity.class, next).setup().get();
        StandIn.settle();
        String shown = StandIn.texts(result);
        // The score is read from the bean handed to the result screen and cast to int, then looked
        // for as "<score>分" among the shown texts. It must also be at least 60.
        int score = (int) ((SpeechValuationBean) next.getParcelableExtra("SpeechValuationBean")).getSpeechEvaluationScore();
        assertTrue(shown, score >= 60 && shown.contains(score + "分"));
        StandIn.click(result.findViewById(R.id.tab_view3));
        // The seed already holds one recitation record, so a count of two means the new score was
        // saved, and index 1 is that record.
        StandIn.until(() -> standIn.server.stored("userPoetry").size() == 2);
        JsonObject saved = standIn.server.stored("userPoetry").get(1).getAsJsonObject();
        assertEquals(score, saved.get("score").getAsInt());
        assertEquals(9001, saved.get("poetryId").getAsInt());
    }

    /** A saved result is shared to QQ: the share is recorded first, then the success dialog; QQ completes it. */
    @Test
    public void savedRecitationIsSharedToQq() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        SpeechValuationBean speech = new SpeechValuationBean();
        speech.setId("9001");
        speech.setEvaluationText("床前明月光");
        // The raw result carries an overall of 88, the same score set on the next line.
        speech.setSpeechEvaluationResult("{\"overall\":88,\"integrity\":90,\"accuracy\":86,\"fluency\":{\"overall\":85},\"details\":[]}");
        speech.setSpeechEvaluationScore(88);
        speech.initResult();
        // The voice path points at the StandIn server's base URL.
        speech.setWebVoicePath(standIn.server.baseUrl() + "files/poem/rec.mp3");
        speech.setDuration(9);
        Bundle extras = new Bundle();
        extras.putParcelable("PoemInfoBean", poemInfo(9001, "静夜思"));
        extras.putParcelable("SpeechValuationBean", speech);
        RehearsePoemResultActivity result = StandIn.open(RehearsePoemResultActivity.class, extras);

        StandIn.click(result.findViewById(R.id.tab_view3));
        StandIn.click(result.findViewById(R.id.share_to_qq));
        StandIn.until(() -> shadowOf(result).peekNextStartedActivity() != null);
        // Exactly one share is stored once QQ is started. Its puid is P followed by the id of the
        // result at index 1 of userPoetry, so the result is saved before the share is recorded.
        assertEquals(1, standIn.server.stored("poetryShares").size());
        assertEquals("P" + standIn.server.stored("userPoetry").get(1).getAsJsonObject().get("id").getAsString(),
                standIn.server.stored("poetryShares").get(0).getAsJsonObject().get("puid").getAsString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent toQq = shadowOf(result).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        // The RESULT_OK answer from QQ is what produces the completion toast.
        shadowOf(result).receiveResult(toQq, Activity.RESULT_OK, new Intent());
        assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
    }

    /** The history lists the seed's recitation; its detail shows the scores. */
    @Test
    public void recitationHistoryOpensItsScores() throws Exception {
        PoemRecordsActivity records = StandIn.open(PoemRecordsActivity.class, null);
        clickText(records.getWindow().getDecorView(), "静夜思");
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(PoemRecordDetailActivity.class.getName(), next.getComponent().getClassName());

        PoemRecordDetailActivity detail = Robolectric.buildActivity(PoemRecordDetailActivity.class, next).setup().get();
        StandIn.settle();
        String shown = StandIn.texts(detail);
        // The detail shows the seed record's scores, each checked as "<n>分".
        assertTrue(shown, shown.contains("86分") && shown.contains("90分") && shown.contains("84分"));
    }

    /**
     * Only the id is set, yet the reading screen still shows the poem's text, so it looks the rest
     * up by id.
     */
    private static Bundle poemExtras(int id) {
        PoemBriefBean brief = new PoemBriefBean();
        brief.setId(id);
        Bundle extras = new Bundle();
        extras.putParcelable("PoemBriefBean", brief);
        return extras;
    }

    private static PoemInfoBean poemInfo(int id, String title) {
        PoemInfoBean info = new PoemInfoBean();
        info.setId(id);
        info.setPoetryTitle(title);
        info.setAuthor("李白");
        info.setDynasty("唐");
        info.setContent("床前明月光");
        return info;
    }

    /** A microphone that hears a steady voice for the first seconds, then silence, at 20x speed. */
    private static void feedVoiceSeconds(int seconds) {
        // Feeds 16 kHz samples: a 220 Hz sine of amplitude 6000 until seconds × 16000 samples have
        // been read, and zeros after that. For 7 seconds that is 112000 samples of tone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across all reads, so the switch from tone to silence falls at the
            // same point however the reads are sized.
            private long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, sample++) {
                    data[offset + i] = sample < seconds * 16000L
                            ? (short) (6000 * Math.sin(2 * Math.PI * 220 * sample / 16000)) : 0;
                }
                try {
                    // Each read sleeps size/800 ms for size/16 ms of audio, twenty times less. For
                    // example, 1600 samples are 100 ms of sound and a 2 ms sleep; below 1600
                    // samples the sleep stays at its 1 ms floor.
                    Thread.sleep(Math.max(1, size / 800));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and still returns the full count.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** Taps the nearest clickable view around the text shown under root. */
    static void clickText(View root, String text) throws Exception {
        // Unlike the helper in MineTest, there is no list-row case; the loop only climbs parents
        // until one has a click listener.
        View found = StandIn.findShown(root, text);
        assertNotNull("no " + text, found);
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        StandIn.click(found);
    }
}
