package com.velvovex.stickerhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.elrevik.vee.R;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.velvovex.stickers.service.dtos.PredefinedCategoryConstants;
import com.velvovex.stickers.service.dtos.TemplateDTO;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/** The sticker download and the floating sticker panel (nothing in the app starts either: the chat head would). */
@RunWith(RobolectricTestRunner.class)
public class StickersJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File body = new File(Environment.getExternalStorageDirectory(), ".Vee/Vee Stickers/Stickers body");

    @Test
    public void downloadFetchesTheTemplatesDeletesRetiredOnesAndMakesTheStickers() throws Exception {
        // An earlier run left template 4, which the server has since retired.
        Map<Long, TemplateDTO> earlier = new HashMap<Long, TemplateDTO>();
        earlier.put(4L, template(4L));
        VeeConstants.writeObjectToFile(app, earlier, "stickers_body_map_name");
        Bitmap old = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        VeeConstants.witeBitmapToSdCardWithPath(old, new File(body, "136/4.png").getPath());
        VeeConstants.witeBitmapToSdCardWithPath(old, new File(body, "136/4_rtu.png").getPath());

        download();

        assertEquals(new TreeSet<String>(Arrays.asList("1.png", "1_rtu.png", "2.png", "2_rtu.png")),
                new TreeSet<String>(Arrays.asList(new File(body, "136").list())));
        assertEquals(new TreeSet<String>(Arrays.asList("3.png", "3_rtu.png")),
                new TreeSet<String>(Arrays.asList(new File(body, "135").list())));
        assertEquals(new TreeSet<Long>(Arrays.asList(1L, 2L, 3L)),
                ((Map<?, ?>) VeeConstants.readObjectFromFile(app, "stickers_body_map_name")).keySet());
    }

    @Test
    public void panelShowsTheStickersAndSendsTheChosenOneToTheApp() {
        download();
        StickerHeadDialogActivity panel = Robolectric.buildActivity(StickerHeadDialogActivity.class).setup().get();
        ImageView head = (ImageView) panel.findViewById(R.id.img_stickerhead);
        assertEquals((int) (50 * app.getResources().getDisplayMetrics().density),
                ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight());

        View root = panel.getWindow().getDecorView();
        Screens.find(root, Button.class, "Stickers").performClick();
        GridView grid = Screens.find(root, GridView.class, null);
        assertEquals(3, grid.getAdapter().getCount());
        File first = (File) grid.getAdapter().getItem(0);
        assertEquals(new File(body, "136/1_rtu.png"), first);

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent sent = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(VeeConstants.OPEN_FLOATING_WINDOW_FOR, sent.getPackage());
        assertEquals(Uri.fromFile(first), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Created via Stickers on Vee"));
        // Then the panel shrinks away and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(panel.isFinishing());
    }

    /** Runs the download the way the chat head would, with the user's head already saved, until the stickers exist. */
    private void download() {
        TestBackend.start();
        Bitmap head = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        head.eraseColor(Color.RED);
        String headPath = new File(app.getFilesDir(), "head.png").getPath();
        VeeConstants.witeBitmapToSdCardWithPath(head, headPath);
        VeeDB.saveCurrentHeadPath(app, headPath);
        new DownloadStickersTask(app);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(body, "136/1_rtu.png").exists() && new File(body, "136/2_rtu.png").exists()
                        && new File(body, "135/3_rtu.png").exists() && !new File(body, "136/4.png").exists()
                        && !new File(body, "136/4_rtu.png").exists();
            }
        });
    }

    private static TemplateDTO template(Long id) {
        TemplateDTO dto = new TemplateDTO();
        dto.setId(id);
        dto.setPredefined(PredefinedCategoryConstants.IMAGE);
        return dto;
    }
}
