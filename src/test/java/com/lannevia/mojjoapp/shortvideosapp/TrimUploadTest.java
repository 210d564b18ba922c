/*
 * Covers the video path from pick to upload: the + tab's pick, VideoTrimActivity's cut to 28
 * seconds, and VideoFinalActivity's caption check, compression of large clips and upload to the
 * stub server. Real MP4 clips are made with ffmpeg and checked with ffprobe through run, so both
 * tools must be on the PATH. The Robolectric media shadows are given each clip's size, duration
 * and a frame, because they do not read the files. signIn saves a user straight into UserPrefs,
 * and started skips other started intents to find the one for a given activity.
 */
package com.lannevia.mojjoapp.shortvideosapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.lannevia.mojjoapp.R;
import com.lannevia.mojjoapp.shortvideosapp.Model.ItemUser;
import com.lannevia.mojjoapp.shortvideosapp.util.UserPrefs;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class TrimUploadTest extends AppTestBase {

    /**
     * Output and errors are merged and read in full before waitFor, so a full pipe cannot block
     * the process; a non-zero exit fails with that output as the message.
     */
    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** A 160x120 test clip of the given seconds, made by Debian's ffmpeg; a noisy one stays large (about 300 KB a second). */
    private static File clip(File f, int seconds, boolean noisy) throws Exception {
        // Makes 10 frames a second of a test pattern. A noisy clip adds noise that changes every
        // frame and is encoded at qp 0, so 8 s is about 2.4 MB, over the 2 MB mark; a plain clip
        // uses qp 23 and stays small.
        f.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "" + seconds, "-vf", noisy ? "noise=alls=100:allf=t" : "null",
                "-qp", noisy ? "0" : "23", "-pix_fmt", "yuv420p", f.getPath());
        return f;
    }

    private static String probe(File f, String entries) throws Exception {
        // Reads the first video stream and prints bare values separated by commas, such as
        // h264,160,120.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries, "-of", "csv=p=0", f.getPath());
    }

    private void signIn() {
        ItemUser u = new ItemUser();
        u.setId("101");
        u.setName("Asha Rao");
        new UserPrefs(app).saveUser(u);
    }

    /**
     * Intents before the match are taken off the queue and thrown away; null if none matches.
     */
    private Intent started(Class<?> type) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    /** VideoFinalActivity on a trimmed clip in Creators (large: over 2 MB), its metadata and frame known to the retriever. */
    private VideoFinalActivity finalScreen(File f, boolean large) throws Exception {
        // Large means an 8 s noisy clip (about 2.4 MB); otherwise a plain 2 s clip.
        clip(f, large ? 8 : 2, large);
        // Metadata is registered under both the path and the file URI, because the screen may open
        // the clip either way; the retriever reports 160x120 and 2000 ms whichever clip was made.
        for (DataSource ds : Arrays.asList(DataSource.toDataSource(f.getPath()), DataSource.toDataSource(app, Uri.fromFile(f)))) {
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        }
        // A frame at 1,000,000 µs (1 s) gives the preview a bitmap, which the caption test checks.
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1000000, Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888));
        return start(VideoFinalActivity.class, new Intent(app, VideoFinalActivity.class).putExtra("path", f.getPath()));
    }

    /** + tab picks a video (tapped again, picks anew), the trim screen plays it, Done cuts its first 28 s into Creators and opens the final screen. */
    @Test
    public void pickAndTrimCutsFirst28Seconds() throws Exception {
        signIn();
        File source = clip(new File(app.getCacheDir(), "clip.mp4"), 35, false);
        // The cursor answers the picked URI's DATA column with the clip's path, so the app turns
        // the pick into a file path.
        Uri picked = Uri.parse("content://test.media/video/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Video.Media.DATA));
        cursor.setResults(new Object[][]{{source.getPath()}});
        shadowOf(app.getContentResolver()).setCursor(picked, cursor);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        TabLayout.Tab add = ((TabLayout) ((ViewGroup) main.findViewById(R.id.view_pager).getParent()).getChildAt(1)).getTabAt(2);
        add.select();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent trimIntent = started(VideoTrimActivity.class);
        assertEquals(source.getPath(), trimIntent.getStringExtra("path"));
        // Selecting + again while it is already selected must still start a new pick.
        add.select();
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // Both the player and the retriever report 35000 ms, longer than the limit.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(source)), new ShadowMediaPlayer.MediaInfo(35000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(source)), MediaMetadataRetriever.METADATA_KEY_DURATION, "35000");
        VideoTrimActivity trim = start(VideoTrimActivity.class, trimIntent);
        // advance(0) runs queued tasks, so the player reaches state 3, which is ExoPlayer's
        // STATE_READY.
        advance(0);
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) trim.findViewById(R.id.player_view)).getPlayer();
        assertTrue(player.getPlayWhenReady());
        assertEquals(3, player.getPlaybackState());
        trim.findViewById(R.id.btnDone).performClick();
        // Done on a 35 s clip shows the limit toast yet still cuts the clip, writing it under
        // Creators with the source file's name.
        assertEquals("You can upload video Upto 30 seconds ", ShadowToast.getTextOfLatestToast());
        File out = new File(pictures, AppConstants.appFolderName + "/Creators/clip.mp4");
        assertEquals(out.getPath(), started(VideoFinalActivity.class).getStringExtra("path"));
        // The cut must last 28 s, give or take 0.5 s.
        assertEquals(28.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out.getPath())), 0.5);
    }

    /** A caption compresses a 2 MB+ clip to half size mpeg4 and uploads it with tags and user id; the reply is toasted, MainActivity opens, the original goes. */
    @Test
    public void captionCompressesAndUploads() throws Exception {
        signIn();
        File f = new File(pictures, AppConstants.appFolderName + "/Creators/clip.mp4");
        VideoFinalActivity fin = finalScreen(f, true);
        assertNotNull(((ImageView) fin.findViewById(R.id.previewVideo)).getDrawable());
        ((TextView) fin.findViewById(R.id.editText)).setText("#dance party");
        fin.findViewById(R.id.uploadBtn).performClick();
        // Compression and upload run in the background; the clock is moved on, then the test waits
        // for the success toast.
        advance(1000);
        waitUntil(() -> "Video Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> v = server.videos().get(0);
        assertEquals("#dance party", v.get("tags"));
        // The user id 101 comes from signIn; lang and prem are both 0.
        assertEquals("101|0|0", v.get("user_id") + "|" + v.get("lang") + "|" + v.get("prem"));
        // Compression turns the 160x120 h264 clip into mpeg4 at half size, 80x60.
        assertEquals("mpeg4,80,60", probe(new File(server.uploadDir(), "mojly/" + v.get("video_url")), "stream=codec_name,width,height"));
        assertTrue(new File(server.uploadDir(), "mojly/thumbs/" + v.get("thumb_image")).length() > 0);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(fin.isFinishing());
        // After a successful upload the Creators file is deleted.
        assertFalse(f.exists());
    }

    /** An empty caption is refused; an upload the server cannot take toasts its error and keeps the user and the file. */
    @Test
    public void emptyCaptionAndFailedUploadStayOnScreen() throws Exception {
        signIn();
        File f = new File(pictures, AppConstants.appFolderName + "/Creators/clip.mp4");
        VideoFinalActivity fin = finalScreen(f, false);
        fin.findViewById(R.id.uploadBtn).performClick();
        assertEquals("Please Enter Captions and Hashtags", ShadowToast.getTextOfLatestToast());
        // With the server stopped the upload fails, so the error toast shows and the screen, the
        // user and the file stay.
        server.stop();
        ((TextView) fin.findViewById(R.id.editText)).setText("#x");
        fin.findViewById(R.id.uploadBtn).performClick();
        advance(1000);
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Error Occured : "));
        assertFalse(fin.isFinishing());
        assertNull(nextStarted());
        assertTrue(f.exists());
    }

    /** A clip under 2 MB is uploaded as recorded. */
    @Test
    public void smallClipUploadsUncompressed() throws Exception {
        signIn();
        // A plain 2 s clip stays below 2 MB, so it reaches the server as ffmpeg made it: h264 at
        // 160x120.
        VideoFinalActivity fin = finalScreen(new File(pictures, AppConstants.appFolderName + "/Creators/clip.mp4"), false);
        ((TextView) fin.findViewById(R.id.editText)).setText("#x");
        fin.findViewById(R.id.uploadBtn).performClick();
        advance(1000);
        waitUntil(() -> "Video Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("h264,160,120", probe(new File(server.uploadDir(), "mojly/" + server.videos().get(0).get("video_url")), "stream=codec_name,width,height"));
    }

    /** A 2 MB+ clip of unknown frame size fails to compress; the dialog closes. */
    @Test
    public void compressWithoutFrameSizeFails() throws Exception {
        // No retriever metadata is registered for this file, so its frame size is unknown, and no
        // user is signed in.
        File f = clip(new File(pictures, AppConstants.appFolderName + "/Creators/rec.mp4"), 8, true);
        VideoFinalActivity fin = start(VideoFinalActivity.class, new Intent(app, VideoFinalActivity.class).putExtra("path", f.getPath()));
        ((TextView) fin.findViewById(R.id.editText)).setText("#x");
        fin.findViewById(R.id.uploadBtn).performClick();
        advance(1000);
        assertEquals("failed to compress.", ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed after the compression fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Done on a clip of unknown duration still trims it. */
    @Test
    public void trimWithoutDurationMetadata() throws Exception {
        File source = clip(new File(app.getCacheDir(), "rec.mp4"), 2, false);
        // Only the player knows the 2000 ms duration; the retriever has no duration for this clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(source)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        VideoTrimActivity trim = start(VideoTrimActivity.class, new Intent(app, VideoTrimActivity.class).putExtra("path", source.getPath()));
        trim.findViewById(R.id.btnDone).performClick();
        assertNotNull(started(VideoFinalActivity.class));
    }

    /** formatFileSize divides by the largest power of 1024 not above the size, one decimal at most. */
    @Test
    public void formatFileSize() {
        // 1023 is below 1024, so it stays in bytes and gets a grouping comma; 1536/1024 = 1.5;
        // 1048576/1048576 = 1, with no decimal; 3000000/1048576 ≈ 2.86, shown as 2.9.
        assertEquals("0", VideoFinalActivity.formatFileSize(0));
        assertEquals("1,023", VideoFinalActivity.formatFileSize(1023));
        assertEquals("1.5", VideoFinalActivity.formatFileSize(1536));
        assertEquals("1", VideoFinalActivity.formatFileSize(1048576));
        assertEquals("2.9", VideoFinalActivity.formatFileSize(3000000));
    }
}
