/*
 * Exercises course screens end to end against the StandIn server after a login: favouriting and
 * practising a micro-class video, opening a note page, liking a package, downloading and playing
 * local files, playing sound-book tracks through AudioService, launching an installed app, and the
 * bookshelf. Screens start from a ResourceBean carrying only an id and a product type, built by
 * resource. Taps go to the first shown view with an id that has a click listener, found by first
 * and find, because list rows share their ids. Sound tests register ShadowMediaPlayer durations
 * first, then build AudioService and register its binder with the shadow application, so a
 * screen's bindService receives that same binder.
 */
package com.cyrevel.wisdom.course.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.wisdom.StandIn;
import com.cyrevel.wisdom.cloud.audiorecord.AudioService;
import com.cyrevel.wisdom.cloud.audiorecord.MP3FileBean;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.preferences.BrowseHistorySharedPreferences;
import com.cyrevel.wisdom.bean.HomeIconBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.cloud.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoursePlaybackTest {
    /**
     * Replaced before each test by a newly logged-in instance; its server supplies base URLs and
     * the stored lists checked after each action.
     */
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        standIn.login("13800000001");
        // Frames wait for the looper's clock: else each frame of the disc's endless turn moves the clock on by
        // itself, and a wait runs on until the playing track ends.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** The playing video is marked as a favourite; the icon fills. */
    @Test
    public void playingVideoIsMarkedAsFavourite() throws Exception {
        TeacherCourseMircoVideoActivity video = StandIn.open(TeacherCourseMircoVideoActivity.class, resource(3001, "microclass"));
        // The play list has to be scrolled and settled before its rows exist as views that first
        // can find.
        showFirstRow(video);
        StandIn.click(first(video, R.id.item_view));

        ImageView collect = video.findViewById(R.id.resource_sub_collect_image);
        StandIn.click(collect);
        // The favourite is the server's second stored collection, at index 1, and carries id 30011
        // and the product type of the tapped video.
        JsonObject saved = standIn.server.stored("collections").get(1).getAsJsonObject();
        assertEquals(30011, saved.get("id").getAsInt());
        assertEquals("microclass", saved.get("productType").getAsString());
        // getCreatedFromResId tells which drawable the image now shows; the full icon means the
        // favourite took effect.
        assertEquals(R.drawable.resource_sub_collect_full_image, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    /** A student's practice on a video builds a paper and opens it. */
    @Test
    public void videoPracticeOpensTheExercises() throws Exception {
        TeacherCourseMircoVideoActivity video = StandIn.open(TeacherCourseMircoVideoActivity.class, resource(3001, "microclass"));
        showFirstRow(video);
        StandIn.click(first(video, R.id.micro_practice));

        Intent next = shadowOf(video).getNextStartedActivity();
        // The practice screen is named by its class name string; the paper source is microTest and
        // SourceId is the tapped video's id as text.
        assertEquals("com.cyrevel.wisdom.student.activity.DoSelfTestingActivity", next.getComponent().getClassName());
        assertEquals("microTest", next.getStringExtra("examSource"));
        assertEquals("30011", next.getStringExtra("SourceId"));
    }

    /** A note of the course opens as a page. */
    @Test
    public void noteOfTheCourseOpensAsAPage() throws Exception {
        StraightANoteDetailActivity note = StandIn.open(StraightANoteDetailActivity.class, resource(3005, "savant"));
        // The note's first knowledge point must be listed before its row is tapped.
        assertTrue(StandIn.texts(note).contains("知识要点:凑整"));
        StandIn.click(first(note, R.id.item_view));

        Intent next = shadowOf(note).getNextStartedActivity();
        assertEquals("com.cyrevel.wisdom.cloud.WebViewActivity", next.getComponent().getClassName());
        // The page to show travels as a ResourceBean whose link URL points at the server's savant
        // files.
        ResourceBean page = next.getParcelableExtra("ResourceBean");
        assertTrue(page.getLinkUrl().endsWith("files/savant/30051.html"));
    }

    /** A package is liked and the count goes up; a second tap takes the like back. */
    @Test
    public void packageIsLikedThenUnliked() throws Exception {
        HomeIconBean icon = new HomeIconBean();
        icon.setTcode("Chinese");
        icon.setTitle("语文");
        Bundle extras = new Bundle();
        // Source type kb with the 语文 icon lists the packages; one of them shows a like count of
        // 12.
        extras.putString("SourceType", "kb");
        extras.putParcelable("HomeIconBean", icon);
        ResourcePackageFilterActivity packages = StandIn.open(ResourcePackageFilterActivity.class, extras);
        assertTrue(StandIn.texts(packages).contains("12"));

        // A like adds one to the shown count and stores one praise; a second tap on the same
        // button takes it back, leaving none stored and the cancel toast.
        StandIn.click(first(packages, R.id.praise_image));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.texts(packages).contains("13"));
        assertEquals(1, standIn.server.stored("praises").size());

        StandIn.click(first(packages, R.id.praise_image));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, standIn.server.stored("praises").size());
    }

    /** A track is downloaded for offline use: the file, its row in the local table, "已下载". */
    @Test
    public void trackIsDownloadedForOfflineUse() throws Exception {
        TeacherCourseDownLoadActivity download = StandIn.open(TeacherCourseDownLoadActivity.class, resource(3002, "sound"));
        // The first download_state view shows the idle download label before it is tapped.
        View state = first(download, R.id.download_state);
        assertEquals("下载", ((TextView) state).getText().toString());
        StandIn.click(state);

        // Waits until the downloaded label appears; only then are the stored row and the file
        // checked.
        StandIn.until(() -> StandIn.texts(download).contains("已下载"));
        List<ResourceDownloadBean> rows = WisDomApplication.getInstance().getDbUtils().findAll(ResourceDownloadBean.class);
        assertEquals(1, rows.size());
        assertEquals(3002, rows.get(0).getPid());
        // getResourceFilePath maps the product id and URL to the local file the download must have
        // written, which must not be empty.
        assertTrue(new File(WisDomApplication.getInstance().getSDFileManager()
                .getResourceFilePath("3002", rows.get(0).getResourceUrl())).length() > 0);
    }

    /** A downloaded video is listed from the local table and opens in the local player. */
    @Test
    public void downloadedVideoOpensInTheLocalPlayer() throws Exception {
        // The row is saved straight into the local table, so the screen can list the video with no
        // download.
        ResourceDownloadBean row = new ResourceDownloadBean();
        row.setId(30011);
        row.setPid(3001);
        row.setResourceName("乘法的意义");
        row.setResourceUrl(standIn.server.baseUrl() + "files/video/30011.mp4");
        row.setCatalogId(1);
        row.setCatalogName("第一讲 乘法");
        WisDomApplication.getInstance().getDbUtils().save(row);
        LocalMircoVideoActivity local = StandIn.open(LocalMircoVideoActivity.class, resource(3001, "microclass"));
        ((RecyclerView) local.findViewById(R.id.recycler_view)).scrollToPosition(1);
        StandIn.settle();

        tapRow(local, "乘法的意义");
        Intent next = shadowOf(local).getNextStartedActivity();
        assertEquals(PlayLocalResourceVideoActivity.class.getName(), next.getComponent().getClassName());
        // The player receives a ResourceCatalogSubBean built from the row, with its id and a
        // product URL ending in the row's file name.
        ResourceCatalogSubBean video = next.getParcelableExtra("ResourceCatalogSubBean");
        assertEquals(30011, video.getId());
        assertTrue(video.getProductUrl().endsWith("30011.mp4"));
    }

    /**
     * A track of the sound book plays through the audio service; the bar shows it playing, the
     * list each track's name; NEXT on the playing notification plays the next track.
     */
    @Test
    public void soundBookTrackPlays() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Each track gets 60 s, far longer than the test runs, so no track ends and the service
        // never moves on by itself.
        for (String track : new String[]{"30021", "30022", "30023"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(standIn.server.baseUrl() + "files/audio/" + track + ".mp3")),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Bound before the screen is built, so the screen's bindService gets this binder and the
        // test reads the same service state.
        AudioService.MusicPlaybackLocalBinder binder = bindAudioService();
        // Built with an ActivityController rather than StandIn.open, so the test can later pause,
        // stop and destroy this very screen.
        org.robolectric.android.controller.ActivityController<TeacherCourseSoundBookActivity> screen = Robolectric.buildActivity(
                TeacherCourseSoundBookActivity.class, new Intent(app, TeacherCourseSoundBookActivity.class).putExtras(resource(3002, "sound"))).setup();
        StandIn.settle();
        TeacherCourseSoundBookActivity book = screen.get();

        StandIn.click(first(book, R.id.item_view));
        // Waits until the binder reports state 2 for the tapped track; after the notification
        // pause below it reports 3.
        StandIn.until(() -> binder.getCurrentPlayMP3FileState() == 2);
        // The current track comes back as a Bundle holding the MP3FileBean under that key.
        MP3FileBean playing = binder.getCurrentPlayMP3FileBean().getParcelable("MP3FileBean");
        assertTrue(playing.getMp3PlayUrl().endsWith("files/audio/30021.mp3"));
        ImageView play = book.findViewById(R.id.play_song);
        // While a track plays, the play button shows the pause image, and the list shows each
        // track's name.
        assertEquals(R.drawable.resource_sound_pause_image, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertTrue(StandIn.texts(book), StandIn.texts(book).contains("Let's learn"));

        // Handed straight to the service's receiver, so the track is read before the player's next events run.
        Intent next = new Intent(AudioService.ACTION_BUTTON).putExtra(AudioService.INTENT_BUTTONID_TAG, AudioService.BUTTON_NEXT_ID);
        for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(next)) {
            receiver.onReceive(app, next);
        }
        playing = binder.getCurrentPlayMP3FileBean().getParcelable("MP3FileBean");
        assertTrue(playing.getMp3PlayUrl(), playing.getMp3PlayUrl().endsWith("files/audio/30022.mp3"));

        // Left while it plays, the book plays on; a pause from the notification no longer reaches the closed screen.
        StandIn.settle();
        // The screen goes through pause, stop and destroy in the order the system uses, while the
        // service keeps its track.
        screen.pause().stop().destroy();
        pauseFromTheNotification();
        assertEquals(3, binder.getCurrentPlayMP3FileState());
        // The destroyed screen's button keeps the image it last showed, although the service's
        // state has moved to 3.
        assertEquals(R.drawable.resource_sound_pause_image, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /** The alarm's timed playback starts its chapter and plays it in the chosen 单曲循环. */
    @Test
    public void timedPlaybackStartsItsChapter() throws Exception {
        for (String track : new String[]{"30021", "30022", "30023"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(standIn.server.baseUrl() + "files/audio/" + track + ".mp3")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        AudioService.MusicPlaybackLocalBinder binder = bindAudioService();
        ResourceCatalogSubBean chapter = new ResourceCatalogSubBean();
        chapter.setId(30023);
        chapter.setMpUrl(standIn.server.baseUrl() + "files/audio/30023.mp3");
        chapter.setProductType("sound");
        // Play mode 1 in the TimingPlayBean must put the service in REPEAT_SINGLE, and the chapter
        // names the third track.
        TimingPlayBean timing = new TimingPlayBean();
        timing.setSoundCatalog(chapter);
        timing.setPlayMode(1);
        Bundle extras = resource(3002, "sound");
        extras.putParcelable("TimingPlayBean", timing);
        // Opening the screen with the timing extra starts the chapter with no tap at all.
        StandIn.open(TeacherCourseSoundBookActivity.class, extras);

        StandIn.until(() -> binder.getCurrentPlayMP3FileState() == 2);
        MP3FileBean playing = binder.getCurrentPlayMP3FileBean().getParcelable("MP3FileBean");
        assertTrue(playing.getMp3PlayUrl().endsWith("files/audio/30023.mp3"));
        assertEquals(AudioService.PlayMode.REPEAT_SINGLE, binder.getCurrentPlayMode());
    }

    /** A downloaded track plays offline from its file. */
    @Test
    public void downloadedTrackPlaysFromItsFile() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String url = standIn.server.baseUrl() + "files/audio/30021.mp3";
        File file = new File(WisDomApplication.getInstance().getSDFileManager().getResourceFilePath("3002", url));
        file.getParentFile().mkdirs();
        // Three bytes are enough content, because playback follows the media info registered for
        // the file path, not what the file holds.
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Registered under the local file path, which is the source the player must get for a
        // downloaded track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        // The create listener captures the service's player so its data source can be compared
        // below.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player.set(created));
        ResourceDownloadBean row = new ResourceDownloadBean();
        row.setId(30021);
        row.setPid(3002);
        row.setResourceName("Let's talk");
        row.setResourceUrl(url);
        row.setCatalogId(1);
        row.setCatalogName("Unit 1 Hello");
        // The saved row is what marks the track as downloaded for LocalSoundBookActivity.
        WisDomApplication.getInstance().getDbUtils().save(row);
        AudioService.MusicPlaybackLocalBinder binder = bindAudioService();
        org.robolectric.android.controller.ActivityController<LocalSoundBookActivity> screen = Robolectric.buildActivity(
                LocalSoundBookActivity.class, new Intent(app, LocalSoundBookActivity.class).putExtras(resource(3002, "sound"))).setup();
        StandIn.settle();
        LocalSoundBookActivity book = screen.get();

        StandIn.click(first(book, R.id.item_view));
        StandIn.until(() -> binder.getCurrentPlayMP3FileState() == 2);
        // The player's source is the local file, not the server URL.
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player.get()).getDataSource());

        // Left while it plays, the book plays on; a pause from the notification no longer reaches the closed screen.
        ImageView play = book.findViewById(R.id.play_song);
        screen.pause().stop().destroy();
        pauseFromTheNotification();
        assertEquals(3, binder.getCurrentPlayMP3FileState());
        assertEquals(R.drawable.resource_sound_pause_image, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /** An installed partner app opens from its product page with the signed-in user handed over. */
    @Test
    public void installedAppOpensWithTheUser() throws Exception {
        // The package is installed and its launcher query resolves to this ResolveInfo, so the
        // product page can find the app's main activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.kousuan");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.kousuan";
        info.activityInfo.name = "com.example.kousuan.MainActivity";
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = "com.example.kousuan";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
        ResourceIntroduceActivity page = StandIn.open(ResourceIntroduceActivity.class, resource(3013, "apk"));

        // The download view of the page starts the installed app, whose Intent is checked below.
        StandIn.click(page.findViewById(R.id.download_view));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.example.kousuan.MainActivity", next.getComponent().getClassName());
        // pt carries this app's package name, and userJson the signed-in user, containing the
        // login string used in start.
        assertEquals(page.getPackageName(), next.getStringExtra("pt"));
        assertTrue(next.getStringExtra("userJson").contains("13800000001"));
    }

    /** A product on the bookshelf opens in its own player and is kept in the browse history. */
    @Test
    public void bookshelfProductOpensInItsPlayer() throws Exception {
        ResourceCollectionActivity shelf = StandIn.open(ResourceCollectionActivity.class, null);
        assertTrue(StandIn.texts(shelf).contains("三年级英语上册听力"));
        // click_view is the row's tap target; opening the product also records its id 3002 in the
        // browse history.
        StandIn.click(first(shelf, R.id.click_view));

        Intent next = shadowOf(shelf).getNextStartedActivity();
        assertEquals(TeacherCourseSoundBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3002, ((ResourceBean) next.getParcelableExtra("ResourceBean")).getId());
        assertTrue(BrowseHistorySharedPreferences.getHistoryList(shelf).contains("3002"));
    }

    /** Taps the row that shows the text, on the view of the row that takes taps. */
    private static void tapRow(Activity activity, String text) throws Exception {
        View found = StandIn.findShown(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in\n" + StandIn.texts(activity), found);
        // Climbs until a view has a click listener or its parent is the RecyclerView; in the
        // second case the row is handed to StandIn.clickable.
        while (!(found.getParent() instanceof RecyclerView) && !found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        StandIn.click(found.hasOnClickListeners() ? found : StandIn.clickable(found));
    }

    /** The play button of the playing notification, handed straight to the service's receiver. */
    private static void pauseFromTheNotification() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent pause = new Intent(AudioService.ACTION_BUTTON).putExtra(AudioService.INTENT_BUTTONID_TAG, AudioService.BUTTON_PALY_ID);
        // Calling each receiver's onReceive directly delivers the button at once, instead of
        // queueing a broadcast.
        for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(pause)) {
            receiver.onReceive(app, pause);
        }
    }

    /** The audio service, handed to the screen that binds it as the system would. */
    private static AudioService.MusicPlaybackLocalBinder bindAudioService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        AudioService.MusicPlaybackLocalBinder binder = (AudioService.MusicPlaybackLocalBinder) service.onBind(new Intent(app, AudioService.class));
        // Robolectric then answers any bindService for AudioService with this binder, so screens
        // bind the service the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), binder);
        return binder;
    }

    /** Scrolls the play list, as a finger does, to its first video. */
    private static void showFirstRow(Activity video) throws Exception {
        // Looked up inside the tab fragment container, so the recycler_view found is the play
        // list's.
        RecyclerView playList = video.findViewById(R.id.tab_fragment_container).findViewById(R.id.recycler_view);
        playList.scrollToPosition(1);
        StandIn.settle();
    }

    /**
     * Bundle holding, under the key ResourceBean, a bean with only the given id and product type
     * set.
     */
    static Bundle resource(int id, String type) {
        ResourceBean bean = new ResourceBean();
        bean.setId(id);
        bean.setProductType(type);
        Bundle extras = new Bundle();
        extras.putParcelable("ResourceBean", bean);
        return extras;
    }

    /** The first shown view with this id that takes taps (rows of a list share their ids). */
    static View first(Activity activity, int id) {
        View found = find(activity.getWindow().getDecorView(), id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " in\n" + StandIn.texts(activity), found);
        return found;
    }

    private static View find(View view, int id) {
        // A view matches only if it has the id, is shown and has a click listener; the search is
        // depth first, so the earliest match in child order wins, and null means none.
        if (view.getId() == id && view.isShown() && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
