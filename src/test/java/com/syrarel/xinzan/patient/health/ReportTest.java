/*
 * Drives the health-record screens to add a medical report with photos to an archive, open it and
 * delete it, checking both the screens and the rows the backend store keeps. A nested content
 * provider answers media queries from a static list of paths that galleryHas fills with small
 * JPEGs written to the cache directory, so the album picker that addPhotos walks through finds
 * exactly those photos. The first test goes add, list, open, delete on one report. The second
 * checks that an empty outline or detail is refused and that a doctor's report opens read-only and
 * offers no delete.
 */
package com.syrarel.xinzan.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.syrarel.xinzan.common.component.SelectPicActivity;
import com.syrarel.xinzan.common.selectmorepic.ImgFileListActivity;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.CaseDetailFragment;
import com.syrarel.xinzan.patient.ui.HealthRecordFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.Store;

/** Medical reports of an archive: adding one with photos, its detail, deleting it. */
public class ReportTest extends HealthTestBase {

    /** The phone's media provider (the system's own cannot be had here): lists the images put in IMAGES. */
    public static class Gallery extends ContentProvider {
        /**
         * Paths that query returns, one row each; static so that galleryHas can fill it before the
         * picker asks, which is why each call clears it first.
         */
        static final List<String> IMAGES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its projection, selection or order, yields the same two
            // columns: the file path and one fixed bucket name, so all listed images fall in a
            // single folder.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            IMAGES.forEach(path -> c.addRow(new Object[] {path, "Camera"}));
            return c;
        }

        // the gallery is only read
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Registers the provider under the authority "media", the one the system media store URIs use,
     * then writes one real JPEG per name; with the three names of the first test the folder holds
     * three photos.
     */
    static void galleryHas(String... names) throws IOException {
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Clearing first keeps images from an earlier test out of the list.
        Gallery.IMAGES.clear();
        for (String name : names) {
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(image)) {
                // A blank 40x30 bitmap compressed to JPEG gives each file real image bytes.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The absolute path is what query puts in the DATA column.
            Gallery.IMAGES.add(image.getAbsolutePath());
        }
    }

    /** Taps the grid's add slot, "from the album", the gallery's folder and its first photos, and confirms. */
    static void addPhotos(CaseDetailFragment detail, int count) {
        GridView grid = (GridView) detail.findViewById(R.id.gv_images);
        // getChildAt only returns cells the grid has laid out, so it is given time first.
        settle(200);
        // The add slot is the grid's last cell; with no photos yet the grid has one cell and slot
        // is 0.
        int slot = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(slot), slot, slot);
        SelectPicActivity select = open(detail, SelectPicActivity.class);
        tap(select, R.id.btn_pick_photo);
        ImgFileListActivity gallery = open(select, ImgFileListActivity.class);
        ListView folders = (ListView) gallery.findViewById(R.id.lv_img_folder);
        // The provider puts every image in one bucket, so exactly one folder is expected once the
        // list has loaded.
        waitFor(() -> folders.getCount() == 1);
        folders.performItemClick(row(folders, 0), 0, 0);
        GridView images = (GridView) gallery.findViewById(R.id.gv_img);
        // Picks the first count images in grid order; count must not exceed the images the gallery
        // holds.
        for (int i = 0; i < count; i++) {
            settle(200);
            images.performItemClick(images.getChildAt(i), i, i);
        }
        tap(gallery, R.id.btn_confirm);
        closed(gallery);
    }

    @Test
    public void reportWithPhotosIsAddedShownAndDeleted() throws IOException {
        Store.Account a = newPatient();
        String id = archive(a, "本人", "1", "1975-04-12");
        // Three images in the album, of which addPhotos picks two, so the stored report must list
        // exactly two pictures.
        galleryHas("gastroscopy1.jpg", "gastroscopy2.jpg", "other.jpg");
        HealthRecordFragment record = detail(a);
        tap(record, R.id.tv_add_report);
        CaseDetailFragment add = open(record, CaseDetailFragment.class);
        type(add, R.id.et_disease_outline, "胃痛两周");
        type(add, R.id.et_disease_detail, "饭后上腹隐痛，胃镜报告见附图");
        addPhotos(add, 2);
        tap(add, R.id.tv_right_text_btn);
        // The store is checked only once the add screen finishes.
        waitFor(add::isFinishing);
        List<Map<String, Object>> stored = rows("reports", "archive_id", id);
        assertEquals("胃痛两周", stored.get(0).get("condition_outline"));
        assertEquals(2, ((List<?>) stored.get(0).get("pics")).size());

        closed(add);
        ListView reports = (ListView) record.findViewById(R.id.lv_case_record);
        waitFor(() -> reports.getCount() == 1);
        assertTrue(texts(record), texts(record).contains("胃痛两周"));
        row(reports, 0).performClick();
        // The tap starts the detail screen by intent; open then builds it from that intent.
        waitFor(() -> shadowOf(record).peekNextStartedActivity() != null);
        CaseDetailFragment detail = open(record, CaseDetailFragment.class);
        waitFor(() -> texts(detail).contains("饭后上腹隐痛"));
        // Three cells: the two stored photos plus the add cell, which the doctor's read-only
        // report in the second test lacks.
        assertEquals(3, ((GridView) detail.findViewById(R.id.gv_images)).getCount());
        back(detail);

        // A long press asks for confirmation in a dialog; confirming removes the report from the
        // list and from the store.
        row(reports, 0).performLongClick();
        tapDialog(record, R.id.btn_dialog_confirm);
        waitFor(() -> reports.getCount() == 0);
        assertTrue(rows("reports", "archive_id", id).isEmpty());
    }

    @Test
    public void reportNeedsOutlineAndDetailAndADoctorsReportIsReadOnly() {
        Store.Account a = newPatient();
        String id = archive(a, "本人", "2", "1988-09-09");
        // The doctor's report is the archive's only report.
        doctorsReport(id, "产检记录", "各项指标正常");
        HealthRecordFragment record = detail(a);
        tap(record, R.id.tv_add_report);
        CaseDetailFragment add = open(record, CaseDetailFragment.class);
        // With both fields empty the outline prompt comes first; with only the outline filled the
        // detail prompt follows, so the outline is checked before the detail.
        tap(add, R.id.tv_right_text_btn);
        assertEquals("请输入病情概要", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_disease_outline, "咳嗽");
        tap(add, R.id.tv_right_text_btn);
        assertEquals("请输入病情详情", ShadowToast.getTextOfLatestToast());
        // Leaving the add screen stores nothing: the archive still has only the doctor's report.
        back(add);
        assertEquals(1, rows("reports", "archive_id", id).size());

        ListView reports = (ListView) record.findViewById(R.id.lv_case_record);
        waitFor(() -> reports.getCount() == 1);
        row(reports, 0).performLongClick();
        settle(300);
        // A long press on a doctor's report shows no dialog, so the record screen has no
        // fragments.
        assertTrue(record.getFragmentManager().getFragments().isEmpty());
        row(reports, 0).performClick();
        waitFor(() -> shadowOf(record).peekNextStartedActivity() != null);
        CaseDetailFragment detail = open(record, CaseDetailFragment.class);
        waitFor(() -> texts(detail).contains("各项指标正常"));
        // The doctor's report opens with the outline disabled and no image cells, not even an add
        // cell.
        assertFalse(detail.findViewById(R.id.et_disease_outline).isEnabled());
        assertEquals(0, ((GridView) detail.findViewById(R.id.gv_images)).getCount());
    }
}
